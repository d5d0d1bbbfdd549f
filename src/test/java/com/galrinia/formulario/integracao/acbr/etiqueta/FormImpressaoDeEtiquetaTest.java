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

import com.acbr.ACBrSessao;
import com.acbr.etq.ACBrETQ;
import com.galrinia.SessaoTeste;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.modelo.Etiqueta;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.EtiquetaRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.towel.swing.table.ObjectTableModel;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
 * zero is refused) and sent to the label printer of ACBrLib.ini [ETQ], a ZPL II printer whose port
 * is a file: one label a copy reaches it.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormImpressaoDeEtiquetaTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void imprimeAsEtiquetasPedidasNaPortaDaEtiquetadora() throws Exception {
        // A unique mark keeps the search to one row (280) and makes this product's labels
        // recognisable.
        String marca = "ETQ" + unico();
        Produto produto = new Produto();
        produto.setCodigo(marca);
        produto.setDescricao("PRODUTO " + marca);
        produto.setPrecoVenda(new BigDecimal("4.50"));
        new ProdutoRepository().salvar(produto);
        Etiqueta etiqueta = new Etiqueta();
        etiqueta.setNome("LAYOUT " + marca);
        new EtiquetaRepository().salvar(etiqueta);
        Path ini = Paths.get(System.getProperty("user.dir"), "ACBrLib.ini");
        // The file's bytes are kept so the finally block puts the ini back as it was.
        byte[] iniOriginal = SessaoTeste.guardar(ini);
        // The label printer's port is this temporary file; what the printer receives is read back
        // from it.
        Path porta = Files.createTempFile("etiquetadora", ".prn");
        try {
            // the label printer's settings, saved as its settings screen saves them
            ACBrETQ configuracao = new ACBrETQ();
            configuracao.configLer();
            configuracao.configGravarValor(ACBrSessao.ETQ, "Modelo", 3);
            configuracao.configGravarValor(ACBrSessao.ETQ, "Porta", porta.toString());
            // Saved before the print, so the print uses this port.
            configuracao.configGravar();

            // Released when the screen closes; awaited at 303.
            CountDownLatch fechada = Telas.menu("btEtiquetasActionPerformed");
            FormImpressaoDeEtiqueta tela = janela(FormImpressaoDeEtiqueta.class);

            naTela(() -> {
                ((JTextField) campo(tela, "txtPesquisar")).setText(marca);
                chamar(tela, "pesquisarRegistros");
            });
            esperar(() -> linhas(tela, "tableModel") == 1);
            naTela(() -> ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(0, 0));
            // Pressed later on the event thread, because the button opens the modal quantity
            // dialog.
            pressionarDepois(tela, "btExcluir");

            // the quantity dialog: zero is refused, three labels of the selected product are listed
            FormEtiquetaQuantidade dialogo = janela(FormEtiquetaQuantidade.class);
            quantidade(dialogo, "0");
            // A quantity of zero leaves the dialog open.
            assertTrue(dialogo.isShowing());
            quantidade(dialogo, "3");
            esperar(() -> linhas(tela, "tableModelImprimir") == 3);
            assertEquals("Quantidade de etiquetas 3", naTela(() -> ((JLabel) campo(tela, "txtTotalEtiquetasImprimir")).getText()));

            naTela(() -> pressionar(tela, "btImprimir"));
            Telas.esperarAviso("Impressão realizada");
            String etiquetas = new String(Files.readAllBytes(porta), StandardCharsets.ISO_8859_1);
            // Each label ends with ^XZ and a newline. split drops the trailing empty piece, so
            // three labels give exactly three parts.
            String[] impressas = etiquetas.split("\\^XZ\n");
            assertEquals(3, impressas.length, etiquetas);
            for (String impressa : impressas) {
                // Each label carries the product description and the 4,50 price, and is printed as
                // one copy (^PQ1).
                assertTrue(impressa.startsWith("^XA") && impressa.contains("^FDPRODUTO " + marca + "^FS")
                        && impressa.contains("4,50") && impressa.endsWith("^PQ1\n"), impressa);
            }

            naTela(() -> chamar(tela, "fechar"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));
        } finally {
            // Runs even when an assertion fails: the ini, the port file and both records are
            // removed or restored.
            SessaoTeste.restaurar(ini, iniOriginal);
            Files.delete(porta);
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
        // An empty task on the event thread returns only after the queued confirm press has run.
        naTela(() -> { });
    }

    private static int linhas(FormImpressaoDeEtiqueta tela, String modelo) {
        return ((ObjectTableModel<?>) campo(tela, modelo)).getRowCount();
    }
}
