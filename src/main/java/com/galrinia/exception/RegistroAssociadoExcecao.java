/*
 * Checked exception with a fixed message saying the record cannot be deleted because other records
 * are associated with it.
 */
package com.galrinia.exception;

public class RegistroAssociadoExcecao extends Exception {

    public RegistroAssociadoExcecao() {
        super("Esse registro não pode ser excluído, pois está associado a outros registros!");
        
    }

}
