/*
 * Appends the pages of a delivery receipt to a Jasper document that is already filled. The receipt
 * is filled from CupomDeEntrega.jasper, found under Relatorios/cupom in the application path. This
 * happens only when the company configuration asks for delivery tickets with a customer and the
 * ticket has a customer name.
 */
package com.galrinia.servico.nfe.impressao;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeCriarJasperTicketEntrega {

    private static final Logger log = LoggerFactory.getLogger(NFeCriarJasperTicketEntrega.class);

    /**
     * Returns the same JasperPrint it received. Extra pages are added only when both conditions
     * hold. On any exception the error is logged, and the document comes back with whatever pages
     * it had at that point.
     */
    public static JasperPrint criar(
            JasperPrint jasper,
            TicketEntregaDTO ticket
    ) {
        try {
            if (FormPrincipal.EMPRESA_CONFIGURACAO.isVendaTicketEntregaComCliente() && StringUtils.isNotBlank(ticket.getClienteNomeVenda())) {
                log.info("Criando comprovante de entrega");
                // The ticket is the only bean in the data source, so the report fills one record.
                // The parameter map stays empty.
                JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singletonList(ticket));
                Map map = new HashMap<>();
                JasperPrint jasperEntrega = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "CupomDeEntrega.jasper", map, jrds);
                List<JRPrintPage> paginasComprovanteEntrega = new ArrayList<>();
                paginasComprovanteEntrega = jasperEntrega.getPages();
                // Pages are added in order to the end of the given document, so the delivery
                // receipt comes after the existing pages.
                for (JRPrintPage jRPrintPage : paginasComprovanteEntrega) {
                    jasper.addPage(jRPrintPage);
                }
            }
        } catch (Exception e) {
            log.error("Erro ao criar comprovante de entrega", e);
        }
        return jasper;
    }
}
