/*
 * Draws one sale item as a fixed 577x35 row: a sequence number, the code and description, then
 * quantity, unit, price, net total and a discount/surcharge line. updateData is the entry point:
 * it recalculates the item, fills the labels through setProduto, then chooses colours, with
 * selection overriding both the combo colour and the alternating stripe. The label texts set in
 * initComponents are placeholders that setProduto replaces.
 */
package com.galrinia.formulario.componente.tabela;

import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.FormatterUtil;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SJPainelTableProduto extends javax.swing.JPanel {

    private static final Logger log = LoggerFactory.getLogger(SJPainelTableProduto.class);
    private VendaProduto produto;

    public SJPainelTableProduto() {
        initComponents();
    }


    public void updateData(VendaProduto produto, int row, boolean isSelected , JTable table) {
        // Called before the labels are filled, so the text is built after whatever recalculation
        // calculaTotal performs.
        produto.calculaTotal();
        setProduto(row, produto);
        // All three foregrounds are reset on every call, so colours set for an earlier row, such
        // as the selection colours, do not carry over when the same panel is drawn for another
        // row.
        jlItem.setForeground(new Color(185,185,185));
        jlDescricao.setForeground(table.getForeground());
        jlTotalProduto.setForeground(table.getForeground());

        // Combo items get the orange background and a full-strength sequence number; other rows
        // alternate, with even rows near-white and odd rows in the table background.
        if(produto.isCombo()){
            jlItem.setForeground(table.getForeground());
            marcarCorCombo();
        }else if(row % 2 == 0){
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
        // Zero-padded to at least three digits: 7 shows as 007, while 1234 stays 1234.
        jlItem.setText(String.format("%03d", produto.getSequenciaCupom()));
        StringBuilder descricao = new StringBuilder();
        descricao.append("<html>");
        // Uses the product code when it is non-null and not just whitespace, and the internal code
        // otherwise.
        descricao.append(StringUtils.isNotBlank(produto.getProduto().getCodigo()) ? produto.getProduto().getCodigo() : produto.getProduto().getCodigoInterno()).append(" - ");
        descricao.append(produto.getDescricao().toUpperCase());
        descricao.append("</html>");
        jlDescricao.setText(descricao.toString());
        jlDescricao.setToolTipText(descricao.toString());

        StringBuilder totalProduto = new StringBuilder();
        totalProduto.append("<html>");
        totalProduto.append(CampoUtil.DF3Extado(produto.getQuantidade())).append("  ").append(produto.getProduto().getUnidadeVenda());
        totalProduto.append(" x ").append(FormatterUtil.currency(produto.getPrecoUnidade(),FormatterUtil.DFD));
        totalProduto.append(" = ").append(FormatterUtil.currency(produto.getTotalLiquido(),FormatterUtil.DF2));
        // textoDesconto reads this.produto, so the field must be set at the top of this method
        // before this runs; its leading <br/> always puts the adjustments on a second line.
        totalProduto.append(textoDesconto());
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

        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 2, 4, 2));
        setMaximumSize(new java.awt.Dimension(577, 35));
        setMinimumSize(new java.awt.Dimension(577, 35));
        setPreferredSize(new java.awt.Dimension(577, 35));
        setLayout(new java.awt.BorderLayout());

        jlItem.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jlItem.setForeground(new java.awt.Color(185, 185, 185));
        jlItem.setHorizontalAlignment(SwingConstants.CENTER);
        jlItem.setText("001");
        jlItem.setPreferredSize(new java.awt.Dimension(40, 16));
        add(jlItem, java.awt.BorderLayout.WEST);

        // A 1-pixel gray left edge separates the sequence column from the text, followed by 7
        // pixels of padding on the left and 10 on the right.
        jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(204, 204, 204)), javax.swing.BorderFactory.createEmptyBorder(0, 7, 0, 10)));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jlDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12));
        jlDescricao.setText("<html>PRODUTO COM DESCRICAO GRANDE</html>");
        jlDescricao.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel1.add(jlDescricao, java.awt.BorderLayout.CENTER);

        jlTotalProduto.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        jlTotalProduto.setHorizontalAlignment(SwingConstants.RIGHT);
        jlTotalProduto.setText("<html>5,00UN x R$2,00 = R$10,00</html>");
        jlTotalProduto.setHorizontalTextPosition(SwingConstants.CENTER);
        // Under BorderLayout.EAST only the width counts, so the total column keeps 250 pixels and
        // the description takes whatever is left.
        jlTotalProduto.setPreferredSize(new java.awt.Dimension(250, 16));
        jPanel1.add(jlTotalProduto, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private String textoDesconto() {
        String texto = "<br/>";

        // Each adjustment appears only when CalculosUtils.isPositivo accepts it; with both present
        // the line reads " | (-) discount | (+) surcharge", and with neither it is just the line
        // break, which leaves an empty second line.
        if ( CalculosUtils.isPositivo(produto.descontoGeral())) {
            texto += " | <i>(-) " + FormatterUtil.currency(produto.descontoGeral(),FormatterUtil.DFD) +"</i>";
        }

        if ( CalculosUtils.isPositivo(produto.acrescimoGeral()) ) {
            texto += " | <i>(+) " + FormatterUtil.currency(produto.acrescimoGeral(),FormatterUtil.DFD) +"</i>";
        }

        return texto;
    }

    private void marcarCorCombo(){
        setBackground(new Color(234, 181, 67));
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jlDescricao;
    private javax.swing.JLabel jlItem;
    private javax.swing.JLabel jlTotalProduto;


}
