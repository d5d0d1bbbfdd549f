/*
 * Builds a borderless dialog that reads a description and a money value and passes them, with the
 * current `Caixa`, to `CaixaRealizarSuprimento.suprimento`. Control enters through the Enter key,
 * F5, the "Criar Suprimento" button or the value field's virtual-keyboard callback, and every one
 * of these ends in `realizarSuprimento`. Escape and the "Fechar janela" button both go through
 * `fecharFormulario`. A single dialog is shared through the static `getInstancia` until
 * `fecharFormulario` clears it. After a successful entry the dialog empties its fields, closes
 * itself and asks `FormCaixa` to reprocess if that window is showing.
 */
package com.galrinia.formulario.financeiro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.customizado.SJTecladoAbntVirtual;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.Caixa;
import com.galrinia.servico.caixa.CaixaRealizarSuprimento;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.JMoneyField;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Undecorated, transparent dialog whose constructor wires two virtual keyboards and two
 * window-wide shortcuts onto the components built by `initComponents`.
 */
public class FormSuprimento extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormSuprimento.class);
    public static Caixa CAIXA_CENTRAL;
    private JDialog janela;
    /**
     * Instance handed out by `getInstancia`. It is reset to null in `fecharFormulario` so that the
     * next request constructs a fresh dialog instead of returning a disposed one.
     */
    private static FormSuprimento formRegistraSuprimento;
    /**
     * Taken from `FormPrincipal.CAIXA` once, in the constructor. If that static field is later
     * pointed at another object, an already-open dialog still records against the one it captured.
     */
    public Caixa caixa;
    private BotaoLink btFecharJanela;
    private BotaoLink btCriarSuprimento;
    private SJButtonFlat btTecladoDescricao;
    private SJButtonFlat btTecladoValor;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo12;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo13;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private javax.swing.JTextField txtDescricaoSuprimento;
    /**
     * Static, so every construction's `initComponents` reassigns it and it always refers to the
     * value field of the most recently built dialog.
     */
    public static javax.swing.JFormattedTextField txtValor;

    /**
     * Creates new form FormSuprimento
     */
    public FormSuprimento() {
        // Must run first: every later step uses the components created here, and the undecorated
        // flag it sets must already be in place before a translucent background is applied on the
        // next line.
        initComponents();
        // A fully transparent colour (alpha 0) on an undecorated window makes the area outside the
        // rounded title and footer panels see-through.
        setBackground(new Color(0, 0, 0, 0));
        caixa = FormPrincipal.CAIXA;
        // Attaches the ABNT virtual keyboard to the description field. Its completion callback
        // does the same as pressing Enter there: it moves focus to the value field and selects its
        // text, so new input replaces the old.
        SJTecladoAbntVirtual.build(new JFrame(), txtDescricaoSuprimento, 1, btTecladoDescricao, true, () -> {
            txtValor.grabFocus();
            txtValor.selectAll();
        });
        // Attaches the virtual keyboard to the value field. Its completion callback submits the
        // entry straight away, like Enter or F5.
        SJTecladoVirtual.build(new JFrame(), txtValor, 1, btTecladoValor, true, () -> {
            realizarSuprimento();
        });
        setIconImage(new IconeSistema().iconeDoSistema());
        // The key binding uses `WHEN_IN_FOCUSED_WINDOW`, so Escape closes the dialog whichever
        // field currently has focus.
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        final Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                fecharFormulario();

            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // F5 is registered the same way and submits the entry from anywhere in the window.
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);

        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                realizarSuprimento();

            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "VK_F5");
        getRootPane().getActionMap().put("VK_F5", f5Action);

        // Puts the cursor in the description field first, which matches the tab-less flow of
        // description, then Enter, then value.
        txtDescricaoSuprimento.grabFocus();

    }

    /**
     * Clears the shared instance before disposing, so a later `getInstancia` call does not return
     * this disposed window.
     */
    public void fecharFormulario() {
        formRegistraSuprimento = null;
        janela = null;
        dispose();
    }

    /**
     * Creates the dialog lazily on first call and then returns that same object until
     * `fecharFormulario` nulls the field.
     */
    public static FormSuprimento getInstancia() {
        if (formRegistraSuprimento == null) {
            formRegistraSuprimento = new FormSuprimento();
        }
        return formRegistraSuprimento;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new PanelRound();
        jLabel3 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        panelCodigo12 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel7 = new javax.swing.JLabel();
        btTecladoDescricao = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        txtDescricaoSuprimento = new javax.swing.JTextField();
        panelCodigo13 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel5 = new javax.swing.JLabel();
        txtValor = new JMoneyField();
        btTecladoValor = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        rodape = new PanelRound();
        btFecharJanela = new com.galrinia.formulario.componente.botao.BotaoLink();
        btCriarSuprimento = new com.galrinia.formulario.componente.botao.BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Registro de suprimento");
        // Minimum size and the final `setSize` share the same 397×284 dimensions, so the dialog
        // opens at its smallest allowed size.
        setMinimumSize(new java.awt.Dimension(397, 284));
        setUndecorated(true);

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("SUPRIMENTO");
        titulo.add(jLabel3, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // `AbsoluteLayout` positions the two input panels by the fixed coordinates given with
        // `AbsoluteConstraints` below (x 20, y 5 and y 95, 340×80 each).
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo12.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo12.setLayout(new java.awt.BorderLayout(10, 0));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(102, 102, 102));
        jLabel7.setText("Descrição");
        jLabel7.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 1, 15));
        panelCodigo12.add(jLabel7, java.awt.BorderLayout.NORTH);

        btTecladoDescricao.setBackground(new java.awt.Color(255, 255, 204));
        btTecladoDescricao.setBorder(null);
        btTecladoDescricao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoDescricao.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoDescricao.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoDescricao.setPreferredSize(new java.awt.Dimension(52, 52));
        btTecladoDescricao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoDescricaoActionPerformed(evt);
            }
        });
        panelCodigo12.add(btTecladoDescricao, java.awt.BorderLayout.EAST);

        txtDescricaoSuprimento.setBackground(new java.awt.Color(255, 255, 204));
        txtDescricaoSuprimento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        // The description starts pre-filled, so submitting without typing one still sends this
        // default text.
        txtDescricaoSuprimento.setText("SUPRIMENTO DE CAIXA");
        txtDescricaoSuprimento.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 30, 1, 30));
        txtDescricaoSuprimento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescricaoSuprimentoKeyPressed(evt);
            }
        });
        panelCodigo12.add(txtDescricaoSuprimento, java.awt.BorderLayout.CENTER);

        jPanel1.add(panelCodigo12, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 5, 340, 80));

        panelCodigo13.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo13.setLayout(new java.awt.BorderLayout(10, 0));

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(102, 102, 102));
        jLabel5.setText("Valor");
        jLabel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 1, 15));
        panelCodigo13.add(jLabel5, java.awt.BorderLayout.NORTH);

        txtValor.setBackground(new java.awt.Color(255, 255, 204));
        txtValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 30, 1, 30));
        // Replaces the field's document with a `TextFieldLimit` constructed with 10, so input
        // handling for this field goes through that document.
        txtValor.setDocument(new TextFieldLimit(10));
        txtValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtValorActionPerformed(evt);
            }
        });
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });
        panelCodigo13.add(txtValor, java.awt.BorderLayout.CENTER);

        btTecladoValor.setBackground(new java.awt.Color(255, 255, 204));
        btTecladoValor.setBorder(null);
        btTecladoValor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoValor.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoValor.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoValor.setPreferredSize(new java.awt.Dimension(52, 52));
        btTecladoValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoValorActionPerformed(evt);
            }
        });
        panelCodigo13.add(btTecladoValor, java.awt.BorderLayout.EAST);

        jPanel1.add(panelCodigo13, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 95, 340, 80));

        centro.add(jPanel1, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btFecharJanela.setBackground(new java.awt.Color(204, 204, 204));
        btFecharJanela.setForeground(new java.awt.Color(131, 149, 167));
        btFecharJanela.setText("Fechar janela");
        btFecharJanela.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFecharJanela.setPreferredSize(new java.awt.Dimension(100, 35));
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        btCriarSuprimento.setForeground(new java.awt.Color(43, 131, 201));
        btCriarSuprimento.setText("Criar Suprimento");
        btCriarSuprimento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCriarSuprimento.setPreferredSize(new java.awt.Dimension(150, 35));
        btCriarSuprimento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCriarSuprimentoActionPerformed(evt);
            }
        });
        rodape.add(btCriarSuprimento);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(397, 284));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        // Key code 10 is `KeyEvent.VK_ENTER`. Enter in the value field submits the entry.
        if (evt.getKeyCode() == 10) {
            realizarSuprimento();
        }
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtDescricaoSuprimentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescricaoSuprimentoKeyPressed
       
        // Enter in the description field does not submit. It only hands focus to the value field
        // and selects its contents.
        if (  evt.getKeyCode() == 10) {
            txtValor.grabFocus();
            txtValor.selectAll();
        }
    }//GEN-LAST:event_txtDescricaoSuprimentoKeyPressed

    private void txtValorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtValorActionPerformed

    }//GEN-LAST:event_txtValorActionPerformed

    private void btTecladoDescricaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btTecladoDescricaoActionPerformed
    }//GEN-LAST:event_btTecladoDescricaoActionPerformed

    private void btTecladoValorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btTecladoValorActionPerformed
    }//GEN-LAST:event_btTecladoValorActionPerformed

    /**
     * Same path as Escape: the shared instance is cleared and the window disposed.
     */
    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharJanelaActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_btFecharJanelaActionPerformed

    /**
     * Same path as Enter in the value field and F5.
     */
    private void btCriarSuprimentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btCriarSuprimentoActionPerformed
        realizarSuprimento();
    }//GEN-LAST:event_btCriarSuprimentoActionPerformed

    /**
     * Validates the typed value and records the entry. A value that is empty or only spaces, e.g.
     * "   " trimmed to "", ends the method silently with the dialog still open. A parsed value
     * that `CalculosUtils.isPositivo` rejects shows "Valor inválido" and also keeps the dialog
     * open. Only after the service call returns are the fields cleared and the dialog closed, so a
     * failure inside the service leaves the user's input in place.
     */
    private void realizarSuprimento() {
        try {
            log.info("Realizando suprimento");
            String valor = txtValor.getText().trim();
            if (StringUtils.isNotBlank(valor)) {
                // Parsing is delegated to `CampoUtil.retornaBigDecimalFormatado`. A
                // `NumberFormatException` thrown from here is caught below and its message is
                // shown to the user.
                BigDecimal valorConvertido = CampoUtil.retornaBigDecimalFormatado(valor);
                if (CalculosUtils.isPositivo(valorConvertido)) {
                    // The description text is passed exactly as it stands, untrimmed, and may be
                    // empty if the user erased the default.
                    CaixaRealizarSuprimento.suprimento(valorConvertido, caixa, txtDescricaoSuprimento.getText());
                    // Clearing happens before closing so the static `txtValor` does not keep the
                    // submitted amount after the dialog is gone.
                    limparCampos();
                    fecharFormulario();
                    // The cash window is refreshed only when it is visible, so a hidden
                    // `FormCaixa` is not reprocessed here.
                    if (FormCaixa.getInstancia().isVisible()) {
                        FormCaixa.getInstancia().reprocessar();
                    }
                } else {
                    MensagemUtil.mensagemGrande("Valor inválido");
                }
            }
        } catch (NumberFormatException e) {
            MensagemUtil.mensagemGrande(e.getMessage());
            log.error("Erro ao realizar suprimento", e);
        }

    }

    /**
     * Passing null to `setText` on a Swing text component deletes its current text, leaving both
     * fields empty.
     */
    private void limparCampos() {
        txtDescricaoSuprimento.setText(null);
        txtValor.setText(null);
    }
}
