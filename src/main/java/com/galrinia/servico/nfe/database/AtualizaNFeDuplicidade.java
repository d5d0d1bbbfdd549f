/*
 * Completes a sent note from a situation query's protocol. It marks the note authorized, writes
 * the processed XML to the NFC-e folder and records the file path. It then saves the note and
 * prints or offers a preview.
 */
package com.galrinia.servico.nfe.database;

import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.consSitNFe.TRetConsSitNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeXmlGerado;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.impressao.ImprimirNFCe;
import com.galrinia.servico.nfe.impressao.VisualizarImpressaoNFCe;
import com.galrinia.servico.nfe.xml.CriarXML;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PdvGourmetUtils;

import java.io.File;

import javax.xml.bind.JAXBException;

public class AtualizaNFeDuplicidade {

	public static void atualizar(TEnviNFe enviNFe, TRetConsSitNFe retorno, NFe nota, FormRotina rotina) throws JAXBException, NfeException {

		nota.setEstado(EstadoNFe.AUTORIZADA);
		nota.setCStat(retorno.getCStat());
		nota.setNProt(retorno.getProtNFe().getInfProt().getNProt());
		nota.setDhRecbto(retorno.getDhRecbto());

		// The processed XML joins the note as sent with the protocol returned by the query.
		String xmlNota = XmlNfeUtil.criaNfeProc(enviNFe, retorno.getProtNFe());

		// The file name is "NFCe", then the key, then ".xml", so the key ABC gives NFCeABC.xml.
		String nome = "NFCe" + nota.getChave() + ".xml";
		String path = PdvGourmetUtils.pastaXMLNFCe();
		CriarXML.criarXML(xmlNota, nome, path);

		NFeXmlGerado nFeXmlGerado = new NFeXmlGerado();

		nFeXmlGerado.setXml(path + File.separator + nome);

		nota.setXml(nFeXmlGerado);

		NFeRepository repository = new NFeRepository();
		// Saved on every call, whatever the note's earlier state.
		repository.salvar(nota);

		TicketEntregaDTO ticketEntregaDTO = new TicketEntregaDTO();
		ticketEntregaDTO.popular(nota);

		// Unlike AtualizaNFe, printing here never asks for confirmation, and the routine window is
		// not closed before the preview.
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
			ImprimirNFCe.imprimir(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO, rotina);
		} else {
			if (MensagemUtil.confirmacao("Visualizar NFC-e?")) {
				VisualizarImpressaoNFCe.visualizar(nota.getVendedorDaNFCe(), xmlNota, nota.cancelada(), nota.emContingencia(), nota.getSenhaPedido(), ticketEntregaDTO);
			}
		}

	}

}
