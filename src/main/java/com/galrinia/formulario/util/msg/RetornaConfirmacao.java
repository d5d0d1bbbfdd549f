package com.galrinia.formulario.util.msg;

/**
 * Modal confirm/cancel question; the same dialog as RetornaSimNao with CONFIRMAR and CANCELAR.
 */
public class RetornaConfirmacao {

    private RetornaConfirmacao() {
    }

    /** True when the user confirms; closing the dialog counts as cancel. */
    public static boolean getMensagem(String mensagem) {
        // Enter confirms and Escape cancels, as in RetornaSimNao.
        return RetornaSimNao.perguntar(null, "ATEN\u00C7\u00C3O", mensagem, "CONFIRMAR", "CANCELAR");
    }
}
