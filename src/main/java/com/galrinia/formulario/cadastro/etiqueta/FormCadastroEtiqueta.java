/*
 * Runs one shared Swing dialog for finding, editing, saving and deleting Etiqueta records. Each
 * record holds font, multiplier, horizontal, vertical, orientation and limit settings for the
 * store name, name, price, code and numeric code, plus a column count and three column values. A
 * CardLayout panel switches between a list card and a form card: on the list card a SwingWorker
 * loads EtiquetaRepository.findAllByNome results into an ObjectTableModel, and the form card holds
 * text fields and ETQOrientacao combo boxes. Double-click or Enter on a row copies that record
 * into the form through setarEtiqueta; saving turns the form back into a new Etiqueta through
 * getRegistro, hands it to the repository and searches again. The static instance from
 * getInstancia lives until fechar clears it, and fechar is reached from Escape, the window-closing
 * event and the Fechar janela link.
 */
package com.galrinia.formulario.cadastro.etiqueta;

import com.acbr.etq.ETQOrientacao;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Etiqueta;
import com.galrinia.repositorio.EtiquetaRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PegaColunaTabela;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Undecorated dialog whose window background is made fully transparent in the constructor, so the
 * window itself paints nothing behind its content panels. Callers that want the shared copy go
 * through getInstancia; the public constructor does not register the object it builds as that
 * copy.
 */
public class FormCadastroEtiqueta extends JDialog {

    /**
     * The search worker started most recently. pesquisarRegistros cancels it when it is still
     * running before replacing it, so a new search interrupts the previous one instead of running
     * beside it, and its done method is what turns txtPesquisar back on.
     */
    private SwingWorker swingTrabalho;
    /**
     * Shared instance handed out by getInstancia. It is static, so every caller sees the same
     * dialog until fechar sets it back to null; the next getInstancia call after that builds a
     * whole new dialog with empty fields and an empty search term.
     */
    private static FormCadastroEtiqueta formulario;
    private JDialog janela;
    /**
     * Reads the annotations of Etiqueta so that tableModel can map the column spec on the next
     * line to properties of each record it holds.
     */
    private AnnotationResolver resolver = new AnnotationResolver(Etiqueta.class);
    /**
     * Column spec of two property:header entries: id under the header Código and nome under Nome.
     * The constructor's width settings for columns 0 and 1 and the header renderer's lookup of the
     * text Código depend on this order and wording, so adding or reordering entries means updating
     * those lines too.
     */
    private final ObjectTableModel<Etiqueta> tableModel = new ObjectTableModel<>(resolver, "id:Código,nome:Nome");
    /**
     * Static, so every dialog created, including one built again after fechar, shares this single
     * repository object for searching, saving and deleting.
     */
    private static EtiquetaRepository repository = new EtiquetaRepository();

