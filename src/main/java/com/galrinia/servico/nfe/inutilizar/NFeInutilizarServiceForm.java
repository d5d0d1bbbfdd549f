/*
 * Voids a range of NFC-e numbers from a form, using an NFeInutilizadaAvulso record supplied by the
 * caller. The CNPJ comes from the global company, the numbers and series from the record, and the
 * date from the config's zone. The record is saved with the request XML and that XML is written to
 * disk before sending; status "102" confirms it through confirmaInutilizacao. After handling,
 * every caught exception is thrown again as NfeException, so the form sees the failure, even in
 * the "ja existe um pedido" case that was just confirmed.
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

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeInutilizarServiceForm {

    private static final Logger log = LoggerFactory.getLogger(NFeInutilizarServiceForm.class);

    public static void inutilizar(NFeInutilizadaAvulsoRepository repository,
                                  ConfiguracoesNfe config,
                                  NFeInutilizadaAvulso regInutilizar) throws JAXBException, NfeException {
        log.info("Inutilizando documento Número : " + regInutilizar.getNumeroInicial());

        LocalDateTime dataInutilizacao = null;
        TInutNFe inutNFe = null;
        TRetInutNFe retorno = null;
        try {
            String cnpj = FormPrincipal.EMPRESA.getCnpj();
            // The Long fields are narrowed with intValue, and the whole range from the first to
            // the last number goes out in a single request.
            int numeroInicialInu = regInutilizar.getNumeroInicial().intValue();
            int numeroFinalInu = regInutilizar.getNumeroFinal().intValue();
            int serie = regInutilizar.getSerie().intValue();
            dataInutilizacao = LocalDateTime.now(config.getZoneId());

            log.info("Inutilizando documento Número : " + numeroInicialInu + " a "+ numeroFinalInu + " da série " + serie);
            inutNFe = InutilizacaoUtil.montaInutilizacao(DocumentoEnum.NFCE,
                    cnpj, serie, numeroInicialInu,
                    numeroFinalInu, "FORA DA SEQUENCIA POR PROBLEMAS TECNICO", dataInutilizacao, config);

            log.info("Gravando XML da inutilização");
            String eventoInutEnvio = XmlNfeUtil.objectToXml(inutNFe);
            log.info("Gravando objeto NFeInutilizadaAvulso");
            regInutilizar.setXmlEnvio(eventoInutEnvio);
            // The record is saved before the send, so the request XML is kept even if the call
            // fails.
            repository.salvar(regInutilizar);
            GravarXMLInutilizacaoNFCe.gravar(regInutilizar, true);

            // The document type is fixed to NFC-e, both here and in the request that was built.
            retorno = Nfe.inutilizacao(config,inutNFe, DocumentoEnum.NFCE, true);

            RetornoUtil.validaInutilizacao(retorno);

            log.info("# Status: " + retorno.getInfInut().getCStat() + " - " + retorno.getInfInut().getXMotivo());
            log.info("# Protocolo: " + retorno.getInfInut().getNProt());

            //Cria Proc Evento de Inutilizacao
            String proc = InutilizacaoUtil.criaProcInutilizacao(config,inutNFe,retorno);
            log.info("# ProcInutilizacao : " + proc);

            if (retorno != null) {
                // A status other than "102" is only logged: the record keeps only its request XML
                // and no exception reaches the caller on this path.
                if (retorno.getInfInut().getCStat().equals("102")) {
                   confirmaInutilizacao(config, inutNFe, retorno, regInutilizar, dataInutilizacao, repository);
                } else {
                    log.error("Erro ao inultilizar DF-e\n" + retorno.getInfInut().getXMotivo());
                }
            }
        } catch (Exception e) {
            // A null message becomes "null" through String.valueOf, and the match ignores case; in
            // this branch the reply's reason is replaced and the record confirmed as voided.
            if (String.valueOf(e.getMessage()).toLowerCase().contains("ja existe um pedido")) {
                retorno.getInfInut().setXMotivo("Número homologado...");
                confirmaInutilizacao(config, inutNFe, retorno, regInutilizar, dataInutilizacao, repository);
            } else {
                // The failure flag and message are saved on the record that already holds the
                // request XML, if it got that far.
                regInutilizar.setProblemasInutilizacao(true);
                regInutilizar.setProblemas_inutilizacao_retorno(String.valueOf(e.getMessage()));
                repository.salvar(regInutilizar);
                log.error("Problemas ao inutilizar o documento : " + regInutilizar.getNumeroInicial(), e);
            }
            // This runs after both branches, so every exception caught here reaches the caller as
            // an NfeException carrying the original message.
            throw new NfeException(e.getMessage());
        }
    }

    /**
     * Does nothing when the record is null. Otherwise it sets the returned XML, flag, date and
     * protocol, saves, and then writes the returned XML with the flag false. Exceptions are passed
     * on to the caller, unlike the NFeInutilizarService version, which catches them.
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
