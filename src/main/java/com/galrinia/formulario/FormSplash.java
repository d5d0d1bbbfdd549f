/*
 * Shows an undecorated startup dialog with a logo, an animated status icon and a status label,
 * then runs a background startup sequence that can hand control to an external updater and exit,
 * and finally checks the database connection. main sets the look and feel, tooltip style and
 * locale, stores command-line database settings and a log flag in static fields, and then creates
 * the single dialog instance on the event thread. The constructor reads configuration, fills the
 * title and slogan, and binds Escape to exit. Opening the window starts iniciar(), whose worker
 * checks update flags and missing jars and can call iniciarAtualizador(). The labels are public
 * static so that these static methods can write progress text to lbMensagem.
 */
package com.galrinia.formulario;

import com.galrinia.dao.VerificaConexaoDB;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.integracao.atualizador.ClienteFTP;
import com.galrinia.integracao.atualizador.ErpConfig;
import com.galrinia.integracao.atualizador.ErpProp;
import com.galrinia.integracao.atualizador.ErpUtil;
import com.galrinia.util.EthernetUtil;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PDVProp;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.ResourceUtil;
import com.galrinia.util.VerificaArquivo;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Undecorated JDialog used as both splash screen and startup driver; main creates it through
 * getInstancia() rather than with new.
 */
public class FormSplash extends JDialog {

    /**
     * Logger named with the simple class name, so log lines show "FormSplash" without the package.
     */
    private static final Logger log = LogManager.getLogger(FormSplash.class.getSimpleName());

    //<editor-fold defaultstate="collapsed" desc="variavéis compartilhadas">
    public static ErpProp EProp;
    /**
     * Filled in the constructor from pdvProp.tituloAPP(), the same value shown in txtNomeApp and
     * the window title.
     */
    public static String NOME_APP;
    /**
     * Stored upper-cased, while txtSlogan shows the slogan in its original case.
     */
    public static String SLOGAN_APP;
    /**
     * Set only by main, from argument 0, and only when at least four arguments are given;
     * otherwise it stays null.
     */
    public static String BANCO_DE_DADOS;
    /**
     * Argument 1 from main under the same four-argument rule as BANCO_DE_DADOS.
     */
    public static String BANCO_DE_DADOS_USUARIO;
    /**
     * Argument 2 from main under the same four-argument rule.
     */
    public static String BANCO_DE_DADOS_SENHA;
    /**
     * Argument 3 from main under the same four-argument rule.
     */
    public static String BANCO_DE_DADOS_SERVIDOR;
    //</editor-fold>

    public JDialog janela;
    /**
     * Instance held by getInstancia(); it stays null until the first call.
     */
    public static FormSplash formSplash;
    public static boolean retorno;
    private JPanel centro;
    private JPanel jPanel1;
    /**
     * Static so that static methods such as iniciarAtualizador() can report progress on the splash
     * without an instance reference.
     */
    public static JLabel lbMensagem;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    public static JLabel txtEstado;
    public static JLabel txtLogo;
    private JLabel txtNomeApp;
    public static JLabel txtSlogan;

