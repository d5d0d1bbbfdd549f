/*
 * Mutable, serializable holder for a name, an NFe payment form and two display flags, each written
 * and read through a plain accessor pair without validation.
 */
package com.galrinia.repositorio.filtro;

import com.galrinia.enuns.FormaPagamentoNFe;

import java.io.Serializable;

public class FormaPagamentoFiltro implements Serializable {

    private String nome;
    private FormaPagamentoNFe formaNFe;
    /**
     * The flags are primitives, so they start false and cannot be left unset, unlike nome and
     * formaNFe, which start null.
     */
    private boolean exibirPDV;
    private boolean exibirRetaguarda;

    public FormaPagamentoFiltro() {

    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public FormaPagamentoNFe getFormaNFe() {
        return formaNFe;
    }

    public void setFormaNFe(FormaPagamentoNFe formaNFe) {
        this.formaNFe = formaNFe;
    }

    public boolean getExibirPDV() {
        return exibirPDV;
    }

    public void setExibirPDV(boolean exibirPDV) {
        this.exibirPDV = exibirPDV;
    }

    public boolean getExibirRetaguarda() {
        return exibirRetaguarda;
    }

    public void setExibirRetaguarda(boolean exibirRetaguarda) {
        this.exibirRetaguarda = exibirRetaguarda;
    }

}
