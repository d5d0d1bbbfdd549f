package com.galrinia.servico.relatorio;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.relatorio.FormExibeJasper;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Reads back what a filled report prints: the texts of every page in order, and the number of images;
 * and the report a job shows in the preview (FormExibeJasper, as with ativar_impressao off).
 */
public class RelatorioTeste {

    /**
     * The text of the report shown in the preview (hidden by the test's Dialogos), then closes the
     * preview as its "Fechar janela" button does.
     */
    public static String previa() throws Exception {
        // The report must be read before closing, because a closed preview no longer holds it.
        SessaoTeste.esperar(RelatorioTeste::temPrevia);
        JasperPrint print = SessaoTeste.campo(FormExibeJasper.getInstancia(), "printer");
        fecharPrevia();
        return texto(print);
    }

    /** Whether a report was handed to the preview (and not closed yet). */
    public static boolean temPrevia() {
        // Null printer means nothing was shown, or the preview was already closed.
        return SessaoTeste.campo(FormExibeJasper.getInstancia(), "printer") != null;
    }

    public static void fecharPrevia() {
        try {
            // Clicks on the Swing event thread and waits for the click to finish; checked failures
            // become unchecked.
            SwingUtilities.invokeAndWait(() -> SessaoTeste.botao(FormExibeJasper.getInstancia(), "Fechar janela").doClick());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Path of a compiled report under the working folder, as the program builds it. */
    public static String jasper(String relativo) {
        // Relative to the working directory, e.g. "NFCe/DANFCe.jasper" becomes
        // Relatorios/NFCe/DANFCe.jasper.
        return new File("Relatorios", relativo).getPath();
    }

    /**
     * Every text element ends with '\n', so line breaks inside one element stay visible to
     * contains.
     */
    public static String texto(JasperPrint print) {
        StringBuilder texto = new StringBuilder();
        for (JRPrintPage pagina : print.getPages()) {
            juntar(pagina.getElements(), texto);
        }
        return texto.toString();
    }

    /** A number printed with a #,##0.00 pattern, in either decimal separator of the locale. */
    public static boolean temValor(String texto, String valor) {
        // "15.50" also matches "15,50"; only dots are swapped.
        return texto.contains(valor) || texto.contains(valor.replace('.', ','));
    }

    public static int imagens(JasperPrint print) {
        int total = 0;
        for (JRPrintPage pagina : print.getPages()) {
            total += contarImagens(pagina.getElements());
        }
        return total;
    }

    private static void juntar(List<JRPrintElement> elementos, StringBuilder texto) {
        for (JRPrintElement elemento : elementos) {
            // Frames are entered recursively; other element types add no text.
            if (elemento instanceof JRPrintText) {
                texto.append(((JRPrintText) elemento).getFullText()).append('\n');
            } else if (elemento instanceof JRPrintFrame) {
                juntar(((JRPrintFrame) elemento).getElements(), texto);
            }
        }
    }

    private static int contarImagens(List<JRPrintElement> elementos) {
        int total = 0;
        for (JRPrintElement elemento : elementos) {
            // Image elements without a renderer, such as a logo parameter left null, are not
            // counted.
            if (elemento instanceof JRPrintImage && ((JRPrintImage) elemento).getRenderer() != null) {
                total++;
            } else if (elemento instanceof JRPrintFrame) {
                total += contarImagens(((JRPrintFrame) elemento).getElements());
            }
        }
        return total;
    }
}
