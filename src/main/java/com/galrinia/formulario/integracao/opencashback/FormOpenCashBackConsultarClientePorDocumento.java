/*
 * Modal dialog that asks for a CPF or CNPJ, looks it up through ClienteRepository and hands any
 * match back to the caller. getInstancia clears the static cliente, shows the dialog, waits until
 * it is disposed, then wraps whatever cliente holds in an Optional. Enter in the field, the
 * consult button and F5 all lead to pesquisar. pesquisar checks the text length, queries the
 * repository, stores a found client in cliente and closes. Escape and the close button only
 * dispose, so cliente stays null. The static fields carry the result from the dialog back to
 * getInstancia after the window is gone.
 */
package com.galrinia.formulario.integracao.opencashback;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormOpenCashBackConsultarClientePorDocumento extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormOpenCashBackConsultarClientePorDocumento.class);

    private JDialog janela;
    /**
     * Refers to the dialog only while getInstancia is showing it; it is set back to null
     * afterwards, so each call builds a fresh dialog.
     */
    private static FormOpenCashBackConsultarClientePorDocumento form;
    /**
     * Result slot written by pesquisar and read by getInstancia once the modal dialog returns;
     * null means nothing was searched or the repository found no match.
     */
    private static Cliente cliente;
    /**
     * One repository is shared by every dialog instance, since it is static and created when the
     * class loads.
     */
    private static final ClienteRepository repository = new ClienteRepository();
 
    private JButton btFechar;
    private SJButtonFlat btSalvar;
    private JPanel centro;
    private JLabel jLabel104;
    /**
     * Static and reassigned in initComponents, so each new dialog replaces the reference any
     * earlier one left here.
     */
    public static JLabel lbMensagem5;
    private EPanelShadow panelCodigo188;
    private EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private ETextField txtDocumento;
    
    public FormOpenCashBackConsultarClientePorDocumento(java.awt.Window parent, boolean modal) {
        super(parent);
        // getInstancia always passes true, so setVisible there blocks until the dialog is
        // disposed.
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        initComponents();
        
        // An alpha of 0 makes the window background fully transparent; Java only allows this on an
        // undecorated window, set in initComponents, so only the painted panels and their rounded
        // corners show.
        setBackground(new java.awt.Color(0,0,0,0));
     
        txtDocumento.somenteCpfCnpj();        
        // Focus and selection let the user type a document at once, replacing any existing text.
        txtDocumento.grabFocus();
        txtDocumento.selectAll();

        //eventos de teclas...
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
            .forEach(c -> c.addKeyListener(new KeyAdapter(){
                // Escape in any of the found components clicks the close button, so the dialog
                // takes the same path as a mouse click: fechar, then dispose.
                @Override public void keyPressed(KeyEvent evt) {
                if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    btFechar.doClick();
                }}
        }));
        
        // A second pass adds a separate KeyAdapter for F5 to the same components, so each one ends
        // up with both listeners; F5 clicks the consult button and runs pesquisar.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
            .forEach(c -> c.addKeyListener(new KeyAdapter(){
                @Override
                public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    btSalvar.doClick();
                }}
        }));
  
    }
    
    
    /**
     * A null owner makes setLocationRelativeTo center the dialog on the screen.
     */
    public static Optional<Cliente> getInstancia() {
        return getInstancia(null);
    }
   
    public static Optional<Cliente> getInstancia(Window tela) {
        // Cleared before showing, so a result left by an earlier call is not returned when the
        // user closes without searching.
        cliente = null;
        if (form == null) {
            // The dialog is always built as application-modal.
            form = new FormOpenCashBackConsultarClientePorDocumento(tela, true);
        }
        form.setLocationRelativeTo(tela);
        // Blocks here until fechar or the window close disposes the dialog.
        form.setVisible(true);
        // Dropping the reference means the disposed dialog is never shown again; the next call
        // constructs a new one.
        form = null;
        
        // Empty when the user closed with Escape or the close button, or when porCNPJCPF returned
        // null.
        return Optional.ofNullable(cliente);
    }

    /**
     * Builds a shadow panel with a rounded blue title bar (label plus close button), a white
     * center holding the document field and the consult button, and a rounded footer. The size is
     * fixed at 368 by 253 by setting the minimum, maximum and preferred sizes to the same value.
     */
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        lbMensagem5 = new javax.swing.JLabel();
        btFechar = new javax.swing.JButton();
        centro = new javax.swing.JPanel();
        panelCodigo188 = new EPanelShadow();
        jLabel104 = new javax.swing.JLabel();
        txtDocumento = new com.galrinia.formulario.componente.textfield.ETextField();
        btSalvar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();

        // Closing the window disposes it, which also ends the blocking setVisible call in
        // getInstancia.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        setMaximumSize(new java.awt.Dimension(368, 253));
        setMinimumSize(new java.awt.Dimension(368, 253));
        // Without system decorations the rounded title panel acts as the title bar, and the
        // transparent background set in the constructor becomes possible.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(368, 253));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43,131,201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("CONSULTAR CLIENTE");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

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
        centro.setMaximumSize(new java.awt.Dimension(534, 522));
        centro.setMinimumSize(new java.awt.Dimension(534, 522));
        centro.setPreferredSize(new java.awt.Dimension(534, 522));
        // AbsoluteLayout places each child at the fixed x, y, width and height given in its
        // AbsoluteConstraints.
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo188.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo188.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo188.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo188.setLayout(new java.awt.BorderLayout());

        jLabel104.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel104.setForeground(new java.awt.Color(102, 102, 102));
        jLabel104.setText("Documento(Cpf ou Cnpj)");
        panelCodigo188.add(jLabel104, java.awt.BorderLayout.NORTH);

        txtDocumento.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        txtDocumento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 32)); // NOI18N
        txtDocumento.setOpaque(false);
        // Enter in the document field runs pesquisar directly; this listener is separate from the
        // Escape and F5 listeners the constructor adds.
        txtDocumento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }
        });
        panelCodigo188.add(txtDocumento, java.awt.BorderLayout.CENTER);

        // The field panel sits at (10,10), 330 wide and 80 tall; the button below it at (10,100)
        // has the same width and a height of 60.
        centro.add(panelCodigo188, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 330, 80));

        btSalvar.setBackground(new java.awt.Color(102, 102, 102));
        btSalvar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar.setText("CONSULTAR (F5)");
        btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btSalvar.setPreferredSize(new java.awt.Dimension(200, 35));
        btSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        centro.add(btSalvar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 330, 60));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(20, 20));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());
        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Registered for window activation but does nothing.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt){//GEN-FIRST:event_formWindowActivated
        
    }//GEN-LAST:event_formWindowActivated

    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_btSalvarActionPerformed
       pesquisar();
    }//GEN-LAST:event_btSalvarActionPerformed

    private void txtDocumentoKeyPressed(java.awt.event.KeyEvent evt){//GEN-FIRST:event_txtDocumentoKeyPressed
       if(evt.getKeyCode() == KeyEvent.VK_ENTER){
           pesquisar();
       }
    }//GEN-LAST:event_txtDocumentoKeyPressed

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_btFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btFecharActionPerformed

    private void fechar(){
        dispose();
    }
    
    
    /**
     * Length rules on the trimmed text: empty is rejected, fewer than 11 characters is rejected as
     * a short CPF, and 12 or 13 is rejected as a short CNPJ. Exactly 11, or 14 and up, goes to the
     * repository. For example, 11 digits are queried, 13 digits get the CNPJ warning, and 15
     * characters are queried as typed. The length counts every character left in the text.
     */
    private void pesquisar(){
        String documento = txtDocumento.getText().trim();
        if(StringUtils.isEmpty(documento)) {
            NotifyManager.aviso(this, "Informe o documento para ser pesquisado!");
            // Refocus and select the text so the user can retype straight away; the dialog stays
            // open.
            txtDocumento.grabFocus();
            txtDocumento.selectAll();
            return;
        }else if(documento.length() < 11) {
            NotifyManager.aviso(this, "Informe o documento correto, CPF menor que 11 caracteres não é válido!");
            txtDocumento.grabFocus();
            txtDocumento.selectAll();
            return;
        }else if(documento.length() > 11 && documento.length() < 14){
            NotifyManager.aviso(this, "Informe o documento correto, CNPJ menor que 14 caracteres não é válido!");
            txtDocumento.grabFocus();
            txtDocumento.selectAll();
            return;
        }
        
        // The document is passed exactly as trimmed; a null return leaves cliente as it was, which
        // is null because getInstancia cleared it.
        Cliente clienteBanco = repository.porCNPJCPF(documento);
        if(clienteBanco != null){
           cliente = clienteBanco;
        }
        
        // Closes after any query, found or not, so an unknown document ends the dialog with an
        // empty Optional.
        fechar();
    }
}
