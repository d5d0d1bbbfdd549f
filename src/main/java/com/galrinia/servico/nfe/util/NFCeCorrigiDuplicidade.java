/*
 * Interprets the message of an exception raised while sending an NFC-e and either resolves a
 * duplicate-submission rejection or throws a clearer NfeException. For a duplicate, it pulls the
 * already-used access key or receipt number out of the message and queries the authorizing service
 * through the Nfe library. When the earlier document is authorized, it either rewrites the local
 * note from it (corrigir, which also persists through AtualizaNFeDuplicidade) or just accepts it.
 * verificar returns normally only when a duplicate was resolved and the message names no
 * communication failure; every other path throws.
 */
package com.galrinia.servico.nfe.util;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.StatusEnum;
import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TProtNFe;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TRetConsReciNFe;
import br.com.swconsultoria.nfe.schema_4.consSitNFe.TRetConsSitNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.dto.nfe.RetornoEnviarNfe;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.nfe.database.AtualizaNFeDuplicidade;
import com.galrinia.servico.nfe.emissao.normal.CriarObjetoNFe;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.TextoUtils;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;

public class NFCeCorrigiDuplicidade {


    public static void verificar(final ConfiguracoesNfe config, final NFe nota, FormRotina rotina, final Exception e) throws NfeException, JAXBException {

        // Stays null unless a duplicate is resolved; the later checks throw whenever it is still
        // null.
        RetornoEnviarNfe retornoEnviarNfe = null;
        Long diferenca = 0L;

        // Every check reads e.getMessage(), so an exception without a message causes a
        // NullPointerException here.
        if (e.getMessage().contains("105 - Lote em processamento")) {
            // Only the state changes; processing goes on, and without duplicity or network text
            // the method still throws at the end.
            nota.setEstado(EstadoNFe.PROCESSAMENTO);
        }

        if (e.getMessage().contains("Duplicidade")) {
            // chNFe is the message text up to the first "]". If there is no "]" it is null, and
            // the substringAfter calls on it return null.
            String chNFe = StringUtils.substringBetween(e.getMessage(), "", "]");
            String chaveDuplicada = StringUtils.substringAfter(chNFe, "chNFe:");

            if (StringUtils.isBlank(chaveDuplicada)) {
                // Fallbacks when no "chNFe:" marker exists: first the text between the two markers
                // used by this message wording, then the text inside brackets.
                String chNFeBahia = StringUtils.substringBetween(e.getMessage(), "diferenca na Chave de Acesso.", "diferente de");
                chaveDuplicada = TextoUtils.retornaSomenteNumeros(chNFeBahia);
            }

            if (StringUtils.isBlank(chaveDuplicada)) {
                String chNFeBahia = StringUtils.substringBetween(e.getMessage(), "[", "]");
                chaveDuplicada = TextoUtils.retornaSomenteNumeros(chNFeBahia);
            }

            // The receipt number is used only when no numeric access key was found.
            String nRecDuplicado = StringUtils.substringAfter(chNFe, "nRec:");

            if (StringUtils.isNotBlank(chaveDuplicada) && StringUtils.isNumeric(chaveDuplicada)) {
                final TRetConsSitNFe tRetConsSitNFe = Nfe.consultaXml(config, chaveDuplicada, DocumentoEnum.NFCE);

                if (tRetConsSitNFe != null) {
                    if (tRetConsSitNFe.getCStat().equals(StatusEnum.AUTORIZADO.getCodigo())) {
                        if (tRetConsSitNFe.getProtNFe().getInfProt() != null) {
                            LocalDateTime dataHoraRecebimento = ConversorDataNFe.asLocalDateTime(tRetConsSitNFe.getProtNFe().getInfProt().getDhRecbto());

                            // Counts whole 24-hour periods between the earlier receipt and now.
                            diferenca = ChronoUnit.DAYS.between(dataHoraRecebimento, LocalDateTime.now());
                            // Both values are 2, so the limit applied below is two days.
                            Long menorQueInterno = 2L;
                            Long menorQue = 2L;

                            if (menorQue != null) {
                                menorQueInterno = menorQue;
                            }

                            final String message = e.getMessage();


                            // A receipt 1 day old under "Duplicidade de NF-e" rewrites the note
                            // through corrigir. A 3-day-old receipt, or other duplicity wording,
                            // accepts the earlier protocol without changing the note or building
                            // XML.
                            if (message.contains("Duplicidade de NF-e") && diferenca <= menorQueInterno) {
                                retornoEnviarNfe = corrigir(nota, tRetConsSitNFe, dataHoraRecebimento, config, rotina);
                            } else {
                                retornoEnviarNfe = new RetornoEnviarNfe(tRetConsSitNFe.getCStat(),
                                        tRetConsSitNFe.getXMotivo() + " - Duplicidade de NFe/NFCe inferior a 2 dias, dados desta NFe/NFCe atualizados!",
                                        nota.getChave(), tRetConsSitNFe.getProtNFe().getInfProt().getNProt(), "");
                            }
                        }

                    } else {
                        // Status 526 throws with the service's own reason; any other
                        // non-authorized status leaves the result null and fails below.
                        if (tRetConsSitNFe.getCStat().equals("526")) {
                            String xMotivo = tRetConsSitNFe.getXMotivo();
                            throw new NfeException(xMotivo);
                        }
                    }
                }
            } else if (StringUtils.isNotBlank(nRecDuplicado) && StringUtils.isNumericSpace(nRecDuplicado)) {
                nRecDuplicado = TextoUtils.removeEspacos(nRecDuplicado);
                final TRetConsReciNFe tRetConsReciNFe = Nfe.consultaRecibo(config, nRecDuplicado, DocumentoEnum.NFCE);
                if (tRetConsReciNFe != null) {
                    if (tRetConsReciNFe.getProtNFe() != null) {

                        if (!tRetConsReciNFe.getProtNFe().isEmpty()) {
                            // Only the first protocol in the receipt is used, and its key is
                            // queried again. The XML pairs the local note with that protocol, but
                            // the note is not changed or saved.
                            TProtNFe tProtNFe = tRetConsReciNFe.getProtNFe().get(0);
                            String chNFe2 = tProtNFe.getInfProt().getChNFe();
                            TRetConsSitNFe tRetConsSitNFe = Nfe.consultaXml(config, chNFe2, DocumentoEnum.NFCE);
                            if (tRetConsSitNFe != null && StatusEnum.AUTORIZADO.getCodigo().equals(tRetConsSitNFe.getCStat())
                                    && tRetConsSitNFe.getProtNFe() != null && tRetConsSitNFe.getProtNFe().getInfProt() != null) {
                                TEnviNFe enviNFe = CriarObjetoNFe.criar(nota, config);
                                String xml = XmlNfeUtil.criaNfeProc(enviNFe, tRetConsSitNFe.getProtNFe());
                                retornoEnviarNfe = new RetornoEnviarNfe(tRetConsSitNFe.getCStat(),
                                        tRetConsSitNFe.getXMotivo() + " - Duplicidade de NFe/NFCe com a mesma Chave de Acesso!",
                                        nota.getChave(), tRetConsSitNFe.getProtNFe().getInfProt().getNProt(), xml);
                            }
                        }
                    }
                }
            }

            if (retornoEnviarNfe == null) {
                // The day count is appended; it stays 0 when no authorized receipt date was read.
                throw new NfeException(e.getMessage() + " [" + diferenca + "]");
            }
        }


        // Checked after the duplicity block, so a message containing any of these texts throws
        // this error even after a duplicate was resolved.
        if (e.getMessage().contains("Transport error: 403 Error: Forbidden")
                || e.getMessage().contains("No route to host: connect")
                || e.getMessage().contains("timed out")
                || e.getMessage().contains("Connection or outbound has closed")
                || e.getMessage().contains("Connection has been shutdown")
                || e.getMessage().contains("nfce.svrs.rs.gov.br")
                || e.getMessage().contains("nfe.svrs.rs.gov.br")
                || e.getMessage().contains("nfce-homologacao.svrs.rs.gov.br")
                || e.getMessage().contains("nfe-homologacao.svrs.rs.gov.br")) {
            throw new NfeException("Não foi possível estabelecer comunicação com ambiente da Sefaz!");

        } else if (retornoEnviarNfe == null) {
            // With a null result, this is reached only for messages without "Duplicidade", because
            // that block already throws on its own.
            throw new NfeException("Ocorreu um erro ao tentar gerar a NFCe...");
        }
    }

