package com.galrinia.formulario.integracao.acbr.etiqueta;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.pressionarDepois;
import static com.galrinia.SessaoTeste.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.modelo.Etiqueta;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.EtiquetaRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.towel.swing.table.ObjectTableModel;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Toolbar Etiquetas: a product is found, put on the print list in the quantity asked (a quantity of
 * zero is refused) and sent to the label printer; this machine has none, and the screen says so.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormImpressaoDeEtiquetaTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void imprimeAsEtiquetasPedidasESemEtiquetadoraAvisa() throws Exception {
        String marca = "ETQ" + unico();
        Produto produto = new Produto();
        produto.setCodigo(marca);
        produto.setDescricao("PRODUTO " + marca);
        produto.setPrecoVenda(new BigDecimal("4.50"));
        new ProdutoRepository().salvar(produto);
        Etiqueta etiqueta = new Etiqueta();
        etiqueta.setNome("LAYOUT " + marca);
        new EtiquetaRepository().salvar(etiqueta);
        try {
            CountDownLatch fechada = Telas.menu("btEtiquetasActionPerformed");
            FormImpressaoDeEtiqueta tela = janela(FormImpressaoDeEtiqueta.class);

            naTela(() -> {
                ((JTextField) campo(tela, "txtPesquisar")).setText(marca);
                chamar(tela, "pesquisarRegistros");
            });
            esperar(() -> linhas(tela, "tableModel") == 1);
            naTela(() -> ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(0, 0));
            pressionarDepois(tela, "btExcluir");

            // the quantity dialog: zero is refused, three labels of the selected product are listed
            FormEtiquetaQuantidade dialogo = janela(FormEtiquetaQuantidade.class);
            quantidade(dialogo, "0");
            assertTrue(dialogo.isShowing());
            quantidade(dialogo, "3");
            esperar(() -> linhas(tela, "tableModelImprimir") == 3);
            assertEquals("Quantidade de etiquetas 3", naTela(() -> ((JLabel) campo(tela, "txtTotalEtiquetasImprimir")).getText()));

            naTela(() -> pressionar(tela, "btImprimir"));
            Telas.esperarAviso("Nenhuma impressora de etiquetas conectada");
            assertEquals(3, linhas(tela, "tableModelImprimir"), "a lista fica para tentar de novo");

            naTela(() -> chamar(tela, "fechar"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));
        } finally {
            new ProdutoRepository().excluir(produto);
            new EtiquetaRepository().excluir(etiqueta);
        }
    }

    /** Types the quantity and confirms it; returns once the dialog handled it. */
    private static void quantidade(FormEtiquetaQuantidade dialogo, String quantidade) throws Exception {
        naTela(() -> {
            ((ETextField) campo(dialogo, "txtQuantidade")).setText(quantidade);
            pressionarDepois(dialogo, "btConfirmar");
        });
        naTela(() -> { });
    }

    private static int linhas(FormImpressaoDeEtiqueta tela, String modelo) {
        return ((ObjectTableModel<?>) campo(tela, modelo)).getRowCount();
    }
}
