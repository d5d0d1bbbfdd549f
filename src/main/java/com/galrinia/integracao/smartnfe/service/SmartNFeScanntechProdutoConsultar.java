/*
 * Fetches Scanntech promotion products through the SmartNFe service and creates or updates one
 * local ScanntechProduto per entry, matched by the entry's code. Each entry's fields are copied
 * with fromDto and then saved. Progress goes to the main form's message area and the log, and a
 * failure on one entry is logged while the loop goes on. This fetch takes only the token, without
 * the station's machine name used by the other sync classes.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.scanntech.ProdutoDTO;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.ScanntechProduto;
import com.galrinia.repositorio.ScanntechProdutoRepository;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeScanntechProdutoConsultar {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeScanntechProdutoConsultar.class);

    public static void sincronizar(String token) throws SmartNFeApiExcecao {

        FormPrincipal.getInstancia().setMensagem("Sincronizando promoções scanntech...");
        // An exception from this call propagates to the caller; a null list skips every later
        // step.
        List<ProdutoDTO> response = SmartNFeUtils.promocaoScannTechGalriNia(token);
        if (response != null) {

            FormPrincipal.getInstancia().setMensagem("Verificando promoções scanntech...");
            // Replaces the message set just above at once, leaving the count on screen, for
            // example "Existem 12 promoções scanntech...".
            FormPrincipal.getInstancia().setMensagem("Existem " + response.size() + " promoções scanntech...");
            log.info("Existem {} promoções scanntech...", response.size());
            ScanntechProdutoRepository repository = new ScanntechProdutoRepository();
            response.forEach(r -> {

                log.info("Registrando... : " + r.getNome());
                FormPrincipal.getInstancia().setMensagem("Registrando... : " + r.getNome());
                // The lookup is outside the try, so an unchecked exception here stops the
                // remaining entries.
                ScanntechProduto registro = repository.findByCodigo(r.getCodigo());
                try {
                    // No row with this code means a new ScanntechProduto; both branches fill it
                    // with fromDto and save it.
                    if (registro == null) {

                        log.info("promocao {} adicionada...", r.getIdscanntech());
                        registro = new ScanntechProduto();
                        registro.fromDto(r);

                        FormPrincipal.getInstancia().setMensagem("promoções adicionadas...");
                        repository.salvar(registro);
                    } else {

                        log.info("promocao {} atualizada...", r.getIdscanntech());
                        registro.fromDto(r);

                        FormPrincipal.getInstancia().setMensagem("promoções atualizadas...");
                        repository.salvar(registro);
                    }
                } catch (Exception e) {
                    // Only the exception message is logged, not the stack trace.
                    log.error("Erro ao sincronizar promoções scanntech..." + e.getMessage());
                }
            });

            // Shown after the loop whether or not individual entries failed.
            FormPrincipal.getInstancia().setMensagem("Promoções scanntech sincronizadas...");
        }
    }
}
