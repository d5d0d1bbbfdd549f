/*
 * Shows NFC-e records from NFeRepository in an eight-column table and runs fiscal actions on them:
 * print, transmit, cancel, consult, export, recreate XML or key, delete and inutilizar. Each
 * action works either on the one selected row or on the rows currently loaded. getInstancia keeps
 * a single instance in a static field, and both close paths clear it, so the next call builds a
 * fresh dialog. Searches, list loads and batch jobs run in SwingWorkers that share the worker
 * field: starting one cancels the unfinished one, and exibirRegistros writes rows on the event
 * thread only when its worker was not cancelled. Cancel and inutilizar need a full-access group or
 * a one-off authorization from ChamarDialog.permissao, which is logged and then cleared.
 */
package com.galrinia.formulario.nfe;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.util.ChaveUtil;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.formulario.componente.table.TableCustom;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.PopMessage;
import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarNFeXML;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.cancelamento.NFCeCancelar;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.consulta.NFCeConsultar;
import com.galrinia.servico.nfe.emissao.contingencia.RecriarXMLEnvio;
import com.galrinia.servico.nfe.emissao.normal.TransmiteNFCe;
import com.galrinia.servico.nfe.impressao.VisualizarImpressaoNFCe;
import com.galrinia.servico.nfe.inutilizar.NFeInutilizar;
import com.galrinia.servico.nfe.inutilizar.NFeInutilizarService;
import com.galrinia.servico.nfe.xml.NFeExportarXML;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.CancelarVenda;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.GuiUtils;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Per-row actions find their note as tableModel.getValue(tbRegistros.getSelectedRow()), passing
 * the view row straight to the model. Selection is single-row, so a per-row action has at most one
 * target. Other actions work on every row now loaded in tableModel, and those rows depend on the
 * last list or filter shown.
 */
public class FormNFCeEmitidas extends javax.swing.JDialog {

    private static final Logger log = LogManager.getLogger(FormNFCeEmitidas.class);
    /**
     * Taken lazily from FormRotina.getInstancia() by validarRotina or by the workers, then reused;
     * fecharRotina accepts it still being null. cancelarNFCe, transmitirNFePendentes,
     * recriarUltimos50Cupom and enviarUltimos50Cupom declare their own rotina field inside the
     * worker, which hides this one there.
     */
    private FormRotina rotina;
    /**
     * Holds the current list, filter, print, inutilizar or 50-note batch worker. Each method that
     * starts one first cancels this one with interruption if it is not done, so only the newest of
     * these tasks is current. cancelarNFCe, consultarNFCe, exportarXML, transmitirNFePendentes and
     * recriarChave use local workers that this field never cancels.
     */
    private SwingWorker worker;
    BigDecimal totalNFesCreditos = BigDecimal.ZERO;
    BigDecimal totalNFesAvista = BigDecimal.ZERO;
    /**
     * Holds the FormNFCeInutilizadas dialog opened by btNFCeInutilizadas; both close paths set it
     * back to null.
     */
    private JDialog janela;
    /**
     * consultarPorVenda sets it to true. The deferred check in the constructor then skips the
     * default load, so the rows for a sale are not replaced by the general list right after the
     * dialog opens.
     */
    public boolean pesquisaRealizada;
    /**
     * The single shared instance returned by getInstancia. fecharJanela and formWindowClosed reset
     * it to null, and that is what makes the next getInstancia call build a new dialog.
     */
    private static FormNFCeEmitidas formNFesRealizadas;
    /**
     * Created in the constructor and used for every query, removal and save here, and also passed
     * to the batch inutilizar and to the server XML lookup.
     */
    private NFeRepository repository;

    /**
     * Declared before tableModel because Java runs field initializers in declaration order, so
     * tableModel's initializer receives a resolver that has already been built.
     */
    private AnnotationResolver resolver = new AnnotationResolver(NFe.class);
    
    /**
     * Each comma-separated entry pairs an NFe property with a column title, which gives eight
     * columns in this order. The constructor sets widths by index 0 to 7, and the header renderer
     * finds columns by the titles Código and Destinatário. Reordering or renaming entries here
     * must be matched in both places.
     */
    public final ObjectTableModel<NFe> tableModel = new ObjectTableModel<>(resolver,
            "id:Código," +
            "estado:Estado NFe," +
            "venda:Venda," +
            "nNF:Número," +
            "serie:Série," +
            "data_cadastro:Data," +
            "dest_xNome:Destinatário," +
            "iCMS_Total_vNF:Valor NFe");

