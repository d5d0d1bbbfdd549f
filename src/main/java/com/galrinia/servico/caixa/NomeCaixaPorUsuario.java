/*
 * Returns the user id, an underscore, then the trimmed name with spaces as underscores: id 7 and "
 * Loja Centro " give 7_Loja_Centro.
 */
package com.galrinia.servico.caixa;

import com.galrinia.formulario.FormPrincipal;

public class NomeCaixaPorUsuario {

    public static String retornaNome() {
        return FormPrincipal.USUARIO_AUTENTICADO.getId() + "_"
                + FormPrincipal.USUARIO_AUTENTICADO.getNome().trim().replace(" ", "_");
    }
}
