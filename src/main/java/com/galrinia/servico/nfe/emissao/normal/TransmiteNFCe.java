/*
 * Sends an NFC-e to the Sefaz through the Nfe library and acts on the answer. transmitir loads the
 * stored send XML and parses it into a TEnviNFe. It prefers the pending XML text, otherwise reads
 * the file, and recreates the XML first when the record or its file is missing. It then calls
 * transmitirParaSefaz with the default certificate configuration. That method handles both
 * synchronous answers and asynchronous ones that need receipt polling, hands authorized notes to
 * AtualizaNFe, and routes failures through validarRetornoDoCocumento. When that helper reports a
 * server outage, the note is re-keyed as contingency emission type 9, saved through the shared
 * repository and re-sent by GerarNFCeContingencia.
 */
package com.galrinia.servico.nfe.emissao.normal;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.StatusEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TRetEnviNFe;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TRetConsReciNFe;
import br.com.swconsultoria.nfe.util.ChaveUtil;
import br.com.swconsultoria.nfe.util.RetornoUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.database.AtualizaNFe;
import com.galrinia.servico.nfe.emissao.contingencia.CriarObjetoNFeContingencia;
import com.galrinia.servico.nfe.emissao.contingencia.GerarNFCeContingencia;
import com.galrinia.servico.nfe.emissao.contingencia.RecriarXMLEnvio;
import com.galrinia.servico.nfe.xml.NFCeLerXML;
import com.galrinia.util.ListaErrosServerNFe;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.io.File;
import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransmiteNFCe {

    private static final Logger log = LoggerFactory.getLogger(TransmiteNFCe.class);
    /**
     * One repository instance is shared by all calls; it persists the note only in the contingency
     * path and in the online-flag update at the end of transmitirParaSefaz.
     */
    private static NFeRepository nFeRepository = new NFeRepository();

    /**
     * Never throws: every exception is caught, the routine window closed and the message reported.
     * Only validarRetornoDoCocumento can turn forcaContingencia true, so the contingency block
     * below runs only after a failure whose message matched the server-outage list.
     */
    public static void transmitirParaSefaz(Window window,
                                           boolean imprimir,
                                           ConfiguracoesNfe config,
                                           TEnviNFe enviNFe,
                                           NFe nota,
                                           FormRotina rotina) {

        boolean forcaContingencia = false;
        try {
            log.info("Transmitindo NFC-e para a Sefaz...");

            TRetEnviNFe retorno = Nfe.enviarNfe(config, enviNFe, DocumentoEnum.NFCE);

            // An asynchronous answer carries only a receipt number, so the protocol has to be
            // fetched afterwards with consultaRecibo.
            if (RetornoUtil.isRetornoAssincrono(retorno)) {
                log.info("Documento enviado de modo assincrono");

                String recibo = retorno.getInfRec().getNRec();
                log.info("Recibo: " + recibo);

                TRetConsReciNFe retornoNfe = null;
                // Polls at most 15 times with a 1 second pause, so about 15 seconds in all; if the
                // batch is still processing after the last poll, retornoNfe keeps that answer and
                // goes to the not-authorized branch.
                for (int tentativa = 0; tentativa < 15; tentativa++) {
                    log.info("Consultando Recibo...");
                    // Consulta Retorno.
                    retornoNfe = Nfe.consultaRecibo(config, recibo, DocumentoEnum.NFCE);

                    // Sai do laço quando o lote não está mais em processamento.
                    if (!retornoNfe.getCStat().equals(StatusEnum.LOTE_EM_PROCESSAMENTO.getCodigo())) break;

                    // Aguarda um tempo para retentar Consulta.
                    log.info("INFO: Lote Em Processamento, vai tentar novamente apos 1 Segundo.");
                    // An InterruptedException from the sleep reaches the outer catch and is
                    // classified like any other failure.
                    TimeUnit.SECONDS.sleep(1);
                }

                // Both status tests are guarded by the null and empty-protocol checks, so an answer
                // without protocol entries is handled as not authorized.
                if ( retornoNfe != null && !retornoNfe.getProtNFe().isEmpty()
                        && (retornoNfe.getProtNFe().get(0).getInfProt().getCStat().equals(StatusEnum.AUTORIZADO.getCodigo())
                        || retornoNfe.getProtNFe().get(0).getInfProt().getCStat().equals(StatusEnum.AUTORIZADO_FORA_PRAZO.getCodigo()))) {
                    // Nota Autorizada.
                    log.info("Documento Autorizado pela sefaz, Chave: " + retornoNfe.getProtNFe().get(0).getInfProt().getChNFe());
                    NotifyManager.sucesso(window, "NFC-e Autorizada...");
                    AtualizaNFe.atualizar(imprimir, enviNFe, retornoNfe, nota, rotina);
                } else {
                    // Nota não autorizada.
                    log.info("Documento não foi autorizado pela sefaz, Motivo : " + retornoNfe.getXMotivo());
                    // The warning shows the batch status code returned by the receipt query, not
                    // the reason text.
                    NotifyManager.aviso(window, retornoNfe.getCStat());
                    rotina.fechar();
                    log.info("Documento não foi autorizado pela sefaz, Motivo : " + retornoNfe.getXMotivo());
                    // A reason containing "DUPLICIDADE" in any letter case means the access key
                    // already exists at the Sefaz; the note is flagged and still passed to
                    // AtualizaNFe so the stored record is updated.
                    if (!retornoNfe.getProtNFe().isEmpty() && retornoNfe.getProtNFe().get(0).getInfProt().getXMotivo() != null
                            && retornoNfe.getProtNFe().get(0).getInfProt().getXMotivo().toUpperCase().contains("DUPLICIDADE")) {
                        log.error("Documento em duplicidade, chave do documento está em conflito!");
                        nota.setNfeComDuplicidade(true);
                        AtualizaNFe.atualizar(imprimir, enviNFe, retornoNfe, nota, rotina);
                        NotifyManager.aviso("NF-e com duplicidade da chave de acesso, foi atualizado o ponteiro!");
                        log.info("NF-e com duplicidade da chave de acesso, foi atualizado o ponteiro!");
                    }
                }

                log.info("Validando retorno da NFCe");

                // Validation runs after the note was already updated or rejected above; an
                // exception here lands in the outer catch and can still force contingency.
                RetornoUtil.validaAssincrono(retornoNfe);

                log.info("# Status: " + retornoNfe.getProtNFe().get(0).getInfProt().getCStat() + " - " + retornoNfe.getProtNFe().get(0).getInfProt().getXMotivo());
                log.info("# Protocolo: " + retornoNfe.getProtNFe().get(0).getInfProt().getNProt());
                // criaNfeProc joins the sent document with its protocol into the final processed
                // XML; here it is only logged.
                log.info("# XML Final: " + XmlNfeUtil.criaNfeProc(enviNFe, retornoNfe.getProtNFe().get(0)));


            } else {

                log.info("Documento enviado de modo sincrono");

                // This inner catch shows the raw message in a warning before classifying it, which
                // the outer catch does not do.
                try {
                    log.info("Validando retorno da NFCe");

                    // Resultado é Sincrono.
                    RetornoUtil.validaSincrono(retorno);
                    // In the synchronous answer the protocol is a single object, not a list as in
                    // the receipt query.
                    br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe.InfProt retProt = retorno.getProtNFe().getInfProt();

                    if (retProt.getCStat().equals(StatusEnum.AUTORIZADO.getCodigo())
                            || retProt.getCStat().equals(StatusEnum.AUTORIZADO_FORA_PRAZO.getCodigo())) {
                        // Nota Autorizada.
                        log.info("Documento Autorizado pela sefaz, Chave: " + retProt.getChNFe());
                        AtualizaNFe.atualizar(imprimir, enviNFe, retorno, nota, rotina);
                    } else {
                        // Nota não autorizada.
                        log.info("Documento não foi autorizado pela sefaz, Motivo : " + retProt.getXMotivo());
                        NotifyManager.aviso(retProt.getCStat());
                    }

                    log.info("# Status: " + retorno.getProtNFe().getInfProt().getCStat() + " - " + retorno.getProtNFe().getInfProt().getXMotivo());
                    log.info("# Protocolo: " + retorno.getProtNFe().getInfProt().getNProt());
                    log.info("# Xml Final :" + XmlNfeUtil.criaNfeProc(enviNFe, retorno.getProtNFe()));
                } catch (Exception e) {
                    rotina.fechar();
                    log.error("Ocorreu um erro ao transmitir o Documento Fiscal.", e);
                    NotifyManager.aviso(window, e.getMessage());
                    // The result replaces forcaContingencia, so the outer catch cannot run for the
                    // same exception and the flag is decided once.
                    forcaContingencia = validarRetornoDoCocumento(window, nota, e, forcaContingencia);
                }

            }


        } catch (Exception e) {
            rotina.fechar();
            log.error("Erro ao transmitir documento fiscal, motivo : " + e.getMessage(), e);
            forcaContingencia = validarRetornoDoCocumento(window, nota, e, forcaContingencia);
        }

        if (forcaContingencia) {
            try {
                rotina.exibir("Forçando contingência...");
                log.info("Forçando contingência...");
                nota.setContingencia(true);
                // One timestamp is used for emission, contingency start and the key so all three
                // agree.
                LocalDateTime dataEmissao = LocalDateTime.now();
                nota.setDhEmi(dataEmissao);
                // The emission type is given as text to ChaveUtil and as a number to the note;
                // both must stay the same value because the key embeds it.
                String tipoEmissao = "9"; // Não existe serviço online.
                nota.setTpEmis(9);
                nota.setDhCont(dataEmissao);
                nota.setXJust("SEM INTERNET OU COMUNICACAO COM O SERVIDOR DA SEFAZ");
                String modelo = DocumentoEnum.NFCE.getModelo();
                ChaveUtil chaveUtil = new ChaveUtil(config.getEstado(), nota.getEmit_CNPJ(), modelo, nota.getSerie(),
                        nota.getNNF(), tipoEmissao, nota.getCNF(), dataEmissao);

                String chave = chaveUtil.getChaveNF();
                // The "NFe" text from the generated key is removed before the key is stored on the
                // note.
                nota.setChave(chave.replace("NFe", ""));
                String cdv = chaveUtil.getDigitoVerificador();
                nota.setDigVal(cdv);
                // The check digit is kept both as text and as an int; a parse failure lands in the
                // catch below.
                nota.setCDV(Integer.parseInt(cdv));
                nota.setVersao("4.00");
                // Saved before the contingency document is built, so the new key and contingency
                // fields persist even if the later send fails.
                nFeRepository.salvar(nota);

                TEnviNFe enviNFeContingencia = CriarObjetoNFeContingencia.criar(nota, config);

                log.info("NFC-e em contingência forçada com sucesso!");

                GerarNFCeContingencia.transmitir(imprimir, config, enviNFeContingencia, nota, rotina);

                log.info("Impressão do DANFe em contingência forçada com sucesso!");

            } catch (Exception e) {
                log.error("Erro ao forçar contingência, motivo : " + e.getMessage(), e);
                NotifyManager.aviso(window, e.getMessage());
            } finally {
                // Closes the routine window whether the contingency send succeeded or failed.
                rotina.fechar();
            }
        } else {

            // Runs whenever contingency was not forced, after success or failure alike; both flags
            // are set true and the note is saved only when at least one was false, so a note with
            // both already set is not saved again.
            if (nota.isErro_emissao_online() == false || nota.isEmissao_online() == false) {
                nota.setErro_emissao_online(true);
                nota.setEmissao_online(true);
                nFeRepository.salvar(nota);
            }

        }
    }

    /**
     * Classifies a failure by its message text; the first match wins in this order: outage list,
     * "detPag", "vTroco", "CPF"/"CNPJ", "CEP". A message mentioning both "detPag" and "CEP" gets
     * the payment warning. A null message shows nothing and returns the flag unchanged.
     */
    private static boolean validarRetornoDoCocumento(Window window, NFe nota, Exception e, boolean forcaContingencia) {
        if (e.getMessage() != null) {
            if (ListaErrosServerNFe.verificaFull(e.getMessage())) {
                // Quando os servidores da Sefaz não estão respondendo.
                if (nota.isEmissao_online() == false && nota.isConvertida_contingencia_emissao() == false) {
                    nota.setConvertida_contingencia_emissao(true);
                    nota.setEmissao_online(false);
                    forcaContingencia = true;
                } else {
                    NotifyManager.aviso(window, "Não foi possível estabelecer comunicação com ambiente DFe da Sefaz, aguarde alguns minutos!<br/>" + e.getMessage());
                }
            } else if (e.getMessage().contains("detPag")) {
                NotifyManager.aviso(window, "Documento não informado o pagamento ou com valores inválido!<br/>" + e.getMessage());
            } else if (e.getMessage().contains("vTroco")) {
                NotifyManager.aviso(window, "Documento não informado o valor do troco ou com valores inválido!<br/>" + e.getMessage());
            } else if (e.getMessage().contains("CPF") || e.getMessage().contains("CNPJ")) {
                NotifyManager.aviso(window, "CPF/CNPJ informado é inválido/não permitido!<br/>" + e.getMessage());
            } else if (e.getMessage().contains("CEP")) {
                NotifyManager.aviso(window, "CEP informado é inválido/não permitido!<br/>" + e.getMessage());
            } else {
                NotifyManager.aviso(window, "Erro genérico " + e.getMessage());
            }
        }
        return forcaContingencia;
    }

    /**
     * Entry point for a stored note; any failure, including XML recreation or parsing, closes the
     * routine and shows the message.
     */
    public static void transmitir(Window window, boolean imprimir, NFe nota, FormRotina rotina) {
        try {
            log.info("Verifcando xml da nota fiscal...");
            // The XML is recreated when the record has none, or when its file path is set but the
            // file no longer exists on disk.
            if (nota.getXml() == null) {
                log.info("Xml da nota fiscal não encontrado, recriando xml da nota fiscal...");
                RecriarXMLEnvio.criar(nota);
            } else {
                if (fileNotExists(nota.getXml().getXml())) {
                    log.info("Xml da nota fiscal não encontrado, recriando xml da nota fiscal...");
                    RecriarXMLEnvio.criar(nota);
                }
            }
            log.info("Xml da nota fiscal encontrado, transmitindo para a sefaz...");
            // Checked again after recreation; a record that is still null or has an empty path is
            // not sent and no warning is shown.
            if (nota.getXml() != null && !"".equals(nota.getXml().getXml())) {
                String xml = "";

                // Pending XML text, when not blank, takes priority over the file contents.
                if (StringUtils.isNotBlank(nota.getXml().getXml_pendente())) {
                    xml = nota.getXml().getXml_pendente();
                } else {
                    xml = NFCeLerXML.lerXML(nota.getXml().getXml());
                }

                log.info("Criando objeto TEnvNFe...");
                // The XML is expected to be a full TEnviNFe send batch; a parse failure goes to
                // the catch below.
                TEnviNFe enviNFe = (TEnviNFe) XmlNfeUtil.xmlToObject(xml, TEnviNFe.class);
                log.info("Objeto TEnvNFe criado com sucesso!");

                transmitirParaSefaz(window, imprimir, ConfigNFCe.certPadrao(), enviNFe, nota, rotina);
            }

        } catch (Exception e) {
            rotina.fechar();
            log.error("Erro ao transmitir documento fiscal, motivo : " + e.getMessage(), e);
            NotifyManager.aviso(window, e.getMessage());
        }

    }

    /**
     * A null or empty path returns false, so it never triggers recreation by itself; only a
     * non-empty path to a missing file does.
     */
    private static boolean fileNotExists(String path) {
        if (StringUtils.isEmpty(path)) return false;

        File arquivo = new File(path);
        return !arquivo.exists();
    }

}
