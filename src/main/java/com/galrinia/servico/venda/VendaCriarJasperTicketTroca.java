/*
 * Builds exchange-ticket reports with JasperReports, then prints them or opens them in a preview
 * window. Each of the three criar overloads takes a different source object and wraps it as a
 * one-row bean data source. It fills a parameter map from that object and from the global company,
 * user and station data. It then fills a compiled template from the application's Relatorios/cupom
 * folder. The matching public imprimir overload builds the report and passes it to the private
 * imprimir, which picks the receipt printer or the preview dialog from the company configuration.
 * Any failure while building is reported as a NegocioException.
 */
package com.galrinia.servico.venda;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.modelo.TrocaDevolucao;
import com.galrinia.modelo.Venda;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.DataUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.impressora.ImpressoraCupom;
import com.towel.time.DateUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaCriarJasperTicketTroca {

    private static final Logger log = LoggerFactory.getLogger(VendaCriarJasperTicketTroca.class);

    public static void imprimir(FormRotina rotina, CupomTrocaSmartNFe cupom) {
        log.info("Imprimindo ticket de troca...");
        JasperPrint jasper = criar(cupom);
        imprimir(rotina, jasper);
    }

    /**
     * Fills CupomParaTroca.jasper for a coupon. The header and value text depend on whether the
     * coupon has already been redeemed.
     */
    public static JasperPrint criar(CupomTrocaSmartNFe cupom) {
        try {
            log.info("Criando jasper de impressao do ticket de troca");
            // The coupon is the only row of the data source, so the template's fields read its
            // properties once.
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singleton(cupom));
            Map map = new HashMap();
            map.put("EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia());
            map.put("CABECALHO", cupom.isResgatado() ? "CUPOM JÁ RESGATADO" : "GERADO POR RETIRADA PARCIAL");
            map.put("CUPOM", String.valueOf(cupom.getId()));
            map.put("MENSAGEM_LINHA_1","NÃO PERCA ESSE CUPOM | USO ÚNICO");
            map.put("MENSAGEM_LINHA_2","VÁLIDO POR 5 DIAS SOMENTE");
            map.put("USUARIO", FormPrincipal.USUARIO_AUTENTICADO.getNome());
            map.put("DATA", DataUtil.asString(cupom.getDataHora()));
            // For a redeemed coupon the value slot shows the redeemed text instead of an amount.
            // Otherwise a null total prints as zero: a null getValorTotal is replaced by
            // BigDecimal.ZERO before it is formatted as a real-currency string.
            map.put("VALOR", cupom.isResgatado() ? "CUPOM JÁ RESGATADO" : CampoUtil.converteBigDecimal2StringMoedaReal(Optional.ofNullable(cupom.getValorTotal()).orElse(BigDecimal.ZERO)));
            map.put("ESTACAO", DadosEstacao.NOME_MAQUINA);


            JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "CupomParaTroca.jasper", map, jrds);

            return jasper;
        } catch (Exception e) {
            // Any exception while building, such as a missing template file, is logged with its
            // cause and rethrown as a NegocioException that carries only a fixed message.
            log.error("Erro ao criar jasper de ticket de troca", e);
            throw new NegocioException("Erro ao criar jasper de ticket de troca");
        }
    }

    public static void imprimir(FormRotina rotina, TrocaDevolucao cupom) {
        log.info("Imprimindo ticket de troca...");
        JasperPrint jasper = criar(cupom);
        imprimir(rotina, jasper);
    }

    /**
     * Uses the same template and layout as the coupon overload, but with a fixed header,
     * getIdTrocaNuvem as the coupon number and the value taken from the sale returned by
     * toVendaTroca.
     */
    public static JasperPrint criar(TrocaDevolucao cupom) {
        try {

            log.info("Criando jasper de impressao do ticket de troca");
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singleton(cupom));
            Map map = new HashMap();
            map.put("EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia());
            map.put("CABECALHO", "TICKET PARA TROCA DE PRODUTO");
            map.put("CUPOM", String.valueOf(cupom.getIdTrocaNuvem()));
            map.put("MENSAGEM_LINHA_1","NÃO PERCA ESSE CUPOM | USO ÚNICO");
            map.put("MENSAGEM_LINHA_2","VÁLIDO POR 5 DIAS SOMENTE");
            map.put("USUARIO", FormPrincipal.USUARIO_AUTENTICADO.getNome());
            map.put("DATA", DataUtil.asString(cupom.getData()));
            map.put("VALOR", CampoUtil.converteBigDecimal2StringMoedaReal(Optional.ofNullable(cupom.toVendaTroca().getValorTotal()).orElse(BigDecimal.ZERO)));
            map.put("ESTACAO", DadosEstacao.NOME_MAQUINA);


            JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "CupomParaTroca.jasper", map, jrds);

            return jasper;
        } catch (Exception e) {
            log.error("Erro ao criar jasper de ticket de troca", e);
            throw new NegocioException("Erro ao criar jasper de ticket de troca");
        }
    }


    public static void imprimir(FormRotina rotina, Venda cupom) {
        log.info("Imprimindo ticket de troca...");
        JasperPrint jasper = criar(cupom);
        imprimir(rotina, jasper);
    }

    /**
     * Fills the separate TicketTroca.jasper template for a sale. It uses the sale number, the
     * closing date formatted as dd/MM/yyyy HH:mm:ss and the net value, with a null net value
     * printed as zero.
     */
    public static JasperPrint criar(Venda cupom) {
        try {

            log.info("Criando jasper de impressao do ticket de troca");
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singleton(cupom));
            Map map = new HashMap();
            map.put("EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia());
            map.put("CABECALHO", "USE EM CASO DE TROCA");
            map.put("CUPOM", cupom.getNumeroVenda());
            map.put("MENSAGEM_LINHA_1","NÃO PERCA ESSE CUPOM | USO ÚNICO");
            map.put("MENSAGEM_LINHA_2","VÁLIDO POR 5 DIAS SOMENTE");
            map.put("USUARIO", FormPrincipal.USUARIO_AUTENTICADO.getNome());
            map.put("DATA", DateUtils.format(cupom.getDataFechamento(), "dd/MM/yyyy HH:mm:ss"));
            map.put("VALOR", CampoUtil.converteBigDecimal2StringMoedaReal(Optional.ofNullable(cupom.getValorLiquido()).orElse(BigDecimal.ZERO)));
            map.put("ESTACAO", DadosEstacao.NOME_MAQUINA);


            JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "TicketTroca.jasper", map, jrds);

            return jasper;
        } catch (Exception e) {
            log.error("Erro ao criar jasper de ticket de troca", e);
            throw new NegocioException("Erro ao criar jasper de ticket de troca");
        }
    }

    /**
     * Sends the report to the receipt printer when printing is active. Otherwise it shows the
     * report in the shared report preview dialog.
     */
    private static void imprimir(FormRotina rotina, JasperPrint printer) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            // The copy count comes from the configuration and defaults to 1 when unset. A count of
            // 2 runs the loop twice, and a count of 0 or less prints nothing.
            int impressoes = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getQuantidade_vias_impressao_cupom()).orElse(1);
            for (int i = 0; i < impressoes; i++) {
                ImpressoraCupom.imprimir(printer);
            }
        } else {
            // The preview window is a shared instance, so its title and label are set again before
            // each report is loaded into it.
            JDialog janela = FormExibeJasper.getInstancia();
            FormExibeJasper.getInstancia().tituloReport = "Impressão de cupom de troca";
            FormExibeJasper.lbTituloRelatorio.setText("Impressão de cupom de troca");
            FormExibeJasper.getInstancia().chamarRelatorio(printer);
            // When a calling routine window is given, it is closed before the preview dialog
            // opens; a null rotina skips this step.
            if (rotina != null) {
                rotina.fechar();
            }
            ChamarDialog.chamar(janela);
        }
    }

}
