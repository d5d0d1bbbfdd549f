/*
 * Shows a small undecorated modal dialog that asks the operator to pick one of up to four POS
 * terminals configured for the company, and hands the chosen terminal id back to the caller.
 * getInstancia builds a fresh dialog, sets the static pos to zero, and blocks in setVisible until
 * a handler disposes the window. Each POS button, or its digit key 1 to 4 on the main row or
 * numeric keypad, copies the matching configured id into pos and closes the dialog. Escape and the
 * close button also close it and leave 0. getInstancia then clears the static form reference and
 * returns pos wrapped in an Optional.
 */
package com.galrinia.formulario.integracao.pinpdv;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The dialog's only result is the static pos; getInstancia is the shown path that resets pos,
 * shows the window modally and reads the result afterwards.
 */
public class FormPinPdvSelecionarSmartPos extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormPinPdvSelecionarSmartPos.class);
    private JDialog janela;
    /**
     * Holds the dialog only while getInstancia is running; it is set back to null after the dialog
     * closes, so each sequential call finds it null and builds a new dialog that reads the
     * configuration again.
     */
    private static FormPinPdvSelecionarSmartPos form;
    /**
     * Shared across all instances and calls: the handlers write the chosen id here and
     * getInstancia reads it after the modal dialog closes. It is reset to 0 at the start of each
     * call.
     */
    private static long pos = 1;
    /**
     * Captured once when the dialog is built; the POS handlers read ids from this reference, while
     * the visibility checks in the constructor read FormPrincipal.EMPRESA_CONFIGURACAO directly at
     * the same moment.
     */
    private EmpresaConfiguracao empresaConfiguracao = FormPrincipal.EMPRESA_CONFIGURACAO;

    public FormPinPdvSelecionarSmartPos(java.awt.Window parent, boolean modal) {
        super(parent);

        // Ajusta o tipo de modalidade do diálogo após a criação da superclasse
        super.setModalityType(modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);

        initComponents();

        // A Dialog accepts a fully transparent background only when it is undecorated, which
        // initComponents sets, so this call must stay after initComponents or Swing throws
        // IllegalComponentStateException.
        setBackground(new Color(0, 0, 0, 0));

        // A button is shown only for a configured id greater than zero, but its panel keeps its
        // grid cell; for example, with only the POS 1 and POS 3 ids set, the top-right and
        // bottom-right cells stay blank and the remaining buttons do not move.
        this.btPos01.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos1() > 0);
        this.btPos02.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos2() > 0);
        this.btPos03.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos3() > 0);
        this.btPos04.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos4() > 0);

        // Every component that ErpUtil.findComponents returns for the content pane gets this
        // listener, so Escape works wherever keyboard focus sits inside the dialog. The pos = 0
        // after dispose still takes effect before getInstancia reads it, because the modal
        // setVisible call returns only after this key event has finished dispatching.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach((c) -> {
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        fecharFormulario();
                        pos = 0;
                    }
                }
            });
        });

        // Each of the four digit passes adds its own listener to the same components, so each
        // component ends up with five key listeners and every press is tested by all of them.
        // doClick runs the same action listener as a mouse click, so keyboard and mouse choices
        // share one path into pos.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach((c) -> {
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_1 || evt.getKeyCode() == KeyEvent.VK_NUMPAD1) {
                        btPos01.doClick();
                    }
                }
            });
        });

        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach((c) -> {
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_2 || evt.getKeyCode() == KeyEvent.VK_NUMPAD2) {
                        btPos02.doClick();
                    }
                }
            });
        });

        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach((c) -> {
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_3 || evt.getKeyCode() == KeyEvent.VK_NUMPAD3) {
                        btPos03.doClick();
                    }
                }
            });
        });

        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach((c) -> {
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_4 || evt.getKeyCode() == KeyEvent.VK_NUMPAD4) {
                        btPos04.doClick();
                    }
                }
            });
        });
    }

    /**
     * Builds and shows the dialog, blocking the calling thread until it is disposed, then returns
     * the id left in pos. The given window serves both as the dialog owner and as the reference
     * for centering it.
     */
    public static Optional<Long> getInstancia(Window tela) {
        if (form == null) {
            // Passing true selects APPLICATION_MODAL, which blocks input to the application's
            // other windows while the dialog is open.
            form = new FormPinPdvSelecionarSmartPos(tela, true);
        }
        form.setLocationRelativeTo(tela);
        // Because pos is cleared here, a close path that assigns nothing yields 0 rather than an
        // id chosen in an earlier call.
        pos = 0;
        // With the modal type set in the constructor, this call does not return until a handler
        // disposes the window; a modeless dialog would return at once and the caller would get 0.
        form.setVisible(true);
        form = null;
        // The primitive is boxed, so the Optional is never empty; callers get 0 after Escape, a
        // configured id after a POS button, and otherwise 0, the value set before the dialog was shown.
        return Optional.ofNullable(pos);
    }

    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        principal1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        btFecharJanela = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelPrecoVenda1 = new javax.swing.JPanel();
        btPos01 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelPrecoVenda2 = new javax.swing.JPanel();
        btPos02 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelPrecoVenda3 = new javax.swing.JPanel();
        btPos03 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelPrecoVenda4 = new javax.swing.JPanel();
        btPos04 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();

        // The window is undecorated and has no native close button; the shown close paths call
        // dispose directly instead of relying on this setting.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        setMaximumSize(new java.awt.Dimension(282, 256));
        setMinimumSize(new java.awt.Dimension(282, 256));
        setUndecorated(true);
        // Minimum, maximum and preferred sizes are all 282 by 256, and pack at the end sizes the
        // window from this preferred value, so the centre panel's larger 534 by 522 preferred size
        // does not enlarge the dialog.
        setPreferredSize(new java.awt.Dimension(282, 256));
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
        lbMensagem5.setText("SELECIONE A POS");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

        // getResource resolves the icon from the classpath root; if the image is absent it returns
        // null and the ImageIcon constructor throws while the dialog is being built.
        btFecharJanela.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
        btFecharJanela.setBorder(null);
        btFecharJanela.setBorderPainted(false);
        btFecharJanela.setContentAreaFilled(false);
        // A non-focusable button never receives key events, so the digit and Escape listeners
        // added to it do not fire; those keys are handled by whichever focusable component holds
        // focus.
        btFecharJanela.setFocusable(false);
        btFecharJanela.setPreferredSize(new Dimension(50, 50));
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
        // Two rows of two cells filled in add order: POS 1 and POS 2 on top, POS 3 and POS 4
        // below, with 5-pixel gaps.
        centro.setLayout(new java.awt.GridLayout(2, 2, 5, 5));

        panelPrecoVenda1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        panelPrecoVenda1.setOpaque(false);
        panelPrecoVenda1.setPreferredSize(new java.awt.Dimension(200, 25));
        panelPrecoVenda1.setLayout(new java.awt.BorderLayout());

        btPos01.setBackground(new java.awt.Color(51, 153, 0));
        btPos01.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPos01.setForeground(new java.awt.Color(255, 255, 255));
        btPos01.setText("POS 1");
        btPos01.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 18)); // NOI18N
        btPos01.setPreferredSize(new java.awt.Dimension(400, 60));
        btPos01.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPos01ActionPerformed(evt);
            }
        });
        panelPrecoVenda1.add(btPos01, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda1);

        panelPrecoVenda2.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        panelPrecoVenda2.setOpaque(false);
        panelPrecoVenda2.setPreferredSize(new java.awt.Dimension(200, 25));
        panelPrecoVenda2.setLayout(new java.awt.BorderLayout());

        btPos02.setBackground(new java.awt.Color(0, 51, 204));
        btPos02.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPos02.setForeground(new java.awt.Color(255, 255, 255));
        btPos02.setText("POS 2");
        btPos02.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 18)); // NOI18N
        btPos02.setPreferredSize(new java.awt.Dimension(400, 60));
        btPos02.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPos02ActionPerformed(evt);
            }
        });
        panelPrecoVenda2.add(btPos02, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda2);

        panelPrecoVenda3.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        panelPrecoVenda3.setOpaque(false);
        panelPrecoVenda3.setPreferredSize(new java.awt.Dimension(200, 25));
        panelPrecoVenda3.setLayout(new java.awt.BorderLayout());

        btPos03.setBackground(new java.awt.Color(255, 102, 0));
        btPos03.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPos03.setForeground(new java.awt.Color(255, 255, 255));
        btPos03.setText("POS 3");
        btPos03.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 18)); // NOI18N
        btPos03.setPreferredSize(new java.awt.Dimension(400, 60));
        btPos03.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPos03ActionPerformed(evt);
            }
        });
        panelPrecoVenda3.add(btPos03, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda3);

        panelPrecoVenda4.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        panelPrecoVenda4.setOpaque(false);
        panelPrecoVenda4.setPreferredSize(new java.awt.Dimension(200, 25));
        panelPrecoVenda4.setLayout(new java.awt.BorderLayout());

        btPos04.setBackground(new java.awt.Color(51, 51, 51));
        btPos04.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPos04.setForeground(new java.awt.Color(255, 255, 255));
        btPos04.setText("POS 4");
        btPos04.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 18)); // NOI18N
        btPos04.setPreferredSize(new java.awt.Dimension(400, 60));
        btPos04.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPos04ActionPerformed(evt);
            }
        });
        panelPrecoVenda4.add(btPos04, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda4);

        principal1.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(20, 20));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());
        principal1.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

        // Sizes the window to its explicitly set preferred size and lays out the children before
        // the dialog is first shown.
        pack();
    }                      // </editor-fold>                        

    private void formWindowActivated(java.awt.event.WindowEvent evt) {
    }

    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
        // Closing with the X button is a cancel and returns 0, as Escape does.
        pos = 0;
    }

    /**
     * Writes the first configured id into pos before closing; getInstancia reads pos as soon as
     * the modal wait ends.
     */
    private void btPos01ActionPerformed(java.awt.event.ActionEvent evt) {
        pos = empresaConfiguracao.getPinPdvIdPos1();
        fecharFormulario();
    }

    /**
     * Same as POS 1, using the second configured id.
     */
    private void btPos02ActionPerformed(java.awt.event.ActionEvent evt) {
        pos = empresaConfiguracao.getPinPdvIdPos2();
        fecharFormulario();
    }

    /**
     * Same as POS 1, using the third configured id.
     */
    private void btPos03ActionPerformed(java.awt.event.ActionEvent evt) {
        pos = empresaConfiguracao.getPinPdvIdPos3();
        fecharFormulario();
    }

    /**
     * Same as POS 1, using the fourth configured id.
     */
    private void btPos04ActionPerformed(java.awt.event.ActionEvent evt) {
        pos = empresaConfiguracao.getPinPdvIdPos4();
        fecharFormulario();
    }

    /**
     * Disposing releases the window and ends the modal wait in getInstancia; each shown handler
     * closes the dialog through here.
     */
    private void fecharFormulario() {
        dispose();
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btFecharJanela;
    /**
     * Created by initComponents and then shown or hidden by the constructor according to the
     * configured ids.
     */
    private com.galrinia.formulario.componente.botao.SJButtonFlat btPos01;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btPos02;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btPos03;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btPos04;
    private javax.swing.JPanel centro;
    /**
     * Static, so every newly built dialog replaces it and it refers to the title label of the
     * dialog built most recently.
     */
    public static javax.swing.JLabel lbMensagem5;
    private javax.swing.JPanel panelPrecoVenda1;
    private javax.swing.JPanel panelPrecoVenda2;
    private javax.swing.JPanel panelPrecoVenda3;
    private javax.swing.JPanel panelPrecoVenda4;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal1;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    // End of variables declaration                   
}
