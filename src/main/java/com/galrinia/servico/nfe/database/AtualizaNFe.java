/*
 * Moves a local note to its authorized or cancelled state from SEFAZ answers of three kinds: a
 * receipt query, a direct send answer, or a situation query. The send and receipt forms also write
 * the authorized XML through GravarXMLEnvioNFCe. The forms taking imprimir then print or offer a
 * preview, following the company settings.
 */
package com.galrinia.servico.nfe.database;

import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TRetEnviNFe;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TRetConsReciNFe;
import br.com.swconsultoria.nfe.schema_4.consSitNFe.TRetConsSitNFe;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.nfe.impressao.ImprimirNFCe;
import com.galrinia.servico.nfe.impressao.VisualizarImpressaoNFCe;
import com.galrinia.servico.nfe.xml.GravarXMLEnvioNFCe;
import com.galrinia.util.MensagemUtil;

import javax.xml.bind.JAXBException;

public class AtualizaNFe {

	/**
	 * Receipt-query form: the XML is written with gravarAssincrono instead of gravar.
	 */
	public static void atualizar(boolean imprimir, TEnviNFe enviNFe, TRetConsReciNFe retorno, NFe nota, FormRotina rotina) throws JAXBException, NfeException {

		nota.setEstado(EstadoNFe.AUTORIZADA);
		nota.setCStat(retorno.getCStat());
		// get(0) needs at least one protocol in the answer, and any further entries are ignored.
		nota.setNProt(retorno.getProtNFe().get(0).getInfProt().getNProt());
		nota.setDhRecbto(retorno.getDhRecbto());
		nota.setTransmitido(true);
		nota.setEmissao_online(true);
		nota.setSincronizada(false);
		// The returned XML text feeds the printing and preview below.
		String xmlNota = GravarXMLEnvioNFCe.gravarAssincrono(enviNFe, retorno, nota);

		if (imprimir) {

			TicketEntregaDTO ticketEntregaDTO = new TicketEntregaDTO();
			ticketEntregaDTO.popular(nota);

			// With printing on, the note prints at once when automatic, otherwise only on
			// confirmation. With printing off, the routine window is closed first and then a
			// preview is offered.
			if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {

				if(FormPrincipal.EMPRESA_CONFIGURACAO.getImprimirNfceAutomatico()){

					ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO, rotina);

				}else{

					if (MensagemUtil.confirmacao("Imprimir NFC-e?")) {
						ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO, rotina);
					}

				}

			} else {
				rotina.fechar();
				if (MensagemUtil.confirmacao("Visualizar NFC-e?")) {
					VisualizarImpressaoNFCe.visualizar(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO);
				}
			}

		}

	}

	/**
	 * Same steps as the receipt-query form but for a direct send answer, whose single protocol is
	 * read without a list.
	 */
	public static void atualizar(boolean imprimir, TEnviNFe enviNFe, TRetEnviNFe retorno, NFe nota, FormRotina rotina) throws JAXBException, NfeException {

		nota.setEstado(EstadoNFe.AUTORIZADA);
		nota.setCStat(retorno.getCStat());
		nota.setNProt(retorno.getProtNFe().getInfProt().getNProt());
		nota.setDhRecbto(retorno.getDhRecbto());
		nota.setTransmitido(true);
		nota.setEmissao_online(true);
		nota.setSincronizada(false);
		String xmlNota = GravarXMLEnvioNFCe.gravar(enviNFe, retorno, nota);

		if (imprimir) {

			TicketEntregaDTO ticketEntregaDTO = new TicketEntregaDTO();
			ticketEntregaDTO.popular(nota);

			if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {

				if(FormPrincipal.EMPRESA_CONFIGURACAO.getImprimirNfceAutomatico()){

					ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO, rotina);

				}else{

					if (MensagemUtil.confirmacao("Imprimir NFC-e?")) {
						ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO, rotina);
					}

				}

			} else {
				rotina.fechar();
				if (MensagemUtil.confirmacao("Visualizar NFC-e?")) {
					VisualizarImpressaoNFCe.visualizar(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO);
				}
			}

		}

	}

	/**
	 * Records the authorization and writes the XML without printing. Unlike the forms above, it
	 * leaves emissao_online untouched.
	 */
	public static void atualizar(TEnviNFe enviNFe, TRetEnviNFe retorno, NFe nota) throws JAXBException, NfeException {

		nota.setEstado(EstadoNFe.AUTORIZADA);
		nota.setCStat(retorno.getCStat());
		nota.setNProt(retorno.getProtNFe().getInfProt().getNProt());
		nota.setDhRecbto(retorno.getDhRecbto());
		nota.setTransmitido(true);
		nota.setSincronizada(false);
		GravarXMLEnvioNFCe.gravar(enviNFe, retorno, nota);

	}

	/**
	 * Situation-query form: the protocol number is copied only when the answer carries one, and no
	 * XML is written.
	 */
	public static void atualizar(TRetConsSitNFe retorno, NFe nota) throws JAXBException, NfeException {

		nota.setEstado(EstadoNFe.AUTORIZADA);
		nota.setCStat(retorno.getCStat());
		if (retorno.getProtNFe() != null && retorno.getProtNFe().getInfProt() != null) {
			nota.setNProt(retorno.getProtNFe().getInfProt().getNProt());
		}
		nota.setDhRecbto(retorno.getDhRecbto());
		nota.setTransmitido(true);

	}

	/**
	 * Marks the note cancelled. The protocol is read without a null check, so the answer must
	 * carry protNFe with infProt.
	 */
	public static void atualizarCancelada(TRetConsSitNFe retorno, NFe nota) throws JAXBException, NfeException {

		nota.setEstado(EstadoNFe.CANCELADA);
		nota.setCancelada(true);
		nota.setCStat(retorno.getCStat());
		nota.setNProt(retorno.getProtNFe().getInfProt().getNProt());
		nota.setDhRecbto(retorno.getDhRecbto());
		nota.setTransmitido(true);

	}

}
