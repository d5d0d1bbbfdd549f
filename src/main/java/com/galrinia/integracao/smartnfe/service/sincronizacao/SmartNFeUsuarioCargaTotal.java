/*
 * Runs a full user load on a background thread. It follows the same steps as the partial user
 * sync, but it fetches the complete list through usuarioListaCompleta. Each user is matched by API
 * id and then created through salvar or updated through alterar. Errors for a single record and
 * for the whole run are recorded through ErroERPUtil. When the response is null, the whole block
 * is skipped and only the finally block runs, closing the window.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.controller.UsuarioController;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.erro.ErroERPUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

public class SmartNFeUsuarioCargaTotal extends SwingWorker<Void, Void> {

    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();
        try {
            rotina.setVisible(true);
            rotina.exibir("Sincronizando usuarios...");
            String token = SmartNFeUtils.criarToken();

            List<UsuarioSmartNFe> response = SmartNFeUtils.usuarioListaCompleta(token, DadosEstacao.NOME_MAQUINA);
            // For a null response no step inside runs, and the method reaches the final return
            // after the finally block closes the window.
            if (response != null) {

                if (!response.isEmpty()) {
                    rotina.exibir(response.size() + " registros recebidos...");
                }

                rotina.exibir("Validando registros...");

                UsuarioRepository repository = new UsuarioRepository();
                UsuarioController controller = new UsuarioController();

                response.forEach(r -> {
                    rotina.exibir("Consultando : " + r.getNome());
                    // The lookup sits outside the inner try, so an exception here aborts the loop
                    // through the outer catch instead of being recorded per user.
                    Usuario usuario = repository.findByIdApi(r.getCodigo());
                    try {
                        // A new user is populated before salvar, and an existing one before
                        // alterar, so the remote fields always overwrite the local ones.
                        if (usuario == null) {
                            usuario = new Usuario();
                            usuario.popular(r);
                            rotina.exibir("Usuario adicionado...");
                            controller.salvar(usuario);
                        } else {
                            usuario.popular(r);
                            controller.alterar(usuario);
                            rotina.exibir("Usuario atualizado...");
                        }
                    } catch (Exception ex) {
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        // A failure on one user is recorded, and the loop carries on with the
                        // rest.
                        erroERPUtil.gravar(ex);
                    }
                });
                rotina.exibir("Carga recebida com sucesso..");
                // The pause keeps the success message readable before the final status replaces
                // it.
                TimeUnit.SECONDS.sleep(3);
                rotina.exibir("Usuarios sincronizados...");
                rotina.fechar();
            }
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            return null;
        } finally {
            rotina.fechar();
        }

        return null;
    }
}
