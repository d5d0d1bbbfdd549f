/*
 * Handles the output side of a contingency NFC-e. When asked to print, it writes the batch XML
 * through GravarXMLEnvioNFCe, then prints directly, asks first, or shows a preview, depending on
 * two company configuration flags. No sending call is made here.
 */
package com.galrinia.servico.nfe.emissao.contingencia;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.nfe.impressao.ImprimirNFCe;
import com.galrinia.servico.nfe.impressao.VisualizarImpressaoNFCeContingencia;
import com.galrinia.servico.nfe.xml.GravarXMLEnvioNFCe;
import com.galrinia.util.MensagemUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GerarNFCeContingencia {
	
    private static final Logger log = LoggerFactory.getLogger(GerarNFCeContingencia.class);

	/**
	 * Nothing happens when imprimir is false. With printing enabled, automatic mode prints and
	 * manual mode asks first; with printing disabled but automatic on, a preview is shown, and
	 * with both off only the XML is saved and the routine stays open.
	 */
	public static void transmitir(boolean imprimir, ConfiguracoesNfe config, TEnviNFe enviNFe, NFe nota,
			FormRotina rotina) {

		if (imprimir) {
		
			try {
				TicketEntregaDTO ticketEntregaDTO = new TicketEntregaDTO();
				ticketEntregaDTO.popular(nota);
				
				log.info("Gerando NFCe em contingencia");
				
				// The XML is saved before any printing, and the returned string is what the
				// printer or preview receives.
				String xmlNFCe = GravarXMLEnvioNFCe.gravar(enviNFe, null, nota);
				
				if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {

					if (FormPrincipal.EMPRESA_CONFIGURACAO.getImprimirNfceAutomatico()) {

						// The routine form is closed before printing or asking, so it is not left
						// open behind the dialog.
						rotina.fechar();
						ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNFCe, nota.cancelada(), nota.emContingencia(),
								nota.getSenhaPedido(), ticketEntregaDTO, rotina);

					} else {

						rotina.fechar();
						if (MensagemUtil.confirmacao("Imprimir NFC-e ?"))
							ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNFCe, nota.cancelada(), nota.emContingencia(),
									nota.getSenhaPedido(), ticketEntregaDTO, rotina);

					}

				} else if (FormPrincipal.EMPRESA_CONFIGURACAO.getImprimirNfceAutomatico()) {
					
					rotina.fechar();
					VisualizarImpressaoNFCeContingencia.visualizar(nota.getVendedorDaNFCe(), xmlNFCe, nota.cancelada(),
							nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO);
				}

			} catch (Exception e) {
				log.error("Erro ao imprimir NFCe", e);
				// Any failure is logged with its stack trace and rethrown as NegocioException
				// carrying only the message.
				throw new NegocioException(e.getMessage());
			}

		}

	}
	
}
