/*
 * Shows a modal, undecorated dialog listing TEF transaction records. It lets the operator confirm
 * or cancel the selected record, or open another dialog to start a new transaction. The
 * constructor builds the components, binds Escape to close, swaps in an ObjectTableModel, and ends
 * with listar, which loads records on a background worker. The confirm and cancel buttons run
 * processar, then selecionaTransacao, then a yes/no prompt, then processarRotinaDeConfirmacao,
 * which finishes the transaction through TefService, saves the record and drops its row. A static
 * field holds the one dialog returned by getInstancia, and fecharFormulario clears it so the next
 * call builds a fresh dialog and reloads.
 */
package com.galrinia.formulario.integracao.sitef;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.tef.sitef.operacao.TefService;
import com.galrinia.interfaces.TransacionaSmartTef;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.repositorio.TefTransacaoRepository;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PegaColunaTabela;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements TransacionaSmartTef so that other dialogs handed this instance can call back into
 * transacionaTef and have the list refreshed afterwards.
 */
public class FormSitefRegistros extends javax.swing.JDialog implements TransacionaSmartTef {

    private final static Logger log = LoggerFactory.getLogger(FormSitefRegistros.class);
    /**
     * Holds the dialog opened by the new-transaction button; fecharFormulario resets it to null
     * together with the shared instance.
     */
    private JDialog janela;
    /**
     * Shared dialog handed out by getInstancia; it is set only there and cleared only in
     * fecharFormulario.
     */
    private static FormSitefRegistros formFormaPagamento;
    private final AnnotationResolver resolver = new AnnotationResolver(TefTransacao.class);
    /**
     * Each comma-separated entry is "field:header", and the headers use HTML with br tags to split
     * into two lines. Entry order fixes column indices 0 to 4, which the width settings in the
     * constructor rely on.
     */
    private final ObjectTableModel<TefTransacao> tableModel = new ObjectTableModel<>(resolver, "id:<html>Código<br/>Pagamento</html>,cupom:<html>Número do<br/>Cupom</html>,funcao:<html>Função da<br/>transação</html>,dataHora:<html>Data do<br/>pagamento</html>,valor:<html>Valor do<br/>pagamento</html>");
    private final TefTransacaoRepository repository;

    public FormSitefRegistros() {
        super();
        initComponents();
        log.info("Iniciando Formulário de Registros de Vendas Pendentes");
        // A background with zero alpha makes the window per-pixel translucent so only the rounded
        // panels show. Swing allows this only on an undecorated window, which is why
        // initComponents must run first, since it calls setUndecorated(true).
        this.setBackground(new Color(0, 0, 0, 0));
        // Must be assigned before listar at the end of the constructor, because the background
        // load reads this field.
        repository = new TefTransacaoRepository();
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus. The dialog has no title bar, so Escape and the close icon are the ways out that
        // the code provides.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // With auto-resize off, the preferred widths below are kept as set (100+150+280+200+130 =
        // 860 pixels), and the scroll pane scrolls sideways if the view is narrower.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        StripedCellRenderer renderer = new StripedCellRenderer(18);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Replaces the placeholder model from initComponents. This must happen before the width
        // calls, because setting a model rebuilds the column model and would discard widths set
        // earlier.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(280);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(200);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(130);

        // Row 0 is selected only when a row exists. Data normally arrives later through listar,
        // which replaces the model's list.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }
        tbRegistros.setRowHeight(36);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // A new TableHeader label is built for every header cell drawn. Only the column index
        // returned by PegaColunaTabela.pegar for "Código" gets centred text.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                TableHeader h = new TableHeader(o + "", 15);
                if (i1 == PegaColunaTabela.pegar(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });
        ScrollUIUtil.aplicarScrollBarUI(scroolTable);
        listar();
    }

