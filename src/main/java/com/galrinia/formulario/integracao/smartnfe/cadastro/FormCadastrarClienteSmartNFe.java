/*
 * Shows a modal form that collects a customer's tax and address details, sends them to the
 * SmartNFe service and stores the service's answer as a local Cliente. Callers use getInstancia,
 * which reuses one shared dialog, resets the fields to the company's city and postal code, and
 * blocks while the dialog is visible; once it closes, the static registroSelecinado comes back as
 * an Optional. Pressing Enter walks focus from field to field, and the city is picked through the
 * city search dialog. Salvar runs cadastrar, whose SwingWorker does the remote call and the local
 * save off the event thread and closes the dialog when the save succeeds.
 */
package com.galrinia.formulario.integracao.smartnfe.cadastro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.cadastro.pesquisa.FormPesquisaCidade;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.dto.CidadeSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarCliente;
import com.galrinia.interfaces.CadastroEntidade;
import com.galrinia.modelo.Cidade;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Optional;
import java.util.concurrent.CancellationException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Implements CadastroEntidade so the form can be handed to the city search dialog through
 * informarTela, and receive a city through the overridden informarCidade.
 */
public class FormCadastrarClienteSmartNFe extends javax.swing.JDialog implements CadastroEntidade {
    /**
     * Last save job started by cadastrar. It is kept so that a job that has not finished can be
     * cancelled before a new one starts.
     */
    private SwingWorker workerTrabalho;
    /**
     * City search dialog last opened by the Buscar button or by F1 in the city field.
     */
    private JDialog janela;
    /**
     * The single shared dialog that getInstancia reuses. It is also the parent passed to the
     * SmartNFe call and to warning notices. Only the windowClosing listener sets it back to null.
     * Escape, Fechar janela and a successful save all end in dispose, which does not fire
     * windowClosing, so the same instance is kept for the next call.
     */
    private static FormCadastrarClienteSmartNFe formTela;
    /**
     * City whose code is sent to SmartNFe. limparCampos defaults it to the company's city, and
     * informarCidade or setarCliente replace it.
     */
    public Cidade cidadeSelecionada;
    /**
     * Created once per dialog and then used from the worker thread for the lookup by API id and
     * for the save.
     */
    private final ClienteRepository repository;
    /**
     * Result handed back by getInstancia, static and shared. limparCampos resets it to null, the
     * save worker fills it with the saved Cliente, and a failed save clears it again. A dialog
     * closed without a successful save therefore yields an empty Optional.
     */
    private static Cliente registroSelecinado;
    /**
     * Window that shows the success notice. It is fixed at the first construction, because later
     * getInstancia calls reuse the dialog and never pass a new one here.
     */
    private final Window telaDeVendas;

