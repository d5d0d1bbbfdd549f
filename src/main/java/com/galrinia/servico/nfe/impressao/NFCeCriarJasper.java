/*
 * Builds the printable DANFCe for a sale by filling a compiled Jasper report with data read from
 * the note's XML. Global configuration picks the V2 or older template and the contingency or
 * normal variant, and the XML root and row path follow the same contingency flag. Logo, operator,
 * QR-code URL, footer, seller and order number go in as report parameters, and the filled print is
 * then handed to NFeCriarJasperTicketEntrega. Any exception is logged and shown to the user, and
 * the method then returns null.
 */
package com.galrinia.servico.nfe.impressao;

import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.ServicosEnum;
import br.com.swconsultoria.nfe.util.WebServiceUtil;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFCeCriarJasper {

    private static final Logger log = LoggerFactory.getLogger(NFCeCriarJasper.class);

    /**
     * Callers get null instead of an exception on any failure and must check for it before
     * printing.
     */
    public static JasperPrint criar(
            String vendedor,
            String xmlImpressao,
            boolean cancelada,
            boolean contingencia,
            int senhaPedido,
            TicketEntregaDTO ticketEntregaDTO
    ) {
        try {
            boolean nfceDanfeV2 = FormPrincipal.CONFIGURACAO_NFE.isNfceDanfeV2();
            log.info("Criando DANFCe");

            InputStream stream = new ByteArrayInputStream(xmlImpressao.getBytes("UTF-8"));
            String nomeDANFe = nfceDanfeV2 ? "DANFCe_V2.jasper" : "DANFCe.jasper";
            String nomeDANFeContingencia = nfceDanfeV2 ? "DANFCeContingencia_V2.jasper" : "DANFCeContingencia.jasper";
            // For example, contingency with V2 off resolves to the application path plus
            // Relatorios/NFCe/DANFCeContingencia.jasper.
            String relatorio = PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "NFCe" + File.separator + (contingencia ? nomeDANFeContingencia : nomeDANFe);

            // Contingency XML is read under enviNFe, normal XML under nfeProc; the summarized
            // setting makes each det element a row, otherwise the single infNFe is the only row.
            JRXmlDataSource xml = new JRXmlDataSource(stream, contingencia
                    ? FormPrincipal.CONFIGURACAO_NFE.getDanfceResumida() ? "/enviNFe/NFe/infNFe/det" : "/enviNFe/NFe/infNFe"
                    : FormPrincipal.CONFIGURACAO_NFE.getDanfceResumida() ? "/nfeProc/NFe/infNFe/det" : "/nfeProc/NFe/infNFe");

            HashMap mapa = new HashMap<>();

            mapa.put("Logo", PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "NFCe" + File.separator + "logo-nfe.png");
            mapa.put("LOGO_MARCA", FormPrincipal.EMPRESA.getLogoMarca());
            mapa.put("OPERADOR", "OPERADOR : " + FormPrincipal.USUARIO_AUTENTICADO.getNome());
            mapa.put("UrlConsulta", WebServiceUtil.getUrl(ConfigNFCe.certPadrao(), DocumentoEnum.NFCE, ServicosEnum.URL_QRCODE));
            mapa.put("CANCELADA", cancelada);
            mapa.put("RODAPE", FormPrincipal.EMPRESA.getRodapeNFCe());
            mapa.put("VENDEDOR", vendedor);
            // A positive number is padded to six digits, so 42 becomes "000042"; zero or negative
            // sends null.
            mapa.put("SENHA_PEDIDO", senhaPedido > 0 ? StringUtils.leftPad("" + senhaPedido, 6, "0") : null);

            JasperPrint jp = JasperFillManager.fillReport(relatorio, mapa, xml);
            // The delivery ticket step receives the already filled print, so it runs only after
            // fillReport succeeds.
            NFeCriarJasperTicketEntrega.criar(jp, ticketEntregaDTO);
            return jp;
        } catch (Exception e) {
            log.error("Erro ao criar DANFCe", e);
            MensagemUtil.mensagemGrande("Erro ao criar DANFCe: " + e.getMessage());
        }
        return null;
    }

}
