/*
 * Provides an undecorated, fixed-size Swing dialog for editing the TEF workstation settings held
 * in the shared FormPrincipal.TEF_ESTACAO_TRABALHO object. The constructor builds the widgets,
 * binds Escape to closing, and then copies each setting into its text field or checkbox. Salvar
 * copies the fields back into that same object, attaches it to FormPrincipal.EMPRESA and persists
 * the company through EmpresaRepository. A second button builds a sample Pix transaction and hands
 * it to SitefImprimirPix to try the printout. Callers reach the dialog through getInstancia, which
 * keeps one cached instance in a static field until fecharFormulario clears that field and
 * disposes the window.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.TefEstacaoTrabalho;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.repositorio.EmpresaRepository;
import com.galrinia.servico.tef.SitefImprimirPix;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The center panel uses absolute positioning, so moving or adding a field means editing pixel
 * coordinates by hand. Each value field sits inside its own shadow panel, and that panel's
 * 10-pixel empty border gives the padding around the text.
 */
public class FormConfiguraTef extends JDialog {

    /**
     * Created in the constructor before setarParametros runs; only salvarParametrosGerais uses it,
     * to write the company record.
     */
    private EmpresaRepository repository;
    
    /**
     * Cached instance returned by getInstancia; fecharFormulario resets it to null, so the next
     * request builds a new dialog that rereads the settings.
     */
    private static FormConfiguraTef formConfiguraPDV;
    private JDialog janela;
    private BotaoLink botaoLink1;
    private SJButtonFlat btImprimirQrCode;
    private SJButtonFlat btSalvar;
    private JPanel centro1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelNome;
    private EPanelShadow panelNome1;
    private EPanelShadow panelNome2;
    private EPanelShadow panelNome3;
    private EPanelShadow panelNome4;
    private EPanelShadow panelNome5;
    private EPanelShadow principal1;
    private PanelRound rodape1;
    private PanelRound titulo1;
    private JTextField txtCnpjLoja;
    private JTextField txtCnpjSofthouse;
    private JTextField txtCodigoLoja;
    private JTextField txtContador;
    private JTextField txtEnderecoTef;
    private JCheckBox txtImprimirQrCode;
    private JTextField txtNumeroTerminal;
    private JTextField txtPorta;
    
    public FormConfiguraTef() {
        initComponents();

        // A background with zero alpha is accepted only on an undecorated dialog, and a decorated
        // one throws IllegalComponentStateException. This call therefore has to stay after
        // initComponents, which calls setUndecorated(true).
        this.setBackground(new Color(0, 0, 0, 0));
        this.repository = new EmpresaRepository();
        setIconImage(new IconeSistema().iconeDoSistema());

        // The false argument binds the key press rather than its release, so the dialog closes as
        // soon as Escape goes down.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW fires the binding whichever field currently holds focus. The
        // string "ESCAPE" links this input map entry to the action map entry on the next line, so
        // both strings must match exactly.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        
        // Must come after initComponents, because it writes into the text fields that
        // initComponents creates; calling it earlier would dereference null fields.
        setarParametros();
    }
    
    /**
     * Clears the cached instance before disposing, so getInstancia builds a fresh dialog on its
     * next call. The Escape binding and the Fechar janela link both end up here.
     */
    public void fecharFormulario() {
        janela = null;
        formConfiguraPDV = null;
        dispose();
    }
    
