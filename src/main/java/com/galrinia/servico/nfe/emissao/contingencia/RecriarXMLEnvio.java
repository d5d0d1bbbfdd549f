/*
 * Writes the send XML again for a stored note, picking the builder by whether the note is a
 * contingency note. Contingency notes are passed through the contingency builder with the default
 * certificate config. Every other note is rebuilt with an updated date, and each item discount is
 * added to a shared running total before the XML is written.
 */
package com.galrinia.servico.nfe.emissao.contingencia;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.emissao.normal.CriarObjetoNFe;
import com.galrinia.servico.nfe.xml.GravarXMLEnvioNFCe;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.math.BigDecimal;

public class RecriarXMLEnvio {

    /**
     * Shared by all calls and only ever added to in this class.
     */
    private static BigDecimal total = BigDecimal.ZERO;

    public static void criar(NFe nota) {
        try {

            // Whether or not the company's contingency flag is set, a contingency note goes
            // through the same contingency build and write.
            if (Boolean.TRUE.equals(FormPrincipal.EMPRESA.getConfigNFCe().getNfceEmitirEmContingencia()) && nota.isContingencia()) {

                TEnviNFe enviNFe = CriarObjetoNFeContingencia.criar(nota, ConfigNFCe.certPadrao());
                GravarXMLEnvioNFCe.gravar(enviNFe, null, nota);

            } else if (nota.isContingencia()) {

                TEnviNFe enviNFe = CriarObjetoNFeContingencia.criar(nota, ConfigNFCe.certPadrao());
                GravarXMLEnvioNFCe.gravar(enviNFe, null, nota);

            } else {

                // If the rebuilt object is null, no XML is written.
                TEnviNFe enviNFe = CriarObjetoNFe.criarAtualizandoData(nota, ConfigNFCe.certPadrao());
                if (enviNFe != null) {
                    enviNFe.getNFe().get(0).getInfNFe().getDet().forEach(det -> {
                        if (det.getProd().getVDesc() != null) {
                            // The discount is held as text and is parsed here, so "1.50" adds 1.50
                            // to the running total.
                            total = total.add(new BigDecimal(det.getProd().getVDesc()));
                            System.out.println(det.getProd().getXProd() + " | " + det.getProd().getVDesc());
                        }
                    });
                    GravarXMLEnvioNFCe.gravar(enviNFe, null, nota);
                }

            }

        } catch (Exception e) {
            // Errors are shown to the user and logged but not rethrown, so the caller cannot tell
            // whether the XML was written.
            MensagemUtil.mensagemGrande(e.getMessage());
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }
}
