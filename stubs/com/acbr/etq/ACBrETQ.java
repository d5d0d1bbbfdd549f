/*
 * Stand-in for com.acbr.etq.ACBrETQ of the ACBr Java library ACBrLibETQ (label printer), which no
 * registry serves. These machines have no label printer and no ACBrLib native library: the
 * configuration is kept in ACBrLib.ini, and activating or printing fails with a message that no
 * label printer is connected.
 */
package com.acbr.etq;

import com.acbr.ACBrConfig;

public class ACBrETQ extends ACBrConfig {

    public ACBrETQ() {
    }

    public void ativar() throws Exception {
        throw semImpressora();
    }

    public void desativar() throws Exception {
        // nothing was activated
    }

    public void iniciarEtiqueta() throws Exception {
        throw semImpressora();
    }

    public void finalizarEtiqueta() throws Exception {
        throw semImpressora();
    }

    public void finalizarEtiqueta(int copias, int avancoEtiqueta) throws Exception {
        throw semImpressora();
    }

    public void imprimir() throws Exception {
        throw semImpressora();
    }

    public void imprimirTexto(ETQOrientacao orientacao, int fonte, int multiplicadorH, int multiplicadorV,
            int vertical, int horizontal, String texto) throws Exception {
        throw semImpressora();
    }

    public void imprimirBarras(ETQOrientacao orientacao, TipoCodBarra tipoBarras, int barraLarga, int barraFina,
            int vertical, int horizontal, String texto, int alturaCodBarras, ETQBarraExibeCodigo exibeCodigo)
            throws Exception {
        throw semImpressora();
    }

    private static Exception semImpressora() {
        return new Exception("Nenhuma impressora de etiquetas conectada: a biblioteca ACBrLibETQ não está instalada nesta máquina");
    }
}
