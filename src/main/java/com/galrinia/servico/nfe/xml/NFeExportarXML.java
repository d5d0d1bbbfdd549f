/*
 * Exports an NFC-e's XML as <chave>.xml into a folder picked through CapturarDiretorio. Pending,
 * contingency and processing notes use the stored xml_pendente, and other states use
 * xml_autorizado. When the chosen field is blank, the send XML is rebuilt from the note with the
 * contingency or the normal builder. Any error is logged and shown through NotifyManager.aviso.
 */
package com.galrinia.servico.nfe.xml;

import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.emissao.contingencia.CriarObjetoNFeContingencia;
import com.galrinia.servico.nfe.emissao.normal.CriarObjetoNFe;
import com.galrinia.util.CapturarDiretorio;
import com.galrinia.util.notification.NotifyManager;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeExportarXML {

    private static final Logger log = LoggerFactory.getLogger(NFeExportarXML.class);

    public static void exportar(NFe nfe) {
        try {
            String xml = "";
            String local = CapturarDiretorio.capturarEnderecoPasta();

            // GravarXMLEnvioNFCe fills xml_pendente only for PENDENTE notes, so contingency and
            // processing notes often end up rebuilt here.
            if (EstadoNFe.PENDENTE.equals(nfe.getEstado()) || EstadoNFe.CONTINGENCIA.equals(nfe.getEstado()) || EstadoNFe.PROCESSAMENTO.equals(nfe.getEstado())) {
                // nfe.getXml() is dereferenced directly. A note without an XML record throws here
                // and ends in the catch below as a notification.
                if (StringUtils.isNotBlank(nfe.getXml().getXml_pendente())) {
                    xml = nfe.getXml().getXml_pendente();
                } else {
                    xml = recriarXML(nfe);
                }
            } else {
                if (StringUtils.isNotBlank(nfe.getXml().getXml_autorizado())) {
                    xml = nfe.getXml().getXml_autorizado();
                } else {
                    xml = recriarXML(nfe);
                }
            }

            String nome = nfe.getChave() + ".xml";

            CriarXML.criarXML(xml, nome, local);
        } catch (Exception e) {
            log.error("Erro ao exportar XML", e);
            NotifyManager.aviso(e.getMessage());
        }
    }

    private static String recriarXML(NFe nfe) throws NfeException, JAXBException, Exception {
        TEnviNFe enviNFe = null;

        // The contingency builder is used only when the company allows contingency issuing and the
        // note is itself in contingency. If either is false, the normal builder is used.
        if (FormPrincipal.EMPRESA.getConfigNFCe().getNfceEmitirEmContingencia() && nfe.isContingencia()) {
            enviNFe = CriarObjetoNFeContingencia.criar(nfe, ConfigNFCe.certPadrao());
        } else {
            enviNFe = CriarObjetoNFe.criar(nfe, ConfigNFCe.certPadrao());
        }

        // The rebuilt XML is the unwrapped send document, with no authorization protocol attached.
        String xml = XmlNfeUtil.objectToXml(enviNFe);

        return xml;
    }

}
