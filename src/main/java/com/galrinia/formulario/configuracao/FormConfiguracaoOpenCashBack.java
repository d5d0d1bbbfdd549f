/*
 * Shows an undecorated, fixed-size Swing dialog for editing the cashback integration settings held
 * in the shared FormPrincipal.EMPRESA_CONFIGURACAO object: an active flag, CNPJ, login, password,
 * URL, branch, seller, origin, channel and payment type. The constructor builds the widgets, loads
 * the current values from that shared object through setarParametros, and binds Escape to the
 * header close button. Saving copies every field back into the same shared object and passes it to
 * EmpresaConfiguracaoController.alterar, reporting success or failure through NotifyManager. A
 * static reference caches one dialog for getInstancia until fechar clears it, so the next request
 * builds a fresh dialog that rereads the settings.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.controller.EmpresaConfiguracaoController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor is public, so callers may also create instances directly; only getInstancia and
 * fechar read or write the cached static reference.
 */
public class FormConfiguracaoOpenCashBack extends javax.swing.JDialog {

	/**
	 * Used only by salvarParametrosGerais, to record the stack trace when a save fails.
	 */
	private static final Logger log = LoggerFactory.getLogger(FormConfiguracaoOpenCashBack.class);

	/**
	 * Each dialog creates its own controller; it is used only to persist the edited configuration
	 * in salvarParametrosGerais.
	 */
	private final EmpresaConfiguracaoController controller = new EmpresaConfiguracaoController();

	/**
	 * Dialog returned by getInstancia; fechar resets it to null so the next getInstancia call
	 * constructs a new dialog instead of returning this one with the values it loaded when it was
	 * built.
	 */
	private static FormConfiguracaoOpenCashBack formConfiguraPDV;

	private JDialog janela;

	/**
	 * Closes the dialog and drops the cached reference. Because formConfiguraPDV is cleared, a
	 * later getInstancia constructs a new dialog, which runs setarParametros again and shows the
	 * configuration as it is at that moment. The header X button, the footer link and the Escape
	 * key all end here.
	 */
	public void fechar() {
		janela = null;
		formConfiguraPDV = null;
		dispose();
	}

