package com.galrinia.formulario.integracao.acbr.etiqueta;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.util.notification.NotifyManager;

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
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Asks how many labels of the selected product go to the print list. Same flow as
 * FormCriarTrocaComNumero: modal, ENTER confirms, ESC or the close link give an empty answer; the
 * button confirms too.
 */
public class FormEtiquetaQuantidade extends JDialog {

	private static FormEtiquetaQuantidade formulario;
	//resposta do dialog
	private static Integer retorno = null;

	public FormEtiquetaQuantidade(Window parent, boolean modal) {
		super(parent);
		//definicao modal/modeless
		super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		//inicializa componentes
		initComponents();
		// A transparent background lets the rounded panel corners show through the undecorated
		// window.
		super.setBackground(new Color(0, 0, 0, 0));
		txtQuantidade.somenteNumeros();
		//fechar
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cleared so that cancelling yields an empty Optional.
				retorno = null;
				fechar();
			}
		};
		// Bound at window level so Escape works no matter which component holds focus.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Always constructs a modal instance, and the owner is fixed by the first call. Returns the
	 * quantity confirmed, or empty after Escape.
	 */
	public static Optional<Integer> getInstancia(Window tela) {
		if (formulario == null) {
			formulario = new FormEtiquetaQuantidade(tela, true);
		}
		retorno = null;
		formulario.setLocationRelativeTo(tela);
		// Modal, so this blocks until fechar disposes the dialog.
		formulario.setVisible(true);
		return Optional.ofNullable(retorno);
	}

	private void btConfirmarActionPerformed(ActionEvent evt) {
		confirmar();
	}

	private void botaoLink1ActionPerformed(ActionEvent evt) {
		retorno = null;
		fechar();
	}

	/**
	 * Accepts only a whole number above zero; anything else keeps the dialog open with a notice.
	 */
	private void confirmar() {
		Integer quantidade = null;
		try {
			quantidade = Integer.valueOf(txtQuantidade.getText().trim());
		} catch (NumberFormatException e) {
			quantidade = null;
		}
		if (quantidade != null && quantidade > 0) {
			//seta o valor
			retorno = quantidade;
			//finaliza
			fechar();
		} else {
			NotifyManager.aviso(this, "Informe uma quantidade válida!");
			//seleciona o texto e seta novamente o foco
			txtQuantidade.grabFocus();
			txtQuantidade.selectAll();
		}
	}

	//metodo responsavel por fechar.
	private void fechar() {
		// Reset before dispose so the reused instance starts again with one label.
		txtQuantidade.setText("1");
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
		txtQuantidade = new ETextField();
		rodape = new PanelRound();
		botaoLink1 = new BotaoLink();
		btConfirmar = new SJButtonFlat();

		// Dispose ends the modal wait in getInstancia without touching retorno.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Quantidade de etiquetas");
		setMinimumSize(new Dimension(384, 221));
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
		txtDescricao.setText("QUANTIDADE DE ETIQUETAS");
		titulo1.add(txtDescricao, BorderLayout.CENTER);

		principal1.add(titulo1, BorderLayout.NORTH);

		centro1.setBackground(new Color(255, 255, 255));
		centro1.setLayout(new BorderLayout());

		jPanel5.setBackground(new Color(255, 255, 255));
		jPanel5.setLayout(new AbsoluteLayout());

		jLabel4.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
		jLabel4.setText("QUANTIDADE");
		jPanel5.add(jLabel4, new AbsoluteConstraints(50, 0, 250, 30));

		panelNome.setBackground(new Color(255, 255, 204));
		panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelNome.setForeground(new Color(255, 255, 204));
		panelNome.setLayout(new BorderLayout());

		txtQuantidade.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		txtQuantidade.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
		txtQuantidade.setHorizontalAlignment(SwingConstants.CENTER);
		txtQuantidade.setText("1");
		txtQuantidade.setOpaque(false);
		txtQuantidade.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtQuantidadeKeyPressed(evt);
			}
		});
		panelNome.add(txtQuantidade, BorderLayout.CENTER);

		jPanel5.add(panelNome, new AbsoluteConstraints(40, 30, 290, 60));

		centro1.add(jPanel5, BorderLayout.CENTER);

		principal1.add(centro1, BorderLayout.CENTER);

		rodape.setBackground(new Color(255, 255, 255));
		rodape.setPreferredSize(new Dimension(40, 70));
		rodape.setRoundBottomLeft(20);
		rodape.setRoundBottomRight(20);
		rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

		botaoLink1.setBackground(new Color(204, 204, 204));
		botaoLink1.setForeground(new Color(131, 149, 167));
		botaoLink1.setText("Fechar janela");
		botaoLink1.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
		botaoLink1.setPreferredSize(new Dimension(130, 50));
		botaoLink1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				botaoLink1ActionPerformed(evt);
			}
		});
		rodape.add(botaoLink1);

		btConfirmar.setBackground(new Color(43, 131, 201));
		btConfirmar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		btConfirmar.setForeground(new Color(255, 255, 255));
		btConfirmar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
		btConfirmar.setText("Confirmar");
		btConfirmar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
		btConfirmar.setPreferredSize(new Dimension(180, 50));
		btConfirmar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btConfirmarActionPerformed(evt);
			}
		});
		rodape.add(btConfirmar);

		principal1.add(rodape, BorderLayout.SOUTH);

		getContentPane().add(principal1, BorderLayout.CENTER);

		pack();
	}// </editor-fold>                        

	private void txtQuantidadeKeyPressed(KeyEvent evt) {                                     
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			confirmar();
		}
	}                                    

	/**
	 * Each opening starts with the field selected, so typing replaces the quantity shown.
	 */
	private void formWindowOpened(WindowEvent evt) {                                  
		txtQuantidade.grabFocus();
		txtQuantidade.selectAll();
	}                                 

	// Variables declaration - do not modify                     
	private BotaoLink botaoLink1;
	private SJButtonFlat btConfirmar;
	private JPanel centro1;
	private JLabel jLabel4;
	private JPanel jPanel5;
	private EPanelShadow panelNome;
	private EPanelShadow principal1;
	private PanelRound rodape;
	private PanelRound titulo1;
	private ETextField txtQuantidade;
	private JLabel txtDescricao;
	// End of variables declaration                   
}
