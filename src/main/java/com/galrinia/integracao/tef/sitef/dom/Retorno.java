/*
 * Mutable holder for one return of the SiTef flow. It carries the kind of return (TipoRetorno),
 * the field it concerns (a TipoCampo plus its raw number), a text buffer, menu options, length
 * limits and flags. It has only getters and setters, with no validation and no constructor, so any
 * field not set keeps the Java default of null, 0 or false.
 */
package com.galrinia.integracao.tef.sitef.dom;

import com.galrinia.integracao.tef.sitef.enums.TipoCampo;
import com.galrinia.integracao.tef.sitef.enums.TipoRetorno;

public class Retorno {

    private TipoRetorno tipoRetorno;
    private TipoCampo tipoCampo;
    /**
     * Stored apart from tipoCampo and never derived from it, so both must be set. This number can
     * keep a code that TipoCampo.getTipoCampo would turn into DESCONHECIDO.
     */
    private int numeroTipoCampo;
    private String buffer;
    private int proximoComando;
    /**
     * setOpcoes keeps the caller's array and getOpcoes returns that same reference, so changes
     * made through either side are shared.
     */
    private String[] opcoes;
    private int tamanhoMinimo;
    private int tamanhoMaximo;
    private boolean continua;

    public int getNumeroTipoCampo() {
        return numeroTipoCampo;
    }

    public void setNumeroTipoCampo(int numeroTipoCampo) {
        this.numeroTipoCampo = numeroTipoCampo;
    }

    public int getProximoComando() {
        return proximoComando;
    }

    public void setProximoComando(int proximoComando) {
        this.proximoComando = proximoComando;
    }

    public TipoRetorno getTipoRetorno() {
        return tipoRetorno;
    }

    public TipoCampo getTipoCampo() {
        return tipoCampo;
    }

    public void setTipoCampo(TipoCampo tipoCampo) {
        this.tipoCampo = tipoCampo;
    }

    public void setTipoRetorno(TipoRetorno tipoRetorno) {
        this.tipoRetorno = tipoRetorno;
    }

    public String[] getOpcoes() {
        return opcoes;
    }

    public void setOpcoes(String[] opcoes) {
        this.opcoes = opcoes;
    }

    public String getBuffer() {
        return buffer;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public boolean isContinua() {
        return continua;
    }

    public void setContinua(boolean continua) {
        this.continua = continua;
    }

    public int getTamanhoMinimo() {
        return tamanhoMinimo;
    }

    public void setTamanhoMinimo(int tamanhoMinimo) {
        this.tamanhoMinimo = tamanhoMinimo;
    }

    public int getTamanhoMaximo() {
        return tamanhoMaximo;
    }

    public void setTamanhoMaximo(int tamanhoMaximo) {
        this.tamanhoMaximo = tamanhoMaximo;
    }

}