    /**
     * Lazily creates the shared dialog, and creating it also starts a list load. After
     * fecharFormulario the next call builds a new dialog rather than reusing the disposed one.
     */
    public static FormSitefRegistros getInstancia() {
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormSitefRegistros();
        }
        return formFormaPagamento;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelLancamento = new javax.swing.JPanel();
        panelQuantidadeLancada1 = new EPanelShadow();
        scroolTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        rodape = new PanelRound();
        rodape1 = new PanelRound();
        btNao = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btConfirmar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jPanel1 = new javax.swing.JPanel();
        btNovaTransacao = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // setModal(true) means showing the dialog blocks the caller's code until it closes.
        // DISPOSE_ON_CLOSE releases the window's resources when it does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMinimumSize(new java.awt.Dimension(935, 594));
        setModal(true);
        setUndecorated(true);
        setSize(new java.awt.Dimension(935, 594));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("SMART TEF | LISTA DE REGISTROS");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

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
        centro.setLayout(new java.awt.BorderLayout());

        panelLancamento.setBackground(new java.awt.Color(255, 255, 255));
        panelLancamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelLancamento.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada1.setBackground(new java.awt.Color(237, 235, 235));
        panelQuantidadeLancada1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada1.setForeground(new java.awt.Color(237, 235, 235));
        panelQuantidadeLancada1.setLayout(new java.awt.BorderLayout());

        scroolTable.setBackground(new java.awt.Color(255, 255, 204));
        scroolTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scroolTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        // Placeholder model with four empty rows and no columns, replaced by tableModel in the
        // constructor.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tbRegistros.setGridColor(new java.awt.Color(255, 255, 204));
        tbRegistros.setOpaque(false);
        tbRegistros.setSelectionBackground(new java.awt.Color(234, 243, 255));
        tbRegistros.setSelectionForeground(new java.awt.Color(51, 153, 255));
        tbRegistros.getTableHeader().setResizingAllowed(false);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        scroolTable.setViewportView(tbRegistros);

        panelQuantidadeLancada1.add(scroolTable, java.awt.BorderLayout.CENTER);

        panelLancamento.add(panelQuantidadeLancada1, java.awt.BorderLayout.CENTER);

