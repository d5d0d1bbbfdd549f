/*
 * Callback contract toward the TefDialog, overloaded to accept either a TefTransacao or a
 * SmartTefTransacao.
 */
package com.galrinia.interfaces;

import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.TefTransacao;

/**
 * Interface de comunicação com o TefDialog.
 *
 */
public interface TransacionaSmartTef {

    public void transacionaTef(TefTransacao tefTransacao);

    public void transacionaTef(SmartTefTransacao smartTefTransacao);
}
