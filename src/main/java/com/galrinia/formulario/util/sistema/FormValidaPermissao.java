/*
 * Shows a modal, undecorated login dialog that lists active users in a combo box, preselects the
 * last user who logged on, and checks the typed password against the user repository. The
 * constructor builds the widgets, binds Escape and the window close request to a confirmed cancel,
 * and defers loading the users to the event thread. Enter in the password field, the Acessar
 * button and the virtual keyboard callback all call validarLogin, which closes the dialog only
 * when the repository accepts the name and password. Cancelling closes it and puts an empty user
 * with an empty group into FormPrincipal.USUARIO_PERMISSAO. One shared instance is kept in a
 * static field and cleared when the dialog closes.
 */
package com.galrinia.formulario.util.sistema;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.interfaces.TelaLogin;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.UsuarioGrupo;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.servico.servidor.CadastrarEstadaoDeTrabalho;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.UltimoUsuarioLogado;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormValidaPermissao extends JDialog implements TelaLogin<Usuario> {

    private static final Logger log = LoggerFactory.getLogger(FormValidaPermissao.class);

    public boolean iniciarAgenda = true;
    /**
     * Holds the record of the last user who logged on, which verificarUltimoLogon reads to
     * preselect the combo.
     */
    private final UltimoUsuarioLogado ultimoUsuarioLogado;
    private JDialog janela;
    /**
     * Cached instance returned by getInstancia; fecharJanela sets it back to null, so after any
     * close the next getInstancia call builds a new dialog and reloads the user list.
     */
    private static FormValidaPermissao formLogin;
    public static boolean loginVenda = false;
    Usuario usuario = new Usuario();
    /**
     * Supplies the active users shown in the combo and performs the password check in
     * validarLogin.
     */
    private final UsuarioRepository usuarioRepository = new UsuarioRepository();

    public FormValidaPermissao() {
        ultimoUsuarioLogado = new UltimoUsuarioLogado();
        initComponents();
        // A background with zero alpha makes the window translucent, which AWT allows only on
        // undecorated windows, so this must run after initComponents has called
        // setUndecorated(true).
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        txtSenha.setText(null);

        // Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW so it fires whichever child
        // has focus; after confirmation it clicks the Cancelar button so the same reset of
        // FormPrincipal.USUARIO_PERMISSAO happens as on a mouse click.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (MensagemUtil.confirmacao("Deseja finalizar essa operação ? ")) {
                    btFecharJanela.doClick();
                }
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // Because initComponents sets DO_NOTHING_ON_CLOSE, a system close request only reaches
        // this listener; declining the confirmation leaves the dialog open.
        addWindowListener(
                new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent winEvt) {
                        if (MensagemUtil.confirmacao("Deseja finalizar essa operação ? ")) {
                            btFecharJanela.doClick();
                        }
                    }
                });
        // Hands the password field and its keyboard button to the virtual keyboard along with a
        // callback that calls validarLogin, so that path runs the same check as Enter and Acessar.
        SJTecladoVirtual.build(new JFrame(), txtSenha, 1, btTecladoSenha, true, () -> {
            validarLogin();
        });

        // Loading users is posted to the event queue, so it runs on the Swing thread after the
        // constructor has returned rather than during construction.
        SwingUtilities.invokeLater(() -> {
            verificaTipoLogin();
        });
    }

    /**
     * Clears and refills the combo from the repository's active users, then selects the last
     * logged-on user; calling it again replaces the list rather than appending duplicates.
     */
    public void verificaTipoLogin() {
        txtUsuarioCombo.removeAllItems();
        usuarioRepository.ativosERP().forEach(item -> {
            txtUsuarioCombo.addItem(item);
        });
        verificarUltimoLogon();
    }

    /**
     * Lazily creates the dialog on the first call and returns the same object until fecharJanela
     * clears the cached reference.
     */
    public static FormValidaPermissao getInstancia() {
        if (formLogin == null) {
            formLogin = new FormValidaPermissao();
        }
        return formLogin;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        sJComboboxUI1 = new com.galrinia.formulario.componente.combobox.SJComboboxUI();
        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel3 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        panelUsuarioCombo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtUsuarioCombo = new javax.swing.JComboBox<>();
        panelSenha = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtSenha = new javax.swing.JPasswordField();
        txtSenha = new javax.swing.JPasswordField();
        btTecladoSenha = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btFecharJanela = new com.galrinia.formulario.componente.botao.BotaoLink();
        btSim = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("LOGIN - GALRINIA SISTEMA PARA GESTÃO DE PEQUENAS EMPRESAS");
        setMinimumSize(new java.awt.Dimension(423, 315));
        // Being modal, the dialog blocks input to the application's other windows while it is
        // visible.
        setModal(true);
        setUndecorated(true);
        setResizable(false);
        setSize(new java.awt.Dimension(423, 315));
        setType(java.awt.Window.Type.POPUP);
        addWindowStateListener(new java.awt.event.WindowStateListener() {
            public void windowStateChanged(java.awt.event.WindowEvent evt) {
                formWindowStateChanged(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("LOGIN");
        titulo.add(jLabel3, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places each child at the fixed x, y, width and height given in its
        // constraints; a width or height of -1 means the child's preferred size is used.
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel6.setText("SENHA");
        centro.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 100, 210, -1));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("USUÁRIO");
        centro.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 5, 210, 30));

        panelUsuarioCombo.setBackground(new java.awt.Color(204, 204, 204));
        panelUsuarioCombo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelUsuarioCombo.setForeground(new java.awt.Color(204, 204, 204));
        panelUsuarioCombo.setLayout(new java.awt.BorderLayout());

        txtUsuarioCombo.setUI(new SJComboboxUI());
        txtUsuarioCombo.setBackground(new java.awt.Color(204, 204, 204));
        txtUsuarioCombo.setFont(new java.awt.Font("Segoe UI", 0, 18)); // NOI18N
        txtUsuarioCombo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtUsuarioCombo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUsuarioComboKeyPressed(evt);
            }
        });
        panelUsuarioCombo.add(txtUsuarioCombo, java.awt.BorderLayout.CENTER);

        centro.add(panelUsuarioCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 38, 380, 60));

        panelSenha.setBackground(new java.awt.Color(204, 204, 204));
        panelSenha.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelSenha.setForeground(new java.awt.Color(204, 204, 204));
        panelSenha.setLayout(new java.awt.BorderLayout());

        txtSenha.setBackground(new java.awt.Color(204, 204, 204));
        txtSenha.setFont(new java.awt.Font("Segoe UI", 0, 24)); // NOI18N
        txtSenha.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtSenha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSenhaKeyPressed(evt);
            }
        });
        panelSenha.add(txtSenha, java.awt.BorderLayout.CENTER);

        btTecladoSenha.setBackground(new java.awt.Color(204, 204, 204));
        btTecladoSenha.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btTecladoSenha.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoSenha.setToolTipText("");
        btTecladoSenha.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoSenha.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoSenha.setOpaque(true);
        btTecladoSenha.setPreferredSize(new java.awt.Dimension(52, 52));
        btTecladoSenha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoSenhaActionPerformed(evt);
            }
        });
        panelSenha.add(btTecladoSenha, java.awt.BorderLayout.EAST);

        centro.add(panelSenha, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 380, 55));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btFecharJanela.setBackground(new java.awt.Color(204, 204, 204));
        btFecharJanela.setForeground(new java.awt.Color(131, 149, 167));
        btFecharJanela.setText("Cancelar");
        btFecharJanela.setPreferredSize(new java.awt.Dimension(130, 40));
        btFecharJanela.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        btSim.setBackground(new java.awt.Color(43, 131, 201));
        btSim.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new java.awt.Color(255, 255, 255));
        btSim.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("Acessar");
        btSim.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSim.setPreferredSize(new java.awt.Dimension(180, 40));
        btSim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
        // pack resizes the dialog to its contents' preferred sizes, replacing the size set above,
        // and setLocationRelativeTo(null) then centers it on the screen.
        setLocationRelativeTo(null);
    }// </editor-fold>                        

    /**
     * Enter in the password field submits the same check as the Acessar button.
     */
    private void txtSenhaKeyPressed(java.awt.event.KeyEvent evt) {                                    
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            validarLogin();
        }
    }

    private void formWindowStateChanged(java.awt.event.WindowEvent evt) {                                        
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
    }

    /**
     * Enter in the user combo moves focus to the password field, so a name can be chosen and the
     * password typed without the mouse.
     */
    private void txtUsuarioComboKeyPressed(java.awt.event.KeyEvent evt) {                                           
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtSenha.requestFocus();
        }
    }

    private void btTecladoSenhaActionPerformed(java.awt.event.ActionEvent evt) {                                               
    }

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {
        validarLogin();
    }

    /**
     * Cancel path: after disposing the dialog it replaces FormPrincipal.USUARIO_PERMISSAO with a
     * fresh Usuario carrying a fresh UsuarioGrupo, so readers of that field find an empty user
     * with a non-null group instead of a previous permission holder.
     */
    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {
        fecharJanela();
        FormPrincipal.USUARIO_PERMISSAO = new Usuario();
        FormPrincipal.USUARIO_PERMISSAO.setGrupo(new UsuarioGrupo());
    }

    /**
     * Registers this workstation first when validarLocal reports it is not known yet, then builds
     * a filter from the selected user's name and the typed password and asks the repository to
     * validate it. Only a true result closes the dialog; a false result leaves it open with the
     * password untouched and no message from this method. Any exception, including one from
     * workstation registration, is logged and also leaves the dialog open.
     */
    @Override
    public void validarLogin() {
        try {
            UsuarioFiltro filtro = new UsuarioFiltro();
            CadastrarEstadaoDeTrabalho cadastrarEstadaoDeTrabalho = new CadastrarEstadaoDeTrabalho();
            if (!cadastrarEstadaoDeTrabalho.validarLocal()) {
                cadastrarEstadaoDeTrabalho.cadastrarEstacaoLocal();
            }
            // With no item selected, as when the active user list is empty, the filter name stays
            // unset and only the password is sent.
            Usuario user = (Usuario) txtUsuarioCombo.getSelectedItem();
            if (user != null) {
                filtro.setNome(user.getNome());
            }
            filtro.setSenha(txtSenha.getText());
            if (usuarioRepository.validarPermissao(filtro)) {
                fecharJanela();
            }
        } catch (Exception ex) {
            log.error("Erro ao validar login", ex);
        }
    }

    /**
     * Drops the cached instance before disposing, so a later getInstancia builds a new dialog
     * instead of returning this disposed one.
     */
    private void fecharJanela() {
        janela = null;
        formLogin = null;
        dispose();
    }  
    
    /**
     * Static, so it refers to the password field of the most recently constructed dialog; the
     * handlers of every instance read this shared field.
     */
    public static JPasswordField txtSenha;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSim;

    /**
     * Reads the stored last logon and, if a name is there, scans the combo for a user whose name
     * matches ignoring case. Each non-matching entry resets the selection to index 0 before the
     * next index is tried, so with entries A, B, C and stored name B the loop stops at index 1
     * with B selected, while with no match it ends on index 0. With an empty combo the loop does
     * not run. Focus then moves to the password field in both branches.
     */
    private void verificarUltimoLogon() {
        ultimoUsuarioLogado.lerArquivo();
        ultimoUsuarioLogado.recuperarUltimoLogon();
        Optional<String> logon = Optional.ofNullable(ultimoUsuarioLogado.getNomeUsuario());
        if (logon.isPresent()) {
            for (int i = 0; i < txtUsuarioCombo.getItemCount(); i++) {
                txtUsuarioCombo.setSelectedIndex(i);
                Usuario u = (Usuario) txtUsuarioCombo.getSelectedItem();
                if (u.getNome().equalsIgnoreCase(ultimoUsuarioLogado.getNomeUsuario())) {
                    break;
                }
                txtUsuarioCombo.setSelectedIndex(0);
            }
            txtSenha.grabFocus();
        } else {
            // Without a stored name the selection is requested with the string ADMIN; a
            // non-editable JComboBox changes its selection only if an item equals that object,
            // otherwise the current selection, the first user added, is kept.
            txtUsuarioCombo.setSelectedItem("ADMIN");
            txtSenha.grabFocus();
        }

    }
    // Variables declaration - do not modify                     
    private com.galrinia.formulario.componente.botao.SJButtonFlat btTecladoSenha;
    private com.galrinia.formulario.componente.botao.BotaoLink btFecharJanela;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelSenha;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelUsuarioCombo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.combobox.SJComboboxUI sJComboboxUI1;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private javax.swing.JComboBox<Usuario> txtUsuarioCombo;

}
