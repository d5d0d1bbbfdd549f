/*
 * JasperReports viewer whose toolbar is restyled and whose first toolbar control is replaced by a
 * button that saves the report as a PDF file. The constructor reshapes the toolbar after the
 * superclass has built it, createToolbar limits the save formats to the extensions array, and
 * exportar picks a folder and hands it to salvarPDF. salvarPDF reads and then clears the static
 * FormExibeJasper.NOME_PDF, and records in salvo whether writing succeeded so exportar can tell
 * the user about the desktop fallback.
 */
package com.galrinia.formulario.componente.relatorio;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.view.JRSaveContributor;

import org.apache.commons.lang3.StringUtils;

public class MyJRViewer extends JRViewer {

	/**
	 * Report kept for export; salvarPDF refuses to write when it is null.
	 */
	private JasperPrint printer;

	private boolean salvo;

	public MyJRViewer(JasperPrint jasperPrint) {
		super(jasperPrint);
		
		this.printer = jasperPrint;

		// Relies on the toolbar being the viewer's first child component.
		JRViewerToolbar toolbar = (JRViewerToolbar) super.getComponent(0);
		toolbar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		Dimension prefferedSize = new Dimension(50, 40);
		toolbar.setSize(prefferedSize);
		toolbar.setBackground(new Color(255, 255, 255));
		toolbar.setPreferredSize(prefferedSize);

		SJButtonFlat btSalvarEmPdf = new SJButtonFlat();
		btSalvarEmPdf.setBackground(new Color(43, 131, 201));
		btSalvarEmPdf.setForeground(new Color(255, 255, 255));
		btSalvarEmPdf.setName("botaoSalvarEmPDF");
		btSalvarEmPdf.setText("Salvar em Pdf");
		btSalvarEmPdf.setFont(new Font("Segoe UI Semibold", 1, 14));
		btSalvarEmPdf.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_adobe_acrobat_reader_24px.png")));
		btSalvarEmPdf.setPreferredSize(new Dimension(200, 35));
		btSalvarEmPdf.addActionListener(evt -> exportar());

		// Whatever control sits first is dropped and the PDF button takes index 0; the spacer then
		// goes to index 1, pushing the rest right.
		toolbar.remove(0);
		toolbar.add(btSalvarEmPdf, 0);

		JPanel espaco = new JPanel();
		espaco.setOpaque(true);
		espaco.setPreferredSize(new Dimension(15, 15));
		toolbar.add(espaco, 1);

		Dimension prefferedSizeButton = new Dimension(45, 30);
		Dimension prefferedSizeComboBox = new Dimension(80, 30);
		Dimension prefferedSizeTextField = new Dimension(55, 30);

		// The spacer panel is matched by the JPanel case below, which makes it non-opaque despite
		// the setOpaque(true) above.
		for (int i = 0; i < toolbar.getComponentCount(); i++) {
			Component comp = toolbar.getComponent(i);
			if (comp instanceof JButton) {
				JButton button = (JButton) comp;
				button.setSize(prefferedSizeButton);

				// The PDF button is found by the name set above, gets a wider 140x30 size and
				// keeps its blue background; every other button gets the light background.
				if ("botaoSalvarEmPDF".equalsIgnoreCase(button.getName())) {
					Dimension prefferedSizeButtonComFrase = new Dimension(140, 30);
					button.setPreferredSize(prefferedSizeButtonComFrase);
				} else {
					button.setPreferredSize(prefferedSizeButton);
					button.setBackground(new Color(250, 252, 252));
				}

				// Cursor type 12 is the hand cursor.
				button.setCursor(new Cursor(12));
				continue;
			}

			if (comp instanceof JToggleButton) {
				JToggleButton button = (JToggleButton) comp;
				button.setSize(prefferedSizeButton);
				button.setPreferredSize(prefferedSizeButton);
				button.setBackground(new Color(250, 252, 252));
				button.setCursor(new Cursor(12));
				continue;
			}

			if (comp instanceof JComboBox) {
				JComboBox combobox = (JComboBox) comp;
				combobox.setSize(prefferedSizeComboBox);
				combobox.setPreferredSize(prefferedSizeComboBox);
				combobox.setBackground(new Color(250, 252, 252));
				combobox.setCursor(new Cursor(12));
				continue;
			}

			if (comp instanceof JTextField) {
				JTextField textfield = (JTextField) comp;
				textfield.setSize(prefferedSizeTextField);
				textfield.setPreferredSize(prefferedSizeTextField);
				textfield.setBackground(new Color(250, 252, 252));
				textfield.setCursor(new Cursor(12));
				textfield.setHorizontalAlignment(SwingConstants.CENTER);
				continue;
			}

			if (comp instanceof JPanel) {
				JPanel panel = (JPanel) comp;
				panel.setSize(prefferedSizeTextField);
				panel.setPreferredSize(prefferedSizeTextField);
				panel.setOpaque(false);
				continue;
			}

			comp.setPreferredSize(prefferedSizeButton);
			comp.setBackground(new Color(250, 252, 252));
			comp.setCursor(new Cursor(12));
		}

	}

