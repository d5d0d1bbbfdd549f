/*
 * Shows one combo item as a fixed-width sidebar card with its description, unit price, quantity
 * with minus and plus buttons, and line total. Both buttons change the quantity on the
 * ComboItemMontagem and then call atualizarDadosCard, which recalculates the item total, rewrites
 * every label and asks the TelaCombo screen to recompute its overall total and refresh the
 * information for the item's group. An increment happens only when the screen's validarAgrupamento
 * approves it. A decrement at quantity 1 hands removal of the item to the screen instead. The
 * card's height grows with the height of the wrapped description.
 */
package com.galrinia.formulario.componente.customizado;

import com.galrinia.dto.venda.ComboItemMontagem;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.venda.pdv.gourmet.FormGourmet;
import com.galrinia.interfaces.TelaCombo;
import com.galrinia.util.CampoUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class SJPanelSidebarCardProdutoCombo extends JPanel {

    /**
     * Item shown by the card; atualizarDadosCard reassigns it on each refresh, and every quantity
     * change acts on it directly.
     */
    private ComboItemMontagem registro;
    /**
     * Screen that owns the card: it validates increments, removes items, recomputes the overall
     * total and updates group information.
     */
    private TelaCombo tela;
    private Command editar;
    private String descricao;
    private BigDecimal quantidade = BigDecimal.ONE;

    public SJPanelSidebarCardProdutoCombo(TelaCombo tela, ComboItemMontagem registro) {
        this.tela = tela;
        this.registro = registro;
        // Must be set before initComponents, because the description label is created from this
        // field.
        descricao = montaDescricao(registro);

        initComponents();
        // Base height is 70 px plus whatever the description label's preferred height exceeds 30
        // px; for example, a label wrapped to 48 px gives 70 + 18 = 88.
        int tamanhoPanel = 70;
        if (this.txtDescricao.getPreferredSize().height > 30) {
            int aumentar = this.txtDescricao.getPreferredSize().height - 30;
            tamanhoPanel += aumentar;
        }
        // The width is fixed at 298 px, replacing the 348x75 sizes that initComponents set
        // earlier.
        Dimension sizeFixo = new Dimension(298, tamanhoPanel);        
        setSize(sizeFixo);
        setPreferredSize(sizeFixo);
        setName(descricao);
        
        // The first refresh already calls tela.calcularTotal and tela.trabalhaInformativo, so the
        // screen must be ready to handle those calls while the card is being built.
        atualizarDadosCard(registro);
    }

    
    /**
     * calculaTotal runs first so that getTotal below reads the updated line total; the two screen
     * calls at the end keep the screen's totals in step with every change to the card.
     */
    private void atualizarDadosCard(ComboItemMontagem obj){
      obj.calculaTotal();
      this.registro = obj;
      // The div width of half the sidebar makes the HTML label wrap long descriptions, and that
      // wrapping is what makes the constructor's height check grow the card.
      txtDescricao.setText("<html><div style=\"width:" + FormGourmet.SIDEBAR_WIDTH / 2 + "px;\">" + montaDescricao(obj) + "<html/>");
      txtQuantidade.setText(CampoUtil.converterParaString(obj.getQuantidadeAtual()));
      txtValorUnidade.setText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getPreco()));
      txtValor.setText(CampoUtil.converteBigDecimal2StringMoedaReal(obj.getTotal()));
      tela.calcularTotal();
      tela.trabalhaInformativo(obj.getAgrupamento());
    }
    
    
    
    /**
     * Places the description west and the unit price south inside the centre panel, and puts the
     * total, minus button, quantity and plus button in the east panel; the placeholder texts are
     * overwritten by the first refresh.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        centro = new JPanel();
        jPanel2 = new JPanel();
        txtDescricao = new JLabel("<html><div style=\"width:" + FormGourmet.SIDEBAR_WIDTH / 2 + "px;\">" + descricao + "<html/>");
        jPanel5 = new JPanel();
        txtValorUnidade = new JLabel();
        jPanel6 = new JPanel();
        txtValor = new JLabel();
        btDiminuir = new BotaoLink();
        txtQuantidade = new JLabel();
        btAdicionar = new BotaoLink();

        setBackground(new Color(255, 255, 255));
        setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, new Color(204, 204, 204)));
        setMaximumSize(new Dimension(348, 75));
        setMinimumSize(new Dimension(348, 75));
        setPreferredSize(new Dimension(348, 75));
        setLayout(new BorderLayout());

        centro.setBackground(new Color(255, 255, 255));
        centro.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        centro.setMaximumSize(new Dimension(83647, Integer.MAX_VALUE));
        centro.setLayout(new BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(200, 200));
        jPanel2.setLayout(new BorderLayout());

        txtDescricao.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        txtDescricao.setForeground(new Color(0, 102, 204));
        // Image resources are looked up on the classpath; a missing file makes getResource return
        // null, and the ImageIcon constructor then fails.
        txtDescricao.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/checked.png"))); // NOI18N
        txtDescricao.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel2.add(txtDescricao, BorderLayout.CENTER);

        centro.add(jPanel2, BorderLayout.WEST);

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setBorder(BorderFactory.createEmptyBorder(2, 0, 3, 0));
        jPanel5.setPreferredSize(new Dimension(264, 25));
        jPanel5.setLayout(new BorderLayout());

        txtValorUnidade.setFont(new Font("Segoe UI Semibold", 1, 18));
        txtValorUnidade.setForeground(new Color(22, 92, 163));
        txtValorUnidade.setHorizontalAlignment(SwingConstants.LEFT);
        txtValorUnidade.setText("0,0");
        txtValorUnidade.setBorder(BorderFactory.createEmptyBorder(1, 20, 1, 1));
        txtValorUnidade.setPreferredSize(new Dimension(30, 30));
        jPanel5.add(txtValorUnidade, BorderLayout.PAGE_END);

        centro.add(jPanel5, BorderLayout.SOUTH);

        add(centro, BorderLayout.CENTER);

        jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new Dimension(109, 60));
        jPanel6.setLayout(new BorderLayout());

        txtValor.setFont(new Font("Segoe UI Semibold", 1, 18));
        txtValor.setForeground(new Color(22, 92, 163));
        txtValor.setHorizontalAlignment(SwingConstants.LEFT);
        txtValor.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/money.png")));
        txtValor.setText("R$ 10,00");
        txtValor.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtValor.setPreferredSize(new Dimension(30, 30));
        jPanel6.add(txtValor, BorderLayout.SOUTH);

        btDiminuir.setBackground(new Color(255, 255, 51));
        btDiminuir.setForeground(new Color(0, 102, 102));
        btDiminuir.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/diminuir.png"))); // NOI18N
        btDiminuir.setMaximumSize(new Dimension(225, 35));
        btDiminuir.setMinimumSize(new Dimension(225, 35));
        btDiminuir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btDiminuirActionPerformed(evt);
            }
        });
        jPanel6.add(btDiminuir, BorderLayout.WEST);

        txtQuantidade.setFont(new Font("Segoe UI Semibold", 0, 18));
        txtQuantidade.setHorizontalAlignment(SwingConstants.CENTER);
        txtQuantidade.setText("1");
        txtQuantidade.setPreferredSize(new Dimension(50, 50));
        jPanel6.add(txtQuantidade, BorderLayout.CENTER);

        btAdicionar.setBackground(new Color(255, 255, 51));
        btAdicionar.setForeground(new Color(0, 102, 102));
        btAdicionar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/adicionar.png"))); // NOI18N
        btAdicionar.setMaximumSize(new Dimension(225, 35));
        btAdicionar.setMinimumSize(new Dimension(225, 35));
        btAdicionar.setPreferredSize(new Dimension(35, 35));
        btAdicionar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btAdicionarActionPerformed(evt);
            }
        });
        jPanel6.add(btAdicionar, BorderLayout.EAST);

        add(jPanel6, BorderLayout.EAST);
    }

    private void btAdicionarActionPerformed(ActionEvent evt) {
        incrementarQuantidade();
    }

    private void btDiminuirActionPerformed(ActionEvent evt) {
        dimininuirQuantidade();
    }

    /**
     * Public, so the screen can also call it outside the button; when validarAgrupamento returns
     * false, neither the quantity nor the labels change.
     */
    public void incrementarQuantidade() {
        boolean result = tela.validarAgrupamento(registro);
        if (result) {
            registro.incrementaQuantidade();
            atualizarDadosCard(registro);
        }
    }

    public void dimininuirQuantidade() {
        // At quantity 1 the screen removes the item, and the card skips its own refresh; any other
        // quantity is decremented and redisplayed.
        if (this.registro.getQuantidadeAtual().intValue() == 1) {
            removerItem();
        } else {
            registro.diminuirQuantidade();
            atualizarDadosCard(registro);
        }
    }

    private void removerItem() {
        tela.removerItem(registro);
    }

    /**
     * Only wraps the item's description in html tags; the label adds its own outer wrapper and
     * width div around this.
     */
    private String montaDescricao(ComboItemMontagem registro) {
        return "<html>" + registro.getDescricao() + "</html>";
    }

    /**
     * Returns the total computed by the last calculaTotal call made during a refresh.
     */
    public BigDecimal total() {
        return this.registro.getTotal();
    }

    public interface Command {

        public void exec();
    }

    private BotaoLink btAdicionar;
    private BotaoLink btDiminuir;
    private JPanel centro;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JLabel txtDescricao;
    private JLabel txtQuantidade;
    private JLabel txtValor;
    private JLabel txtValorUnidade;

    public ComboItemMontagem getRegistro() {
        return registro;
    }

    /**
     * Swaps the item without recalculating or redrawing, so the labels keep showing the old values
     * until the next button-driven refresh.
     */
    public void setRegistro(ComboItemMontagem registro) {
        this.registro = registro;
    }

    /**
     * A null current quantity is reported as 0.
     */
    public int getQuantidade() {
        return Optional.ofNullable(this.registro.getQuantidadeAtual()).orElse(0);
    }

}
