/*
 * Shows a modal, borderless notification dialog with a title and an HTML message, and closes it on
 * its own after a five-second countdown. Callers go through monta, which builds the dialog once
 * and keeps it in a static field until the window-closed event clears it. The constructor builds
 * the widgets, applies the error icon and text, and centres the dialog on the parent's monitor. It
 * then routes Escape, Enter and the countdown to the OK button. The close button, both keys and
 * the timer all end in btOk's handler, which disposes the dialog.
 */
package com.galrinia.formulario.integracao.pinpdv;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinPdvNotificacoes extends JDialog {
    private static final Logger     log = LoggerFactory.getLogger(PinPdvNotificacoes.class);
    /**
     * Shared instance handed out by monta. It is set only when null and cleared in
     * formWindowClosed after dispose, so monta never has two of these open at once. getInstancia
     * returns null while none is open.
     */
    private        static PinPdvNotificacoes formulario;
    
    private        javax.swing.Timer autoCloseTimer;
    private        javax.swing.Timer countdownTimer; 
    /**
     * Seconds left before the auto-close. Each countdown tick takes one off, so starting at 5 the
     * dialog closes about five seconds after it is built.
     */
    private        int               remainingSeconds = 5;
    /**
     * Holds the message without the countdown suffix, so each tick rebuilds the label from it
     * instead of adding another "Fechando em" line to the current text.
     */
    private        String            originalMessage;
    
    private SJButtonFlat btOk;
    private JLabel jlIntegracaoViaTef;
    private JLabel jlMensagem;
    private JLabel jlTitulo;
    private JPanel jpConteudo;
    private JPanel jpInformeMensagem;
    private JPanel jpPrincipal;
    private PanelRound rodape;
    private PanelRound titulo;
    
    public static PinPdvNotificacoes getInstancia(){
        return formulario;
    }    
    
    public static PinPdvNotificacoes monta(Window parent, String titulo, String mensagem ){
        return monta(parent, titulo, mensagem, false );
    }
    
    /**
     * If an instance already exists, it is returned as is and titulo, mensagem and error are
     * ignored. New dialogs are always modal. Nothing here makes the dialog visible; that is left
     * to the caller, and for a modal dialog setVisible(true) blocks until the dialog is disposed.
     */
    public static PinPdvNotificacoes monta(Window parent, String titulo, String mensagem, boolean error ){
        if (formulario==null){
            formulario = new PinPdvNotificacoes(parent,true,titulo,mensagem,error);
        }
        return formulario;
        
    }
    
    /**
     * Centres on the monitor holding parent, using the size set by pack in initComponents. For
     * example, a monitor at x=1920, y=0 sized 1920x1080 and a 552x371 dialog give x = 1920+960-276
     * = 2604 and y = 0+540-185 = 355 (371/2 rounds down to 185). parent must not be null, because
     * its GraphicsConfiguration is read.
     */
    public PinPdvNotificacoes(Window parent, boolean modal, String titulo, String mensagem, boolean error) {
        super(parent);
        super.setModalityType((modal ? Dialog.ModalityType.APPLICATION_MODAL: Dialog.ModalityType.MODELESS));
        
        // Must come first: it creates the labels used below, marks the dialog undecorated, which
        // the transparent background needs, and packs it to its fixed size before the centring
        // reads getWidth and getHeight.
        initComponents();                
        
        if( error ){
            // Replaces the success icon that initComponents put on the message label.
            jlMensagem.setIcon( new ImageIcon(getClass().getResource("/imagens/pichon/x48/error.png") ));
        }
        
        originalMessage = mensagem;
        
        // The "<html>" prefix makes JLabel render the text as HTML, so it can wrap and hold
        // markup. Until the first tick, one second in, the label shows the message without the
        // countdown.
        jlMensagem.setText("<html>"+mensagem );
        jlTitulo.setText( titulo );
        
        // A window background with alpha below 255 is accepted only on an undecorated window, so
        // this depends on setUndecorated(true) in initComponents.
        this.setBackground(new Color(0, 0, 0, 0)); // Torna o fundo do JDialog transparente  
 
        // Obtém o GraphicsConfiguration da janela pai
        GraphicsConfiguration gc = parent.getGraphicsConfiguration();

        // Obtém os limites (tamanho e posição) do monitor atual
        Rectangle bounds = gc.getBounds();

        // Calcula a posição centralizada dentro do monitor do pai
        super.setLocation(
            bounds.x + (bounds.width / 2) - (super.getWidth() / 2),
            bounds.y + (bounds.height / 2) - (super.getHeight() / 2)
        );        
        
        // Adds the listener to every JComponent in the content pane, so Escape works whichever
        // child has focus. btFechar is not focusable and so never holds the keys. Escape acts like
        // clicking OK.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), javax.swing.JComponent.class)
         .forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                   btOk.doClick();
                }
            }
        }));          
        
        // Enter also goes to OK, through a second listener on the same components, so either key
        // closes the notification.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), javax.swing.JComponent.class)
         .forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER ) {
                    btOk.doClick();
                }
            }
        }));
        
        
        
        // Swing Timer, so ticks run on the event thread and can touch the labels directly. They
        // keep firing while the modal dialog blocks its caller.
        countdownTimer = new javax.swing.Timer(1000, null);
        countdownTimer.addActionListener(e -> {
            remainingSeconds--;
            // Trace from 5: at 1 s it drops to 4 and shows "4s", then 3, 2 and 1, and at 5 s it
            // reaches 0. The timer is stopped before the click, so no tick runs after dispose.
            if (remainingSeconds <= 0) {
                stopCountdown();
                btOk.doClick();
            } else {
                // usa a mensagem original, sem qualquer texto de contagem acumulado
                jlMensagem.setText(buildMessageHtml(remainingSeconds));
            }
        });
        // Without this delay the first tick would come at once and show "4s" before any time had
        // passed.
        countdownTimer.setInitialDelay(1000);
        countdownTimer.setRepeats(true);
        countdownTimer.start();
        
        if ( autoCloseTimer!=null && autoCloseTimer.isRunning()) {
            autoCloseTimer.stop();
        }
        
    }
    
    /** Monta o HTML com a contagem regressiva. **/
    private String buildMessageHtml(int seconds) {
        // Example: with originalMessage "Pagamento aprovado" and seconds 3, this returns
        // "<html>Pagamento aprovado<br><b>Fechando em 3s...</b></html>".
        String base = originalMessage; // sempre a original
        return "<html>" + base
        + "<br><b>Fechando em " + seconds + "s...</b></html>";
    }

    /** Para o timer de contagem. **/
    private void stopCountdown() {
        // The null and isRunning checks let this be called more than once, or before the timer
        // exists, without effect.
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.stop();
        }
    }    

    private void initComponents() {

        jMenuItem1 = new JMenuItem();
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jlIntegracaoViaTef = new JLabel();
        btFechar = new JButton();
        centro = new JPanel();
        panelQuantidadeLancada1 = new EPanelShadow();
        jpPrincipal = new JPanel();
        jpConteudo = new JPanel();
        jpInformeMensagem = new JPanel();
        jlTitulo = new JLabel();
        jlMensagem = new JLabel();
        rodape = new PanelRound();
        btOk = new SJButtonFlat();

        jMenuItem1.setText("jMenuItem1");

        // Disposing fires windowClosed, which clears the shared instance so the next monta builds
        // a new dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Integração TEF");
        setAlwaysOnTop(true);
        setMaximumSize(new java.awt.Dimension(552, 371));
        setMinimumSize(new java.awt.Dimension(552, 371));
        // No native title bar: the rounded titulo panel with btFechar is the header. Being
        // undecorated is also what allows the transparent background set in the constructor.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(552, 371));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jlIntegracaoViaTef.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jlIntegracaoViaTef.setForeground(new java.awt.Color(255, 255, 255));
        jlIntegracaoViaTef.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlIntegracaoViaTef.setText("NOTIFICAÇÕES DE TRANSAÇÕES EM TEF");
        jlIntegracaoViaTef.setPreferredSize(new java.awt.Dimension(248, 36));
        titulo.add(jlIntegracaoViaTef, java.awt.BorderLayout.CENTER);

        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
        btFechar.setBorder(null);
        btFechar.setBorderPainted(false);
        btFechar.setContentAreaFilled(false);
        btFechar.setFocusable(false);
        btFechar.setPreferredSize(new java.awt.Dimension(50, 50));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        titulo.add(btFechar, java.awt.BorderLayout.EAST);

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

        jlMensagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jlMensagem.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Default success icon; the constructor swaps it for the error icon when error is true.
        jlMensagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x48/acerto.png"))); // NOI18N
        jlMensagem.setText("<html>Processando operação...</html>");
        jlMensagem.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jlMensagem.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jpInformeMensagem.add(jlMensagem, java.awt.BorderLayout.CENTER);

        jpConteudo.add(jpInformeMensagem);

        jpPrincipal.add(jpConteudo, java.awt.BorderLayout.CENTER);

        panelQuantidadeLancada1.add(jpPrincipal, java.awt.BorderLayout.CENTER);

        centro.add(panelQuantidadeLancada1, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btOk.setBackground(new java.awt.Color(51, 51, 51));
        btOk.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btOk.setForeground(new java.awt.Color(255, 255, 255));
        btOk.setText("OK ENTENDI A NOTIFICAÇÃO...");
        btOk.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btOk.setPreferredSize(new java.awt.Dimension(375, 35));
        // btOk is the one exit path: btFechar, Escape, Enter and the countdown all end here
        // through doClick.
        btOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btOkActionPerformed(evt);
            }
        });
        rodape.add(btOk);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }                       

    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
        // Without this, monta would keep returning the disposed dialog with its old text, and
        // getInstancia would report it as still present.
        formulario = null;
    }                                 

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // The close button has no logic of its own; it defers to OK so closing always disposes the
        // same way.
        btOk.doClick();
    }                                        

    private void btOkActionPerformed(java.awt.event.ActionEvent evt) {                                     
        // dispose runs DISPOSE_ON_CLOSE's path and fires windowClosed, which clears the shared
        // instance.
        dispose();
    }                                    

                        
    private JButton btFechar;
    private JPanel centro;
    private JMenuItem jMenuItem1;
    private EPanelShadow panelQuantidadeLancada1;
    private EPanelShadow principal;
                   
}
