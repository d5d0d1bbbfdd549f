/*
 * Sends unsynchronized NFe records to the remote service in one batch, each paired with its sale's
 * integration UUID. The station setting decides which records are picked. When pending NFCe
 * validation is on, it takes every authorized unsynchronized note; otherwise it takes
 * unsynchronized notes using limite. An "OK" reply marks every fetched record synchronized, and
 * any other reply leaves them all for the next run.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.NFeVendaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaDeNFeXML {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaDeNFeXML.class);
    private static NFeRepository repository = new NFeRepository();
    private static VendaRepository vendaRepository = new VendaRepository();
    public static void sincronizar(String token, Integer limite) throws Exception {
        log.info("Sincronizando NFe...");
        FormPrincipal.getInstancia().setMensagem("Sincronizando NFe...");
        // Example: with the validation setting on, limite is not passed to the query at all.
        List<NFe> registros = FormPrincipal.CONFIGURACAO_NFE.getValidarNFCePendenteEstacao() ? repository.findAllAutorizadaNotSincronizada() : repository.findAllNotSincronizada(limite);
        log.info("NFe encontradas: "+ Optional.of(registros).orElse(Collections.emptyList()).size());
        List<NFeVendaSmartNFe> listaEnviar = new ArrayList<>();
        if(registros!=null) {
            if(!registros.isEmpty()) {
                FormPrincipal.getInstancia().setMensagem("Enviando " + registros.size() + " NFe");
                registros.forEach(item -> {
                    // A note whose sale is not found is left out of the payload.
                    Venda v = vendaRepository.peloId(item.getVenda());
                    if(v!=null){
                        NFeVendaSmartNFe reg = item.criarNFe(v.getUuidIntegracao());
                        listaEnviar.add(reg);
                        log.info("NFe: " + item.getNNF() + " - Venda: " + v.getNumeroVenda());
                    }
                });
                // The batch is sent even when every sale lookup failed and listaEnviar is empty.
                RespostaSimplesSmartNFeResponse retorno = SmartNFeUtils.enviaListaNF(token, listaEnviar);
                if (retorno != null && "OK".equals(retorno.getResposta())) {
                    registros.forEach(item -> {
                        // Marking walks registros, the fetched notes, not listaEnviar.
                        repository.marcarComoSincronizada(item.getId());
                        log.info("NFe: " + item.getNNF() + " sincronizada");
                    });
                } else {
                    log.error("Erro ao enviar NFe: " + (retorno != null ? retorno.getResposta() : null));
                }
                // This three-second pause runs whatever the outcome, before the final status text
                // is set and cleared.
                TimeUnit.SECONDS.sleep(3);
                FormPrincipal.getInstancia().setMensagem("NFes sincronizadas..");
                FormPrincipal.getInstancia().removerMensagem();
            }
        }
    }
}
