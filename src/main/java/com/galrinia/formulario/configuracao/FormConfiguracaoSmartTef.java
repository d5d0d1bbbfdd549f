/*
 * An undecorated Swing dialog that edits the PosControle integration settings stored on
 * FormPrincipal.EMPRESA and persists them through EmpresaController. The constructor builds the
 * widgets, makes sure the settings object exists, and copies its values into the fields with
 * setarParametros. The Salvar button runs the reverse copy in salvarParametrosGerais and then
 * calls controller.alterar. Two buttons call PosControleUtils on SwingWorker threads: one asks for
 * a token with the typed key, and the other loads products into a combo box whose selection writes
 * the product ID back into the text field. getInstancia creates a static instance and
 * fecharFormulario clears it, so callers reuse one dialog until it is closed.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.controller.EmpresaController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.poscontrole.PosControleUtils;
import com.galrinia.integracao.poscontrole.dto.Product;
import com.galrinia.modelo.ConfiguracaoPosControle;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormConfiguracaoSmartTef extends javax.swing.JDialog {

    /**
     * Used by both background tasks and by the save routine to record the full exception before a
     * short message is shown to the user.
     */
    private static final Logger log = LoggerFactory.getLogger(FormConfiguracaoSmartTef.class);

    /**
     * Created in the constructor and used only by salvarParametrosGerais to persist the whole
     * FormPrincipal.EMPRESA object, not just its PosControle part.
     */
    private EmpresaController controller;
    /**
     * Holds the single live dialog handed out by getInstancia. fecharFormulario resets it to null,
     * so the next getInstancia call builds a new dialog that reloads the settings.
     */
    private static FormConfiguracaoSmartTef formConfiguraPDV;
    private JDialog janela;
    private BotaoLink botaoLink1;
    private SJButtonFlat btBuscarProductId;
    private SJButtonFlat btRetornar;
    private SJButtonFlat btSalvar1;
    private SJButtonFlat btTestarComunicacao;
    private JPanel centro1;
    private JLabel jLabel26;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel5;
    private EPanelShadow panelCodigo10;
    private EPanelShadow panelCodigo11;
    private EPanelShadow panelCodigo12;
    private EPanelShadow panelCodigo13;
    private EPanelShadow panelCodigo14;
    private EPanelShadow panelCodigo15;
    private EPanelShadow panelCodigo7;
    private JPanel panelProdutoId;
    private JPanel panelTxtProdutoId;
    private EPanelShadow principal1;
    private PanelRound rodape1;
    private PanelRound titulo1;
    private JCheckBox txtAtivo;
    private JCheckBox txtConsultarManualPagamentos;
    private ETextField txtIdFixoSmart;
    private ETextField txtIdPagCred;
    private ETextField txtIdPagDeb;
    private ETextField txtIdPagOutros;
    private ETextField txtIdPagPix;
    /**
     * Public and static, so every instance shares this one field. Each new dialog replaces it in
     * initComponents, and both the token test and the save read its trimmed text.
     */
    public static javax.swing.JTextField txtOcpKey;
    private JPanel txtPanelComboProdutoId;
    /**
     * Public and static like txtOcpKey. It is the value that gets saved as the product code.
     * Picking an item in txtProdutoIDSelect overwrites it, and typing into it directly works too.
     */
    public static javax.swing.JTextField txtProductID;
    /**
     * Holds the Product objects returned by PosControleUtils.retornarProdutos. Only their
     * getProductID value is copied out, in txtProdutoIDSelectActionPerformed.
     */
    private JComboBox<Product> txtProdutoIDSelect;
    private JCheckBox txtSelecionarSmartTef;
    private JCheckBox txtUsarIdFixoSmart;
    /**
     * The order of steps matters. initComponents must run first because every widget field is null
     * until then. The PosControle null check must come before setarParametros, because
     * setarParametros calls getters on getPosControle() without checking for null.
     */
    public FormConfiguracaoSmartTef() {
        initComponents();
        // The fully transparent background lets the rounded corners of the title and footer panels
        // show through, since the window is undecorated.
        this.setBackground(new Color(0, 0, 0, 0));
        // Only the four payment ID fields are limited to digits; txtIdFixoSmart is not, although
        // it is later parsed with CampoUtil.converteInt.
        txtIdPagCred.somenteNumeros();
        txtIdPagDeb.somenteNumeros();
        txtIdPagOutros.somenteNumeros();
        txtIdPagPix.somenteNumeros();
        // A new controller is made for each dialog instance, and a new instance is made after
        // every fecharFormulario.
        this.controller = new EmpresaController();

        // Escape closes the dialog the same way as the "Fechar janela" link. The binding uses
        // WHEN_IN_FOCUSED_WINDOW, so it fires whichever field has focus.
        javax.swing.KeyStroke escapeKeyStroke = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false);
        javax.swing.Action escapeAction = new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                fecharFormulario();
            }
        };
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Creates an empty settings object the first time a company has none. This change lives
        // only in memory until Salvar persists it with alterar.
        if(FormPrincipal.EMPRESA.getPosControle() == null){
            FormPrincipal.EMPRESA.setPosControle(new ConfiguracaoPosControle());
        }
        setarParametros();
    }

         /**
          * Used by the Escape key and by the close link. Clearing the static reference before
          * dispose means getInstancia will not return this disposed dialog again. Any values that
          * were typed but not saved are lost.
          */
         public void fecharFormulario() {
        this.janela = null;
        this.formConfiguraPDV = null;
        this.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        jLabel5 = new JLabel();
        centro1 = new JPanel();
        jLabel26 = new JLabel();
        panelCodigo7 = new EPanelShadow();
        txtOcpKey = new javax.swing.JTextField();
        btTestarComunicacao = new SJButtonFlat();
        panelCodigo10 = new EPanelShadow();
        btBuscarProductId = new SJButtonFlat();
        panelProdutoId = new JPanel();
        panelTxtProdutoId = new JPanel();
        txtProductID = new javax.swing.JTextField();
        txtPanelComboProdutoId = new JPanel();
        txtProdutoIDSelect = new JComboBox<>();
        btRetornar = new SJButtonFlat();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        panelCodigo11 = new EPanelShadow();
        txtIdPagPix = new ETextField();
        jLabel31 = new JLabel();
        panelCodigo12 = new EPanelShadow();
        txtIdPagCred = new ETextField();
        jLabel32 = new JLabel();
        panelCodigo13 = new EPanelShadow();
        txtIdPagDeb = new ETextField();
        jLabel33 = new JLabel();
        panelCodigo14 = new EPanelShadow();
        txtIdPagOutros = new ETextField();
        txtAtivo = new JCheckBox();
        txtSelecionarSmartTef = new JCheckBox();
        txtConsultarManualPagamentos = new JCheckBox();
        jLabel34 = new JLabel();
        panelCodigo15 = new EPanelShadow();
        txtIdFixoSmart = new ETextField();
        txtUsarIdFixoSmart = new JCheckBox();
        rodape1 = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSalvar1 = new SJButtonFlat();

        // Closing through the window system only disposes the dialog; unlike fecharFormulario, it
        // does not clear formConfiguraPDV.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurações do sistema");
        setMaximumSize(new Dimension(713, 483));
        setMinimumSize(new Dimension(713, 483));
        setUndecorated(true);
        setPreferredSize(new Dimension(713, 483));

        principal1.setBackground(new Color(204, 204, 204));
        principal1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new Color(204, 204, 204));
        principal1.setLayout(new BorderLayout());

        titulo1.setBackground(new Color(43, 131, 201));
        titulo1.setPreferredSize(new Dimension(60, 60));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new BorderLayout());

        jLabel5.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Configuração de Smart-Tef");
        titulo1.add(jLabel5, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.PAGE_START);

        centro1.setBackground(new Color(255, 255, 255));
        centro1.setLayout(new AbsoluteLayout());

        jLabel26.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel26.setText("Ocp-Apim-Subscription-Key");
        centro1.add(jLabel26, new AbsoluteConstraints(30, 10, 270, -1));

        panelCodigo7.setBackground(new Color(255, 255, 204));
        panelCodigo7.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo7.setForeground(new Color(255, 255, 204));
        panelCodigo7.setLayout(new BorderLayout());

        txtOcpKey.setBackground(new Color(255, 255, 204));
        txtOcpKey.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtOcpKey.setBorder(null);
        panelCodigo7.add(txtOcpKey, BorderLayout.CENTER);

        btTestarComunicacao.setBackground(new Color(43, 131, 201));
        btTestarComunicacao.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btTestarComunicacao.setForeground(new Color(255, 255, 255));
        btTestarComunicacao.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_reorder_24px.png"))); // NOI18N
        btTestarComunicacao.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btTestarComunicacao.setPreferredSize(new Dimension(40, 24));
        btTestarComunicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTestarComunicacaoActionPerformed(evt);
            }
        });
        panelCodigo7.add(btTestarComunicacao, BorderLayout.EAST);

        centro1.add(panelCodigo7, new AbsoluteConstraints(20, 40, 670, 60));

        panelCodigo10.setBackground(new Color(255, 255, 204));
        panelCodigo10.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new Color(255, 255, 204));
        panelCodigo10.setLayout(new BorderLayout());

        btBuscarProductId.setBackground(new Color(43, 131, 201));
        btBuscarProductId.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarProductId.setForeground(new Color(255, 255, 255));
        btBuscarProductId.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_reorder_24px.png"))); // NOI18N
        btBuscarProductId.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscarProductId.setPreferredSize(new Dimension(40, 24));
        btBuscarProductId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btBuscarProductIdActionPerformed(evt);
            }
        });
        panelCodigo10.add(btBuscarProductId, BorderLayout.EAST);

        panelProdutoId.setOpaque(false);
        // The two cards below, "cardProductIDTxt" and "cardProductIDCombo", are switched by
        // showCardProdutoID, and these names must match the strings passed there. The text card is
        // added first, so CardLayout shows it by default.
        panelProdutoId.setLayout(new CardLayout());

        panelTxtProdutoId.setOpaque(false);
        panelTxtProdutoId.setLayout(new BorderLayout());

        txtProductID.setBackground(new Color(255, 255, 204));
        txtProductID.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtProductID.setBorder(null);
        panelTxtProdutoId.add(txtProductID, BorderLayout.CENTER);

        panelProdutoId.add(panelTxtProdutoId, "cardProductIDTxt");

        txtPanelComboProdutoId.setOpaque(false);
        txtPanelComboProdutoId.setLayout(new BorderLayout());

        // Selecting an item fires txtProdutoIDSelectActionPerformed, which copies that product's
        // ID into txtProductID.
        txtProdutoIDSelect.setUI(new SJComboboxUI());
        txtProdutoIDSelect.setBackground(new Color(255, 255, 204));
        txtProdutoIDSelect.setFont(new Font("Segoe UI Semibold", Font.BOLD, 18)); // NOI18N
        txtProdutoIDSelect.setOpaque(false);
        txtProdutoIDSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtProdutoIDSelectActionPerformed(evt);
            }
        });
        txtPanelComboProdutoId.add(txtProdutoIDSelect, BorderLayout.CENTER);

        btRetornar.setBackground(new Color(255, 255, 204));
        btRetornar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btRetornar.setForeground(new Color(255, 255, 255));
        btRetornar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_no_synchronize_24px.png"))); // NOI18N
        btRetornar.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btRetornar.setPreferredSize(new Dimension(40, 24));
        btRetornar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRetornarActionPerformed(evt);
            }
        });
        // The WEST button switches back to the text card without clearing the combo, so a later
        // search replaces the old items.
        txtPanelComboProdutoId.add(btRetornar, BorderLayout.WEST);

        panelProdutoId.add(txtPanelComboProdutoId, "cardProductIDCombo");

        panelCodigo10.add(panelProdutoId, BorderLayout.CENTER);

        centro1.add(panelCodigo10, new AbsoluteConstraints(20, 120, 670, 60));

        jLabel29.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel29.setText("Product_ID");
        centro1.add(jLabel29, new AbsoluteConstraints(30, 100, 270, 20));

        jLabel30.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel30.setText("ID PAG. PIX");
        centro1.add(jLabel30, new AbsoluteConstraints(30, 180, 100, 20));

        panelCodigo11.setBackground(new Color(255, 255, 204));
        panelCodigo11.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new Color(255, 255, 204));
        panelCodigo11.setLayout(new BorderLayout());

        txtIdPagPix.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtIdPagPix.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtIdPagPix.setOpaque(false);
        panelCodigo11.add(txtIdPagPix, BorderLayout.CENTER);

        centro1.add(panelCodigo11, new AbsoluteConstraints(20, 200, 130, 60));

        jLabel31.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel31.setText("ID PAG. CRÉD");
        centro1.add(jLabel31, new AbsoluteConstraints(160, 180, 120, 20));

        panelCodigo12.setBackground(new Color(255, 255, 204));
        panelCodigo12.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new Color(255, 255, 204));
        panelCodigo12.setLayout(new BorderLayout());

        txtIdPagCred.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtIdPagCred.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtIdPagCred.setOpaque(false);
        panelCodigo12.add(txtIdPagCred, BorderLayout.CENTER);

        centro1.add(panelCodigo12, new AbsoluteConstraints(150, 200, 130, 60));

        jLabel32.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel32.setText("ID PAG. DÉB.");
        centro1.add(jLabel32, new AbsoluteConstraints(290, 180, 120, 20));

        panelCodigo13.setBackground(new Color(255, 255, 204));
        panelCodigo13.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new Color(255, 255, 204));
        panelCodigo13.setLayout(new BorderLayout());

        txtIdPagDeb.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtIdPagDeb.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtIdPagDeb.setOpaque(false);
        panelCodigo13.add(txtIdPagDeb, BorderLayout.CENTER);

        centro1.add(panelCodigo13, new AbsoluteConstraints(280, 200, 130, 60));

        jLabel33.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel33.setText("ID PAG. OUT.");
        centro1.add(jLabel33, new AbsoluteConstraints(420, 180, 120, 20));

        panelCodigo14.setBackground(new Color(255, 255, 204));
        panelCodigo14.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo14.setForeground(new Color(255, 255, 204));
        panelCodigo14.setLayout(new BorderLayout());

        txtIdPagOutros.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtIdPagOutros.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtIdPagOutros.setOpaque(false);
        panelCodigo14.add(txtIdPagOutros, BorderLayout.CENTER);

        centro1.add(panelCodigo14, new AbsoluteConstraints(410, 200, 140, 60));

        txtAtivo.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtAtivo.setText("Ativo comunicação Smart TEF");
        txtAtivo.setOpaque(false);
        centro1.add(txtAtivo, new AbsoluteConstraints(289, 10, 280, -1));

        txtSelecionarSmartTef.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtSelecionarSmartTef.setText("Selecionar número da Smart Tef");
        txtSelecionarSmartTef.setOpaque(false);
        centro1.add(txtSelecionarSmartTef, new AbsoluteConstraints(29, 270, 310, 20));

        txtConsultarManualPagamentos.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtConsultarManualPagamentos.setText("Consultar manual");
        txtConsultarManualPagamentos.setOpaque(false);
        centro1.add(txtConsultarManualPagamentos, new AbsoluteConstraints(30, 290, 180, 20));

        jLabel34.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel34.setText("ID SMART");
        centro1.add(jLabel34, new AbsoluteConstraints(560, 180, 120, 20));

        panelCodigo15.setBackground(new Color(255, 255, 204));
        panelCodigo15.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo15.setForeground(new Color(255, 255, 204));
        panelCodigo15.setLayout(new BorderLayout());

        txtIdFixoSmart.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtIdFixoSmart.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtIdFixoSmart.setOpaque(false);
        panelCodigo15.add(txtIdFixoSmart, BorderLayout.CENTER);

        centro1.add(panelCodigo15, new AbsoluteConstraints(550, 200, 130, 60));

        txtUsarIdFixoSmart.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtUsarIdFixoSmart.setText("Usar id fixo da smart");
        txtUsarIdFixoSmart.setOpaque(false);
        centro1.add(txtUsarIdFixoSmart, new AbsoluteConstraints(30, 310, 210, 20));

        principal1.add(centro1, BorderLayout.CENTER);

        rodape1.setBackground(new Color(255, 255, 255));
        rodape1.setPreferredSize(new Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        rodape1.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(200, 60));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape1.add(botaoLink1);

        btSalvar1.setBackground(new Color(43, 131, 201));
        btSalvar1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar1.setForeground(new Color(255, 255, 255));
        btSalvar1.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_checked_checkbox_24px.png"))); // NOI18N
        btSalvar1.setText("Salvar");
        btSalvar1.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar1.setPreferredSize(new Dimension(200, 60));
        btSalvar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvar1ActionPerformed(evt);
            }
        });
        rodape1.add(btSalvar1);

        principal1.add(rodape1, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        // pack sizes the window from the preferred size, which was set to match the minimum and
        // maximum above, so the dialog stays at 713 by 483.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The Salvar button delegates to salvar, which only forwards to salvarParametrosGerais.
     */
    private void btSalvar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btSalvar1ActionPerformed
        salvar();
    }//GEN-LAST:event_btSalvar1ActionPerformed

    private void botaoLink1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    /**
     * Starts the background product search; the button is disabled until that search finishes.
     */
    private void btBuscarProductIdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btBuscarProductIdActionPerformed
        listarProducts();
    }//GEN-LAST:event_btBuscarProductIdActionPerformed

    private void btTestarComunicacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btTestarComunicacaoActionPerformed
        testarAutenticacao();
    }//GEN-LAST:event_btTestarComunicacaoActionPerformed

    /**
     * Adding the first item to an empty model selects it and fires this action, so filling the
     * list copies the first product's ID into txtProductID at once.
     */
    private void txtProdutoIDSelectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtProdutoIDSelectActionPerformed
        // Action events can also arrive while the model is empty, for example when removeAllItems
        // clears it before a new search. The count check avoids calling getProductID on a null
        // selection.
        if(txtProdutoIDSelect.getItemCount() > 0){
            Product product = (Product) txtProdutoIDSelect.getSelectedItem();
            txtProductID.setText(product.getProductID());
        }
    }//GEN-LAST:event_txtProdutoIDSelectActionPerformed

    /**
     * Returns to manual typing. The text field keeps whatever product ID the combo last copied
     * into it.
     */
    private void btRetornarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btRetornarActionPerformed
        showCardProdutoID("cardProductIDTxt");
    }//GEN-LAST:event_btRetornarActionPerformed

    /**
     * Lazy creation that is not synchronized. It is meant to be called from the Swing event
     * thread. The background tasks also call it, to get a parent for their notifications.
     */
    public static FormConfiguracaoSmartTef getInstancia() {
        if (formConfiguraPDV == null) {
            formConfiguraPDV = new FormConfiguracaoSmartTef();
        }
        return formConfiguraPDV;
    }
     /**
     * -------------------------------------------------------------------------
     *   Métodos / functios
     //-------------------------------------------------------------------------
     */

    private void salvar() {
        salvarParametrosGerais();
    }

    /**
     * Copies every widget back onto the shared PosControle object, then persists the whole company
     * with alterar. Text values are trimmed. Numeric fields go through CampoUtil conversions, so a
     * parse problem or a persistence error ends in the catch. Setters that ran before the failure
     * stay applied to the in-memory FormPrincipal.EMPRESA.
     */
    private void salvarParametrosGerais(){
        try{
            FormPrincipal.EMPRESA.getPosControle().setPosControleAtivo(txtAtivo.isSelected());
            FormPrincipal.EMPRESA.getPosControle().setPoscontroleSelecionarPos(txtSelecionarSmartTef.isSelected());
            FormPrincipal.EMPRESA.getPosControle().setPoscontroleConsultarPagamentoManual(txtConsultarManualPagamentos.isSelected());
            FormPrincipal.EMPRESA.getPosControle().setPosControleUsarIdsmartFixo(txtUsarIdFixoSmart.isSelected());
            // The key is read from the text field as it is now, so the value saved is the one the
            // connection test used if the user has not edited it since.
            FormPrincipal.EMPRESA.getPosControle().setPosControleEmpresaChave(txtOcpKey.getText().trim());
            FormPrincipal.EMPRESA.getPosControle().setSmartTefCodProdSmartTef(txtProductID.getText().trim());
            // The four payment ID fields were limited to digits in the constructor. Their text is
            // converted to Long here, and txtIdFixoSmart to an int.
            FormPrincipal.EMPRESA.getPosControle().setIdpagamento_credito(CampoUtil.converteLong(txtIdPagCred));
            FormPrincipal.EMPRESA.getPosControle().setIdpagamento_debito(CampoUtil.converteLong(txtIdPagDeb));
            FormPrincipal.EMPRESA.getPosControle().setIdpagamento_outros(CampoUtil.converteLong(txtIdPagOutros));
            FormPrincipal.EMPRESA.getPosControle().setIdpagamento_pix(CampoUtil.converteLong(txtIdPagPix));
            FormPrincipal.EMPRESA.getPosControle().setPosControleIdSmartFixo(CampoUtil.converteInt(txtIdFixoSmart));
            // This is the only step that writes to storage. Everything above only changes the
            // in-memory object that other screens read through FormPrincipal.EMPRESA.
            controller.alterar(FormPrincipal.EMPRESA);
            NotifyManager.sucesso(this, "Configurações salvas com sucesso");

        } catch (Exception e){
           // Every exception type ends up here: the full trace goes to the log, and the user only
           // sees a generic warning.
           log.error("Erro ao salvar configurações", e);
            NotifyManager.aviso(this, "Erro ao salvar configurações");
        }
    }
    /**
     * Mirror of salvarParametrosGerais: each setting is read from getPosControle() into its
     * widget. The numeric IDs are turned into text with CampoUtil.converterParaString. The
     * constructor guarantees getPosControle() is not null before this runs.
     */
    private void setarParametros(){
        txtAtivo.setSelected(FormPrincipal.EMPRESA.getPosControle().isPosControleAtivo());
        txtOcpKey.setText(FormPrincipal.EMPRESA.getPosControle().getPosControleEmpresaChave());
        txtProductID.setText(FormPrincipal.EMPRESA.getPosControle().getSmartTefCodProdSmartTef());
        txtIdPagCred.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_credito()));
        txtIdPagDeb.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_debito()));
        txtIdPagOutros.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_outros()));
        txtIdPagPix.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_pix()));
        txtIdFixoSmart.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA.getPosControle().getPosControleIdSmartFixo()));
        txtSelecionarSmartTef.setSelected(FormPrincipal.EMPRESA.getPosControle().isPoscontroleSelecionarPos());
        txtUsarIdFixoSmart.setSelected(FormPrincipal.EMPRESA.getPosControle().isPosControleUsarIdsmartFixo());
        txtConsultarManualPagamentos.setSelected(FormPrincipal.EMPRESA.getPosControle().isPoscontroleConsultarPagamentoManual());
    }
    /**
     * Shows the named card of panelProdutoId and moves focus to the visible control. On the text
     * card the existing ID is selected, so typing replaces it instead of appending.
     */
    private void showCardProdutoID(String card){
        java.awt.CardLayout cl = (java.awt.CardLayout)(panelProdutoId.getLayout());
        cl.show(panelProdutoId, card);
        // Any name other than "cardProductIDTxt" is treated as the combo card for focus purposes.
        // An unknown name is still passed to CardLayout.show, which shows nothing new for a name
        // it does not know.
        if("cardProductIDTxt".equals(card)){
            txtProductID.grabFocus();
            txtProductID.selectAll();
        } else {
            txtProdutoIDSelect.grabFocus();
        }
    }


    /**
     * Runs the product search off the event thread. Widget changes that touch the card layout and
     * the combo model are posted back with invokeLater. The finally block re-enables the button
     * and closes the progress routine even when the call throws.
     */
    private void listarProducts(){
        javax.swing.SwingWorker  swingTrabalho = new javax.swing.SwingWorker<Void, Void>() {
            // Obtained when the worker is built, on the calling thread, so the same routine is
            // shown and closed inside doInBackground.
            FormRotina rotina = FormRotina.getInstancia();
            @Override
            protected Void doInBackground(){
                try{
                    // Switching to the combo card happens before the request, so the list is
                    // already visible while the search runs and when it fills.
                    javax.swing.SwingUtilities.invokeLater(() -> showCardProdutoID("cardProductIDCombo"));
                    btBuscarProductId.setEnabled(false);
                    rotina.exibir("Buscando produtos...");
                    // A null product list becomes an empty list, so the combo is cleared and left
                    // empty instead of throwing. An exception from retornarProdutos itself skips
                    // to the catch, and the old items stay.
                    List<Product> produtos = Optional.ofNullable(PosControleUtils.retornarProdutos().getProductList()).orElse(Collections.emptyList());
                    // removeAllItems then addItem rebuilds the model on the event thread. As noted
                    // in txtProdutoIDSelectActionPerformed, the first item added also sets
                    // txtProductID.
                    javax.swing.SwingUtilities.invokeLater(() -> {
                        txtProdutoIDSelect.removeAllItems();
                        produtos.forEach(item -> txtProdutoIDSelect.addItem(item));
                    });
                    // The routine is closed here and again in finally. The second call also covers
                    // the error path, where this line is skipped.
                    rotina.fechar();
                    NotifyManager.sucesso(getInstancia(), "Pesquisa realizada...");
                }catch (Exception e){
                    log.error("Erro ao buscar produtos", e);
                    // The exception's own message is shown as the warning text, so its wording
                    // comes straight from PosControleUtils or the layers below it.
                    NotifyManager.aviso( getInstancia(),e.getMessage());
                }finally{
                    btBuscarProductId.setEnabled(true);
                    rotina.fechar();
                }
                return null;
            }
        };
        swingTrabalho.execute();
    }

    /**
     * Checks the key typed in txtOcpKey, saved or not, by asking PosControleUtils.retornarToken
     * for a token on a SwingWorker thread. The button is disabled during the call and re-enabled
     * in finally.
     */
    private void testarAutenticacao(){
        javax.swing.SwingWorker  swingTrabalho = new javax.swing.SwingWorker<Void, Void>() {
            FormRotina rotina = FormRotina.getInstancia();
            @Override
            protected Void doInBackground(){
                try{
                    btTestarComunicacao.setEnabled(false);
                    rotina.exibir("Testando comunicação...");
                    // Only the trimmed text is sent. An empty field is still passed on, and the
                    // result depends on retornarToken.
                    String token = PosControleUtils.retornarToken(txtOcpKey.getText().trim());
                    rotina.fechar();
                    // A blank or null token counts as a reply that did not fail. The user gets the
                    // success style of notification with a message saying the authentication came
                    // back empty.
                    if(StringUtils.isNotBlank(token)){
                        NotifyManager.sucesso(getInstancia(), "Comunicação realizada com sucesso...");
                    } else {
                        NotifyManager.sucesso(getInstancia(), "Autenticação retornou vazia.");
                    }
                }catch (Exception e){
                    // Network or authentication failures land here; the trace is logged and the
                    // exception message is shown as a warning.
                    log.error("Erro ao testar comunicação", e);
                    NotifyManager.aviso( getInstancia(),e.getMessage());
                }finally{
                    // Runs on every path, so the button cannot stay disabled after a failed test.
                    btTestarComunicacao.setEnabled(true);
                    rotina.fechar();
                }
                return null;
            }
        };
        swingTrabalho.execute();
    }


}
