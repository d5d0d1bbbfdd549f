/*
 * Stand-in for com.acbr.bal.ACBrBAL of the ACBr Java library ACBrLibBAL (scale), which no
 * registry serves. These machines have no scale and no ACBrLib native library: the configuration
 * is kept in ACBrLib.ini, and activating or reading the scale fails with a message that no scale
 * is connected. It never makes up a weight.
 */
package com.acbr.bal;

import com.acbr.ACBrConfig;

public class ACBrBAL extends ACBrConfig {

    public ACBrBAL() {
    }

    public void ativar() throws Exception {
        throw semBalanca();
    }

    public void desativar() throws Exception {
        // nothing was activated
    }

    public double lePeso(int intervalo) throws Exception {
        throw semBalanca();
    }

    private static Exception semBalanca() {
        return new Exception("Nenhuma balança conectada: a biblioteca ACBrLibBAL não está instalada nesta máquina");
    }
}
