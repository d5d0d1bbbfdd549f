package com.galrinia.repositorio.filtro;

import com.galrinia.util.Encrypter;

import java.io.Serializable;

import lombok.Data;

/**
 * Filter bean for users. The password is kept encrypted, as usuario.password is stored, so the
 * login compares the encrypted forms; an empty password is encrypted too and never drops the
 * password condition.
 */
@Data
public class UsuarioFiltro implements Serializable {

    private Long id;
    private String nome;
    private String senha;
    /**
     * Primitive, so the filter always carries ativo, false unless set.
     */
    private boolean ativo;

    /**
     * Takes the typed password and keeps it encrypted.
     */
    public void setSenha(String senha) {
        // No other setSenha is generated, so every value passes through encryption and getSenha
        // returns the encrypted text.
        this.senha = senha != null ? Encrypter.encriptar(Encrypter.CHAVE, senha) : null;
    }

    /**
     * The typed password back in plain text.
     */
    public String senhaDescripto() {
        // Null gives an empty string, not null.
        return senha != null ? Encrypter.decriptar(Encrypter.CHAVE, senha) : "";
    }
}
