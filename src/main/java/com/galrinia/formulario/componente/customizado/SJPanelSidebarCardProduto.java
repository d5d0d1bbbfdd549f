/*
 * Shows one sale item as a fixed-height card in the gourmet point-of-sale sidebar and lets the
 * operator act on that item. The constructor builds the Swing tree, sizes the card from the
 * wrapped description height, and fills the labels from the VendaProduto through
 * atualizarDadosCard. The menu button switches the CardLayout to the actions card, whose buttons
 * remove the item, open the per-item discount or surcharge dialog, or switch back. Removal and
 * discount check the logged-in user's group flags in FormPrincipal; when those fall short they
 * open a permission dialog and log the release before acting. After a dialog closes the card
 * recalculates from the same registro object, so the labels follow any change made to it.
 */
package com.galrinia.formulario.componente.customizado;

import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.venda.acrescimos.FormAcrescimoPorItem;
import com.galrinia.formulario.venda.desconto.FormDescontoPorItem;
import com.galrinia.formulario.venda.pdv.gourmet.FormGourmet;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.FormatterUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Card visual de um {@link VendaProduto} no sidebar lateral do PDV Gourmet.
 *
 * <p>Tem dois estados (comutados via {@link CardLayout}):
 * <ul>
 *   <li><b>produto</b> — descrição + quantidade × preço + total (estado default).</li>
 *   <li><b>acoes</b> — botões Remover / Desconto / Acréscimos / Cancelar.</li>
 * </ul>
 *
 * Combos são destacados com cor de fundo dedicada ({@link #marcarCorCombo()}).
 */
public final class SJPanelSidebarCardProduto extends JPanel {

    private static final Logger log = LoggerFactory.getLogger(SJPanelSidebarCardProduto.class);

    // ---- Estado do componente -------------------------------------------------
    private TelaDeVendas tela;
    /**
     * The item shown by the card, replaced by updateView and atualizarDadosCard; removal and both
     * dialogs act on whatever object is held here at click time.
     */
    private VendaProduto registro;
    /**
     * Held only through setEditar; no method of this class invokes it.
     */
    private Command editar; // callback opcional.
    /**
     * Initial HTML text built in the constructor; it must be set before initComponents, because
     * the description label is created from it, and it also becomes the component name.
     */
    private String descricao;
    /**
     * Copied from registro in the constructor after initComponents; the labels read the quantity
     * straight from the VendaProduto instead.
     */
    private BigDecimal quantidade = BigDecimal.ONE;

    // ---- Construtor ----------------------------------------------------------
    public SJPanelSidebarCardProduto(VendaProduto registro, TelaDeVendas tela) {
        // The fields are assigned before initComponents because building the labels reads
        // descricao.
        this.registro = registro;
        this.tela = tela;
        this.descricao = montaDescricao(registro);

        initComponents();
        this.quantidade = registro.getQuantidade();

        // Base height is 70 px, and any preferred label height above 30 px is added to it. For
        // example, a wrapped description 48 px tall gives 70 + 18 = 88 px.
        int tamanhoPanel = 70;
        // The preferred height is measured on the label text set in initComponents, so this step
        // must run after initComponents.
        if (txtDescricao.getPreferredSize().height > 30) {
            int aumentar = txtDescricao.getPreferredSize().height - 30;
            tamanhoPanel += aumentar;
        }

        // Width follows the sales screen, with 50 px less than tamanhoTela(); a 400 px screen
        // gives a 350 px card. This overrides the 348x75 preferred size set in initComponents,
        // while the maximum and minimum sizes stay at 348x75.
        Dimension sizeFixo = new Dimension(tela.tamanhoTela() - 50, tamanhoPanel);
        setSize(sizeFixo);
        setPreferredSize(sizeFixo);
        setName(descricao);

        if (registro.isCombo()) {
            marcarCorCombo();
        }

        // Replaces the label texts from initComponents with real values and recalculates the item
        // total.
        atualizarDadosCard(registro);
    }

    /**
     * Recalcula o total de {@code obj}, guarda-o como registro do card e atualiza os labels.
     */
    private void atualizarDadosCard(VendaProduto obj) {
        // The total is recalculated first so that the value label below shows getTotalLiquido
        // after any change to quantity, discount or surcharge.
        obj.calculaTotal();
        this.registro = obj;

        txtDescricao.setText(montaDescricao(obj));
        txtDescricao.setToolTipText(montaDescricao(obj));

        // Built once and reused for the tooltip and the text. It is the quantity converted by
        // converteBigDecimal3String, a space, then the product's sales unit.
        final String quantidadeUnidadeStr = CampoUtil.converteBigDecimal3String(obj.getQuantidade())
                + " " + obj.getProduto().getUnidadeVenda();

        // The tooltip shows the whole "quantity unit x price" expression, while the text stops at
        // " x " because the unit price sits in the adjacent label.
        txtQuantidade.setToolTipText(quantidadeUnidadeStr + " x "
                + CampoUtil.converteBigDecimal2StringMoedaReal(obj.getPrecoUnidade()));
        txtQuantidade.setText(quantidadeUnidadeStr + " x ");
        txtValorUnidade.setText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getPrecoUnidade()));
        txtValorUnidade.setToolTipText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getPrecoUnidade()));
        txtValor.setToolTipText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getTotalLiquido()));
        txtValor.setText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getTotalLiquido()));
    }

    /**
     * Returns the object last given to the constructor, updateView or atualizarDadosCard, so
     * callers can match a card to its sale item.
     */
    public VendaProduto retornaItem() {
        return registro;
    }

    /**
     * Atualiza o card com um novo {@code obj}, persiste o registro internamente e
     * volta ao estado "produto" (resetando o card de ações, se visível).
     */
    public void updateView(VendaProduto obj) {
        // Unlike atualizarDadosCard, this does not call calculaTotal; it shows obj's total as it
        // already stands and then returns to the product card.
        this.registro = obj;

        txtDescricao.setText(montaDescricao(obj));
        txtDescricao.setToolTipText(montaDescricao(obj));

        final String quantidadeUnidadeStr = CampoUtil.converteBigDecimal3String(obj.getQuantidade())
                + " " + obj.getProduto().getUnidadeVenda();

        txtQuantidade.setToolTipText(quantidadeUnidadeStr + " x "
                + CampoUtil.converteBigDecimal2StringMoedaReal(obj.getPrecoUnidade()));
        txtQuantidade.setText(quantidadeUnidadeStr + " x ");
        txtValorUnidade.setText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getPrecoUnidade()));
        txtValorUnidade.setToolTipText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getPrecoUnidade()));
        txtValor.setToolTipText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getTotalLiquido()));
        txtValor.setText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getTotalLiquido()));
        exibirDadosDoItem();
    }

    /**
     * Only returns the card to the product view; label values are left as they are.
     */
    public void atualizar() {
        exibirDadosDoItem();
    }

    /**
     * Replaces the screen used for removeItem calls and as the parent window of the combo-discount
     * warning.
     */
    public void informarTela(TelaDeVendas tela) {
        this.tela = tela;
    }

    public void setEditar(Command editar) {
        this.editar = editar;
    }

    public Produto getProduto() {
        return registro.getProduto();
    }

    /**
     * Adds to the item's current quantity and recalculates: 2 plus 1.5 gives 3.5. A negative
     * argument lowers it, and a null argument makes BigDecimal.add throw.
     */
    public void adicionaQuantidade(BigDecimal quantidade) {
        registro.setQuantidade(registro.getQuantidade().add(quantidade));
        atualizarDadosCard(registro);
    }

    // -------------------------------------------------------------------------
    // UI
    // -------------------------------------------------------------------------
    private JPanel jPanel3;
    private JPanel centro;
    /**
     * Wrapped HTML label; its preferred height drives the card height in the constructor.
     */
    private javax.swing.JLabel txtDescricao;
    private JPanel jPanel5;
    private JPanel jPanel1;
    private javax.swing.JLabel txtQuantidade;
    private javax.swing.JLabel txtValorUnidade;
    /**
     * Line total, shown bold at the right edge of the product card.
     */
    private javax.swing.JLabel txtValor;
    private JPanel direita;
    /**
     * The vertical-menu icon button that switches the card to the actions view.
     */
    private com.galrinia.formulario.componente.botao.SJButtonFlat sJButton12;
    private JPanel jPanel4;
    /**
     * Remove button on the actions card.
     */
    private com.galrinia.formulario.componente.botao.SJButtonFlat sJButton11;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btDesconto;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btAcrescimos;
    /**
     * Cancel button on the actions card; it only switches back to the product view.
     */
    private com.galrinia.formulario.componente.botao.SJButtonFlat sJButton13;

    /**
     * Builds two panels and adds them to this component's CardLayout under the names "produto" and
     * "acoes". The first one added is shown first.
     */
    private void initComponents() {
        jPanel3 = new JPanel();
        centro = new JPanel();
        // The fixed-width div, half of FormGourmet.SIDEBAR_WIDTH, makes long descriptions wrap, so
        // the label grows taller instead of wider.
        txtDescricao = new javax.swing.JLabel("<html><div style=\"width:" + FormGourmet.SIDEBAR_WIDTH / 2 + "px;\">" + descricao + "<html/>");
        jPanel5 = new JPanel();
        jPanel1 = new JPanel();
        txtQuantidade = new javax.swing.JLabel();
        txtValorUnidade = new javax.swing.JLabel();
        txtValor = new javax.swing.JLabel();
        direita = new JPanel();
        sJButton12 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jPanel4 = new JPanel();
        sJButton11 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btDesconto = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btAcrescimos = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        sJButton13 = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        setBackground(new Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 2, 0, new Color(204, 204, 204)));
        setMaximumSize(new Dimension(348, 75));
        setMinimumSize(new Dimension(348, 75));
        setPreferredSize(new Dimension(348, 75));
        // The 5 px gaps leave a margin where this panel's own background shows around the opaque
        // white inner card.
        setLayout(new CardLayout(5, 5));

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 2));
        jPanel3.setMaximumSize(new Dimension(83647, Integer.MAX_VALUE));
        jPanel3.setLayout(new BorderLayout());

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        txtDescricao.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        txtDescricao.setForeground(new Color(0, 102, 204));
        txtDescricao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        centro.add(txtDescricao, BorderLayout.CENTER);

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 3, 0));
        jPanel5.setPreferredSize(new Dimension(264, 25));
        jPanel5.setLayout(new BorderLayout());

        jPanel1.setOpaque(false);
        // Two equal cells: the quantity is right-aligned and the unit price left-aligned, so the
        // two texts meet in the middle.
        jPanel1.setLayout(new GridLayout(1, 2));

        txtQuantidade.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtQuantidade.setForeground(new Color(255, 0, 51));
        txtQuantidade.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Overwritten by atualizarDadosCard before the card is shown.
        txtQuantidade.setText("10UN X ");
        jPanel1.add(txtQuantidade);

        txtValorUnidade.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtValorUnidade.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtValorUnidade.setText("R$ 2,69");
        jPanel1.add(txtValorUnidade);

        jPanel5.add(jPanel1, BorderLayout.CENTER);

        txtValor.setFont(new Font("Segoe UI Semibold", 1, 16)); // NOI18N
        txtValor.setForeground(new Color(22, 92, 163));
        txtValor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtValor.setText("R$ 10,00");
        txtValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // In BorderLayout.EAST only the preferred width counts, so this reserves a 100 px column
        // for the total and the height stretches with the row.
        txtValor.setPreferredSize(new Dimension(100, 100));
        jPanel5.add(txtValor, BorderLayout.EAST);

        centro.add(jPanel5, BorderLayout.SOUTH);
        jPanel3.add(centro, BorderLayout.CENTER);

        direita.setBackground(new Color(255, 255, 255));
        // Gives the menu button a 40 px wide column on the right of the product card.
        direita.setPreferredSize(new Dimension(40, 40));
        direita.setLayout(new BorderLayout());

        sJButton12.setForeground(new Color(255, 255, 255));
        sJButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/icons8_menu_vertical_50px_3.png")));
        sJButton12.setFocusable(false);
        sJButton12.setFont(new Font("Segoe UI Semibold", 0, 12));
        sJButton12.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sJButton12.setOpaque(true);
        sJButton12.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sJButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sJButton12ActionPerformed(evt);
            }
        });
        direita.add(sJButton12, BorderLayout.CENTER);

        jPanel3.add(direita, BorderLayout.EAST);

        // The name "produto" must match the string passed to CardLayout.show in exibirDadosDoItem.
        add(jPanel3, "produto");

        jPanel4.setBackground(new Color(255, 255, 255));
        // Zero columns with one row lets the column count follow the number of buttons, so the
        // four buttons share the width equally.
        jPanel4.setLayout(new GridLayout(1, 0, 5, 5));

        sJButton11.setBackground(new Color(225, 96, 96));
        sJButton11.setForeground(new Color(255, 255, 255));
        sJButton11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_trash_20px.png")));
        sJButton11.setText("Remover");
        sJButton11.setFont(new Font("Segoe UI Semibold", 0, 12));
        sJButton11.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sJButton11.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sJButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sJButton11ActionPerformed(evt);
            }
        });
        jPanel4.add(sJButton11);

        btDesconto.setBackground(new Color(27, 156, 252));
        btDesconto.setForeground(new Color(255, 255, 255));
        btDesconto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_discount_24px.png")));
        btDesconto.setText("Desconto");
        btDesconto.setFont(new Font("Segoe UI Semibold", 0, 12));
        btDesconto.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btDesconto.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btDesconto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDescontoActionPerformed(evt);
            }
        });
        jPanel4.add(btDesconto);

        btAcrescimos.setBackground(new Color(51, 51, 51));
        btAcrescimos.setForeground(new Color(255, 255, 255));
        btAcrescimos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_discount_24px.png")));
        btAcrescimos.setText("Acréscimos");
        btAcrescimos.setFont(new Font("Segoe UI Semibold", 0, 12));
        btAcrescimos.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btAcrescimos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btAcrescimos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAcrescimosActionPerformed(evt);
            }
        });
        jPanel4.add(btAcrescimos);

        sJButton13.setBackground(new Color(229, 175, 85));
        sJButton13.setForeground(new Color(255, 255, 255));
        sJButton13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png")));
        sJButton13.setText("Cancelar");
        sJButton13.setFont(new Font("Segoe UI Semibold", 0, 12));
        sJButton13.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sJButton13.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sJButton13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sJButton13ActionPerformed(evt);
            }
        });
        jPanel4.add(sJButton13);

        // The name "acoes" must match the string used in sJButton12ActionPerformed.
        add(jPanel4, "acoes");
    }

    // -------------------------------------------------------------------------
    // Listeners
    // -------------------------------------------------------------------------
    private void sJButton13ActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDadosDoItem();
    }

    private void sJButton11ActionPerformed(java.awt.event.ActionEvent evt) {
        removerLancamento();
    }

    private void sJButton12ActionPerformed(java.awt.event.ActionEvent evt) {
        // The cast holds because initComponents installs a CardLayout; replacing the layout
        // manager would make this throw ClassCastException.
        CardLayout cl = (CardLayout) (this.getLayout());
        cl.show(this, "acoes");
    }

    private void btDescontoActionPerformed(java.awt.event.ActionEvent evt) {
        aplicarDescontoNoItem();
    }

    private void btAcrescimosActionPerformed(java.awt.event.ActionEvent evt) {
        chamarAcrescimosItem();
    }

    // -------------------------------------------------------------------------
    // Regras de negócio
    // -------------------------------------------------------------------------

    private void removerLancamento() {
        // Combos get a warning that every item in the combo goes; other items are named by their
        // description.
        final String mensagem = registro.isCombo()
                ? "Remover Combo ? Todos itens do combo será removido.."
                : "Remover item [ " + registro.getDescricao() + " ]  da venda ?";

        if (MensagemUtil.confirmacao(mensagem)) {

            // Removal runs the SwingWorker synchronously through run(), so tela.removerItem and
            // the permission dialog stay on the Event Dispatch Thread.
            SwingWorker worker = new SwingWorker<Void, Void>() {

                @Override
                protected Void doInBackground() {
                    try {
                        // Removes at once if the user's group may remove items, the company
                        // configuration allows removing items from a quote, or the group has full
                        // access. Only when all three are false does it ask for permission.
                        if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getRemoverItem()
                                && !FormPrincipal.EMPRESA_CONFIGURACAO.getRemover_item_de_orcamento()
                                && !FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                            ChamarDialog.permissao();
                            // The permission user is read only after ChamarDialog.permissao
                            // returns. If that group has neither the remove flag nor full access,
                            // nothing is removed and the card stays on the actions view.
                            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getRemoverItem()
                                    || FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                                // The release is logged with the authorizing user before the
                                // removal is carried out.
                                LogLiberacaoService.registrar(TipoLiberacao.DELETAR_PRODUTO, FormPrincipal.USUARIO_PERMISSAO);
                                tela.removerItem(registro);
                            }
                        } else {
                            tela.removerItem(registro);
                        }
                    } catch (Exception e) {
                        log.error("Erro ao remover item da venda", e);
                        MensagemUtil.mensagemGrande(e.getMessage());
                    }
                    return null;
                }
            };
            worker.run();
        } else {
            // Declining the confirmation only returns to the product view.
            exibirDadosDoItem();
        }
    }

    private void aplicarDescontoNoItem() {
        if (registro.isCombo()) {
            // The warning casts tela to Window, so the sales screen given to the card must be a
            // Window for this branch to work.
            NotifyManager.aviso((java.awt.Window) tela, "Desconto não permitido para combo");
        } else {
            // Discount needs full access, either for the logged-in user or for the user who
            // authorizes through the permission dialog; the remove-item flag does not count here.
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                chamarDescontoItem();
            } else {
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                    // Only an authorized release is logged; a refusal leaves the card on the
                    // actions view without opening the dialog.
                    LogLiberacaoService.registrar(TipoLiberacao.DESCONTO_PRODUTO, FormPrincipal.USUARIO_PERMISSAO);
                    chamarDescontoItem();
                }
            }
        }
    }

    private void chamarDescontoItem() {
        // Returns to the product view before opening the dialog, so the card is back to normal
        // while the dialog is up.
        exibirDadosDoItem();
        // FormDescontoPorItem is a shared instance, so its screen and target item are reset on
        // every call before it is shown.
        JDialog janela = FormDescontoPorItem.getInstancia();
        FormDescontoPorItem.getInstancia().informarTela(FormGourmet.getInstancia());
        FormDescontoPorItem.getInstancia().vendaProduto = registro;
        ChamarDialog.chamar(janela);
        // Runs once ChamarDialog.chamar returns; it recalculates and redraws from registro, which
        // shows any change the dialog made to that same object.
        atualizarDadosCard(registro);
    }

    private void chamarAcrescimosItem() {
        exibirDadosDoItem();
        // Same sequence as the discount path, using the shared surcharge dialog instance with no
        // permission check and no combo restriction.
        JDialog janela = FormAcrescimoPorItem.getInstancia();
        FormAcrescimoPorItem.getInstancia().informarTela(FormGourmet.getInstancia());
        FormAcrescimoPorItem.getInstancia().vendaProduto = registro;
        ChamarDialog.chamar(janela);
        atualizarDadosCard(registro);
    }

    private void exibirDadosDoItem() {
        CardLayout cl = (CardLayout) (this.getLayout());
        cl.show(this, "produto");
    }

    /**
     * Monta o HTML do label do card (com segmentos opcionais "desconto" e "acréscimos").
     */
    private String montaDescricao(VendaProduto registro) {
        // Collects both optional segments despite its name: the discount first, then the
        // surcharges, each added only when its value is positive.
        String textoDesconto = "";

        if (CalculosUtils.isPositivo(registro.descontoGeral())) {
            textoDesconto = " | <i>desconto " + FormatterUtil.currency(registro.descontoGeral(), FormatterUtil.DFD) + "</i>";
        }

        if (CalculosUtils.isPositivo(registro.acrescimoGeral())) {
            // Logs the coupon sequence of each item that carries a surcharge, every time the
            // description is rebuilt.
            log.info("Item com acréscimo {} ", registro.getSequenciaCupom());
            textoDesconto = textoDesconto + " | <i>acréscimos " + FormatterUtil.currency(registro.acrescimoGeral(), FormatterUtil.DFD) + "</i>";
        }

        // Two lines of HTML. For example, sequence 3 and code 101 with a discount give "Seq: 3,
        // Código : 101 | <i>desconto ...</i>", then the item description on the next line.
        return "<html>Seq: " + registro.getSequenciaCupom()
                + ", Código : " + registro.getProduto().getCodigo()
                + textoDesconto
                + "<br/>"
                + registro.getDescricao()
                + "</html>";
    }

    private void marcarCorCombo() {
        // Cor destacada para itens de combo.
        this.setBackground(new Color(43, 131, 201));
    }

    // -------------------------------------------------------------------------
    // Contratos públicos
    // -------------------------------------------------------------------------

    /**
     * Callback que pode ser associado ao card via {@link #setEditar(Command)}.
     */
    public interface Command {
        /**
         * Takes no arguments and returns nothing, so whatever it acts on has to be captured by the
         * implementation.
         */
        void exec();
    }
}
