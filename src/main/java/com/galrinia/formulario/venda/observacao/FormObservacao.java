/*
 * Shows an undecorated, rounded dialog where the operator types a free-text note for a sale and
 * hands it to a TelaDeVendas. A single shared instance is kept in a static field: getInstancia
 * builds it on demand, and every close path clears that field and disposes the window, so the next
 * call builds a fresh, empty dialog. Enter in the text area, F5, the confirm button and the
 * keyboard component's callback all submit through inserirObservacao. Escape, the window close
 * event and the close button discard the text. Callers must pass the target screen through
 * informarTela before a non-blank note is submitted.
 */
package com.galrinia.formulario.venda.observacao;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.customizado.SJTecladoAbntVirtual;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.util.IconeSistema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class FormObservacao extends JDialog {
	
	private TelaDeVendas tela;
	
	private JDialog janela;
	/**
	 * Shared instance returned by getInstancia; each close path sets it to null so a disposed
	 * dialog is never handed out again.
	 */
	private static FormObservacao formObservacaoVenda;	
		  
    public FormObservacao() {
        initComponents();
        // A fully transparent background only works because initComponents has already made the
        // window undecorated; Java rejects a translucent background on a decorated dialog. The
        // transparency lets the rounded corners of the title and footer panels show through.
        this.setBackground(new Color( 0, 0, 0, 0));
        // Wires the keyboard component to the text area and the keyboard button, with
        // inserirObservacao as its callback, so that component confirms the same way as Enter or
        // F5.
        SJTecladoAbntVirtual.build(new JFrame(), txtObservacao, 1, btTeclado, true, () -> { inserirObservacao(); } );
        this.setIconImage( new IconeSistema().iconeDoSistema() );
        
        // Escape cancels: it clears the shared instance and disposes without sending any text.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    	Action escapeAction = new AbstractAction() { public void actionPerformed(ActionEvent e) { janela = null; formObservacaoVenda = null; dispose(); } };
    	// WHEN_IN_FOCUSED_WINDOW makes the binding fire whichever child holds focus, including the
    	// text area.
    	getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
    	getRootPane().getActionMap().put("ESCAPE", escapeAction);
    	
    	// Clicking the window's close control follows the same cancel path as Escape and the close
    	// button, so the shared instance is always cleared.
    	addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { janela = null; formObservacaoVenda = null; dispose(); } });
    	
    	// F5 confirms from anywhere in the window, like the confirm button.
    	KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
		Action f5Action = new AbstractAction() { public void actionPerformed(ActionEvent e) { inserirObservacao(); } };	
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "VK_F5");
		getRootPane().getActionMap().put("VK_F5", f5Action);
    }           
    
    /**
     * Returns the live dialog if one is open, otherwise builds a new one. The field is cleared on
     * close, so text from a previous note never carries over.
     */
    public static FormObservacao getInstancia() {
    	if( formObservacaoVenda == null ) {
    		formObservacaoVenda = new FormObservacao();
    	}    	
    	return formObservacaoVenda;
    }
                                                   
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        btTeclado = new SJButtonFlat();
        panelCodigo = new EPanelShadow();
        jScrollPane2 = new JScrollPane();
        txtObservacao = new JTextArea();
        rodape = new PanelRound();
        btSim = new SJButtonFlat();
        btNao = new SJButtonFlat();

        // The minimum size stays 789x319 even after pack, because pack cannot shrink the window
        // below its minimum size.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("OBSERVAÇÃO DA VENDA");
        setMinimumSize(new java.awt.Dimension(789, 319));
        // Must come before the translucent background set in the constructor.
        setUndecorated(true);
        setSize(new java.awt.Dimension(789, 319));

        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        // Only the top corners are rounded here, and the footer rounds only the bottom ones, so
        // together they form one rounded card.
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        // Style 0 is Font.PLAIN, and the button fonts below use 1, which is Font.BOLD.
        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36));
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("OBSERVAÇÃO DA VENDA");
        titulo.add(jLabel2, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        centro.setForeground(new java.awt.Color(204, 204, 204));
        centro.setLayout(new java.awt.BorderLayout());

        btTeclado.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btTeclado.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTeclado.setMaximumSize(new java.awt.Dimension(52, 52));
        btTeclado.setMinimumSize(new java.awt.Dimension(52, 52));
        btTeclado.setPreferredSize(new java.awt.Dimension(52, 52));
        btTeclado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoActionPerformed(evt);
            }
        });
        centro.add(btTeclado, java.awt.BorderLayout.EAST);

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(null);
        jScrollPane2.setOpaque(false);

        txtObservacao.setBackground(new java.awt.Color(255, 255, 204));
        txtObservacao.setColumns(20);
        txtObservacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        txtObservacao.setRows(4);
        txtObservacao.setBorder(null);
        txtObservacao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtObservacaoKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(txtObservacao);

        panelCodigo.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btSim.setBackground(new java.awt.Color(43, 131, 201));
        btSim.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new java.awt.Color(255, 255, 255));
        btSim.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("1- CONFIRMAR");
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36));
        btSim.setPreferredSize(new java.awt.Dimension(350, 54));
        btSim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        btNao.setBackground(new java.awt.Color(255, 102, 102));
        btNao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new java.awt.Color(255, 255, 255));
        btNao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btNao.setText("2- FECHAR");
        btNao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36));
        btNao.setPreferredSize(new java.awt.Dimension(350, 54));
        btNao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }   
    
    /**
     * Enter submits at once, so the operator cannot type a line break with Enter.
     */
    private void txtObservacaoKeyPressed(java.awt.event.KeyEvent evt) {                                         
    	if( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
    		inserirObservacao();
    	}    		
    }                                        

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {                                      
        inserirObservacao();
    }                                     

    /**
     * Cancels without reading the text: it clears the shared instance and disposes.
     */
    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {                                      
        this.janela = null;
    	formObservacaoVenda = null;
    	dispose();
    }                                     

    private void btTecladoActionPerformed(java.awt.event.ActionEvent evt) {                                          
    }                                         
            
    /**
     * Submits only when the trimmed text is non-empty, but always closes the dialog.
     * Whitespace-only text is dropped silently. Example: "  troco 50 " trims to length 8, so "
     * TROCO 50 " is sent, upper-cased with its spaces kept.
     */
    private void inserirObservacao() {
    	if( txtObservacao.getText().trim().length() > 0 ) {
    		// Uses the screen given through informarTela, so that call must come before any
    		// non-blank submit.
    		tela.informarObservacao(txtObservacao.getText().toUpperCase());    		
    	}    	
    	this.janela = null;
    	formObservacaoVenda = null;
    	dispose();
    }
	
	/**
	 * Sets the screen that receives the note. It must be called on the instance from getInstancia
	 * before the operator can confirm.
	 */
	public void informarTela( TelaDeVendas tela) {
		this.tela = tela;
	}
                      
    private SJButtonFlat btNao;
    private SJButtonFlat btSim;
    private SJButtonFlat btTeclado;
    private JPanel centro;
    private JLabel jLabel2;
    private JScrollPane jScrollPane2;
    private EPanelShadow panelCodigo;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    /**
     * Public, so code outside this class can read or fill the note directly.
     */
    public JTextArea txtObservacao;
}
