/*
 * Builds a filled JasperReports receipt for a quote or delivery sale. Both public methods open the
 * shared progress window and sum the credit-payment fees. They wrap the sale in a single CupomPDV
 * bean, fill a fixed set of parameters and load a compiled .jasper file from the application's
 * Relatorios folder. criar first reloads the sale with its dependents through VendaRepository,
 * while criarSemIrNoBanco prints the object it receives. Sales that are neither quotes nor
 * delivery yield an empty JasperPrint.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.venda.CupomPDV;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.erro.ErroERPUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class OrcamentoCriarArquivoImpressao {

    /**
     * Progress window obtained lazily on the first call and reused by later calls on the same
     * instance; it is also passed to ErroERPUtil when filling fails.
     */
    private FormRotina rotina;

    /**
     * Returns the filled report, or the empty JasperPrint created below when the sale is not a
     * quote or delivery or when filling throws.
     */
    public JasperPrint criar(Venda venda) {
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        rotina.exibir("Imprimindo comprovante...");

        JasperPrint documento = new JasperPrint();
        VendaRepository repository = new VendaRepository();

        Venda vendaImpressao = venda;
        BigDecimal taxa = BigDecimal.ZERO;
        // The fee total comes from the object passed in, before it may be replaced by the reloaded
        // copy, so taxaJuros uses the caller's payments.
        taxa = vendaImpressao.somaTaxaPagamentoCredito();

        if (vendaImpressao.isOrcamento() || vendaImpressao.getModoDeliver()) {

            // Reloads the sale by id, choosing the query with or without the customer according to
            // the flag on the passed object.
            if (vendaImpressao.getVendaComCliente()) {
                vendaImpressao = repository.orcamentoComDependentesCliente(venda.getId());
            } else {
                vendaImpressao = repository.comDependentesSemCliente(venda.getId());
            }

            // Falls back to a plain load by id and, inside the try, to the original object, so the
            // report always has a sale to print.
            if (vendaImpressao == null) {

                vendaImpressao = repository.peloIdLimpo(venda.getId());
            }

            try {
                if (vendaImpressao == null) {
                    vendaImpressao = venda;
                }

                // The data source holds exactly one bean, so the report receives the whole sale as
                // a single record.
                List<CupomPDV> vendas = new ArrayList<>();
                CupomPDV cupom = null;
                cupom = new CupomPDV(vendaImpressao);
                vendas.add(cupom);
                JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(vendas);

                Map parametros = new HashMap<>();
                parametros.put("TITULO_DELIVERY", "DELIVERY");
                parametros.put("TITULO_CUPOM", "ORÇAMENTO");
                String frase = "Orçamento válido até ";

                parametros.put("validade", frase);
                parametros.put("taxaJuros", taxa);

                parametros.put("nomeEmpresa", FormPrincipal.EMPRESA.getNomeFantasia());
                parametros.put("cnpjEmpresa", FormPrincipal.EMPRESA.getCnpj());
                parametros.put("logo", PathAplicacao.path() + File.separator + "Relatorios"
                        + File.separator + "logo-cupom.png");

                // Delivery sales use CupomDelivery.jasper and every other sale
                // OrcamentoLetraMedia.jasper; the check reads the passed object, not the reloaded
                // one.
                String nomeRelatorioOrcamento = "OrcamentoLetraMedia.jasper";

                if (venda.getModoDeliver()) {
                    nomeRelatorioOrcamento = "CupomDelivery.jasper";
                }

                documento = JasperFillManager.fillReport(PathAplicacao.path() + File.separator
                        + "Relatorios" + File.separator
                        + File.separator + "cupom" + File.separator
                        + nomeRelatorioOrcamento, parametros, jrds);

                // The progress window is closed only on success; on failure the exception and the
                // window are handed to ErroERPUtil instead.
                fecharRotina();
            } catch (Exception e) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e, rotina);
            }
        }

        return documento;
    }

    /**
     * Same flow as criar but without reloading: the passed sale is printed as is, a PEDIDO
     * parameter of zero is added, and the report is read from Relatorios/venda/cupom.
     */
    public JasperPrint criarSemIrNoBanco(Venda venda) {
        if (rotina == null) {
            rotina = FormRotina.getInstancia();
        }
        rotina.exibir("Imprimindo comprovante...");

        int pedido = 0;
        JasperPrint documento = new JasperPrint();
        VendaRepository repository = new VendaRepository();

        Venda vendaImpressao = venda;
        BigDecimal taxa = BigDecimal.ZERO;
        taxa = vendaImpressao.somaTaxaPagamentoCredito();

        if (vendaImpressao.isOrcamento() || vendaImpressao.getModoDeliver()) {

            if (vendaImpressao == null) {

                vendaImpressao = repository.peloIdLimpo(venda.getId());
            }

            try {
                if (vendaImpressao == null) {
                    vendaImpressao = venda;
                }

                List<CupomPDV> vendas = new ArrayList<>();
                CupomPDV cupom = null;
                cupom = new CupomPDV(vendaImpressao);
                vendas.add(cupom);
                MensagemUtil.mensagemGrande(cupom.getProdutos().size() + "");
                JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(vendas);

                Map parametros = new HashMap<>();
                parametros.put("TITULO_DELIVERY", "DELIVERY");
                parametros.put("PEDIDO", pedido);
                parametros.put("TITULO_CUPOM", "ORÇAMENTO");
                String frase = "Orçamento válido até ";

                parametros.put("validade", frase);
                parametros.put("taxaJuros", taxa);

                parametros.put("nomeEmpresa", FormPrincipal.EMPRESA.getNomeFantasia());
                parametros.put("cnpjEmpresa", FormPrincipal.EMPRESA.getCnpj());
                parametros.put("logo", PathAplicacao.path() + File.separator + "Relatorios"
                        + File.separator + "logo-cupom.png");

                // The second assignment wins, so quotes use OrcamentoLetraMedia.jasper unless the
                // sale is in delivery mode.
                String nomeRelatorioOrcamento = "Orcamento.jasper";
                nomeRelatorioOrcamento = "OrcamentoLetraMedia.jasper";
                if (venda.getModoDeliver()) {
                    nomeRelatorioOrcamento = "CupomDelivery.jasper";
                }

                documento = JasperFillManager.fillReport(PathAplicacao.path() + File.separator
                        + "Relatorios" + File.separator
                        + "venda" + File.separator + "cupom" + File.separator
                        + nomeRelatorioOrcamento, parametros, jrds);

                fecharRotina();
            } catch (Exception e) {
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(e, rotina);
            }
        }

        return documento;
    }

    /**
     * Closes the progress window opened at the start of criar or criarSemIrNoBanco.
     */
    private void fecharRotina() {
        if (rotina != null) {
            rotina.fechar();
        }
    }
}
