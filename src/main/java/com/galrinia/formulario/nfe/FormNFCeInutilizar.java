/*
 * A modal dialog that takes a series and a range of start and end numbers, asks for confirmation,
 * and passes the range to the fiscal-document invalidation service on a background thread. Callers
 * use getInstancia. It reuses or builds one shared dialog, blocks on setVisible until the dialog
 * is disposed, and then returns the static registro. Opening the window creates a fresh registro,
 * closing with Escape or Sair clears it, and a successful run leaves it filled for the caller.
 * While the service runs, a card layout swaps the input card for a progress card, and the worker's
 * finally block swaps it back.
 */
package com.galrinia.formulario.nfe;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.modelo.NFeInutilizadaAvulso;
import com.galrinia.repositorio.NFeInutilizadaAvulsoRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.inutilizar.NFeInutilizarServiceForm;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.notification.NotifyManager;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FormNFCeInutilizar extends javax.swing.JDialog {
  
  private static final Logger log = LogManager.getLogger(FormNFCeInutilizar.class);

  /**
   * Fetched lazily inside the worker the first time a valid range is sent, and closed in the
   * worker's finally block.
   */
  private FormRotina rotina;
  /**
   * The last worker started; inutilizar checks it so that a second run is refused while this one
   * is not yet done.
   */
  private SwingWorker worker;
  private JDialog janela;
  
  public boolean pesquisaRealizada;
  /**
   * Static so that the static getInstancia can read it after the modal dialog closes; null means
   * the user left without invalidating anything.
   */
  private static NFeInutilizadaAvulso registro;
  /**
   * Shared instance reused by getInstancia; formWindowClosed sets it back to null, so a disposed
   * dialog is replaced by a new one on the next call.
   */
  private static FormNFCeInutilizar formTela;
  private NFeInutilizadaAvulsoRepository repository;
  
  /** NetBeans - components	*/	
  private BotaoLink btFecharJanela;
  private SJButtonFlat btInutilizar;
  private JPanel centro;
  private JLabel jLabel2;
  private JLabel jLabel94;
  private JLabel jLabel95;
  private JLabel jLabel96;
  private JPanel panelCard;
  private JPanel panelCardDados;
  private JPanel panelCardTransmissao;
  private EPanelShadow panelCodigo11;
  private EPanelShadow panelCodigo12;
  private EPanelShadow panelCodigo13;
  private EPanelShadow panelCodigo60;
  private EPanelShadow panelCodigo61;
  private EPanelShadow panelCodigo62;
  private EPanelShadow panelDados;
  private EPanelShadow principal;
  private PanelRound rodape;
  private PanelRound titulo;
  private JLabel txtInutilizacaoTexto;
  private JTextField txtNumFinal;
  private JTextField txtNumInicial;
  private JTextField txtSerie;

  /**
   * 
   * Constructor
   * @param  tela -  Janela pai (modal).
   * @param  repository - Repositório dos registros de inutilização.
   */
  public FormNFCeInutilizar(Dialog tela, NFeInutilizadaAvulsoRepository repository) {
    // Modal to the owner dialog, which is why setVisible(true) in getInstancia does not return
    // until this dialog is disposed.
    super(tela, true);
    this.repository = repository;
    log.info("Iniciando janela de inutilização de documento fiscal");
    
    // Inicia os componentes do formulário
    initComponents();
    PopMessage.build("Fechar Janela", 1, btFecharJanela, true);
    
    // The fully transparent background lets the rounded panels show their corners; Swing accepts a
    // non-opaque window background only because initComponents has already made the dialog
    // undecorated.
    setBackground(new Color(0, 0, 0, 0));
    
    // Bound with WHEN_IN_FOCUSED_WINDOW so Escape works whichever text field has focus; unlike the
    // Sair button it closes without confirmation and discards registro.
    final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    final Action escapeAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        log.info("Fechando janela de registros de nota fiscals");
        FormNFCeInutilizar.registro = null;
        fechar();
      }
    };
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
    getRootPane().getActionMap().put("ESCAPE", escapeAction);
    
  }
  
  /**
   * 
   * @param tela
   * @param repository
   * @return registro inutilizado, vazio se a janela foi fechada
   */
  public static Optional<NFeInutilizadaAvulso> getInstancia(JDialog tela, 
  NFeInutilizadaAvulsoRepository repository) {
    // Builds a dialog only when none exists; after a close, formWindowClosed has cleared formTela,
    // so this branch runs again.
    if (formTela == null) {
      formTela = new FormNFCeInutilizar(tela, repository);
    }
    formTela.setLocationRelativeTo(tela);
    // Blocks here because the dialog is modal; the next line runs only after dispose, when
    // registro holds the final outcome.
    formTela.setVisible(true);
    // Empty after Escape or Sair; present after a successful invalidation, because that path
    // disposes the dialog without clearing registro.
    return Optional.ofNullable(registro);
  }
  
  
  /**
   * NetBeans - This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    panelCard = new javax.swing.JPanel();
    panelCardDados = new javax.swing.JPanel();
    titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
    jLabel2 = new javax.swing.JLabel();
    rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
    btFecharJanela = new com.galrinia.formulario.componente.botao.BotaoLink();
    centro = new javax.swing.JPanel();
    panelDados = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    panelCodigo60 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    jLabel94 = new JLabel();
    panelCodigo13 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtSerie = new JTextField();
    panelCodigo61 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    jLabel95 = new JLabel();
    panelCodigo11 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtNumInicial = new JTextField();
    panelCodigo62 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    jLabel96 = new JLabel();
    panelCodigo12 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
    txtNumFinal = new JTextField();
    btInutilizar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
    panelCardTransmissao = new javax.swing.JPanel();
    txtInutilizacaoTexto = new JLabel();

    // DISPOSE_ON_CLOSE means that closing fires windowClosed, which resets the shared instance and
    // the fields.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Lista de vendas realizadas");
    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    // Minimum, maximum and preferred sizes are all 645 by 339, so the dialog keeps one fixed size.
    setMaximumSize(new java.awt.Dimension(645, 339));
    setMinimumSize(new java.awt.Dimension(645, 339));
    // Must be set before setBackground in the constructor gives the window a transparent color.
    setUndecorated(true);
    setPreferredSize(new java.awt.Dimension(645, 339));
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosed(java.awt.event.WindowEvent evt) {
        formWindowClosed(evt);
      }
      public void windowOpened(java.awt.event.WindowEvent evt) {
        formWindowOpened(evt);
      }
    });

    principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
    principal.setForeground(new java.awt.Color(204, 204, 204));
    principal.setLayout(new java.awt.BorderLayout());

    panelCard.setOpaque(false);
    // Two cards are added below under the names cardDados (the input form) and cardTransmissao
    // (the progress label); showCard switches between them by these exact names.
    panelCard.setLayout(new java.awt.CardLayout());

    panelCardDados.setOpaque(false);
    panelCardDados.setLayout(new java.awt.BorderLayout());

    titulo.setBackground(new java.awt.Color(43, 131, 201));
    titulo.setPreferredSize(new java.awt.Dimension(40, 40));
    titulo.setRoundTopLeft(20);
    titulo.setRoundTopRight(20);
    titulo.setLayout(new java.awt.BorderLayout());

    jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel2.setText("INUTILIZAÇÃO DE DOCUMENTO");
    jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
    jLabel2.setForeground(new java.awt.Color(255, 255, 255));
    titulo.add(jLabel2, java.awt.BorderLayout.CENTER);

    panelCardDados.add(titulo, java.awt.BorderLayout.NORTH);

    rodape.setBackground(new java.awt.Color(255, 255, 255));
    rodape.setRoundBottomLeft(20);
    rodape.setRoundBottomRight(20);

    btFecharJanela.setText("Sair");
    btFecharJanela.setBackground(new java.awt.Color(51, 51, 51));
    btFecharJanela.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
    btFecharJanela.setPreferredSize(new java.awt.Dimension(40, 40));
    btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btFecharJanelaActionPerformed(evt);
      }
    });
    rodape.add(btFecharJanela);

    panelCardDados.add(rodape, java.awt.BorderLayout.SOUTH);

    centro.setBackground(new java.awt.Color(255, 255, 255));
    centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    centro.setLayout(new java.awt.BorderLayout());

    panelDados.setBackground(new java.awt.Color(237, 235, 235));
    panelDados.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelDados.setForeground(new java.awt.Color(237, 235, 235));
    panelDados.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    panelCodigo60.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo60.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo60.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo60.setPreferredSize(new java.awt.Dimension(180, 61));
    panelCodigo60.setLayout(new java.awt.BorderLayout());

    jLabel94.setText("Série");
    jLabel94.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
    jLabel94.setForeground(new java.awt.Color(102, 102, 102));
    panelCodigo60.add(jLabel94, java.awt.BorderLayout.NORTH);

    panelCodigo13.setBackground(new java.awt.Color(204, 204, 204));
    panelCodigo13.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo13.setForeground(new java.awt.Color(204, 204, 204));
    panelCodigo13.setPreferredSize(new java.awt.Dimension(75, 75));
    panelCodigo13.setLayout(new java.awt.BorderLayout());

    txtSerie.setDocument(new TextFieldLimit(20, true));
    txtSerie.setBackground(new java.awt.Color(204, 204, 204));
    txtSerie.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
    txtSerie.setBorder(null);
    txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtSerieKeyPressed(evt);
      }
    });
    panelCodigo13.add(txtSerie, java.awt.BorderLayout.CENTER);

    panelCodigo60.add(panelCodigo13, java.awt.BorderLayout.CENTER);

    // Absolute x positions put the boxes in left-to-right order: initial number at 10, final
    // number at 210, series at 420, which matches the Enter-key focus cycle.
    panelDados.add(panelCodigo60, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 10, -1, 100));

    panelCodigo61.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo61.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo61.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo61.setPreferredSize(new java.awt.Dimension(200, 61));
    panelCodigo61.setLayout(new java.awt.BorderLayout());

    jLabel95.setText("Núm. inicial");
    jLabel95.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
    jLabel95.setForeground(new java.awt.Color(102, 102, 102));
    panelCodigo61.add(jLabel95, java.awt.BorderLayout.NORTH);

    panelCodigo11.setBackground(new java.awt.Color(204, 204, 204));
    panelCodigo11.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo11.setForeground(new java.awt.Color(204, 204, 204));
    panelCodigo11.setPreferredSize(new java.awt.Dimension(75, 75));
    panelCodigo11.setLayout(new java.awt.BorderLayout());

    txtNumInicial.setDocument(new TextFieldLimit(20, true));
    txtNumInicial.setBackground(new java.awt.Color(204, 204, 204));
    txtNumInicial.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
    txtNumInicial.setBorder(null);
    txtNumInicial.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtNumInicialKeyPressed(evt);
      }
    });
    panelCodigo11.add(txtNumInicial, java.awt.BorderLayout.CENTER);

    panelCodigo61.add(panelCodigo11, java.awt.BorderLayout.CENTER);

    panelDados.add(panelCodigo61, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, 100));

    panelCodigo62.setBackground(new java.awt.Color(255, 255, 204));
    panelCodigo62.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo62.setForeground(new java.awt.Color(255, 255, 204));
    panelCodigo62.setMaximumSize(new java.awt.Dimension(200, 61));
    panelCodigo62.setMinimumSize(new java.awt.Dimension(200, 61));
    panelCodigo62.setPreferredSize(new java.awt.Dimension(200, 61));
    panelCodigo62.setLayout(new java.awt.BorderLayout());

    jLabel96.setText("Núm. final");
    jLabel96.setFont(new java.awt.Font("Segoe UI Semibold", 1, 18)); // NOI18N
    jLabel96.setForeground(new java.awt.Color(102, 102, 102));
    panelCodigo62.add(jLabel96, java.awt.BorderLayout.NORTH);

    panelCodigo12.setBackground(new java.awt.Color(204, 204, 204));
    panelCodigo12.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panelCodigo12.setForeground(new java.awt.Color(204, 204, 204));
    panelCodigo12.setPreferredSize(new java.awt.Dimension(75, 75));
    panelCodigo12.setLayout(new java.awt.BorderLayout());

    txtNumFinal.setDocument(new TextFieldLimit(20, true));
    txtNumFinal.setBackground(new java.awt.Color(204, 204, 204));
    txtNumFinal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
    txtNumFinal.setBorder(null);
    txtNumFinal.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtNumFinalKeyPressed(evt);
      }
    });
    panelCodigo12.add(txtNumFinal, java.awt.BorderLayout.CENTER);

    panelCodigo62.add(panelCodigo12, java.awt.BorderLayout.CENTER);

    panelDados.add(panelCodigo62, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, -1, 100));

    btInutilizar.setText("Inutilizar faixa de númeração");
    btInutilizar.setBackground(new java.awt.Color(43, 131, 201));
    btInutilizar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btInutilizar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
    btInutilizar.setForeground(new java.awt.Color(255, 255, 255));
    btInutilizar.setPreferredSize(new java.awt.Dimension(160, 60));
    btInutilizar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btInutilizarActionPerformed(evt);
      }
    });
    // Placed under the three input boxes and stretched to 570 pixels, almost the full width of the
    // form.
    panelDados.add(btInutilizar, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 570, 50));

    centro.add(panelDados, java.awt.BorderLayout.CENTER);

    panelCardDados.add(centro, java.awt.BorderLayout.CENTER);

    panelCard.add(panelCardDados, "cardDados");

    panelCardTransmissao.setOpaque(false);
    panelCardTransmissao.setLayout(new java.awt.BorderLayout());

    txtInutilizacaoTexto.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
    txtInutilizacaoTexto.setForeground(new java.awt.Color(0, 0, 0));
    txtInutilizacaoTexto.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    // The gif is loaded from the classpath at this path and must be present there, or the icon
    // cannot be built.
    txtInutilizacaoTexto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/gif/atualizando.gif"))); // NOI18N
    txtInutilizacaoTexto.setText("INUTILIZAÇÃO DE DOCUMENTO");
    txtInutilizacaoTexto.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    txtInutilizacaoTexto.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    panelCardTransmissao.add(txtInutilizacaoTexto, java.awt.BorderLayout.CENTER);

    panelCard.add(panelCardTransmissao, "cardTransmissao");

    principal.add(panelCard, java.awt.BorderLayout.CENTER);

    getContentPane().add(principal, java.awt.BorderLayout.CENTER);

    pack();
  }

  /**
   * Runs after dispose on every close path. Clearing formTela makes getInstancia build a new
   * dialog next time, and the fields and progress text are reset to their starting values.
   */
  private void formWindowClosed(WindowEvent evt) {
    janela = null;
    formTela = null;
    txtInutilizacaoTexto.setText("Processo de inutilização de focumento");
    txtNumFinal.setText("0");
    txtNumInicial.setText("0");
    txtSerie.setText("0");
  }

  private void btFecharJanelaActionPerformed(ActionEvent evt) {
    // Needs confirmation, unlike Escape; if the user declines, the dialog and registro stay as
    // they are.
    if (MensagemUtil.confirmacao("Fechar janela ? ")) {
      registro = null;
      fechar();
    }
  }

  private void formWindowOpened(WindowEvent evt) {
    // A fresh record for each showing; the worker fills in its series and range just before
    // calling the service.
    registro = new NFeInutilizadaAvulso();
  }

  private void btInutilizarActionPerformed(ActionEvent evt) {
    // Nothing runs until the user confirms; inutilizar then starts the background work or warns
    // that a run is already in progress.
    if (MensagemUtil.confirmacao("Inutilizar faixa de números informados ?")) {
      inutilizar();
    }
  }

  /**
   * Enter moves focus from initial to final, final to series, and series back to initial;
   * selectAll lets the next typed value replace the old one.
   */
  private void txtNumInicialKeyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      txtNumFinal.grabFocus();
      txtNumFinal.selectAll();
    }
  }

  private void txtNumFinalKeyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      txtSerie.grabFocus();
      txtSerie.selectAll();
    }
  }

  private void txtSerieKeyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      txtNumInicial.grabFocus();
      txtNumInicial.selectAll();
    }
  }
  
  /**
   * Inutiliza a faixa informada em segundo plano; ignora se já houver um processo em andamento.
   */
  private void inutilizar() {
    // If a previous worker is still running, the user is only warned, so one dialog never sends
    // two invalidations at once.
    if (worker != null && !worker.isDone()) {
      NotifyManager.aviso(this, "Existe um processo em andamento, aguarde...");
    } else {
      // Void result and no progress values; doInBackground runs off the event dispatch thread, so
      // every Swing change below goes through invokeLater.
      worker = new SwingWorker<Void, Void>() {
        @Override
        protected Void doInBackground() {
          try {
            // The text fields are read and converted on the worker thread; any exception thrown by
            // the conversion falls into the catch block below.
            Long numStart = CampoUtil.converteLong(txtNumInicial);
            Long numEnd = CampoUtil.converteLong(txtNumFinal);
            Long numSerie = CampoUtil.converteLong(txtSerie);
            // All three values must be positive: for example, initial 10, final 15 and series 1
            // pass, while a 0 in any field, such as the reset value, takes the warning branch.
            if (numStart > 0 && numEnd > 0 && numSerie > 0) {
              // Switches to the progress card before the service call, so the user sees the
              // animation while it runs.
              SwingUtilities.invokeLater(() -> showCard("cardTransmissao"));
              if (rotina == null) {
                rotina = FormRotina.getInstancia();
              }
              // Atualiza dados para inutilizar
              registro.setNumeroInicial(numStart);
              registro.setNumeroFinal(numEnd);
              registro.setSerie(numSerie);
              // The service gets the repository, ConfigNFCe's default certificate and the filled
              // record; the protocol shown next is read from registro after this call returns.
              NFeInutilizarServiceForm.inutilizar(repository, ConfigNFCe.certPadrao(), registro);
              NotifyManager.sucesso(formTela, "Registro inutilizado, Protocolo : " 
                + registro.getProtocolo());
              final String texto = "Registro inutilizado, Protocolo : "
                + registro.getProtocolo();
              SwingUtilities.invokeLater(() -> txtInutilizacaoTexto.setText(texto));
              // Keeps the protocol text on screen for three seconds before closing; registro is
              // not cleared, so getInstancia returns it to the caller.
              TimeUnit.SECONDS.sleep(3);
              SwingUtilities.invokeLater(() -> fechar());
            } else {
              // Invalid input leaves the input card showing and puts the cursor back on the
              // initial number with its text selected.
              NotifyManager.aviso(formTela, "Número informados não são válidos!");
              SwingUtilities.invokeLater(() -> {
                txtNumInicial.grabFocus();
                txtNumInicial.selectAll();
              });
            }
          } catch (Exception e) {
            // Any exception from conversion, the service or the sleep ends up here. The message
            // stays on the progress card for three seconds, is then logged and reported, and the
            // dialog stays open for another try.
            SwingUtilities.invokeLater(() -> txtInutilizacaoTexto.setText("Erro : " + e.getMessage()));
            try {
              TimeUnit.SECONDS.sleep(3);
            } catch(Exception ex) {
              log.error("Erro no time : ", ex);
            }
            log.error("Erro durante inutilização ", e);
            NotifyManager.aviso(formTela, "Erro ao inutilizar documento "
              + e.getMessage());
            return null;
          } finally {
            // The finally block runs on every path, including validation failure and success.
            // After success, fechar was queued first, so the card swap reaches the event thread
            // after the dispose request.
            if (rotina != null) {
              rotina.fechar();
            }
            SwingUtilities.invokeLater(() -> showCard("cardDados"));
          }
          return null;
        }
          
      };
      worker.execute();
    }
  }
  
  /**
   * The single close path for Escape, Sair and a successful run; dispose leads to
   * formWindowClosed.
   */
  private void fechar() {
    dispose();
  }
  
  /**
   * 
   * @param card nome do card a exibir em panelCard
   */
  private void showCard(String card) {
    // The cast holds because initComponents gave panelCard a CardLayout; CardLayout.show does
    // nothing for a name that was never added.
    CardLayout cl = (CardLayout) (panelCard.getLayout());
    cl.show(panelCard, card);
  } 
  
}
