/*
 * Shows a fixed-size, borderless dialog that lists validation messages in a read-only text area
 * and closes on the FECHAR button or the Escape key. Callers get the dialog through getInstancia,
 * fill it with adicionarErros and then show it, while the static formValidador holds the live
 * instance between calls. fecharFormulario clears the text, drops that static reference and
 * disposes the window, so the next getInstancia builds a fresh dialog. The text area is a static
 * field reassigned by each construction, so it refers to the most recently built dialog's area.
 */
package com.galrinia.formulario.cadastro.validador;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormValidador extends javax.swing.JDialog {

    private JDialog janela;
    /**
     * Cached instance returned by getInstancia; fecharFormulario sets it back to null.
     */
    private static FormValidador formValidador;
    public FormValidador() {
        initComponents();
        // Escape is bound in the root pane's WHEN_IN_FOCUSED_WINDOW map so it fires whichever
        // child has focus; the "ESCAPE" key here must match the action-map entry below, or the
        // keystroke does nothing.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {fecharFormulario();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Both scroll bars get the custom UI only after initComponents, because scrollTable does
        // not exist before it runs.
        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());       
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());       
    }
    
    /**
     * Lazy creation with no synchronization, so it is meant for the Swing event thread; after
     * fecharFormulario it returns a new dialog rather than the disposed one.
     */
    public static FormValidador getInstancia(){
        if(formValidador == null) {
            formValidador = new FormValidador();
        }
        return formValidador;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel5 = new JLabel();
        centro = new JPanel();
        panelTabela = new EPanelShadow();
        scrollTable = new JScrollPane();
        txtErros = new JTextArea();
        rodape = new PanelRound();
        btNao = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Minimum, maximum and preferred sizes are all 527x443, so pack() settles on that fixed
        // size; the window is undecorated and has no title bar, leaving the button and Escape as
        // the in-dialog ways to close it.
        setMaximumSize(new Dimension(527, 443));
        setMinimumSize(new Dimension(527, 443));
        setUndecorated(true);
        setPreferredSize(new Dimension(527, 443));

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel5.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("VALIDADOR DE CAMPOS");
        titulo.add(jLabel5, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new AbsoluteLayout());

        panelTabela.setBackground(new Color(237, 235, 235));
        panelTabela.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new Color(237, 235, 235));
        panelTabela.setLayout(new BorderLayout());

        scrollTable.setBackground(new Color(255, 255, 204));
        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        txtErros.setEditable(false);
        txtErros.setBackground(new Color(237, 235, 235));
        txtErros.setColumns(20);
        txtErros.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtErros.setForeground(new Color(0, 0, 0));
        txtErros.setLineWrap(true);
        txtErros.setTabSize(0);
        // Sample text shown until adicionarErros replaces it.
        txtErros.setText("Falta preencher o campo descrição da auditoria");
        txtErros.setWrapStyleWord(true);
        txtErros.setDragEnabled(true);
        scrollTable.setViewportView(txtErros);

        panelTabela.add(scrollTable, BorderLayout.CENTER);

        // AbsoluteLayout places the panel at x=10, y=12 with size 490x290 inside the white centre
        // area.
        centro.add(panelTabela, new AbsoluteConstraints(10, 12, 490, 290));

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(470, 75));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        btNao.setBackground(new Color(153, 153, 153));
        btNao.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNao.setForeground(new Color(255, 255, 255));
        // getResource resolves the icon from the classpath root, so the image must be packaged
        // there for construction to succeed.
        btNao.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btNao.setText("FECHAR");
        btNao.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNao.setPreferredSize(new Dimension(150, 60));
        btNao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btNaoActionPerformed(evt);
            }
        });
        rodape.add(btNao);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    private void btNaoActionPerformed(ActionEvent evt) {                                      
        
        fecharFormulario();
    }                                     
    
    /**
     * Clears the area, then appends each message in list order with nothing between them, so any
     * line breaks must be inside the strings; an empty list leaves the area blank. Each call
     * replaces earlier messages rather than adding to them.
     */
    public void adicionarErros(List<String> erros) {
        txtErros.setText(null);
        erros.stream().forEach((String erro) -> {
            txtErros.append(erro);
        });
    }
    
    

    /**
     * The text is cleared and the static instance released before dispose(), so a later
     * getInstancia never hands back this disposed dialog.
     */
    public void fecharFormulario(){
        txtErros.setText("");
        janela = null;
        formValidador = null;
        dispose();
    }
                  
    private SJButtonFlat btNao;
    private JPanel centro;
    private JLabel jLabel5;
    private EPanelShadow panelTabela;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    private PanelRound titulo;
    /**
     * Static, so it is shared by every FormValidador; adicionarErros writes to whichever area was
     * created last.
     */
    private static javax.swing.JTextArea txtErros;
    // End of variables declaration                   
}
