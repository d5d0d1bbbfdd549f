/*
 * Lets the user find an open quote and hand it to the sales screen registered through
 * informarTela, using either of two lists shown as cards. The local list holds Venda records in
 * state ANDAMENTO, searched by customer name or by number. The cloud list holds VendaSmartNFe
 * orders fetched from SmartNFeConsultarPedidos for a date range, shown newest first. Opening a row
 * passes an edit-permission gate, then calls tela.setarOrcamento and closes the dialog; a cloud
 * order is first turned into a Venda, found by integration UUID or built new, and locked remotely
 * when it has an id. Cloud query, edit, unlock, cancel, sync and local deletion run in SwingWorker
 * threads behind a FormRotina progress window. Shared state lives in statics: the dialog instance,
 * both repositories, both search fields, and the FormPrincipal fields USUARIO_AUTENTICADO,
 * USUARIO_PERMISSAO, CAIXA and EMPRESA_CONFIGURACAO.
 */
package com.galrinia.formulario.venda.pdv.gourmet.pesquisa;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.service.SmartNFeBloquearPedido;
import com.galrinia.integracao.smartnfe.service.SmartNFeCancelarPreVenda;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarPedidos;
import com.galrinia.integracao.smartnfe.service.SmartNFeDesbloquearPedido;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviarOrcamento;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TotalizaOperacao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.repositorio.filtro.VendaFiltro;
import com.galrinia.servico.caixa.VendaSmartNFeRegistrarCancelamento;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.OperacaoComAcrescimoDesconto;
import com.galrinia.servico.venda.OperacaoComAcrescimoSemDesconto;
import com.galrinia.servico.venda.OperacaoComDescontoSemAcrescimo;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.TableCollum;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callers obtain the dialog through getInstancia rather than the constructor, so one open search
 * window is shared; informarTela must be called before any row is opened, edited or synced,
 * because those paths call methods on tela or cast it.
 */
