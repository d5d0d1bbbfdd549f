/*
 * Lets the user choose, item by item, how many units of a sale to exchange, then registers that
 * exchange in the background and closes. getInstancia keeps at most one dialog in the static
 * formulario field, loads the VendaTroca items into an ObjectTableModel through popular and shows
 * the "cardCriando" card; fecharJanela clears that field so the next call builds a fresh dialog.
 * The minus and plus button columns go through processarQuantidade, which writes the new exchange
 * quantity into column 5 and then refreshes the item count and the money total. Confirming sets
 * registrandoTroca and starts the SwingWorker in criarTroca, which builds a TrocaDevolucao, sends
 * it through SmartNFeRegistrarTroca, saves it with the repository and notifies the
 * ManutencaoDeTroca callback. While registrandoTroca is true, ESC and the close button refuse to
 * close the dialog.
 */
package com.galrinia.formulario.venda.troca;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.integracao.smartnfe.dto.VendaTroca;
import com.galrinia.integracao.smartnfe.dto.VendaTrocaItem;
import com.galrinia.integracao.smartnfe.service.SmartNFeRegistrarTroca;
import com.galrinia.interfaces.ManutencaoDeTroca;
import com.galrinia.modelo.TrocaDevolucao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.TrocaDevolucaoRepository;
import com.galrinia.util.ButtonCellEditor;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DataUtil;
import com.galrinia.util.FormatterUtil;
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
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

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

