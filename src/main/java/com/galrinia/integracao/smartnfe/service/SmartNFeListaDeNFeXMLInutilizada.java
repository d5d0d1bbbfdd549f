/*
 * Sends unsynchronized voided-number NFe records, fetched using limite, to the remote service in
 * one batch. Each record is built with its sale's integration UUID through the inutilizada variant
 * of the conversion. An "OK" reply marks every fetched record with the inutilizada sync flag, and
 * any other reply, or none, leaves them all for the next run. It follows the same steps as the
 * regular and canceled NFe syncs but with its own query, endpoint and flag.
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

public class SmartNFeListaDeNFeXMLInutilizada {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaDeNFeXMLInutilizada.class);
    private static NFeRepository repository = new NFeRepository();
    private static VendaRepository vendaRepository = new VendaRepository();
    public static void sincronizar(String token, Integer limite) throws Exception {
        log.info("SINCRONIZANDO NFe INUTILIZADAS");
        FormPrincipal.getInstancia().setMensagem("Sincronizando NFe inutilizadas...");
        // The query is specific to inutilizada records, so regular and canceled notes are not
        // mixed into this batch.
        List<NFe> registros = repository.findAllNotSincronizadaInutilizada(limite);
        log.info("NFe inutilizadas encontradas: "+ Optional.of(registros).orElse(Collections.emptyList()).size());
        List<NFeVendaSmartNFe> listaEnviar = new ArrayList<>();
        if(registros!=null) {
            if(!registros.isEmpty()){
                FormPrincipal.getInstancia().setMensagem("Enviando " + registros.size() + " NFe");
                registros.forEach(item -> {
                    // A note whose sale lookup returns null is left out of the payload.
                    Venda v = vendaRepository.peloId(item.getVenda());
                    if(v!=null){
                        NFeVendaSmartNFe reg = item.criarNFeInutilizada(v.getUuidIntegracao());
                        listaEnviar.add(reg);
                        log.info("NFe: " + item.getNNF() + " - Venda: " + v.getNumeroVenda());
                    }
                });
                // The batch is sent even if listaEnviar ended up empty.
                RespostaSimplesSmartNFeResponse retorno = SmartNFeUtils.enviarListaNFeInutilizada(token, listaEnviar);
                if (retorno != null && "OK".equals(retorno.getResposta())) {
                    registros.forEach(item -> {
                        // The inutilizada flag is set per fetched note, separate from the other
                        // NFe sync flags.
                        repository.marcarComoSincronizadaInutilizada(item.getId());
                        log.info("NFe: " + item.getNNF() + " inutilizada sincronizada");
                    });
                } else {
                    log.error("Erro ao enviar NFe inutilizada: " + (retorno != null ? retorno.getResposta() : null));
                }
                // Two three-second pauses run regardless of the reply, one on each side of the
                // final message, so a run with records takes at least six seconds.
                TimeUnit.SECONDS.sleep(3);
                FormPrincipal.getInstancia().setMensagem("NFes inutilizadas sincronizadas..");
                TimeUnit.SECONDS.sleep(3);
                FormPrincipal.getInstancia().removerMensagem();
            }
        }
    }
}