    /**
     * Builds the widget tree: a shadow panel with the blue rounded title at the top, the white
     * field area in the center and the rounded footer with the close link and Salvar at the
     * bottom. It runs once, from the constructor, and ends with pack.
     */
    private void initComponents() {

        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        jLabel6 = new JLabel();
        centro1 = new JPanel();
        panelCodigo = new EPanelShadow();
        txtCodigoLoja = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        panelNome = new EPanelShadow();
        txtNumeroTerminal = new JTextField();
        jLabel4 = new JLabel();
        panelNome1 = new EPanelShadow();
        txtContador = new JTextField();
        jLabel5 = new JLabel();
        panelNome2 = new EPanelShadow();
        txtEnderecoTef = new JTextField();
        jLabel7 = new JLabel();
        panelNome3 = new EPanelShadow();
        txtPorta = new JTextField();
        jLabel8 = new JLabel();
        panelNome4 = new EPanelShadow();
        txtCnpjLoja = new JTextField();
        panelNome5 = new EPanelShadow();
        txtCnpjSofthouse = new JTextField();
        jLabel9 = new JLabel();
        txtImprimirQrCode = new JCheckBox();
        btImprimirQrCode = new SJButtonFlat();
        rodape1 = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSalvar = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurações do sistema");
        // Minimum, maximum and preferred sizes are all 582 by 504, so pack yields exactly that
        // size, and the absolute coordinates below assume it.
        setMaximumSize(new Dimension(582, 504));
        setMinimumSize(new Dimension(582, 504));
        // Without a title bar there is no window close button, so the dialog closes only through
        // Escape, the Fechar janela link or a direct call to fecharFormulario.
        setUndecorated(true);
        setPreferredSize(new Dimension(582, 504));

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
        jLabel6.setText("CONFIGURAÇÃO DE TEF");
        titulo1.add(jLabel6, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new Color(255, 255, 255));
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints. Labels sit at y 5, 90, 170 and 250, and their field panels sit just
        // below at y 30, 110, 190 and 270.
        centro1.setLayout(new AbsoluteLayout());

        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        txtCodigoLoja.setBackground(new Color(255, 255, 204));
        txtCodigoLoja.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtCodigoLoja.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelCodigo.add(txtCodigoLoja, BorderLayout.CENTER);

        // The three top panels abut: x 10 plus width 210 ends at 220, where the terminal panel
        // starts, and 220 plus 180 ends at 400, where the counter panel starts.
        centro1.add(panelCodigo, new AbsoluteConstraints(10, 30, 210, 60));

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel2.setText("CÓDIGO LOJA");
        centro1.add(jLabel2, new AbsoluteConstraints(22, 5, 160, 30));

        jLabel3.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setText("NÚM. TERMINAL");
        centro1.add(jLabel3, new AbsoluteConstraints(230, 5, 180, 30));

        panelNome.setBackground(new Color(255, 255, 204));
        panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new Color(255, 255, 204));
        panelNome.setLayout(new BorderLayout());

        txtNumeroTerminal.setBackground(new Color(255, 255, 204));
        txtNumeroTerminal.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtNumeroTerminal.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtNumeroTerminal.setDisabledTextColor(new Color(0, 0, 0));
        panelNome.add(txtNumeroTerminal, BorderLayout.CENTER);

        centro1.add(panelNome, new AbsoluteConstraints(220, 30, 180, 60));

        jLabel4.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("CONTADOR");
        centro1.add(jLabel4, new AbsoluteConstraints(410, 5, 110, 30));

