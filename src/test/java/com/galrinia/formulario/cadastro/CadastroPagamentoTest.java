package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.contar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolher;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolherId;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.marcar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoCobranca;

import java.math.BigDecimal;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Cadastros > Formas de pagamento and Tipo de pagamento, run through their screens: save, edit, delete,
 * and a name left blank refused.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroPagamentoTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void formaDePagamentoSalvaAlteradaEExcluida() {
        String nome = "FORMA " + unico();
        // Created through the screen with PIX, so loading the row must show PIX again.
        long id = formaDePagamento(nome, FormaPagamentoNFe.PIX);
        FormCadastroFormaPagamento tela = FormCadastroFormaPagamento.getInstancia();
        // "SIM" confirms the deletion and "OK" closes the success message.
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals(nome, texto(tela, "txtNome"));
            assertEquals(FormaPagamentoNFe.PIX, ((JComboBox<?>) campo(tela, "cbFormasPagamentoNFe")).getSelectedItem());
            escolher(tela, "cbFormasPagamentoNFe", FormaPagamentoNFe.PIX_ESTATICO);
            pressionar(tela, "btSalvar");
            // The NF-e form is stored by its enum name.
            assertEquals("PIX_ESTATICO", valor("select forma_nfe from forma_pagamento where id = ?1", id));

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            pressionar(tela, "btExcluir");
            assertTrue(dialogos.todos().contains("Registro removido com sucesso..."), dialogos.todos());
        } finally {
            tela.fecharJanela();
        }
        assertEquals(0, contar("select count(*) from forma_pagamento where id = ?1", id));
    }

    @Test
    void tipoDePagamentoSalvoComBandeiraECobrancaAlteradoEExcluido() {
        String nome = "TIPO " + unico();
        long forma = formaDePagamento("CARTAO " + unico(), FormaPagamentoNFe.CARTAO_DE_CREDITO);
        FormCadastroTipoPagamento tela = FormCadastroTipoPagamento.getInstancia();
        try {
            digitar(tela, "txtNome", nome.toLowerCase());
            digitar(tela, "txtOrdem", "2");
            digitar(tela, "txtParcelas", "3");
            // Decimal comma: "2,5" must be stored as 2.50; compareTo ignores the scale, so 2.5 and
            // 2.50 compare equal.
            digitar(tela, "txtTaxa", "2,5");
            digitar(tela, "txtCodigoWeb", "W1");
            escolherId(tela, "txtFormaPagamento", forma);
            // the fourth card brand, 04=Sorecard
            escolher(tela, "txtCartaoBandeira", 3);
            escolher(tela, "txtTipoCobrancaIntegracao", TipoCobranca.SAFE2PAY_BOLETO);
            marcar(tela, "txtExibirNoPdv", true);
            // This screen's buttons carry the suffix 1, e.g. btSalvar1 and btNovo1.
            pressionar(tela, "btSalvar1");

            // Typed in lower case; found by the upper-case name.
            long id = numero("select id from tipo_pagamento where nome = ?1", nome);
            assertEquals(forma, numero("select idforma_pagamento from tipo_pagamento where id = ?1", id));
            assertEquals("04", valor("select bandeira from tipo_pagamento where id = ?1", id));
            assertEquals("SAFE2PAY_BOLETO", valor("select tipo_cobranca_integracao from tipo_pagamento where id = ?1", id));
            assertEquals(2, numero("select ordem_exibir from tipo_pagamento where id = ?1", id));
            assertEquals(3, numero("select parcelas from tipo_pagamento where id = ?1", id));
            assertEquals(0, new BigDecimal("2.50").compareTo((BigDecimal) valor("select taxa from tipo_pagamento where id = ?1", id)));
            assertEquals(Boolean.TRUE, valor("select exibir_pdv from tipo_pagamento where id = ?1", id));

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals(nome, texto(tela, "txtNome"));
            // Loading the row must select the same card brand again.
            assertEquals(3, ((JComboBox<?>) campo(tela, "txtCartaoBandeira")).getSelectedIndex());
            digitar(tela, "txtNome", nome + " B");
            pressionar(tela, "btSalvar1");
            assertEquals(nome + " B", valor("select nome from tipo_pagamento where id = ?1", id));
            // Renaming must keep the card brand.
            assertEquals("04", valor("select bandeira from tipo_pagamento where id = ?1", id));

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            // Only the confirmation is answered; its question text is checked.
            try (Dialogos dialogos = new Dialogos("SIM")) {
                pressionar(tela, "btExcluir");
                assertTrue(dialogos.todos().contains("Confirma a operação ?"), dialogos.todos());
            }
            assertEquals(0, contar("select count(*) from tipo_pagamento where id = ?1", id));
        } finally {
            tela.fecharJanela();
        }
    }

    @Test
    void formaETipoDePagamentoSemNomeSaoRecusados() {
        FormCadastroFormaPagamento telaForma = FormCadastroFormaPagamento.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(telaForma, "btNovo");
            pressionar(telaForma, "btSalvar");
            assertTrue(dialogos.todos().contains("Existem campos não preenchidos"), dialogos.todos());
        } finally {
            telaForma.fecharJanela();
        }
        assertEquals(0, contar("select count(*) from forma_pagamento where coalesce(trim(nome), '') = ''"));

        FormCadastroTipoPagamento telaTipo = FormCadastroTipoPagamento.getInstancia();
        // Nothing is asserted about the dialogs here; only the count below shows that no blank
        // name was saved.
        try {
            pressionar(telaTipo, "btNovo1");
            pressionar(telaTipo, "btSalvar1");
        } finally {
            telaTipo.fecharJanela();
        }
        assertEquals(0, contar("select count(*) from tipo_pagamento where coalesce(trim(nome), '') = ''"));
    }

    /** Formas de pagamento: a new payment form saved by the screen (name upper case) with its NF-e form. */
    private static long formaDePagamento(String nome, FormaPagamentoNFe formaNFe) {
        FormCadastroFormaPagamento tela = FormCadastroFormaPagamento.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btNovo");
            // Surrounding spaces and lower case; the lookup by the plain name below shows the name
            // is trimmed and upper-cased.
            digitar(tela, "txtNome", " " + nome.toLowerCase() + " ");
            escolher(tela, "cbFormasPagamentoNFe", formaNFe);
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Forma Pagamento cadastrado com sucesso.."), dialogos.todos());
        } finally {
            // Closed before the database is read, and also when the save assertion fails.
            tela.fecharJanela();
        }
        long id = numero("select id from forma_pagamento where nome = ?1", nome);
        assertEquals(formaNFe.name(), valor("select forma_nfe from forma_pagamento where id = ?1", id));
        return id;
    }
}
