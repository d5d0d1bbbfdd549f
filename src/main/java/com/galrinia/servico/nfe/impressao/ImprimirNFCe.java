/*
 * Turns an NFC-e XML into a Jasper document and sends it to the receipt printer. The XML can be
 * text already in hand or a location that is first read through NFCeLerXML. imprimirXML checks the
 * location and hands the text to imprimir, which builds the document once and prints it.
 */
package com.galrinia.servico.nfe.impressao;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.servico.nfe.xml.NFCeLerXML;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.impressora.ImpressoraCupom;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImprimirNFCe {

    private static final Logger log = LoggerFactory.getLogger(ImprimirNFCe.class);

    /**
     * The document is built once and reused for every copy. In contingency mode the copy count
     * comes from the company's NFC-e configuration, so a setting of 2 prints twice and 0 prints
     * nothing. Otherwise exactly one copy is printed. Errors in building or printing are only
     * logged.
     */
    public static void imprimir(String vendedor, String xmlImpressao, boolean cancelada, boolean contingencia, int senhaPedido, TicketEntregaDTO ticketEntregaDTO, FormRotina rotina) {
        try {
            JasperPrint documento = NFCeCriarJasper.criar(vendedor, xmlImpressao, cancelada, contingencia, senhaPedido, ticketEntregaDTO);
            if (contingencia) {
                for (int i = 0; i < FormPrincipal.EMPRESA.getConfigNFCe().getNfcQuantidadeImpressaoContingencia(); i++) {
                    ImpressoraCupom.imprimir(documento);
                }
            } else {
                ImpressoraCupom.imprimir(documento);
            }
        } catch (Exception e) {
            log.error("Erro ao imprimir NFCe", e);
        }
    }

    public static void imprimirXML(String vendedor, String local, boolean cancelada, boolean contingencia, int senhaPedido, TicketEntregaDTO ticketEntregaDTO, FormRotina rotina) {
        try {
            if (StringUtils.isNotBlank(local)) {
                String xml = NFCeLerXML.lerXML(local);
                imprimir(vendedor, xml, cancelada, contingencia, senhaPedido, ticketEntregaDTO, rotina);

            } else {
                // A blank or null location closes the routine form before the message is shown.
                rotina.fechar();
                MensagemUtil.mensagemGrande("Path/Endereço do xml da nota está vázio!");
            }
        } catch (Exception e) {
            // Unlike imprimir, failures here also show the exception message to the user.
            log.error("Erro ao imprimir NFCe", e);
            MensagemUtil.mensagemGrande(e.getMessage());
        }
    }
}
