/*
 * Shows a dialog listing a workstation's pending TEF card transactions and lets the operator
 * confirm, cancel or delete one of them. Rows come in through setarDados into an ObjectTableModel,
 * and every action reads the selected row through selecionaTransacao. Confirm and cancel each ask
 * the user twice. They then run a SwingWorker that finishes the transaction through TefService,
 * records the outcome in VendaPagamentoRepository and removes the row on the event thread. Remover
 * skips TEF, requires the master password, and deletes the record directly. A static instance is
 * handed out by getInstancia and cleared by fechar, so the next request builds a fresh dialog.
 */
package com.galrinia.formulario.venda.tef;

import com.galrinia.dto.venda.VendaPendenteTEF;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.tef.sitef.operacao.TefService;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.cellrenderer.TableCollum;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormVendasPendentesTEF extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormVendasPendentesTEF.class);

    private FormRotina rotina;
    private VendaPagamentoRepository repository;

    /**
     * Reads the annotations on VendaPendenteTEF so the property names in the column spec below can
     * be resolved to getters.
     */
    private final AnnotationResolver resolver = new AnnotationResolver(VendaPendenteTEF.class);

    /**
     * Each "property:Header" pair becomes one column, in order. The constructor sets widths by
     * index 0 to 3, and the header renderer finds the "Código" column by its title, so reordering
     * or renaming here must be matched there.
     */
    public final ObjectTableModel<VendaPendenteTEF> tableModel = new ObjectTableModel<>(resolver,
            "id:Código,"
            + "numeroCupomTef:Cupom TEF,"
            + "data:Dt. transação TEF,"
            + "valor:Valor TEF");

    /**
     * Shared instance used by getInstancia. fechar sets it to null so a disposed dialog is never
     * handed out again.
     */
    private static FormVendasPendentesTEF formulario;
    private JDialog janela;

    private SJButtonFlat btConfirmar;
    private SJButtonFlat btFechar;
    private SJButtonFlat btNao;
    private SJButtonFlat btRemover;
    private JPanel centro;
    private JLabel jLabel2;
    private EPanelShadow panelQuantidadeLancada1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    private JTable tbRegistros;
    private PanelRound titulo;
    // End of variables declaration//GEN-END:variables

    /**
     * Creates new form FormVendasPendentesTEF
     */
    public FormVendasPendentesTEF() {
        // Must run first, because it creates tbRegistros and scrollTable, which every step below
        // uses.
        initComponents();
        
        repository = new VendaPagamentoRepository();

        // An alpha of 0 makes the undecorated window transparent, so only the rounded title and
        // footer panels show their shape.
        setBackground(new Color(0, 0, 0, 0));

        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog
        // whichever child component has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Replaces the placeholder model from initComponents. setModel rebuilds the column model
        // from the new model, so the width calls below only work after this line.
        tbRegistros.setModel(tableModel);

        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(250);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(250);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(250);

        StripedCellRenderer renderer = new StripedCellRenderer(18);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // With auto-resize off, the preferred widths hold exactly: 110 + 250 + 250 + 250 = 860
        // pixels. A horizontal scroll bar appears when the viewport is narrower.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tbRegistros.setRowHeight(25);
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // Builds a new TableHeader for every header cell. Only the column whose title resolves to
        // "Código" is centred; the others keep the default alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "");
                if (column == TableCollum.getColumn(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                }
                return h;
            }
        });

        // Preselects the first row only if the model already holds rows at this point.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());
    }

    /**
     * Creates the dialog on first use, or again after fechar has cleared it. There is no locking,
     * so callers should stay on one thread, such as the event thread.
     */
    public static FormVendasPendentesTEF getInstancia() {
        if (formulario == null) {
            formulario = new FormVendasPendentesTEF();
        }
        return formulario;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        panelQuantidadeLancada1 = new EPanelShadow();
        scrollTable = new JScrollPane();
        tbRegistros = new JTable();
        rodape = new PanelRound();
        btRemover = new SJButtonFlat();
        btConfirmar = new SJButtonFlat();
        btNao = new SJButtonFlat();
        btFechar = new SJButtonFlat();

        // Closing through the window system does nothing, so the dialog closes only through
        // fechar, via Escape or btFechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(887, 559));
        setUndecorated(true);
        setResizable(false);

        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setMinimumSize(new Dimension(792, 50));
        titulo.setPreferredSize(new Dimension(792, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("LISTA DE TRANSAÇÕES PENDENTES NO TEF DA ESTAÇÃO DE TRABALHO");
        titulo.add(jLabel2, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        centro.setLayout(new BorderLayout());

        panelQuantidadeLancada1.setBackground(new Color(237, 235, 235));
        panelQuantidadeLancada1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada1.setForeground(new Color(237, 235, 235));
        panelQuantidadeLancada1.setLayout(new BorderLayout());

        scrollTable.setBackground(new Color(255, 255, 204));
        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new Color(204, 204, 204));
        tbRegistros.setFont(new Font("Segoe UI", 0, 16)); // NOI18N
        // Placeholder model with four empty rows and no columns, replaced by tableModel in the
        // constructor.
        tbRegistros.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tbRegistros.setGridColor(new Color(255, 255, 204));
        tbRegistros.setOpaque(false);
        tbRegistros.setSelectionBackground(new Color(234, 243, 255));
        tbRegistros.setSelectionForeground(new Color(51, 153, 255));
        tbRegistros.getTableHeader().setResizingAllowed(false);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        scrollTable.setViewportView(tbRegistros);

        panelQuantidadeLancada1.add(scrollTable, BorderLayout.CENTER);

        centro.add(panelQuantidadeLancada1, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btRemover.setBackground(new Color(0, 0, 0));
        btRemover.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btRemover.setForeground(new Color(255, 255, 255));
        btRemover.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_delete_36px.png"))); // NOI18N
        btRemover.setFont(new Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btRemover.setPreferredSize(new Dimension(75, 54));
        btRemover.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btRemoverActionPerformed(evt);
            }
        });
        rodape.add(btRemover);

        btConfirmar.setBackground(new Color(43, 131, 201));
        btConfirmar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConfirmar.setForeground(new Color(255, 255, 255));
        btConfirmar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_enter_key_36px.png"))); // NOI18N
        btConfirmar.setText("Confirmar transação");
        btConfirmar.setFont(new Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btConfirmar.setPreferredSize(new Dimension(300, 54));
        btConfirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btConfirmarActionPerformed(evt);
            }
        });
        rodape.add(btConfirmar);

        btNao.setBackground(new Color(255, 102, 102));
        btNao.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new Color(255, 255, 255));
        btNao.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btNao.setText("Cancelar transação");
        btNao.setFont(new Font("Segoe UI Semibold", 1, 18)); // NOI18N
        btNao.setPreferredSize(new Dimension(300, 54));
        btNao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        btFechar.setBackground(new Color(102, 102, 102));
        btFechar.setForeground(new Color(255, 255, 255));
        btFechar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btFechar.setFont(new Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btFechar.setPreferredSize(new Dimension(100, 54));
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        rodape.add(btFechar);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        setBounds(0, 0, 887, 559);
    }// </editor-fold>//GEN-END:initComponents

    private void btFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btFecharActionPerformed

    /**
     * The user must accept this prompt, and then the second one in processar that names the cupom,
     * before anything is sent to TEF.
     */
    private void btNaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btNaoActionPerformed
        if (MensagemUtil.confirmacao("Deseja realmente cancelar a transação?")) {
            processar(false);
        }
    }//GEN-LAST:event_btNaoActionPerformed

    /**
     * Same double confirmation as btNao, but processar receives true, so the transaction is
     * confirmed rather than cancelled.
     */
    private void btConfirmarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btConfirmarActionPerformed
        if (MensagemUtil.confirmacao("Deseja realmente confirmar a transação?")) {
            processar(true);
        }
    }//GEN-LAST:event_btConfirmarActionPerformed

    private void btRemoverActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btRemoverActionPerformed
        remover();
    }//GEN-LAST:event_btRemoverActionPerformed

    /**
     * Clears the static reference before dispose, so the next getInstancia call builds a new
     * dialog instead of returning this disposed one.
     */
    public void fechar() {
        janela = null;
        formulario = null;
        dispose();
    }

    /**
     * Clears the model, then loads the new list, so the table holds exactly the given rows. The
     * event makes the JTable repaint them.
     */
    public void setarDados(List<VendaPendenteTEF> dados) {
        tableModel.clear();
        tableModel.setData(dados);
        tableModel.fireTableDataChanged();
    }

    /**
     * getSelectedRow returns -1 when nothing is selected. In that case the user sees a message and
     * null is returned, and every caller checks for it. The view index is passed straight to the
     * model because no sorter is set on the table.
     */
    private VendaPendenteTEF selecionaTransacao() {
        log.info("Selecionando transação");
        int selectedRow = tbRegistros.getSelectedRow();
        if (selectedRow > -1) {
            return tableModel.getValue(selectedRow);
        }else {
            MensagemUtil.mensagemGrande("Não existem transação selecionada");
            return null;
        }
    }

    /**
     * A true argument confirms and false cancels. For example, false with cupom 123 asks "Cancelar
     * a transação do cupom 123 ? " before the worker starts.
     */
    private void processar(boolean confirmacao) {
        log.info((confirmacao ? "Confirmar" : "Cancelar") + " transação");
        final VendaPendenteTEF registro = selecionaTransacao();
        if (registro != null
                && MensagemUtil.confirmacao(
                        (confirmacao ? "Confirmar" : "Cancelar")
                        + " a transação do cupom "
                        + registro.getNumeroCupomTef() + " ? ")) {

            // The flag is set to true on both the confirm and the cancel path, before the worker
            // runs.
            registro.setConfirmar(true);

            processarRotinaDeConfirmacao(registro, confirmacao);
        }
    }

    /**
     * Runs the TEF finish and the database update on a worker thread, so the dialog stays
     * responsive while the progress window from FormRotina shows each step. The button for the
     * chosen action is disabled for the duration.
     */
    private void processarRotinaDeConfirmacao(final VendaPendenteTEF registro, boolean confirmada) {
        SwingWorker workerTransacaoTEF = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                FormRotina rotina = FormRotina.getInstancia();
                try {
                    rotina.exibir("" + (confirmada ? "Confirmação" : "Cancelamento") + " transação...");
                    if (confirmada) {
                        btConfirmar.setEnabled(false);
                    } else {
                        btNao.setEnabled(false);
                    }

                    // Configuration is loaded before the finish call. The record's date and hour
                    // are passed to tell TEF which transaction to confirm or cancel.
                    TefService.iniciarCofing();
                    TefService.finalizaTransacaoTef(confirmada, registro.getData(), registro.getHora());
                    // The database is marked only after finalizaTransacaoTef returns normally. If
                    // it throws, the record stays pending and its row stays in the table.
                    if (confirmada) {
                        log.info("Marcando como confirmada");
                        repository.marcarComoConfirmada(registro.getId());
                        rotina.exibir("Transação confirmada...");
                    } else {
                        log.info("Marcando como cancelada");
                        repository.marcarComoCanceladaTef(registro.getId());
                        rotina.exibir("Transação cancelada...");
                    }

                    // Two 2-second pauses keep each status message readable, so a successful run
                    // takes at least 4 seconds before its row disappears.
                    Thread.sleep(2000);
                    rotina.exibir("Transação finalizada..");
                    Thread.sleep(2000);
                    // The model change and the notification are posted to the event thread because
                    // this code runs on the worker thread.
                    SwingUtilities.invokeLater(() -> {
                        tableModel.remove(registro);
                        NotifyManager.sucesso(FormVendasPendentesTEF.this, "Processo realizado com sucesso...");
                    });
                } catch (Exception ex) {
                    log.error("Erro ao realizar transação de " + (confirmada ? "confirmação" : "cancelamento") + " Tef", ex);
                    rotina.fechar();
                    SwingUtilities.invokeLater(() -> NotifyManager.aviso(FormVendasPendentesTEF.this, "Transação não foi " + (confirmada ? "confirmada" : "cancelada") + "\n" + ex.getMessage()));
                    throw new RuntimeException("Transação de " + (confirmada ? "confirmação" : "cancelamento") + " Tef não realizada..");
                } finally {
                    // Runs on success and on failure alike, re-enabling the button disabled above
                    // and closing the progress window.
                    if (confirmada) {
                        btConfirmar.setEnabled(true);
                    } else {
                        btNao.setEnabled(true);
                    }
                    rotina.fechar();
                }
                return null;
            }
        };

        // Starts doInBackground on a worker thread and returns at once, so processar finishes
        // before the transaction does.
        workerTransacaoTEF.execute();
    }

    /**
     * Deletes the pending record from the repository without contacting TEF. Any exception is
     * logged and shown as a warning, and the dialog stays open.
     */
    private void remover() {
        try {
            final VendaPendenteTEF registro = selecionaTransacao();
            if (registro != null) {
                // The deletion goes ahead only if the master password check succeeds; otherwise
                // nothing changes.
                if (MensagemUtil.senhaMestre()) {
                    // The database row is deleted before the table row is removed, so if the
                    // delete throws, the row stays visible.
                    repository.deletarDireto(registro.getId());
                    tableModel.remove(registro);
                    tableModel.fireTableDataChanged();
                }
            }
        } catch (Exception e) {
            log.error("Erro ao remover item", e);
            NotifyManager.aviso(this, "Erro ao remover item");
        }
    }

}
