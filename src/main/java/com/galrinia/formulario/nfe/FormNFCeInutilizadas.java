/*
 * Shows NFeInutilizadaAvulso records in a fixed-size undecorated dialog with a six-column table.
 * The user can filter the table by initial number, add a record through FormNFCeInutilizar, and
 * delete a record whose isInutilizado flag is false. A single dialog is kept in a static field:
 * getInstancia creates it on demand, and closing the window clears the field so the next call
 * builds a new dialog. Each search runs on a SwingWorker that loads up to 100 records off the
 * event thread and puts them into tableModel back on it. Starting a new search cancels any search
 * still running. The constructor queues the first load, and a caller can skip it by setting
 * pesquisaRealizada before the queued task runs.
 */
package com.galrinia.formulario.nfe;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableCustom;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.modelo.NFeInutilizadaAvulso;
import com.galrinia.repositorio.NFeInutilizadaAvulsoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CancellationException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FormNFCeInutilizadas extends JDialog {

    private static final Logger log = LogManager.getLogger(FormNFCeInutilizadas.class);

    /**
     * Created on first use by a search worker and shown while a query runs. It stays null until a
     * search has run, which is why fecharRotina checks it.
     */
    private FormRotina rotina;
    /**
     * Holds the search now in progress, if any. Each new search cancels it before replacing it, so
     * only the latest search can fill the table.
     */
    private SwingWorker worker;
    private JDialog janela;
    /**
     * Read only by the task the constructor queues with invokeLater. If it is true by the time
     * that task runs, the automatic top-100 load is skipped.
     */
    public boolean pesquisaRealizada;
    /**
     * The shared instance returned by getInstancia. fecharJanela and formWindowClosed set it back
     * to null.
     */
    private static FormNFCeInutilizadas formulario;

    /**
     * Created in the constructor and also passed to FormNFCeInutilizar, so both dialogs work
     * through the same repository object.
     */
    private NFeInutilizadaAvulsoRepository repository;

    private AnnotationResolver resolver = new AnnotationResolver(NFeInutilizadaAvulso.class);
    /**
     * The column spec is a list of field:header pairs read through the resolver, giving six
     * columns in this order: id, numeroInicial, numeroFinal, serie, dataInutilizacao, protocolo.
     * The width settings in the constructor for indexes 0 to 5 depend on this order and count.
     */
    public final ObjectTableModel<NFeInutilizadaAvulso> tableModel
            = new ObjectTableModel<>(resolver, "id:Código,numeroInicial:Núm. inicio,numeroFinal:Núm. fim,serie:Série,dataInutilizacao:Data,protocolo:Protocolo");

    private BotaoLink btExcluirNFCe;
    private BotaoLink btFecharJanela;
    private BotaoLink btInutilizar;
    private BotaoLink btResetarFiltro;
    private JPanel centro;
    private JLabel jLabel2;
    private JLabel jLabel74;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private EPanelShadow panelCodigo11;
    private EPanelShadow panelRegistroCaixas;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    private TableCustom tbRegistros;
    private PanelRound titulo;
    private JTextField txtFiltroNFeNumero;

    /**
     * Creates new form FormNFCeInutilizadas
     */
    public FormNFCeInutilizadas() {
        // initComponents must run first, because every statement below works on the components it
        // creates.
        log.info("Iniciando janela de registros de nota fiscals");
        initComponents();
        PopMessage.build("Fechar Janela", SwingConstants.TOP, this.btFecharJanela, true);
        PopMessage.build("Excluir NFC-e", SwingConstants.TOP, this.btExcluirNFCe, true);
        PopMessage.build("Resetar filtro dos registros", SwingConstants.LEFT, this.btResetarFiltro, true);

        // An alpha of 0 makes the undecorated window's own background fully transparent. Only the
        // painted panels show, including the space outside the 20-pixel rounded corners of titulo
        // and rodape.
        this.setBackground(new Color(0, 0, 0, 0));
        this.repository = new NFeInutilizadaAvulsoRepository();
        StripedCellRenderer renderer = new StripedCellRenderer(16);

        // Replaces the empty DefaultTableModel installed by initComponents and rebuilds the column
        // model from tableModel. The width settings below must come after this line.
        tbRegistros.setModel(tableModel);
        // With auto-resize off, the columns keep the preferred widths set below,
        // 75+130+130+80+170+150 = 735 pixels. The table does not stretch them to fill the
        // viewport.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Builds a new TableHeader from the column name for each header cell and centers only the
        // Código column. If no column has that name, getColumn returns -1, no column matches, and
        // every header keeps the TableHeader default alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader((value + ""));
                if (column == getColumn("Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });

        tbRegistros.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Registered for Object, so it applies to every column whose class resolves to Object and
        // does not have a more specific renderer.
        tbRegistros.setDefaultRenderer(Object.class, renderer);

        // The model was installed just above, so row 0 is selected only if tableModel already held
        // rows at this point. Later searches do not repeat this selection.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(75);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(130);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(130);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(80);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(170);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(150);

        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        // Escape is bound with WHEN_IN_FOCUSED_WINDOW, so it closes the dialog whichever child has
        // focus, the filter field or the table. It does not ask for the confirmation that the Sair
        // button asks for.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                log.info("Fechando janela de registros de nota fiscals");
                fecharJanela();
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");

        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Handles a close request from the window system without asking for confirmation. The
        // windowClosed listener added in initComponents also clears the shared instance once
        // dispose completes.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                log.info("Fechando janela de registros de nota fiscals");
                fecharJanela();
            }
        });

        txtFiltroNFeNumero.grabFocus();
        // The delete button is shown only when the authenticated user's group has full access.
        // Otherwise excluirNFCe has no way to be triggered from this dialog.
        btExcluirNFCe.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal());

        // Deferred with invokeLater, so a caller that builds the dialog and sets pesquisaRealizada
        // before this task runs can skip the first load.
        SwingUtilities.invokeLater(() -> {
            if (!pesquisaRealizada) {
                pesquisarTop100();
            }
        });

    }

    /**
     * Clears the shared instance before dispose, so the next getInstancia builds a new dialog
     * instead of returning the disposed one.
     */
    public void fecharJanela() {
        this.janela = null;
        formulario = null;
        this.dispose();
    }

    /**
     * Returns the existing dialog while the field is set. After fecharJanela or a window close the
     * field is null, and a new dialog is built.
     */
    public static FormNFCeInutilizadas getInstancia() {
        if (formulario == null)
            formulario = new FormNFCeInutilizadas();
        return formulario;
    }

    /**
     * Builds the layout inside principal, top to bottom. The title bar goes in NORTH. The filter
     * field with its reset button and the scrolled table go in CENTER. The Sair, Inutilizar and
     * Excluir buttons go in SOUTH. The dialog is fixed at 818x519 by giving it equal minimum,
     * maximum and preferred sizes.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        jPanel1 = new JPanel();
        panelRegistroCaixas = new EPanelShadow();
        jPanel2 = new JPanel();
        jLabel74 = new JLabel();
        panelCodigo11 = new EPanelShadow();
        txtFiltroNFeNumero = new JTextField();
        btResetarFiltro = new BotaoLink();
        scrollTable = new JScrollPane();
        tbRegistros = new TableCustom();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();
        btInutilizar = new BotaoLink();
        btExcluirNFCe = new BotaoLink();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lista de vendas realizadas");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setMaximumSize(new Dimension(818, 519));
        setMinimumSize(new Dimension(818, 519));
        setUndecorated(true);
        setPreferredSize(new Dimension(818, 519));
        // Clears the shared instance once the window has actually closed. This covers a dispose
        // that does not go through fecharJanela.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(40, 40));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("NFC-E INUTILIZADAS");
        titulo.add(jLabel2, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(200, 90));
        jPanel1.setLayout(new BorderLayout());

        panelRegistroCaixas.setBackground(new Color(237, 235, 235));
        panelRegistroCaixas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelRegistroCaixas.setForeground(new Color(237, 235, 235));
        panelRegistroCaixas.setLayout(new BorderLayout());

        jPanel2.setMinimumSize(new Dimension(50, 50));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(75, 75));
        jPanel2.setLayout(new BorderLayout());

        jLabel74.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel74.setText("   Número");
        jPanel2.add(jLabel74, BorderLayout.PAGE_START);

        panelCodigo11.setBackground(new Color(255, 255, 255));
        panelCodigo11.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new Color(255, 255, 255));
        panelCodigo11.setPreferredSize(new Dimension(75, 75));
        panelCodigo11.setLayout(new BorderLayout());

        txtFiltroNFeNumero.setDocument(new TextFieldLimit(20, true));
        txtFiltroNFeNumero.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtFiltroNFeNumero.setBorder(null);
        // Only Enter does something here: it starts pesquisarPorNumero with whatever text the
        // field holds. Other keys just edit the text.
        txtFiltroNFeNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFiltroNFeNumeroKeyPressed(evt);
            }
        });
        panelCodigo11.add(txtFiltroNFeNumero, BorderLayout.CENTER);

        btResetarFiltro.setBackground(new Color(204, 204, 204));
        btResetarFiltro.setForeground(new Color(59, 59, 152));
        btResetarFiltro.setIcon(new ImageIcon(getClass().getResource("/icons/icons8_filter_16px.png"))); // NOI18N
        btResetarFiltro.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btResetarFiltro.setPreferredSize(new Dimension(40, 40));
        btResetarFiltro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btResetarFiltroActionPerformed(evt);
            }
        });
        panelCodigo11.add(btResetarFiltro, BorderLayout.EAST);

        jPanel2.add(panelCodigo11, BorderLayout.CENTER);

        panelRegistroCaixas.add(jPanel2, BorderLayout.NORTH);

        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setBorder(null);
        // Placeholder model with no columns. The constructor replaces it with tableModel as soon
        // as initComponents returns.
        tbRegistros.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        tbRegistros.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        tbRegistros.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tbRegistrosKeyPressed(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelRegistroCaixas.add(scrollTable, BorderLayout.CENTER);

        jPanel1.add(panelRegistroCaixas, BorderLayout.CENTER);

        centro.add(jPanel1, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // Centers the footer buttons with a 50-pixel gap between them and 5 pixels above and
        // below.
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 50, 5));

        btFecharJanela.setBackground(new Color(51, 51, 51));
        btFecharJanela.setText("Sair");
        btFecharJanela.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btFecharJanela.setPreferredSize(new Dimension(40, 40));
        btFecharJanela.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        btInutilizar.setBackground(new Color(204, 204, 204));
        btInutilizar.setForeground(new Color(44, 58, 71));
        btInutilizar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x20/icons8_office_24px.png"))); // NOI18N
        btInutilizar.setText("Inutilizar novo número");
        btInutilizar.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btInutilizar.setPreferredSize(new Dimension(160, 40));
        btInutilizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btInutilizarActionPerformed(evt);
            }
        });
        rodape.add(btInutilizar);

        btExcluirNFCe.setBackground(new Color(204, 204, 204));
        btExcluirNFCe.setForeground(new Color(153, 153, 153));
        btExcluirNFCe.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_erase_line_24px.png"))); // NOI18N
        btExcluirNFCe.setText("Excluir ");
        btExcluirNFCe.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btExcluirNFCe.setPreferredSize(new Dimension(80, 40));
        btExcluirNFCe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btExcluirNFCeActionPerformed(evt);
            }
        });
        rodape.add(btExcluirNFCe);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        janela = null;
        formulario = null;
    }//GEN-LAST:event_formWindowClosed

    private void txtFiltroNFeNumeroKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFiltroNFeNumeroKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pesquisarPorNumero();
        }
    }//GEN-LAST:event_txtFiltroNFeNumeroKeyPressed

    private void btFecharJanelaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFecharJanelaActionPerformed
        if (MensagemUtil.confirmacao("Fechar janela ? ")) {
            fecharJanela();
        }
    }//GEN-LAST:event_btFecharJanelaActionPerformed

    private void tbRegistrosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void btExcluirNFCeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btExcluirNFCeActionPerformed
        excluirNFCe();
    }//GEN-LAST:event_btExcluirNFCeActionPerformed

    private void tbRegistrosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
    }//GEN-LAST:event_tbRegistrosKeyPressed

    /**
     * pesquisarTop100 only starts the worker, so the field is cleared immediately and the reload
     * finishes later. When the rows arrive, the worker's invokeLater step moves focus back to the
     * field.
     */
    private void btResetarFiltroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btResetarFiltroActionPerformed
        pesquisarTop100();
        txtFiltroNFeNumero.setText("");
        txtFiltroNFeNumero.selectAll();
    }//GEN-LAST:event_btResetarFiltroActionPerformed

    /**
     * Opens the registration dialog with this dialog and the same repository. An empty Optional
     * leaves the table unchanged, and a present record is appended by addRegistro.
     */
    private void btInutilizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btInutilizarActionPerformed
        Optional<NFeInutilizadaAvulso> registro = FormNFCeInutilizar.getInstancia(this, repository);
        registro.ifPresent(this::addRegistro);
    }//GEN-LAST:event_btInutilizarActionPerformed

    /**
     * Loads up to 100 records through repository.findAll(100) and puts them in place of the whole
     * table content.
     */
    private void pesquisarTop100() {

        // cancel(true) also interrupts the background thread that is running. The cancelled
        // worker's isCancelled check in its queued step then keeps its rows out of the table.
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }

        worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {
                try {

                    // Created from the background thread on first use and kept for later searches
                    // and for fecharRotina.
                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }

                    rotina.exibir();

                    List<NFeInutilizadaAvulso> registros = repository.findAll(100);
                    // The result list replaces the whole model, on the event thread and only if no
                    // newer search cancelled this one. An empty list leaves an empty table, not the
                    // previous rows.
                    SwingUtilities.invokeLater(() -> {
                        if (!isCancelled()) {
                            tableModel.setData(registros);
                            txtFiltroNFeNumero.grabFocus();
                        }
                    });

                } catch (Exception e) {
                    // Errors are recorded together with rotina and swallowed here. doInBackground
                    // still returns null, so get in done does not throw for them.
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                }
                return null;
            }

            // Runs on the event thread after the background step ends or the worker is cancelled.
            // fecharRotina is called before get and again in finally, so rotina is closed on every
            // path. For a cancelled worker, get throws CancellationException and only a console
            // line is printed.
            @Override
            protected void done() {
                try {
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                    return;
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                    return;
                } finally {
                    fecharRotina();
                }
            }
        };
        worker.execute();
    }

    /**
     * Follows the same flow as pesquisarTop100 but calls findByNumInicial with the field's value,
     * still limited to 100 records. Starting it cancels any load in progress, including the
     * initial top-100 load.
     */
    private void pesquisarPorNumero() {

        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }

        worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {
                try {

                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }

                    rotina.exibir();

                    // The filter text is read from the field and converted with
                    // CampoUtil.converteInt when this background step runs. The value searched is
                    // whatever the field holds at that moment.
                    List<NFeInutilizadaAvulso> registros = repository.findByNumInicial(CampoUtil.converteInt(txtFiltroNFeNumero), 100);
                    SwingUtilities.invokeLater(() -> {
                        if (!isCancelled()) {
                            tableModel.setData(registros);
                            txtFiltroNFeNumero.grabFocus();
                        }
                    });

                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                    return;
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                    return;
                } finally {
                    fecharRotina();
                }
            }
        };
        worker.execute();
    }

    /**
     * The null check is needed because rotina exists only after a search worker has created it.
     * excluirNFCe calls this even when no search has run.
     */
    private void fecharRotina() {
        if (rotina != null) {
            rotina.fechar();
        }
    }

    private boolean nenhumRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * Deletes the selected record, but only after the user confirms and only when isInutilizado is
     * false. A record with that flag set gets a warning and stays in the repository and in the
     * table.
     */
    private void excluirNFCe() {

        fecharRotina();

        if (!nenhumRegistroSelecionado()) {

            if (MensagemUtil.confirmacao("Excluir NFC-e ?")) {
                // The selected row index is passed directly to tableModel.getValue, so it is used
                // as a model row index.
                int vwSelected = tbRegistros.getSelectedRow();
                NFeInutilizadaAvulso nfe = this.tableModel.getValue(vwSelected);

                if (nfe.isInutilizado()) {
                    NotifyManager.aviso(getInstancia(), "Registro está marcado como inutilizado com sucesso, não pode ser removido!");
                } else {
                    // The repository delete runs first. If it throws, the success message and the
                    // removal from tableModel are not reached, and the row stays visible.
                    repository.excluir(nfe);
                    NotifyManager.sucesso(this, "NFC-e removida com sucesso...");
                    tableModel.remove(nfe);
                    // Makes the table redraw all remaining rows after the removal.
                    tableModel.fireTableDataChanged();
                }

            }
        } else {
            // Reached when no row is selected, so nothing is deleted.
            MensagemUtil.mensagemGrande(rotina, "Selecione uma NFC-e para recriar o xml");
        }
    }

    /**
     * Does the same model swap and focus move as the search workers' queued step, so it must run
     * on the event thread.
     */
    private void setarDados(List<NFeInutilizadaAvulso> registros) {
        tableModel.setData(registros);
        txtFiltroNFeNumero.grabFocus();
    }

    /**
     * Looks the column up by its header name. getColumnIndex throws IllegalArgumentException for
     * an unknown name, which is caught here, so the method returns -1 instead.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * Appends the record as the last row, after the rows already loaded, and redraws the table.
     * The success notification is anchored on the shared instance returned by getInstancia.
     */
    private void addRegistro(NFeInutilizadaAvulso registro) {
        tableModel.add(registro);
        tableModel.fireTableDataChanged();
        NotifyManager.sucesso(getInstancia(), "Registro adicionado com sucesso...");
    }

}
