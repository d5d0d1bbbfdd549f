/*
 * Edits the PinPdv integration settings held in the shared FormPrincipal.EMPRESA_CONFIGURACAO
 * object through one reusable dialog. The constructor builds the widgets, limits the id fields to
 * numbers, binds Escape to closing and then copies the current settings into the form. Salvar
 * reverses that copy, passes the object to EmpresaConfiguracaoController.alterar and reports the
 * outcome as a notification. The four search buttons each ask PinPdvUtils for a device id and put
 * it in the matching POS field. Callers get the dialog through getInstancia, which keeps one
 * instance in a static field until fechar clears it, so the next request builds a new dialog that
 * rereads the settings.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.controller.EmpresaConfiguracaoController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.integracao.pinpdv.PinPdvUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormConfiguracaoPinPdv extends JDialog {

  /**
   * Used only when saving fails, to record the exception together with its stack trace.
   */
  private static final Logger log = LoggerFactory.getLogger(FormConfiguracaoPinPdv.class);
  /**
   * Created once per dialog in the constructor and used only by salvarParametrosGerais to persist
   * the shared settings object.
   */
  private EmpresaConfiguracaoController controller;
  /**
   * Holds the instance returned by getInstancia; because it is static it outlives a closed dialog
   * until fechar sets it back to null.
   */
  private static FormConfiguracaoPinPdv formConfiguraPDV;
  private JDialog janela;

  public FormConfiguracaoPinPdv() {
    // Must run first: every field used below, including the numeric filters and setarParametros,
    // is created here, and it also makes the dialog undecorated, which the translucent background
    // on the next line depends on.
    initComponents();
    // An alpha of 0 turns on per-pixel translucency for the window, so the areas outside the
    // rounded header and footer show what lies behind instead of a rectangle; Swing accepts a
    // translucent background only on an undecorated window, which is why this follows
    // initComponents.
    setBackground(new Color(0, 0, 0, 0));

    controller = new EmpresaConfiguracaoController();

    // The POS and payment-type ids are stored as longs, so those eleven fields get the
    // numeric-only input mode; the token field stays free text.
    txtIdPos1.somenteNumeros();
    txtIdPos2.somenteNumeros();
    txtIdPos3.somenteNumeros();
    txtIdPos4.somenteNumeros();
    txtIdTpGenerico.somenteNumeros();
    txtIdTpDinheiro.somenteNumeros();
    txtIdTpCredito.somenteNumeros();
    txtIdTpDebito.somenteNumeros();
    txtIdTpPix.somenteNumeros();
    txtIdTpValeRefeicao.somenteNumeros();
    txtIdTpValeAlimentacao.somenteNumeros();

    // Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW so that it reaches fechar
    // whichever child has focus, the same path as both close buttons.
    KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    Action escapeAction = new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        fechar();
      }
    };
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
    // The action-map key must match the string used in the input map above; renaming one without
    // the other leaves Escape with no action.
    getRootPane().getActionMap().put("ESCAPE", escapeAction);

    // Loads the saved values last, after the fields exist and their input mode is set, so the form
    // opens showing the current configuration.
    setarParametros();

  }

  /**
   * Shared close path for the header X, the footer link and Escape. Clearing the static reference
   * before dispose makes the next getInstancia call build a new dialog, which rereads the settings
   * instead of showing old or unsaved text.
   */
  public void fechar() {
    janela = null;
    formConfiguraPDV = null;
    dispose();
  }

  /**
   * Builds the widget tree: a shadowed outer panel with a blue rounded header on top, an
   * absolutely positioned form in the centre and a rounded footer holding the close link and
   * Salvar. Each input sits inside its own yellow EPanelShadow whose 10-pixel empty border pads
   * the text, and each POS panel also carries its search button at the EAST edge.
   */
  private void initComponents() {

    principal1 = new EPanelShadow();
    titulo = new PanelRound();
    jLabel5 = new JLabel();
    btFechar = new JButton();
    centro1 = new JPanel();
    jLabel30 = new JLabel();
    panelCodigo11 = new EPanelShadow();
    txtToken = new ETextField();
    jLabel31 = new JLabel();
    panelCodigo12 = new EPanelShadow();
    txtIdPos1 = new ETextField();
    btBuscarDispositivo01 = new SJButtonFlat();
    txtAtivar = new JCheckBox();
    jLabel32 = new JLabel();
    panelCodigo13 = new EPanelShadow();
    txtIdTpGenerico = new ETextField();
    panelCodigo20 = new EPanelShadow();
    txtIdPos2 = new ETextField();
    btBuscarDispositivo2 = new SJButtonFlat();
    jLabel39 = new JLabel();
    jLabel40 = new JLabel();
    panelCodigo21 = new EPanelShadow();
    txtIdPos3 = new ETextField();
    btBuscarDispositivo3 = new SJButtonFlat();
    jLabel41 = new JLabel();
    panelCodigo22 = new EPanelShadow();
    txtIdPos4 = new ETextField();
    btBuscarDispositivo4 = new SJButtonFlat();
    panelCodigo23 = new EPanelShadow();
    txtIdTpDinheiro = new ETextField();
    jLabel42 = new JLabel();
    jLabel43 = new JLabel();
    panelCodigo24 = new EPanelShadow();
    txtIdTpCredito = new ETextField();
    jLabel44 = new JLabel();
    panelCodigo25 = new EPanelShadow();
    txtIdTpDebito = new ETextField();
    panelCodigo26 = new EPanelShadow();
    txtIdTpPix = new ETextField();
    jLabel45 = new JLabel();
    panelCodigo27 = new EPanelShadow();
    txtIdTpValeRefeicao = new ETextField();
    jLabel46 = new JLabel();
    jLabel47 = new JLabel();
    panelCodigo28 = new EPanelShadow();
    txtIdTpValeAlimentacao = new ETextField();
    txtIdentificarPreVenda = new JCheckBox();
    rodape1 = new PanelRound();
    botaoLink1 = new BotaoLink();
    btSalvar1 = new SJButtonFlat();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Configurações do sistema");
    // The centre panel uses fixed coordinates, so this minimum keeps the dialog large enough to
    // show them; the token row alone spans x=20 to x=820 inside centro1, plus the 6-pixel outer
    // border on each side.
    setMinimumSize(new java.awt.Dimension(844, 527));
    // Has to be set before pack at the end of this method makes the dialog displayable, since
    // Swing refuses to change decoration once it is.
    setUndecorated(true);

    principal1.setBackground(new java.awt.Color(204, 204, 204));
    principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
    principal1.setForeground(new java.awt.Color(204, 204, 204));
    principal1.setLayout(new java.awt.BorderLayout());

    titulo.setBackground(new java.awt.Color(43, 131, 201));
    titulo.setPreferredSize(new java.awt.Dimension(60, 60));
    // Only the top corners are rounded here and only the bottom ones on rodape1, so header and
    // footer together frame the square centre panel.
    titulo.setRoundTopLeft(20);
    titulo.setRoundTopRight(20);
    titulo.setLayout(new java.awt.BorderLayout());

    jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
    jLabel5.setForeground(new java.awt.Color(255, 255, 255));
    jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel5.setText("Configuração de integração com PinPdv");
    titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

    // The icon must exist on the classpath at this path; a null URL from getResource makes the
    // ImageIcon constructor throw, and the dialog is then not built.
    btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
    btFechar.setBorder(null);
    btFechar.setBorderPainted(false);
    btFechar.setContentAreaFilled(false);
    // Not focusable, so clicking the header close button does not take focus from the field being
    // edited.
    btFechar.setFocusable(false);
    btFechar.setPreferredSize(new java.awt.Dimension(50, 50));
    btFechar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btFecharActionPerformed(evt);
      }
    });
    titulo.add(btFechar, java.awt.BorderLayout.EAST);

    principal1.add(titulo, java.awt.BorderLayout.NORTH);

    centro1.setBackground(new java.awt.Color(255, 255, 255));
    // AbsoluteLayout places every child at the x, y, width and height given in its constraints and
    // never reflows, so a new field needs coordinates chosen by hand. Rows are: checkboxes at
    // y=10, token at 60, POS ids at 150, payment types at 230 and vouchers at 310, each label 20
    // pixels above its panel and indented 10 pixels further right.
    centro1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel30.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel30.setText("Token");
    centro1.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 40, 470, 20));

    panelCodigo11.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo11.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo11.setLayout(new java.awt.BorderLayout());

    txtToken.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtToken.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtToken.setOpaque(false);
    panelCodigo11.add(txtToken, java.awt.BorderLayout.CENTER);

    // The token box spans 800 pixels, the full width of the form, while the id boxes are 90 to 210
    // pixels wide.
    centro1.add(panelCodigo11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 800, 60));

    jLabel31.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel31.setText("ID POS 1");
    centro1.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 130, 70, 20));

    panelCodigo12.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo12.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo12.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo12.setLayout(new java.awt.BorderLayout());

    txtIdPos1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdPos1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdPos1.setOpaque(false);
    panelCodigo12.add(txtIdPos1, java.awt.BorderLayout.CENTER);

    btBuscarDispositivo01.setBackground(new java.awt.Color(43, 131, 201));
    btBuscarDispositivo01.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btBuscarDispositivo01.setForeground(new java.awt.Color(255, 255, 255));
    btBuscarDispositivo01.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_in_list_24px.png"))); // NOI18N
    btBuscarDispositivo01.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
    // All four search buttons use this 40 by 24 preferred size; BorderLayout keeps that width at
    // EAST and gives the rest of the panel to the text field.
    btBuscarDispositivo01.setPreferredSize(new java.awt.Dimension(40, 24));
    btBuscarDispositivo01.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btBuscarDispositivo01ActionPerformed(evt);
      }
    });
    panelCodigo12.add(btBuscarDispositivo01, java.awt.BorderLayout.EAST);

    centro1.add(panelCodigo12, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 120, 60));

    txtAtivar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
    txtAtivar.setText("Ativar");
    txtAtivar.setOpaque(false);
    // A width of -1 in AbsoluteConstraints lets the checkbox take its preferred width.
    centro1.add(txtAtivar, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, -1, 30));

    jLabel32.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel32.setText("ID TP GENÉRICO");
    centro1.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 210, 110, 20));

    panelCodigo13.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo13.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo13.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo13.setLayout(new java.awt.BorderLayout());

    txtIdTpGenerico.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdTpGenerico.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdTpGenerico.setOpaque(false);
    panelCodigo13.add(txtIdTpGenerico, java.awt.BorderLayout.CENTER);

    centro1.add(panelCodigo13, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, 120, 60));

    panelCodigo20.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo20.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo20.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo20.setLayout(new java.awt.BorderLayout());

    txtIdPos2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdPos2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdPos2.setOpaque(false);
    panelCodigo20.add(txtIdPos2, java.awt.BorderLayout.CENTER);

    btBuscarDispositivo2.setBackground(new java.awt.Color(43, 131, 201));
    btBuscarDispositivo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btBuscarDispositivo2.setForeground(new java.awt.Color(255, 255, 255));
    btBuscarDispositivo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_in_list_24px.png"))); // NOI18N
    btBuscarDispositivo2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
    btBuscarDispositivo2.setPreferredSize(new java.awt.Dimension(40, 24));
    btBuscarDispositivo2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btBuscarDispositivo2ActionPerformed(evt);
      }
    });
    panelCodigo20.add(btBuscarDispositivo2, java.awt.BorderLayout.EAST);

    centro1.add(panelCodigo20, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 150, 130, 60));

    jLabel39.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel39.setText("ID POS 2");
    centro1.add(jLabel39, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 130, 110, 20));

    jLabel40.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel40.setText("ID POS 3");
    centro1.add(jLabel40, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 130, 100, 20));

    panelCodigo21.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo21.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo21.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo21.setLayout(new java.awt.BorderLayout());

    txtIdPos3.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdPos3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdPos3.setOpaque(false);
    panelCodigo21.add(txtIdPos3, java.awt.BorderLayout.CENTER);

    btBuscarDispositivo3.setBackground(new java.awt.Color(43, 131, 201));
    btBuscarDispositivo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btBuscarDispositivo3.setForeground(new java.awt.Color(255, 255, 255));
    btBuscarDispositivo3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_in_list_24px.png"))); // NOI18N
    btBuscarDispositivo3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
    btBuscarDispositivo3.setPreferredSize(new java.awt.Dimension(40, 24));
    btBuscarDispositivo3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btBuscarDispositivo3ActionPerformed(evt);
      }
    });
    panelCodigo21.add(btBuscarDispositivo3, java.awt.BorderLayout.EAST);

    centro1.add(panelCodigo21, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 150, 130, 60));

    jLabel41.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel41.setText("ID POS 4");
    centro1.add(jLabel41, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 130, 100, 20));

    panelCodigo22.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo22.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo22.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo22.setLayout(new java.awt.BorderLayout());

    txtIdPos4.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdPos4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdPos4.setOpaque(false);
    panelCodigo22.add(txtIdPos4, java.awt.BorderLayout.CENTER);

    btBuscarDispositivo4.setBackground(new java.awt.Color(43, 131, 201));
    btBuscarDispositivo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btBuscarDispositivo4.setForeground(new java.awt.Color(255, 255, 255));
    btBuscarDispositivo4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_search_in_list_24px.png"))); // NOI18N
    btBuscarDispositivo4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
    btBuscarDispositivo4.setPreferredSize(new java.awt.Dimension(40, 24));
    btBuscarDispositivo4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btBuscarDispositivo4ActionPerformed(evt);
      }
    });
    panelCodigo22.add(btBuscarDispositivo4, java.awt.BorderLayout.EAST);

    centro1.add(panelCodigo22, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 150, 120, 60));

    panelCodigo23.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo23.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo23.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo23.setLayout(new java.awt.BorderLayout());

    txtIdTpDinheiro.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdTpDinheiro.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdTpDinheiro.setOpaque(false);
    panelCodigo23.add(txtIdTpDinheiro, java.awt.BorderLayout.CENTER);

    centro1.add(panelCodigo23, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 230, 130, 60));

    jLabel42.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel42.setText("ID TP DINHEIRO");
    centro1.add(jLabel42, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 210, 110, 20));

    jLabel43.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel43.setText("ID TP CRÉDITO");
    centro1.add(jLabel43, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 210, 100, 20));

    panelCodigo24.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo24.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo24.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo24.setLayout(new java.awt.BorderLayout());

    txtIdTpCredito.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdTpCredito.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdTpCredito.setOpaque(false);
    panelCodigo24.add(txtIdTpCredito, java.awt.BorderLayout.CENTER);

    centro1.add(panelCodigo24, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 230, 130, 60));

    jLabel44.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel44.setText("ID TP DÉBITO");
    centro1.add(jLabel44, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 210, 90, 20));

    panelCodigo25.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo25.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo25.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo25.setLayout(new java.awt.BorderLayout());

    txtIdTpDebito.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdTpDebito.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdTpDebito.setOpaque(false);
    panelCodigo25.add(txtIdTpDebito, java.awt.BorderLayout.CENTER);

    centro1.add(panelCodigo25, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 230, 120, 60));

    panelCodigo26.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo26.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo26.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo26.setLayout(new java.awt.BorderLayout());

    txtIdTpPix.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdTpPix.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdTpPix.setOpaque(false);
    panelCodigo26.add(txtIdTpPix, java.awt.BorderLayout.CENTER);

    centro1.add(panelCodigo26, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 230, 90, 60));

    jLabel45.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel45.setText("ID TP PIX");
    centro1.add(jLabel45, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 210, 60, 20));

    panelCodigo27.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo27.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo27.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo27.setLayout(new java.awt.BorderLayout());

    txtIdTpValeRefeicao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdTpValeRefeicao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdTpValeRefeicao.setOpaque(false);
    panelCodigo27.add(txtIdTpValeRefeicao, java.awt.BorderLayout.CENTER);

    centro1.add(panelCodigo27, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 180, 60));

    jLabel46.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel46.setText("ID TP VALE REFEIÇÃO");
    centro1.add(jLabel46, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 290, 150, 20));

    jLabel47.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    jLabel47.setText("ID TP VALE ALIMENTAÇÃO");
    centro1.add(jLabel47, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 290, 180, 20));

    panelCodigo28.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo28.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo28.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo28.setLayout(new java.awt.BorderLayout());

    txtIdTpValeAlimentacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    txtIdTpValeAlimentacao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    txtIdTpValeAlimentacao.setOpaque(false);
    panelCodigo28.add(txtIdTpValeAlimentacao, java.awt.BorderLayout.CENTER);

    centro1.add(panelCodigo28, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 310, 210, 60));

    txtIdentificarPreVenda.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
    txtIdentificarPreVenda.setText("Identificar pré-venda para envio");
    txtIdentificarPreVenda.setOpaque(false);
    // Shares the y=10 row with Ativar, starting at x=110 so the two checkboxes sit side by side.
    centro1.add(txtIdentificarPreVenda, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 310, 30));

    principal1.add(centro1, java.awt.BorderLayout.CENTER);

    rodape1.setBackground(new java.awt.Color(255, 255, 255));
    rodape1.setPreferredSize(new java.awt.Dimension(470, 75));
    rodape1.setRoundBottomLeft(20);
    rodape1.setRoundBottomRight(20);
    // Centres the two 200-pixel-wide footer buttons with a 15-pixel gap between them and 5 pixels
    // above and below.
    rodape1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

    botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
    botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
    botaoLink1.setText("Fechar janela");
    botaoLink1.setPreferredSize(new java.awt.Dimension(200, 60));
    botaoLink1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        botaoLink1ActionPerformed(evt);
      }
    });
    rodape1.add(botaoLink1);

    btSalvar1.setBackground(new java.awt.Color(43, 131, 201));
    btSalvar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btSalvar1.setForeground(new java.awt.Color(255, 255, 255));
    btSalvar1.setText("Salvar");
    btSalvar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
    btSalvar1.setPreferredSize(new java.awt.Dimension(200, 60));
    btSalvar1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btSalvar1ActionPerformed(evt);
      }
    });
    rodape1.add(btSalvar1);

    principal1.add(rodape1, java.awt.BorderLayout.SOUTH);

    getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

    // Sizes the window from the preferred sizes, enlarged if needed to the minimum size set above.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Salvar does not close the dialog, so after saving the user can keep editing or close it
   * separately.
   */
  private void btSalvar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvar1ActionPerformed
    salvar();
  }//GEN-LAST:event_btSalvar1ActionPerformed

  private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
    fechar();
  }//GEN-LAST:event_botaoLink1ActionPerformed

  /**
   * Asks PinPdvUtils for a device id with this dialog as parent and writes it into POS 1 as text
   * via L2S; the value reaches the configuration only when Salvar is pressed. The handlers below
   * do the same for POS 2 to 4.
   */
  private void btBuscarDispositivo01ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBuscarDispositivo01ActionPerformed
    long dispositivo = PinPdvUtils.retornaIdDispositivo(this);
    txtIdPos1.setText(CampoUtil.L2S(dispositivo));
  }//GEN-LAST:event_btBuscarDispositivo01ActionPerformed

  private void btBuscarDispositivo2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBuscarDispositivo2ActionPerformed
    long dispositivo = PinPdvUtils.retornaIdDispositivo(this);
    txtIdPos2.setText(CampoUtil.L2S(dispositivo));
  }//GEN-LAST:event_btBuscarDispositivo2ActionPerformed

  private void btBuscarDispositivo3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBuscarDispositivo3ActionPerformed
    long dispositivo = PinPdvUtils.retornaIdDispositivo(this);
    txtIdPos3.setText(CampoUtil.L2S(dispositivo));
  }//GEN-LAST:event_btBuscarDispositivo3ActionPerformed

  /**
   * Fills POS 4 the same way; the returned text replaces whatever was already in the field.
   */
  private void btBuscarDispositivo4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBuscarDispositivo4ActionPerformed
    long dispositivo = PinPdvUtils.retornaIdDispositivo(this);
    txtIdPos4.setText(CampoUtil.L2S(dispositivo));
  }//GEN-LAST:event_btBuscarDispositivo4ActionPerformed

  private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
    fechar();
  }//GEN-LAST:event_btFecharActionPerformed

  /**
   * Creates the shared dialog on the first call and returns the same object on every later call
   * until fechar resets it. While that instance lives, later calls do not reload the settings, so
   * the fields keep whatever was last typed, saved or not.
   */
  public static FormConfiguracaoPinPdv getInstancia() {
    if (formConfiguraPDV == null) {
      formConfiguraPDV = new FormConfiguracaoPinPdv();
    }
    return formConfiguraPDV;
  }

  /**
   * Single entry point behind the Salvar button; it delegates to salvarParametrosGerais.
   */
  private void salvar() {
    salvarParametrosGerais();
  }

  /**
   * Copies every widget back into the shared FormPrincipal.EMPRESA_CONFIGURACAO object and then
   * persists that object through the controller. The setters change the shared object before
   * alterar runs, so if alterar throws, the in-memory settings already hold the new values while
   * the notification reports the error.
   */
  private void salvarParametrosGerais() {
    try {//salvar parametros

      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvAtivo(txtAtivar.isSelected());
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvSolicitarNomeClienteEnviarPrevenda(txtIdentificarPreVenda.isSelected());
      // The token is trimmed so leading or trailing spaces are not stored; it is the only
      // free-text setting in this dialog.
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvToken(txtToken.getText().trim());
      // Each id field goes through CampoUtil.converteLong; because this sits inside the try, an
      // exception from any conversion skips the remaining setters and alterar, leaves the earlier
      // setters applied, and ends in the warning below.
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos1(CampoUtil.converteLong(txtIdPos1));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos2(CampoUtil.converteLong(txtIdPos2));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos3(CampoUtil.converteLong(txtIdPos3));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos4(CampoUtil.converteLong(txtIdPos4));
      // Payment-type fields map to numbered settings: generic to Pag0, cash to Pag1, credit to
      // Pag2, debit to Pag3, PIX to Pag4, meal voucher to Pag6 and food voucher to Pag7;
      // setarParametros uses the same mapping, and this dialog has no field for a Pag5 setting.
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdTipoPagamentoPag0(CampoUtil.converteLong(txtIdTpGenerico));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdTipoPagamentoPag1(CampoUtil.converteLong(txtIdTpDinheiro));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdTipoPagamentoPag2(CampoUtil.converteLong(txtIdTpCredito));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdTipoPagamentoPag3(CampoUtil.converteLong(txtIdTpDebito));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdTipoPagamentoPag4(CampoUtil.converteLong(txtIdTpPix));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdTipoPagamentoPag6(CampoUtil.converteLong(txtIdTpValeRefeicao));
      FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdTipoPagamentoPag7(CampoUtil.converteLong(txtIdTpValeAlimentacao));

      // Hands over the whole shared configuration object, not a PinPdv-only copy.
      controller.alterar(FormPrincipal.EMPRESA_CONFIGURACAO);

      // Reached only when every setter and alterar have completed without an exception.
      NotifyManager.sucesso(this, "Configurações salvas com sucesso");
    } catch (Exception e) {
      log.error("Erro ao salvar configurações", e);
      // The exception message is shown unchanged, so the user sees whatever text the failing call
      // supplied; the stack trace goes only to the log.
      NotifyManager.aviso(this, e.getMessage());
    }
  }

  /**
   * Mirror of salvarParametrosGerais: reads the same settings and fills the widgets, with L2S
   * turning each stored long into text. It runs only from the constructor, so changes made to the
   * shared object later appear only in a newly built dialog.
   */
  private void setarParametros() {

    txtAtivar.setSelected(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvAtivo());
    txtIdentificarPreVenda.setSelected(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvSolicitarNomeClienteEnviarPrevenda());
    txtToken.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvToken());

    txtIdPos1.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos1()));
    txtIdPos2.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos2()));
    txtIdPos3.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos3()));
    txtIdPos4.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos4()));

    txtIdTpGenerico.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag0()));
    txtIdTpDinheiro.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag1()));
    txtIdTpCredito.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag2()));
    txtIdTpDebito.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag3()));
    txtIdTpPix.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag4()));
    txtIdTpValeRefeicao.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag6()));
    txtIdTpValeAlimentacao.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag7()));

  }


  /**
   * Widget fields filled by initComponents; the text fields and checkboxes are also read by
   * setarParametros and salvarParametrosGerais, while the labels and panels serve only the layout.
   */
  private BotaoLink botaoLink1;
  private SJButtonFlat btBuscarDispositivo01;
  private SJButtonFlat btBuscarDispositivo2;
  private SJButtonFlat btBuscarDispositivo3;
  private SJButtonFlat btBuscarDispositivo4;
  private javax.swing.JButton btFechar;
  private SJButtonFlat btSalvar1;
  private javax.swing.JPanel centro1;
  private javax.swing.JLabel jLabel30;
  private javax.swing.JLabel jLabel31;
  private javax.swing.JLabel jLabel32;
  private javax.swing.JLabel jLabel39;
  private javax.swing.JLabel jLabel40;
  private javax.swing.JLabel jLabel41;
  private javax.swing.JLabel jLabel42;
  private javax.swing.JLabel jLabel43;
  private javax.swing.JLabel jLabel44;
  private javax.swing.JLabel jLabel45;
  private javax.swing.JLabel jLabel46;
  private javax.swing.JLabel jLabel47;
  private javax.swing.JLabel jLabel5;
  private EPanelShadow panelCodigo11;
  private EPanelShadow panelCodigo12;
  private EPanelShadow panelCodigo13;
  private EPanelShadow panelCodigo20;
  private EPanelShadow panelCodigo21;
  private EPanelShadow panelCodigo22;
  private EPanelShadow panelCodigo23;
  private EPanelShadow panelCodigo24;
  private EPanelShadow panelCodigo25;
  private EPanelShadow panelCodigo26;
  private EPanelShadow panelCodigo27;
  private EPanelShadow panelCodigo28;
  private EPanelShadow principal1;
  private PanelRound rodape1;
  private PanelRound titulo;
  /**
   * Its selected state is the PinPdv active flag, loaded by setarParametros and saved by
   * salvarParametrosGerais.
   */
  private JCheckBox txtAtivar;
  private ETextField txtIdPos1;
  private ETextField txtIdPos2;
  private ETextField txtIdPos3;
  private ETextField txtIdPos4;
  private ETextField txtIdTpCredito;
  private ETextField txtIdTpDebito;
  private ETextField txtIdTpDinheiro;
  private ETextField txtIdTpGenerico;
  private ETextField txtIdTpPix;
  private ETextField txtIdTpValeAlimentacao;
  private ETextField txtIdTpValeRefeicao;
  /**
   * Its selected state is the flag stored through setPinPdvSolicitarNomeClienteEnviarPrevenda,
   * shown on screen as the pre-sale identification option.
   */
  private JCheckBox txtIdentificarPreVenda;
  private ETextField txtToken;
  // End of variables declaration//GEN-END:variables
}
