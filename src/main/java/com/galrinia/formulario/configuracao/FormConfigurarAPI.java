/*
 * Swing dialog that edits the API settings held in the shared FormPrincipal.EMPRESA_CONFIGURACAO
 * object and offers a guarded data wipe. On construction it builds a fixed-size layout, binds ESC
 * to closing, creates the shared configuration if none exists, and copies its values into the
 * fields. Salvar copies the fields back into that same object, replaces non-positive numbers with
 * defaults, and persists the object through EmpresaConfiguracaoController.alterar. Limpar calls
 * SQLUtils.limparDados only after a confirmation and a master-password check. getInstancia caches
 * one dialog in a static field, and fecharFormulario clears that field so the next call builds a
 * new dialog that rereads the configuration.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.controller.EmpresaConfiguracaoController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.repositorio.SQLUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Undecorated JDialog whose visible frame is drawn by the rounded and shadowed panels built in
 * initComponents. Several text fields are public static, so each construction replaces the
 * components those fields point to.
 */
public class FormConfigurarAPI extends javax.swing.JDialog {
    
    /**
     * Created once per dialog in the constructor and used only by salvarParametrosGerais to
     * persist the edited configuration.
     */
    private EmpresaConfiguracaoController controller;
    /**
     * Instance returned by getInstancia. fecharFormulario resets it to null, which makes the next
     * getInstancia call construct a new dialog.
     */
    private static FormConfigurarAPI formConfiguraPDV;
    private JDialog janela;
    
    public FormConfigurarAPI() {

        // Must run before setBackground. initComponents calls setUndecorated(true), and a Dialog
        // rejects a background with alpha below 255 while it is still decorated. This call also
        // creates the fields that setarParametros fills.
        initComponents();
        // Alpha 0 makes the window itself transparent, so only the painted panels are visible,
        // including the rounded corners of the title and footer.
        setBackground(new Color(0, 0, 0, 0));
        
        controller = new EmpresaConfiguracaoController();
        
        // fecha o formulário com a tecla ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        // Delegates to fecharFormulario, so ESC behaves exactly like the Sair button and also
        // clears the cached instance.
        Action escapeAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                fecharFormulario();

            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes ESC fire whichever field has focus. The "ESCAPE" key links
        // the input map entry to the action map entry, so both puts must use the same string.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        
        // setarParametros dereferences the shared configuration. Without this guard, opening the
        // dialog before any configuration exists would throw a NullPointerException. The fields
        // then show whatever a fresh EmpresaConfiguracao returns.
        if (FormPrincipal.EMPRESA_CONFIGURACAO == null){
            FormPrincipal.EMPRESA_CONFIGURACAO = new EmpresaConfiguracao();
        }

        // Runs last, because it needs both the components from initComponents and the non-null
        // shared configuration.
        setarParametros();
        
    }
    
