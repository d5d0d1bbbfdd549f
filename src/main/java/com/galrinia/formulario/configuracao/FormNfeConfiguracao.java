package com.galrinia.formulario.configuracao;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.interfaces.SelecionaCertificadoDigital;
import com.galrinia.modelo.EstacaoDeTrabalhoConfiguracaoNFCe;
import com.galrinia.modelo.NotaFiscalConfiguracaoCertificado;
import com.galrinia.repositorio.EmpresaRepository;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog that edits the NFC-e settings the emission reads from the company record
 * FormPrincipal.EMPRESA (environment, certificate, CSC and its id, schemas folder, series and
 * contingency) and saves them through EmpresaRepository. A single shared instance is handed out
 * by getInstancia.
 */
public class FormNfeConfiguracao extends JDialog implements SelecionaCertificadoDigital {

    private static final Logger log = LoggerFactory.getLogger(FormNfeConfiguracao.class);

    private EmpresaRepository repository;

    /**
     * Shared instance for getInstancia. fecharFormulario resets it to null, so the next call
     * builds a new dialog that reloads every field from the current configuration.
     */
    private static FormNfeConfiguracao formNfeConfiguracao;
    /**
     * The certificate search dialog opened last; fecharFormulario drops the reference.
     */
    private JDialog janela;

