package com.galrinia.formulario.util.msg;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;

/**
 * Modal yes/no question. Closing it without choosing counts as "no".
 */
public class RetornaSimNao extends JanelaMensagem {

    /**
     * False until a button is chosen, so a close without an answer gives "no".
     */
    private boolean resposta;

    RetornaSimNao(Window parent, String titulo, String mensagem, String textoSim, String textoNao) {
        super(parent, titulo, mensagem);
        // The "no" button is added first and so sits on the left.
        botao(textoNao, new Color(255, 102, 102), () -> responder(false));
        botao(textoSim, new Color(43, 131, 201), () -> responder(true));
        // Enter answers yes from any focused part of the dialog.
        tecla(KeyEvent.VK_ENTER, () -> responder(true));
    }

    private void responder(boolean sim) {
        resposta = sim;
        dispose();
    }

    @Override
    protected void cancelar() {
        responder(false);
    }

    /** True when the user answers SIM. */
    public static Boolean getMensagem(String mensagem) {
        // No parent: the dialog is centred on the screen.
        return getMensagem(null, mensagem);
    }

    /** As getMensagem(String), centred on the given window. */
    public static Boolean getMensagem(Window parent, String mensagem) {
        return perguntar(parent, "CONFIRMA\u00C7\u00C3O", mensagem, "SIM", "N\u00C3O");
    }

    static boolean perguntar(Window parent, String titulo, String mensagem, String textoSim, String textoNao) {
        return naTela(() -> {
            RetornaSimNao dialogo = new RetornaSimNao(parent, titulo, mensagem, textoSim, textoNao);
            dialogo.exibirModal();
            return dialogo.resposta;
        });
    }
}
