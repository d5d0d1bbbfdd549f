/*
 * Builds the printable JasperReports output for a sale and its delivery ticket. criar fills the
 * main coupon report from a one-element CupomPDV source. When the sale and configuration call for
 * them, it then appends the pages of a credit duplicate and of exchange coupons to the same
 * JasperPrint. criarTicketEntrega decides from configuration and sale state whether a delivery
 * ticket is due, builds it through VendaCriarJasperTicketEntrega, and either prints it or shows it
 * in the report dialog. Report files are read from Relatorios/cupom under the application path.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.venda.CupomPDV;
import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.CupomTrocaRepository;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.impressora.ImpressoraCupom;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaCriarJasper {
    private static final Logger log = LoggerFactory.getLogger(VendaCriarJasper.class);
    /**
     * Shared repository used to resolve the exchange coupons attached to a sale's payments.
     */
    private static CupomTrocaRepository repository = new CupomTrocaRepository();

    /**
     * This shortcut never appends exchange coupons.
     */
    public static JasperPrint criar(Venda venda) {
        return criar(venda, false);
    }

    /**
     * Any exception reaching the catch below makes the method return null; the duplicate and
     * exchange-coupon builders catch their own failures, so a failed append still returns the main
     * coupon.
     */
    public static JasperPrint criar(Venda venda, boolean imprimirTroca) {
        JasperPrint jasper = new JasperPrint();
        try {
            log.info("Criando jasper de impressao da venda");
            CupomPDV cupom = new CupomPDV(venda);
            List<CupomPDV> vendas = new ArrayList<>();
            vendas.add(cupom);

            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(vendas);
            Map map = new HashMap();
            map.put("LOGO", FormPrincipal.EMPRESA.getLogoMarca());
            map.put("ESTACAO", DadosEstacao.NOME_MAQUINA);
            // Orçamento sales get the budget title and all other sale types get the sale title, in
            // the same report file.
            map.put(
                    "TITULO_CUPOM",
                    venda
                            .getTipoVenda()
                            .equals(TipoVenda.ORCAMENTO) ? "CUPOM DE ORÇAMENTO" : "CUPOM DE VENDA");
            jasper = JasperFillManager.fillReport(
                    PathAplicacao.path() +
                            File.separator +
                            "Relatorios" +
                            File.separator +
                            "cupom" +
                            File.separator +
                            "Cupom.jasper",
                    map,
                    jrds
            );
            // The duplicate is appended only for sales paid on credit when the company
            // configuration asks for it; its pages go into this same print, so the return value of
            // criarDuplicata is not needed.
            if (
                    venda.isPagamentoCredito() &&
                            FormPrincipal.EMPRESA_CONFIGURACAO.imprimirDuplicataCupom()
            ) {
                criarDuplicata(jasper, cupom);
            }
            if (
                    imprimirTroca &&
                            venda.isPagamentoTroca()
            ) {
                // For each exchange payment, the coupon it used is looked up by number, and then
                // the coupon whose origin is that coupon is collected; missing lookups are
                // skipped, so a payment can add zero coupons.
                List<CupomTroca> registros = new ArrayList<>();
                venda.getPagamentosTroca().stream().forEach(c -> {
                    Optional<CupomTroca> cupomTroca = Optional.ofNullable(repository.peloId(c.getNumero_cupom_troca()));
                    cupomTroca.ifPresent(r -> {
                        Optional<CupomTroca> cupomRetorno = Optional.ofNullable(repository.findByNumeroCupomOrigem(r.getCupom()));
                        cupomRetorno.ifPresent(cr -> registros.add(cr));
                    });
                });
                // Each collected coupon adds its own pages to the sale print, after the coupon and
                // any duplicate.
                for (CupomTroca registro : registros) {
                    VendaCriarJasperCupomTroca.criar(jasper, registro);
                }
            }
        } catch (Exception e) {
            log.error("Erro ao criar jasper  de impressao da venda", e);
            jasper = null;
        }
        return jasper;
    }

    public static void criarTicketEntrega(Venda venda) {
        criarTicketEntrega(venda, true);
    }

    /**
     * A ticket is produced only when the sale is closed or the budget-ticket setting is on, and at
     * least one delivery mode is enabled. It then needs a client name for the client mode or a
     * delivery sale for the delivery mode. Example: a closed sale with only the client mode
     * enabled and no client name logs the disabled message.
     */
    public static void criarTicketEntrega(Venda venda, boolean imprimir) {
        boolean entregaComCliente = FormPrincipal.EMPRESA_CONFIGURACAO
                .isVendaTicketEntregaComCliente();
        boolean entregaComDelivery = FormPrincipal.EMPRESA_CONFIGURACAO
                .isVendaTicketEntregaComDelivery();
        if (
                (EstadoVenda.FECHADA.equals(venda.getEstadoVenda()) ||
                        FormPrincipal.EMPRESA_CONFIGURACAO
                                .isVendaImprimirTicketEntregaOrcamento()) &&
                        (entregaComCliente || entregaComDelivery)
        ) {
            if (
                    (entregaComCliente && venda.getNomeCliente() != null) ||
                            (entregaComDelivery && venda.isDelivery())
            ) {
                log.info("Comprovante de entrega ativado");
                TicketEntregaDTO ticketEntrega = new TicketEntregaDTO();
                ticketEntrega.popular(venda);
                JasperPrint jasper = VendaCriarJasperTicketEntrega.criar(
                        ticketEntrega
                );
                // With imprimir true the print goes straight to the coupon printer; with false the
                // shared report dialog's title fields are filled and the dialog is opened for
                // preview.
                if (imprimir) {
                    ImpressoraCupom.imprimir(jasper);
                } else {
                    JDialog janela = FormExibeJasper.getInstancia();
                    FormExibeJasper
                            .getInstancia().tituloReport = "Impressão de cupom de entrega";
                    FormExibeJasper
                            .lbTituloRelatorio.setText("Impressão de cupom de entrega");
                    FormExibeJasper.getInstancia().chamarRelatorio(jasper);
                    ChamarDialog.chamar(janela);
                }
            } else {
                log.info("Comprovante de entrega desativado");
            }
        } else {
            log.info("Comprovante de entrega desativado");
        }
    }

    /**
     * Fills Duplicata.jasper from the same CupomPDV with its own title and appends its pages to
     * the given print in place; any error is only logged.
     */
    private static JasperPrint criarDuplicata(JasperPrint jasper, CupomPDV cupom) {
        try {
            log.info("Criando duplicata");
            List<CupomPDV> registros = new ArrayList<>();
            registros.add(cupom);
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(registros);
            Map map = new HashMap();
            map.put("ESTACAO", DadosEstacao.NOME_MAQUINA);
            map.put("TITULO_CUPOM", "DUPLICATA DE CREDIARIO");
            map.put("LOGO", FormPrincipal.EMPRESA.getLogoMarca());
            JasperPrint duplicata = JasperFillManager.fillReport(
                    PathAplicacao.path() +
                            File.separator +
                            "Relatorios" +
                            File.separator +
                            "cupom" +
                            File.separator +
                            "Duplicata.jasper",
                    map,
                    jrds
            );
            List<JRPrintPage> paginasDuplicata = new ArrayList<JRPrintPage>();
            paginasDuplicata = duplicata.getPages();
            for (JRPrintPage jRPrintPage : paginasDuplicata) {
                jasper.addPage(jRPrintPage);
            }
        } catch (Exception e) {
            log.error("Erro ao criar duplicata", e);
        }
        return jasper;
    }
}
