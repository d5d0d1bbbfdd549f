/*
 * Fills Duplicata.jasper from a one-element CupomPDV source with the credit-duplicate title and
 * company logo, and appends the resulting pages to the JasperPrint passed in.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.venda.CupomPDV;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.erro.ErroERPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class VendaCriarJasperDuplicata {
    /**
     * Unlike the duplicate built inside VendaCriarJasper, no ESTACAO parameter is set here, and
     * failures are recorded through ErroERPUtil instead of the logger; the given print is returned
     * in either case.
     */
    public static JasperPrint criar(JasperPrint jasper, CupomPDV cupom){
        try {
            List<CupomPDV> registros = new ArrayList<>();
            registros.add(cupom);
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(registros);
            Map map = new HashMap();
            map.put("TITULO_CUPOM", "DUPLICATA DE CREDIARIO");
            map.put("LOGO", FormPrincipal.EMPRESA.getLogoMarca());
            JasperPrint duplicata = JasperFillManager.fillReport(
                    PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "Duplicata.jasper",
                    map,
                    jrds);
            // Pages are added to the caller's print in place, so it holds them whether or not the
            // return value is used.
            List<JRPrintPage> paginasDuplicata = new ArrayList<JRPrintPage>();
            paginasDuplicata = duplicata.getPages();
            for (JRPrintPage jRPrintPage : paginasDuplicata) {
                jasper.addPage(jRPrintPage);
            }
        } catch (Exception e) {
            var erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return jasper;
    }
}
