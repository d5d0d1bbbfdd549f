/*
 * Saves the request or response XML of an inutilização. The envio flag picks the content and the
 * subfolder: Inutilizacao/Envio for the request, Inutilizacao/Retorno for the response. The NFe
 * overload names the file by the access key, while the NFeInutilizadaAvulso overload names it by
 * the number range. Both pass the stored XML text to CriarXML.criarXML.
 */
package com.galrinia.servico.nfe.xml;

import br.com.swconsultoria.nfe.exception.NfeException;

import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeInutilizadaAvulso;
import com.galrinia.util.PdvGourmetUtils;

import java.io.File;

import javax.xml.bind.JAXBException;

public class GravarXMLInutilizacaoNFCe {

    public static void gravar(NFe nota, boolean envio) throws NfeException, JAXBException {
        String nome = (envio ? "INUTILIZACAO_NFCe" : "RET_INUTILIZACAO_NFCe") + nota.getChave() + ".xml";

        String path = PdvGourmetUtils.pastaXMLNFCe();
        path += File.separator + "Inutilizacao";

        if (envio) {
            path += File.separator + "Envio";
        } else {
            path += File.separator + "Retorno";
        }

        CriarXML.criarXML(envio ? nota.getXmlInutilizacao() : nota.getXmlInutilizacaoRetorno(), nome, path);
    }

    public static void gravar(NFeInutilizadaAvulso nota, boolean envio) throws NfeException, JAXBException {
        // Example: numbers 10 to 15 with envio false give RET_INUTILIZACAO_NFCe10_15.xml in
        // Inutilizacao/Retorno.
        String nome = (envio ? "INUTILIZACAO_NFCe" : "RET_INUTILIZACAO_NFCe") + nota.getNumeroInicial() + "_" + nota.getNumeroFinal() + ".xml";

        String path = PdvGourmetUtils.pastaXMLNFCe();
        path += File.separator + "Inutilizacao";

        if (envio) {
            path += File.separator + "Envio";
        } else {
            path += File.separator + "Retorno";
        }

        CriarXML.criarXML(envio ? nota.getXmlEnvio() : nota.getXmlRetorno(), nome, path);
    }

}