	/**
	 * Order matters: initComponents must run first because every later step uses the components it
	 * creates, and setarParametros runs last so the loaded values land in fully configured fields.
	 */
	public FormConfiguracaoOpenCashBack() {
        
		initComponents();
		// A window background with alpha 0 is accepted by AWT only on an undecorated dialog, which
		// initComponents has already set; with the fully transparent window, the rounded corners
		// of the header and footer panels show without a rectangular backdrop behind them.
		setBackground(new Color(0, 0, 0, 0));

		
		// Called after initComponents because txtCnpj only exists once the generated code has
		// created it; the input rule itself lives in ETextField.
		txtCnpj.somenteNumeros();

		// Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it fires whichever
		// child component has focus, including any of the text fields.
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clicking btFechar reuses its listener rather than calling fechar directly, so
				// Escape and the header X button always run the same close path.
				btFechar.doClick();
			}
		};
		// The input map links the key to the name "ESCAPE" and the action map links that name to
		// the action; both entries are needed or the key does nothing.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);

		// Reads FormPrincipal.EMPRESA_CONFIGURACAO directly, so that object must be set before
		// this dialog is built, otherwise the constructor fails with a NullPointerException.
		setarParametros();
	}

	/**
	 * Builds the layout inside principal1, which has a 6-pixel grey border: a blue header with
	 * title and close button, a white centre panel with absolutely positioned fields, and a white
	 * footer with the close link and the save button.
	 */
	@SuppressWarnings("unchecked")

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        principal1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo1 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel5 = new javax.swing.JLabel();
        btFechar = new javax.swing.JButton();
        centro1 = new javax.swing.JPanel();
        jLabel30 = new javax.swing.JLabel();
        panelCodigo11 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCnpj = new ETextField();
        jLabel31 = new javax.swing.JLabel();
        panelCodigo12 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtUrl = new ETextField();
        txtAtivo = new javax.swing.JCheckBox();
        panelCodigo14 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtLogin = new ETextField();
        jLabel33 = new javax.swing.JLabel();
        jLabel34 = new javax.swing.JLabel();
        panelCodigo15 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtSenha = new ETextField();
        panelCodigo29 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtFilial = new com.galrinia.formulario.componente.textfield.ETextField();
        jLabel48 = new javax.swing.JLabel();
        jLabel37 = new javax.swing.JLabel();
        panelCodigo18 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtChannel = new com.galrinia.formulario.componente.textfield.ETextField();
        panelCodigo32 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtOrigin = new com.galrinia.formulario.componente.textfield.ETextField();
        jLabel51 = new javax.swing.JLabel();
        jLabel52 = new javax.swing.JLabel();
        panelCodigo33 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTipoPagamento = new com.galrinia.formulario.componente.textfield.ETextField();
        jLabel42 = new javax.swing.JLabel();
        panelCodigo23 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtSeller = new com.galrinia.formulario.componente.textfield.ETextField();
        rodape1 = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new BotaoLink();
        btSalvar1 = new SJButtonFlat();

        // Undecorated, so there is no system title bar; closing normally goes through the header
        // X, the footer link or Escape, all of which call fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurações OpenCashBack");
        // Minimum, maximum and preferred sizes are all 718 by 447, so pack() at the end settles on
        // exactly that size instead of computing one from the children.
        setMaximumSize(new java.awt.Dimension(718, 447));
        setMinimumSize(new java.awt.Dimension(718, 447));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(718, 447));

        principal1.setBackground(new java.awt.Color(204, 204, 204));
        principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new java.awt.BorderLayout());

        // The 60-pixel header rounds only its top corners with radius 20, matching the footer that
        // rounds only its bottom corners, so together they frame one rounded card.
        titulo1.setBackground(new java.awt.Color(43, 131, 201));
        titulo1.setPreferredSize(new java.awt.Dimension(60, 60));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Configurações da OpenCashBack");
        titulo1.add(jLabel5, java.awt.BorderLayout.CENTER);

        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/closable.png"))); // NOI18N
        btFechar.setBorder(null);
        btFechar.setBorderPainted(false);
        btFechar.setContentAreaFilled(false);
        btFechar.setFocusable(false);
        btFechar.setPreferredSize(new java.awt.Dimension(50, 50));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        titulo1.add(btFechar, java.awt.BorderLayout.EAST);

        principal1.add(titulo1, java.awt.BorderLayout.NORTH);

        centro1.setBackground(new java.awt.Color(255, 255, 255));
        // Every centre component sits at fixed pixel coordinates, so moving or resizing one field
        // means adjusting its neighbours by hand. Field panels are 60 high in three rows at y 60,
        // 150 and 230, each with a 20-high label directly above at y 40, 130 and 210.
        centro1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel30.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel30.setText("Cnpj");
        centro1.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 40, 90, 20));

        panelCodigo11.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setLayout(new java.awt.BorderLayout());

        txtCnpj.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCnpj.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCnpj.setOpaque(false);
        panelCodigo11.add(txtCnpj, java.awt.BorderLayout.CENTER);

        // Row one: Cnpj spans x 20 to 210, Login 210 to 520 and Senha 520 to 680, each panel
        // starting exactly where the previous one ends.
        centro1.add(panelCodigo11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 190, 60));

        jLabel31.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel31.setText("Url");
        centro1.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 130, 150, 20));

        panelCodigo12.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setLayout(new java.awt.BorderLayout());

        txtUrl.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtUrl.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtUrl.setOpaque(false);
        panelCodigo12.add(txtUrl, java.awt.BorderLayout.CENTER);

        // Row two: Url spans x 20 to 520, matching the combined Cnpj and Login width above, and
        // Filial, added further down, fills 520 to 680.
        centro1.add(panelCodigo12, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 500, 60));

        txtAtivo.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
        txtAtivo.setText("Ativar");
        txtAtivo.setOpaque(false);
        // A width of -1 lets AbsoluteLayout use the checkbox's preferred width; it sits at y 10,
        // above the first label row at y 40.
        centro1.add(txtAtivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, -1, 30));

        panelCodigo14.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo14.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo14.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo14.setLayout(new java.awt.BorderLayout());

        txtLogin.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtLogin.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtLogin.setOpaque(false);
        panelCodigo14.add(txtLogin, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo14, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 60, 310, 60));

        jLabel33.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel33.setText("Login");
        centro1.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 40, 170, 20));

        jLabel34.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel34.setText("Senha");
        centro1.add(jLabel34, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 40, 100, 20));

        panelCodigo15.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo15.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo15.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo15.setLayout(new java.awt.BorderLayout());

        txtSenha.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtSenha.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtSenha.setOpaque(false);
        panelCodigo15.add(txtSenha, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo15, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 60, 160, 60));

        panelCodigo29.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo29.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo29.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo29.setLayout(new java.awt.BorderLayout());

        txtFilial.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtFilial.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtFilial.setOpaque(false);
        panelCodigo29.add(txtFilial, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo29, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 150, 160, 60));

        jLabel48.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel48.setText("Filial");
        centro1.add(jLabel48, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 130, 150, 20));

        jLabel37.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel37.setText("Channel");
        centro1.add(jLabel37, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 210, 170, 20));

        panelCodigo18.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo18.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo18.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo18.setLayout(new java.awt.BorderLayout());

        txtChannel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtChannel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtChannel.setOpaque(false);
        panelCodigo18.add(txtChannel, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo18, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 230, 200, 60));

        panelCodigo32.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo32.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo32.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo32.setLayout(new java.awt.BorderLayout());

        txtOrigin.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtOrigin.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtOrigin.setOpaque(false);
        panelCodigo32.add(txtOrigin, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo32, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 230, 180, 60));

        jLabel51.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel51.setText("Origin");
        centro1.add(jLabel51, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 210, 100, 20));

        jLabel52.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel52.setText("Tipo de pagamento");
        centro1.add(jLabel52, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 210, 150, 20));

        panelCodigo33.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo33.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo33.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo33.setLayout(new java.awt.BorderLayout());

        txtTipoPagamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtTipoPagamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTipoPagamento.setOpaque(false);
        panelCodigo33.add(txtTipoPagamento, java.awt.BorderLayout.CENTER);

        centro1.add(panelCodigo33, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 230, 170, 60));

        jLabel42.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel42.setText("Seller");
        centro1.add(jLabel42, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 210, 110, 20));

        panelCodigo23.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo23.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo23.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo23.setLayout(new java.awt.BorderLayout());

        txtSeller.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtSeller.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtSeller.setOpaque(false);
        panelCodigo23.add(txtSeller, java.awt.BorderLayout.CENTER);

        // Row three runs Seller 20 to 140, Origin 140 to 320, Channel 320 to 520 and Tipo de
        // pagamento 520 to 690, so this row ends ten pixels further right than the two rows above.
        centro1.add(panelCodigo23, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, 120, 60));

        principal1.add(centro1, java.awt.BorderLayout.CENTER);

        rodape1.setBackground(new java.awt.Color(255, 255, 255));
        rodape1.setPreferredSize(new java.awt.Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        // Centres the two 200 by 60 footer buttons with 15-pixel gaps inside the 75-pixel-high
        // footer.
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

        pack();
    }// </editor-fold> 

	/**
	 * Saving leaves the dialog open; the outcome is shown as a notification attached to this
	 * dialog.
	 */
	private void btSalvar1ActionPerformed(java.awt.event.ActionEvent evt) {
		salvar();
	}

	private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {
		fechar();
	}

	private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {
		fechar();
	}

	/**
	 * Returns the cached dialog, constructing it only when none is cached. Since loading happens
	 * in the constructor, repeated calls before fechar return the same fields with the values
	 * loaded at creation, not a fresh read of the configuration.
	 */
	public static FormConfiguracaoOpenCashBack getInstancia() {
		if (formConfiguraPDV == null) {
			formConfiguraPDV = new FormConfiguracaoOpenCashBack();
		}
		return formConfiguraPDV;
	}

	/**
	 * Entry point for the save button; it forwards to salvarParametrosGerais, the only save step.
	 */
	private void salvar() {
		salvarParametrosGerais();
	}

	/**
	 * Copies every field into the shared configuration object and persists it with one alterar
	 * call. Any exception from conversion or persistence is caught here, so the caller never sees
	 * it and the dialog stays open.
	 */
	private void salvarParametrosGerais() {
		try {
			

			// The shared object is changed in place before alterar runs, so if alterar throws,
			// FormPrincipal.EMPRESA_CONFIGURACAO still holds the edited values in memory even
			// though nothing was persisted.
			FormPrincipal.EMPRESA_CONFIGURACAO.setAtivo(txtAtivo.isSelected());
			// Text values are trimmed before storing, so "  123 " is saved as "123" and a field
			// containing only spaces is saved as an empty string.
			FormPrincipal.EMPRESA_CONFIGURACAO.setCnpj(txtCnpj.getText().trim());
			FormPrincipal.EMPRESA_CONFIGURACAO.setLogin(txtLogin.getText().trim());
			FormPrincipal.EMPRESA_CONFIGURACAO.setSenha(txtSenha.getText().trim());
			FormPrincipal.EMPRESA_CONFIGURACAO.setUrl(txtUrl.getText().trim());
			FormPrincipal.EMPRESA_CONFIGURACAO.setFilial(txtFilial.getText().trim());
			FormPrincipal.EMPRESA_CONFIGURACAO.setSeller(txtSeller.getText().trim());
			FormPrincipal.EMPRESA_CONFIGURACAO.setOrigin(txtOrigin.getText().trim());
			FormPrincipal.EMPRESA_CONFIGURACAO.setChannel(txtChannel.getText().trim());
			// The payment type is the only numeric setting; CampoUtil.converteLong turns the field
			// into a number, and any exception it raises is handled by the catch below exactly
			// like a persistence failure.
			FormPrincipal.EMPRESA_CONFIGURACAO.setTipoPagamento(CampoUtil.converteLong(txtTipoPagamento));
			
			// Runs only after all ten setters succeed, so a conversion error on the payment type
			// prevents the call entirely.
			controller.alterar(FormPrincipal.EMPRESA_CONFIGURACAO);
			NotifyManager.sucesso(this, "Configurações salvas com sucesso");
		} catch (Exception e) {
			log.error("Erro ao salvar configurações", e);
			NotifyManager.aviso(this, e.getMessage());
		}
	}

	/**
	 * Mirrors salvarParametrosGerais in reverse, field for field; a new setting needs a line in
	 * both methods to round-trip. Values are loaded as stored, without trimming, and this runs
	 * only once per dialog, from the constructor.
	 */
	private void setarParametros() {
		txtAtivo.setSelected(FormPrincipal.EMPRESA_CONFIGURACAO.isAtivo());
		txtCnpj.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getCnpj());
		txtLogin.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getLogin());
		txtSenha.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getSenha());
		txtUrl.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getUrl());
		txtFilial.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getFilial());
		txtSeller.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getSeller());
		txtOrigin.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getOrigin());
		txtChannel.setText(FormPrincipal.EMPRESA_CONFIGURACAO.getChannel());
		// The numeric payment type passes through CampoUtil.L2S to become text, the counterpart of
		// the converteLong call used when saving.
		txtTipoPagamento.setText(CampoUtil.L2S(FormPrincipal.EMPRESA_CONFIGURACAO.getTipoPagamento()));
				
	}

	private String getSiglaSelecionada(JComboBox<String> combo) {
		Object selected = combo.getSelectedItem();

		if (selected == null) {
			return "";
		}

		String texto = selected.toString().trim();

		return texto.length() >= 2 ? texto.substring(0, 2).toUpperCase() : texto.toUpperCase();
	}

	private void selecionarPorSigla(JComboBox<String> combo, String sigla) {
		if (sigla == null || sigla.trim().isEmpty()) {
			return;
		}

		sigla = sigla.trim().toUpperCase();

		for (int i = 0; i < combo.getItemCount(); i++) {
			String item = combo.getItemAt(i);

			if (item != null && item.toUpperCase().startsWith(sigla)) {
				combo.setSelectedIndex(i);
				return;
			}
		}
	}

	// Variables declaration - do not modify
	private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
	/**
	 * Header close button; its listener, the footer link and the Escape binding all lead to
	 * fechar.
	 */
	private javax.swing.JButton btFechar;
	/**
	 * Save button in the footer; its click runs salvar.
	 */
	private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar1;
	/**
	 * Holds every field panel and label using AbsoluteLayout, so positions are fixed in pixels.
	 */
	private javax.swing.JPanel centro1;
	private javax.swing.JLabel jLabel30;
	private javax.swing.JLabel jLabel31;
	private javax.swing.JLabel jLabel33;
	private javax.swing.JLabel jLabel34;
	private javax.swing.JLabel jLabel37;
	private javax.swing.JLabel jLabel42;
	private javax.swing.JLabel jLabel48;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel51;
	private javax.swing.JLabel jLabel52;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo11;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo12;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo14;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo15;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo18;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo23;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo29;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo32;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo33;
	private com.galrinia.formulario.componente.panelborda.EPanelShadow principal1;
	private com.galrinia.formulario.componente.panelborda.PanelRound rodape1;
	private com.galrinia.formulario.componente.panelborda.PanelRound titulo1;
	/**
	 * A checkbox despite the txt prefix; its selected state maps to the ativo flag in both
	 * directions.
	 */
	private javax.swing.JCheckBox txtAtivo;
	private com.galrinia.formulario.componente.textfield.ETextField txtChannel;
	/**
	 * Loaded from getCnpj and saved trimmed, with the input restriction set in the constructor.
	 */
	private com.galrinia.formulario.componente.textfield.ETextField txtCnpj;
	private com.galrinia.formulario.componente.textfield.ETextField txtFilial;
	private com.galrinia.formulario.componente.textfield.ETextField txtLogin;
	private com.galrinia.formulario.componente.textfield.ETextField txtOrigin;
	private com.galrinia.formulario.componente.textfield.ETextField txtSeller;
	private com.galrinia.formulario.componente.textfield.ETextField txtSenha;
	/**
	 * Holds the payment type as text; it is read back through CampoUtil.converteLong when saving.
	 */
	private com.galrinia.formulario.componente.textfield.ETextField txtTipoPagamento;
	private com.galrinia.formulario.componente.textfield.ETextField txtUrl;
	// End of variables declaration

}
