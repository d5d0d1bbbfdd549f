/*
 * Edits the one company record kept in FormPrincipal.EMPRESA through an undecorated dialog that
 * has a single instance. The constructor reloads that record by id, and setarEmpresa copies it
 * into the fields. GRAVAR DADOS runs salvar: validaCampos checks the required fields, getEmpresa
 * writes the fields back into the same shared object, EmpresaController.alterar persists it, and
 * the form is then reloaded. A newly chosen logo file travels as a path held in one of two labels
 * that are never placed on screen, while logo bytes already stored are cached in logoMarca and
 * logoMarcaPDV. The city comes back from the city search dialog through informarCidade.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.controller.EmpresaController;
import com.galrinia.enuns.RegimeTributario;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.cadastro.pesquisa.FormPesquisaCidade;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.integracao.cnpj.helper.RetornoCNPJ2Objeto;
import com.galrinia.interfaces.CadastroEntidade;
import com.galrinia.modelo.Cidade;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.Ponteiro;
import com.galrinia.repositorio.EmpresaRepository;
import com.galrinia.repositorio.filtro.EmpresaFiltro;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.ImageResizerService;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.apache.commons.io.FileUtils;

/**
 * Implements CadastroEntidade so the city search dialog can hand its choice back through
 * informarCidade. Obtain instances through getInstancia rather than the constructor, because only
 * instances registered in the static formEmpresa are reused, and fecharJanela resets that
 * registration.
 */
public class FormCadastroEmpresa extends JDialog implements CadastroEntidade {

    /**
     * Logo bytes as last loaded by setarEmpresa. getEmpresa writes them back only when no new file
     * path is pending, so a logo the user did not touch survives a save. limparCampos and
     * removerImagemLogoMarca set this to null.
     */
    private byte[] logoMarca;
    /**
     * Same role as logoMarca, but for the PDV logo. It pairs with lbEnderecoImagemLogoMarcaPdv and
     * is cleared by limparCampos and removerImagemLogoMarcaPDV.
     */
    private byte[] logoMarcaPDV;
    /**
     * City currently chosen for the company. setarEmpresa and informarCidade set it, validaCampos
     * rejects the form while it is null, and getEmpresa stores it on the company as is.
     */
    public Cidade cidadeSelecionada;
    /**
     * Holds the city search dialog opened from btBuscarCidade. fecharJanela drops the reference
     * when this dialog closes.
     */
    private JDialog janela;
    /**
     * The single live instance handed out by getInstancia. It is null before the first call and
     * again after fecharJanela, so the next call builds a fresh dialog that reloads the company
     * from the repository.
     */
    private static FormCadastroEmpresa formEmpresa;
    /**
     * Used for reads: the company by id, the list of tax regimes for the combo, and the filtered
     * company listing.
     */
    EmpresaRepository empresaRepository;
    /**
     * Every write of the company in this form goes through alterar on this controller, both from
     * salvar and from the two logo removal actions.
     */
    EmpresaController empresaController;

