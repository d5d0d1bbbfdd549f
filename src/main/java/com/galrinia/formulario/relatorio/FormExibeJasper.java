/*
 * Shows a filled JasperReports print in a full-screen, borderless dialog, and lets the user print
 * it, save it as a PDF or save each page as a PNG. The dialog is shared through a static instance.
 * getInstancia creates it on demand and fecharForm clears it, so a closed dialog is rebuilt on the
 * next request. A caller gets the instance, may set NOME_PDF, and calls chamarRelatorio. That call
 * stores the print and the printer choice that imprimir, exportar and exportarPNG read later.
 * Footer buttons and the Esc, Ctrl+P and Ctrl+S keys all lead into the same close, print and save
 * methods.
 */
package com.galrinia.formulario.relatorio;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.relatorio.MyJRViewer;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.impressora.ImpressoraCupom;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.swing.JRViewerPanel;

import org.apache.commons.lang3.StringUtils;

public class FormExibeJasper extends JDialog {

    /**
     * Set by chamarRelatorio for each report; true sends imprimir to ImpressoraCupom.imprimirA4,
     * and false, which the one-argument overload uses, sends it to ImpressoraCupom.imprimir.
     */
    private boolean impressora_a4;
    public String tituloReport = "";
    /**
     * Usable screen size taken in the constructor from getMaximumWindowBounds, which leaves out
     * areas such as the taskbar; it is reused to size the report viewer.
     */
    private int width = 0;
    private int height = 0;
    /**
     * The report currently shown; chamarRelatorio sets it, every print and export path reads it,
     * and closing resets it to null.
     */
    private JasperPrint printer;
    /**
     * Set by salvarPNG when any page fails, so that exportarPNG can give one overall result after
     * its loop; it is reset at the start of each PNG export.
     */
    private boolean falhaPNG;
    /**
     * Optional file name for the next export, set by other code. salvarPDF clears it after every
     * attempt, whether or not it succeeds; salvarPNG only reads it, and closing the dialog also
     * clears it.
     */
    public static String NOME_PDF = null;

    private JDialog janela;
    /**
     * Shared instance behind getInstancia; it is null until first use and becomes null again after
     * fecharForm.
     */
    private static FormExibeJasper formRelatorio;

    private BotaoLink btFecharJanela;
    private BotaoLink btImprimirRelatorio;
    private JPanel centro;
    /**
     * Static so that other code can reach the title label and the viewer host; each new dialog
     * replaces them in initComponents. The title text also supplies the default PDF file name.
     */
    public static JLabel lbTituloRelatorio;
    public static JPanel panelRelatorio;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;

