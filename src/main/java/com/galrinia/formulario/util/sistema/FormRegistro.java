/*
 * Shows a modal, undecorated dialog for registering the system, with the disk serial number, the
 * company CNPJ and the IE already filled in from the shared FormPrincipal.EMPRESA object. The CNPJ
 * field feeds validarAtivacao, which may persist a changed CNPJ through EmpresaController and then
 * asks ValidadorLicenca whether the license holds. The consult button runs consultar on a
 * SwingWorker, which prompts for a CNPJ, fills EMPRESA from RetornoCNPJ2Objeto and saves it. Both
 * flows change the same static EMPRESA in place. Most ways out of the dialog, whether cancel,
 * close, ESC confirmation, successful registration or a finished consultation, end the whole
 * process with System.exit(0).
 */
package com.galrinia.formulario.util.sistema;

import com.galrinia.controller.EmpresaController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.cnpj.helper.RetornoCNPJ2Objeto;
import com.galrinia.servico.parametro.ValidadorLicenca;
import com.galrinia.util.AbrirArquivos;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.apache.commons.lang3.StringUtils;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Dialog that gates use of the program until registration succeeds; closing or disposing it
 * terminates the JVM instead of returning to a caller.
 */
public class FormRegistro extends JDialog {

    /**
     * Holds the most recently started consultation worker; each call to consultar replaces it with
     * a new one.
     */
    private SwingWorker worker;
    /**
     * Progress window obtained lazily in consultar and shown while a CNPJ is being consulted;
     * fecharRotina hides it again.
     */
    private FormRotina rotina;
    private JDialog janela;
    /**
     * Cached instance handed out by getInstancia; nothing in this class ever resets it.
     */
    private static FormRegistro formLogin;
    private BotaoLink btFechar;
    private SJButtonFlat btRegistrar;
    private SJButtonFlat btSim1;
    private SJButtonFlat btSuporte;
    private JPanel centro;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton6;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel3;
    private EPanelShadow panelSenha;
    private EPanelShadow panelSenha1;
    private EPanelShadow panelUsuarioCombo;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    /**
     * The three text fields are filled by the constructor; only txtCNPJ is read back, in
     * validarAtivacao.
     */
    private JTextField txtCNPJ;
    private JTextField txtIE;
    private JTextField txtNumeroSerie;

