package com.galrinia.formulario.venda.pdv.mercado;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.SJTextFieldPlaceholder;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.formulario.util.cliente.FormIdentificarClientePdv;
import com.galrinia.formulario.util.condicional.FormDevolveCondicional;
import com.galrinia.formulario.util.produto.FormMontaCombo;
import com.galrinia.formulario.venda.cliente.FormeIdentificarCliente;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarCliente;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarVendaParaTrocaPorNumero;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.interfaces.TotalizaOperacao;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.ClienteVenda;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.financeiro.carne.ConsultarCarneUltimaVenda;
import com.galrinia.servico.produto.RetornaProdutoPorCodigo;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.OperacaoComAcrescimoDesconto;
import com.galrinia.servico.venda.OperacaoComAcrescimoSemDesconto;
import com.galrinia.servico.venda.OperacaoComDescontoSemAcrescimo;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.servico.venda.VendaReimprimirUltimoCupom;
import com.galrinia.servico.venda.VendaValidarValorDoCaixa;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.FormatterUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.notification.NotifyManager;
import java.awt.CardLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrenteDeCaixaPDV extends JDialog implements PesquisaProduto, PesquisaCliente, PesquisaVenda, TelaDeVendas {

    private static final Logger log = LoggerFactory.getLogger(FrenteDeCaixaPDV.class);

    private Produto produtoSelecionado;

    private VendaRepository vendaRepository;

    private TocaAudio tocaAudio = new TocaAudio();

    private JDialog janela;

    public Venda vendaOperacao;

    private ProdutoRepository repository;

    private CardLayout clSidebarVenda;

    private boolean isMiniWindow = false;

    private DefaultTableModel table;

    private BotaoLink btReimprimirUltimoCupom;

    private JPanel jPanelTableProducts;

    private JLabel jlRemoverCliente;

    private JMenuItem menuItemRealizarTroca;

    private JPanel panelAguardandoVenda;

    private SJTable tbItensLancados;

    private SJTextFieldPlaceholder txtCodigo;

    private JLabel txtDescricao;

    public static JLabel txtNomeCliente;

    public static JTextArea txtObservacao;

    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidade;

    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidadeItem;

    public static JLabel txtTotalDescontos;

    public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtValorItem;

    public static JLabel txtValorTotal;

private void jbExpandActionPerformed(ActionEvent evt) {
        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final Rectangle screenRect = ge.getMaximumWindowBounds();
        int height = (int) screenRect.getHeight();
        int width = (int) screenRect.getWidth();

        // Each press toggles between full usable screen bounds and the compact window.
        isMiniWindow = !isMiniWindow;
        if (!isMiniWindow) {
            setBounds(0, 0, width, height);
        } else {
            // The compact window is two thirds of the usable screen, shifted 50 px up and left
            // from the one-third point. For a 1920x1040 area, it sits at (590, 296) with size
            // 1280x694.
            setBounds(width / 3 - 50, height / 3 - 50, width - (width / 3), height - (height / 3));
        }
    }

private void txtObservacaoKeyPressed(KeyEvent evt) {
    }

private void txtObservacaoKeyTyped(KeyEvent evt) {
    }

private void jlObsF2MousePressed(MouseEvent evt) {
        exibirObservacao();
    }

private void jlRemoverClienteMousePressed(MouseEvent evt) {
        removerCliente();
    }

private void removerCliente() {
        if (vendaOperacao == null) return;

        // With a customer set, the sale goes back to "CONSUMIDOR FINAL" and is no longer
        // identified for the NFC-e. With no customer set, the routine is closed instead.
        if (vendaOperacao.getCliente() != null) {
            vendaOperacao.setCliente(null);
            vendaOperacao.setNomeCliente("CONSUMIDOR FINAL");
            vendaOperacao.criarClienteDaVenda();
            vendaOperacao.setIdentificadoNFCe(false);
            txtNomeCliente.setText("CONSUMIDOR FINAL");
            txtNomeCliente.setToolTipText("CONSUMIDOR FINAL");
            jlRemoverCliente.setVisible(false);
        } else {
            fecharRotina();
        }
    }

private void txtCodigoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            // Enter on an empty code opens the loose-product search. A single "*" moves focus to
            // the quantity field. Any other text is looked up as a product code.
            if (txtCodigo.getText().trim().length() == 0) {
                showCard("imagem");
                buscarProdutoAvulso();
            } else if ("*".equalsIgnoreCase(txtCodigo.getText().trim())) {
                txtCodigo.setText("");
                txtQuantidade.grabFocus();
                txtQuantidade.selectAll();
            } else {
                buscarProdutoDireto();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            tbItensLancados.grabFocus();
        }
    }