    /**
     * The order of steps matters. initComponents must run first because every field used
     * afterwards is created there. limparCampos then resets the fields and fills the regime combo.
     * Only after that is the company reloaded and shown.
     */
    public FormCadastroEmpresa() {
        initComponents();
        // A background colour with alpha 0 leaves the undecorated window itself transparent, so
        // only the rounded, shadowed panels added by initComponents are visible.
        setBackground(new java.awt.Color(0, 0, 0, 0));
        empresaRepository = new EmpresaRepository();
        empresaController = new EmpresaController();
        setIconImage(new IconeSistema().iconeDoSistema());
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus. The
        // binding calls fecharJanela rather than dispose, so the singleton reference is cleared as
        // well.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // A close request from the window system also goes through fecharJanela. DISPOSE_ON_CLOSE
        // alone would dispose the dialog but leave formEmpresa pointing at it, and getInstancia
        // would keep returning the disposed dialog.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fecharJanela();
            }
        });
        // Besides resetting the fields, this sets both path-holder labels to null. A JLabel built
        // with no arguments starts with the empty string, and getEmpresa treats any non-null text
        // as a new file to read.
        limparCampos();
        // Replaces the shared company with a fresh copy from the repository, looked up by its id.
        // FormPrincipal.EMPRESA must therefore already be set before this dialog is created, or
        // getId throws a NullPointerException.
        FormPrincipal.EMPRESA = empresaRepository.peloId(FormPrincipal.EMPRESA.getId());
        setarEmpresa(FormPrincipal.EMPRESA);
    }

    /**
     * The single exit path used by Escape, window closing and the "Fechar janela" link. Clearing
     * the static formEmpresa before dispose makes the next getInstancia build a new dialog instead
     * of reusing this one.
     */
    private void fecharJanela() {
        janela = null;
        formEmpresa = null;
        this.dispose();
    }

    /**
     * Lazy single instance: while the dialog is open, callers get the same object. After
     * fecharJanela has run, the next call constructs a new dialog, which reloads the company from
     * the repository.
     */
    public static FormCadastroEmpresa getInstancia() {
        if (formEmpresa == null) {
            formEmpresa = new FormCadastroEmpresa();
        }
        return formEmpresa;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        menuRemoverLogoEmpresa = new javax.swing.JPopupMenu();
        menuItemRemoverImagem1 = new javax.swing.JMenuItem();
        menuLogoMarcaPDV = new javax.swing.JPopupMenu();
        menuItemRemoverImagem4 = new javax.swing.JMenuItem();
        // These two labels are created but never added to any container. Their text serves only as
        // storage for the path of a newly chosen logo file, and null means no new file is pending.
        lbEnderecoImagemLogoMarca = new javax.swing.JLabel();
        lbEnderecoImagemLogoMarcaPdv = new javax.swing.JLabel();
        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel15 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelTab = new javax.swing.JTabbedPane();
        panelCentro = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRazaoSocial = new javax.swing.JTextField();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNomeFantasia = new javax.swing.JTextField();
        panelCodigo1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCnpj = new javax.swing.JTextField();
        btConsultarCnpj = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        panelCodigo2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtIE = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        panelNome1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRuaLogradouro = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        panelCodigo3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNumero = new javax.swing.JTextField();
        panelCodigo4 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtBairro = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        panelCodigo5 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNomeCidade = new javax.swing.JTextField();
        btBuscarCidade = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        jLabel24 = new javax.swing.JLabel();
        panelCodigo6 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCep = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        panelCodigo7 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtTelefone = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        panelCodigo8 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtEmail = new javax.swing.JTextField();
        jLabel27 = new javax.swing.JLabel();
        panelCodigo9 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtRegimeTributario = new javax.swing.JComboBox();
        jLabel28 = new javax.swing.JLabel();
        panelCodigo10 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtMensagemCupomvenda = new javax.swing.JTextField();
        txtEmitirNFCe = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel30 = new javax.swing.JLabel();
        panelCodigo11 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jButton2 = new javax.swing.JButton();
        jLabel31 = new javax.swing.JLabel();
        lbImagemLogoMarcaPDV = new javax.swing.JLabel();
        panelCodigo12 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jButton3 = new javax.swing.JButton();
        jLabel32 = new javax.swing.JLabel();
        lbImagemLogoMarca = new javax.swing.JLabel();
        jLabel33 = new javax.swing.JLabel();
        panelCodigo13 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtProdUltimoCodigoCadastrado = new javax.swing.JTextField();
        jLabel29 = new javax.swing.JLabel();
        panelCodigo14 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtContadorOrcamento = new javax.swing.JTextField();
        jLabel34 = new javax.swing.JLabel();
        panelCodigo15 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtContadorVenda = new javax.swing.JTextField();
        jLabel35 = new javax.swing.JLabel();
        panelNome2 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtPrefixoVenda = new javax.swing.JTextField();
        jLabel36 = new javax.swing.JLabel();
        panelNome3 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtPrefixoOrcamento = new javax.swing.JTextField();
        panelInfoNFCe = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        panelCodigo16 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrolRodape = new javax.swing.JScrollPane();
        txtRodapeNFCe = new javax.swing.JTextArea();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btGravarDados = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // This popup item is attached to the main logo label further down, so right-clicking that
        // image offers its removal.
        menuItemRemoverImagem1.setFont(new java.awt.Font("Segoe UI", 0, 12)); // NOI18N
        menuItemRemoverImagem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"))); // NOI18N
        menuItemRemoverImagem1.setText("Remover imagem");
        menuItemRemoverImagem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverImagem1ActionPerformed(evt);
            }
        });
        menuRemoverLogoEmpresa.add(menuItemRemoverImagem1);

        // This popup item is attached to the PDV logo label, so right-clicking that image offers
        // removal of the PDV logo.
        menuItemRemoverImagem4.setFont(new java.awt.Font("Segoe UI", 0, 12)); // NOI18N
        menuItemRemoverImagem4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"))); // NOI18N
        menuItemRemoverImagem4.setText("Remover imagem");
        menuItemRemoverImagem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoverImagem4ActionPerformed(evt);
            }
        });
        menuLogoMarcaPDV.add(menuItemRemoverImagem4);

        // The dialog is undecorated, so it has no title bar. The user can close it only through
        // Escape or the "Fechar janela" link, and both go through fecharJanela.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CADASTRO E MANUTENÇÃO DA EMPRESA");
        // Equal minimum, maximum and preferred sizes fix the dialog at 944 by 669 pixels. This
        // matches the absolute positions used for the fields below.
        setMaximumSize(new java.awt.Dimension(944, 669));
        setMinimumSize(new java.awt.Dimension(944, 669));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(944, 669));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setMaximumSize(new java.awt.Dimension(925, 575));
        principal.setMinimumSize(new java.awt.Dimension(925, 575));
        principal.setPreferredSize(new java.awt.Dimension(925, 575));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel15.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel15.setForeground(new java.awt.Color(255, 255, 255));
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel15.setText("CADASTRO DA EMPRESA");
        titulo.add(jLabel15, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places each child by AbsoluteConstraints(x, y, width, height). For
        // example, the NOME FANTASIA label sits at x 22, y 5 and is 380 wide by 20 high. Moving or
        // resizing a field means editing these numbers by hand.
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelTab.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N

        panelCentro.setBackground(new java.awt.Color(255, 255, 255));
        panelCentro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel4.setText("NOME FANTASIA");
        panelCentro.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 5, 380, 20));

        jLabel16.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel16.setText("RAZÃO SOCIAL");
        panelCentro.add(jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 5, 460, 20));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtRazaoSocial.setBackground(new java.awt.Color(255, 255, 204));
        txtRazaoSocial.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtRazaoSocial.setBorder(null);
        txtRazaoSocial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRazaoSocialKeyPressed(evt);
            }
        });
        panelNome.add(txtRazaoSocial, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 25, 490, 40));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        txtNomeFantasia.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeFantasia.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtNomeFantasia.setBorder(null);
        txtNomeFantasia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeFantasiaKeyPressed(evt);
            }
        });
        panelCodigo.add(txtNomeFantasia, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 25, 410, 40));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        // The document is installed before any text is set, so the placeholder below and every
        // later value go through this TextFieldLimit. Fourteen matches the digit count of a CNPJ
        // written without punctuation.
        txtCnpj.setDocument(new TextFieldLimit(14, true));
        txtCnpj.setBackground(new java.awt.Color(255, 255, 204));
        txtCnpj.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        // This placeholder only lasts until the constructor runs: limparCampos clears it and
        // setarEmpresa writes the stored CNPJ.
        txtCnpj.setText("00000000000000");
        txtCnpj.setBorder(null);
        panelCodigo1.add(txtCnpj, java.awt.BorderLayout.CENTER);

        btConsultarCnpj.setBackground(new java.awt.Color(43, 131, 201));
        btConsultarCnpj.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConsultarCnpj.setForeground(new java.awt.Color(255, 255, 255));
        btConsultarCnpj.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_search_more_24px.png"))); // NOI18N
        btConsultarCnpj.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btConsultarCnpj.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btConsultarCnpj.setPreferredSize(new java.awt.Dimension(50, 50));
        btConsultarCnpj.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConsultarCnpjActionPerformed(evt);
            }
        });
        panelCodigo1.add(btConsultarCnpj, java.awt.BorderLayout.EAST);

        panelCentro.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 220, 40));

        jLabel18.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel18.setText("CNPJ");
        panelCentro.add(jLabel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 63, 180, 20));

        jLabel19.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel19.setText("INSCRIÇÃO ESTADUAL");
        panelCentro.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 63, 170, 20));

        panelCodigo2.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo2.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo2.setLayout(new java.awt.BorderLayout());

        txtIE.setDocument(new TextFieldLimit(14, true));
        txtIE.setBackground(new java.awt.Color(255, 255, 204));
        txtIE.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtIE.setBorder(null);
        txtIE.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIEKeyPressed(evt);
            }
        });
        panelCodigo2.add(txtIE, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 80, 190, 40));

        jLabel20.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel20.setText("LOGRADOURO /  RUA");
        panelCentro.add(jLabel20, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 60, 470, 20));

        panelNome1.setBackground(new java.awt.Color(255, 255, 204));
        panelNome1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new java.awt.Color(255, 255, 204));
        panelNome1.setLayout(new java.awt.BorderLayout());

        txtRuaLogradouro.setBackground(new java.awt.Color(255, 255, 204));
        txtRuaLogradouro.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtRuaLogradouro.setBorder(null);
        txtRuaLogradouro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRuaLogradouroActionPerformed(evt);
            }
        });
        txtRuaLogradouro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRuaLogradouroKeyPressed(evt);
            }
        });
        panelNome1.add(txtRuaLogradouro, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelNome1, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 80, 490, 40));

        jLabel21.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel21.setText("NÚMERO");
        panelCentro.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 200, 20));

        panelCodigo3.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo3.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo3.setLayout(new java.awt.BorderLayout());

        txtNumero.setDocument(new TextFieldLimit(10, true));
        txtNumero.setBackground(new java.awt.Color(255, 255, 204));
        txtNumero.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtNumero.setBorder(null);
        panelCodigo3.add(txtNumero, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 220, 40));

        panelCodigo4.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo4.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo4.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo4.setLayout(new java.awt.BorderLayout());

        txtBairro.setBackground(new java.awt.Color(255, 255, 204));
        txtBairro.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtBairro.setBorder(null);
        txtBairro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBairroKeyReleased(evt);
            }
        });
        panelCodigo4.add(txtBairro, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo4, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 140, 190, 40));

        jLabel22.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel22.setText("BAIRRO");
        panelCentro.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 120, 170, 20));

        jLabel23.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel23.setText("CIDADE");
        panelCentro.add(jLabel23, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 120, 170, 20));

        panelCodigo5.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo5.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo5.setLayout(new java.awt.BorderLayout());

        txtNomeCidade.setBackground(new java.awt.Color(255, 255, 204));
        txtNomeCidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtNomeCidade.setBorder(null);
        panelCodigo5.add(txtNomeCidade, java.awt.BorderLayout.CENTER);

        btBuscarCidade.setBackground(new java.awt.Color(43, 131, 201));
        btBuscarCidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarCidade.setForeground(new java.awt.Color(255, 255, 255));
        btBuscarCidade.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_search_more_24px.png"))); // NOI18N
        btBuscarCidade.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btBuscarCidade.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btBuscarCidade.setPreferredSize(new java.awt.Dimension(50, 50));
        btBuscarCidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btBuscarCidadeActionPerformed(evt);
            }
        });
        panelCodigo5.add(btBuscarCidade, java.awt.BorderLayout.EAST);

        panelCentro.add(panelCodigo5, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 140, 320, 40));

        jLabel24.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel24.setText("CEP");
        panelCentro.add(jLabel24, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 120, 150, 20));

        panelCodigo6.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo6.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo6.setLayout(new java.awt.BorderLayout());

        // Eight matches the digit count of a CEP written without its hyphen.
        txtCep.setDocument(new TextFieldLimit(8, true));
        txtCep.setBackground(new java.awt.Color(255, 255, 204));
        txtCep.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCep.setBorder(null);
        txtCep.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCepKeyPressed(evt);
            }
        });
        panelCodigo6.add(txtCep, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo6, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 140, 170, 40));

        jLabel25.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel25.setText("TELEFONE");
        panelCentro.add(jLabel25, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 180, 200, 20));

        panelCodigo7.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo7.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo7.setLayout(new java.awt.BorderLayout());

        // The phone field gets a 15-character TextFieldLimit document. getEmpresa stores the typed
        // text without changing it.
        txtTelefone.setDocument(new TextFieldLimit(15, true));
        txtTelefone.setBackground(new java.awt.Color(255, 255, 204));
        txtTelefone.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtTelefone.setBorder(null);
        txtTelefone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTelefoneActionPerformed(evt);
            }
        });
        txtTelefone.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTelefoneKeyPressed(evt);
            }
        });
        panelCodigo7.add(txtTelefone, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 220, 40));

        jLabel26.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel26.setText("E-MAIL CORPORATIVO");
        panelCentro.add(jLabel26, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 180, 200, 20));

        panelCodigo8.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo8.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setLayout(new java.awt.BorderLayout());

        txtEmail.setBackground(new java.awt.Color(255, 255, 204));
        txtEmail.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtEmail.setBorder(null);
        txtEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtEmailActionPerformed(evt);
            }
        });
        txtEmail.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmailKeyPressed(evt);
            }
        });
        panelCodigo8.add(txtEmail, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo8, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 200, 510, 40));

        jLabel27.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel27.setText("REGIME");
        panelCentro.add(jLabel27, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 180, 150, 20));

        panelCodigo9.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo9.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setLayout(new java.awt.BorderLayout());

        // The custom combo UI is set before the colours and font, so those settings apply on top
        // of it. The items themselves are added later, by popularRegimeTributario.
        txtRegimeTributario.setUI(new SJComboboxUI());
        txtRegimeTributario.setBackground(new java.awt.Color(255, 255, 204));
        txtRegimeTributario.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelCodigo9.add(txtRegimeTributario, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo9, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 200, 170, 40));

        jLabel28.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel28.setText("EMITIR NFC-E");
        panelCentro.add(jLabel28, new org.netbeans.lib.awtextra.AbsoluteConstraints(745, 260, 95, 40));

        panelCodigo10.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setLayout(new java.awt.BorderLayout());

        txtMensagemCupomvenda.setBackground(new java.awt.Color(255, 255, 204));
        txtMensagemCupomvenda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtMensagemCupomvenda.setText("Empresa Exemplo, Nosso trabalho é simplificar o seu!");
        txtMensagemCupomvenda.setBorder(null);
        txtMensagemCupomvenda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMensagemCupomvendaKeyPressed(evt);
            }
        });
        panelCodigo10.add(txtMensagemCupomvenda, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, 550, 40));
        panelCentro.add(txtEmitirNFCe, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 265, 70, 35));

        jLabel30.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel30.setText("MENSAGEM DO CUPOM");
        panelCentro.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 240, 200, 20));

        panelCodigo11.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo11.setLayout(new java.awt.BorderLayout());

        jButton2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jButton2.setText("Buscar");
        jButton2.setBorder(null);
        jButton2.setBorderPainted(false);
        jButton2.setContentAreaFilled(false);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        panelCodigo11.add(jButton2, java.awt.BorderLayout.SOUTH);

        jLabel31.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel31.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel31.setText("LOGO PDV");
        panelCodigo11.add(jLabel31, java.awt.BorderLayout.NORTH);

        lbImagemLogoMarcaPDV.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // setComponentPopupMenu shows the "Remover imagem" menu when the PDV logo preview is
        // right-clicked. The same pattern is used for the main logo below.
        lbImagemLogoMarcaPDV.setComponentPopupMenu(menuLogoMarcaPDV);
        panelCodigo11.add(lbImagemLogoMarcaPDV, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo11, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 310, 240, 190));

        panelCodigo12.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo12.setLayout(new java.awt.BorderLayout());

        jButton3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jButton3.setText("Buscar");
        jButton3.setBorder(null);
        jButton3.setBorderPainted(false);
        jButton3.setContentAreaFilled(false);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        panelCodigo12.add(jButton3, java.awt.BorderLayout.SOUTH);

        jLabel32.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel32.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel32.setText("LOGO");
        panelCodigo12.add(jLabel32, java.awt.BorderLayout.NORTH);

        lbImagemLogoMarca.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Right-clicking the main logo preview opens menuRemoverLogoEmpresa, whose single item
        // ends in removerImagemLogoMarca.
        lbImagemLogoMarca.setComponentPopupMenu(menuRemoverLogoEmpresa);
        panelCodigo12.add(lbImagemLogoMarca, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo12, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 310, 240, 190));

        jLabel33.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel33.setText("CÓD. PROD. CADASTRO");
        panelCentro.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 240, 160, 20));

        panelCodigo13.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo13.setLayout(new java.awt.BorderLayout());

        txtNumero.setDocument(new TextFieldLimit(10, true));
        txtProdUltimoCodigoCadastrado.setBackground(new java.awt.Color(255, 255, 204));
        txtProdUltimoCodigoCadastrado.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtProdUltimoCodigoCadastrado.setBorder(null);
        panelCodigo13.add(txtProdUltimoCodigoCadastrado, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo13, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 260, 180, 40));

        jLabel29.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel29.setText("CONTADOR DE ORÇAMENTO");
        panelCentro.add(jLabel29, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 370, 200, 20));

        panelCodigo14.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo14.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo14.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo14.setLayout(new java.awt.BorderLayout());

        txtContadorOrcamento.setDocument(new TextFieldLimit(10, true));
        txtContadorOrcamento.setBackground(new java.awt.Color(255, 255, 204));
        txtContadorOrcamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtContadorOrcamento.setBorder(null);
        panelCodigo14.add(txtContadorOrcamento, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 390, 200, 40));

        jLabel34.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel34.setText("CONTADOR DE VENDA");
        panelCentro.add(jLabel34, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 430, 190, 20));

        panelCodigo15.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo15.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo15.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo15.setLayout(new java.awt.BorderLayout());

        txtContadorVenda.setDocument(new TextFieldLimit(10, true));
        txtContadorVenda.setBackground(new java.awt.Color(255, 255, 204));
        txtContadorVenda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtContadorVenda.setBorder(null);
        panelCodigo15.add(txtContadorVenda, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelCodigo15, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, 200, 40));

        jLabel35.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel35.setText("PREF. VENDA");
        panelCentro.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 90, 20));

        panelNome2.setBackground(new java.awt.Color(255, 255, 204));
        panelNome2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new java.awt.Color(255, 255, 204));
        panelNome2.setLayout(new java.awt.BorderLayout());

        txtPrefixoVenda.setBackground(new java.awt.Color(255, 255, 204));
        txtPrefixoVenda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtPrefixoVenda.setBorder(null);
        txtPrefixoVenda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPrefixoVendaActionPerformed(evt);
            }
        });
        txtPrefixoVenda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPrefixoVendaKeyPressed(evt);
            }
        });
        panelNome2.add(txtPrefixoVenda, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelNome2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 330, 110, 40));

        jLabel36.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel36.setText("PREF. ORÇ.");
        panelCentro.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(125, 310, 100, 20));

        panelNome3.setBackground(new java.awt.Color(255, 255, 204));
        panelNome3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome3.setForeground(new java.awt.Color(255, 255, 204));
        panelNome3.setLayout(new java.awt.BorderLayout());

        txtPrefixoOrcamento.setBackground(new java.awt.Color(255, 255, 204));
        txtPrefixoOrcamento.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtPrefixoOrcamento.setBorder(null);
        txtPrefixoOrcamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPrefixoOrcamentoActionPerformed(evt);
            }
        });
        txtPrefixoOrcamento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPrefixoOrcamentoKeyPressed(evt);
            }
        });
        panelNome3.add(txtPrefixoOrcamento, java.awt.BorderLayout.CENTER);

        panelCentro.add(panelNome3, new org.netbeans.lib.awtextra.AbsoluteConstraints(115, 330, 110, 40));

        panelTab.addTab("Dados da empresa", panelCentro);

        panelInfoNFCe.setBackground(new java.awt.Color(255, 255, 255));
        panelInfoNFCe.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel9.setText("RODAPÉ DA NFC-e");
        panelInfoNFCe.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, 250, 30));

        panelCodigo16.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo16.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo16.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo16.setLayout(new java.awt.BorderLayout());

        scrolRodape.setBackground(new java.awt.Color(255, 255, 204));
        scrolRodape.setBorder(null);

        txtRodapeNFCe.setBackground(new java.awt.Color(255, 255, 204));
        txtRodapeNFCe.setColumns(20);
        txtRodapeNFCe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtRodapeNFCe.setLineWrap(true);
        txtRodapeNFCe.setRows(5);
        scrolRodape.setViewportView(txtRodapeNFCe);

        panelCodigo16.add(scrolRodape, java.awt.BorderLayout.CENTER);

        panelInfoNFCe.add(panelCodigo16, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 420, 420));

        panelTab.addTab("Informações da NFC-e", panelInfoNFCe);

        // Width and height of -1 tell AbsoluteLayout to use the tabbed pane's preferred size,
        // which follows from the absolutely placed fields inside each tab.
        centro.add(panelTab, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(470, 75));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // Centred FlowLayout with a 50 pixel horizontal gap between the close link and the save
        // button.
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 50, 5));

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

        btGravarDados.setBackground(new java.awt.Color(43, 131, 201));
        btGravarDados.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btGravarDados.setForeground(new java.awt.Color(255, 255, 255));
        btGravarDados.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btGravarDados.setText("GRAVAR DADOS");
        btGravarDados.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btGravarDados.setPreferredSize(new java.awt.Dimension(300, 60));
        btGravarDados.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btGravarDadosActionPerformed(evt);
            }
        });
        rodape.add(btGravarDados);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtRuaLogradouroActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtTelefoneActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtEmailActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Enter moves focus along a fixed chain instead of doing nothing. Razão social goes to nome
     * fantasia, which in turn goes to CNPJ.
     */
    private void txtRazaoSocialKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtNomeFantasia.grabFocus();
        }
    }


    private void txtNomeFantasiaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCnpj.grabFocus();
        }
    }

    /**
     * Enter in the state registration field continues the chain to the street field, which in turn
     * passes focus to the house number.
     */
    private void txtIEKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtRuaLogradouro.grabFocus();
        }
    }

    private void txtRuaLogradouroKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtNumero.grabFocus();
        }
    }

    private void txtBairroKeyReleased(java.awt.event.KeyEvent evt) {

    }


    /**
     * Enter in the CEP field moves focus to the phone field.
     */
    private void txtCepKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtTelefone.grabFocus();
        }
    }

    private void txtTelefoneKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtEmailKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * Both removal menu items only delegate. The real work, including persisting the removal,
     * happens in removerImagemLogoMarca and removerImagemLogoMarcaPDV.
     */
    private void menuItemRemoverImagem1ActionPerformed(java.awt.event.ActionEvent evt) {
        removerImagemLogoMarca();
    }

    private void menuItemRemoverImagem4ActionPerformed(java.awt.event.ActionEvent evt) {
        removerImagemLogoMarcaPDV();
    }

    private void txtMensagemCupomvendaKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * The save button's only action. Validation, copying, persisting and reloading all happen
     * inside salvar.
     */
    private void btGravarDadosActionPerformed(java.awt.event.ActionEvent evt) {
        salvar();
    }

    /**
     * The lookup fills the global company from the typed CNPJ. The form is then reloaded from it,
     * which replaces any unsaved edits in the other fields. A refused lookup shows its message.
     */
    private void btConsultarCnpjActionPerformed(java.awt.event.ActionEvent evt) {
        // Nothing is looked up unless the user confirms. Any exception thrown by the lookup or by
        // the reload is reported with its own message in the large message dialog.
        if (MensagemUtil.confirmacao("Consultar CNPJ ?")) {
            try {
                // The lookup is handed the shared company object itself, so its effect is read
                // back by passing FormPrincipal.EMPRESA to setarEmpresa on the next line.
                RetornoCNPJ2Objeto.consultar(txtCnpj.getText(), FormPrincipal.EMPRESA);
                setarEmpresa(FormPrincipal.EMPRESA);
            } catch (Exception ex) {
                MensagemUtil.mensagemGrande(ex.getMessage());
            }
        }
    }

    /**
     * Passes this form to the search dialog. The city the user picks there comes back through
     * informarCidade, which updates both the visible name and cidadeSelecionada.
     */
    private void btBuscarCidadeActionPerformed(java.awt.event.ActionEvent evt) {
        janela = FormPesquisaCidade.getInstancia();
        FormPesquisaCidade.getInstancia().informarTela(this);
        ChamarDialog.chamar(janela);
    }

    /**
     * jButton2 is the "Buscar" button of the LOGO PDV panel, so it picks the PDV logo file.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        buscarEnderecoImagemLogoMarcaPDV();
    }

    /**
     * jButton3 is the "Buscar" button of the LOGO panel, so it picks the main logo file.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        buscarEnderecoImagemLogoMarca();
    }

    /**
     * Uses fecharJanela, like Escape and window closing, so the singleton reference is cleared.
     */
    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {
        fecharJanela();
    }

    private void txtPrefixoVendaActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtPrefixoVendaKeyPressed(java.awt.event.KeyEvent evt) {

    }

    private void txtPrefixoOrcamentoActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtPrefixoOrcamentoKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * Centres the given dialog on the screen (location relative to null) and makes it modal before
     * showing it. Because it is modal, setVisible(true) blocks the caller until that dialog is
     * closed.
     */
    public void chamarFormDialog(JDialog formulario) {
        formulario.setLocationRelativeTo(null);
        formulario.setModal(true);
        formulario.toFront();
        formulario.setVisible(true);
    }

    /**
     * Appends each non-null regime from the repository to the combo. It never clears the combo
     * first, so calling it on its own would add the same regimes a second time. limparCampos calls
     * removeAllItems right before it for that reason.
     */
    public void popularRegimeTributario() {
        empresaRepository.retornaRegimesTributarios()
                .stream()
                .filter(regime -> regime != null)
                .forEach(regime -> txtRegimeTributario.addItem(regime));
    }

    /**
     * Returns every company matched by an empty EmpresaFiltro. If the repository throws, the error
     * is recorded through ErroERPUtil and the caller receives the empty list created up front, so
     * a failure never reaches the caller as an exception.
     */
    public List<Empresa> listar() {
        List<Empresa> list = new ArrayList<Empresa>();
        try {
            list = empresaRepository.filtrados(new EmpresaFiltro());
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * Shows the given company in the form. It starts with limparCampos so no value from a previous
     * company lingers and the regime combo is rebuilt before a regime is selected. The company
     * must have a city and a Ponteiro, because both are dereferenced without a null check.
     */
    public void setarEmpresa(Empresa empresa) {
        limparCampos();
        txtBairro.setText(empresa.getBairro());
        txtTelefone.setText(empresa.getTelefone());
        txtCep.setText(String.valueOf(empresa.getCep()));
        txtNomeCidade.setText(empresa.getCidade().getNome());
        txtCnpj.setText(empresa.getCnpj());
        txtEmail.setText(empresa.getEmail());
        txtNomeFantasia.setText(empresa.getNomeFantasia());
        txtNumero.setText(String.valueOf(empresa.getNumero()));
        txtRazaoSocial.setText(empresa.getRazaoSocial());
        txtIE.setText(empresa.getIe());
        txtRuaLogradouro.setText(empresa.getLogradouro());
        txtTelefone.setText(empresa.getTelefone());
        txtEmitirNFCe.setSelected(empresa.isEmiteNFCe());
        cidadeSelecionada = empresa.getCidade();
        // The combo is not editable. A null crt clears the selection, and a value not among the
        // loaded items is ignored, so the first regime added by popularRegimeTributario stays
        // selected and would be saved by getEmpresa.
        txtRegimeTributario.setSelectedItem(empresa.getCrt());

        // When the company has logo bytes, they are both shown and cached in logoMarca for
        // getEmpresa. Otherwise the preview shows a placeholder text and the cache is cleared.
        if (empresa.getLogoMarca() != null) {
            InserirImagemJLabel.setarImagem(empresa.getLogoMarca(), lbImagemLogoMarca);
            logoMarca = empresa.getLogoMarca();
        } else {
            lbImagemLogoMarca.setIcon(null);
            lbImagemLogoMarca.setText("Sem logomarca informada");
            logoMarca = null;
        }
        if (empresa.getLogoMarcaPDV() != null) {
            InserirImagemJLabel.setarImagem(empresa.getLogoMarcaPDV(), lbImagemLogoMarcaPDV);
            logoMarcaPDV = empresa.getLogoMarcaPDV();
        } else {
            lbImagemLogoMarcaPDV.setIcon(null);
            lbImagemLogoMarcaPDV.setText("Sem logomarca informada");
            logoMarcaPDV = null;
        }
        // The counters go through CampoUtil.integerToString and the prefixes are copied as they
        // are. getPonteiro must not be null here, whereas getEmpresa creates a Ponteiro when one
        // is missing.
        txtContadorOrcamento.setText(CampoUtil.integerToString(empresa.getPonteiro().getOrcamento()));
        txtContadorVenda.setText(CampoUtil.integerToString(empresa.getPonteiro().getVenda()));
        txtPrefixoVenda.setText(empresa.getPonteiro().getPrefixoVenda());
        txtPrefixoOrcamento.setText(empresa.getPonteiro().getPrefixoOrcamento());
        txtProdUltimoCodigoCadastrado.setText(CampoUtil.converterParaString(empresa.getProdutoUltimoCodigoClonado()));
        txtMensagemCupomvenda.setText(empresa.getMensagemCupom());
        txtRodapeNFCe.setText(empresa.getRodapeNFCe());
        // Focus lands on nome fantasia with its text selected, so typing replaces the whole value
        // at once.
        txtNomeFantasia.grabFocus();
        txtNomeFantasia.selectAll();
    }

    /**
     * The form passes only when nome fantasia, razão social, CNPJ and state registration are
     * non-empty and a city has been chosen. Text is not trimmed, so a state registration of a
     * single space has length 1 and passes. Every check runs even after one has failed.
     */
    public boolean validaCampos() {
        Boolean retorno = Boolean.TRUE;
        if (txtNomeFantasia.getText() == null || txtNomeFantasia.getText().length() < 1) {
            retorno = Boolean.FALSE;
        }
        if (txtRazaoSocial.getText() == null || txtRazaoSocial.getText().length() < 1) {
            retorno = Boolean.FALSE;
        }
        if (txtCnpj.getText() == null || txtCnpj.getText().length() < 1) {
            retorno = Boolean.FALSE;
        }
        if (cidadeSelecionada == null) {
            retorno = Boolean.FALSE;
        }
        if (txtIE.getText() == null || txtIE.getText().length() < 1) {
            retorno = Boolean.FALSE;
        }
        return retorno;
    }

    /**
     * Writes the field values into FormPrincipal.EMPRESA itself rather than into a new object and
     * returns that same object. If the later alterar call throws, the shared company still carries
     * the unsaved edits.
     */
    public Empresa getEmpresa() {
        Empresa empresa = FormPrincipal.EMPRESA;
        empresa.setTelefone(txtTelefone.getText());
        empresa.setCnpj(txtCnpj.getText());
        empresa.setEmail(txtEmail.getText());
        // Nome fantasia, razão social and logradouro are upper-cased. Bairro is trimmed and
        // upper-cased, so "  Centro " becomes "CENTRO". Phone, CNPJ, email, state registration,
        // CEP and number are stored exactly as typed.
        empresa.setNomeFantasia(txtNomeFantasia.getText().toUpperCase());
        empresa.setRazaoSocial(txtRazaoSocial.getText().toUpperCase());
        empresa.setIe(txtIE.getText());
        empresa.setLogradouro(txtRuaLogradouro.getText().toUpperCase());
        empresa.setCep(txtCep.getText());
        empresa.setCidade(cidadeSelecionada);
        empresa.setNumero(txtNumero.getText());
        empresa.setEmiteNFCe(txtEmitirNFCe.isSelected());
        empresa.setBairro(txtBairro.getText().trim().toUpperCase());
        // The cast works because the combo is filled only from retornaRegimesTributarios. A null
        // selection is stored as null.
        empresa.setCrt((RegimeTributario) txtRegimeTributario.getSelectedItem());
        empresa.setMensagemCupom(txtMensagemCupomvenda.getText().toUpperCase().trim());
        empresa.setRodapeNFCe(txtRodapeNFCe.getText().trim());
        // Non-null text in the hidden path label means a file was picked since the last reset. The
        // file is read through ImageResizerService with 800 and 600, and the returned bytes become
        // the logo. If reading throws IOException, the error is recorded and the company keeps
        // whatever logo it already had.
        if (lbEnderecoImagemLogoMarca.getText() != null) {
            //Inserir imagem nova 
            ImageResizerService redimecionador = new ImageResizerService();
            try {
                empresa.setLogoMarca(redimecionador.read(lbEnderecoImagemLogoMarca.getText(), 800, 600));
            } catch (IOException ex) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(ex);
            }
        } else {
            // No new file is pending, so the cached bytes from setarEmpresa are written back. When
            // the cache is null, the company's own logo field is left as it is.
            if (logoMarca != null) {
                empresa.setLogoMarca(logoMarca);
            }
        }

        if (lbEnderecoImagemLogoMarcaPdv.getText() != null) {
            //Inserir imagem nova 
            ImageResizerService redimecionador = new ImageResizerService();
            try {
                empresa.setLogoMarcaPDV(redimecionador.read(lbEnderecoImagemLogoMarcaPdv.getText(), 800, 600));
            } catch (IOException ex) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(ex);
            }
        } else {
            if (logoMarcaPDV != null) {
                empresa.setLogoMarcaPDV(logoMarcaPDV);
            }
        }

        // A company without a Ponteiro gets a new one here, so the sale and quote counters and
        // prefixes always have somewhere to go.
        empresa.setProdutoUltimoCodigoClonado(CampoUtil.converteLong(txtProdUltimoCodigoCadastrado));
        if(empresa.getPonteiro() == null){
            empresa.setPonteiro(new Ponteiro());
        }
        empresa.getPonteiro().setVenda(CampoUtil.converteInt(txtContadorVenda));
        empresa.getPonteiro().setOrcamento(CampoUtil.converteInt(txtContadorOrcamento));
        empresa.getPonteiro().setPrefixoVenda(txtPrefixoVenda.getText().trim());
        empresa.getPonteiro().setPrefixoOrcamento(txtPrefixoOrcamento.getText().trim());
        
        return empresa;
    }

    /**
     * Puts every field back to its empty or default state. Both path holders are set to null and
     * both byte caches are cleared, so a following getEmpresa treats both logos as unchanged
     * unless setarEmpresa refills the caches. The regime combo is emptied and refilled from the
     * repository on each call.
     */
    private void limparCampos() {
        txtMensagemCupomvenda.setText(null);
        txtBairro.setText(null);
        txtTelefone.setText(null);
        txtCep.setText(null);
        txtNomeCidade.setText(null);
        txtCnpj.setText(null);
        txtEmail.setText(null);
        txtMensagemCupomvenda.setText(null);
        txtNomeFantasia.setText(null);
        txtNumero.setText(null);
        txtRazaoSocial.setText(null);
        txtIE.setText(null);
        txtRuaLogradouro.setText(null);
        txtTelefone.setText(null);
        txtEmitirNFCe.setSelected(Boolean.FALSE);
        // removeAllItems must come before popularRegimeTributario near the end of this method,
        // which only appends.
        txtRegimeTributario.removeAllItems();
        lbImagemLogoMarca.setIcon(null);
        // Null, not the empty string, is the value getEmpresa reads as "no new image". Setting the
        // label to "" here would make the next save try to read a file at an empty path.
        lbEnderecoImagemLogoMarca.setText(null);
        lbImagemLogoMarca.setText("Sem imagem");
        lbEnderecoImagemLogoMarcaPdv.setText(null);
        lbImagemLogoMarcaPDV.setText("Sem imagem");
        lbImagemLogoMarcaPDV.setIcon(null);
        lbImagemLogoMarcaPDV.setIcon(null);
        // The counters start at "0" instead of empty. The product code and the two counters are
        // later parsed from these fields by CampoUtil.converteLong and converteInt.
        txtProdUltimoCodigoCadastrado.setText("0");
        txtContadorVenda.setText("0");
        txtContadorOrcamento.setText("0");
        txtPrefixoVenda.setText("");
        popularRegimeTributario();
        logoMarca = null;
        logoMarcaPDV = null;
    }

    /**
     * Any exception raised by getEmpresa, alterar or the reload is caught here and its message
     * shown. A failed validation shows a fixed HTML message and changes nothing.
     */
    public void salvar() {
        try {
            if (validaCampos()) {
                // getEmpresa already returns the shared object, so this assignment leaves
                // FormPrincipal.EMPRESA pointing at the same instance it held before.
                FormPrincipal.EMPRESA = getEmpresa();
                empresaController.alterar(FormPrincipal.EMPRESA);
                listar();
                MensagemUtil.mensagemGrande("Empresa atualizada com sucesso..");
                // Clearing and then reloading from the saved object resets both path holders to
                // null and refills logoMarca and logoMarcaPDV with the bytes just stored. A second
                // save in a row therefore reuses those bytes instead of reading the image file
                // again.
                limparCampos();
                setarEmpresa(FormPrincipal.EMPRESA);
            } else {
                MensagemUtil.mensagemGrande("<html><h2>Existem campos não preenchidos</h2></html>");
            }
        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
        }

    }

    /**
     * Runs validaCampos before calling salvar, which validates again itself. Exceptions are caught
     * inside salvar and shown there, so this outer catch only records errors through ErroERPUtil.
     */
    public void confirmacao() {
        if (validaCampos()) {
            try {
                salvar();
            } catch (Exception e) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e);
            }
        }
    }

    /**
     * Asks for a file path, which may be null when nothing is chosen. A chosen path is stored in
     * the hidden label and the file's bytes are shown as a preview. The file is read again,
     * resized, by getEmpresa at save time. A read failure here is only logged at SEVERE.
     */
    private void buscarEnderecoImagemLogoMarca() {
        Optional<String> enderecoImg = Optional.ofNullable(CapturarDiretorio.capturarFilePathDesktop());
        if (enderecoImg.isPresent()) {
            lbEnderecoImagemLogoMarca.setText(enderecoImg.get());
            try {
                InserirImagemJLabel.setarImagem(FileUtils.readFileToByteArray(new File(lbEnderecoImagemLogoMarca.getText())), lbImagemLogoMarca);
            } catch (IOException ex) {
                Logger.getLogger(FormCadastroProdutoCategoria.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            // Without a choice, the pending path is dropped, so a later save falls back to the
            // cached logoMarca bytes.
            lbEnderecoImagemLogoMarca.setText(null);
        }
    }

    /**
     * Only when the company already has a stored logo and the user confirms is the logo set to
     * null on the shared company and persisted at once through alterar, without waiting for GRAVAR
     * DADOS. A failure is reported with the exception's message.
     */
    private void removerImagemLogoMarca() {
        if (FormPrincipal.EMPRESA.getLogoMarca() != null) {
            if (MensagemUtil.confirmacao("Remover logo marca gravada na empresa ?")) {
                FormPrincipal.EMPRESA.setLogoMarca(null);
                try {
                    empresaController.alterar(FormPrincipal.EMPRESA);
                    MensagemUtil.mensagemGrande("Logo marca removida com sucesso...");
                } catch (Exception ex) {
                    MensagemUtil.mensagemGrande("Houve um problema ao remover logo da empresa<br/>" + ex.getMessage());
                }
            }
        }
        // These resets run in every case, even when nothing was stored or the user declined. If
        // the user declined, logoMarca is now null and no path is pending, so getEmpresa leaves
        // the company's stored logo untouched on the next save even though the preview is blank.
        lbEnderecoImagemLogoMarca.setText(null);
        lbImagemLogoMarca.setIcon(null);
        lbImagemLogoMarca.setText("Sem imagem");
        logoMarca = null;
    }

    /**
     * Works like buscarEnderecoImagemLogoMarca, but with the PDV path holder and the PDV preview.
     * A cancelled choice clears the pending PDV path, so a save keeps the cached PDV bytes.
     */
    private void buscarEnderecoImagemLogoMarcaPDV() {
        Optional<String> enderecoImg = Optional.ofNullable(CapturarDiretorio.capturarFilePathDesktop());
        if (enderecoImg.isPresent()) {
            lbEnderecoImagemLogoMarcaPdv.setText(enderecoImg.get());
            try {
                InserirImagemJLabel.setarImagem(FileUtils.readFileToByteArray(new File(lbEnderecoImagemLogoMarcaPdv.getText())), lbImagemLogoMarcaPDV);
            } catch (IOException ex) {
                Logger.getLogger(FormCadastroProdutoCategoria.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            lbEnderecoImagemLogoMarcaPdv.setText(null);
        }
    }

    /**
     * Works like removerImagemLogoMarca for the PDV logo. The stored PDV logo is set to null and
     * persisted only when present and confirmed, while the preview, the pending path and the
     * logoMarcaPDV cache are cleared in every case.
     */
    private void removerImagemLogoMarcaPDV() {
        if (FormPrincipal.EMPRESA.getLogoMarcaPDV() != null) {
            if (MensagemUtil.confirmacao("Remover logo marca PDV gravada na empresa ?")) {
                FormPrincipal.EMPRESA.setLogoMarcaPDV(null);
                try {
                    empresaController.alterar(FormPrincipal.EMPRESA);
                    MensagemUtil.mensagemGrande("Logo marca removida com sucesso...");
                } catch (Exception ex) {
                    MensagemUtil.mensagemGrande("Houve um problema ao remover logo da empresa<br/>" + ex.getMessage());
                }
            }
        }
        lbEnderecoImagemLogoMarcaPdv.setText(null);
        lbImagemLogoMarcaPDV.setIcon(null);
        lbImagemLogoMarcaPDV.setText("Sem imagem");
        logoMarcaPDV = null;
    }

    /**
     * Callback used by the city search dialog. It sets both the visible city name and
     * cidadeSelecionada, which validaCampos requires and getEmpresa stores on the company.
     */
    @Override
    public void informarCidade(Cidade cidade) {
        txtNomeCidade.setText(cidade.getNome());
        cidadeSelecionada = cidade;
    }
    // Variables declaration//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.SJButtonFlat btConsultarCnpj;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btGravarDados;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btBuscarCidade;
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel centro;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel9;
    /**
     * Not placed in any container. Its text is the path of a main logo file chosen but not yet
     * saved, and null means none.
     */
    private javax.swing.JLabel lbEnderecoImagemLogoMarca;
    private javax.swing.JLabel lbEnderecoImagemLogoMarcaPdv;
    private javax.swing.JLabel lbImagemLogoMarca;
    private javax.swing.JLabel lbImagemLogoMarcaPDV;
    private javax.swing.JMenuItem menuItemRemoverImagem1;
    private javax.swing.JMenuItem menuItemRemoverImagem4;
    private javax.swing.JPopupMenu menuLogoMarcaPDV;
    private javax.swing.JPopupMenu menuRemoverLogoEmpresa;
    private javax.swing.JPanel panelCentro;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo10;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo11;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo12;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo13;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo14;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo15;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo16;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo3;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo4;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo5;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo6;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo7;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo8;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo9;
    private javax.swing.JPanel panelInfoNFCe;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome2;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome3;
    private javax.swing.JTabbedPane panelTab;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrolRodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private javax.swing.JTextField txtBairro;
    private javax.swing.JTextField txtCep;
    private javax.swing.JTextField txtCnpj;
    private javax.swing.JTextField txtContadorOrcamento;
    private javax.swing.JTextField txtContadorVenda;
    private javax.swing.JTextField txtEmail;
    private com.galrinia.formulario.componente.botao.SwitchButton txtEmitirNFCe;
    private javax.swing.JTextField txtIE;
    private javax.swing.JTextField txtMensagemCupomvenda;
    /**
     * Declared public static, so the field belongs to the class rather than to one dialog. Each
     * new dialog's initComponents reassigns it to that dialog's own text field.
     */
    public static javax.swing.JTextField txtNomeCidade;
    private javax.swing.JTextField txtNomeFantasia;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtPrefixoOrcamento;
    private javax.swing.JTextField txtPrefixoVenda;
    private javax.swing.JTextField txtProdUltimoCodigoCadastrado;
    private javax.swing.JTextField txtRazaoSocial;
    private javax.swing.JComboBox txtRegimeTributario;
    private javax.swing.JTextArea txtRodapeNFCe;
    private javax.swing.JTextField txtRuaLogradouro;
    private javax.swing.JTextField txtTelefone;
    // End of variables declaration//GEN-END:variables

}
