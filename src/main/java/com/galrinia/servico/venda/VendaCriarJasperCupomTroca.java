/*
 * Renders one exchange coupon from CupomParaTroca.jasper and appends its pages to a given
 * JasperPrint, creating an empty print when none is passed. The coupon is the single bean of the
 * data source, and the parameters carry company, user, station, date and value texts.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.DataUtil;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaCriarJasperCupomTroca {
    private static final Logger log = LoggerFactory.getLogger(VendaCriarJasperCupomTroca.class);

    /**
     * Returns the same print it received with the coupon pages added; on an exception the error is
     * logged and the print is returned as it stands, since pages are added only after the fill
     * succeeds.
     */
    public static JasperPrint criar(JasperPrint jasper, CupomTroca cupom) {
        try {
            log.info("Criando jasper de impressao do cupom de troca");
            if(jasper == null){
                jasper = new JasperPrint();
            }
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singleton(cupom));
            Map map = new HashMap();
            map.put("EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia());
            // A redeemed coupon replaces the header, both message lines and the value with the
            // same redeemed notice, and UTILIZADO passes the flag itself to the report.
            map.put("CABECALHO", cupom.isResgatado() ? "CUPOM JÁ RESGATADO" : "GERADO POR RETIRADA PARCIAL");
            map.put("CUPOM", cupom.getCupom());
            map.put("MENSAGEM_LINHA_1", cupom.isResgatado() ? "CUPOM JÁ RESGATADO" : "NÃO PERCA ESSE CUPOM | USO ÚNICO");
            map.put("MENSAGEM_LINHA_2", cupom.isResgatado() ? "CUPOM JÁ RESGATADO" : "GERADO VIA CUPOM " + cupom.getNumero_cupom_origem());
            map.put("USUARIO", FormPrincipal.USUARIO_AUTENTICADO.getNome());
            map.put("DATA", DataUtil.asString(cupom.getDataCadastro()));
            // A null value is printed as zero in currency format.
            map.put("VALOR", cupom.isResgatado() ? "CUPOM JÁ RESGATADO" : CampoUtil.converteBigDecimal2StringMoedaReal(Optional.ofNullable(cupom.getValor()).orElse(BigDecimal.ZERO)));
            map.put("UTILIZADO", cupom.isResgatado());
            map.put("ESTACAO", DadosEstacao.NOME_MAQUINA);
            JasperPrint cupomDeTroca = JasperFillManager.fillReport(
                    PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "CupomParaTroca.jasper",
                    map,
                    jrds);
            List<JRPrintPage> paginasCupom = new ArrayList<JRPrintPage>();
            paginasCupom = cupomDeTroca.getPages();
            for (JRPrintPage impressao : paginasCupom) {
                jasper.addPage(impressao);
            }
        }catch (Exception e){
            log.error("Erro ao criar jasper de cupom de troca",e);
        }
        return jasper;
    }
}