        panelNome1.setBackground(new Color(255, 255, 204));
        panelNome1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new Color(255, 255, 204));
        panelNome1.setLayout(new BorderLayout());

        txtContador.setBackground(new Color(255, 255, 204));
        txtContador.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtContador.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtContador.setDisabledTextColor(new Color(0, 0, 0));
        panelNome1.add(txtContador, BorderLayout.CENTER);

        centro1.add(panelNome1, new AbsoluteConstraints(400, 30, 170, 60));

        jLabel5.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel5.setText("END. TEF");
        centro1.add(jLabel5, new AbsoluteConstraints(20, 90, 190, 20));

        panelNome2.setBackground(new Color(255, 255, 204));
        panelNome2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new Color(255, 255, 204));
        panelNome2.setLayout(new BorderLayout());

        txtEnderecoTef.setBackground(new Color(255, 255, 204));
        txtEnderecoTef.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtEnderecoTef.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtEnderecoTef.setDisabledTextColor(new Color(0, 0, 0));
        panelNome2.add(txtEnderecoTef, BorderLayout.CENTER);

        centro1.add(panelNome2, new AbsoluteConstraints(10, 110, 390, 60));

        jLabel7.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("PORTA");
        centro1.add(jLabel7, new AbsoluteConstraints(410, 90, 140, 20));

        panelNome3.setBackground(new Color(255, 255, 204));
        panelNome3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome3.setForeground(new Color(255, 255, 204));
        panelNome3.setLayout(new BorderLayout());

        txtPorta.setBackground(new Color(255, 255, 204));
        txtPorta.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtPorta.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtPorta.setDisabledTextColor(new Color(0, 0, 0));
        panelNome3.add(txtPorta, BorderLayout.CENTER);

        centro1.add(panelNome3, new AbsoluteConstraints(400, 110, 160, 60));

        jLabel8.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel8.setText("CNPJ LOJA");
        centro1.add(jLabel8, new AbsoluteConstraints(20, 170, 160, 20));

        panelNome4.setBackground(new Color(255, 255, 204));
        panelNome4.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome4.setForeground(new Color(255, 255, 204));
        panelNome4.setLayout(new BorderLayout());

        txtCnpjLoja.setBackground(new Color(255, 255, 204));
        txtCnpjLoja.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtCnpjLoja.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCnpjLoja.setDisabledTextColor(new Color(0, 0, 0));
        panelNome4.add(txtCnpjLoja, BorderLayout.CENTER);

        centro1.add(panelNome4, new AbsoluteConstraints(10, 190, 390, 60));

        panelNome5.setBackground(new Color(255, 255, 204));
        panelNome5.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome5.setForeground(new Color(255, 255, 204));
        panelNome5.setLayout(new BorderLayout());

        txtCnpjSofthouse.setBackground(new Color(255, 255, 204));
        txtCnpjSofthouse.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtCnpjSofthouse.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCnpjSofthouse.setDisabledTextColor(new Color(0, 0, 0));
        panelNome5.add(txtCnpjSofthouse, BorderLayout.CENTER);

        centro1.add(panelNome5, new AbsoluteConstraints(10, 270, 390, 60));

        jLabel9.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel9.setText("CNPJ SOFTHOUSE");
        centro1.add(jLabel9, new AbsoluteConstraints(20, 250, 160, 20));

        txtImprimirQrCode.setText("Imprimir QrCode Pix");
        txtImprimirQrCode.setOpaque(false);
        // Width and height of -1 make AbsoluteLayout use the checkbox's preferred size.
        // setOpaque(false) lets the white center panel show behind it.
        centro1.add(txtImprimirQrCode, new AbsoluteConstraints(410, 180, -1, -1));

        btImprimirQrCode.setBackground(new Color(102, 102, 102));
        btImprimirQrCode.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btImprimirQrCode.setForeground(new Color(255, 255, 255));
        // The html wrapper lets the label wrap inside the 140 by 40 bounds given below; those
        // explicit bounds take precedence over the 250 by 60 preferred size.
        btImprimirQrCode.setText("<html>Textar Impressão</html>");
        btImprimirQrCode.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btImprimirQrCode.setPreferredSize(new Dimension(250, 60));
        btImprimirQrCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btImprimirQrCodeActionPerformed(evt);
            }
        });
        centro1.add(btImprimirQrCode, new AbsoluteConstraints(410, 210, 140, 40));

        principal1.add(centro1, BorderLayout.CENTER);

        rodape1.setBackground(new Color(255, 255, 255));
        rodape1.setPreferredSize(new Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        // The layout centers the two footer buttons with 15-pixel horizontal and 5-pixel vertical
        // gaps; a 5-pixel gap plus the 60-pixel button height fits inside the 75-pixel footer.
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
        // getResource returns null when the image is not on the classpath, and ImageIcon then
        // fails, so a missing icon stops the whole dialog from being built.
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

        // Sizes the dialog to its preferred 582 by 504 and lays out the panels before the first
        // display.
        pack();
    }

    /**
     * Each button handler only delegates, so the same work can also be started without an
     * ActionEvent.
     */
    private void btSalvarActionPerformed(ActionEvent evt) {                                       
        salvar();
    }                                      

    private void botaoLink1ActionPerformed(ActionEvent evt) {                                           
        fecharFormulario();
    }                                          
    
    private void btImprimirQrCodeActionPerformed(ActionEvent evt) {
        testarImpressaoQrCodePix();
    }
   
    /**
     * Creates the dialog lazily on the first call and returns that same object until
     * fecharFormulario resets the field. Values are loaded only in the constructor, so the cached
     * instance shows whatever it loaded at creation or was later typed into it, not later changes
     * to the shared settings.
     */
    public static FormConfiguraTef getInstancia() {
        if (formConfiguraPDV == null) {
            formConfiguraPDV = new FormConfiguraTef();
        }
        return formConfiguraPDV;
    }
        

    private void salvar(){
            salvarParametrosGerais();
    }       
    
    private void salvarParametrosGerais(){
    
        // Works on the shared settings object itself, so each setter below changes the in-memory
        // configuration that other code reads as soon as it runs, before anything is persisted.
        TefEstacaoTrabalho config = FormPrincipal.TEF_ESTACAO_TRABALHO;
        
        // Text values are trimmed, so an entry made only of spaces is stored as an empty string;
        // nothing in this method validates the CNPJ, address or port formats.
        config.setCnpjLoja(txtCnpjLoja.getText().trim());
        config.setCnpjSofthouse(txtCnpjSofthouse.getText().trim());
        config.setCodigoLoja(txtCodigoLoja.getText().trim());
        // The counter is the one numeric setting; CampoUtil reads the field directly and converts
        // its text to the long the config expects.
        config.setContadorTef(CampoUtil.converteLong(txtContador));
        config.setEnderecoSitef(txtEnderecoTef.getText().trim());
        config.setNumeroTerminal(txtNumeroTerminal.getText().trim());
        config.setPortaPimPad(txtPorta.getText().trim());
        config.setTefImprimirQrCode(txtImprimirQrCode.isSelected());
        
               // The edited settings are attached to the shared company object, and the whole
               // company is then written back, so the TEF settings are stored as part of the
               // company record.
               FormPrincipal.EMPRESA.setTef(config);
        repository.atualizar(FormPrincipal.EMPRESA);
        
        // Reached only if atualizar returns without throwing. If it throws, this message is
        // skipped, but the setter calls above have already changed the shared objects.
        MensagemUtil.mensagemGrande("Configurações salvas com sucesso");
    }
    
    private void setarParametros(){

         // Reads the same shared object that salvarParametrosGerais writes, so a save followed by
         // a new dialog shows the saved values.
         TefEstacaoTrabalho config = FormPrincipal.TEF_ESTACAO_TRABALHO;

         // JTextField.setText treats null like an empty string, so a setting that is not filled in
         // simply leaves its field blank.
         txtCnpjLoja.setText( config.getCnpjLoja());
         txtCnpjSofthouse.setText( config.getCnpjSofthouse());
         txtCodigoLoja.setText( config.getCodigoLoja());
         // The counter goes through CampoUtil to turn the stored number into display text,
         // mirroring converteLong on save.
         txtContador.setText( CampoUtil.converterParaString(config.getContadorTef()));
         txtEnderecoTef.setText( config.getEnderecoSitef());
         txtNumeroTerminal.setText( config.getNumeroTerminal());
         txtPorta.setText( config.getPortaPimPad()); 
         // The checkbox reflects the stored print flag and is written back unchanged by isSelected
         // on save.
         txtImprimirQrCode.setSelected(config.isTefImprimirQrCode());

    }    
    
    // Imprime um QR Code Pix de exemplo para testar a impressão
    private void testarImpressaoQrCodePix(){
        
        // Builds a throwaway transaction that is only printed and never saved, with the cupom set
        // to TESTE.
        TefTransacao transacao = new TefTransacao();
        transacao.setCupom("TESTE");
        // A fixed sample payload, passed unchanged to the print service as the QR code content.
        transacao.setQrCodePix("00020101021226580014br.gov.bcb.pix0014123e4567-e89b-12d3-a456-4266141740005204000053039865802BR5907Cliente6016Cidade Imaginada61080500000062070503***63041D3D");
        // The current time is used, so each test printout carries the moment the button was
        // pressed.
        transacao.setDataHora(LocalDateTime.now());
        // The constructor takes a double; 10.0 is exact in binary, so the value is 10 with scale
        // 0, and toString renders it as 10 rather than 10.00.
        transacao.setValor(new BigDecimal(10.00));
        
        // Passes this dialog together with the sample transaction to SitefImprimirPix.processar,
        // which handles the actual printing of the Pix data.
        SitefImprimirPix.processar(this, transacao);
    }   

}
