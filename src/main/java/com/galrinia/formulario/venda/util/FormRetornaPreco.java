/*
 * Shows a small modal price-entry dialog and hands the typed amount back to the caller.
 * getInstancia builds one shared dialog on first use, clears the field, and blocks on setVisible
 * until the dialog is closed. Every way of closing it from its own controls (Enter in the field,
 * the confirm button, the "Fechar janela" link, ESC, or F5 after a confirmation) goes through
 * recuperarPreco. recuperarPreco reads the field into the static preco and then disposes the
 * window. The static field is how the value travels from the event handlers back to the blocked
 * getInstancia call.
 */
package com.galrinia.formulario.venda.util;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormRetornaPreco extends javax.swing.JDialog {

    /**
     * Shared by every call to getInstancia. It keeps the last value read until the next
     * recuperarPreco overwrites it, and starts at zero before the first read.
     */
    private static BigDecimal preco = BigDecimal.ZERO;
    private JDialog janela;
    /**
     * The one reused dialog. It is created on the first getInstancia call, so its owner window is
     * whatever was passed that first time.
     */
    private static FormRetornaPreco formTela;
    
    private BotaoLink botaoLink1;
    private SJButtonFlat btSim;
    private JPanel centro1;
    private JLabel jLabel7;
    private JPanel jPanel5;
    private EPanelShadow panelNome1;
    private EPanelShadow principal1;
    private PanelRound rodape;
    private PanelRound titulo1;
    private JLabel txtDescricao;
    private JLabel txtDescricao1;
    /**
     * The only input field. Its text is what recuperarPreco converts into the returned price.
     */
    private JTextField txtUnidade;

    /** Construtor do formulário de preço. */
    public FormRetornaPreco(Window parent, boolean modal) {
        super(parent);
        // When modal is true the dialog blocks input to the whole application. With getInstancia
        // passing true, the setVisible(true) call there does not return until the dialog is
        // disposed.
        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        initComponents();
        // A fully transparent background lets the rounded corners of the panels show through.
        // Swing accepts a translucent background only on an undecorated window, which
        // initComponents has already set by this point.
        setBackground(new Color(0, 0, 0, 0));

        //ESC recupera o preço e fecha a janela
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                recuperarPreco();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes ESC and F5 fire whichever component inside the dialog holds
        // focus, not only the text field.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", action);

        //F5 confirma o preço lançado
        KeyStroke keyStroke5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action action5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                String mensagem = "Confirma pre\u00e7o lan\u00e7ado ?";

                // F5 is the only path that asks for confirmation. If MensagemUtil.confirmacao
                // returns false the dialog stays open and preco is left unchanged.
                if (MensagemUtil.confirmacao(mensagem)) {
                    recuperarPreco();
                }
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke5, "F5");
        getRootPane().getActionMap().put("F5", action5);
    }

    /**
     * Returns the price stored by recuperarPreco once the modal dialog closes. Because preco is
     * static, closing the window by a route that skips recuperarPreco would return the value from
     * the previous use.
     */
    public static Optional<BigDecimal> getInstancia(Window tela) {

        if (formTela == null) {
            formTela = new FormRetornaPreco(tela, true);

        }

        // The dialog object is reused, so the field is reset each time; without this the previous
        // entry would reappear. The full selectAll lets the first keystroke replace the "0,00"
        // text.
        formTela.txtUnidade.setText("0,00");
        formTela.txtUnidade.grabFocus();
        formTela.txtUnidade.selectAll();
        formTela.setLocationRelativeTo(tela);
        // Blocks here until dispose is called from recuperarPreco. A disposed Swing window can be
        // shown again, which is what lets the same formTela serve later calls.
        formTela.setVisible(true);

        // ofNullable keeps this from throwing if CampoUtil.DF3 ever handed back null; in that case
        // the caller gets an empty Optional.
        return Optional.ofNullable(preco);
    }

    /** Setar os componentes na tela. */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        txtDescricao = new JLabel();
        centro1 = new JPanel();
        jPanel5 = new JPanel();
        panelNome1 = new EPanelShadow();
        txtUnidade = new JTextField();
        jLabel7 = new JLabel();
        btSim = new SJButtonFlat();
        rodape = new PanelRound();
        txtDescricao1 = new JLabel();
        botaoLink1 = new BotaoLink();

        // Disposing rather than hiding is what releases the blocked setVisible call in
        // getInstancia.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Libera\u00e7\u00e3o");
        setMaximumSize(new java.awt.Dimension(547, 191));
        setMinimumSize(new java.awt.Dimension(547, 191));
        // Must come before pack below, since pack makes the window displayable and Swing rejects
        // setUndecorated on a displayable window.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(547, 191));

        principal1.setBackground(new java.awt.Color(204, 204, 204));
        principal1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new BorderLayout());

        titulo1.setBackground(new java.awt.Color(43, 131, 201));
        titulo1.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new java.awt.BorderLayout());

        txtDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtDescricao.setForeground(new java.awt.Color(255, 255, 255));
        txtDescricao.setHorizontalAlignment(SwingConstants.CENTER);
        txtDescricao.setText("PRE\u00c7O DO PRODUTO");
        titulo1.add(txtDescricao, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new java.awt.Color(255, 255, 255));
        centro1.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places children by fixed x, y, width and height, so moving a component
        // means editing its AbsoluteConstraints by hand.
        jPanel5.setLayout(new AbsoluteLayout());

        panelNome1.setBackground(new java.awt.Color(255, 255, 204));
        panelNome1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new java.awt.Color(255, 255, 204));
        panelNome1.setLayout(new java.awt.BorderLayout());

        txtUnidade.setBackground(new java.awt.Color(255, 255, 204));
        txtUnidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtUnidade.setBorder(null);
        txtUnidade.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtUnidadeKeyPressed(evt);
            }
        });
        panelNome1.add(txtUnidade, BorderLayout.CENTER);

        jPanel5.add(panelNome1, new AbsoluteConstraints(40, 30, 350, 60));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("R$ PRE\u00c7O");
        jPanel5.add(jLabel7, new AbsoluteConstraints(48, 0, 320, 30));

        btSim.setBackground(new java.awt.Color(43, 131, 201));
        btSim.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new java.awt.Color(255, 255, 255));
        btSim.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png")));
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSim.setPreferredSize(new java.awt.Dimension(180, 40));
        btSim.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btSimActionPerformed(evt);
            }
        });
        // At x 400 with width 120 the button ends at 520. That stays inside the 535 pixels left of
        // the 547-wide dialog after the 6-pixel border on each side.
        jPanel5.add(btSim, new AbsoluteConstraints(400, 35, 120, 50));

        centro1.add(jPanel5, BorderLayout.CENTER);

        principal1.add(centro1, BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout(20, 0));

        txtDescricao1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        txtDescricao1.setHorizontalAlignment(SwingConstants.LEFT);
        txtDescricao1.setText("APERTE A TECLA F5 PARA CONFIRMAR O LAN\u00c7AMENTO");
        txtDescricao1.setBorder(BorderFactory.createEmptyBorder(1, 30, 1, 1));
        rodape.add(txtDescricao1, BorderLayout.CENTER);

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        botaoLink1.setPreferredSize(new java.awt.Dimension(130, 25));
        botaoLink1.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1, BorderLayout.EAST);

        principal1.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void botaoLink1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        recuperarPreco();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    private void btSimActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btSimActionPerformed
        recuperarPreco();
    }//GEN-LAST:event_btSimActionPerformed

    private void txtUnidadeKeyPressed(java.awt.event.KeyEvent evt)
    {//GEN-FIRST:event_txtUnidadeKeyPressed
        // Only Enter triggers the read; every other key just edits the text normally.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            recuperarPreco();
        }
    }//GEN-LAST:event_txtUnidadeKeyPressed

    private void fecharFormulario() {
        // Ends the modal loop, so control returns to getInstancia right after this call.
        dispose();
    }

    private void recuperarPreco() {

        // The value must be stored before fecharFormulario runs, because dispose releases
        // getInstancia, which reads preco straight away.
        preco = CampoUtil.DF3(txtUnidade);
        fecharFormulario();
    }
}