    /**
     * Setting formConfiguraPDV to null lets getInstancia build a fresh dialog next time instead of
     * returning this disposed one. It is reached from both ESC and the Sair button.
     */
    public void fecharFormulario(){
        janela = null;
        formConfiguraPDV = null;
        dispose();     
    }

   
    /**
     * Builds the component tree. principal1 uses a BorderLayout with the title at NORTH, centro1
     * with absolutely positioned fields at CENTER, and the rodape1 button bar at SOUTH. pack()
     * then sizes the dialog.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo1 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel5 = new javax.swing.JLabel();
        centro1 = new javax.swing.JPanel();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtURL = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCNPJFilial = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        panelCodigo2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtUsuario = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        panelCodigo3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtSenha = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        panelCodigo7 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCNPJMatriz = new javax.swing.JTextField();
        jLabel81 = new javax.swing.JLabel();
        txtAtivar = new com.galrinia.formulario.componente.botao.SwitchButton();
        panelCodigo4 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtMinutosSincronizar = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        panelCodigo5 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtMinutosEnviarVendas = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        panelCodigo6 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTimeOut = new javax.swing.JTextField();
        txtSincronizacaoMaqUnica = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel82 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        panelCodigo8 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNomeMaquinaUnicaSincronizarDados = new javax.swing.JTextField();
        jLabel83 = new javax.swing.JLabel();
        txtSincronizarSomenteVendas = new com.galrinia.formulario.componente.botao.SwitchButton();
        rodape1 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btSalvar1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btLimparDados = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurações do sistema");
        // Minimum, maximum and preferred sizes are all 642x661, so pack() sizes the dialog to
        // exactly that.
        setMaximumSize(new java.awt.Dimension(642, 661));
        setMinimumSize(new java.awt.Dimension(642, 661));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(642, 661));

        principal1.setBackground(new java.awt.Color(204, 204, 204));
        // Empty 6-pixel border leaves a margin between the window edge and the title, centre and
        // footer panels.
        principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new java.awt.BorderLayout());

        titulo1.setBackground(new java.awt.Color(43, 131, 201));
        titulo1.setPreferredSize(new java.awt.Dimension(60, 60));
        // Only the top corners are rounded by 20. rodape1 rounds only its bottom corners by 20, so
        // together they outline one rounded card.
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("CONFIGURAÇÃO DE API");
        titulo1.add(jLabel5, java.awt.BorderLayout.CENTER);

        principal1.add(titulo1, java.awt.BorderLayout.NORTH);

        centro1.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout positions each child by AbsoluteConstraints(x, y, width, height) in
        // pixels relative to centro1. Nothing reflows, so moving or widening a field means editing
        // these numbers and checking its neighbours.
        centro1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtURL.setBackground(new java.awt.Color(255, 255, 204));
        txtURL.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtURL.setBorder(null);
        panelCodigo.add(txtURL, java.awt.BorderLayout.CENTER);

        // URL box spans x=130 to 460 (130+330). The TIMEOUT box starts exactly at x=460 and the
        // ATIVAR switch ends at x=120, so widening this box makes it overlap the timeout box.
        centro1.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 30, 330, 60));

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel2.setText("URL");
        centro1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(142, 5, 290, 30));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        // setDocument replaces the field's document and any text in it. It is set here, before
        // setarParametros fills the field, so loaded values pass through the TextFieldLimit(20,
        // true) document.
        txtCNPJFilial.setDocument(new TextFieldLimit(20, true));
        txtCNPJFilial.setBackground(new java.awt.Color(255, 255, 204));
        txtCNPJFilial.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtCNPJFilial.setBorder(null);
        panelCodigo1.add(txtCNPJFilial, java.awt.BorderLayout.CENTER);

        // CNPJ row at y=270: matriz spans x=10 to 300 and filial spans x=310 to 610, leaving a
        // 10-pixel gap.
        centro1.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 270, 300, 60));

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setText("CNPJ FILIAL");
        centro1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 245, 110, 30));

        jLabel15.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel15.setText("USUÁRIO");
        centro1.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 320, 20));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        txtUsuario.setBackground(new java.awt.Color(255, 255, 204));
        txtUsuario.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtUsuario.setBorder(null);
        panelCodigo2.add(txtUsuario, java.awt.BorderLayout.CENTER);

        // USUÁRIO and SENHA boxes each span the full 600-pixel width from x=10, stacked at y=110
        // and y=190.
        centro1.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 600, 60));

        jLabel18.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel18.setText("SENHA");
        centro1.add(jLabel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 180, 20));

        panelCodigo3.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo3.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setLayout(new java.awt.BorderLayout());

        txtSenha.setBackground(new java.awt.Color(255, 255, 204));
        txtSenha.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtSenha.setBorder(null);
        panelCodigo3.add(txtSenha, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 600, 60));

        jLabel26.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel26.setText("CNPJ MATRIZ");
        centro1.add(jLabel26, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 250, 180, 20));

        panelCodigo7.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo7.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setLayout(new java.awt.BorderLayout());

        txtCNPJMatriz.setDocument(new TextFieldLimit(20, true));
        txtCNPJMatriz.setBackground(new java.awt.Color(255, 255, 204));
        txtCNPJMatriz.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtCNPJMatriz.setBorder(null);
        panelCodigo7.add(txtCNPJMatriz, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 290, 60));

        jLabel81.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel81.setText("ATIVAR");
        centro1.add(jLabel81, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 100, 30));
        // Selected state of this switch is stored through setAtivarApi and restored from
        // getAtivarApi.
        centro1.add(txtAtivar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 110, 55));

        panelCodigo4.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo4.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo4.setLayout(new java.awt.BorderLayout());

        // Both minute fields get TextFieldLimit(10, true). txtTimeOut further down keeps its
        // default document.
        txtMinutosSincronizar.setDocument(new TextFieldLimit(10, true));
        txtMinutosSincronizar.setBackground(new java.awt.Color(255, 255, 204));
        txtMinutosSincronizar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtMinutosSincronizar.setBorder(null);
        panelCodigo4.add(txtMinutosSincronizar, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 360, 290, 60));

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("MINUTOS BUSCAR CADASTROS");
        centro1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 330, 280, 30));

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel6.setText("MINUTOS ENVIAR VENDAS");
        centro1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 330, 300, 30));

        panelCodigo5.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo5.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setLayout(new java.awt.BorderLayout());

        txtMinutosEnviarVendas.setDocument(new TextFieldLimit(10, true));
        txtMinutosEnviarVendas.setBackground(new java.awt.Color(255, 255, 204));
        txtMinutosEnviarVendas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtMinutosEnviarVendas.setBorder(null);
        panelCodigo5.add(txtMinutosEnviarVendas, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo5, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 360, 300, 60));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("TIMEOUT");
        centro1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(472, 5, 110, 30));

        panelCodigo6.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo6.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setLayout(new java.awt.BorderLayout());

        txtTimeOut.setBackground(new java.awt.Color(255, 255, 204));
        txtTimeOut.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtTimeOut.setBorder(null);
        panelCodigo6.add(txtTimeOut, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo6, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 30, 150, 60));
        // SINC. ÚNICA switch sits beside the machine-name box at x=130. Its state is saved with
        // setSincronizarDadosUnicaEstacao.
        centro1.add(txtSincronizacaoMaqUnica, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, 110, 55));

        jLabel82.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel82.setText("SINC. ÚNICA");
        centro1.add(jLabel82, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 420, 110, 30));

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel8.setText("NOME DA MÁQUINA");
        centro1.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 420, 180, 30));

        panelCodigo8.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo8.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setLayout(new java.awt.BorderLayout());

        txtNomeMaquinaUnicaSincronizarDados.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeMaquinaUnicaSincronizarDados.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNomeMaquinaUnicaSincronizarDados.setBorder(null);
        panelCodigo8.add(txtNomeMaquinaUnicaSincronizarDados, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo8, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 450, 200, 60));

        jLabel83.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel83.setText("SINC. SÓ VENDA");
        centro1.add(jLabel83, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 420, 150, 30));
        centro1.add(txtSincronizarSomenteVendas, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 450, 150, 55));

        principal1.add(centro1, java.awt.BorderLayout.CENTER);

        rodape1.setBackground(new java.awt.Color(255, 255, 255));
        rodape1.setPreferredSize(new java.awt.Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        // Centered FlowLayout with a 15-pixel gap. The three buttons take 100+200+200 pixels plus
        // four 15-pixel gaps, 560 in all, which fits within the footer width, so they stay on one
        // row.
        rodape1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Sair");
        botaoLink1.setPreferredSize(new java.awt.Dimension(100, 60));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape1.add(botaoLink1);

        btSalvar1.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar1.setForeground(new java.awt.Color(255, 255, 255));
        // getResource returns null for a missing image, and new ImageIcon(null URL) throws. Both
        // icons must be on the classpath or construction fails here.
        btSalvar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar1.setText("Salvar");
        btSalvar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar1.setPreferredSize(new java.awt.Dimension(200, 60));
        btSalvar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvar1ActionPerformed(evt);
            }
        });
        rodape1.add(btSalvar1);

        btLimparDados.setBackground(new java.awt.Color(109, 33, 79));
        btLimparDados.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btLimparDados.setForeground(new java.awt.Color(255, 255, 255));
        btLimparDados.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_trash_24px.png"))); // NOI18N
        btLimparDados.setText("Limpar");
        btLimparDados.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btLimparDados.setPreferredSize(new java.awt.Dimension(200, 60));
        btLimparDados.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btLimparDadosActionPerformed(evt);
            }
        });
        rodape1.add(btLimparDados);

        principal1.add(rodape1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes set above. It has to come after every add so
        // that the layout includes all components.
        pack();
    }

    /**
     * Salvar goes through salvar to salvarParametrosGerais.
     */
    private void btSalvar1ActionPerformed(java.awt.event.ActionEvent evt) {
        salvar();
    }                                        

