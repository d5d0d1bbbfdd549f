/*
 * Prints a filled JasperReports document on a printer named in the shared
 * FormPrincipal.EMPRESA_CONFIGURACAO settings. Both public entry points go through one private
 * method that picks the default or the A4 printer name. If a name is set, it calls
 * imprimirDocumento to send the document straight to that print service with no dialogs. Callers
 * get true on success, and false when no name is set or anything throws.
 */
package com.galrinia.util.impressora;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.MensagemUtil;

import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpressoraCupom {

    private static final Logger log = LoggerFactory.getLogger(ImpressoraCupom.class);

    public static Boolean imprimir(JasperPrint printer) {

        return imprimir(printer, false);
    }

    public static Boolean imprimirA4(JasperPrint printer) {

        return imprimir(printer, true);
    }

    /**
     * A null or empty name shows a message and returns FALSE before any print attempt. Any
     * exception is logged, including a JRException or a null configuration, and turns into false.
     */
    private static Boolean imprimir(JasperPrint printer, boolean a4) {
        try {

            log.info("Imprimindo cupom");

            String impressora = a4 ? FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora_a4() : FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora();

            if (impressora == null || impressora.equals("")) {
                MensagemUtil.mensagemGrande("Não tem impressora configurada");
                return Boolean.FALSE;
            }

            imprimirDocumento(printer, impressora);


            return true;

        } catch (Exception e) {
            log.error("Erro ao imprimir cupom", e);

            return false;
        }


    }

    /**
     * Builds an attribute set holding only the printer name and exports the document through
     * JRPrintServiceExporter with page and print dialogs off, so no user input is needed. It logs
     * the elapsed milliseconds. A JRException passes to the caller.
     */
    public static void imprimirDocumento(JasperPrint printer, String impressora) throws JRException {
        long start = System.currentTimeMillis();
        PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
        // Each double quote in the name becomes a backslash, so "PDV" written with its quotes
        // becomes \PDV\. The same replaced name is logged next.
        printServiceAttributeSet.add(new PrinterName(impressora.replace("\"",  "\\"), null));
        log.info("Final " + impressora.replace("\"",  "\\"));
        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setExporterInput(new SimpleExporterInput(printer));
        SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
        configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
        configuration.setDisplayPageDialog(false);
        configuration.setDisplayPrintDialog(false);
        exporter.setConfiguration(configuration);
        exporter.exportReport();

        log.info("Printing time : " + (System.currentTimeMillis() - start));
    }
}
