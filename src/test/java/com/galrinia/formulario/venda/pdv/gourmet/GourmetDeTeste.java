package com.galrinia.formulario.venda.pdv.gourmet;

import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.naTela;

import com.galrinia.controller.ProdutoCategoriaController;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.modelo.ProdutoComboAgrupamento;
import com.galrinia.modelo.ProdutoComboAgrupamentoItem;
import com.galrinia.modelo.VendaImpressoraProducao;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.VendaImpressoraProducaoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ErpUtil;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Test support for the gourmet sale screen: the rows it shows (a category, products of the quick
 * access with their print group, a combo with its groups, production printers), made through the
 * program's registrations, and the screen driven as the operator does it (code + Enter, the cards,
 * the function keys). The screen and the dialogs it opens stay hidden and are driven hidden.
 */
final class GourmetDeTeste {

    private GourmetDeTeste() {
    }

    static ProdutoCategoria categoria(String descricao) {
        ProdutoCategoria categoria = new ProdutoCategoria();
        categoria.setDescricao(descricao);
        new ProdutoCategoriaController().salvar(categoria);
        return categoria;
    }

    /**
     * A product of the quick access (exibir no PDV gourmet) in the category, with a free numeric
     * code, an id of the web catalogue (combo items point at it) and the print group of its
     * production tickets (null = none).
     */
    static Produto produto(String descricao, String preco, ProdutoCategoria categoria, String grupoImpressao) {
        Produto produto = novo(descricao, preco, categoria, grupoImpressao, false);
        new ProdutoRepository().salvar(produto);
        return produto;
    }

    static Produto pesavel(String descricao, String preco, ProdutoCategoria categoria) {
        Produto produto = novo(descricao, preco, categoria, null, true);
        new ProdutoRepository().salvar(produto);
        return produto;
    }

    /** A combo product whose groups are given by {@link #agrupamento}. */
    static Produto combo(String descricao, String preco, ProdutoCategoria categoria, ProdutoComboAgrupamento... agrupamentos) {
        Produto combo = novo(descricao, preco, categoria, null, false);
        combo.setCombo(true);
        int ordem = 0;
        for (ProdutoComboAgrupamento agrupamento : agrupamentos) {
            agrupamento.setProduto(combo);
            // Groups are numbered from 1 in the order they are given. Each group points at the
            // combo and sits in its list before the single save.
            agrupamento.setOrdenacao(++ordem);
            combo.getCombos().add(agrupamento);
        }
        new ProdutoRepository().salvar(combo);
        return combo;
    }

    /** A group of a combo: the products offered (each with its price in the combo), minimum and maximum. */
    static ProdutoComboAgrupamento agrupamento(String descricao, boolean obrigatorio, int minimo, int maximo, Object... produtoEPreco) {
        ProdutoComboAgrupamento agrupamento = new ProdutoComboAgrupamento();
        agrupamento.setDescricao(descricao);
        agrupamento.setObrigatorio(obrigatorio);
        agrupamento.setQuantidadeMinima(minimo);
        agrupamento.setQuantidadeMaxima(maximo);
        // The arguments come in pairs of product and price. An odd count fails on the missing
        // price, and anything but a Produto in an even place fails the cast.
        for (int i = 0; i < produtoEPreco.length; i += 2) {
            Produto produto = (Produto) produtoEPreco[i];
            ProdutoComboAgrupamentoItem item = new ProdutoComboAgrupamentoItem();
            item.setAgrupamento(agrupamento);
            item.setDescricao(produto.getDescricao());
            // The product must already carry its idApi, as the ones made here do, or the item
            // points at nothing.
            item.setIdProdutoWeb(produto.getIdApi());
            // The price goes through toString, so "12.50", a BigDecimal or a number are all
            // accepted.
            item.setPreco(new BigDecimal(produtoEPreco[i + 1].toString()));
            // Items are numbered from 1 in the order of the pairs. For example, the pair at index
            // 4 becomes item 3.
            item.setOrdenacao(i / 2 + 1);
            agrupamento.getItens().add(item);
        }
        return agrupamento;
    }

    /** A production printer of a print group, as its registration saves it. */
    static VendaImpressoraProducao impressoraProducao(String grupo, String impressoraLocal, int vias, boolean ativa) {
        VendaImpressoraProducao impressora = new VendaImpressoraProducao();
        impressora.setImpressoraNuvem(grupo);
        impressora.setImpressoraLocal(impressoraLocal);
        impressora.setQuantidadeImpressao(vias);
        impressora.setAtivo(ativa);
        new VendaImpressoraProducaoRepository().salvar(impressora);
        return impressora;
    }

