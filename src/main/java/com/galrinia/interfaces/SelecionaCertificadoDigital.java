package com.galrinia.interfaces;

import br.com.swconsultoria.certificado.Certificado;

/**
 * Interface para passar certificado selecionado pelo usuário
 *
 */
public interface SelecionaCertificadoDigital {

    /**
     * Returns the digital certificate the user picked.
     */
    public void selecionarCertificado(Certificado certificado);
}
