package com.galrinia.formulario.integracao.sitef;

import com.galrinia.util.ErpUtil;
import com.galrinia.util.TextFieldLimit;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Modal input of the TEF flow. Build it with monta (with senha true the typed text is hidden), set
 * the limits, the title and, for amounts, setMoeda(), then call get(), which blocks until a button
 * or a key disposes the dialog and returns one of the three result codes; getInfo() then gives
 * the text typed.
 */
public final class PegarInformacao extends javax.swing.JDialog {

    /**
     * Codes differ from Mensagem's: here 0 is CONFIRMAR and 1 is VOLTAR, there 0 is NAO and 1 is
     * SIM; compare only with this class's constants.
     */
    public static final int CANCELAR = -1;
    public static final int CONFIRMAR = 0;
    public static final int VOLTAR = 1;
    /**
     * Starts as CANCELAR so that closing the window through DISPOSE_ON_CLOSE, which skips every
     * button, still reports a cancel.
     */
    private int retorno = CANCELAR;

    /**
     * Fixed at construction: it picks the shown card, the focused field and the field getInfo()
     * reads, so one instance cannot switch between plain and hidden input.
     */
    private final boolean senha;

    /**
     * 0 means not set; the length hint appears only once tamanhoMaximo is positive.
     */
    private int tamanhoMinimo = 0;
    private int tamanhoMaximo = 0;

    public static PegarInformacao monta(JDialog parent) {
        return new PegarInformacao(parent, true, false);
    }

    public static PegarInformacao monta(JDialog parent, boolean senha) {
        return new PegarInformacao(parent, true, senha);
    }

    /**
     * Only shown to the operator in the hint; the TEF flow checks the length of the answer.
     */
    public PegarInformacao setTamanhoMinimo(int tamanho) {
        this.tamanhoMinimo = tamanho;
        // Setting only the minimum changes nothing on screen until a positive maximum is set;
        // either order ends with both numbers, e.g. minimum 4 then maximum 12 shows "de 4 a 12".
        informarTamanho();
        return this;
    }

    /**
     * Limits how many characters can be typed; 0 or less leaves the field without a limit.
     */
    public PegarInformacao setTamanhoMaximo(int tamanho) {
        this.tamanhoMaximo = tamanho;
        // A value of 0 or less skips both limits, so a limit set by an earlier call stays in force
        // while the hint keeps its old text.
        if (tamanho > 0) {
            // Both fields are limited whatever senha is, so the limit holds on whichever card the
            // constructor showed.
            txtInfo.limitarTamanho(tamanho);
            txtSenha.setDocument(new TextFieldLimit(tamanho));
        }
        informarTamanho();
        return this;
    }

    public PegarInformacao setTitulo(String titulo) {
        // As in Mensagem.setMensagem, the prefix lets a long title wrap, and the rest is parsed as
        // HTML.
        jlTitulo.setText("<html>" + titulo);
        return this;
    }

    /**
     * Turns the field into an amount field: only digits and the decimal comma, typed as in
     * "1.234,56".
     */
    public PegarInformacao setMoeda() {
        // Affects only the plain field; on a dialog built with senha true the hidden field is
        // shown, so this only changes the hint.
        txtInfo.somenteNumerosDecimais();
        txtInfo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // A later setTamanhoMaximo with a positive value, or a later setTamanhoMinimo once such a
        // maximum is set, replaces this hint with the length text, so call setMoeda after them.
        jlTamanho.setText("Informe o valor em R$");
        return this;
    }

    /**
     * The text typed, trimmed; from the hidden field when the dialog was built for a password.
     */
    public String getInfo() {
        // Readable after get() returns, since dispose() keeps the field contents. Surrounding
        // whitespace is dropped, so an answer of only spaces reads as an empty string.
        return senha ? new String(txtSenha.getPassword()).trim() : txtInfo.getText().trim();
    }

    /**
     * Blocks only because monta always creates the dialog as modal.
     */
    public int get() {
        setVisible(true);
        return retorno;
    }

