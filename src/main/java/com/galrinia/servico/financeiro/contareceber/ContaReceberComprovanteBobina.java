/*
 * Builds a one-record payment receipt report for a received account and either shows it in the
 * shared report viewer or sends it to the company's configured printer. Both public entry points
 * fill the same compiled report through criarJasper. Both take a progress routine, and each closes
 * it on its own path. exibir closes it inside visualizar on success and in its catch on failure.
 * imprimir always closes it in finally.
 */
package com.galrinia.servico.financeiro.contareceber;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JDialog;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContaReceberComprovanteBobina {

    private static final Logger log = LoggerFactory.getLogger(ContaReceberComprovanteBobina.class);

    /**
     * The caller gets no exception. The routine is closed inside visualizar when the report was
     * built; on failure it is closed here and a message is shown.
     */
    public static void exibir(CaixaContaReceber registro, FormRotina rotina) {
        log.info("Comprovante do recebimento");
        JasperPrint printer;

        try {
            log.info("Iniciando criação do jasper");
            printer = criarJasper(Collections.singletonList(registro));
            visualizar(printer, rotina);
        } catch (Exception e) {
            log.error("Erro ao comprovante de pagamento de duplicata", e);
            rotina.fechar();
            MensagemUtil.mensagemGrande("Erro ao gerar comprovante de pagamento de duplicata");
        }
    }

    /**
     * Unlike exibir, a failure here is only logged and no message is shown. The routine closes
     * whether printing worked, failed or was skipped. The Boolean from processarImpressao is
     * ignored, so an empty printer setting shows its own message and then simply returns.
     */
    public static void imprimir(CaixaContaReceber registro, FormRotina rotina) {
        log.info("Imprimindo comprovante de pagamento de duplicata");
        JasperPrint printer;

        try {
            log.info("Iniciando criação do jasper");
            printer = criarJasper(Collections.singletonList(registro));
            processarImpressao(printer);
        } catch (Exception e) {
            log.error("Erro ao imprimir comprovante de pagamento de duplicata", e);
        } finally {
            rotina.fechar();
        }
    }

    private static void visualizar(JasperPrint printer, FormRotina rotina) {

        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.lbTituloRelatorio.setText("Comprovante de Pagamento de Duplicata");
        // The report is loaded into the viewer before the routine is closed. If chamarRelatorio
        // throws, the routine is still open, and exibir's catch closes it and shows the error
        // message.
        FormExibeJasper.getInstancia().chamarRelatorio(printer);

        rotina.fechar();
        ChamarDialog.chamar(janela);
    }

    private static Boolean processarImpressao(JasperPrint printer) throws JRException {
        String impressora = FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora();
        // A null or empty printer name stops printing, shows a message and returns false. A name
        // made only of spaces is not caught here and is passed on to the print service lookup.
        if (impressora == null || impressora.equals("")) {
            MensagemUtil.mensagemGrande("A impressora estava vazia");
            return false;
        } else {
            log.info("Imprimindo na impressora: " + impressora);
            long start = System.currentTimeMillis();

            PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();

            PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
            // Each double quote in the configured name becomes a backslash before the name is used
            // as the PrinterName attribute that selects the print service.
            printServiceAttributeSet.add(new PrinterName(impressora.replace("\"", "\\"), null));

            final JRPrintServiceExporter exporter = new JRPrintServiceExporter();
            exporter.setExporterInput(new SimpleExporterInput(printer));
            final SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
            configuration.setPrintRequestAttributeSet(printRequestAttributeSet);
            configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
            // With both dialogs turned off, exportReport prints straight to the service matched by
            // name, with no user prompt and default request attributes.
            configuration.setDisplayPageDialog(false);
            configuration.setDisplayPrintDialog(false);
            exporter.setConfiguration(configuration);
            exporter.exportReport();
            log.info("Printing time : " + (System.currentTimeMillis() - start));
        }
        return true;
    }

    private static JasperPrint criarJasper(List<CaixaContaReceber> registros) throws JRException {
        log.info("Criando jasper de comprovante de pagamento de duplicata");

        JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(registros);

        Map parametros = new HashMap<>();
        parametros.put("CNPJ", FormPrincipal.EMPRESA.getCnpj());
        parametros.put("EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia());
        parametros.put("LOGO_MARCA", FormPrincipal.EMPRESA.getLogoMarca());
        // V_TOT_REG is the sum of valorContas over all records, starting from ZERO. With the
        // single record passed by the public methods, it equals that record's value; an empty list
        // would give ZERO.
        parametros.put("V_TOT_REG", registros.stream().map(CaixaContaReceber::valorContas).reduce(BigDecimal.ZERO, BigDecimal::add));
        parametros.put("TITULO_CUPOM", "COMPROVANTE DE PAG DE DUPLICATA");

        // The compiled report is loaded from Relatorios/caixa under the application path. The
        // company's CNPJ, trade name and logo come from FormPrincipal.EMPRESA, which must be set
        // before this is called.
        JasperPrint printer = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "caixa" + File.separator + "ComprovanteRecebimento.jasper", parametros, jrds);

        return printer;
    }
}
