package com.galrinia.servico.caixa;

import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.modelo.Caixa;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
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

/**
 * Classe de serviço para tratar fechamento de caixa
 * formal/gerencial nos modos impressão e visualização em tela
 */
public class CaixaFechamentoFormalBobina {

    private static final Logger log = LoggerFactory.getLogger(CaixaFechamentoFormalBobina.class);

    /**
     * Exibir relatorio de fechamento de caixa formal para pré-visualização
     * preview em tela
     *
     * @param caixa - Referência do caixa aberto
     */
    public static void exibir(Caixa caixa) {
        log.info("Exibindo fechamento de caixa");
        // montar and validarFechamentoCego run outside the try, so their exceptions reach the
        // caller while report errors are only logged.
        CaixaTotalizadoSQLNativo registro = CaixaMontarCaixaEstruturado.montar(caixa);
        log.info("Montando caixa estruturado");
        registro.validarFechamentoCego(caixa);

        try {
            log.info("Criando jasper");
            JasperPrint printer = criarJasper(registro);
            visualizar(printer);
        } catch (Exception e) {
            log.error("Erro ao imprimir fechamento de caixa", e);
        }
    }

    /**
     * Exibir relatorio de fechamento de caixa formal para impressão
     *
     * @param caixa - Referência do caixa aberto
     */
    public static void imprimir(Caixa caixa) {
        log.info("Imprimindo fechamento de caixa");
        CaixaTotalizadoSQLNativo registro = CaixaMontarCaixaEstruturado.montar(caixa);
        registro.validarFechamentoCego(caixa);

        try {
            log.info("Criando jasper");
            JasperPrint printer = criarJasper(registro);
            processarImpressao(printer);
        } catch (Exception e) {
            log.error("Erro ao imprimir fechamento de caixa", e);
        }
    }

    /**
     * Chamar tela utilitaria para exibir o jasperfill em tela
     *
     * @param printer - JasperPrint
     */
    private static void visualizar(JasperPrint printer) {
        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.lbTituloRelatorio.setText("Cupom de Fechamento de caixa");
        FormExibeJasper.getInstancia().chamarRelatorio(printer);
        ChamarDialog.chamar(janela);
    }

    /**
     * Imprimir jasperfill por meio da impressora especificada na configuração da empresa
     *
     * @param printer - JasperPrint
     * @return Boolean
     * @throws JRException - Erro ao montar jasper
     */
    private static Boolean processarImpressao(JasperPrint printer) throws JRException {

        String impressora = FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora();

        // With no printer configured the user is told and nothing is printed; the false result is
        // ignored by imprimir.
        if (impressora == null || impressora.equals("")) {
            MensagemUtil.mensagemGrande("A impressora estava vazia");
            return Boolean.FALSE;
        }

        log.info("Imprimindo na impressora: " + impressora);
        long start = System.currentTimeMillis();
        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();

        PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
        // The printer is selected by exact name through the Java print service, so the configured
        // text must match the system printer name; double quotes are replaced by backslashes
        // first.
        printServiceAttributeSet.add(new PrinterName(impressora.replace("\"", "\\"), null));

        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setExporterInput(new SimpleExporterInput(printer));

        // Configuração de exportação
        SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();

        configuration.setPrintRequestAttributeSet(printRequestAttributeSet);
        configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
        // Both dialogs are disabled so printing goes straight to the configured printer without
        // user interaction.
        configuration.setDisplayPageDialog(false);
        configuration.setDisplayPrintDialog(false);

        exporter.setConfiguration(configuration);
        exporter.exportReport();

        // Elapsed milliseconds covering attribute setup and export.
        log.info("Printing time : " + (System.currentTimeMillis() - start));
        return Boolean.TRUE;
    }

    /**
     * Montar jasper com os dados instanciados na classe DTO
     * Injetar dados em JRDataSource
     *
     * @param registro - Referencia ao caixa aberto
     * @return JasperPrint preenchido com o fechamento de caixa
     * @throws JRException - Erro ao preencher o relatorio
     */
    private static JasperPrint criarJasper(CaixaTotalizadoSQLNativo registro) throws JRException {
        log.info("Criando jasper");
        // The report is filled from a one-element list, so it renders exactly one closing record.
        JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singletonList(registro));

        Map parametros = new HashMap();

        parametros.put("cnpjEmpresa", FormPrincipal.EMPRESA.getCnpj());
        parametros.put("nomeEmpresa", FormPrincipal.EMPRESA.getNomeFantasia());
        parametros.put("TITULO_CUPOM", "Fechamento de Caixa");
        // Flags read by the report template to control blind-closing output; keys must match the
        // template parameter names.
        parametros.put("FECHAMENTO_CEGO", FormPrincipal.EMPRESA_CONFIGURACAO.isFechar_caixa_sem_impressao());
        parametros.put("EXIBIR_DIFERENCA_CAIXA_CEGO", FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaCegoExibirDiferenca());

        // SENHA_PEDIDO is only supplied when order-password control is enabled; otherwise the
        // template receives no value for it.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaControlarSenhaPedido()){
            parametros.put("SENHA_PEDIDO",registro.getSenhaPedido());
        }


        // Loaded from Relatorios/caixa/Fechamento.jasper under the application path; a missing
        // file surfaces as JRException.
        JasperPrint printer = JasperFillManager.fillReport(PathAplicacao.path()+File.separator+"Relatorios"+File.separator+
                "caixa"+File.separator+"Fechamento.jasper", parametros, jrds);

        return printer;
    }
}
