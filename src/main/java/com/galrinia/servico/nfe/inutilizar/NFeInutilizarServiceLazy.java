/*
 * Voids a range of NFC-e numbers given as plain numbers and a zone ID, and creates its own
 * NFeInutilizadaAvulso record. The request is built, turned into XML, stored in a new record that
 * is saved and written to disk, then sent and validated; status "102" confirms it through
 * confirmaInutilizacao. Failures are recorded on the record, which is created if it did not exist
 * yet, and are not thrown again. Exceptions from confirmaInutilizacao called in the catch block
 * can still reach the caller.
 */
package com.galrinia.servico.nfe.inutilizar;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TInutNFe;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TRetInutNFe;
import br.com.swconsultoria.nfe.util.InutilizacaoUtil;
import br.com.swconsultoria.nfe.util.RetornoUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFeInutilizadaAvulso;
import com.galrinia.repositorio.NFeInutilizadaAvulsoRepository;
import com.galrinia.servico.nfe.xml.GravarXMLInutilizacaoNFCe;

import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeInutilizarServiceLazy {

    private static final Logger log = LoggerFactory.getLogger(NFeInutilizarServiceLazy.class);

    public static void inutilizar(NFeInutilizadaAvulsoRepository repository,
                                  ConfiguracoesNfe config,
                                  Long numStart, Long numEnd, Long nSerie,
                                  String zoneID) throws JAXBException, NfeException {

        // Stays null until the request XML is built; the catch block uses this to tell whether a
        // record exists yet.
        NFeInutilizadaAvulso nfe = null;

        log.info("Inutilizando documento Número : " + numStart);

        LocalDateTime dataInutilizacao = null;
        TInutNFe inutNFe = null;
        TRetInutNFe retorno = null;

        try {
            String cnpj = FormPrincipal.EMPRESA.getCnpj();
            int numeroInicialInu = numStart.intValue();
            int numeroFinalInu = numEnd.intValue();
            int serie = nSerie.intValue();
            // The zone comes from the argument; an invalid ID throws here and ends in the catch
            // block, which stores a record with no XML.
            dataInutilizacao = LocalDateTime.now(ZoneId.of(zoneID));

            log.info("Inutilizando documento Número : " + numStart + " a "+ numEnd + " da série " + nSerie);
            inutNFe = InutilizacaoUtil.montaInutilizacao(DocumentoEnum.NFCE,
                    cnpj, serie, numeroInicialInu,
                    numeroFinalInu, "FORA DA SEQUENCIA POR PROBLEMAS TECNICO", dataInutilizacao, config);

            log.info("Gravando XML da inutilização");
            String eventoInutEnvio = XmlNfeUtil.objectToXml(inutNFe);
            log.info("Gravando objeto NFeInutilizadaAvulso");
            // The record starts with only the range, the series and the request XML; the last
            // argument is null.
            nfe = new NFeInutilizadaAvulso(numStart, numEnd, nSerie, eventoInutEnvio, null);
            repository.salvar(nfe);
            // The record is saved and written before the send, so the attempt is kept even if the
            // call fails.
            GravarXMLInutilizacaoNFCe.gravar(nfe, true);

            retorno = Nfe.inutilizacao(config,inutNFe, DocumentoEnum.NFCE, true);

            RetornoUtil.validaInutilizacao(retorno);

            log.info("# Status: " + retorno.getInfInut().getCStat() + " - " + retorno.getInfInut().getXMotivo());
            log.info("# Protocolo: " + retorno.getInfInut().getNProt());

            //Cria Proc Evento de Inutilizacao
            String proc = InutilizacaoUtil.criaProcInutilizacao(config,inutNFe,retorno);
            log.info("# ProcInutilizacao : " + proc);

            if (retorno != null) {
                // A status other than "102" is only logged: the record keeps its request XML and
                // no exception reaches the caller.
                if (retorno.getInfInut().getCStat().equals("102")) {
                   confirmaInutilizacao(config, inutNFe, retorno, nfe, dataInutilizacao, repository);
                } else {
                    log.error("Erro ao inultilizar DF-e\n" + retorno.getInfInut().getXMotivo());
                }
            }
        } catch (Exception e) {
            // A null message becomes "null" through String.valueOf, and the match ignores case;
            // this branch confirms the record as voided after replacing the reply's reason.
            if (String.valueOf(e.getMessage()).toLowerCase().contains("ja existe um pedido")) {
                retorno.getInfInut().setXMotivo("Número homologado...");
                // If this is reached before the record is created, confirmaInutilizacao gets null
                // and does nothing.
                confirmaInutilizacao(config, inutNFe, retorno, nfe, dataInutilizacao, repository);
            } else {
                // A failure before the record is created, such as an invalid zone or an XML error,
                // gets a new record without request XML, so the attempt is still stored with its
                // error.
                if (nfe == null) {
                    nfe = new NFeInutilizadaAvulso(numStart, numEnd, nSerie, null, null);
                }
                nfe.setProblemasInutilizacao(true);
                nfe.setProblemas_inutilizacao_retorno(String.valueOf(e.getMessage()));
                repository.salvar(nfe);
                log.error("Problemas ao inutilizar o documento : " + nfe.getNumeroInicial(), e);
            }
        }
    }

    /**
     * Does nothing when the record is null. Otherwise it sets the returned XML, flag, date and
     * protocol, saves the record, and writes the returned XML with the flag false; any exception
     * goes back to the caller.
     */
    private static void confirmaInutilizacao(ConfiguracoesNfe config,
                                             TInutNFe inutNFe,
                                             TRetInutNFe retorno,
                                             NFeInutilizadaAvulso nfe,
                                             LocalDateTime dataInutilizacao,
                                             NFeInutilizadaAvulsoRepository repository) throws JAXBException, NfeException {
        if (nfe != null) {
            String eventoInutRet = InutilizacaoUtil.criaProcInutilizacao(config,inutNFe,retorno);
            nfe.setXmlRetorno(eventoInutRet);
            nfe.setInutilizado(true);
            nfe.setDataInutilizacao(dataInutilizacao);
            nfe.setProtocolo(retorno.getInfInut().getNProt());
            repository.salvar(nfe);
            log.error("# ProcEvento : " + eventoInutRet);
            GravarXMLInutilizacaoNFCe.gravar(nfe, false);
        }
    }

}
