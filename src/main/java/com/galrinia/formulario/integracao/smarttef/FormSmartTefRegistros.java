/*
 * Lists stored Smart TEF transactions in a modal table and starts new standalone transactions. The
 * constructor wires the table to an ObjectTableModel and calls listar, which loads records on a
 * SwingWorker and hands them to the model on the event thread. The "Nova transação" button opens
 * FormSmartTefAvulso with this dialog's shared instance as the TransacionaSmartTef, so a confirmed
 * amount comes back through transacionaTef. That method runs the TEF service in the background and
 * then reloads the list. One instance is kept in a static field that fecharFormulario clears.
 */
package com.galrinia.formulario.integracao.smarttef;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.poscontrole.SmartTEFPosControleAvulsoService;
import com.galrinia.interfaces.TransacionaSmartTef;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.repositorio.SmartTefTransacaoRepository;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.PegaColunaTabela;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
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

/**
 * Acts both as the registry window and as the callback target that FormSmartTefAvulso hands its
 * finished transaction to.
 */
public class FormSmartTefRegistros extends JDialog implements TransacionaSmartTef {

    private static final Logger log = org.slf4j.LoggerFactory.getLogger(FormSmartTefRegistros.class);

    private JDialog janela;
    /**
     * Shared instance used by getInstancia and passed as callback and notification owner;
     * fecharFormulario sets it back to null.
     */
    private static FormSmartTefRegistros formFormaPagamento;

    /**
     * Resolves the property names in the column spec below against SmartTefTransacao.
     */
    private final AnnotationResolver resolver = new AnnotationResolver(SmartTefTransacao.class);
    /**
     * Each comma-separated entry maps a SmartTefTransacao property to an HTML header label, where
     * br splits the label over two lines. The order of entries fixes column indexes 0 to 4 that
     * the width settings in the constructor rely on.
     */
    private final ObjectTableModel<SmartTefTransacao> tableModel = new ObjectTableModel<>(resolver,
            /*Etiquetas das colunas da tabela*/
            "id:<html>Código<br/>Pagamento</html>,"
            + "numeroCupom:<html>Número do<br/>Cupom</html>,"
            + "cliente:<html>Descrição da<br/>transação</html>,"
            + "dataCadastro:<html>Data do<br/>pagamento</html>,"
            + "valor:<html>Valor do<br/>pagamento</html>");
    /**
     * Built in the constructor after initComponents; it must be assigned before listar runs,
     * because the background worker reads it.
     */
    private final SmartTefTransacaoRepository repository;

    public FormSmartTefRegistros() {

        initComponents();
        log.info("Iniciando Formulário de Registros de Vendas Pendentes");
        // Allowed only because initComponents has already made the dialog undecorated; the
        // transparent window lets the rounded title and footer corners show.
        setBackground(new Color(0, 0, 0, 0));
        repository = new SmartTefTransacaoRepository();
        // Captura a tecla ESC para fechar o formulário
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                fecharFormulario();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog even while the table holds focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // With auto-resize off, the widths set below are kept as given and the scroll pane scrolls
        // sideways if they exceed its width.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        StripedCellRenderer renderer = new StripedCellRenderer(18);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Replaces the placeholder model from initComponents; the column indexes below only exist
        // after this call.
        tbRegistros.setModel(tableModel);
        // Widths follow the column spec order: 100 + 150 + 280 + 200 + 130 = 860 pixels in total.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(100); //Codigo
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(150); // número do cupom
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(280); // descrição da transação
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(200); // Data do pagamento
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(130); // Valor do pagamento

        // Runs before listar has loaded anything, so it selects the first row only if the model
        // already holds rows at this point; rows loaded later are not selected here.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        tbRegistros.setRowHeight(36);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Replaces the header renderer so every header cell is drawn by a TableHeader with size
        // 15, whatever the column.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // A new TableHeader is built on each call; concatenating with an empty string
                // turns a null header value into the text "null" instead of failing.
                TableHeader h = new TableHeader(value + "", 15);
                // Only the column that PegaColunaTabela.pegar reports for "Código" is centered;
                // every other header keeps TableHeader's own alignment.
                if (column == PegaColunaTabela.pegar(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });

        ScrollUIUtil.aplicarScrollBarUI(scroolTable);
        // Last step of construction, after the model, renderers and repository are in place, so
        // the first load fills a fully configured table.
        listar();
    }

