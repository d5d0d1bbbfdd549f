/*
 * Runs as a Quartz job that looks up NF-e notes pending voiding and voids them, one service call
 * per number and type. execute checks the static FormPrincipal.INUTILIZANDO_NFE flag and internet
 * reachability, sets the flag, loads the pending notes, groups them by nNF and tpNF and hands the
 * map to inutilizar. inutilizar sends the first note of each group to NFeInutilizarService and
 * marks the others INUTILIZADA through the shared static NFeRepository. Each return after the flag
 * is set clears it again, so a later run is not blocked.
 */
package com.galrinia.servico.nfe.inutilizar.job;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeInutilizadaAvulsoRepository;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.inutilizar.NFeInutilizarService;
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

public class NFeBuscarDFePendetesInutilizacao implements Job {

    private static final Logger log = LoggerFactory.getLogger(NFeBuscarDFePendetesInutilizacao.class);

    /**
     * Static, so it is shared by every run of the job and by inutilizar, even though Quartz
     * creates a new job instance for each fire.
     */
    private static final NFeRepository repository = new NFeRepository();
    private static final NFeInutilizadaAvulsoRepository repositoryNFeInutilizadaAvulsa = new NFeInutilizadaAvulsoRepository();

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        // The flag is static on FormPrincipal, so it blocks this run while another voiding is in
        // progress; a skipped run is not retried before the next trigger fire.
        if (FormPrincipal.INUTILIZANDO_NFE) {
            log.info("Existe já um processo de inutilização em andamento...");
            return;
        }

        // Without connectivity the job returns before touching the flag, leaving it as it was.
        if (!EthernetUtil.conexaoGoogle()) {
            log.info("Sem conexão com a internet nesse momento : " + LocalDateTime.now());
            return;
        }

        log.info("Marcando que está sendo inutilizado uma NFe");
        FormPrincipal.INUTILIZANDO_NFE = true;

        //--------------------------------------------------------------------
        //             Buscar documentos pendendes de autorização
        //--------------------------------------------------------------------
        log.info("Buscando DFe pendentes de autorização..");
        List<NFe> documentos;
        try {
            // A null result from the repository becomes an empty list, so the empty check below
            // also covers it.
            documentos = Optional.ofNullable(repository.notasPendentesNoMesInutilizacao(1)).orElse(Collections.emptyList());
        } catch (RuntimeException exception) {
            // Clears the flag before rethrowing so the failed run does not block later runs.
            FormPrincipal.INUTILIZANDO_NFE = false;
            throw exception;
        }
        log.info("Foram encontrados " + documentos.size() + " documentos pendentes..");

        if (documentos.isEmpty()) {
            log.info("Nenhum documento para manifestação foi retornado...");
            FormPrincipal.INUTILIZANDO_NFE = false;
            return;
        }

        log.info("Agrupando registros");
        //Agrupar registros com o mesmo número e tipo
        Map<String, List<NFe>> registrosAgrupadosPorNumeroTipo = new HashMap<>();

        for (NFe documento : documentos) {
            int numero = documento.getNNF();
            int tipo = documento.getTpNF();
            // Notes sharing number and type fall into one group, e.g. nNF 123 with tpNF 1 gives
            // the key "123_1"; within a group the notes keep the repository's order.
            String chave = numero + "_" + tipo;

            if (registrosAgrupadosPorNumeroTipo.containsKey(chave)) {
                registrosAgrupadosPorNumeroTipo.get(chave).add(documento);
            } else {
                List<NFe> notas = new ArrayList<>();
                notas.add(documento);
                registrosAgrupadosPorNumeroTipo.put(chave, notas);
            }
        }

        inutilizar(registrosAgrupadosPorNumeroTipo);

        // Reached even when voiding failed, because inutilizar catches its exceptions and only
        // logs them.
        FormPrincipal.INUTILIZANDO_NFE = false;
    }

    /**
     * Groups are visited in HashMap order, which is unspecified.
     */
    private static void inutilizar(Map<String, List<NFe>> registrosAgrupadosPorNumeroTipo) {
        //Inutilizando notas pendentes
        try {

            log.info("Buscando configuração do certificado digital");
            // The certificate configuration is loaded once and reused for every note; any
            // exception from here, from a service call or from a save ends the whole loop, so the
            // remaining groups wait for the next run.
            ConfiguracoesNfe config = ConfigNFCe.certPadrao();

            // Apenas o primeiro documento de cada grupo é inutilizado na SEFAZ; os demais só são marcados
            for (Map.Entry<String, List<NFe>> entry : registrosAgrupadosPorNumeroTipo.entrySet()) {
                String chave = entry.getKey();
                log.info("Notas agrupadas para chave " + chave + ":");

                List<NFe> notas = entry.getValue();
                int i = 0;
                for (NFe nfe : notas) {
                    log.info("Doc : " + nfe.getNNF() + ", Chave : " + nfe.getChave());
                    // i counts notes within the current group and restarts at 0 for each group, so
                    // exactly the first note in each group's list reaches the voiding service.
                    if (i == 0){
                        log.info("Iniciando inutilização");
                        NFeInutilizarService.inutilizar(repository, config, nfe);
                        log.info("Inutilização positiva");
                    }
                    else{
                        log.info("Já foi inutilizado um documento com o número " + nfe.getNNF()+" e tipo " + nfe.getMod());
                        // These notes share the number and type just voided, so they are only
                        // marked and saved locally, with no service call.
                        nfe.setEstado(EstadoNFe.INUTILIZADA);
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

    private static List<Integer> numerosAusentes(int serie) {
        // Passes 2 when the configured environment is HOMOLOGACAO and 1 otherwise.
        return repository.obterNumerosNFAusentesNoMes(serie, AmbienteEnum.HOMOLOGACAO.equals(FormPrincipal.CONFIGURACAO_NFE.getAmbiente()) ? 2 : 1);
    }

}