private void txtQuantidadeFocusGained(FocusEvent evt) {
    }

private void txtQuantidadeMouseWheelMoved(MouseWheelEvent evt) {
        // Scrolling the wheel up raises the quantity, and scrolling down lowers it.
        if (evt.getWheelRotation() < 0) {
            aumentarQuantidade();
            txtQuantidade.requestFocus();
        } else {
            diminuirQuantidade();
            txtQuantidade.requestFocus();
        }

    }

private void txtQuantidadeActionPerformed(ActionEvent evt) {

    }

private void txtQuantidadeKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            focoPesquisar();
        }
    }

private void txtQuantidadeKeyTyped(KeyEvent evt) {
        // Only digits and the comma decimal separator are accepted. Every other typed character is
        // consumed.
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

private void tbItensLancadosKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            excluirItem();
        } else if (evt.getKeyCode() == KeyEvent.VK_PERIOD || evt.getKeyChar() == 46) {
            aplicarDescontoNoItem();
        }
    }

private void btGavetaActionPerformed(ActionEvent evt) {
        abrirGaveta();
    }

private void abrirGaveta() {
        // Users with full access open the drawer directly. Otherwise a permission dialog runs, and
        // the drawer opens only if the authorising user has full access. That release is logged
        // under ABRE_GAVETA.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            VendaImprimirComprovante.abrirGaveta(new Venda());
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.ABRE_GAVETA, FormPrincipal.USUARIO_PERMISSAO);
                VendaImprimirComprovante.abrirGaveta(new Venda());
            }
        }
    }

private void btCaixaActionPerformed(ActionEvent evt) {
        chamarCaixa();
    }

private void btClienteActionPerformed(ActionEvent evt) {
        buscarClienteDaVenda();
    }

private void btPagamentoActionPerformed(ActionEvent evt) {
        informarPagamento();
    }

private void btSairActionPerformed(ActionEvent evt) {
        fecharJanela();
    }

private void btIdentificarClienteActionPerformed(ActionEvent evt) {
        chamarIdentificadorDaVenda();
    }

private void btRemoverItemActionPerformed(ActionEvent evt) {
        excluirItem();
    }

private void btCancelarVendaActionPerformed(ActionEvent evt) {
        cancelarVenda();
    }

private void btPausarVendaActionPerformed(ActionEvent evt) {
        pausarVenda();
    }

private void btRemoverVendedorMousePressed(MouseEvent evt) {
        removerVendedor();
    }

private void txtQuantidadeItemActionPerformed(ActionEvent evt) {

    }

private void txtValorItemKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (produtoSelecionado != null) {
                confirmarValorDoItem(produtoSelecionado);
            } else {
                txtQuantidadeItem.grabFocus();
                txtQuantidadeItem.selectAll();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            MensagemUtil.confirmacao("Lançar item ?");
        }
    }

private void txtQuantidadeItemKeyPressed(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (produtoSelecionado != null) {
                txtValorItem.grabFocus();
                txtValorItem.selectAll();
            } else {
                txtValorItem.grabFocus();
                txtValorItem.selectAll();
            }
        }

    }

private void btObservacaoActionPerformed(ActionEvent evt) {
        if (produtoSelecionado != null) {
            confirmarValorDoItem(produtoSelecionado);
        } else {
            txtQuantidadeItem.grabFocus();
            txtQuantidadeItem.selectAll();
        }
    }

