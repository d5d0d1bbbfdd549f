/*
 * Cancels the fiscal note recorded as a sale's last issued NFC-e, away from the Swing event
 * thread. cancelar starts a SwingWorker and returns at once. The worker looks up the note by its
 * number and passes it to NFCeCancelar only when its state is AUTORIZADA. It reports success,
 * refusal or error through NotifyManager while a FormRotina shows progress.
 */
package com.galrinia.servico.nfe.cancelamento;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancelarUltimaNFeAutorizada {

    private final static Logger log = LoggerFactory.getLogger(CancelarUltimaNFeAutorizada.class);
    private static NFeRepository repository = new NFeRepository();

    public static void cancelar(Window tela, Venda venda) {

        // doInBackground always returns null, so the caller gets no result and learns the outcome
        // only from the notices.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                log.info("Cancelar uma nfe");
                FormRotina rotina = FormRotina.getInstancia();
                try {
                    rotina.exibir("Cancelando documento fiscal...");
                    Integer numeroNFe = venda.getUltimaNFCeEmitida();
                    log.info("Buscando NFe com o numero {}", numeroNFe);
                    NFe nota = repository.findByNNFe(numeroNFe);
                    // Any other state only produces a warning; a lookup that finds no note fails
                    // on getEstado and ends in the catch block.
                    if (EstadoNFe.AUTORIZADA.equals(nota.getEstado())) {
                        log.info("Cancelando NFe com o numero {}", numeroNFe);
                        NFCeCancelar.cancelar(nota, rotina);
                        NotifyManager.sucesso(tela, "Cancelamento realizado com sucesso");
                    } else {
                        log.info("Encontramos uma NFCe vinculada na venda, porem ela nao esta autorizada, assim nao conseguimos cancelar..");
                        NotifyManager.aviso(tela, "Encontramos uma NFCe vinculada na venda, porem ela não está autorizada, assim não conseguimos cancelar..");
                    }
                } catch (Exception e) {
                    rotina.fechar();
                    NotifyManager.aviso(tela, "Erro ao cancelar a última NFe autorizada vinculada a venda");
                    log.error("Erro ao cancelar a última NFe autorizada vinculada a venda", e);
                } finally {
                    rotina.fechar();
                }
                return null;
            }
        };

        worker.execute();

    }

}