    public PegarInformacao(java.awt.Dialog parent, boolean modal, boolean senha) {
        super(parent, modal);
        initComponents();
        // Assigned after initComponents, which never reads it; formWindowOpened reads it only once
        // the dialog is shown.
        this.senha = senha;

        // Fully transparent background, so the rounded corners of the undecorated window are not
        // drawn over a rectangle.
        setBackground(new Color(0, 0, 0, 0));

        // Runs after pack(), so centering on the screen uses the final 478x278 size.
        super.setLocationRelativeTo(null);

        ((CardLayout) jpConteudo.getLayout()).show(jpConteudo, senha ? "cardSenha" : "cardTexto");

        // ESC goes back (VOLTAR) and ENTER confirms, whichever child has focus.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class)
                .forEach(c
                        -> {
                    // Both cards' fields are under the content pane and get this listener, so ESC
                    // and ENTER work on the hidden field too; components added later get none.
                    c.addKeyListener(new java.awt.event.KeyAdapter() {
                        @Override
                        public void keyPressed(java.awt.event.KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                // ESC goes back, not cancel: only the Cancelar button and closing
                                // the window yield CANCELAR.
                                btVoltar.doClick();
                            } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                                // ENTER confirms whatever was typed, even empty text or fewer
                                // characters than the minimum.
                                btConfirmar.doClick();
                            }
                        }
                    });
                }
                );
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jlTitulo = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelInfo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jpConteudo = new javax.swing.JPanel();
        txtInfo = new com.galrinia.formulario.componente.textfield.ETextField();
        txtSenha = new javax.swing.JPasswordField();
        jlTamanho = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btVoltar = new com.galrinia.formulario.componente.botao.BotaoLink();
        btConfirmar = new com.galrinia.formulario.componente.botao.BotaoLink();
        btCancelar = new com.galrinia.formulario.componente.botao.BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Informar valor");
        setMinimumSize(new java.awt.Dimension(478, 278));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(478, 278));
        // Focus is requested when the window opens because requestFocusInWindow fails on a
        // component whose window is not yet showing.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(40, 60));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jlTitulo.setFont(new java.awt.Font("Segoe UI", 0, 18)); // NOI18N
        jlTitulo.setForeground(new java.awt.Color(255, 255, 255));
        jlTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlTitulo.setText("INFORMAR VALOR");
        titulo.add(jlTitulo, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        centro.setLayout(new java.awt.BorderLayout(5, 5));

        panelInfo.setBackground(new java.awt.Color(255, 255, 204));
        panelInfo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelInfo.setForeground(new java.awt.Color(255, 255, 204));
        panelInfo.setPreferredSize(new java.awt.Dimension(300, 70));
        panelInfo.setLayout(new java.awt.BorderLayout());

        // Not opaque, like both fields, so the yellow of panelInfo shows behind the text.
        jpConteudo.setOpaque(false);
        // Two cards: the plain field and the hidden one for passwords; the constructor shows one.
        jpConteudo.setLayout(new java.awt.CardLayout());

        txtInfo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtInfo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtInfo.setOpaque(false);
        jpConteudo.add(txtInfo, "cardTexto");

        txtSenha.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtSenha.setFont(new java.awt.Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtSenha.setOpaque(false);
        jpConteudo.add(txtSenha, "cardSenha");

        panelInfo.add(jpConteudo, java.awt.BorderLayout.CENTER);

        centro.add(panelInfo, java.awt.BorderLayout.NORTH);

        jlTamanho.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        jlTamanho.setForeground(new java.awt.Color(131, 149, 167));
        jlTamanho.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        centro.add(jlTamanho, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btVoltar.setBackground(new java.awt.Color(59, 59, 152));
        btVoltar.setForeground(new java.awt.Color(59, 59, 152));
        btVoltar.setText("Voltar (ESC)");
        btVoltar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btVoltar.setPreferredSize(new java.awt.Dimension(150, 30));
        btVoltar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btVoltar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btVoltar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVoltarActionPerformed(evt);
            }
        });
        rodape.add(btVoltar);

        btConfirmar.setBackground(new java.awt.Color(0, 148, 50));
        btConfirmar.setForeground(new java.awt.Color(0, 148, 50));
        btConfirmar.setText("Confirmar (ENTER)");
        btConfirmar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btConfirmar.setPreferredSize(new java.awt.Dimension(150, 30));
        btConfirmar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btConfirmar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConfirmarActionPerformed(evt);
            }
        });
        rodape.add(btConfirmar);

        btCancelar.setBackground(new java.awt.Color(234, 32, 39));
        btCancelar.setForeground(new java.awt.Color(234, 32, 39));
        btCancelar.setText("Cancelar");
        btCancelar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelar.setPreferredSize(new java.awt.Dimension(150, 30));
        btCancelar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btCancelar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });
        rodape.add(btCancelar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        if (senha) {
            txtSenha.requestFocusInWindow();
        } else {
            txtInfo.requestFocusInWindow();
        }
    }//GEN-LAST:event_formWindowOpened

    private void btCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btCancelarActionPerformed

    private void btConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btConfirmarActionPerformed
        confirmar();
    }//GEN-LAST:event_btConfirmarActionPerformed

    private void btVoltarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btVoltarActionPerformed
        voltar();
    }//GEN-LAST:event_btVoltarActionPerformed

    /**
     * Shows the accepted length, e.g. "Informe de 4 a 12 caracteres".
     */
    private void informarTamanho() {
        if (tamanhoMaximo > 0) {
            jlTamanho.setText("Informe de " + tamanhoMinimo + " a " + tamanhoMaximo + " caracteres");
        }
    }

    /**
     * Each exit sets retorno before dispose(). That ordering is what get() reads once the modal
     * loop ends.
     */
    private void confirmar() {
        retorno = CONFIRMAR;
        this.dispose();
    }

    private void voltar() {
        retorno = VOLTAR;
        this.dispose();
    }

    private void cancelar() {
        retorno = CANCELAR;
        this.dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink btCancelar;
    private com.galrinia.formulario.componente.botao.BotaoLink btConfirmar;
    private com.galrinia.formulario.componente.botao.BotaoLink btVoltar;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jlTamanho;
    private javax.swing.JLabel jlTitulo;
    private javax.swing.JPanel jpConteudo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelInfo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private com.galrinia.formulario.componente.textfield.ETextField txtInfo;
    private javax.swing.JPasswordField txtSenha;
    // End of variables declaration//GEN-END:variables
}