    /**
     * Order matters here: initComponents creates every component field, so it must run first; the
     * table setup, the key binding and limparCampos at the end all touch those fields and would
     * hit null if moved before it.
     */
    public FormCadastroEtiqueta() {
        initComponents();
        // A background color with alpha 0 makes the window itself transparent. Java accepts a
        // non-opaque background on a dialog only while it is undecorated, which initComponents has
        // already set, so this line must stay after initComponents.
        setBackground(new Color(0, 0, 0, 0));
        // Replaces the empty DefaultTableModel installed by initComponents. Setting a model
        // rebuilds the table's columns from it, which is why the width, renderer and header
        // settings below come after this line and not before.
        tbRegistros.setModel(tableModel);
        // 100 plus 630 gives a total row width of 730 pixels. With AUTO_RESIZE_OFF set below,
        // these widths are kept as given instead of being stretched or squeezed to the viewport,
        // so a viewport narrower than 730 pixels shows a horizontal scroll bar.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(630);
        // At most one selected row, so getSelectedRow in deletar and pegarRegistroSelecionado
        // names exactly the row the user picked and never the first of several.
        tbRegistros.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(50);
        // Renderer listrado para todas as colunas
        StripedCellRenderer renderer = new StripedCellRenderer(36);
        // The class default covers columns whose class resolves to Object. The loop below also
        // sets the same renderer on each column object, which takes precedence over class
        // defaults, so a column reporting another class, such as a numeric id, still gets the
        // striped look.
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Runs over the columns that exist at this point, which are the two created by setModel
        // above; a column added to the model later would not get the per-column renderer from this
        // loop.
        for (int i = 0; i < tbRegistros.getColumnCount(); i++) {
            tbRegistros.getColumnModel().getColumn(i)
                .setCellRenderer(renderer);
        }
        // Aplica o estilo personalizado também ao header
        tbRegistros.getTableHeader()
            .setReorderingAllowed(false);
        // Column reordering is switched off just above, which keeps the view column index passed
        // to this renderer equal to the model order of the column spec.
        tbRegistros.getTableHeader()
            .setDefaultRenderer(new DefaultTableCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable jtable, Object o,
                                                               boolean bln, boolean bln1,
                                                               int i, int i1) {
                    // A new TableHeader is built on every call, with the header value turned into
                    // text by concatenating it with an empty string, so a null header value would
                    // show as the text null.
                    TableHeader h = new TableHeader(o + "", 24);
                    // Only the column whose view index equals what PegaColunaTabela.pegar returns
                    // for the header Código is aligned left; the other column keeps whatever
                    // alignment TableHeader gives it.
                    if (i1 == PegaColunaTabela.pegar(tbRegistros, "Código")) {
                        h.setHorizontalAlignment(SwingConstants.LEFT);
                    }
                    return h;
                }
            });
        ScrollUIUtil.aplicarScrollBarUI(scrollPane);
        //teclas atalhos
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // The Escape action, the window-closing listener and the Fechar janela link all call
        // fechar, so each of these ways out clears the static instance and not just the window.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        };
        // Bound on the root pane's WHEN_IN_FOCUSED_WINDOW map, so Escape reaches the action while
        // focus sits in any component of this dialog, the search field and form fields included,
        // as long as that component does not consume the key itself.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        //aplica a ação no botão x da janela
        addWindowListener(new WindowAdapter() {
            // fechar also disposes the dialog, which DISPOSE_ON_CLOSE from initComponents would do
            // on its own; what this listener adds is clearing formulario and janela, so
            // getInstancia does not return the closed dialog.
            @Override
            public void windowClosing(WindowEvent e) {
                fechar();
            }
        });
        // Starts the form blank, with each orientation combo on its first ETQOrientacao value; the
        // list itself is not loaded here but when the window first opens.
        limparCampos();
    }

    /**
     * Clears the static instance before disposing, so a later getInstancia builds a new dialog
     * rather than handing back this disposed one with its old search text and form contents.
     */
    private void fechar() {
        formulario = null;
        janela = null;
        dispose();
    }

    /**
     * Builds the dialog on the first call and after fechar; in between, every call returns the
     * same object, so asking for it again shows the existing window with whichever card and field
     * values it was left on.
     */
    public static FormCadastroEtiqueta getInstancia() {
        if (formulario == null) {
            formulario = new FormCadastroEtiqueta();
        }
        return formulario;
    }

    /**
     * Builds the component tree: panelPrincipal holds panelTopo at the top, centro in the middle
     * and rodape at the bottom, and centro is a CardLayout with a list card and a form card. Every
     * component field the other methods use is created here, and the listeners wired here are the
     * only entry points into the handler methods further down.
     */
    private void initComponents() {
        panelPrincipal = new EPanelShadow();
        panelTopo = new PanelRound();
        jLabel49 = new JLabel();
        centro = new JPanel();
        panelTabela = new EPanelShadow();
        scrollPane = new JScrollPane();
        tbRegistros = new JTable();
        panelTabela2 = new EPanelShadow();
        panelCodigo208 = new EPanelShadow();
        jLabel125 = new JLabel();
        txtPesquisar = new ETextField();
        panelRodapeTabela = new JPanel();
        btExcluir = new BotaoLink();
        panelBotoesOperacores = new JPanel();
        btNovoClienteTabela = new BotaoLink();
        panelDados = new JPanel();
        panelCodigo187 = new EPanelShadow();
        jLabel103 = new JLabel();
        txtCodigo = new ETextField();
        panelTabela1 = new EPanelShadow();
        btNovo1 = new SJButtonFlat();
        btSalvar1 = new SJButtonFlat();
        btCancelar1 = new SJButtonFlat();
        btVoltarPesquisa = new BotaoLink();
        panelCodigo197 = new EPanelShadow();
        jLabel108 = new JLabel();
        txtNome = new ETextField();
        panelCodigo198 = new EPanelShadow();
        jLabel109 = new JLabel();
        txtLojaFonte = new ETextField();
        panelCodigo199 = new EPanelShadow();
        jLabel110 = new JLabel();
        txtLojaHorizontal = new ETextField();
        panelCodigo200 = new EPanelShadow();
        jLabel111 = new JLabel();
        txtLojaMultiplicador = new ETextField();
        panelCodigo201 = new EPanelShadow();
        jLabel112 = new JLabel();
        txtLojaVertical = new ETextField();
        panelCodigo202 = new EPanelShadow();
        jLabel113 = new JLabel();
        // Each orientation combo is filled from ETQOrientacao.values(), so its items follow the
        // enum's declaration order and index 0, chosen by limparCampos, is the first declared
        // constant. Every item is an ETQOrientacao, which is what makes the casts in getRegistro
        // hold.
        txtLojaOrientacao = new JComboBox<>(ETQOrientacao.values());
        panelCodigo203 = new EPanelShadow();
        jLabel114 = new JLabel();
        txtNomeFonte = new ETextField();
        panelCodigo204 = new EPanelShadow();
        jLabel115 = new JLabel();
        txtNomeMultiplicador = new ETextField();
        panelCodigo205 = new EPanelShadow();
        jLabel116 = new JLabel();
        txtNomeHorizontal = new ETextField();
        panelCodigo206 = new EPanelShadow();
        jLabel117 = new JLabel();
        txtNomeVertical = new ETextField();
        panelCodigo207 = new EPanelShadow();
        jLabel118 = new JLabel();
        txtNomeOrientacao = new JComboBox<>(ETQOrientacao.values());
        panelCodigo209 = new EPanelShadow();
        jLabel119 = new JLabel();
        txtPrecoMultiplicador = new ETextField();
        panelCodigo210 = new EPanelShadow();
        jLabel120 = new JLabel();
        txtPrecoFonte = new ETextField();
        panelCodigo211 = new EPanelShadow();
        jLabel121 = new JLabel();
        txtPrecoVertical = new ETextField();
        panelCodigo212 = new EPanelShadow();
        jLabel122 = new JLabel();
        txtPrecoOrientacao = new JComboBox<>(ETQOrientacao.values());
        panelCodigo213 = new EPanelShadow();
        jLabel123 = new JLabel();
        txtPrecoHorizontal = new ETextField();
        panelCodigo214 = new EPanelShadow();
        jLabel124 = new JLabel();
        txtCodigoMultiplicador = new ETextField();
        panelCodigo215 = new EPanelShadow();
        jLabel126 = new JLabel();
        txtCodigoFonte = new ETextField();
        panelCodigo216 = new EPanelShadow();
        jLabel127 = new JLabel();
        txtCodigoVertical = new ETextField();
        panelCodigo217 = new EPanelShadow();
        jLabel128 = new JLabel();
        txtCodigoOrientacao = new JComboBox<>(ETQOrientacao.values());
        panelCodigo218 = new EPanelShadow();
        jLabel129 = new JLabel();
        txtCodigoHorizontal = new ETextField();
        panelCodigo219 = new EPanelShadow();
        jLabel130 = new JLabel();
        txtColunas = new ETextField();
        panelCodigo220 = new EPanelShadow();
        jLabel131 = new JLabel();
        txtColuna1 = new ETextField();
        panelCodigo221 = new EPanelShadow();
        jLabel132 = new JLabel();
        txtColuna2 = new ETextField();
        panelCodigo222 = new EPanelShadow();
        jLabel133 = new JLabel();
        txtColuna3 = new ETextField();
        panelCodigo223 = new EPanelShadow();
        jLabel134 = new JLabel();
        txtLojaLimite = new ETextField();
        panelCodigo224 = new EPanelShadow();
        jLabel135 = new JLabel();
        txtNomeLimite = new ETextField();
        panelCodigo225 = new EPanelShadow();
        jLabel136 = new JLabel();
        txtPrecoLimite = new ETextField();
        panelCodigo226 = new EPanelShadow();
        jLabel137 = new JLabel();
        txtCodigoLimite = new ETextField();
        panelCodigo227 = new EPanelShadow();
        jLabel138 = new JLabel();
        txtNomeLoja = new ETextField();
        panelCodigo228 = new EPanelShadow();
        jLabel139 = new JLabel();
        txtCodigoNumericoFonte = new ETextField();
        panelCodigo229 = new EPanelShadow();
        jLabel140 = new JLabel();
        txtCodigoNumericoMultiplicador = new ETextField();
        panelCodigo230 = new EPanelShadow();
        jLabel141 = new JLabel();
        txtCodigoNumericoHorizontal = new ETextField();
        panelCodigo231 = new EPanelShadow();
        jLabel142 = new JLabel();
        txtCodigoNumericoVertical = new ETextField();
        panelCodigo232 = new EPanelShadow();
        jLabel143 = new JLabel();
        txtCodigoNumericoOrientacao = new JComboBox<>(ETQOrientacao.values());
        panelCodigo233 = new EPanelShadow();
        jLabel144 = new JLabel();
        txtCodigoNumericoLimite = new ETextField();
        panelCodigo234 = new EPanelShadow();
        jLabel145 = new JLabel();
        txtNomeVertical2 = new ETextField();
        rodape = new PanelRound();
        botaoLink4 = new BotaoLink();

        // Closing through the window system disposes the dialog; Swing calls the windowClosing
        // listener added in the constructor before applying this setting, so the static fields are
        // cleared first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FORMA DE PAGAMENTO");
        setMaximumSize(new java.awt.Dimension(756, 722));
        setMinimumSize(new java.awt.Dimension(756, 722));
        // Must be set before the dialog becomes displayable; being undecorated is also what allows
        // the transparent background set in the constructor.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(902, 722));
        // windowOpened fires the first time the dialog becomes visible, so the initial search runs
        // once the window is on screen and not while the constructor is still building it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        panelPrincipal.setBackground(new java.awt.Color(204, 204, 204));
        panelPrincipal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panelPrincipal.setForeground(new java.awt.Color(204, 204, 204));
        panelPrincipal.setLayout(new java.awt.BorderLayout());

        panelTopo.setBackground(new java.awt.Color(43, 131, 201));
        panelTopo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 1, 1, 1));
        panelTopo.setPreferredSize(new java.awt.Dimension(70, 70));
        panelTopo.setRoundTopLeft(20);
        panelTopo.setRoundTopRight(20);
        panelTopo.setLayout(new java.awt.BorderLayout());

        jLabel49.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel49.setForeground(new java.awt.Color(255, 255, 255));
        jLabel49.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel49.setText("DADOS DA ETIQUETA");
        panelTopo.add(jLabel49, java.awt.BorderLayout.CENTER);

        panelPrincipal.add(panelTopo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The names given when adding cards, cardTabela and cardDados, are the keys showCard later
        // passes to CardLayout.show. The first card added, cardTabela, is the one visible when the
        // dialog opens.
        centro.setLayout(new java.awt.CardLayout());

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Placeholder model with no rows or columns; the constructor swaps in tableModel right
        // after initComponents returns.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tbRegistros.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        tbRegistros.setOpaque(false);
        tbRegistros.setShowHorizontalLines(false);
        tbRegistros.setShowVerticalLines(false);
        // The mouse and key listeners here feed the same path: both handlers check that a row is
        // selected and then load that row's record into the form.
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
        scrollPane.setViewportView(tbRegistros);

        panelTabela.add(scrollPane, java.awt.BorderLayout.CENTER);

        panelTabela2.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panelTabela2.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela2.setOpaque(true);
        panelTabela2.setPreferredSize(new java.awt.Dimension(80, 80));

        panelCodigo208.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo208.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo208.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo208.setPreferredSize(new java.awt.Dimension(600, 70));
        panelCodigo208.setLayout(new java.awt.BorderLayout());

        jLabel125.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel125.setForeground(new java.awt.Color(102, 102, 102));
        jLabel125.setText("Nome da etiqueta");
        panelCodigo208.add(jLabel125, java.awt.BorderLayout.PAGE_START);

        txtPesquisar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPesquisar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtPesquisar.setOpaque(false);
        // Enter in this field runs a new search, using the field's own text as the name filter.
        txtPesquisar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesquisarKeyPressed(evt);
            }
        });
        panelCodigo208.add(txtPesquisar, java.awt.BorderLayout.CENTER);

        panelTabela2.add(panelCodigo208);

        panelTabela.add(panelTabela2, java.awt.BorderLayout.PAGE_START);

        panelRodapeTabela.setLayout(new java.awt.BorderLayout());

        btExcluir.setBackground(new java.awt.Color(204, 204, 204));
        btExcluir.setForeground(new java.awt.Color(102, 102, 102));
        btExcluir.setText("Remover");
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(120, 20));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        panelRodapeTabela.add(btExcluir, java.awt.BorderLayout.EAST);

        panelBotoesOperacores.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        btNovoClienteTabela.setBackground(new java.awt.Color(204, 204, 204));
        btNovoClienteTabela.setForeground(new java.awt.Color(102, 102, 102));
        btNovoClienteTabela.setText("Novo");
        btNovoClienteTabela.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btNovoClienteTabela.setPreferredSize(new java.awt.Dimension(120, 30));
        btNovoClienteTabela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovoClienteTabelaActionPerformed(evt);
            }
        });
        panelBotoesOperacores.add(btNovoClienteTabela);

        panelRodapeTabela.add(panelBotoesOperacores, java.awt.BorderLayout.CENTER);

        panelTabela.add(panelRodapeTabela, java.awt.BorderLayout.SOUTH);

        centro.add(panelTabela, "cardTabela");

        panelDados.setOpaque(false);
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints; nothing moves when the dialog is resized, and a width of -1 means
        // the child's preferred width.
        panelDados.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo187.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo187.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo187.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo187.setLayout(new java.awt.BorderLayout());

        jLabel103.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel103.setForeground(new java.awt.Color(102, 102, 102));
        jLabel103.setText("Código");
        panelCodigo187.add(jLabel103, java.awt.BorderLayout.NORTH);

        // Read-only: the id only arrives here from setarEtiqueta, and getRegistro treats a
        // non-empty value as the record's id, so the user cannot type an id of their own.
        txtCodigo.setEditable(false);
        txtCodigo.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        txtCodigo.setOpaque(false);
        panelCodigo187.add(txtCodigo, java.awt.BorderLayout.CENTER);

        // The code panel sits at x 10 with width 110, ending at x 120 where the Nome panel starts;
        // the top row goes on with Nome up to x 460 and Nome da loja from there up to x 710.
        panelDados.add(panelCodigo187, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, 110, 70));

        panelTabela1.setBackground(new java.awt.Color(255, 255, 255));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(255, 255, 255));
        panelTabela1.setOpaque(true);
        panelTabela1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        btNovo1.setBackground(new java.awt.Color(0, 148, 50));
        btNovo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo1.setForeground(new java.awt.Color(255, 255, 255));
        btNovo1.setText("NOVO");
        btNovo1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btNovo1.setPreferredSize(new java.awt.Dimension(200, 35));
        btNovo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovo1ActionPerformed(evt);
            }
        });
        panelTabela1.add(btNovo1);

        btSalvar1.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar1.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar1.setText("SALVAR");
        btSalvar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btSalvar1.setPreferredSize(new java.awt.Dimension(200, 35));
        btSalvar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvar1ActionPerformed(evt);
            }
        });
        panelTabela1.add(btSalvar1);

        btCancelar1.setBackground(new java.awt.Color(255, 71, 87));
        btCancelar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCancelar1.setForeground(new java.awt.Color(255, 255, 255));
        btCancelar1.setText("CANCELAR");
        btCancelar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btCancelar1.setPreferredSize(new java.awt.Dimension(200, 35));
        btCancelar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelar1ActionPerformed(evt);
            }
        });
        panelTabela1.add(btCancelar1);

        // The NOVO, SALVAR and CANCELAR buttons, 200 pixels wide each, sit in a left-aligned row
        // at y 500, below the field grid, with the Voltar para lista link under them at y 550.
        panelDados.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 500, 650, 50));

        btVoltarPesquisa.setBackground(new java.awt.Color(204, 204, 204));
        btVoltarPesquisa.setForeground(new java.awt.Color(43, 131, 201));
        btVoltarPesquisa.setText("Voltar para lista");
        btVoltarPesquisa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btVoltarPesquisa.setPreferredSize(new java.awt.Dimension(120, 30));
        btVoltarPesquisa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVoltarPesquisaActionPerformed(evt);
            }
        });
        panelDados.add(btVoltarPesquisa, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 550, 140, 30));

        panelCodigo197.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo197.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo197.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo197.setLayout(new java.awt.BorderLayout());

        jLabel108.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel108.setForeground(new java.awt.Color(102, 102, 102));
        jLabel108.setText("Nome");
        panelCodigo197.add(jLabel108, java.awt.BorderLayout.NORTH);

        txtNome.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNome.setOpaque(false);
        panelCodigo197.add(txtNome, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo197, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 5, 340, 70));

        panelCodigo198.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo198.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo198.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo198.setLayout(new java.awt.BorderLayout());

        jLabel109.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel109.setForeground(new java.awt.Color(102, 102, 102));
        jLabel109.setText("Fonte loja");
        panelCodigo198.add(jLabel109, java.awt.BorderLayout.NORTH);

        txtLojaFonte.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtLojaFonte.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtLojaFonte.setOpaque(false);
        panelCodigo198.add(txtLojaFonte, java.awt.BorderLayout.CENTER);

        // The settings grid uses one row per element: y 80 for loja, 150 nome, 220 preço, 290
        // código and 355 cód. núm. Each row has the same slots: x 10 fonte, 120 mult., 220 horiz.,
        // 340 vertical, 460 orientação and 600 limite. The row at y 425 puts Colunas and Coluna 1
        // to 3 in the first four slots.
        panelDados.add(panelCodigo198, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 110, 70));

        panelCodigo199.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo199.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo199.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo199.setLayout(new java.awt.BorderLayout());

        jLabel110.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel110.setForeground(new java.awt.Color(102, 102, 102));
        jLabel110.setText("Horiz. loja");
        panelCodigo199.add(jLabel110, java.awt.BorderLayout.NORTH);

        txtLojaHorizontal.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtLojaHorizontal.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtLojaHorizontal.setOpaque(false);
        panelCodigo199.add(txtLojaHorizontal, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo199, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 80, 120, 70));

        panelCodigo200.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo200.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo200.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo200.setLayout(new java.awt.BorderLayout());

        jLabel111.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel111.setForeground(new java.awt.Color(102, 102, 102));
        jLabel111.setText("Mult. loja");
        panelCodigo200.add(jLabel111, java.awt.BorderLayout.NORTH);

        txtLojaMultiplicador.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtLojaMultiplicador.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtLojaMultiplicador.setOpaque(false);
        panelCodigo200.add(txtLojaMultiplicador, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo200, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 80, 100, 70));

        panelCodigo201.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo201.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo201.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo201.setLayout(new java.awt.BorderLayout());

        jLabel112.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel112.setForeground(new java.awt.Color(102, 102, 102));
        jLabel112.setText("Vertical loja");
        panelCodigo201.add(jLabel112, java.awt.BorderLayout.NORTH);

        txtLojaVertical.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtLojaVertical.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtLojaVertical.setOpaque(false);
        panelCodigo201.add(txtLojaVertical, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo201, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 80, 120, 70));

        panelCodigo202.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo202.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo202.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo202.setLayout(new java.awt.BorderLayout());

        jLabel113.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel113.setForeground(new java.awt.Color(102, 102, 102));
        jLabel113.setText("Orientação loja");
        panelCodigo202.add(jLabel113, java.awt.BorderLayout.NORTH);

        txtLojaOrientacao.setUI(new SJComboboxUI());
        txtLojaOrientacao.setBackground(new java.awt.Color(255, 255, 204));
        txtLojaOrientacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtLojaOrientacao.setToolTipText("");
        txtLojaOrientacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtLojaOrientacao.setOpaque(false);
        panelCodigo202.add(txtLojaOrientacao, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo202, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 80, 140, 70));

        panelCodigo203.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo203.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo203.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo203.setLayout(new java.awt.BorderLayout());

        jLabel114.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel114.setForeground(new java.awt.Color(102, 102, 102));
        jLabel114.setText("Fonte nome");
        panelCodigo203.add(jLabel114, java.awt.BorderLayout.NORTH);

        txtNomeFonte.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNomeFonte.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNomeFonte.setOpaque(false);
        panelCodigo203.add(txtNomeFonte, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo203, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 110, 70));

        panelCodigo204.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo204.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo204.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo204.setLayout(new java.awt.BorderLayout());

        jLabel115.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel115.setForeground(new java.awt.Color(102, 102, 102));
        jLabel115.setText("Mult. nome");
        panelCodigo204.add(jLabel115, java.awt.BorderLayout.NORTH);

        txtNomeMultiplicador.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNomeMultiplicador.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNomeMultiplicador.setOpaque(false);
        panelCodigo204.add(txtNomeMultiplicador, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo204, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 150, 100, 70));

        panelCodigo205.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo205.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo205.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo205.setLayout(new java.awt.BorderLayout());

        jLabel116.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel116.setForeground(new java.awt.Color(102, 102, 102));
        jLabel116.setText("Horiz. nome");
        panelCodigo205.add(jLabel116, java.awt.BorderLayout.NORTH);

        txtNomeHorizontal.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNomeHorizontal.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNomeHorizontal.setOpaque(false);
        panelCodigo205.add(txtNomeHorizontal, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo205, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 150, 120, 70));

        panelCodigo206.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo206.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo206.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo206.setLayout(new java.awt.BorderLayout());

        jLabel117.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel117.setForeground(new java.awt.Color(102, 102, 102));
        jLabel117.setText("Vertical nome");
        panelCodigo206.add(jLabel117, java.awt.BorderLayout.NORTH);

        txtNomeVertical.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNomeVertical.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNomeVertical.setOpaque(false);
        panelCodigo206.add(txtNomeVertical, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo206, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 150, 120, 70));

        panelCodigo207.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo207.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo207.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo207.setLayout(new java.awt.BorderLayout());

        jLabel118.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel118.setForeground(new java.awt.Color(102, 102, 102));
        jLabel118.setText("Orientação nome");
        panelCodigo207.add(jLabel118, java.awt.BorderLayout.NORTH);

        txtNomeOrientacao.setUI(new SJComboboxUI());
        txtNomeOrientacao.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeOrientacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtNomeOrientacao.setToolTipText("");
        txtNomeOrientacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtNomeOrientacao.setOpaque(false);
        panelCodigo207.add(txtNomeOrientacao, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo207, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 150, 140, 70));

        panelCodigo209.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo209.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo209.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo209.setLayout(new java.awt.BorderLayout());

        jLabel119.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel119.setForeground(new java.awt.Color(102, 102, 102));
        jLabel119.setText("Mult. preço");
        panelCodigo209.add(jLabel119, java.awt.BorderLayout.NORTH);

        txtPrecoMultiplicador.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPrecoMultiplicador.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtPrecoMultiplicador.setOpaque(false);
        panelCodigo209.add(txtPrecoMultiplicador, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo209, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 220, 100, 70));

        panelCodigo210.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo210.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo210.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo210.setLayout(new java.awt.BorderLayout());

        jLabel120.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel120.setForeground(new java.awt.Color(102, 102, 102));
        jLabel120.setText("Fonte preço");
        panelCodigo210.add(jLabel120, java.awt.BorderLayout.NORTH);

        txtPrecoFonte.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPrecoFonte.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtPrecoFonte.setOpaque(false);
        panelCodigo210.add(txtPrecoFonte, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo210, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 110, 70));

        panelCodigo211.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo211.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo211.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo211.setLayout(new java.awt.BorderLayout());

        jLabel121.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel121.setForeground(new java.awt.Color(102, 102, 102));
        jLabel121.setText("Vertical preço");
        panelCodigo211.add(jLabel121, java.awt.BorderLayout.NORTH);

        txtPrecoVertical.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPrecoVertical.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtPrecoVertical.setOpaque(false);
        panelCodigo211.add(txtPrecoVertical, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo211, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 220, 120, 70));

        panelCodigo212.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo212.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo212.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo212.setLayout(new java.awt.BorderLayout());

        jLabel122.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel122.setForeground(new java.awt.Color(102, 102, 102));
        jLabel122.setText("Orientação preço");
        panelCodigo212.add(jLabel122, java.awt.BorderLayout.NORTH);

        txtPrecoOrientacao.setUI(new SJComboboxUI());
        txtPrecoOrientacao.setBackground(new java.awt.Color(255, 255, 204));
        txtPrecoOrientacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtPrecoOrientacao.setToolTipText("");
        txtPrecoOrientacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtPrecoOrientacao.setOpaque(false);
        panelCodigo212.add(txtPrecoOrientacao, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo212, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 220, 140, 70));

        panelCodigo213.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo213.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo213.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo213.setLayout(new java.awt.BorderLayout());

        jLabel123.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel123.setForeground(new java.awt.Color(102, 102, 102));
        jLabel123.setText("Horiz. preço");
        panelCodigo213.add(jLabel123, java.awt.BorderLayout.NORTH);

        txtPrecoHorizontal.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPrecoHorizontal.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtPrecoHorizontal.setOpaque(false);
        panelCodigo213.add(txtPrecoHorizontal, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo213, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 220, 120, 70));

        panelCodigo214.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo214.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo214.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo214.setLayout(new java.awt.BorderLayout());

        jLabel124.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel124.setForeground(new java.awt.Color(102, 102, 102));
        jLabel124.setText("Mult. código");
        panelCodigo214.add(jLabel124, java.awt.BorderLayout.NORTH);

        txtCodigoMultiplicador.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoMultiplicador.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoMultiplicador.setOpaque(false);
        panelCodigo214.add(txtCodigoMultiplicador, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo214, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 290, 100, 70));

        panelCodigo215.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo215.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo215.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo215.setLayout(new java.awt.BorderLayout());

        jLabel126.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel126.setForeground(new java.awt.Color(102, 102, 102));
        jLabel126.setText("Fonte código");
        panelCodigo215.add(jLabel126, java.awt.BorderLayout.NORTH);

        txtCodigoFonte.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoFonte.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoFonte.setOpaque(false);
        panelCodigo215.add(txtCodigoFonte, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo215, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 290, 110, 70));

        panelCodigo216.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo216.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo216.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo216.setLayout(new java.awt.BorderLayout());

        jLabel127.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel127.setForeground(new java.awt.Color(102, 102, 102));
        jLabel127.setText("Vertical código");
        panelCodigo216.add(jLabel127, java.awt.BorderLayout.NORTH);

        txtCodigoVertical.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoVertical.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoVertical.setOpaque(false);
        panelCodigo216.add(txtCodigoVertical, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo216, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 290, 120, 70));

        panelCodigo217.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo217.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo217.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo217.setLayout(new java.awt.BorderLayout());

        jLabel128.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel128.setForeground(new java.awt.Color(102, 102, 102));
        jLabel128.setText("Orientação código");
        panelCodigo217.add(jLabel128, java.awt.BorderLayout.NORTH);

        txtCodigoOrientacao.setUI(new SJComboboxUI());
        txtCodigoOrientacao.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigoOrientacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCodigoOrientacao.setToolTipText("");
        txtCodigoOrientacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCodigoOrientacao.setOpaque(false);
        panelCodigo217.add(txtCodigoOrientacao, java.awt.BorderLayout.CENTER);

        // Width -1 leaves this orientation panel at its preferred width, while the loja, nome and
        // preço orientation panels are fixed at 140 pixels.
        panelDados.add(panelCodigo217, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 290, -1, 70));

        panelCodigo218.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo218.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo218.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo218.setLayout(new java.awt.BorderLayout());

        jLabel129.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel129.setForeground(new java.awt.Color(102, 102, 102));
        jLabel129.setText("Horiz. código");
        panelCodigo218.add(jLabel129, java.awt.BorderLayout.NORTH);

        txtCodigoHorizontal.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoHorizontal.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoHorizontal.setOpaque(false);
        panelCodigo218.add(txtCodigoHorizontal, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo218, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 290, 120, 70));

        panelCodigo219.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo219.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo219.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo219.setLayout(new java.awt.BorderLayout());

        jLabel130.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel130.setForeground(new java.awt.Color(102, 102, 102));
        jLabel130.setText("Colunas");
        panelCodigo219.add(jLabel130, java.awt.BorderLayout.NORTH);

        txtColunas.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtColunas.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtColunas.setOpaque(false);
        panelCodigo219.add(txtColunas, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo219, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 425, 110, 70));

        panelCodigo220.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo220.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo220.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo220.setLayout(new java.awt.BorderLayout());

        jLabel131.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel131.setForeground(new java.awt.Color(102, 102, 102));
        jLabel131.setText("Coluna 1");
        panelCodigo220.add(jLabel131, java.awt.BorderLayout.NORTH);

        txtColuna1.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtColuna1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtColuna1.setOpaque(false);
        panelCodigo220.add(txtColuna1, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo220, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 425, 100, 70));

        panelCodigo221.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo221.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo221.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo221.setLayout(new java.awt.BorderLayout());

        jLabel132.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel132.setForeground(new java.awt.Color(102, 102, 102));
        jLabel132.setText("Coluna 2");
        panelCodigo221.add(jLabel132, java.awt.BorderLayout.NORTH);

        txtColuna2.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtColuna2.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtColuna2.setOpaque(false);
        panelCodigo221.add(txtColuna2, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo221, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 425, 120, 70));

        panelCodigo222.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo222.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo222.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo222.setLayout(new java.awt.BorderLayout());

        jLabel133.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel133.setForeground(new java.awt.Color(102, 102, 102));
        jLabel133.setText("Coluna 3");
        panelCodigo222.add(jLabel133, java.awt.BorderLayout.NORTH);

        txtColuna3.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtColuna3.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtColuna3.setOpaque(false);
        panelCodigo222.add(txtColuna3, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo222, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 425, 110, 70));

        panelCodigo223.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo223.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo223.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo223.setLayout(new java.awt.BorderLayout());

        jLabel134.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel134.setForeground(new java.awt.Color(102, 102, 102));
        jLabel134.setText("Limite loja");
        panelCodigo223.add(jLabel134, java.awt.BorderLayout.NORTH);

        txtLojaLimite.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtLojaLimite.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtLojaLimite.setOpaque(false);
        panelCodigo223.add(txtLojaLimite, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo223, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 80, 110, 70));

        panelCodigo224.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo224.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo224.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo224.setLayout(new java.awt.BorderLayout());

        jLabel135.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel135.setForeground(new java.awt.Color(102, 102, 102));
        jLabel135.setText("Limite nome");
        panelCodigo224.add(jLabel135, java.awt.BorderLayout.NORTH);

        txtNomeLimite.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNomeLimite.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNomeLimite.setOpaque(false);
        panelCodigo224.add(txtNomeLimite, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo224, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 150, 110, 70));

        panelCodigo225.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo225.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo225.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo225.setLayout(new java.awt.BorderLayout());

        jLabel136.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel136.setForeground(new java.awt.Color(102, 102, 102));
        jLabel136.setText("Limite preço");
        panelCodigo225.add(jLabel136, java.awt.BorderLayout.NORTH);

        txtPrecoLimite.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtPrecoLimite.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtPrecoLimite.setOpaque(false);
        panelCodigo225.add(txtPrecoLimite, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo225, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 220, 110, 70));

        panelCodigo226.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo226.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo226.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo226.setLayout(new java.awt.BorderLayout());

        jLabel137.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel137.setForeground(new java.awt.Color(102, 102, 102));
        jLabel137.setText("Limite código");
        panelCodigo226.add(jLabel137, java.awt.BorderLayout.NORTH);

        txtCodigoLimite.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoLimite.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoLimite.setOpaque(false);
        panelCodigo226.add(txtCodigoLimite, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo226, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 290, 110, 70));

        panelCodigo227.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo227.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo227.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo227.setLayout(new java.awt.BorderLayout());

        jLabel138.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel138.setForeground(new java.awt.Color(102, 102, 102));
        jLabel138.setText("Nome da loja");
        panelCodigo227.add(jLabel138, java.awt.BorderLayout.NORTH);

        txtNomeLoja.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNomeLoja.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNomeLoja.setOpaque(false);
        panelCodigo227.add(txtNomeLoja, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo227, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 5, 250, 70));

        panelCodigo228.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo228.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo228.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo228.setLayout(new java.awt.BorderLayout());

        jLabel139.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel139.setForeground(new java.awt.Color(102, 102, 102));
        jLabel139.setText("Fonte cód. núm.");
        panelCodigo228.add(jLabel139, java.awt.BorderLayout.NORTH);

        txtCodigoNumericoFonte.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoNumericoFonte.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoNumericoFonte.setOpaque(false);
        panelCodigo228.add(txtCodigoNumericoFonte, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo228, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 355, 110, 70));

        panelCodigo229.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo229.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo229.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo229.setLayout(new java.awt.BorderLayout());

        jLabel140.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel140.setForeground(new java.awt.Color(102, 102, 102));
        jLabel140.setText("Mult. cód. núm.");
        panelCodigo229.add(jLabel140, java.awt.BorderLayout.NORTH);

        txtCodigoNumericoMultiplicador.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoNumericoMultiplicador.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoNumericoMultiplicador.setOpaque(false);
        panelCodigo229.add(txtCodigoNumericoMultiplicador, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo229, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 355, 100, 70));

        panelCodigo230.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo230.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo230.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo230.setLayout(new java.awt.BorderLayout());

        jLabel141.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel141.setForeground(new java.awt.Color(102, 102, 102));
        jLabel141.setText("Horiz. cód. núm.");
        panelCodigo230.add(jLabel141, java.awt.BorderLayout.NORTH);

        txtCodigoNumericoHorizontal.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoNumericoHorizontal.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoNumericoHorizontal.setOpaque(false);
        panelCodigo230.add(txtCodigoNumericoHorizontal, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo230, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 355, 120, 70));

        panelCodigo231.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo231.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo231.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo231.setLayout(new java.awt.BorderLayout());

        jLabel142.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel142.setForeground(new java.awt.Color(102, 102, 102));
        jLabel142.setText("Vertical cód. núm.");
        panelCodigo231.add(jLabel142, java.awt.BorderLayout.NORTH);

        txtCodigoNumericoVertical.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoNumericoVertical.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoNumericoVertical.setOpaque(false);
        panelCodigo231.add(txtCodigoNumericoVertical, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo231, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 355, 120, 70));

        panelCodigo232.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo232.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo232.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo232.setLayout(new java.awt.BorderLayout());

        jLabel143.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel143.setForeground(new java.awt.Color(102, 102, 102));
        jLabel143.setText("Orientação cód. núm.");
        panelCodigo232.add(jLabel143, java.awt.BorderLayout.NORTH);

        txtCodigoNumericoOrientacao.setUI(new SJComboboxUI());
        txtCodigoNumericoOrientacao.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigoNumericoOrientacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCodigoNumericoOrientacao.setToolTipText("");
        txtCodigoNumericoOrientacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCodigoNumericoOrientacao.setOpaque(false);
        panelCodigo232.add(txtCodigoNumericoOrientacao, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo232, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 355, -1, 70));

        panelCodigo233.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo233.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo233.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo233.setLayout(new java.awt.BorderLayout());

        jLabel144.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jLabel144.setForeground(new java.awt.Color(102, 102, 102));
        jLabel144.setText("Limite cód. núm.");
        panelCodigo233.add(jLabel144, java.awt.BorderLayout.NORTH);

        txtCodigoNumericoLimite.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtCodigoNumericoLimite.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtCodigoNumericoLimite.setOpaque(false);
        panelCodigo233.add(txtCodigoNumericoLimite, java.awt.BorderLayout.CENTER);

        panelDados.add(panelCodigo233, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 355, 110, 70));

        panelCodigo234.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo234.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo234.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo234.setLayout(new java.awt.BorderLayout());

        jLabel145.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel145.setForeground(new java.awt.Color(102, 102, 102));
        jLabel145.setText("Vertical nome 2");
        panelCodigo234.add(jLabel145, java.awt.BorderLayout.NORTH);

        txtNomeVertical2.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtNomeVertical2.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtNomeVertical2.setOpaque(false);
        panelCodigo234.add(txtNomeVertical2, java.awt.BorderLayout.CENTER);

        // The only field placed at x 710, spanning 710 to 860. The dialog is 902 pixels wide;
        // taking away 6 pixels of panelPrincipal border and 10 of centro border on each side
        // leaves 870 for panelDados, so this panel fits with 10 pixels to spare.
        panelDados.add(panelCodigo234, new org.netbeans.lib.awtextra.AbsoluteConstraints(710, 150, 150, 70));

        // Added second, so this form card stays hidden until showCard asks for cardDados.
        centro.add(panelDados, "cardDados");

        panelPrincipal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(30);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 15, 5));

        botaoLink4.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink4.setForeground(new java.awt.Color(245, 59, 87));
        botaoLink4.setText("Fechar janela");
        botaoLink4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        botaoLink4.setPreferredSize(new java.awt.Dimension(120, 30));
        botaoLink4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink4ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink4);

        panelPrincipal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(panelPrincipal, java.awt.BorderLayout.CENTER);

        // Sets the final size before centering: setLocationRelativeTo(null) centers the dialog on
        // the screen using its current size, so swapping these two lines would center a different
        // size.
        setSize(new java.awt.Dimension(902, 722));
        setLocationRelativeTo(null);
    }

    /**
     * Acts only on a left-button double click, so a single click just selects. The selection check
     * keeps the model from being asked for row -1, which getSelectedRow returns when nothing is
     * selected.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            if (!nenhumRegistroSelecionado()) {
                pegarRegistroSelecionado();
            }
        }
    }

    /**
     * A KeyListener runs before the component's key bindings, so the row read here is the one
     * selected when Enter was pressed, even if the table's own Enter binding moves the selection
     * afterwards.
     */
    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!nenhumRegistroSelecionado()) {
                pegarRegistroSelecionado();
            }
        }
    }

    /**
     * Enter starts the search; focus and selection are then put back on the query text, so the
     * next characters typed replace it instead of being appended.
     */
    private void txtPesquisarKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pesquisarRegistros();
            txtPesquisar.grabFocus();
            txtPesquisar.selectAll();
        }
    }

    /**
     * After confirmation, deletar removes the selected record and, on success, starts a search
     * itself; the search started here then cancels that one if it is still running. The list is
     * therefore refreshed even when deletar failed or found no selection.
     */
    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {
        if (MensagemUtil.confirmacao("Deseja realmente excluir este cliente ? ")) {
            deletar();
            pesquisarRegistros();
        }
    }

    /**
     * Switches to the form first and then clears it; showCard has already put focus on Nome, and
     * clearing the fields does not move that focus.
     */
    private void btNovoClienteTabelaActionPerformed(java.awt.event.ActionEvent evt) {
        showCard("cardDados");
        limparCampos();
    }

    /**
     * Clearing txtCodigo is what makes the next save produce a record without an id, since
     * getRegistro sets the id only from a non-empty code field.
     */
    private void btNovo1ActionPerformed(java.awt.event.ActionEvent evt) {
        limparCampos();
        txtNome.grabFocus();
    }

    private void btSalvar1ActionPerformed(java.awt.event.ActionEvent evt) {
        salvar();
    }

    /**
     * Discards what was typed and returns to the list, unlike the Voltar para lista link, which
     * switches cards and leaves the form contents in place.
     */
    private void btCancelar1ActionPerformed(java.awt.event.ActionEvent evt) {
        limparCampos();
        showCard("cardTabela");
    }

    /**
     * Only switches cards. The form keeps its values, but each way back to the form, whether Novo,
     * a double-click or Enter, clears or overwrites them before it is shown.
     */
    private void btVoltarPesquisaActionPerformed(java.awt.event.ActionEvent evt) {
        showCard("cardTabela");
    }

    private void botaoLink4ActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Loads the list once the window is shown, with whatever txtPesquisar holds, which is empty on
     * a newly built dialog.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        pesquisarRegistros();
    }

    /**
     * Restarts the list search: any unfinished earlier worker is cancelled, the list card is
     * shown, the search field is disabled and a new worker queries the repository off the event
     * thread. Results reach tableModel on the event thread, and done turns the field back on and
     * closes the FormRotina indicator whether the search finished, failed or was cancelled.
     */
    private void pesquisarRegistros() {
        // cancel(true) also interrupts the worker thread. Its rows are kept out of the table later
        // by the isCancelled check, not here, because the query may already be under way.
        if (swingTrabalho != null && !swingTrabalho.isDone()) {
            swingTrabalho.cancel(true);
        }
        // Taken on the event thread before the worker starts and captured by both doInBackground
        // and done, so the same indicator object is shown and then closed.
        FormRotina rotina = FormRotina.getInstancia();
        showCard("cardTabela");
        txtPesquisar.setEnabled(false);
        // A new worker is built for every search because a SwingWorker can run only once;
        // swingTrabalho keeps this one so the next call can cancel it.
        swingTrabalho = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    rotina.setVisible(true);
                    // Reads the query from the text field when the worker runs, trimmed, so
                    // leading and trailing spaces never reach the repository; what an empty query
                    // returns is decided by findAllByNome.
                    List<Etiqueta> registros = repository.findAllByNome(txtPesquisar.getText().trim());
                    // Set on the event thread, and not by a search that a newer one cancelled.
                    SwingUtilities.invokeLater(() -> {
                        // isCancelled is read when the queued runnable runs on the event thread,
                        // not when it was posted, so a cancel that lands between the query and
                        // this point still keeps these rows out of the table.
                        if (!isCancelled()) {
                            tableModel.setData(registros);
                        }
                    });
                } catch (CancellationException ex) {
                    // Returning null here still lets done run and turn the search field back on.
                    System.out.println("Busca reiniciada pelo usuário!");
                    return null;   // ← não relança!
                } catch (Exception e) {
                    // Any other failure closes the indicator, records the error through
                    // ErroERPUtil and shows its message. done never calls get, so this notice is
                    // the only report the user sees of the failure.
                    rotina.fechar();
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                    NotifyManager.aviso(FormCadastroEtiqueta.getInstancia(), e.getMessage());
                    return null;
                }
                return null;
            }

            // Runs on the event thread after doInBackground returns or the worker is cancelled,
            // and it is the one place that turns the search field back on.
            @Override
            protected void done() {
                txtPesquisar.setEnabled(true);
                rotina.fechar(); // fecha rotina
            }
        };
        swingTrabalho.execute();

    }

    /**
     * Copies a record into the form. Clearing first means any field this method does not set stays
     * empty. Each numeric value then goes through CampoUtil.int2String, and each orientation is
     * selected by value in its combo. It ends by showing the form card, which focuses and selects
     * the name.
     */
    private void setarEtiqueta(Etiqueta registro) {
        limparCampos();
        //o id/codigo so é preenchido na edição não na pesquisa
        txtCodigo.setText(String.valueOf(registro.getId()));
        txtNome.setText(registro.getNome());
        txtNomeLoja.setText(registro.getNome_loja());
        // int2String turns each stored number into field text; getRegistro reads these same fields
        // back through CampoUtil.converteInt when the form is saved.
        txtLojaFonte.setText(CampoUtil.int2String(registro.getFonte_loja()));
        txtLojaMultiplicador.setText(CampoUtil.int2String(registro.getMultiplicador_loja()));
        txtLojaHorizontal.setText(CampoUtil.int2String(registro.getHorizontal_loja()));
        txtLojaVertical.setText(CampoUtil.int2String(registro.getVertical_loja()));
        // setSelectedItem picks the combo item equal to the stored value; a stored constant finds
        // its match because each combo holds every ETQOrientacao value.
        txtLojaOrientacao.setSelectedItem(registro.getOrientacao_loja());
        txtLojaLimite.setText(CampoUtil.int2String(registro.getLimite_loja()));
        txtLojaLimite.setText(CampoUtil.int2String(registro.getLimite_loja()));
        txtNomeFonte.setText(CampoUtil.int2String(registro.getFonte_nome()));
        txtNomeMultiplicador.setText(CampoUtil.int2String(registro.getMultiplicador_nome()));
        txtNomeHorizontal.setText(CampoUtil.int2String(registro.getHorizontal_nome()));
        txtNomeVertical.setText(CampoUtil.int2String(registro.getVertical_nome()));
        txtNomeVertical2.setText(CampoUtil.int2String(registro.getVertical_nome_2()));
        txtNomeOrientacao.setSelectedItem(registro.getOrientacao_nome());
        txtNomeLimite.setText(CampoUtil.int2String(registro.getLimite_nome()));
        txtNomeLimite.setText(CampoUtil.int2String(registro.getLimite_nome()));
        txtPrecoFonte.setText(CampoUtil.int2String(registro.getFonte_preco()));
        txtPrecoMultiplicador.setText(CampoUtil.int2String(registro.getMultiplicador_preco()));
        txtPrecoHorizontal.setText(CampoUtil.int2String(registro.getHorizontal_preco()));
        txtPrecoVertical.setText(CampoUtil.int2String(registro.getVertical_preco()));
        txtPrecoOrientacao.setSelectedItem(registro.getOrientacao_preco());
        txtPrecoLimite.setText(CampoUtil.int2String(registro.getLimite_preco()));
        txtPrecoLimite.setText(CampoUtil.int2String(registro.getLimite_preco()));
        txtCodigoFonte.setText(CampoUtil.int2String(registro.getFonte_codigo()));
        txtCodigoMultiplicador.setText(CampoUtil.int2String(registro.getMultiplicador_codigo()));
        txtCodigoHorizontal.setText(CampoUtil.int2String(registro.getHorizontal_codigo()));
        txtCodigoVertical.setText(CampoUtil.int2String(registro.getVertical_codigo()));
        txtCodigoOrientacao.setSelectedItem(registro.getOrientacao_codigo());
        txtCodigoLimite.setText(CampoUtil.int2String(registro.getLimite_codigo()));
        txtCodigoNumericoFonte.setText(CampoUtil.int2String(registro.getFonte_cod_numerico()));
        txtCodigoNumericoMultiplicador.setText(CampoUtil.int2String(registro.getMultiplicador_cod_numerico()));
        txtCodigoNumericoHorizontal.setText(CampoUtil.int2String(registro.getHorizontal_cod_numerico()));
        txtCodigoNumericoVertical.setText(CampoUtil.int2String(registro.getVertical_cod_numerico()));
        txtCodigoNumericoOrientacao.setSelectedItem(registro.getOrientacao_cod_numerico());
        txtCodigoNumericoLimite.setText(CampoUtil.int2String(registro.getLimite_cod_numerico()));
        txtCodigoNumericoLimite.setText(CampoUtil.int2String(registro.getLimite_cod_numerico()));
        txtColunas.setText(CampoUtil.int2String(registro.getColunas()));
        txtColuna1.setText(CampoUtil.int2String(registro.getColuna_1()));
        txtColuna2.setText(CampoUtil.int2String(registro.getColuna_2()));
        txtColuna3.setText(CampoUtil.int2String(registro.getColuna_3()));
        showCard("cardDados");
    }

    /**
     * Only the name is required: text that is empty or only spaces fails, so "   " trims to length
     * 0 and returns false, while every numeric field and combo may be left as it is.
     */
    private boolean validaCampos() {
        return txtNome.getText().trim().length() > 0;
    }

    /**
     * Builds a new Etiqueta from the form instead of changing the record shown in the table, so
     * the table's objects stay as loaded until the next search. Field order here mirrors
     * setarEtiqueta, and a field added to one needs the same change in the other and in
     * limparCampos.
     */
    private Etiqueta getRegistro() {
        Etiqueta registro = new Etiqueta();
        // The id is set only when txtCodigo has text, which happens only after setarEtiqueta; a
        // form cleared by Novo or NOVO produces a record without an id.
        if (txtCodigo.getText().length() > 0) {
            registro.setId(Long.parseLong(txtCodigo.getText()));
        }
        // Names are trimmed and upper-cased, so typing " caixa " stores CAIXA, and a record loaded
        // later shows that stored upper-case form.
        registro.setNome(txtNome.getText().trim().toUpperCase());
        registro.setNome_loja(txtNomeLoja.getText().trim().toUpperCase());
        // Each numeric field is handed to CampoUtil.converteInt as the component itself, so how
        // blank or non-numeric text becomes a number is decided there and not in this method.
        registro.setFonte_loja(CampoUtil.converteInt(txtLojaFonte));
        registro.setMultiplicador_loja(CampoUtil.converteInt(txtLojaMultiplicador));
        registro.setVertical_loja(CampoUtil.converteInt(txtLojaVertical));
        registro.setHorizontal_loja(CampoUtil.converteInt(txtLojaHorizontal));
        // The cast holds because each orientation combo was built only from ETQOrientacao values.
        registro.setOrientacao_loja((ETQOrientacao) txtLojaOrientacao.getSelectedItem());
        registro.setLimite_loja(CampoUtil.converteInt(txtLojaLimite));
        registro.setFonte_nome(CampoUtil.converteInt(txtNomeFonte));
        registro.setMultiplicador_nome(CampoUtil.converteInt(txtNomeMultiplicador));
        registro.setVertical_nome(CampoUtil.converteInt(txtNomeVertical));
        registro.setVertical_nome_2(CampoUtil.converteInt(txtNomeVertical2));
        registro.setHorizontal_nome(CampoUtil.converteInt(txtNomeHorizontal));
        registro.setOrientacao_nome((ETQOrientacao) txtNomeOrientacao.getSelectedItem());
        registro.setLimite_nome(CampoUtil.converteInt(txtNomeLimite));
        registro.setFonte_preco(CampoUtil.converteInt(txtPrecoFonte));
        registro.setMultiplicador_preco(CampoUtil.converteInt(txtPrecoMultiplicador));
        registro.setVertical_preco(CampoUtil.converteInt(txtPrecoVertical));
        registro.setHorizontal_preco(CampoUtil.converteInt(txtPrecoHorizontal));
        registro.setOrientacao_preco((ETQOrientacao) txtPrecoOrientacao.getSelectedItem());
        registro.setLimite_preco(CampoUtil.converteInt(txtPrecoLimite));
        registro.setFonte_codigo(CampoUtil.converteInt(txtCodigoFonte));
        registro.setMultiplicador_codigo(CampoUtil.converteInt(txtCodigoMultiplicador));
        registro.setVertical_codigo(CampoUtil.converteInt(txtCodigoVertical));
        registro.setHorizontal_codigo(CampoUtil.converteInt(txtCodigoHorizontal));
        registro.setOrientacao_codigo((ETQOrientacao) txtCodigoOrientacao.getSelectedItem());
        registro.setLimite_codigo(CampoUtil.converteInt(txtCodigoLimite));
        registro.setFonte_cod_numerico(CampoUtil.converteInt(txtCodigoNumericoFonte));
        registro.setMultiplicador_cod_numerico(CampoUtil.converteInt(txtCodigoNumericoMultiplicador));
        registro.setVertical_cod_numerico(CampoUtil.converteInt(txtCodigoNumericoVertical));
        registro.setHorizontal_cod_numerico(CampoUtil.converteInt(txtCodigoNumericoHorizontal));
        registro.setOrientacao_cod_numerico((ETQOrientacao) txtCodigoNumericoOrientacao.getSelectedItem());
        registro.setLimite_cod_numerico(CampoUtil.converteInt(txtCodigoNumericoLimite));
        // Caps the column count at 3 to match the three Coluna fields: a typed 5 is stored as 3,
        // and a typed 2 stays 2. Only the upper bound is applied, so a value of 0 or below passes
        // through unchanged.
        registro.setColunas(CampoUtil.converteInt(txtColunas) > 3 ? 3 : CampoUtil.converteInt(txtColunas));
        registro.setColuna_1(CampoUtil.converteInt(txtColuna1));
        registro.setColuna_2(CampoUtil.converteInt(txtColuna2));
        registro.setColuna_3(CampoUtil.converteInt(txtColuna3));
        return registro;
    }

    /**
     * Empties every form field and puts each orientation combo back on index 0, the first
     * ETQOrientacao constant, so a cleared form never has a blank orientation. txtPesquisar is not
     * touched, so the current search term survives a clear.
     */
    private void limparCampos() {
        txtCodigo.setText("");
        txtNome.setText("");
        txtNomeLoja.setText("");
        txtLojaFonte.setText("");
        txtLojaMultiplicador.setText("");
        txtLojaHorizontal.setText("");
        txtLojaVertical.setText("");
        txtLojaOrientacao.setSelectedIndex(0);
        txtLojaLimite.setText("");
        txtLojaLimite.setText("");
        txtNomeFonte.setText("");
        txtNomeMultiplicador.setText("");
        txtNomeHorizontal.setText("");
        txtNomeVertical.setText("");
        txtNomeVertical2.setText("");
        txtNomeOrientacao.setSelectedIndex(0);
        txtNomeLimite.setText("");
        txtNomeLimite.setText("");
        txtPrecoFonte.setText("");
        txtPrecoMultiplicador.setText("");
        txtPrecoHorizontal.setText("");
        txtPrecoVertical.setText("");
        txtPrecoOrientacao.setSelectedIndex(0);
        txtPrecoLimite.setText("");
        txtPrecoLimite.setText("");
        txtCodigoFonte.setText("");
        txtCodigoMultiplicador.setText("");
        txtCodigoHorizontal.setText("");
        txtCodigoVertical.setText("");
        txtCodigoOrientacao.setSelectedIndex(0);
        txtCodigoLimite.setText("");
        txtCodigoNumericoFonte.setText("");
        txtCodigoNumericoMultiplicador.setText("");
        txtCodigoNumericoHorizontal.setText("");
        txtCodigoNumericoVertical.setText("");
        txtCodigoNumericoOrientacao.setSelectedIndex(0);
        txtCodigoNumericoLimite.setText("");
        txtCodigoNumericoLimite.setText("");
        txtColunas.setText("");
        txtColuna1.setText("");
        txtColuna2.setText("");
        txtColuna3.setText("");
    }

    /**
     * Saves the record built from the form, then searches again so the list reflects the change.
     * Errors from saving are shown as a notice here and are not passed on to salvar; false tells it
     * the record was not saved.
     */
    private boolean cadastrar() {
        try {
            repository.salvar(getRegistro());
            // pesquisarRegistros also switches to the list card, so a successful save leaves the
            // form and shows the refreshed list; the limparCampos that salvar runs afterwards then
            // empties the hidden form.
            pesquisarRegistros();
            return true;
        } catch (Exception ex) {
            // Unlike the catch in salvar, this path shows the message without recording the error
            // through ErroERPUtil.
            NotifyManager.aviso(this, ex.getMessage());
            return false;
        }

    }

    /**
     * Removes the selected record: the view row from getSelectedRow indexes tableModel directly,
     * which matches the model row because the shown code installs no row sorter on tbRegistros.
     */
    private void deletar() {
        if (!nenhumRegistroSelecionado()) {
            try {
                int vwSelected = tbRegistros.getSelectedRow();
                Etiqueta registro = tableModel.getValue(vwSelected);
                // The success notice, the form clear and the refresh run only after excluir
                // returns; if it throws, none of them happen and the message is shown instead.
                repository.excluir(registro);
                NotifyManager.sucesso(this, "Removido com sucesso...");
                limparCampos();
                pesquisarRegistros();
            } catch (Exception ex) {
                NotifyManager.aviso(this, ex.getMessage());
            }
        } else {
            // Reached from the Remover button when no row is picked; nothing is sent to the
            // repository.
            NotifyManager.aviso(this, "Nenhum registro selecionado!");
        }
    }

    /**
     * Validates, saves, reports success and clears the form. When the name is empty, nothing is
     * saved and a warning is shown instead; when the save fails, the form keeps what was typed.
     */
    private void salvar() {
        try {
            if (validaCampos()) {
                if (cadastrar()) {
                    NotifyManager.sucesso(this, "Registrado com sucesso..");
                    limparCampos();
                }
            } else {
                NotifyManager.aviso(this, "Existem campos não preenchidos");
            }
        } catch (Exception ex) {
            // getRegistro runs inside the try in cadastrar, so a failure while building or saving
            // the record is reported there and cadastrar just returns false. This catch covers the
            // steps outside it, and here the error is also recorded through ErroERPUtil.
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
            NotifyManager.aviso(this, ex.getMessage());
        }
    }

    /**
     * Casts the layout of centro, so centro must keep its CardLayout. The name must match a card
     * added in initComponents, because CardLayout.show does nothing for an unknown name. For the
     * form card, focus and selection go to Nome, so typing replaces its text.
     */
    private void showCard(String card) {
        CardLayout cl = (CardLayout) centro.getLayout();
        cl.show(centro, card);
        if ("cardDados".equals(card)) {
            txtNome.grabFocus();
            txtNome.selectAll();
        }
    }

    /**
     * Returns true when the table has no selected row, so callers read "!nenhumRegistroSelecionado()"
     * as "a row is selected". Inverting this method means inverting every caller: the
     * double-click, the Enter key and deletar.
     */
    private boolean nenhumRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Both callers check the selection first, so getSelectedRow here is not -1; with
     * SINGLE_SELECTION it is the one selected row, and its record from tableModel is copied into
     * the form.
     */
    private void pegarRegistroSelecionado() {
        int vwSelected = tbRegistros.getSelectedRow();
        Etiqueta registro = tableModel.getValue(vwSelected);
        setarEtiqueta(registro);
    }
    /**
     * Component fields created in initComponents; the handler methods read them, so none of them
     * can be used before that call.
     */
    private BotaoLink botaoLink4;
    private SJButtonFlat btCancelar1;
    private BotaoLink btExcluir;
    private SJButtonFlat btNovo1;
    private BotaoLink btNovoClienteTabela;
    private SJButtonFlat btSalvar1;
    private BotaoLink btVoltarPesquisa;
    private JPanel centro;
    private JLabel jLabel103;
    private JLabel jLabel108;
    private JLabel jLabel109;
    private JLabel jLabel110;
    private JLabel jLabel111;
    private JLabel jLabel112;
    private JLabel jLabel113;
    private JLabel jLabel114;
    private JLabel jLabel115;
    private JLabel jLabel116;
    private JLabel jLabel117;
    private JLabel jLabel118;
    private JLabel jLabel119;
    private JLabel jLabel120;
    private JLabel jLabel121;
    private JLabel jLabel122;
    private JLabel jLabel123;
    private JLabel jLabel124;
    private JLabel jLabel125;
    private JLabel jLabel126;
    private JLabel jLabel127;
    private JLabel jLabel128;
    private JLabel jLabel129;
    private JLabel jLabel130;
    private JLabel jLabel131;
    private JLabel jLabel132;
    private JLabel jLabel133;
    private JLabel jLabel134;
    private JLabel jLabel135;
    private JLabel jLabel136;
    private JLabel jLabel137;
    private JLabel jLabel138;
    private JLabel jLabel139;
    private JLabel jLabel140;
    private JLabel jLabel141;
    private JLabel jLabel142;
    private JLabel jLabel143;
    private JLabel jLabel144;
    private JLabel jLabel145;
    private JLabel jLabel49;
    private JPanel panelBotoesOperacores;
    private EPanelShadow panelCodigo187;
    private EPanelShadow panelCodigo197;
    private EPanelShadow panelCodigo198;
    private EPanelShadow panelCodigo199;
    private EPanelShadow panelCodigo200;
    private EPanelShadow panelCodigo201;
    private EPanelShadow panelCodigo202;
    private EPanelShadow panelCodigo203;
    private EPanelShadow panelCodigo204;
    private EPanelShadow panelCodigo205;
    private EPanelShadow panelCodigo206;
    private EPanelShadow panelCodigo207;
    private EPanelShadow panelCodigo208;
    private EPanelShadow panelCodigo209;
    private EPanelShadow panelCodigo210;
    private EPanelShadow panelCodigo211;
    private EPanelShadow panelCodigo212;
    private EPanelShadow panelCodigo213;
    private EPanelShadow panelCodigo214;
    private EPanelShadow panelCodigo215;
    private EPanelShadow panelCodigo216;
    private EPanelShadow panelCodigo217;
    private EPanelShadow panelCodigo218;
    private EPanelShadow panelCodigo219;
    private EPanelShadow panelCodigo220;
    private EPanelShadow panelCodigo221;
    private EPanelShadow panelCodigo222;
    private EPanelShadow panelCodigo223;
    private EPanelShadow panelCodigo224;
    private EPanelShadow panelCodigo225;
    private EPanelShadow panelCodigo226;
    private EPanelShadow panelCodigo227;
    private EPanelShadow panelCodigo228;
    private EPanelShadow panelCodigo229;
    private EPanelShadow panelCodigo230;
    private EPanelShadow panelCodigo231;
    private EPanelShadow panelCodigo232;
    private EPanelShadow panelCodigo233;
    private EPanelShadow panelCodigo234;
    private JPanel panelDados;
    private EPanelShadow panelPrincipal;
    private JPanel panelRodapeTabela;
    private EPanelShadow panelTabela;
    private EPanelShadow panelTabela1;
    private EPanelShadow panelTabela2;
    private PanelRound panelTopo;
    private PanelRound rodape;
    private JScrollPane scrollPane;
    /**
     * The list table; after construction its model is tableModel, not the placeholder built in
     * initComponents.
     */
    private JTable tbRegistros;
    /**
     * Holds the id of a loaded record or is empty; getRegistro uses that difference to decide
     * whether the record it builds carries an id.
     */
    private ETextField txtCodigo;
    private ETextField txtCodigoFonte;
    private ETextField txtCodigoHorizontal;
    private ETextField txtCodigoLimite;
    private ETextField txtCodigoMultiplicador;
    private ETextField txtCodigoNumericoFonte;
    private ETextField txtCodigoNumericoHorizontal;
    private ETextField txtCodigoNumericoLimite;
    private ETextField txtCodigoNumericoMultiplicador;
    /**
     * The orientation combos are typed to ETQOrientacao and filled from its values, so
     * getSelectedItem returns one of those constants, or null when nothing is selected.
     */
    private JComboBox<ETQOrientacao> txtCodigoNumericoOrientacao;
    private ETextField txtCodigoNumericoVertical;
    private JComboBox<ETQOrientacao> txtCodigoOrientacao;
    private ETextField txtCodigoVertical;
    private ETextField txtColuna1;
    private ETextField txtColuna2;
    private ETextField txtColuna3;
    /**
     * Column count; getRegistro stores at most 3 from it, matching txtColuna1 to txtColuna3 below.
     */
    private ETextField txtColunas;
    private ETextField txtLojaFonte;
    private ETextField txtLojaHorizontal;
    private ETextField txtLojaLimite;
    private ETextField txtLojaMultiplicador;
    private JComboBox<ETQOrientacao> txtLojaOrientacao;
    private ETextField txtLojaVertical;
    /**
     * The only field validaCampos checks, and the field showCard focuses when the form card opens.
     */
    private ETextField txtNome;
    private ETextField txtNomeFonte;
    private ETextField txtNomeHorizontal;
    private ETextField txtNomeLimite;
    private ETextField txtNomeLoja;
    private ETextField txtNomeMultiplicador;
    private JComboBox<ETQOrientacao> txtNomeOrientacao;
    private ETextField txtNomeVertical;
    private ETextField txtNomeVertical2;
    /**
     * Search term for pesquisarRegistros; the worker reads it when it runs, and limparCampos
     * leaves it alone.
     */
    private ETextField txtPesquisar;
    private ETextField txtPrecoFonte;
    private ETextField txtPrecoHorizontal;
    private ETextField txtPrecoLimite;
    private ETextField txtPrecoMultiplicador;
    private JComboBox<ETQOrientacao> txtPrecoOrientacao;
    private ETextField txtPrecoVertical;
}
