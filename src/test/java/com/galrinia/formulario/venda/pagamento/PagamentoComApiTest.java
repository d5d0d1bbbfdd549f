package com.galrinia.formulario.venda.pagamento;

import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagamento;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.passar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.tecla;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.ultimaVenda;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.sitef.TefComunicacao;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.venda.pdv.mercado.FrenteDeCaixaPDV;
import com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste;
import com.galrinia.integracao.ApiDeTeste;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaVendaFechada;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.caixa.CaixaDeTeste;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The payment screen with the cloud API (the stand-in): a Mercado Pago card payment sent to the device
 * reaches its approved answer and closes the sale; a closed sale sent to the API is marked synchronised
 * with the integration uuid the API gave it.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class PagamentoComApiTest {

    @RegisterExtension
    static final ApiDeTeste API = new ApiDeTeste();

    private static Produto pizza;
    private static String dinheiro;
    private static String mercadoPago;

    private FrenteDeCaixaPDV tela;

    @BeforeAll
    static void cadastros() {
        pizza = PdvDeTeste.produto("PIZZA CALABRESA GRANDE", "54.90");
        dinheiro = PdvDeTeste.tipoPagamento("DINHEIRO API", FormaPagamentoNFe.DINHEIRO);
        mercadoPago = PdvDeTeste.tipoPagamento("MERCADO PAGO DEBITO", FormaPagamentoNFe.CARTAO_DE_DEBITO);
        SessaoTeste.executar("update tipo_pagamento set tef_mercado_pago = true, codigo_funcao_tef = 'DEBITO' where atalho_tecla = ?1", mercadoPago);
    }

    @BeforeEach
    void abrirCaixaETela() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setModoMercado(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setUsar_tef_mercado_pago(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setTef_mercado_pago_dispositivo("POS-CAIXA-1");
        FormPrincipal.EMPRESA.setEmiteNFCe(false);
        CaixaDeTeste.abrirCaixa("0.00");
        tela = PdvDeTeste.novaTela();
    }

    @AfterEach
    void fecharTela() throws Exception {
        PdvDeTeste.fecharTela(tela);
    }

    @Test
    void mercadoPagoAprovadoFechaAVenda() throws Exception {
        passar(tela, pizza.getCodigo());
        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM", "OK").esconder(FormPagamento.class)
                .esconder(FormExibeJasper.class).esconder(TefComunicacao.class)) {
            tecla(tela, "VK_F2");
            pagar(pagamento(), mercadoPago, null);
            previa();
        }

        Venda venda = ultimaVenda();
        assertEquals(EstadoVenda.FECHADA, venda.getEstadoVenda());
        VendaPagamento pago = venda.getVendaPagamentoList().get(0);
        assertTrue(pago.isTef_mercado_pago() && pago.getCodigoAutorizacao().matches("\\d{6}"), pago.getCodigoAutorizacao());
        JsonObject transacao = API.api().getDados().recebidos("mercadoPago").get(0);
        assertEquals(pago.getNumeroCupomTEF(), transacao.get("idTefMercadoPago").getAsString());
        assertEquals("POS-CAIXA-1", transacao.get("dispositivo").getAsString());
        assertEquals("54.90", transacao.get("valor").getAsString());
    }

    @Test
    void vendaFechadaEnviadaFicaSincronizada() throws Exception {
        passar(tela, "2*" + pizza.getCodigo());
        Venda venda;
        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM", "OK").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            venda = pagamento.vendaFechamento;
            pagar(pagamento, dinheiro, null);
            previa();
        }

        SmartNFeEnviaVendaFechada.enviar(venda, new VendaRepository());

        esperar(() -> Boolean.TRUE.equals(SessaoTeste.valor("select sincronizada from venda where id = ?1", venda.getId())));
        String uuid = (String) SessaoTeste.valor("select uuid_integracao from venda where id = ?1", venda.getId());
        List<JsonObject> recebidas = API.api().getDados().recebidos("venda");
        JsonObject enviada = recebidas.get(recebidas.size() - 1);
        assertEquals(uuid, enviada.get("uuidIntegracao").getAsString());
        assertEquals(venda.getNumeroVenda(), enviada.get("numeroVenda").getAsString());
        assertEquals(2, enviada.getAsJsonArray("produtos").get(0).getAsJsonObject().get("quantidade").getAsInt());
    }
}
