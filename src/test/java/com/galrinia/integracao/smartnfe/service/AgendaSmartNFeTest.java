package com.galrinia.integracao.smartnfe.service;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The SmartNFe agendas the main window starts when the API is on: without internet nothing is
 * scheduled, and a run that fires anyway returns at once without touching the sync flags.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AgendaSmartNFeTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void semInternetNadaEAgendadoENadaSincroniza() throws Exception {
        // The test environment has no internet, so neither agenda schedules its job.
        new AgendaSmartNFe().iniciar();
        new AgendaSmartNFeVenda().iniciar();

        // The default scheduler is the one the agendas would use. It is shut down in finally so it
        // does not carry over to other tests.
        Scheduler agenda = StdSchedulerFactory.getDefaultScheduler();
        try {
            assertFalse(agenda.checkExists(JobKey.jobKey("JOB_SMART_NFe_CADASTROS_JOB_01", "GRUPO_SMART_NFe_CADASTROS_JOB_01")));
            assertFalse(agenda.checkExists(JobKey.jobKey("JOB_SMART_NFe_VENDA_JOB_02", "GRUPO_SMART_NFe_VENDA_JOB_02")));
            assertFalse(agenda.isStarted());
        } finally {
            agenda.shutdown();
        }

        // A null context is passed: offline, the jobs must return before reading it or setting the
        // sync flags.
        new AgendaSmartNFeJob().execute(null);
        new AgendaSmartNFeVendaJob().execute(null);
        assertFalse(FormPrincipal.getInstancia().sincronizandoDados);
        assertFalse(FormPrincipal.getInstancia().sincronizandoVenda);
    }
}