    /**
     * Lazy singleton; btNovaTransacao and the error notices also call it, so once this dialog is
     * closed they would create and get a new instance.
     */
    public static FormSmartTefRegistros getInstancia() {
        if (formFormaPagamento == null) {
            formFormaPagamento = new FormSmartTefRegistros();
        }
        return formFormaPagamento;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        btNovaTransacao = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMaximumSize(new java.awt.Dimension(935, 594));
        setMinimumSize(new java.awt.Dimension(935, 594));
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(935, 594));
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
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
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
        // Placeholder model with four empty rows and no columns; the constructor replaces it with
        // tableModel right after initComponents.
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

        btNovaTransacao.setBackground(new java.awt.Color(255, 102, 102));
        btNovaTransacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovaTransacao.setForeground(new java.awt.Color(255, 255, 255));
        btNovaTransacao.setText("Nova transação");
        btNovaTransacao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btNovaTransacao.setPreferredSize(new java.awt.Dimension(400, 54));
        btNovaTransacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovaTransacaoActionPerformed(evt);
            }
        });
        rodape1.add(btNovaTransacao);

        rodape.add(rodape1, java.awt.BorderLayout.SOUTH);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(935, 594));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    private void btNovaTransacaoActionPerformed(java.awt.event.ActionEvent evt) {
        // getInstancia returns the shared instance, which is this dialog when it was opened
        // through getInstancia, so the amount dialog calls back into the window the operator sees.
        janela = FormSmartTefAvulso.getInstancia(getInstancia());
        ChamarDialog.chamar(janela);
    }

    /**
     * Public so other code can close the registry; clearing the static field lets getInstancia
     * build a fresh, freshly loaded dialog next time.
     */
    public void fecharFormulario() {
        this.janela = null;
        formFormaPagamento = null;
        this.dispose();
    }

    /**
     * Loads records off the event thread; called at construction and again after every TEF
     * attempt, and each call starts a new worker.
     */
    private void listar() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                // The progress routine is shown while the query runs, and the finally block closes
                // it whether the query succeeds or fails.
                FormRotina rotina = FormRotina.getInstancia();
                try {
                    rotina.exibir("Listando registros...");
                    // The repository is called with the argument 100 on the worker thread, so the
                    // dialog does not freeze while it runs.
                    List<SmartTefTransacao> lista = repository.findAll(100);
                    // The table model is replaced on the event thread.
                    SwingUtilities.invokeLater(() -> tableModel.setData(lista));
                } catch (Exception e) {
                    log.error("Erro ao listar registros de vendas pendentes", e);
                    // On failure the model keeps its previous rows; the error is logged and an
                    // on-screen notice is shown, owned by the shared instance.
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

    /**
     * TefTransacao overload of the callback interface; here it only writes a log line and starts
     * no transaction.
     */
    @Override
    public void transacionaTef(TefTransacao transacao) {
        log.info("Transacionando o smart tef | não implementado");
    }

    /**
     * Called by FormSmartTefAvulso after it has disposed itself; it returns at once and the TEF
     * work runs on a SwingWorker.
     */
    @Override
    public void transacionaTef(SmartTefTransacao transacao) {

        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                try {
                    // The button is disabled for the whole TEF call so the operator cannot open a
                    // second amount dialog mid-transaction.
                    btNovaTransacao.setEnabled(false);
                    // The TEF service receives the shared dialog and the transaction built from
                    // the typed amount.
                    SmartTEFPosControleAvulsoService.inicializaTef(getInstancia(), transacao);
                } catch (Exception e) {
                    log.error("Erro ao transacionar o smart tef", e);
                    // Any failure from the service is reported with the exception's own message
                    // rather than a fixed text.
                    NotifyManager.aviso(getInstancia(), e.getMessage());
                } finally {
                    // The finally block re-enables the button and reloads the table after success
                    // and failure alike, so a new record appears without reopening the dialog.
                    btNovaTransacao.setEnabled(true);
                    listar();
                }
                return null;
            }
        };
        worker.execute();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private SJButtonFlat btNovaTransacao;
    private javax.swing.JPanel centro;
    private javax.swing.JButton jButton1;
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
