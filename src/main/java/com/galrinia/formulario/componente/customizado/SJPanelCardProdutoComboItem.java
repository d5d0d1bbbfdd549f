/*
 * Builds a card for one item of a combo group. informarProduto stores the
 * ProdutoComboAgrupamentoItem and shows its description and formatted price, while the image
 * button keeps its cart icon until setImagem is called. The card is a fixed 201x92, with a 60x60
 * image on the left and the description above the price on the right. Single left clicks on the
 * card or on either label, and any action on the image button, run the Command set through
 * setAdicionar.
 */
package com.galrinia.formulario.componente.customizado;

import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.modelo.ProdutoComboAgrupamentoItem;
import com.galrinia.util.CampoUtil;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;

public class SJPanelCardProdutoComboItem extends javax.swing.JPanel {
    
    public interface Command {

        public void exec();
    }
      
    
    /**
     * Null until setAdicionar; every handler checks for null, so clicks before then are ignored.
     */
    private Command adicionar;
    private ProdutoComboAgrupamentoItem produto;
    private String descricao;
    private String valor;

    public SJPanelCardProdutoComboItem() {
        initComponents();
    }
    
    public ProdutoComboAgrupamentoItem getProduto() {
        return produto;
    }
    
    public Command getAdicionar() {
        return adicionar;
    }
        
    public java.lang.String getDescricao() {
        return descricao;
    }
    
    public java.lang.String getValor() {
        return valor;
    }
    
    public void setAdicionar(Command adicionar) {
        this.adicionar = adicionar;       
    }

    
    
    public void informarProduto(int contador, ProdutoComboAgrupamentoItem produto){
        // produto is assigned before setDescricao, which reads its web product id; a null item
        // fails here. The image is left unchanged.
        this.produto = produto;
        setDescricao(this.produto.getDescricao());
        setValor(CampoUtil.converteBigDecimal2StringMoedaReal(produto.getPreco()));

    }
    
    /**
     * Requires produto to be set, since the PopMessage text uses its web product id. The html
     * prefix lets a long description wrap inside the 50x50 label area.
     */
    public void setDescricao(java.lang.String descricao) {
        this.descricao = descricao;
        jlDescricao.setText("<html>" + descricao + "<html>");   
        PopMessage.build("Cód. "+produto.getIdProdutoWeb(), 1, jlDescricao, true);
        jlDescricao.setToolTipText(descricao);
    }
    
    public void setValor(java.lang.String valor) {
        this.valor = valor;
        jlValor.setText(valor);  
        jlValor.setToolTipText(valor);
    }
    
     /**
      * Scales the icon to the image button's preferred size. If that size is 0, it falls back to
      * 60x60.
      */
     public void setImagem(javax.swing.ImageIcon imageIcon) {
         
        // With the 60x60 preferred size from initComponents, every image is stretched to 60x60
        // whatever its proportions, so a 120x80 picture loses its aspect ratio.
        int width = jlimg.getPreferredSize().width;
        int height = jlimg.getPreferredSize().height;
         
        if (width == 0){
            width=60;
        }
        
        if (height == 0){
            height=60;
        }
        if (imageIcon != null) {
            Image image = imageIcon.getImage(); 
            Image newimg = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH); 
            imageIcon = new ImageIcon(newimg);  
            
        } else {
            // sem imagem informada: usa o icone padrao
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // If this resource is missing, url is null and creating the ImageIcon throws.
            URL url = loader.getResource("images/icons8_cup_with_straw_99px.png");
            Image image = new ImageIcon(url).getImage(); 
            Image newimg = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH); 
            imageIcon = new ImageIcon(newimg);  
            
        }

        jlimg.setIcon(imageIcon);
    }
    

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jlDescricao;
    private javax.swing.JLabel jlValor;
    private com.galrinia.formulario.componente.botao.SJButtonFlat jlimg;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jlimg = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jPanel1 = new javax.swing.JPanel();
        jlDescricao = new javax.swing.JLabel();
        jlValor = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 102, 102));
        setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Minimum, maximum and preferred size are all 201x92; unlike the product card, nothing
        // here resizes the card after construction.
        setMaximumSize(new java.awt.Dimension(201, 92));
        setMinimumSize(new java.awt.Dimension(201, 92));
        setName(""); // NOI18N
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(201, 92));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        principal.setBackground(new java.awt.Color(220, 221, 225));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        principal.setForeground(new java.awt.Color(220, 221, 225));
        principal.setLayout(new java.awt.BorderLayout());

        jlimg.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jlimg.setForeground(new java.awt.Color(255, 255, 255));
        jlimg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x30/cart.png"))); // NOI18N
        jlimg.setBorderPainted(false);
        jlimg.setFocusable(false);
        jlimg.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        jlimg.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // This 60x60 preferred size is also the size setImagem scales images to.
        jlimg.setPreferredSize(new java.awt.Dimension(60, 60));
        jlimg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jlimgActionPerformed(evt);
            }
        });
        principal.add(jlimg, java.awt.BorderLayout.WEST);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jlDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 1, 12)); // NOI18N
        jlDescricao.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jlDescricao.setText("<html>01 - PRODUTO</html>");
        jlDescricao.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlDescricao.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jlDescricao.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // The description sits in the centre of jPanel1 and takes the spare height, while the
        // price goes to the south with a 25-pixel preferred height and a gray rule above it.
        jlDescricao.setPreferredSize(new java.awt.Dimension(50, 50));
        jlDescricao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jlDescricaoMouseClicked(evt);
            }
        });
        jPanel1.add(jlDescricao, java.awt.BorderLayout.CENTER);

        jlValor.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        jlValor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlValor.setText("R$ 10.000,00");
        jlValor.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        jlValor.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jlValor.setPreferredSize(new java.awt.Dimension(25, 25));
        jlValor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jlValorMouseClicked(evt);
            }
        });
        jPanel1.add(jlValor, java.awt.BorderLayout.SOUTH);

        principal.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(principal, java.awt.BorderLayout.CENTER);
    }

    /**
     * Labels keep their own clicks away from the panel listener, hence a handler per label. Only a
     * single left click runs the callback: a double click sends clickCount 1 then 2, and only the
     * first passes.
     */
    private void jlValorMouseClicked(java.awt.event.MouseEvent evt) {
        if (adicionar != null && evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1) {
            adicionar.exec();
        }
    }

    private void jlDescricaoMouseClicked(java.awt.event.MouseEvent evt) {
        if (adicionar != null && evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1) {
            adicionar.exec();
        }
    }

    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        if (adicionar != null && evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1) {
            adicionar.exec();
        }
    }

    /**
     * No count or button check for actions, so each activation of the image button, programmatic
     * ones included, runs the callback.
     */
    private void jlimgActionPerformed(java.awt.event.ActionEvent evt) {
        if (adicionar != null) {
            adicionar.exec();
        }
    }

   
}
