/*
 * Shows a fixed-size, undecorated menu dialog whose buttons each start one SiTEF operation,
 * passing a Funcoes value to TefService.inicializaTef. A single dialog is cached in a static field
 * and handed out by getInstancia. Escape and the footer link both close it through fechar, which
 * clears that cache. Each operation button runs its call on a new SwingWorker, so the event thread
 * returns at once. The worker passes the dialog it gets from getInstancia, not the instance whose
 * button was clicked.
 */
package com.galrinia.formulario.integracao.sitef;

import com.galrinia.integracao.tef.sitef.enums.Funcoes;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.integracao.tef.sitef.operacao.TefService;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

public class FormMenuSoftExpress extends javax.swing.JDialog {

    private JDialog janela;  
    /**
     * Cached dialog returned by getInstancia; fechar sets it back to null so the next getInstancia
     * builds a new dialog instead of returning the disposed one.
     */
    private static FormMenuSoftExpress form;
    public FormMenuSoftExpress() {
        // initComponents must run first: it calls setUndecorated(true), and Dialog rejects a
        // non-opaque background with IllegalComponentStateException while it is still decorated.
        initComponents();

        // Alpha 0 makes the window non-opaque, so only the painted panels show and any window area
        // they leave uncovered is see-through.
        setBackground(new Color(0, 0, 0, 0));

        // Plain Escape with no modifiers, fired on key press rather than release because
        // onKeyRelease is false.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                fechar();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus. The "ESCAPE" string
        // links this input-map entry to the action registered next, so both strings must match.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

    }
    
    /**
     * Single close path for Escape and the footer link. It clears the cached instance before
     * dispose so later getInstancia calls do not hand back this disposed dialog.
     */
    private void fechar(){
        
        janela=null;
        form=null;
        
        dispose();
    
    
    }
    /**
     * Lazily creates and caches the dialog. The background workers below also call it for the
     * dialog they pass to TefService. That is the visible dialog only when it was obtained here
     * and fechar has not run since.
     */
    public static FormMenuSoftExpress getInstancia() {
        if (form == null) {
            form = new FormMenuSoftExpress();
        }
        return form;
    }


