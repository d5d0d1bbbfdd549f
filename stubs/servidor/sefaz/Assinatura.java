/*
 * Part of the SEFAZ stand-in (ServidorSefaz): checks the XML signature of a signed part of what it is
 * sent (a note's infNFe, an event's infEvento, a voiding's infInut) with the certificate the signature
 * carries, as SEFAZ does before it records anything, and gives the digest of the signed part (the
 * digVal of the note's authorization protocol).
 */
package servidor.sefaz;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Assinatura {

    static final String NS_ASSINATURA = "http://www.w3.org/2000/09/xmldsig#";

    private Assinatura() {
    }

    /**
     * Checks the Signature that is a child of {@code documento} (NFe, evento, inutNFe) over its signed
     * child {@code assinado} (whose Id the reference names). Returns the digest of the signed part,
     * or null when there is no signature, it names another part or it differs from the one computed.
     */
    static byte[] validar(Element documento, Element assinado) {
        Element assinatura = filho(documento, NS_ASSINATURA, "Signature");
        if (assinatura == null || assinado == null) {
            return null;
        }
        try {
            // The key comes from the certificate carried in the signature itself, with no check of
            // its chain, validity or holder, all of which SEFAZ checks.
            DOMValidateContext contexto = new DOMValidateContext(new CertificadoDaAssinatura(), assinatura);
            contexto.setIdAttributeNS(assinado, null, "Id");
            // the layout signs with RSA-SHA1 / SHA-1, which the JDK's secure validation refuses
            contexto.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            XMLSignature xmlSignature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto);
            Reference referencia = (Reference) xmlSignature.getSignedInfo().getReferences().get(0);
            if (!("#" + assinado.getAttribute("Id")).equals(referencia.getURI()) || !xmlSignature.validate(contexto)) {
                return null;
            }
            return referencia.getDigestValue();
        } catch (Exception e) {
            return null;
        }
    }

    static Element filho(Element pai, String namespace, String nome) {
        NodeList filhos = pai.getChildNodes();
        for (int i = 0; i < filhos.getLength(); i++) {
            if (filhos.item(i) instanceof Element) {
                Element filho = (Element) filhos.item(i);
                if (nome.equals(filho.getLocalName()) && namespace.equals(filho.getNamespaceURI())) {
                    return filho;
                }
            }
        }
        return null;
    }

    /** The public key of the X509Certificate the signature's KeyInfo carries. */
    private static final class CertificadoDaAssinatura extends KeySelector {

        @Override
        public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod metodo, XMLCryptoContext contexto)
                throws KeySelectorException {
            Element assinatura = (Element) ((DOMValidateContext) contexto).getNode();
            NodeList certificados = assinatura.getElementsByTagNameNS(NS_ASSINATURA, "X509Certificate");
            if (certificados.getLength() == 0) {
                throw new KeySelectorException("Assinatura sem certificado");
            }
            try {
                byte[] der = Base64.getMimeDecoder().decode(certificados.item(0).getTextContent().trim());
                X509Certificate certificado = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(der));
                Key chave = certificado.getPublicKey();
                return () -> chave;
            } catch (Exception e) {
                throw new KeySelectorException(e);
            }
        }
    }
}
