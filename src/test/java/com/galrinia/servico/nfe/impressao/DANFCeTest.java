package com.galrinia.servico.nfe.impressao;

import static com.galrinia.servico.relatorio.RelatorioTeste.imagens;
import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.nfe.NFCeTeste;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.emissao.normal.CriarObjetoNFe;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.renderers.DataRenderable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Fills the four DANFCe files as NFCeCriarJasper does: the authorised nfeProc (or, in
 * contingency, the signed enviNFe) as XML data source, on infNFe or, for the short form, on each
 * det, with the same parameters.
 */
class DANFCeTest {

    private static final String INF_NFE = "<infNFe Id=\"NFe51240512345678000195650010000001231000001230\" versao=\"4.00\">"
            + "<ide><cUF>51</cUF><mod>65</mod><serie>1</serie><nNF>123</nNF><dhEmi>2024-05-10T14:30:00-04:00</dhEmi><tpEmis>1</tpEmis><tpAmb>2</tpAmb></ide>"
            + "<emit><CNPJ>12345678000195</CNPJ><xNome>LOJA TESTE LTDA</xNome><enderEmit><xLgr>RUA A</xLgr><nro>10</nro><xBairro>CENTRO</xBairro>"
            + "<xMun>CUIABA</xMun><UF>MT</UF></enderEmit><IE>123456789</IE></emit>"
            + "<dest><CPF>52998224725</CPF><xNome>JOSE</xNome></dest>"
            + "<det nItem=\"1\"><prod><cProd>001</cProd><xProd>CAFE</xProd><uCom>UN</uCom><qCom>2.0000</qCom><vUnCom>5.0000</vUnCom><vProd>10.00</vProd></prod></det>"
            + "<det nItem=\"2\"><prod><cProd>002</cProd><xProd>PAO DE QUEIJO</xProd><uCom>UN</uCom><qCom>1.0000</qCom><vUnCom>5.5000</vUnCom><vProd>5.50</vProd></prod></det>"
            + "<total><ICMSTot><vProd>15.50</vProd><vDesc>0.00</vDesc><vOutro>0.00</vOutro><vNF>15.50</vNF><vTotTrib>2.10</vTotTrib></ICMSTot></total>"
            + "<pag><detPag><tPag>01</tPag><vPag>20.00</vPag></detPag><vTroco>4.50</vTroco></pag>"
            + "<infAdic><infCpl>Val Aprox Trib. Fonte: IBPT</infCpl></infAdic></infNFe>"
            + "<infNFeSupl><qrCode>https://www.sefaz.mt.gov.br/nfce/consultanfce?p=51240512345678000195650010000001231000001230|2|2|1|ABC</qrCode>"
            + "<urlChave>www.sefaz.mt.gov.br/nfce/consultanfce</urlChave></infNFeSupl>";

    private static final String NFE_PROC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">" + INF_NFE + "</NFe>"
            + "<protNFe versao=\"4.00\"><infProt><nProt>151240000000001</nProt><dhRecbto>2024-05-10T14:30:05-04:00</dhRecbto><cStat>100</cStat></infProt></protNFe></nfeProc>";

    private static final String ENVI_NFE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<enviNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><idLote>1</idLote><indSinc>1</indSinc>"
            + "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">" + INF_NFE + "</NFe></enviNFe>";

    @ParameterizedTest
    @CsvSource({
            "DANFCe.jasper, false, false",
            "DANFCe.jasper, false, true",
            "DANFCe_V2.jasper, false, false",
            "DANFCeContingencia.jasper, true, false",
            "DANFCeContingencia_V2.jasper, true, true",
    })
    void imprimeNotaItensPagamentoChaveEQrCode(String arquivo, boolean contingencia, boolean resumida) throws Exception {
        String xml = contingencia ? ENVI_NFE : NFE_PROC;
        String raiz = contingencia ? "/enviNFe/NFe/infNFe" : "/nfeProc/NFe/infNFe";
        JRXmlDataSource fonte = new JRXmlDataSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                resumida ? raiz + "/det" : raiz);

        Map<String, Object> mapa = new HashMap<>();
        mapa.put("Logo", jasper("NFCe/logo-nfe.png"));
        mapa.put("LOGO_MARCA", null);
        mapa.put("OPERADOR", "OPERADOR : ANA");
        mapa.put("UrlConsulta", "https://www.sefaz.mt.gov.br/nfce/consultanfce");
        mapa.put("CANCELADA", true);
        mapa.put("RODAPE", "VOLTE SEMPRE");
        mapa.put("VENDEDOR", "JOAO");
        mapa.put("SENHA_PEDIDO", "000012");

        JasperPrint print = JasperFillManager.fillReport(jasper("NFCe/" + arquivo), mapa, fonte);
        String texto = texto(print);

