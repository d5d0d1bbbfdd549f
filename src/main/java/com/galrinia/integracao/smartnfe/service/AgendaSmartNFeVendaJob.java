/*
 * Quartz job that sends sales, cancelled sales, NFe XMLs (issued, cancelled and inutilized), cash
 * registers not yet synced, and authorizations, one step after another, mostly with 3-second
 * pauses between steps. It uses its own flag, sincronizandoVenda, so it can overlap with the
 * data-sync job but never with another run of itself. The flag is cleared and the on-screen
 * message removed in finally.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.util.EthernetUtil;

import java.util.concurrent.TimeUnit;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.slf4j.LoggerFactory;

public class AgendaSmartNFeVendaJob implements Job {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(AgendaSmartNFeVendaJob.class);

    @Override
    public void execute(JobExecutionContext context) {

        // Without a connection this firing is skipped, and the next cron firing tries again.
        if (!EthernetUtil.conexaoGoogle()) {
            log.info("########## SEM ACESSO A INTERNET - NÃO FOI REALIZADO ENVIO DE DADOS A SMARTNFE ##########");
            return;
        }

        // While an earlier sales run still holds the flag, this firing returns early instead of
        // queueing.
        if (FormPrincipal.getInstancia().sincronizandoVenda) {
            log.info("########## EXISTE SINCRONIZAÇÃO EM ANDAMENTO DE VENDAS ##########");
            return;
        }

        try {

            FormPrincipal.getInstancia().sincronizandoVenda = true;

            log.info("Gerando Token para SmartNFe");
            // A single token serves all the steps. If creating it throws, nothing is sent and the
            // catch logs the error.
            final String token = SmartNFeUtils.criarToken();
            // ENVIANDO VENDAS
            log.info("SINCRONIZANDO VENDAS");
            // The value 25 is passed unchanged to each of the five XML and sales steps.
            SmartNFeListaDeVendas.sincronizar(token, 25);
            log.info("AGUARDANDO 3 SEGUNDOS");
            TimeUnit.SECONDS.sleep(3L);
            // ENVIANDO VENDAS CANCELADAS
            log.info("SINCRONIZANDO VENDAS CANCELADAS");
            SmartNFeListaDeVendasCanceladas.sincronizar(token, 25);
            log.info("AGUARDANDO 3 SEGUNDOS");
            TimeUnit.SECONDS.sleep(3L);
            // ENVIANDO NFe
            log.info("SINCRONIZANDO NFe");
            SmartNFeListaDeNFeXML.sincronizar(token, 25);
            log.info("AGUARDANDO 3 SEGUNDOS");
            TimeUnit.SECONDS.sleep(3L);
            // ENVIANDO NFe CANCELADAS
            log.info("SINCRONIZANDO NFe CANCELADAS");
            // There is no pause between the cancelled-NFe step and the inutilized-NFe step; they
            // run back to back.
            SmartNFeListaDeNFeXMLCancelada.sincronizar(token, 25);
            // ENVIANDO NFe INUTILIZADAS
            log.info("SINCRONIZANDO NFe INUTILIZADAS");
            SmartNFeListaDeNFeXMLInutilizada.sincronizar(token, 25);
            log.info("AGUARDANDO 3 SEGUNDOS");
            TimeUnit.SECONDS.sleep(3L);
            // ENVIANDO CAIXAS AINDA NãO REPLICADOS
            log.info("SINCRONIZANDO CAIXAS AINDA NÃO SINCRONIZADOS");
            SmartNFeListaDeCaixas.sincronizar(token);
            log.info("AGUARDANDO 3 SEGUNDOS");
            TimeUnit.SECONDS.sleep(3L);

            // RESGATANDO AUTORIZAÇÕES
            log.info("SINCRONIZANDO AUTORIZACOEES AINDA NÃO SINCRONIZADOS");
            // Authorizations run last. A failure in any earlier step throws into the catch and
            // skips them for this run.
            SmartNFeListaDeAutorizacoes.sincronizar(token);
            log.info("AGUARDANDO 3 SEGUNDOS");
            TimeUnit.SECONDS.sleep(3L);

        } catch (Exception e) {
            log.error("Erro ao sincronizar vendas com a SmartNFe", e);
        } finally {
            // Cleared in finally, so an error or interruption does not leave the flag set; a flag
            // left set would make every later firing return early.
            FormPrincipal.getInstancia().sincronizandoVenda = false;
            FormPrincipal.getInstancia().removerMensagem();
        }
    }
}
