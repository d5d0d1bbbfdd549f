/*
 * Reprints a stored NFC-e. It picks the XML to render from the note's state and fills the delivery
 * ticket data from the note. Then it either prints directly or opens the on-screen viewer,
 * depending on the company's print setting.
 */
package com.galrinia.servico.nfe.impressao;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeReimpressao {

    private static final Logger log = LoggerFactory.getLogger(NFeReimpressao.class);

    public static void reimprimir(NFe nota) {
        log.info("Reimprimindo NFCe");
        // Authorized and cancelled notes both use the authorized XML. Any other state uses the
        // pending XML.
        String xmlNota = EstadoNFe.AUTORIZADA.equals(nota.getEstado()) ? nota.getXml().getXml_autorizado() : EstadoNFe.CANCELADA.equals(nota.getEstado()) ? nota.getXml().getXml_autorizado() : nota.getXml().getXml_pendente();
        TicketEntregaDTO ticketEntregaDTO = new TicketEntregaDTO();
        ticketEntregaDTO.popular(nota);

        // When printing is off, the note goes to the viewer instead, with the same arguments.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            log.info("Ativar Impressão NFCe");
            ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO, null);
        } else {
            log.info("Desativar Impressão NFCe");
            VisualizarImpressaoNFCe.visualizar(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO);
        }
    }
}
