/*
 * Asks whether to print the receipt for a sale set through informarDoc, then closes the dialog.
 * One shared dialog comes from getInstancia, and fecharFormulario drops it, so the next
 * getInstancia call builds a fresh one. Clicks on the two buttons, Enter on a focused button, and
 * window-wide keys (S, 1 and numpad 1 to print; N, 2, numpad 2 and Escape to cancel) all end in
 * fecharFormulario. fecharFormulario also opens the cash drawer when the sale asks for it.
 * Printing goes through imprimirVenda, which either sends a Jasper report to the receipt printer
 * or shows a preview, depending on the company configuration.
 */
package com.galrinia.formulario.venda.impressao;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.venda.VendaCriarJasper;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.impressora.ImpressoraCupom;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JasperPrint;

public class FormConfirmarImpressao extends javax.swing.JDialog {

    /**
     * Sale to print or preview. It must be set with informarDoc before the dialog is used, because
     * every close path calls venda.abrirGaveta() and every print path passes venda to the report
     * builders.
     */
    private Venda venda;
    private JDialog janela;
    /**
     * Instance handed out by getInstancia. fecharFormulario sets it back to null, so a disposed
     * dialog is never handed out again.
     */
    private static FormConfirmarImpressao formLiberacao;
    public static Boolean operacao = Boolean.FALSE;

    public FormConfirmarImpressao() {
        initComponents();
        // The dialog is undecorated and its edge is drawn by rounded panels, so a fully
        // transparent background keeps a square backdrop from showing behind the rounded corners.
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());