    /**
     * Copies the authorized document's key, protocol and receipt time into the note, then builds
     * the procNFe XML and persists the update.
     */
    private static RetornoEnviarNfe corrigir(final NFe nota, final TRetConsSitNFe tRetConsSitNFe, final LocalDateTime dataHoraRecebimento, final ConfiguracoesNfe config, FormRotina rotina) throws NfeException, JAXBException {
        nota.setChave(tRetConsSitNFe.getChNFe());
        // The receipt time replaces both the emission and the entry/exit times.
        nota.setDhEmi(dataHoraRecebimento);
        nota.setDhEntSai(dataHoraRecebimento);
        nota.setNProt(tRetConsSitNFe.getProtNFe().getInfProt().getNProt());
        final String retornaTpEmisChaveNf = TextoUtils.retornaTpEmisChaveNf(tRetConsSitNFe.getChNFe());
        // The emission type is taken from the authorized access key, so the rebuilt XML matches
        // that key.
        nota.setTpEmis(CampoUtil.converteInt(retornaTpEmisChaveNf));
        // The note fields must be set before this call so that the built XML and the persisted
        // update carry the authorized values.
        final TEnviNFe enviNFe = CriarObjetoNFe.criar(nota, config);
        String xml = XmlNfeUtil.criaNfeProc(enviNFe, tRetConsSitNFe.getProtNFe());
        AtualizaNFeDuplicidade.atualizar(enviNFe, tRetConsSitNFe, nota, rotina);
        final RetornoEnviarNfe retornoEnviarNfe = new RetornoEnviarNfe(tRetConsSitNFe.getCStat(),
                tRetConsSitNFe.getXMotivo() + " - Duplicidade de NFe/NFCe inferior a 2 dias, dados desta NFe/NFCe atualizados!",
                nota.getChave(), tRetConsSitNFe.getProtNFe().getInfProt().getNProt(), xml);
        return retornoEnviarNfe;
    }

}
