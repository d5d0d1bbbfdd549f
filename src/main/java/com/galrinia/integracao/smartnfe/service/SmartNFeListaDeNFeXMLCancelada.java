/*
 * Sends unsynchronized canceled NFe records, fetched using limite, to the remote service in one
 * batch. Each record is built with its sale's integration UUID through the cancellation variant of
 * the conversion. An "OK" reply marks every fetched record with the cancellation sync flag, and
 * any other reply, or none, leaves them for the next run. It follows the same steps as the regular
 * NFe sync but uses its own query, endpoint and flag.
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

public class SmartNFeListaDeNFeXMLCancelada {


    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaDeNFeXMLCancelada.class);
    private static NFeRepository repository = new NFeRepository();
    private static VendaRepository vendaRepository = new VendaRepository();
    public static void sincronizar(String token, Integer limite) throws Exception {
        log.info("Sincronizando NFe canceladas...");
        FormPrincipal.getInstancia().setMensagem("Sincronizando NFe canceladas...");
        List<NFe> registros = repository.findAllNotSincronizadaCancelada(limite);
        log.info("NFe canceladas encontradas: "+ Optional.of(registros).orElse(Collections.emptyList()).size());
        List<NFeVendaSmartNFe> listaEnviar = new ArrayList<>();
        if(registros!=null) {
            if(!registros.isEmpty()) {
                FormPrincipal.getInstancia().setMensagem("Enviando " + registros.size() + " NFe");
                registros.forEach(item -> {
                    // Notes with no matching sale are skipped when the payload is built.
                    Venda v = vendaRepository.peloId(item.getVenda());
                    if(v!=null){
                        NFeVendaSmartNFe reg = item.criarNFeCancelada(v.getUuidIntegracao());
                        listaEnviar.add(reg);
                        log.info("NFe: " + item.getNNF() + " - Venda: " + v.getNumeroVenda());
                    }
                });
                // The batch is sent even when no sale was found and the list is empty.
                RespostaSimplesSmartNFeResponse retorno = SmartNFeUtils.enviarListaNFeCancelada(token, listaEnviar);
                if (retorno != null && "OK".equals(retorno.getResposta())) {
                    registros.forEach(item -> {
                        // The flag set here is the cancellation one, separate from the flag used
                        // by the regular NFe sync.
                        repository.marcarComoSincronizadaCancelada(item.getId());
                        log.info("NFe: " + item.getNNF() + " cancelada sincronizada");
                    });
                } else {
                    log.error("Erro ao enviar NFe cancelada: " + (retorno != null ? retorno.getResposta() : null));
                }
                // Two three-second pauses run whatever the outcome, one before and one after the
                // final message. A run that finds records therefore takes at least six seconds.
                TimeUnit.SECONDS.sleep(3);
                FormPrincipal.getInstancia().setMensagem("NFes canceladas sincronizadas..");
                TimeUnit.SECONDS.sleep(3);
                FormPrincipal.getInstancia().removerMensagem();
            }
        }
    }
}
