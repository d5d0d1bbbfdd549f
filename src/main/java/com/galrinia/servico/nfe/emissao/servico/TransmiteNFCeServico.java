/*
 * Sends an NFC-e to the Sefaz web service and records the outcome on the NFe entity. transmitir
 * first makes sure a send envelope exists, recreating it when the stored file is gone. It prefers
 * the pending XML text over the file, parses it into a TEnviNFe and hands it to
 * transmitirParaSefaz with the default certificate configuration. transmitirParaSefaz either polls
 * the receipt (asynchronous reply) or reads the protocol directly (synchronous reply). It updates
 * the note through AtualizaNFe when authorized, flags duplicity or transmission problems
 * otherwise, and persists the note via the repository.
 */
package com.galrinia.servico.nfe.emissao.servico;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.StatusEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TRetEnviNFe;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TRetConsReciNFe;
import br.com.swconsultoria.nfe.util.RetornoUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.database.AtualizaNFe;
import com.galrinia.servico.nfe.emissao.contingencia.RecriarXMLEnvio;
import com.galrinia.servico.nfe.xml.NFCeLerXML;
import com.galrinia.util.ListaErrosServerNFe;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransmiteNFCeServico {

    private static final Logger log = LoggerFactory.getLogger(TransmiteNFCeServico.class);

    /**
     * Exceptions are not propagated. The inner catch handles failures in the synchronous branch.
     * The outer catch handles everything else, including send failures and errors thrown while
     * polling or validating the asynchronous return.
     */
    private static void transmitirParaSefaz(NFeRepository nFeRepository, ConfiguracoesNfe config, TEnviNFe enviNFe, NFe nota) {
        try {
            // Envia o Lote.
            TRetEnviNFe retorno = Nfe.enviarNfe(config, enviNFe, DocumentoEnum.NFCE);

            // Verifica se o retorno é assíncrono (lote com recibo)
            if (RetornoUtil.isRetornoAssincrono(retorno)) {

                // Consulta o lote, até ter o retorno da Sefaz (Autorizado ou Denegado)
                String recibo = retorno.getInfRec().getNRec();
                // Holds the last polled response; after the loop it may still carry the processing
                // status if all 15 polls returned it.
                TRetConsReciNFe retornoNfe = null;

                // Até 15 tentativas, aguardando 1 segundo entre elas
                int x = 0;
                while (x < 15) {
                    retornoNfe = Nfe.consultaRecibo(config, recibo, DocumentoEnum.NFCE);
                    // Any status other than "batch in processing" ends polling, whether
                    // authorized, rejected or denied; the note's own result is checked next from
                    // its protocol.
                    if (!retornoNfe.getCStat().equals(StatusEnum.LOTE_EM_PROCESSAMENTO.getCodigo())) {
                        break;
                    }
                    System.out.println("INFO: Lote Em Processamento, vai tentar novamente apos 1 Segundo.");
                    TimeUnit.SECONDS.sleep(1);
                    x++;
                }

                if (retornoNfe != null) {
                    // The note's own status is in the protocol of the polled return, not in the batch status.
                    if (!retornoNfe.getProtNFe().isEmpty()
                            && (retornoNfe.getProtNFe().get(0).getInfProt().getCStat().equals(StatusEnum.AUTORIZADO.getCodigo())
                            || retornoNfe.getProtNFe().get(0).getInfProt().getCStat().equals(StatusEnum.AUTORIZADO_FORA_PRAZO.getCodigo()))) {
                        log.info("NFC-e Autorizada...");
                        // The note is updated from the envelope and the polled protocol before
                        // setSincronizada(false) and the save at the end of this branch, so both
                        // changes are persisted together.
                        AtualizaNFe.atualizar(false, enviNFe, retornoNfe, nota, null);
                        nota.setSincronizada(false);
                    } else {
                        log.error(retornoNfe.getCStat());
                        log.error("Documento não foi autorizado pela sefaz, Motivo : " + retornoNfe.getXMotivo());
                        // Duplicity is detected case-insensitively from the first protocol's
                        // reason text; the note is flagged and still passed to AtualizaNFe, so the
                        // stored data reflects the Sefaz response.
                        if (!retornoNfe.getProtNFe().isEmpty() && retornoNfe.getProtNFe().get(0).getInfProt().getXMotivo() != null
                                && retornoNfe.getProtNFe().get(0).getInfProt().getXMotivo().toUpperCase().contains("DUPLICIDADE")) {
                            log.error("Documento em duplicidade, chave do documento está em conflito!");
                            nota.setNfeComDuplicidade(true);
                            AtualizaNFe.atualizar(false, enviNFe, retornoNfe, nota, null);
                            log.error("NF-e com duplicidade da chave de acesso, foi atualizado o ponteiro!");
                        }
                    }
                }

                // Runs after the status handling above. If it throws, the protocol lines below are
                // not logged and the outer catch records the exception message on the note and
                // saves it.
                RetornoUtil.validaAssincrono(retornoNfe);

                // Registra no log o status, o protocolo e o XML final.
                log.info("# Status: " + retornoNfe.getProtNFe().get(0).getInfProt().getCStat() + " - " + retornoNfe.getProtNFe().get(0).getInfProt().getXMotivo());
                log.info("# Protocolo: " + retornoNfe.getProtNFe().get(0).getInfProt().getNProt());
                log.info("# XML Final: " + XmlNfeUtil.criaNfeProc(enviNFe, retornoNfe.getProtNFe().get(0)));
                // This save persists whichever changes were made above: the authorized update, the
                // duplicity flag, or none.
                nFeRepository.salvar(nota);

            } else {
                try {
                    RetornoUtil.validaSincrono(retorno);

                    // In a synchronous reply the protocol sits directly on the send response, so
                    // no receipt polling is needed.
                    br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe.InfProt retProt = retorno.getProtNFe().getInfProt();
                    if (retProt.getCStat().equals(StatusEnum.AUTORIZADO.getCodigo())
                            || retProt.getCStat().equals(StatusEnum.AUTORIZADO_FORA_PRAZO.getCodigo())) {
                        AtualizaNFe.atualizar(enviNFe, retorno, nota);
                    } else {
                        // A non-authorized status is only logged here; the note is still saved
                        // below, without going through AtualizaNFe.
                        log.info(retProt.getCStat());
                    }

                    // Registra no log o status, o protocolo e o XML final.
                    log.info("# Status: " + retorno.getProtNFe().getInfProt().getCStat() + " - " + retorno.getProtNFe().getInfProt().getXMotivo());
                    log.info("# Protocolo: " + retorno.getProtNFe().getInfProt().getNProt());
                    log.info("# Xml Final :" + XmlNfeUtil.criaNfeProc(enviNFe, retorno.getProtNFe()));
                    nFeRepository.salvar(nota);
                } catch (Exception e) {
                    log.error("Ocorreu um erro ao transmitir o Documento Fiscal.");
                    // The duplicity flag is set in addition to the problem flags below, not
                    // instead of them.
                    if (e.getMessage() != null && e.getMessage().toUpperCase().contains("DUPLICIDADE")) {
                        log.error("Documento em duplicidade, chave do documento está em conflito!", e);
                        nota.setNfeComDuplicidade(true);
                    } else {
                        log.error("Problemas ao transmitir documento fiscal", e);
                    }

                    // The failure flag and the exception message are stored on the note and saved,
                    // so a failed send stays identifiable afterwards.
                    nota.setProblemas_enviar_nfe_contingencia_no_servico(true);
                    nota.setProblemas_enviar_nfe_contingencia_no_servico_erro(e.getMessage());
                    nFeRepository.salvar(nota);
                }
            }

        } catch (Exception e) {

            // When the exception carries no message, nothing is classified and the note is not
            // saved, so any state set earlier in this call stays only in memory.
            if (e.getMessage() != null) {
                // Communication errors recognised by ListaErrosServerNFe are checked first; for
                // the two state codes below, the note is moved to processing so it can be queried
                // later.
                boolean isProblemaTransmissao = ListaErrosServerNFe.verifica(e.getMessage());
                if (isProblemaTransmissao) {
                    if (nota.getCUF() == 31 || nota.getCUF() == 51) { // MG ou MT
                        nota.setEstado(EstadoNFe.PROCESSAMENTO); // fica em processamento para consulta posterior
                        log.error("O retorno da sefaz não foi positivo, consulte esse documento.");
                    } else {
                        log.error("Não foi possível estabelecer comunicação com ambiente DFe da Sefaz, aguarde alguns minutos!");
                    }
                } else if (e.getMessage().contains("detPag")) {
                    log.error("Documento não informado o pagamento ou com valores inválido!");
                } else if (e.getMessage().contains("vTroco")) {
                    log.error("Documento não informado o valor do troco ou com valores inválido!");
                } else if (e.getMessage().contains("CPF") || e.getMessage().contains("CNPJ")) {
                    log.error("CPF/CNPJ informado é inválido/não permitido!");
                } else if (e.getMessage().contains("CEP")) {
                    log.error("CEP informado é inválido/não permitido!");
                } else {
                    log.error("Problemas ao transmitir documento fiscal", e);
                }
                nota.setProblemas_enviar_nfe_contingencia_no_servico(true);
                nota.setProblemas_enviar_nfe_contingencia_no_servico_erro(e.getMessage());
                nFeRepository.salvar(nota);
            }
        }

    }

    public static void transmitir(NFeRepository nFeRepository, NFe nota) {
        try {
            // Either a missing XML record or a non-empty path to a file that no longer exists
            // triggers recreation of the envelope before sending.
            if (nota.getXml() == null) {
                RecriarXMLEnvio.criar(nota);
            } else if (fileNotExists(nota.getXml().getXml())) {
                RecriarXMLEnvio.criar(nota);
            }

            // An empty file path skips transmission entirely, since fileNotExists returns false
            // for it and no recreation happens.
            if (nota.getXml() != null && !"".equals(nota.getXml().getXml())) {

                String xml = "";

                // The pending XML text, when not blank, takes precedence over reading the file at
                // the stored path.
                if (StringUtils.isNotBlank(nota.getXml().getXml_pendente())) { // se xml pendente existir, usar ele
                    xml = nota.getXml().getXml_pendente();
                } else {
                    xml = NFCeLerXML.lerXML(nota.getXml().getXml());
                }

                TEnviNFe enviNFe = (TEnviNFe) XmlNfeUtil.xmlToObject(xml, TEnviNFe.class);
                transmitirParaSefaz(nFeRepository, ConfigNFCe.certPadrao(), enviNFe, nota);
            }

        } catch (Exception e) {
            // Errors while preparing or parsing the envelope are only logged; the note is not
            // saved from here.
            log.error("Problemas ao transmitir documento fiscal", e);
        }
    }

    /**
     * Returns false for a null or empty path, so only a non-empty path to an absent file counts as
     * missing.
     */
    private static boolean fileNotExists(String path) {

        if (StringUtils.isEmpty(path)) {
            return false;
        }

        File arquivo = new File(path);
        return !arquivo.exists();
    }

}
