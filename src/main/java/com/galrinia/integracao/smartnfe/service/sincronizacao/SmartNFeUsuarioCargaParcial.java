/*
 * Runs a partial user sync on a background thread. It fetches the users listed for this station's
 * machine name. For each one it finds the local Usuario by API id, using the DTO's codigo. A user
 * not found is created through UsuarioController.salvar, and a user found is updated through
 * alterar. Errors for a single record and for the whole run are both recorded through ErroERPUtil.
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

public class SmartNFeUsuarioCargaParcial extends SwingWorker<Void, Void> {

    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();
        try {
            rotina.setVisible(true);
            rotina.exibir("Sincronizando usuarios...");
            String token = SmartNFeUtils.criarToken();

            List<UsuarioSmartNFe> response = SmartNFeUtils.usuarioListaParcial(token, DadosEstacao.NOME_MAQUINA);
            if(response==null){
                // Returning here still runs the finally block, so the window opened above is
                // closed.
                return null;
            }

            if(!response.isEmpty()){
                rotina.exibir(response.size() + " registros recebidos...");
            }

            rotina.exibir("Validando registros...");

            UsuarioRepository repository = new UsuarioRepository();
            UsuarioController controller = new UsuarioController();

            response.forEach(r -> {
                rotina.exibir("Consultando : "+r.getNome());
                // The lookup is outside the inner try, so a failure here ends the whole loop
                // through the outer catch instead of skipping just one user.
                Usuario usuario = repository.findByIdApi(r.getCodigo());

                try{
                    // Both branches call popular before handing the user to the controller, so
                    // salvar and alterar each receive the remote data.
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
                } catch (Exception ex){
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    // The error is recorded and forEach continues with the next user.
                    erroERPUtil.gravar(ex);
                }

            });
            rotina.exibir("Carga recebida com sucesso..");
            TimeUnit.SECONDS.sleep(3);
            rotina.exibir("Usuarios sincronizados...");
            rotina.fechar();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            return null;
        }finally {
            rotina.fechar();
        }

        return null;
    }
}
