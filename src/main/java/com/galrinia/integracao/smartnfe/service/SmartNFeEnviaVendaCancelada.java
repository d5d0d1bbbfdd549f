/*
 * Reports a cancelled sale to SmartNFe on a background SwingWorker. It waits three seconds,
 * creates a token, and builds a VendaCanceladaSmartNFe from the sale id, a justification and the
 * sale's stored integration UUID, then posts it. On an OK resposta the sale is marked not
 * synchronized in the repository. Errors are only logged.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaCanceladaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;

import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviaVendaCancelada extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviaVendaCancelada.class);

    private Long venda;
    /**
     * Justification text; when it is null, the fixed text CANCELAMENTO DE VENDA is sent instead.
     */
    private String justicativa;
    private VendaRepository repository;

    public SmartNFeEnviaVendaCancelada(Long venda, String justicativa, VendaRepository repository) {
        this.venda = venda;
        this.justicativa = justicativa;
        this.repository = repository;
    }

    @Override
    protected Void doInBackground() {

        try {
            if (venda != null) {
                TimeUnit.SECONDS.sleep(3);
                String token = SmartNFeUtils.criarToken();

                try {
                    VendaCanceladaSmartNFe vendaCancelada = new VendaCanceladaSmartNFe();
                    vendaCancelada.setId(venda);
                    vendaCancelada.setJustificativa(justicativa == null ? "CANCELAMENTO DE VENDA" : justicativa);
                    // The UUID is read from the stored row, so the caller only needs to supply the
                    // id.
                    Venda v = repository.peloId(venda);
                    vendaCancelada.setUuidIntegracao(v.getUuidIntegracao());
                    RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviarVendaCancelada(token, vendaCancelada);
                    if (response != null && "OK".equals(response.getResposta())) {
                        // An accepted cancellation flags the sale unsynchronized. A rejected or
                        // null response leaves the flag untouched.
                        repository.marcarComoNaoSincronizada(venda);
                    }
                } catch (SmartNFeApiExcecao ex) {
                    log.error("Erro ao enviar venda cancelada", ex);
                }
            }

        } catch (Exception e) {
            log.error("Erro ao enviar venda cancelada", e);
        }

        return null;

    }
}
