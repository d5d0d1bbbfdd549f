/*
 * Registers a Quartz cron schedule that runs AgendaSmartNFeJob at a configured interval for the
 * data sync. It first checks for an internet connection and does not schedule anything if that
 * check fails.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.EthernetUtil;

import java.util.Date;

import org.quartz.SchedulerFactory;
import org.slf4j.LoggerFactory;

public class AgendaSmartNFe {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(AgendaSmartNFe.class);

    public void iniciar() {

        // The connection is checked only here, at setup. If it fails, no job is registered, so
        // syncing stays off until iniciar is called again.
        if (!EthernetUtil.conexaoGoogle()) {
            log.warn("########## SEM ACESSO A INTERNET - NÃO FOI REALIZADO ENVIO DE DADOS A SMARTNFE ##########");
            return;
        }

        log.info("########## CONSULTANDO REGISTROS PARA ENVIAR A API ##########");

        try {

            SchedulerFactory sf = new org.quartz.impl.StdSchedulerFactory();
            org.quartz.Scheduler sched = sf.getScheduler();

            // evenMinuteDate rounds up to the next whole minute, so 10:15:42 becomes 10:16:00, and
            // no firing happens before that time.
            Date runTime = org.quartz.DateBuilder.evenMinuteDate(new Date());

            org.quartz.JobDetail job = org.quartz.JobBuilder.newJob(AgendaSmartNFeJob.class).withIdentity("JOB_SMART_NFe_CADASTROS_JOB_01", "GRUPO_SMART_NFe_CADASTROS_JOB_01").build();

            // The cron expression fires at second 0 every N minutes during hours 5 to 22, where N
            // is the configured sync interval. With N = 15 it fires at 05:00, 05:15 and so on
            // through 22:45.
            org.quartz.Trigger trigger = org.quartz.TriggerBuilder.newTrigger()
                    .withIdentity("TRIGGER_SMART_NFe_CADASTROS_JOB_01", "GRUPO_SMART_NFe_CADASTROS_JOB_01")
                    .withSchedule(org.quartz.CronScheduleBuilder.cronSchedule("0 0/" + FormPrincipal.EMPRESA_CONFIGURACAO.getApiMinutosSincronizar() + " 5-22 * * ?"))
                    .startAt(runTime)
                    .build();

            // The job and trigger names and the group differ from those used by the sales
            // schedule, so the two registrations use distinct keys.
            sched.scheduleJob(job, trigger);

            sched.start();

        } catch (org.quartz.SchedulerException ex) {
            log.error("Erro ao iniciar a agenda de envio de dados a SMARTNFE", ex);
        }

    }

}
