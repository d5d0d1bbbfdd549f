/*
 * Collects a customer's name and CPF/CNPJ for a sale in an undecorated Swing dialog and writes
 * them into the Venda held in the public field. One instance is shared through getInstancia, and
 * every closing path clears that static reference, so the next request builds a fresh dialog with
 * the default text. Enter on the name field moves focus to the document field. Enter there, F5,
 * the confirm button and the numeric keypad's callback all lead to inserirDados. inserirDados
 * fills or updates the sale's ClienteVenda and then, depending on a company setting, validates the
 * document before closing.
 */
package com.galrinia.formulario.venda.cliente;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.customizado.SJTecladoAbntVirtual;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.ClienteVenda;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.nfe.util.CPF_CNPJValidator;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormeIdentificarCliente extends javax.swing.JDialog {

    /**
     * The sale this dialog edits. It is never assigned in this class, so a caller must set it
     * before any confirm path runs, because inserirDados dereferences it without a null check.
     */
    public Venda venda;

    private JDialog janela;

    /**
     * Shared instance handed out by getInstancia. fecharTela and btFecharActionPerformed reset it
     * to null, so a disposed dialog is never returned again.
     */
    private static FormeIdentificarCliente formObservacaoVenda;
    private SJButtonFlat btConfirmar;
    private SJButtonFlat btFechar;
    private SJButtonFlat btTecladoCpfCnpj;
    private SJButtonFlat btTecladoNome;
    private JPanel centro;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JTextField txtCpfCnpj;
    private JTextField txtRazaoSocial;

    public FormeIdentificarCliente() {

        initComponents();

        // A zero-alpha background on the undecorated window lets the rounded corners of the title
        // and footer panels show without a rectangular frame behind them.
        setBackground(new Color(0, 0, 0, 0));

        // Attaches the on-screen keyboard to the name field, driven by btTecladoNome. Its callback
        // moves to the document field and selects its content, the same move Enter makes in
        // txtRazaoSocialKeyPressed.
        SJTecladoAbntVirtual.build(new JFrame(), txtRazaoSocial, 1, btTecladoNome, true, () -> {
            txtCpfCnpj.grabFocus();
            txtCpfCnpj.selectAll();
        });
        // Attaches the keypad to the CPF/CNPJ field. Its callback submits through inserirDados, so
        // finishing on the keypad acts like pressing Enter.
        SJTecladoVirtual.build(new JFrame(), txtCpfCnpj, 1, btTecladoCpfCnpj, true, () -> {
            inserirDados();
        });

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharTela();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus. It closes through
        // fecharTela so the shared instance is cleared too.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // DISPOSE_ON_CLOSE alone would leave the disposed dialog in formObservacaoVenda. Routing
        // the close through fecharTela makes the next getInstancia build a new one.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fecharTela();
            }
        });

        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                inserirDados();
            }
        };
        // F5 submits from anywhere in the window, like the confirm button.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f5KeyStroke, "VK_F5");
        getRootPane().getActionMap().put("VK_F5", f5Action);

        // Starts on the name field with its default text selected, so typing replaces "CONSUMIDOR
        // FINAL" instead of appending to it.
        txtRazaoSocial.grabFocus();
        txtRazaoSocial.selectAll();

    }

    /**
     * Lazily creates the dialog when none exists or the previous one was closed. While it stays
     * open, repeated calls return the same object, typed text included.
     */
    public static FormeIdentificarCliente getInstancia() {
        if (formObservacaoVenda == null) {
            formObservacaoVenda = new FormeIdentificarCliente();
        }
        return formObservacaoVenda;
    }

    /**
     * Builds the layout: a shadow panel with the title to the north, an absolute-layout form in
     * the center and the buttons to the south. pack then sizes the window from the children's
     * preferred sizes, kept no smaller than the 769x360 minimum.
     */
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel4 = new JLabel();
        centro = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        btTecladoNome = new SJButtonFlat();
        btTecladoCpfCnpj = new SJButtonFlat();
        panelCodigo = new EPanelShadow();
        txtRazaoSocial = new JTextField();
        panelCodigo1 = new EPanelShadow();
        txtCpfCnpj = new JTextField();
        rodape = new PanelRound();
        btConfirmar = new SJButtonFlat();
        btFechar = new SJButtonFlat();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("OBSERVAÇÃO DA VENDA");
        setMinimumSize(new java.awt.Dimension(769, 360));
        setUndecorated(true);
        setSize(new Dimension(769, 360));

        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36));
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("IDENTIFICAÇÃO DO CLIENTE");
        titulo.add(jLabel4, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 10));
        centro.setLayout(new AbsoluteLayout());

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        jLabel2.setText("Razão Social / Nome Fantasia do cliente");
        // AbsoluteConstraints are x, y, width, height. Labels sit at y 20 and 120 and the field
        // panels at y 60 and 160. Each keyboard button starts at x 660, where a 630-wide field
        // panel starting at x 30 ends.
        centro.add(jLabel2, new AbsoluteConstraints(40, 20, 450, 40));

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        jLabel3.setText("Cpf / Cnpj do cliente");
        centro.add(jLabel3, new AbsoluteConstraints(40, 120, 450, 40));

        btTecladoNome.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, new Color(204, 204, 204)));
        btTecladoNome.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png")));
        btTecladoNome.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoNome.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoNome.setPreferredSize(new java.awt.Dimension(52, 52));
        btTecladoNome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btTecladoNomeActionPerformed(evt);
            }
        });
        centro.add(btTecladoNome, new AbsoluteConstraints(660, 70, 80, 40));

        btTecladoCpfCnpj.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, new Color(204, 204, 204)));
        btTecladoCpfCnpj.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png")));
        btTecladoCpfCnpj.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoCpfCnpj.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoCpfCnpj.setPreferredSize(new java.awt.Dimension(52, 52));
        btTecladoCpfCnpj.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btTecladoCpfCnpjActionPerformed(evt);
            }
        });
        centro.add(btTecladoCpfCnpj, new AbsoluteConstraints(660, 170, 80, 40));

        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        txtRazaoSocial.setBackground(new Color(255, 255, 204));
        txtRazaoSocial.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36));
        // Because of this default, a user who leaves the name untouched still passes the non-empty
        // name check in inserirDados.
        txtRazaoSocial.setText("CONSUMIDOR FINAL");
        txtRazaoSocial.setBorder(null);
        txtRazaoSocial.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtRazaoSocialFocusGained(evt);
            }
        });
        txtRazaoSocial.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRazaoSocialKeyPressed(evt);
            }
        });
        panelCodigo.add(txtRazaoSocial, BorderLayout.CENTER);

        centro.add(panelCodigo, new AbsoluteConstraints(30, 60, 630, 60));

        panelCodigo1.setBackground(new Color(255, 255, 204));
        panelCodigo1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new Color(255, 255, 204));
        panelCodigo1.setLayout(new BorderLayout());

        // TextFieldLimit is given 14, the digit count of an unformatted CNPJ (a CPF has 11).
        txtCpfCnpj.setDocument(new TextFieldLimit(14));
        txtCpfCnpj.setBackground(new Color(255, 255, 204));
        txtCpfCnpj.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36));
        txtCpfCnpj.setBorder(null);
        txtCpfCnpj.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCpfCnpjKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtCpfCnpj, BorderLayout.CENTER);

        centro.add(panelCodigo1, new AbsoluteConstraints(30, 160, 630, 60));

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btConfirmar.setBackground(new java.awt.Color(255, 102, 102));
        btConfirmar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConfirmar.setForeground(new java.awt.Color(255, 255, 255));
        btConfirmar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png")));
        btConfirmar.setText(" CONFIRMAR IDENTIFICAÇÃO");
        btConfirmar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 36));
        btConfirmar.setPreferredSize(new java.awt.Dimension(550, 54));
        btConfirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btConfirmarActionPerformed(evt);
            }
        });
        rodape.add(btConfirmar);

        btFechar.setBackground(new java.awt.Color(102, 102, 102));
        btFechar.setForeground(new java.awt.Color(255, 255, 255));
        btFechar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png")));
        btFechar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24));
        btFechar.setPreferredSize(new java.awt.Dimension(75, 54));
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        rodape.add(btFechar);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        pack();
    }

    /**
     * Enter in the document field submits the form.
     */
    private void txtCpfCnpjKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            inserirDados();
        }
    }

    /**
     * Enter in the name field only moves focus; it does not save anything.
     */
    private void txtRazaoSocialKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCpfCnpj.grabFocus();
        }
    }

    /**
     * Selecting everything on focus gain lets a returning user overwrite the name in one go.
     */
    private void txtRazaoSocialFocusGained(FocusEvent evt) {
        txtRazaoSocial.selectAll();
    }

    private void btConfirmarActionPerformed(ActionEvent evt) {
        inserirDados();
    }

    /**
     * Same steps as fecharTela: clear the shared reference, then dispose.
     */
    private void btFecharActionPerformed(ActionEvent evt) {
        janela = null;
        formObservacaoVenda = null;
        dispose();
    }

    /**
     * Does nothing here; this button is handed to SJTecladoAbntVirtual.build in the constructor.
     */
    private void btTecladoNomeActionPerformed(ActionEvent evt) {
    }

    /**
     * Does nothing here; this button is handed to SJTecladoVirtual.build in the constructor.
     */
    private void btTecladoCpfCnpjActionPerformed(ActionEvent evt) {
    }

    private void inserirDados() {
        
        // A blank document becomes the eleven-digit fallback "99999999999". After this, the
        // document half of the next condition always holds, so only the name decides whether the
        // sale is updated.
        if(txtCpfCnpj.getText().trim().isEmpty()) {
            txtCpfCnpj.setText("99999999999");
        }

        if (!txtCpfCnpj.getText().trim().isEmpty()
                && !txtRazaoSocial.getText().trim().isEmpty()) {

            // The first confirm creates the ClienteVenda. Later confirms update the existing
            // object in place, so its other fields keep their values. Text is upper-cased and then
            // trimmed, e.g. " joão " becomes "JOÃO".
            if (venda.getClienteVenda() == null) {
                ClienteVenda clienteVenda = new ClienteVenda();
                clienteVenda.setNome(txtRazaoSocial.getText().toUpperCase().trim());
                clienteVenda.setCpfCnpj(txtCpfCnpj.getText().toUpperCase().trim());
                venda.setClienteVenda(clienteVenda);
            } else {
                venda.getClienteVenda().setNome(txtRazaoSocial.getText().toUpperCase().trim());
                venda.getClienteVenda().setCpfCnpj(txtCpfCnpj.getText().toUpperCase().trim());
            }

            // The name is also copied onto the sale itself, beside the ClienteVenda.
            venda.setNomeCliente(txtRazaoSocial.getText().toUpperCase().trim());

        }

        // With the setting on, the dialog closes only when the validator accepts the document
        // stored on the sale's client. If the name was blank, nothing was written this time, so
        // the check sees the earlier value or, with no client yet, fails.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isValidar_cpf_cnpj_identificar_cliente_pdv()) {
            if (venda.getClienteVenda() != null
                    && CPF_CNPJValidator.validar(venda.getClienteVenda().getCpfCnpj())) {
                venda.setIdentificadoNFCe(true);
                fecharTela();
            } else {
                // On rejection, the sale is marked not identified and the warning is shown. Focus
                // returns to the selected document text and the dialog stays open for correction.
                venda.setIdentificadoNFCe(false);
                NotifyManager.aviso(getInstancia(), "CPF/CNPJ inválido");
                txtCpfCnpj.grabFocus();
                txtCpfCnpj.selectAll();
            }
        } else {
            // With validation off, the dialog closes without touching identificadoNFCe, even when
            // a blank name meant nothing was stored.
            fecharTela();
        }

    }

    /**
     * Shared close path for Escape, the window's close event and successful confirmation. It
     * clears the static instance before dispose, so any later getInstancia call starts over with
     * default values.
     */
    private void fecharTela() {
        janela = null;
        formObservacaoVenda = null;
        dispose();
    }

}
