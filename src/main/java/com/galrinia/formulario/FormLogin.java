/*
 * Modal, undecorated login dialog where the user picks an active user from a combo, types a
 * password and submits with Enter, the Acessar button or the virtual keyboard callback, each of
 * which calls validarLogin. The constructor builds only the layout and key bindings;
 * verificaTipoLogin must then be called to fill the combo and preselect the last logged-in user. A
 * successful check loads the default company and registers the workstation in a SwingWorker, then
 * on the event thread disposes the dialog, clears the static singleton and starts FormPrincipal.
 * Escape and window close ask before ending the JVM; Cancelar ends it at once.
 */
package com.galrinia.formulario;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.interfaces.TelaLogin;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.servico.cadastro.RetornaEmpresaPadrao;
import com.galrinia.servico.servidor.CadastrarEstadaoDeTrabalho;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.UltimoUsuarioLogado;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements TelaLogin for Usuario; validarLogin is the interface method and the single path that
 * every submit action takes.
 */
public class FormLogin extends JDialog implements TelaLogin<Usuario> {

    private static final Logger log = LoggerFactory.getLogger(FormLogin.class);

    public boolean iniciarAgenda = true;
    /**
     * Reads the stored name of the last user who logged in; only verificarUltimoLogon uses it.
     */
    private final UltimoUsuarioLogado ultimoUsuarioLogado;
    /**
     * Cleared together with formLogin when a login succeeds.
     */
    private JDialog janela;
    /**
     * Singleton slot for getInstancia; set back to null after a successful login so the next call
     * builds a fresh dialog instead of returning the disposed one.
     */
    private static FormLogin formLogin;
    public static boolean loginVenda = false;

    Usuario usuario = new Usuario();
    /**
     * Supplies the active users shown in the combo and checks the name and password filter in
     * validarLogin.
     */
    private final UsuarioRepository usuarioRepository = new UsuarioRepository();

