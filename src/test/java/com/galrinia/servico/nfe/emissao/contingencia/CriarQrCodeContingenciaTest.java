package com.galrinia.servico.nfe.emissao.contingencia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.ReferenceType;
import br.com.swconsultoria.nfe.schema_4.enviNFe.SignatureType;
import br.com.swconsultoria.nfe.schema_4.enviNFe.SignedInfoType;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;

import com.galrinia.servico.nfe.emissao.normal.CriarQrCode;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class CriarQrCodeContingenciaTest {

    /** A signed one-note batch as Nfe.montaNfe returns it: key, emission date, total and digest. */
    static TEnviNFe loteAssinado() {
        // Only the key, emission date, total and digest are set. The rest of the note stays empty.
        TNFe.InfNFe infNFe = new TNFe.InfNFe();
        infNFe.setId("NFe51240512345678000195650010000001231000001230");
        TNFe.InfNFe.Ide ide = new TNFe.InfNFe.Ide();
        ide.setDhEmi("2024-05-10T14:30:00-04:00");
        infNFe.setIde(ide);
        TNFe.InfNFe.Total.ICMSTot icmsTot = new TNFe.InfNFe.Total.ICMSTot();
        icmsTot.setVNF("15.50");
        TNFe.InfNFe.Total total = new TNFe.InfNFe.Total();
        total.setICMSTot(icmsTot);
        infNFe.setTotal(total);
        ReferenceType referencia = new ReferenceType();
        // Bytes 1 to 5 give the base64 text "AQIDBAU=". That text in hex is the 16 fixed
        // characters of the offline URL.
        referencia.setDigestValue(new byte[]{1, 2, 3, 4, 5});
        SignedInfoType signedInfo = new SignedInfoType();
        signedInfo.setReference(referencia);
        SignatureType assinatura = new SignatureType();
        assinatura.setSignedInfo(signedInfo);
        TNFe nfe = new TNFe();
        nfe.setInfNFe(infNFe);
        nfe.setSignature(assinatura);
        TEnviNFe enviNFe = new TEnviNFe();
        enviNFe.getNFe().add(nfe);
        return enviNFe;
    }

    static ConfiguracoesNfe configuracao() throws Exception {
        Certificado certificado = new Certificado();
        certificado.setValido(true);
        certificado.setDataHoraVencimento(LocalDateTime.now().plusDays(30));
        // HOMOLOGACAO gives tpAmb 2 and the homologation host. The certificate is only flagged
        // valid and unexpired.
        return ConfiguracoesNfe.criarConfiguracoes(EstadosEnum.MT, AmbienteEnum.HOMOLOGACAO, certificado, "schemas");
    }

    /**
     * Version 2 codes on the UF's QR code URL: online key|2|tpAmb|idToken|hash; offline adds the
     * emission day, the total and the digest value (its base64 text in hex) before the token.
     */
    @Test
    void qrCodeOnlineEEmContingencia() throws Exception {
        // Token "000001" appears as 1, without its leading zeros. The hash is 40 uppercase hex
        // characters.
        String online = CriarQrCode.criar(loteAssinado(), configuracao(), "000001", "CSC123");
        assertTrue(online.matches("http://homologacao\\.sefaz\\.mt\\.gov\\.br/nfce/consultanfce\\?p="
                + "51240512345678000195650010000001231000001230\\|2\\|2\\|1\\|[0-9A-F]{40}"), online);

        // Offline inserts the day of dhEmi (10), vNF 15.50 and the hex digest between tpAmb and
        // the token.
        String contingencia = CriarQrCodeContingencia.criar(loteAssinado(), configuracao(), "000001", "CSC123");
        assertTrue(contingencia.matches("http://homologacao\\.sefaz\\.mt\\.gov\\.br/nfce/consultanfce\\?p="
                + "51240512345678000195650010000001231000001230\\|2\\|2\\|10\\|15\\.50\\|415149444241553d\\|1\\|[0-9A-F]{40}"), contingencia);
    }
}
