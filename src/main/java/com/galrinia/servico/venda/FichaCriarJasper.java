/*
 * Fills the compiled report Ficha.jasper, found under the application path in Relatorios/cupom,
 * with the sale's ficha beans and an empty parameter map, returning the filled print. The
 * reimpressao flag only chooses which beans venda.fichas supplies. Any failure, including a
 * missing report file, is logged and rethrown as RuntimeException with the cause kept.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.Venda;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FichaCriarJasper {

    private static final Logger log = LoggerFactory.getLogger(FichaCriarJasper.class);

    public static JasperPrint criar(Venda venda, boolean reimpressao) {
        try {
            log.info("Criando ficha");
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(venda.fichas(reimpressao));
            Map config = new HashMap<>();
            log.info("Criando mapa de configurações padrões");
            JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "Ficha.jasper", config, jrds);
            return jasper;
        } catch (Exception e) {
            log.error("Erro ao criar ficha", e);
            throw new RuntimeException("Erro ao criar ficha", e);
        }
    }
}
