/*
 * Shows an NFC-e in the shared report viewer dialog instead of printing it. visualizarXML picks
 * the XML from a stored note and passes it to visualizar. visualizar builds the Jasper document,
 * sets the viewer's title, loads the report and opens the dialog.
 */
package com.galrinia.servico.nfe.impressao;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.nfe.xml.NFCeLerXML;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisualizarImpressaoNFCe {

    private static final Logger log = LoggerFactory.getLogger(VisualizarImpressaoNFCe.class);

    public static void visualizar(String vendedor, String xmlImpressao, boolean cancelada, boolean contingencia, int senhaPedido, TicketEntregaDTO ticketEntregaDTO) {
        try {
            log.info("Visualizando impressão da NFCe");
            JasperPrint jp = NFCeCriarJasper.criar(vendedor, xmlImpressao, cancelada, contingencia, senhaPedido, ticketEntregaDTO);
            // The viewer is one shared instance. The title label and the report must be set on it
            // before ChamarDialog.chamar opens it.
            JDialog janela = FormExibeJasper.getInstancia();
            FormExibeJasper.getInstancia().tituloReport = "Visualizador de DANFe/DANFCe";
            FormExibeJasper.lbTituloRelatorio.setText("Visualizador de DANFe/DANFCe");
            FormExibeJasper.getInstancia().chamarRelatorio(jp);
            ChamarDialog.chamar(janela);
        } catch (Exception e) {
            // Failures here are only logged and the user sees no message.
            log.error("Erro ao visualizar impressão da NFCe", e);
        }
    }

    public static void visualizarXML(NFe nfe, boolean cancelada, boolean contingencia, int senhaPedido, TicketEntregaDTO ticketEntregaDTO) {
        try {
            log.info("Visualizando impressão da NFCe");
            String xml = "";
            // Only an authorized note uses the authorized XML here. Cancelled and other states use
            // the pending one, unlike the choice made in NFeReimpressao.
            xml = nfe.getEstado().equals(EstadoNFe.AUTORIZADA) ? nfe.getXml().getXml_autorizado() : nfe.getXml().getXml_pendente();

            if (StringUtils.isNotBlank(xml)) {
                visualizar(nfe.getVendedorDaNFCe(), xml, cancelada, contingencia, senhaPedido, ticketEntregaDTO);
            } else {
                // When the chosen XML is blank, the note's getXml value is passed to
                // NFCeLerXML.lerXML and the result is shown. If that value is also blank, the user
                // gets a message and nothing opens.
                if (StringUtils.isNotBlank(nfe.getXml().getXml())) {
                    xml = NFCeLerXML.lerXML(nfe.getXml().getXml());
                    visualizar(nfe.getVendedorDaNFCe(), xml, cancelada, contingencia, senhaPedido, ticketEntregaDTO);
                } else {
                    MensagemUtil.mensagemGrande("Path/Endereço do xml da nota está vázio!");
                }
            }
        } catch (Exception e) {
            // Exceptions from reading or viewing are logged, and their message is shown to the
            // user.
            log.error("Erro ao visualizar impressão da NFCe", e);
            MensagemUtil.mensagemGrande(e.getMessage());
        }
    }
}
