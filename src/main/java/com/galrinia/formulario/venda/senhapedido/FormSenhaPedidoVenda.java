/*
 * Shows a small undecorated modal dialog that asks for a numeric order code and hands it back to
 * the caller as an int. Callers use the static getInstancia, which builds one shared dialog on
 * first use, shows it and, once the dialog is disposed, returns the value held in the static
 * senhaInformada. Enter in the field and the LANÇAR button both go through capturarSenhaDoPedido,
 * which stores the converted field value, while ESC and FECHAR JANELA store 0. Each of these close
 * paths resets the field to "0" and disposes the dialog, and every focus gain of the window resets
 * and selects the field again.
 */
package com.galrinia.formulario.venda.senhapedido;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.util.CampoUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormSenhaPedidoVenda extends JDialog {

    private JDialog janela;
    /**
     * Single shared dialog, created on the first getInstancia call with that call's window as
     * parent and reused afterwards, so later callers only change where it is placed.
     */
    private static FormSenhaPedidoVenda formulario;
    /**
     * Carries the result from the close paths to getInstancia, and is static so it can still be
     * read after the dialog is disposed. It is not cleared when the dialog is shown, so it holds
     * whatever the last close path stored.
     */
    private static int senhaInformada = 0;
    private JButton btAbandonar;
    private SJButtonFlat btLancarSenha;
    private JPanel centro;
    /**
     * These are reassigned by initComponents on every construction, so they refer to the labels of
     * the most recently built dialog.
     */
    public static JLabel lbMensagem1;
    public static JLabel lbMensagem5;
    private EPanelShadow panelCodigo;
    private JPanel panelLancamento;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private ETextField txtSenha;

    /**
     * Contrutor
     *
     * @param parent o serve como pai para esta janela de diálogo. A janela
     * de diálogo aparece na frente da janela pai e bloqueia a janela pai. Se
     * o pai é nulo, a janela do diálogo fica sem uma janela pai. Modal
     * indica se este diálogo deve ser modal
     */
    public FormSenhaPedidoVenda(Window parent, boolean modal) {
        super(parent);

        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        // initComponents must run before the transparent background is set, because it makes the
        // dialog undecorated, and AWT rejects a non-opaque background on a decorated window with
        // IllegalComponentStateException.
        this.initComponents();

        // Definir a cor de fundo da janela para transparente
        this.setBackground(new Color(0, 0, 0, 0));

        // Capturar somente números
        this.txtSenha.somenteNumeros();

        // Adicionar um KeyStroke para lidar com a tecla ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // ESC cancels like the close button: the value is reset to 0 and the entry is discarded.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btAbandonarActionPerformed(e);
            }
        };
        // The binding sits on the root pane with WHEN_IN_FOCUSED_WINDOW, so ESC fires whichever
        // child currently has focus, including the text field.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

    }

    /**
     * Pega uma instancia da classe;
     *
     * @param tela - Tipo window.
     * @return - o valor da caixa.
     */
    public static int getInstancia(Window tela) {
        // Only the first call constructs the dialog; the window passed on later calls is used just
        // for positioning, not as the parent.
        if (formulario == null) {
            formulario = new FormSenhaPedidoVenda(tela, true);
        }

        formulario.setLocationRelativeTo(tela);
        formulario.setVisible(true);

        // Runs only after setVisible returns; the dialog is application-modal, so this waits until
        // one of the close paths disposes it. Abandoning via ESC or the close button returns 0,
        // discarding whatever number is in the field.
        return senhaInformada;
    }
    
    private void initComponents() {
        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new JLabel();
        centro = new JPanel();
        panelLancamento = new JPanel();
        lbMensagem1 = new JLabel();
        panelCodigo = new EPanelShadow();
        txtSenha = new ETextField();
        btLancarSenha = new SJButtonFlat();
        rodape = new PanelRound();
        btAbandonar = new JButton();

        // Disposing rather than hiding ends the modal wait in getInstancia, and a disposed dialog
        // can be shown again by the next setVisible(true).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        // Minimum, maximum and current size are all 361x226, and the absolute positions below are
        // laid out for that fixed area.
        setMaximumSize(new Dimension(361, 226));
        setMinimumSize(new Dimension(361, 226));
        setModal(true);
        setUndecorated(true);
        setSize(new Dimension(361, 226));
        // Fires on the first showing and again whenever the dialog regains focus from another
        // window, each time wiping and selecting the field.
        addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(WindowEvent evt) {
            }
        });

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        lbMensagem5.setBackground(new Color(255, 255, 255));
        lbMensagem5.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbMensagem5.setForeground(new Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(SwingConstants.CENTER);
        lbMensagem5.setText("INFORMAR SENHA PEDIDO");
        lbMensagem5.setPreferredSize(new Dimension(400, 50));
        titulo.add(lbMensagem5, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        panelLancamento.setBackground(new Color(255, 255, 255));
        panelLancamento.setLayout(new AbsoluteLayout());

        lbMensagem1.setBackground(new Color(255, 255, 255));
        lbMensagem1.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(SwingConstants.LEFT);
        lbMensagem1.setText("INFORME A SENHA/BOLACHA");
        // AbsoluteConstraints are x, y, width and height, and a height of -1 makes the label use
        // its preferred height.
        panelLancamento.add(lbMensagem1, new AbsoluteConstraints(20, 10, 310, -1));

        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        txtSenha.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtSenha.setText("0");
        txtSenha.setCaretColor(new Color(102, 102, 102));
        txtSenha.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtSenha.setOpaque(false);
        // Only Enter is acted on, and every other key reaches the field unchanged.
        txtSenha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSenhaKeyPressed(evt);
            }
        });
        panelCodigo.add(txtSenha, BorderLayout.CENTER);

        btLancarSenha.setBackground(new Color(0, 153, 51));
        btLancarSenha.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btLancarSenha.setForeground(new Color(255, 255, 255));
        // getResource returns null when the image is not on the classpath, and ImageIcon then
        // throws NullPointerException, so a missing icon stops the dialog from being built.
        btLancarSenha.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_menu_24px.png"))); // NOI18N
        btLancarSenha.setText("LAN\u00c7AR");
        btLancarSenha.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        // In the EAST slot only the 130 width counts, and the height stretches to the panel.
        // Example: panelCodigo is 320x70 with 10-pixel borders, so the button is 130x50 and the
        // field gets 320-20-130 = 170 pixels.
        btLancarSenha.setPreferredSize(new Dimension(130, 130));
        btLancarSenha.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btLancarSenhaActionPerformed(evt);
            }
        });
        panelCodigo.add(btLancarSenha, BorderLayout.EAST);

        panelLancamento.add(panelCodigo, new AbsoluteConstraints(10, 40, 320, 70));

        centro.add(panelLancamento, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 102, 102));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new BorderLayout());

        btAbandonar.setBackground(new Color(255, 102, 102));
        btAbandonar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btAbandonar.setForeground(new Color(255, 255, 255));
        btAbandonar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btAbandonar.setText("FECHAR JANELA");
        btAbandonar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        btAbandonar.setOpaque(false);
        btAbandonar.setPreferredSize(new Dimension(200, 40));
        btAbandonar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btAbandonarActionPerformed(evt);
            }
        });
        rodape.add(btAbandonar, BorderLayout.CENTER);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        setSize(new Dimension(361, 226));
        setLocationRelativeTo(null);
    }
    
    private void btAbandonarActionPerformed(ActionEvent evt) {
        // Overwrites any code a previous confirm stored, so an abandoned entry never returns a
        // stale value.
        senhaInformada = 0;
        txtSenha.setText("0");
        this.dispose();
    }

    private void txtSenhaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            capturarSenhaDoPedido();
        }
    }

    private void formWindowGainedFocus(WindowEvent evt) {
        focarCampoPeso();
    }

    private void btLancarSenhaActionPerformed(ActionEvent evt) {
        capturarSenhaDoPedido();
    }
    
    /**
     * The confirming paths (Enter, LANÇAR button) land here, so the static value is overwritten
     * before the dialog closes. Resetting the text to "0" keeps the
     * next showing from starting with the previous entry.
     */
    private void capturarSenhaDoPedido(){
        // The field is read before it is reset on the next line. If the two steps were swapped,
        // the stored value would come from "0".
        senhaInformada = CampoUtil.converteInt(txtSenha);
        txtSenha.setText("0");
        // Disposing releases getInstancia from setVisible, which then returns the value just
        // stored.
        this.dispose();
    }
    
    private void focarCampoPeso(){
        // Selecting all after taking focus makes the first digit typed replace the "0" instead of
        // being appended. Example: typing 7 gives "7", not "07".
        txtSenha.setText("0");
        txtSenha.grabFocus();
        txtSenha.selectAll();
    }

}
