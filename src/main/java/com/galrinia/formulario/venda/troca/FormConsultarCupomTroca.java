/*
 * Shows a small modal dialog in which the user types a coupon code and hands that code back to the
 * caller as an Optional. getInstancia creates a single shared dialog on first use, shows it, and
 * blocks until the dialog is disposed. Enter runs confirmar, which stores the trimmed text in the
 * static retorno and closes. Escape and the footer link set retorno to null and close.
 * getInstancia then wraps whatever retorno holds. The field is also cleared on close and when the
 * window opens, so each showing of the reused instance starts blank.
 */
package com.galrinia.formulario.venda.troca;

import com.galrinia.util.MensagemUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.apache.commons.lang3.StringUtils;

public class FormConsultarCupomTroca extends javax.swing.JDialog {

    /**
     * Created on the first getInstancia call and reused after that, so the owner and the modality
     * come from that first call only.
     */
    private static FormConsultarCupomTroca formulario;
    /**
     * Static, so it is shared between the dialog's handlers and the static getInstancia; it is
     * written before fechar disposes the window and read once the modal show returns.
     */
    private static String retorno = null;

    public FormConsultarCupomTroca(Dialog tela) {
        // Passing true makes the dialog modal, which is what lets setVisible(true) in getInstancia
        // block until a choice is made.
        super(tela, true);
        initComponents();
        // A colour with zero alpha makes the window itself fully transparent, so only the painted
        // panels are seen. This works only because initComponents has already made the dialog
        // undecorated; Java rejects a translucent background on a decorated window.
        super.setBackground(new Color(0, 0, 0, 0));
        txtCodigo.somenteNumeros();
        //fechar
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                retorno = null;
                fechar();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape cancel even while the text field has the keyboard
        // focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    public static Optional<String> getInstancia(JDialog tela) {
        if (formulario == null) {
            formulario = new FormConsultarCupomTroca(tela);
        }
        formulario.setLocationRelativeTo(tela);
        // This call blocks until fechar disposes the dialog, so the next line sees the retorno set
        // by confirmar or cleared by a cancel path.
        formulario.setVisible(true);
        // A null retorno becomes Optional.empty(); otherwise the caller gets the trimmed code,
        // e.g. "123".
        return Optional.ofNullable(retorno);
    }

    private void confirmar() {
        // Input "  123 " is trimmed to "123" and returned. Input "   " trims to "" and takes the
        // else branch, and the dialog stays open.
        if (StringUtils.isNotBlank(txtCodigo.getText().trim())) {
            retorno = txtCodigo.getText().trim();
            fechar();
        } else {
            MensagemUtil.mensagemGrande("Informe um cupom válido!");
            // The focus goes back to the field and its text is selected, so the next keystroke
            // replaces the rejected input.
            txtCodigo.grabFocus();
            txtCodigo.selectAll();
        }
    }

    //metodo responsavel por fechar.
    private void fechar() {
        // The text is cleared before dispose because the same instance is shown again on the next
        // getInstancia call.
        txtCodigo.setText("");
        this.dispose();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo1 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        txtDescricao = new javax.swing.JLabel();
        centro1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCodigo = new com.galrinia.formulario.componente.textfield.ETextField();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();

        // A window-close disposes the dialog without changing retorno. There is no title bar to
        // close it from, because the dialog is undecorated.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        setMinimumSize(new java.awt.Dimension(384, 191));
        // This must run before the constructor sets the transparent background.
        setUndecorated(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal1.setBackground(new java.awt.Color(204, 204, 204));
        principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new java.awt.BorderLayout());

        titulo1.setBackground(new java.awt.Color(43, 131, 201));
        titulo1.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new java.awt.BorderLayout());

        txtDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtDescricao.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtDescricao.setText("CONSULTA DE TROCA");
        titulo1.add(txtDescricao, java.awt.BorderLayout.CENTER);

        principal1.add(titulo1, java.awt.BorderLayout.NORTH);

        centro1.setBackground(new java.awt.Color(255, 255, 255));
        centro1.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("CÓDIGO DO CUPOM");
        jPanel5.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 0, 250, 30));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtCodigo.setOpaque(false);
        // Only keyPressed is handled. The Enter key code is checked in txtCodigoKeyPressed.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        panelNome.add(txtCodigo, java.awt.BorderLayout.CENTER);

        jPanel5.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 30, 290, 60));

        centro1.add(jPanel5, java.awt.BorderLayout.CENTER);

        principal1.add(centro1, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        botaoLink1.setPreferredSize(new java.awt.Dimension(130, 25));
        // The footer link labelled "Fechar janela" cancels, the same as Escape.
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        principal1.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Cancel path: it sets the same null result as the Escape action.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {
        retorno = null;
        fechar();
    }

    private void txtCodigoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            confirmar();
        }
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        // Clearing and selecting on open puts the caret in an empty field so the user can type
        // right away.
        txtCodigo.setText("");
        txtCodigo.grabFocus();
        txtCodigo.selectAll();
    }

    // Variables declaration - do not modify
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private javax.swing.JPanel centro1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal1;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo1;
    private com.galrinia.formulario.componente.textfield.ETextField txtCodigo;
    private javax.swing.JLabel txtDescricao;
    // End of variables declaration                   
}
