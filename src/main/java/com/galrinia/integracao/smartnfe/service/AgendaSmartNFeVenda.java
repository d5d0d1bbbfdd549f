/*
 * Registers a Quartz cron schedule that runs AgendaSmartNFeVendaJob at the configured
 * sales-sending interval. It first checks for an internet connection and does not schedule
 * anything if that check fails.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.EthernetUtil;

import java.util.Date;

import org.quartz.SchedulerFactory;
import org.slf4j.LoggerFactory;

public class AgendaSmartNFeVenda {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(AgendaSmartNFeVenda.class);

    public void iniciar() {

        // The connection is checked only at setup. If it fails, no job is registered and sales are
        // not sent until iniciar is called again.
        if (!EthernetUtil.conexaoGoogle()) {
            log.info("########## SEM ACESSO A INTERNET - NÃO FOI REALIZADO ENVIO DE DADOS A SMARTNFE ##########");
            return;
        }

        log.info("########## CONSULTANDO REGISTROS PARA ENVIAR A API ##########");

        try {

            SchedulerFactory sf = new org.quartz.impl.StdSchedulerFactory();
            org.quartz.Scheduler sched = sf.getScheduler();

            // evenMinuteDate rounds up to the next whole minute, so 08:03:10 becomes 08:04:00, and
            // the trigger starts no earlier than that.
            Date runTime = org.quartz.DateBuilder.evenMinuteDate(new Date());

            org.quartz.JobDetail job = org.quartz.JobBuilder.newJob(AgendaSmartNFeVendaJob.class).withIdentity("JOB_SMART_NFe_VENDA_JOB_02", "GRUPO_SMART_NFe_VENDA_JOB_02").build();

            // The cron expression fires at second 0 every N minutes during hours 5 to 22, where N
            // comes from getApiMinutosEnviarVendas. With N = 10 it fires at 05:00, 05:10 and so on
            // through 22:50.
            org.quartz.Trigger trigger = org.quartz.TriggerBuilder.newTrigger()
                    .withIdentity("TRIGGER_SMART_NFe_VENDA_JOB_02", "GRUPO_SMART_NFe_VENDA_JOB_02")
                    .withSchedule(org.quartz.CronScheduleBuilder.cronSchedule("0 0/" + FormPrincipal.EMPRESA_CONFIGURACAO.getApiMinutosEnviarVendas() + " 5-22 * * ?"))
                    .startAt(runTime)
                    .build();

            // The keys differ from those of the data-sync job, so both jobs can be scheduled
            // together.
            sched.scheduleJob(job, trigger);

            sched.start();

        } catch (org.quartz.SchedulerException ex) {
            log.error("Erro ao iniciar a agenda de envio de vendas para a SmartNFe", ex);
        }

    }
}
