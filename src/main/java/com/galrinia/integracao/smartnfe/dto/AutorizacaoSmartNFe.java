package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.LogLiberacaoSistema;
import com.galrinia.modelo.Usuario;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A release granted by a supervisor (LogLiberacaoSistema) as sent to the back office; users go by
 * name and the release by the TipoLiberacao constant name.
 */
@Data
@NoArgsConstructor
public class AutorizacaoSmartNFe implements Serializable {

    private Long id;
    private String usuario;
    private String usuarioLiberou;
    private String liberacao;
    private String estacao;
    private LocalDateTime data;

    /**
     * registro must not be null. A missing user or release gives null fields instead of an
     * exception.
     */
    public AutorizacaoSmartNFe(LogLiberacaoSistema registro) {
        this.id = registro.getId();
        this.usuario = nome(registro.getUsuario());
        this.usuarioLiberou = nome(registro.getUsuarioLiberou());
        // Sends the constant name, so renaming a constant changes the text the back office
        // receives.
        this.liberacao = registro.getLiberacao() != null ? registro.getLiberacao().name() : null;
        this.estacao = registro.getEstacao();
        this.data = registro.getData();
    }

    private static String nome(Usuario usuario) {
        return usuario != null ? usuario.getNome() : null;
    }

}
