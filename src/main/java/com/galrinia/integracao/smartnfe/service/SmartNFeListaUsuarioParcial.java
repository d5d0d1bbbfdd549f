/*
 * Fetches the partial user list from SmartNFe and creates or updates one local Usuario per entry,
 * keyed by the entry's code as API id. Progress goes to the main form's message area, which is
 * left showing the final text rather than being cleared. New users are saved and existing ones
 * altered through UsuarioController.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.controller.UsuarioController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.util.DadosEstacao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaUsuarioParcial {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaUsuarioParcial.class);

    public static void sincronizar(String token) throws SmartNFeApiExcecao {

        FormPrincipal.getInstancia().setMensagem("Sincronizando usuarios...");

        // A null response skips the loop, and the message area keeps "Sincronizando usuarios...".
        List<UsuarioSmartNFe> response = SmartNFeUtils.usuarioListaParcial(token, DadosEstacao.NOME_MAQUINA);
        if (response != null) {

            FormPrincipal.getInstancia().setMensagem("Verificando usuarios...");
            UsuarioRepository repository = new UsuarioRepository();
            UsuarioController controller = new UsuarioController();
            response.forEach(r -> {

                FormPrincipal.getInstancia().setMensagem("Consultando : " + r.getNome());
                // Runs before the try, so an unchecked exception from the lookup stops the
                // remaining users instead of being logged.
                Usuario usuario = repository.findByIdApi(r.getCodigo());
                try {
                    // No row with this API id means a new Usuario; both branches call popular
                    // before the controller call.
                    if (usuario == null) {
                        usuario = new Usuario();
                        usuario.popular(r);
                        FormPrincipal.getInstancia().setMensagem("Usuario adicionado...");
                        controller.salvar(usuario);
                    } else {
                        usuario.popular(r);
                        FormPrincipal.getInstancia().setMensagem("Usuario atualizado...");
                        controller.alterar(usuario);
                    }
                } catch (Exception e) {
                    // The error is logged without the user's name, and the loop continues with the
                    // next entry.
                    log.error("Erro ao sincronizar usuarios...", e);
                }
            });

            FormPrincipal.getInstancia().setMensagem("Usuarios sincronizados...");
        }
    }
}
