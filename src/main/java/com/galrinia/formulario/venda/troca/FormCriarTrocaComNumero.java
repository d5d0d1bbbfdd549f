/*
 * Shows a dialog in which the user types a coupon code and returns it to the caller as an
 * Optional. The static getInstancia builds one application-modal instance on first use and reuses
 * it. It clears retorno, shows the dialog, and blocks until the dialog is disposed. Enter calls
 * confirmar, which accepts only non-blank text, stores it trimmed and closes. Escape and the
 * footer link leave retorno null and close. The text field is cleared on close and on open, so a
 * reused instance never shows an earlier code.
 */
package com.galrinia.formulario.venda.troca;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.util.MensagemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormCriarTrocaComNumero extends JDialog {

	/**
	 * A single shared instance: its owner and modality are fixed by the constructor call in the
	 * first getInstancia.
	 */
	private static FormCriarTrocaComNumero formulario;
	//resposta do dialog
	private static String retorno = null;

	/**
	 * modal true gives APPLICATION_MODAL, which blocks input to every window of the application;
	 * false gives a modeless dialog whose setVisible returns at once.
	 */
	public FormCriarTrocaComNumero(Window parent, boolean modal) {
		// The one-argument super call leaves the modality to be set on the next line instead of
		// through the constructor.
		super(parent);
		//definicao modal/modeless
		super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		//inicializa componentes
		initComponents();
		// Zero alpha makes the window background invisible, which Java allows only because
		// initComponents has already set the dialog undecorated.
		super.setBackground(new Color(0, 0, 0, 0));
		//fechar
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				retorno = null;
				fechar();
			}
		};
		// Binding at WHEN_IN_FOCUSED_WINDOW makes Escape cancel wherever the focus is inside the
		// dialog.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Always constructs a modal instance, and the owner is fixed by the first call. Returns empty
	 * after Escape or the close link.
	 */
	public static Optional<String> getInstancia(Window tela) {
		if (formulario == null) {
			formulario = new FormCriarTrocaComNumero(tela, true);
		}
		formulario.setLocationRelativeTo(tela);
		// retorno is cleared before each showing, so a code confirmed in an earlier showing cannot
		// come back after this one is closed another way.
		retorno = null;
		// This blocks because the instance is always modal; it returns after fechar disposes the
		// dialog.
		formulario.setVisible(true);
		return Optional.ofNullable(retorno);
	}

	private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {
		retorno = null;
		fechar();
	}

	private void confirmar() {
		// For example, "  4567 " is stored as "4567". Whitespace-only input is rejected and the
		// dialog stays open for another try.
		if (StringUtils.isNotBlank(txtCodigo.getText().trim())) {
			//seta o valor
			retorno = txtCodigo.getText().trim();
			//finaliza
			fechar();
		} else {
			//se vazio, manda uma msg de erro
			MensagemUtil.mensagemGrande("Informe um cupom válido!");
			//seleciona o texto e seta novamente o foco
			txtCodigo.grabFocus();
			txtCodigo.selectAll();
		}
	}

	//metodo responsavel por fechar.
	private void fechar() {
		// The field is cleared before dispose because the same instance is shown again later.
		txtCodigo.setText("");
		this.dispose();
	}

	@SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		principal1 = new EPanelShadow();
		titulo1 = new PanelRound();
		txtDescricao = new JLabel();
		centro1 = new JPanel();
		jPanel5 = new JPanel();
		jLabel4 = new JLabel();
		panelNome = new EPanelShadow();
		txtCodigo = new ETextField();
		rodape = new PanelRound();
		botaoLink1 = new BotaoLink();

		// Disposing on close leaves retorno as set by getInstancia, which is null, so the caller
		// gets an empty result.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Liberação");
		setMinimumSize(new Dimension(384, 191));
		// This has to come before the constructor's transparent setBackground call.
		setUndecorated(true);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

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
		txtDescricao.setText("CRIAÇÃO DE TROCA");
		titulo1.add(txtDescricao, BorderLayout.CENTER);

		principal1.add(titulo1, BorderLayout.NORTH);

		centro1.setBackground(new Color(255, 255, 255));
		centro1.setLayout(new BorderLayout());

		jPanel5.setBackground(new Color(255, 255, 255));
		jPanel5.setLayout(new AbsoluteLayout());

		jLabel4.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
		jLabel4.setText("CÓDIGO DO CUPOM");
		jPanel5.add(jLabel4, new AbsoluteConstraints(50, 0, 250, 30));

		panelNome.setBackground(new Color(255, 255, 204));
		panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelNome.setForeground(new Color(255, 255, 204));
		panelNome.setLayout(new BorderLayout());

		txtCodigo.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		txtCodigo.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
		txtCodigo.setOpaque(false);
		// Key presses go to txtCodigoKeyPressed, which reacts only to Enter.
		txtCodigo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtCodigoKeyPressed(evt);
			}
		});
		panelNome.add(txtCodigo, BorderLayout.CENTER);

		jPanel5.add(panelNome, new AbsoluteConstraints(40, 30, 290, 60));

		centro1.add(jPanel5, BorderLayout.CENTER);

		principal1.add(centro1, BorderLayout.CENTER);

		rodape.setBackground(new Color(255, 255, 255));
		rodape.setPreferredSize(new Dimension(40, 40));
		rodape.setRoundBottomLeft(20);
		rodape.setRoundBottomRight(20);
		rodape.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 5));

		botaoLink1.setBackground(new Color(204, 204, 204));
		botaoLink1.setForeground(new Color(131, 149, 167));
		botaoLink1.setText("Fechar janela");
		botaoLink1.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
		botaoLink1.setPreferredSize(new Dimension(130, 25));
		// The footer link cancels like Escape does; Enter confirms the code.
		botaoLink1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				botaoLink1ActionPerformed(evt);
			}
		});
		rodape.add(botaoLink1);

		principal1.add(rodape, BorderLayout.SOUTH);

		getContentPane().add(principal1, BorderLayout.CENTER);

		pack();
	}// </editor-fold>                        

	private void txtCodigoKeyPressed(KeyEvent evt) {                                     
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			confirmar();
		}
	}                                    

	/**
	 * The field is emptied, focused and selected on open, so typing starts in a blank field.
	 */
	private void formWindowOpened(WindowEvent evt) {                                  
		txtCodigo.setText("");
		txtCodigo.grabFocus();
		txtCodigo.selectAll();
	}                                 

	// Variables declaration - do not modify                     
	private BotaoLink botaoLink1;
	private JPanel centro1;
	private JLabel jLabel4;
	private JPanel jPanel5;
	private EPanelShadow panelNome;
	private EPanelShadow principal1;
	private PanelRound rodape;
	private PanelRound titulo1;
	private ETextField txtCodigo;
	private JLabel txtDescricao;
	// End of variables declaration                   
}
