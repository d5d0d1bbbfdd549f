/*
 * Shows a modal, undecorated dialog of NFC-e search filters and hands the rows it finds back to
 * whoever opened it. A caller uses getInstancia, which reuses or builds the single dialog, shows
 * it, and blocks until the dialog is hidden or disposed; it then returns the static registros
 * list. Each filter button starts a SwingWorker that queries NFeRepository off the event thread,
 * with a cap of 1000 rows. When a query finishes, setarDados stores the rows and disposes the
 * dialog, which ends the blocking call. Disposal clears the shared instance, and each opening
 * resets registros to an empty list, so closing without a search yields that empty list.
 */
package com.galrinia.formulario.nfe;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FormFiltrosNFCe extends javax.swing.JDialog {

    private static final Logger log = LogManager.getLogger(FormFiltrosNFCe.class);

    /**
     * Result handed to getInstancia callers; it is static so it outlives the disposed dialog. It
     * is null until a dialog has opened, an empty list after formWindowOpened, and the
     * repository's list once a search completes.
     */
    private static List<NFe> registros = null;

    /**
     * Progress window from FormRotina, fetched on the first search and reused by later ones; each
     * search shows it before querying and closes it in finally.
     */
    private FormRotina rotina;

    /**
     * Holds only the latest search; starting another while this one is running requests its
     * cancellation with interruption before replacing it.
     */
    private SwingWorker worker;

    private JDialog janela;
    public boolean pesquisaRealizada;

    /**
     * The one dialog that getInstancia reuses; formWindowClosed sets it back to null after
     * dispose.
     */
    private static FormFiltrosNFCe formTela;
    /**
     * Created once per dialog in the constructor and shared by all three searches.
     */
    private NFeRepository repository;

    /**
     * The true argument makes the dialog modal over the given owner, which is what makes
     * getInstancia wait. Escape and the window's close request are both bound to fechar, so they
     * skip the confirmation that the Sair button asks for.
     */
    public FormFiltrosNFCe(Dialog tela) {
        super(tela, true);
        initComponents();
        log.info("Iniciando janela de registros de nota fiscals");
        PopMessage.build("Fechar Janela", 1, btFecharJanela, true);
        // A fully transparent background lets the rounded, shadowed panels show without a
        // rectangular window behind them. Window accepts a translucent background only when
        // undecorated, which initComponents has already set, so this line must stay after
        // initComponents.
        this.setBackground(new Color(0, 0, 0, 0));

        repository = new NFeRepository();

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                log.info("Fechando janela de registros de nota fiscals");
                fechar();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds focus, such as
        // the combo box or a date picker.
        this.getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Close requests from the window system also go through fechar, so they skip the
        // confirmation as well.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                log.info("Fechando janela de registros de nota fiscals");
                fechar();
            }
        });
    }

    /**
     * Refills the combo box with every EstadoNFe constant in declaration order; calling
     * removeAllItems first keeps repeat calls from duplicating entries. The cast in
     * findAllByEstadoNFeFiltrados relies on the box holding only these constants.
     */
    private void listarEstadoNFe() {
        txtFiltroNFeEstadoNF.removeAllItems();
        Arrays.asList(EstadoNFe.values()).forEach(estado -> {
            txtFiltroNFeEstadoNF.addItem(estado);
        });
    }

    /**
     * Blocking entry point. Because the dialog is modal, setVisible(true) returns only after the
     * dialog is hidden or disposed, so the Optional reflects the final registros. Because
     * formWindowOpened sets registros to an empty list, closing without a search returns an
     * Optional holding an empty list rather than an empty Optional.
     */
    public static Optional<List<NFe>> getInstancia(JDialog tela) {
        if (formTela == null) {
            formTela = new FormFiltrosNFCe(tela);
        }
        // The dialog is recentred on every call, including when an existing instance is reused.
        formTela.setLocationRelativeTo(tela);
        formTela.setVisible(true);
        return Optional.ofNullable(registros);
    }

    /**
     * Builds the layout: a blue rounded title bar, a centre panel with absolute positions for the
     * three filter cards and the contingency button, and a footer holding the Sair button. Every
     * listener only forwards to a handler method below.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel2 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        panelRegistroCaixas = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        panelCodigo60 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel94 = new javax.swing.JLabel();
        txtFiltroNFeEstadoNF = new javax.swing.JComboBox<>();
        btFiltrarPorEstadoNF1 = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        panelCodigo61 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel95 = new javax.swing.JLabel();
        txtFiltroDataCriacaoInicio = new com.galrinia.formulario.componente.datepiker.D2DatePicker();
        btFiltroPorDataDeCriacaoStart = new com.galrinia.formulario.componente.botao.BotaoLink();
        panelCodigo62 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        jLabel96 = new javax.swing.JLabel();
        txtFiltroDataCriacaoFim = new com.galrinia.formulario.componente.datepiker.D2DatePicker();
        btFiltroPorDataDeCriacaoEnd = new com.galrinia.formulario.componente.botao.BotaoLink();
        btEmitidosEmContingencia = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btFecharJanela = new com.galrinia.formulario.componente.botao.BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lista de vendas realizadas");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Minimum, maximum and preferred size are all 645 by 272, so pack keeps this fixed size.
        setMaximumSize(new java.awt.Dimension(645, 272));
        setMinimumSize(new java.awt.Dimension(645, 272));
        // Undecorated is required before the constructor sets the translucent background. It also
        // removes the title bar close button, so the dialog closes through Sair, Escape or a
        // search that completes.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(645, 272));
        // windowOpened fills the state combo and resets registros; windowClosed, fired after
        // dispose, clears the shared instance.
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

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(40, 40));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("FILTROS DE NFC-e");
        titulo.add(jLabel2, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.setLayout(new java.awt.BorderLayout());

        panelRegistroCaixas.setBackground(new java.awt.Color(237, 235, 235));
        panelRegistroCaixas.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelRegistroCaixas.setForeground(new java.awt.Color(237, 235, 235));
        // In AbsoluteConstraints, a width and height of -1 use each card's preferred size. The 200
        // pixel cards at x=10 and x=210 sit edge to edge (10+200=210). The 180 pixel state card at
        // x=420 leaves a 10 pixel gap after the end card (210+200=410).
        panelRegistroCaixas.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo60.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo60.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo60.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo60.setPreferredSize(new java.awt.Dimension(180, 61));
        panelCodigo60.setLayout(new java.awt.BorderLayout());

        jLabel94.setFont(new java.awt.Font("Segoe UI Semibold", 1, 12)); // NOI18N
        jLabel94.setForeground(new java.awt.Color(102, 102, 102));
        jLabel94.setText("Estado da nota listadas");
        panelCodigo60.add(jLabel94, java.awt.BorderLayout.NORTH);

        txtFiltroNFeEstadoNF.setUI(new com.galrinia.formulario.componente.combobox.SJComboboxUI());
        txtFiltroNFeEstadoNF.setBackground(new java.awt.Color(255, 255, 204));
        txtFiltroNFeEstadoNF.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroNFeEstadoNF.setOpaque(false);
        panelCodigo60.add(txtFiltroNFeEstadoNF, java.awt.BorderLayout.CENTER);

        btFiltrarPorEstadoNF1.setBackground(new java.awt.Color(255, 255, 204));
        btFiltrarPorEstadoNF1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btFiltrarPorEstadoNF1.setForeground(new java.awt.Color(255, 255, 255));
        // The icon must exist on the classpath under /icons. A missing resource makes getResource
        // return null, and the ImageIcon constructor then fails, so the dialog cannot be built.
        btFiltrarPorEstadoNF1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_filter_16px.png"))); // NOI18N
        btFiltrarPorEstadoNF1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btFiltrarPorEstadoNF1.setPreferredSize(new java.awt.Dimension(40, 24));
        btFiltrarPorEstadoNF1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFiltrarPorEstadoNF1ActionPerformed(evt);
            }
        });
        panelCodigo60.add(btFiltrarPorEstadoNF1, java.awt.BorderLayout.EAST);

        panelRegistroCaixas.add(panelCodigo60, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 10, -1, -1));

        panelCodigo61.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo61.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo61.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo61.setPreferredSize(new java.awt.Dimension(200, 61));
        panelCodigo61.setLayout(new java.awt.BorderLayout());

        jLabel95.setFont(new java.awt.Font("Segoe UI Semibold", 1, 12)); // NOI18N
        jLabel95.setForeground(new java.awt.Color(102, 102, 102));
        jLabel95.setText("Dt. inicio");
        panelCodigo61.add(jLabel95, java.awt.BorderLayout.NORTH);

        txtFiltroDataCriacaoInicio.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelCodigo61.add(txtFiltroDataCriacaoInicio, java.awt.BorderLayout.CENTER);

        btFiltroPorDataDeCriacaoStart.setBackground(new java.awt.Color(181, 52, 113));
        btFiltroPorDataDeCriacaoStart.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btFiltroPorDataDeCriacaoStart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_Update_Done_24px.png"))); // NOI18N
        btFiltroPorDataDeCriacaoStart.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFiltroPorDataDeCriacaoStart.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btFiltroPorDataDeCriacaoStart.setPreferredSize(new java.awt.Dimension(30, 20));
        btFiltroPorDataDeCriacaoStart.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btFiltroPorDataDeCriacaoStart.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        // The start and end date buttons both run the same range search.
        btFiltroPorDataDeCriacaoStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFiltroPorDataDeCriacaoStartActionPerformed(evt);
            }
        });
        panelCodigo61.add(btFiltroPorDataDeCriacaoStart, java.awt.BorderLayout.LINE_END);

        panelRegistroCaixas.add(panelCodigo61, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        panelCodigo62.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo62.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo62.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo62.setMaximumSize(new java.awt.Dimension(200, 61));
        panelCodigo62.setMinimumSize(new java.awt.Dimension(200, 61));
        panelCodigo62.setPreferredSize(new java.awt.Dimension(200, 61));
        panelCodigo62.setLayout(new java.awt.BorderLayout());

        jLabel96.setFont(new java.awt.Font("Segoe UI Semibold", 1, 12)); // NOI18N
        jLabel96.setForeground(new java.awt.Color(102, 102, 102));
        jLabel96.setText("Dt. final");
        panelCodigo62.add(jLabel96, java.awt.BorderLayout.NORTH);

        txtFiltroDataCriacaoFim.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        panelCodigo62.add(txtFiltroDataCriacaoFim, java.awt.BorderLayout.CENTER);

        btFiltroPorDataDeCriacaoEnd.setBackground(new java.awt.Color(181, 52, 113));
        btFiltroPorDataDeCriacaoEnd.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btFiltroPorDataDeCriacaoEnd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_Update_Done_24px.png"))); // NOI18N
        btFiltroPorDataDeCriacaoEnd.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFiltroPorDataDeCriacaoEnd.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btFiltroPorDataDeCriacaoEnd.setPreferredSize(new java.awt.Dimension(30, 20));
        btFiltroPorDataDeCriacaoEnd.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btFiltroPorDataDeCriacaoEnd.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btFiltroPorDataDeCriacaoEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFiltroPorDataDeCriacaoEndActionPerformed(evt);
            }
        });
        panelCodigo62.add(btFiltroPorDataDeCriacaoEnd, java.awt.BorderLayout.LINE_END);

        panelRegistroCaixas.add(panelCodigo62, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, -1, -1));

        btEmitidosEmContingencia.setBackground(new java.awt.Color(43, 131, 201));
        btEmitidosEmContingencia.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btEmitidosEmContingencia.setForeground(new java.awt.Color(255, 255, 255));
        btEmitidosEmContingencia.setText("Emitidos em contingência");
        btEmitidosEmContingencia.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btEmitidosEmContingencia.setPreferredSize(new java.awt.Dimension(160, 60));
        btEmitidosEmContingencia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEmitidosEmContingenciaActionPerformed(evt);
            }
        });
        // An explicit 190 by 40 at x=10, y=90 overrides this button's 160 by 60 preferred size and
        // places it below the date cards.
        panelRegistroCaixas.add(btEmitidosEmContingencia, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 190, 40));

        centro.add(panelRegistroCaixas, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btFecharJanela.setBackground(new java.awt.Color(51, 51, 51));
        btFecharJanela.setText("Sair");
        btFecharJanela.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btFecharJanela.setPreferredSize(new java.awt.Dimension(40, 40));
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs after dispose. Clearing formTela makes the next getInstancia build a new dialog instead
     * of reusing a disposed one, and that new dialog fires windowOpened again and resets
     * registros.
     */
    private void formWindowClosed(WindowEvent evt) {
        janela = null;
        formTela = null;
    }

    /**
     * Only this button asks for confirmation; if the user declines, the dialog stays open and
     * registros keeps its current value.
     */
    private void btFecharJanelaActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Fechar janela ? ")) {
            fechar();
        }
    }

    private void btFiltrarPorEstadoNF1ActionPerformed(ActionEvent evt) {
        findAllByEstadoNFeFiltrados();
    }

    /**
     * Both date buttons read both pickers, so pressing either one filters by the full start-to-end
     * range.
     */
    private void btFiltroPorDataDeCriacaoStartActionPerformed(ActionEvent evt) {
        findAllByDataCadastroStartEnd();
    }

    private void btFiltroPorDataDeCriacaoEndActionPerformed(ActionEvent evt) {
        findAllByDataCadastroStartEnd();
    }

    /**
     * Runs when the dialog first becomes visible, before any search can start. Resetting registros
     * here discards the previous opening's result, so a dialog closed without searching reports an
     * empty list.
     */
    private void formWindowOpened(WindowEvent evt) {
        listarEstadoNFe();
        registros = new ArrayList<>();
    }

    private void btEmitidosEmContingenciaActionPerformed(ActionEvent evt) {
        findAllByEmissaoContingencia();
    }

    /**
     * Searches by creation date between the start and end pickers, capped at 1000 rows.
     */
    private void findAllByDataCadastroStartEnd() {
        // A still-running search has its cancellation requested with interruption before it is
        // replaced, so worker only ever references the newest search.
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // This lazy fetch sits inside doInBackground, so it runs on the worker thread, not
                // the event thread.
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir();
                List<NFe> list = new LinkedList<>();
                try {
                    list = repository.findAllByDataCadastroStartEnd(
                            txtFiltroDataCriacaoInicio.getDataLocalDateTimeSart(),
                            txtFiltroDataCriacaoFim.getDataLocalDateTimeEnd(),
                            1000
                    );
                    // setarDados runs on the worker thread and disposes the dialog, releasing the
                    // blocked getInstancia call with this list; an empty list closes the dialog
                    // too.
                    setarDados(list);
                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                } finally {
                    if (rotina != null) {
                        rotina.fechar();
                    }
                }
                // The worker produces no result of its own; data leaves only through registros.
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Same flow as the date search, but asks the repository for rows issued in contingency, capped
     * at 1000.
     */
    private void findAllByEmissaoContingencia() {
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir();
                List<NFe> list = new LinkedList<>();
                try {
                    list = repository.findAllEmitidoEmContingencia(1000);
                    setarDados(list);
                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                } finally {
                    if (rotina != null) {
                        rotina.fechar();
                    }
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Same flow, filtering by the state chosen in the combo box. The selection is read on the
     * worker thread when the query starts, and the cast holds because listarEstadoNFe fills the
     * box only with EstadoNFe values.
     */
    private void findAllByEstadoNFeFiltrados() {
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir();
                List<NFe> list = new LinkedList<>();
                try {
                    list = repository.findAllByEstado(
                            (EstadoNFe) txtFiltroNFeEstadoNF.getSelectedItem(),
                            1000
                    );
                    setarDados(list);
                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                } finally {
                    if (rotina != null) {
                        rotina.fechar();
                    }
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Single close path for Escape, the window close request, Sair and a completed search; dispose
     * triggers formWindowClosed.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Replaces the static result with the given list and closes the dialog, which lets
     * getInstancia return it. A null list makes getInstancia return an empty Optional.
     */
    public void setarDados(List<NFe> dados) {
        registros = dados;
        fechar();
    }

    // Variables declaration - do not modify
    private com.galrinia.formulario.componente.botao.SJButtonFlat btEmitidosEmContingencia;
    private com.galrinia.formulario.componente.botao.BotaoLink btFecharJanela;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btFiltrarPorEstadoNF1;
    private com.galrinia.formulario.componente.botao.BotaoLink btFiltroPorDataDeCriacaoEnd;
    private com.galrinia.formulario.componente.botao.BotaoLink btFiltroPorDataDeCriacaoStart;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel94;
    private javax.swing.JLabel jLabel95;
    private javax.swing.JLabel jLabel96;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo60;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo61;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo62;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelRegistroCaixas;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private com.galrinia.formulario.componente.datepiker.D2DatePicker txtFiltroDataCriacaoFim;
    private com.galrinia.formulario.componente.datepiker.D2DatePicker txtFiltroDataCriacaoInicio;
    private javax.swing.JComboBox<EstadoNFe> txtFiltroNFeEstadoNF;
    // End of variables declaration
}