    public FormExibeJasper() {
        initComponents();

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle screenRect = ge.getMaximumWindowBounds();
        width = screenRect.width;
        height = screenRect.height;
        // Ajustar o tamanho da janela para a área útil da tela
        setSize(width, height);

        // The transparent window background lets the rounded panel corners show through. The
        // platform allows a translucent background only on an undecorated dialog, and
        // initComponents has already made it undecorated, so this line must stay after that call.
        this.setBackground(new Color(0, 0, 0, 0));
        // Window.setSize enlarges any dimension below the 1024x768 minimum set in initComponents,
        // so on a smaller screen the dialog ends up larger than the usable area.
        this.setSize(width, height);
        this.setIconImage(new IconeSistema().iconeDoSistema());

        // Mapeia o evento para a tecla ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharForm();
            }
        };

        // Associa a tecla ESC à ação
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        // The binding is in the focused-window input map, so Esc works whichever child has focus,
        // including the report viewer.
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Mapeia o evento para as teclas Ctrl+P
        KeyStroke controlKeyStrokeP = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);

        // Cria uma ação para o evento Ctrl+P
        Action controlActionR = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Asks before printing; any answer other than OK leaves the report untouched.
                if (MensagemUtil.mensagemConfirmacao("Imprimir documento ?") == JOptionPane.OK_OPTION) {
                    imprimir();
                }
            }
        };

        // Associa as teclas Ctrl+P à ação
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(controlKeyStrokeP, "VK_P");
        getRootPane().getActionMap().put("VK_P", controlActionR);

        // Mapeia o evento para as teclas Ctrl+S
        KeyStroke controlKeyStrokeS = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        // Cria uma Ação para o evento Ctrl+S
        Action controlActionS = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same confirmation step as Ctrl+P, but it leads to the PDF export and its
                // directory prompt.
                if (MensagemUtil.mensagemConfirmacao("Salvar documento ?") == JOptionPane.OK_OPTION) {
                    exportar();
                }
            }
        };

        // Associa as teclas Ctrl+S à ação
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(controlKeyStrokeS, "VK_S");
        getRootPane().getActionMap().put("VK_S", controlActionS);

    }

    /**
     * Returns the open dialog if there is one, otherwise builds a new one; the same instance is
     * also passed as the owner of every notification.
     */
    public static FormExibeJasper getInstancia() {
        if (formRelatorio == null) {
            formRelatorio = new FormExibeJasper();
        }
        return formRelatorio;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbTituloRelatorio = new JLabel();
        centro = new JPanel();
        panelRelatorio = new JPanel();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();
        btImprimirRelatorio = new BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RELATÓRIO DE VENDAS POR DATA");
        setMinimumSize(new Dimension(1024, 768));
        // With no title bar, the dialog is closed only through the footer button and Esc, and both
        // of them go through fecharForm.
        setUndecorated(true);

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        // Font style 0 is plain; the footer buttons use 1, which is bold.
        lbTituloRelatorio.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbTituloRelatorio.setForeground(new Color(255, 255, 255));
        lbTituloRelatorio.setHorizontalAlignment(SwingConstants.CENTER);
        lbTituloRelatorio.setText("NovaGest - Sistema de automação comercial");
        lbTituloRelatorio.setHorizontalTextPosition(SwingConstants.CENTER);
        titulo.add(lbTituloRelatorio, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        centro.setLayout(new BorderLayout());

        panelRelatorio.setBackground(new Color(255, 255, 255));
        panelRelatorio.setLayout(new BorderLayout());
        centro.add(panelRelatorio, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btFecharJanela.setBackground(new Color(204, 204, 204));
        btFecharJanela.setForeground(new Color(255, 107, 107));
        btFecharJanela.setText("Fechar janela");
        btFecharJanela.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btFecharJanela.setPreferredSize(new Dimension(100, 35));
        btFecharJanela.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        btImprimirRelatorio.setForeground(new Color(43, 131, 201));
        btImprimirRelatorio.setText("Imprimir Relatório");
        btImprimirRelatorio.setFont(new Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btImprimirRelatorio.setPreferredSize(new Dimension(150, 35));
        btImprimirRelatorio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btImprimirRelatorioActionPerformed(evt);
            }
        });
        rodape.add(btImprimirRelatorio);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // pack sizes the dialog from preferred sizes; the constructor then replaces that size with
        // the screen size.
        pack();
    }

    private void btFecharJanelaActionPerformed(ActionEvent evt) {
        fecharForm();
    }

    private void btImprimirRelatorioActionPerformed(ActionEvent evt) {
        // The button prints at once, without the confirmation that Ctrl+P asks for.
        imprimir();
    }

    public void chamarRelatorio(JasperPrint jp) {
        // Uses the non-A4 printing routine by default.
        chamarRelatorio(jp, false);
    }

    public void chamarRelatorio(JasperPrint jp, boolean impressora_a4) {
        this.impressora_a4 = impressora_a4;
        this.printer = jp;
        // Each call adds a new viewer to panelRelatorio, sized to the screen dimensions stored by
        // the constructor.
        MyJRViewer jasperViewer = new MyJRViewer(jp);
        jasperViewer.setSize(width, height);
        jasperViewer.setBackground(new Color(0, 0, 0));
        jasperViewer.setBackground(new Color(0, 0, 0));
        try {
            // Reaches into the viewer's children to restyle its scroll bars, expecting a
            // JRViewerPanel at index 1 whose first child is the scroll pane. If the structure
            // differs, the cast or the index throws, styling is skipped and the report is still
            // shown.
            JRViewerPanel view = (JRViewerPanel) jasperViewer.getComponent(1);
            JScrollPane scroll = (JScrollPane) view.getComponent(0);
            ScrollUIUtil.aplicarScrollBarUI(scroll);
        } catch (Exception e) {

        }
        // revalidate and repaint are needed because a component is being added to a container that
        // is already built and possibly visible.
        jasperViewer.revalidate();
        panelRelatorio.add(jasperViewer);
        this.repaint();
    }

    private void fecharForm() {
        // Clearing the static instance makes the next getInstancia build a fresh dialog instead of
        // returning this disposed one. NOME_PDF is cleared so that a pending name does not carry
        // over to the next report.
        this.printer = null;
        NOME_PDF = null;
        this.janela = null;
        formRelatorio = null;
        this.dispose();
    }

    //Exportar e Imprimir
    public void exportar() {
        // A null result means no folder was chosen; the PDF is then written to the Desktop folder
        // under the user's home, and a warning says so.
        String diretorio = CapturarDiretorio.capturarEnderecoPasta();
        if (diretorio != null) {
            salvarPDF(diretorio);
        } else {
            salvarPDF(System.getProperty("user.home") + File.separator + "Desktop");
            NotifyManager.aviso(getInstancia(), "Não foi informado o diretório<br/>Dessa forma foi salvo na sua área de trabalho!");
        }
    }

    public void imprimir() {
        // imprimir
        if (impressora_a4 ? ImpressoraCupom.imprimirA4(printer) : ImpressoraCupom.imprimir(printer)) {
            NotifyManager.sucesso(getInstancia(), "Impressão realizada com sucesso..");
        }
    }

    private void salvarPDF(String diretorio) {
        try {
            if (printer != null) {
                // The file name is a non-blank NOME_PDF, with each "//" turned into "-" and each
                // space into "_". Otherwise it is the upper-cased title label, with "/", "\" and
                // spaces turned into "_" and "|" removed, followed by a dash and the current epoch
                // milliseconds. For example, a title of "Vendas por data" becomes VENDAS_POR_DATA,
                // a dash and the millisecond count, then ".pdf".
                JasperExportManager.exportReportToPdfFile(printer,
                        diretorio + File.separator
                        + (StringUtils.isNotBlank(NOME_PDF) ? NOME_PDF.replace("//", "-").replaceAll(" ", "_")
                        : lbTituloRelatorio.getText().toUpperCase().replace("/", "_").replace("\\", "_").replace(" ", "_").replace("|", "")
                        + "-" + new Date().getTime()) + ".pdf");

                NotifyManager.sucesso(getInstancia(), "Documento salvo com sucesso!");
            } else {
                NotifyManager.aviso(getInstancia(), "Relatório vázio/nulo!");
            }
        } catch (JRException e) {
            // An export failure is recorded through ErroERPUtil without any message to the user,
            // and no success notice is shown.
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        } finally {
            // Runs on every path, so a name set for one export is never reused for the next.
            NOME_PDF = null;
        }
    }

    private void enviarPorEmail() {

    }

    /**
     * Writes each page as its own PNG. The folder is asked for once; when none is chosen, every
     * page goes to the Desktop and the warning is shown once for each page.
     */
    public void exportarPNG() {
        String diretorio = CapturarDiretorio.capturarEnderecoPasta();
        falhaPNG = false;
        for (int pagina = 0; pagina < printer.getPages().size(); pagina++) {
            if (diretorio != null) {
                salvarPNG(diretorio, pagina);
            } else {
                salvarPNG(System.getProperty("user.home") + File.separator + "Desktop", pagina);
                NotifyManager.aviso(getInstancia(), "Não foi informado o diretório<br/>Dessa forma foi salvo na sua área de trabalho!");
            }
        }
        // Gives one summary: a failure on any page shows the warning, even if other pages were
        // saved.
        if (falhaPNG) {
            NotifyManager.aviso(getInstancia(), "Não foi possível salvar o documento!");
        } else {
            NotifyManager.sucesso(getInstancia(), "Documento salvo com sucesso!");
        }
    }

    private void salvarPNG(String diretorio, int pagina) {
        // The name is NOME_PDF as it stands (checked only for null, not cleaned) or a fixed
        // default, followed by the zero-based page number. Page 0 with the default name becomes
        // RELATORIO_EXPORTADO_IMAGEM-PAGINA-0.png. NOME_PDF is not cleared here.
        File file = new File(diretorio + File.separator + (NOME_PDF != null ? NOME_PDF : "RELATORIO_EXPORTADO_IMAGEM") + "-PAGINA-" + pagina + ".png");

        OutputStream ouputStream = null; //the stream to where to put the image
        try {
            ouputStream = new FileOutputStream(file); //create the stream

            DefaultJasperReportsContext.getInstance();
            JasperPrintManager printManager = JasperPrintManager.getInstance(DefaultJasperReportsContext.getInstance());
            BufferedImage rendered_image = null;

            // Renders the page at zoom 1f, the report's own size, and casts the result to
            // BufferedImage for ImageIO; any other image type throws and counts as a failed page.
            rendered_image = (BufferedImage) printManager.printToImage(printer, pagina, 1f);

            ImageIO.write(rendered_image, "PNG", ouputStream);

            ouputStream.close();
            ouputStream.flush();

        } catch (Exception e) {
            // Any exception while creating the file, rendering or writing marks the export as
            // failed and is recorded through ErroERPUtil, and the loop goes on to the next page.
            falhaPNG = true;
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }

}
