/*
 * Quartz job that runs the partial-load syncs for products, users, sellers and customers in a
 * fixed order, with 5-second pauses between them, and then a Scanntech promotion lookup when the
 * configuration enables it. The sincronizandoDados flag on the FormPrincipal singleton is set
 * before the work starts and cleared in finally, so a firing that arrives while a run is still
 * going returns without doing anything.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.util.EthernetUtil;

import java.util.concurrent.TimeUnit;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.slf4j.LoggerFactory;

public class AgendaSmartNFeJob implements Job {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(AgendaSmartNFeJob.class);

    @Override
    public void execute(JobExecutionContext context) {

        // Without a connection this firing is skipped entirely, and the next cron firing tries
        // again.
        if (!EthernetUtil.conexaoGoogle()) {
            log.info("########## SEM ACESSO A INTERNET - NÃO FOI REALIZADO ENVIO DE DADOS A SMARTNFE ##########");
            return;
        }

        // While another run holds the flag, this firing returns early instead of waiting for it.
        if (FormPrincipal.getInstancia().sincronizandoDados) {
            log.info("########## EXISTE SINCRONIZAÇÃO EM ANDAMENTO DE DADOS ##########");
            return;
        }

        try {

            FormPrincipal.getInstancia().sincronizandoDados = true;

            log.info("Gerando Token para SmartNFe");
            // One token is created per run and shared by every step below. If criarToken throws,
            // none of the steps run and the catch logs the error.
            String token = SmartNFeUtils.criarToken();
            // GERANDO CARGA PARCIAL DE PRODUTOS
            log.info("AGUARDANDO 5 SEGUNDOS");
            TimeUnit.SECONDS.sleep(5L);
            log.info("BUSCANDO CARGA PARCIAL DE PRODUTOS");
            // Every step throws into the single catch below, so a failure in any step skips all
            // the later steps in this run.
            SmartNFeListaProdutoParcial.sincronizar(token);
            // GERANDO CARGA PARCIAL DE USUARIOS
            log.info("AGUARDANDO 5 SEGUNDOS");
            TimeUnit.SECONDS.sleep(5L);
            log.info("BUSCANDO CARGA PARCIAL DE USUARIOS");
            SmartNFeListaUsuarioParcial.sincronizar(token);
            // GERANDO CARGA PARCIAL DE VENDEDORES
            log.info("AGUARDANDO 5 SEGUNDOS");
            TimeUnit.SECONDS.sleep(5L);
            log.info("BUSCANDO CARGA PARCIAL DE VENDEDORES");
            SmartNFeListaVendedorParcial.sincronizar(token);
            // GERANDO CARGA PARCIAL DE CLIENTES
            log.info("AGUARDANDO 5 SEGUNDOS");
            TimeUnit.SECONDS.sleep(5L);
            log.info("BUSCANDO CARGA PARCIAL DE CLIENTES");
            SmartNFeListaClienteParcial.sincronizar(token);
            log.info("AGUARDANDO 5 SEGUNDOS");
            TimeUnit.SECONDS.sleep(5L);
            // CONSULTANDO SE HOUVE MUDANCA DE PROMOCAO
            if (FormPrincipal.EMPRESA_CONFIGURACAO.isAtivarConsultaPromocaoScanntech()) {
                log.info("BUSCANDO CARGA DE PROMOCOES SCANNTECH");
                SmartNFeScanntechProdutoConsultar.sincronizar(token);
                log.info("AGUARDANDO 5 SEGUNDOS");
                TimeUnit.SECONDS.sleep(5L);
            } else {
                log.info("CONSULTA DE PROMOÇÕES SCANNTECH DESATIVADA | ASSIM NAO BUSCAMOS OS DADOS..");
            }

        } catch (Exception e) {
            log.error("Erro ao sincronizar dados com a SmartNFe", e);
        } finally {
            // Cleared in finally, so a failed or interrupted run does not leave the flag set; a
            // flag left set would make every later firing return early. The on-screen message is
            // removed at the same point.
            FormPrincipal.getInstancia().sincronizandoDados = false;
            FormPrincipal.getInstancia().removerMensagem();
        }

    }
}
