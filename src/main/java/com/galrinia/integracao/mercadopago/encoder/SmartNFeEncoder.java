package com.galrinia.integracao.mercadopago.encoder;

/**
 * The Mercado Pago calls go to the same SmartNFe API and write their bodies the same way.
 */
public class SmartNFeEncoder extends com.galrinia.integracao.smartnfe.encoder.SmartNFeEncoder {

    /**
     * Its parent has the same simple name, hence the fully qualified extends clause.
     */
    public SmartNFeEncoder() {
        super();
    }

}
