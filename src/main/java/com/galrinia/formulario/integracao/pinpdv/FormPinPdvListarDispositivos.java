/*
 * Shows a modal, borderless dialog that lists devices by id, code and name in a striped table and
 * returns the id the user picks. getInstancia loads the rows into tableModel, resets the shared
 * pos to 0 and calls setVisible, which blocks until fechar disposes the dialog. A double left
 * click or Enter on a selected row, or F5 anywhere in the content pane, goes through
 * retornarIdDispositivo, which writes the row's id to pos before closing. Escape and the close
 * button write 0 instead. The caller then receives pos wrapped in an Optional.
 */
package com.galrinia.formulario.integracao.pinpdv;

import com.pinpdv.motor.dto.DispositivoResponseDTO;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.PegaColunaTabela;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormPinPdvListarDispositivos extends JDialog {
    private static final Logger log = LoggerFactory.getLogger(FormPinPdvListarDispositivos.class);

    /**
     * Holds the dialog only while getInstancia runs; it is set back to null after each showing, so
     * the next call builds a new dialog.
     */
    private static FormPinPdvListarDispositivos form = null;
    /**
     * Shared result slot read by getInstancia. It holds the chosen device id, or 0 when the dialog
     * is left with Escape or the close button. It starts at 1 and is reset to 0 before each
     * showing, so a close that sets nothing returns 0.
     */
    private static long pos = 1;

    /**
     * Reads DispositivoResponseDTO properties by name for the table model below.
     */
    private final AnnotationResolver resolver = new AnnotationResolver(DispositivoResponseDTO.class);
    /**
     * Each "property:Header" pair becomes one column, in this order, so column 0 is id, 1 is
     * codigo and 2 is nome; the width and header code below depend on that order.
     */
    private final ObjectTableModel<DispositivoResponseDTO> tableModel = new ObjectTableModel<>(resolver, "id:Id,codigo:Código,nome:Nome");

    public FormPinPdvListarDispositivos(java.awt.Window parent, List<DispositivoResponseDTO> registros, boolean modal) {
        super(parent);
        // With modal true, setVisible in getInstancia does not return until the dialog is
        // disposed, which is what lets getInstancia read pos afterwards.
        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.initComponents();
        // An alpha of 0 makes the undecorated window's own background transparent, so only what
        // its panels paint is visible.
        this.setBackground(new java.awt.Color(0, 0, 0, 0));

        // Attached to each component ErpUtil.findComponents returns for the content pane, so
        // Escape works wherever the focus sits.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Writes 0 before closing so a dismissal reports no device, even if the dialog
                    // was shown without getInstancia.
                    pos = 0;
                    fechar();
                }
            }
        }));

        // Unlike Enter and double click, F5 reaches retornarIdDispositivo from any of these
        // components without first checking the selection.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    retornarIdDispositivo();
                }
            }
        }));

        // Replaces the placeholder model set in initComponents; the column widths and renderers
        // below need the three columns this model creates.
        tbRegistros.setModel(tableModel);
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(75);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(100);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(300);

        // With auto resize off the columns keep 75 + 100 + 300 = 475 pixels in total and do not
        // stretch to the viewport.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);

        //RENDERIZA A COR EM UMA LINHA SIM E OUTRA NÃO
        StripedCellRenderer renderer = new StripedCellRenderer(24);
        // A renderer set on a column takes precedence over the per-class default, so setting it on
        // every column also covers columns whose class is not Object, such as the numeric id.
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        for (int i = 0; i < tbRegistros.getColumnCount(); i++) {
            tbRegistros.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }

        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Builds a new TableHeader for every header cell painted; only the column that
        // PegaColunaTabela.pegar finds for "Código" is left-aligned, and the rest keep
        // TableHeader's alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                TableHeader h = new TableHeader(value + "", 14);
                if (column == PegaColunaTabela.pegar(tbRegistros, "Código")) {
                    // LEFT is SwingConstants.LEFT, which this anonymous renderer inherits through
                    // JLabel.
                    h.setHorizontalAlignment(LEFT);
                }
                return h;
            }
        });

        ScrollUIUtil.aplicarScrollBarUI(scrollPane);
    }

    public static Optional<Long> getInstancia(Window tela, List<DispositivoResponseDTO> registros) {
        if (form == null) {
            form = new FormPinPdvListarDispositivos(tela, registros, true);
        }
        // Centres the dialog on the caller's window each time it is shown.
        form.setLocationRelativeTo(tela);
        // Rows are loaded here rather than from the constructor argument, so each call shows
        // exactly the list it is given.
        form.tableModel.setData(registros);
        // Resets the result so a close that writes nothing returns 0 and not a previous call's id.
        pos = 0;
        form.setVisible(true);
        form = null;
        // The Optional is never empty; a value of 0 means no device was chosen.
        return Optional.of(pos);
    }


    @SuppressWarnings("unchecked")
