package com.galrinia.formulario.integracao.acbr.etiqueta;

import static com.galrinia.formulario.configuracao.Telas.campo;
import static com.galrinia.formulario.configuracao.Telas.chamar;
import static com.galrinia.formulario.configuracao.Telas.naTela;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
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

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Toolbar Etiquetas: a product is found, put on the print list in the quantity asked and sent to
 * the label printer; this machine has none, and the screen says so.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormImpressaoDeEtiquetaTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void imprimeAsEtiquetasPedidasESemEtiquetadoraAvisa() throws Exception {
        String marca = "ETQ" + Long.toString(System.nanoTime() % 100_000_000L, 36).toUpperCase();
        Produto produto = new Produto();
        produto.setCodigo(marca);
        produto.setDescricao("PRODUTO " + marca);
        produto.setPrecoVenda(new BigDecimal("4.50"));
        new ProdutoRepository().salvar(produto);
        Etiqueta etiqueta = new Etiqueta();
        etiqueta.setNome("LAYOUT " + marca);
        new EtiquetaRepository().salvar(etiqueta);
        CountDownLatch fechada = new CountDownLatch(1);
        try {
            SwingUtilities.invokeLater(() -> {
                try {
                    chamar(FormPrincipal.getInstancia(), "btEtiquetasActionPerformed");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                } finally {
                    fechada.countDown();
                }
            });
            Telas.esperar(() -> tela() != null, "impressão de etiquetas");
            FormImpressaoDeEtiqueta tela = tela();

            naTela(() -> {
                ((JTextField) campo(tela, "txtPesquisar")).setText(marca);
                return chamar(tela, "pesquisarRegistros");
            });
            Telas.esperar(() -> linhas(tela, "tableModel") == 1, "o produto na pesquisa");
            naTela(() -> {
                ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(0, 0);
                SwingUtilities.invokeLater(() -> clicar(tela, "btExcluir"));
                return null;
            });

            // the quantity dialog: three labels of the selected product
            Telas.esperar(() -> quantidade() != null, "pergunta da quantidade");
            naTela(() -> {
                FormEtiquetaQuantidade dialogo = quantidade();
                ((ETextField) campo(dialogo, "txtQuantidade")).setText("3");
                SwingUtilities.invokeLater(Telas.botao(dialogo, "Confirmar")::doClick);
                return null;
            });
            Telas.esperar(() -> linhas(tela, "tableModelImprimir") == 3, "três etiquetas na lista");
            assertEquals("Quantidade de etiquetas 3", naTela(() -> ((javax.swing.JLabel) campo(tela, "txtTotalEtiquetasImprimir")).getText()));

            naTela(() -> clicar(tela, "btImprimir"));
            Telas.esperarAviso("Nenhuma impressora de etiquetas conectada");
            assertEquals(3, linhas(tela, "tableModelImprimir"), "a lista fica para tentar de novo");

            naTela(() -> chamar(tela, "fechar"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));
        } finally {
            new ProdutoRepository().excluir(produto);
            new EtiquetaRepository().excluir(etiqueta);
        }
    }

    private static FormImpressaoDeEtiqueta tela() {
        try {
            return Telas.janela(FormImpressaoDeEtiqueta.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static FormEtiquetaQuantidade quantidade() {
        try {
            return Telas.janela(FormEtiquetaQuantidade.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static int linhas(FormImpressaoDeEtiqueta tela, String modelo) {
        try {
            return naTela(() -> ((ObjectTableModel<?>) campo(tela, modelo)).getRowCount());
        } catch (Exception e) {
            return -1;
        }
    }

    private static Object clicar(FormImpressaoDeEtiqueta tela, String botao) {
        try {
            ((AbstractButton) campo(tela, botao)).doClick();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
