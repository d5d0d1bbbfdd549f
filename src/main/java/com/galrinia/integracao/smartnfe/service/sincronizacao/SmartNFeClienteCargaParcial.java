/*
 * Runs in a background Swing worker that downloads the partial client list for this station and
 * applies it locally, showing progress in the FormRotina dialog. Each client is matched by its API
 * id: a missing one is created, and an existing one is rebuilt from the API data under its old
 * local id, then saved. On failure the dialog is closed before the error is recorded through
 * ErroERPUtil, and finally closes it again.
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

public class SmartNFeClienteCargaParcial extends SwingWorker<Void, Void> {

    @Override
    protected Void doInBackground() {

        final FormRotina rotina = FormRotina.getInstancia();

        try {

            rotina.setVisible(true);

            rotina.exibir("Sincronizando clientes...");

            final String token = SmartNFeUtils.criarToken();
            final List<ClienteSmartNFe> response = SmartNFeUtils.clienteListaParcial(token, DadosEstacao.NOME_MAQUINA);

            if (response != null) {

                // An empty list skips the count message but still shows the validation and success
                // messages, since the loop just does nothing.
                if (!response.isEmpty()) {
                    rotina.exibir(response.size() + " registros recebidos...");
                }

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

                        // The local id is read before rebuilding because criarCliente returns a
                        // new object; copying it back makes the save target the row found by its
                        // API id.
                        final Long id = c.getId();

                        c = r.criarCliente(grupoRepository, cidadeRepository);

                        c.setId(id);

                        rotina.exibir("Cliente atualizado...");

                        repository.salvar(c);

                    }

                });

                rotina.exibir("Carga recebida com sucesso..");

                // Keeps the success message readable for three seconds before the dialog closes.
                TimeUnit.SECONDS.sleep(3);

                rotina.fechar();
            }

        } catch (Exception e) {

            // The dialog is closed before ErroERPUtil records the error, and finally closes it
            // again.
            rotina.fechar();

            final ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);

            return null;
        }finally {
            rotina.fechar();
        }

        return null;
    }

}
