/*
 * Builds a clickable product card. informarProduto stores the Produto and fills the description
 * label and the formatted sale price, plus the image button when the product has a photo. Card
 * size comes from static values in FormGourmet, and font and icon sizes from
 * FormPrincipal.EMPRESA_CONFIGURACAO; both are read while the card is created, so that
 * configuration must be available first. Single left clicks on the card, the description or the
 * price, and any action on the image button, all run the Command set through setAdicionar.
 */
package com.galrinia.formulario.componente.customizado;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.formulario.venda.pdv.gourmet.FormGourmet;
import com.galrinia.modelo.Produto;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.InserirImagemJLabel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;

public class SJPanelCardProduto extends javax.swing.JPanel {
    
    public interface Command {

        public void exec();
    }
      
    
    private Command adicionar;
    private Produto produto;
    private String descricao;
    private String valor;
    
    /**
     * Read once per card during construction, so a configuration change only affects cards created
     * afterwards.
     */
    private int tamanho_fonte_descricao = FormPrincipal.EMPRESA_CONFIGURACAO.getPdvGourmetProdutoTamanhoFonteNome();
    private int tamanho_fonte_preco = FormPrincipal.EMPRESA_CONFIGURACAO.getPdvGourmetProdutoTamanhoFontePreco(); ;

    /**
     * Icon size in pixels passed to InserirImagemJLabel.retornarImage; informarProduto replaces
     * non-positive values with 110x99 on this card.
     */
    private int tamanho_icone_h = FormPrincipal.EMPRESA_CONFIGURACAO.getPdvGourmetProdutoTamanhoIconeH();
    private int tamanho_icone_v = FormPrincipal.EMPRESA_CONFIGURACAO.getPdvGourmetProdutoTamanhoIconeV(); ;
    
    public SJPanelCardProduto() {
        initComponents();
        
        // Both static sizes must be positive to override the 137x75 design size; otherwise the
        // card keeps that size and the design-time fonts. Only the preferred size changes here,
        // while the minimum and maximum stay at 137x75.
        int altura = FormGourmet.ALTURA_CARD_BOTAO_PRODUTO;
        int largura = FormGourmet.LARGURA_CARD_BOTAO_PRODUTO;
        
        if (altura > 0 && largura > 0){
            setPreferredSize(new Dimension(largura,altura));
            
            // The image button becomes a square whose side is 30% of the card width, truncated to
            // an int: a width of 150 gives 45x45.
            int whidthImage = (int) ((largura*0.3));

            jlimg.setPreferredSize(new Dimension(whidthImage,whidthImage));

            jlDescricao.setFont(new java.awt.Font("Segoe UI Semibold", 0, tamanho_fonte_descricao));
            jlValor.setFont(new java.awt.Font("Segoe UI Semibold", 1, tamanho_fonte_preco));
                                
            // Revalidate so the parent layout picks up the new preferred sizes and fonts.
            revalidate();
            repaint();
            
        }
    }
    
