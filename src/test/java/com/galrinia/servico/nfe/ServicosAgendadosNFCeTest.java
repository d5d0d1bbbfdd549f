package com.galrinia.servico.nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NotaFiscalConfiguracaoCertificado;
import com.galrinia.servico.nfe.inutilizar.job.ServicoNFePendenteInutilizar;
import com.galrinia.servico.nfe.transmissao.job.ServicoNFeContingenciaTransmitir;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The two NFC-e jobs the main window starts after the login (sending the contingency notes,
 * voiding the notes left pending): each is scheduled only when the company monitors it, first
 * run 30 / 15 minutes later, then every configured number of hours, and once however many times
 * the main window starts.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ServicosAgendadosNFCeTest {

    @Test
    void agendadosSoComMonitoramentoLigado() throws Exception {
        NFCeTeste sessao = NFCeTeste.empresaDoBanco();
        NotaFiscalConfiguracaoCertificado config = FormPrincipal.CONFIGURACAO_NFE;
        // The default Quartz scheduler is shared across the JVM. The jobs are deleted first so one
        // left by another test cannot decide the checks below.
        Scheduler agenda = new StdSchedulerFactory().getScheduler();
        JobKey envio = JobKey.jobKey("jobNFeContingenciaTransmitir", "groupContingenciaTransmitir");
        JobKey inutilizacao = JobKey.jobKey("jobNFePendenteInutilizar", "groupNFePendenteInutilizar");
        agenda.deleteJob(envio);
        agenda.deleteJob(inutilizacao);
        try {
            config.setMonitonar_nfce_contingencia_envio(false);
            config.setMonitonar_nfce_pendente_inutilizar(false);
            // With monitoring off, neither job is scheduled.
            iniciar();
            assertFalse(agenda.checkExists(envio));
            assertFalse(agenda.checkExists(inutilizacao));

            config.setMonitonar_nfce_contingencia_envio(true);
            config.setMonitonar_nfce_contingencia_envio_horas(3);
            config.setMonitonar_nfce_pendente_inutilizar(true);
            config.setMonitonar_nfce_pendente_inutilizar_horas(4);
            // Taken before the starts, so each first run falls at most the given minutes after it.
            long inicio = System.currentTimeMillis();
            iniciar();
            // The second start must not add a trigger, since confere expects exactly one per job.
            iniciar();

            confere(agenda.getTriggersOfJob(envio), inicio, 30, 3);
            confere(agenda.getTriggersOfJob(inutilizacao), inicio, 15, 4);
            assertTrue(agenda.isStarted());
        } finally {
            agenda.deleteJob(envio);
            agenda.deleteJob(inutilizacao);
            sessao.close();
        }
    }

    /** As FormPrincipal.start does when the API is on. */
    private static void iniciar() {
        new ServicoNFePendenteInutilizar().iniciar();
        new ServicoNFeContingenciaTransmitir().iniciar();
    }

    private static void confere(List<? extends Trigger> gatilhos, long inicio, int minutos, int horas) {
        assertEquals(1, gatilhos.size());
        SimpleTrigger gatilho = (SimpleTrigger) gatilhos.get(0);
        // 3 hours = 10 800 000 ms between runs.
        assertEquals(horas * 3_600_000L, gatilho.getRepeatInterval());
        assertEquals(SimpleTrigger.REPEAT_INDEFINITELY, gatilho.getRepeatCount());
        long atraso = gatilho.getStartTime().getTime() - inicio;
        // Allows one minute under and 5 s over. For 30 minutes that is 1 740 000 to 1 805 000 ms.
        assertTrue(atraso > (minutos - 1) * 60_000L && atraso <= minutos * 60_000L + 5_000L, String.valueOf(atraso));
    }
}
