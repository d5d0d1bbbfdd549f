/*
 * Runs the POS send and cancel steps on SwingWorker background threads, and calls a follow-up
 * command only when the sale shows the step took effect. Each method returns at once; exceptions
 * are logged and shown as a notice on the given window, and other Throwables end the worker
 * silently.
 */
package com.galrinia.integracao.poscontrole;

import com.galrinia.interfaces.Command;
import com.galrinia.modelo.Venda;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartTefEnviarTransacao {

    private static final Logger log = LoggerFactory.getLogger(SmartTefEnviarTransacao.class);

    public static void enviarParaPos(Venda venda, Window tela, Command acao) {
        log.info("Enviando para POS");

        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                log.info("Enviando para POS");

                try {
                    SmartTEFPosControleService.inicializaTef(tela, venda);
                    // acao runs only if the send left the sale flagged as paid through SmartTEF; a
                    // failure that leaves the flag false skips it.
                    if (venda.isPagamento_smart_tef()) {
                        log.info("Pagamento com TEF");
                        acao.exec();
                    }
                } catch (Exception e) {
                    log.error("Erro ao enviar para POS", e);
                    NotifyManager.aviso(tela, e.getMessage());
                } catch (Throwable e) {
                    return null;
                }
                return null;
            }
        };

        worker.execute();
    }

    public static void cancelarTransacao(Venda venda, Window tela, Command acao) {
        log.info("Cancelando transação");

        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                log.info("Cancelando transação");

                try {
                    // Passing null for the dialog makes the cancel build and close its own
                    // progress window.
                    SmartTEFPosControleServiceOrcamento.cancelarTranscao(tela, null, venda);
                    // A blank identifier afterwards means the cancel cleared it or the sale had
                    // none to begin with; in both cases acao runs.
                    if (StringUtils.isBlank(venda.getSmart_tef_identificador())) {
                        log.info("Transação cancelada");
                        acao.exec();
                    }

                } catch (Exception e) {
                    log.error("Erro ao cancelar transação", e);
                    NotifyManager.aviso(tela, e.getMessage());
                } catch (Throwable e) {
                    return null;
                }
                return null;
            }
        };

        worker.execute();
    }

}
