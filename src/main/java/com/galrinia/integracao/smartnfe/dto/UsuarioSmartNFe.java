package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.Usuario;

import java.io.Serializable;

import lombok.Data;

/**
 * User as the back office lists it (usuarioLista*) and as it goes with a sale; codigo is the API
 * code kept in Usuario.codigoApi.
 */
@Data
public class UsuarioSmartNFe implements Serializable {

    private Boolean ativo;
    private String codigo;
    private String nome;
    private String senha;
    private String codigoVendedor;
    private String nomeVendedor;
    private UsuarioGrupoSmartNFe grupo;

    /**
     * Identifies the user of a sale being sent; the password and the group stay out.
     */
    public void criar(Usuario usuario) {
        // A null user changes nothing.
        if (usuario == null) {
            return;
        }
        this.ativo = usuario.getAtivo();
        // The back office knows the user by the API code, not the local id.
        this.codigo = usuario.getCodigoApi();
        this.nome = usuario.getNome();
        this.codigoVendedor = usuario.getCodigoVendedorPadrao();
        this.nomeVendedor = usuario.getNomeVendedorPadrao();
    }

}