    public FormNfeConfiguracao() {
        // Must run first; every field is null until it does.
        initComponents();

        // A fully transparent background on the undecorated dialog lets the rounded corners of the
        // title and footer panels show instead of a square frame.
        this.setBackground(new Color(0, 0, 0, 0));
        this.repository = new EmpresaRepository();
        setIconImage(new IconeSistema().iconeDoSistema());
        // These three fields take digits only; the copy count is parsed with Integer.parseInt in
        // quantidadeImpressaoContingencia.
        txtIdToken.somenteNumeros();
        txtSerie.somenteNumeros();
        txtQuantidadeImpressaoContingencia.somenteNumeros();

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through fecharFormulario rather than dispose, so getInstancia builds a new
                // dialog next time.
                fecharFormulario();
            }
        };

        // Bound at WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever field has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Runs after the digit filters are installed, so stored series, CSC id and copy count show
        // only their digits. FormPrincipal.EMPRESA and both of its configuration objects must
        // already exist, since they are read without null checks.
        setarParametros();
    }

    /**
     * Clears both references before disposing, so getInstancia will not return a disposed dialog.
     */
    public void fecharFormulario() {
        // Only the reference is cleared; the search dialog is not disposed here.
        janela = null;
        formNfeConfiguracao = null;
        dispose();
    }

    /**
     * Lazily creates the dialog on first use and returns the same object until fecharFormulario
     * clears it.
     */
    public static FormNfeConfiguracao getInstancia() {
        // The check and the creation have no lock, so calls are expected on the Swing event
        // thread.
        if (formNfeConfiguracao == null) {
            formNfeConfiguracao = new FormNfeConfiguracao();
        }
        return formNfeConfiguracao;
    }

    /**
     * Receives the certificate picked in FormPesquisarCertificado; it is used by its name from the
     * certificate store, so the file option is turned off.
     */
    @Override
    public void selecionarCertificado(Certificado certificado) {
        // A null choice leaves the fields as they were.
        if (certificado != null) {
            txtNomeCertificado.setText(certificado.getNome());
            // With the option off, salvar leaves the stored A1 bytes and path as they were, even
            // though the path field still shows text.
            txtCertificadoArquivo.setSelected(false);
        }
    }

    private void initComponents() {

        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        jLabel6 = new JLabel();
        centro1 = new JPanel();
        jLabel1 = new JLabel();
        panelAmbiente = new EPanelShadow();
        txtAmbiente = new JComboBox<>();
        jLabel2 = new JLabel();
        panelSerie = new EPanelShadow();
        txtSerie = new ETextField();
        txtCertificadoArquivo = new JCheckBox();
        jLabel3 = new JLabel();
        panelCaminhoCertificado = new EPanelShadow();
        txtCaminhoCertificado = new JTextField();
        btBuscarCertificado = new SJButtonFlat();
        jLabel4 = new JLabel();
        panelNomeCertificado = new EPanelShadow();
        txtNomeCertificado = new JTextField();
        btPesquisarCertificado = new SJButtonFlat();
        jLabel5 = new JLabel();
        panelSenha = new EPanelShadow();
        txtSenhaCertificado = new JPasswordField();
        jLabel7 = new JLabel();
        panelCsc = new EPanelShadow();
        txtCsc = new JTextField();
        jLabel8 = new JLabel();
        panelIdToken = new EPanelShadow();
        txtIdToken = new ETextField();
        jLabel9 = new JLabel();
        panelPastaSchemas = new EPanelShadow();
        txtPastaSchemas = new JTextField();
        btBuscarPastaSchemas = new SJButtonFlat();
        txtEmitirEmContingencia = new JCheckBox();
        jLabel10 = new JLabel();
        panelQuantidadeImpressao = new EPanelShadow();
        txtQuantidadeImpressaoContingencia = new ETextField();
        rodape1 = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSalvar = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuração da NFC-e");
        // Every AbsoluteConstraints position below assumes this fixed size.
        setMaximumSize(new Dimension(720, 690));
        setMinimumSize(new Dimension(720, 690));
        // Must be called before pack(), which makes the dialog displayable.
        setUndecorated(true);
        setPreferredSize(new Dimension(720, 690));

        principal1.setBackground(new Color(204, 204, 204));
        principal1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new Color(204, 204, 204));
        principal1.setLayout(new BorderLayout());

        titulo1.setBackground(new Color(43, 131, 201));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new BorderLayout());

        jLabel6.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel6.setForeground(new Color(255, 255, 255));
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("CONFIGURAÇÃO DA NFC-E");
        titulo1.add(jLabel6, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new Color(255, 255, 255));
        centro1.setLayout(new AbsoluteLayout());

        jLabel1.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel1.setText("AMBIENTE");
        centro1.add(jLabel1, new AbsoluteConstraints(20, 5, 200, 30));

        panelAmbiente.setBackground(new Color(255, 255, 204));
        panelAmbiente.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelAmbiente.setForeground(new Color(255, 255, 204));
        panelAmbiente.setLayout(new BorderLayout());

        txtAmbiente.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        // The model holds only AmbienteEnum constants, which salvar casts back.
        txtAmbiente.setModel(new DefaultComboBoxModel<>(AmbienteEnum.values()));
        panelAmbiente.add(txtAmbiente, BorderLayout.CENTER);

        centro1.add(panelAmbiente, new AbsoluteConstraints(10, 30, 340, 60));

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel2.setText("SÉRIE NFC-E");
        centro1.add(jLabel2, new AbsoluteConstraints(370, 5, 200, 30));

        panelSerie.setBackground(new Color(255, 255, 204));
        panelSerie.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelSerie.setForeground(new Color(255, 255, 204));
        panelSerie.setLayout(new BorderLayout());

        txtSerie.setBackground(new Color(255, 255, 204));
        txtSerie.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtSerie.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelSerie.add(txtSerie, BorderLayout.CENTER);

        centro1.add(panelSerie, new AbsoluteConstraints(360, 30, 340, 60));

        txtCertificadoArquivo.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCertificadoArquivo.setText("Certificado A1 em arquivo (desmarcado: repositório do Windows)");
        txtCertificadoArquivo.setOpaque(false);
        // Width and height of -1 give the check box its preferred size.
        centro1.add(txtCertificadoArquivo, new AbsoluteConstraints(20, 95, -1, -1));

        jLabel3.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setText("ARQUIVO DO CERTIFICADO");
        centro1.add(jLabel3, new AbsoluteConstraints(20, 120, 340, 30));

        panelCaminhoCertificado.setBackground(new Color(255, 255, 204));
        panelCaminhoCertificado.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCaminhoCertificado.setForeground(new Color(255, 255, 204));
        panelCaminhoCertificado.setLayout(new BorderLayout());

        txtCaminhoCertificado.setBackground(new Color(255, 255, 204));
        txtCaminhoCertificado.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCaminhoCertificado.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelCaminhoCertificado.add(txtCaminhoCertificado, BorderLayout.CENTER);

        btBuscarCertificado.setBackground(new Color(43, 131, 201));
        btBuscarCertificado.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarCertificado.setForeground(new Color(255, 255, 255));
        btBuscarCertificado.setText("Buscar");
        btBuscarCertificado.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscarCertificado.setPreferredSize(new Dimension(70, 25));
        btBuscarCertificado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarCertificadoActionPerformed(evt);
            }
        });
        panelCaminhoCertificado.add(btBuscarCertificado, BorderLayout.EAST);

        centro1.add(panelCaminhoCertificado, new AbsoluteConstraints(10, 145, 690, 60));

        jLabel4.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("CERTIFICADO INSTALADO");
        centro1.add(jLabel4, new AbsoluteConstraints(20, 205, 340, 30));

        panelNomeCertificado.setBackground(new Color(255, 255, 204));
        panelNomeCertificado.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNomeCertificado.setForeground(new Color(255, 255, 204));
        panelNomeCertificado.setLayout(new BorderLayout());

        // Read-only; its text is set only by setarParametros and selecionarCertificado.
        txtNomeCertificado.setEditable(false);
        txtNomeCertificado.setBackground(new Color(255, 255, 204));
        txtNomeCertificado.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtNomeCertificado.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelNomeCertificado.add(txtNomeCertificado, BorderLayout.CENTER);

        btPesquisarCertificado.setBackground(new Color(43, 131, 201));
        btPesquisarCertificado.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPesquisarCertificado.setForeground(new Color(255, 255, 255));
        btPesquisarCertificado.setText("Selecionar");
        btPesquisarCertificado.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btPesquisarCertificado.setPreferredSize(new Dimension(90, 25));
        btPesquisarCertificado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPesquisarCertificadoActionPerformed(evt);
            }
        });
        panelNomeCertificado.add(btPesquisarCertificado, BorderLayout.EAST);

        centro1.add(panelNomeCertificado, new AbsoluteConstraints(10, 230, 450, 60));

        jLabel5.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel5.setText("SENHA");
        centro1.add(jLabel5, new AbsoluteConstraints(480, 205, 200, 30));

        panelSenha.setBackground(new Color(255, 255, 204));
        panelSenha.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelSenha.setForeground(new Color(255, 255, 204));
        panelSenha.setLayout(new BorderLayout());

        txtSenhaCertificado.setBackground(new Color(255, 255, 204));
        txtSenhaCertificado.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtSenhaCertificado.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelSenha.add(txtSenhaCertificado, BorderLayout.CENTER);

        centro1.add(panelSenha, new AbsoluteConstraints(470, 230, 230, 60));

        jLabel7.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("CSC (TOKEN)");
        centro1.add(jLabel7, new AbsoluteConstraints(20, 290, 340, 30));

        panelCsc.setBackground(new Color(255, 255, 204));
        panelCsc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCsc.setForeground(new Color(255, 255, 204));
        panelCsc.setLayout(new BorderLayout());

        txtCsc.setBackground(new Color(255, 255, 204));
        txtCsc.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtCsc.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelCsc.add(txtCsc, BorderLayout.CENTER);

        centro1.add(panelCsc, new AbsoluteConstraints(10, 315, 450, 60));

        jLabel8.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel8.setText("ID DO CSC");
        centro1.add(jLabel8, new AbsoluteConstraints(480, 290, 200, 30));

        panelIdToken.setBackground(new Color(255, 255, 204));
        panelIdToken.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelIdToken.setForeground(new Color(255, 255, 204));
        panelIdToken.setLayout(new BorderLayout());

        txtIdToken.setBackground(new Color(255, 255, 204));
        txtIdToken.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtIdToken.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelIdToken.add(txtIdToken, BorderLayout.CENTER);

        centro1.add(panelIdToken, new AbsoluteConstraints(470, 315, 230, 60));

        jLabel9.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel9.setText("PASTA DOS SCHEMAS");
        centro1.add(jLabel9, new AbsoluteConstraints(20, 375, 340, 30));

        panelPastaSchemas.setBackground(new Color(255, 255, 204));
        panelPastaSchemas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelPastaSchemas.setForeground(new Color(255, 255, 204));
        panelPastaSchemas.setLayout(new BorderLayout());

        txtPastaSchemas.setBackground(new Color(255, 255, 204));
        txtPastaSchemas.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtPastaSchemas.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelPastaSchemas.add(txtPastaSchemas, BorderLayout.CENTER);

        btBuscarPastaSchemas.setBackground(new Color(43, 131, 201));
        btBuscarPastaSchemas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btBuscarPastaSchemas.setForeground(new Color(255, 255, 255));
        btBuscarPastaSchemas.setText("Buscar");
        btBuscarPastaSchemas.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btBuscarPastaSchemas.setPreferredSize(new Dimension(70, 25));
        btBuscarPastaSchemas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarPastaSchemasActionPerformed(evt);
            }
        });
        panelPastaSchemas.add(btBuscarPastaSchemas, BorderLayout.EAST);

        centro1.add(panelPastaSchemas, new AbsoluteConstraints(10, 400, 690, 60));

        txtEmitirEmContingencia.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtEmitirEmContingencia.setText("Emitir NFC-e em contingência");
        txtEmitirEmContingencia.setOpaque(false);
        centro1.add(txtEmitirEmContingencia, new AbsoluteConstraints(20, 485, -1, -1));

        jLabel10.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel10.setText("VIAS EM CONTINGÊNCIA");
        centro1.add(jLabel10, new AbsoluteConstraints(370, 460, 330, 30));

        panelQuantidadeImpressao.setBackground(new Color(255, 255, 204));
        panelQuantidadeImpressao.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidadeImpressao.setForeground(new Color(255, 255, 204));
        panelQuantidadeImpressao.setLayout(new BorderLayout());

        txtQuantidadeImpressaoContingencia.setBackground(new Color(255, 255, 204));
        txtQuantidadeImpressaoContingencia.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtQuantidadeImpressaoContingencia.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelQuantidadeImpressao.add(txtQuantidadeImpressaoContingencia, BorderLayout.CENTER);

        centro1.add(panelQuantidadeImpressao, new AbsoluteConstraints(360, 485, 340, 60));

        principal1.add(centro1, BorderLayout.CENTER);

        rodape1.setBackground(new Color(255, 255, 255));
        rodape1.setPreferredSize(new Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        rodape1.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(200, 60));
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape1.add(botaoLink1);

        btSalvar.setBackground(new Color(43, 131, 201));
        btSalvar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new Color(255, 255, 255));
        // The image must be on the classpath; a null resource URL makes the ImageIcon constructor
        // throw.
        btSalvar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setPreferredSize(new Dimension(250, 60));
        btSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape1.add(btSalvar);

        principal1.add(rodape1, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        // Sizes the dialog to its fixed 720x690 and makes it displayable.
        pack();
    }

    private void btSalvarActionPerformed(ActionEvent evt) {
        salvar();
    }

    private void botaoLink1ActionPerformed(ActionEvent evt) {
        fecharFormulario();
    }

    private void btBuscarCertificadoActionPerformed(ActionEvent evt) {
        buscarArquivoCertificado();
    }

    private void btPesquisarCertificadoActionPerformed(ActionEvent evt) {
        pesquisarCertificadoInstalado();
    }

    private void btBuscarPastaSchemasActionPerformed(ActionEvent evt) {
        buscarPastaSchemas();
    }

    /**
     * Picks the A1 file (.pfx/.p12); its bytes are read when saving.
     */
    private void buscarArquivoCertificado() {
        String endereco = CapturarDiretorio.capturaCertificado();
        // A blank answer leaves the path and the check box as they were.
        if (StringUtils.isNotBlank(endereco)) {
            txtCaminhoCertificado.setText(endereco);
            // Choosing a file switches to the file option.
            txtCertificadoArquivo.setSelected(true);
        }
    }

    /**
     * Opens the list of certificates installed in the store; the choice comes back through
     * selecionarCertificado.
     */
    private void pesquisarCertificadoInstalado() {
        FormPesquisarCertificado formulario = FormPesquisarCertificado.getInstancia();
        formulario.informarJanela(this);
        // Kept until fecharFormulario clears it.
        janela = formulario;
        ChamarDialog.chamar(janela);
    }

    private void buscarPastaSchemas() {
        String endereco = CapturarDiretorio.capturarEnderecoPasta(this);
        if (StringUtils.isNotBlank(endereco)) {
            txtPastaSchemas.setText(endereco);
        }
    }

    /**
     * Writes the form into the shared configuration objects of FormPrincipal.EMPRESA and persists
     * the whole company record, as the other configuration screens do. With the file option on,
     * the certificate bytes are read again from the path shown.
     */
    private void salvar() {
        NotaFiscalConfiguracaoCertificado config = FormPrincipal.EMPRESA.getNFCeConfiguracao();
        EstacaoDeTrabalhoConfiguracaoNFCe configNFCe = FormPrincipal.EMPRESA.getConfigNFCe();

        // The path check and the file read come before any setter, so a missing or unreadable file
        // returns with the configuration untouched.
        if (txtCertificadoArquivo.isSelected()) {
            String caminho = txtCaminhoCertificado.getText().trim();
            if (caminho.isEmpty()) {
                NotifyManager.aviso(this, "Informe o arquivo do certificado");
                return;
            }
            try {
                // The bytes are replaced only after a complete read.
                config.setCertifivadoA1(FileUtils.readFileToByteArray(new File(caminho)));
            } catch (IOException ex) {
                log.error("Erro ao ler o arquivo do certificado", ex);
                NotifyManager.aviso(this, "Não foi possível ler o arquivo do certificado");
                return;
            }
            // The path is stored only after its bytes were read.
            config.setCaminhoCertificado(caminho);
        }
        // Saved from the check box; when it is off, the bytes and path above are left as stored.
        config.setCertificadoArquivo(txtCertificadoArquivo.isSelected());
        config.setNomeCertificado(txtNomeCertificado.getText().trim());
        config.setSenhaCertificado(new String(txtSenhaCertificado.getPassword()));
        // The combo holds only AmbienteEnum constants, so the cast holds; no selection gives null.
        config.setAmbiente((AmbienteEnum) txtAmbiente.getSelectedItem());
        config.setCsc(txtCsc.getText().trim());
        // Stored as text, digits only; it may be empty.
        config.setIdToken(txtIdToken.getText().trim());
        config.setPastaSchemas(txtPastaSchemas.getText().trim());

        // Stored as text, digits only; it may be empty.
        configNFCe.setSerieNFCe(txtSerie.getText().trim());
        configNFCe.setNfceEmitirEmContingencia(txtEmitirEmContingencia.isSelected());
        configNFCe.setNfcQuantidadeImpressaoContingencia(quantidadeImpressaoContingencia());

        // Set on EMPRESA before atualizar, so EMPRESA holds the new values even if saving fails.
        FormPrincipal.EMPRESA.setNFCeConfiguracao(config);
        FormPrincipal.EMPRESA.setConfigNFCe(configNFCe);
        try {
            repository.atualizar(FormPrincipal.EMPRESA);
            // The shared globals take the new objects only after atualizar succeeds.
            FormPrincipal.CONFIGURACAO_NFE = config;
            FormPrincipal.ESTACAO_DE_TRABALHO_CONFIGURACAO_NFCE = configNFCe;
            NotifyManager.sucesso(this, "Configurações salvas com sucesso");
        } catch (Exception ex) {
            log.error("Erro ao salvar configurações da NFC-e", ex);
            NotifyManager.aviso(this, "Erro ao salvar configurações da NFC-e");
        }
    }

    /**
     * An empty field keeps one copy, the column default.
     */
    private int quantidadeImpressaoContingencia() {
        try {
            // Empty text or more digits than an int holds gives 1; "0" is kept as 0.
            return Integer.parseInt(txtQuantidadeImpressaoContingencia.getText().trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Copies the company's configuration into the form, the inverse of salvar.
     */
    private void setarParametros() {
        NotaFiscalConfiguracaoCertificado config = FormPrincipal.EMPRESA.getNFCeConfiguracao();
        EstacaoDeTrabalhoConfiguracaoNFCe configNFCe = FormPrincipal.EMPRESA.getConfigNFCe();

        // A null ambiente leaves the combo with no selection, and salvar would then store null.
        txtAmbiente.setSelectedItem(config.getAmbiente());
        // A null flag shows as unchecked.
        txtCertificadoArquivo.setSelected(Boolean.TRUE.equals(config.getCertificadoArquivo()));
        // A null value shows as an empty field.
        txtCaminhoCertificado.setText(config.getCaminhoCertificado());
        txtNomeCertificado.setText(config.getNomeCertificado());
        txtSenhaCertificado.setText(config.getSenhaCertificado());
        txtCsc.setText(config.getCsc());
        txtIdToken.setText(config.getIdToken());
        txtPastaSchemas.setText(config.getPastaSchemas());

        txtSerie.setText(configNFCe.getSerieNFCe());
        // A null flag shows as unchecked.
        txtEmitirEmContingencia.setSelected(Boolean.TRUE.equals(configNFCe.getNfceEmitirEmContingencia()));
        // Goes through the digit filter: if the count is null, String.valueOf gives "null", which
        // shows as an empty field and is saved as 1.
        txtQuantidadeImpressaoContingencia.setText(String.valueOf(configNFCe.getNfcQuantidadeImpressaoContingencia()));
    }

    private BotaoLink botaoLink1;
    private SJButtonFlat btBuscarCertificado;
    private SJButtonFlat btBuscarPastaSchemas;
    private SJButtonFlat btPesquisarCertificado;
    private SJButtonFlat btSalvar;
    private JPanel centro1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private EPanelShadow panelAmbiente;
    private EPanelShadow panelCaminhoCertificado;
    private EPanelShadow panelCsc;
    private EPanelShadow panelIdToken;
    private EPanelShadow panelNomeCertificado;
    private EPanelShadow panelPastaSchemas;
    private EPanelShadow panelQuantidadeImpressao;
    private EPanelShadow panelSenha;
    private EPanelShadow panelSerie;
    private EPanelShadow principal1;
    private PanelRound rodape1;
    private PanelRound titulo1;
    private JComboBox<AmbienteEnum> txtAmbiente;
    private JTextField txtCaminhoCertificado;
    private JCheckBox txtCertificadoArquivo;
    private JCheckBox txtEmitirEmContingencia;
    private ETextField txtIdToken;
    private JTextField txtNomeCertificado;
    private ETextField txtQuantidadeImpressaoContingencia;
    private JTextField txtCsc;
    private JTextField txtPastaSchemas;
    private JPasswordField txtSenhaCertificado;
    private ETextField txtSerie;
}
