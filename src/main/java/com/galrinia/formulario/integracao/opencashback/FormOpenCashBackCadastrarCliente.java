/*
 * Shows a modal form that collects a customer's name, document, mobile phone and e-mail, then
 * either reuses the customer already stored under that document or saves a new one, and returns
 * the chosen customer to the caller. Callers use getInstancia, which opens the dialog and waits
 * while it is visible; salvar writes the result into the static cliente field and disposes the
 * dialog, which ends the wait. Closing without saving leaves cliente null, so the caller gets an
 * empty Optional. Enter moves focus from field to field in a loop, and Escape and F5 act as the
 * close and save buttons from any component in the content pane.
 */
package com.galrinia.formulario.integracao.opencashback;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormOpenCashBackCadastrarCliente extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormOpenCashBackCadastrarCliente.class);
    private JDialog janela;
    /**
     * Dialog shown by the current getInstancia call; it is cleared after each showing, so every
     * call builds a fresh dialog instead of reopening a disposed one.
     */
    private static FormOpenCashBackCadastrarCliente form;
    /**
     * Result slot shared between salvar, which fills it before closing, and getInstancia, which
     * reads it once the modal dialog returns; it is reset to null before each showing.
     */
    private static Cliente cliente;
    /**
     * One repository instance serves every dialog, because it is static and created when the class
     * loads.
     */
    private static final ClienteRepository repository = new ClienteRepository();
    private JButton btFechar;
    private SJButtonFlat btSalvar;
    private JPanel centro;
    private JLabel jLabel104;
    private JLabel jLabel105;
    private JLabel jLabel106;
    private JLabel jLabel107;
    /**
     * Title label, public and static, so it is replaced by each new instance's initComponents and
     * refers to the most recently built dialog.
     */
    public static JLabel lbMensagem5;
    private EPanelShadow panelCodigo188;
    private EPanelShadow panelCodigo189;
    private EPanelShadow panelCodigo190;
    private EPanelShadow panelCodigo191;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JTextField txtCelular;
    private JTextField txtDocumento;
    private JTextField txtEmail;
    private JTextField txtNome;

    /**
     * A true modal flag makes the dialog APPLICATION_MODAL, so it blocks input to the
     * application's other windows and makes setVisible(true) wait until it closes; false makes it
     * MODELESS and setVisible returns at once.
     */
    public FormOpenCashBackCadastrarCliente(Window parent, boolean modal) {
        super(parent);

        super.setModalityType((modal == true) ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        initComponents();
        // An alpha of 0 makes the undecorated window's own background transparent, so only the
        // painted panels show, including the rounded corners of the title and footer.
        setBackground(new Color(0, 0, 0, 0));
        txtNome.grabFocus();
        txtNome.selectAll();

        // Escape is caught on every component that ErpUtil.findComponents returns from the content
        // pane, so it closes the form whichever field has focus; doClick still fires btFechar's
        // action even though that button cannot take focus.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> {
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        btFechar.doClick();
                    }
                }
            });
        });

        // A second pass adds a separate F5 listener to the same components, so F5 saves from any
        // field; each component ends up with two key listeners.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> {
            c.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_F5) {
                        btSalvar.doClick();
                    }
                }
            });
        });
    }

    /**
     * With no owner, setLocationRelativeTo(null) centers the dialog on the screen.
     */
    public static Optional<Cliente> getInstancia() {
        return getInstancia(null);
    }

    /**
     * Blocks until the dialog closes because the form is always built as modal; for example,
     * confirming an existing customer returns Optional.of that record, while Escape or the close
     * button returns Optional.empty().
     */
    public static Optional<Cliente> getInstancia(Window tela) {

        if (form == null) {
            form = new FormOpenCashBackCadastrarCliente(tela, true);
        }

        // Clears any customer left by an earlier call, so a cancelled dialog cannot return the
        // previous result.
        cliente = null;
        form.setLocationRelativeTo(tela);
        form.setVisible(true);
        // Drops the reference after the dialog is disposed, so the next call runs the constructor
        // again and resets every field.
        form = null;
        return Optional.ofNullable(cliente);

    }

    @SuppressWarnings("unchecked")

    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new JLabel();
        btFechar = new JButton();
        centro = new JPanel();
        panelCodigo188 = new EPanelShadow();
        jLabel104 = new JLabel();
        txtDocumento = new JTextField();
        panelCodigo189 = new EPanelShadow();
        jLabel105 = new JLabel();
        txtNome = new JTextField();
        panelCodigo190 = new EPanelShadow();
        jLabel106 = new JLabel();
        txtCelular = new JTextField();
        btSalvar = new SJButtonFlat();
        panelCodigo191 = new EPanelShadow();
        jLabel107 = new JLabel();
        txtEmail = new JTextField();
        rodape = new PanelRound();

        // Disposing on close ends the modal wait in getInstancia just as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        // Minimum, maximum and preferred sizes are all 602x383, so pack() keeps the dialog at that
        // fixed size.
        setMaximumSize(new java.awt.Dimension(602, 383));
        setMinimumSize(new java.awt.Dimension(602, 383));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(602, 383));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("CADASTRO DE CLIENTE OPENCASHBACK");
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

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
        titulo.add(btFechar, java.awt.BorderLayout.EAST);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.setMaximumSize(new java.awt.Dimension(534, 522));
        centro.setMinimumSize(new java.awt.Dimension(534, 522));
        centro.setPreferredSize(new java.awt.Dimension(534, 522));
        // AbsoluteLayout places each field panel at the fixed x, y, width and height given with it
        // in this method.
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo188.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo188.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo188.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo188.setLayout(new java.awt.BorderLayout());

        jLabel104.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel104.setForeground(new java.awt.Color(102, 102, 102));
        jLabel104.setText("Documento(Cpf ou Cnpj)");
        panelCodigo188.add(jLabel104, java.awt.BorderLayout.NORTH);

        txtDocumento.setBackground(new java.awt.Color(255, 255, 204));
        txtDocumento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtDocumento.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(102, 102, 102)));
        txtDocumento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }
        });
        panelCodigo188.add(txtDocumento, java.awt.BorderLayout.CENTER);

        // The document panel sits on the second row at the left, 330 pixels wide, and the phone
        // panel beside it starts at x=350, so the two share the row.
        centro.add(panelCodigo188, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 330, 70));

        panelCodigo189.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo189.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo189.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo189.setLayout(new java.awt.BorderLayout());

        jLabel105.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel105.setForeground(new java.awt.Color(102, 102, 102));
        jLabel105.setText("Nome do cliente");
        panelCodigo189.add(jLabel105, java.awt.BorderLayout.NORTH);

        txtNome.setBackground(new java.awt.Color(255, 255, 204));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtNome.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(102, 102, 102)));
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
        panelCodigo189.add(txtNome, java.awt.BorderLayout.CENTER);

        // The name panel is the top row and spans the full 550-pixel width, matching the initial
        // focus on txtNome.
        centro.add(panelCodigo189, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 550, 80));

        panelCodigo190.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo190.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo190.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo190.setLayout(new java.awt.BorderLayout());

        jLabel106.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel106.setForeground(new java.awt.Color(102, 102, 102));
        jLabel106.setText("Telefone celular");
        panelCodigo190.add(jLabel106, java.awt.BorderLayout.NORTH);

        txtCelular.setBackground(new java.awt.Color(255, 255, 204));
        txtCelular.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCelular.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(102, 102, 102)));
        txtCelular.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCelularKeyPressed(evt);
            }
        });
        panelCodigo190.add(txtCelular, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo190, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 90, 220, 70));

        btSalvar.setBackground(new java.awt.Color(102, 102, 102));
        btSalvar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar.setText("CADASTRAR CLIENTE (F5)");
        btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btSalvar.setPreferredSize(new java.awt.Dimension(200, 35));
        btSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        // The save button sits below the e-mail row, at y=240 and 60 pixels tall.
        centro.add(btSalvar, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 240, 530, 60));

        panelCodigo191.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo191.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo191.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo191.setLayout(new java.awt.BorderLayout());

        jLabel107.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel107.setForeground(new java.awt.Color(102, 102, 102));
        jLabel107.setText("E-mail");
        panelCodigo191.add(jLabel107, java.awt.BorderLayout.NORTH);

        txtEmail.setBackground(new java.awt.Color(255, 255, 204));
        txtEmail.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtEmail.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(102, 102, 102)));
        txtEmail.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmailKeyPressed(evt);
            }
        });
        panelCodigo191.add(txtEmail, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo191, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, 550, 70));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(20, 20));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());
        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void formWindowActivated(java.awt.event.WindowEvent evt) {
    }

    /**
     * Enter in the document field moves to the phone field and selects its text, so typing
     * replaces what was there.
     */
    private void txtDocumentoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCelular.grabFocus();
            txtCelular.selectAll();
        }
    }

    /**
     * Enter moves focus in a loop: name, then document, then phone, then e-mail, then back to
     * name; each step selects the target text.
     */
    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtDocumento.grabFocus();
            txtDocumento.selectAll();
        }
    }

    private void txtCelularKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtEmail.grabFocus();
            txtEmail.selectAll();
        }
    }

    /**
     * Runs for a mouse click and for F5, which calls doClick on this button.
     */
    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        salvar();
    }

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Closes the Enter loop by sending focus from e-mail back to the name field.
     */
    private void txtEmailKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtNome.grabFocus();
            txtNome.selectAll();
        }
    }

    /**
     * Disposing hides the modal dialog, which lets getInstancia continue after setVisible and read
     * cliente.
     */
    private void fechar() {
        dispose();
    }

    /**
     * If the document already belongs to a customer, offers that record in place of a new one;
     * otherwise creates and persists a new customer and returns it. The document must be filled in;
     * the other fields may be left blank.
     */
    private void salvar() {
        // Only the name is upper-cased; all four values are trimmed, so surrounding spaces are
        // never stored.
        String nome = txtNome.getText().toUpperCase().trim();
        String documento = txtDocumento.getText().trim();
        String telefone = txtCelular.getText().trim();
        String email = txtEmail.getText().trim();
        // Because the check runs after trimming, a document of only spaces counts as empty; the
        // dialog stays open with focus on the document field and nothing is looked up or saved.
        if (documento.isEmpty()) {
            NotifyManager.aviso(this, "Informe o documento do cliente!");
            txtDocumento.grabFocus();
            return;
        }
        // The lookup receives the trimmed text exactly as typed, with no digits stripped here, so
        // "123.456.789-00" and "12345678900" reach the repository as different strings.
        Cliente clienteBanco = repository.porCNPJCPF(documento);
        
        if (clienteBanco != null) {
            // Declining keeps the dialog open with the document selected for editing; nothing is
            // saved and cliente stays null.
            if(MensagemUtil.confirmacao("Já existe um cliente com o documento [ "+documento+" ] deseja usar ele ?") ){
                cliente = clienteBanco;
                fechar();
            }else{
                txtDocumento.grabFocus();
                txtDocumento.selectAll();
            }
        } else {
            // A new customer is created only when the lookup returns null, so saving the same
            // document twice offers the stored record the second time instead of inserting a
            // duplicate.
            clienteBanco = new Cliente();
            
            clienteBanco.setNomeFantasia(nome);
            // The single name field fills both the trade name and the legal name.
            clienteBanco.setRazaoSocial(nome);
            clienteBanco.setCpfCnpj(documento);
            clienteBanco.setTelefone(telefone);
            clienteBanco.setEmail(email);
            // The new customer takes the city of the company held in FormPrincipal.EMPRESA, since
            // the form has no city field.
            clienteBanco.setCidade(FormPrincipal.EMPRESA.getCidade());
            
            // Saving comes before cliente is set and the dialog closes, so if salvar throws, the
            // exception skips both steps and the caller would still receive an empty result.
            repository.salvar(clienteBanco);
            
            cliente = clienteBanco;
            fechar();
        }

    }

}
