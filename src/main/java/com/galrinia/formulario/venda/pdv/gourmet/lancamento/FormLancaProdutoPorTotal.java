/*
 * Swing dialog for one sale product line in which the operator types either a quantity or a money
 * total, and the other value is derived from the line's unit price; on confirmation it writes
 * quantity and unit price back into the VendaProduto. Callers get the shared instance through
 * getInstancia and must call setar before the dialog is used, because every calculation reads the
 * stored product. Enter in the quantity field fills the total, Enter in the total field fills the
 * quantity, and F5 or the tick button runs processar, which stores the result and disposes the
 * dialog. The quantidadeAlterada flag records which of the two fields was typed in last, so
 * processar knows whether the total must first be rebuilt from a typed quantity.
 */
package com.galrinia.formulario.venda.pdv.gourmet.lancamento;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Undecorated dialog drawn with rounded panels; a single instance is shared through the static
 * formLiberacao until it is closed.
 */
public class FormLancaProdutoPorTotal extends javax.swing.JDialog {
    /**
     * Line being edited, assigned by setar; processar mutates it in place rather than returning a
     * value, and the escape action clears it.
     */
    private VendaProduto produto;

    private javax.swing.JDialog janela;
    /**
     * Cached instance handed out by getInstancia; fecharFormulario sets it back to null so the
     * next request builds a fresh dialog instead of returning a disposed one.
     */
    private static FormLancaProdutoPorTotal formLiberacao;
    
    public static Boolean operacao = Boolean.FALSE;
    
    private BotaoLink botaoLink1;
    private SJButtonFlat btSim;
    private SJButtonFlat btTecladoValor;
    private SJButtonFlat btTecladoValor1;
    private JPanel centro1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel5;
    private EPanelShadow panelNome;
    private EPanelShadow panelNome1;
    private EPanelShadow panelNome2;
    private EPanelShadow principal1;
    private PanelRound rodape;
    private PanelRound titulo1;
    private JLabel txtDescricao;
    private JLabel txtDescricao1;
    public JFormattedTextField txtQuantidade;
    /**
     * True when the quantity field was the last one typed in without pressing Enter; any non-Enter
     * key in the total field sets it false, so whichever field the operator touched last decides
     * the outcome of processar.
     */
    private boolean quantidadeAlterada;
    private JTextField txtUnidade;
    private JTextField txtValor;

    /**
     * Builds the components, then registers keyboard shortcuts on the root pane so they work
     * whichever field has focus.
     */
    public FormLancaProdutoPorTotal() {
        initComponents();
        // Fully transparent background so that only the rounded shadow panels show on the
        // undecorated window.
        setBackground(new Color(0,0,0,0));
        setIconImage(new com.galrinia.util.IconeSistema().iconeDoSistema());

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Escape discards the entry: fields are zeroed and the dialog closed without
                // writing anything into the product line, which is then dropped.
                txtQuantidade.setText("0");
                txtUnidade.setText("0");
                txtValor.setText("0");
                fecharFormulario();
                produto=null;
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // F5 asks for confirmation first; only a YES answer reaches processar, any other
                // answer leaves the dialog open with its values.
                if(MensagemUtil.mensagemConfirmacao("Confirma os valores lançados ?") == JOptionPane.YES_OPTION) {
                    processar();
                }
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "F5");
        this.getRootPane().getActionMap().put("F5", f5Action);
        
