/*
 * Fills CupomDeEntrega.jasper from a single TicketEntregaDTO and returns the new print;
 * VendaCriarJasper uses it for delivery tickets.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaCriarJasperTicketEntrega {
    private static final Logger log = LoggerFactory.getLogger(VendaCriarJasperTicketEntrega.class);

    /**
     * The parameter map is empty, so the report gets its data only from the ticket bean; any
     * exception is logged and null is returned.
     */
    public static JasperPrint criar(TicketEntregaDTO ticket) {
        try {
            log.info("Criando comprovante de entrega");
            // A singleton list makes the report iterate exactly one record.
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singletonList(ticket));
            Map map = new HashMap();
            JasperPrint jasper = JasperFillManager.fillReport(
                    PathAplicacao.path() +
                            File.separator +
                            "Relatorios" +
                            File.separator +
                            "cupom" +
                            File.separator +
                            "CupomDeEntrega.jasper",
                    map,
                    jrds
            );
            return jasper;
        } catch (Exception e) {
            log.error("Erro ao criar comprovante de entrega",e);
            return null;
        }
    }
}
