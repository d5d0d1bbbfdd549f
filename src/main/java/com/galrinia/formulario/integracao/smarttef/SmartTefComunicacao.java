/*
 * A single borderless, always-on-top, non-modal dialog shows the progress of an external
 * card-payment operation: a title, a message under a loading animation, and an amount. Callers get
 * the one shared instance through monta, change it with setTitulo, setMensagem and setValor, and
 * register what cancelling means through setCancelar. The cancel button and the ESC key both run
 * that registered command. The consult button raises the global FormPrincipal.CONSULTAR_MANUAL
 * flag and shows a notification. Closing the dialog clears the static reference, so the next monta
 * call builds a fresh dialog.
 */
package com.galrinia.formulario.integracao.smarttef;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SmartTefComunicacao extends javax.swing.JDialog {

    /**
     * The shared instance. It is set by monta and reset to null in formWindowClosed, so it only
     * refers to a dialog that has not yet been closed.
     */
    private static SmartTefComunicacao tef;

    /**
     * Returns null before the first monta call and again after the dialog closes, so callers must
     * check the result.
     */
    public static SmartTefComunicacao getInstancia() {
        return tef;
    }

    /**
     * A new dialog is built only when none exists. An existing one is returned as is, even if
     * parent is a different window. If parent is neither a Frame nor a Dialog, nothing is built
     * and the current value, possibly null, is returned.
     */
    public static SmartTefComunicacao monta(Window parent) {
        if (tef == null) {
            if (parent instanceof Frame) {
                tef = new SmartTefComunicacao((Frame) parent, false);
            } else if (parent instanceof Dialog) {
                tef = new SmartTefComunicacao((Dialog) parent, false);
            }
        }
        return tef;
    }

    /**
     * Java picks this overload at compile time when the argument's static type is Dialog. It
     * follows the same reuse rule as the Window version.
     */
    public static SmartTefComunicacao monta(Dialog parent) {
        if (tef == null) {
            tef = new SmartTefComunicacao(parent, false);
        }
        return tef;

    }

    /**
     * The command run by the cancel button and by ESC. It must be set through setCancelar before
     * either can be used.
     */
    private ComandoCancelar cancelar;

    public interface ComandoCancelar {
        public void exec();
    }

    public void setCancelar(ComandoCancelar cancelar) {
        this.cancelar = cancelar;
    }

    public void setTitulo(String titulo) {
        jlTitulo.setText(titulo);

    }

    /**
     * The "<html>" prefix makes the JLabel render the text as HTML, so long messages wrap inside
     * the label. The centre panel is only switched to when it is not already visible.
     */
    public void setMensagem(String mensagem) {
        jlMensagem.setText("<html>" + mensagem);
        if (!panelCentro.isVisible()) {
            showCard("cardCentro");
        }
    }

    /**
     * The amount is formatted as Brazilian currency by CampoUtil, with the same HTML prefix as the
     * message.
     */
    public void setValor(BigDecimal valor) {
        txtValor.setText("<html>" + CampoUtil.converteBigDecimal2StringMoedaReal(valor));
    }

    public SmartTefComunicacao(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // A colour with alpha 0 makes the undecorated window see-through outside the rounded
        // panels. Window.setBackground rejects a non-opaque colour on a decorated dialog, so this
        // must come after initComponents, which calls setUndecorated(true).
        setBackground(new Color(0, 0, 0, 0));
        // Centers the dialog on the screen that holds the parent, using the packed size. Example:
        // bounds at 0,0 of 1920x1080 and a 785x578 dialog give x = 960 - 392 = 568 and y = 540 -
        // 289 = 251.
        GraphicsConfiguration gc = parent.getGraphicsConfiguration();
        Rectangle bounds = gc.getBounds();
        super.setLocation(
                bounds.x + (bounds.width / 2) - (super.getWidth() / 2),
                bounds.y + (bounds.height / 2) - (super.getHeight() / 2)
        );

        // An ESC listener goes on every JComponent present at this moment, so ESC works wherever
        // focus sits inside the dialog. Components added later get no listener.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach((c) -> {
            c.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        // doClick sends ESC down the same path as a mouse click, ending in
                        // cancelar.exec().
                        jbCancelar.doClick();

                    }
                }
            });
        });
    }

    public SmartTefComunicacao(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setBackground(new Color(0, 0, 0, 0));

        // Attaches a hint to the consult button. Only this constructor does so.
        PopMessage.build("Consultar pagamento para validar aprovação", 1, btConsultar, true);

        // The consult button is shown only when the company's POS settings allow manual payment
        // lookup.
        btConsultar.setVisible(FormPrincipal.EMPRESA.getPosControle().isPoscontroleConsultarPagamentoManual());

        GraphicsConfiguration gc = parent.getGraphicsConfiguration();
        Rectangle bounds = gc.getBounds();
        super.setLocation(
                bounds.x + (bounds.width / 2) - (super.getWidth() / 2),
                bounds.y + (bounds.height / 2) - (super.getHeight() / 2)
        );
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach((c) -> {
            c.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        jbCancelar.doClick();

                    }
                }
            });
        });

    }

    @SuppressWarnings("unchecked")

    private void initComponents() {

        jMenuItem1 = new javax.swing.JMenuItem();
        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jlIntegracaoViaTef = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelCentro = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jpPrincipal = new javax.swing.JPanel();
        jpConteudo = new javax.swing.JPanel();
        jpInformeMensagem = new javax.swing.JPanel();
        jlTitulo = new javax.swing.JLabel();
        jlMensagem = new javax.swing.JLabel();
        txtValor = new javax.swing.JLabel();
        btConsultar = new com.galrinia.formulario.componente.botao.BotaoLink();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jbCancelar = new com.galrinia.formulario.componente.botao.BotaoLink();

        jMenuItem1.setText("jMenuItem1");

        // With DISPOSE_ON_CLOSE, closing the window disposes it and fires windowClosed, which is
        // what clears the shared instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Integração TEF");
        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(785, 578));
        // Must stay undecorated for the transparent background set in the constructors to be
        // accepted.
        setUndecorated(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(5, 95, 200));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);

        jlIntegracaoViaTef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jlIntegracaoViaTef.setForeground(new java.awt.Color(255, 255, 255));
        jlIntegracaoViaTef.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlIntegracaoViaTef.setText("SMART TEF -  NOVAFORMA TECNOLOGIA");
        jlIntegracaoViaTef.setPreferredSize(new java.awt.Dimension(500, 36));
        titulo.add(jlIntegracaoViaTef);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // centro uses a CardLayout with one card, "cardCentro", registered further below. showCard
        // relies on that name.
        centro.setLayout(new java.awt.CardLayout());

        panelCentro.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCentro.setForeground(new java.awt.Color(238, 238, 238));
        panelCentro.setLayout(new java.awt.BorderLayout());

        jpPrincipal.setMaximumSize(new java.awt.Dimension(873, 530));
        jpPrincipal.setPreferredSize(new java.awt.Dimension(873, 530));
        jpPrincipal.setLayout(new java.awt.BorderLayout(5, 8));

        jpConteudo.setOpaque(false);
        jpConteudo.setLayout(new javax.swing.BoxLayout(jpConteudo, javax.swing.BoxLayout.Y_AXIS));

        jpInformeMensagem.setBorder(BorderFactory.createEmptyBorder(8, 15, 15, 15));
        jpInformeMensagem.setPreferredSize(new java.awt.Dimension(440, 80));
        jpInformeMensagem.setLayout(new java.awt.BorderLayout());

        jlTitulo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 22)); // NOI18N
        jlTitulo.setForeground(new java.awt.Color(74, 105, 189));
        jlTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlTitulo.setText(":::");
        jlTitulo.setPreferredSize(new java.awt.Dimension(12, 30));
        jpInformeMensagem.add(jlTitulo, java.awt.BorderLayout.NORTH);

        jlMensagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jlMensagem.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The loading animation sits above the text because of the horizontal-centre and bottom
        // text positions set below. getResource returns null if the image is missing from the
        // classpath.
        jlMensagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/util/ajax-loader.gif"))); // NOI18N
        jlMensagem.setText("<html>Aguardando operações...");
        jlMensagem.setHorizontalTextPosition(SwingConstants.CENTER);
        jlMensagem.setVerticalTextPosition(SwingConstants.BOTTOM);

        jpInformeMensagem.add(jlMensagem, java.awt.BorderLayout.CENTER);

        txtValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtValor.setForeground(new java.awt.Color(0, 0, 0));
        txtValor.setHorizontalAlignment(SwingConstants.CENTER);
        txtValor.setHorizontalTextPosition(SwingConstants.CENTER);
        txtValor.setPreferredSize(new java.awt.Dimension(35, 35));
        txtValor.setVerticalTextPosition(SwingConstants.BOTTOM);

        jpInformeMensagem.add(txtValor, java.awt.BorderLayout.SOUTH);

        jpConteudo.add(jpInformeMensagem);

        jpPrincipal.add(jpConteudo, java.awt.BorderLayout.CENTER);

        panelCentro.add(jpPrincipal, java.awt.BorderLayout.CENTER);

        btConsultar.setBackground(new java.awt.Color(51, 51, 51));
        btConsultar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_eye_checked_24px.png"))); // NOI18N
        btConsultar.setText("Consultar pagamento na Smart POS");
        btConsultar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btConsultar.setPreferredSize(new java.awt.Dimension(300, 30));
        btConsultar.setVerticalAlignment(SwingConstants.TOP);
        btConsultar.setVerticalTextPosition(SwingConstants.TOP);
        btConsultar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConsultarActionPerformed(evt);
            }
        });

        panelCentro.add(btConsultar, java.awt.BorderLayout.SOUTH);

        // Registers panelCentro under the card name that setMensagem passes to showCard.
        centro.add(panelCentro, "cardCentro");

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jbCancelar.setBackground(new java.awt.Color(234, 32, 39));
        jbCancelar.setForeground(new java.awt.Color(234, 32, 39));
        jbCancelar.setText("Cancelar operação (ESC)");
        jbCancelar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        jbCancelar.setPreferredSize(new java.awt.Dimension(300, 30));
        jbCancelar.setVerticalAlignment(SwingConstants.TOP);
        jbCancelar.setVerticalTextPosition(SwingConstants.TOP);
        jbCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCancelarActionPerformed(evt);
            }
        });
        rodape.add(jbCancelar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // pack fixes the dialog size. The constructors read that size afterwards to center the
        // window, so this must stay the last step.
        pack();
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Releases the shared reference, so getInstancia returns null and the next monta call
        // creates a new dialog. This also runs when the dialog is disposed from outside.
        tef = null;
    }

    private void jbCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs whatever command was last registered through setCancelar. The dialog does not close
        // itself here, so closing is up to that command.
        cancelar.exec();

    }

    private void btConsultarActionPerformed(ActionEvent evt) {
        consultarManual();
    }

    /**
     * Only "cardCentro" is registered, so this either shows that card or, for any other name,
     * leaves the display unchanged as CardLayout does.
     */
    private void showCard(String card) {
        CardLayout cl = (CardLayout) centro.getLayout();
        cl.show(centro, card);
    }

    private void consultarManual() {
        log.info("Consultando manualmente");
        // Sets a static flag on FormPrincipal instead of querying here. Whatever reads that flag
        // performs the lookup. The notification is anchored to this dialog.
        FormPrincipal.CONSULTAR_MANUAL = true;
        NotifyManager.sucesso(this, "Consultando SmartPOS...");
    }

    private javax.swing.JPanel centro;
    private javax.swing.JMenuItem jMenuItem1;
    /**
     * Consult button. Its visibility comes from company settings in the Dialog constructor, and it
     * stays visible in the Frame constructor.
     */
    private BotaoLink btConsultar;
    private com.galrinia.formulario.componente.botao.BotaoLink jbCancelar;
    private javax.swing.JLabel jlIntegracaoViaTef;
    private javax.swing.JLabel jlMensagem;
    private javax.swing.JLabel jlTitulo;
    private javax.swing.JPanel jpConteudo;
    private javax.swing.JPanel jpInformeMensagem;
    private javax.swing.JPanel jpPrincipal;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCentro;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private JLabel txtValor;

}