private void txtQuantidadeItemKeyTyped(KeyEvent evt) {
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

private void txtValorItemKeyTyped(KeyEvent evt) {
        String caracteres = "0987654321,";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

private void btSairLancaItemActionPerformed(ActionEvent evt) {
        retormaLancamentoItem();
    }

private void formWindowOpened(WindowEvent evt) {
        tamanhoColulasTabelaItemBuscar();
        tamanhoColulasTabelaEstoque();
    }

private void menuItemDevolverCondifionalActionPerformed(ActionEvent evt) {
        janela = FormDevolveCondicional.getInstancia();
        FormDevolveCondicional.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);
    }

private void btProdutosActionPerformed(ActionEvent evt) {
        buscarProdutoPDV();
    }

private void menuItemImprimirActionPerformed(ActionEvent evt) {
        gerarCupom();
    }

private void menuItemAplicarDescontoActionPerformed(ActionEvent evt) {
        aplicarDescontoNoItem();
    }

private void menuItemRemoverActionPerformed(ActionEvent evt) {
        excluirItem();
    }

private void txtCodigoItemCondicionalActionPerformed(ActionEvent evt) {
    }

private void txtCodigoItemCondicionalKeyPressed(KeyEvent evt) {

    }

private void txtCodigoItemCondicionalKeyTyped(KeyEvent evt) {
    }

private void btObservacao1ActionPerformed(ActionEvent evt) {
    }

private void btSairLancaItem1ActionPerformed(ActionEvent evt) {
    }

private void menuItemRemoverPagamentoSmartTEFActionPerformed(ActionEvent evt) {
        removerPagamentoSmartTEF();
    }

private void menuItemRemoverPagamentoSmartTEFLocalActionPerformed(ActionEvent evt) {
        removerPagamentoSmartTEFLocal();
    }

private void btConsultarActionPerformed(ActionEvent evt) {
        consultarProdutos();
    }

private void menuItemConsultarUltimaDuplicataActionPerformed(ActionEvent evt) {
        // The waiting panel being visible means no sale is in progress. Only then may the last
        // installment booklet be queried.
        if (panelAguardandoVenda.isVisible()) {
            ConsultarCarneUltimaVenda.consultar(getInstancia());
        } else {
            NotifyManager.aviso(getInstancia(), "Venda em andamento, favor finalizar a tarefa para poder consultar a última duplicata!");
        }
    }

private void menuItemConsultaEstoqueActionPerformed(ActionEvent evt) {
        // Same permission pattern as the cash drawer. A release granted through the dialog is
        // logged under TELA_VENDA.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVisualizarEstoque()) {
            consultarEstoque();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVisualizarEstoque()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_VENDA, FormPrincipal.USUARIO_PERMISSAO);
                consultarEstoque();
            } else {
                NotifyManager.aviso(getInstancia(), "Usuário sem permissão para visualizar estoque!");
            }
        }
    }

private void btReimprimirUltimoCupomActionPerformed(ActionEvent evt) {
        VendaReimprimirUltimoCupom.reimprimir(btReimprimirUltimoCupom, txtCodigo, this);
    }

private void menuItemAplicarAcrescimoActionPerformed(ActionEvent evt) {
        processarAcrescimosDoItem();
    }

private void menuItemExibirVendasPausadasActionPerformed(ActionEvent evt) {
        exibirVendasPausadas();
    }

private void menuItemRealizarTrocaActionPerformed(ActionEvent evt) {
        SmartNFeConsultarVendaParaTrocaPorNumero.enviar(this, menuItemRealizarTroca, vendaRepository);
    }

private void buscarProdutoDireto() {
        if (txtCodigo.getText().trim().length() > 0) {
            validaCodigo();
        }
    }

public void addProdutoSidebar(Produto produto, boolean balanca) {
        try {
            if (vendaOperacao == null) {
                // Same reason as in abreVenda: the typed quantity must survive the sale being
                // opened by the first item.
                String quantidade = txtQuantidade.getText();
                abreVenda();
                txtQuantidade.setText(quantidade);
                confirmaLancamentoProdutoNaGrade(produto, balanca);
            } else {
                confirmaLancamentoProdutoNaGrade(produto, balanca);
            }

        } catch (Exception e) {
            log.error("Erro ao adicionar produto na grade ", e);
            NotifyManager.aviso(this, e.getMessage());
        }
        // fecharRotina runs once inside the try and once more in finally, whatever the outcome. A
        // CancellationException is treated as normal completion and only logged.
        try {
            fecharRotina();
        } catch (CancellationException ex) {
            log.info("processo finalizado !");
            return;
        } catch (Exception ex) {
            NotifyManager.aviso(this, "Problemas na execução " + ex.getMessage());
            return;
        } finally {
            fecharRotina();
        }
    }