    public Produto getProduto() {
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

    
    
    public void informarProduto(int contador, Produto produto){
        // produto is assigned before anything else because setDescricao reads its code; a null
        // produto fails on the first call.
        this.produto = produto;
        
        setDescricao(this.produto.descricaoGourmet());
        setValor(CampoUtil.converteBigDecimal2StringMoedaReal(produto.getPrecoVenda()));
        
        // Without a photo, setImagem is not called and the price-tag icon from initComponents
        // stays on the button.
        if (this.produto.getFoto() != null){
            if (tamanho_icone_h > 0 && tamanho_icone_v > 0){
                setImagem(InserirImagemJLabel.retornarImage(this.produto.getFoto(),tamanho_icone_h,tamanho_icone_v));
            }else{
                // The fallback size is written back into the fields, so later calls on this same
                // card reuse 110x99.
                tamanho_icone_h = 110;            
                tamanho_icone_v = 99;
                setImagem(InserirImagemJLabel.retornarImage(this.produto.getFoto(),tamanho_icone_h,tamanho_icone_v));
            }
            
        }
        
    }
    
    /**
     * Needs informarProduto to have set produto first, because the PopMessage text is built from
     * the product code. The html prefix lets the label wrap a long description over several lines.
     */
    public void setDescricao(java.lang.String descricao) {
        this.descricao = descricao;
        jlDescricao.setText("<html>" + descricao + "<html>");   
        PopMessage.build("Cód. "+produto.getCodigo(), 1, jlDescricao, true);
        jlDescricao.setToolTipText(descricao);
    }
    
    public void setValor(java.lang.String valor) {
        this.valor = valor;
        jlValor.setText(valor);  
        jlValor.setToolTipText(valor);
    }
    
     /**
      * Scales the icon to the whole card's current size rather than to the image button,
      * stretching it to that shape: a 110x99 photo on a 137x75 card becomes 137x75. Before the
      * card is laid out, getSize is 0x0 and the 30x30 fallback applies. A null icon is replaced by
      * a default cup image.
      */
     public void setImagem(javax.swing.ImageIcon imageIcon) {
         
        int width = getSize().width;
        int height = getSize().height;
         
        if (width == 0){
            width=30;
        }
        
        if (height == 0){
            height=30;
        }
        if (imageIcon != null) {
            Image image = imageIcon.getImage(); 
            Image newimg = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH); 
            imageIcon = new ImageIcon(newimg);  
            
        } else {
            // sem imagem informada: usa o icone padrao
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // If this resource is missing, url is null and building the ImageIcon throws.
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
    
    /**
     * principal, a shadow panel with 10-pixel padding, holds the image button on the west and
     * jPanel1 in the centre. jPanel1 stacks the description at the top and the price under it,
     * with a gray rule above the price.
     */
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jlimg = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jPanel1 = new javax.swing.JPanel();
        jlValor = new javax.swing.JLabel();
        jlDescricao = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 102, 102));
        setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        setMaximumSize(new java.awt.Dimension(137, 75));
        setMinimumSize(new java.awt.Dimension(137, 75));
        setName(""); // NOI18N
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(137, 75));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        principal.setBackground(new java.awt.Color(250, 250, 250));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        principal.setForeground(new java.awt.Color(250, 250, 250));
        principal.setLayout(new java.awt.BorderLayout());

        jlimg.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jlimg.setForeground(new java.awt.Color(255, 255, 255));
        jlimg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_price_tag_30px.png"))); // NOI18N
        jlimg.setBorderPainted(false);
        jlimg.setFocusable(false);
        jlimg.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        jlimg.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jlimg.setPreferredSize(new java.awt.Dimension(30, 30));
        jlimg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jlimgActionPerformed(evt);
            }
        });
        principal.add(jlimg, java.awt.BorderLayout.WEST);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jlValor.setFont(new java.awt.Font("Segoe UI Semibold", 1, 12)); // NOI18N
        jlValor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlValor.setText("R$ 10.000,00");
        jlValor.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        jlValor.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jlValor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jlValorMouseClicked(evt);
            }
        });
        jPanel1.add(jlValor, java.awt.BorderLayout.CENTER);

        jlDescricao.setFont(new java.awt.Font("Segoe UI", 0, 12)); // NOI18N
        jlDescricao.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jlDescricao.setText("<html>01 - PRODUTO</html>");
        jlDescricao.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlDescricao.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jlDescricao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jlDescricaoMouseClicked(evt);
            }
        });
        jPanel1.add(jlDescricao, java.awt.BorderLayout.PAGE_START);

        principal.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(principal, java.awt.BorderLayout.CENTER);
    }

    /**
     * The labels have their own mouse listeners, so their clicks never reach formMouseClicked and
     * each label needs this check. Only a single left click counts: a double click delivers
     * clickCount 1 and then 2, so it runs the callback once.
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
     * Action events carry no click count or button, so every button action, including a
     * programmatic doClick, runs the callback.
     */
    private void jlimgActionPerformed(java.awt.event.ActionEvent evt) {
        if (adicionar != null) {
            adicionar.exec();
        }
    }
    
}
