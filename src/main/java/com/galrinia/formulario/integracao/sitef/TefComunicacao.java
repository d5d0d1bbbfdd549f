/*
 * Shows a non-modal, always-on-top status window for a TEF operation and holds one shared instance
 * in the static tef field. Callers obtain it with monta, which builds it only when none exists.
 * They fill it with setTitulo, setMensagem, setValor and, for a QR code, setMensagemImage. They
 * also register a ComandoCancelar, which runs on the cancel button or ESC. Disposing the window
 * fires windowClosed, which clears tef so the next monta builds a fresh dialog. getInstancia
 * exposes the current dialog or null.
 */
package com.galrinia.formulario.integracao.sitef;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.servico.tef.SitefImprimirPix;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TefComunicacao extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(TefComunicacao.class);

    /**
     * The transaction printed by the QR button. It is set by setMensagemImage and kept even after
     * removerMensagemImage.
     */
    private TefTransacao transacao;

    /**
     * Callback run by the cancel button and by ESC. It must be set with setCancelar before the
     * user can press either, because jbCancelarActionPerformed calls exec on it directly.
     */
    private ComandoCancelar cancelar;

    /**
     * The shared instance: null until monta creates it, and null again after the window closes.
     */
    private static TefComunicacao tef;

    /**
     * Returns null when no dialog is open, so callers must check before updating it.
     */
    public static TefComunicacao getInstancia() {
        return tef;
    }

    /**
     * Builds the dialog only when none exists, picking the constructor from the parent's runtime
     * type. A parent that is neither a Frame nor a Dialog, null included, creates nothing and the
     * method returns null. An existing instance is returned unchanged even for a different parent,
     * so it stays centred on the screen of its first parent.
     */
    public static TefComunicacao monta(java.awt.Window parent) {
        if (tef == null) {
            if (parent instanceof Frame) {
                tef = new TefComunicacao((Frame) parent, false);
            } else if (parent instanceof Dialog) {
                tef = new TefComunicacao((Dialog) parent, false);
            }
        }
        return tef;
    }

    /**
     * Java picks this overload at compile time over the Window one when the argument's static type
     * is Dialog. It also returns any existing instance unchanged.
     */
    public static TefComunicacao monta(java.awt.Dialog parent) {
        if (tef == null) {
            tef = new TefComunicacao((Dialog) parent, false);
        }
        return tef;
    }

    public void setCancelar(ComandoCancelar cancelar) {
        this.cancelar = cancelar;
    }

    public void setTitulo(String titulo) {
        jlTitulo.setText(titulo);
    }

    /**
     * The <html> prefix makes JLabel render the text as HTML, so long messages wrap inside the
     * label and any markup in mensagem is interpreted.
     */
    public void setMensagem(String mensagem) {
        jlMensagem.setText("<html>" + mensagem);
    }

    public void setValor(java.math.BigDecimal valor) {
        // The amount gets the same <html> prefix. The text itself comes entirely from CampoUtil.
        txtValor.setText("<html>" + CampoUtil.converteBigDecimal2StringMoedaReal(valor));
    }

    /**
     * A null image leaves the QR panel as it was. The transaction is still stored, and the print
     * button's visibility is still reset from the workstation setting, so both refresh on every
     * call.
     */
    public void setMensagemImage(ImageIcon image, TefTransacao transacao) {
        if (image != null) {
            jlImagem.setIcon(image);
            panelPix.setVisible(true);
        }

        this.transacao = transacao;

        btImprimirQrCode.setVisible(FormPrincipal.TEF_ESTACAO_TRABALHO.isTefImprimirQrCode());
    }

    /**
     * Hiding panelPix also hides the print button inside it. transacao is left as it is.
     */
    public void removerMensagemImage() {
        jlImagem.setIcon(null);
        panelPix.setVisible(false);
    }

    /**
     * parent must not be null, since its GraphicsConfiguration is read for centring.
     */
    public TefComunicacao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // The transparent window background lets the rounded, shadowed panels define the visible
        // shape of the undecorated window.
        setBackground(new Color(0, 0, 0, 0));

        // Hidden until setMensagemImage receives an image. BorderLayout skips invisible children,
        // so plain status messages use the full width.
        panelPix.setVisible(false);

        // Centres the dialog on the screen that holds the parent, not on the parent itself. It
        // uses getWidth and getHeight, which are only correct because initComponents has already
        // packed. Example: bounds x 1920, width 1920, y 0 and height 1080 with the 785 by 578
        // window give x = 1920 + 960 - 392 = 2488 and y = 0 + 540 - 289 = 251. Integer division
        // drops the half pixels.
        GraphicsConfiguration gc = parent.getGraphicsConfiguration();
        Rectangle bounds = gc.getBounds();
        super.setLocation(
                bounds.x + (bounds.width / 2) - (super.getWidth() / 2),
                bounds.y + (bounds.height / 2) - (super.getHeight() / 2)
        );

        // ESC on any component present now clicks jbCancelar. That takes the same path as a mouse
        // click and runs the registered ComandoCancelar.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class).forEach(
                c -> {
                    c.addKeyListener(new java.awt.event.KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                jbCancelar.doClick();
                            }
                        }
                    });
                }
        );

    }

    /**
     * Same setup as the Frame constructor but for a Dialog parent. A change to one constructor has
     * to be repeated in the other.
     */
    public TefComunicacao(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();

        setBackground(new Color(0, 0, 0, 0));

        panelPix.setVisible(false);

        GraphicsConfiguration gc = parent.getGraphicsConfiguration();
        Rectangle bounds = gc.getBounds();
        super.setLocation(
                bounds.x + (bounds.width / 2) - (super.getWidth() / 2),
                bounds.y + (bounds.height / 2) - (super.getHeight() / 2)
        );

        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class).forEach(
                c -> {
                    c.addKeyListener(new java.awt.event.KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                jbCancelar.doClick();
                            }
                        }
                    });
                }
        );

    }

    /**
     * Lays out the green title bar and a centre area holding the heading label, the message with
     * its loading animation, the hidden PIX panel on the left and the amount at the bottom. The
     * PIX panel carries the QR image and the print button. The footer holds the cancel button.
     * Minimum, maximum and preferred sizes are all 785 by 578, so pack yields that fixed size.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jMenuItem1 = new javax.swing.JMenuItem();
        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jlIntegracaoViaTef = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelQuantidadeLancada1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jpPrincipal = new javax.swing.JPanel();
        jpConteudo = new javax.swing.JPanel();
        jpInformeMensagem = new javax.swing.JPanel();
        jlTitulo = new javax.swing.JLabel();
        jlMensagem = new javax.swing.JLabel();
        panelPix = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jlImagem = new javax.swing.JLabel();
        panelDadosQrCode = new javax.swing.JPanel();
        txtLeiaQrCode = new javax.swing.JLabel();
        btImprimirQrCode = new com.galrinia.formulario.componente.botao.BotaoLink();
        txtValor = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jbCancelar = new com.galrinia.formulario.componente.botao.BotaoLink();

        jMenuItem1.setText("jMenuItem1");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Integração TEF");
        // Always on top keeps the status window visible over the parent, even though the dialog is
        // non-modal and the caller keeps running.
        setAlwaysOnTop(true);
        setMaximumSize(new java.awt.Dimension(785, 578));
        setMinimumSize(new java.awt.Dimension(785, 578));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(785, 578));
        // windowClosed fires after dispose, and that is where the shared instance is released.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(39, 174, 96));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);

        jlIntegracaoViaTef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jlIntegracaoViaTef.setForeground(new java.awt.Color(255, 255, 255));
        jlIntegracaoViaTef.setText("INTERAÇÃO VIA TEF");
        jlIntegracaoViaTef.setPreferredSize(new java.awt.Dimension(248, 36));
        titulo.add(jlIntegracaoViaTef);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.setLayout(new java.awt.BorderLayout());

        panelQuantidadeLancada1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeLancada1.setForeground(new java.awt.Color(238, 238, 238));
        panelQuantidadeLancada1.setLayout(new java.awt.BorderLayout());

        jpPrincipal.setMaximumSize(new java.awt.Dimension(873, 530));
        jpPrincipal.setPreferredSize(new java.awt.Dimension(873, 530));
        jpPrincipal.setLayout(new java.awt.BorderLayout(5, 8));

        jpConteudo.setOpaque(false);
        jpConteudo.setLayout(new javax.swing.BoxLayout(jpConteudo, javax.swing.BoxLayout.Y_AXIS));

        jpInformeMensagem.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 15, 15, 15));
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
        // The loading animation stays as the message icon, because setMensagem changes only the
        // text.
        jlMensagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/util/ajax-loader.gif"))); // NOI18N
        jlMensagem.setText("<html>Aguardando operações...");
        jlMensagem.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jlMensagem.setMaximumSize(new java.awt.Dimension(271, 91));
        jlMensagem.setMinimumSize(new java.awt.Dimension(271, 91));
        jlMensagem.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jpInformeMensagem.add(jlMensagem, java.awt.BorderLayout.CENTER);

        panelPix.setBackground(new java.awt.Color(255, 255, 255));
        panelPix.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelPix.setForeground(new java.awt.Color(255, 255, 255));
        panelPix.setMaximumSize(new java.awt.Dimension(300, 372));
        panelPix.setMinimumSize(new java.awt.Dimension(300, 372));
        panelPix.setPreferredSize(new java.awt.Dimension(300, 372));
        panelPix.setLayout(new java.awt.BorderLayout());

        jlImagem.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlImagem.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jlImagem.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jlImagem.setPreferredSize(new java.awt.Dimension(270, 270));
        jlImagem.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        panelPix.add(jlImagem, java.awt.BorderLayout.CENTER);

        panelDadosQrCode.setMaximumSize(new java.awt.Dimension(290, 68));
        panelDadosQrCode.setMinimumSize(new java.awt.Dimension(290, 68));
        panelDadosQrCode.setOpaque(false);
        panelDadosQrCode.setPreferredSize(new java.awt.Dimension(290, 68));
        // Two rows: the QR reading caption above the print button.
        panelDadosQrCode.setLayout(new java.awt.GridLayout(2, 0));

        txtLeiaQrCode.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtLeiaQrCode.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtLeiaQrCode.setText("Leia o QrCode");
        txtLeiaQrCode.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        txtLeiaQrCode.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        panelDadosQrCode.add(txtLeiaQrCode);

        btImprimirQrCode.setBackground(new java.awt.Color(234, 32, 39));
        btImprimirQrCode.setForeground(new java.awt.Color(234, 32, 39));
        btImprimirQrCode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_print_24px_1.png"))); // NOI18N
        btImprimirQrCode.setText("Imprimir QrCode");
        btImprimirQrCode.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btImprimirQrCode.setPreferredSize(new java.awt.Dimension(155, 32));
        btImprimirQrCode.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btImprimirQrCode.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btImprimirQrCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btImprimirQrCodeActionPerformed(evt);
            }
        });
        panelDadosQrCode.add(btImprimirQrCode);

        panelPix.add(panelDadosQrCode, java.awt.BorderLayout.SOUTH);

        jpInformeMensagem.add(panelPix, java.awt.BorderLayout.WEST);

        txtValor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtValor.setForeground(new java.awt.Color(0, 0, 0));
        txtValor.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtValor.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        txtValor.setPreferredSize(new java.awt.Dimension(35, 35));
        txtValor.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jpInformeMensagem.add(txtValor, java.awt.BorderLayout.SOUTH);

        jpConteudo.add(jpInformeMensagem);

        jpPrincipal.add(jpConteudo, java.awt.BorderLayout.CENTER);

        panelQuantidadeLancada1.add(jpPrincipal, java.awt.BorderLayout.CENTER);

        centro.add(panelQuantidadeLancada1, java.awt.BorderLayout.CENTER);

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
        jbCancelar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jbCancelar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jbCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCancelarActionPerformed(evt);
            }
        });
        rodape.add(jbCancelar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Clearing tef lets the next monta build a new dialog instead of returning this disposed one.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        TefComunicacao.tef = null;
    }

    /**
     * Only runs the registered callback. The dialog does not close itself here, so closing is left
     * to the callback or to other code.
     */
    private void jbCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        cancelar.exec();
    }

    private void btImprimirQrCodeActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirQrCode();
    }

    /**
     * Delegates printing to SitefImprimirPix, with this dialog passed along. Without a stored
     * transaction it only logs and prints nothing.
     */
    private void imprimirQrCode() {
        if (transacao != null) {
            SitefImprimirPix.processar(this, transacao);
        } else {
            log.info("Transação não encontrada para impressão do QrCode");
        }
    }

    // Variables declaration - do not modify
    private com.galrinia.formulario.componente.botao.BotaoLink btImprimirQrCode;
    private javax.swing.JPanel centro;
    private javax.swing.JMenuItem jMenuItem1;
    private com.galrinia.formulario.componente.botao.BotaoLink jbCancelar;
    private javax.swing.JLabel jlImagem;
    private javax.swing.JLabel jlIntegracaoViaTef;
    private javax.swing.JLabel jlMensagem;
    private javax.swing.JLabel jlTitulo;
    private javax.swing.JPanel jpConteudo;
    private javax.swing.JPanel jpInformeMensagem;
    private javax.swing.JPanel jpPrincipal;
    private javax.swing.JPanel panelDadosQrCode;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelPix;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelQuantidadeLancada1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private javax.swing.JLabel txtLeiaQrCode;
    private javax.swing.JLabel txtValor;
    // End of variables declaration

    public interface ComandoCancelar {

        /**
         * Having a single method lets callers pass a lambda to setCancelar. It runs on the Swing
         * event dispatch thread, because it is called from a button action.
         */
        void exec();
    }
}
