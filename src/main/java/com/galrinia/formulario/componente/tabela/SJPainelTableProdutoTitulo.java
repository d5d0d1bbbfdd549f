/*
 * Row panel styled as a column header: initComponents shows the captions SEQ., ITEM / DESCRIÇÃO
 * and QTE UN x VLR = TOTAL in gray 14-point Arial Rounded MT Bold above a 2-pixel bottom rule.
 * updateData works like the product row panel: it fills the same three labels from a VendaProduto
 * and then applies stripe and selection colours, which replaces both the captions and their gray
 * colours.
 */
package com.galrinia.formulario.componente.tabela;

import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.FormatterUtil;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class SJPainelTableProdutoTitulo extends javax.swing.JPanel {

    private VendaProduto produto;

    public SJPainelTableProdutoTitulo() {
        initComponents();
    }


    /**
     * Unlike the product row panel, no recalculation runs before the labels are filled, and combo
     * items get no special colour.
     */
    public void updateData(VendaProduto produto, int row, boolean isSelected , JTable table) {
        setProduto(row, produto);
        jlItem.setForeground(new Color(185,185,185));
        jlDescricao.setForeground(table.getForeground());
        jlTotalProduto.setForeground(table.getForeground());


        // Even rows are near-white and odd rows use the table background; the selection check that
        // follows overrides both.
        if(row % 2 == 0){
            setBackground(new Color(250,252,252));
        }else{
            setBackground(table.getBackground());
        }

        if(isSelected){
            jlItem.setForeground(table.getSelectionForeground());
            jlDescricao.setForeground(table.getSelectionForeground());
            jlTotalProduto.setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
    }

    private void setProduto(int row,VendaProduto produto) {
        this.produto = produto;
        // Zero-padded to three digits, so 12 shows as 012.
        jlItem.setText(String.format("%03d", produto.getSequenciaCupom()));
        StringBuilder descricao = new StringBuilder();
        descricao.append("<html>");
        // Always the product code here, with no fallback to the internal code.
        descricao.append(produto.getProduto().getCodigo()).append(" - ");
        descricao.append(produto.getDescricao().toUpperCase());
        descricao.append("</html>");
        jlDescricao.setText(descricao.toString());
        jlDescricao.setToolTipText(descricao.toString());

        StringBuilder totalProduto = new StringBuilder();
        totalProduto.append("<html>");
        // The quantity goes through the one-argument currency formatter, and the total uses
        // getTotal with the DFD pattern rather than the net total; no discount line is appended.
        totalProduto.append(FormatterUtil.currency(produto.getQuantidade())).append("  ").append(produto.getProduto().getUnidadeVenda());
        totalProduto.append(" x ").append(FormatterUtil.currency(produto.getPrecoUnidade(),FormatterUtil.DFD));
        totalProduto.append(" = ").append(FormatterUtil.currency(produto.getTotal(),FormatterUtil.DFD));
        totalProduto.append("</html>");
        jlTotalProduto.setText(totalProduto.toString());
        jlTotalProduto.setToolTipText(totalProduto.toString());
    }

    public VendaProduto getProduto() {
        return produto;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jlItem = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jlDescricao = new javax.swing.JLabel();
        jlTotalProduto = new javax.swing.JLabel();

        // Starts on the near-white colour that updateData uses for even rows.
        setBackground(new java.awt.Color(250, 252, 252));
        // Draws a 2-pixel gray rule along the bottom edge only.
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 2, 0, new java.awt.Color(204, 204, 204)));
        setMaximumSize(new java.awt.Dimension(577, 35));
        setMinimumSize(new java.awt.Dimension(577, 35));
        setPreferredSize(new java.awt.Dimension(577, 35));
        setLayout(new java.awt.BorderLayout());

        jlItem.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        // The captions stay gray 102 until updateData resets the foregrounds to the table's
        // colours.
        jlItem.setForeground(new java.awt.Color(102, 102, 102));
        jlItem.setHorizontalAlignment(SwingConstants.CENTER);
        jlItem.setText("SEQ.");
        jlItem.setPreferredSize(new java.awt.Dimension(40, 16));
        add(jlItem, java.awt.BorderLayout.WEST);

        jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(204, 204, 204)), javax.swing.BorderFactory.createEmptyBorder(0, 7, 0, 10)));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jlDescricao.setFont(new java.awt.Font("Arial Rounded MT Bold", 0, 14));
        jlDescricao.setForeground(new java.awt.Color(102, 102, 102));
        jlDescricao.setText("<html>ITEM / DESCRIÇÃO</html>");
        jlDescricao.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel1.add(jlDescricao, java.awt.BorderLayout.CENTER);

        jlTotalProduto.setFont(new java.awt.Font("Arial Rounded MT Bold", 0, 14));
        jlTotalProduto.setForeground(new java.awt.Color(102, 102, 102));
        jlTotalProduto.setHorizontalAlignment(SwingConstants.RIGHT);
        jlTotalProduto.setText("<html>QTE UN x  VLR  =  TOTAL</html>");
        jlTotalProduto.setHorizontalTextPosition(SwingConstants.CENTER);
        // Under BorderLayout.EAST only this width counts, so the right column is 220 pixels wide,
        // 30 fewer than in the product row panel, and the description gets the rest.
        jlTotalProduto.setPreferredSize(new java.awt.Dimension(220, 16));
        jPanel1.add(jlTotalProduto, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jlDescricao;
    private javax.swing.JLabel jlItem;
    private javax.swing.JLabel jlTotalProduto;


}