    /**
     * initComponents must run first because it creates tbRegistros, the text fields and the
     * buttons that every later line configures. It also installs an empty placeholder model that
     * is replaced below. The last step defers the first data load to the event queue, so code that
     * runs right after construction can still set state before that load.
     */
    public FormNFCeEmitidas() {
        log.info("Iniciando janela de registros de nota fiscals");
        initComponents();
        // btRecriarChave, btFiltros and btUltimas50NFCePendentes get no PopMessage here.
        // btRecriarChave, btConsultarXMLNoServidor and btNFCeInutilizadas have no text set in
        // initComponents, so they show only their icon.
        PopMessage.build("Fechar Janela", 1, btFecharJanela, true);
        PopMessage.build("Cancelar NFC-e", 1, btCancelar, true);
        PopMessage.build("Consultar NFC-e na Sefaz", 1, btConsultarNFCe, true);
        PopMessage.build("Imprimir NFC-e", 1, btImprimir, true);
        PopMessage.build("Recriar o XML da NFC-e", 1, btRecriarXMLNFCe, true);
        PopMessage.build("Enviar NFC-e para Sefaz", 1, btTransmitirNFe, true);
        PopMessage.build("Listar últimos 50 NFC-e", 1, btUltimasNFCeEmitidas, true);
        PopMessage.build("Excluir NFC-e", 1, btExcluirNFCe, true);
        PopMessage.build("Listar últimas NFC-e emitidas", 1, btUltimas50NFCeEmitidas, true);
        PopMessage.build("Inutilizar o cupom selecionado", 2, btInutilizar, true);
        PopMessage.build("Exportar XML de envio da NFCe", 1, btExportar, true);
        PopMessage.build("Recriar últimas 50 notas", 1, btRecriarUltimos50, true);
        PopMessage.build("Reenviar últimas 50 notas", 1, btEnviarUltimos50, true);
        PopMessage.build("NFC-e inutilizadas avulsas", 2, btNFCeInutilizadas, true);
        PopMessage.build("Consultar situação da NFC-e na retaguarda!", 2, btConsultarXMLNoServidor, true);
        
        // Window.setBackground with alpha 0 on this undecorated dialog makes any pixel the panels
        // do not paint see-through. The rounded corners of titulo and rodape therefore show no
        // square window behind them. This needs setUndecorated(true), which initComponents already
        // called.
        setBackground(new Color(0, 0, 0, 0));

        repository = new NFeRepository();

        StripedCellRenderer renderer = new StripedCellRenderer(16);
        // Replaces the empty DefaultTableModel from initComponents, so the column model is rebuilt
        // from tableModel's eight columns. The header renderer, the renderer and the width calls
        // below depend on those columns and must stay after this line.
        tbRegistros.setModel(tableModel);
        // With auto-resize off the preferred widths below are used as given. They add up to 935
        // pixels (110+30+80+80+60+175+250+150), and the scroll pane shows a horizontal bar only
        // when its viewport is narrower than that.
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        // Column dragging is off, so view column indexes keep the model order that the width calls
        // and the getColumn lookups rely on.
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // A new TableHeader is built for every header cell painted, with the column value as its
        // text. Only the Código and Destinatário columns are centered. getColumn returns -1 for an
        // unknown title, which matches no column, so renaming those titles in tableModel just
        // drops the centering.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                TableHeader h = new TableHeader(value + "");
                if (column == getColumn("Código") || column == getColumn("Destinatário"))
                    h.setHorizontalAlignment(SwingConstants.CENTER);
                return h;
            }
        });

        // Single selection is what lets the selection helpers treat a non-empty selection as
        // exactly one chosen note.
        tbRegistros.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The striped renderer is registered for Object. Columns whose model class has its own
        // JTable default, such as Number or Date, keep that default instead.
        tbRegistros.setDefaultRenderer(Object.class, renderer);
        // Selects the first row only if rows already exist at this point. Otherwise the table
        // starts with nothing selected: per-row actions then show their "Selecione" messages, and
        // Enviar and Inutilizar take their batch branches.
        if (tbRegistros.getRowCount() > 0)
            tbRegistros.changeSelection(0, 0, false, false);

        // Indexes 0 to 7 follow the tableModel entries: Código 110, Estado 30, Venda 80, Número
        // 80, Série 60, Data 175, Destinatário 250, Valor 150.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(30);
        tbRegistros.getColumnModel().getColumn(2).setPreferredWidth(80);
        tbRegistros.getColumnModel().getColumn(3).setPreferredWidth(80);
        tbRegistros.getColumnModel().getColumn(4).setPreferredWidth(60);
        tbRegistros.getColumnModel().getColumn(5).setPreferredWidth(175);
        tbRegistros.getColumnModel().getColumn(6).setPreferredWidth(250);
        tbRegistros.getColumnModel().getColumn(7).setPreferredWidth(150);

        ScrollUIUtil.aplicarScrollBarUI(scrollTable);

        // Bound with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever child has
        // focus, including the filter fields and the table. Unlike the Sair button, it asks for no
        // confirmation.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                log.info("Fechando janela de registros de nota fiscals");
                fecharJanela();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap()
                .put("ESCAPE", escapeAction);
        
        // A close request also goes through fecharJanela. Together with the windowClosed listener
        // from initComponents, every close resets the singleton, so getInstancia never hands back
        // a disposed dialog.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                log.info("Fechando janela de registros de nota fiscals");
                fecharJanela();
            }
        });

        // Focus is requested before the dialog is shown. The first load later asks for focus on
        // this same field again through exibirRegistros.
        txtFiltroNFeDest.grabFocus();
        // Delete is offered only to users whose group has full access; other users never see the
        // button.
        btExcluirNFCe.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal());

        // Invocar o método após a inicialização da janela
        SwingUtilities.invokeLater(() -> {
            // Runs after the constructor and after whatever the caller does next on the event
            // thread. Example: getInstancia() followed by consultarPorVenda(id) sets
            // pesquisaRealizada to true before this runs, so the latest-notes load is skipped and
            // the rows for that sale stay.
            if (pesquisaRealizada == false)
                exibirUltimasNFeEmitidas();
        });
    }

    /**
     * Clears janela and the static instance before dispose, so a getInstancia call made later
     * builds a new dialog instead of returning this one.
     */
    public void fecharJanela() {
        janela = null;
        formNFesRealizadas = null;
        dispose();
    }

    /**
     * Builds the dialog on first use or after a close. Otherwise it returns the same object with
     * its current rows, filter text and worker. Background workers here also call it to get the
     * parent for notifications, and while the dialog is open that parent is this instance.
     */
    public static FormNFCeEmitidas getInstancia() {
        if (formNFesRealizadas == null) {
            formNFesRealizadas = new FormNFCeEmitidas();
        }
        return formNFesRealizadas;
    }

    @SuppressWarnings("unchecked")                         
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel2 = new JLabel();
        centro = new JPanel();
        jPanel1 = new JPanel();
        panelRegistroCaixas = new EPanelShadow();
        jpFiltro = new JPanel();
        panelCodigo8 = new EPanelShadow();
        jLabel74 = new JLabel();
        panelCodigo11 = new EPanelShadow();
        txtFiltroNFeNumero = new JTextField();
        panelCodigo10 = new EPanelShadow();
        jLabel76 = new JLabel();
        panelCodigo13 = new EPanelShadow();
        txtFiltroNFeDest = new JTextField();
        panelCodigo14 = new EPanelShadow();
        jLabel77 = new JLabel();
        panelCodigo15 = new EPanelShadow();
        txtFiltroNFeChave = new JTextField();
        panelCodigo9 = new EPanelShadow();
        jLabel75 = new JLabel();
        panelCodigo12 = new EPanelShadow();
        txtFiltroNFeVenda = new JTextField();
        btUltimas50NFCeEmitidas = new BotaoLink();
        btUltimas50NFCePendentes = new BotaoLink();
        btRecriarUltimos50 = new BotaoLink();
        btEnviarUltimos50 = new BotaoLink();
        btRecriarChave = new BotaoLink();
        btFiltros = new BotaoLink();
        btConsultarXMLNoServidor = new BotaoLink();
        scrollTable = new JScrollPane();
        tbRegistros = new TableCustom();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();
        btExcluirNFCe = new BotaoLink();
        btCancelar = new BotaoLink();
        btUltimasNFCeEmitidas = new BotaoLink();
        btRecriarXMLNFCe = new BotaoLink();
        btExportar = new BotaoLink();
        btTransmitirNFe = new BotaoLink();
        btConsultarNFCe = new BotaoLink();
        btImprimir = new BotaoLink();
        btNFCeInutilizadas = new BotaoLink();
        btInutilizar = new BotaoLink();

        // DISPOSE_ON_CLOSE and the windowClosing listener added in the constructor both lead to
        // dispose. The windowClosed listener below then resets the static fields.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lista de vendas realizadas");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Minimum, maximum and preferred sizes are all 1024 by 703, so the pack() call at the end
        // sizes the dialog to exactly that, and it cannot be resized.
        setMaximumSize(new Dimension(1024, 703));
        setMinimumSize(new Dimension(1024, 703));
        // No title bar is drawn, so Escape and the Sair button are the in-window ways to close the
        // dialog.
        setUndecorated(true);
        setPreferredSize(new Dimension(1024, 703));
        // windowClosed comes after dispose on any path. formWindowClosed repeats fecharJanela's
        // resets, so a dispose that skipped fecharJanela still clears the singleton.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(40, 40));
        // Only titulo's top corners and rodape's bottom corners are rounded, so together they
        // frame the content with rounded ends.
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("NFC-E EMITIDAS");
        titulo.add(jLabel2, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(200, 90));
        // AbsoluteLayout takes (x, y, width, height) constraints, so each child added to this
        // panel or to jpFiltro has a fixed pixel box that does not move when sizes change.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelRegistroCaixas.setBackground(new java.awt.Color(237, 235, 235));
        panelRegistroCaixas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelRegistroCaixas.setForeground(new java.awt.Color(237, 235, 235));
        panelRegistroCaixas.setLayout(new java.awt.BorderLayout());

        jpFiltro.setOpaque(false);
        // The 125-pixel height holds the filter boxes (y 5 to 95) and the shortcut button row (y
        // 93 to 123).
        jpFiltro.setPreferredSize(new java.awt.Dimension(910, 125));
        jpFiltro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelCodigo8.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo8.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo8.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel74.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel74.setText("   Número");
        panelCodigo8.add(jLabel74, java.awt.BorderLayout.PAGE_START);

        panelCodigo11.setBackground(new java.awt.Color(204, 204, 204));
        panelCodigo11.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo11.setForeground(new java.awt.Color(204, 204, 204));
        panelCodigo11.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo11.setLayout(new java.awt.BorderLayout());

        // txtFiltroNFeNumero gets a TextFieldLimit document with 20 as its first argument. Its
        // text is trimmed before findByNumero receives it.
        txtFiltroNFeNumero.setDocument(new TextFieldLimit(20, true));
        txtFiltroNFeNumero.setBackground(new java.awt.Color(204, 204, 204));
        txtFiltroNFeNumero.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroNFeNumero.setBorder(null);
        // Only Enter starts the number search; other keys just edit the text.
        txtFiltroNFeNumero.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFiltroNFeNumeroKeyPressed(evt);
            }
        });
        panelCodigo11.add(txtFiltroNFeNumero, java.awt.BorderLayout.CENTER);

        panelCodigo8.add(panelCodigo11, java.awt.BorderLayout.CENTER);

        // The four filter boxes sit side by side at y 5, each 90 high: Número at x 10 (width 160),
        // Venda at 170 (130), Chave at 300 (340) and Destinatário at 640 (320), ending at x 960.
        jpFiltro.add(panelCodigo8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, 160, 90));

        panelCodigo10.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo10.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo10.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel76.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel76.setText("   Destinatário");
        panelCodigo10.add(jLabel76, java.awt.BorderLayout.PAGE_START);

        panelCodigo13.setBackground(new java.awt.Color(204, 204, 204));
        panelCodigo13.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo13.setForeground(new java.awt.Color(204, 204, 204));
        panelCodigo13.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo13.setLayout(new java.awt.BorderLayout());

        txtFiltroNFeDest.setBackground(new java.awt.Color(204, 204, 204));
        txtFiltroNFeDest.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroNFeDest.setBorder(null);
        // The action listener does nothing. All behavior of this field comes from the key listener
        // below, which also reacts to keys other than Enter.
        txtFiltroNFeDest.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFiltroNFeDestActionPerformed(evt);
            }
        });
        txtFiltroNFeDest.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFiltroNFeDestKeyPressed(evt);
            }
        });
        panelCodigo13.add(txtFiltroNFeDest, java.awt.BorderLayout.CENTER);

        panelCodigo10.add(panelCodigo13, java.awt.BorderLayout.CENTER);

        jpFiltro.add(panelCodigo10, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 5, 320, 90));

        panelCodigo14.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo14.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo14.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo14.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel77.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel77.setText("   Chave");
        panelCodigo14.add(jLabel77, java.awt.BorderLayout.PAGE_START);

        panelCodigo15.setBackground(new java.awt.Color(204, 204, 204));
        panelCodigo15.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo15.setForeground(new java.awt.Color(204, 204, 204));
        panelCodigo15.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo15.setLayout(new java.awt.BorderLayout());

        // The 44 given to TextFieldLimit equals the digit count of an NF-e access key, which is
        // what findByChave receives after trimming.
        txtFiltroNFeChave.setDocument(new TextFieldLimit(44, true));
        txtFiltroNFeChave.setBackground(new java.awt.Color(204, 204, 204));
        txtFiltroNFeChave.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroNFeChave.setBorder(null);
        txtFiltroNFeChave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFiltroNFeChaveActionPerformed(evt);
            }
        });
        txtFiltroNFeChave.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFiltroNFeChaveKeyPressed(evt);
            }
        });
        panelCodigo15.add(txtFiltroNFeChave, java.awt.BorderLayout.CENTER);

        panelCodigo14.add(panelCodigo15, java.awt.BorderLayout.CENTER);

        jpFiltro.add(panelCodigo14, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 5, 340, 90));

        panelCodigo9.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo9.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo9.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel75.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel75.setText("   Venda");
        panelCodigo9.add(jLabel75, java.awt.BorderLayout.PAGE_START);

        panelCodigo12.setBackground(new java.awt.Color(204, 204, 204));
        panelCodigo12.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo12.setForeground(new java.awt.Color(204, 204, 204));
        panelCodigo12.setPreferredSize(new java.awt.Dimension(75, 75));
        panelCodigo12.setLayout(new java.awt.BorderLayout());

        // filtarNFePorVenda converts this text with CampoUtil.converteLong before it queries by
        // sale id.
        txtFiltroNFeVenda.setDocument(new TextFieldLimit(20, true));
        txtFiltroNFeVenda.setBackground(new java.awt.Color(204, 204, 204));
        txtFiltroNFeVenda.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        txtFiltroNFeVenda.setBorder(null);
        txtFiltroNFeVenda.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFiltroNFeVendaKeyPressed(evt);
            }
        });
        panelCodigo12.add(txtFiltroNFeVenda, java.awt.BorderLayout.CENTER);

        panelCodigo9.add(panelCodigo12, java.awt.BorderLayout.CENTER);

        jpFiltro.add(panelCodigo9, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 5, 130, 90));

        btUltimas50NFCeEmitidas.setBackground(new java.awt.Color(204, 204, 204));
        btUltimas50NFCeEmitidas.setForeground(new java.awt.Color(59, 59, 152));
        btUltimas50NFCeEmitidas.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_available_updates_24px_1.png"))); // NOI18N
        btUltimas50NFCeEmitidas.setText("Últimas 50 NFC-e emitidas");
        btUltimas50NFCeEmitidas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btUltimas50NFCeEmitidas.setHorizontalAlignment(SwingConstants.LEFT);
        btUltimas50NFCeEmitidas.setPreferredSize(new java.awt.Dimension(120, 40));
        btUltimas50NFCeEmitidas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btUltimas50NFCeEmitidasActionPerformed(evt);
            }
        });
        // The shortcut buttons share one row at y 93, height 30. Their x positions and widths are
        // fixed, so a wider label is clipped rather than moving its neighbors.
        jpFiltro.add(btUltimas50NFCeEmitidas, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 93, 180, 30));

        btUltimas50NFCePendentes.setBackground(new java.awt.Color(204, 204, 204));
        btUltimas50NFCePendentes.setForeground(new java.awt.Color(59, 59, 152));
        btUltimas50NFCePendentes.setIcon(new ImageIcon(getClass().getResource("/icons/pendente.png"))); // NOI18N
        btUltimas50NFCePendentes.setText("Últimas 50 NFC-e pendentes");
        btUltimas50NFCePendentes.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btUltimas50NFCePendentes.setHorizontalAlignment(SwingConstants.LEFT);
        btUltimas50NFCePendentes.setPreferredSize(new java.awt.Dimension(120, 40));
        btUltimas50NFCePendentes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btUltimas50NFCePendentesActionPerformed(evt);
            }
        });
        jpFiltro.add(btUltimas50NFCePendentes, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 93, 200, 30));

        btRecriarUltimos50.setBackground(new java.awt.Color(204, 204, 204));
        btRecriarUltimos50.setForeground(new java.awt.Color(59, 59, 152));
        btRecriarUltimos50.setIcon(new ImageIcon(getClass().getResource("/icons/icons8_environment_24px.png"))); // NOI18N
        btRecriarUltimos50.setText("Recriar XML últimas 50");
        btRecriarUltimos50.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btRecriarUltimos50.setHorizontalAlignment(SwingConstants.LEFT);
        btRecriarUltimos50.setPreferredSize(new java.awt.Dimension(120, 40));
        btRecriarUltimos50.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRecriarUltimos50ActionPerformed(evt);
            }
        });
        jpFiltro.add(btRecriarUltimos50, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 93, 150, 30));

        btEnviarUltimos50.setBackground(new java.awt.Color(204, 204, 204));
        btEnviarUltimos50.setForeground(new java.awt.Color(59, 59, 152));
        btEnviarUltimos50.setIcon(new ImageIcon(getClass().getResource("/icons/icons8_resend_production_order_24px.png"))); // NOI18N
        btEnviarUltimos50.setText("Enviar últimas 50");
        btEnviarUltimos50.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btEnviarUltimos50.setHorizontalAlignment(SwingConstants.LEFT);
        btEnviarUltimos50.setPreferredSize(new java.awt.Dimension(120, 40));
        btEnviarUltimos50.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEnviarUltimos50ActionPerformed(evt);
            }
        });
        jpFiltro.add(btEnviarUltimos50, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 93, 130, 30));

        // No text is set, so this button shows only its key icon in a 40-pixel-wide box.
        btRecriarChave.setBackground(new java.awt.Color(204, 204, 204));
        btRecriarChave.setForeground(new java.awt.Color(59, 59, 152));
        btRecriarChave.setIcon(new ImageIcon(getClass().getResource("/icons/key_recriar.png"))); // NOI18N
        btRecriarChave.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btRecriarChave.setHorizontalAlignment(SwingConstants.LEFT);
        btRecriarChave.setPreferredSize(new java.awt.Dimension(120, 40));
        btRecriarChave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRecriarChaveActionPerformed(evt);
            }
        });
        jpFiltro.add(btRecriarChave, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 93, 40, 30));

        btFiltros.setBackground(new java.awt.Color(204, 204, 204));
        btFiltros.setForeground(new java.awt.Color(59, 59, 152));
        btFiltros.setIcon(new ImageIcon(getClass().getResource("/icons/icons8_search_20px.png"))); // NOI18N
        btFiltros.setText("Filtros");
        btFiltros.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btFiltros.setHorizontalAlignment(SwingConstants.LEFT);
        btFiltros.setPreferredSize(new java.awt.Dimension(120, 40));
        btFiltros.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFiltrosActionPerformed(evt);
            }
        });
        jpFiltro.add(btFiltros, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 93, 60, 30));

        btConsultarXMLNoServidor.setBackground(new java.awt.Color(204, 204, 204));
        btConsultarXMLNoServidor.setForeground(new java.awt.Color(59, 59, 152));
        btConsultarXMLNoServidor.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/bt_xml_24.png"))); // NOI18N
        btConsultarXMLNoServidor.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btConsultarXMLNoServidor.setPreferredSize(new java.awt.Dimension(120, 40));
        btConsultarXMLNoServidor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConsultarXMLNoServidorActionPerformed(evt);
            }
        });
        // Twenty pixels wide, which leaves room for the icon alone.
        jpFiltro.add(btConsultarXMLNoServidor, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 93, 20, 30));

        panelRegistroCaixas.add(jpFiltro, java.awt.BorderLayout.PAGE_START);

        scrollTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        tbRegistros.setBorder(null);
        // Placeholder with no columns. The constructor replaces it with tableModel right after
        // initComponents returns.
        tbRegistros.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        // A double click calls pegaNFeSelecionada, and that needs a row already selected by the
        // first click.
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        // Enter on the table copies the selected note's key as digits through copiarChaveNFe.
        tbRegistros.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                tbRegistrosKeyPressed(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelRegistroCaixas.add(scrollTable, java.awt.BorderLayout.CENTER);

        // The table area is a fixed 990 by 590 box at (10, 10) inside jPanel1.
        jPanel1.add(panelRegistroCaixas, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 990, 590));

        centro.add(jPanel1, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btFecharJanela.setBackground(new java.awt.Color(51, 51, 51));
        btFecharJanela.setText("Sair");
        btFecharJanela.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btFecharJanela.setPreferredSize(new java.awt.Dimension(40, 40));
        btFecharJanela.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        // The constructor hides this button for users without full access, so the delete path is
        // only reachable by those users.
        btExcluirNFCe.setBackground(new java.awt.Color(204, 204, 204));
        btExcluirNFCe.setForeground(new java.awt.Color(153, 153, 153));
        btExcluirNFCe.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_erase_line_24px.png"))); // NOI18N
        btExcluirNFCe.setText("Excluir ");
        btExcluirNFCe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btExcluirNFCe.setPreferredSize(new java.awt.Dimension(80, 40));
        btExcluirNFCe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirNFCeActionPerformed(evt);
            }
        });
        rodape.add(btExcluirNFCe);

        btCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btCancelar.setForeground(new java.awt.Color(59, 59, 152));
        btCancelar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_remove_24px.png"))); // NOI18N
        btCancelar.setText("Cancelar");
        btCancelar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btCancelar.setPreferredSize(new java.awt.Dimension(80, 40));
        btCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });
        rodape.add(btCancelar);

        btUltimasNFCeEmitidas.setBackground(new java.awt.Color(204, 204, 204));
        btUltimasNFCeEmitidas.setForeground(new java.awt.Color(24, 44, 97));
        btUltimasNFCeEmitidas.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_group_of_companies_24px.png"))); // NOI18N
        btUltimasNFCeEmitidas.setText("Últimas 50");
        btUltimasNFCeEmitidas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btUltimasNFCeEmitidas.setPreferredSize(new java.awt.Dimension(110, 40));
        btUltimasNFCeEmitidas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btUltimasNFCeEmitidasActionPerformed(evt);
            }
        });
        rodape.add(btUltimasNFCeEmitidas);

        btRecriarXMLNFCe.setBackground(new java.awt.Color(204, 204, 204));
        btRecriarXMLNFCe.setForeground(new java.awt.Color(59, 59, 152));
        btRecriarXMLNFCe.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_available_updates_24px_1.png"))); // NOI18N
        btRecriarXMLNFCe.setText("Recriar XML");
        btRecriarXMLNFCe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btRecriarXMLNFCe.setPreferredSize(new java.awt.Dimension(110, 40));
        btRecriarXMLNFCe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRecriarXMLNFCeActionPerformed(evt);
            }
        });
        rodape.add(btRecriarXMLNFCe);

        btExportar.setBackground(new java.awt.Color(51, 51, 51));
        btExportar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/fluent/icons8_buy_for_coins_24px.png"))); // NOI18N
        btExportar.setText("Exportar");
        btExportar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btExportar.setPreferredSize(new java.awt.Dimension(80, 40));
        btExportar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExportarActionPerformed(evt);
            }
        });
        rodape.add(btExportar);

        // Foreground and background are set to the same color here.
        btTransmitirNFe.setBackground(new java.awt.Color(252, 66, 123));
        btTransmitirNFe.setForeground(new java.awt.Color(252, 66, 123));
        btTransmitirNFe.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x20/icons8_laptop_settings_24px.png"))); // NOI18N
        btTransmitirNFe.setText("Enviar NFC-e");
        btTransmitirNFe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btTransmitirNFe.setPreferredSize(new java.awt.Dimension(110, 40));
        btTransmitirNFe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btTransmitirNFeActionPerformed(evt);
            }
        });
        rodape.add(btTransmitirNFe);

        btConsultarNFCe.setBackground(new java.awt.Color(204, 204, 204));
        btConsultarNFCe.setForeground(new java.awt.Color(44, 58, 71));
        btConsultarNFCe.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x20/icons8_office_24px.png"))); // NOI18N
        btConsultarNFCe.setText("Consultar");
        btConsultarNFCe.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btConsultarNFCe.setPreferredSize(new java.awt.Dimension(80, 40));
        btConsultarNFCe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConsultarNFCeActionPerformed(evt);
            }
        });
        rodape.add(btConsultarNFCe);

        btImprimir.setBackground(new java.awt.Color(204, 204, 204));
        btImprimir.setForeground(new java.awt.Color(88, 177, 159));
        btImprimir.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x20/icons8_print_24px.png"))); // NOI18N
        btImprimir.setText("Imprimir");
        btImprimir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btImprimir.setPreferredSize(new java.awt.Dimension(80, 40));
        btImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btImprimirActionPerformed(evt);
            }
        });
        rodape.add(btImprimir);

        btNFCeInutilizadas.setBackground(new java.awt.Color(204, 204, 204));
        btNFCeInutilizadas.setForeground(new java.awt.Color(88, 177, 159));
        btNFCeInutilizadas.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/inutilizar.png"))); // NOI18N
        btNFCeInutilizadas.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btNFCeInutilizadas.setPreferredSize(new java.awt.Dimension(40, 40));
        btNFCeInutilizadas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNFCeInutilizadasActionPerformed(evt);
            }
        });
        rodape.add(btNFCeInutilizadas);

        btInutilizar.setBackground(new java.awt.Color(204, 204, 204));
        btInutilizar.setForeground(new java.awt.Color(88, 177, 159));
        btInutilizar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_no_synchronize_24px.png"))); // NOI18N
        btInutilizar.setText("Inutilizar");
        btInutilizar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 12)); // NOI18N
        btInutilizar.setPreferredSize(new java.awt.Dimension(80, 40));
        btInutilizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btInutilizarActionPerformed(evt);
            }
        });
        rodape.add(btInutilizar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // pack uses the 1024 by 703 preferred size set above.
        pack();
    }                       

    /**
     * Enter runs the recipient search. Any other key, including Shift or an arrow key, starts a
     * new load of the general list, and each press cancels the previous unfinished worker. While
     * the user types, the table keeps showing that list until Enter is pressed.
     */
    private void txtFiltroNFeDestKeyPressed(KeyEvent evt) {                                            
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtarNFePorDest();
        } else {
            exibirUltimasNFeEmitidas();
        }
    }                                           

    /**
     * Runs after dispose and repeats the resets in fecharJanela, so getInstancia builds a new
     * dialog however the window was closed.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
        janela = null;
        formNFesRealizadas = null;
    }                                 

    /**
     * Unlike the recipient field, other keys here start no reload.
     */
    private void txtFiltroNFeNumeroKeyPressed(KeyEvent evt) {                                              
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtarNFePorNumero();
        }
    }                                             

    /**
     * Sair asks for confirmation, while Escape and a window-close request close the dialog at
     * once.
     */
    private void btFecharJanelaActionPerformed(java.awt.event.ActionEvent evt) {                                               
        if (MensagemUtil.confirmacao("Fechar janela ? ")) {
            fecharJanela();
        }
    }                                              

    private void btUltimasNFCeEmitidasActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        exibirUltimasNFeEmitidas();
    }                                                     

    private void btImprimirActionPerformed(java.awt.event.ActionEvent evt) {                                           
        imprimirNFCe();
    }                                          

    /**
     * Users whose group has full access cancel directly. Everyone else goes through the permission
     * dialog first.
     */
    private void btCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                           

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            cancelarNFCe();
        } else {
            ChamarDialog.permissao();
            // USUARIO_PERMISSAO is read after ChamarDialog.permissao() returns. A null value, or a
            // group without full access, ends with the no-permission message and no cancellation.
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                // The grant is logged as CANCELAR_NFE and then set to null. Because this check
                // requires a non-null value, the next protected action must ask for authorization
                // again.
                LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_NFE, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                cancelarNFCe();
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }
    }                                          

    /**
     * Empty; Enter in this field is handled by txtFiltroNFeDestKeyPressed.
     */
    private void txtFiltroNFeDestActionPerformed(ActionEvent evt) {                                                 
    }                                                


    /**
     * Acts only on the second click of a double click; a single click just changes the selection.
     */
    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {                                         
        if (evt.getClickCount() == 2) {
            pegaNFeSelecionada();
        }
    }                                        

    /**
     * With a row selected, only that note is transmitted, and only if it is PENDENTE. With nothing
     * selected, the contingency-pending notes among the loaded rows are sent instead, up to ten
     * per run.
     */
    private void btTransmitirNFeActionPerformed(java.awt.event.ActionEvent evt) {                                                
        if (nfeSelecionada()) {
            emitirNFCeGerada();
        } else {
            transmitirNFePendentes();
        }
    }                                               

    /**
     * Empty; Enter in the key field is handled by txtFiltroNFeChaveKeyPressed.
     */
    private void txtFiltroNFeChaveActionPerformed(ActionEvent evt) {                                                  
    }                                                 

    private void txtFiltroNFeChaveKeyPressed(KeyEvent evt) {                                             
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtarNFePorChave();
        }
    }                                            

    private void btRecriarXMLNFCeActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        recriarXMLNFCe();
    }                                                

    private void btExcluirNFCeActionPerformed(java.awt.event.ActionEvent evt) {                                              
        excluirNFCe();
    }                                             

    private void btConsultarNFCeActionPerformed(java.awt.event.ActionEvent evt) {                                                
        consultarNFCe();
    }                                               

    /**
     * Only Enter runs the sale-id search.
     */
    private void txtFiltroNFeVendaKeyPressed(KeyEvent evt) {                                             
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtarNFePorVenda();
        }
    }                                            

    private void btUltimas50NFCeEmitidasActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        exibirUltimasNFeEmitidas();
    }                                                       

    /**
     * Same permission pattern as cancel, but the grant is logged as TELA_FISCAL and the
     * confirmation is asked only after authorization succeeds. With no row selected,
     * inutilizarNFCe runs the batch over the loaded rows.
     */
    private void btInutilizarActionPerformed(java.awt.event.ActionEvent evt) {                                             

        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            if (MensagemUtil.confirmacao("Inutilizar a NFC-e ?")) {
                inutilizarNFCe();
            }
        } else {
            ChamarDialog.permissao();
            if (FormPrincipal.USUARIO_PERMISSAO != null && FormPrincipal.USUARIO_PERMISSAO.getGrupo().getAcessoTotal()) {
                LogLiberacaoService.registrar(TipoLiberacao.TELA_FISCAL, FormPrincipal.USUARIO_PERMISSAO);
                FormPrincipal.USUARIO_PERMISSAO = null;
                if (MensagemUtil.confirmacao("Inutilizar a NFC-e ?")) {
                    inutilizarNFCe();
                }
            } else {
                MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
            }
        }

    }                                            

    private void btExportarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        exportarXML();
    }                                          

    /**
     * Only Enter copies the key; other keys keep their normal table behavior.
     */
    private void tbRegistrosKeyPressed(KeyEvent evt) {                                       
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            copiarChaveNFe();
        }
    }                                      

    private void btUltimas50NFCePendentesActionPerformed(java.awt.event.ActionEvent evt) {                                                         
        exibirUltimasNFePendentes();
    }                                                        

    /**
     * Confirmation comes first, then recriarUltimos50Cupom takes over the shared worker and
     * cancels any unfinished search.
     */
    private void btRecriarUltimos50ActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        if (MensagemUtil.confirmacao("Confirma a recriação dos XML ?")) {
            recriarUltimos50Cupom();
        }
    }                                                  

    /**
     * Confirmation comes first, then enviarUltimos50Cupom takes over the shared worker and cancels
     * any unfinished search.
     */
    private void btEnviarUltimos50ActionPerformed(java.awt.event.ActionEvent evt) {                                                  

        if (MensagemUtil.confirmacao("Confirma o reenvio ?")) {
            enviarUltimos50Cupom();
        }

    }                                                 

    /**
     * Confirmation comes first; recriarChave then checks the selection and the note's state
     * itself.
     */
    private void btRecriarChaveActionPerformed(java.awt.event.ActionEvent evt) {                                                   

        if (MensagemUtil.confirmacao("Recriar chave ?")) {
            recriarChave();
        }
    }                                                  

    /**
     * Only a present list replaces the rows. An empty Optional from FormFiltrosNFCe leaves the
     * table unchanged.
     */
    private void btFiltrosActionPerformed(java.awt.event.ActionEvent evt) {                                          
        Optional<List<NFe>> registros = FormFiltrosNFCe.getInstancia(this);
        registros.ifPresent(this::setarDados);
    }                                         

    private void btNFCeInutilizadasActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        // The dialog is kept in janela so the close paths can clear it together with this window's
        // singleton.
        this.janela = FormNFCeInutilizadas.getInstancia();
        ChamarDialog.chamar(janela);
    }                                                  

    private void btConsultarXMLNoServidorActionPerformed(java.awt.event.ActionEvent evt) {                                                         
        consultarXMLNoServidor();
    }                                                        


    /**
     * Runs on the caller's thread, with no worker or rotina. If listarCanceladas fails it returns
     * an empty list, so the table is emptied.
     */
    public void setarNFesCanceladas() {
        List<NFe> canceladas = listarCanceladas();
        tableModel.setData(canceladas);
        txtFiltroNFeDest.grabFocus();
    }

    /** Sets the rows and the focus on the event thread, unless a newer search cancelled the worker that read them. */
    private void exibirRegistros(SwingWorker<?, ?> origem, List<NFe> registros, JComponent foco) {
        // Workers call this from their background thread. The check and setData run later on the
        // event thread, so a search started in between has already cancelled origem and these rows
        // are dropped. Example: a number search followed by a recipient search; if the number
        // query finishes last, its worker reports isCancelled and the table keeps the recipient
        // rows.
        SwingUtilities.invokeLater(() -> {
            if (!origem.isCancelled()) {
                tableModel.setData(registros);
                foco.grabFocus();
            }
        });
    }

    /**
     * Public entry used by the deferred first load, by the two latest-list buttons, by non-Enter
     * keys in the recipient field, and as the fallback for empty number, key and sale-id filters.
     */
    public void exibirUltimasNFeEmitidas() {

        // cancel(true) interrupts the previous worker if it is still running. Its rows may still
        // arrive later, but exibirRegistros discards them because that worker is now cancelled.
        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                try {
                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }
                    rotina.exibir();

                    // listarNFesDoDia records its own errors and returns an empty list, so a query
                    // failure shows an empty table, not an error.
                    List<NFe> registros = listarNFesDoDia();
                    exibirRegistros(this, registros, txtFiltroNFeDest);


                } catch (Exception e) {
                    // Catches failures from rotina or the display step and passes rotina to
                    // ErroERPUtil together with the exception.
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                }

                return null;

            }

            @Override
            protected void done() {
                try {
                    // done runs on the event thread after doInBackground or after a cancel; get()
                    // then throws CancellationException for a cancelled worker, which leads to the
                    // branch below.
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    // A newer request cancelled this worker; the only output is a line on standard
                    // output.
                    System.out.println("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();
                }

            }
        };
        worker.execute();
    }

    /**
     * Same flow as exibirUltimasNFeEmitidas, but it queries pending notes through
     * listarNFesPendentes and shares the same worker slot, so either load cancels the other.
     */
    private void exibirUltimasNFePendentes() {

        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                try {
                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }
                    rotina.exibir();

                    List<NFe> registros = listarNFesPendentes();
                    exibirRegistros(this, registros, txtFiltroNFeDest);


                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                }

                return null;

            }

            @Override
            protected void done() {
                try {
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();
                }

            }
        };
        worker.execute();
    }

    /**
     * Returns whatever findByTop50 returns. On any exception the error is recorded and the empty
     * list created above is returned, so callers never see the exception.
     */
    public List<NFe> listarNFesDoDia() {
        List<NFe> registros = new ArrayList<>();
        try {
            registros = repository.findByTop50();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return registros;
    }

    /**
     * Same error handling as listarNFesDoDia, over findByEstadoPendenteTop50.
     * recriarUltimos50Cupom and enviarUltimos50Cupom also use this, so the pending batches draw
     * their notes from the repository, not from the table.
     */
    private List<NFe> listarNFesPendentes() {
        List<NFe> registros = new ArrayList<>();
        try {
            registros = repository.findByEstadoPendenteTop50();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return registros;
    }

    /**
     * Same error handling, over findByCancelada. An exception gives an empty table in
     * setarNFesCanceladas.
     */
    public List<NFe> listarCanceladas() {
        List<NFe> list = new ArrayList<>();
        try {
            list = repository.findByCancelada();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    /**
     * Does nothing visible beyond scrolling to the selected row. The NFe read from the model is
     * not used. nenhumRegistroSelecionado() returns true when the selection is EMPTY, so "== false"
     * means a row is selected.
     */
    public void pegaNFeSelecionada() {
        if (nenhumRegistroSelecionado() == false) {
            // validarRotina must come before exibir because rotina may still be null on a first
            // double click.
            validarRotina();
            rotina.exibir();
            int vwSelected = this.tbRegistros.getSelectedRow();
            NFe nfe = tableModel.getValue(vwSelected);
            // Scrolls using the view row just read from the selection; rotina is closed right
            // after on the event thread.
            GuiUtils.selectAndScroll(tbRegistros, vwSelected);
            fecharRotina();
        }
    }

    /**
     * Returns true when no row is selected. Every
     * caller compares with false to mean "a row is selected". nfeSelecionada() is the positive
     * form.
     */
    private boolean nenhumRegistroSelecionado() {
        ListSelectionModel selecao = this.tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    /**
     * TableColumnModel.getColumnIndex throws IllegalArgumentException when no column has that
     * identifier. The exception is caught and -1 returned, and -1 equals no real column index.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * Shares the worker slot with the other searches, so a new Enter cancels an unfinished search
     * of any kind. Rows are shown with focus back on the number field.
     */
    private void filtarNFePorNumero() {

        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir();
                // The text is trimmed before the empty test, so a field holding only spaces counts
                // as empty and falls back to the general list.
                if (txtFiltroNFeNumero.getText().trim().length() > 0) {

                    try {
                        List<NFe> registros = repository.findByNumero(txtFiltroNFeNumero.getText().trim());
                        exibirRegistros(this, registros, txtFiltroNFeNumero);
                    } catch (Exception e) {
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        erroERPUtil.gravar(e, rotina);
                    }

                } else {
                    exibirUltimasNFeEmitidas();
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    fecharRotina();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada por numero!");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na consulta " + ex.getMessage());
                } finally {
                    fecharRotina();
                }
            }
        };

        worker.execute();
    }

    /**
     * Same flow as the number search, over findByChave, with focus returned to the key field.
     */
    private void filtarNFePorChave() {
        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir();
                if (txtFiltroNFeChave.getText().trim().length() > 0) {

                    try {
                        List<NFe> registros = repository.findByChave(txtFiltroNFeChave.getText().trim());
                        exibirRegistros(this, registros, txtFiltroNFeChave);
                    } catch (Exception e) {
                        // Here rotina is closed before the error is recorded, and gravar is called
                        // without rotina, unlike the number search.
                        rotina.fechar();
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        erroERPUtil.gravar(e);
                    }

                } else {
                    exibirUltimasNFeEmitidas();
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    rotina.fechar();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada por chave!");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na consulta " + ex.getMessage());
                } finally {
                    rotina.fechar();
                }
            }
        };

        worker.execute();
    }


    /**
     * Unlike the number, key and sale-id filters, an empty recipient field does nothing here and
     * the table keeps its rows.
     */
    private void filtarNFePorDest() {
        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir();
                if (txtFiltroNFeDest.getText().trim().length() > 0) {

                    try {
                        // The trimmed text goes to findByDest_XNome; focus returns to the
                        // recipient field once the rows are shown.
                        List<NFe> registros = repository.findByDest_XNome(txtFiltroNFeDest.getText().trim());
                        exibirRegistros(this, registros, txtFiltroNFeDest);
                    } catch (Exception e) {
                        rotina.fechar();
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        erroERPUtil.gravar(e);
                    }

                }

                return null;
            }

            @Override
            protected void done() {
                try {
                    rotina.fechar();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada por destinatario!");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na consulta " + ex.getMessage());
                } finally {
                    rotina.fechar();
                }
            }
        };

        worker.execute();
    }

    /**
     * Uses the shared worker slot, so a print cancels an unfinished search, and a search started
     * during the print cancels the print.
     */
    private void imprimirNFCe() {

        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                validarRotina();
                rotina.exibir();
                // The selection is read in the background when the worker runs, not at click time,
                // so a selection change in between changes which note is printed.
                if (nenhumRegistroSelecionado() == false) {
                    int vwSelected = tbRegistros.getSelectedRow();
                    NFe nfe = tableModel.getValue(vwSelected);
                    // rotina is closed before the preview opens, so the progress window is gone
                    // while the preview shows.
                    rotina.fechar();
                    // Allowed states: AUTORIZADA, CANCELADA, or any note whose emContingencia() is
                    // true. Example: a PENDENTE note with emContingencia() true is printed, while
                    // a PENDENTE note without contingency gets the warning.
                    if (nfe.getEstado().equals(EstadoNFe.AUTORIZADA) || nfe.emContingencia() || nfe.getEstado().equals(EstadoNFe.CANCELADA)) {
                        TicketEntregaDTO ticketEntregaDTO = new TicketEntregaDTO();
                        // The ticket DTO is filled from the same note and passed to the preview
                        // together with its cancelled flag, contingency flag and order password.
                        ticketEntregaDTO.popular(nfe);
                        VisualizarImpressaoNFCe.visualizarXML(nfe, nfe.cancelada(), nfe.emContingencia(), nfe.getSenhaPedido(), ticketEntregaDTO);
                    } else {
                        NotifyManager.aviso("Só é permitido imprimir notas autorizadas/canceladas!");
                    }
                } else {
                    rotina.fechar();
                    MensagemUtil.mensagemGrande(rotina, "Selecione uma NFC-e para imprimir");
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    rotina.fechar();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada por chave!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    rotina.fechar();
                    NotifyManager.aviso("Problemas na consulta " + ex.getMessage());
                } finally {
                    rotina.fechar();
                }
            }
        };

        worker.execute();

    }

    /**
     * Runs on the event thread: the transmission call blocks the button handler until it returns,
     * and only then is the table redrawn. Any rotina left open is closed before the confirmation
     * dialog.
     */
    private void emitirNFCeGerada() {

        fecharRotina();
        if (MensagemUtil.confirmacao("Transmitir NFC-e gerada ?")) {
            if (nenhumRegistroSelecionado() == false) {
                int vwSelected = tbRegistros.getSelectedRow();
                NFe nfe = tableModel.getValue(vwSelected);
                // Only PENDENTE notes are sent. Any other state gets the message and nothing is
                // transmitted.
                if (nfe.getEstado().equals(EstadoNFe.PENDENTE)) {
                    // The call receives this dialog through getInstancia() and a fresh FormRotina
                    // instance. The redraw after it shows any state the call set on the same NFe
                    // object held in tableModel.
                    TransmiteNFCe.transmitir(getInstancia(), false, nfe, FormRotina.getInstancia());
                    tableModel.fireTableDataChanged();
                } else {
                    MensagemUtil.mensagemGrande(rotina, "Selecione uma NFC-e PENDENTE para transmitir");
                }
            } else {
                MensagemUtil.mensagemGrande(rotina, "Selecione uma NFC-e para transmitir");
            }
        }

    }

    private void recriarXMLNFCe() {
        // Runs directly on the event thread with no worker, so the rebuild blocks the UI until it
        // finishes.
        if (nenhumRegistroSelecionado() == false) {
            int vwSelected = tbRegistros.getSelectedRow();
            NFe nfe = tableModel.getValue(vwSelected);
            // The XML is rebuilt for PENDENTE notes, or for any note whose stored XML text is
            // blank. Example: an AUTORIZADA note with stored XML is refused, and an AUTORIZADA
            // note with blank XML is rebuilt.
            if (nfe.getEstado().equals(EstadoNFe.PENDENTE) || StringUtils.isBlank(nfe.getXml().getXml())) {
                RecriarXMLEnvio.criar(nfe);
                tableModel.fireTableDataChanged();
            } else {
                fecharRotina();
                MensagemUtil.mensagemGrande(rotina, "Só é possível recriar xml de NFC-e pendente!");
            }
        } else {
            fecharRotina();
            MensagemUtil.mensagemGrande(rotina, "Selecione uma NFC-e para recriar o xml");
        }
    }

    private void excluirNFCe() {
        // Any open rotina is closed first, and the confirmation is asked before the state is
        // checked, so confirming a non-pending note still ends with a refusal.
        fecharRotina();
        if (nenhumRegistroSelecionado() == false) {
            if (MensagemUtil.confirmacao("Excluir NFC-e ?")) {
                int vwSelected = tbRegistros.getSelectedRow();
                NFe nfe = tableModel.getValue(vwSelected);
                // Only PENDENTE notes are deleted. The sale id is read before removal because the
                // note object is removed next and the sale is cancelled afterwards.
                if (nfe.getEstado().equals(EstadoNFe.PENDENTE)) {
                    // Remove a nota
                    Long idVenda = nfe.getVenda();
                    // The repository removal comes first, then the notice and the table removal,
                    // so the table only loses the row after remover returns.
                    repository.remover(nfe);
                    NotifyManager.sucesso(this, "NFC-e removida com sucesso...");
                    tableModel.remove(nfe);
                    tableModel.fireTableDataChanged();

                    // Cancela a venda conforme a configuração da empresa
                    if (FormPrincipal.EMPRESA_CONFIGURACAO.getNfceCanceladaCancelarVenda() ||
                            FormPrincipal.EMPRESA_CONFIGURACAO.getNfceInutilizadaCancelarVenda()) {
                        // The sale is cancelled when either company flag is set, the
                        // cancelled-NFC-e one or the inutilizada one. With both off the sale stays
                        // as it is.
                        CancelarVenda cancelarVenda = new CancelarVenda();
                        cancelarVenda.cancelar(idVenda);
                    }
                } else {
                    MensagemUtil.mensagemGrande(rotina, "Só é possível excluir de NFC-e pendente!");
                }
            }
        } else {
            MensagemUtil.mensagemGrande(rotina, "Selecione uma NFC-e para recriar o xml");
        }
    }

    private void cancelarNFCe() {
        if (nenhumRegistroSelecionado() == false) {
            int vwSelected = tbRegistros.getSelectedRow();
            NFe nfe = tableModel.getValue(vwSelected);
            // Only AUTORIZADA notes are cancelled. Any other state redraws the table and shows the
            // refusal below.
            if (nfe.getEstado().equals(EstadoNFe.AUTORIZADA)) {

                SwingWorker workerCancelamento = new SwingWorker<Void, Void>() {

                    // This worker's own rotina hides the dialog's field, and doInBackground
                    // fetches the instance again before the call.
                    FormRotina rotina = FormRotina.getInstancia();

                    @Override
                    protected Void doInBackground() {

                        rotina = FormRotina.getInstancia();
                        // Works on the NFe object held in tableModel. done() reads its estado
                        // afterwards, so the success message depends on this call having changed
                        // that object.
                        NFCeCancelar.cancelar(nfe, rotina);

                        return null;

                    }

                    @Override
                    protected void done() {
                        // NFCeCancelar.cancelar shows its own failures, so the success message
                        // only shows when the note came back cancelled. Errors are recorded.
                        try {
                            get();
                            // get() comes first so a failed cancellation goes straight to the
                            // catch block. rotina is closed on both paths.
                            rotina.fechar();
                            // Compared by identity on the enum constant, so the message appears
                            // only when the note's estado is now CANCELADA.
                            if (nfe.getEstado() == EstadoNFe.CANCELADA) {
                                MensagemUtil.mensagemGrande(rotina, "NFC-e cancelada");
                            }
                            tableModel.fireTableDataChanged();
                        } catch (Exception e) {
                            // Any failure, including one thrown inside the cancellation call, is
                            // recorded through ErroERPUtil without a message here.
                            rotina.fechar();
                            ErroERPUtil erroERPUtil = new ErroERPUtil();
                            erroERPUtil.gravar(e);
                        }
                    }
                };
                workerCancelamento.execute();

            } else {
                tableModel.fireTableDataChanged();
                MensagemUtil.mensagemGrande(rotina, "Só é possível cancelar de NFC-e Autorizada!");
            }
        } else {
            MensagemUtil.mensagemGrande(rotina, "Selecione uma NFC-e para cancelar!");
        }
    }

    private void consultarNFCe() {
        // Any open rotina is closed before the confirmation dialog; this worker shows no rotina of
        // its own.
        fecharRotina();
        if (nenhumRegistroSelecionado() == false) {
            if (MensagemUtil.confirmacao("Consultar NFC-e ?")) {
                SwingWorker workerConsultar = new SwingWorker<Void, Void>() {
                    @Override
                    protected Void doInBackground() {
                        // The selected row is read in the background when the worker starts, so
                        // the note consulted is the one selected at that moment.
                        int vwSelected = tbRegistros.getSelectedRow();
                        NFe nfe = tableModel.getValue(vwSelected);
                        NFCeConsultar.consultar(nfe);
                        return null;
                    }

                    @Override
                    protected void done() {
                        try {
                            get();
                            // The redraw shows any state the consult set on the NFe object held in
                            // the table. Errors from the consult reach get() and are recorded.
                            tableModel.fireTableDataChanged();
                        } catch (Exception e) {
                            ErroERPUtil erroERPUtil = new ErroERPUtil();
                            erroERPUtil.gravar(e);
                        }
                    }
                };

                workerConsultar.execute();
            }
        } else {
            MensagemUtil.mensagemGrande("Selecione uma NFC-e para cancelar!");
        }
    }

    /**
     * Lazily fetches the shared FormRotina instance. Call it before any rotina.exibir that may run
     * first.
     */
    private void validarRotina() {
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
    }

    /**
     * Null-safe close, used where rotina may never have been fetched, for example before a
     * confirmation dialog.
     */
    private void fecharRotina() {
        if (rotina != null) {
            rotina.fechar();
        }
    }

    /**
     * Public entry for opening the dialog on one sale. It runs on the caller's thread with no
     * worker, and sets pesquisaRealizada first so the constructor's deferred load skips.
     */
    public void consultarPorVenda(Long id) {

        try {
            pesquisaRealizada = true;
            List<NFe> registros = repository.findByIdVenda(id);
            tableModel.setData(registros);
            // The sale id is put into the venda filter, so pressing Enter there repeats the same
            // search.
            txtFiltroNFeVenda.setText(String.valueOf(id));
            txtFiltroNFeVenda.grabFocus();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e, rotina);
        }

    }

    /**
     * Same flow as the number search, but the field text is converted by CampoUtil.converteLong
     * before findByIdVenda.
     */
    private void filtarNFePorVenda() {
        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                rotina.exibir();
                if (txtFiltroNFeVenda.getText().trim().length() > 0) {

                    try {
                        // Conversion and query sit in the same try, so a failure in either closes
                        // rotina and records the error.
                        List<NFe> registros = repository.findByIdVenda(CampoUtil.converteLong(txtFiltroNFeVenda));
                        exibirRegistros(this, registros, txtFiltroNFeVenda);
                    } catch (Exception e) {
                        rotina.fechar();
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        erroERPUtil.gravar(e);
                    }
                } else {
                    exibirUltimasNFeEmitidas();
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    rotina.fechar();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("Busca reiniciada por venda!");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na consulta " + ex.getMessage());
                } finally {
                    rotina.fechar();
                }
            }
        };

        worker.execute();
    }

    private void inutilizarNFCe() {
        // With a PENDENTE row selected only that note is inutilizada. With no row selected the
        // batch over all loaded rows runs instead, without a second confirmation.
        if (nenhumRegistroSelecionado() == false) {
            int vwSelected = tbRegistros.getSelectedRow();
            NFe nfe = tableModel.getValue(vwSelected);
            if (nfe.getEstado().equals(EstadoNFe.PENDENTE)) {
                // Uses the shared slot, so an unfinished search or batch is cancelled first.
                if (worker != null && !worker.isDone()) worker.cancel(true);
                if (rotina == null) {
                    rotina = FormRotina.getInstancia();
                }
                // rotina is shown on the event thread before the worker starts, and closed both in
                // the background and in done().
                rotina.exibir();

                worker = new SwingWorker<Void, Void>() {
                    @Override
                    protected Void doInBackground() {
                        // Disabled while the worker runs. The finally block in done() re-enables
                        // it whether the call succeeds, fails or is cancelled.
                        btInutilizar.setEnabled(false);
                        NFeInutilizar.inutilizar(nfe);
                        rotina.fechar();
                        return null;
                    }

                    @Override
                    protected void done() {
                        try {
                            // rotina is closed and the table redrawn before get(), so the redraw
                            // happens even when the call failed.
                            rotina.fechar();
                            tableModel.fireTableDataChanged();
                            get();
                        } catch (CancellationException ex) {
                            System.out.println("Inutilização cancelada!");
                        } catch (Exception ex) {
                            MensagemUtil.mensagemGrande("Problemas na Inutilização " + ex.getMessage());
                        } finally {
                            btInutilizar.setEnabled(true);
                            rotina.fechar();
                        }
                    }
                };

                worker.execute();
            } else {
                // A selected note that is not PENDENTE is refused, and the table is redrawn.
                MensagemUtil.mensagemGrande("Só é possível inutilizar NFC-e Pendente!");
                tableModel.fireTableDataChanged();
            }
        } else {
            inutilizarNFCeLote();
        }
    }

    private void inutilizarNFCeLote() {

        // Cancels the shared worker even when nothing turns out to be inutilizada, because the
        // filter runs inside the new worker.
        if (worker != null && !worker.isDone()) worker.cancel(true);

        log.info("Inutilizando NFC-e em lote...");

        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }

        rotina.exibir();

        worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    btInutilizar.setEnabled(false);
                    rotina.exibir("Inutilizando NFC-e em lote...");

                    // Only loaded rows that are PENDENTE and not in contingency are processed.
                    // Example: 50 rows loaded, 4 pending of which 1 is in contingency, so 3 notes
                    // are inutilizadas.
                    List<NFe> registros = tableModel.getData().stream()
                            .filter(nfe -> !nfe.isContingencia() && nfe.getEstado().equals(EstadoNFe.PENDENTE))
                            .collect(Collectors.toList());

                    // The early return still runs the finally block, so the button is re-enabled
                    // and rotina closed even when nothing was found.
                    if (registros.isEmpty()) {
                        log.info("Nenhuma NFC-e para inutilizar!");
                        NotifyManager.aviso(getInstancia(), "Nenhuma NFC-e para inutilizar!");
                        return null;
                    }

                    log.info("Foram encontrados " + registros.size() + " registros para inutilização em lote...");

                    // Obter a configuração do certificado
                    ConfiguracoesNfe config = ConfigNFCe.certPadrao();

                    // The certificate configuration is loaded once and reused for every note.
                    // Notes are processed one after another, and the table redraws after each one.
                    registros.forEach(nfe -> {
                        log.info("Inutilizando NFC-e Nº" + nfe.getNNF() + "...");
                        NFeInutilizarService.inutilizar(repository, config, nfe);
                        tableModel.fireTableDataChanged();
                    });

                    rotina.fechar();
                    tableModel.fireTableDataChanged();
                } catch (CancellationException ex) {
                    log.error("Inutilização cancelada!", ex);
                } catch (Exception ex) {
                    // Any other failure stops the loop at the failing note; the notes processed
                    // before it keep their new state.
                    NotifyManager.aviso(getInstancia(), "Problemas na Inutilização : " + ex.getMessage());
                } finally {
                    btInutilizar.setEnabled(true);
                    rotina.fechar();
                }
                return null;
            }
        };

        worker.execute();
    }

    private void exportarXML() {
        // No worker slot here: this uses a local worker, so an export does not cancel a search and
        // a search does not cancel an export.
        if (nenhumRegistroSelecionado() == false) {
            if (MensagemUtil.confirmacao("Exportar xml da NFC-e ?")) {
                SwingWorker workerConsultar = new SwingWorker<Void, Void>() {
                    @Override
                    protected Void doInBackground() {
                        // The selected row is read when the worker runs, so a selection change
                        // after the confirmation changes which note is exported.
                        int vwSelected = tbRegistros.getSelectedRow();
                        NFe nfe = tableModel.getValue(vwSelected);
                        NFeExportarXML.exportar(nfe);
                        return null;
                    }

                    @Override
                    protected void done() {
                        try {
                            get();
                            tableModel.fireTableDataChanged();
                            // The completion message shows only when get() does not throw; a
                            // failure is recorded instead.
                            MensagemUtil.mensagemGrande("Processo realizado...");
                        } catch (Exception e) {
                            ErroERPUtil erroERPUtil = new ErroERPUtil();
                            erroERPUtil.gravar(e);
                        }
                    }
                };
                workerConsultar.execute();

            }
        } else {
            MensagemUtil.mensagemGrande("Selecione uma NFC-e para exportar o xml!");
        }
    }


    private void copiarChaveNFe() {
        // getSelectedRow returns -1 when nothing is selected, which leads to the warning below.
        int vwSelected = this.tbRegistros.getSelectedRow();
        if (vwSelected > -1) {
            NFe nfe = tableModel.getValue(vwSelected);
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            ClipboardOwner owner = null;
            // Only the digits of the key are copied. Example: a key text "NFe12-34" becomes
            // "1234".
            StringSelection selection = new StringSelection(extractNumbers(nfe.getChave()));
            owner = selection;
            // StringSelection also implements ClipboardOwner, so the selection serves as its own
            // owner.
            clipboard.setContents(selection, owner);
            NotifyManager.sucesso(getInstancia(), "Chave da nota fiscal copiada com sucesso....");
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione uma NF-e para copiar sua chave!");
        }
    }

    private static String extractNumbers(String input) {
        // Splitting on each non-digit leaves only runs of digits, and joining them removes the
        // separators. Example: "NFe12-34" splits into "", "", "", "12", "34" and joins to "1234".
        return Pattern.compile("\\D").splitAsStream(input).collect(Collectors.joining());
    }


    private void transmitirNFePendentes() {

        if (MensagemUtil.confirmacao("Enviar documentos pendentes ?")) {

            SwingWorker<Void, Void> workerNFCePendente = new SwingWorker<Void, Void>() {

                // This worker's own rotina hides the dialog's field. It is fetched when the worker
                // object is created, on the event thread.
                FormRotina rotina = FormRotina.getInstancia();

                @Override
                protected Void doInBackground() {

                    rotina.exibir("Transmitindo NF-e/NFC-e....");

                    // Disabled from the background thread; done() re-enables it on every path that
                    // reaches done.
                    btTransmitirNFe.setEnabled(false);

                    try {
                        // Only loaded rows for which contingenciaPendente is true are sent.
                        // Collecting an ordered parallel stream into a list keeps the table order.
                        List<NFe> registros = tableModel.getData().parallelStream()
                                .filter(NFe::contingenciaPendente)
                                .collect(Collectors.toList());
                        if (registros.isEmpty()) {
                            NotifyManager.aviso(getInstancia(), "Nenhum registro está pendente de transmissão em contingência!");
                        } else {
                            // At most the first ten matches are sent per run. Example: 25 matches
                            // means the first 10 in table order are sent; 3 matches means all 3.
                            registros = registros.subList(0, Math.min(10, registros.size()));
                            // forEachOrdered sends the notes one at a time in table order, with
                            // the table redrawn after each.
                            registros.stream().forEachOrdered(nfe -> {
                                rotina.exibir("Transmitindo NF-e/NFC-e Nº" + nfe.getNNF() + "....");
                                TransmiteNFCe.transmitir(getInstancia(), false, nfe, rotina);
                                tableModel.fireTableDataChanged();
                            });

                        }
                    } catch (Exception ex) {
                        // A failure stops the loop at the failing note. The error message is shown
                        // and the exception recorded; notes already sent keep their state.
                        rotina.fechar();
                        MensagemUtil.mensagemGrande(ex.getMessage());
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        erroERPUtil.gravar(ex);
                    }

                    return null;
                }

                @Override
                protected void done() {

                    // Runs on the event thread after the loop ends or fails; the final redraw
                    // shows any state changes the transmissions made.
                    rotina.fechar();
                    btTransmitirNFe.setEnabled(true);
                    tableModel.fireTableDataChanged();

                }
            };

            workerNFCePendente.execute();

        }
    }

    /**
     * Opposite of nenhumRegistroSelecionado(): true when at least one row is selected.
     */
    private boolean nfeSelecionada() {
        ListSelectionModel selecao = this.tbRegistros.getSelectionModel();
        return !selecao.isSelectionEmpty();
    }

    /**
     * Recreates the XML of pending notes read from the repository, not from the table, then shows
     * those notes. It uses the shared worker slot, so it cancels an unfinished search.
     */
    private void recriarUltimos50Cupom() {
        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {

            // This worker's own rotina hides the dialog's field. done() closes this one and then
            // calls fecharRotina for the dialog's field.
            FormRotina rotina;

            @Override
            protected Void doInBackground() {

                try {

                    // Both batch buttons are disabled so a recreate and a resend cannot be started
                    // together from here; the finally block re-enables both.
                    btRecriarUltimos50.setEnabled(false);
                    btEnviarUltimos50.setEnabled(false);
                    // Iniciando a rotina
                    rotina = FormRotina.getInstancia();
                    rotina.exibir("Recriando os xml....");

                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }
                    rotina.exibir();

                    // Pending notes come from the repository through listarNFesPendentes, whatever
                    // the table currently shows.
                    List<NFe> registros = listarNFesPendentes();

                    registros.forEach(nfe -> {
                        // The state is checked again per note, so only PENDENTE notes are rebuilt
                        // even if the query returned others.
                        if (nfe.getEstado().equals(EstadoNFe.PENDENTE)) {
                            rotina.exibir("Recriando xml da NFC-e Nº" + nfe.getNNF() + "....");
                            RecriarXMLEnvio.criar(nfe);
                            tableModel.fireTableDataChanged();

                        }
                    });
                    // The processed list replaces the table rows unless a newer request has
                    // cancelled this worker.
                    exibirRegistros(this, registros, txtFiltroNFeDest);
                    rotina.fechar();
                    NotifyManager.sucesso("Recriado os xml...");

                } catch (Exception e) {
                    // On failure rotina is closed, the error is recorded with rotina, and the
                    // notes rebuilt before the failure stay rebuilt.
                    rotina.fechar();
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                } finally {
                    btRecriarUltimos50.setEnabled(true);
                    btEnviarUltimos50.setEnabled(true);
                }

                return null;

            }

            @Override
            protected void done() {
                try {
                    // The worker-local rotina is null only if the background step failed before
                    // fetching it.
                    if (rotina != null)
                        rotina.fechar();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();
                }

            }
        };
        worker.execute();
    }

    /**
     * Same flow as recriarUltimos50Cupom, but each pending note is transmitted instead of rebuilt.
     * Both batch buttons stay disabled while it runs.
     */
    private void enviarUltimos50Cupom() {
        if (worker != null && !worker.isDone()) worker.cancel(true);

        worker = new SwingWorker<Void, Void>() {

            FormRotina rotina;

            @Override
            protected Void doInBackground() {

                try {

                    btEnviarUltimos50.setEnabled(false);
                    btRecriarUltimos50.setEnabled(false);

                    rotina = FormRotina.getInstancia();
                    rotina.exibir("Recriando os xml....");

                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }
                    rotina.exibir();

                    // Notes come from the repository query, not from the table, so the table's
                    // current filter does not limit what is sent.
                    List<NFe> registros = listarNFesPendentes();

                    registros.forEach(nfe -> {
                        if (nfe.getEstado().equals(EstadoNFe.PENDENTE)) {
                            rotina.exibir("Transmitindo NF-e/NFC-e Nº" + nfe.getNNF() + "....");
                            // Each PENDENTE note is transmitted in turn with this dialog and the
                            // worker's rotina, and the table is redrawn after each one.
                            TransmiteNFCe.transmitir(getInstancia(), false, nfe, rotina);
                            tableModel.fireTableDataChanged();
                        }
                    });
                    // The table then shows the processed list, unless a newer request cancelled
                    // this worker.
                    exibirRegistros(this, registros, txtFiltroNFeDest);
                    rotina.fechar();
                    NotifyManager.sucesso("Recriado os xml...");

                } catch (Exception e) {
                    rotina.fechar();
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e, rotina);
                } finally {
                    btEnviarUltimos50.setEnabled(true);
                    btRecriarUltimos50.setEnabled(true);
                }

                return null;

            }

            @Override
            protected void done() {
                try {
                    if (rotina != null)
                        rotina.fechar();
                    get();
                } catch (CancellationException ex) {
                    System.out.println("processo finalizado !");
                } catch (Exception ex) {
                    NotifyManager.aviso("Problemas na execução " + ex.getMessage());
                } finally {
                    fecharRotina();
                }

            }
        };
        worker.execute();
    }


    /**
     * A new key is generated only for PENDENTE notes outside contingency (tpEmis 9 is refused). The
     * emission time becomes now, so the key, the check digit and the XML all change.
     */
    private void recriarChave() {

        // No worker slot is involved, so recreating a key does not cancel a running search.
        if (nenhumRegistroSelecionado() == false) {

            int vwSelected = tbRegistros.getSelectedRow();
            NFe nfe = tableModel.getValue(vwSelected);

            // Any state other than PENDENTE gets the refusal message and a table redraw.
            if (nfe.getEstado().equals(EstadoNFe.PENDENTE)) {

                if (nfe.getTpEmis().intValue() == 9) {
                    NotifyManager.aviso(getInstancia(), "Nota em contingência não é permitido esse processo!");
                } else {

                    // rotina is fetched and shown on the event thread before the worker starts,
                    // and closed in the background and again in done().
                    if (rotina == null) {
                        rotina = FormRotina.getInstancia();
                    }

                    rotina.exibir();

                    SwingWorker workerRecriarChave = new SwingWorker<Void, Void>() {
                        @Override
                        protected Void doInBackground() {

                            // The same instant feeds both the key and dhEmi, so the stored
                            // emission time matches the one the key was built from.
                            LocalDateTime dataEmissao = LocalDateTime.now();
                            // The key is built from the state in FormPrincipal.CONFIGURACAO_NFE
                            // and the note's emitter CNPJ, model, series, number, tpNF and cNF,
                            // together with the new date.
                            ChaveUtil chaveUtil = new ChaveUtil(
                                    FormPrincipal.CONFIGURACAO_NFE.getEstado(),
                                    nfe.getEmit_CNPJ(),
                                    String.valueOf(nfe.getMod()),
                                    nfe.getSerie(),
                                    nfe.getNNF(),
                                    String.valueOf(nfe.getTpNF()),
                                    String.valueOf(nfe.getCNF()),
                                    dataEmissao
                            );

                            // Gravar a nova chave
                            nfe.setDhEmi(dataEmissao);
                            // The key value is turned into text and any "NFe" text is removed
                            // before it is stored on the note.
                            nfe.setChave(String.valueOf(chaveUtil.getChaveNF()).replace("NFe", ""));
                            // The check digit from the same ChaveUtil is converted with
                            // CampoUtil.converteInt and stored as CDV, so key and digit come from
                            // one calculation.
                            nfe.setCDV(CampoUtil.converteInt(chaveUtil.getDigitoVerificador()));
                            // The note is saved with its new date, key and digit before its XML is
                            // rebuilt.
                            repository.salvar(nfe);

                            // Recriando o xml
                            RecriarXMLEnvio.criar(nfe);
                            // Redrawn from the background thread; done() redraws again on the
                            // event thread.
                            tableModel.fireTableDataChanged();

                            // Fechando a rotina
                            rotina.fechar();

                            return null;
                        }

                        @Override
                        protected void done() {
                            try {
                                // rotina is closed and the table redrawn before get(), so a
                                // failure in the save or in the rebuild still leaves the table
                                // updated.
                                rotina.fechar();
                                tableModel.fireTableDataChanged();
                                get();
                            } catch (CancellationException ex) {
                                System.out.println("Criação de chave cancelada!");
                            } catch (Exception ex) {
                                MensagemUtil.mensagemGrande("Problemas na criação de chave " + ex.getMessage());
                            } finally {
                                rotina.fechar();
                            }
                        }
                    };

                    workerRecriarChave.execute();
                }
            } else {
                // Refused for any note that is not PENDENTE; the table is redrawn.
                MensagemUtil.mensagemGrande("Só é possível recriar xml de NFC-e Pendente!");
                tableModel.fireTableDataChanged();
            }
        } else {
            // Nothing selected: a warning through NotifyManager, with no rotina shown.
            NotifyManager.aviso(getInstancia(), "Selecione uma NFC-e para recriar xml!");
        }
    }

    /**
     * Receives the list returned by FormFiltrosNFCe and moves focus to the key field.
     */
    private void setarDados(List<NFe> registros) {
        tableModel.setData(registros);
        txtFiltroNFeChave.grabFocus();
    }

    private void consultarXMLNoServidor() {

        // getSelectedRow returns -1 with nothing selected, which leads to the warning below.
        int vwSelected = tbRegistros.getSelectedRow();
        if (vwSelected > -1) {
            NFe nfe = tableModel.getValue(vwSelected);
            // The lookup gets the note, the repository and this dialog, and is started with
            // execute().
            SmartNFeConsultarNFeXML consultarNFeXML = new SmartNFeConsultarNFeXML(nfe, repository, getInstancia());
            consultarNFeXML.execute();
            // The table is redrawn as soon as execute() returns.
            tableModel.fireTableDataChanged();
        } else {
            NotifyManager.aviso(getInstancia(), "Selecione uma NF-e para consultar seu XML!");
        }
    }

    // Variables declaration - do not modify
    private JPanel centro;
    private JLabel jLabel2;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel76;
    private JLabel jLabel77;
    private JPanel jPanel1;
    private JPanel jpFiltro;
    private EPanelShadow panelCodigo10;
    private EPanelShadow panelCodigo11;
    private EPanelShadow panelCodigo12;
    private EPanelShadow panelCodigo13;
    private EPanelShadow panelCodigo14;
    private EPanelShadow panelCodigo15;
    private EPanelShadow panelCodigo8;
    private EPanelShadow panelCodigo9;
    private EPanelShadow panelRegistroCaixas;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollTable;
    /**
     * The table's model is tableModel once the constructor has run; every row-based action reads
     * its selection from here.
     */
    private TableCustom tbRegistros;
    private PanelRound titulo;
    /**
     * Each filter field runs its own search on Enter, and the recipient field also reloads the
     * general list on every other key.
     */
    private JTextField txtFiltroNFeChave;
    private JTextField txtFiltroNFeDest;
    private JTextField txtFiltroNFeNumero;
    private JTextField txtFiltroNFeVenda;
    private BotaoLink btCancelar;
    private BotaoLink btConsultarNFCe;
    private BotaoLink btConsultarXMLNoServidor;
    private BotaoLink btEnviarUltimos50;
    private BotaoLink btExcluirNFCe;
    private BotaoLink btExportar;
    private BotaoLink btFecharJanela;
    private BotaoLink btFiltros;
    private BotaoLink btImprimir;
    private BotaoLink btInutilizar;
    private BotaoLink btNFCeInutilizadas;
    private BotaoLink btRecriarUltimos50;
    private BotaoLink btRecriarChave;
    private BotaoLink btRecriarXMLNFCe;
    private BotaoLink btTransmitirNFe;
    private BotaoLink btUltimas50NFCeEmitidas;
    private BotaoLink btUltimas50NFCePendentes;
    private BotaoLink btUltimasNFCeEmitidas;
    // End of variables declaration
}