//<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        principal1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        btFecharJanela = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelTabela = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollPane = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();

        // The window is undecorated, so closing in practice goes through fechar, which also
        // disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        // Minimum, maximum and preferred sizes are equal, fixing the dialog at 545 by 337 pixels.
        setMaximumSize(new java.awt.Dimension(545, 337));
        setMinimumSize(new java.awt.Dimension(545, 337));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(545, 337));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        principal1.setBackground(new java.awt.Color(204, 204, 204));
        principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(75, 75));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("DISPOSITIVOS REGISTRADOS");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

        btFecharJanela.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
        btFecharJanela.setBorder(null);
        btFecharJanela.setBorderPainted(false);
        btFecharJanela.setContentAreaFilled(false);
        btFecharJanela.setFocusable(false);
        btFecharJanela.setPreferredSize(new java.awt.Dimension(50, 50));
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        titulo.add(btFecharJanela, java.awt.BorderLayout.EAST);

        principal1.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.setMaximumSize(new java.awt.Dimension(534, 522));
        centro.setMinimumSize(new java.awt.Dimension(534, 522));
        centro.setPreferredSize(new java.awt.Dimension(534, 522));
        centro.setLayout(new java.awt.BorderLayout());

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Empty model from the form builder; the constructor swaps in tableModel once
        // initComponents returns.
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

        centro.add(panelTabela, java.awt.BorderLayout.CENTER);

        principal1.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(20, 20));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());
        principal1.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>

    private void formWindowActivated(java.awt.event.WindowEvent evt) {
        // Refreshes the table from the model's current rows every time the window gains
        // activation, including the first time it is shown.
        tableModel.fireTableDataChanged();
    }

    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {
        // Same dismissal path as Escape: result 0, then close.
        pos = 0;
        fechar();
    }

    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {
        // Only a left-button double click counts. nenhumRegistroSelecionado returns true when the
        // selection is empty, so this branch runs only when a row is selected.
        if (evt.getClickCount() == 2 && evt.getButton() == java.awt.event.MouseEvent.BUTTON1) { //duplo clicada
            if ( nenhumRegistroSelecionado() == false) {
                retornarIdDispositivo();
            }
        }
    }

    /**
     * Enter is handled only when the table has focus, and only with a row selected.
     */
    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (nenhumRegistroSelecionado() == false) {
                retornarIdDispositivo();
            }
        }
    }

    private void fechar() {
        // Disposing ends the modal wait in getInstancia; the rows are cleared afterwards, so the
        // dialog holds no data once closed.
        this.dispose();
        this.tableModel.clear();
    }

    private void retornarIdDispositivo() {
        // The id is read before fechar clears the model, because after clearing the selected row
        // no longer exists.
        DispositivoResponseDTO registro = retornaRegistro();
        // A null row gives 0, the same value as a dismissal; getId is read as a boxed number and
        // widened to long.
        pos = registro != null ? registro.getId().longValue() : 0L;
        fechar();
    }

    public DispositivoResponseDTO retornaRegistro() {
        // getSelectedRow returns -1 when nothing is selected; the view index is used directly as
        // the model index, which matches while the table has no row sorter.
        int vwSelected = tbRegistros.getSelectedRow();
        return tableModel.getValue(vwSelected);
    }

    /**
     * Returns true when no row is selected.
     * Callers test it against false.
     */
    private boolean nenhumRegistroSelecionado() {
        // The selection model, not getSelectedRow, decides emptiness here.
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }


    // Variables declaration - do not modify
    private javax.swing.JButton btFecharJanela;
    private javax.swing.JPanel centro;
    /**
     * Static and public, so every instance assigns this one shared field when its initComponents
     * runs, and the last dialog built is the one it refers to.
     */
    public static javax.swing.JLabel lbMensagem5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal1;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    // End of variables declaration
}