public class FormPesquisarOrcamento extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormPesquisarOrcamento.class);

    /**
     * Receiver of the chosen quote, set only by informarTela and null until then; editarPedido,
     * desbloquearPedido, setarOrcamento and sincronizarOrcamentos all use it, and the
     * notifications cast it to Window.
     */
    private PesquisaVenda tela;
    /**
     * Static and reassigned by every constructor run, so all instances and the background workers
     * share whichever repository the latest dialog created.
     */
    private static VendaRepository repository;
    /**
     * Passed into VendaSmartNFe.converter by the cloud edit, unlock and reprint paths; it is
     * reassigned alongside repository in the constructor.
     */
    private static ClienteRepository clienteRepository;

    private AnnotationResolver resolver = new AnnotationResolver(Venda.class);
    /**
     * Each comma-separated entry maps a Venda property path to an HTML header, giving six columns
     * in this order; the constructor sets widths by index 0 to 5, so adding, removing or
     * reordering an entry shifts those widths onto the wrong columns.
     */
    private final ObjectTableModel<Venda> tableModel = new ObjectTableModel<>(resolver, "numeroOrcamento:<html>Número</html>,valorTotal:<html>Valor<br/>total</html>,clienteVenda.nome:<html>Nome<br/>do cliente</html>,nomeVendedor:<html>Vendedor</html>,dataVenda:<html>Data do<br/>orçamento</html>,usuario:<html>Nome do<br/>vendedor</html>");

    private AnnotationResolver resolverPedido = new AnnotationResolver(VendaSmartNFe.class);
    /**
     * Seven columns over VendaSmartNFe, including the nested path cliente.razaoSocial; the
     * constructor sets widths for indexes 0 to 6, so this list and those calls must change
     * together.
     */
    private final ObjectTableModel<VendaSmartNFe> tableModelPedido = new ObjectTableModel<>(resolverPedido, "numeroOrcamento:<html>Número</html>,estacao:<html>Máquina</html>,dataVenda:<html>Data do<br/>orçamento</html>,total:<html>Valor<br/>total</html>,nomeVendedor:<html>Nome do<br/>vendedor</html>,cliente.razaoSocial:<html>Nome<br/>do cliente</html>,observacao:<html>Observação</html>");

    /**
     * Holds the one live dialog; fecharJanela sets it back to null, so the next getInstancia
     * builds a fresh dialog with default dates and empty tables instead of returning a disposed
     * one.
     */
    private static FormPesquisarOrcamento formPesquisaOrcamento;
    private JDialog janela;

    /**
     * Builds the components, then applies defaults, key bindings, renderers and table models; the
     * models must be installed before the column widths are set, because the widths are applied to
     * the column model created for each new model.
     */
    public FormPesquisarOrcamento() {

        initComponents();

        PopMessage.build("Pesquisa de orçamentos em nuvem", 1, btOrcamentosNuvem, true);
        PopMessage.build("Pesquisa de orçamentos local", 1, btOrcamentosLocais, true);
        PopMessage.build("Sincronizar orçamento", 1, btSincronizar, true);
        PopMessage.build("Consultar orçamentos em nuvem", 1, btConsultarEmNuvem, true);

        // The cloud date filter defaults to the current month so far: on the 15th of a month the
        // start is the 1st of that month and the end is the 15th.
        LocalDate dataAtual = LocalDate.now();
        txtDataInicio.setDate(LocalDate.of(dataAtual.getYear(), dataAtual.getMonth(), 1));
        txtDataFinal.setDate(dataAtual);
        // These visibility calls depend on the API flag, but btSincronizar is set again near the
        // end of the constructor from isSincronizarSomenteVenda, and that later call is the one
        // that holds.
        btSincronizar.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btConsultarEmNuvem.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());

        // Fresh repositories are created per dialog and stored in the static fields, replacing any
        // held from an earlier dialog.
        repository = new VendaRepository();
        clienteRepository = new ClienteRepository();

        // A fully transparent color (alpha 0) as the dialog background, on an undecorated window,
        // leaves only the painted panels visible.
        setBackground(new Color(0, 0, 0, 0));
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        // A unit increment of 16 pixels makes each arrow or wheel step move a useful distance
        // instead of the default tiny step.
        scrollTable.getVerticalScrollBar().setUnitIncrement(16);

        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUnitIncrement(16);

        //FUNÇÃO: ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        //FUNÇÃO F5 PARA O FILTRO
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtPesquisaNome.grabFocus();
                txtPesquisaNome.selectAll();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "F5");
        getRootPane().getActionMap().put("F5", f5Action);

        // One renderer instance is shared by both tables, so any change to its settings affects
        // both lists.
        StripedCellRenderer renderer = new StripedCellRenderer(16);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // With auto-resize off the preferred widths below are kept as set; the six local widths
        // add up to 100+100+300+125+200+200 = 1025 pixels, wider than the 770-pixel dialog, so a
        // horizontal scrollbar appears.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(35);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // The header renderer builds a new TableHeader for every header cell it paints; only the
        // column index that TableCollum.getColumn reports for the title "Código" is centred, and
        // all others keep TableHeader's own alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Concatenating with an empty string turns the header value into text; a null
                // value would render as the word null.
                TableHeader h = new TableHeader(value + "");
                if (column == TableCollum.getColumn(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }

        });

        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        // Para barras verticais
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());

        // Para barras horizontais
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // Replaces the empty placeholder model from initComponents; the width calls must come
        // after this line because setModel rebuilds the columns and would discard widths set
        // earlier.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(300);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(125);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(200);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(200);

        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        tbRegistrosNuvem.setDefaultRenderer(Object.class, renderer);
        tbRegistrosNuvem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistrosNuvem.setRowHeight(35);
        tbRegistrosNuvem.getTableHeader().setReorderingAllowed(false);
        // Same header behaviour as the local table; the column index is looked up on tbRegistros,
        // not on tbRegistrosNuvem.
        tbRegistrosNuvem.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == TableCollum.getColumn(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }

        });

        // Para barras verticais
        scrollTableNuvem.getVerticalScrollBar().setUI(new ModernScrollBarUI());

        // Para barras horizontais
        scrollTableNuvem.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // The seven cloud widths add up to 100+150+160+100+100+200+200 = 1010 pixels, so this
        // table also scrolls horizontally inside the dialog.
        tbRegistrosNuvem.setModel(tableModelPedido);
        tbRegistrosNuvem.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistrosNuvem.getColumnModel().getColumn(1).setPreferredWidth(150);
        tbRegistrosNuvem.getColumnModel().getColumn(2).setPreferredWidth(160);
        tbRegistrosNuvem.getColumnModel().getColumn(3).setPreferredWidth(100);
        tbRegistrosNuvem.getColumnModel().getColumn(4).setPreferredWidth(100);
        tbRegistrosNuvem.getColumnModel().getColumn(5).setPreferredWidth(200);
        tbRegistrosNuvem.getColumnModel().getColumn(6).setPreferredWidth(200);

        ScrollUIUtil.aplicarScrollBarUI(scrollTableNuvem);

        txtDataFinal.grabFocus();
        // In sync-only-sales mode the card switch bar and the sync button are hidden, and showCard
        // forces the local card, so the cloud list cannot be reached in that mode.
        panelTitulo.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.isSincronizarSomenteVenda());
        btSincronizar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.isSincronizarSomenteVenda());

        // Starts on the cloud card, which showCard turns into the local card when
        // isSincronizarSomenteVenda is set.
        showCard("cardNuvem");

    }

    /**
     * Clears the static instance before dispose, so any later getInstancia call, including those
     * made from worker threads after a successful edit, creates a new dialog instead of reusing
     * this disposed one.
     */
    private void fecharJanela() {
        this.janela = null;
        formPesquisaOrcamento = null;
        dispose();
    }

    /**
     * Lazily creates the dialog; the focus request is queued with invokeLater so it runs after the
     * current event finishes, and it is queued only when a new instance was built, not when an
     * open one is returned.
     */
    public static FormPesquisarOrcamento getInstancia() {
        if (formPesquisaOrcamento == null) {
            formPesquisaOrcamento = new FormPesquisarOrcamento();
            SwingUtilities.invokeLater(txtPesquisaNome::requestFocus);
        }
        return formPesquisaOrcamento;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Generated form code: each table gets its own popup menu, and the two cards are
        // registered under the names "cardNuvem" and "cardLocal", which must match the strings
        // passed to showCard.
        menuTabelaPedidoNuvem = new javax.swing.JPopupMenu();
        menuItemDesbloqueia = new javax.swing.JMenuItem();
        menuItemRemover = new javax.swing.JMenuItem();
        menuTabelaOrcamentoLocal = new javax.swing.JPopupMenu();
        menuItemRemoverOrcamentoLocal = new javax.swing.JMenuItem();
        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        norte = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        btFechar1 = new javax.swing.JButton();
        panelCentro = new javax.swing.JPanel();
        panelTitulo = new javax.swing.JPanel();
        btOrcamentosNuvem = new com.galrinia.formulario.componente.botao.BotaoLink();
        btOrcamentosLocais = new com.galrinia.formulario.componente.botao.BotaoLink();
        centro = new javax.swing.JPanel();
        panelCardNuvem = new javax.swing.JPanel();
        panelFiltroNuvem = new javax.swing.JPanel();
        btConsultarEmNuvem = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jLabel76 = new javax.swing.JLabel();
        txtDataInicio = new com.galrinia.formulario.componente.datepiker.D2DatePicker();
        txtDataFinal = new com.galrinia.formulario.componente.datepiker.D2DatePicker();
        jLabel77 = new javax.swing.JLabel();
        scrollTableNuvem = new javax.swing.JScrollPane();
        tbRegistrosNuvem = new javax.swing.JTable();
        rodape1 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btEditarPedidoNuvem = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btReimprimirPedidoNuvem = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelCardLocal = new javax.swing.JPanel();
        sul = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtPesquisaNumero = new javax.swing.JTextField();
        panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtPesquisaNome = new javax.swing.JTextField();
        btSincronizar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btBuscar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        rodape2 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btReimprimir = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btEditarPedidoLocal = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btFechar = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        menuItemDesbloqueia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"))); // NOI18N
        menuItemDesbloqueia.setText("Desbloquear pedido");
        menuItemDesbloqueia.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemDesbloqueia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemDesbloqueiaActionPerformed(evt);
            }
        });
        menuTabelaPedidoNuvem.add(menuItemDesbloqueia);

        menuItemRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_remove_24px.png"))); // NOI18N
        menuItemRemover.setText("Remover pedido");
        menuItemRemover.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemRemover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverActionPerformed(evt);
            }
        });
        menuTabelaPedidoNuvem.add(menuItemRemover);

        menuItemRemoverOrcamentoLocal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_remove_24px.png"))); // NOI18N
        menuItemRemoverOrcamentoLocal.setText("Remover orçamento local");
        menuItemRemoverOrcamentoLocal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        menuItemRemoverOrcamentoLocal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverOrcamentoLocalActionPerformed(evt);
            }
        });
        menuTabelaOrcamentoLocal.add(menuItemRemoverOrcamentoLocal);

        // Window close requests are ignored, so closing goes through fecharJanela, which also
        // resets the static instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("BUSCA DE ORÇAMENTOS");
        // Minimum, maximum and preferred size are all 770 by 646 and resizing is off, so the
        // absolute-layout coordinates below always fit the same space.
        setMaximumSize(new java.awt.Dimension(770, 646));
        setMinimumSize(new java.awt.Dimension(770, 646));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(770, 646));
        setResizable(false);

        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        norte.setBackground(new java.awt.Color(245, 245, 245));
        norte.setOpaque(false);
        norte.setPreferredSize(new java.awt.Dimension(50, 50));
        norte.setLayout(new java.awt.BorderLayout());

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("LISTA DE ORÇAMENTOS");
        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        norte.add(jLabel5, java.awt.BorderLayout.CENTER);

        btFechar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        btFechar1.setBorder(null);
        btFechar1.setBorderPainted(false);
        btFechar1.setContentAreaFilled(false);
        btFechar1.setFocusable(false);
        btFechar1.setPreferredSize(new java.awt.Dimension(50, 50));
        btFechar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFechar1ActionPerformed(evt);
            }
        });
        norte.add(btFechar1, java.awt.BorderLayout.EAST);

        titulo.add(norte, java.awt.BorderLayout.PAGE_START);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        panelCentro.setBackground(new java.awt.Color(245, 245, 245));
        panelCentro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCentro.setLayout(new java.awt.BorderLayout());

        panelTitulo.setOpaque(false);
        panelTitulo.setPreferredSize(new java.awt.Dimension(40, 40));
        panelTitulo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 125, 5));

        btOrcamentosNuvem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/cloud_black.png"))); // NOI18N
        btOrcamentosNuvem.setText("Orçamentos em nuvem");
        btOrcamentosNuvem.setBackground(new java.awt.Color(204, 204, 204));
        btOrcamentosNuvem.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btOrcamentosNuvem.setForeground(new java.awt.Color(24, 44, 97));
        btOrcamentosNuvem.setPreferredSize(new java.awt.Dimension(250, 25));
        btOrcamentosNuvem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btOrcamentosNuvemActionPerformed(evt);
            }
        });
        panelTitulo.add(btOrcamentosNuvem);

        btOrcamentosLocais.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/desktop_black.png"))); // NOI18N
        btOrcamentosLocais.setText("Orçamentos locais");
        btOrcamentosLocais.setBackground(new java.awt.Color(204, 204, 204));
        btOrcamentosLocais.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btOrcamentosLocais.setForeground(new java.awt.Color(24, 44, 97));
        btOrcamentosLocais.setPreferredSize(new java.awt.Dimension(200, 25));
        btOrcamentosLocais.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btOrcamentosLocaisActionPerformed(evt);
            }
        });
        panelTitulo.add(btOrcamentosLocais);

        panelCentro.add(panelTitulo, java.awt.BorderLayout.NORTH);

        centro.setOpaque(false);
        // CardLayout shows one of the two cards added at the end of this method, switched by name
        // through showCard.
        centro.setLayout(new java.awt.CardLayout());

        panelCardNuvem.setLayout(new java.awt.BorderLayout());

        panelFiltroNuvem.setBackground(new java.awt.Color(245, 245, 245));
        panelFiltroNuvem.setPreferredSize(new java.awt.Dimension(50, 50));
        panelFiltroNuvem.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btConsultarEmNuvem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/cloud_erp_black.png"))); // NOI18N
        btConsultarEmNuvem.setText("CONSULTAR PEDIDOS EM NUVEM");
        btConsultarEmNuvem.setBackground(new java.awt.Color(23, 192, 235));
        btConsultarEmNuvem.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btConsultarEmNuvem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btConsultarEmNuvem.setForeground(new java.awt.Color(0, 0, 0));
        btConsultarEmNuvem.setMaximumSize(new java.awt.Dimension(52, 52));
        btConsultarEmNuvem.setMinimumSize(new java.awt.Dimension(52, 52));
        btConsultarEmNuvem.setPreferredSize(new java.awt.Dimension(50, 50));
        btConsultarEmNuvem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConsultarEmNuvemActionPerformed(evt);
            }
        });
        // AbsoluteLayout places each component at fixed x, y, width and height; the consult button
        // sits at x 410, to the right of the two 180-wide date pickers at x 10 and x 200.
        panelFiltroNuvem.add(btConsultarEmNuvem, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 4, 320, 42));

        jLabel76.setText("Data filtro de início");
        jLabel76.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelFiltroNuvem.add(jLabel76, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 150, -1));
        panelFiltroNuvem.add(txtDataInicio, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 180, -1));
        panelFiltroNuvem.add(txtDataFinal, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 20, 180, -1));

        jLabel77.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel77.setText("Data filtro de final");
        panelFiltroNuvem.add(jLabel77, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 0, 150, -1));

        panelCardNuvem.add(panelFiltroNuvem, java.awt.BorderLayout.NORTH);

        scrollTableNuvem.setBackground(new java.awt.Color(245, 245, 245));
        scrollTableNuvem.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistrosNuvem.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Right-click on the cloud list offers unlock and remove; both handlers act on whatever
        // row is currently selected in tbRegistrosNuvem.
        tbRegistrosNuvem.setComponentPopupMenu(menuTabelaPedidoNuvem);
        tbRegistrosNuvem.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        tbRegistrosNuvem.setGridColor(new java.awt.Color(245, 245, 245));
        tbRegistrosNuvem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosNuvemMouseClicked(evt);
            }
        });
        tbRegistrosNuvem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbRegistrosNuvemKeyPressed(evt);
            }
        });
        scrollTableNuvem.setViewportView(tbRegistrosNuvem);

        panelCardNuvem.add(scrollTableNuvem, java.awt.BorderLayout.CENTER);

        rodape1.setBackground(new java.awt.Color(245, 245, 245));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        rodape1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 50, 5));

        btEditarPedidoNuvem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btEditarPedidoNuvem.setText("EDITAR PEDIDO");
        btEditarPedidoNuvem.setBackground(new java.awt.Color(43, 131, 201));
        btEditarPedidoNuvem.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btEditarPedidoNuvem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btEditarPedidoNuvem.setForeground(new java.awt.Color(255, 255, 255));
        btEditarPedidoNuvem.setPreferredSize(new java.awt.Dimension(250, 50));
        btEditarPedidoNuvem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEditarPedidoNuvemActionPerformed(evt);
            }
        });
        rodape1.add(btEditarPedidoNuvem);

        btReimprimirPedidoNuvem.setBackground(new java.awt.Color(0, 102, 102));
        btReimprimirPedidoNuvem.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btReimprimirPedidoNuvem.setForeground(new java.awt.Color(255, 255, 255));
        btReimprimirPedidoNuvem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_print_36px.png"))); // NOI18N
        btReimprimirPedidoNuvem.setText("REIMPRIMIR");
        btReimprimirPedidoNuvem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btReimprimirPedidoNuvem.setPreferredSize(new java.awt.Dimension(250, 50));
        btReimprimirPedidoNuvem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btReimprimirPedidoNuvemActionPerformed(evt);
            }
        });
        rodape1.add(btReimprimirPedidoNuvem);

        panelCardNuvem.add(rodape1, java.awt.BorderLayout.SOUTH);

        centro.add(panelCardNuvem, "cardNuvem");

        panelCardLocal.setLayout(new java.awt.BorderLayout());

        sul.setBackground(new java.awt.Color(245, 245, 245));
        sul.setPreferredSize(new java.awt.Dimension(75, 75));
        sul.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel6.setText("Número");
        sul.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 2, 70, 20));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel7.setText("Informe o nome para filtrar");
        sul.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 2, 230, 20));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // The number field uses a TextFieldLimit document; its text is later parsed with
        // Long.parseLong in listarId.
        txtPesquisaNumero.setDocument(new TextFieldLimit(10, true));
        txtPesquisaNumero.setBackground(new java.awt.Color(255, 255, 204));
        txtPesquisaNumero.setFont(new java.awt.Font("Tahoma Condensed", 0, 17)); // NOI18N
        txtPesquisaNumero.setBorder(null);
        txtPesquisaNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaNumeroKeyPressed(evt);
            }
        });
        panelCodigo.add(txtPesquisaNumero, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 100, 50));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtPesquisaNome.setBackground(new java.awt.Color(255, 255, 204));
        txtPesquisaNome.setBorder(null);
        txtPesquisaNome.setFont(new java.awt.Font("Tahoma Condensed", 0, 17)); // NOI18N
        txtPesquisaNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisaNomeKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtPesquisaNome, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 440, 50));

        btSincronizar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_search_in_browser_24px.png"))); // NOI18N
        btSincronizar.setText("SINCRONIZAR");
        btSincronizar.setBackground(new java.awt.Color(255, 102, 102));
        btSincronizar.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btSincronizar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btSincronizar.setForeground(new java.awt.Color(255, 255, 255));
        btSincronizar.setMaximumSize(new java.awt.Dimension(52, 52));
        btSincronizar.setMinimumSize(new java.awt.Dimension(52, 52));
        btSincronizar.setPreferredSize(new java.awt.Dimension(52, 52));
        btSincronizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSincronizarActionPerformed(evt);
            }
        });
        // The sync button sits at x 610 next to the 50-wide search button at x 550, right after
        // the 440-wide name field that starts at x 110.
        sul.add(btSincronizar, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 25, 120, 40));

        btBuscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_search_more_24px.png"))); // NOI18N
        btBuscar.setBackground(new java.awt.Color(88, 177, 159));
        btBuscar.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btBuscar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscar.setForeground(new java.awt.Color(255, 255, 255));
        btBuscar.setMaximumSize(new java.awt.Dimension(52, 52));
        btBuscar.setMinimumSize(new java.awt.Dimension(52, 52));
        btBuscar.setPreferredSize(new java.awt.Dimension(52, 52));
        btBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btBuscarActionPerformed(evt);
            }
        });
        sul.add(btBuscar, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 25, 50, 40));

        panelCardLocal.add(sul, java.awt.BorderLayout.NORTH);

        scrollTable.setBackground(new java.awt.Color(255, 255, 255));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Right-click on the local list offers only removal of the selected local quote.
        tbRegistros.setComponentPopupMenu(menuTabelaOrcamentoLocal);
        tbRegistros.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        tbRegistros.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbRegistrosKeyPressed(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelCardLocal.add(scrollTable, java.awt.BorderLayout.CENTER);

        rodape2.setBackground(new java.awt.Color(245, 245, 245));
        rodape2.setRoundBottomLeft(20);
        rodape2.setRoundBottomRight(20);
        rodape2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 50, 5));

        btReimprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_print_36px.png"))); // NOI18N
        btReimprimir.setText("REIMPRIMIR");
        btReimprimir.setBackground(new java.awt.Color(252, 92, 101));
        btReimprimir.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btReimprimir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btReimprimir.setForeground(new java.awt.Color(255, 255, 255));
        btReimprimir.setPreferredSize(new java.awt.Dimension(250, 50));
        btReimprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btReimprimirActionPerformed(evt);
            }
        });
        rodape2.add(btReimprimir);

        btEditarPedidoLocal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btEditarPedidoLocal.setText("EDITAR PEDIDO");
        btEditarPedidoLocal.setBackground(new java.awt.Color(43, 131, 201));
        btEditarPedidoLocal.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btEditarPedidoLocal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btEditarPedidoLocal.setForeground(new java.awt.Color(255, 255, 255));
        btEditarPedidoLocal.setPreferredSize(new java.awt.Dimension(250, 50));
        btEditarPedidoLocal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEditarPedidoLocalActionPerformed(evt);
            }
        });
        rodape2.add(btEditarPedidoLocal);

        panelCardLocal.add(rodape2, java.awt.BorderLayout.SOUTH);

        centro.add(panelCardLocal, "cardLocal");

        panelCentro.add(centro, java.awt.BorderLayout.CENTER);

        principal.add(panelCentro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(245, 245, 245));
        rodape.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());

        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_backspace_30px_1.png"))); // NOI18N
        btFechar.setText("FECHAR");
        btFechar.setBackground(new java.awt.Color(194, 54, 22));
        btFechar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btFechar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btFechar.setForeground(new java.awt.Color(255, 255, 255));
        btFechar.setPreferredSize(new java.awt.Dimension(150, 50));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        rodape.add(btFechar, java.awt.BorderLayout.EAST);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 770, 646);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A double-click opens the selected local quote through the permission gate; without a
     * selection nothing happens.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if ((evt.getClickCount() == 2) && isRegistroSelecionado()) {
            validarLancamentoOrcamentoLocal();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    /**
     * Enter on the local list does the same as a double-click, and also requires a selected row.
     */
    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && isRegistroSelecionado()) {
            validarLancamentoOrcamentoLocal();
        }
    }//GEN-LAST:event_tbRegistrosKeyPressed

    /**
     * Enter in the name field runs the name search; the text is passed as typed, without trimming.
     */
    private void txtPesquisaNomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPesquisaNomeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setarDados();
        }
    }//GEN-LAST:event_txtPesquisaNomeKeyPressed

    /**
     * Enter in the number field runs the search by number, which replaces the table contents with
     * zero or more matches.
     */
    private void txtPesquisaNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPesquisaNumeroKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setarDadosID();
        }
    }//GEN-LAST:event_txtPesquisaNumeroKeyPressed

    /**
     * Unlocking always opens the permission dialog, even for a logged user with full access, and
     * proceeds only when the granted user's group has full access. The grant is logged as
     * EDITAR_ORCAMENTO and cleared before the worker starts; if the dialog leaves
     * USUARIO_PERMISSAO null, nothing happens.
     */
    private void menuItemDesbloqueiaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemDesbloqueiaActionPerformed
        ChamarDialog.permissao();
        if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
            LogLiberacaoService.registrar(TipoLiberacao.EDITAR_ORCAMENTO, FormPrincipal.USUARIO_PERMISSAO);
            FormPrincipal.USUARIO_PERMISSAO = null;
            desbloquearPedido();
        }
    }//GEN-LAST:event_menuItemDesbloqueiaActionPerformed

    private void btSincronizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSincronizarActionPerformed
        sincronizarOrcamentos();
    }//GEN-LAST:event_btSincronizarActionPerformed

    private void btReimprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btReimprimirActionPerformed
        imprimir();
    }//GEN-LAST:event_btReimprimirActionPerformed

    /**
     * Requires a selected row, the same test as isRegistroSelecionado.
     */
    private void btEditarPedidoLocalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btEditarPedidoLocalActionPerformed
        if (tbRegistros.getSelectedRow() != -1) {
            validarLancamentoOrcamentoLocal();
        }
    }//GEN-LAST:event_btEditarPedidoLocalActionPerformed

    /**
     * A logged user whose editarPedido check passes edits directly; otherwise a permission dialog
     * is shown, and a grant that passes editarPedido is logged and cleared before editing. A
     * refused or cancelled grant does nothing and shows no message; the selection is checked later
     * inside editarPedido.
     */
    private void tbRegistrosNuvemMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosNuvemMouseClicked
        if ((evt.getClickCount() == 2)) {
            if (FormPrincipal.USUARIO_AUTENTICADO.editarPedido()) {
                editarPedido();
            } else {
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.editarPedido()) {
                    LogLiberacaoService.registrar(TipoLiberacao.EDITAR_ORCAMENTO, FormPrincipal.USUARIO_PERMISSAO);
                    FormPrincipal.USUARIO_PERMISSAO = null;
                    editarPedido();
                }
            }
        }
    }//GEN-LAST:event_tbRegistrosNuvemMouseClicked

    private void tbRegistrosNuvemKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosNuvemKeyPressed
        // Key code 10 is KeyEvent.VK_ENTER, so Enter follows the same permission gate as a
        // double-click.
        if (evt.getKeyCode() == 10) {
            if (FormPrincipal.USUARIO_AUTENTICADO.editarPedido()) {
                editarPedido();
            } else {
                ChamarDialog.permissao();
                if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.editarPedido()) {
                    LogLiberacaoService.registrar(TipoLiberacao.EDITAR_ORCAMENTO, FormPrincipal.USUARIO_PERMISSAO);
                    FormPrincipal.USUARIO_PERMISSAO = null;
                    editarPedido();
                }
            }
        }
    }//GEN-LAST:event_tbRegistrosNuvemKeyPressed

    private void btConsultarEmNuvemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btConsultarEmNuvemActionPerformed
        consultarPedidosEmNuvem();
    }//GEN-LAST:event_btConsultarEmNuvemActionPerformed

    /**
     * Same permission gate as the double-click and Enter handlers for the cloud list.
     */
    private void btEditarPedidoNuvemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btEditarPedidoNuvemActionPerformed
        if (FormPrincipal.USUARIO_AUTENTICADO.editarPedido()) {
            editarPedido();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.editarPedido()) {
                LogLiberacaoService.registrar(TipoLiberacao.EDITAR_ORCAMENTO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                editarPedido();
            }
        }
    }//GEN-LAST:event_btEditarPedidoNuvemActionPerformed

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        fecharJanela();
    }//GEN-LAST:event_btFecharActionPerformed

    private void btBuscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBuscarActionPerformed
        setarDados();

    }//GEN-LAST:event_btBuscarActionPerformed

    /**
     * Removal requires a grant whose group has full access, logged as CANCELAR_ORCAMENTO.
     * USUARIO_PERMISSAO is deliberately left set here because finalizarPedido passes it to
     * VendaSmartNFeRegistrarCancelamento and then clears it on every path.
     */
    private void menuItemRemoverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemRemoverActionPerformed
        ChamarDialog.permissao();
        if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
            LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_ORCAMENTO, FormPrincipal.USUARIO_PERMISSAO);
            finalizarPedido();
        }
    }//GEN-LAST:event_menuItemRemoverActionPerformed

    /**
     * The local card may be requested freely; showCard applies the configuration override.
     */
    private void btOrcamentosLocaisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btOrcamentosLocaisActionPerformed
        showCard("cardLocal");
    }//GEN-LAST:event_btOrcamentosLocaisActionPerformed

    /**
     * The cloud card is requested, but showCard swaps in the local card when sync-only-sales mode
     * is on.
     */
    private void btOrcamentosNuvemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btOrcamentosNuvemActionPerformed
        showCard("cardNuvem");
    }//GEN-LAST:event_btOrcamentosNuvemActionPerformed

    /**
     * The title-bar close asks for confirmation before closing, whereas btFechar and Escape close
     * at once.
     */
    private void btFechar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFechar1ActionPerformed
        if (MensagemUtil.confirmacao("Sair sem justificar o cancelamento ?")) {
            fecharJanela();
        }
    }//GEN-LAST:event_btFechar1ActionPerformed

    private void menuItemRemoverOrcamentoLocalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemRemoverOrcamentoLocalActionPerformed
        removerOrcamentoLocal();
    }//GEN-LAST:event_menuItemRemoverOrcamentoLocalActionPerformed

    private void btReimprimirPedidoNuvemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btReimprimirPedidoNuvemActionPerformed
        reimprimirPedido();
    }//GEN-LAST:event_btReimprimirPedidoNuvemActionPerformed

    /**
     * Returns an empty list when the number field is empty (after a message) or when any exception
     * occurs. A non-numeric entry throws NumberFormatException at the parse, which is only logged,
     * so the table just ends up empty.
     */
    private List<Venda> listarId() {
        List<Venda> list = new LinkedList<>();
        try {
            log.info("Buscando venda por id");
            if (txtPesquisaNumero.getText().length() > 0) {
                VendaFiltro filtro = new VendaFiltro();
                filtro.setDescricao(txtPesquisaNome.getText().trim());
                filtro.setEstadoVenda(EstadoVenda.ANDAMENTO);
                // Leading zeros are dropped by the parse: "0012" searches for id 12.
                list = repository.buscarVendaPendenteConfirmacaoPorId(Long.parseLong(txtPesquisaNumero.getText()));
            } else {
                log.warn("Informe o código da venda");
                MensagemUtil.mensagemGrande("Informe o código da venda");
            }
        } catch (Exception e) {
            log.error("Erro ao buscar venda por id", e);
        }

        return list;
    }

    /**
     * The API flag chooses between the delivery query and the plain local query, both limited to
     * state ANDAMENTO and the typed name. Afterwards the first row is selected so Enter opens it
     * at once; with no results, focus returns to the name field for a new search.
     */
    public void setarDados() {
        log.info("Buscando venda por nome");
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
            log.info("Buscando venda por nome na nuvem");
            tableModel.setData(repository.findAllDeliveryByClienteAndEstado(txtPesquisaNome.getText(), EstadoVenda.ANDAMENTO));
        } else {
            log.info("Buscando venda por nome local");
            tableModel.setData(repository.findAllByClienteAndEstado(txtPesquisaNome.getText(), EstadoVenda.ANDAMENTO));
        }
        tbRegistros.requestFocus();
        // Clearing first drops a selection index left over from the previous result, which could
        // point past the end of the new list.
        tbRegistros.getSelectionModel().clearSelection();
        if (!tableModel.isEmpty()) {
            tbRegistros.getSelectionModel().setSelectionInterval(0, 0);
        } else {
            txtPesquisaNome.grabFocus();
        }
    }

    /**
     * Same selection handling as setarDados, but when nothing is found focus stays on the table
     * instead of returning to a search field.
     */
    public void setarDadosID() {
        tableModel.setData(listarId());
        tbRegistros.requestFocus();
        tbRegistros.getSelectionModel().clearSelection();
        if (!tableModel.isEmpty()) {
            tbRegistros.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     * Prints the selected local quote only when its state is ANDAMENTO; any other state gets a
     * refusal message. Exceptions from lookup or printing are logged and their message is shown to
     * the user.
     */
    private void imprimir() {
        if (isRegistroSelecionado()) {
            Venda registro;
            try {
                log.info("Imprimindo orçamento");
                registro = tableModel.getValue(tbRegistros.getSelectedRow());
                if (registro != null) {
                    if (registro.getEstadoVenda().equals(EstadoVenda.ANDAMENTO)) {
                        if (registro != null) {
                            VendaImprimirComprovante.imprimir(registro);
                        } else {
                            MensagemUtil.mensagemGrande("Orçamento não localizado para impressão [ Não encontrado no banco ]");
                        }
                    } else {
                        MensagemUtil.mensagemGrande("SÓ É POSSIVEL REIMPRIMIR DELIVERY");
                    }
                }
            } catch (Exception e) {
                log.error("Erro ao imprimir orçamento", e);
                MensagemUtil.mensagemGrande(e.getMessage());
            }
        } else {
            MensagemUtil.mensagemGrande("Selecione algum registro por gentileza :)");
        }
    }

    /**
     * getSelectedRow returns -1 when no row is selected, so any index from 0 up means a selection
     * exists.
     */
    private boolean isRegistroSelecionado() {
        return tbRegistros.getSelectedRow() > -1;
    }

    private boolean isRegistrosNuvemSelecionado() {
        return tbRegistrosNuvem.getSelectedRow() > -1;
    }

    /**
     * The workers cast tela to Window for their notifications, so the object given here is
     * expected to be a Window as well; otherwise the cast throws ClassCastException, which the
     * worker's catch turns into a warning.
     */
    public void informarTela(PesquisaVenda tela) {
        this.tela = tela;
    }

    /**
     * Sends every row currently in the local table, that is, the result of the last local search,
     * in one call with a freshly created token, then closes this dialog and notifies on tela. An
     * empty table only produces a warning. The button is disabled during the run and re-enabled in
     * finally, even after the catch returns.
     */
    private void sincronizarOrcamentos() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                FormRotina rotina = FormRotina.getInstancia();
                try {
                    log.info("Sincronizando orçamentos");
                    btSincronizar.setEnabled(false);
                    if (tableModel.isEmpty()) {
                        NotifyManager.aviso("Não há registros para sincronizar!");
                    } else {
                        rotina.exibir("Sincronizando...");
                        String token = SmartNFeUtils.criarToken();
                        // Waits one second after creating the token before sending the quotes.
                        TimeUnit.SECONDS.sleep(1);
                        SmartNFeEnviarOrcamento.enviarUnico(tableModel.getData(), repository, token);
                        fecharJanela();
                        // Runs after fecharJanela, so the success message is anchored on the
                        // receiving screen rather than on the disposed dialog.
                        NotifyManager.sucesso((Window) tela, "Orçamentos sincronizados com sucesso...");
                    }
                    rotina.fechar();
                } catch (Exception e) {
                    rotina.fechar();
                    log.error("Erro ao sincronizar orçamentos", e);
                    NotifyManager.aviso(e.getMessage());
                    return null;
                } finally {
                    btSincronizar.setEnabled(true);

                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Queries the cloud for the picker date range and loads the orders sorted by dataVenda
     * descending: o2 is compared with o1, so an order from the 12th is placed above one from the
     * 10th. An empty or null reply shows a warning and leaves the previous table contents in
     * place. An exception, including one from a null dataVenda in the comparator, ends in the
     * catch with a warning.
     */
    private void consultarPedidosEmNuvem() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {

                FormRotina rotina = FormRotina.getInstancia();
                try {
                    log.info("Consultando pedidos em nuvem");
                    btConsultarEmNuvem.setEnabled(false);
                    rotina.exibir("Consultando...");
                    List<VendaSmartNFe> pedidos = SmartNFeConsultarPedidos.consultar(txtDataInicio.getDate(), txtDataFinal.getDate());
                    rotina.fechar();
                    if (pedidos != null && !pedidos.isEmpty()) {
                        // getInstancia returns this dialog while it is open, so the count message
                        // is anchored on the search window.
                        NotifyManager.sucesso(getInstancia(), " Pedidos localizados ( " + pedidos.size() + " )");
                        tableModelPedido.setData(pedidos.stream().sorted((o1, o2) -> o2.getDataVenda().compareTo(o1.getDataVenda())).collect(Collectors.toList()));
                        TimeUnit.SECONDS.sleep(1);
                    } else {
                        NotifyManager.aviso(getInstancia(), "Nenhum pedido localizado...");
                        TimeUnit.SECONDS.sleep(1);
                    }
                    // The old selection is cleared and, when rows exist, the newest order is
                    // selected and focused so Enter or the edit button acts on it.
                    tbRegistrosNuvem.getSelectionModel().clearSelection();
                    if (!tableModelPedido.isEmpty()) {
                        tbRegistrosNuvem.getSelectionModel().setSelectionInterval(0, 0);
                        tbRegistrosNuvem.grabFocus();
                    }
                } catch (Exception e) {
                    rotina.fechar();
                    log.error("Erro ao consultar pedidos em nuvem", e);
                    NotifyManager.aviso(e.getMessage());
                    return null;
                } finally {
                    btConsultarEmNuvem.setEnabled(true);
                    rotina.fechar();
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * The row index is read on the calling thread before the worker starts, so a selection change
     * during the run does not change which order is edited. With no selection the worker does
     * nothing, not even showing the progress window.
     */
    private void editarPedido() {
        int vwSelected = tbRegistrosNuvem.getSelectedRow();
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                FormRotina rotina = FormRotina.getInstancia();
                if (vwSelected > -1) {
                    log.info("Editando pedido...");
                    rotina.exibir("Editando pedido...");
                    log.info("Editando pedido...");
                    VendaSmartNFe registro = tableModelPedido.getValue(vwSelected);
                    try {
                        btEditarPedidoNuvem.setEnabled(false);
                        // A locked order is refused unless the configuration allows editing locked
                        // orders; a null bloqueado counts as unlocked.
                        if (registro.getBloqueado() != null && registro.getBloqueado() && !FormPrincipal.EMPRESA_CONFIGURACAO.isLiberar_edicao_de_pedido()) {
                            NotifyManager.aviso("Pedido em edição por outra pessoa..");
                            log.info("Pedido em edição por outra pessoa..");
                        } else {
                            // Reuses the local Venda matching the integration UUID when there is
                            // one; with no UUID, or no match, a new Venda is built on the chain of
                            // three totalizing operations. Both branches start the Venda with an
                            // empty product list before conversion.
                            Venda venda = registro.getUuidIntegracao() == null ? null : repository.findByUUID(registro.getUuidIntegracao());
                            log.info("Venda localizada: " + venda);
                            if (venda == null) {
                                TotalizaOperacao totalizaOperacao = new OperacaoComAcrescimoDesconto(new OperacaoComAcrescimoSemDesconto(new OperacaoComDescontoSemAcrescimo(null)));
                                venda = new Venda(totalizaOperacao);
                                venda.setProdutos(new ArrayList());
                            } else {
                                venda.setProdutos(new ArrayList());
                            }
                            // Delivery mode and seller are copied onto the Venda before conversion
                            // runs.
                            venda.setModoDeliver(registro.getDelivery());
                            venda.setCodigoVendedor(registro.getCodigoVendedor());
                            venda.setNomeVendedor(registro.getNomeVendedor());
                            // An order with an id is locked remotely first, and the copy returned
                            // by the lock call is what gets converted; a null reply keeps the
                            // dialog open with a warning. An order without an id is converted from
                            // the listed record without any lock.
                            if (registro.getId() != null) {
                                VendaSmartNFe pedido = SmartNFeBloquearPedido.bloquear(registro.getId(), registro.getUuidIntegracao());
                                if (pedido != null) {
                                    pedido.converter(clienteRepository, venda);
                                    tela.setarOrcamento(venda);
                                    NotifyManager.sucesso((Window) tela, "Editando pedido...");
                                    log.info("Editando pedido capturado da nuvem...");
                                    // The dialog closes only after the Venda has been handed to
                                    // tela; on any failure it stays open for another attempt.
                                    fecharJanela();
                                } else {
                                    NotifyManager.aviso("Edição do pedido retornou vazio, notificar o suporte!");
                                    log.info("Edição do pedido retornou vazio, notificar o suporte!");
                                }
                            } else {
                                registro.converter(clienteRepository, venda);
                                tela.setarOrcamento(venda);
                                NotifyManager.sucesso((Window) tela, "Editando pedido capturado da nuvem...");
                                log.info("Editando pedido capturado da nuvem...");
                                fecharJanela();
                            }
                        }
                    } catch (Exception e) {
                        log.error("Erro ao editar pedido", e);
                        NotifyManager.aviso(e.getMessage());
                        return null;
                    } finally {
                        // The finally block runs even when the catch returns, so the button is
                        // re-enabled and the progress window closed on every path that started it.
                        btEditarPedidoNuvem.setEnabled(true);
                        rotina.fechar();
                    }
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Unlike editarPedido, the selected row is read inside the worker. Only an order marked
     * bloqueado is handled: it is unlocked remotely, matched to a local Venda by the returned UUID
     * or built new, converted, locked again with SmartNFeBloquearPedido, and then handed to tela
     * before the dialog closes, so the unlock hands the order over to this station for editing.
     */
    private void desbloquearPedido() {
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                int vwSelected = tbRegistrosNuvem.getSelectedRow();
                if (vwSelected > -1) {
                    FormRotina rotina = FormRotina.getInstancia();
                    rotina.exibir("Desbloqueando pedido...");
                    VendaSmartNFe registro = tableModelPedido.getValue(vwSelected);
                    try {
                        log.info("Desbloqueando pedido...");
                        menuItemDesbloqueia.setEnabled(false);
                        // A null or false bloqueado flag is reported as not locked and no remote
                        // call is made.
                        if (registro.getBloqueado() != null && registro.getBloqueado()) {
                            VendaSmartNFe pedido = SmartNFeDesbloquearPedido.desbloquear(registro.getId(), registro.getUuidIntegracao());
                            log.info("Pedido desbloqueado: " + pedido);
                            if (pedido != null) {
                                Venda venda = repository.findByUUID(pedido.getUuidIntegracao());
                                if (venda == null) {
                                    TotalizaOperacao totalizaOperacao = new OperacaoComAcrescimoDesconto(new OperacaoComAcrescimoSemDesconto(new OperacaoComDescontoSemAcrescimo(null)));
                                    venda = new Venda(totalizaOperacao);
                                } else {
                                    venda.setProdutos(new ArrayList());
                                }
                                pedido.converter(clienteRepository, venda);
                                // Runs after conversion and before tela.setarOrcamento, so the
                                // order is locked again before editing begins.
                                SmartNFeBloquearPedido.bloquear(pedido.getId(), pedido.getUuidIntegracao());
                                tela.setarOrcamento(venda);
                                fecharJanela();
                            } else {
                                NotifyManager.aviso("Liberação do pedido retornou vazio, notificar o suporte!");
                                log.info("Liberação do pedido retornou vazio, notificar o suporte!");
                            }
                        } else {
                            NotifyManager.aviso("Pedido não consta como bloqueado para edição");
                            log.info("Pedido não consta como bloqueado para edição");
                        }
                    } catch (Exception e) {
                        log.info("Erro ao desbloquear pedido", e);
                        NotifyManager.aviso(e.getMessage());
                        return null;
                    } finally {
                        menuItemDesbloqueia.setEnabled(true);
                        rotina.fechar();
                    }
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Cancels the selected cloud pre-sale. A station with no cash register (CAIXA null) is refused
     * before any thread starts, and the grant is cleared there too, so USUARIO_PERMISSAO does not
     * survive any path through this method.
     */
    private void finalizarPedido() {

        if (FormPrincipal.CAIXA == null) {
            FormPrincipal.USUARIO_PERMISSAO = null;
            NotifyManager.aviso(this, "Nenhum caixa está aberto, estação somente de vendas não pode finalizar orçamentos..");
            return;
        }

        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                int vwSelected = tbRegistrosNuvem.getSelectedRow();
                // With no row selected, nothing is cancelled and the grant is simply cleared; with
                // a row, the finally block clears it instead.
                if (vwSelected < 0) {
                    FormPrincipal.USUARIO_PERMISSAO = null;
                }
                if (vwSelected > -1) {
                    log.info("Finalizando pedido...");
                    FormRotina rotina = FormRotina.getInstancia();
                    rotina.exibir("Finalizando pedido...");
                    VendaSmartNFe registro = tableModelPedido.getValue(vwSelected);
                    try {
                        menuItemRemover.setEnabled(false);
                        // The register checks below run before the remote cancellation is sent.
                        // On these early returns the row stays in the table, and the finally
                        // block still clears the permission and closes the progress window.
                        if (FormPrincipal.CAIXA == null) {
                            NotifyManager.aviso(getInstancia(), "Estação sem caixa, não pode remover pedido..");
                            return null;
                        }
                        if (!FormPrincipal.CAIXA.getEstado()) {
                            NotifyManager.aviso(getInstancia(), "Caixa fechado, não pode remover pedido..");
                            return null;
                        }
                        // The remote cancellation receives both the order id and its integration
                        // UUID; a null reply leaves the row in the table and shows a warning.
                        VendaSmartNFe pedido = SmartNFeCancelarPreVenda.cancelar(registro.getId(), registro.getUuidIntegracao());
                        if (pedido != null) {
                            log.info("Pedido finalizado: " + pedido.getUuidIntegracao());
                            NotifyManager.sucesso(getInstancia(), "Registro finalizado/removido com sucesso..!");
                            // Registered while USUARIO_PERMISSAO still holds the authorising user,
                            // since the finally block clears it only afterwards.
                            VendaSmartNFeRegistrarCancelamento.registrar(pedido, FormPrincipal.USUARIO_PERMISSAO);
                            // The row is removed by object identity and the table told that all
                            // data changed, which also drops the current selection.
                            tableModelPedido.remove(registro);
                            tableModelPedido.fireTableDataChanged();
                        } else {
                            log.info("Finalização do pedido retornou vazio, notificar o suporte!");
                            NotifyManager.aviso("Finalização do pedido retornou vazio, notificar o suporte!");
                        }
                    } catch (Exception e) {
                        log.error("Erro ao finalizar pedido", e);
                        NotifyManager.aviso(e.getMessage());
                        return null;
                    } finally {
                        FormPrincipal.USUARIO_PERMISSAO = null;
                        menuItemRemover.setEnabled(true);
                        rotina.fechar();
                    }
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Sync-only-sales mode overrides any request with "cardLocal". CardLayout.show does nothing
     * for a name that no card was registered under, so a misspelt card name leaves the current
     * card showing.
     */
    private void showCard(String card) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isSincronizarSomenteVenda()) {
            card = "cardLocal";
        }
        CardLayout cl = (CardLayout) (centro.getLayout());
        cl.show(centro, card);
    }

    /**
     * Deletes the selected local quote. The register must exist and be open, and a logged user
     * without full access must get a full-access grant. The progress window is hidden while the
     * permission dialog is up and shown again afterwards. The grant is logged before its access
     * level is checked, and a grant without full access raises NegocioException, whose message the
     * catch shows.
     */
    private void removerOrcamentoLocal() {

        if (FormPrincipal.CAIXA == null) {
            NotifyManager.aviso(this, "Nenhum caixa está aberto, estação somente de vendas não pode finalizar orçamentos..");
            return;
        }

        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                int vwSelected = tbRegistros.getSelectedRow();
                if (vwSelected > -1) {
                    log.info("Excluindo pedido...");
                    FormRotina rotina = FormRotina.getInstancia();
                    rotina.exibir("Excluindo pedido...");
                    Venda registro = tableModel.getValue(vwSelected);
                    try {
                        if (FormPrincipal.CAIXA == null) {
                            NotifyManager.aviso(getInstancia(), "Estação sem caixa, não pode remover pedido..");
                            return null;
                        }
                        if (!FormPrincipal.CAIXA.getEstado()) {
                            NotifyManager.aviso(getInstancia(), "Caixa fechado, não pode remover pedido..");
                            return null;
                        }

                        // The menu item is disabled only after the register checks; the finally
                        // block re-enables it on every path, including those early returns.
                        menuItemRemoverOrcamentoLocal.setEnabled(false);

                        // A logged user with full access skips the dialog, and USUARIO_PERMISSAO
                        // is then passed to the cancellation record as it stands.
                        if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
                            rotina.setVisible(false);
                            ChamarDialog.permissao();
                            LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_ORCAMENTO, FormPrincipal.USUARIO_PERMISSAO);
                            rotina.setVisible(true);
                            if (!FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                                throw new NegocioException("Usuário sem permissão para excluir pedido");
                            }
                        }
                        // The database deletion comes before the table update, so a failure here
                        // leaves the row visible and shows the error message.
                        repository.excluir(registro);
                        if (registro != null) {
                            log.info("Pedido excluído: {} " + registro.getId());
                            NotifyManager.sucesso(getInstancia(), "Registro removido com sucesso..!");
                            VendaSmartNFeRegistrarCancelamento.registrar(registro, FormPrincipal.USUARIO_PERMISSAO);
                            tableModel.remove(registro);
                            tableModel.fireTableDataChanged();
                        } else {
                            log.info("Exclusão do pedido retornou vazio, notificar o suporte!");
                            NotifyManager.aviso("Finalização do pedido retornou vazio, notificar o suporte!");
                        }
                    } catch (Exception e) {
                        log.error("Erro ao finalizar pedido", e);
                        NotifyManager.aviso(e.getMessage());
                        return null;
                    } finally {
                        // Clearing the grant in finally means a later removal asks for permission
                        // again.
                        FormPrincipal.USUARIO_PERMISSAO = null;
                        menuItemRemoverOrcamentoLocal.setEnabled(true);
                        rotina.fechar();
                    }
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Hands the selected local Venda to tela as it is, with no conversion, and closes the dialog
     * only when a row value was found; an exception, such as tela not having been set, is only
     * logged and the dialog stays open.
     */
    private void setarOrcamento() {
        Venda venda;
        try {
            log.info("Setando orçamento");
            venda = tableModel.getValue(tbRegistros.getSelectedRow());
            if (venda != null) {
                tela.setarOrcamento(venda);
                fecharJanela();
            }
        } catch (Exception e) {
            log.error("Erro ao setar orçamento", e);
        }
    }

    /**
     * Same permission gate as the cloud edit handlers, except that a refused or cancelled grant
     * shows a warning here; a passing grant is logged as EDITAR_ORCAMENTO and cleared before the
     * quote is opened.
     */
    private void validarLancamentoOrcamentoLocal() {
        if (FormPrincipal.USUARIO_AUTENTICADO.editarPedido()) {
            setarOrcamento();
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.editarPedido()) {
                LogLiberacaoService.registrar(TipoLiberacao.EDITAR_ORCAMENTO, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                setarOrcamento();
            } else {
                NotifyManager.aviso(this, "Usuário sem permissão para editar pedido");
            }
        }
    }

    /**
     * Rebuilds a Venda from the selected cloud order the same way editarPedido does, matched by
     * UUID or built new, with an empty product list, but without any remote lock, then prints it.
     * Errors and a missing selection are shown as warnings anchored on this dialog.
     */
    private void reimprimirPedido() {
        if (isRegistrosNuvemSelecionado()) {
            VendaSmartNFe registro;
            try {
                log.info("Imprimindo orçamento");
                registro = tableModelPedido.getValue(tbRegistrosNuvem.getSelectedRow());
                if (registro != null) {
                    Venda venda = registro.getUuidIntegracao() == null ? null : repository.findByUUID(registro.getUuidIntegracao());
                    log.info("Venda localizada: " + venda);
                    if (venda == null) {
                        TotalizaOperacao totalizaOperacao = new OperacaoComAcrescimoDesconto(new OperacaoComAcrescimoSemDesconto(new OperacaoComDescontoSemAcrescimo(null)));
                        venda = new Venda(totalizaOperacao);
                        venda.setProdutos(new ArrayList());
                    } else {
                        venda.setProdutos(new ArrayList());
                    }
                    venda.setCodigoVendedor(registro.getCodigoVendedor());
                    venda.setNomeVendedor(registro.getNomeVendedor());
                    registro.converter(clienteRepository, venda);
                    if (venda != null) {
                        // The delivery flags are set after conversion, so they take precedence
                        // over any value the conversion wrote into those fields.
                        venda.setModoDeliver(registro.getDelivery());
                        venda.setDelivery(registro.getDelivery());
                        VendaImprimirComprovante.imprimir(venda);
                    }
                }
            } catch (Exception e) {
                log.error("Erro ao imprimir orçamento", e);
                NotifyManager.aviso(this, e.getMessage());
            }
        } else {
            NotifyManager.aviso(this, "Selecione algum registro por gentileza :)");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btBuscar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btConsultarEmNuvem;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btEditarPedidoLocal;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btEditarPedidoNuvem;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btFechar;
    private javax.swing.JButton btFechar1;
    private com.galrinia.formulario.componente.botao.BotaoLink btOrcamentosLocais;
    private com.galrinia.formulario.componente.botao.BotaoLink btOrcamentosNuvem;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btReimprimir;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btReimprimirPedidoNuvem;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSincronizar;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel76;
    private javax.swing.JLabel jLabel77;
    private javax.swing.JMenuItem menuItemDesbloqueia;
    private javax.swing.JMenuItem menuItemRemover;
    private javax.swing.JMenuItem menuItemRemoverOrcamentoLocal;
    private javax.swing.JPopupMenu menuTabelaOrcamentoLocal;
    private javax.swing.JPopupMenu menuTabelaPedidoNuvem;
    private javax.swing.JPanel norte;
    private javax.swing.JPanel panelCardLocal;
    private javax.swing.JPanel panelCardNuvem;
    private javax.swing.JPanel panelCentro;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private javax.swing.JPanel panelFiltroNuvem;
    private javax.swing.JPanel panelTitulo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape1;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape2;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JScrollPane scrollTableNuvem;
    private javax.swing.JPanel sul;
    private javax.swing.JTable tbRegistros;
    private javax.swing.JTable tbRegistrosNuvem;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private com.galrinia.formulario.componente.datepiker.D2DatePicker txtDataFinal;
    private com.galrinia.formulario.componente.datepiker.D2DatePicker txtDataInicio;
    /**
     * The two search fields are public static so the static getInstancia can refer to
     * txtPesquisaNome; each new dialog's initComponents reassigns them, so they always point at
     * the latest dialog's fields.
     */
    public static javax.swing.JTextField txtPesquisaNome;
    public static javax.swing.JTextField txtPesquisaNumero;
    // End of variables declaration//GEN-END:variables
}
