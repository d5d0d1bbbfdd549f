package com.galrinia.formulario.util.msg;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;

/**
 * Modal message with a single OK button.
 */
public class ExibeMensagem extends JanelaMensagem {

    private ExibeMensagem(Window parent, String mensagem) {
        super(parent, "INFORMA\u00C7\u00C3O", mensagem);
        // Enter and OK only close the dialog; Escape does the same through cancelar.
        botao("OK", new Color(43, 131, 201), this::dispose);
        tecla(KeyEvent.VK_ENTER, this::dispose);
    }

    /** Shows the message and returns when the user closes it. */
    public static void getMensagem(String mensagem) {
        // There is no answer to hand back, so the task returns null.
        naTela(() -> {
            new ExibeMensagem(null, mensagem).exibirModal();
            return null;
        });
    }

    @Override
    protected void cancelar() {
        dispose();
    }
}
