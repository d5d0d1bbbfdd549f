/*
 * Quartz job that finds NF-e/NFC-e documents issued in contingency that are still pending
 * authorization, and sends them. execute skips the run while the shared static flag
 * FormPrincipal.TRANSMITINDO_NFE is set. Otherwise it checks connectivity, loads the pending
 * documents from the repository and groups them by number and type. transmitir then sends the
 * first document of each group and saves the others as authorized. The flag is raised before this
 * work and cleared in a finally block, so it reads as busy only while a run is processing
 * documents.
 */
package com.galrinia.servico.nfe.transmissao.job;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.emissao.servico.TransmiteNFCeServico;
import com.galrinia.util.EthernetUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeBuscarDFeContingenciaTransmitir implements Job {

    private static final Logger log = LoggerFactory.getLogger(NFeBuscarDFeContingenciaTransmitir.class);


    /**
     * Static so that every firing shares one repository; Quartz builds a new instance of the job
     * class for each execution, so instance fields would not carry over between runs.
     */
    private static final NFeRepository repository = new NFeRepository();


    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        // While another transmission holds the flag, this firing does nothing and waits for the
        // next scheduled one; there is no retry.
        if (FormPrincipal.TRANSMITINDO_NFE) {
            log.info("Existe já um processo de transmissão em andamento...");

        } else if (EthernetUtil.conexaoGoogle()) {
            log.info("Marcando que está sendo transmitido uma NFe");
            // Must be reset on every exit path; the finally block below resets it even when an
            // exception is thrown.
            FormPrincipal.TRANSMITINDO_NFE = true;
            try {

                log.info("Buscando configuração da serie da nfce..");
                FormPrincipal.EMPRESA.getConfigNFCe().serieNFCe();

                log.info("Buscando DFe pendentes de autorização..");
                // A null result from the repository becomes an empty list, so the size log and the
                // loop below need no null checks.
                List<NFe> documentos = Optional.ofNullable(repository.notasPendentesNoMesTransmissaoIsContingencia(1))
                        .orElse(Collections.emptyList());

                log.info("Foram encontrados " + documentos.size() + " documentos emitidos em contingência ainda pendentes..");
                if (documentos.isEmpty()) {
                    log.info("Nenhum documento emitido em contingência ainda pendente foi retornado...");
                } else {
                    log.info("Agrupando registros");
                    // Documents are keyed as "number_type": two documents with number 15 and type
                    // 1 share the list under "15_1", while number 15 with type 0 gets its own key
                    // "15_0".
                    Map<String, List<NFe>> registrosAgrupadosPorNumeroTipo = new HashMap<>();
                    // Each list keeps the repository's order, but HashMap gives no order between
                    // groups, so groups may be transmitted in any order.
                    for (NFe documento : documentos) {
                        int numero = documento.getNNF();
                        int tipo = documento.getTpNF();
                        String chave = numero + "_" + tipo;

                        if (registrosAgrupadosPorNumeroTipo.containsKey(chave)) {
                            registrosAgrupadosPorNumeroTipo.get(chave).add(documento);
                        } else {
                            List<NFe> notas = new ArrayList<>();
                            notas.add(documento);
                            registrosAgrupadosPorNumeroTipo.put(chave, notas);
                        }
                    }

                    //Iniciar a transmissão
                    transmitir(registrosAgrupadosPorNumeroTipo);

                }
            } finally {
                // Runs on normal exit and on exceptions, so a failure inside the try cannot leave
                // every later run blocked by the flag.
                FormPrincipal.TRANSMITINDO_NFE = false;
            }
        } else {
            log.info("Sem conexão com a internet nesse momento : " + LocalDateTime.now());
        }

    }


    /**
     * Transmits one document per number/type group and stores the remaining documents of that
     * group with state AUTORIZADA instead of sending them.
     */
    private static void transmitir(Map<String, List<NFe>> registrosAgrupadosPorNumeroTipo) {
        // One try covers every group. An exception from certificate setup or from any transmission
        // or save stops all remaining groups and is only logged, so execute still returns
        // normally.
        try {

            log.info("Buscando configuração do certificado digital");
            // The certificate configuration is loaded once, before any document is sent.
            ConfigNFCe.certPadrao();

            String zoneID = FormPrincipal.CONFIGURACAO_NFE.getZoneIdData();
            log.info("ZoneID da configuração " + zoneID);


            // Transmitir a primeira nota de cada grupo; as demais são apenas salvas
            for (Map.Entry<String, List<NFe>> entry : registrosAgrupadosPorNumeroTipo.entrySet()) {
                String chave = entry.getKey();
                log.info("Notas agrupadas para chave " + chave + ":");
                List<NFe> notas = entry.getValue();

                int i = 0;
                for (NFe nfe : notas) {
                    log.info("Doc : " + nfe.getNNF() + ", Chave : " + nfe.getChave());

                    // Position 0 is the only one ever transmitted. A group "15_1" with three
                    // documents sends the first and saves the other two as AUTORIZADA without
                    // contacting the service.
                    if (i == 0) {
                        //Transmitir nota
                        log.info("Iniciando transmissão");
                        // A failed transmission reaches this code only as an exception, so
                        // reaching the next log line means the call returned.
                        TransmiteNFCeServico.transmitir(repository, nfe);
                        log.info("Transmissão positiva");

                    } else {
                        log.info("Já foi transmitido um documento com o número " + nfe.getNNF() + " e tipo " + nfe.getMod());
                        nfe.setEstado(EstadoNFe.AUTORIZADA);
                        log.info("Salvando documento como inutilizado");
                        repository.salvar(nfe);

                    }

                    i++;
                }
            }


        } catch (Exception exception) {
            log.error("Problemas ao levantar certificado digital da aplicação ", exception);
        }
    }


}
