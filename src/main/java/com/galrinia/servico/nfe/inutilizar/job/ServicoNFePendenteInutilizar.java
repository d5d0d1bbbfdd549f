/*
 * Schedules the voiding job NFeBuscarDFePendetesInutilizacao on a Quartz scheduler when the NF-e
 * configuration enables monitoring. iniciar reads the repeat interval from
 * FormPrincipal.CONFIGURACAO_NFE and logs the CNPJ of FormPrincipal.EMPRESA, so both must be
 * loaded before it is called.
 */
package com.galrinia.servico.nfe.inutilizar.job;

import com.galrinia.formulario.FormPrincipal;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.quartz.DateBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServicoNFePendenteInutilizar {

    private static final Logger log = LoggerFactory.getLogger(ServicoNFePendenteInutilizar.class);

    public void iniciar() {

        // With monitoring disabled nothing is scheduled and the job never runs.
        if (!FormPrincipal.CONFIGURACAO_NFE.isMonitonar_nfce_pendente_inutilizar()) {
            return;
        }

        log.info("Verificando notas fiscais pendentes para serem inutilizadas");
        log.info("########## Procurando notas fiscais pendentes na empresa com o CNPJ " + FormPrincipal.EMPRESA.getCnpj() + " ##########");

        try {
            SchedulerFactory sf = new StdSchedulerFactory();
            // StdSchedulerFactory reads quartz.properties or its defaults; the job and trigger
            // have fixed identities, so scheduling them a second time in the same scheduler raises
            // a SchedulerException, handled below.
            Scheduler sched = sf.getScheduler();
            JobDetail job = JobBuilder.newJob(NFeBuscarDFePendetesInutilizacao.class).withIdentity("jobNFePendenteInutilizar", "groupNFePendenteInutilizar").build();
            // Trigger - executa no intervalo de horas configurado, começando em 15 minutos.
            Trigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity(TriggerKey.triggerKey("triggerNFePendenteInutilizar", "groupNFePendenteInutilizar"))
                    .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                            .withIntervalInHours(FormPrincipal.CONFIGURACAO_NFE.getMonitonar_nfce_pendente_inutilizar_horas())
                            .repeatForever())
                    .startAt(DateBuilder.futureDate(15, DateBuilder.IntervalUnit.MINUTE))
                    .build();

            // Agendar job com o trigger.
            sched.scheduleJob(job, trigger);
            // Starting the scheduler does not fire the job at once; the first fire still waits for
            // the trigger's start time.
            sched.start();

        } catch (SchedulerException ex) {
            // Failures are only printed and logged; iniciar returns normally and nothing is
            // retried.
            System.err.println(ex.getMessage());
            log.error("Erro ao buscar documentos pendentes para inutilização");
            log.error(ExceptionUtils.getStackTrace(ex));
        }
    }
}
