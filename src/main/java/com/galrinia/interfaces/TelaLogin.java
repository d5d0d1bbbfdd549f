package com.galrinia.interfaces;

import java.io.Serializable;

/**
 * Contrato de interface da Tela de Login
 *
 * @param <T>
 */
public interface TelaLogin<T extends Serializable> {

    /**
     * Checks the credentials entered on the login screen.
     */
    public void validarLogin();
}