        //Configurar o Foco nos Botões
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarFocoBotaoDeImprimirCupom()) {
            // The configuration picks which button starts with focus, and so what a bare Enter
            // does. With the flag on, Enter prints and closes; with it off, Enter closes without
            // printing.
            this.btSim.grabFocus();
        } else {
            this.btNao.grabFocus();
        }

        //Atalho Para Fechar o Formulario 
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape closes without printing, but it still goes through fecharFormulario, so the
        // drawer opens if the sale asks for it.
        Action escapeAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW fires the binding whichever component in the dialog has focus.
        // The string "ESCAPE" is only the key that links this input map entry to the action map
        // entry below.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        //Atalho da Funcao Tecla S - Imprimir Venda
        KeyStroke sKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false);
        Action sAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Keyboard print paths print first and close afterwards, so the drawer check in
                // fecharFormulario runs only after imprimirVenda has returned.
                imprimirVenda();
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(sKeyStroke, "S");
        this.getRootPane().getActionMap().put("S", sAction);

        //Atalho da Funcao Tecla N - Fechar o Formulario
        KeyStroke nKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false);
        Action nAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nKeyStroke, "N");
        this.getRootPane().getActionMap().put("N", nAction);

        //Atalho de Navegar Entre Botões
        KeyStroke setaProximoKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false);
        Action setaProximoAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Right always moves focus to btSim and Left always to btNao. They set focus
                // rather than toggle it, so pressing Right twice stays on btSim.
                btSim.requestFocus();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaProximoKeyStroke, "RIGHT");
        this.getRootPane().getActionMap().put("RIGHT", setaProximoAction);

        //Atalho de Navegar Entre Botões
        KeyStroke setaAnteriorKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false);
        Action setaAnteriorAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btNao.requestFocus();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(setaAnteriorKeyStroke, "LEFT");
        this.getRootPane().getActionMap().put("LEFT", setaAnteriorAction);

        //Pressionar o Enter no Botão Cancelar
        this.btNao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // 10 is KeyEvent.VK_ENTER. This listener only sees Enter while btNao itself has
                // focus, unlike the window-wide bindings above.
                if (e.getKeyCode() == 10) {
                    fecharFormulario();
                }
            }
        });
        
        //Pressionar o Enter no Botão Imprimir
        this.btSim.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Same Enter check, but on the print button: it prints, then closes, in the same
                // order as the S shortcut.
                if (e.getKeyCode() == 10) {
                    imprimirVenda();
                    fecharFormulario();
                }
            }
        });

        //Atalho da Tecla 1
        KeyStroke VK_1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_1, 0, false);
        // The digit shortcuts match the "1-" and "2-" prefixes on the button labels. Key 1 repeats
        // the print-then-close path of S.
        Action VK_1_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                imprimirVenda();
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_1_KeyStroke, "VK_1");
        this.getRootPane().getActionMap().put("VK_1", VK_1_Action);

        //Atalho da Tecla 2
        KeyStroke VK_2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_2, 0, false);
        // Key 2 and numpad 2 only close, like N and Escape.
        Action VK_2_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_2_KeyStroke, "VK_2");
        this.getRootPane().getActionMap().put("VK_2", VK_2_Action);

        //Atalho da Tecla NumPad 1
        KeyStroke VK_NUMPAD1_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, 0, false);
        Action VK_NUMPAD1_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                imprimirVenda();
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD1_KeyStroke, "VK_NUMPAD1");
        this.getRootPane().getActionMap().put("VK_NUMPAD1", VK_NUMPAD1_Action);

        //Atalho da Tecla NumPad 2
        KeyStroke VK_NUMPAD2_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, 0, false);
        Action VK_NUMPAD2_Action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(VK_NUMPAD2_KeyStroke, "VK_NUMPAD2");
        this.getRootPane().getActionMap().put("VK_NUMPAD2", VK_NUMPAD2_Action);
    }

    /**
     * Creates the dialog on first call and returns that same object until fecharFormulario clears
     * it. The caller still has to pass the sale with informarDoc and make the dialog visible.
     */
    public static FormConfirmarImpressao getInstancia() {
        if (formLiberacao == null) {
            formLiberacao = new FormConfirmarImpressao();
        }
        return formLiberacao;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel2 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btSim = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btNao = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The title is never seen, because the dialog is undecorated.
        setTitle("Liberação");
        setMinimumSize(new java.awt.Dimension(740, 239));
        // Without a platform frame, the EPanelShadow and the rounded title and footer panels form
        // the visible edge of the window.
        setUndecorated(true);
        setSize(new java.awt.Dimension(740, 239));

        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("CONFIRMAÇÃO");
        titulo.add(jLabel2, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("IMPRIMIR");
        centro.add(jLabel3, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btSim.setBackground(new java.awt.Color(43, 131, 201));
        btSim.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new java.awt.Color(255, 255, 255));
        // If this image is missing from the classpath, getResource returns null and the ImageIcon
        // constructor throws, so the dialog cannot be built.
        btSim.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("1-IMPRIMIR");
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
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
        btNao.setText("2-CANCELAR");
        btNao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36)); // NOI18N
        btNao.setPreferredSize(new java.awt.Dimension(350, 54));
        btNao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // pack resizes the dialog to its children's preferred sizes, replacing the explicit
        // setSize above. The minimum of 740x239 still applies as a floor.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A mouse click closes first and prints afterwards, the reverse of the keyboard paths. So the
     * drawer opens, when requested, before printing, and the dialog is already disposed while the
     * print runs.
     */
    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSimActionPerformed
        fecharFormulario();
        imprimirVenda();
    }//GEN-LAST:event_btSimActionPerformed

    private void btNaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNaoActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_btNaoActionPerformed

    /**
     * Stores the sale on this instance. A second call replaces it, and whichever sale is stored
     * when the user answers is the one printed and checked for the drawer.
     */
    public void informarDoc(Venda venda) {
        this.venda = venda;
    }

    /**
     * Every way out of the dialog ends here, so the drawer check runs once per close whether or
     * not the user chose to print.
     */
    private void fecharFormulario() {
        if(venda.abrirGaveta()){
            VendaImprimirComprovante.abrirGaveta(venda);
        }
        
        // Clearing the static reference before dispose makes getInstancia build a new dialog next
        // time instead of returning this disposed one.
        janela = null;
        formLiberacao = null;
        dispose();
    }

    private void imprimirVenda() {
        // FormRotina is shown while the print work runs. In the printing branch it stays up until
        // the report and delivery ticket are done; in the preview branch it is closed before the
        // preview opens.
        FormRotina rotina = FormRotina.getInstancia();
        rotina.exibir();
        // With printing enabled, the sale's Jasper report is built and sent straight to the
        // receipt printer, then the delivery ticket is created.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            JasperPrint printer = VendaCriarJasper.criar(venda);
            ImpressoraCupom.imprimir(printer);
            VendaCriarJasper.criarTicketEntrega(venda);
            rotina.fechar();
        } else {
            rotina.fechar();
            // With printing disabled, the receipt is shown with
            // VendaImprimirComprovante.visualizar instead of being sent to the printer, and the
            // delivery ticket is created with the extra false argument.
            VendaImprimirComprovante.visualizar(venda);
            VendaCriarJasper.criarTicketEntrega(venda,false);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNao;
    /**
     * Print button. Its "1-" label prefix matches the digit shortcut, and it starts with focus
     * when the print-focus flag is on.
     */
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSim;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    // End of variables declaration//GEN-END:variables
}
