/*
 * Shows one product category as a fixed-size clickable card. informarCategoria stores the category
 * and puts its description on a flat button that fills the card. A click on the button, or on the
 * thin empty border around it, runs the Command given to setAdicionar. The category picked is then
 * available through getRegistro.
 */
package com.galrinia.formulario.componente.customizado;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.modelo.ProdutoCategoria;

public class SJPanelCardCategoria extends javax.swing.JPanel {

    /**
     * Callback with no arguments; the card itself carries the chosen category, readable through
     * getRegistro.
     */
    public interface Command {
        public void exec();
    }
    
    /**
     * Null until setAdicionar is called; while it is null, clicks on the card do nothing.
     */
    private Command adicionar;
    private ProdutoCategoria registro;
    private String descricao;
    private String valor;
    
    public SJPanelCardCategoria() {
        initComponents();
    }

    public ProdutoCategoria getRegistro() {
        return registro;
    }

    public Command getAdicionar() {
        return adicionar;
    }
    
    public String getDescricao() {
        return descricao;
    }

    public String getValor() {
        return valor;
    }

    public void setAdicionar(Command adicionar) {
        this.adicionar = adicionar;              
    }
    
    /**
     * Expects a non-null category, since its description is read at once; the text replaces the
     * SUCO placeholder set in initComponents.
     */
    public void informarCategoria(ProdutoCategoria registro){
        this.registro = registro;
        jlimg.setText(registro.getDescricao());
    }
    
   
    private SJButtonFlat jlimg;

    private void initComponents() {

        jlimg = new SJButtonFlat();

        setBackground(new java.awt.Color(240, 240, 240));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Minimum, maximum and preferred size are all 124x59, so layouts that honour these sizes
        // give every category card the same footprint.
        setMaximumSize(new java.awt.Dimension(124, 59));
        setMinimumSize(new java.awt.Dimension(124, 59));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(124, 59));
        // The button fills the centre and receives its own clicks, so this listener only sees
        // clicks on the 3-pixel empty border around it.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jlimg.setBackground(new java.awt.Color(43, 131, 201));
        jlimg.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jlimg.setForeground(new java.awt.Color(255, 255, 255));
        jlimg.setText("SUCO");
        jlimg.setBorderPainted(false);
        jlimg.setFocusable(false);
        jlimg.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        jlimg.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jlimg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jlimgActionPerformed(evt);
            }
        });
        add(jlimg, java.awt.BorderLayout.CENTER);
    }

    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        if (adicionar != null) {
            adicionar.exec();
        }
    }

    /**
     * Same action as a border click, so the whole card area behaves as one target.
     */
    private void jlimgActionPerformed(java.awt.event.ActionEvent evt) {
    if (adicionar != null) {
            adicionar.exec();
        }
    }

    
}