    /**
     * The constructor must run initComponents() first, because every later step writes to labels
     * that it creates.
     */
    public FormSplash() {

        initComponents();

        // Also set in main; repeating it here means the default locale is pt-BR even if the dialog
        // is built without going through main.
        Locale pt_BR = new Locale("pt", "BR");
        Locale.setDefault(pt_BR);
        
        PDVProp pdvProp = new PDVProp();
        // Assigned here and read later by the worker in iniciar(), which is safe because the
        // worker starts only on windowOpened, after construction.
        EProp = new ErpProp();

        //Verifica conexão/internet
        if (EthernetUtil.conexaoGoogle()){
            
            //Ler as configurações iniciais
            try {
                
                // Runs only when EthernetUtil.conexaoGoogle() returns true; without it
                // configuration is not read and startup continues.
                ErpConfig.init(this);
                
            } catch (Exception ex) {
                
                // A failure only raises a warning notification; construction goes on, so the
                // splash still appears.
                NotifyManager.aviso(this, "Problemas ao obter configurações iniciais\n"+ex.getMessage());
            }
        }

        // These values replace the designer defaults set in initComponents().
        NOME_APP = pdvProp.tituloAPP();
        txtNomeApp.setText(pdvProp.tituloAPP());
        SLOGAN_APP = pdvProp.sloganApp().toUpperCase();
        txtSlogan.setText(pdvProp.sloganApp());
        setTitle(pdvProp.tituloAPP());

        // Has to follow initComponents(), because it swaps the classpath logo in txtLogo for a
        // local file when one exists.
        validarLogoSplash();

        // A fully transparent background lets the rounded corners of the header and footer panels
        // show; Java allows a non-opaque background on a dialog only because setUndecorated(true)
        // was already called.
        setBackground(new Color(0, 0, 0, 0));

        // The dialog has no title bar, so Escape gives a keyboard exit; the action ends the whole
        // JVM, not just this window.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                System.exit(0);
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape fire no matter which child component has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    /**
     * Lazy single instance; main calls it on the event dispatch thread, so the first call builds
     * the dialog there.
     */
    public static FormSplash getInstancia() {

        if (formSplash == null) {
            formSplash = new FormSplash();
        }

        return formSplash;
    }

    @SuppressWarnings("unchecked")

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates every component before any of them is configured, so later lines can freely nest
        // them into each other.
        principal = new EPanelShadow();
        titulo = new PanelRound();
        txtNomeApp = new JLabel();
        centro = new JPanel();
        jPanel1 = new JPanel();
        lbMensagem = new JLabel();
        txtLogo = new JLabel();
        txtEstado = new JLabel();
        rodape = new PanelRound();
        txtSlogan = new JLabel();

        // Closing only disposes the dialog; exiting the program is left to the Escape action and
        // to the updater path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The minimum size matches the setSize call at the end, so the card cannot be shrunk below
        // its designed 574 by 373.
        setMinimumSize(new Dimension(574, 373));
        setUndecorated(true);
        // windowOpened fires the first time the dialog becomes visible, which makes iniciar()
        // start once and only after the splash is on screen.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal.setBackground(new Color(204, 204, 204));
        // The 6-pixel empty border leaves a margin between the shadow panel's edge and the inner
        // panels.
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(60, 60));
        // Only the top corners are rounded here and only the bottom corners of rodape, so header,
        // white centre and footer together form one rounded card.
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        // Style 0 is Font.PLAIN.
        txtNomeApp.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtNomeApp.setForeground(new Color(255, 255, 255));
        txtNomeApp.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; the constructor overwrites it with the configured application title.
        txtNomeApp.setText("Pdv VendaFácil");
        titulo.add(txtNomeApp, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.setForeground(new Color(24, 44, 97));
        // AbsoluteLayout stacks the pieces by fixed coordinates: logo at y 20 with height 190 ends
        // at 210, the status icon runs from 210 to 250, and the message from 250 to 280, so they
        // never overlap.
        jPanel1.setLayout(new AbsoluteLayout());

        lbMensagem.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        lbMensagem.setForeground(new Color(24, 44, 97));
        lbMensagem.setHorizontalAlignment(SwingConstants.CENTER);
        lbMensagem.setText("Incializando o sistema");
        jPanel1.add(lbMensagem, new AbsoluteConstraints(5, 250, 550, 30));

        txtLogo.setHorizontalAlignment(SwingConstants.CENTER);
        // Default logo loaded from the classpath; validarLogoSplash() may replace it with a file
        // from the config folder.
        txtLogo.setIcon(new ImageIcon(getClass().getResource("/imagens/logo/LOGO_NOVA.png"))); // NOI18N
        txtLogo.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.add(txtLogo, new AbsoluteConstraints(40, 20, 480, 190));

        txtEstado.setHorizontalAlignment(SwingConstants.CENTER);
        // Animated icon that keeps moving while the worker thread runs.
        txtEstado.setIcon(new ImageIcon(getClass().getResource("/imagens/util/gif-iniciar.gif"))); // NOI18N
        txtEstado.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.add(txtEstado, new AbsoluteConstraints(40, 210, 480, 40));

        centro.add(jPanel1, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        txtSlogan.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtSlogan.setForeground(new Color(102, 102, 102));
        txtSlogan.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder replaced in the constructor by pdvProp.sloganApp().
        txtSlogan.setText("Nosso trabalho é simplificar o seu!");
        rodape.add(txtSlogan);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        setSize(new Dimension(574, 373));
        // Passing null centres the dialog on the screen; this must follow setSize so the centring
        // uses the final size.
        setLocationRelativeTo(null);
    }// </editor-fold>

    /**
     * Handler wired in initComponents() to the first window-opened event.
     */
    private void formWindowOpened(WindowEvent evt) {

        iniciar();
    }

    public static void main(String args[]) throws UnsupportedLookAndFeelException {

        try {
            // Searches the installed look-and-feels for the one named "Metal"; if it is absent or
            // setting it fails, the stack trace is printed and the default stays in place.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Metal".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The tooltip border is a compound of a 1-pixel blue line outside 4 pixels of padding.
        Border l = BorderFactory.createLineBorder(new Color(86, 118, 208), 1);
        Border ba = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        // The UIResource wrappers mark these values as defaults of the look and feel rather than
        // fixed per-component settings.
        UIManager.put("ToolTip.border", new BorderUIResource(BorderFactory.createCompoundBorder(l, ba)));
        UIManager.put("ToolTip.background", new ColorUIResource(250, 252, 252));
        UIManager.put("ToolTip.foreground", new ColorUIResource(new Color(86, 118, 208)));

        // Set before any Swing component exists, so the dialog and everything built after it use
        // pt-BR formatting.
        Locale pt_BR = new Locale("pt", "BR");
        Locale.setDefault(pt_BR);

        if (args != null) {
            // With four or more arguments, positions 0 to 3 become database name, user, password
            // and server, and position 4 turns logging on if it equals "log"; positions beyond 4
            // fall through the switch. Example: {"db","user","pw","host","log"} fills all four
            // fields and sets FormPrincipal.LOG_ATIVO.
            if (args.length > 0 && args.length >= 4) {

                for (int i = 0; i < args.length; i++) {
                    switch (i) {

                        case 0:
                            BANCO_DE_DADOS = String.valueOf(args[i]);
                            break;

                        case 1:
                            BANCO_DE_DADOS_USUARIO = String.valueOf(args[i]);
                            break;

                        case 2:
                            BANCO_DE_DADOS_SENHA = String.valueOf(args[i]);
                            break;

                        case 3:
                            BANCO_DE_DADOS_SERVIDOR = String.valueOf(args[i]);
                            break;

                        case 4:
                            if ("log".equals(String.valueOf(args[i]))) {
                                FormPrincipal.LOG_ATIVO = true;
                            }
                            break;
                    }
                }
            } else if (args.length == 1 && args.length > 0 && "log".equals(String.valueOf(args[0]))) {
                // A single argument "log" only turns on logging; two or three arguments are
                // ignored entirely.
                FormPrincipal.LOG_ATIVO = true;
            }
        }

        // The dialog is built and shown on the event dispatch thread; toFront() comes before
        // setVisible so the splash opens above other windows.
        EventQueue.invokeLater(() -> {
            FormSplash form = FormSplash.getInstancia();
            form.toFront();
            form.setVisible(true);
        });
    }

    /**
     * Runs the startup steps in a SwingWorker so the sleeps, process checks and downloads do not
     * freeze the splash's animated icon.
     */
    private void iniciar() {

        SwingWorker<Object,Object> worker = new SwingWorker() {
            
            //Método executa em segundo plano
            @Override
            protected Object doInBackground() throws Exception {
                
                // The update and library checks run only when the connectivity check passes;
                // offline, the worker goes straight to the database steps.
                if (EthernetUtil.conexaoGoogle()){
                    
                    // Missing keys count as up to date and not in development mode, so an
                    // incomplete configuration never starts the updater on its own.
                    boolean isAtualizado = EProp.prop().getBoolean("pdv_gourmet.updated", true);
                    boolean isDev = EProp.prop().getBoolean("pdv_gourmet.dev", false);

                    //Caso encontre uma nova atualização, então inicia o atualizador.
                    if (!isAtualizado && !isDev) {

                        // When it succeeds, iniciarAtualizador() ends the JVM with System.exit(0),
                        // so the steps below run only if starting the updater fails.
                        iniciarAtualizador();
                    }

                    //<editor-fold defaultstate="collapsed" desc="Verifica se tem libs para atualizar">
                    lbMensagem.setText("Verificando bibliotecas aguarde...");

                    // Development mode skips the jar check, so a development setup with a
                    // different lib folder does not start the updater.
                    if(!isDev){

                        // True when at least one jar from obterListaDeLibs() is missing from the
                        // lib folder.
                        boolean isBaixarLibs = isBaixarAtualizaLibs();

                        if(isBaixarLibs){
                            iniciarAtualizador();
                        }
                    }
                    //</editor-fold>
                }

                try {

                    lbMensagem.setText("Inicializando o sistema");
                    // Each one-second pause keeps the status message on screen long enough to be
                    // read.
                    TimeUnit.SECONDS.sleep(1);

                } catch (InterruptedException ex) {

                    log.error("Nao conseguiu conectar ao banco de dados.\n"+ ExceptionUtils.getStackTrace(ex), ex);
                    log.error("Nao conseguiu conectar ao banco de dados.", ex);

                    MensagemUtil.mensagemGrande("Problemas com acesso ao banco de dados.<br/>Informe ao administrador do sistema!");
                    // An interruption during this first pause shows a database message and ends
                    // the program.
                    System.exit(0);
                }

                try {
                    lbMensagem.setText("Carregando módulos");
                    TimeUnit.SECONDS.sleep(1);

                } catch (InterruptedException ex) {
                    log.error("Problemas ao ler o auxiliar.txt", ex);
                    log.error("Nao conseguiu conectar ao banco de dados.\n"+ ExceptionUtils.getStackTrace(ex), ex);

                    // Unlike the previous block, an interruption here only shows a message and
                    // startup continues.
                    MensagemUtil.mensagemGrande("Problemas com a integridade fisica dos dados.<br/>Informe ao administrador do sistema!");
                }

                //<editor-fold defaultstate="collapsed" desc="Iniciar acesso ao banco de dados">
                lbMensagem.setText("Validando integridade dos dados");

                try {

                    TimeUnit.SECONDS.sleep(1);
                    lbMensagem.setText("Carregando módulos");
                    TimeUnit.SECONDS.sleep(1);
                    lbMensagem.setText("Validando licença do sistema");
                    lbMensagem.setText("Estabelencendo comunicação com o servidor");

                    // run() is called directly, so the connection check runs on this worker thread
                    // and finishes before doInBackground returns true.
                    VerificaConexaoDB conexaoDB = new VerificaConexaoDB();
                    conexaoDB.run();

                } catch (InterruptedException ex) {
                    log.error("Nao conseguiu conectar ao banco de dados.\n"+ ExceptionUtils.getStackTrace(ex), ex);
                    log.error("Problemas ao carregar caixa", ex);
                }
                //</editor-fold>
                
                
                return true;
            }
        };

        // execute() schedules doInBackground on a worker thread and returns at once, so
        // windowOpened finishes immediately.
        worker.execute();
    }

    /**
     * Looks in the config folder under PathAplicacao.path() for logo_splash.png, then .jpg, then
     * .jpeg; the first file found is shown in txtLogo with 350 and 150 passed as the size, and if
     * none exists the classpath logo stays.
     */
    private void validarLogoSplash() {

        if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "config" + File.separator + "logo_splash.png")) {

            InserirImagemJLabel.setarImagem(PathAplicacao.path() + File.separator + "config" + File.separator + "logo_splash.png", txtLogo, 350, 150);

        } else if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "config" + File.separator + "logo_splash.jpg")) {

            InserirImagemJLabel.setarImagem(PathAplicacao.path() + File.separator + "config" + File.separator + "logo_splash.jpg", txtLogo, 350, 150);

        } else if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "config" + File.separator + "logo_splash.jpeg")) {

            InserirImagemJLabel.setarImagem(PathAplicacao.path() + File.separator + "config" + File.separator + "logo_splash.jpeg", txtLogo, 350, 150);
        }
    }

    /**
     * Reads the classpath resource named ".properties" through the context class loader and
     * returns its secret-key property; a missing resource or any load error gives null, and an
     * absent key also gives null.
     */
    public static String getGalriNiaSecretKey() {

        Properties properties = new Properties();
        String token;

        try {

            ClassLoader loader = Thread.currentThread().getContextClassLoader();

            properties.load(loader.getResourceAsStream(".properties"));
            token = properties.getProperty("galrinia.secretKey");

        } catch (Exception ex) {

            token = null;
        }
        
        return token;
    }
    
    //<editor-fold defaultstate="collapsed" desc="Verificar e baixar libs">
    public static boolean isBaixarAtualizaLibs() {

        try {

            // obterListaDeLibs() builds a new list on each call, so the removeAll below never
            // changes a shared list.
            List<String> libs = obterListaDeLibs();

            // Takes only the names of regular files directly inside the lib folder of the working
            // directory; subfolders are skipped, and a missing lib folder throws and ends in the
            // catch below.
            List<String> arquivos = Files.list(Paths.get(System.getProperty("user.dir") + File.separator + "lib" ))
                    .filter(caminho -> Files.isRegularFile(caminho)) // nós queremos apenas arquivos regulares
                    .map(file -> file.getFileName().toString()) // pegar apenas os nomes dos arquivos
                    .collect(Collectors.toList()); // coletar em uma lista

            // What remains are the expected jars with no exact, case-sensitive match on disk.
            // Example: expected {a.jar, b.jar} against files {a.jar, c.jar} leaves {b.jar}, so the
            // method returns true; extra files such as c.jar do not matter.
            libs.removeAll(arquivos);

            // Prints the missing jar names to standard output.
            System.out.println(Arrays.toString(libs.toArray()));

            return !libs.isEmpty();

        } catch (Exception ex) {

            // On any failure the error is recorded, a message is shown and false is returned, so
            // startup goes on without starting the updater.
            ErroERPUtil erro = new ErroERPUtil();
            erro.gravar(ex);

            MensagemUtil.mensagemGrande("Problemas ao verificar libs!\n"+ ex.getMessage());

            return false;
        }
    }

    private static boolean isProcessoEmAberto() {

        try {

            // The name keeps its quotes because it is passed to the script and then compared word
            // for word with the script's first output line.
            String processo = "\"Atualizador.exe\"";

            Path detectarProcessos = Paths.get(System.getProperty("user.dir") + File.separator + "bin"+ File.separator +"detectar-processos.vbs");

            // The detection script is written out from the bundled resource the first time it is
            // needed, and the copy is reused on later runs.
            if (!Files.exists(detectarProcessos)) {

                InputStream copiarDetectarProcessos = ResourceUtil.get("detectar-processos.vbs")
                        .arquivos()
                        .toInputStream();

                FileUtils.copyInputStreamToFile(copiarDetectarProcessos, detectarProcessos.toFile());
            }

            // //NoLogo suppresses the cscript banner, so the first line read is the script's own
            // output.
            Process p = Runtime.getRuntime().exec("cscript //NoLogo " + detectarProcessos.toFile().getPath() + " " + processo );

            try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {

                // Only the first output line is read; the result is true only when it equals the
                // quoted process name, and no output at all (null) counts as not running.
                String line = input.readLine();
                return line != null && line.equals(processo);
            }


        } catch (Exception ex) {

            // Any error is recorded and shown, and false is returned, so the caller treats the
            // updater as not running.
            ErroERPUtil erro = new ErroERPUtil();
            erro.gravar(ex);

            MensagemUtil.mensagemGrande("Problemas ao tentar detectar os processos!\n"+ ex.getMessage());

            return false;
        }
    }


    /**
     * Waits for a running updater to close, downloads the updater if it is missing, starts it and
     * exits; every failure is caught, so the caller's startup continues.
     */
    public static void iniciarAtualizador() {


        try {

            // Polls every 5 seconds for as long as the process check returns true, with no time
            // limit.
            boolean isAtualizadorAberto = isProcessoEmAberto();

            if(isAtualizadorAberto){

                //<editor-fold defaultstate="collapsed" desc="Caso houver um atualiador aberto aguarde.">
                lbMensagem.setText("Atualizador ainda aberto, aguarde...");

                while (isAtualizadorAberto){

                    TimeUnit.SECONDS.sleep(5);
                    isAtualizadorAberto = isProcessoEmAberto();
                }
                //</editor-fold>
            }

            lbMensagem.setText("Inicializando atualizador, aguarde...");

            //<editor-fold defaultstate="collapsed" desc="Verificar se existe o atualizador">
            Path atualizador2Exe = Paths.get(System.getProperty("user.dir") + File.separator + "Atualizador.exe" );

            //<editor-fold defaultstate="collapsed" desc="Baixar o atualizador">
            if(!Files.exists(atualizador2Exe)){

                // The zip is downloaded over FTP, unpacked into the working directory and then
                // deleted, leaving only the extracted files.
                ClienteFTP server = new ClienteFTP();
                server.open();

                //Copiar o ZIP do servidor.
                Path atualizador2Zip = Paths.get(System.getProperty("user.dir") + File.separator + "Atualizador.zip" );
                server.downloadFile("Atualizador.zip", atualizador2Zip.toFile(), false);
                server.disconnect();

                //Descompactar
                ErpUtil.unZipFolder(atualizador2Zip, Paths.get(System.getProperty("user.dir") + File.separator));

                //Deletar o ZIP
                Files.deleteIfExists(atualizador2Zip);
            }
            //</editor-fold>
            //</editor-fold>

            Runtime.getRuntime().exec("cmd.exe /c start "+ System.getProperty("user.dir") + File.separator + "Atualizador.exe galrinia-pdv.zip restart");
            // Exits right after launching; cmd's start runs the updater as a separate process, so
            // it keeps running after this JVM ends.
            System.exit(0);

        } catch (Exception ex) {

            // On failure the error is recorded and shown and the method returns normally, so
            // iniciar() moves on to the database steps.
            ErroERPUtil erro = new ErroERPUtil();
            erro.gravar(ex);

            MensagemUtil.mensagemGrande("Problemas ao iniciar atualizador!\n"+ ex.getMessage());
        }
    }

    /**
     * Fixed list of jar file names that must be present in the lib folder; it is returned as a new
     * mutable ArrayList because isBaixarAtualizaLibs() removes entries from it. Names are matched
     * exactly, so a jar listed here but not shipped makes every online, non-development start call
     * the updater.
     */
    private static List<String> obterListaDeLibs() {

        List<String> libs = new ArrayList<>();
        libs.add("AbsoluteLayout-1.0.jar");
        libs.add("ACBrLibBAL-1.0.jar");
        libs.add("ACBrLibETQ-1.0.jar");
        libs.add("ACBr_Common-1.0.jar");
        libs.add("activation-1.1.1.jar");
        libs.add("annotations-13.0.jar");
        libs.add("antlr-2.7.7.jar");
        libs.add("aopalliance-1.0.jar");
        libs.add("apache-log4j-extras-1.2.17.jar");
        libs.add("apache-mime4j-core-0.7.2.jar");
        libs.add("autocomplete-3.1.0.jar");
        libs.add("axiom-api-1.2.20.jar");
        libs.add("axiom-dom-1.2.20.jar");
        libs.add("axiom-impl-1.2.20.jar");
        libs.add("axis2-adb-1.7.5.jar");
        libs.add("axis2-jaxws-1.7.5.jar");
        libs.add("axis2-kernel-1.7.5.jar");
        libs.add("axis2-metadata-1.7.5.jar");
        libs.add("axis2-saaj-1.7.5.jar");
        libs.add("axis2-transport-http-1.7.5.jar");
        libs.add("axis2-transport-local-1.7.5.jar");
        libs.add("barbecue-1.5-beta1.jar");
        libs.add("c3p0-0.9.5.2.jar");
        libs.add("castor-core-1.3.3.jar");
        libs.add("castor-xml-1.3.3.jar");
        libs.add("CommonBase-1.0.8.jar");
        libs.add("commons-beanutils-1.9.4.jar");
        libs.add("commons-codec-1.4.jar");
        libs.add("commons-collections-3.2.1.jar");
        libs.add("commons-configuration2-2.6.jar");
        libs.add("commons-csv-1.7.jar");
        libs.add("commons-digester-2.1.jar");
        libs.add("commons-fileupload-1.4.jar");
        libs.add("commons-httpclient-3.1.jar");
        libs.add("commons-io-2.1.jar");
        libs.add("commons-lang-2.6.jar");
        libs.add("commons-lang3-3.1.jar");
        libs.add("commons-logging-1.1.1.jar");
        libs.add("commons-net-3.6.jar");
        libs.add("commons-pool-1.6.jar");
        libs.add("commons-text-1.8.jar");
        libs.add("core-3.4.0.jar");
        libs.add("directory-watcher-0.16.1.jar");
        libs.add("dom4j-1.6.1.jar");
        libs.add("dom4j-2.1.0.jar");
        libs.add("dynamic-logger-1.0.3.jar");
        libs.add("ecj-4.3.1.jar");
        libs.add("FastInfoset-1.2.16.jar");
        libs.add("feign-core-11.8.jar");
        libs.add("feign-form-3.8.0.jar");
        libs.add("feign-form-spring-3.8.0.jar");
        libs.add("feign-gson-11.8.jar");
        libs.add("flatlaf-2.3.jar");
        libs.add("flyway-core-6.2.3.jar");
        libs.add("genson-1.6.jar");
        libs.add("geronimo-activation_1.1_spec-1.0.2.jar");
        libs.add("geronimo-annotation_1.0_spec-1.1.jar");
        libs.add("geronimo-javamail_1.4_spec-1.6.jar");
        libs.add("geronimo-jaxws_2.2_spec-1.0.jar");
        libs.add("geronimo-jta_1.1_spec-1.1.1.jar");
        libs.add("geronimo-saaj_1.3_spec-1.0.1.jar");
        libs.add("geronimo-stax-api_1.0_spec-1.0.1.jar");
        libs.add("geronimo-ws-metadata_2.0_spec-1.1.2.jar");
        libs.add("grizzly-framework-2.2.16.jar");
        libs.add("grizzly-http-2.2.16.jar");
        libs.add("grizzly-http-server-2.2.16.jar");
        libs.add("grizzly-rcm-2.2.16.jar");
        libs.add("gson-2.8.9.jar");
        libs.add("guava-19.0.jar");
        libs.add("guice-4.1.0.jar");
        libs.add("guice-assistedinject-4.1.0.jar");
        libs.add("hibernate-c3p0-5.2.8.Final.jar");
        libs.add("hibernate-commons-annotations-5.0.1.Final.jar");
        libs.add("hibernate-core-5.0.8.Final.jar");
        libs.add("hibernate-entitymanager-5.0.8.Final.jar");
        libs.add("hibernate-java8-5.0.8.Final.jar");
        libs.add("hibernate-jpa-2.1-api-1.0.2.Final.jar");
        libs.add("httpclient-4.5.13.jar");
        libs.add("httpclient-cache-4.5.13.jar");
        libs.add("httpclient-win-4.5.13.jar");
        libs.add("httpcore-4.4.15.jar");
        libs.add("httpmime-4.5.13.jar");
        libs.add("ini4j-0.5.4.jar");
        libs.add("istack-commons-runtime-3.0.8.jar");
        libs.add("itext-2.1.7.jar");
        libs.add("jACBrFramework-1.0.jar");
        libs.add("jacob-1.0.jar");
        libs.add("jai-imageio-core-1.4.0.jar");
        libs.add("jakarta-regexp-1.4.jar");
        libs.add("jakarta.activation-api-1.2.1.jar");
        libs.add("jakarta.xml.bind-api-2.3.2.jar");
        libs.add("jandex-2.0.0.Final.jar");
        libs.add("jasperreports-6.2.0.jar");
        libs.add("jasypt-1.9.3.jar");
        libs.add("java-nfe-4.00.36.jar");
        libs.add("javase-3.4.0.jar");
        libs.add("javassist-3.18.1-GA.jar");
        libs.add("javax.inject-1.jar");
        libs.add("javax.servlet-api-3.1.0.jar");
        libs.add("java_certificado-3.8.jar");
        libs.add("java_clisitef-2.8.jar");
        libs.add("jaxb-api-2.2.6.jar");
        libs.add("jaxb-core-2.3.0.1.jar");
        libs.add("jaxb-impl-2.3.1.jar");
        libs.add("jaxb-runtime-2.3.2.jar");
        libs.add("jaxb-xjc-2.3.1.jar");
        libs.add("jaxen-1.1.6.jar");
        libs.add("jaxws-tools-2.1.3.jar");
        libs.add("jboss-logging-3.3.0.Final.jar");
        libs.add("jcalendar-1.0.jar");
        libs.add("jclisitef-1.00.c.005.3.jar");
        libs.add("jcommander-1.72.jar");
        libs.add("jcommon-1.0.23.jar");
        libs.add("jdom2-2.0.6.1.jar");
        libs.add("jetty-http-9.2.21.v20170120.jar");
        libs.add("jetty-io-9.2.21.v20170120.jar");
        libs.add("jetty-server-9.2.21.v20170120.jar");
        libs.add("jetty-util-9.2.21.v20170120.jar");
        libs.add("jfreechart-1.0.19.jar");
        libs.add("jna-4.5.2.jar");
        libs.add("jna-platform-4.5.2.jar");
        libs.add("json-20090211.jar");
        libs.add("jsr311-api-1.1.1.jar");
        libs.add("kotlin-stdlib-1.3.50.jar");
        libs.add("kotlin-stdlib-common-1.3.50.jar");
        libs.add("LGoodDatePicker-11.2.1.jar");
        libs.add("locality-uuid-1.0.0.jar");
        libs.add("log4j-1.2.17.jar");
        libs.add("log4j-api-2.19.0.jar");
        libs.add("log4j-core-2.19.0.jar");
        libs.add("logback-classic-1.2.9.jar");
        libs.add("logback-core-1.2.9.jar");
        libs.add("lombok-1.18.10.jar");
        libs.add("lucene-analyzers-common-4.5.1.jar");
        libs.add("lucene-core-4.5.1.jar");
        libs.add("lucene-queries-4.5.1.jar");
        libs.add("lucene-queryparser-4.5.1.jar");
        libs.add("lucene-sandbox-4.5.1.jar");
        libs.add("mchange-commons-java-0.2.11.jar");
        libs.add("miglayout-3.7.4.jar");
        libs.add("neethi-3.0.3.jar");
        libs.add("okhttp-4.2.2.jar");
        libs.add("okio-2.2.2.jar");
        libs.add("olap4j-0.9.7.309-JS-3.jar");
        libs.add("org-jdesktop-animation-timing-1.0-201002281504.jar");
        libs.add("poi-3.11.jar");
        libs.add("poi-ooxml-3.9.jar");
        libs.add("poi-ooxml-schemas-3.9.jar");
        libs.add("postgresql-42.2.8.jar");
        libs.add("quartz-2.4.0-SNAPSHOT.jar");
        libs.add("quartz-jobs-2.4.0-SNAPSHOT.jar");
        libs.add("rsyntaxtextarea-3.1.0.jar");
        libs.add("slf4j-api-1.7.32.jar");
        libs.add("slf4j-log4j12-2.0.0-alpha5.jar");
        libs.add("spring-aop-3.0.6.RELEASE.jar");
        libs.add("spring-asm-3.0.6.RELEASE.jar");
        libs.add("spring-beans-5.1.5.RELEASE.jar");
        libs.add("spring-context-3.0.6.RELEASE.jar");
        libs.add("spring-core-5.1.5.RELEASE.jar");
        libs.add("spring-expression-3.0.6.RELEASE.jar");
        libs.add("spring-jcl-5.1.5.RELEASE.jar");
        libs.add("spring-web-5.1.5.RELEASE.jar");
        libs.add("stax-1.2.0.jar");
        libs.add("stax-api-1.0-2.jar");
        libs.add("stax-api-1.0.1.jar");
        libs.add("stax-ex-1.8.1.jar");
        libs.add("stax2-api-3.1.1.jar");
        libs.add("swingx-1.0.jar");
        libs.add("timingframework-1.0.jar");
        libs.add("towel-project-1.0.0.jar");
        libs.add("txw2-2.3.2.jar");
        libs.add("UGComp-1.0.jar");
        libs.add("UGLibrary-1.0.jar");
        libs.add("woden-core-1.0M10.jar");
        libs.add("woodstox-core-asl-4.2.0.jar");
        libs.add("wsdl4j-1.6.2.jar");
        libs.add("xalan-2.7.0.jar");
        libs.add("xml-apis-1.4.01.jar");
        libs.add("xml-resolver-1.2.jar");
        libs.add("xmlbeans-2.3.0.jar");
        libs.add("xmlschema-core-2.2.1.jar");

        return libs;
    }

    //</editor-fold>
    
}
