/*
 * Shows a modal check that compares the weight printed on a product label with the weight read
 * from the point-of-sale scale, and returns the weight the sale should use. getInstancia builds or
 * reuses one static dialog, shows it, blocks while it is modal, and then returns the static
 * retorno. processar runs when F5 or the check button is used. It reads the scale on a SwingWorker
 * and shows the difference. If the difference is within the company tolerance, the dialog closes
 * with the scale weight; otherwise the authorize button appears, and a permitted user can close it
 * with the scale or label weight, which is logged. Esc and the close button yield zero, and the
 * processando flag keeps the dialog open and blocks a second read while a check runs.
 */
package com.galrinia.formulario.venda.util;

import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.CapturaPesoBalanca;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.PintaComponentUtil;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.notification.NotifyManager;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormConferePesagemPDV extends javax.swing.JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormConferePesagemPDV.class);
    private static final TocaAudio tocaAudio = new TocaAudio();

    /**
     * Set on the event thread when a check starts and cleared from the worker thread, so it is
     * volatile; fecharFormulario reads it to refuse closing mid-read.
     */
    private volatile boolean processando = false;

    /**
     * Static result shared by the worker, the button handlers and getInstancia. It is reset to
     * zero on each attempt and on cancel, and read only after the modal dialog has closed.
     */
    private static BigDecimal retorno = BigDecimal.ZERO;
    private JDialog janela;
    /**
     * Single dialog slot reused by getInstancia. fecharFormulario clears it, so the next call
     * constructs a fresh dialog with the new label weight, because pesoEtiqueta is only assigned
     * in the constructor.
     */
    private static FormConferePesagemPDV formTela;
    private BigDecimal pesoEtiqueta;
    /**
     * Written by the worker after each scale read and read by the authorize handler to choose
     * between the scale weight and the label weight.
     */
    private BigDecimal pesoColetado;

    private SJButtonFlat btAutorizarLançamento;
    private SJButtonFlat btConferirPeso;
    private BotaoLink btFechar;
    private JPanel centro;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel panelDados;
    private EPanelShadow panelNome1;
    private EPanelShadow panelNome2;
    private EPanelShadow panelNome3;
    private JPanel panelProcessando;
    private EPanelShadow principal1;
    private PanelRound rodape;
    private PanelRound titulo;
    private JLabel txtInformacao01;
    private JLabel txtInformacao02;
    private JTextField txtPesoBalanca;
    private JTextField txtPesoEtiqueta;
    private JTextField txtResultado;
    private JLabel txtTitulo;

    public FormConferePesagemPDV(java.awt.Window parent, boolean modal, BigDecimal pesoEtiqueta) {
        super(parent);
        // A true flag makes setVisible block the caller until the dialog is disposed, which
        // getInstancia depends on to read retorno afterwards.
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);

        initComponents();
        // A fully transparent window background lets the rounded title and footer panels show
        // their corners. This relies on initComponents having already made the dialog undecorated,
        // since Java rejects a translucent background on a decorated window.
        this.setBackground(new Color(0, 0, 0, 0));
        PintaComponentUtil.pintarBF(titulo);
        PintaComponentUtil.pintarFg(txtTitulo);

        this.pesoEtiqueta = pesoEtiqueta;
        txtPesoEtiqueta.setText(CampoUtil.converteBigDecimal3StringOriginal(pesoEtiqueta));

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancelling means the caller gets zero, but fecharFormulario ignores the request
                // while a scale read is in progress.
                retorno = BigDecimal.ZERO;
                fecharFormulario();;
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        //Atalho F5 para tentar novamente.
        KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        Action f5Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through the same re-entry guard as the check button, so repeated F5 presses
                // during a read start nothing new.
                processar();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(f5KeyStroke, "F5");
        getRootPane().getActionMap().put("F5", f5Action);

        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter only acts once an out-of-tolerance result has revealed the authorize
                // button; before that it does nothing.
                if (btAutorizarLançamento.isVisible()) {
                    btAutorizarLançamento.doClick();
                }
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);

        // The authorize button stays hidden until a check fails the tolerance test.
        btAutorizarLançamento.setVisible(false);
    }

    /**
     * Returns the accepted weight, or zero when the user cancelled, the check failed without
     * authorization, or the read threw. The result is a present Optional holding zero rather than
     * an empty Optional in those cases.
     */
    public static Optional<BigDecimal> getInstancia(Window tela, BigDecimal pesoEtiqueta) {
        if (formTela == null) {
            formTela = new FormConferePesagemPDV(tela, true, pesoEtiqueta);
        }
        // The fields are reset on every call, including when a dialog already held in formTela is
        // shown again.
        formTela.txtPesoBalanca.setText("0,00");
        formTela.txtResultado.setText("0,00");
        formTela.btConferirPeso.grabFocus();
        formTela.setLocationRelativeTo(tela);
        // Blocks here until the dialog is disposed, because the dialog is built as
        // application-modal; only then is retorno final.
        formTela.setVisible(true);
        return Optional.ofNullable(retorno);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        principal1 = new EPanelShadow();
        titulo = new PanelRound();
        txtTitulo = new JLabel();
        centro = new JPanel();
        panelDados = new JPanel();
        panelNome1 = new EPanelShadow();
        txtResultado = new JTextField();
        jLabel7 = new JLabel();
        btAutorizarLançamento = new SJButtonFlat();
        panelNome2 = new EPanelShadow();
        txtPesoEtiqueta = new JTextField();
        jLabel8 = new JLabel();
        panelNome3 = new EPanelShadow();
        txtPesoBalanca = new JTextField();
        jLabel9 = new JLabel();
        btConferirPeso = new SJButtonFlat();
        panelProcessando = new JPanel();
        txtInformacao02 = new JLabel();
        rodape = new PanelRound();
        txtInformacao01 = new JLabel();
        btFechar = new BotaoLink();

        // The dialog is undecorated and has no title bar, so it closes only through
        // fecharFormulario from Esc, the close link, authorization or a passing check.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Liberação");
        // Minimum, maximum and preferred sizes are all 566x298, which fixes the window to fit the
        // absolute-positioned content below.
        setMaximumSize(new java.awt.Dimension(566, 298));
        setMinimumSize(new java.awt.Dimension(566, 298));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(566, 298));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal1.setBackground(new java.awt.Color(204, 204, 204));
        principal1.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new java.awt.Color(204, 204, 204));
        principal1.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(255, 51, 51));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        txtTitulo.setFont(new java.awt.Font("Segoe UI Black", 1, 18)); // NOI18N
        txtTitulo.setForeground(new java.awt.Color(255, 255, 255));
        txtTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTitulo.setText("VALIDAÇÃO DE PESO DO PRODUTO");
        titulo.add(txtTitulo, java.awt.BorderLayout.CENTER);

        principal1.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // Two cards share this panel: "cardDados" holds the weights and buttons, and
        // "cardProcessando" holds the waiting animation. showCard must use exactly these names.
        centro.setLayout(new java.awt.CardLayout());

        panelDados.setBackground(new java.awt.Color(255, 255, 255));
        // Children are placed at fixed pixel coordinates, so moving or resizing one means editing
        // its AbsoluteConstraints by hand.
        panelDados.setLayout(new AbsoluteLayout());

        panelNome1.setBackground(new java.awt.Color(255, 0, 51));
        panelNome1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome1.setForeground(new java.awt.Color(255, 0, 51));
        panelNome1.setLayout(new java.awt.BorderLayout());

        txtResultado.setBackground(new java.awt.Color(255, 0, 51));
        txtResultado.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtResultado.setForeground(new java.awt.Color(255, 255, 255));
        // Only a placeholder; getInstancia overwrites it, and the worker later writes the absolute
        // difference here.
        txtResultado.setText("0,000");
        txtResultado.setBorder(null);
        panelNome1.add(txtResultado, java.awt.BorderLayout.CENTER);

        panelDados.add(panelNome1, new AbsoluteConstraints(10, 130, 160, 60));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("DIFERENÇA");
        panelDados.add(jLabel7, new AbsoluteConstraints(20, 100, 130, 30));

        btAutorizarLançamento.setBackground(new java.awt.Color(255, 51, 51));
        btAutorizarLançamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btAutorizarLançamento.setForeground(new java.awt.Color(255, 255, 255));
        btAutorizarLançamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_password_key_36px.png"))); // NOI18N
        btAutorizarLançamento.setText("AUTORIZAR LANÇAMENTO (ENTER)");
        btAutorizarLançamento.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 18));
        btAutorizarLançamento.setPreferredSize(new java.awt.Dimension(180, 40));
        btAutorizarLançamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAutorizarLançamentoActionPerformed(evt);
            }
        });
        panelDados.add(btAutorizarLançamento, new AbsoluteConstraints(180, 135, 360, 50));

        panelNome2.setBackground(new java.awt.Color(255, 255, 204));
        panelNome2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome2.setForeground(new java.awt.Color(255, 255, 204));
        panelNome2.setLayout(new java.awt.BorderLayout());

        txtPesoEtiqueta.setBackground(new java.awt.Color(255, 255, 204));
        txtPesoEtiqueta.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtPesoEtiqueta.setText("0,000");
        txtPesoEtiqueta.setBorder(null);
        panelNome2.add(txtPesoEtiqueta, java.awt.BorderLayout.CENTER);

        panelDados.add(panelNome2, new AbsoluteConstraints(10, 40, 160, 60));

        jLabel8.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel8.setText("ETIQUETA KG");
        panelDados.add(jLabel8, new AbsoluteConstraints(20, 10, 130, 30));

        panelNome3.setBackground(new java.awt.Color(153, 255, 153));
        panelNome3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome3.setForeground(new java.awt.Color(153, 255, 153));
        panelNome3.setLayout(new java.awt.BorderLayout());

        txtPesoBalanca.setBackground(new java.awt.Color(153, 255, 153));
        txtPesoBalanca.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtPesoBalanca.setText("0,000");
        txtPesoBalanca.setBorder(null);
        panelNome3.add(txtPesoBalanca, java.awt.BorderLayout.CENTER);

        panelDados.add(panelNome3, new AbsoluteConstraints(170, 40, 170, 60));

        jLabel9.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel9.setText("BALANÇA KG");
        panelDados.add(jLabel9, new AbsoluteConstraints(180, 10, 140, 30));

        btConferirPeso.setBackground(new java.awt.Color(51, 51, 51));
        btConferirPeso.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btConferirPeso.setForeground(new java.awt.Color(255, 255, 255));
        btConferirPeso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btConferirPeso.setText("CONFERIR F5");
        btConferirPeso.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 18));
        btConferirPeso.setPreferredSize(new java.awt.Dimension(180, 40));
        btConferirPeso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConferirPesoActionPerformed(evt);
            }
        });
        panelDados.add(btConferirPeso, new AbsoluteConstraints(350, 45, 180, 50));

        // The card name registered here is the one formWindowOpened and the worker's finally block
        // switch back to.
        centro.add(panelDados, "cardDados");

        panelProcessando.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelProcessando.setOpaque(false);
        panelProcessando.setLayout(new java.awt.BorderLayout());

        txtInformacao02.setFont(new java.awt.Font("Segoe UI Black", 1, 24)); // NOI18N
        txtInformacao02.setForeground(new java.awt.Color(204, 0, 0));
        txtInformacao02.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtInformacao02.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/gif/atualizando.gif"))); // NOI18N
        txtInformacao02.setText("CONFIRMANDO PESO DO ITEM");
        txtInformacao02.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 30, 1, 1));
        panelProcessando.add(txtInformacao02, java.awt.BorderLayout.CENTER);

        // Shown by the worker while CapturaPesoBalanca.testar blocks.
        centro.add(panelProcessando, "cardProcessando");

        principal1.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(40, 40));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout(20, 0));

        txtInformacao01.setFont(new java.awt.Font("Segoe UI Black", 1, 12)); // NOI18N
        txtInformacao01.setForeground(new java.awt.Color(204, 0, 0));
        txtInformacao01.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtInformacao01.setText("<html>MANTENHA O ITEM SOBRE A BALANÇA ATÉ A CONFIRMAÇÃO</html>");
        txtInformacao01.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 30, 1, 1));
        rodape.add(txtInformacao01, java.awt.BorderLayout.CENTER);

        btFechar.setBackground(new java.awt.Color(204, 204, 204));
        btFechar.setForeground(new java.awt.Color(131, 149, 167));
        btFechar.setText("Fechar janela");
        btFechar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFechar.setPreferredSize(new java.awt.Dimension(130, 25));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        rodape.add(btFechar, java.awt.BorderLayout.EAST);

        principal1.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal1, java.awt.BorderLayout.CENTER);

        pack();
    }
    
    // </editor-fold>                        

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {
        // Same outcome as Esc: zero for the caller, and no close while a read is running.
        retorno = BigDecimal.ZERO;
        fecharFormulario();
    }

    private void btAutorizarLançamentoActionPerformed(java.awt.event.ActionEvent evt) {
        // The permission prompt runs first; the check that follows reads
        // FormPrincipal.USUARIO_PERMISSAO after the prompt returns.
        ChamarDialog.permissao(this);
        if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().liberarPesabemNoPdv()) {
            // Each granted override is recorded with the pesagem-PDV release type and the
            // authorizing user before the dialog closes.
            LogLiberacaoService.registrar(TipoLiberacao.LIBERACAO_DE_PESAGEM_PDV, FormPrincipal.USUARIO_PERMISSAO);
            // The scale weight wins when a positive reading was captured; otherwise the label
            // weight is returned. For example, a reading of 1.300 against a label of 1.250 returns
            // 1.300.
            retorno = CalculosUtils.isPositivo3(pesoColetado) ? pesoColetado : pesoEtiqueta;
            fecharFormulario();
        } else {
            // The dialog stays open on denial, so another user can try to authorize or the weight
            // can be checked again.
            NotifyManager.aviso(this, "Usuário não tem permissão para liberar pesagem no PDV.");
            log.warn("Usuário não tem permissão para liberar pesagem no PDV.");
        }
    }

    private void btConferirPesoActionPerformed(java.awt.event.ActionEvent evt) {
        processar();
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        // Makes the weights card the visible one when the window first opens.
        showCard("cardDados");
    }

    private void fecharFormulario() {
        if (!processando) {
            // Clearing the static slot before dispose lets getInstancia build a new dialog next
            // time.
            formTela = null;
            dispose();
        } else {
            NotifyManager.aviso(this, "Processamento em andamento, aguarde.");
        }
    }

    /**
     * The scale is read off the event thread so the processing card can be painted while
     * CapturaPesoBalanca.testar blocks. F5 and the button both land here; while a check is
     * running another one is not started, so only one worker reads the scale and writes retorno.
     */
    private void processar() {
        if (processando) {
            return;
        }
        // The flag is set on the event thread before the worker is scheduled, so a second key
        // press arriving right after is already rejected.
        processando = true;
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                try {
                    // Each attempt starts from zero, so a retry that fails or throws does not
                    // leave a value from an earlier attempt.
                    retorno = BigDecimal.ZERO;
                    // doInBackground runs off the event thread, so every Swing change in this
                    // worker is posted with invokeLater.
                    SwingUtilities.invokeLater(() -> {
                        showCard("cardProcessando");
                        btConferirPeso.setEnabled(false);
                    });
                    pesoColetado = CapturaPesoBalanca.testar();
                    // The text is built here and captured in a local variable, so the posted
                    // lambda shows this reading even if pesoColetado changes later.
                    String textoPeso = CampoUtil.converteBigDecimal3StringOriginal(pesoColetado);
                    SwingUtilities.invokeLater(() -> txtPesoBalanca.setText(textoPeso));
                    // The difference is taken as an absolute value. For example, a scale of 1.275
                    // against a label of 1.250 gives 0.025, and a scale of 1.230 gives 0.020.
                    BigDecimal resultado = pesoColetado.subtract(pesoEtiqueta).abs();
                    String textoResultado = CampoUtil.converteBigDecimal3StringOriginal(resultado);
                    SwingUtilities.invokeLater(() -> txtResultado.setText(textoResultado));
                    if (CalculosUtils.isNegativo(resultado)) {
                        resultado = resultado.multiply(BigDecimal.valueOf(-1));
                    }
                    // The tolerance comes from the company configuration loaded in FormPrincipal,
                    // in the same units as the weights.
                    BigDecimal tolerancia = FormPrincipal.EMPRESA_CONFIGURACAO.getToleranciaConferenciaPesoPdv();

                    log.info("Peso conferido: {}, Peso coletado {}, Resultado {}, Tolerância: {}", pesoEtiqueta, pesoColetado, resultado, tolerancia);
                    // The check passes only when isMaiorIgual(tolerancia, resultado) holds;
                    // otherwise the override path is opened.
                    if (!CalculosUtils.isMaiorIgual(tolerancia, resultado)) {
                        // Revealing the button also arms the Enter shortcut, which clicks it only
                        // when it is visible.
                        SwingUtilities.invokeLater(() -> btAutorizarLançamento.setVisible(true));
                        NotifyManager.aviso(formTela, "Peso conferido não está dentro da tolerância permitida."
                                + "<br/>Peso coletado: " + pesoColetado
                                + "<br/>Peso da etiqueta: " + pesoEtiqueta
                                + "<br/>Resultado: " + resultado
                                + "<br/>Tolerância: " + tolerancia);
                        log.info("Tocando alerta de erro na balanca.");
                        tocaAudio.errorSemWork();;
                        // A failed check returns zero unless someone then authorizes through
                        // btAutorizarLançamento.
                        retorno = BigDecimal.ZERO;
                    } else {
                        retorno = pesoColetado;
                        // The flag is cleared before the close is posted, so fecharFormulario does
                        // not refuse to close when it runs on the event thread ahead of the
                        // finally block.
                        processando = false;
                        SwingUtilities.invokeLater(() -> fecharFormulario());
                    }
                } catch (Exception e) {
                    NotifyManager.aviso(formTela, "Erro ao capturar peso: " + e.getMessage());
                    log.error("Erro ao capturar peso: ", e);
                    // The worker's return value is never read; the outcome reaches the caller only
                    // through retorno and the visible controls.
                    return null;
                } finally {
                    // The flag is cleared on every path, and the weights card and check button are
                    // restored so F5 or the button can retry. These updates are posted after any
                    // close queued above, and posted tasks run in order.
                    processando = false;
                    SwingUtilities.invokeLater(() -> {
                        showCard("cardDados");
                        btConferirPeso.setEnabled(true);
                    });
                }
                return null;
            }
        };
        // Schedules doInBackground on a SwingWorker background thread and returns at once, leaving
        // the event thread free to paint the processing card.
        worker.execute(); // inicia a tarefa em segundo plano
    }

    private void showCard(String card) {
        // The cast relies on centro having been given a CardLayout in initComponents.
        CardLayout cl = (CardLayout) (centro.getLayout());
        cl.show(centro, card);
    }

}
