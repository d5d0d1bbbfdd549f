/*
 * Holds one user group's permission flags as a serializable value; Lombok @Data generates
 * accessors, equals, hashCode and toString, and the field initialisers set the defaults a newly
 * built group starts with.
 */
package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class UsuarioGrupoSmartNFe implements Serializable {

    /**
     * Operation permissions in this block start granted, so a caller must set them false to deny
     * them.
     */
    private Boolean cancelarVenda = true;
    private String codigo;
    private String nome;
    private Boolean fecharCaixa = true;
    private Boolean liberarDesconto = true;
    private Boolean liberarTipoPagamento = true;
    private Boolean sangria = true;
    private Boolean suprimento = true;

    //Acessos...
    private Boolean acessoTotal = false;
    private Boolean editarPedido = false;
    private Boolean receberConta = false;
    private Boolean vendedor = false;
    private Boolean removerItem = false;
    /**
     * Only access flag in this block that starts as true.
     */
    private Boolean visualizarEstoque = true;
    private Boolean acessoListaCupons = false;
    private Boolean acessoListaVendas = false;
    private Boolean acessoTelaCaixa = false;
    private Boolean acessoTelaclientes = false;
    private Boolean acessoTelaProdutos = false;
    private Boolean acessoTelaGrafico = false;
    private Boolean acessoTelaRelatorios = false;
    private Boolean acessoTelaSincronizarCargas = false;


}
