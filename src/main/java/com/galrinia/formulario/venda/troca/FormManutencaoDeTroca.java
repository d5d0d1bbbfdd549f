package com.galrinia.formulario.venda.troca;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarVendaParaTroca;
import com.galrinia.integracao.smartnfe.util.FormatadorNumeroVenda;
import com.galrinia.interfaces.ManutencaoDeTroca;
import com.galrinia.modelo.TrocaDevolucao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.TrocaDevolucaoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.venda.VendaCriarJasperTicketTroca;
import com.galrinia.util.ButtonCellEditor;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PegaColunaTabela;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Optional;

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
 * Maintenance of the exchanges recorded in TrocaDevolucao: lists the latest ones, reprints a
 * ticket, removes a record and creates a new exchange for a sale number. As the ManutencaoDeTroca
 * of the creation flow it locks its buttons while an exchange is being created and reloads the
 * list when one is saved.
 */
public class FormManutencaoDeTroca extends JDialog implements ManutencaoDeTroca {

    private static final Logger log = LoggerFactory.getLogger(FormManutencaoDeTroca.class);

    /**
     * Holds the single live instance. fecharFormulario clears it, so the next getInstancia call
     * builds a fresh dialog and reloads the list.
     */
    private static FormManutencaoDeTroca formulario;

    /**
     * Reads the field paths of the column list, such as venda.numeroVenda, from TrocaDevolucao.
     */
    private final AnnotationResolver resolver = new AnnotationResolver(TrocaDevolucao.class);
    /**
     * Column order fixes the indexes used in the constructor; the last one holds the print
     * button.
     */
    private final ObjectTableModel<TrocaDevolucao> tableModel = new ObjectTableModel<>(resolver,
            "id:<html>Código</html>,"
            + "idTrocaNuvem:<html>Número da<br/>troca</html>,"
            + "venda.numeroVenda:<html>Número da<br/>venda</html>,"
            + "usuario.nome:<html>Usuário</html>,"
            + "data:<html>Data da<br/>troca</html>,"
            + "botaoImprimir:<html></html>");
    private final TrocaDevolucaoRepository repository;
    private final VendaRepository vendaRepository;

