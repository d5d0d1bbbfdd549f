package com.galrinia.formulario.integracao.poscontrole.smarttef;

import com.galrinia.formulario.integracao.sitef.Mensagem;

import javax.swing.JDialog;

/**
 * Modal yes/no question of the Smart TEF flow, shown with the TEF message dialog (sitef.Mensagem).
 * Build it with monta, call simNao(), set the title and the message, then call get(), which blocks
 * until the dialog closes and returns CONFIRMAR for Sim, or CANCELAR for Não, ESC and closing the
 * window.
 */
public final class SmartTefMensagem {

    /**
     * Same values as PegarInformacao.CANCELAR and CONFIRMAR, but not as Mensagem's codes, where
     * SIM is 1; get() translates the code instead of passing it through.
     */
    public static final int CANCELAR = -1;
    public static final int CONFIRMAR = 0;

    private final Mensagem mensagem;

    private SmartTefMensagem(Mensagem mensagem) {
        this.mensagem = mensagem;
    }

    public static SmartTefMensagem monta(JDialog parent) {
        return new SmartTefMensagem(Mensagem.monta(parent));
    }

    public SmartTefMensagem simNao() {
        mensagem.simNao();
        return this;
    }

    public SmartTefMensagem setTitulo(String titulo) {
        mensagem.setTitulo(titulo);
        return this;
    }

    public SmartTefMensagem setMensagem(String texto) {
        mensagem.setMensagem(texto);
        return this;
    }

    public int get() {
        // Não (NAO, 0) and a dismissal (CANCELAR, -1) both end as CANCELAR, so callers cannot tell
        // a refusal from a closed dialog.
        return mensagem.get() == Mensagem.SIM ? CONFIRMAR : CANCELAR;
    }
}