private void lancarProdutoNaGrade() {

        String codigo = txtCodigo.getText().trim();
        // The flag is true unless the code has exactly 13 characters and starts with "2". For
        // example, "2001234000150" gives false and "7891234567895" gives true. The result is
        // passed on as the scale flag to addProdutoSidebar.
        boolean etiquetaBalanca = !codigo.startsWith("2") || codigo.length() != 13;
        // The lookup gets this dialog, so the service can call back into it while it resolves the
        // code.
        Produto produto = RetornaProdutoPorCodigo.retorna(codigo, this);

        if (produto != null) {
            // A combo is never added here directly. Its assembly dialog puts the parts into the
            // sale through this screen, which it receives as a callback.
            if (produto.isCombo()) {
                janela = FormMontaCombo.getInstancia(this, produto, this, repository);
                ChamarDialog.chamar(janela);
            } else {
                addProdutoSidebar(produto, etiquetaBalanca);
            }
            focoNoCampoCodigo();
            informarTotalVenda();
        } else {
            tocaAudio.error();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
            focoPesquisar();
            txtCodigo.selectAll();
        }
    }

@Override
    public void focoNoCampoCodigo() {
        // The table is refreshed before the code field is cleared and focused for the next scan.
        table.fireTableDataChanged();
        txtCodigo.setText("");
        txtCodigo.requestFocus();
        txtCodigo.selectAll();
    }

@Override
    public void informarTotalVenda() {
        if (vendaOperacao != null) {
            // The shown total is gross total minus general discounts plus the increase. For
            // example, 100,00 - 10,00 + 5,00 gives "R$ 95,00".
            txtValorTotal.setText("R$ " + CampoUtil.DF2View(vendaOperacao.calculaTotal().subtract(vendaOperacao.descontosGerias()).add(vendaOperacao.getValorAcrescimo())));
            txtTotalDescontos.setText(FormatterUtil.currency(vendaOperacao.descontosGerias(), FormatterUtil.DFD));
        }
    }

@Override
    public void informarProduto(Produto produto, BigDecimal quantidade) {

        // A null product is reported with the text still in the code field.
        if (produto != null) {
            if (produto.isCombo()) {
                janela = FormMontaCombo.getInstancia(this, produto, this, repository);
                ChamarDialog.chamar(janela);
            } else {
                // The quantity chosen in the search is written to the field before adding, because
                // addProdutoSidebar reads it from there.
                txtQuantidade.setText(CampoUtil.DF2Extado(quantidade));
                addProdutoSidebar(produto, false);
            }
            focoNoCampoCodigo();
            informarTotalVenda();
        } else {
            fecharRotina();
            MensagemUtil.mensagemGrande("Produto código " + txtCodigo.getText() + " não localizado");
        }
    }

public void focoPesquisar() {
        txtCodigo.selectAll();
        txtCodigo.requestFocus();
    }

@Override
    public void setarDadosDoCliente(Cliente cliente) {
        // The trade name is shown when it is not blank; otherwise the company name is shown.
        txtNomeCliente.setText(StringUtils.isNotBlank(cliente.getNomeFantasia()) ? cliente.getNomeFantasia() : cliente.getRazaoSocial());
        ClienteVenda clienteVenda = new ClienteVenda();
        // This expects an open sale, since vendaOperacao is used without a null check.
        vendaOperacao.setClienteVenda(clienteVenda);
        vendaOperacao.setNomeCliente(clienteVenda.getNome());
        vendaOperacao.setClienteVenda(clienteVenda);
        vendaOperacao.setCliente(cliente);
        jlRemoverCliente.setVisible(true);
        focoPesquisar();
    }

private void buscarClienteDaVenda() {
        // A sale is opened first, so the chosen customer has a sale to attach to.
        if (vendaOperacao == null) {
            abreVenda();
        }
        janela = FormPesquisarCliente.getInstancia(this);
        ChamarDialog.chamar(janela);
    }

@Override
    public void removerItem(VendaProduto item) {

        log.info("Removendo item: " + item.getProduto().getDescricao());

        if (item.isCombo()) {
            log.info("Item é combo: " + item.getProduto().getDescricao());
            // Combo parts are grouped by their combo UUID. Removing any part removes every item
            // that shares that UUID, both from the sale and from the screen.
            Map<String, List<VendaProduto>> itensPorUuid = Optional.ofNullable(vendaOperacao.itensByUUID()).orElse(new HashMap<>());
            itensPorUuid.get(item.getUuid_combo()).forEach(vendaProduto -> {
                log.info("Removendo item do combo: " + vendaProduto.getDescricao());
                vendaOperacao.removerProdutoDaVenda(vendaProduto);
                removerItemCaixaAndamento(vendaProduto);
            });
        } else {
            log.info("Item não é combo: " + item.getProduto().getDescricao());
            vendaOperacao.removerProdutoDaVenda(item);
            removerItemCaixaAndamento(item);
        }

        focoPesquisar();
    }

