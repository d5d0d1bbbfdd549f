/*
 * Sends an NFe to SmartNFe on a background SwingWorker, first synchronizing the NFe's sale when
 * needed, because the NFe payload is built from the sale's integration UUID. doInBackground waits
 * three seconds, creates a token and loads the sale, then calls enviarVenda if the sale is
 * unsynchronized. It posts the NFe only when the sale is synchronized by then. The NFe row is
 * marked synchronized on an OK resposta and unsynchronized otherwise, and every error is logged
 * and swallowed.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.NFeVendaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviaNFeXML extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviaNFeXML.class);

    private NFe nota;

    public SmartNFeEnviaNFeXML(NFe nota) {
        this.nota = nota;
    }

    @Override
    protected Void doInBackground() {

        try {
            if (nota != null) {
                TimeUnit.SECONDS.sleep(3);
                String token = SmartNFeUtils.criarToken();
                VendaRepository repository = new VendaRepository();
                Venda venda = repository.peloId(nota.getVenda());

                // An unsynchronized sale is sent first and read again for its integration UUID; the
                // NFe is sent once the sale is synced.
                if (!venda.getSincronizada()) {
                    NFeRepository nFeRepository = new NFeRepository();
                    enviarVenda(token, venda, nFeRepository, repository);
                    // Re-read because enviarVenda updates the stored row, not this object. If that
                    // sync failed, the flag stays false and the NFe is neither sent nor marked.
                    venda = repository.peloId(nota.getVenda());
                }
                if (venda.getSincronizada()) {

                    NFeVendaSmartNFe registro = nota.criarNFe(venda.getUuidIntegracao());
                    RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviaNF(token, registro);
                    NFeRepository nFeRepository = new NFeRepository();
                    // Success is checked on getResposta here, whereas the sale response in
                    // enviarVenda is checked on getMensagem.
                    if (response != null && "OK".equals(response.getResposta())) {
                        nFeRepository.marcarComoSincronizada(nota.getId());
                    } else {
                        nFeRepository.marcarComoNaoSincronizada(nota.getId());
                    }
                }
            }

        } catch (Exception e) {
            log.error("Erro ao enviar NFe", e);
        }
        return null;
    }

    /**
     * Maps the sale with access to NFe data and posts it. On OK it stores the returned UUID
     * together with the synchronized mark; any other result marks the sale unsynchronized.
     * Exceptions are logged here, so the caller still re-reads the sale.
     */
    private void enviarVenda(String token, Venda registro, NFeRepository nFeRepository, VendaRepository repository) {
        try {

            if (registro != null) {

                VendaSmartNFe reg = new VendaSmartNFe();
                reg.criar(registro, nFeRepository);
                RespostaSmartNFeResponse response = SmartNFeUtils.sincronizarVenda(token, reg);
                if (response != null && "OK".equals(response.getMensagem())) {
                    repository.marcarComoSincronizada(registro.getId(), response.getUuidIntegracao());
                } else {
                    repository.marcarComoNaoSincronizada(registro.getId());
                }
            }

        } catch (Exception e) {
            log.error("Erro ao enviar Venda", e);
        }
    }
}