    /**
     * Creates the modal dialog with tela as its owner. It then binds Escape, installs the close
     * listener and runs limparCampos, so the dialog opens with the company's city and postal code
     * and with focus on CPF / CNPJ.
     */
    public FormCadastrarClienteSmartNFe(java.awt.Window telaDeVendas, java.awt.Dialog tela) {
        super(tela, true);
        this.telaDeVendas = telaDeVendas;
        initComponents();
        // This works only after initComponents, which calls setUndecorated(true). AWT throws
        // IllegalComponentStateException when a decorated window is given a background with alpha
        // below 255, and this colour has alpha 0.
        this.setBackground(new Color(0, 0, 0, 0));
        repository = new ClienteRepository();
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever field holds focus, not
        // only when the root pane itself is focused.
        this.getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // windowClosing fires only on a close request from the window system, not on dispose().
        // This is the only path that drops the shared instance, so the next getInstancia builds a
        // new dialog, and it returns focus to the main form.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                formTela = null;
                dispose();
                FormPrincipal.getInstancia().requestFocus();
            }
        });
        limparCampos();
        txtCpfCnpj.grabFocus();
        txtCpfCnpj.selectAll();
    }

    /**
     * Disposing ends the modal setVisible call inside getInstancia, which then returns whatever
     * registroSelecinado holds at that moment.
     */
    public void fecharFormulario() {
        this.dispose();
    }

    /**
     * Builds the dialog on first use only. Later calls reuse it, so the telaDeVendas and tela
     * passed then only set the position, not the owner or the window for the success notice.
     */
    public static Optional<Cliente> getInstancia(Window telaDeVendas, JDialog tela) {
        if (formTela == null) {
            formTela = new FormCadastrarClienteSmartNFe(telaDeVendas, tela);
        }
        formTela.setLocationRelativeTo(tela);
        // Clears the fields and registroSelecinado before showing, so a result from an earlier
        // opening is never returned twice.
        formTela.limparCampos();
        // The dialog is modal, so this call blocks until the dialog is disposed. By then the save
        // worker has set registroSelecinado, or it is still null.
        formTela.setVisible(true);
        return Optional.ofNullable(registroSelecinado);
    }

    /**
     * The generated layout places each field at fixed x, y, width and height inside centro with
     * AbsoluteLayout. Each text field sits in a shadow panel with a 10-pixel empty border, and its
     * key listener forwards to the matching KeyPressed handler further down.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel7 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNomeFantasia = new javax.swing.JTextField();
        panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTipo = new componentes.UJComboBox();
        jLabel19 = new javax.swing.JLabel();
        panelCodigo5 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCpfCnpj = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        panelNome1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRgIe = new javax.swing.JTextField();
        panelNome2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRazaoSocial = new javax.swing.JTextField();
        panelNome3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTelefone = new javax.swing.JTextField();
        panelNome4 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRua = new javax.swing.JTextField();
        panelNome5 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNumero = new javax.swing.JTextField();
        panelNome6 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCep = new com.galrinia.util.NumberField(8);
        panelNome7 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtBairro = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        panelNome8 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtEmail = new javax.swing.JTextField();
        panelCodigo6 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jPanel2 = new javax.swing.JPanel();
        btBuscarCidade = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        txtNomeCidade = new javax.swing.JTextField();
        jLabel36 = new javax.swing.JLabel();
        cbIsento = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel37 = new javax.swing.JLabel();
        txtContribuinteICMS = new com.galrinia.formulario.componente.botao.SwitchButton();
        eLabel1 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel2 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel3 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel4 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel5 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel6 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel7 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel8 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel9 = new com.galrinia.formulario.componente.label.ELabel();
        eLabel10 = new com.galrinia.formulario.componente.label.ELabel();
        panelNome9 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtDataNascimento = new com.galrinia.formulario.componente.datepiker.D2DatePicker();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btSalvar = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // The window is undecorated and has no title-bar close button. It normally closes through
        // Escape, Fechar janela or a successful save, and all three call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CADASTRO E MANUTENÇÃO DE CLIENTES");
        setMaximumSize(new java.awt.Dimension(906, 503));
        setMinimumSize(new java.awt.Dimension(906, 503));
        setUndecorated(true);
        // pack at the end sizes the dialog to this 906 by 503 preferred size. The larger size set
        // on principal does not decide the window size.
        setPreferredSize(new java.awt.Dimension(906, 503));
        // windowOpened fires only the first time the window becomes visible. When the dialog is
        // reused, the clearing comes from getInstancia instead.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setMaximumSize(new java.awt.Dimension(1150, 688));
        principal.setMinimumSize(new java.awt.Dimension(1150, 688));
        principal.setPreferredSize(new java.awt.Dimension(1150, 688));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setMinimumSize(new java.awt.Dimension(50, 50));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("CADASTRO DE CLIENTES");
        titulo.add(jLabel7, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtNomeFantasia.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeFantasia.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNomeFantasia.setBorder(null);
        txtNomeFantasia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeFantasiaKeyPressed(evt);
            }
        });
        panelNome.add(txtNomeFantasia, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 90, 310, 50));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtTipo.setUI(new com.galrinia.formulario.componente.combobox.SJComboboxUI());
        // A non-editable combo accepts only listed items. In setarCliente, setSelectedItem with
        // any tipoPessoa other than these two leaves FISICA selected, the item that limparCampos
        // chose.
        txtTipo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "FISICA", "JURIDICA" }));
        txtTipo.setBackground(new java.awt.Color(255, 255, 204));
        txtTipo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTipo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipoKeyPressed(evt);
            }
        });
        panelCodigo1.add(txtTipo, java.awt.BorderLayout.PAGE_END);

        centro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 340, 50));

        jLabel19.setText("TIPO");
        jLabel19.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        centro.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 140, 20));

        panelCodigo5.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo5.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setLayout(new java.awt.BorderLayout());

        txtCpfCnpj.setDocument(new com.galrinia.util.TextFieldLimit( 20, true));
        txtCpfCnpj.setBackground(new java.awt.Color(255, 255, 204));
        txtCpfCnpj.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        // limparCampos replaces this text, and the constructor runs limparCampos before the dialog
        // is shown.
        txtCpfCnpj.setText("12345678000100");
        txtCpfCnpj.setBorder(null);
        txtCpfCnpj.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCpfCnpjKeyPressed(evt);
            }
        });
        panelCodigo5.add(txtCpfCnpj, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo5, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 20, 310, 50));

        jLabel22.setText("RG / IE");
        jLabel22.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        centro.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 0, 120, 20));

        panelNome1.setBackground(new java.awt.Color(255, 255, 204));
        panelNome1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new java.awt.Color(255, 255, 204));
        panelNome1.setLayout(new java.awt.BorderLayout());

        txtRgIe.setDocument(new com.galrinia.util.TextFieldLimit( 15, true));
        txtRgIe.setBackground(new java.awt.Color(255, 255, 204));
        txtRgIe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtRgIe.setBorder(null);
        txtRgIe.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRgIeKeyPressed(evt);
            }
        });
        panelNome1.add(txtRgIe, java.awt.BorderLayout.CENTER);

        centro.add(panelNome1, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 20, 220, 50));

        panelNome2.setBackground(new java.awt.Color(255, 255, 204));
        panelNome2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new java.awt.Color(255, 255, 204));
        panelNome2.setLayout(new java.awt.BorderLayout());

        txtRazaoSocial.setBackground(new java.awt.Color(255, 255, 204));
        txtRazaoSocial.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtRazaoSocial.setBorder(null);
        txtRazaoSocial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRazaoSocialKeyPressed(evt);
            }
        });
        panelNome2.add(txtRazaoSocial, java.awt.BorderLayout.CENTER);

        centro.add(panelNome2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 340, 50));

        panelNome3.setBackground(new java.awt.Color(255, 255, 204));
        panelNome3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome3.setForeground(new java.awt.Color(255, 255, 204));
        panelNome3.setLayout(new java.awt.BorderLayout());

        txtTelefone.setDocument(new com.galrinia.util.TextFieldLimit( 20, true));
        txtTelefone.setBackground(new java.awt.Color(255, 255, 204));
        txtTelefone.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtTelefone.setBorder(null);
        txtTelefone.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTelefoneKeyPressed(evt);
            }
        });
        panelNome3.add(txtTelefone, java.awt.BorderLayout.CENTER);

        centro.add(panelNome3, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 90, 220, 50));

        panelNome4.setBackground(new java.awt.Color(255, 255, 204));
        panelNome4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome4.setForeground(new java.awt.Color(255, 255, 204));
        panelNome4.setLayout(new java.awt.BorderLayout());

        txtRua.setBackground(new java.awt.Color(255, 255, 204));
        txtRua.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtRua.setBorder(null);
        txtRua.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRuaKeyPressed(evt);
            }
        });
        panelNome4.add(txtRua, java.awt.BorderLayout.CENTER);

        centro.add(panelNome4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 340, 50));

        panelNome5.setBackground(new java.awt.Color(255, 255, 204));
        panelNome5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome5.setForeground(new java.awt.Color(255, 255, 204));
        panelNome5.setLayout(new java.awt.BorderLayout());

        txtNumero.setDocument(new com.galrinia.util.TextFieldLimit( 10, true));
        txtNumero.setBackground(new java.awt.Color(255, 255, 204));
        txtNumero.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNumero.setBorder(null);
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        panelNome5.add(txtNumero, java.awt.BorderLayout.CENTER);

        centro.add(panelNome5, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 160, 150, 50));

        panelNome6.setBackground(new java.awt.Color(255, 255, 204));
        panelNome6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome6.setForeground(new java.awt.Color(255, 255, 204));
        panelNome6.setLayout(new java.awt.BorderLayout());

        txtCep.setDocument(new com.galrinia.util.TextFieldLimit( 8, true));
        txtCep.setBackground(new java.awt.Color(255, 255, 204));
        txtCep.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtCep.setBorder(null);
        txtCep.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCepKeyPressed(evt);
            }
        });
        panelNome6.add(txtCep, java.awt.BorderLayout.CENTER);

        centro.add(panelNome6, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 160, 160, 50));

        panelNome7.setBackground(new java.awt.Color(255, 255, 204));
        panelNome7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome7.setForeground(new java.awt.Color(255, 255, 204));
        panelNome7.setLayout(new java.awt.BorderLayout());

        txtBairro.setBackground(new java.awt.Color(255, 255, 204));
        txtBairro.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtBairro.setBorder(null);
        txtBairro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBairroKeyPressed(evt);
            }
        });
        panelNome7.add(txtBairro, java.awt.BorderLayout.CENTER);

        centro.add(panelNome7, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 160, 220, 50));

        jLabel33.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel33.setText("E-MAIL");
        centro.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 280, 270, 20));

        panelNome8.setBackground(new java.awt.Color(255, 255, 204));
        panelNome8.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome8.setForeground(new java.awt.Color(255, 255, 204));
        panelNome8.setLayout(new java.awt.BorderLayout());

        txtEmail.setBackground(new java.awt.Color(255, 255, 204));
        txtEmail.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtEmail.setBorder(null);
        txtEmail.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmailKeyPressed(evt);
            }
        });
        panelNome8.add(txtEmail, java.awt.BorderLayout.CENTER);

        centro.add(panelNome8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 300, 340, 50));

        panelCodigo6.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo6.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setLayout(new java.awt.BorderLayout());

        jPanel2.setBackground(new java.awt.Color(255, 255, 204));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 3, 3));

        btBuscarCidade.setBackground(new java.awt.Color(43, 131, 201));
        btBuscarCidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarCidade.setForeground(new java.awt.Color(255, 255, 255));
        btBuscarCidade.setText("Buscar");
        btBuscarCidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscarCidade.setPreferredSize(new java.awt.Dimension(70, 25));
        btBuscarCidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btBuscarCidadeActionPerformed(evt);
            }
        });
        jPanel2.add(btBuscarCidade);

        panelCodigo6.add(jPanel2, java.awt.BorderLayout.EAST);

        // The field is not editable, so a city can only come from the search dialog. It still
        // takes focus, so its Enter and F1 handlers work.
        txtNomeCidade.setEditable(false);
        txtNomeCidade.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeCidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtNomeCidade.setBorder(null);
        txtNomeCidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeCidadeKeyPressed(evt);
            }
        });
        panelCodigo6.add(txtNomeCidade, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 340, 50));

        jLabel36.setText("ISENTO");
        jLabel36.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        centro.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 280, 120, 20));
        centro.add(cbIsento, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 305, 90, 40));

        jLabel37.setText("CONTRIBUINTE");
        jLabel37.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        centro.add(jLabel37, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 280, 120, 20));
        centro.add(txtContribuinteICMS, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 305, 90, 40));

        eLabel1.setText("LOGRADOURO /  RUA");
        eLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel1.setRequiredShow(true);
        centro.add(eLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 250, 20));

        eLabel2.setText("CIDADE");
        eLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel2.setRequiredShow(true);
        centro.add(eLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, 220, 20));

        eLabel3.setText("CPF / CNPJ");
        eLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel3.setRequiredShow(true);
        centro.add(eLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 0, 220, 20));

        eLabel4.setText("NOME FANTASIA");
        eLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel4.setRequiredShow(true);
        centro.add(eLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 70, 220, 20));

        eLabel5.setText("RAZÃO SOCIAL");
        eLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel5.setRequiredShow(true);
        centro.add(eLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 300, 20));

        eLabel6.setText("NÚMERO");
        eLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel6.setRequiredShow(true);
        centro.add(eLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 140, 130, 20));

        eLabel7.setText("CEP");
        eLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel7.setRequiredShow(true);
        centro.add(eLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 140, 120, 20));

        eLabel8.setText("BAIRRO");
        eLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel8.setRequiredShow(true);
        centro.add(eLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 140, 170, 20));

        eLabel9.setText("TELFONE / CELULAR");
        eLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel9.setRequiredShow(true);
        centro.add(eLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 70, 200, 20));

        eLabel10.setText("DATA NASCIMENTO");
        eLabel10.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        eLabel10.setRequiredShow(true);
        centro.add(eLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 210, 290, 20));

        panelNome9.setBackground(new java.awt.Color(255, 255, 204));
        panelNome9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome9.setForeground(new java.awt.Color(255, 255, 204));
        panelNome9.setLayout(new java.awt.BorderLayout());
        panelNome9.add(txtDataNascimento, java.awt.BorderLayout.CENTER);

        centro.add(panelNome9, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 230, 310, 50));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(470, 75));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new java.awt.Dimension(200, 60));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        // getResource returns null when the image is not on the classpath. ImageIcon then throws
        // NullPointerException and the dialog cannot be built.
        btSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar.setPreferredSize(new java.awt.Dimension(200, 60));
        btSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape.add(btSalvar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter moves on to Nome Fantasia. When Nome Fantasia is blank or only spaces, it is first
     * filled from Razão Social, trimmed and upper-cased: "  acme ltda " becomes "ACME LTDA". A
     * Nome Fantasia the user already typed is kept.
     */
    private void txtRazaoSocialKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRazaoSocialKeyPressed
        // Key code 10 is Enter (KeyEvent.VK_ENTER). The same test drives the whole Enter chain:
        // Tipo, CPF / CNPJ, RG / IE, Razão Social, Nome Fantasia, Telefone, Rua, Número, CEP,
        // Bairro, E-mail.
        if (evt.getKeyCode() == 10) {
            if(txtNomeFantasia.getText().trim().length() < 1){
                txtNomeFantasia.setText(txtRazaoSocial.getText().trim().toUpperCase());
            }
            txtNomeFantasia.selectAll();
            txtNomeFantasia.grabFocus();
        }
    }//GEN-LAST:event_txtRazaoSocialKeyPressed

    /**
     * Enter goes on to Telefone, the last field in this row.
     */
    private void txtNomeFantasiaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeFantasiaKeyPressed
        if (evt.getKeyCode() == 10) {
            txtTelefone.grabFocus();
            txtTelefone.selectAll();
        }
    }//GEN-LAST:event_txtNomeFantasiaKeyPressed

    /**
     * Enter goes on to RG / IE, the next field in the top row.
     */
    private void txtCpfCnpjKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCpfCnpjKeyPressed
        if (evt.getKeyCode() == 10) {
            txtRgIe.grabFocus();
            txtRgIe.selectAll();
        }
    }//GEN-LAST:event_txtCpfCnpjKeyPressed

    /**
     * Enter wraps to Razão Social, the first field of the second row.
     */
    private void txtRgIeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRgIeKeyPressed
        if (evt.getKeyCode() == 10) {
            txtRazaoSocial.grabFocus();
            txtRazaoSocial.selectAll();
        }

    }//GEN-LAST:event_txtRgIeKeyPressed

    /**
     * Enter goes from Rua to Número.
     */
    private void txtRuaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRuaKeyPressed
        if (evt.getKeyCode() == 10) {
            txtNumero.grabFocus();
            txtNumero.selectAll();
        }
    }//GEN-LAST:event_txtRuaKeyPressed

    /**
     * Enter goes from Número to CEP.
     */
    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        if (evt.getKeyCode() == 10) {
            txtCep.grabFocus();
            txtCep.selectAll();
        }
    }//GEN-LAST:event_txtNumeroKeyPressed

    /**
     * Enter goes from Bairro to E-mail and skips the city field, which is filled only through the
     * search dialog.
     */
    private void txtBairroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBairroKeyPressed
        if (evt.getKeyCode() == 10) {
            txtEmail.grabFocus();
            txtEmail.selectAll();
        }
    }//GEN-LAST:event_txtBairroKeyPressed

    /**
     * Enter goes from CEP to Bairro.
     */
    private void txtCepKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCepKeyPressed
        if (evt.getKeyCode() == 10) {
            txtBairro.grabFocus();
            txtBairro.selectAll();
        }
    }//GEN-LAST:event_txtCepKeyPressed

    /**
     * Enter jumps to CEP, and F1 opens the city search. Unlike the Buscar button, F1 does not call
     * informarTela(this) before showing the search dialog.
     */
    private void txtNomeCidadeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeCidadeKeyPressed
        if (evt.getKeyCode() == 10) {
            txtCep.grabFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            janela = FormPesquisaCidade.getInstancia();
            ChamarDialog.chamar(janela);
        }
    }//GEN-LAST:event_txtNomeCidadeKeyPressed

    /**
     * Enter wraps from Telefone to Rua, the first field of the address row.
     */
    private void txtTelefoneKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTelefoneKeyPressed
        if (evt.getKeyCode() == 10) {
            txtRua.grabFocus();
            txtRua.selectAll();
        }
    }//GEN-LAST:event_txtTelefoneKeyPressed

    /**
     * E-mail ends the Enter chain, so Enter here does nothing and saving needs the Salvar button.
     */
    private void txtEmailKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtEmailKeyPressed
        if (evt.getKeyCode() == 10) {

        }
    }//GEN-LAST:event_txtEmailKeyPressed

    /**
     * Enter goes from Tipo to CPF / CNPJ, the start of the text-field chain.
     */
    private void txtTipoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTipoKeyPressed
        if (evt.getKeyCode() == 10) {
            txtCpfCnpj.grabFocus();
            txtCpfCnpj.selectAll();
        }
    }//GEN-LAST:event_txtTipoKeyPressed

    /**
     * cadastrar disables this button until its worker's done() runs.
     */
    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
       cadastrar();
    }//GEN-LAST:event_btSalvarActionPerformed

    /**
     * Passes this form to the search dialog through informarTela before showing that dialog.
     */
    private void btBuscarCidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btBuscarCidadeActionPerformed
        janela = FormPesquisaCidade.getInstancia();
        FormPesquisaCidade.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);
    }//GEN-LAST:event_btBuscarCidadeActionPerformed

    /**
     * Closes without saving. getInstancia then returns empty, because limparCampos cleared the
     * result before the dialog was shown.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharFormulario();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    /**
     * This handler runs only on the dialog's first showing (see windowOpened) and repeats the
     * clearing that getInstancia has just done.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        limparCampos();
    }//GEN-LAST:event_formWindowOpened
    /**
     * Loads an existing Cliente into the fields after a full clear. A Cliente without a city keeps
     * the company's city that limparCampos chose. The birth date picker is left as limparCampos
     * set it.
     */
    private void setarCliente(Cliente cliente) {
        limparCampos();
        txtTipo.setSelectedItem(cliente.getTipoPessoa());
        txtBairro.setText(cliente.getEnderecoBairro());
        txtCep.setText(String.valueOf(cliente.getEnderecoCep()));
        txtCpfCnpj.setText(cliente.getCpfCnpj());
        txtEmail.setText(cliente.getEmail());
        txtNomeFantasia.setText(cliente.getNomeFantasia());
        txtNumero.setText(String.valueOf(cliente.getEnderecoNumero()));
        txtRazaoSocial.setText(cliente.getRazaoSocial());
        txtRgIe.setText(cliente.getRgIe());
        txtRua.setText(cliente.getEnderecoRua());
        txtTelefone.setText(cliente.getTelefone());
        // The shown name and cidadeSelecionada are replaced only when the client has a city.
        Optional cidadeCliente = Optional.ofNullable(cliente.getCidade());
        if (cidadeCliente.isPresent()) {
            txtNomeCidade.setText(cliente.getCidade().getNome());
            cidadeSelecionada = cliente.getCidade();
        }        
        cbIsento.setSelected(cliente.getIsento());        
        // Changes the Cliente passed in, not the form. A null registration date becomes the
        // current time on the caller's object.
        if(cliente.getDataCadastro() == null){
            cliente.setDataCadastro(new Date());
        }        
        txtContribuinteICMS.setSelected(cliente.getContribuinteIcms());

    }

    /**
     * Resets every field and the shared result, then applies defaults from FormPrincipal.EMPRESA.
     * That company must have a city, since getNome is called on it without a check. Focus ends on
     * CPF / CNPJ with its text selected.
     */
    private void limparCampos() {
        // Clearing the result here is what lets getInstancia return empty when nothing was saved.
        registroSelecinado = null;
        txtTipo.setSelectedIndex(0);
        txtBairro.setText(null);
        txtCep.setText(null);
        txtCpfCnpj.setText(null);
        txtEmail.setText(null);
        txtNomeFantasia.setText(null);
        txtNumero.setText(null);
        txtRazaoSocial.setText(null);
        txtRgIe.setText(null);
        txtRua.setText(null);
        txtTelefone.setText(null);
        txtNomeCidade.setText(null);
        // Focus moves again at the end of the method, so the final grabFocus on CPF / CNPJ decides
        // where the cursor lands.
        txtRazaoSocial.grabFocus();
        txtContribuinteICMS.setSelected(Boolean.FALSE);
        cbIsento.setSelected(Boolean.FALSE);
        txtDataNascimento.setDate(null);
        // Overrides the cleared city and CEP with the company's values, so a new customer starts
        // at the company's location.
        cidadeSelecionada = FormPrincipal.EMPRESA.getCidade();
        txtNomeCidade.setText(cidadeSelecionada.getNome());
        txtCep.setText(FormPrincipal.EMPRESA.getCep());
        txtCpfCnpj.grabFocus();
        txtCpfCnpj.selectAll();
    }

    @Override
    public void informarCidade(Cidade cidade) {
        txtNomeCidade.setText(cidade.getNome());
        cidadeSelecionada = cidade;
    }

    /**
     * Reads the form into the DTO sent to SmartNFe. Every text is trimmed and upper-cased, the
     * e-mail included; for example " rua das flores " becomes "RUA DAS FLORES". It reads Swing
     * components, so cadastrar calls it on the event thread before starting the worker.
     */
    private ClienteSmartNFe popularClienteApi() {
        ClienteSmartNFe clienteApi = new ClienteSmartNFe();
        clienteApi.setAtivo(true);
        clienteApi.setNomeFantasia(txtNomeFantasia.getText().trim().toUpperCase());
        clienteApi.setRazaoSocial(txtRazaoSocial.getText().trim().toUpperCase());
        clienteApi.setCpfCnpj(txtCpfCnpj.getText().trim().toUpperCase());
        clienteApi.setRgIe(txtRgIe.getText().trim().toUpperCase());
        clienteApi.setTelefone(txtTelefone.getText().trim().toUpperCase());
        clienteApi.setEmail(txtEmail.getText().trim().toUpperCase());
        clienteApi.setEnderecoRua(txtRua.getText().trim().toUpperCase());
        clienteApi.setEnderecoNumero(txtNumero.getText().trim().toUpperCase());
        clienteApi.setEnderecoBairro(txtBairro.getText().trim().toUpperCase());
        clienteApi.setEnderecoCep(txtCep.getText().trim().toUpperCase());
        // Only the city code is sent. The null check covers a cleared city, although limparCampos
        // normally sets the company's city.
        if (this.cidadeSelecionada != null ) {
            var cidadeSmartNFe = new CidadeSmartNFe();
            cidadeSmartNFe.setCodigo(cidadeSelecionada.getCodigo());
            clienteApi.setCidade(cidadeSmartNFe);
        }
        clienteApi.setContribuinteIcms(txtContribuinteICMS.isSelected());
        clienteApi.setIsento(cbIsento.isSelected());
        // FISICA is sent when the combo has no selection.
        clienteApi.setTipoPessoa(txtTipo.getSelectedItem() != null ? txtTipo.getSelectedItem().toString() : "FISICA");
        // The registration time is the moment of saving, taken from the local clock.
        clienteApi.setDataCadastro(LocalDateTime.now());
        clienteApi.setAtivo(true);
        // The picker's date is passed on as is, including when no birth date was chosen.
        clienteApi.setDataNascimento(txtDataNascimento.getDate());
        return clienteApi;
    }

    /**
     * Saves the form in the background: the DTO goes to SmartNFe, the answer is matched to a local
     * Cliente by its API id, that Cliente is stored and becomes the getInstancia result, and the
     * dialog closes. On failure the error is recorded and shown, and the dialog stays open for
     * correction.
     */
    private void cadastrar() {
        // Cancels, with interruption, a save that has not finished before starting another.
        if(workerTrabalho != null && !workerTrabalho.isDone()) { workerTrabalho.cancel(true); }
        final FormRotina rotina = FormRotina.getInstancia();
        // Salvar stays disabled until done() runs, so a second click cannot start a parallel save
        // while this one runs.
        btSalvar.setEnabled(false);
        // The fields are read here, on the event thread, so the worker uses only this DTO and
        // never touches the text fields.
        final ClienteSmartNFe clienteForm = popularClienteApi();
        workerTrabalho = new SwingWorker<Void, Void>() {
            @Override protected Void doInBackground() {
                try{
                    // The FormRotina window shows at the start of the job, and done() closes it
                    // whatever the outcome.
                    rotina.setVisible(true);
                    ClienteSmartNFe clienteApi = clienteForm;
                    // consultar returns the service's version of the client, and its id is the key
                    // for the local lookup.
                    clienteApi = SmartNFeConsultarCliente.consultar(formTela, rotina, clienteApi);
                    // The lookup uses the service's id, so saving a customer that already exists
                    // locally reuses that local Cliente. A null result means the customer is new
                    // and an empty Cliente is created.
                    registroSelecinado = repository.findByIdApi(clienteApi.getId());
                    if(registroSelecinado == null){
                        registroSelecinado = new Cliente();
                    }
                    // converter copies the service's data onto the local object, new or existing,
                    // before it is stored.
                    registroSelecinado.converter(clienteApi);
                    repository.salvar(registroSelecinado);
                    // The success notice goes to telaDeVendas rather than to this dialog, which is
                    // about to close.
                    NotifyManager.sucesso(telaDeVendas, "Cliente salvo com sucesso!");
                    // Closing goes through invokeLater so that dispose runs on the event thread.
                    // Disposing unblocks getInstancia, which then returns the saved Cliente.
                    SwingUtilities.invokeLater(() -> fecharFormulario());
                }  catch (CancellationException ex){
                    NotifyManager.aviso(formTela, "Operação cancelada pelo usuário!");                    
                } catch (Exception e) {
                    // The routine is closed here as well as in done(), so the error notice is not
                    // hidden behind it; closing it twice must therefore be harmless. A client whose
                    // save failed is not handed back when the dialog is closed.
                    registroSelecinado = null;
                    rotina.fechar();
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    // The exception is recorded through ErroERPUtil before its message is shown to
                    // the user.
                    erroERPUtil.gravar(e);
                    NotifyManager.aviso(formTela, e.getMessage());
                }                
                return null;
            }
            // done runs on the event thread after doInBackground returns, whether the save
            // succeeded, failed or was cancelled. It re-enables Salvar and closes the FormRotina
            // window.
            @Override protected void done() {
                btSalvar.setEnabled(true);
                rotina.fechar();
            }
        };
        // execute returns at once. The dialog stays responsive and open until the worker closes
        // it.
        workerTrabalho.execute();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btBuscarCidade;
    private com.galrinia.formulario.componente.botao.SwitchButton cbIsento;
    private javax.swing.JPanel centro;
    private com.galrinia.formulario.componente.label.ELabel eLabel1;
    private com.galrinia.formulario.componente.label.ELabel eLabel10;
    private com.galrinia.formulario.componente.label.ELabel eLabel2;
    private com.galrinia.formulario.componente.label.ELabel eLabel3;
    private com.galrinia.formulario.componente.label.ELabel eLabel4;
    private com.galrinia.formulario.componente.label.ELabel eLabel5;
    private com.galrinia.formulario.componente.label.ELabel eLabel6;
    private com.galrinia.formulario.componente.label.ELabel eLabel7;
    private com.galrinia.formulario.componente.label.ELabel eLabel8;
    private com.galrinia.formulario.componente.label.ELabel eLabel9;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo6;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome4;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome6;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome7;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome8;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome9;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    /**
     * These three fields are static, so each construction of the dialog reassigns them. Code
     * elsewhere can reach the fields of the latest instance without a reference to it.
     */
    public static javax.swing.JTextField txtBairro;
    public static javax.swing.JTextField txtCep;
    private com.galrinia.formulario.componente.botao.SwitchButton txtContribuinteICMS;
    private javax.swing.JTextField txtCpfCnpj;
    private com.galrinia.formulario.componente.datepiker.D2DatePicker txtDataNascimento;
    private javax.swing.JTextField txtEmail;
    public static javax.swing.JTextField txtNomeCidade;
    private javax.swing.JTextField txtNomeFantasia;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtRazaoSocial;
    private javax.swing.JTextField txtRgIe;
    private javax.swing.JTextField txtRua;
    private javax.swing.JTextField txtTelefone;
    private componentes.UJComboBox txtTipo;
    // End of variables declaration//GEN-END:variables
}
