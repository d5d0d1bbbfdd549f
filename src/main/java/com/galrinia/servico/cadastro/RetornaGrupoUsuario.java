/*
 * Finds the user group whose API code matches the given group and copies the group's data onto it.
 * If none matches, a new group is created. Both paths save the group and return it.
 */
package com.galrinia.servico.cadastro;

import com.galrinia.integracao.smartnfe.dto.UsuarioGrupoSmartNFe;
import com.galrinia.modelo.UsuarioGrupo;
import com.galrinia.repositorio.UsuarioGrupoRepository;

import java.util.Optional;

public class RetornaGrupoUsuario {

    public static UsuarioGrupo buscar(UsuarioGrupoSmartNFe grupo){
        UsuarioGrupoRepository repository = new UsuarioGrupoRepository();
        // grupo must not be null. A null from the repository is wrapped, so it means "not found".
        Optional<UsuarioGrupo> retorno = Optional.ofNullable(repository.findByCodigoAPI(grupo.getCodigo()));
        if (retorno.isPresent()){
           UsuarioGrupo usuarioGrupo = retorno.get();
           // Existing groups are overwritten with the incoming data before saving.
           usuarioGrupo.popular(grupo);
           repository.salvar(usuarioGrupo);
           return usuarioGrupo;
        }
        UsuarioGrupo usuarioGrupo = new UsuarioGrupo();
        usuarioGrupo.popular(grupo);
        repository.salvar(usuarioGrupo);
        return usuarioGrupo;
    }
}
