package com.galrinia.formulario.cadastro;

import static com.galrinia.formulario.cadastro.TelaDeCadastro.contar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.pressionar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Cadastros > Vendedores: the screen refuses a seller without a name (saving is covered by VendedorControllerTest). */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroVendedorTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void vendedorSemNomeERecusado() {
        int vendedores = contar("select count(*) from vendedor");
        FormCadastroVendedor tela = FormCadastroVendedor.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btNovo");
            digitar(tela, "txtNome", "  ");
            digitar(tela, "txtComissao", "2,00");
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Informe o nome do grupo"), dialogos.todos());
        } finally {
            tela.fecharJanela();
        }
        assertEquals(vendedores, contar("select count(*) from vendedor"));
    }
}