public final void abrirVenda() {
        Optional<Venda> vendaOpcional = Optional.ofNullable(vendaOperacao);
        // Totals are computed by a chain of operations: increase and discount, then increase
        // without discount, then discount without increase. The innermost one has no successor.
        TotalizaOperacao totalizaOperacao = new OperacaoComAcrescimoDesconto(
                new OperacaoComAcrescimoSemDesconto(
                        new OperacaoComDescontoSemAcrescimo(null)
                )
        );

        // An existing sale is reused. Only a missing one is created and started with the current
        // till and the logged-in user.
        if (!vendaOpcional.isPresent()) {
            vendaOperacao = new Venda(totalizaOperacao);
            vendaOperacao.novaVenda(FormPrincipal.CAIXA, FormPrincipal.USUARIO_AUTENTICADO);
        }

        // The till is set again even on a reused sale, so the sale always points to the current
        // FormPrincipal.CAIXA.
        vendaOperacao.setCaixa(FormPrincipal.CAIXA);

        // The customer is only asked for at the start when the company setting requires it and no
        // customer is set yet. The setting also decides between name only and a full
        // identification.
        if (vendaOperacao.getCliente() == null && FormPrincipal.EMPRESA_CONFIGURACAO.getVendaIdentificarClienteInicioVenda()) {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getIdentificarClienteSoNomePdv()) {
                chamarIdentificadorDaVendaSoNome();
            } else {
                chamarIdentificadorDaVenda();
            }
        }

        // A change ("TROCO") message from the previous sale stays on screen. Any other text is
        // replaced by the thank-you message.
        if (!txtDescricao.getText().toUpperCase().contains("TROCO")) {
            txtDescricao.setText("OBRIGADO PELA SUA PREFERÊNCIA ∴");
        }
    }

public void chamarIdentificadorDaVendaSoNome() {
        if (vendaOperacao == null) abreVenda();
        janela = FormeIdentificarCliente.getInstancia();
        Optional<String> nomeCliente = FormIdentificarClientePdv.getInstancia(this);
        nomeCliente.ifPresent(this::identificarComNome);
    }

private void identificarComNome(String nomeCliente) {
        vendaOperacao.setNomeCliente(nomeCliente);
        // Blank names are stored on the sale but do not create a ClienteVenda or change the NFC-e
        // name or the label.
        if (StringUtils.isNotBlank(vendaOperacao.getNomeCliente())) {
            ClienteVenda clienteVenda = new ClienteVenda();
            vendaOperacao.setClienteVenda(clienteVenda);
            vendaOperacao.setNomeCliente(nomeCliente);
            FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = nomeCliente;
            txtNomeCliente.setText(nomeCliente);
        }
    }

public void abreVenda() {

        if (VendaValidarValorDoCaixa.validar()) {
            // The quantity is read before clearing, because limparTela resets the field to "1,00".
            // It is written back afterwards so a quantity typed before the sale opened still
            // applies to the first item.
            String quantidade = txtQuantidade.getText().trim();
            // limparTela sets vendaOperacao to null before removerCliente runs. So removerCliente
            // returns at its first check and never reaches fecharRotina from this path.
            limparTela();
            removerCliente();
            abrirVenda();
            txtQuantidade.setText(quantidade);
            focoPesquisar();
        } else {
            // The sale is not opened when the cash check fails. Callers such as addProdutoSidebar
            // catch this exception and show its message as a warning.
            throw new RuntimeException("Caixa com valor superior ao permitido, favor realizar sangria...");
        }

    }

@Override
    public void limparTela() {
        vendaOperacao = null;
        txtObservacao.setText("");
        // Likewise, the change message stays visible after clearing, and only other totals are
        // reset to zero.
        if (!txtValorTotal.getText().contains("TROCO")) {
            txtValorTotal.setText("0,00");
        }
        txtNomeCliente.setText("CONSUMIDOR FINAL");
        clSidebarVenda.show(jPanelTableProducts, "panelAguardandoVenda");

        txtQuantidade.setText("1,00");
        // These static fields hold customer data for the NFC-e. They are emptied so the next sale
        // does not inherit the previous customer.
        FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = "";
        FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = "";
        tbItensLancados.limparDados();
        showCardImg("cardImgLogo");
        removerVendedor();
        contarItens();
        focoPesquisar();
    }

}