public class FormCriacaoDeTroca extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormCriacaoDeTroca.class);
    
    /**
     * Optional callback that may be null; every use is guarded. criarTroca calls
     * confirmarCriandoTroca when registration starts and atualizarRegistros after a successful
     * save, and done calls cancelarCriandoTroca after every run, whether it succeeded or failed.
     */
    private final ManutencaoDeTroca manutencaoDeTroca;
    /**
     * Source of the items shown. popular hands its item list to the table model, and criarTroca
     * stores the model's data back into it before building the TrocaDevolucao.
     */
    private final VendaTroca vendaTroca;
    private final Venda venda;
    /**
     * Written on the event thread (confirm button, done) and on the worker thread
     * (doInBackground), and read by fecharJanela, so it is volatile to make each write visible
     * across those threads. It stays true from the confirm click until done, which blocks a second
     * submission and any close in between.
     */
    private volatile boolean registrandoTroca = false;
    /**
     * Shared by every dialog instance. It is used only in criarTroca, to persist the
     * TrocaDevolucao after it has been sent.
     */
    private static final TrocaDevolucaoRepository repository = new TrocaDevolucaoRepository();

    /**
     * Resolves the VendaTrocaItem property names in the column string below into getter and setter
     * access for the table model.
     */
    private AnnotationResolver resolver = new AnnotationResolver(VendaTrocaItem.class);
    /**
     * Each "property:header" pair is one column, giving seven columns indexed 0 to 6.
     * botaoQuantidade is bound twice, at 4 and 6, as the slots the constructor fills with the
     * minus and plus buttons. Index 5 is quantidadeTrocada, the only value processarQuantidade
     * writes.
     */
    private final ObjectTableModel<VendaTrocaItem> tableModel = new ObjectTableModel<>(resolver,
            "id:<html>Número</html>,"
            + "descricao:<html>Descrição</html>,"
            + "valorUnitario:<html>Valor Und</html>,"
            + "quantidade:<html>Quantidade</html>,"
            + "botaoQuantidade:<html></html>,"
            + "quantidadeTrocada:<html>Trocar</html>,"
            + "botaoQuantidade:<html></html>"
    );


    /**
     * Single instance returned by getInstancia; it is non-null from the first call until
     * fecharJanela runs.
     */
    private static FormCriacaoDeTroca formulario;

    private JDialog janela;

    /**
     * initComponents must run first, because the rest of the constructor and every later method
     * work on the components it creates; the arguments are stored only afterwards.
     */
    public FormCriacaoDeTroca(Window parent, boolean modal, VendaTroca vendaTroca, Venda venda,
            ManutencaoDeTroca manutencaoDeTroca) {
        super(parent);
        // true blocks every other window of the application until the dialog is disposed; false
        // leaves them usable.
        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        initComponents();
        this.vendaTroca = vendaTroca;
        this.venda = venda;
        this.manutencaoDeTroca = manutencaoDeTroca;
        // An alpha of 0 makes the window itself transparent, so the rounded panels define its
        // visible shape. Window.setBackground rejects a translucent colour on a decorated window,
        // so this line depends on setUndecorated(true) having already run inside initComponents.
        setBackground(new Color(0, 0, 0, 0));
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getVerticalScrollBar().setUnitIncrement(16);
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUnitIncrement(16);

        // Usando AbstractAction para fechar a janela com ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };

// Associar a ação ao JDialog
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        // The input map entry above uses WHEN_IN_FOCUSED_WINDOW, so ESC fires whichever child
        // holds focus, such as the table or a text field. The action goes to fecharJanela, so ESC
        // obeys the same registrandoTroca check as the close button.
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Registered below for Object.class, so every column without its own renderer draws
        // through it; columns 4 and 6 get button renderers later.
        StripedCellRenderer renderer = new StripedCellRenderer(16);

        // Aplica o renderer padrão para todas as colunas
        tbRegistros.setDefaultRenderer(Object.class, renderer);

        // With resizing off, the preferred widths set below are kept as given (730 pixels in
        // total) instead of being squeezed to the viewport, and the horizontal scroll bar covers
        // any overflow.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(35);
        // Column order must stay fixed, because the button setup and processarQuantidade address
        // columns by the indexes 4, 5 and 6.
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Builds a new TableHeader label for each header cell. Only the column index that
        // TableCollum.getColumn finds for the "Código" header is centred; the rest keep the
        // TableHeader default alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader header = new TableHeader(value + "");
                if (column == TableCollum.getColumn(tbRegistros, "Código")) {
                    header.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return header;
            }
        });

        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
        // setModel rebuilds the column model from tableModel, so widths, renderers and editors
        // must be applied after this line or they would be lost.
        tbRegistros.setModel(tableModel);
        // Column 5 holds the quantity. Columns 4 and 6 must be editable too, because JTable only
        // hands a click to a cell editor, here the button, when the cell is editable.
        tableModel.setColEditable(4, true);
        tableModel.setColEditable(5, true);
        tableModel.setColEditable(6, true);

        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(230);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(50);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(6).setPreferredWidth(50);
        ScrollUIUtil.aplicarScrollBarUI(scrollTable);
        // Each button column gets a ButtonCellEditor twice: the renderer draws the icon and the
        // editor receives the click. Both actions ignore which cell was clicked and act on the
        // table's selected row through processarQuantidade.
        tbRegistros.getColumnModel().getColumn(4).setCellRenderer(new ButtonCellEditor(e -> baixarQuantidade(), "/imagens/pichon/x24/menos.png"));
        tbRegistros.getColumnModel().getColumn(4).setCellEditor(new ButtonCellEditor(e -> baixarQuantidade(), "/imagens/pichon/x24/menos.png"));
        // Plus button. Its upper limit is the sold quantity, which calcularQuantidadeParaAumentar
        // checks.
        tbRegistros.getColumnModel().getColumn(6).setCellRenderer(new ButtonCellEditor(e -> aumentarQuantidadeDevolvidaItem(), "/imagens/pichon/x24/mais.png"));
        tbRegistros.getColumnModel().getColumn(6).setCellEditor(new ButtonCellEditor(e -> aumentarQuantidadeDevolvidaItem(), "/imagens/pichon/x24/mais.png"));

    }

    /**
     * The only path that disposes the dialog. Clearing formulario lets getInstancia build a new
     * dialog with new arguments next time. done clears registrandoTroca before calling this
     * method; without that, the check here would stop the close.
     */
    private void fecharJanela() {
        if (registrandoTroca) {
            NotifyManager.aviso(this, "Aguarde o término do processo de registro da troca");
            return;
        }
        janela = null;
        formulario = null;
        dispose();
    }

    /**
     * The arguments are used only when no dialog exists. While one is open, the same instance is
     * returned and the new VendaTroca, Venda and callback are ignored. A fresh dialog is populated
     * and switched to the editing card before it is returned.
     */
    public static FormCriacaoDeTroca getInstancia(Window parent, VendaTroca vendaTroca, Venda venda, ManutencaoDeTroca manutencaoDeTroca) {
        if (formulario == null) {
            formulario = new FormCriacaoDeTroca(parent, true, vendaTroca, venda, manutencaoDeTroca);
            formulario.popular();
            formulario.showCard("cardCriando");
        }
        return formulario;
    }

    /**
     * Builds the component tree: a rounded title bar with the close button, a centre panel in
     * CardLayout holding the editing card "cardCriando" and the progress card "cardProcessando",
     * and a footer with the confirm button. The card names passed to add here are the ones
     * showCard must receive.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        norte = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        btFechar1 = new javax.swing.JButton();
        panelCentro = new javax.swing.JPanel();
        centro = new javax.swing.JPanel();
        panelCardLocal = new javax.swing.JPanel();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        txtTotalItensDevolvidos = new javax.swing.JLabel();
        sul = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        panelCodigo = new EPanelShadow();
        txtNumero = new javax.swing.JTextField();
        panelCodigo1 = new EPanelShadow();
        txtDevolvidos = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        panelCodigo2 = new EPanelShadow();
        txtItens = new javax.swing.JTextField();
        panelCodigo3 = new EPanelShadow();
        txtData = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        processando = new javax.swing.JPanel();
        txtTextoProcessando = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btConfirmarTroca = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // A close request from the window system does nothing, so every close goes through
        // fecharJanela and its registrandoTroca check.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("BUSCA DE ORÇAMENTOS");
        setMinimumSize(new java.awt.Dimension(770, 575));
        // Must precede the translucent setBackground call in the constructor.
        setUndecorated(true);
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

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("SELECIONE OS ITENS PARA A TROCA E SUAS QUANTIDADES");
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
        // CardLayout shows the first card added, "cardCriando", until showCard switches cards.
        panelCentro.setLayout(new java.awt.CardLayout());

        centro.setOpaque(false);
        centro.setLayout(new java.awt.BorderLayout());

        panelCardLocal.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 255));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        // Empty placeholder model; the constructor replaces it with tableModel.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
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

        txtTotalItensDevolvidos.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // popular does not touch this label, so it keeps this text until the first quantity button
        // click recomputes it.
        txtTotalItensDevolvidos.setText("Total da devolução/troca R$ 0,00");
        txtTotalItensDevolvidos.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18));
        panelCardLocal.add(txtTotalItensDevolvidos, java.awt.BorderLayout.SOUTH);

        centro.add(panelCardLocal, java.awt.BorderLayout.CENTER);

        sul.setBackground(new java.awt.Color(245, 245, 245));
        sul.setPreferredSize(new java.awt.Dimension(75, 75));
        // Absolute coordinates place the four read-only fields side by side: number from x 10 to
        // 210, date from 210 to 460, item count from 460 to 580 and exchanged-item count from 580
        // to 730.
        sul.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel6.setText("Número");
        sul.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 2, 120, 20));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel7.setText("Itens para devolução");
        sul.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 2, 130, 20));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtNumero.setDocument(new TextFieldLimit(10,true));
        // Read-only display fields. popular fills all four, and contabilizarItensTrocar refreshes
        // txtDevolvidos.
        txtNumero.setEditable(false);
        txtNumero.setBackground(new java.awt.Color(255, 255, 204));
        txtNumero.setFont(new java.awt.Font("Tahoma Condensed", 0, 17));
        txtNumero.setBorder(null);
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        panelCodigo.add(txtNumero, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 200, 50));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtDevolvidos.setEditable(false);
        txtDevolvidos.setBackground(new java.awt.Color(255, 255, 204));
        txtDevolvidos.setFont(new java.awt.Font("Tahoma Condensed", 0, 17));
        txtDevolvidos.setBorder(null);
        txtDevolvidos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDevolvidosKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtDevolvidos, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 20, 150, 50));

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel8.setText("Itens na venda");
        sul.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 2, 100, 20));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        txtNumero.setDocument(new TextFieldLimit(10,true));
        txtItens.setEditable(false);
        txtItens.setBackground(new java.awt.Color(255, 255, 204));
        txtItens.setFont(new java.awt.Font("Tahoma Condensed", 0, 17));
        txtItens.setBorder(null);
        txtItens.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtItensKeyPressed(evt);
            }
        });
        panelCodigo2.add(txtItens, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 20, 120, 50));

        panelCodigo3.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo3.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setLayout(new java.awt.BorderLayout());

        txtNumero.setDocument(new TextFieldLimit(10,true));
        txtData.setEditable(false);
        txtData.setBackground(new java.awt.Color(255, 255, 204));
        txtData.setFont(new java.awt.Font("Tahoma Condensed", 0, 17));
        txtData.setBorder(null);
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });
        panelCodigo3.add(txtData, java.awt.BorderLayout.CENTER);

        sul.add(panelCodigo3, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 20, 250, 50));

        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel9.setText("Data");
        sul.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 2, 140, 20));

        centro.add(sul, java.awt.BorderLayout.NORTH);

        // Name that showCard uses to return to editing.
        panelCentro.add(centro, "cardCriando");

        processando.setOpaque(false);
        processando.setLayout(new java.awt.BorderLayout());

        txtTextoProcessando.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18));
        txtTextoProcessando.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTextoProcessando.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/util/gif-iniciar.gif"))); // NOI18N
        txtTextoProcessando.setText("Processando....");
        processando.add(txtTextoProcessando, java.awt.BorderLayout.CENTER);

        // Name that showCard uses while criarTroca runs; the worker updates the label text through
        // invokeLater.
        panelCentro.add(processando, "cardProcessando");

        principal.add(panelCentro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(245, 245, 245));
        rodape.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());

        btConfirmarTroca.setBackground(new java.awt.Color(43, 131, 201));
        btConfirmarTroca.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConfirmarTroca.setForeground(new java.awt.Color(255, 255, 255));
        btConfirmarTroca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btConfirmarTroca.setText("Confirmar troca");
        btConfirmarTroca.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btConfirmarTroca.setPreferredSize(new java.awt.Dimension(250, 50));
        btConfirmarTroca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConfirmarTrocaActionPerformed(evt);
            }
        });
        rodape.add(btConfirmarTroca, java.awt.BorderLayout.CENTER);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Same size as the minimum size set above; with resizing disabled, the dialog stays 770 by
        // 575.
        setBounds(0, 0, 770, 575);
    }// </editor-fold>//GEN-END:initComponents

    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        if (evt.getClickCount() == 2) {

        }

    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

        }

    }//GEN-LAST:event_tbRegistrosKeyPressed

    private void btFechar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFechar1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_btFechar1ActionPerformed

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

        }

    }//GEN-LAST:event_txtNumeroKeyPressed

    private void txtDevolvidosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDevolvidosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

        }

    }//GEN-LAST:event_txtDevolvidosKeyPressed

    private void txtItensKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtItensKeyPressed

    }//GEN-LAST:event_txtItensKeyPressed

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed

    }//GEN-LAST:event_txtDataKeyPressed

    /**
     * The flag is checked and set here on the event thread before the worker exists, so a second
     * click that arrives before doInBackground starts is already ignored.
     */
    private void btConfirmarTrocaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btConfirmarTrocaActionPerformed
        if (registrandoTroca) {
            return;
        }
        registrandoTroca = true;
        criarTroca();

    }//GEN-LAST:event_btConfirmarTrocaActionPerformed

    /**
     * Does nothing when vendaTroca is null, which leaves the fields empty and the table without
     * rows. calcularTotalTrocado runs on every item first, so each item's total is current before
     * display. txtDevolvidos counts the items with a positive exchange quantity: quantities 0, 2
     * and 1 give "2".
     */
    private void popular() {
        if (vendaTroca != null) {
            vendaTroca.getItemList().forEach(VendaTrocaItem::calcularTotalTrocado);
            txtNumero.setText(CampoUtil.converterParaString(vendaTroca.getId()));
            txtData.setText(DataUtil.asString(vendaTroca.getDataHora()));
            txtItens.setText(vendaTroca.getItemList().size() + "");
            txtDevolvidos.setText(vendaTroca.getItemList().stream().filter(r -> CalculosUtils.isPositivo(r.getQuantidadeTrocada())).count() + "");
            tableModel.setData(vendaTroca.getItemList());
        }
    }

    /**
     * Dereferences vendaTroca without a check. It is reached from the button columns, which only
     * have rows when popular loaded a non-null vendaTroca.
     */
    private void contabilizarItensTrocar() {
        txtDevolvidos.setText(vendaTroca.getItemList().stream().filter(r -> CalculosUtils.isPositivo(r.getQuantidadeTrocada())).count() + "");
        contabilizarTotalTrocado();
    }

    /**
     * Recomputes the returned total only for items whose exchange quantity is positive. It then
     * sums getValorTotalDevolvido over those same items, so an item that has dropped back to zero
     * adds nothing.
     */
    private void contabilizarTotalTrocado() {
        vendaTroca.getItemList().stream()
                .filter(r -> CalculosUtils.isPositivo(r.getQuantidadeTrocada()))
                .forEach(VendaTrocaItem::calcularTotalTrocado);
        // Example: items worth 10.00 at quantity 2 and 5.50 at quantity 1, plus any item at
        // quantity 0, give 15.50 before currency formatting.
        BigDecimal total = vendaTroca.getItemList()
                .stream()
                .filter(r -> CalculosUtils.isPositivo(r.getQuantidadeTrocada()))
                .map(VendaTrocaItem::getValorTotalDevolvido)
                .reduce(BigDecimal.ZERO,BigDecimal::add);

        txtTotalItensDevolvidos.setText("Total da devolução/troca " + CampoUtil.converteBigDecimal2StringMoedaReal(total));
    }

    /**
     * Both button handlers share one error text and differ only in the quantity rule they pass to
     * processarQuantidade.
     */
    private void baixarQuantidade() {
        processarQuantidade(this::calcularQuantidadeParaBaixar, "Selecione um item para devolver");
    }

    private void aumentarQuantidadeDevolvidaItem() {
        processarQuantidade(this::calcularQuantidadeParaAumentar, "Selecione um item para devolver");
    }

    /**
     * Applies a quantity rule to the selected row, passing it the item and its current
     * quantidadeTrocada. A negative result only shows a warning. Otherwise the result goes through
     * FormatterUtil.currency with DF2 and is written to column 5, so the model stores it in
     * quantidadeTrocada. The counts and total are refreshed in every case, including when no row
     * is selected.
     */
    private void processarQuantidade(BiFunction<VendaTrocaItem, BigDecimal, BigDecimal> calculoQuantidade, String mensagemErro) {
        int linha = tbRegistros.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected.
        if (linha > -1) {
            VendaTrocaItem registro = tableModel.getValue(linha);
            BigDecimal quantidadeAtual = registro.getQuantidadeTrocada();
            BigDecimal novaQuantidade = calculoQuantidade.apply(registro, quantidadeAtual);
            if (CalculosUtils.isMenor(novaQuantidade, BigDecimal.ZERO)) {
                NotifyManager.aviso(this, "Quantidade não pode ser menor que zero");
            } else {
                tableModel.setValueAt(FormatterUtil.currency(novaQuantidade, FormatterUtil.DF2), linha, 5);
            }
        } else {
            NotifyManager.aviso(this, mensagemErro);
        }
        contabilizarItensTrocar();
    }

    /**
     * Subtracts one and clamps at zero: 3 gives 2, 0 gives 0 rather than -1, and 0.5 gives 0.
     */
    private BigDecimal calcularQuantidadeParaBaixar(VendaTrocaItem registro, BigDecimal quantidadeAtual) {
        return quantidadeAtual.subtract(BigDecimal.ONE).max(BigDecimal.ZERO);
    }

    /**
     * Adds one unless that would exceed the item's sold quantity: with quantidade 3, a current 2
     * becomes 3, but a current 3 stays 3 and a warning is shown. Rejected cases return the current
     * value, which processarQuantidade still writes back.
     */
    private BigDecimal calcularQuantidadeParaAumentar(VendaTrocaItem registro, BigDecimal quantidadeAtual) {
        BigDecimal novaQuantidade = quantidadeAtual.add(BigDecimal.ONE);
        if (CalculosUtils.isMaior(novaQuantidade, registro.getQuantidade())) {
            NotifyManager.aviso(this, "Quantidade para devolver é maior que a permitida");
            return quantidadeAtual;
        }
        // After the addition, this is true only when the current quantity was below zero; for
        // example, -0.5 gives 0.5.
        if (novaQuantidade.compareTo(BigDecimal.ONE) < 0) {
            NotifyManager.aviso(this, "Item não permite devolução com valor menor que 1");
            return quantidadeAtual;
        }
        return novaQuantidade;
    }

    /**
     * Builds and runs the exchange registration on a SwingWorker, so the button handler returns at
     * once. Whatever happens, done closes the dialog on the event thread, on success and on
     * failure alike.
     */
    private void criarTroca() {
        // doInBackground runs off the event thread, so every label, card or button change it makes
        // is wrapped in invokeLater. done runs on the event thread and can touch components
        // directly.
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {

                try {
                    // Already set by the confirm handler; setting it again here keeps it true for
                    // the whole background run.
                    registrandoTroca = true;
                    SwingUtilities.invokeLater(() -> showCard("cardProcessando"));

                    // confirmarCriandoTroca is called on the worker thread, not on the event
                    // thread.
                    if (manutencaoDeTroca != null) {
                        manutencaoDeTroca.confirmarCriandoTroca();
                    }
                    SwingUtilities.invokeLater(() -> btConfirmarTroca.setVisible(false));

                    SwingUtilities.invokeLater(() -> txtTextoProcessando.setText("Registrando a troca no servidor..."));
                    log.info("Registrando a troca no servidor...");
                    // Two-second pause before the items are read, which keeps the status text on
                    // screen.
                    TimeUnit.SECONDS.sleep(2);
                    SwingUtilities.invokeLater(() -> txtTextoProcessando.setText("Registrando troca"));

                    // Replaces the item list with the table's rows, so the edited
                    // quantidadeTrocada values are the ones sent and saved.
                    vendaTroca.setItemList(tableModel.getData());

                    // The TrocaDevolucao is filled from the sale and the exchange, and then the
                    // sale is also set explicitly.
                    TrocaDevolucao trocaDevolucao = new TrocaDevolucao();
                    trocaDevolucao.popular(venda, vendaTroca);
                    trocaDevolucao.setVenda(venda);

                    SwingUtilities.invokeLater(() -> txtTextoProcessando.setText("Enviando troca para o servidor..."));
                    // Passes the static formulario, which is this dialog when it was opened
                    // through getInstancia. If this call throws, the catch below runs, so nothing
                    // is saved and atualizarRegistros is not called.
                    SmartNFeRegistrarTroca.enviar(formulario, trocaDevolucao, vendaTroca, venda);

                    // Reached only after the send returned without an exception.
                    repository.salvar(trocaDevolucao);

                    if (manutencaoDeTroca != null) {
                        manutencaoDeTroca.atualizarRegistros();
                    }

                } catch (Exception e) {
                    // Any exception from the steps above ends here. The message shown reads "null"
                    // when the exception carries no message.
                    log.error("Erro ao registrar troca...", e);
                    SwingUtilities.invokeLater(() -> txtTextoProcessando.setText("Erro ao registrar troca...: " + e.getMessage()));
                    // Pauses for two seconds so the error text stays visible before done closes
                    // the dialog.
                    try {
                        TimeUnit.SECONDS.sleep(2);
                    } catch (InterruptedException ex) {
                        log.error("Erro ao registrar troca...", ex);
                    }
                }

                return null;
            }

            @Override
            protected void done() {
                // Runs after every outcome, so cancelarCriandoTroca is called even after a
                // successful registration.
                if (manutencaoDeTroca != null) {
                    manutencaoDeTroca.cancelarCriandoTroca();
                }
                // Restores the confirm button that was hidden during processing.
                btConfirmarTroca.setVisible(true);
                // Must be cleared before fecharJanela, which refuses to close while the flag is
                // true.
                registrandoTroca = false;
                fecharJanela();
                // Leaves the card layout on the editing view after the dialog has been disposed.
                showCard("cardCriando");
            }
        };
        worker.execute();

    }

    /**
     * The cast requires panelCentro to keep its CardLayout. CardLayout.show does nothing for a
     * name that no card was added under.
     */
    private void showCard(String card) {
        CardLayout cl = (CardLayout) panelCentro.getLayout();
        cl.show(panelCentro, card);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btConfirmarTroca;
    private javax.swing.JButton btFechar1;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel norte;
    private javax.swing.JPanel panelCardLocal;
    private javax.swing.JPanel panelCentro;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private EPanelShadow panelCodigo2;
    private EPanelShadow panelCodigo3;
    private EPanelShadow principal;
    private javax.swing.JPanel processando;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JPanel sul;
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    /**
     * These four fields are public and static, so they refer to the text fields of the most
     * recently constructed dialog. popular and contabilizarItensTrocar write through them.
     */
    public static javax.swing.JTextField txtData;
    public static javax.swing.JTextField txtDevolvidos;
    public static javax.swing.JTextField txtItens;
    public static javax.swing.JTextField txtNumero;
    private javax.swing.JLabel txtTextoProcessando;
    private javax.swing.JLabel txtTotalItensDevolvidos;
    // End of variables declaration//GEN-END:variables

}
