/*
 * Registers and starts the Quartz schedule that runs NFeBuscarDFeContingenciaTransmitir, and only
 * when the NFC-e configuration enables contingency-send monitoring. iniciar reads the repeat
 * interval in hours from FormPrincipal.CONFIGURACAO_NFE, builds a job and a trigger with fixed
 * identities, schedules them and starts the scheduler. Scheduler errors are printed and logged
 * rather than thrown to the caller.
 */
package com.galrinia.servico.nfe.transmissao.job;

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

public class ServicoNFeContingenciaTransmitir {


    private static final Logger log = LoggerFactory.getLogger(ServicoNFeContingenciaTransmitir.class);


    public void iniciar() {

        if (FormPrincipal.CONFIGURACAO_NFE.isMonitonar_nfce_contingencia_envio()) {


            log.info("Verificando notas fiscais em contingência para serem transmitidas");

            log.info("########## Procurando notas fiscais em contingência para serem transmitidas, do cnpj " + FormPrincipal.EMPRESA.getCnpj() + " ##########");

            try {
                // A StdSchedulerFactory built without properties uses Quartz's standard
                // configuration lookup.
                SchedulerFactory sf = new StdSchedulerFactory();
                Scheduler sched = sf.getScheduler();

                // The job and trigger identities are fixed. Scheduling them a second time in the
                // same scheduler makes Quartz reject the duplicate, and that SchedulerException
                // ends up in the catch below.
                JobDetail job = JobBuilder.newJob(NFeBuscarDFeContingenciaTransmitir.class).withIdentity("jobNFeContingenciaTransmitir", "groupContingenciaTransmitir").build();
                // The first run comes 30 minutes after scheduling, then repeats at the configured
                // number of hours without end. With 4 hours, runs occur at +30 min, +4 h 30, +8 h
                // 30 and so on.
                Trigger trigger = TriggerBuilder.newTrigger().withIdentity(TriggerKey.triggerKey("triggerNFeContingenciaTransmitir", "groupNFeContingenciaTransmitir"))
                        .withSchedule(
                                SimpleScheduleBuilder.simpleSchedule().withIntervalInHours(FormPrincipal.CONFIGURACAO_NFE.getMonitonar_nfce_contingencia_envio_horas())
                                        .repeatForever()
                        )
                        .startAt(DateBuilder.futureDate(30, DateBuilder.IntervalUnit.MINUTE))
                        .build();

                sched.scheduleJob(job, trigger);
                // The job is scheduled first; it only begins firing once the scheduler is started
                // here.
                sched.start();



            } catch (SchedulerException ex) {
                // Only the message goes to stderr; the full stack trace goes to the log two lines
                // below.
                System.err.println(ex.getMessage());

                log.error("Erro ao buscar documentos pendentes para inutilização");

                log.error(ExceptionUtils.getStackTrace(ex));

            }
        }
    }


}
