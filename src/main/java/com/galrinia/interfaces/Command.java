package com.galrinia.interfaces;

/**
 * Contract for a single action run when its command is requested.
 */
public interface Command {

    /**
     * Método a ser executado quando seu comando é solicitado.
     */
    public abstract void exec();
}