    /**
     * Builds the window: principal uses a BorderLayout with the header at NORTH, the operation
     * grid at CENTER and the footer with the cancel link at SOUTH. The pack() at the end sizes it.
     */
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        txtInformacao = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        btMenuSitef = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btCargasTabelas = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btCancelarCartao = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btCancelarPix = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btReimprimirUltimoComprovante = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btCancelar = new com.galrinia.formulario.componente.botao.BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RELATÓRIO DE VENDAS POR DATA");
        // Minimum, maximum and preferred sizes are all 727x385, so the pack() at the end settles
        // on exactly that size.
        setMaximumSize(new java.awt.Dimension(727, 385));
        setMinimumSize(new java.awt.Dimension(727, 385));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(727, 385));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(39, 174, 96));
        titulo.setMinimumSize(new java.awt.Dimension(60, 60));
        titulo.setPreferredSize(new java.awt.Dimension(60, 60));
        // Only the header's top corners get a radius here; the footer sets the bottom ones, so
        // header and footer together frame the grid between them.
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        txtInformacao.setBackground(new java.awt.Color(255, 255, 255));
        txtInformacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtInformacao.setForeground(new java.awt.Color(255, 255, 255));
        txtInformacao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // getResource returns null when an icon is missing from the classpath, and ImageIcon(URL)
        // then throws, so every icon path in this method must exist for the dialog to be built.
        txtInformacao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_card_payment_48px_1.png"))); // NOI18N
        txtInformacao.setText("Menu SiTEF");
        titulo.add(txtInformacao, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Three rows by two columns, filled in add order: Menu TEF and Cargas in row one, card and
        // Pix cancel in row two, reprint alone in row three with the last cell left empty.
        centro.setLayout(new java.awt.GridLayout(3, 2, 5, 10));

        btMenuSitef.setBackground(new java.awt.Color(204, 204, 204));
        btMenuSitef.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btMenuSitef.setForeground(new java.awt.Color(0, 0, 0));
        btMenuSitef.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/sitef_menu.png"))); // NOI18N
        btMenuSitef.setText("Menu TEF");
        btMenuSitef.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btMenuSitef.setPreferredSize(new java.awt.Dimension(350, 54));
        // Each operation button forwards to its own handler, which starts a worker for one Funcoes
        // value.
        btMenuSitef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btMenuSitefActionPerformed(evt);
            }
        });
        centro.add(btMenuSitef);

        btCargasTabelas.setBackground(new java.awt.Color(204, 204, 204));
        btCargasTabelas.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCargasTabelas.setForeground(new java.awt.Color(0, 0, 0));
        btCargasTabelas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/sitef_carga_tabela.png"))); // NOI18N
        btCargasTabelas.setText("Cargas de tabelas pindpad");
        btCargasTabelas.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCargasTabelas.setPreferredSize(new java.awt.Dimension(350, 54));
        btCargasTabelas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCargasTabelasActionPerformed(evt);
            }
        });
        centro.add(btCargasTabelas);

        btCancelarCartao.setBackground(new java.awt.Color(204, 204, 204));
        btCancelarCartao.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCancelarCartao.setForeground(new java.awt.Color(0, 0, 0));
        btCancelarCartao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/sitef_cancelar_cartao.png"))); // NOI18N
        btCancelarCartao.setText("Cancelar pagamento Crédito/Débito");
        btCancelarCartao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelarCartao.setPreferredSize(new java.awt.Dimension(350, 54));
        btCancelarCartao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarCartaoActionPerformed(evt);
            }
        });
        centro.add(btCancelarCartao);

        btCancelarPix.setBackground(new java.awt.Color(204, 204, 204));
        btCancelarPix.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCancelarPix.setForeground(new java.awt.Color(0, 0, 0));
        btCancelarPix.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/sitef_pix.png"))); // NOI18N
        btCancelarPix.setText("Cancelar pagamento Pix");
        btCancelarPix.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelarPix.setPreferredSize(new java.awt.Dimension(350, 54));
        btCancelarPix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarPixActionPerformed(evt);
            }
        });
        centro.add(btCancelarPix);

        btReimprimirUltimoComprovante.setBackground(new java.awt.Color(204, 204, 204));
        btReimprimirUltimoComprovante.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btReimprimirUltimoComprovante.setForeground(new java.awt.Color(0, 0, 0));
        btReimprimirUltimoComprovante.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/sitef_reimprimir.png"))); // NOI18N
        btReimprimirUltimoComprovante.setText("Re-imprimir último comprovante");
        btReimprimirUltimoComprovante.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btReimprimirUltimoComprovante.setPreferredSize(new java.awt.Dimension(350, 54));
        btReimprimirUltimoComprovante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btReimprimirUltimoComprovanteActionPerformed(evt);
            }
        });
        centro.add(btReimprimirUltimoComprovante);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // A right-aligned FlowLayout keeps the cancel link against the footer's right edge at its
        // 300x30 preferred size.
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btCancelar.setBackground(new java.awt.Color(255, 255, 102));
        btCancelar.setForeground(new java.awt.Color(0, 0, 0));
        btCancelar.setText("Cancelar operação (ESC)");
        btCancelar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelar.setPreferredSize(new java.awt.Dimension(300, 30));
        btCancelar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btCancelar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });
        rodape.add(btCancelar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs the GERENCIAL function on a SwingWorker thread so the event thread, and with it this
     * dialog, stays responsive while inicializaTef works.
     */
    private void btMenuSitefActionPerformed(java.awt.event.ActionEvent evt) {                                            

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                // Aqui vai todo o processamento pesado

                try {

                    // The dialog comes from getInstancia rather than from the handler's own
                    // instance; see getInstancia for when the two differ.
                    TefService.inicializaTef(FormMenuSoftExpress.getInstancia(),Funcoes.GERENCIAL);

                } catch (Exception e) {

                    // Any exception is printed and swallowed here, so this worker always completes
                    // normally.
                    e.printStackTrace();

                }

                return null;
            }
        };
        // execute() schedules the worker on SwingWorker's thread pool and returns immediately;
        // each click starts another worker.
        worker.execute();

    }                                           


    /**
     * Same worker pattern with CANCELAMENTO, but without the try/catch: an exception thrown here
     * is captured by SwingWorker and only surfaces through get().
     */
    private void btCancelarCartaoActionPerformed(java.awt.event.ActionEvent evt) {                                                 

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                // Aqui vai todo o processamento pesado
                    TefService.inicializaTef(FormMenuSoftExpress.getInstancia(),Funcoes.CANCELAMENTO);

                return null;
            }
        };
        worker.execute();

    }                                                

    /**
     * Same worker pattern, running CANCELAMENTO_CARTEIRA_DIGITAL for the Pix cancel button, with
     * no try/catch.
     */
    private void btCancelarPixActionPerformed(java.awt.event.ActionEvent evt) {                                              

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                // Aqui vai todo o processamento pesado
                    TefService.inicializaTef(FormMenuSoftExpress.getInstancia(),Funcoes.CANCELAMENTO_CARTEIRA_DIGITAL);

                return null;
            }
        };
        worker.execute();

    }                                             

    /**
     * Same worker pattern, running CARGA_TABELA_PIPAD_FORCADA_SITEF for the table-load button,
     * with no try/catch.
     */
    private void btCargasTabelasActionPerformed(java.awt.event.ActionEvent evt) {                                                

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                // Aqui vai todo o processamento pesado
                    TefService.inicializaTef(FormMenuSoftExpress.getInstancia(),Funcoes.CARGA_TABELA_PIPAD_FORCADA_SITEF);

                return null;
            }
        };
        worker.execute();

    }                                               

    /**
     * Same worker pattern, running REIMPRESSAO_ULTIMO for the reprint button, with no try/catch.
     */
    private void btReimprimirUltimoComprovanteActionPerformed(java.awt.event.ActionEvent evt) {                                                              

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {

                // Aqui vai todo o processamento pesado
                    TefService.inicializaTef(FormMenuSoftExpress.getInstancia(),Funcoes.REIMPRESSAO_ULTIMO);

                return null;
            }
        };
        worker.execute();

    }                                                             

    /**
     * The footer link shares fechar with the Escape action, so both ways of closing clear the
     * cached instance.
     */
    private void btCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                           

        fechar();
    }                                          




    // Variables declaration - do not modify                     
    private BotaoLink btCancelar;
    private SJButtonFlat btCancelarCartao;
    private SJButtonFlat btCancelarPix;
    private SJButtonFlat btCargasTabelas;
    private SJButtonFlat btMenuSitef;
    private SJButtonFlat btReimprimirUltimoComprovante;
    /**
     * Grid panel holding the five operation buttons, with a 10-pixel empty border inside the white
     * centre area.
     */
    private javax.swing.JPanel centro;
    /**
     * Root panel added to the content pane at CENTER; header, grid and footer hang from its
     * BorderLayout.
     */
    private EPanelShadow principal;
    private PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private javax.swing.JLabel txtInformacao;
    // End of variables declaration                   
}
