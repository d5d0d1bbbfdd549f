/*
 * Builds the final XML of an issued NFC-e, writes it under the Emissao folder and records it on
 * the note. gravar takes a synchronous send response and gravarAssincrono a receipt-query
 * response. With no response, both use the plain send XML; otherwise they wrap it with the
 * protocol through XmlNfeUtil.criaNfeProc. processarXMLDaNFCe then saves the file, stores the path
 * and the XML text in the note's NFeXmlGerado and persists the note through a shared static
 * repository.
 */
package com.galrinia.servico.nfe.xml;

import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TRetEnviNFe;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TRetConsReciNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeXmlGerado;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.util.PdvGourmetUtils;

import java.io.File;

import javax.xml.bind.JAXBException;

public class GravarXMLEnvioNFCe {

    private static NFeRepository repository = new NFeRepository();

    public static String gravar(TEnviNFe enviNFe, TRetEnviNFe retorno, NFe nota) throws NfeException, JAXBException {
        String xmlNota = retorno == null ? XmlNfeUtil.objectToXml(enviNFe) : XmlNfeUtil.criaNfeProc(enviNFe, retorno.getProtNFe());
        return processarXMLDaNFCe(nota, xmlNota);
    }

    public static String gravarAssincrono(TEnviNFe enviNFe, TRetConsReciNFe retorno, NFe nota) throws NfeException, JAXBException {
        // The receipt response carries a list of protocols and only the first is used, so a
        // non-null retorno must hold at least one.
        String xmlNota = retorno == null ? XmlNfeUtil.objectToXml(enviNFe) : XmlNfeUtil.criaNfeProc(enviNFe, retorno.getProtNFe().get(0));
        return processarXMLDaNFCe(nota, xmlNota);
    }

    private static String processarXMLDaNFCe(NFe nota, String xmlNota) {
        String nome = "";

        // Contingency notes get their own name, e.g. NFCe<chave>_contingencia.xml instead of
        // NFCe<chave>.xml, so both files can coexist.
        if (nota.isContingencia()) {
            nome = "NFCe" + nota.getChave() + "_contingencia.xml";
        } else {
            nome = "NFCe" + nota.getChave() + ".xml";
        }

        String path = PdvGourmetUtils.pastaXMLNFCe();
        path += File.separator + "Emissao";

        CriarXML.criarXML(xmlNota, nome, path);

        NFeXmlGerado nFeXmlGerado = nota.getXml();
        // Reuses the note's existing XML record when there is one and creates a new record only on
        // the first save.
        if (nFeXmlGerado == null) {
            nFeXmlGerado = new NFeXmlGerado();
        }

        nFeXmlGerado.setXml(path + File.separator + nome);
        // xml_autorizado is set even when no protocol was attached. For PENDENTE notes the same
        // text also goes into xml_pendente, which NFeExportarXML reads for pending states.
        nFeXmlGerado.setXml_autorizado(xmlNota);

        if (EstadoNFe.PENDENTE.equals(nota.getEstado())) {
            nFeXmlGerado.setXml_pendente(xmlNota);
        }

        nota.setXml(nFeXmlGerado);
        repository.salvar(nota);

        return xmlNota;
    }

}
