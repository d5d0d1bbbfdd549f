/*
 * Shows one cash-register session (caixa) in an undecorated dialog and lets the user act on it:
 * totals, a payment breakdown, suprimento, sangria and receipt lists, printing, blind closing
 * entries, and closing or reopening the session. A caller hands over the session through
 * setarCaixa, which runs processarCaixa. That method groups payments with receipts into
 * tbRegistros and then calls totalizar to fill the summary labels. The other tabs load their rows
 * only when selected (setarDados). Company configuration and the user's group choose which
 * CardLayout card the constructor shows, and most actions first check a group right or ask for an
 * authorizing user through ChamarDialog.permissao. Closing runs in a SwingWorker that totals the
 * session, closes it through CaixaController, saves the blind records, sends the closing out
 * through SmartNFeEnviaFechamentoDeCaixa and clears FormPrincipal.CAIXA; the dialog itself is a
 * static single instance that the close paths reset.
 */
package com.galrinia.formulario.financeiro;

import com.galrinia.controller.CaixaController;
import com.galrinia.dto.caixa.CaixaPagamentoValor;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panel.paneltab.D2TabbedPaneUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaFechamentoDeCaixa;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.CaixaFechamentoCego;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.repositorio.CaixaContaReceberRepository;
import com.galrinia.repositorio.CaixaFechamentoCegoRepository;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.repositorio.CaixaSangriaRepository;
import com.galrinia.repositorio.CaixaSuprimentoRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.servico.caixa.CaixaFechamentoFormalBobina;
import com.galrinia.servico.caixa.CaixaImprimirComprovante;
import com.galrinia.servico.caixa.CaixaTotalizarNativo;
import com.galrinia.servico.financeiro.contareceber.ContaReceberComprovanteBobina;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DataUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import componentes.UJComboBox;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormCaixa extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormCaixa.class);
    /**
     * Sales screen passed in through informarTela. fechar() calls fecharJanelaDireto on it when it
     * is not null, and chamarTelaReceberConta casts it to Window to own the receipts search
     * dialog.
     */
    private TelaDeVendas tela;
    /**
     * Guards the Escape binding: the dialog closes on Escape only while this is false. Within this
     * class it is assigned false at declaration and again right after the closing worker starts.
     */
    private boolean msgAtiva = false;
    /**
     * Current closing SwingWorker. validarWorker cancels it if it is still running before
     * fecharCaixa replaces it with a new one.
     */
    private SwingWorker worker;
    /**
     * Progress dialog fetched lazily by validarRotina and closed by fecharRotina. Both the closing
     * worker's done() and totalizar rely on it.
     */
    private FormRotina rotina;
    public int selecacao = 0;
    /**
     * Set by setarCaixa. When it is true, a successful close also refreshes FormRegistrosDeCaixa,
     * but only if that window is visible.
     */
    private boolean geranciador = false;
    /**
     * Session currently shown, assigned in processarCaixa and nulled by fecharJanela. Suprimento,
     * sangria, listing, totals and printing all dereference it, so setarCaixa must run before any
     * of them.
     */
    private Caixa caixa;
    /**
     * Result of the last CaixaTotalizarNativo.contabilizar call. totalizar and fechar both
     * recompute it from caixa.getId() instead of reusing a previous value.
     */
    private CaixaTotalizadoSQLNativo caixaTotalizador;
    /**
     * Child dialog most recently opened from here (suprimento, sangria, open-caixa or receipts
     * search). Escape and fecharJanela reset it to null.
     */
    private JDialog janela;
    public boolean caixaPdv = false;
    /**
     * Backing field of the single-instance accessor getInstancia. Escape and fecharJanela set it
     * to null so the next call builds a fresh dialog; windowClosing instead puts a brand-new
     * instance here.
     */
    private static FormCaixa formCaixaFormal;
    private final CaixaRepository caixaRepository;
    private final CaixaSangriaRepository caixaSangriaRepository;
    private final CaixaSuprimentoRepository caixaSuprimentoRepository;
    private final CaixaFechamentoCegoRepository caixaFechamentoCegoRepository;
    private final CaixaContaReceberRepository caixaContaReceberRepository;
    /**
     * Source of the payment types offered in the blind-closing combo box, read by
     * listarPagamentosFechamentoCego.
     */
    private TipoPagamentoRepository repositoryTipoPagamento = new TipoPagamentoRepository();
    private CaixaController caixaController;
    private AnnotationResolver resolver = new AnnotationResolver(CaixaPagamentoValor.class);
    /**
     * Backs tbRegistros with two columns resolved from CaixaPagamentoValor ("nome" and "valor").
     * processarCaixa fills it with one row per identificador after payments and receipts are
     * merged.
     */
    private final ObjectTableModel<CaixaPagamentoValor> tableModel = new ObjectTableModel<CaixaPagamentoValor>(resolver, "nome:Tipo de pagamento,valor:Valor");

    private AnnotationResolver resolverFechamentoCego = new AnnotationResolver(CaixaFechamentoCego.class);

    /**
     * Backs the blind-entry table. The column path tipoPagamento.nome reads the name through the
     * nested TipoPagamento, so each entry needs a tipoPagamento set, as registrarLancamentoCego
     * does.
     */
    private final ObjectTableModel<CaixaFechamentoCego> tableModelFechamentoCego = new ObjectTableModel<CaixaFechamentoCego>(resolverFechamentoCego, "tipoPagamento.nome:Tipo de pagamento,valorInformado:Valor");

    public AnnotationResolver resolverSangrias = new AnnotationResolver(CaixaSangria.class);
    /**
     * Four columns in this order: id, descricao, valor, dataCriacao. The widths set on tbSangria
     * in the constructor are applied by index in that same order.
     */
    public final ObjectTableModel<CaixaSangria> tableModelSangrias = new ObjectTableModel<CaixaSangria>(resolverSangrias, "id:Código,descricao:Descrição,valor:Valor,dataCriacao:Data");

    private AnnotationResolver resolverSuprimentos = new AnnotationResolver(CaixaSuprimento.class);
    /**
     * Same four-column layout as the sangria model. It is filled by listarSuprimentos when the
     * Suprimentos tab is selected.
     */
    public final ObjectTableModel<CaixaSuprimento> tableModelSuprimentos = new ObjectTableModel<CaixaSuprimento>(resolverSuprimentos, "id:Código,descricao:Descrição,valor:Valor,dataCriacao:Data");

    private AnnotationResolver resolverCaixaContaReceber = new AnnotationResolver(CaixaContaReceber.class);
    /**
     * Three columns: id, payment type name and valor. It is filled by listarRecebimentos when the
     * Recebimentos tab is selected.
     */
    public final ObjectTableModel<CaixaContaReceber> tableModelCaixaContaReceber = new ObjectTableModel<CaixaContaReceber>(resolverCaixaContaReceber, "id:Código,tipoPagamento.nome:Tipo de Pagamento,valor:Valor");

    public FormCaixa() {
        // Must run first, because every table, label and button configured below is created inside
        // initComponents.
        initComponents();
        log.info("Iniciando a tela de caixa");
        // A colour with alpha 0 gives the undecorated dialog (setUndecorated in initComponents) a
        // fully transparent background, so only the painted panels show.
        setBackground(new Color(0, 0, 0, 0));
        caixaController = new CaixaController();
        caixaRepository = new CaixaRepository();
        caixaSangriaRepository = new CaixaSangriaRepository();
        caixaSuprimentoRepository = new CaixaSuprimentoRepository();
        caixaFechamentoCegoRepository = new CaixaFechamentoCegoRepository();
        caixaContaReceberRepository = new CaixaContaReceberRepository();
        txtValorRegistrar.somenteNumerosDecimais();
        // TABELA PADRÂO
        StripedCellRenderer renderer = new StripedCellRenderer(18);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(35);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // The model must be installed before the width calls. The placeholder model from
        // initComponents has no columns, so getColumn(0) would fail against it; the two preferred
        // widths add up to 315 + 180 = 495 pixels.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(315);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(180);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // setRowHeight and setAutoResizeMode are each called twice on this table; the later calls
        // win, so rows end up 40 pixels high.
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Each header cell is a fresh TableHeader built from the column title text, and the
        // renderer replaces the default one so titles use that component.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                // getColumn looks the title up in tbRegistros' column model. This table's titles
                // are "Tipo de pagamento" and "Valor", so the lookup returns -1 and no header here
                // is centred.
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }

                return h;
            }
        });
        // The selection is moved only when rows already exist, because changeSelection(0, 0, ...)
        // on an empty table would point at a row that does not exist. Data usually arrives later
        // through setData.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        // TABELA REGISTROS
        tbRegistrosLancados.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosLancados.setRowHeight(35);
        tbRegistrosLancados.setDefaultRenderer(Object.class, renderer);
        // The blind-entry table gets its ObjectTableModel before the widths 415 and 210 are
        // applied to its two columns.
        tbRegistrosLancados.setModel(tableModelFechamentoCego);
        tbRegistrosLancados.getColumnModel().getColumn(0).setPreferredWidth(415);
        tbRegistrosLancados.getColumnModel().getColumn(1).setPreferredWidth(210);
        tbRegistrosLancados.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosLancados.setRowHeight(40);
        tbRegistrosLancados.getTableHeader().setReorderingAllowed(false);
        tbRegistrosLancados.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }

                return h;
            }
        });
        if (tbRegistrosLancados.getRowCount() > 0) {
            tbRegistrosLancados.changeSelection(0, 0, false, false);
        }

        scrollTableRegistrosLancados.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTableRegistrosLancados.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        tbSuprimentos.setRowHeight(35);
        tbSuprimentos.setDefaultRenderer(Object.class, renderer);
        tbSuprimentos.setModel(tableModelSuprimentos);
        // The widths 60, 320, 150 and 200 follow the model's column order id, descricao, valor and
        // dataCriacao. With AUTO_RESIZE_OFF set just after, Swing keeps these widths and scrolls
        // horizontally instead of squeezing the columns.
        tbSuprimentos.getColumnModel().getColumn(0).setPreferredWidth(60);
        tbSuprimentos.getColumnModel().getColumn(1).setPreferredWidth(320);
        tbSuprimentos.getColumnModel().getColumn(2).setPreferredWidth(150);
        tbSuprimentos.getColumnModel().getColumn(3).setPreferredWidth(200);
        tbSuprimentos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbSuprimentos.setRowHeight(40);
        tbSuprimentos.getTableHeader().setReorderingAllowed(false);
        tbSuprimentos.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }

                return h;
            }
        });
        if (tbSuprimentos.getRowCount() > 0) {
            tbSuprimentos.changeSelection(0, 0, false, false);
        }

        scrollPaneSuprimento.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollPaneSuprimento.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        tbSangria.setRowHeight(35);
        tbSangria.setDefaultRenderer(Object.class, renderer);
        tbSangria.setModel(tableModelSangrias);
        // Sangria columns use the same four widths as suprimentos, since both models share the id,
        // descricao, valor and dataCriacao layout.
        tbSangria.getColumnModel().getColumn(0).setPreferredWidth(60);
        tbSangria.getColumnModel().getColumn(1).setPreferredWidth(320);
        tbSangria.getColumnModel().getColumn(2).setPreferredWidth(150);
        tbSangria.getColumnModel().getColumn(3).setPreferredWidth(200);
        tbSangria.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbSangria.setRowHeight(40);
        tbSangria.getTableHeader().setReorderingAllowed(false);
        tbSangria.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }

                return h;
            }
        });
        if (tbSangria.getRowCount() > 0) {
            tbSangria.changeSelection(0, 0, false, false);
        }

        scrollPaneSangria.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollPaneSangria.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        tbRecebimento.setRowHeight(35);
        tbRecebimento.setDefaultRenderer(Object.class, renderer);
        tbRecebimento.setModel(tableModelCaixaContaReceber);
        // Recebimento has three columns: id (100), payment type name (400) and valor (200).
        tbRecebimento.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRecebimento.getColumnModel().getColumn(1).setPreferredWidth(400);
        tbRecebimento.getColumnModel().getColumn(2).setPreferredWidth(200);
        tbRecebimento.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRecebimento.setRowHeight(40);
        tbRecebimento.getTableHeader().setReorderingAllowed(false);
        tbRecebimento.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }

                return h;
            }
        });
        if (tbRecebimento.getRowCount() > 0) {
            tbRecebimento.changeSelection(0, 0, false, false);
        }

        scrollPaneRecebimento.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollPaneRecebimento.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        // FECHAR COM ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!msgAtiva) {
                    janela = null;
                    formCaixaFormal = null;
                    dispose();
                }
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // ABRIR SUPRIMENTO
        KeyStroke escapeKeyStrokeF2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
        Action escapeActionF2 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                realizarSuprimento();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF2, "VK_F2");
        getRootPane().getActionMap().put("VK_F2", escapeActionF2);

        // ABRIR SANGRIA
        KeyStroke escapeKeyStrokeF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
        Action escapeActionF3 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                realizarSangria();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF3, "VK_F3");
        getRootPane().getActionMap().put("VK_F3", escapeActionF3);

        // IMPRIMIR CUPOM DO CAIXA
        KeyStroke escapeKeyStrokeF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
        Action escapeActionF4 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                btCupomFechamento.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF4, "VK_F4");
        getRootPane().getActionMap().put("VK_F4", escapeActionF4);

        // IMPRIMIR CAIXA
        KeyStroke escapeKeyStrokeF5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action escapeActionF5 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                btImprimir.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF5, "VK_F5");
        getRootPane().getActionMap().put("VK_F5", escapeActionF5);

        // FECHAR CAIXA
        KeyStroke escapeKeyStrokeF10 = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, false);
        Action escapeActionF10 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                validarFechamentoDeCaixa();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStrokeF10, "VK_F10");
        getRootPane().getActionMap().put("VK_F10", escapeActionF10);

        // On a window-close request the static slot is given a brand-new FormCaixa before this one
        // is disposed. The next getInstancia call therefore returns an unset dialog rather than
        // null.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent e) {
                formCaixaFormal = new FormCaixa();
                dispose();
            }
        });

        limparCampos();
        // Card selection, for example: with caixaNaoImprimeFechamento or caixaNaoExibirDados on, a
        // full-access user sees cardFechamento and anyone else sees cardFechaCaixaSemImprimir.
        // With only fechar_caixa_sem_impressao on, users without full access get the blind-entry
        // card. Every other combination shows cardFechamento.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoImprimeFechamento() || FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoExibirDados()) {
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                showCard("cardFechamento");
            } else {
                showCard("cardFechaCaixaSemImprimir");
            }
        } else if (FormPrincipal.EMPRESA_CONFIGURACAO.isFechar_caixa_sem_impressao()) {
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                showCard("cardFechamento");
            } else {
                // Both loads use FormPrincipal.CAIXA rather than the caixa field, because
                // setarCaixa has not run yet while the constructor executes. The combo is filled
                // before the entries are listed and focus is placed.
                listarPagamentosFechamentoCego();
                listarRegistrosPagamentosCegos();
                showCard("cardFechamentoSimples");
                txtTipoPagamento.grabFocus();
            }
        } else {
            showCard("cardFechamento");
        }

        if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoExibirDados()) {
            // Replaces the default title of the no-print card, so a blocked user sees only this
            // message.
            txtTituloFechamentoCaixaSemDadosImpressao.setText("Bloqueado visualização dos dados!");
        }
    }

    /**
     * Replaces every row with the persisted entries of the global session, fires a full refresh,
     * then recomputes the total label so the total matches the new rows.
     */
    private void listarRegistrosPagamentosCegos() {
        tableModelFechamentoCego.setData(caixaFechamentoCegoRepository.findAllByCaixa(FormPrincipal.CAIXA));
        tableModelFechamentoCego.fireTableDataChanged();
        calcularRegistrosCegos();
    }

    private void calcularRegistrosCegos() {
        // Sums valorInformado starting from BigDecimal.ZERO, so an empty table totals zero. For
        // example, entries of 150.00 and 49.90 give 199.90, which CampoUtil then formats as
        // currency.
        BigDecimal totalRegCegos = tableModelFechamentoCego.getData().stream().map(registro -> registro.getValorInformado()).reduce(BigDecimal.ZERO, BigDecimal::add);
        txtTotalRegistrosCego.setText("Total dos registros " + CampoUtil.converteBigDecimal2StringMoedaReal(totalRegCegos));
    }

    private void listarPagamentosFechamentoCego() {
        // Payment types come ordered by display order and then by name, and each one is added as
        // an object, so getSelectedItem later returns a TipoPagamento. A failure is only logged,
        // leaving whatever items were already added.
        try {
            List<TipoPagamento> registros = repositoryTipoPagamento.findAllOrderByOrdemExibirAndNome();
            txtTipoPagamento.removeAll();
            registros.stream().forEach(registro -> {
                txtTipoPagamento.addItem(registro);
            });
        } catch (Exception e) {
            log.error("Erro ao listar os pagamentos para fechamento cego", e);
        }
    }

    /**
     * Creates the dialog on first use and keeps returning that instance until Escape or
     * fecharJanela sets the field to null, or windowClosing replaces it.
     */
    public static FormCaixa getInstancia() {
        if (formCaixaFormal == null) {
            formCaixaFormal = new FormCaixa();
        }
        return formCaixaFormal;

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        menuTabelaSuprimento = new javax.swing.JPopupMenu();
        menuItemImprimirSuprimento = new javax.swing.JMenuItem();
        menuTabelaSangria = new javax.swing.JPopupMenu();
        menuItemImprimirSangria = new javax.swing.JMenuItem();
        menuTabelaRegistrosCego = new javax.swing.JPopupMenu();
        menuItemRemoverRegistroCego = new javax.swing.JMenuItem();
        menuTabelaRecebimento = new javax.swing.JPopupMenu();
        menuItemImprimirRecebimento = new javax.swing.JMenuItem();
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel5 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelCaixaAdm = new javax.swing.JPanel();
        painelCaixas = new javax.swing.JTabbedPane();
        jpCaixa = new javax.swing.JPanel();
        panelCodigo10 = new EPanelShadow();
        jLabel21 = new javax.swing.JLabel();
        txtDataDeAbertura = new javax.swing.JLabel();
        panelCodigo11 = new EPanelShadow();
        jLabel22 = new javax.swing.JLabel();
        txtSaldo = new javax.swing.JLabel();
        panelCodigo12 = new EPanelShadow();
        jLabel23 = new javax.swing.JLabel();
        txtValorDasVendas = new javax.swing.JLabel();
        panelCodigo13 = new EPanelShadow();
        jLabel24 = new javax.swing.JLabel();
        txtSuprimentos = new javax.swing.JLabel();
        panelCodigo14 = new EPanelShadow();
        jLabel25 = new javax.swing.JLabel();
        txtSangrias = new javax.swing.JLabel();
        panelCodigo15 = new EPanelShadow();
        txtEstado = new javax.swing.JLabel();
        panelCodigo16 = new EPanelShadow();
        jLabel26 = new javax.swing.JLabel();
        panelTabela1 = new EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelRodapeCaixa = new javax.swing.JPanel();
        btSincronizar = new BotaoLink();
        jpSuprimento = new javax.swing.JPanel();
        scrollPaneSuprimento = new javax.swing.JScrollPane();
        tbSuprimentos = new javax.swing.JTable();
        jpSangria = new javax.swing.JPanel();
        scrollPaneSangria = new javax.swing.JScrollPane();
        tbSangria = new javax.swing.JTable();
        jpRecebimentos = new javax.swing.JPanel();
        scrollPaneRecebimento = new javax.swing.JScrollPane();
        tbRecebimento = new javax.swing.JTable();
        panelCardCaixa = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        panelNome = new EPanelShadow();
        txtValorRegistrar = new ETextField();
        panelCodigo7 = new EPanelShadow();
        txtTipoPagamento = new UJComboBox();
        jLabel7 = new javax.swing.JLabel();
        btRegistrarFechamentoCego = new SJButtonFlat();
        panelTabela2 = new EPanelShadow();
        scrollTableRegistrosLancados = new javax.swing.JScrollPane();
        tbRegistrosLancados = new javax.swing.JTable();
        txtTotalRegistrosCego = new javax.swing.JLabel();
        panelCardCaixaSemImprmir = new javax.swing.JPanel();
        txtTituloFechamentoCaixaSemDadosImpressao = new javax.swing.JLabel();
        rodape = new PanelRound();
        btSuprimento = new BotaoLink();
        btSangria = new BotaoLink();
        btCupomFechamento = new BotaoLink();
        btImprimir = new BotaoLink();
        btFechamento = new BotaoLink();
        btReceberConta = new BotaoLink();

        menuItemImprimirSuprimento.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        menuItemImprimirSuprimento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png"))); // NOI18N
        menuItemImprimirSuprimento.setText("Imprimir comprovante");
        menuItemImprimirSuprimento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImprimirSuprimentoActionPerformed(evt);
            }
        });
        menuTabelaSuprimento.add(menuItemImprimirSuprimento);

        menuItemImprimirSangria.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        menuItemImprimirSangria.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png"))); // NOI18N
        menuItemImprimirSangria.setText("Imprimir comprovante");
        menuItemImprimirSangria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImprimirSangriaActionPerformed(evt);
            }
        });
        menuTabelaSangria.add(menuItemImprimirSangria);

        menuItemRemoverRegistroCego.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        menuItemRemoverRegistroCego.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/delete.png"))); // NOI18N
        menuItemRemoverRegistroCego.setText("Remover lançamento");
        menuItemRemoverRegistroCego.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverRegistroCegoActionPerformed(evt);
            }
        });
        menuTabelaRegistrosCego.add(menuItemRemoverRegistroCego);

        menuItemImprimirRecebimento.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        menuItemImprimirRecebimento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png"))); // NOI18N
        menuItemImprimirRecebimento.setText("Imprimir comprovante");
        menuItemImprimirRecebimento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImprimirRecebimentoActionPerformed(evt);
            }
        });
        menuTabelaRecebimento.add(menuItemImprimirRecebimento);

        // DISPOSE_ON_CLOSE releases the window on a close request; the windowClosing listener
        // added in the constructor also swaps the static instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MOVIMENTAÇÃO DOS CAIXAS");
        setMinimumSize(new java.awt.Dimension(750, 625));
        setUndecorated(true);

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(60, 60));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("CAIXA");
        titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        jButton1.setBorder(null);
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusable(false);
        jButton1.setPreferredSize(new java.awt.Dimension(50, 50));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        titulo.add(jButton1, java.awt.BorderLayout.EAST);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // centro holds three cards named cardFechamento, cardFechamentoSimples and
        // cardFechaCaixaSemImprimir; showCard must be given exactly these names.
        centro.setLayout(new java.awt.CardLayout());

        panelCaixaAdm.setOpaque(false);

        painelCaixas.setUI(new D2TabbedPaneUI()
        );
        painelCaixas.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // The listener is registered before any tab is added. Every tab change calls setarDados,
        // and index 0 (the Caixa tab) matches no case there, so selecting it loads nothing.
        painelCaixas.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                painelCaixasStateChanged(evt);
            }
        });

        jpCaixa.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places every summary panel at fixed pixel coordinates, so moving one
        // panel means editing its AbsoluteConstraints by hand.
        jpCaixa.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo10.setBackground(new java.awt.Color(44, 58, 71));
        panelCodigo10.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new java.awt.Color(44, 58, 71));
        panelCodigo10.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo10.setLayout(new java.awt.BorderLayout());

        jLabel21.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel21.setForeground(new java.awt.Color(234, 181, 67));
        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel21.setText("Data de abertura");
        panelCodigo10.add(jLabel21, java.awt.BorderLayout.NORTH);

        txtDataDeAbertura.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtDataDeAbertura.setForeground(new java.awt.Color(234, 181, 67));
        txtDataDeAbertura.setText("08/03/2021");
        txtDataDeAbertura.setPreferredSize(new java.awt.Dimension(25, 25));
        panelCodigo10.add(txtDataDeAbertura, java.awt.BorderLayout.CENTER);

        jpCaixa.add(panelCodigo10, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 170, 75));

        panelCodigo11.setBackground(new java.awt.Color(88, 177, 159));
        panelCodigo11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new java.awt.Color(88, 177, 159));
        panelCodigo11.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo11.setLayout(new java.awt.BorderLayout());

        jLabel22.setBackground(new java.awt.Color(255, 255, 255));
        jLabel22.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel22.setForeground(new java.awt.Color(255, 255, 255));
        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel22.setText("Dinheiro em caixa");
        panelCodigo11.add(jLabel22, java.awt.BorderLayout.NORTH);

        txtSaldo.setBackground(new java.awt.Color(255, 255, 255));
        txtSaldo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtSaldo.setForeground(new java.awt.Color(255, 255, 255));
        txtSaldo.setText("0,00");
        panelCodigo11.add(txtSaldo, java.awt.BorderLayout.CENTER);

        jpCaixa.add(panelCodigo11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 170, 75));

        panelCodigo12.setBackground(new java.awt.Color(44, 58, 71));
        panelCodigo12.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new java.awt.Color(44, 58, 71));
        panelCodigo12.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo12.setLayout(new java.awt.BorderLayout());

        jLabel23.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel23.setForeground(new java.awt.Color(234, 181, 67));
        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel23.setText("Vendas");
        panelCodigo12.add(jLabel23, java.awt.BorderLayout.NORTH);

        txtValorDasVendas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtValorDasVendas.setForeground(new java.awt.Color(234, 181, 67));
        txtValorDasVendas.setText("0,00");
        panelCodigo12.add(txtValorDasVendas, java.awt.BorderLayout.CENTER);

        jpCaixa.add(panelCodigo12, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, 170, 75));

        panelCodigo13.setBackground(new java.awt.Color(44, 58, 71));
        panelCodigo13.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new java.awt.Color(44, 58, 71));
        panelCodigo13.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo13.setLayout(new java.awt.BorderLayout());

        jLabel24.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel24.setForeground(new java.awt.Color(234, 181, 67));
        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel24.setText("Suprimentos");
        panelCodigo13.add(jLabel24, java.awt.BorderLayout.NORTH);

        txtSuprimentos.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtSuprimentos.setForeground(new java.awt.Color(234, 181, 67));
        txtSuprimentos.setText("0,00");
        panelCodigo13.add(txtSuprimentos, java.awt.BorderLayout.CENTER);

        jpCaixa.add(panelCodigo13, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 170, 75));

        panelCodigo14.setBackground(new java.awt.Color(44, 58, 71));
        panelCodigo14.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo14.setForeground(new java.awt.Color(44, 58, 71));
        panelCodigo14.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo14.setLayout(new java.awt.BorderLayout());

        jLabel25.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setForeground(new java.awt.Color(234, 181, 67));
        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel25.setText("Sangrias");
        panelCodigo14.add(jLabel25, java.awt.BorderLayout.NORTH);

        txtSangrias.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtSangrias.setForeground(new java.awt.Color(234, 181, 67));
        txtSangrias.setText("0,00");
        panelCodigo14.add(txtSangrias, java.awt.BorderLayout.CENTER);

        jpCaixa.add(panelCodigo14, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 390, 170, 75));

        panelCodigo15.setBackground(new java.awt.Color(255, 107, 107));
        panelCodigo15.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo15.setForeground(new java.awt.Color(255, 107, 107));
        panelCodigo15.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo15.setLayout(new java.awt.BorderLayout(0, 10));

        txtEstado.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtEstado.setForeground(new java.awt.Color(255, 255, 255));
        txtEstado.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtEstado.setText("Fechado");
        txtEstado.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        panelCodigo15.add(txtEstado, java.awt.BorderLayout.CENTER);

        jpCaixa.add(panelCodigo15, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 170, 60));

        panelCodigo16.setBackground(new java.awt.Color(44, 58, 71));
        panelCodigo16.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo16.setForeground(new java.awt.Color(44, 58, 71));
        panelCodigo16.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo16.setLayout(new java.awt.BorderLayout());

        jLabel26.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel26.setForeground(new java.awt.Color(234, 181, 67));
        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel26.setText("LISTA DE PAGAMENTOS");
        panelCodigo16.add(jLabel26, java.awt.BorderLayout.CENTER);

        jpCaixa.add(panelCodigo16, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 10, 520, 60));

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 204));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        tbRegistros.setGridColor(new java.awt.Color(204, 204, 204));
        tbRegistros.setOpaque(false);
        tbRegistros.setSelectionBackground(new java.awt.Color(234, 243, 255));
        tbRegistros.setSelectionForeground(new java.awt.Color(51, 153, 255));
        tbRegistros.getTableHeader().setResizingAllowed(false);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, java.awt.BorderLayout.CENTER);

        panelRodapeCaixa.setPreferredSize(new java.awt.Dimension(30, 30));
        panelRodapeCaixa.setOpaque(false);

        btSincronizar.setText("Sincronizar");
        btSincronizar.setBackground(new java.awt.Color(204, 204, 204));
        btSincronizar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSincronizar.setForeground(new java.awt.Color(24, 44, 97));
        btSincronizar.setPreferredSize(new java.awt.Dimension(100, 25));
        btSincronizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSincronizarActionPerformed(evt);
            }
        });
        panelRodapeCaixa.add(btSincronizar);

        panelTabela1.add(panelRodapeCaixa, java.awt.BorderLayout.PAGE_END);

        jpCaixa.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 75, 520, 390));

        // Tabs are added in the order Caixa, Suprimentos, Sangrias, Recebimentos. The indexes 1, 2
        // and 3 in setarDados depend on this order.
        painelCaixas.addTab("Caixa", jpCaixa);

        jpSuprimento.setLayout(new java.awt.BorderLayout());

        tbSuprimentos.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // Right-clicking the table opens the print menu. The menu action then reads
        // tbSuprimentos.getSelectedRow(), so a row must already be selected.
        tbSuprimentos.setComponentPopupMenu(menuTabelaSuprimento);
        tbSuprimentos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbSuprimentosMouseClicked(evt);
            }
        });
        scrollPaneSuprimento.setViewportView(tbSuprimentos);

        jpSuprimento.add(scrollPaneSuprimento, java.awt.BorderLayout.CENTER);

        painelCaixas.addTab("Suprimentos", jpSuprimento);

        jpSangria.setLayout(new java.awt.BorderLayout());

        tbSangria.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tbSangria.setComponentPopupMenu(menuTabelaSangria);
        tbSangria.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbSangriaMouseClicked(evt);
            }
        });
        scrollPaneSangria.setViewportView(tbSangria);

        jpSangria.add(scrollPaneSangria, java.awt.BorderLayout.CENTER);

        painelCaixas.addTab("Sangrias", jpSangria);

        jpRecebimentos.setLayout(new java.awt.BorderLayout());

        tbRecebimento.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tbRecebimento.setComponentPopupMenu(menuTabelaRecebimento);
        tbRecebimento.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRecebimentoMouseClicked(evt);
            }
        });
        scrollPaneRecebimento.setViewportView(tbRecebimento);

        jpRecebimentos.add(scrollPaneRecebimento, java.awt.BorderLayout.CENTER);

        painelCaixas.addTab("Recebimentos", jpRecebimentos);

        panelCaixaAdm.add(painelCaixas);

        centro.add(panelCaixaAdm, "cardFechamento");

        panelCardCaixa.setOpaque(false);
        panelCardCaixa.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("VALOR");
        panelCardCaixa.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 20, 160, 30));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtValorRegistrar.setBorder(null);
        txtValorRegistrar.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        txtValorRegistrar.setOpaque(false);
        txtValorRegistrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorRegistrarKeyPressed(evt);
            }
        });
        panelNome.add(txtValorRegistrar, java.awt.BorderLayout.CENTER);

        panelCardCaixa.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 50, 180, 60));

        panelCodigo7.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo7.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setLayout(new java.awt.BorderLayout());

        txtTipoPagamento.setUI(new SJComboboxUI());
        txtTipoPagamento.setBackground(new java.awt.Color(255, 255, 204));
        txtTipoPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTipoPagamento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipoPagamentoKeyPressed(evt);
            }
        });
        panelCodigo7.add(txtTipoPagamento, java.awt.BorderLayout.CENTER);

        panelCardCaixa.add(panelCodigo7, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 50, 460, 60));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("TIPO DE PAGAMENTO");
        panelCardCaixa.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 20, 430, 30));

        btRegistrarFechamentoCego.setBackground(new java.awt.Color(249, 127, 81));
        btRegistrarFechamentoCego.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btRegistrarFechamentoCego.setForeground(new java.awt.Color(255, 255, 255));
        btRegistrarFechamentoCego.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
        btRegistrarFechamentoCego.setText("Registrar");
        btRegistrarFechamentoCego.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btRegistrarFechamentoCego.setPreferredSize(new java.awt.Dimension(140, 40));
        btRegistrarFechamentoCego.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRegistrarFechamentoCegoActionPerformed(evt);
            }
        });
        panelCardCaixa.add(btRegistrarFechamentoCego, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 120, 600, -1));

        panelTabela2.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela2.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela2.setLayout(new java.awt.BorderLayout());

        scrollTableRegistrosLancados.setBackground(new java.awt.Color(255, 255, 204));
        scrollTableRegistrosLancados.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTableRegistrosLancados.setOpaque(false);

        tbRegistrosLancados.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistrosLancados.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        tbRegistrosLancados.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        // The remove menu acts on the selected row of this table through removerRegistroCego.
        tbRegistrosLancados.setComponentPopupMenu(menuTabelaRegistrosCego);
        tbRegistrosLancados.setGridColor(new java.awt.Color(204, 204, 204));
        tbRegistrosLancados.setOpaque(false);
        tbRegistrosLancados.setSelectionBackground(new java.awt.Color(234, 243, 255));
        tbRegistrosLancados.setSelectionForeground(new java.awt.Color(51, 153, 255));
        tbRegistrosLancados.getTableHeader().setResizingAllowed(false);
        tbRegistrosLancados.getTableHeader().setReorderingAllowed(false);
        scrollTableRegistrosLancados.setViewportView(tbRegistrosLancados);

        panelTabela2.add(scrollTableRegistrosLancados, java.awt.BorderLayout.CENTER);

        txtTotalRegistrosCego.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTotalRegistrosCego.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTotalRegistrosCego.setText("0,00");
        panelTabela2.add(txtTotalRegistrosCego, java.awt.BorderLayout.SOUTH);

        panelCardCaixa.add(panelTabela2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 165, 650, 330));

        centro.add(panelCardCaixa, "cardFechamentoSimples");

        panelCardCaixaSemImprmir.setOpaque(false);
        panelCardCaixaSemImprmir.setLayout(new java.awt.BorderLayout());

        txtTituloFechamentoCaixaSemDadosImpressao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtTituloFechamentoCaixaSemDadosImpressao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTituloFechamentoCaixaSemDadosImpressao.setText("CAIXA FECHAMENTO SEM IMPRESSÃO ");
        panelCardCaixaSemImprmir.add(txtTituloFechamentoCaixaSemDadosImpressao, java.awt.BorderLayout.CENTER);

        centro.add(panelCardCaixaSemImprmir, "cardFechaCaixaSemImprimir");

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 2, 0));

        btSuprimento.setBackground(new java.awt.Color(204, 204, 204));
        btSuprimento.setForeground(new java.awt.Color(24, 44, 97));
        btSuprimento.setText("Suprimento(F2)");
        btSuprimento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSuprimento.setPreferredSize(new java.awt.Dimension(100, 35));
        btSuprimento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSuprimentoActionPerformed(evt);
            }
        });
        rodape.add(btSuprimento);

        btSangria.setBackground(new java.awt.Color(204, 204, 204));
        btSangria.setForeground(new java.awt.Color(109, 33, 79));
        btSangria.setText("Sangria (F3)");
        btSangria.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btSangria.setPreferredSize(new java.awt.Dimension(100, 35));
        btSangria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSangriaActionPerformed(evt);
            }
        });
        rodape.add(btSangria);

        btCupomFechamento.setBackground(new java.awt.Color(204, 204, 204));
        btCupomFechamento.setForeground(new java.awt.Color(252, 66, 123));
        btCupomFechamento.setText("Cupom (F4)");
        btCupomFechamento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCupomFechamento.setPreferredSize(new java.awt.Dimension(100, 35));
        btCupomFechamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCupomFechamentoActionPerformed(evt);
            }
        });
        rodape.add(btCupomFechamento);

        btImprimir.setBackground(new java.awt.Color(204, 204, 204));
        btImprimir.setForeground(new java.awt.Color(88, 177, 159));
        btImprimir.setText("Imprimir (F5)");
        btImprimir.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btImprimir.setPreferredSize(new java.awt.Dimension(100, 35));
        btImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btImprimirActionPerformed(evt);
            }
        });
        rodape.add(btImprimir);

        btFechamento.setBackground(new java.awt.Color(204, 204, 204));
        btFechamento.setForeground(new java.awt.Color(59, 59, 152));
        btFechamento.setText("Fechar Caixa (F10)");
        btFechamento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFechamento.setPreferredSize(new java.awt.Dimension(150, 35));
        btFechamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFechamentoActionPerformed(evt);
            }
        });
        rodape.add(btFechamento);

        btReceberConta.setBackground(new java.awt.Color(204, 204, 204));
        btReceberConta.setForeground(new java.awt.Color(59, 59, 152));
        btReceberConta.setText("Receber");
        btReceberConta.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btReceberConta.setPreferredSize(new java.awt.Dimension(150, 35));
        btReceberConta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btReceberContaActionPerformed(evt);
            }
        });
        rodape.add(btReceberConta);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes above, within the 750 x 625 minimum set
        // earlier.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The session must be open. A user whose group lacks the right can still proceed if the
     * authorizing user picked in ChamarDialog.permissao has it; that liberation is logged as
     * ENTRADAS_CAIXA. FormPrincipal.USUARIO_PERMISSAO is then reset to null so the authorization
     * is not reused by the next action. caixa must already be set by setarCaixa.
     */
    private void realizarSuprimento() {
        if (caixa.getEstado()) { //Caixa Aberto
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaRealizarSuprimento()) {
                janela = FormSuprimento.getInstancia();
                // The suprimento dialog receives this session before it is shown, so the entry is
                // recorded against the session displayed here.
                FormSuprimento.getInstancia().caixa = caixa;
                ChamarDialog.chamar(janela);
            } else {
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaRealizarSuprimento()) {
                    LogLiberacaoService.registrar(TipoLiberacao.ENTRADAS_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                    FormPrincipal.USUARIO_PERMISSAO = null;
                    janela = FormSuprimento.getInstancia();
                    FormSuprimento.getInstancia().caixa = caixa;
                    ChamarDialog.chamar(janela);
                } else {
                    MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(this);
                }
            }
        } else {
            MensagemUtil.mensagemGrande("Caixa fechadao");
        }
    }
    private void tbSuprimentosMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_tbSuprimentosMouseClicked


    }// GEN-LAST:event_tbSuprimentosMouseClicked

    private void tbSangriaMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_tbSangriaMouseClicked


    }// GEN-LAST:event_tbSangriaMouseClicked

    /**
     * Shows the closing report on screen through CaixaFechamentoFormalBobina.exibir. Without the
     * closing right, the report is shown only if the user returned by the authorization dialog has
     * it, and that liberation is logged as TELA_RELATORIO.
     */
    private void processarRelatorioFechamento() {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            CaixaFechamentoFormalBobina.exibir(caixa);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaFecharCaixar()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_RELATORIO, FormPrincipal.USUARIO_PERMISSAO);
                CaixaFechamentoFormalBobina.exibir(caixa);
            }
        }
    }

    /**
     * Same permission flow as processarRelatorioFechamento, but the report is sent to the printer
     * through imprimir instead of shown.
     */
    private void imprimirFechamento() {

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            CaixaFechamentoFormalBobina.imprimir(caixa);
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaFecharCaixar()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_RELATORIO, FormPrincipal.USUARIO_PERMISSAO);
                CaixaFechamentoFormalBobina.imprimir(caixa);
            }
        }
    }

    /**
     * Mirror of realizarSuprimento for sangrias: it checks that the session is open and that the
     * user has the right, logs an authorized liberation as SAIDAS_CAIXA, clears the authorizing
     * user, and hands this session to FormSangria before showing it.
     */
    private void realizarSangria() {
        if (caixa.getEstado()) { //Caixa Aberto
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaRealizarSangria()) {
                janela = FormSangria.getInstancia();
                FormSangria.getInstancia().caixa = caixa;
                ChamarDialog.chamar(janela);
            } else {
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaRealizarSangria()) {
                    LogLiberacaoService.registrar(TipoLiberacao.SAIDAS_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                    FormPrincipal.USUARIO_PERMISSAO = null;
                    janela = FormSangria.getInstancia();
                    FormSangria.getInstancia().caixa = caixa;
                    ChamarDialog.chamar(janela);
                } else {
                    MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(this);
                }
            }
        } else {
            MensagemUtil.mensagemGrande("Caixa fechado");
        }
    }

    private void painelCaixasStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_painelCaixasStateChanged


        // Every tab change reloads the newly selected tab from the database, so lists are fetched
        // only when viewed and are fresh on each visit.
        setarDados();
    }// GEN-LAST:event_painelCaixasStateChanged

    private void menuItemImprimirSuprimentoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImprimirSuprimentoActionPerformed
        imprimirComprovanteSuprimento();
    }// GEN-LAST:event_menuItemImprimirSuprimentoActionPerformed

    private void menuItemImprimirSangriaActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImprimirSangriaActionPerformed
        imprimirComprovanteSangria();
    }// GEN-LAST:event_menuItemImprimirSangriaActionPerformed

    private void btSuprimentoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btSuprimentoActionPerformed
        realizarSuprimento();
    }// GEN-LAST:event_btSuprimentoActionPerformed

    private void btSangriaActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btSangriaActionPerformed
        realizarSangria();
    }// GEN-LAST:event_btSangriaActionPerformed

    private void btCupomFechamentoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btCupomFechamentoActionPerformed

        // If any of the three restricting flags is set, only full-access users reach the report
        // and everyone else just gets a notification, with no authorization prompt here. With none
        // of the flags set, processarRelatorioFechamento applies its own closing-right check.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isFechar_caixa_sem_impressao() || FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoImprimeFechamento() || FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoExibirDados()) {
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                processarRelatorioFechamento();
            } else {
                MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(this);
            }
        } else {
            processarRelatorioFechamento();
        }
    }// GEN-LAST:event_btCupomFechamentoActionPerformed

    private void btFechamentoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btFechamentoActionPerformed
        validarFechamentoDeCaixa();
    }// GEN-LAST:event_btFechamentoActionPerformed

    private void btImprimirActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btImprimirActionPerformed

        // Only two flags are checked here. caixaNaoExibirDados is handled later, inside
        // imprimirFechamentoDeCaixa, through an authorization prompt.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isFechar_caixa_sem_impressao() || FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoImprimeFechamento()) {
            if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                imprimirFechamentoDeCaixa();
            } else {
                MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(this);
            }
        } else {
            imprimirFechamentoDeCaixa();
        }
    }// GEN-LAST:event_btImprimirActionPerformed

    private void imprimirFechamentoDeCaixa() {

        // When data display is blocked and the user lacks full access, an authorizing user is
        // requested; if that user also lacks full access, the method logs REIMPRESSAO, warns and
        // stops before printing.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoExibirDados() && !FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            ChamarDialog.permissao();
            if (!FormPrincipal.USUARIO_PERMISSAO.acessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.REIMPRESSAO, FormPrincipal.USUARIO_PERMISSAO);
                NotifyManager.aviso(this, "Usuário sem permissão para imprimir comprovante..");
                return;
            }
        }

        // getAtivarImpressao chooses the output. When printing is on, imprimirFechamento applies
        // the closing-right check and prints; when it is off, the report is only shown on screen.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            imprimirFechamento();
        } else {
            CaixaFechamentoFormalBobina.exibir(caixa);
        }
    }

    private void btSincronizarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btSincronizarActionPerformed
        sincronizarCaixa();
    }// GEN-LAST:event_btSincronizarActionPerformed

    private void txtValorRegistrarKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtValorRegistrarKeyPressed

        // Enter in the value field registers the blind entry, so keyboard users never need the
        // button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            registrarLancamentoCego();
        }
    }// GEN-LAST:event_txtValorRegistrarKeyPressed

    private void txtTipoPagamentoKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtTipoPagamentoKeyPressed

        // Enter in the combo moves to the value field and selects its text, so the next keystrokes
        // replace any old value.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtValorRegistrar.grabFocus();
            txtValorRegistrar.selectAll();
        }
    }// GEN-LAST:event_txtTipoPagamentoKeyPressed

    private void btRegistrarFechamentoCegoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btRegistrarFechamentoCegoActionPerformed
        registrarLancamentoCego();
    }// GEN-LAST:event_btRegistrarFechamentoCegoActionPerformed

    private void menuItemRemoverRegistroCegoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemRemoverRegistroCegoActionPerformed
        // Removal happens only after the user confirms in the dialog.
        if (MensagemUtil.confirmacao("Remover lançamento cego ?")) {
            removerRegistroCego();
        }
    }// GEN-LAST:event_menuItemRemoverRegistroCegoActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
        fecharJanela();
    }// GEN-LAST:event_jButton1ActionPerformed

    private void btReceberContaActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btReceberContaActionPerformed
        receberConta();
    }// GEN-LAST:event_btReceberContaActionPerformed

    private void tbRecebimentoMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_tbRecebimentoMouseClicked
    }// GEN-LAST:event_tbRecebimentoMouseClicked

    private void menuItemImprimirRecebimentoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImprimirRecebimentoActionPerformed
        imprimirComprovanteDeRecebimento();
    }// GEN-LAST:event_menuItemImprimirRecebimentoActionPerformed

    public void setarSuprimentos(List<CaixaSuprimento> suprimentos) {
        // setData replaces all rows of the suprimento table with the given list.
        tableModelSuprimentos.setData(suprimentos);
    }

    public void setarSangrias(List<CaixaSangria> sangrias) {
        tableModelSangrias.setData(sangrias);
    }

    public void setarRecebimentos(List<CaixaContaReceber> registros) {
        tableModelCaixaContaReceber.setData(registros);
    }

    /**
     * Resets only the suprimento, sangria and sales labels; txtSaldo keeps its last text until
     * totalizar runs again.
     */
    public void limparCampos() {
        txtSuprimentos.setText("0,00");
        txtSangrias.setText("0,00");
        txtValorDasVendas.setText("0,00");
    }

    private void fecharCaixa() {

        // A previous closing worker still running is cancelled first, so at most one closing
        // process is in flight from this dialog.
        validarWorker();
        worker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {

                // The session state is checked inside the worker, at run time, rather than when
                // the button was pressed.
                if (caixa.getEstado()) {
                    processarFechamentoDoCaixa();
                } else {
                    MensagemUtil.mensagemGrande("O caixa já encontra-se fechado!=");
                }
                return null;
            }

            @Override
            protected void done() {

                // get() rethrows whatever doInBackground threw. Cancellation from validarWorker is
                // only logged, any other failure is shown with its message, and the progress
                // dialog is closed in every case.
                try {
                    get();
                } catch (CancellationException ex) {
                    log.info("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();

                }
            }
        };
        worker.execute();
        // This runs right after execute(), not when the worker finishes, so Escape is re-enabled
        // while the close is still in progress.
        msgAtiva = false;
    }

    private void processarFechamentoDoCaixa() {
        // The progress dialog is closed before the confirmation prompt. If the user declines,
        // nothing is changed and the session stays open.
        fecharRotina();
        if (MensagemUtil.confirmacao("Fechamento de caixa em andamento, confirma o processo ?")) {
            try {
                // The order matters: fechar needs caixa, and fecharJanela sets caixa to null, so
                // the window is closed last. Any failure is logged and rethrown unchecked so the
                // worker's done() reports it.
                fechar();
                limparCampos();
                fecharJanela();
            } catch (Exception ex) {
                log.error("Erro ao fechar caixa", ex);
                throw new RuntimeException(ex.getMessage(), ex);

            }
        }
    }

    private void fechar() {
        // Totals are recomputed from the database for this session id, and getTotal is what the
        // controller receives as the closing amount.
        caixaTotalizador = CaixaTotalizarNativo.contabilizar(caixa.getId());
        Caixa caixaRetornado = caixaController.fecharCaixa(caixaTotalizador.getTotal());
        // Each blind-closing record attached to the Caixa returned by the controller is saved one
        // by one through the repository.
        caixaRetornado.getFechamentoCegos().forEach(caixaFechamentoCegoRepository::salvar);
        // The closing is sent for this session id. The sales screen and the registry list are then
        // refreshed before the global session is cleared.
        SmartNFeEnviaFechamentoDeCaixa smartNFeEnviaFechamentoDeCaixa = new SmartNFeEnviaFechamentoDeCaixa(caixa.getId().longValue());
        smartNFeEnviaFechamentoDeCaixa.execute();
        if (tela != null) {
            tela.fecharJanelaDireto();
        }
        if (geranciador) {
            if (FormRegistrosDeCaixa.getInstancia().isVisible()) {
                FormRegistrosDeCaixa.getInstancia().setarCaixas();
            }
        }

        /**
         * Setar caixa global como null
         */
        FormPrincipal.CAIXA = null;
    }

    private void setarDados() {
        // The tab index selects the list to load. Indexes 1 and 2 require the suprimento and
        // sangria rights respectively and only notify otherwise, while index 3 (recebimentos)
        // loads without a check.
        switch (painelCaixas.getSelectedIndex()) {
            case 1:
                if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaRealizarSuprimento()) {
                    listarSuprimentos();
                } else {
                    MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(this);
                }
                break;
            case 2:
                if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaRealizarSangria()) {
                    listarSangrias();
                } else {
                    MensagemUtil.notificacaoUsuarioAutenticadoSemPermissao(this);
                }
                break;
            case 3:
                listarRecebimentos();
                break;
        }
    }

    private void listarSangrias() {

        // Queries sangrias for the session in caixa, so setarCaixa must have run before this tab
        // is opened.
        List<CaixaSangria> sangrias = caixaSangriaRepository.sangriasPorCaixa(caixa);
        setarSangrias(sangrias);

    }

    private void listarSuprimentos() {
        List<CaixaSuprimento> suprimentos = caixaSuprimentoRepository.suprimentosPorCaixa(caixa);
        setarSuprimentos(suprimentos);
    }

    private void listarRecebimentos() {
        // Receipts are looked up by the caixa entity, while processarCaixa looks them up by
        // caixa.getId().
        List<CaixaContaReceber> registros = caixaContaReceberRepository.findAllByCaixa(caixa);
        setarRecebimentos(registros);

    }

    public void totalizar() {
        // Shows the progress dialog, queries totals for the session, writes the four summary
        // labels with an " R$ " prefix, then closes the progress dialog.
        validarRotina();
        caixaTotalizador = CaixaTotalizarNativo.contabilizar(caixa.getId());
        txtSuprimentos.setText(" R$ " + CampoUtil.converteBigDecimal2String(caixaTotalizador.getTotalSuprimentos()));
        txtSangrias.setText(" R$ " + CampoUtil.converteBigDecimal2String(caixaTotalizador.getTotalSangrias()));
        txtValorDasVendas.setText(" R$ " + CampoUtil.converteBigDecimal2String(caixaTotalizador.getTotalVenda()));
        //SALDO
        txtSaldo.setText(" R$ " + CampoUtil.converteBigDecimal2String(caixaTotalizador.getTotal()));
        fecharRotina();
    }

    public void setarCaixa(Caixa caixaSelecionado, boolean geranciador) {
        this.geranciador = geranciador;
        // Both branches load the session the same way. A closed session additionally disables
        // cupom, sangria and suprimento and relabels btFechamento to "Abrir caixa", which
        // iniciarFechamentoDeCaixa then treats as a request to open a new session.
        if (caixaSelecionado.getEstado()) {
            processarCaixa(caixaSelecionado);
        } else {
            processarCaixa(caixaSelecionado);
            btCupomFechamento.setEnabled(false);
            btFechamento.setText("Abrir caixa");
            btSangria.setEnabled(false);
            btSuprimento.setEnabled(false);

        }

    }

    private void processarCaixa(Caixa caixaSelecionado) {
        painelCaixas.setVisible(true);
        caixa = caixaSelecionado;
        // Payments and receipts are combined into one list before grouping; the receipts query is
        // keyed by the session id.
        List<CaixaPagamentoValor> pagamentosCx = caixaRepository.pagamentosPorCaixa(caixa);
        List<CaixaPagamentoValor> agrupados = new ArrayList<>();
        agrupados = pagamentosCx;
        agrupados.addAll(caixaRepository.recebimentosPorCaixa(caixa.getId()));
        
        // soma os valores de pagamentos e recebimentos com o mesmo identificador
        Map<String, CaixaPagamentoValor> agrupado = agrupados.stream().collect(Collectors.toMap(CaixaPagamentoValor::identificador, c -> c, (c1, c2) -> {
            c1.setValor(c1.getValor().add(c2.getValor()));
            return c1;
        }));
        
        // Collectors.toMap gives no ordering guarantee, so rows in tbRegistros need not follow the
        // order of the queries.
        List<CaixaPagamentoValor> listaAgrupada = new ArrayList<>(agrupado.values());
        
        tableModel.setData(listaAgrupada);
        txtEstado.setText(caixa.getEstado() ? "Aberto" : "Fechado");
        txtDataDeAbertura.setText(DataUtil.asString(caixa.getDtAbertura()));
        // Totals run last, after the table, state label and opening date are set, and they briefly
        // show the progress dialog.
        totalizar();

    }

    /**
     * Reloads the table and totals for the session already held; caixa must not be null, so it
     * cannot run after fecharJanela.
     */
    public void reprocessar() {
        processarCaixa(caixa);
    }

    private void fecharJanela() {
        // Disposes the dialog and clears the static instance, so getInstancia builds a fresh one
        // next time; caixa is cleared too, which is why this must follow any code that still reads
        // it.
        dispose();
        janela = null;
        formCaixaFormal = null;
        caixa = null;

    }

    private void imprimirComprovanteSuprimento() {
        // The selected view row is used directly as the model index, which matches because no
        // sorter is installed on this table. A result of -1 means nothing is selected.
        int vwSelected = tbSuprimentos.getSelectedRow();

        if (vwSelected > -1) {

            CaixaSuprimento registro = tableModelSuprimentos.getValue(vwSelected);
            // Answering yes shows a preview and answering no prints directly. The second argument
            // is false here and true in the sangria variant.
            if (MensagemUtil.confirmacao("Visualizar comprovante antes da impressão ?")) {
                CaixaImprimirComprovante.visualizar(registro, false);
            } else {
                CaixaImprimirComprovante.imprimir(registro, false);

            }

        } else {
            MensagemUtil.mensagemGrande("Não existem registros selecionado " + vwSelected);
        }

    }

    private void imprimirComprovanteSangria() {
        // Same flow as the suprimento receipt, reading the selected row of tbSangria and passing
        // true as the second argument.
        int vwSelected = tbSangria.getSelectedRow();

        if (vwSelected > -1) {

            CaixaSangria registro = tableModelSangrias.getValue(vwSelected);
            if (MensagemUtil.confirmacao("Visualizar comprovante antes da impressão ?")) {
                CaixaImprimirComprovante.visualizar(registro, true);
            } else {
                CaixaImprimirComprovante.imprimir(registro, true);

            }

        } else {
            MensagemUtil.mensagemGrande("Não existem registros selecionado " + vwSelected);
        }

    }

    /**
     * getColumnIndex throws when no column has that title; the exception is swallowed so the
     * method returns -1 instead.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {

        }
        return index;

    }

    void bloquearRodape() {
        // Hides every component in the footer, including all action buttons, while leaving the
        // keyboard shortcuts bound.
        for (Component c : rodape.getComponents()) {
            c.setVisible(false);

        }

    }

    private void fecharRotina() {
        // Safe to call before any progress dialog exists, because rotina is only set by
        // validarRotina.
        if (rotina != null) {
            rotina.fechar();
        }
    }

    private void validarRotina() {
        // The progress instance is fetched once and reused, then shown on every call.
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        rotina.exibir();
    }

    private void validarWorker() {
        if (worker != null) {
            // cancel(true) may interrupt a running worker, and its done() then takes the
            // CancellationException branch; a finished worker is left alone.
            if (!worker.isDone()) {
                worker.cancel(true);
            }
        }
    }

    public void informarTela(TelaDeVendas tela) {
        this.tela = tela;
    }

    private void iniciarFechamentoDeCaixa() {

        // There are three cases. An open session starts the closing worker. A closed session, once
        // confirmed, passes itself to FormAbrirCaixa. With no session, a new Caixa is passed
        // instead.
        if (caixa != null) {
            if (caixa.getEstado()) {
                fecharCaixa();
            } else {
                if (MensagemUtil.mensagemConfirmacao("Abrir novo caixa ? ") == JOptionPane.YES_OPTION) {
                    // The closed session is copied to a local first, because fecharJanela sets the
                    // caixa field to null before FormAbrirCaixa receives it.
                    Caixa caixaFechado = caixa;
                    fecharJanela();
                    janela = FormAbrirCaixa.getInstancia();
                    FormAbrirCaixa.getInstancia().caixa = caixaFechado;
                    ChamarDialog.chamar(janela);

                }

            }
        } else {

            if (MensagemUtil.mensagemConfirmacao("Abrir novo caixa ? ") == JOptionPane.YES_OPTION) {
                fecharJanela();
                janela = FormAbrirCaixa.getInstancia();
                FormAbrirCaixa.getInstancia().caixa = new Caixa();
                ChamarDialog.chamar(janela);

            }

        }

    }

    private void sincronizarCaixa() {

        // After confirmation, the progress dialog shows the session id and is handed to the
        // sender, which receives the extra true flag that fechar does not pass.
        if (MensagemUtil.confirmacao("Confirma a sincronização do caixa ?")) {
            final FormRotina rotina = FormRotina.getInstancia();
            rotina.exibir("Sincronizando caixa " + caixa.getId() + " aguarde...");

            SmartNFeEnviaFechamentoDeCaixa sincronizador = new SmartNFeEnviaFechamentoDeCaixa(caixa.getId().longValue(), true, rotina);
            sincronizador.execute();

        }

    }

    private void validarFechamentoDeCaixa() {
        // Same gate as the other protected actions: the user needs the closing right, or an
        // authorizing user with it, whose liberation is logged as FECHA_CAIXA.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
            iniciarFechamentoDeCaixa();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaFecharCaixar()) {
                LogLiberacaoService.registrar(TipoLiberacao.FECHA_CAIXA, FormPrincipal.USUARIO_PERMISSAO);
                iniciarFechamentoDeCaixa();
            }
        }
    }

    private void showCard(String card) {
        // Assumes centro still uses the CardLayout set in initComponents; the card name must be
        // one of the three registered there.
        CardLayout cl = (CardLayout) centro.getLayout();
        cl.show(centro, card);
    }

    private void registrarLancamentoCego() {

        // Checks run in order: a type must be selected, the value must not be empty, and the type
        // must not already have an entry. For example, a second entry for a type already in the
        // table is refused until the first one is removed.
        TipoPagamento tipo = (TipoPagamento) txtTipoPagamento.getSelectedItem();
        if (tipo == null) {
            NotifyManager.aviso(getInstancia(), "Selecione um tipo de pagamento...");
            return;
        }
        if (txtValorRegistrar.getText().isEmpty()) {
            NotifyManager.aviso(getInstancia(), "Informe o valor do lançamento...");
            return;
        }

        if (tableModelFechamentoCego.getData().stream().anyMatch(c -> c.getTipoPagamento().getId().longValue() == tipo.getId().intValue())) {
            NotifyManager.aviso(getInstancia(), "Tipo de pagamento já registrado, favor remover e lançar novamente...");
            return;
        }

        // The value is parsed by CampoUtil.DF2 and the entry is saved right away, tied to the
        // caixa field, before it is added to the table.
        BigDecimal valor = CampoUtil.DF2(txtValorRegistrar);
        CaixaFechamentoCego caixaFechamentoCego = new CaixaFechamentoCego();
        caixaFechamentoCego.setTipoPagamento(tipo);
        caixaFechamentoCego.setValorInformado(valor);
        caixaFechamentoCego.setCaixa(caixa);
        caixaFechamentoCegoRepository.salvar(caixaFechamentoCego);
        tableModelFechamentoCego.add(caixaFechamentoCego);
        tableModel.fireTableDataChanged();

        txtValorRegistrar.setText("");
        txtTipoPagamento.grabFocus();
        // The combo must hold at least one item here, since tipo was non-null, so index 0 is
        // valid. The running total is recomputed after the form is reset.
        txtTipoPagamento.setSelectedIndex(0);
        NotifyManager.sucesso(getInstancia(), "Lançamento registrado com sucesso...");
        calcularRegistrosCegos();

    }

    private void removerRegistroCego() {
        // The selected row is used as the model index. Entries whose session is already closed
        // cannot be removed, and the database delete runs before the row is dropped from the
        // table.
        int selected = tbRegistrosLancados.getSelectedRow();
        if (selected > -1) {
            CaixaFechamentoCego registro = tableModelFechamentoCego.getValue(selected);
            if (!registro.getCaixa().getEstado()) {
                NotifyManager.aviso(getInstancia(), "Caixa fechado, não pode remover registros..");
                return;
            }

            caixaFechamentoCegoRepository.remover(registro);
            tableModelFechamentoCego.remove(selected);
            tableModelFechamentoCego.fireTableDataChanged();
            NotifyManager.sucesso(getInstancia(), "Registro removido com sucesso...");
            txtTipoPagamento.grabFocus();
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione um registro para remover...");
        }

    }

    private void receberConta() {
        // Uses receberConta on the user object rather than a group flag; an authorized fallback is
        // logged as TELA_FINANCEIRO.
        if (FormPrincipal.USUARIO_AUTENTICADO.receberConta()) {
            chamarTelaReceberConta();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO.receberConta()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);
                chamarTelaReceberConta();
            }
        }
    }

    private void chamarTelaReceberConta() {
        // This dialog is disposed before the search opens, but the static instance is not cleared.
        // tela must be a Window here or the cast fails.
        dispose();
        janela = FormPesquisarContaReceber.getInstancia((Window) tela);
        ChamarDialog.chamar(janela);
    }

    private void imprimirComprovanteDeRecebimento() {

        // The selected row is read on the event thread and captured by the worker, so it is fixed
        // at the time of the click.
        int vwSelected = tbRecebimento.getSelectedRow();

        if (vwSelected > -1) {

            // This local worker is separate from the field, so validarWorker never cancels it. Any
            // failure is logged and notified, and the progress dialog is closed in finally whether
            // or not it succeeds.
            SwingWorker worker = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    final FormRotina rotina = FormRotina.getInstancia();
                    try {
                        CaixaContaReceber registro = tableModelCaixaContaReceber.getValue(vwSelected);
                        if (MensagemUtil.confirmacao("Visualizar comprovante antes da impressão ?")) {
                            rotina.exibir("Criando impressão...");
                            ContaReceberComprovanteBobina.exibir(registro, rotina);
                        } else {
                            rotina.exibir("Criando impressão...");
                            ContaReceberComprovanteBobina.imprimir(registro, rotina);

                        }

                    } catch (Exception ex) {
                        log.error("Erro ao imprimir comprovante de recebimento " + ex.getMessage());
                        NotifyManager.aviso("Erro ao imprimir comprovante de recebimento " + ex.getMessage());
                        return null;
                    } finally {
                        rotina.fechar();

                    }

                    return null;
                }
            };

            worker.execute();

        } else {
            MensagemUtil.mensagemGrande("Não existem registros selecionado " + vwSelected);
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BotaoLink btCupomFechamento;
    /**
     * Its label switches to "Abrir caixa" for a closed session, while its action stays
     * validarFechamentoDeCaixa.
     */
    private BotaoLink btFechamento;
    private BotaoLink btImprimir;
    private BotaoLink btReceberConta;
    private SJButtonFlat btRegistrarFechamentoCego;
    private BotaoLink btSangria;
    private BotaoLink btSincronizar;
    private BotaoLink btSuprimento;
    private javax.swing.JPanel centro;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel txtTituloFechamentoCaixaSemDadosImpressao;
    private javax.swing.JPanel jpCaixa;
    private javax.swing.JPanel jpRecebimentos;
    private javax.swing.JPanel jpSangria;
    private javax.swing.JPanel jpSuprimento;
    private javax.swing.JMenuItem menuItemImprimirRecebimento;
    private javax.swing.JMenuItem menuItemImprimirSangria;
    private javax.swing.JMenuItem menuItemImprimirSuprimento;
    private javax.swing.JMenuItem menuItemRemoverRegistroCego;
    private javax.swing.JPopupMenu menuTabelaRecebimento;
    private javax.swing.JPopupMenu menuTabelaRegistrosCego;
    private javax.swing.JPopupMenu menuTabelaSangria;
    private javax.swing.JPopupMenu menuTabelaSuprimento;
    /**
     * Tab order here fixes the indexes that setarDados switches on.
     */
    private javax.swing.JTabbedPane painelCaixas;
    private javax.swing.JPanel panelCaixaAdm;
    private javax.swing.JPanel panelCardCaixa;
    private javax.swing.JPanel panelCardCaixaSemImprmir;
    private EPanelShadow panelCodigo10;
    private EPanelShadow panelCodigo11;
    private EPanelShadow panelCodigo12;
    private EPanelShadow panelCodigo13;
    private EPanelShadow panelCodigo14;
    private EPanelShadow panelCodigo15;
    private EPanelShadow panelCodigo16;
    private EPanelShadow panelCodigo7;
    private EPanelShadow panelNome;
    private javax.swing.JPanel panelRodapeCaixa;
    private EPanelShadow panelTabela1;
    private EPanelShadow panelTabela2;
    private EPanelShadow principal;
    /**
     * Public, so other forms can reach it; bloquearRodape hides each component it holds.
     */
    public PanelRound rodape;
    private javax.swing.JScrollPane scrollPaneRecebimento;
    private javax.swing.JScrollPane scrollPaneSangria;
    private javax.swing.JScrollPane scrollPaneSuprimento;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JScrollPane scrollTableRegistrosLancados;
    private javax.swing.JTable tbRecebimento;
    private javax.swing.JTable tbRegistros;
    private javax.swing.JTable tbRegistrosLancados;
    private javax.swing.JTable tbSangria;
    private javax.swing.JTable tbSuprimentos;
    private PanelRound titulo;
    private javax.swing.JLabel txtDataDeAbertura;
    private javax.swing.JLabel txtEstado;
    private javax.swing.JLabel txtSaldo;
    private javax.swing.JLabel txtSangrias;
    private javax.swing.JLabel txtSuprimentos;
    /**
     * Holds TipoPagamento objects added by listarPagamentosFechamentoCego, which
     * registrarLancamentoCego casts back from getSelectedItem.
     */
    private UJComboBox txtTipoPagamento;
    private javax.swing.JLabel txtTotalRegistrosCego;
    private javax.swing.JLabel txtValorDasVendas;
    /**
     * Enter here triggers registrarLancamentoCego. Its text is parsed by CampoUtil.DF2 and cleared
     * after each successful entry.
     */
    private ETextField txtValorRegistrar;
    // End of variables declaration//GEN-END:variables
}