    /**
     * Limpar goes to limparDados, which asks for confirmation and a password before doing
     * anything.
     */
    private void btLimparDadosActionPerformed(java.awt.event.ActionEvent evt) {                                              
         limparDados();
    }                                             

    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        fecharFormulario();
    }                                          
   /**
    * Lazily creates and caches the dialog. It returns the same object until fecharFormulario
    * clears the field. It is unsynchronized, so like other Swing code it should be called on the
    * event dispatch thread.
    */
   public static FormConfigurarAPI getInstancia(){
        if (formConfiguraPDV == null){
            formConfiguraPDV = new FormConfigurarAPI();
        }
        return formConfiguraPDV;
    }

    private void salvar(){
        salvarParametrosGerais();
    }
    
    /**
     * Writes into FormPrincipal.EMPRESA_CONFIGURACAO in place before calling alterar. Other code
     * holding that object therefore sees the new values even if conversion or persistence then
     * fails partway.
     */
    private void salvarParametrosGerais(){
        
        try {

            // Text fields are trimmed before storing, so surrounding spaces typed by the user are
            // never saved.
            FormPrincipal.EMPRESA_CONFIGURACAO.setUrlAPI(txtURL.getText().trim());
            FormPrincipal.EMPRESA_CONFIGURACAO.setUsuarioApi(txtUsuario.getText().trim());
            FormPrincipal.EMPRESA_CONFIGURACAO.setSenhaApi(txtSenha.getText().trim());
            FormPrincipal.EMPRESA_CONFIGURACAO.setCnpjMatrizAPI(txtCNPJMatriz.getText().trim());
            FormPrincipal.EMPRESA_CONFIGURACAO.setCnpjFilialAPI(txtCNPJFilial.getText().trim());
            FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarApi(txtAtivar.isSelected());
            FormPrincipal.EMPRESA_CONFIGURACAO.setSincronizarDadosUnicaEstacao(txtSincronizacaoMaqUnica.isSelected());
            FormPrincipal.EMPRESA_CONFIGURACAO.setSincronizarSomenteVenda(txtSincronizarSomenteVendas.isSelected());
            // Upper-cased and then trimmed, so " caixa01 " is stored as "CAIXA01".
            FormPrincipal.EMPRESA_CONFIGURACAO.setNomeEstacaoSincronizarDados(txtNomeMaquinaUnicaSincronizarDados.getText().toUpperCase().trim());

            // Defaults applied below, worked through: if the three conversions give 0, -2 and 30,
            // the stored values are 15, 5 and 30. Only results of 1 or more are kept.
            int minutos = CampoUtil.converteInt(txtMinutosSincronizar);
            int minutosVendas = CampoUtil.converteInt(txtMinutosEnviarVendas);
            int timeOut = CampoUtil.converteInt(txtTimeOut);

            // valores padrão quando o campo está vazio ou não é positivo
            FormPrincipal.EMPRESA_CONFIGURACAO.setApiMinutosSincronizar(minutos <= 0 ? 15 : minutos);
            FormPrincipal.EMPRESA_CONFIGURACAO.setApiMinutosEnviarVendas(minutosVendas <= 0 ? 5 : minutosVendas);
            FormPrincipal.EMPRESA_CONFIGURACAO.setApiTimeOut(timeOut <= 0 ? 5 : timeOut);

            // Persistence happens only after every setter above has run, so the saved object
            // always carries all fields from this dialog.
            controller.alterar(FormPrincipal.EMPRESA_CONFIGURACAO);

            // Reached only when nothing above threw. The dialog stays open after saving.
            MensagemUtil.mensagemGrande("Configurações salvas com sucesso");

        }catch(Exception e){
            // Any exception from the setters, the conversions or alterar ends up here. It is
            // logged through ErroERPUtil.gravar and its message is shown. The fields keep what the
            // user typed, so they can correct it and save again.
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            MensagemUtil.mensagemGrande(e.getMessage());
        }

    }
    
    
    /**
     * Reverse of salvarParametrosGerais: copies every configuration value into its matching field
     * or switch. The three integers are turned into text with CampoUtil.converterParaString.
     */
    private void setarParametros(){
         
          txtURL.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getUrlAPI());
          txtUsuario.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getUsuarioApi());
          txtSenha.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getSenhaApi());
          txtCNPJMatriz.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjMatrizAPI());
          txtCNPJFilial.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjFilialAPI());
          txtAtivar.setSelected(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()); 
          txtSincronizacaoMaqUnica.setSelected(FormPrincipal.EMPRESA_CONFIGURACAO.isSincronizarDadosUnicaEstacao());
          txtSincronizarSomenteVendas.setSelected(FormPrincipal.EMPRESA_CONFIGURACAO.isSincronizarSomenteVenda());
          txtNomeMaquinaUnicaSincronizarDados.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getNomeEstacaoSincronizarDados());
          // After a save these show at least the defaults (15, 5, 5), because non-positive entries
          // were replaced before storing.
          txtMinutosSincronizar.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA_CONFIGURACAO.getApiMinutosSincronizar()));
          txtMinutosEnviarVendas.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA_CONFIGURACAO.getApiMinutosEnviarVendas()));
          txtTimeOut.setText(CampoUtil.converterParaString(FormPrincipal.EMPRESA_CONFIGURACAO.getApiTimeOut()));
          
    }

    /**
     * Two gates. Declining the confirmation returns silently, and failing MensagemUtil.senhaMestre
     * shows "Senha inválida!". Only passing both reaches SQLUtils.limparDados.
     */
    private void limparDados(){
        if (MensagemUtil.confirmacao("Confirma a limpeza dos dados, todas as informações serão deletadas, deseja continuar ?")){
              if (MensagemUtil.senhaMestre()){
                  SQLUtils sqlUtils = new SQLUtils();
                  // No try/catch here. An exception from limparDados skips the success message and
                  // propagates to the button's action listener.
                  sqlUtils.limparDados();
                  MensagemUtil.mensagemGrande("Processo realizado com sucesso...");
              } else {
                  MensagemUtil.mensagemGrande("Senha inválida!");
              }
        }
    }

    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btLimparDados;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar1;
    private javax.swing.JPanel centro1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel81;
    private javax.swing.JLabel jLabel82;
    private javax.swing.JLabel jLabel83;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo4;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo6;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo7;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo8;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal1;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape1;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo1;
    private com.galrinia.formulario.componente.botao.SwitchButton txtAtivar;
    /**
     * Static, so these references are shared by all instances. Each new FormConfigurarAPI
     * reassigns them in initComponents, so outside readers reach the fields of the most recently
     * built dialog.
     */
    public static javax.swing.JTextField txtCNPJFilial;
    public static javax.swing.JTextField txtCNPJMatriz;
    public static javax.swing.JTextField txtMinutosEnviarVendas;
    public static javax.swing.JTextField txtMinutosSincronizar;
    public static javax.swing.JTextField txtNomeMaquinaUnicaSincronizarDados;
    public static javax.swing.JTextField txtSenha;
    private com.galrinia.formulario.componente.botao.SwitchButton txtSincronizacaoMaqUnica;
    private com.galrinia.formulario.componente.botao.SwitchButton txtSincronizarSomenteVendas;
    public static javax.swing.JTextField txtTimeOut;
    public static javax.swing.JTextField txtURL;
    public static javax.swing.JTextField txtUsuario;
    // End of variables declaration                   
}
