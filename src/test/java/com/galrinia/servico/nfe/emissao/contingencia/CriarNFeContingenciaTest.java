package com.galrinia.servico.nfe.emissao.contingencia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.swconsultoria.nfe.Validar;
import br.com.swconsultoria.nfe.dom.enuns.ServicosEnum;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.NFCeTeste;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.format.DateTimeFormatter;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The offline emission the sale ends in when SEFAZ can't be reached: CriarNFeContingencia builds
 * the NFC-e of a closed sale, checks the certificate's CNPJ against the company's, signs it with
 * the company's A1 certificate (a self-signed test certificate here), stores it PENDENTE and writes
 * the contingency XML.
 */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CriarNFeContingenciaTest {

    @BeforeAll
    static void sessao() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void vendaFechadaGanhaNFCeDeContingenciaAssinadaComQrCode() throws Exception {
        long idVenda = NFCeTeste.vendaFechada("NFCE-CONTINGENCIA");
        NFe nota;
        // configurar() must come before the emission, because it installs the certificate and its
        // CNPJ. The resources close in reverse order, dialogs first.
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos().esconder(FormRotina.class)) {
            nota = NFCeTeste.emitirEmContingencia(idVenda);
        }
        // The sale has exactly one note, so the emission created no second one.
        assertEquals(1, new NFeRepository().findByIdVenda(idVenda).size());

        assertEquals(EstadoNFe.PENDENTE, nota.getEstado());
        assertTrue(nota.isContingencia());
        assertEquals(9, (int) nota.getTpEmis());
        // key: cUF 51 (MT), AAMM, CNPJ, model 65, series, number, tpEmis 9, cNF, check digit
        String chave = nota.getChave();
        assertEquals(44, chave.length(), chave);
        // cUF 2 + AAMM 4 + CNPJ 14 + model 2 = the first 22 characters.
        assertTrue(chave.startsWith("51" + nota.getDhEmi().format(DateTimeFormatter.ofPattern("yyMM")) + NFCeTeste.CNPJ + "65"), chave);
        // The number follows the 3-digit series, at 22 + 3 = 25 up to 34, padded to 9 digits.
        // tpEmis is the next character, at index 34.
        assertEquals(String.format("%09d", nota.getNNF()), chave.substring(25, 34));
        assertEquals('9', chave.charAt(34));
        // The sale keeps the number of the note emitted for it.
        assertEquals(nota.getNNF(), new VendaRepository().peloId(idVenda).getUltimaNFCeEmitida());

        String xml = nota.getXml().getXml_pendente();
        // The infNFe Id is "NFe" followed by the key. The signature check below resolves its
        // reference through this Id.
        assertTrue(xml.contains("Id=\"NFe" + chave + "\""));
        assertTrue(xml.contains("<tpEmis>9</tpEmis>") && xml.contains("<xJust>SEM INTERNET OU COMUNICACAO COM O SERVIDOR DA SEFAZ</xJust>"));
        assertTrue(xml.contains("<vNF>15.50</vNF>"), xml);
        // p starts with the key, QR code version 2 and tpAmb 2.
        assertTrue(xml.contains("<qrCode>") && xml.contains("?p=" + chave + "|2|2|"), xml);
        assinaturaConfereComOCertificado(xml);
        // the shipped layout schema of the send takes the signed batch and refuses one without its total
        assertTrue(new Validar().isValidXml("schemas", xml, ServicosEnum.ENVIO));
        // This negative case shows the validator does not simply accept any XML.
        assertFalse(new Validar().isValidXml("schemas", xml.replace("<vNF>15.50</vNF>", ""), ServicosEnum.ENVIO));

        Path arquivo = Paths.get(nota.getXml().getXml());
        assertTrue(arquivo.getFileName().toString().equals("NFCe" + chave + "_contingencia.xml"));
        assertEquals(xml, Files.readString(arquivo));
        // Deleted so repeated runs leave no files behind.
        Files.delete(arquivo);
    }

    @Test
    void acrescimoDoItemEntraNoTotalDeOutrasDespesas() throws Exception {
        long idVenda = NFCeTeste.vendaFechada("NFCE-ACRESCIMO");
        SessaoTeste.executar("update venda_produto set acrescimo = 1 where idvenda = ?1 and sequencia_cupom = 1", idVenda);
        NFe nota;
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos().esconder(FormRotina.class)) {
            nota = NFCeTeste.emitirEmContingencia(idVenda);
        }
        String xml = nota.getXml().getXml_pendente();
        assertTrue(xml.contains("<vOutro>1.00</vOutro><vNF>16.50</vNF>"), xml);
        Files.delete(Paths.get(nota.getXml().getXml()));
    }

    /** The enveloped signature of infNFe is valid and made with the test certificate. */
    private static void assinaturaConfereComOCertificado(String xml) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        // Needed for the namespace lookups below, which otherwise find nothing.
        fabrica.setNamespaceAware(true);
        Document documento = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The parsed DOM has no schema that marks Id as an ID, so the next line registers it.
        // Without that, the reference to the Id cannot be resolved.
        NodeList infNFe = documento.getElementsByTagNameNS("http://www.portalfiscal.inf.br/nfe", "infNFe");
        ((Element) infNFe.item(0)).setIdAttribute("Id", true);
        NodeList assinatura = documento.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        assertEquals(1, assinatura.getLength());

        KeyStore pfx = KeyStore.getInstance("PKCS12");
        pfx.load(new ByteArrayInputStream(NFCeTeste.certificado()), "123456".toCharArray());
        // Takes the first alias of the test file.
        X509Certificate certificado = (X509Certificate) pfx.getCertificate(pfx.aliases().nextElement());

        DOMValidateContext contexto = new DOMValidateContext(certificado.getPublicKey(), assinatura.item(0));
        // the NF-e layout signs with RSA-SHA1, which the JDK refuses under secure validation
        contexto.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        XMLSignature xmlSignature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto);
        // Checks the digest of infNFe and the signature value against the certificate's public
        // key.
        assertTrue(xmlSignature.validate(contexto));
    }
}
