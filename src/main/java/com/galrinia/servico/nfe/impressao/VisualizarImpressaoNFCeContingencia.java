/*
 * Shows a DANFCe in the shared report viewer. It starts either from XML text or from a location
 * that is read through NFCeLerXML first. The viewing steps match VisualizarImpressaoNFCe, but
 * visualizarXML takes a location string instead of a stored note.
 */
package com.galrinia.servico.nfe.impressao;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.servico.nfe.xml.NFCeLerXML;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisualizarImpressaoNFCeContingencia {

    private static final Logger log = LoggerFactory.getLogger(VisualizarImpressaoNFCeContingencia.class);

    public static void visualizar(String vendedor, String xmlImpressao, boolean cancelada, boolean contingencia, int senhaPedido, TicketEntregaDTO ticketEntregaDTO) {
        try {
            log.info("Visualizando DANFCe");
            // The contingency and cancelled flags go straight to NFCeCriarJasper. No configured
            // copy count applies, unlike printing.
            JasperPrint jp = NFCeCriarJasper.criar(vendedor, xmlImpressao,cancelada, contingencia, senhaPedido, ticketEntregaDTO);
            // The title and report are set on the shared viewer instance before the dialog opens.
            JDialog janela = FormExibeJasper.getInstancia();
            FormExibeJasper.getInstancia().tituloReport = "Visualizador de DANFe/DANFCe";
            FormExibeJasper.lbTituloRelatorio.setText("Visualizador de DANFe/DANFCe");
            FormExibeJasper.getInstancia().chamarRelatorio(jp);
            ChamarDialog.chamar(janela);
        } catch (Exception e) {
            // Only logged here, so a failed build leaves the viewer closed with no message.
            log.error("Erro ao visualizar DANFCe", e);
        }
    }

    public static void visualizarXML(String vendedor, String local, boolean cancelada, boolean contingencia, int senhaPedido, TicketEntregaDTO ticketEntregaDTO) {
        try {
            log.info("Visualizando DANFCe");

            // A blank or null location shows a message and opens nothing.
            if (StringUtils.isNotBlank(local)) {
                String xml = NFCeLerXML.lerXML(local);
                visualizar(vendedor, xml, cancelada, contingencia, senhaPedido, ticketEntregaDTO);
            } else {
                MensagemUtil.mensagemGrande("Path/Endereço do xml da nota está vázio!");
            }
        } catch (Exception e) {
            // Errors from reading the location or viewing are logged, and their message is shown
            // to the user.
            log.error("Erro ao visualizar DANFCe", e);
            MensagemUtil.mensagemGrande(e.getMessage());
        }
    }
}