    private static Produto novo(String descricao, String preco, ProdutoCategoria categoria, String grupoImpressao, boolean pesavel) {
        Produto produto = PdvDeTeste.novo(PdvDeTeste.codigoLivre(10_000_000L, 100_000_000L), descricao, preco, pesavel);
        produto.setProdutoCategoria(categoria);
        produto.setExibirPdvGourmet(true);
        // The id is drawn from 2^40 = 1,099,511,627,776 up to, but not including, 2^50 =
        // 1,125,899,906,842,624. Combo items find their product through this id, so each product
        // needs its own.
        produto.setIdApi(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));
        produto.setGrupoImpressaoNome(grupoImpressao);
        return produto;
    }

    /** The screen as getInstancia builds it, after dropping one a previous test left. */
    static FormGourmet novaTela() throws Exception {
        // A screen left by an earlier test is closed first. The second getInstancia is a separate
        // step, so it returns the screen got after that close.
        naTela(() -> FormGourmet.getInstancia().fecharJanelaDireto());
        return naTela(FormGourmet::getInstancia);
    }

    static void fecharTela(FormGourmet tela) throws Exception {
        naTela(tela::fecharJanelaDireto);
    }

    static int itens(FormGourmet tela) {
        // Before the first item there is no sale, and that counts as zero. This lets passar take
        // its starting count on an empty screen.
        return tela.vendaOperacao == null ? 0 : tela.vendaOperacao.getProdutos().size();
    }

    /** Types the code in the code field and presses Enter, then waits for the item to be in the sale. */
    static void passar(FormGourmet tela, String codigo) throws Exception {
        int antes = itens(tela);
        digitar(tela, codigo);
        // This waits for the count to change, not for it to grow by one. A code that leaves the
        // number of items as it was keeps the wait going until esperar gives up.
        esperar(() -> itens(tela) != antes);
        esperarTotal(tela);
    }

    /** Types the code and presses Enter without waiting for anything. */
    static void digitar(FormGourmet tela, String codigo) {
        // Typing and Enter run on the event thread, as the screen expects. Control returns here
        // before they happen.
        SwingUtilities.invokeLater(() -> {
            tela.txtCodigo.setText(codigo);
            PdvDeTeste.enter(tela.txtCodigo);
        });
    }

    /** Waits until the total shown is the sale's (the launch ends by writing it, off the event thread). */
    static void esperarTotal(FormGourmet tela) throws Exception {
        // The expected text is "R$ " followed by the formatted total minus general discounts plus
        // general additions. For example, 30.00 - 5.00 + 2.00 is shown as 27.00.
        esperarNaTela(() -> tela.vendaOperacao != null && tela.txtValorTotal.getText().equals("R$ "
                + CampoUtil.DF2View(tela.vendaOperacao.calculaTotal()
                        .subtract(tela.vendaOperacao.descontosGerias()).add(tela.vendaOperacao.acrescimosGerais()))));
    }

    /**
     * Waits for the condition, read on the event thread between its events: a sale taken back from
     * the database loads its items there, and must not be read at the same time from another thread.
     */
    static void esperarNaTela(Callable<Boolean> condicao) throws Exception {
        esperar(() -> {
            try {
                // A condition that throws, such as one read while the sale is changing, counts as
                // not yet met and is asked again.
                return naTela(condicao);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Runs the command of a card or button on the event thread, after the current event. */
    static void depois(Runnable acao) {
        SwingUtilities.invokeLater(acao);
    }

    /** The first component of the class inside the container that passes the test, once one is there. */
    static <T extends JComponent> T esperarComponente(Container dentro, Class<T> classe, Predicate<T> teste) throws Exception {
        AtomicReference<T> achado = new AtomicReference<>();
        esperar(() -> {
            try {
                // The search runs on the event thread. An exception counts as nothing found yet.
                achado.set(naTela(() -> ErpUtil.findComponents(dentro, classe).stream().filter(teste).findFirst().orElse(null)));
                return achado.get() != null;
            } catch (Exception e) {
                return false;
            }
        });
        return achado.get();
    }

    /** The first button of the window whose text begins with the given text. */
    static AbstractButton botaoQueComeca(Container janela, String inicio) {
        return ErpUtil.findComponents(janela, AbstractButton.class).stream()
                .filter(b -> String.valueOf(b.getText()).startsWith(inicio)).findFirst().orElse(null);
    }

    /**
     * The window of the class the screen opened and the test's Dialogos hid, once it is hidden:
     * driven before that, a dialog it opens would be hidden with it.
     */
    static <T extends Window> T escondida(Class<T> classe) throws Exception {
        T janela = PdvDeTeste.aberta(classe);
        esperar(() -> !janela.isShowing());
        return janela;
    }

    /** The payment screen F2 opened, hidden by the test's Dialogos. */
    static FormPagamento pagamento() throws Exception {
        FormPagamento pagamento = PdvDeTeste.pagamento();
        esperar(() -> !pagamento.isShowing());
        return pagamento;
    }

    /**
     * A printer of this machine (javax.print) under the given name, registered with the print
     * service lookup the reports are exported through; it keeps the page count of each job it gets.
     */
    static final class Impressora implements PrintService {

        private final String nome;
        private final List<Integer> trabalhos = Collections.synchronizedList(new ArrayList<>());

        Impressora(String nome) {
            this.nome = nome;
            // Every instance registers itself on creation, and nothing here removes it, so each
            // one made stays among the services the lookup returns.
            PrintServiceLookup.registerService(this);
        }

        /** The number of pages of each job printed, in order. */
        List<Integer> trabalhos() {
            // The copy is taken holding the list's own lock, because print adds to the same list
            // from the printing thread and iterating a synchronized list needs that lock.
            synchronized (trabalhos) {
                return new ArrayList<>(trabalhos);
            }
        }

        /**
         * Counts pages by rendering each index onto a scratch image until the Printable stops
         * answering PAGE_EXISTS. The printable and format of page 0 are used for every index, so a
         * document whose pages differ in printable or format is counted through page 0's.
         */
        private static int paginas(Pageable documento) throws Exception {
            Printable paginas = documento.getPrintable(0);
            PageFormat formato = documento.getPageFormat(0);
            BufferedImage imagem = new BufferedImage(600, 2000, BufferedImage.TYPE_INT_RGB);
            int total = 0;
            // The cap of 100 stops a Printable that never reports a missing page from looping
            // forever, so a job of more than 100 pages is recorded as 100.
            while (total < 100) {
                Graphics2D g = imagem.createGraphics();
                try {
                    // Page indices start at 0, so the index that first fails equals the number of
                    // pages. For example, pages 0, 1 and 2 print and index 3 does not, giving 3.
                    if (paginas.print(g, formato, total) != Printable.PAGE_EXISTS) {
                        break;
                    }
                } finally {
                    g.dispose();
                }
                total++;
            }
            return total;
        }

        @Override
        public String getName() {
            return nome;
        }

        @Override
        public DocPrintJob createPrintJob() {
            return new DocPrintJob() {
                @Override
                public PrintService getPrintService() {
                    return Impressora.this;
                }

                @Override
                public PrintJobAttributeSet getAttributes() {
                    return new HashPrintJobAttributeSet();
                }

                // Job listeners are ignored, so callers receive no job events from this printer.
                @Override
                public void addPrintJobListener(PrintJobListener listener) {
                }

                @Override
                public void removePrintJobListener(PrintJobListener listener) {
                }

                @Override
                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                }

                @Override
                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                }

                @Override
                public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                    try {
                        // Any failure while casting the print data or counting its pages comes
                        // back as a PrintException, and nothing is added to the job list.
                        trabalhos.add(paginas((Pageable) doc.getPrintData()));
                    } catch (Exception e) {
                        throw new PrintException(e);
                    }
                }
            };
        }

        @Override
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        @Override
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        @Override
        public PrintServiceAttributeSet getAttributes() {
            HashPrintServiceAttributeSet atributos = new HashPrintServiceAttributeSet();
            atributos.add(new PrinterName(nome, null));
            return atributos;
        }

        @Override
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> categoria) {
            // Only PrinterName is answered. Every other category gives null, in line with the
            // empty category list below.
            return categoria == PrinterName.class ? categoria.cast(new PrinterName(nome, null)) : null;
        }

        @Override
        public DocFlavor[] getSupportedDocFlavors() {
            return new DocFlavor[]{DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        }

        @Override
        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return DocFlavor.SERVICE_FORMATTED.PAGEABLE.equals(flavor) || DocFlavor.SERVICE_FORMATTED.PRINTABLE.equals(flavor);
        }

        @Override
        public Class<?>[] getSupportedAttributeCategories() {
            return new Class<?>[0];
        }

        @Override
        public boolean isAttributeCategorySupported(Class<? extends Attribute> categoria) {
            return false;
        }

        @Override
        public Object getDefaultAttributeValue(Class<? extends Attribute> categoria) {
            return null;
        }

        @Override
        public Object getSupportedAttributeValues(Class<? extends Attribute> categoria, DocFlavor flavor, AttributeSet atributos) {
            return null;
        }

        @Override
        public boolean isAttributeValueSupported(Attribute atributo, DocFlavor flavor, AttributeSet atributos) {
            return false;
        }

        /** A job asked of another printer by name is not for this one. */
        @Override
        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet atributos) {
            Attribute pedida = atributos == null ? null : atributos.get(PrinterName.class);
            if (pedida == null || nome.equals(((PrinterName) pedida).getValue())) {
                return null;
            }
            HashAttributeSet outra = new HashAttributeSet();
            outra.add(pedida);
            return outra;
        }

        @Override
        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }
    }
}
