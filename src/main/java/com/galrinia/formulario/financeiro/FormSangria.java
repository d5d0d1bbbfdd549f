/*
 * Shows an undecorated dialog for recording a cash withdrawal ("sangria") from the cash register
 * captured when the dialog is built. The user types a description and an amount, then confirms
 * with Enter in the amount field, F5, the "Criar Sangria" button or the numeric virtual keypad's
 * confirm callback; each of these runs realizaSangria. That method parses the amount, requires it
 * to be above zero, passes amount, uppercased description and register to CaixaRealizarSangria,
 * then clears and closes the dialog and refreshes FormCaixa if it is showing. One instance is kept
 * in a static field by getInstancia and released by fecharFormulario, and the amount field is
 * itself a static field, so each new dialog replaces the one seen by other classes.
 */
package com.galrinia.formulario.financeiro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.customizado.SJTecladoAbntVirtual;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.Caixa;
import com.galrinia.servico.caixa.CaixaRealizarSangria;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.JMoneyField;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormSangria extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormSangria.class);

    /**
     * Copied from FormPrincipal.CAIXA once, in the constructor; a later change to that static does
     * not reach an already built dialog.
     */
    public Caixa caixa;
    private JDialog janela;
    /**
     * Lazily created by getInstancia and set back to null by fecharFormulario, so the next request
     * after closing builds a fresh dialog with fresh fields.
     */
    private static FormSangria formRegistraSangria;

    public FormSangria() {
        initComponents();
        // A fully transparent background lets the corners outside the rounded title and footer
        // panels show through; Swing accepts a non-opaque window background only on an undecorated
        // window, so this must follow initComponents, which calls setUndecorated(true).
        setBackground(new Color(0, 0, 0, 0));
        caixa = FormPrincipal.CAIXA;

        // On confirming the on-screen text keyboard, focus jumps to the amount field and its text
        // is selected so the next input replaces it.
        SJTecladoAbntVirtual.build(new JFrame(), txtDescricao, 1, btTecladoDescricao, true, () -> {
            txtValor.grabFocus();
            txtValor.selectAll();
        });

        // Confirming the numeric keypad submits directly, the same as pressing Enter in the amount
        // field.
        SJTecladoVirtual.build(new JFrame(), txtValor, 1, btTecladoValor, true, () -> realizaSangria());

        setIconImage(new IconeSistema().iconeDoSistema());

        // Cria o KeyStroke para a tecla ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        // Cria a Action para fechar o formulário
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through fecharFormulario rather than plain dispose so the cached instance
                // is released too.
                fecharFormulario();
            }
        };

        // Adiciona o KeyStroke e a Action ao JRootPane
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        
        
        
        
        
         // Cria o KeyStroke para a tecla F5
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);

        // Cria a Action para executar a ação associada a F5
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FormSangria.this.realizaSangria();
            }
        };

        // Adiciona o KeyStroke e a Action ao JRootPane
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "VK_F5");
        // Bound with WHEN_IN_FOCUSED_WINDOW like ESC, so F5 submits whichever field holds focus.
        getRootPane().getActionMap().put("VK_F5", f5Action);
        
        
        
        
        
        
        
        
        
        // Replaces the "SANGRIA" text set in initComponents; selecting it lets the first keystroke
        // overwrite the default description.
        txtDescricao.setText("RETIRADA DO CAIXA");
        txtDescricao.requestFocus();
        txtDescricao.selectAll();
    }

    /**
     * Clearing the static before dispose is what makes getInstancia build a new dialog next time
     * instead of returning a disposed one.
     */
    public void fecharFormulario() {
        formRegistraSangria = null;
        janela = null;
        dispose();
    }

    /**
     * Returns the same dialog on every call until fecharFormulario runs; only then is a new one
     * constructed.
     */
    public static FormSangria getInstancia() {
        if (formRegistraSangria == null) {
            formRegistraSangria = new FormSangria();
        }

        return formRegistraSangria;
    }

    /**
     * Lays out a shadow panel with the blue title on top, two absolutely positioned input cards in
     * the centre and the two footer buttons below.
     */
    private void initComponents() {

        principal       = new EPanelShadow();
        titulo          = new PanelRound();
        jLabel3         = new JLabel();
        centro          = new JPanel();
        jPanel1         = new JPanel();
        panelCodigo12   = new EPanelShadow();
        jLabel7         = new JLabel();
        txtDescricao    = new JTextField();
        btTecladoDescricao = new SJButtonFlat();
        panelCodigo13   = new EPanelShadow();
        txtValor        = new JMoneyField();
        jLabel4         = new JLabel();
        btTecladoValor  = new SJButtonFlat();
        rodape          = new PanelRound();
        btFecharJanela  = new BotaoLink();
        btCriarSangria = new BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Registro de sangria");
        setMinimumSize(new java.awt.Dimension(392, 287));
        setUndecorated(true);

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("SANGRIA DE CAIXA");
        titulo.add(jLabel3, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // Children of this panel are placed by the x, y, width, height values in their
        // AbsoluteConstraints rather than by preferred sizes.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo12.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo12.setLayout(new java.awt.BorderLayout(10, 0));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14));
        jLabel7.setForeground(new java.awt.Color(102, 102, 102));
        jLabel7.setText("Descrição");
        jLabel7.setBorder(BorderFactory.createEmptyBorder(1, 15, 1, 15));
        panelCodigo12.add(jLabel7, java.awt.BorderLayout.NORTH);

        txtDescricao.setBackground(new java.awt.Color(255, 255, 204));
        txtDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtDescricao.setText("SANGRIA");
        txtDescricao.setBorder(BorderFactory.createEmptyBorder(1, 30, 1, 30));
        txtDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescricaoKeyPressed(evt);
            }
        });
        panelCodigo12.add(txtDescricao, java.awt.BorderLayout.CENTER);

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

        // Description card at x 20, y 5, 340 by 80; the amount card below starts at y 95, leaving
        // a 10 pixel gap after this card ends at y 85.
        jPanel1.add(panelCodigo12, new org.netbeans.lib.awtextra.AbsoluteConstraints(
            20, 5, 340, 80));

        panelCodigo13.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo13.setLayout(new java.awt.BorderLayout(10, 0));

        txtValor.setBackground(new java.awt.Color(255, 255, 204));
        txtValor.setBorder(BorderFactory.createEmptyBorder(1, 30, 1, 30));
        // The field's default document is swapped for a TextFieldLimit built with 10, so typed and
        // pasted text goes through that document.
        txtValor.setDocument(new TextFieldLimit(10));
        txtValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });
        panelCodigo13.add(txtValor, java.awt.BorderLayout.CENTER);

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14));
        jLabel4.setForeground(new java.awt.Color(102, 102, 102));
        jLabel4.setText("Valor");
        jLabel4.setBorder(BorderFactory.createEmptyBorder(1, 15, 1, 15));
        panelCodigo13.add(jLabel4, java.awt.BorderLayout.NORTH);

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

        jPanel1.add(panelCodigo13, new org.netbeans.lib.awtextra.AbsoluteConstraints(
            20, 95, 340, 80));

        centro.add(jPanel1, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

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

        btCriarSangria.setForeground(new java.awt.Color(43, 131, 201));
        btCriarSangria.setText("Criar Sangria");
        btCriarSangria.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14));
        btCriarSangria.setPreferredSize(new java.awt.Dimension(150, 35));
        btCriarSangria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCriarSangriaActionPerformed(evt);
            }
        });
        rodape.add(btCriarSangria);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Size equals the minimum set above; centring comes after sizing because
        // setLocationRelativeTo(null) uses the current size to place the window in the middle of
        // the screen.
        setSize(new java.awt.Dimension(392, 287));
        setLocationRelativeTo(null);
    }

    /**
     * Enter in the amount field is one of the submit paths into realizaSangria.
     */
    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            realizaSangria();
        }
    }

    /**
     * Enter here only moves focus; unlike the virtual keyboard callback it does not select the
     * amount text.
     */
    private void txtDescricaoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            txtValor.grabFocus();
        }
    }

    private void btTecladoValorActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btTecladoDescricaoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {
        fecharFormulario();
    }

    private void btCriarSangriaActionPerformed(java.awt.event.ActionEvent evt) {
        realizaSangria();
    }

    /**
     * Errors from parsing, the service or the FormCaixa refresh all end in the catch below instead
     * of propagating to the event thread.
     */
    private void realizaSangria(){
        try {
            
            String valor = txtValor.getText().trim();
            
            // Continues when either the trimmed amount is non-blank or the description has any
            // text; when both are empty the method returns with no message.
            if(StringUtils.isNotBlank(valor)  ||  txtDescricao.getText().length() > 0){
                
                BigDecimal valorConvertido = CampoUtil.retornaBigDecimalFormatado(valor);
                
                // BigDecimal.compareTo ignores scale and returns -1, 0 or 1, so this is a strict
                // greater-than-zero test: a parsed 0.00 or -5 gives "Valor inválido", while 0.01
                // goes on to record the withdrawal.
                if(valorConvertido.compareTo(new BigDecimal(BigInteger.ZERO)) == 1) {
                    // The description is uppercased only here, at submission, not as the user
                    // types.
                    CaixaRealizarSangria.sangria(valorConvertido, txtDescricao.getText().toUpperCase(), caixa);
 
                    // Clearing and closing come before the refresh, so the dialog is already
                    // disposed and released when FormCaixa reprocesses.
                    limparCampos();
                    fecharFormulario();

                    // FormCaixa is reprocessed only when visible, so an open cash screen shows the
                    // new withdrawal without a manual reload.
                    if (FormCaixa.getInstancia().isVisible()){
                        FormCaixa.getInstancia().reprocessar();
                    }

                }else {
                    NotifyManager.aviso("Valor inválido");
                }
            }
        } catch (Exception e) {
            // The message is anchored to this dialog; when the failure happens before closing, the
            // dialog stays open with its inputs intact so the user can correct and resubmit.
            NotifyManager.aviso(this, e.getMessage());
            log.error("Erro ao realizar sangria", e);
        }
    }

    /**
     * Called only after a successful submission; setText(null) empties both fields.
     */
    private void limparCampos(){
        txtDescricao.setText(null);
        txtValor.setText(null);
    }

    /**
     * Assigned in initComponents, which the constructor runs before any other use.
     */
    private BotaoLink btFecharJanela;
    private BotaoLink btCriarSangria;
    private SJButtonFlat btTecladoDescricao;
    private SJButtonFlat btTecladoValor;


    private JPanel centro;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private EPanelShadow panelCodigo12;
    private EPanelShadow panelCodigo13;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JTextField txtDescricao;
    /**
     * Public and static, so it holds the amount field of the most recently built dialog and can be
     * read or changed from other classes; each construction reassigns it.
     */
    public static JFormattedTextField txtValor;
}
