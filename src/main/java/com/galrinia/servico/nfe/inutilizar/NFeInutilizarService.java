/*
 * Voids one NF-e or NFC-e number with no user interface, using a repository and configuration
 * handed in by the caller. Model 55 selects the NF-e document type and any other model selects
 * NFC-e, both for building and for sending the request. The request XML is stored on the entity
 * and written to disk before sending, and status "102" hands off to confirmaInutilizacao, which
 * fills in the voiding fields and saves. Failures are recorded on the entity in the
 * problemas_inutilizar_no_servico fields and saved. An error whose message contains "ja existe um
 * pedido" is instead treated like a confirmed voiding.
 */
package com.galrinia.servico.nfe.inutilizar;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TInutNFe;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TRetInutNFe;
import br.com.swconsultoria.nfe.util.InutilizacaoUtil;
import br.com.swconsultoria.nfe.util.RetornoUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.xml.GravarXMLInutilizacaoNFCe;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeInutilizarService {

    private static final Logger log = LoggerFactory.getLogger(NFeInutilizarService.class);

    public static void inutilizar(NFeRepository repository, ConfiguracoesNfe config, NFe nfe) {
        log.info("Inutilizando documento Chave : " + nfe.getChave());

        // These are declared outside the try so the catch block can pass them on to
        // confirmaInutilizacao.
        LocalDateTime dataInutilizacao = null;
        TInutNFe inutNFe = null;
        TRetInutNFe retorno = null;
        try {
            String cnpj = nfe.getEmit_CNPJ();
            int numeroInicialInu = nfe.getNNF();
            int numeroFinalInu = nfe.getNNF();
            // The zone comes from the supplied config, not from the global configuration that
            // NFeInutilizar reads.
            dataInutilizacao = LocalDateTime.now(config.getZoneId());
            int serie = nfe.getSerie();

            // Mod 55 gives DocumentoEnum.NFE, and any other value gives NFCE; start and end are
            // the same number, so only that one number is voided.
            inutNFe = InutilizacaoUtil.montaInutilizacao(
                    nfe.getMod().intValue() == 55 ? DocumentoEnum.NFE : DocumentoEnum.NFCE,
                    cnpj,
                    serie,
                    numeroInicialInu,
                    numeroFinalInu,
                    "FORA DA SEQUENCIA POR PROBLEMAS TECNICO",
                    dataInutilizacao,
                    config);

            String eventoInutEnvio = XmlNfeUtil.objectToXml(inutNFe);
            nfe.setXmlInutilizacao(eventoInutEnvio);
            GravarXMLInutilizacaoNFCe.gravar(nfe, true);

            // The same model check is repeated so the send uses the same document type as the
            // request that was built.
            retorno = Nfe.inutilizacao(config,inutNFe, nfe.getMod().intValue() == 55 ? DocumentoEnum.NFE : DocumentoEnum.NFCE, true);

            RetornoUtil.validaInutilizacao(retorno);

            log.info("# Status: " + retorno.getInfInut().getCStat() + " - " + retorno.getInfInut().getXMotivo());
            log.info("# Protocolo: " + retorno.getInfInut().getNProt());

            //Cria Proc Evento de Inutilizacao
            String proc = InutilizacaoUtil.criaProcInutilizacao(config,inutNFe,retorno);
            log.info("# ProcInutilizacao : " + proc);

            if (retorno != null) {
                // A status other than "102" is only logged: the request XML set on the entity
                // above is not saved on this path.
                if (retorno.getInfInut().getCStat().equals("102")) {
                   confirmaInutilizacao(config, inutNFe, retorno, nfe, dataInutilizacao, repository);
                } else {
                    log.error("Erro ao inultilizar DF-e\n" + retorno.getInfInut().getXMotivo());
                }
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the check runs even then, and
            // toLowerCase makes the match ignore case.
            if (String.valueOf(e.getMessage()).toLowerCase().contains("ja existe um pedido")) {
                // The reply's reason text is replaced before the entity is confirmed as voided.
                retorno.getInfInut().setXMotivo("Número homologado...");
                confirmaInutilizacao(config, inutNFe, retorno, nfe, dataInutilizacao, repository);
            } else {
                // The error flag and message are saved so the failure shows in storage; a null
                // message is stored as the text "null".
                nfe.setProblemas_inutilizar_no_servico(true);
                nfe.setProblemas_inutilizar_no_servico_erro(String.valueOf(e.getMessage()));
                repository.salvar(nfe);
                log.error("Problemas ao inutilizar o documento : " + nfe.getChave(), e);
            }
        }
    }

    /**
     * Fills in the voiding fields from the reply (proc XML, flag, date, INUTILIZADA state and
     * protocol), then writes the returned XML with the flag false. Errors are caught and recorded
     * on the entity, not thrown, and the finally block saves in both cases, so each call ends with
     * exactly one save.
     */
    private static void confirmaInutilizacao(ConfiguracoesNfe config,
                                             TInutNFe inutNFe,
                                             TRetInutNFe retorno,
                                             NFe nfe,
                                             LocalDateTime dataInutilizacao,
                                             NFeRepository repository) {
        try {
            log.info("Criando ProcEvento de Inutilização");
            String eventoInutRet = InutilizacaoUtil.criaProcInutilizacao(config,inutNFe,retorno);
            nfe.setXmlInutilizacaoRetorno(eventoInutRet);
            nfe.setInutilizada(true);
            nfe.setDataInutilizacao(dataInutilizacao);
            nfe.setEstado(EstadoNFe.INUTILIZADA);
            nfe.setProtocoloInutilizacao(retorno.getInfInut().getNProt());
            log.error("# ProcEvento : " + eventoInutRet);
            GravarXMLInutilizacaoNFCe.gravar(nfe, false);
        } catch (Exception e) {
            nfe.setProblemas_inutilizar_no_servico(true);
            nfe.setProblemas_inutilizar_no_servico_erro(e.getMessage());
            log.error("Problemas ao confirmar inutilização do documento : " + nfe.getChave(), e);
        } finally {
            repository.salvar(nfe);
        }
    }


}
