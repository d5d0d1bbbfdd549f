/*
 * Sends up to 50 unsynchronized release log entries to the remote service in one batch. Every
 * entry in the batch is marked synchronized only when the reply text is "OK". With any other
 * reply, or none, nothing is marked, so the same entries are fetched again on the next run. Status
 * messages on the main form bracket the work.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.AutorizacaoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.AutorizacaoSmartNFeResponse;
import com.galrinia.modelo.LogLiberacaoSistema;
import com.galrinia.repositorio.LogLiberacaoSistemaRepository;
import com.galrinia.servico.sistema.LogLiberacaoService;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaDeAutorizacoes {
    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaDeAutorizacoes.class);
    /**
     * Created once when the class loads and shared by every call.
     */
    private static final LogLiberacaoSistemaRepository repository = new LogLiberacaoSistemaRepository();



    public static void sincronizar(String token) throws Exception {
        log.info("Sincronizando Autorizacoes...");
        FormPrincipal.getInstancia().setMensagem("Autorizacoes NFe...");
        List<LogLiberacaoSistema> registros = repository.findAllNotSincronizada(50);
        log.info("Autorizacoes encontradas: "+ Optional.of(registros).orElse(Collections.emptyList()).size());
        if (registros != null && !registros.isEmpty()) {
            FormPrincipal.getInstancia().setMensagem("Enviando " + registros.size() + " Autorizações");
            // Each log entry is converted to its remote DTO, and the list keeps the same order and
            // size as registros.
            List<AutorizacaoSmartNFe> autorizacoes = registros.stream().map(LogLiberacaoSistema::toAutorizacaoSmartNFe).collect(Collectors.toList());
            AutorizacaoSmartNFeResponse retorno = SmartNFeUtils.enviarListaDeAutorizacao(token, autorizacoes);
            if (retorno != null && "OK".equals(retorno.getResposta())) {
                registros.forEach(item -> {
                    // Marking goes through the service rather than the repository field, one entry
                    // at a time.
                    LogLiberacaoService.marcarComoSincronizada(item);
                    log.info("Autorizacao: " + item.getId() + " sincronizada");
                });
            } else {
                log.error("Erro ao enviar autorizacoes : " + (retorno != null ? retorno.getResposta() : null));
            }
            // The three-second pause runs whether or not the send succeeded, before the final
            // message is set and then removed.
            TimeUnit.SECONDS.sleep(3);
            FormPrincipal.getInstancia().setMensagem("Autorizacoes sincronizadas..");
            FormPrincipal.getInstancia().removerMensagem();
        }

    }

}
