package com.galrinia.servico.tef;

import static com.galrinia.servico.relatorio.RelatorioTeste.imagens;
import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.dto.tef.PixQrCodeDTO;
import com.galrinia.dto.tef.TefComprovante;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.Test;

class TefRelatoriosTest {

    @Test
    void comprovanteTefImprimeTituloEConteudo() {
        TefComprovante comprovante = new TefComprovante();
        comprovante.setTitulo("VIA DO CLIENTE");
        comprovante.setConteudo("REDE\nVENDA CREDITO\nVALOR 15,50");

        JasperPrint print = TefCriarComprovanteImpressao.criar(comprovante);

        assertNotNull(print);
        String texto = texto(print);
        // The content's newline survives inside one text element, so both lines must sit together.
        assertTrue(texto.contains("VIA DO CLIENTE") && texto.contains("VENDA CREDITO\nVALOR 15,50"));
    }

    /** SitefImprimirPix fills QrCodeTEF with a PixQrCodeDTO holding the QR image and no parameters. */
    @Test
    void qrCodePixImprimeImagemETextos() throws Exception {
        PixQrCodeDTO pix = new PixQrCodeDTO();
        // Any PNG bytes serve as the QR image; this one is the cupom logo.
        pix.setQrCode(Files.readAllBytes(Paths.get("Relatorios", "logo-cupom.png")));
        pix.setEmpresa("LOJA TESTE");
        pix.setCabecalho("CUPOM : 321");
        pix.setValor("R$ 15,50");
        pix.setUsuario("ANA");
        pix.setData("10/05/2024");

        // Empty parameters and one bean as the single record.
        JasperPrint print = JasperFillManager.fillReport(jasper("tef/QrCodeTEF.jasper"), new HashMap<>(),
                new JRBeanCollectionDataSource(Collections.singletonList(pix)));

        String texto = texto(print);
        assertTrue(texto.contains("CUPOM : 321") && texto.contains("R$ 15,50") && texto.contains("ANA"));
        // Exactly one image, the QR code, so the report adds no other picture.
        assertEquals(1, imagens(print));
    }
}