        centro.add(panelLancamento, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 102, 102));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());

        rodape1.setBackground(new java.awt.Color(255, 255, 255));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);

        btNao.setBackground(new java.awt.Color(0, 0, 0));
        btNao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new java.awt.Color(255, 255, 255));
        btNao.setText("Cancelar transação");
        btNao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btNao.setPreferredSize(new java.awt.Dimension(200, 54));
        btNao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape1.add(btNao);

        btConfirmar.setBackground(new java.awt.Color(43, 119, 0));
        btConfirmar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConfirmar.setForeground(new java.awt.Color(255, 255, 255));
        btConfirmar.setText("Confirmar venda");
        btConfirmar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btConfirmar.setPreferredSize(new java.awt.Dimension(200, 54));
        btConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConfirmarActionPerformed(evt);
            }
        });
        rodape1.add(btConfirmar);

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(200, 10));
        rodape1.add(jPanel1);

        btNovaTransacao.setBackground(new java.awt.Color(255, 102, 102));
        btNovaTransacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovaTransacao.setForeground(new java.awt.Color(255, 255, 255));
        btNovaTransacao.setText("Nova transação");
        btNovaTransacao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btNovaTransacao.setPreferredSize(new java.awt.Dimension(250, 54));
        btNovaTransacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovaTransacaoActionPerformed(evt);
            }
        });
        rodape1.add(btNovaTransacao);

        rodape.add(rodape1, java.awt.BorderLayout.SOUTH);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // The size is set again just before centring, so setLocationRelativeTo(null) centres on
        // the screen using the final 935x594 size.
        setSize(new java.awt.Dimension(935, 594));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void btNovaTransacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNovaTransacaoActionPerformed
        // Passes the shared instance as the callback target for the new dialog, so its result can
        // come back through transacionaTef.
        janela = FormSitefAvulso.getInstancia(getInstancia());
        ChamarDialog.chamar(janela);
    }//GEN-LAST:event_btNovaTransacaoActionPerformed

    private void btConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btConfirmarActionPerformed
        processar(true);
    }//GEN-LAST:event_btConfirmarActionPerformed

    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNaoActionPerformed
        // Cancelling asks twice: this general question first, then processar asks again, naming
        // the coupon.
        if (MensagemUtil.confirmacao("Deseja realmente cancelar a transação?")) {
            processar(false);
        }
    }//GEN-LAST:event_btNaoActionPerformed

    /**
     * Clearing the static field here is what lets getInstancia build a fresh dialog next time,
     * instead of returning a disposed one.
     */
    public void fecharFormulario() {
        janela = null;
        formFormaPagamento = null;
        dispose();
    }

    private void listar() {

        // doInBackground runs off the event thread. The table update is posted back with
        // invokeLater, because Swing models should change only on the event thread. done adds
        // nothing beyond the default.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                FormRotina rotina = FormRotina.getInstancia();
                try {
                    rotina.exibir("Listando registros...");
                    List<TefTransacao> lista = repository.findAll(100);
                    // setData replaces the whole list, so each reload after a transaction shows
                    // only what the repository returns now.
                    SwingUtilities.invokeLater(() -> tableModel.setData(lista));
                } catch (Exception e) {
                    log.error("Erro ao listar registros de vendas pendentes", e);
                    // Load errors are logged and shown as a notice. The finally block still closes
                    // the progress routine, so the table just keeps its previous rows.
                    NotifyManager.aviso(getInstancia(), "Erro ao listar registros de vendas pendentes");
                } finally {
                    rotina.fechar();
                }
                return null;
            }

            @Override
            protected void done() {
                super.done();
            }
        };
        worker.execute();
    }

    @Override
    public void transacionaTef(TefTransacao transacao) {
        // Runs the TEF transaction on a worker thread with the new-transaction button disabled, so
        // it cannot be started again meanwhile. The finally block re-enables it and calls listar,
        // so the list refreshes whether the transaction succeeded or threw.
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                try {
                    btNovaTransacao.setEnabled(false);
                    TefService.inicializaTefTransacao(getInstancia(), transacao);
                } catch (Exception e) {
                    log.error("Erro ao transacionar o sitef tef", e);
                    // The exception's own message is shown to the operator; the full stack trace
                    // goes only to the log.
                    NotifyManager.aviso(getInstancia(), e.getMessage());
                } finally {
                    btNovaTransacao.setEnabled(true);
                    listar();
                }
                return null;
            }
        };
        worker.execute();
    }

    @Override
    public void transacionaTef(SmartTefTransacao transacao) {
        // The SmartTef variant only writes a log line; no transaction is started and the list is
        // not reloaded.
        log.info("Transacionando Smart Tef não implementado");
    }

    private TefTransacao selecionaTransacao() {
        log.info("Selecionando transação");
        // getSelectedRow returns a view index, or -1 when nothing is selected. No row sorter is
        // installed here, so it is used directly as the model row.
        int vwSelected = tbRegistros.getSelectedRow();
        if (vwSelected > -1) {
            return (TefTransacao) tableModel.getValue(vwSelected);
        } else {
            NotifyManager.aviso(getInstancia(), "Não existem transação selecionada");
        }
        // A null result means no selection; processar tests for it before prompting.
        return null;
    }

    private void processar(boolean confirmacao) {
        log.info((confirmacao ? "Confirmar" : "Cancelar") + " transação");
        TefTransacao registro = selecionaTransacao();
        // The && short-circuits, so the prompt appears only when a row is selected. For coupon 123
        // and a cancel it reads "Cancelar a transação do cupom 123 ? ".
        if (registro != null && MensagemUtil.confirmacao((confirmacao ? "Confirmar" : "Cancelar") + " a transação do cupom " + registro.getCupom() + " ? ")) {
            processarRotinaDeConfirmacao(registro, confirmacao);
        }
    }

    /**
     * Runs the finishing step on a worker thread, with both action buttons disabled until the
     * finally block re-enables them. The flag checks come first: confirming only rejects a record
     * already confirmed, while cancelling rejects one that is confirmed or already cancelled.
     */
    private void processarRotinaDeConfirmacao(TefTransacao registro, boolean confirmada) {
        log.info("Processando rotina de confirmação");
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                btConfirmar.setEnabled(false);
                btNao.setEnabled(false);
                FormRotina rotina = FormRotina.getInstancia();
                try {
                    if (confirmada) {
                        if (registro.isConfirmado()) {
                            // This NegocioException is caught below, where its message becomes the
                            // operator notice before a generic RuntimeException is thrown.
                            throw new NegocioException("Transação já está confirmada!");
                        }
                    } else {
                        if (registro.isConfirmado()) {
                            throw new NegocioException("Transação já está confirmada não pode ser cancelada por aqui!");
                        } else if (registro.isCancelado()) {
                            throw new NegocioException("Transação já está cancelada!");
                        }
                    }
                    log.info("Iniciando rotina de " + (confirmada ? "confirmação " : "cancelamento "));
                    rotina.exibir((confirmada ? "Confirmando " : "Cancelando ") + " transação..");
                    rotina.exibir("Consultando...");
                    // TefService is configured first; the finish call then gets the confirm or
                    // cancel choice plus the record's stored date and time.
                    TefService.iniciarCofing();
                    TefService.finalizaTransacaoTef(confirmada, registro.getData(), registro.getHora());
                    log.info("Marcando como " + (confirmada ? "confirmado" : "cancelado"));
                    // Confirming sets only the confirmado flag and cancelling sets only cancelado,
                    // so the record's other flag is left as loaded.
                    if (confirmada) {
                        registro.setConfirmado(confirmada);
                    } else {
                        registro.setCancelado(true);
                    }
                    // Saving happens only after the TEF call returns without throwing, so a failed
                    // finish leaves the stored record unchanged.
                    repository.salvar(registro);
                    // The two 2-second pauses keep each progress message on screen, so a
                    // successful run takes at least 4 seconds before its row disappears.
                    Thread.sleep(2000);
                    rotina.exibir("Transação finalizada..");
                    Thread.sleep(2000);
                    // Only this row is removed from the model; the list is not reloaded from the
                    // repository after a confirm or cancel.
                    SwingUtilities.invokeLater(() -> tableModel.remove(registro));
                    NotifyManager.sucesso(getInstancia(), "Processo realizado com sucesso...");
                } catch (Exception ex) {
                    log.error("Erro ao realizar transação de " + (confirmada ? "confirmação" : "cancelamento") + " Tef", ex);
                    // The routine is closed here before the notice is shown, and closed again in
                    // finally on every path.
                    rotina.fechar();
                    NotifyManager.aviso(getInstancia(), ex.getMessage());
                    // SwingWorker stores an exception thrown from doInBackground and rethrows it
                    // only from get(), which this worker never calls. The operator sees only the
                    // notice above.
                    throw new RuntimeException("Transação de " + (confirmada ? "confirmação" : "cancelamento") + " Tef não realizada..");
                } finally {
                    // Runs on success and failure alike, so the buttons never stay disabled after
                    // an error.
                    rotina.fechar();
                    btConfirmar.setEnabled(true);
                    btNao.setEnabled(true);
                }
                return null;
            }
        };
        worker.execute();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btConfirmar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNao;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovaTransacao;
    private javax.swing.JPanel centro;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    /**
     * Static, so after several dialogs have been built it refers to the title label of the most
     * recently built one.
     */
    public static javax.swing.JLabel lbMensagem5;
    private javax.swing.JPanel panelLancamento;
    private EPanelShadow panelQuantidadeLancada1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound rodape1;
    private javax.swing.JScrollPane scroolTable;
    private javax.swing.JTable tbRegistros;
    private PanelRound titulo;
    // End of variables declaration//GEN-END:variables
}
