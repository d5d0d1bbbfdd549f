/*
 * Fetches the full user list from SmartNFe and creates or updates one local Usuario per entry,
 * keyed by the entry's code as API id. New users go through UsuarioController.salvar and existing
 * ones through alterar, after popular copies the fetched fields into them. Progress is shown in
 * the shared FormRotina dialog. A failure for one user is logged and the loop moves on to the
 * next.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.controller.UsuarioController;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.util.DadosEstacao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaUsuarioCompleta {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaUsuarioCompleta.class);

    public static void sincronizar(String token) throws SmartNFeApiExcecao {

        FormRotina rotina = FormRotina.getInstancia();
        rotina.exibir("Sincronizando usuarios...");
        // An exception from this fetch propagates to the caller, as the method declares.
        List<UsuarioSmartNFe> response = SmartNFeUtils.usuarioListaCompleta(token, DadosEstacao.NOME_MAQUINA);
        if (response != null) {

            rotina.exibir("Verificando usuarios...");
            UsuarioRepository repository = new UsuarioRepository();
            UsuarioController controller = new UsuarioController();
            response.forEach(r -> {

                rotina.exibir("Consultando : " + r.getNome());
                // The lookup is outside the per-user try, so an unchecked exception here escapes
                // the lambda and stops the loop.
                Usuario usuario = repository.findByIdApi(r.getCodigo());
                try {
                    if (usuario == null) {
                        usuario = new Usuario();
                        usuario.popular(r);
                        rotina.exibir("Usuario adicionado...");
                        controller.salvar(usuario);
                    } else {
                        usuario.popular(r);
                        rotina.exibir("Usuario atualizado...");
                        controller.alterar(usuario);
                    }

                    // The dialog is closed after each user; the next iteration calls exibir again.
                    rotina.fechar();
                } catch (Exception e) {
                    rotina.fechar();
                    log.error("Erro ao sincronizar usuario " + r.getNome(), e);
                }
            });

            rotina.exibir("Usuarios sincronizados...");

            rotina.fechar();
        } else {
            // A null response only closes the dialog.
            rotina.fechar();
        }
    }
}