    public FormManutencaoDeTroca(Window parent, boolean modal) {
        super(parent);
        // True blocks the other windows of the application while this one is open.
        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        initComponents();
        setBackground(new Color(0, 0, 0, 0));
        repository = new TrocaDevolucaoRepository();
        vendaRepository = new VendaRepository();

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Auto resize is off, so the preferred widths below apply as given: 90 + 130 + 150 + 220 +
        // 200 + 60 = 850 pixels.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        StripedCellRenderer renderer = new StripedCellRenderer(18);
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // setModel rebuilds the table columns, so it must come before every getColumn call below.
        tbRegistros.setModel(tableModel);
        // The button column must be editable for its cell editor to receive the click.
        tableModel.setColEditable(5, true);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(90);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(130);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(220);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(200);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(60);
        // The renderer only draws the button; the editor below is what gets the click.
        tbRegistros.getColumnModel().getColumn(5).setCellRenderer(new ButtonCellEditor(e -> imprimir(), "/imagens/pichon/x24/icons8_print_24px_1.png"));
        // imprimir reads the selected row, so it depends on the click having selected that row.
        tbRegistros.getColumnModel().getColumn(5).setCellEditor(new ButtonCellEditor(e -> imprimir(), "/imagens/pichon/x24/icons8_print_24px_1.png"));

        tbRegistros.setRowHeight(36);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Header values are the html texts of the column list; value + "" turns each into
                // a string.
                TableHeader h = new TableHeader(value + "", 15);
                // Only the Código header is centred.
                if (column == PegaColunaTabela.pegar(tbRegistros, "Código")) {
                    h.setHorizontalAlignment(JLabel.CENTER);
                }
                return h;
            }
        });

        ScrollUIUtil.aplicarScrollBarUI(scroolTable);
        // Each new instance loads the list once; later changes reload it through listar.
        listar();
    }

    /**
     * Returns the existing instance while it is open; the main window is its owner.
     */
    public static FormManutencaoDeTroca getInstancia(FormPrincipal parent) {
        // The parent is used only when the instance is built; later calls return the open one
        // whatever parent they pass.
        if (formulario == null) {
            formulario = new FormManutencaoDeTroca(parent, true);
        }
        return formulario;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbTitulo = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelLancamento = new javax.swing.JPanel();
        panelTabela = new EPanelShadow();
        scroolTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        rodape = new PanelRound();
        btExcluir = new SJButtonFlat();
        btNovaTroca = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MANUTENÇÃO DE TROCAS");
        // Minimum, maximum and preferred sizes are all 935 by 594, so the dialog always keeps that
        // size.
        setMaximumSize(new java.awt.Dimension(935, 594));
        setMinimumSize(new java.awt.Dimension(935, 594));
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

        lbTitulo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lbTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbTitulo.setText("MANUTENÇÃO DE TROCAS");
        lbTitulo.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbTitulo, java.awt.BorderLayout.CENTER);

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

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scroolTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scroolTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        tbRegistros.setGridColor(new java.awt.Color(255, 255, 204));
        tbRegistros.setOpaque(false);
        tbRegistros.setSelectionBackground(new java.awt.Color(234, 243, 255));
        tbRegistros.setSelectionForeground(new java.awt.Color(51, 153, 255));
        tbRegistros.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tbRegistros.getTableHeader().setResizingAllowed(false);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        scroolTable.setViewportView(tbRegistros);

        panelTabela.add(scroolTable, java.awt.BorderLayout.CENTER);

        panelLancamento.add(panelTabela, java.awt.BorderLayout.CENTER);

        centro.add(panelLancamento, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btExcluir.setBackground(new java.awt.Color(234, 32, 39));
        btExcluir.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btExcluir.setForeground(new java.awt.Color(255, 255, 255));
        btExcluir.setText("Excluir registro");
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 1, 20)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(300, 54));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        rodape.add(btExcluir);

        btNovaTroca.setBackground(new java.awt.Color(43, 131, 201));
        btNovaTroca.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovaTroca.setForeground(new java.awt.Color(255, 255, 255));
        btNovaTroca.setText("Nova troca");
        btNovaTroca.setFont(new java.awt.Font("Segoe UI Semibold", 1, 20)); // NOI18N
        btNovaTroca.setPreferredSize(new java.awt.Dimension(300, 54));
        btNovaTroca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovaTrocaActionPerformed(evt);
            }
        });
        rodape.add(btNovaTroca);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(935, 594));
        // Null centres the dialog on the screen.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    private void btNovaTrocaActionPerformed(java.awt.event.ActionEvent evt) {
        criarTroca();
    }

    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {
        excluir();
    }

    /**
     * Clears the static instance before dispose so getInstancia cannot return a disposed dialog.
     */
    public void fecharFormulario() {
        formulario = null;
        this.dispose();
    }

    /**
     * Loads the latest records off the event thread while the progress message is shown.
     */
    private void listar() {
        // The shared modal wait dialog; its exibir and fechar do not block the caller.
        FormRotina rotina = FormRotina.getInstancia();
        // Raw SwingWorker, so get returns Object and done casts it.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // Queued from the worker thread, so the wait dialog comes up on the Swing thread
                // while the query runs here.
                SwingUtilities.invokeLater(() -> rotina.exibir("Listando trocas..."));
                return repository.findAll();
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void done() {
                try {
                    // get rethrows a failure from doInBackground, which the catch below handles.
                    List<TrocaDevolucao> lista = (List<TrocaDevolucao>) get();
                    tableModel.setData(lista);
                } catch (Exception e) {
                    log.error("Erro ao listar trocas", e);
                    NotifyManager.aviso(FormManutencaoDeTroca.this, "Erro ao listar trocas");
                } finally {
                    // In finally so the wait dialog closes on success and on failure alike.
                    rotina.fechar();
                }
            }
        };
        worker.execute();
    }

    /**
     * Asks the sale number and hands the sale to the creation flow, which reports back through
     * the ManutencaoDeTroca methods of this screen.
     */
    private void criarTroca() {
        // An empty answer ends here without any message.
        Optional<String> numeroVenda = FormCriarTrocaComNumero.getInstancia(this);
        if (!numeroVenda.isPresent()) {
            return;
        }
        Venda venda = null;
        try {
            // A number the formatter rejects is logged and then treated like a sale that was not
            // found.
            venda = vendaRepository.findByNumeroVenda(FormatadorNumeroVenda.formatar(numeroVenda.get()));
        } catch (NumberFormatException e) {
            log.warn("Número de venda inválido: {}", numeroVenda.get());
        }
        if (venda == null) {
            NotifyManager.aviso(this, "Venda não encontrada....");
            return;
        }
        // This screen goes in as the ManutencaoDeTroca that receives the start, end and save of
        // the creation.
        SmartNFeConsultarVendaParaTroca.enviar(this, btNovaTroca, venda, this);
    }

    /**
     * Reprints the ticket of the row whose print button was clicked.
     */
    private void imprimir() {
        // No row sorter is set, so the view row equals the model row passed to getValue.
        int linha = tbRegistros.getSelectedRow();
        if (linha < 0) {
            NotifyManager.aviso(this, "Selecione uma troca para imprimir");
            return;
        }
        TrocaDevolucao registro = tableModel.getValue(linha);
        try {
            // The ticket is printed with a null first argument.
            VendaCriarJasperTicketTroca.imprimir(null, registro);
        } catch (Exception e) {
            log.error("Erro ao imprimir ticket de troca", e);
            NotifyManager.aviso(this, e.getMessage());
        }
    }

    private void excluir() {
        int linha = tbRegistros.getSelectedRow();
        if (linha < 0) {
            NotifyManager.aviso(this, "Selecione uma troca para excluir");
            return;
        }
        if (MensagemUtil.confirmacao("Excluir o registro da troca selecionada ?")) {
            try {
                repository.excluir(tableModel.getValue(linha));
                NotifyManager.sucesso(this, "Registro excluído com sucesso");
            } catch (Exception e) {
                log.error("Erro ao excluir troca", e);
                NotifyManager.aviso(this, "Erro ao excluir troca");
            }
            // The list is reloaded after success and after failure, so the table always shows what
            // the repository holds.
            listar();
        }
    }

    /**
     * Called when the creation of an exchange ends, whatever the result.
     */
    @Override
    public void cancelarCriandoTroca() {
        // Both buttons are enabled again whatever the result of the creation.
        btNovaTroca.setEnabled(true);
        btExcluir.setEnabled(true);
    }

    /**
     * Called when the creation of an exchange starts.
     */
    @Override
    public void confirmarCriandoTroca() {
        // Both buttons stay disabled until cancelarCriandoTroca, so no second creation or removal
        // can start meanwhile.
        btNovaTroca.setEnabled(false);
        btExcluir.setEnabled(false);
    }

    @Override
    public void atualizarRegistros() {
        // Reloads the list after an exchange has been saved.
        listar();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private SJButtonFlat btExcluir;
    private SJButtonFlat btNovaTroca;
    private javax.swing.JPanel centro;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel lbTitulo;
    private javax.swing.JPanel panelLancamento;
    private EPanelShadow panelTabela;
    private EPanelShadow principal;
    private PanelRound rodape;
    private javax.swing.JScrollPane scroolTable;
    private javax.swing.JTable tbRegistros;
    private PanelRound titulo;
    // End of variables declaration//GEN-END:variables
}
