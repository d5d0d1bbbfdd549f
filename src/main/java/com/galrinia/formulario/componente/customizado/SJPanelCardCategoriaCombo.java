/*
 * Shows one combo grouping as a fixed-size clickable card. informarCategoria stores the
 * ProdutoComboAgrupamento and writes its description on a flat button that fills the card.
 * Clicking the button, or the 3-pixel border around it, runs the Command passed to setAdicionar.
 * The selected grouping can then be read back through getRegistro.
 */
package com.galrinia.formulario.componente.customizado;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.modelo.ProdutoComboAgrupamento;

public class SJPanelCardCategoriaCombo extends javax.swing.JPanel {

    /**
     * Argument-free callback; the grouping it concerns is kept on the card and exposed by
     * getRegistro.
     */
    public interface Command {
        public void exec();
    }
    
    /**
     * Stays null until setAdicionar; both click paths check for null and then ignore the click.
     */
    private Command adicionar;
    private ProdutoComboAgrupamento registro;
    private String descricao;
    private String valor;
    
    public SJPanelCardCategoriaCombo() {
        initComponents();
    }

    public ProdutoComboAgrupamento getRegistro() {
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
     * The grouping must not be null because its description is read immediately; the text
     * overwrites the SUCO placeholder from initComponents.
     */
    public void informarCategoria(ProdutoComboAgrupamento registro){
        this.registro = registro;
        txtNomeAgrupamento.setText(registro.getDescricao());
    }
    
   
    private SJButtonFlat txtNomeAgrupamento;

    private void initComponents() {

        txtNomeAgrupamento = new SJButtonFlat();

        setBackground(new java.awt.Color(240, 240, 240));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Minimum, maximum and preferred size are the same 124x59, so in layouts that respect them
        // each grouping card keeps that exact size.
        setMaximumSize(new java.awt.Dimension(124, 59));
        setMinimumSize(new java.awt.Dimension(124, 59));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(124, 59));
        // The button occupies the centre and takes the clicks over its own area, so this listener
        // only fires for the empty border strip.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        txtNomeAgrupamento.setBackground(new java.awt.Color(43, 131, 201));
        txtNomeAgrupamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        txtNomeAgrupamento.setForeground(new java.awt.Color(255, 255, 255));
        txtNomeAgrupamento.setText("SUCO");
        txtNomeAgrupamento.setBorderPainted(false);
        txtNomeAgrupamento.setFocusable(false);
        txtNomeAgrupamento.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        txtNomeAgrupamento.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        txtNomeAgrupamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNomeAgrupamentoActionPerformed(evt);
            }
        });
        add(txtNomeAgrupamento, java.awt.BorderLayout.CENTER);
    }

    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        if (adicionar != null) {
            adicionar.exec();
        }
    }

    /**
     * Runs the same callback as a border click, so clicking anywhere on the card has one effect.
     */
    private void txtNomeAgrupamentoActionPerformed(java.awt.event.ActionEvent evt) {
        if (adicionar != null) {
            adicionar.exec();
        }
    }

    
}
