/*
 * Lists the certificates returned by CertificadoService.listaCertificadosWindows in a two-column
 * table (expiry, name) and hands the one the user picks to a SelecionaCertificadoDigital callback.
 * Callers get the dialog through getInstancia, which keeps one static instance, and must register
 * the callback with informarJanela before the user confirms. The constructor builds the widgets,
 * binds the table to an ObjectTableModel and loads the list once. A double-click, Enter or the
 * select button passes the chosen Certificado to the callback. Escape, the close link or a
 * confirmed selection disposes the dialog and clears the static instance, so the next getInstancia
 * builds and reloads a fresh one.
 */
package com.galrinia.formulario.configuracao;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;
import br.com.swconsultoria.certificado.exception.CertificadoException;

import com.galrinia.interfaces.SelecionaCertificadoDigital;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class FormPesquisarCertificado extends javax.swing.JDialog {
	
	/**
	 * Receiver of the chosen certificate; both selection paths call it, so it must be set through
	 * informarJanela first.
	 */
	private SelecionaCertificadoDigital tela;
	private JDialog janela;

	/**
	 * Shared instance returned by getInstancia; it is reset to null whenever the dialog disposes
	 * itself, so a disposed dialog is not handed out again.
	 */
	private static FormPesquisarCertificado formCadastroProduto;
	
	
	
	/**
	 * Reads Certificado's properties so the table model can fetch each column's value from a
	 * Certificado row.
	 */
	AnnotationResolver resolver = new AnnotationResolver(Certificado.class);
	/**
	 * Each "property:Header" pair becomes one column in the order given, so vencimento is column 0
	 * and nome is column 1, the indices whose widths are set in the constructor.
	 */
	final ObjectTableModel<Certificado> tableModel = new ObjectTableModel<Certificado>(resolver,"vencimento:Vencimento,nome:Nome");	
    
	
    public FormPesquisarCertificado() {
        initComponents();
        // A fully transparent background lets the rounded panel corners show without a square
        // frame; it only works because initComponents has already made the dialog undecorated, and
        // it replaces the background set there.
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        
        //definir o tamanho da tabela
		tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				
		// With auto-resize off, the widths set below stay fixed: 150 + 500 = 650 pixels, and a
		// table wider than the viewport scrolls sideways instead of shrinking.
		tbRegistros.setRowHeight(	40);		
		// Replaces the empty model from initComponents; this must come before the getColumn calls
		// below, because columns 0 and 1 only exist once this two-column model is installed.
		tbRegistros.setModel(tableModel);
		
		// Configurar a tabela para usar o StripedCellRenderer
        StripedCellRenderer rendererNovo = new StripedCellRenderer(18);
        tbRegistros.setDefaultRenderer(Object.class, rendererNovo);
        
                
        tbRegistros.aplicarHeaderUI();   
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(150);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(500);
               
             
        
		tbRegistros.aplicarScrollBarUI(scrollTable);
		
		
		
		

		
        
        // Bound with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever component has
        // focus, and it goes through fecharFormulario so the static instance is cleared as well.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		
		// Crie uma ação para fechar o formulário
		Action escapeAction = new AbstractAction() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        // Ação a ser executada quando a tecla Escape for pressionada
		        fecharFormulario();
		    }
		};
		
		// Associe a KeyStroke à ação
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction); 
		
		
		
		// The list is loaded only here, so a dialog reused through getInstancia shows the
		// certificates read when it was built.
		listarRegistros();
        
    }
    
    
    
    /**
     * Disposes the dialog and drops the static reference, so the next getInstancia call creates a
     * new dialog that reloads the list.
     */
    public void fecharFormulario() {
    	
    	janela = null;
    	formCadastroProduto = null;
		this.dispose();
	} 
    
    
	
	/**
	 * Lazily creates the single shared dialog; repeated calls return the same object until it
	 * closes itself.
	 */
	public static FormPesquisarCertificado getInstancia() {
		
		if(formCadastroProduto == null) {
			formCadastroProduto = new FormPesquisarCertificado();
		}
		
		return formCadastroProduto;		
	}
    
    /**
     * Builds the fixed 760x524 undecorated layout: a blue title bar at the top, the scrollable
     * table in the center and a footer with the close link and the select button, and wires their
     * listeners.
     */
    @SuppressWarnings("unchecked")
    
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelTabela = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new com.galrinia.formulario.componente.table.TableCustom();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btSelecionar = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CADASTRO E MANUTENÇÕES DE PRODUTOS");
        setBackground(new java.awt.Color(204, 255, 255));
        setMaximumSize(new java.awt.Dimension(760, 524));
        setMinimumSize(new java.awt.Dimension(760, 524));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(760, 524));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("SELECIONAR CERTIFICADO DIGITAL");
        titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        centro.setLayout(new java.awt.BorderLayout(12, 12));

        panelTabela.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela.setLayout(new java.awt.BorderLayout());

        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Only a double click confirms; single clicks are left to the table's own handling, which
        // selects the row first.
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        // Key listeners run before the table's built-in Enter binding, so the row read is the one
        // highlighted when Enter was pressed.
        tbRegistros.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tbRegistrosKeyPressed(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela.add(scrollTable, java.awt.BorderLayout.CENTER);

        centro.add(panelTabela, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(470, 75));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new java.awt.Dimension(200, 60));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btSelecionar.setBackground(new java.awt.Color(43, 131, 201));
        btSelecionar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSelecionar.setForeground(new java.awt.Color(255, 255, 255));
        btSelecionar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSelecionar.setText("Selecionar registro");
        btSelecionar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18));
        btSelecionar.setPreferredSize(new java.awt.Dimension(300, 60));
        btSelecionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSelecionarActionPerformed(evt);
            }
        });
        rodape.add(btSelecionar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        // The first click of a double click has already selected the row, so
        // pegarRegistroSelecionado finds a selection.
        if (evt.getClickCount() == 2) {
		   	pegarRegistroSelecionado();	
		} 
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void tbRegistrosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbRegistrosKeyPressed
    	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
    		pegarRegistroSelecionado();
    	}
    }//GEN-LAST:event_tbRegistrosKeyPressed

    private void btSelecionarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSelecionarActionPerformed
        selecionarCertificado();
    }//GEN-LAST:event_btSelecionarActionPerformed

    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_botaoLink1ActionPerformed
    
    
    
    
    public void informarJanela(SelecionaCertificadoDigital janela) {
		this.tela = janela;
		
	}
    
    
    public void listarRegistros() {
    	
    	  	
    	// If reading the Windows store throws CertificadoException, the exception goes to
    	// ErroERPUtil.gravar and the table keeps its previous data, empty on the first load, with
    	// no message to the user.
    	try {
    		
    		// Listar certificados disponíveis no repositório do Windows.
    		tableModel.setData(CertificadoService.listaCertificadosWindows());    		
    		
		} catch (CertificadoException ex) {
			ErroERPUtil erroERPUtil = new ErroERPUtil();
			erroERPUtil.gravar(ex);
		}
    	
    	
	}
    
    
    // Retorna true quando nenhuma linha está selecionada.
    private boolean nenhumCertificadoSelecionado() {
		
		ListSelectionModel selecao = tbRegistros.getSelectionModel();  					
		return selecao.isSelectionEmpty();
		
	}
    
    
    private void selecionarCertificado() {
    	 	
    	// nenhumCertificadoSelecionado returns true when the selection is empty, so the negation means "a
    	// row is selected". With no row selected nothing happens and no message is shown.
    	if (!nenhumCertificadoSelecionado()) {
    		
    		// The view row index is used directly as the index into the model's list; selecting
    		// the third row reads element 2.
    		Certificado certificado = tableModel.getData().get(tbRegistros.getSelectedRow());		        		
            
            // The callback receives the value before the null check below, so it may receive null.
            tela.selecionarCertificado(certificado);         	
            // A non-null certificate closes the dialog with the same resets as fecharFormulario; a
            // null element keeps the dialog open and shows a message instead.
            if (java.util.Optional.ofNullable(certificado).isPresent()) {           	
            	
            	formCadastroProduto = null;
            	janela=null;
            	dispose();
            	
            } else {
            	MensagemUtil.mensagemGrande("Selecione um registro para poder confirmar a seleção.");
            }
            
    	}
    	
    	
	}
    
    // Retorna true quando nenhuma linha está selecionada.
    private boolean nenhumRegistroSelecionado(){
		
		ListSelectionModel selecao = tbRegistros.getSelectionModel();  			
		boolean selecaoVazia = selecao.isSelectionEmpty();
		return selecaoVazia;
		
	}
    
    private int getColumn(String columnName) {
		int index = -1;
		try {
			index = tbRegistros.getColumnModel().getColumnIndex(columnName);
		} catch (Exception e) {
			
		}		
		return index;
	}
    
    
    /**
     * Path taken on double click or Enter; unlike the button path, it closes the dialog after the
     * callback whatever value the row holds.
     */
    private void pegarRegistroSelecionado() {   
        
        if(!nenhumRegistroSelecionado()) {
        	
        	// nenhumRegistroSelecionado also returns true on an empty selection, so this branch runs
        	// only when a row is selected and getSelectedRow is never -1 here.
        	int vwSelected = tbRegistros.getSelectedRow();
        	// Takes the row through the model's getValue with the view index, the same mapping the
        	// button path uses through getData().get.
        	Certificado registro = tableModel.getValue(vwSelected); 
           		
            tela.selecionarCertificado(registro);
             
            // Disposes the dialog and clears the static instance after the callback has run.
            fecharFormulario();
            
        }        
    }
    
    
   
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSelecionar;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    /**
     * TableCustom supplies aplicarHeaderUI and aplicarScrollBarUI, which the constructor calls
     * after the model is set.
     */
    private com.galrinia.formulario.componente.table.TableCustom tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    // End of variables declaration//GEN-END:variables
}
