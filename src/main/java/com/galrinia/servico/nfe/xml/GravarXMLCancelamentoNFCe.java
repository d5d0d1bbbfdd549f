/*
 * Saves a cancellation XML under the Cancelamento subfolder of the NFC-e XML folder, with a name
 * built from the access key, e.g. CANCELAMENTO-NFCe<chave>.xml, and leaves the write to
 * CriarXML.criarXML.
 */
package com.galrinia.servico.nfe.xml;

import br.com.swconsultoria.nfe.exception.NfeException;

import com.galrinia.modelo.NFe;
import com.galrinia.util.PdvGourmetUtils;

import java.io.File;

import javax.xml.bind.JAXBException;

public class GravarXMLCancelamentoNFCe {

    public static void gravar(String xml, NFe nota) throws NfeException, JAXBException {
        String nome = "CANCELAMENTO-NFCe" + nota.getChave() + ".xml";

        String path = PdvGourmetUtils.pastaXMLNFCe();
        path += File.separator + "Cancelamento";

        CriarXML.criarXML(xml, nome, path);
    }

}
