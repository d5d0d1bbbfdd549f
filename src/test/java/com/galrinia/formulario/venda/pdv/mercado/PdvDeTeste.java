package com.galrinia.formulario.venda.pdv.mercado;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;

import com.galrinia.SessaoTeste;
import com.galrinia.controller.ClienteController;
import com.galrinia.controller.FormaPagamentoController;
import com.galrinia.controller.ProdutoImpostoController;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.UnidadeProduto;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.FormaPagamento;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoImposto;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.repositorio.VendaRepository;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support for the market sale screen: the rows a sale needs (products, payment types, a
 * customer), made through the program's registrations, and the screen driven as the cashier does
 * it (code typed + Enter, the function keys of its key bindings, the payment screen's fields + Enter).
 * The screen and the payment screen stay hidden: the tests' Dialogos hides them when they open
 * (as with FormExibeJasper), and their components are driven hidden.
 */
public final class PdvDeTeste {

    /**
     * Made and saved once, by the first product made here; every later product shares this tax
     * row.
     */
    private static ProdutoImposto imposto;

    private PdvDeTeste() {
    }

    /** A new product with a code of its own (EAN-13 beginning with 789), as the product registration saves it. */
    public static Produto produto(String descricao, String preco) {
        // 13-digit codes from 7890000000000 up to 7890999999999 (origin 7890000000000, limit
        // origin + 1,000,000,000).
        return produto(codigoLivre(789_000_000_000_0L, 789_000_000_000_0L + 1_000_000_000L), descricao, preco, false);
    }

    /** A product sold by weight whose code is a free 4-digit number, so scale labels 2CCCC… find it. */
    public static Produto produtoPesavel(String descricao, String preco) {
        // 1000 to 9999: always four digits, never beginning with 0.
        return produto(codigoLivre(1000, 10000), descricao, preco, true);
    }

    /**
     * Every product made here gets the same tax row and NCM; only code, description, price and
     * weighing differ.
     */
    private static Produto produto(String codigo, String descricao, String preco, boolean pesavel) {
        if (imposto == null) {
            imposto = new ProdutoImposto();
            imposto.setDescricao("SIMPLES NACIONAL 102");
            imposto.setCfop("5102");
            imposto.setOrigemProduto("0");
            imposto.setIcmsModalidade("3");
            imposto.setIcms("102");
            imposto.setPis("07");
            imposto.setCofins("07");
            new ProdutoImpostoController().salvar(imposto);
        }
        // The code doubles as the internal code, and codigoLivre checks both, so a later product
        // never reuses either.
        Produto produto = novo(codigo, descricao, preco, pesavel);
        produto.setNcm("10063021");
        produto.setImposto(imposto);
        new ProdutoRepository().salvar(produto);
        return produto;
    }

    /** A product not saved yet, sold by unit or by weight. */
    public static Produto novo(String codigo, String descricao, String preco, boolean pesavel) {
        Produto produto = new Produto();
        produto.setCodigo(codigo);
        produto.setCodigoInterno(codigo);
        produto.setDescricao(descricao);
        produto.setPrecoVenda(new BigDecimal(preco));
        produto.setProdutoPesavel(pesavel);
        produto.setCombustivel(false);
        // Weighed products sell and are taxed by KG, the rest by UN.
        produto.setUnidadeVenda(pesavel ? UnidadeProduto.KG : UnidadeProduto.UN);
        produto.setUnidadeTributaria(pesavel ? UnidadeProduto.KG : UnidadeProduto.UN);
        return produto;
    }

    /** A number in [origem, limite) that is no product's code yet. */
    public static String codigoLivre(long origem, long limite) {
        ProdutoRepository repository = new ProdutoRepository();
        String codigo;
        // Draws at random until the repository finds neither a code nor an internal code equal to
        // it.
        do {
            codigo = String.valueOf(ThreadLocalRandom.current().nextLong(origem, limite));
        } while (repository.findByCodigoOrCodigoInterno(codigo) != null);
        return codigo;
    }

    /** A payment type shown on the payment screen with a shortcut no other type holds; returns the shortcut. */
    public static String tipoPagamento(String nome, FormaPagamentoNFe forma) {
        FormaPagamento formaPagamento = new FormaPagamento();
        formaPagamento.setNome(nome);
        formaPagamento.setFormaNFe(forma);
        new FormaPagamentoController().salvar(formaPagamento);
        TipoPagamento tipo = new TipoPagamento();
        tipo.setNome(nome);
        tipo.setFormaPagamento(formaPagamento);
        tipo.setExibirPdv(true);
        tipo.setAtivarAtalhoTecla(true);
        // the shortcut field holds 3 characters (TextFieldLimit(3) on both screens)
        String atalho;
        do {
            // "W" and two letters from A to Z: 676 possible shortcuts, all three characters long.
            atalho = "W" + (char) ('A' + ThreadLocalRandom.current().nextInt(26)) + (char) ('A' + ThreadLocalRandom.current().nextInt(26));
        } while (new TipoPagamentoRepository().findByTeclaAtalho(atalho) != null);
        tipo.setAtalhoTecla(atalho);
        tipo.setAtalhoTeclaNome(atalho);
        tipo.setOrdemExibir(0);
        new TipoPagamentoRepository().salvar(tipo);
        return atalho;
    }

    /**
     * A saved customer; every customer made here has the same CPF/CNPJ and phone.
     */
    public static Cliente cliente(String nome) {
        Cliente cliente = new Cliente();
        cliente.setRazaoSocial(nome);
        cliente.setNomeFantasia(nome);
        cliente.setCpfCnpj("52998224725");
        cliente.setTelefone("65999990000");
        new ClienteController().salvar(cliente);
        return cliente;
    }

    /** The screen as getInstancia builds it, after dropping one a previous test left. */
    public static FrenteDeCaixaPDV novaTela() throws Exception {
        SwingUtilities.invokeAndWait(() -> FrenteDeCaixaPDV.getInstancia().fecharJanelaDireto());
        // The array carries the result out of the lambda, which cannot assign a local variable.
        FrenteDeCaixaPDV[] tela = new FrenteDeCaixaPDV[1];
        SwingUtilities.invokeAndWait(() -> tela[0] = FrenteDeCaixaPDV.getInstancia());
        return tela[0];
    }

    public static void fecharTela(FrenteDeCaixaPDV tela) throws Exception {
        SwingUtilities.invokeAndWait(tela::fecharJanelaDireto);
    }

    /** Types the code in the code field and presses Enter, then waits for the item to be on the screen. */
    public static void passar(FrenteDeCaixaPDV tela, String codigo) throws Exception {
        // Counted before the Enter is posted, so the wait below sees the row it adds.
        int antes = itens(tela);
        // Posted rather than waited on: if the Enter opens a modal dialog, invokeAndWait would
        // return only once it closed.
        SwingUtilities.invokeLater(() -> {
            JTextComponent campo = campo(tela, "txtCodigo");
            campo.setText(codigo);
            enter(campo);
        });
        // Any change of the row count ends the wait, so a code that leaves the table as it was
        // keeps the test waiting.
        esperar(() -> itens(tela) != antes);
        // the rest of the Enter (total, counter) runs in the same event
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Runs the action the screen binds to a key (VK_F2, VK_F3, VK_PAUSE, ...) as the key press does. */
    public static void tecla(Window janela, String acao) {
        // acao must be a key of the root pane's ActionMap; the action gets a null event.
        SwingUtilities.invokeLater(() -> ((javax.swing.RootPaneContainer) janela).getRootPane().getActionMap().get(acao).actionPerformed(null));
    }

    /**
     * Presses a key on a component of the screen, e.g. Delete or "." on the item table: its key
     * listeners get the key press, after the current event.
     */
    public static void tecla(Component componente, int codigo, char caractere) {
        SwingUtilities.invokeLater(() -> SessaoTeste.teclar(componente, codigo, caractere));
    }

    /**
     * Callers here run it on the event thread, inside their own invokeLater or invokeAndWait.
     */
    public static void enter(Component componente) {
        SessaoTeste.teclar(componente, KeyEvent.VK_ENTER, '\n');
    }

    public static int itens(FrenteDeCaixaPDV tela) {
        return tabela(tela).getRowCount();
    }

    public static JTable tabela(FrenteDeCaixaPDV tela) {
        return campo(tela, "tbItensLancados");
    }

    public static void selecionarLinha(FrenteDeCaixaPDV tela, int linha) throws Exception {
        SwingUtilities.invokeAndWait(() -> tabela(tela).changeSelection(linha, 0, false, false));
    }

    /** The total shown on the screen ("R$ 42,88"). */
    public static String total(FrenteDeCaixaPDV tela) {
        return FrenteDeCaixaPDV.txtValorTotal.getText();
    }

    /** The payment screen the F2 key opened (hidden by the test), once it holds the sale. */
    public static FormPagamento pagamento() throws Exception {
        esperar(() -> janelaPagamento().isPresent());
        return janelaPagamento().get();
    }

    public static boolean pagamentoAberto() {
        return janelaPagamento().isPresent();
    }

    /**
     * Window.getWindows also lists disposed windows, so isDisplayable leaves closed ones out;
     * isVisible would not do, since the test keeps the screen hidden. A screen not yet holding its
     * sale is not returned.
     */
    private static Optional<FormPagamento> janelaPagamento() {
        for (Window janela : Window.getWindows()) {
            if (janela instanceof FormPagamento && janela.isDisplayable() && ((FormPagamento) janela).vendaFechamento != null) {
                return Optional.of((FormPagamento) janela);
            }
        }
        return Optional.empty();
    }

    /**
     * Posts a payment as the cashier does on the payment screen: the shortcut of the type + Enter,
     * then the amount (blank = the rest) + Enter; waits until the payment list holds it.
     */
    public static void pagar(FormPagamento pagamento, String atalho, String valor) throws Exception {
        // The sale is read once; the wait below watches this same object.
        Venda venda = pagamento.vendaFechamento;
        int antes = venda.getVendaPagamentoList().size();
        // The type and its Enter are handled before the amount is set, so a typed amount
        // overwrites what that Enter put in the field; null leaves that value.
        SwingUtilities.invokeAndWait(() -> {
            pagamento.txtTipoPagamento.setText(atalho);
            enter(pagamento.txtTipoPagamento);
            if (valor != null) {
                pagamento.txtValorPago.setText(valor);
            }
        });
        // Posted, as in passar: the last Enter may close the sale and open other windows.
        SwingUtilities.invokeLater(() -> enter(pagamento.txtValorPago));
        // A sale with an id also ends the wait, for the payment that closes and saves the sale.
        esperar(() -> venda.getVendaPagamentoList().size() > antes || venda.getId() != null);
    }

    /** The window of the class the screen opened (hidden by the test), once it is up. */
    public static <T extends Window> T aberta(Class<T> classe) throws Exception {
        esperar(() -> procurar(classe) != null);
        return procurar(classe);
    }

    /**
     * With two windows of the class open, the first one Window.getWindows lists is returned.
     */
    private static <T extends Window> T procurar(Class<T> classe) {
        for (Window janela : Window.getWindows()) {
            if (classe.isInstance(janela) && janela.isDisplayable()) {
                return classe.cast(janela);
            }
        }
        return null;
    }

    /** The last closed sale of the open caixa, as the reprint reads it. */
    public static Venda ultimaVenda() {
        // Null when the open caixa has no closed sale.
        return new VendaRepository().findLastByCaixa(FormPrincipal.CAIXA).orElse(null);
    }
}
