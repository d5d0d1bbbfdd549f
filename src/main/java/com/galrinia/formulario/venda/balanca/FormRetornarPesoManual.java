/*
 * Modal dialog that asks for a weight typed by hand and returns it as a BigDecimal. On first use,
 * getInstancia creates one shared dialog; each call centres it on the given window and shows it.
 * Because the dialog is modal, setVisible blocks until capturarPesoManual disposes it, and then
 * the static peso is returned. Enter in the field, Escape and the footer button all go through
 * capturarPesoManual, which stores the parsed weight, or zero when it is not above zero. Each time
 * the window gains focus, the field is reset to 0,00 and selected.
 */
package com.galrinia.formulario.venda.balanca;

import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.CampoUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class FormRetornarPesoManual extends JDialog {

    private JDialog janela;
    /**
     * Created once and never cleared, so the same dialog is disposed and shown again on every
     * call; the window passed on the first call stays its owner.
     */
    private static FormRetornarPesoManual formulario;
    /**
     * Static result that getInstancia reads after the modal show returns; it keeps the last
     * captured value until capturarPesoManual overwrites it.
     */
    private static BigDecimal peso = BigDecimal.ZERO;

    public FormRetornarPesoManual(Window parent, boolean modal) {
        super(parent);
        // getInstancia relies on a blocking setVisible so it reads the weight captured during this
        // showing.
        setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        initComponents();
        this.setBackground(new Color(0, 0, 0, 0));
        // somenteNumerosDecimais is called once here, after initComponents has created txtPeso.
        txtPeso.somenteNumerosDecimais();

        // Escape does what Enter and the button do: it confirms the typed weight instead of
        // cancelling with zero.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                capturarPesoManual();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    /**
     * Only the first call uses tela as the owner; later calls just reposition the dialog over tela
     * and show it again.
     */
    public static BigDecimal getInstancia(Window tela) {
        if (formulario == null) {
            formulario = new FormRetornarPesoManual(tela, true);
        }
        formulario.setLocationRelativeTo(tela);
        // Blocks here while the dialog is modal, and returns once capturarPesoManual has disposed
        // it.
        formulario.setVisible(true);
        return peso;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelLancamento = new javax.swing.JPanel();
        lbMensagem1 = new javax.swing.JLabel();
        panelCodigo = new EPanelShadow();
        txtPeso = new ETextField();
        rodape = new PanelRound();
        btAbandonar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        setMaximumSize(new java.awt.Dimension(361, 226));
        setMinimumSize(new java.awt.Dimension(361, 226));
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(361, 226));
        setSize(new java.awt.Dimension(361, 226));
        // The field is reset on focus gain, not only on show, so any return of focus to this
        // window, even after switching away, clears what was typed.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("INFORMAR PESO MANUAL");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        panelLancamento.setBackground(new java.awt.Color(255, 255, 255));
        panelLancamento.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbMensagem1.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem1.setText("PESO NA BALANÇA");
        panelLancamento.add(lbMensagem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtPeso.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtPeso.setText("0,00");
        txtPeso.setCaretColor(new java.awt.Color(102, 102, 102));
        txtPeso.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtPeso.setOpaque(false);
        txtPeso.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtPeso, java.awt.BorderLayout.CENTER);

        panelLancamento.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 320, 70));

        centro.add(panelLancamento, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 102, 102));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());

        btAbandonar.setBackground(new java.awt.Color(255, 102, 102));
        btAbandonar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btAbandonar.setForeground(new java.awt.Color(255, 255, 255));
        btAbandonar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btAbandonar.setText("FECHAR JANELA");
        btAbandonar.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        btAbandonar.setOpaque(false);
        btAbandonar.setPreferredSize(new java.awt.Dimension(200, 40));
        btAbandonar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAbandonarActionPerformed(evt);
            }
        });
        rodape.add(btAbandonar, java.awt.BorderLayout.CENTER);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(361, 226));
        setLocationRelativeTo(null);
    }

    /**
     * Although labelled as closing, the footer button still records the field value, just like
     * Enter.
     */
    private void btAbandonarActionPerformed(java.awt.event.ActionEvent evt) {
        capturarPesoManual();
    }

    private void txtPesoKeyPressed(java.awt.event.KeyEvent evt) {
        // Key code 10 is Enter (KeyEvent.VK_ENTER).
        if (evt.getKeyCode() == 10) {
            capturarPesoManual();
        }
    }

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {
        focarCampoPeso();
    }

    private javax.swing.JButton btAbandonar;
    private javax.swing.JPanel centro;
    public static javax.swing.JLabel lbMensagem1;
    public static javax.swing.JLabel lbMensagem5;
    private EPanelShadow panelCodigo;
    private javax.swing.JPanel panelLancamento;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private ETextField txtPeso;

    private void capturarPesoManual() {
        // The field text is parsed by CampoUtil.DF4.
        BigDecimal valorDoPeso = CampoUtil.DF4(txtPeso);
        // A value that CalculosUtils.isMaior does not report as above zero is stored as zero: a
        // parsed 1.250 is kept, while 0 or -2 is stored as 0.
        peso = CalculosUtils.isMaior(valorDoPeso, BigDecimal.ZERO) ? valorDoPeso : BigDecimal.ZERO;
        // Disposing ends the modal wait, so getInstancia returns the value just stored.
        dispose();
    }

    private void focarCampoPeso() {
        // Resetting to 0,00 and selecting all keeps the last showing's weight from being reused
        // and lets the first digit typed replace it.
        txtPeso.setText("0,00");
        txtPeso.grabFocus();
        txtPeso.selectAll();
    }

}
