package com.galrinia.servico.nfe.emissao.normal;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.ServicosEnum;
import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.util.NFCeUtil;
import br.com.swconsultoria.nfe.util.WebServiceUtil;

import java.security.NoSuchAlgorithmException;

public class CriarQrCode {

    /**
     * QR code (version 2, online emission) of the first note of the signed batch: access key,
     * environment, CSC id and CSC hash, on the UF's QR code URL from the web service list.
     */
    public static String criar(TEnviNFe enviNFe, ConfiguracoesNfe config, String idToken, String csc)
            throws NfeException, NoSuchAlgorithmException {

        // Only the first note is used; an empty batch throws IndexOutOfBoundsException.
        TNFe.InfNFe infNFe = enviNFe.getNFe().get(0).getInfNFe();

        // Drops the "NFe" prefix of the Id, leaving the 44-digit access key.
        String chave = infNFe.getId().substring(3);

        // The URL is looked up in the library's web service list for this configuration.
        String urlQrCode = WebServiceUtil.getUrl(config, DocumentoEnum.NFCE, ServicosEnum.URL_QRCODE);

        return NFCeUtil.getCodeQRCode(chave, config.getAmbiente().getCodigo(), idToken, csc, urlQrCode);
    }
}
