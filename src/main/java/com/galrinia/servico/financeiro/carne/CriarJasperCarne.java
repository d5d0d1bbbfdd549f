/*
 * Fills the Carne_A4.jasper template, read from Relatorios/financeiro under the application path,
 * with booklet items as a bean data source and an empty parameter map. criar returns a new filled
 * report, while unir fills the same template and appends its pages to an existing report. Any
 * failure is logged and rethrown as NegocioException carrying the cause's message.
 */
package com.galrinia.servico.financeiro.carne;

import com.galrinia.dto.financeiro.DuplicataMercantilItemDTO;
import com.galrinia.exception.NegocioException;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriarJasperCarne {

    private static final Logger log = LoggerFactory.getLogger(CriarJasperCarne.class);

    public static JasperPrint criar(List<DuplicataMercantilItemDTO> dtos) {
        try {
            log.info("Criando jasper do carne");
            final JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(dtos);
            final Map map = new HashMap();
            // Example: with an application path of /app on a Unix system, the template is
            // /app/Relatorios/financeiro/Carne_A4.jasper, since File.separator supplies each
            // separator.
            final JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "financeiro" + File.separator + "Carne_A4.jasper", map, jrds);
            return jasper;
        } catch (Exception e) {
            log.error("Problemas ao criar jasper do carne ", e);
            throw new NegocioException("Problemas ao criar jasper do carne : " + e.getMessage());
        }
    }

    /**
     * The given jasper is changed in place and returned, so a caller can build one document from
     * several item lists by calling unir repeatedly.
     */
    public static JasperPrint unir(JasperPrint jasper, List<DuplicataMercantilItemDTO> dtos) {
        try {
            log.info("Unindo jasper do carne");
            final JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(dtos);
            final Map map = new HashMap();
            final JasperPrint duplicata = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "financeiro" + File.separator + "Carne_A4.jasper", map, jrds);
            List<JRPrintPage> paginasCarne = duplicata.getPages();
            for (JRPrintPage jRPrintPage : paginasCarne) {
                jasper.addPage(jRPrintPage);
            }
            return jasper;
        } catch (Exception e) {
            log.error("Problemas ao unir jasper do carne ", e);
            throw new NegocioException("Problemas ao unir jasper do carne : " + e.getMessage());
        }
    }

}