    /**
     * Creates new form FormRegistro
     */
    public FormRegistro() {
        // Must run first: every field used below is created inside initComponents, and it also
        // makes the window undecorated, which the transparent background on the next line depends
        // on.
        initComponents();
        // A fully transparent background (alpha 0) on a Dialog is only allowed once it is
        // undecorated, so this call must stay after initComponents; it lets the rounded corners of
        // titulo and rodape show through.
        this.setBackground(new java.awt.Color(0, 0, 0, 0));
        txtNumeroSerie.setText(DadosEstacao.NUM_SERIE_DISCO);
        // Reads the static FormPrincipal.EMPRESA, so that object must already be loaded before
        // this dialog is built, or these calls fail with a NullPointerException.
        txtCNPJ.setText(FormPrincipal.EMPRESA.getCnpj());
        txtIE.setText(FormPrincipal.EMPRESA.getIe());
        this.setIconImage(new IconeSistema().iconeDoSistema());

        // Define a tecla ESC como atalho
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke("ESCAPE");
        // ESC asks for confirmation and, only when the answer code is 0, ends the program; any
        // other answer leaves the dialog open.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int resposta = MensagemUtil.mensagemConfirmacao("Deseja finalizar essa operação?");
                if (resposta == 0) {
                    System.exit(0); // Fecha o programa se o usuário confirmar
                }
            }
        };

        // Registra a ação ao pressionar a tecla ESC
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        // Bound with WHEN_IN_FOCUSED_WINDOW so ESC fires whichever text field or button currently
        // has focus.
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Adiciona um WindowListener para interceptar o evento de fechamento da janela
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                int resposta = MensagemUtil.mensagemConfirmacao("Deseja finalizar essa operação?");
                if (resposta == 0) {
                    System.exit(0); // Fecha o programa se o usuário confirmar
                }
            }
        });
    }

    /**
     * The first call builds the dialog, and later calls return that same object with whatever the
     * user typed still in its fields.
     */
    public static FormRegistro getInstancia() {
        if (formLogin == null) {
            formLogin = new FormRegistro();
        }
        return formLogin;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
     @SuppressWarnings("unchecked")
     // <editor-fold defaultstate="collapsed" desc="Generated Code">
     private void initComponents() {

         jPanel3 = new JPanel();
         jButton2 = new JButton();
         jButton1 = new JButton();
         jButton6 = new JButton();
         principal = new EPanelShadow();
         titulo = new PanelRound();
         jLabel5 = new JLabel();
         centro = new JPanel();
         jLabel6 = new JLabel();
         jLabel7 = new JLabel();
         panelUsuarioCombo = new EPanelShadow();
         txtNumeroSerie = new JTextField();
         panelSenha = new EPanelShadow();
         txtCNPJ = new JTextField();
         btSim1 = new SJButtonFlat();
         jLabel8 = new JLabel();
         panelSenha1 = new EPanelShadow();
         txtIE = new JTextField();
         rodape = new PanelRound();
         btFechar = new BotaoLink();
         btRegistrar = new SJButtonFlat();
         btSuporte = new SJButtonFlat();

         jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         jPanel3.setOpaque(false);

         jButton2.setBackground(new Color(51, 153, 255));
         jButton2.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
         jButton2.setForeground(new Color(255, 255, 255));
         jButton2.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_key_36px.png"))); // NOI18N
         jButton2.setText("Registrar");
         jButton2.setBorderPainted(false);
         jButton2.setContentAreaFilled(false);
         jButton2.setOpaque(true);
         jButton2.setPreferredSize(new Dimension(180, 50));
         jButton2.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 jButton2ActionPerformed(evt);
             }
         });
         jPanel3.add(jButton2);

         jButton1.setBackground(new Color(51, 153, 255));
         jButton1.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
         jButton1.setForeground(new Color(255, 255, 255));
         jButton1.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_unavailable_36px.png"))); // NOI18N
         jButton1.setText("Cancelar");
         jButton1.setBorderPainted(false);
         jButton1.setContentAreaFilled(false);
         jButton1.setOpaque(true);
         jButton1.setPreferredSize(new Dimension(180, 50));
         jButton1.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 jButton1ActionPerformed(evt);
             }
         });
         jPanel3.add(jButton1);

         jButton6.setBackground(new Color(51, 153, 255));
         jButton6.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
         jButton6.setForeground(new Color(255, 255, 255));
         jButton6.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_online_support_36px.png"))); // NOI18N
         jButton6.setText("<html>Suporte Remoto</html>");
         jButton6.setBorderPainted(false);
         jButton6.setContentAreaFilled(false);
         jButton6.setFocusable(false);
         jButton6.setOpaque(true);
         jButton6.setPreferredSize(new Dimension(180, 50));
         jButton6.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 jButton6ActionPerformed(evt);
             }
         });
         jPanel3.add(jButton6);

         // Window closing is left entirely to the listener added in the constructor.
         setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
         setTitle("Registro do sistema");
         setMinimumSize(new Dimension(490, 367));
         // Being modal, setVisible(true) blocks the caller until the dialog goes away, and in
         // practice that happens here through System.exit.
         setModal(true);
         setUndecorated(true);
         setPreferredSize(new Dimension(490, 367));
         setResizable(false);
         setType(Window.Type.POPUP);
         // Any way the window becomes closed, such as dispose, leads to formWindowClosed and
         // therefore ends the process.
         addWindowListener(new WindowAdapter() {
             public void windowClosed(WindowEvent evt) {
                 formWindowClosed(evt);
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

         jLabel5.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
         jLabel5.setForeground(new Color(255, 255, 255));
         jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
         jLabel5.setText("REGISTRAR SISTEMA");
         titulo.add(jLabel5, BorderLayout.CENTER);

         principal.add(titulo, BorderLayout.NORTH);

         centro.setBackground(new Color(255, 255, 255));
         // AbsoluteConstraints take x, y, width and height in pixels; a height of -1, as for the
         // CNPJ and IE labels, means the preferred height is used.
         centro.setLayout(new AbsoluteLayout());

         jLabel6.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         jLabel6.setText("CNPJ");
         centro.add(jLabel6, new AbsoluteConstraints(30, 95, 210, -1));

         jLabel7.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         jLabel7.setText("NÚMERO DE SÉRIE");
         centro.add(jLabel7, new AbsoluteConstraints(30, 5, 210, 30));

         panelUsuarioCombo.setBackground(new Color(255, 255, 204));
         panelUsuarioCombo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         panelUsuarioCombo.setForeground(new Color(255, 255, 204));
         panelUsuarioCombo.setLayout(new BorderLayout());

         txtNumeroSerie.setBackground(new Color(255, 255, 204));
         txtNumeroSerie.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         txtNumeroSerie.setBorder(null);
         panelUsuarioCombo.add(txtNumeroSerie, BorderLayout.CENTER);

         // Each input panel is 440 wide at x 20, so it spans x 20 to 460 inside the 490 wide
         // dialog, and the serial, CNPJ and IE rows start at y 38, 115 and 190.
         centro.add(panelUsuarioCombo, new AbsoluteConstraints(20, 38, 440, 60));

         panelSenha.setBackground(new Color(255, 255, 204));
         panelSenha.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         panelSenha.setForeground(new Color(255, 255, 204));
         panelSenha.setLayout(new BorderLayout());

         txtCNPJ.setBackground(new Color(255, 255, 204));
         txtCNPJ.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         txtCNPJ.setBorder(null);
         panelSenha.add(txtCNPJ, BorderLayout.CENTER);

         btSim1.setBackground(new Color(43, 131, 201));
         btSim1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         btSim1.setForeground(new Color(255, 255, 255));
         btSim1.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
         btSim1.setText("CONSULTAR");
         btSim1.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
         btSim1.setPreferredSize(new Dimension(140, 40));
         btSim1.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 btSim1ActionPerformed(evt);
             }
         });
         // Placing CONSULTAR on the EAST side of the CNPJ panel gives it its preferred 140 width
         // and leaves the rest of the row to the CNPJ field.
         panelSenha.add(btSim1, BorderLayout.EAST);

         centro.add(panelSenha, new AbsoluteConstraints(20, 115, 440, 60));

         jLabel8.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         jLabel8.setText("IE");
         centro.add(jLabel8, new AbsoluteConstraints(30, 170, 210, -1));

         panelSenha1.setBackground(new Color(255, 255, 204));
         panelSenha1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         panelSenha1.setForeground(new Color(255, 255, 204));
         panelSenha1.setLayout(new BorderLayout());

         txtIE.setBackground(new Color(255, 255, 204));
         txtIE.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         txtIE.setBorder(null);
         panelSenha1.add(txtIE, BorderLayout.CENTER);

         centro.add(panelSenha1, new AbsoluteConstraints(20, 190, 440, 60));

         principal.add(centro, BorderLayout.CENTER);

         rodape.setBackground(new Color(255, 255, 255));
         rodape.setRoundBottomLeft(20);
         rodape.setRoundBottomRight(20);
         // Footer buttons are centred with a 20 pixel horizontal gap and a 5 pixel vertical gap.
         rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

         btFechar.setBackground(new Color(204, 204, 204));
         btFechar.setForeground(new Color(131, 149, 167));
         btFechar.setText("Fechar janela");
         btFechar.setPreferredSize(new Dimension(130, 40));
         btFechar.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 btFecharActionPerformed(evt);
             }
         });
         rodape.add(btFechar);

         btRegistrar.setBackground(new Color(43, 131, 201));
         btRegistrar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         btRegistrar.setForeground(new Color(255, 255, 255));
         btRegistrar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
         btRegistrar.setText("REGISTRAR");
         btRegistrar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         btRegistrar.setPreferredSize(new Dimension(180, 40));
         btRegistrar.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 btRegistrarActionPerformed(evt);
             }
         });
         rodape.add(btRegistrar);

         btSuporte.setBackground(new Color(88, 177, 159));
         btSuporte.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         btSuporte.setForeground(new Color(255, 255, 255));
         btSuporte.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_online_support_36px.png"))); // NOI18N
         btSuporte.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
         btSuporte.setPreferredSize(new Dimension(60, 40));
         btSuporte.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                 btSuporteActionPerformed(evt);
             }
         });
         rodape.add(btSuporte);

         principal.add(rodape, BorderLayout.SOUTH);

         getContentPane().add(principal, BorderLayout.CENTER);

         // pack must come first: setLocationRelativeTo(null) centres the window on screen using
         // its current size, which pack has just computed.
         pack();
         setLocationRelativeTo(null);
     }// </editor-fold>//GEN-END:initComponents

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Same action as btRegistrar in the footer.
        validarAtivacao();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        System.exit(0);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        System.exit(0);
    }//GEN-LAST:event_formWindowClosed

    private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        // Hands this dialog to AbrirArquivos as the parent for opening the support executable.
        AbrirArquivos.abrirSuporteExe(this);
    }//GEN-LAST:event_jButton6ActionPerformed

    private void btRegistrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btRegistrarActionPerformed
        validarAtivacao();
    }//GEN-LAST:event_btRegistrarActionPerformed

    private void btSim1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btSim1ActionPerformed
        consultar();
    }//GEN-LAST:event_btSim1ActionPerformed

    private void btSuporteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btSuporteActionPerformed

    }//GEN-LAST:event_btSuporteActionPerformed

    private void btFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        System.exit(0);
    }//GEN-LAST:event_btFecharActionPerformed

    /**
     * Public entry for registration; the dialog's Registrar buttons call it, and it can also be
     * called from outside.
     */
    public void validarAtivacao() {
        try {
            String cnpj = txtCNPJ.getText().trim();
            // The field is trimmed but the stored value is not, so stored "123" and typed " 123 "
            // count as equal, while stored "12.3" and typed "123" do not and trigger the prompt.
            if (!cnpj.equals(FormPrincipal.EMPRESA.getCnpj())) {
                if (MensagemUtil.confirmacao("Cnpj informado é diferente do CNPJ atual, deseja alterar os dados da empresa ?")) {
                    EmpresaController controller = new EmpresaController();
                    // EMPRESA is changed in memory before alterar runs; if alterar throws, the
                    // catch below only logs it, the license check is skipped, and the in-memory
                    // CNPJ stays changed.
                    FormPrincipal.EMPRESA.setCnpj(cnpj);
                    controller.alterar(FormPrincipal.EMPRESA);
                }
            }

            // License validation runs whether or not the CNPJ was changed; on failure the dialog
            // stays open so the user can try again, and on success the process ends.
            if (!ValidadorLicenca.validarLicenca()) {
                MensagemUtil.mensagemGrande("Registro inválido!");
            } else {
                MensagemUtil.mensagemGrande("Registro confirmado com sucesso...!");
                System.exit(0);
            }
        } catch (Exception ex) {
            // Failures are only logged at SEVERE, and the user sees no message.
            Logger.getLogger(FormRegistro.class.getName()).log(Level.SEVERE, null, ex);
        }
    }



    /**
     * Runs the CNPJ consultation off the event thread; it returns at once after scheduling the
     * worker.
     */
    private void consultar() {
        // Configuração do SwingWorker
        if (rotina == null) {
            // Fetched on first use and kept, so every later consultation reuses the same progress
            // window.
            rotina = FormRotina.getInstancia();
        }

        // Only a worker that has already finished is cancelled here; a new worker is created in
        // every case.
        if (worker != null && worker.isDone()) {
            worker.cancel(true);
        }

        worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                try {
                    // The progress window is shown before the prompt, and every branch below calls
                    // fecharRotina before showing its final message so that window does not stay
                    // over it.
                    rotina.exibir("Consultando CNPJ");
                    String cnpj = MensagemUtil.retornaInformacao("Informe o CNPJ da empresa para consulta");
                    // StringUtils.isNotBlank is null-safe, so a cancelled or empty prompt goes to
                    // the else branch. A current CNPJ containing the run of seven 9s is required
                    // to proceed; any other value is reported as already changed, and a null
                    // current CNPJ throws into the catch.
                    if (StringUtils.isNotBlank(cnpj) && FormPrincipal.EMPRESA.getCnpj().contains("9999999")) {
                        // The lookup writes its results straight into the shared EMPRESA, so it is
                        // already modified before the user confirms or declines below.
                        RetornoCNPJ2Objeto.consultar(cnpj, FormPrincipal.EMPRESA);
                        if (MensagemUtil.confirmacao("Localização : " + FormPrincipal.EMPRESA.getNomeFantasia() + " confirma a alteração ?")) {
                            EmpresaController controller = new EmpresaController();
                            controller.alterar(FormPrincipal.EMPRESA);
                            fecharRotina();
                            MensagemUtil.mensagemGrande("Empresa atualizada com sucesso...<br/>O sistema será fechado, acesse novamente para visualizar as novas informações.");
                            // Exiting after the save forces a restart, so the new company data is
                            // loaded fresh on the next launch.
                            System.exit(0);
                        } else {
                            fecharRotina();
                            MensagemUtil.mensagemGrande("Nesse caso precisamos fechar a aplicação, após fechar abra novamente");
                            // Also exits when the user declines, because EMPRESA was already
                            // overwritten in memory by the lookup.
                            System.exit(0);
                        }
                    } else {
                        fecharRotina();
                        // This branch does not exit; the registration dialog stays usable.
                        MensagemUtil.mensagemGrande("CNPJ DA EMPRESA JÁ FOI ALTERADO UMA VEZ\n CNPJ ATUAL : " + FormPrincipal.EMPRESA.getCnpj());
                    }
                } catch (Exception ex) {
                    fecharRotina();
                    // Any failure, including one from the lookup or from alterar, ends up here
                    // with the progress window closed and the exception text shown to the user.
                    MensagemUtil.mensagemGrande(ex.getMessage());
                }
                // Required by the Void type parameter; the worker produces no result.
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Guarded because rotina is only assigned once consultar has run.
     */
    private void fecharRotina() {
        if (rotina != null) {
            rotina.fechar();
        }
    }

    
}
