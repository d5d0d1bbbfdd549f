/*
 * Cancels an issued NFC-e by sending a cancellation event through the swconsultoria `Nfe` library,
 * then records the outcome on the `NFe` entity. An `Evento` is built from the note's key,
 * authorization protocol and issuer CNPJ with a fixed reason, turned into a `TEnvEvento`, sent,
 * and its return validated. After that, the returned protocol, the processed event XML and the
 * cancelled state are stored, the XML is written out and the note is saved. When the note has a
 * sale and the company configuration asks for it, the sale is cancelled too. Failures are logged
 * and shown to the user, with connection-type messages replaced by a generic retry message.
 */
package com.galrinia.servico.nfe.cancelamento;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.Evento;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TEnvEvento;
import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TRetEnvEvento;
import br.com.swconsultoria.nfe.util.CancelamentoUtil;
import br.com.swconsultoria.nfe.util.RetornoUtil;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.xml.GravarXMLCancelamentoNFCe;
import com.galrinia.servico.venda.CancelarVenda;
import com.galrinia.util.MensagemUtil;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFCeCancelar {

    private static final Logger log = LoggerFactory.getLogger(NFCeCancelar.class);


    /**
     * `rotina` is used without a null check on every path, including the catch and finally blocks.
     */
    public static void cancelar(NFe nota, FormRotina rotina) {
        try {
            rotina.exibir("Cancelando NFC-e...");
            rotina.exibir();
            
            NFeRepository repository = new NFeRepository();
            
            //Seta as configurações
            ConfiguracoesNfe config = ConfigNFCe.certPadrao();

            Evento cancela = new Evento();
            cancela.setChave(nota.getChave());
            cancela.setProtocolo(nota.getNProt());
            cancela.setCnpj(nota.getEmit_CNPJ());
            cancela.setMotivo("Erro de emissao de documento fiscal eletronico");
            cancela.setDataEvento(LocalDateTime.now());

            //Montagem do Evento
            TEnvEvento enviEvento = CancelamentoUtil.montaCancelamento(cancela, config);

            //Envio do Evento
            TRetEnvEvento retorno = Nfe.cancelarNfe(config, enviEvento, true, DocumentoEnum.NFCE);

            // Any exception from validation or sending goes to the catch before the note has been
            // changed or saved.
            RetornoUtil.validaCancelamento(retorno);

            // Each returned event overwrites the protocol and reason on the note, so with several
            // events the last one's values remain.
            retorno.getRetEvento().forEach(p -> {
                log.info("# Chave: " + p.getInfEvento().getChNFe());
                log.info("# Status: " + p.getInfEvento().getCStat() + " - " + p.getInfEvento().getXMotivo());
                log.info("# Protocolo: " + p.getInfEvento().getNProt());
                nota.setProtocolo_cancelamento(p.getInfEvento().getNProt());
                nota.setJustificativa_cancelamento("Erro de emissao de documento fiscal eletronico");
            });

            // The stored processed-event XML is built only from the first returned event.
            String eventoCancelamento = CancelamentoUtil.criaProcEventoCancelamento(config, enviEvento, retorno.getRetEvento().get(0));
            nota.setXmlEventoCancelamento(eventoCancelamento);
            
            log.info("# ProcEvento : " + eventoCancelamento);

            GravarXMLCancelamentoNFCe.gravar(eventoCancelamento, nota);

            // The cancelled flag and state are set only after the XML has been written, so a
            // failure in `gravar` leaves the note unsaved.
            nota.setCancelada(Boolean.TRUE);
            nota.setEstado(EstadoNFe.CANCELADA);
            repository.salvar(nota);
            // The finally block closes the form again, so it is closed on both success and failure
            // paths.
            rotina.fechar();
            
            // The sale is cancelled only after the note itself has been saved as cancelled.
            if (nota.getVenda() != null && FormPrincipal.EMPRESA_CONFIGURACAO.getNfceCanceladaCancelarVenda()) {
                CancelarVenda cancelarVenda = new CancelarVenda();
                cancelarVenda.cancelar(nota.getVenda());
            }
        } catch (Exception e) {
            rotina.fechar();
            log.error("Erro ao cancelar NFC-e", e);
            // Messages containing any of these network errors or SEFAZ host names are treated as a
            // communication failure and get the generic message. Any other error shows its own
            // text.
            if (!e.getMessage().contains("Transport error: 403 Error: Forbidden") &&
                !e.getMessage().contains("No route to host: connect") &&
                !e.getMessage().contains("timed out") &&
                !e.getMessage().contains("Connection or outbound has closed") &&
                !e.getMessage().contains("Connection has been shutdown") &&
                !e.getMessage().contains("Forbidden") &&
                !e.getMessage().contains("nfce.svrs.rs.gov.br") &&
                !e.getMessage().contains("nfe.svrs.rs.gov.br") &&
                !e.getMessage().contains("nfce-homologacao.svrs.rs.gov.br") &&
                !e.getMessage().contains("nfe-homologacao.svrs.rs.gov.br") &&
                !e.getMessage().contains("hom.nfe.fazenda.gov.br") &&
                !e.getMessage().contains("www1.nfe.fazenda.gov.br")) {
                MensagemUtil.mensagemGrande(e.getMessage());
            } else {
                MensagemUtil.mensagemGrande("Não foi possível estabelecer comunicação com ambiente DFe da Sefaz, aguarde alguns minutos!");
            }
        } finally {
            rotina.fechar();
        }
    }
}