	/**
	 * Tipos de exportação oferecidos pelo viewer
	 */
	private static final Extension[] extensions = { Extension.PDF };

	/**
	 * Each entry of extensions is turned into a save contributor by calling its class's (Locale,
	 * ResourceBundle) constructor reflectively with the viewer's locale and resource bundle, and
	 * the toolbar then offers only those formats.
	 */
	protected JRViewerToolbar createToolbar() {
		JRViewerToolbar toolbar = super.createToolbar();
		Locale locale = viewerContext.getLocale();
		ResourceBundle resBundle = viewerContext.getResourceBundle();

		// To filter the save types to avoid repetition
		JRSaveContributor[] jrsc = new JRSaveContributor[extensions.length];
		Class[] type = new Class[] { Locale.class, ResourceBundle.class };
		Object[] obj = new Object[] { locale, resBundle };
		for (int i = 0; i < extensions.length; i++) {
			try {
				Constructor cons = extensions[i].getClazz().getConstructor(type);
				jrsc[i] = (JRSaveContributor) cons.newInstance(obj);
			} catch (Exception e) {
			}
		}
		toolbar.setSaveContributors(jrsc);

		return toolbar;
	}

	private void salvarPDF(String diretorio) {
		// Reset first so a success from an earlier call cannot be reported for this one.
		salvo = false;
		try {
			if (printer != null) {
				// The name is NOME_PDF with "/" turned to "-" and spaces to "_", or else the
				// upper-cased title with "/", "\" and spaces turned to "_", "|" removed and the
				// current milliseconds appended: "Caixa | Dia" becomes "CAIXA__DIA-<millis>.pdf".
				JasperExportManager.exportReportToPdfFile(printer, diretorio + File.separator + (StringUtils.isNotBlank(FormExibeJasper.NOME_PDF) ? FormExibeJasper.NOME_PDF.replace("/", "-").replaceAll(" ", "_") : FormExibeJasper.lbTituloRelatorio.getText().toUpperCase().replace("/", "_").replace("\\", "_").replace(" ", "_").replace("|", "") + "-" + new Date().getTime()) + ".pdf");
				salvo = true;
				MensagemUtil.mensagemGrande("Documento salvo com sucesso!");
			} else {
				MensagemUtil.mensagemGrande("Relatório vázio/nulo!");
			}
		} catch (JRException ex) {
			// Export failures are logged and reported to the user.
			ErroERPUtil erroERPUtil = new ErroERPUtil();
			erroERPUtil.gravar(ex);
			MensagemUtil.mensagemGrande("Não foi possível salvar o documento!");
		} finally {
			// Clearing the shared name here, even after a failure, makes the next export use the
			// title unless a name is set again.
			FormExibeJasper.NOME_PDF = null;
		}
	}

	public void exportar() {
		String diretorio = CapturarDiretorio.capturarEnderecoPasta();
		if (diretorio != null) {
			salvarPDF(diretorio);
		} else {
			// Without a chosen folder the file goes to the Desktop folder under the user's home
			// directory.
			salvarPDF(System.getProperty("user.home") + File.separator + "Desktop");
			if (salvo) {
				MensagemUtil.mensagemGrande("Não foi informado o diretório<br/>Dessa forma foi salvo na sua área de trabalho!");
			}
		}
	}
}
