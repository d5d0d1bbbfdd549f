/*
 * Builds a TEF receipt and either prints it or previews it. imprimir(TefComprovante) gets the
 * filled report from TefCriarComprovanteImpressao. If the result is null, it shows an error
 * message. Otherwise the company's print-enabled setting picks the route. When printing is
 * enabled, the private imprimir overload sends the report to the configured printer with no
 * dialogs. When it is disabled, visualizar opens it in the shared report dialog. Every exception
 * on the public path is recorded by the error utility rather than rethrown.
 */
package com.galrinia.servico.tef;

import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JDialog;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

public class TefImprimirComprovante {

    /**
     * Static and overwritten on every call, so it only ever holds the most recently built receipt.
     */
    private static JasperPrint printer;

    public static void imprimir(TefComprovante dto) {
        try {
            printer = TefCriarComprovanteImpressao.criar(dto);
            // A null here means the fill failed and TefCriarComprovanteImpressao has already
            // recorded the error.
            if (printer != null) {
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
                    // The Boolean returned by the private overload is ignored here. An empty
                    // printer name only produces its own message.
                    imprimir(printer);
                } else {
                    visualizar(printer);
                }
            } else {
                MensagemUtil.mensagemGrande("Ocorreu um erro ao criar o cupom");
            }

        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);

        }
    }

    /**
     * Método responsavel por visualizar o jasper, usando um formulario
     * adequado para isso.
     *
     */
    private static void visualizar(JasperPrint printer) {
        JDialog janela = FormExibeJasper.getInstancia();
        // Sets both the dialog's title field and its title label before loading the report.
        FormExibeJasper.getInstancia().tituloReport = "Impressão de cupom de venda";
        FormExibeJasper.lbTituloRelatorio.setText("Impressão de cupom de venda");
        FormExibeJasper.getInstancia().chamarRelatorio(printer);

        ChamarDialog.chamar(janela);
    }

    /**
     * Método responsavel por enviar a impressora definida nos paramentros das
     * configurações, o relatório jasper criado
     *
     */
    private static Boolean imprimir(JasperPrint printer) throws JRException {
        // The printer name comes from the company configuration. If it is null or empty, nothing
        // is sent to any printer.
        String impressora = FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora();

        if (impressora != null && !impressora.equals("")) {
            long start = System.currentTimeMillis();
            PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
            // Replaces each double quote in the configured name with a backslash, so a"b becomes
            // a\b, before looking up the print service by that name.
            printServiceAttributeSet.add(new PrinterName(impressora.replace("\"", "\\"), null));
            System.out.println("Final " + impressora.replace("\"", "\\"));

            JRPrintServiceExporter exporter = new JRPrintServiceExporter();
            exporter.setExporterInput(new SimpleExporterInput(printer));

            SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
            configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
            // Turning off both the page dialog and the print dialog sends the job straight to the
            // named service without user interaction.
            configuration.setDisplayPageDialog(false);
            configuration.setDisplayPrintDialog(false);

            exporter.setConfiguration(configuration);
            exporter.exportReport();
            // Writes the export time in milliseconds to standard error. It is measured from just
            // before the printer attributes are built.
            System.err.println("Printing time : " + (System.currentTimeMillis() - start));

            return Boolean.TRUE;
        } else {
            MensagemUtil.mensagemGrande("A impressora estava vazia");
            return Boolean.FALSE;
        }
    }
}
