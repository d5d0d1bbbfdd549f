package com.galrinia.integracao.mercadopago.decoder;

import com.galrinia.integracao.smartnfe.decoder.SmartNFeCustonDecoder;

/**
 * Reads the Mercado Pago answers of the SmartNFe API (TransacaoMp) as SmartNFeCustonDecoder does.
 */
public class SmartNFeMercadoPagoCustonDecoder extends SmartNFeCustonDecoder {

    /**
     * Adds nothing, so changes to SmartNFeCustonDecoder apply here too.
     */
    public SmartNFeMercadoPagoCustonDecoder() {
        super();
    }

}
