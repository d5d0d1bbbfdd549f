/*
 * Shows a modeless, borderless dialog while a TEF operation is waiting, with a title, a message,
 * an amount and two actions, cancel and consult. The actions are not coded here: callers pass
 * ComandoCancelar and ComandoConsultar objects through the setters, and the buttons and keys only
 * call their exec. monta keeps a single instance in a static field until the window-closed event
 * clears it. Title, message and amount can be changed through the setters while the dialog is
 * open. Escape, btCancelar and btFechar all lead to cancel; the 1 key on the digit row or numpad,
 * and btConsultar, lead to consult.
 */
package com.galrinia.formulario.integracao.pinpdv;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinPdvPosTefComunicacao extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(PinPdvPosTefComunicacao.class);
    
    /**
     * Callbacks set from outside. They stay null until setCancelar or setConsultar is called. The
     * handlers call exec directly, so both must be set before a button or key can fire.
     */
    private ComandoCancelar   cancelar;
    private ComandoConsultar  consultar;
    
    /**
     * Action run for Escape, btCancelar and btFechar. It takes no arguments and returns nothing;
     * any needed context must be captured by the implementation.
     */
    public interface ComandoCancelar {
        public void exec();
    }    
    
    
    public interface ComandoConsultar {
        public void exec();
    }    
    
    /**
     * Shared instance, built modeless by monta and cleared in formWindowClosed. getInstancia
     * returns null while none is open.
     */
    private        static  PinPdvPosTefComunicacao tef;
    
    
    public static PinPdvPosTefComunicacao getInstancia(){
        return tef;
    }
    
    /**
     * Returns the existing dialog unchanged if there is one. Because it is modeless,
     * setVisible(true) returns at once and the caller keeps running, for example to poll the
     * operation and update the texts.
     */
    public static PinPdvPosTefComunicacao monta(Window parent ){
        if (tef==null){
            tef = new PinPdvPosTefComunicacao(parent,false);
        }
        return tef;
    }
    
    /**
     * A Dialog is also a Window, so this overload builds the same modeless dialog as the Window
     * one.
     */
    public static PinPdvPosTefComunicacao monta(Dialog parent ){
        if (tef==null){
            tef = new PinPdvPosTefComunicacao(parent,false);
        }
        return tef;
    }
    
    
    
    /* Define o comando de cancelamento externamente */
    public void setCancelar(ComandoCancelar cancelar) {
        this.cancelar = cancelar;
    }
    
    public void setConsultar(ComandoConsultar consultar) {
        this.consultar = consultar;
    }    
    
    public void setTitulo( String titulo ){
        jlTitulo.setText(titulo);
    }
    
    /**
     * Replaces the default prompt, including its "press 1" line. The loader icon stays, since only
     * the text changes.
     */
    public void setMensagem( String mensagem ){
        jlMensagem.setText("<html>"+mensagem);
    }    
    
    public void setValor( BigDecimal valor ){
        // The amount is formatted by CampoUtil. The "<html>" prefix makes the label render it as
        // HTML.
        txtValor.setText("<html>"+CampoUtil.converteBigDecimal2StringMoedaReal(valor));
    }        

    /**
     * Centres on parent's monitor using the 699x424 size from pack. For example, a monitor at 0,0
     * sized 1366x768 gives x = 683-349 = 334 and y = 384-212 = 172. parent must not be null,
     * because its GraphicsConfiguration is read.
     */
    public PinPdvPosTefComunicacao(Window parent, boolean modal ) {
        super(parent);
        super.setModalityType((modal ? Dialog.ModalityType.APPLICATION_MODAL: Dialog.ModalityType.MODELESS));
        
        // Runs before the transparent background and the centring: it sets undecorated, which
        // alpha backgrounds need, and packs the size the centring reads.
        initComponents();        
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
        
        // Added to every JComponent in the content pane, so Escape cancels whichever child has
        // focus. It goes through btCancelar so key and mouse share one path.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), javax.swing.JComponent.class)
         .forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                    btCancelar.doClick();
                }
            }
        }));
        
        ErpUtil.findComponents(this.getRootPane().getContentPane(), javax.swing.JComponent.class)
         .forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Both the digit-row 1 and numpad 1 consult, matching the "1" named in the prompt
                // and on btConsultar.
                if (evt.getKeyCode() == KeyEvent.VK_NUMPAD1 ||
                    evt.getKeyCode() == KeyEvent.VK_1 ) {
                   btConsultar.doClick();
                }
            }
        }));        
        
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
        txtValor = new JLabel();
        rodape = new PanelRound();
        btCancelar = new BotaoLink();
        btConsultar = new SJButtonFlat();

        jMenuItem1.setText("jMenuItem1");

        // Disposing fires windowClosed, which clears tef so the next monta builds a new dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Integração TEF");
        setAlwaysOnTop(true);
        setMaximumSize(new java.awt.Dimension(699, 424));
        setMinimumSize(new java.awt.Dimension(699, 424));
        // No native title bar: the titulo panel with btFechar is the header. This is also what
        // permits the transparent background.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(699, 424));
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
        jlIntegracaoViaTef.setText("INTERAÇÃO VIA TEF");
        jlIntegracaoViaTef.setPreferredSize(new java.awt.Dimension(248, 36));
        titulo.add(jlIntegracaoViaTef, java.awt.BorderLayout.CENTER);

        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
        btFechar.setBorder(null);
        btFechar.setBorderPainted(false);
        btFechar.setContentAreaFilled(false);
        // Not focusable, so focus stays on components that carry the Escape and 1 key listeners.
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

        jlMensagem.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jlMensagem.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Animated loader shown above the text, since the text positions put the text centred
        // below the icon.
        jlMensagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/util/ajax-loader.gif"))); // NOI18N
        jlMensagem.setText("<html>Aguardando operações...<br/>APERTE O NÚMERO 1 PARA CONSULTAR");
        jlMensagem.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jlMensagem.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jpInformeMensagem.add(jlMensagem, java.awt.BorderLayout.CENTER);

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

        // The label advertises ESC, which the constructor's key listener maps to this button.
        btCancelar.setBackground(new java.awt.Color(234, 32, 39));
        btCancelar.setForeground(new java.awt.Color(234, 32, 39));
        btCancelar.setText("Cancelar operação (ESC)");
        btCancelar.setPreferredSize(new java.awt.Dimension(300, 30));
        btCancelar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btCancelar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });
        rodape.add(btCancelar);

        btConsultar.setBackground(new java.awt.Color(51, 51, 51));
        btConsultar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConsultar.setForeground(new java.awt.Color(255, 255, 255));
        btConsultar.setText("Para consultar Aperte o número 1 | Click aqui");
        btConsultar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        btConsultar.setPreferredSize(new java.awt.Dimension(375, 35));
        btConsultar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConsultarActionPerformed(evt);
            }
        });
        rodape.add(btConsultar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }                       

    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
        // Without this, monta would keep returning the disposed dialog instead of building a new
        // one.
        tef = null;
    }                                 

    private void btCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Only runs the supplied command. Nothing here disposes the dialog, so any closing is up
        // to that command.
        cancelar.exec();
    }                                          

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // The close button cancels the same way as btCancelar and does not dispose the dialog
        // itself.
        cancelar.exec();
    }                                        

    private void btConsultarActionPerformed(java.awt.event.ActionEvent evt) {                                            
        // Runs the supplied consult command; the key 1 and the button both arrive here.
        consultar.exec();
    }                                           
   
    private BotaoLink btCancelar;
    private SJButtonFlat btConsultar;
    private JButton btFechar;
    private JPanel centro;
    private JMenuItem jMenuItem1;
    private JLabel jlIntegracaoViaTef;
    private JLabel jlMensagem;
    private JLabel jlTitulo;
    private JPanel jpConteudo;
    private JPanel jpInformeMensagem;
    private JPanel jpPrincipal;
    private EPanelShadow panelQuantidadeLancada1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JLabel txtValor;
}
