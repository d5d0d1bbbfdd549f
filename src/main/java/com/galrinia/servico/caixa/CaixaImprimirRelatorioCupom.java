/*
 * Builds the cash-register closing receipt for one caixa id, then either shows it in the shared
 * report viewer or sends it straight to the configured printer. processarCaixaParaImpressao reads
 * the caixa, its sangrias, suprimentos and sale payments through repositories and totals
 * closed-sale payments per NF-e payment form into one CaixaFechamentoCupom. preparaDocumento fills
 * three compiled Jasper reports from that one-element list and appends the sangrias and
 * suprimentos pages to the closing report, giving a single JasperPrint. The public entry points
 * hand that JasperPrint to visualizar or to the private imprimir, which takes the printer name
 * from the static company configuration in FormPrincipal.
 */
package com.galrinia.servico.caixa;

import com.galrinia.dto.caixa.CaixaFechamentoCupom;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.repositorio.CaixaSangriaRepository;
import com.galrinia.repositorio.CaixaSuprimentoRepository;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JDialog;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * Every member is static and no state is kept between calls; each call creates new repositories
 * and re-reads the caixa, so two calls for the same id query the data again and reflect any change
 * made in between.
 */
public class CaixaImprimirRelatorioCupom {

    //Método responsável por exibir o cupom gerado a partir do Id do caixa
    public static void chamar(Long id, FormRotina rotina) {
        // The routine window is closed only after the document has been filled, so it stays up
        // during the repository queries and the three report fills; when filling throws
        // JRException this method does not reach fechar and only records the error through
        // ErroERPUtil.
        try {
            JasperPrint printer = preparaDocumento(id);
            rotina.fechar();
            visualizar(printer);
        } catch (JRException e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }

    /**
     * Same flow as the overload above, for callers that have no routine window to close; on
     * JRException the error is recorded and no viewer opens.
     */
    public static void chamar(Long id) {
        try {
            JasperPrint printer = preparaDocumento(id);
            visualizar(printer);
        } catch (JRException e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }

    /**
     * Returns one JasperPrint whose pages are, in order, the closing summary, then the sangrias
     * listing, then the suprimentos listing. All three fills read the same single
     * CaixaFechamentoCupom and the same parameter map, and each fill is given its own data source
     * built from that list.
     */
    private static JasperPrint preparaDocumento(Long id) throws JRException {
        List<CaixaFechamentoCupom> fechamentos = new ArrayList<>();
        fechamentos.add(processarCaixaParaImpressao(id));

        JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(fechamentos);
        Map parametros = new HashMap();
        // These two keys are passed to every fill; their values come from the static
        // FormPrincipal.EMPRESA, so that field must be set before this runs or the call ends in a
        // NullPointerException.
        parametros.put("cnpjEmpresa", FormPrincipal.EMPRESA.getCnpj());
        parametros.put("nomeEmpresa", FormPrincipal.EMPRESA.getNomeFantasia());
        // The compiled report is loaded from the application folder, under
        // Relatorios/financeiro/caixa; a missing or unreadable file makes fillReport throw
        // JRException, which reaches the caller's catch.
        JasperPrint printer = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "financeiro" + File.separator + "caixa" + File.separator + "fechamento_cupom.jasper", parametros, jrds);

        JRBeanCollectionDataSource jrdsSangrias = new JRBeanCollectionDataSource(fechamentos);
        JasperPrint sangrias = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "financeiro" + File.separator + "caixa" + File.separator + "sangrias_cupom.jasper", parametros, jrdsSangrias);
        List<JRPrintPage> registroSangrias = new ArrayList<>();
        registroSangrias = sangrias.getPages();
        // Pages of the sangrias report are appended to the closing report so the viewer and the
        // printer handle the receipt as one document; the order of this loop and the one below
        // fixes the page order.
        for (JRPrintPage jRPrintPage : registroSangrias) {
            printer.addPage(jRPrintPage);
        }

        JRBeanCollectionDataSource jrdsSuprimentos = new JRBeanCollectionDataSource(fechamentos);
        JasperPrint suprimentos = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "financeiro" + File.separator + "caixa" + File.separator + "suprimentos_cupom.jasper", parametros, jrdsSuprimentos);
        List<JRPrintPage> registrosSuprimentos = new ArrayList<>();
        registrosSuprimentos = suprimentos.getPages();
        for (JRPrintPage jRPrintPage : registrosSuprimentos) {
            printer.addPage(jRPrintPage);
        }
        return printer;
    }

    /**
     * Prints without showing anything, and only when the company configuration has printing
     * switched on; otherwise the call does nothing. The full three-part document is sent. Any
     * exception from building or printing is recorded through ErroERPUtil. The private imprimir
     * already shows a message for an empty printer name, so this method adds none of its own.
     */
    public static void imprimir(Long id) {
        //executa o processo de impressão de acordo com a configuração da empresa.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            try {
                JasperPrint printer = preparaDocumento(id);
                imprimir(printer);
            } catch (Exception e) {
                System.out.println("ERRO ");
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e);
            }
        }
    }

    /**
     * Unlike imprimir(Long), fills only the closing summary report, without the sangrias and
     * suprimentos pages, and shows an error message to the user when the private imprimir returns
     * false.
     */
    public static void imprimirSemVerificarConfiguracao(Long id) {
        //executa o processo de impressão de acordo com a configuração da empresa.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            try {
                List<CaixaFechamentoCupom> fechamentos = new ArrayList<>();
                fechamentos.add(processarCaixaParaImpressao(id));
                JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(fechamentos);
                Map parametros = new HashMap();
                parametros.put("cnpjEmpresa", FormPrincipal.EMPRESA.getCnpj());
                parametros.put("nomeEmpresa", FormPrincipal.EMPRESA.getNomeFantasia());
                JasperPrint printer = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "financeiro" + File.separator + "caixa" + File.separator + "fechamento_cupom.jasper", parametros, jrds);

                // imprimir returns false only when no printer name is configured; export failures
                // arrive as exceptions and go to the catch below instead.
                if (!imprimir(printer)) {
                    MensagemUtil.mensagemGrande("Houve um erro ao imprimir o documento.");
                }

            } catch (Exception e) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e);
            }
        }
    }

    /**
     * Reuses the single FormExibeJasper instance: the title field and the static label are set
     * before chamarRelatorio loads the pages, and ChamarDialog then shows the dialog.
     */
    private static void visualizar(JasperPrint printer) {
        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.getInstancia().tituloReport = "Cupom de Fechamento de caixa";
        FormExibeJasper.lbTituloRelatorio.setText("Cupom de Fechamento de caixa");
        FormExibeJasper.getInstancia().chamarRelatorio(printer);
        ChamarDialog.chamar(janela);
    }

    /**
     * Loads the caixa with its user, its sangria and suprimento lists and every payment of the
     * caixa, then derives all sale totals from that payment list in memory. Only payments whose
     * sale is FECHADA count, and null entries are skipped. Example: DINHEIRO 50.00 on a closed
     * sale, CARTAO_DE_DEBITO 30.00 on a closed sale and DINHEIRO 20.00 on a sale in another state
     * give valorVendas 80.00, valorVendasDinheiro 50.00, and 30.00 for both valorVendasCartao and
     * valorVendasCartaoDebito.
     */
    public static CaixaFechamentoCupom processarCaixaParaImpressao(Long id) {
        CaixaRepository caixaRepository = new CaixaRepository();
        CaixaSangriaRepository caixaSangriaRepository = new CaixaSangriaRepository();
        CaixaSuprimentoRepository caixaSuprimentoRepository = new CaixaSuprimentoRepository();
        VendaRepository vendaRepository = new VendaRepository();
        VendaPagamentoRepository vendaPagamentoRepository = new VendaPagamentoRepository();

        // The caixa read here supplies the user name, workstation, id and opening and closing
        // dates copied onto the receipt below, and it is the key for the sangria, suprimento and
        // payment queries.
        Caixa caixa = caixaRepository.caixaComUsuario(id);
        List<CaixaSangria> sangrias = caixaSangriaRepository.porCaixa(caixa);
        List<CaixaSuprimento> suprimentos = caixaSuprimentoRepository.porCaixa(caixa);
        vendaRepository.porCaixa(caixa);
        List<VendaPagamento> vendasPagamentoPorCaixa = vendaPagamentoRepository.vendasPagamentosPorCaixaNativo(caixa);

        List<VendaPagamento> listaVendasDinheiro = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.DINHEIRO) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());

        // Joins credit and debit card payments of closed sales; its sum becomes valorVendasCartao,
        // which therefore always equals valorVendasCartaoCredito plus valorVendasCartaoDebito.
        List<VendaPagamento> listaVendasCartao = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        (vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CARTAO_DE_CREDITO) ||
                                vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CARTAO_DE_DEBITO)) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());

        List<VendaPagamento> listaVendasCheque = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CHEQUE) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());

        List<VendaPagamento> listaVendasCredito = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .collect(Collectors.toList());

        // Total of all closed-sale payments whatever their form; the per-form totals below are
        // each a subset of this same set.
        BigDecimal valorVendas = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);


        // Each per-form total applies the closed-sale filter to the full payment list again; a
        // form with no matching payments yields BigDecimal.ZERO, the identity of the reduce, so no
        // total is ever null.
        BigDecimal valorVendasDinheiro = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.DINHEIRO) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal valorVendasCheque = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CHEQUE) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal valorVendasCartao = listaVendasCartao.stream()
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal valorVendasCartaoCredito = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CARTAO_DE_CREDITO) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal valorVendasCartaoDebito = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CARTAO_DE_DEBITO) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal valorVendasCredito = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal valorVendasOutros = vendasPagamentoPorCaixa.stream()
                .filter(vp -> vp != null &&
                        vp.getTipoPagamento().getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.OUTROS) &&
                        vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Sangria and suprimento totals come from separate services given the caixa, not from the
        // lists loaded above, which are only attached to the receipt for the detail pages.
        BigDecimal totalSangrias = CaixaTotalSangrias.total(caixa);
        BigDecimal totalSuprimentos = CaixaTotalSuprimentos.total(caixa);
        BigDecimal valorEntradas = BigDecimal.ZERO;
        valorEntradas = valorEntradas.add(valorVendasDinheiro).add(totalSuprimentos).setScale(2, 0);
        BigDecimal valorTotal = BigDecimal.ZERO;

        // Receipt bean read by all three reports; the CNPJ comes from the current company, not
        // from the caixa.
        CaixaFechamentoCupom caixaFechamentoCupom = new CaixaFechamentoCupom();
        caixaFechamentoCupom.setUsuario(caixa.getUsuario().getNome());
        caixaFechamentoCupom.setEstacaoTrabalho(caixa.getEstacaoTrabalho());
        caixaFechamentoCupom.setCodigo(caixa.getId());
        caixaFechamentoCupom.setCnpj(FormPrincipal.EMPRESA.getCnpj());
        caixaFechamentoCupom.setDataAbertura(caixa.getDtAbertura());
        caixaFechamentoCupom.setDataFechamento(caixa.getDtFechamento());
        caixaFechamentoCupom.setValorSangrias(totalSangrias);
        caixaFechamentoCupom.setValorSuprimentos(totalSuprimentos);
        caixaFechamentoCupom.setValorTotal(valorTotal);
        caixaFechamentoCupom.setValorVendas(valorVendas);
        // The store-credit total fills the a-prazo field and the cash total fills the a-vista
        // field, so card, cheque and outros amounts appear only in their own fields.
        caixaFechamentoCupom.setValorVendasAprazo(valorVendasCredito);
        caixaFechamentoCupom.setValorVendasAvista(valorVendasDinheiro);
        caixaFechamentoCupom.setValorVendasCartao(valorVendasCartao);
        caixaFechamentoCupom.setValorVendasCartaoCredito(valorVendasCartaoCredito);
        caixaFechamentoCupom.setValorVendasCartaoDebito(valorVendasCartaoDebito);
        caixaFechamentoCupom.setValorVendasOutros(valorVendasOutros);
        caixaFechamentoCupom.setValorVendasCheque(valorVendasCheque);
        caixaFechamentoCupom.setSangrias(sangrias);
        caixaFechamentoCupom.setSuprimentos(suprimentos);
        caixaFechamentoCupom.calcularTempo();
        return caixaFechamentoCupom;
    }

    /**
     * Sends the pages straight to the printer named in the company configuration, with both the
     * page dialog and the print dialog off, so nothing is shown to the user. A null or empty name
     * skips printing, shows a message and returns FALSE; otherwise it returns TRUE once
     * exportReport completes, and export errors propagate as JRException. The elapsed time in
     * milliseconds is written to standard error.
     */
    private static Boolean imprimir(JasperPrint printer) throws JRException {
        String impressora = FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora();
        if (impressora != null && !impressora.equals("")) {
            long start = System.currentTimeMillis();
            PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
            PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
            // The print service is chosen by the PrinterName attribute, so the configured text has
            // to match the name the installed print service reports.
            printServiceAttributeSet.add(new PrinterName(impressora.replace("\"", "\\"), null));
            JRPrintServiceExporter exporter = new JRPrintServiceExporter();
            exporter.setExporterInput(new SimpleExporterInput(printer));
            SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
            configuration.setPrintRequestAttributeSet(printRequestAttributeSet);
            configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
            configuration.setDisplayPageDialog(false);
            configuration.setDisplayPrintDialog(false);
            exporter.setConfiguration(configuration);
            exporter.exportReport();
            System.err.println("Printing time : " + (System.currentTimeMillis() - start));
            return Boolean.TRUE;
        } else {
            MensagemUtil.mensagemGrande("A impressora estava vazia");
            return Boolean.FALSE;
        }

    }

    private static void salvarPNG(JasperPrint printer, String nome){
        File file = new File(PathAplicacao.path() + File.separator + "Temp" +  File.separator  + nome + ".png");
        OutputStream ouputStream = null;
        try {
            ouputStream = new FileOutputStream(file);
            DefaultJasperReportsContext.getInstance();
            JasperPrintManager printManager = JasperPrintManager.getInstance(DefaultJasperReportsContext.getInstance());
            BufferedImage rendered_image = null;

            rendered_image = (BufferedImage) printManager.printToImage(printer, 0, 1f);
            ImageIO.write(rendered_image, "PNG", ouputStream);
            ouputStream.close();
            ouputStream.flush();

        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }
}