        // Quantity is the first field to edit, selected so typing replaces its content.
        txtQuantidade.selectAll();
        txtQuantidade.grabFocus();
        
    }
    
    /**
     * Lazily creates the shared dialog; after fecharFormulario runs, a new instance is created on
     * the next call.
     */
    public static FormLancaProdutoPorTotal getInstancia(){
        if(formLiberacao == null) {
            formLiberacao = new FormLancaProdutoPorTotal();
        }
        return formLiberacao;
    }
 
    private void initComponents() {
        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        txtDescricao = new JLabel();
        centro1 = new JPanel();
        jPanel5 = new JPanel();
        jLabel4 = new JLabel();
        panelNome = new EPanelShadow();
        btTecladoValor = new SJButtonFlat();
        txtQuantidade = new JFormattedTextField();
        jLabel5 = new JLabel();
        panelNome1 = new EPanelShadow();
        txtUnidade = new JTextField();
        jLabel6 = new JLabel();
        panelNome2 = new EPanelShadow();
        btTecladoValor1 = new SJButtonFlat();
        txtValor = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        btSim = new SJButtonFlat();
        rodape = new PanelRound();
        txtDescricao1 = new JLabel();
        botaoLink1 = new BotaoLink();

        // Disposing on close frees the window, but the static reference is cleared only through
        // fecharFormulario.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        setMinimumSize(new Dimension(750, 191));
        setUndecorated(true);

        principal1.setBackground(new Color(204, 204, 204));
        principal1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new Color(204, 204, 204));
        principal1.setLayout(new BorderLayout());

        titulo1.setBackground(new Color(43, 131, 201));
        titulo1.setPreferredSize(new Dimension(50, 50));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new BorderLayout());

        txtDescricao.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtDescricao.setForeground(new Color(255, 255, 255));
        txtDescricao.setHorizontalAlignment(SwingConstants.CENTER);
        txtDescricao.setText("TOTAL DE PRODUTO");
        titulo1.add(txtDescricao, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new Color(255, 255, 255));
        centro1.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setLayout(new AbsoluteLayout());

        jLabel4.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("QUANTIDADE");
        jPanel5.add(jLabel4, new AbsoluteConstraints(50, 0, 150, 30));

        panelNome.setBackground(new Color(255, 255, 204));
        panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new Color(255, 255, 204));
        panelNome.setLayout(new BorderLayout());

        btTecladoValor.setBackground(new Color(255, 255, 204));
        btTecladoValor.setBorder(null);
        btTecladoValor.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoValor.setMaximumSize(new Dimension(52, 52));
        btTecladoValor.setMinimumSize(new Dimension(52, 52));
        btTecladoValor.setOpaque(true);
        btTecladoValor.setPreferredSize(new Dimension(52, 52));
        btTecladoValor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btTecladoValorActionPerformed(evt);
            }
        });
        panelNome.add(btTecladoValor, BorderLayout.EAST);

        txtQuantidade.setBackground(new Color(255, 255, 204));
        txtQuantidade.setBorder(null);
        // Formatter shows three decimals, but the calculations read the raw text with getText and
        // convert a comma to a dot themselves.
        txtQuantidade.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.000"))));
        txtQuantidade.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtQuantidade.setSelectedTextColor(new Color(255, 51, 0));
        txtQuantidade.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });
        panelNome.add(txtQuantidade, BorderLayout.CENTER);

        jPanel5.add(panelNome, new AbsoluteConstraints(40, 30, 180, 60));

        jLabel5.setFont(new Font("Segoe UI Semibold", 1, 48)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("=");
        jPanel5.add(jLabel5, new AbsoluteConstraints(380, 30, 50, 50));

        panelNome1.setBackground(new Color(255, 255, 204));
        panelNome1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new Color(255, 255, 204));
        panelNome1.setLayout(new BorderLayout());

        txtUnidade.setBackground(new Color(255, 255, 204));
        txtUnidade.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtUnidade.setBorder(null);
        panelNome1.add(txtUnidade, BorderLayout.CENTER);

        jPanel5.add(panelNome1, new AbsoluteConstraints(260, 30, 130, 60));

        jLabel6.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel6.setText("R$ TOTAL");
        jPanel5.add(jLabel6, new AbsoluteConstraints(430, 0, 180, 30));

        panelNome2.setBackground(new Color(255, 255, 204));
        panelNome2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new Color(255, 255, 204));
        panelNome2.setLayout(new BorderLayout());

        btTecladoValor1.setBackground(new Color(255, 255, 204));
        btTecladoValor1.setBorder(null);
        btTecladoValor1.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoValor1.setMaximumSize(new Dimension(52, 52));
        btTecladoValor1.setMinimumSize(new Dimension(52, 52));
        btTecladoValor1.setOpaque(true);
        btTecladoValor1.setPreferredSize(new Dimension(52, 52));
        btTecladoValor1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btTecladoValor1ActionPerformed(evt);
            }
        });
        panelNome2.add(btTecladoValor1, BorderLayout.EAST);

        txtValor.setBackground(new Color(255, 255, 204));
        txtValor.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtValor.setBorder(null);
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });
        panelNome2.add(txtValor, BorderLayout.CENTER);

        jPanel5.add(panelNome2, new AbsoluteConstraints(420, 30, 220, 60));

        jLabel7.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("R$ PREÇO");
        jPanel5.add(jLabel7, new AbsoluteConstraints(268, 0, 100, 30));

        jLabel8.setFont(new Font("Segoe UI Semibold", 1, 36)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("X");
        jPanel5.add(jLabel8, new AbsoluteConstraints(220, 30, 40, 60));

        btSim.setBackground(new Color(43, 131, 201));
        btSim.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new Color(255, 255, 255));
        btSim.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setFont(new Font("Segoe UI Semibold", 0, 18));
        btSim.setPreferredSize(new Dimension(180, 40));
        btSim.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        jPanel5.add(btSim, new AbsoluteConstraints(650, 35, 70, 50));

        centro1.add(jPanel5, BorderLayout.CENTER);

        principal1.add(centro1, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new BorderLayout(20, 0));

        txtDescricao1.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtDescricao1.setHorizontalAlignment(SwingConstants.LEFT);
        // Footer hint matches the F5 binding registered in the constructor.
        txtDescricao1.setText("APERTE A TECLA F5 PARA CONFIRMAR O LANÇAMENTO");
        txtDescricao1.setBorder(BorderFactory.createEmptyBorder(1, 30, 1, 1));
        rodape.add(txtDescricao1, BorderLayout.CENTER);

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        botaoLink1.setPreferredSize(new Dimension(130, 25));
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1, BorderLayout.EAST);

        principal1.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        pack();

    }                       

    /**
     * Enter here treats the total as the input: the quantity is derived from it, and focus moves
     * back to quantity with its text selected for the next edit.
     */
    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {                                    
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
            calcularQuantidade();
            txtQuantidade.grabFocus();
            txtQuantidade.selectAll();
        } else {
            // Any other key means the total is being typed, so a later processar must not
            // overwrite it from the quantity.
            quantidadeAlterada = false;
        }
    }                                   

    /**
     * Enter here treats the quantity as the input: the total is computed from it, and focus moves
     * to the total field with its text selected.
     */
    private void txtQuantidadeKeyPressed(java.awt.event.KeyEvent evt) {                                         
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
            calcularTotal();
            txtValor.grabFocus();
            txtValor.selectAll();
        } else {
            // Any other key marks the quantity as edited so processar recomputes the total before
            // storing.
            quantidadeAlterada = true;
        }
    }                                        

    private void btTecladoValorActionPerformed(java.awt.event.ActionEvent evt) {                                               
        
    }                                              

    /**
     * Unlike Escape, this link goes through processar with zeroed fields; since the unit price
     * text is "0", processar takes its zero branch and stores quantity and unit price 0 in the
     * product before closing.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        txtQuantidade.setText("0");
        txtUnidade.setText("0");
        txtValor.setText("0");
        quantidadeAlterada = false;
        processar();
    }                                          

    private void btTecladoValor1ActionPerformed(java.awt.event.ActionEvent evt) {                                                
        
    }                                               

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {                                      
        processar();
    }                                     
                        
    /**
     * Clears the shared instance before disposing so getInstancia never returns this closed dialog
     * again.
     */
    private void fecharFormulario(){
        janela = null;
        formLiberacao = null;
        dispose();
    }
    
    /**
     * Stores the result using the total and unit-price fields, not the quantity field; that is why
     * a pending quantity edit is first turned into a total.
     */
    private void processar(){
        if (quantidadeAlterada) {
            calcularTotal();
        }
        try {
            // Double.parseDouble accepts only a dot as decimal separator, so "12,50" becomes
            // "12.50" before parsing.
            Double total = Double.parseDouble(txtValor.getText().replace(",","."));
            Double unidade = Double.parseDouble(txtUnidade.getText().replace(",","."));

            // A unit price of zero or less would make the division meaningless, so both quantity
            // and unit price are stored as zero instead.
            if(unidade > 0) {
                // Example: total 10.00 and unit price 4.00 give quantity 2.5; a total that is not
                // an exact multiple yields a repeating quotient such as 3.333….
                Double quantidade = total / unidade;
                // BigDecimal built from a double keeps the exact binary value of the double, not a
                // rounded decimal.
                produto.setQuantidade(new BigDecimal(quantidade));
                produto.setPrecoUnidade(new BigDecimal(unidade));
            }else{
                produto.setQuantidade(BigDecimal.ZERO);
                produto.setPrecoUnidade(BigDecimal.ZERO);
            }
            // Reached only when both fields parsed, so a failed parse leaves the dialog open for
            // correction.
            fecharFormulario();

        }catch (NumberFormatException e){
            MensagemUtil.mensagemGrande("Valor informado é inválido");
            // After the message the error is rethrown as a business exception, leaving the calling
            // key or button handler without closing the dialog.
            throw new NegocioException("Valor informado é inválido");
        }
    }
         
    /**
     * Must run before any calculation. Starts with quantity 1 and both unit price and total equal
     * to the catalogue sale price, so an immediate confirm stores quantity 1 at that price.
     */
    public void setar(VendaProduto p){
        produto = p;
        txtDescricao.setText("CONFIRMAÇÃO DE TOTAL [ "+p.getProduto().getDescricao()+" ]");
        txtQuantidade.setText("1");
        txtUnidade.setText(CampoUtil.converteBigDecimal2String(produto.getProduto().getPrecoVenda()));
        txtValor.setText(CampoUtil.converteBigDecimal2String(produto.getProduto().getPrecoVenda()));

    }
    
    /**
     * Derives the total from the typed quantity and the line's unit price. Example: quantity "2,5"
     * and unit price 4.00 give total 10.00.
     */
    private void calcularTotal(){
        try {
            Double quantidade = Double.parseDouble(txtQuantidade.getText().replace(",", "."));
            // Unit price comes from the VendaProduto, not from the unit field, so the unit field
            // only shows this value and is refreshed on the next line.
            Double unidade = produto.getPrecoUnidade().doubleValue();

            txtUnidade.setText(CampoUtil.converteBigDecimal2String(new BigDecimal(unidade)));
            Double total = quantidade * unidade;

            // A zero or negative product (e.g. quantity 0) leaves the previous total untouched
            // instead of writing it.
            if (total > 0) {
                txtValor.setText(CampoUtil.converteBigDecimal2String(new BigDecimal(total)));
            }
            // The total now reflects the quantity, so processar need not recompute it.
            quantidadeAlterada = false;
        }catch (NumberFormatException e){
            MensagemUtil.mensagemGrande("Valor informado é inválido");
            throw new NegocioException("Valor informado é inválido");
        }
    }

    /**
     * Derives the quantity from the typed total and the line's unit price. Example: total "10,00"
     * and unit price 4.00 give quantity 2.5.
     */
    private void calcularQuantidade(){
        try {
            Double total = Double.parseDouble(txtValor.getText().replace(",","."));
            Double unidade = produto.getPrecoUnidade().doubleValue();

            txtUnidade.setText(CampoUtil.converteBigDecimal2String(new BigDecimal(unidade)));
            // With a unit price of zero and a positive total the quotient is infinite, and the
            // BigDecimal constructor then throws NumberFormatException, ending in the same
            // invalid-value message; 0/0 gives NaN, which fails the next test.
            Double quantidade = total / unidade;

            // Only a positive quantity is written; otherwise the field keeps its previous text.
            if(quantidade > 0) {
                txtQuantidade.setText(CampoUtil.converteBigDecimal3String(new BigDecimal(quantidade)));
            }
            quantidadeAlterada = false;
        }catch (NumberFormatException e){
            MensagemUtil.mensagemGrande("Valor informado é inválido");
            throw new NegocioException("Valor informado é inválido");
        }
    }

}
