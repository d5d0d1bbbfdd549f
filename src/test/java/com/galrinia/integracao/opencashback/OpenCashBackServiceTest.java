package com.galrinia.integracao.opencashback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.ServidorDeTeste;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.Venda;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The cash-back of a sale against a local server standing for the OpenCashBack API.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class OpenCashBackServiceTest {

    @RegisterExtension
    final ServidorDeTeste servidor = new ServidorDeTeste();

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void saldoRecusadoAindaRegistraAVendaSemUsarOSaldo() throws Exception {
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        String url = configuracao.getUrl();
        String cnpj = configuracao.getCnpj();
        configuracao.setUrl(servidor.url());
        configuracao.setCnpj("11222333000181");
        servidor.resposta = "{\"externalId\":\"OCB-1\",\"cashback\":0}";
        Cliente cliente = new Cliente();
        cliente.setRazaoSocial("CLIENTE CASHBACK");
        Venda venda = new Venda();
        venda.setCliente(cliente);
        try (Dialogos dialogos = new Dialogos("NÃO")) {
            OpenCashBackService.criarPagamentoCashbackVenda(venda, new BigDecimal("10.00"), FormRotina.getInstancia(), null);
        } finally {
            configuracao.setUrl(url);
            configuracao.setCnpj(cnpj);
            FormRotina.getInstancia().fechar();
        }

        assertEquals("/pedidos", servidor.caminho);
        assertEquals("OCB-1", venda.getOpenCashBackIdentificador());
        assertFalse(venda.isOpenCashBackUsarCashBack());
    }
}
