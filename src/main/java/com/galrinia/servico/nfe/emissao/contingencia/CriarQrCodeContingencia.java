package com.galrinia.servico.nfe.emissao.contingencia;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.ServicosEnum;
import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.util.NFCeUtil;
import br.com.swconsultoria.nfe.util.WebServiceUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class CriarQrCodeContingencia {

    /**
     * QR code (version 2, offline emission) of the first note of the signed batch. Besides the
     * online fields it carries the emission day, the note total and the digest value of the
     * signature, so the batch must already be signed.
     */
    public static String criar(TEnviNFe enviNFe, ConfiguracoesNfe config, String idToken, String csc)
            throws NfeException, NoSuchAlgorithmException {

        // Only the first note of the batch is used; an empty batch throws
        // IndexOutOfBoundsException.
        TNFe nfe = enviNFe.getNFe().get(0);
        TNFe.InfNFe infNFe = nfe.getInfNFe();

        // The Id is "NFe" followed by the 44-digit access key; substring(3) drops the prefix.
        String chave = infNFe.getId().substring(3);

        // Reads the digest from the note's signature, so an unsigned batch fails here; the value
        // goes into the code Base64-encoded.
        String digVal = Base64.getEncoder().encodeToString(nfe.getSignature().getSignedInfo().getReference().getDigestValue());

        String urlQrCode = WebServiceUtil.getUrl(config, DocumentoEnum.NFCE, ServicosEnum.URL_QRCODE);

        // dhEmi and vNF go in as the strings already set on the note.
        return NFCeUtil.getCodeQRCodeContingencia(chave, config.getAmbiente().getCodigo(), infNFe.getIde().getDhEmi(),
                infNFe.getTotal().getICMSTot().getVNF(), digVal, idToken, csc, urlQrCode);
    }
}
