/*
 * Synchronizes one sale with SmartNFe on a background SwingWorker. After a three-second wait it
 * creates a token, builds a VendaSmartNFe with NFe data and posts it. On an OK mensagem it stores
 * the returned integration UUID through the repository given to the constructor. A non-OK or null
 * response leaves the sale unchanged, and API errors and every other exception are only logged.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviaVenda extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviaVenda.class);

    private Venda venda;
    private VendaRepository repository;

    /**
     * The caller-supplied repository is used only for the success mark. A null venda makes the
     * task do nothing.
     */
    public SmartNFeEnviaVenda(Venda venda, VendaRepository repository) {
        this.venda = venda;
        this.repository = repository;
    }

    @Override
    protected Void doInBackground() {

        try {

            if (venda != null) {
                TimeUnit.SECONDS.sleep(3);
                NFeRepository nFeRepository = new NFeRepository();
                String token = SmartNFeUtils.criarToken();

                try {
                    VendaSmartNFe reg = new VendaSmartNFe();
                    reg.criar(venda, nFeRepository);
                    RespostaSmartNFeResponse response = SmartNFeUtils.sincronizarVenda(token, reg);
                    if (response != null && "OK".equals(response.getMensagem())) {
                        repository.marcarComoSincronizada(venda.getId(), response.getUuidIntegracao());
                    }

                } catch (SmartNFeApiExcecao ex) {
                    log.error("Erro ao enviar venda para SmartNFe", ex);
                }

            }

        } catch (Exception e) {
            log.error("Erro ao enviar venda para SmartNFe", e);
        }

        return null;
    }

}
