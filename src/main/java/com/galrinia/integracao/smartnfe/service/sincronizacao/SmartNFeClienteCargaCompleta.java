/*
 * Runs in a background Swing worker that downloads the full client list for this station and makes
 * the local clients match it, showing progress in the FormRotina dialog. Each API client is looked
 * up by its API id; a missing one is created and saved, and an existing one is rebuilt from the
 * API data and saved under its old local id. Exceptions are recorded through ErroERPUtil, and the
 * dialog is closed in finally on every path.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.CidadeRepository;
import com.galrinia.repositorio.ClienteGrupoRepository;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.erro.ErroERPUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

public class SmartNFeClienteCargaCompleta extends SwingWorker<Void, Void> {

    @Override
    protected Void doInBackground() {

        final FormRotina rotina = FormRotina.getInstancia();

        try {

            rotina.setVisible(true);

            rotina.exibir("Sincronizando clientes...");

            final String token = SmartNFeUtils.criarToken();
            final List<ClienteSmartNFe> response = SmartNFeUtils.clienteListaCompleta(token, DadosEstacao.NOME_MAQUINA);

            // A null list skips all work; the dialog is then just closed by the finally block.
            if (response != null) {

                rotina.exibir("Validando registros...");

                final ClienteRepository repository = new ClienteRepository();
                final ClienteGrupoRepository grupoRepository = new ClienteGrupoRepository();
                final CidadeRepository cidadeRepository = new CidadeRepository();

                response.forEach( r -> {

                    rotina.exibir("Consultando : " + r.getNomeFantasia());

                    Cliente c = repository.findByIdApi(r.getId());

                    if (c == null) {

                        c = r.criarCliente(grupoRepository, cidadeRepository);

                        rotina.exibir("Cliente adicionado...");

                        repository.salvar(c);

                    }else{

                        // Rebuilding yields a new object from the API data, so the local id is
                        // kept first and copied onto it, and the save then targets the row found
                        // by its API id.
                        final Long id = c.getId();

                        c = r.criarCliente(grupoRepository, cidadeRepository);

                        c.setId(id);

                        rotina.exibir("Cliente atualizado...");

                        repository.salvar(c);

                    }

                });

                rotina.exibir("Carga recebida com sucesso..");

                // Keeps the success message on screen for three seconds before the dialog closes.
                TimeUnit.SECONDS.sleep(3);

                rotina.exibir("Clientes sincronizados...");
                // fechar also runs in finally, so the dialog gets closed twice on this path.
                rotina.fechar();
            }

        } catch (Exception e) {

            final ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);

            return null;
        }finally {
            rotina.fechar();
        }

        return null;
    }

}