    /**
     * initComponents must run first, because the following lines use txtSenha and btTecladoSenha,
     * which it creates. The combo stays empty until verificaTipoLogin is called.
     */
    public FormLogin() {
        ultimoUsuarioLogado = new UltimoUsuarioLogado();
        initComponents();

        log.info("Iniciando o formulário de login");

        // A fully transparent background on the undecorated dialog lets only the rounded, shadowed
        // panels show, with no rectangular frame behind them.
        this.setBackground(new Color(0, 0, 0, 0));
        // Clears the password field, which is a static field shared with any other FormLogin
        // instance.
        txtSenha.setText(null);

        // Binding Escape in the root pane's WHEN_IN_FOCUSED_WINDOW map makes it work whichever
        // field has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only an OK answer ends the application; any other answer leaves the dialog open
                // so the user can keep typing.
                int resposta = MensagemUtil.mensagemConfirmacao("Deseja finalizar essa operação ? ");
                if (resposta == JOptionPane.OK_OPTION) {
                    log.info("Fechando o formulário de login");
                    System.exit(0);
                }
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Because the default close operation is DO_NOTHING_ON_CLOSE, this listener alone decides
        // what a close request does: confirm, then exit the JVM.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                if (MensagemUtil.mensagemConfirmacao("Deseja finalizar essa operação?") == JOptionPane.OK_OPTION) {
                    log.info("Fechando o formulário de login");
                    System.exit(0);
                }
            }

        });

        // Attaches the virtual keyboard to the password field and its button; the completion
        // callback submits the login the same way as Enter or the Acessar button.
        SJTecladoVirtual.build(new JFrame(), txtSenha, 1, btTecladoSenha, true, () -> {
            validarLogin();
        });

    }

    /**
     * removeAllItems runs first, so calling this again refills the combo from the repository
     * without duplicates before selecting the last logged-in user.
     */
    public void verificaTipoLogin() {

        txtUsuarioCombo.removeAllItems();

        usuarioRepository.ativosERP().forEach(item -> {
            txtUsuarioCombo.addItem(item);
        });
        verificarUltimoLogon();
    }

    /**
     * Creates the dialog on the first call and returns that same instance until a successful login
     * sets the static field back to null.
     */
    public static FormLogin getInstancia() {

        if (formLogin == null) {
            formLogin = new FormLogin();
        }

        return formLogin;
    }

    /**
     * Builds three bands: a rounded blue title at the top, a white centre with the user combo and
     * password row at fixed positions, and a footer with the Cancelar and Acessar buttons; it also
     * wires each key and action listener to its handler.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sJComboboxUI1 = new com.galrinia.formulario.componente.combobox.SJComboboxUI();
        principal = new EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel3 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        panelUsuarioCombo = new EPanelShadow();
        txtUsuarioCombo = new javax.swing.JComboBox<>();
        panelSenha = new EPanelShadow();
        txtSenha = new javax.swing.JPasswordField();
        txtSenha = new javax.swing.JPasswordField();
        btTecladoSenha = new SJButtonFlat();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btFecharJanela = new com.galrinia.formulario.componente.botao.BotaoLink();
        btSim = new SJButtonFlat();

        // Close requests are left to the listener added in the constructor, which asks before
        // exiting.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("LOGIN - GALRINIA SISTEMA PARA GESTÃO DE PEQUENAS EMPRESAS");
        setMinimumSize(new java.awt.Dimension(423, 315));
        // Modal, so a caller that makes the dialog visible blocks until dispose runs after a
        // successful login.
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
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints.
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

        txtUsuarioCombo.setUI(new com.galrinia.formulario.componente.combobox.SJComboboxUI());
        txtUsuarioCombo.setBackground(new java.awt.Color(204, 204, 204));
        txtUsuarioCombo.setFont(new java.awt.Font("Segoe UI", 0, 18)); // NOI18N
        txtUsuarioCombo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Enter in the user combo moves focus to the password field instead of submitting.
        txtUsuarioCombo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUsuarioComboKeyPressed(evt);
            }
        });
        panelUsuarioCombo.add(txtUsuarioCombo, java.awt.BorderLayout.CENTER);

        // The combo row sits at x 20, y 38 and is 380 by 60 pixels, just below the USUÁRIO label
        // at y 5.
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
        // The icon is read from the classpath; if that resource is missing, getResource returns
        // null and building the dialog fails here.
        btTecladoSenha.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoSenha.setToolTipText("");
        btTecladoSenha.setMaximumSize(new java.awt.Dimension(52, 52));
        btTecladoSenha.setMinimumSize(new java.awt.Dimension(52, 52));
        btTecladoSenha.setOpaque(true);
        btTecladoSenha.setPreferredSize(new java.awt.Dimension(52, 52));
        // This handler is empty; the same button is also handed to SJTecladoVirtual.build in the
        // constructor.
        btTecladoSenha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTecladoSenhaActionPerformed(evt);
            }
        });
        panelSenha.add(btTecladoSenha, java.awt.BorderLayout.EAST);

        // The password row sits at y 120, below the SENHA label at y 100, with the same 380-pixel
        // width as the combo row.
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

        // pack sizes the dialog from its children's preferred sizes, replacing the earlier
        // setSize, and must come before setLocationRelativeTo(null), which centres the dialog on
        // screen using that size.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter in the password field is one of the three ways to reach validarLogin, with the Acessar
     * button and the virtual keyboard callback.
     */
    private void txtSenhaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSenhaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            validarLogin();
        }
    }//GEN-LAST:event_txtSenhaKeyPressed

    private void formWindowStateChanged(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowStateChanged
    }//GEN-LAST:event_formWindowStateChanged

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

    private void txtUsuarioComboKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtUsuarioComboKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtSenha.requestFocus();
        }
    }//GEN-LAST:event_txtUsuarioComboKeyPressed

    private void btTecladoSenhaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btTecladoSenhaActionPerformed
    }//GEN-LAST:event_btTecladoSenhaActionPerformed

    private void btSimActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSimActionPerformed
        validarLogin();
    }//GEN-LAST:event_btSimActionPerformed

    /**
     * Cancelar ends the JVM at once, without the confirmation that Escape and window close ask
     * for.
     */
    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharJanelaActionPerformed
        System.exit(0);
    }//GEN-LAST:event_btFecharJanelaActionPerformed

    /**
     * Builds the filter from the selected user and the typed password. On success, the company
     * load runs off the EDT and the main window's start on it. An invalid login does nothing
     * visible; any exception, also one of the background load, is logged and shown.
     */
    @Override
    public void validarLogin() {
        try {
            log.info("Validando o login do usuário");
            UsuarioFiltro filtro = new UsuarioFiltro();

            // The combo holds Usuario items, so the selection is cast back; with nothing selected,
            // the filter gets no name and only the password is set.
            Usuario user = (Usuario) txtUsuarioCombo.getSelectedItem();
            if (user != null) {
                filtro.setNome(user.getNome());
            }

            filtro.setSenha(txtSenha.getText());

            // When validar returns false, nothing happens: no message is shown, the dialog stays
            // open and the typed password is kept.
            if (usuarioRepository.validar(filtro)) {

                // The company load and workstation registration run in the background so the
                // dialog does not freeze. The later Swing calls are handed to the event thread.
                SwingWorker worker = new SwingWorker<Void, Void>() {
                    @Override
                    protected Void doInBackground() {
                        // Runs on the worker thread; the static company is set before the
                        // event-thread block below is queued.
                        FormPrincipal.EMPRESA = RetornaEmpresaPadrao.empresaPadrao();

                        CadastrarEstadaoDeTrabalho cadastrarEstadaoDeTrabalho = new CadastrarEstadaoDeTrabalho();
                        // The workstation is registered only when validarLocal returns false.
                        if (!cadastrarEstadaoDeTrabalho.validarLocal()) {
                            log.info("Cadastrando estação de trabalho");
                            cadastrarEstadaoDeTrabalho.cadastrarEstacaoLocal();
                        }

                        // Swing calls are queued to the event thread because doInBackground runs
                        // on a worker thread.
                        SwingUtilities.invokeLater(() -> {
                            // Clearing the singleton before dispose means a later getInstancia
                            // call builds a new dialog rather than returning this disposed one.
                            janela = null;
                            formLogin = null;
                            dispose();
                            FormPrincipal.getInstancia().panelCentral.setVisible(true);

                            // The update check runs only in the time window that podeAtualizar
                            // accepts; otherwise only a log line is written, pointing to a manual
                            // update from the help menu.
                            if (podeAtualizar()) {
                                log.info("Verificando atualização do ERP");
                                FormPrincipal.getInstancia().verificarAtualizacaoERP();
                            } else {
                                log.info("\n \n \n************ Fora do horario de atualização, atualize manual pelo menu AJUDA ************\n \n \n");
                            }

                            // start runs after the optional update check, in the same event-thread
                            // call.
                            FormPrincipal.getInstancia().start();
                        });
                        return null;
                    }

                    // An exception of the company load or the workstation registration is shown
                    // here, on the event thread; the dialog stays open for another try.
                    @Override
                    protected void done() {
                        // get rethrows an exception from doInBackground wrapped in an
                        // ExecutionException, which the catch below receives; the block queued
                        // with invokeLater runs separately on the event thread, so its exceptions
                        // do not pass through this get.
                        try {
                            get();
                        } catch (Exception ex) {
                            log.error("Erro ao validar o login do usuário", ex);
                            MensagemUtil.mensagemGrande("Erro ao validar o login do usuário");
                        }
                    }
                };
                worker.execute();
            }
        } catch (Exception ex) {
            log.error("Erro ao validar o login do usuário", ex);
            MensagemUtil.mensagemGrande("Erro ao validar o login do usuário");
        }
    }

    /**
     * True only Monday to Thursday, from 07:00 to 09:59 local time. Tuesday 09:59 gives true;
     * Tuesday 10:00 gives false because the hour must be below 10; Friday 08:00 gives false.
     */
    private boolean podeAtualizar() {
        LocalDateTime now = LocalDateTime.now();
        DayOfWeek dayOfWeek = now.getDayOfWeek();

        boolean isWeekday = dayOfWeek == DayOfWeek.MONDAY || dayOfWeek == DayOfWeek.TUESDAY
                || dayOfWeek == DayOfWeek.WEDNESDAY || dayOfWeek == DayOfWeek.THURSDAY;

        boolean isMorning = now.getHour() >= 7 && now.getHour() < 10;

        return isWeekday && isMorning;
    }

    // Seleciona no combo o último usuário que fez login, se houver
    private void verificarUltimoLogon() {

        // lerArquivo runs before recuperarUltimoLogon, and the name is read only after both; a
        // null name takes the else branch.
        ultimoUsuarioLogado.lerArquivo();
        ultimoUsuarioLogado.recuperarUltimoLogon();

        Optional<String> logon = Optional.ofNullable(ultimoUsuarioLogado.getNomeUsuario());

        if (logon.isPresent()) {

            // Each index is selected in turn and its user name compared without regard to case; a
            // match breaks with that index still selected, and a miss resets to index 0 before the
            // next try. With items ADMIN, ANA and JOAO and a stored name of joao, indices 0 and 1
            // miss and index 2 stays selected; with no match, the combo ends on index 0; an empty
            // combo skips the loop.
            for (int i = 0; i < txtUsuarioCombo.getItemCount(); i++) {
                txtUsuarioCombo.setSelectedIndex(i);
                Usuario u = (Usuario) txtUsuarioCombo.getSelectedItem();
                if (u.getNome().equalsIgnoreCase(ultimoUsuarioLogado.getNomeUsuario())) {
                    break;
                } else {
                    txtUsuarioCombo.setSelectedIndex(0);
                }
            }
            // Both branches end with focus in the password field, so the user can type at once.
            txtSenha.grabFocus();
        } else {
            txtUsuarioCombo.setSelectedItem("ADMIN");
            txtSenha.grabFocus();
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BotaoLink btFecharJanela;
    private SJButtonFlat btSim;
    private SJButtonFlat btTecladoSenha;
    private JPanel centro;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private EPanelShadow panelSenha;
    private EPanelShadow panelUsuarioCombo;
    private EPanelShadow principal;
    private PanelRound rodape;
    private SJComboboxUI sJComboboxUI1;
    private PanelRound titulo;
    /**
     * Public and static, so all FormLogin instances share one field and each new instance replaces
     * it with its own; the constructor and validarLogin use whichever was created last.
     */
    public static JPasswordField txtSenha;
    /**
     * Holds Usuario objects; validarLogin and verificarUltimoLogon cast the selected item back to
     * Usuario.
     */
    private JComboBox<Usuario> txtUsuarioCombo;
    // End of variables declaration//GEN-END:variables

}
