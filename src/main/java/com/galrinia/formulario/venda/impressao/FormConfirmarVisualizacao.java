/*
 * Shows an undecorated confirmation dialog that asks whether to preview the receipt of the sale
 * held in the static field venda. Choosing yes, by the first button, Enter on that button or the S
 * key, calls VendaImprimirComprovante.visualizar with that sale and then closes. Choosing no, by
 * the second button, Enter on it, N or Escape, only closes. getInstancia shares one dialog until
 * fecharFormulario clears it and disposes the window, so the next call builds a fresh dialog. The
 * left and right arrows move focus between the two buttons.
 */
package com.galrinia.formulario.venda.impressao;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.util.IconeSistema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class FormConfirmarVisualizacao extends JDialog {

    /**
     * Static and read only when a yes action fires, so callers must set it before the user
     * confirms; every instance sees the same value.
     */
    public static Venda venda;
    private JDialog janela;
    /**
     * Cached dialog handed out by getInstancia; set back to null on close so a disposed dialog is
     * not returned again.
     */
    private static FormConfirmarVisualizacao formLiberacao;

    public static Boolean operacao = false;

    private SJButtonFlat btNao;
    private SJButtonFlat btSim;
    private JPanel centro;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;

    public FormConfirmarVisualizacao() {

        initComponents();
        // A fully transparent background is only accepted by an undecorated window, so
        // initComponents, which calls setUndecorated(true), has to run first; it lets the rounded
        // panel corners show with nothing painted behind them.
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        // Starts with the yes button focused, so pressing Enter right away previews the receipt.
        btSim.grabFocus();

        // Bound at WHEN_IN_FOCUSED_WINDOW so Escape works whichever child holds focus; it closes
        // without previewing.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {

                fecharFormulario();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Unmodified S works like the yes button: the preview runs first and the dialog closes
        // afterwards.
        KeyStroke sKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false);
        Action sAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {

                VendaImprimirComprovante.visualizar(venda);
                fecharFormulario();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(sKeyStroke, "S");
        getRootPane().getActionMap().put("S", sAction);

        // Unmodified N works like the cancel button.
        KeyStroke nKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false);
        Action nAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {

                fecharFormulario();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nKeyStroke, "N");
        getRootPane().getActionMap().put("N", nAction);

        // The arrows do not cycle: right always focuses the yes button and left always focuses the
        // no button, whichever one is focused now.
        KeyStroke setaProximoKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false);
        Action setaProximoAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                btSim.requestFocus();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaProximoKeyStroke, "RIGHT");
        getRootPane().getActionMap().put("RIGHT", setaProximoAction);

        KeyStroke setaAnteriorKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false);
        Action setaAnteriorAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                btNao.requestFocus();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaAnteriorKeyStroke, "LEFT");
        getRootPane().getActionMap().put("LEFT", setaAnteriorAction);

        // The root pane bindings do not include Enter, so each button listens for it itself; Enter
        // here acts only while the no button holds focus.
        btNao.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    fecharFormulario();
                }
            }
        });

        // Enter on the focused yes button runs the same preview-then-close sequence as S and a
        // click.
        btSim.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    VendaImprimirComprovante.visualizar(venda);
                    fecharFormulario();
                }
            }
        });
    }

    /**
     * Builds the dialog on the first call and again after any close, because fecharFormulario
     * resets the cache to null.
     */
    public static FormConfirmarVisualizacao getInstancia() {

        if (formLiberacao == null) {

            formLiberacao = new FormConfirmarVisualizacao();
        }

        return formLiberacao;
    }

    @SuppressWarnings("unchecked")

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        jLabel3 = new JLabel();
        rodape = new PanelRound();
        btSim = new SJButtonFlat();
        btNao = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        // 733 pixels is wide enough for the two 350-pixel buttons side by side (700 pixels) plus
        // the border insets.
        setMinimumSize(new Dimension(733, 236));
        setUndecorated(true);

        // Empty 6-pixel insets on every side around the title, centre and footer panels.
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        // Only the title's top corners and the footer's bottom corners are rounded, so the three
        // stacked panels read as one rounded card.
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("CONFIRMAÇÃO");
        titulo.add(jLabel2, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        jLabel3.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("VISUALIZAR");
        centro.add(jLabel3, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btSim.setBackground(new Color(43, 131, 201));
        btSim.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new Color(255, 255, 255));
        // Loaded from the classpath; if the resource is absent, getResource yields null and the
        // ImageIcon constructor fails, so the dialog cannot be built.
        btSim.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("1-IMPRIMIR");
        btSim.setFont(new Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btSim.setPreferredSize(new Dimension(350, 54));
        btSim.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        btNao.setBackground(new Color(255, 102, 102));
        btNao.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new Color(255, 255, 255));
        btNao.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btNao.setText("2-CANCELAR");
        btNao.setFont(new Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btNao.setPreferredSize(new Dimension(350, 54));
        btNao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // Sizes the window to its children's preferred sizes, never going below the minimum size
        // set above.
        pack();
    }
    // </editor-fold>//GEN-END:initComponents

    private void btSimActionPerformed(ActionEvent evt) {

        // A mouse click takes the same path as S and Enter.
        VendaImprimirComprovante.visualizar(venda);
        fecharFormulario();
    }

    private void btNaoActionPerformed(ActionEvent evt) {

        fecharFormulario();
    }

    /**
     * Resetting formLiberacao before dispose makes the next getInstancia create a new dialog
     * instead of reusing the released one.
     */
    private void fecharFormulario() {

        janela = null;
        formLiberacao = null;
        dispose();
    }
}