        assertEquals(1, print.getPages().size());
        assertTrue(texto.contains("LOJA TESTE LTDA"));
        assertEquals(1, texto.split("PAO DE QUEIJO", -1).length - 1, "cada item uma vez");
        assertTrue(texto.contains("CAFE"));
        assertTrue(texto.contains("15.50"));
        assertTrue(texto.contains("20.00"));
        assertTrue(texto.contains("51240512345678000195650010000001231000001230"));
        assertTrue(texto.contains("CONSUMIDOR CPF: 52998224725"));
        assertTrue(texto.contains("NFC-e CANCELADA"));
        assertTrue(texto.contains("HOMOLOGAÇÃO"));
        assertTrue(texto.contains("OPERADOR : ANA") && texto.contains("JOAO") && texto.contains("000012") && texto.contains("VOLTE SEMPRE"));
        assertEquals(contingencia, texto.contains("EMITIDA EM CONTINGÊNCIA"));
        assertEquals(!contingencia, texto.contains("151240000000001"));
        assertTrue(imagens(print) >= 2, "logotipo e QR code");
    }

    @Test
    void notaNaoCanceladaNemComSenhaNaoTrazOsAvisos() throws Exception {
        JRXmlDataSource fonte = new JRXmlDataSource(new ByteArrayInputStream(NFE_PROC.getBytes(StandardCharsets.UTF_8)), "/nfeProc/NFe/infNFe");
        Map<String, Object> mapa = new HashMap<>();
        mapa.put("CANCELADA", false);
        mapa.put("OPERADOR", "OPERADOR : ANA");

        String texto = texto(JasperFillManager.fillReport(jasper("NFCe/DANFCe.jasper"), mapa, fonte));

        assertFalse(texto.contains("CANCELADA"));
        assertFalse(texto.contains("SENHA"));
    }

    /**
     * The DANFCe of a note the program emitted (NFCeCriarJasper, as the print and the preview fill
     * it) carries the QR code the emission put in infNFeSupl: in contingency the signed enviNFe;
     * online the same sale's note built for the send, with the protocol SEFAZ answers.
     */
    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    @Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void danfceDaNotaEmitidaTrazOQrCodeDaEmissao(boolean contingencia) throws Exception {
        long idVenda = NFCeTeste.vendaFechada("NFCE-QRCODE-" + contingencia);
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos().esconder(FormRotina.class)) {
            NFe nota = NFCeTeste.emitirEmContingencia(idVenda);
            Files.deleteIfExists(Paths.get(nota.getXml().getXml()));
            String xml = nota.getXml().getXml_pendente();
            if (!contingencia) {
                nota.setContingencia(false);
                nota.setTpEmis(1);
                nota.setDhCont(null);
                nota.setXJust(null);
                TProtNFe.InfProt infProt = new TProtNFe.InfProt();
                infProt.setChNFe(nota.getChave());
                infProt.setNProt("151260000000001");
                infProt.setCStat("100");
                TProtNFe protocolo = new TProtNFe();
                protocolo.setVersao("4.00");
                protocolo.setInfProt(infProt);
                xml = XmlNfeUtil.criaNfeProc(CriarObjetoNFe.criar(nota, ConfigNFCe.certPadrao()), protocolo);
            }
            String qrCode = xml.substring(xml.indexOf("<qrCode>") + 8, xml.indexOf("</qrCode>"));

            JasperPrint print = NFCeCriarJasper.criar("JOAO", xml, false, contingencia, 0, null);

            assertTrue(qrCode.contains("?p=" + nota.getChave() + "|2|"), qrCode);
            assertEquals(qrCode, qrCodeImpresso(print));
        }
    }

    /** A DANFCe that cannot be filled (here an XML that is not one) is told to the user, not only logged. */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void danfceQueNaoPodeSerCriadoAvisaOUsuario() throws Exception {
        try (NFCeTeste configuracao = NFCeTeste.empresaDoBanco(); Dialogos dialogos = new Dialogos("OK").esconder(FormRotina.class)) {
            assertNull(NFCeCriarJasper.criar("JOAO", "sem xml", false, false, 0, null));
            assertTrue(dialogos.todos().contains("Erro ao criar DANFCe"), dialogos.todos());
        }
    }

    /** The text of the QR code among the images of the page. */
    private static String qrCodeImpresso(JasperPrint print) throws Exception {
        for (JRPrintElement elemento : print.getPages().get(0).getElements()) {
            if (elemento instanceof JRPrintImage && ((JRPrintImage) elemento).getRenderer() instanceof DataRenderable) {
                byte[] imagem = ((DataRenderable) ((JRPrintImage) elemento).getRenderer()).getData(DefaultJasperReportsContext.getInstance());
                try {
                    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(imagem)))))).getText();
                } catch (NotFoundException logotipo) {
                    // not a QR code
                }
            }
        }
        return null;
    }
}
