/*
 * Pulls a partial client list from the remote service for this workstation's machine name and
 * writes each entry into the local client table, matching on the remote id. Status text on the
 * main form is updated before each step so the user sees progress while it runs.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.CidadeRepository;
import com.galrinia.repositorio.ClienteGrupoRepository;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.util.DadosEstacao;

import java.util.List;

public class SmartNFeListaClienteParcial {


    public static void sincronizar(String token) throws SmartNFeApiExcecao {
        FormPrincipal.getInstancia().setMensagem("Sincronizando clientes...");
        List<ClienteSmartNFe> response = SmartNFeUtils.clienteListaParcial(token, DadosEstacao.NOME_MAQUINA);
        if (response != null ) {
            FormPrincipal.getInstancia().setMensagem("Verificando clientes...");
            ClienteRepository repository = new ClienteRepository();
            ClienteGrupoRepository grupoRepository = new ClienteGrupoRepository();
            CidadeRepository cidadeRepository = new CidadeRepository();
            response.forEach(r -> {
                FormPrincipal.getInstancia().setMensagem("Consultando : "+ r.getNomeFantasia() );
                // The lookup uses the remote API id, not the local key, so a client imported on an
                // earlier run is found again.
                Cliente c = repository.findByIdApi(r.getId());
                if (c==null) {
                    c = r.criarCliente(grupoRepository, cidadeRepository);
                    FormPrincipal.getInstancia().setMensagem("Cliente adicionado...");
                    repository.salvar(c);
                } else {
                    // The new entity is built entirely from the remote record, and only the
                    // existing local id is carried over. That way salvar updates the same row
                    // instead of inserting a second one.
                    Long id = c.getId();
                    c = r.criarCliente(grupoRepository, cidadeRepository);
                    c.setId(id);
                    repository.salvar(c);
                }
            });
            FormPrincipal.getInstancia().setMensagem("Clientes sincronizados...");
        }

    }


}
