/*
 * Downloads the full client list for this workstation from SmartNFe and stores every client not
 * yet present locally. It runs on a background SwingWorker and shows progress in the shared
 * FormRotina window. Each returned client is looked up by its API id; only misses are converted,
 * using the group and city repositories, and saved, so existing local clients are never updated.
 * After saving, the final message stays visible for three seconds before the window closes.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.CidadeRepository;
import com.galrinia.repositorio.ClienteGrupoRepository;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.util.DadosEstacao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaClienteCompleta extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaClienteCompleta.class);

    @Override
    protected Void doInBackground() {
        FormRotina rotina = FormRotina.getInstancia();

        try {
            rotina.exibir("Sincronizando clientes...");
            String token = SmartNFeUtils.criarToken();
            // The station's machine name is sent along with the request.
            List<ClienteSmartNFe> response = SmartNFeUtils.clienteListaCompleta(token, DadosEstacao.NOME_MAQUINA);
            if (response != null) {
                rotina.exibir("Validando registros...");
                ClienteRepository repository = new ClienteRepository();
                ClienteGrupoRepository grupoRepository = new ClienteGrupoRepository();
                CidadeRepository cidadeRepository = new CidadeRepository();

                // grava apenas os clientes que ainda não existem localmente
                response.forEach(r -> {
                    rotina.exibir("Consultando : " + r.getNomeFantasia());
                    // The lookup uses the API id from the response, not the local id.
                    Cliente c = repository.findByIdApi(r.getId());
                    if (c == null) {
                        // Conversion resolves the group and the city through the repositories
                        // created above.
                        c = r.criarCliente(grupoRepository, cidadeRepository);
                        rotina.exibir("Cliente adicionado...");
                        repository.salvar(c);
                    }
                });

                rotina.exibir("Registros gravados..");
                // An exception in any lookup or save stops the remaining clients and jumps to the
                // catch, skipping this pause.
                TimeUnit.SECONDS.sleep(3);
                rotina.fechar();
            } else {
                rotina.fechar();
            }
        } catch (Exception e) {
            // A null response is closed in try; only exceptions
            // reach this close.
            rotina.fechar();
            log.error("Erro ao sincronizar clientes", e);
        }

        return null;
    }

}
