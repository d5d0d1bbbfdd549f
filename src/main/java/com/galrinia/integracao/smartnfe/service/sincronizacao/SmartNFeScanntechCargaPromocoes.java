/*
 * Syncs Scanntech promotions on a background thread. It fetches the promotion list with a fresh
 * token, then for each entry looks up a local ScanntechProduto by its code, fills it from the DTO
 * and saves it. Progress goes both to the shared FormRotina window and to the log. A failure
 * inside the save step is logged, and the loop moves on to the next promotion. A null response
 * skips all the work, and the finally block just closes the window.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.scanntech.ProdutoDTO;
import com.galrinia.modelo.ScanntechProduto;
import com.galrinia.repositorio.ScanntechProdutoRepository;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeScanntechCargaPromocoes extends SwingWorker<Void, Void> {
    private static final Logger log = LoggerFactory.getLogger(SmartNFeScanntechCargaPromocoes.class);

    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();
        try {
            rotina.setVisible(true);
            rotina.exibir("Sincronizando promoções da scanntech...");
            String token = SmartNFeUtils.criarToken();

            List<ProdutoDTO> response = SmartNFeUtils.promocaoScannTechGalriNia(token);
            if (response != null) {

                if (!response.isEmpty()) {
                    rotina.exibir(response.size() + " registros recebidos...");
                    // The pause happens only when records arrived, so an empty list moves straight
                    // on.
                    TimeUnit.SECONDS.sleep(3);
                }
                rotina.exibir("Validando registros...");
                log.info("Existem {} promoções scanntech...", response.size());
                ScanntechProdutoRepository repository = new ScanntechProdutoRepository();

                response.forEach(r -> {
                    log.info("Registrando... : " + r.getNome());
                    rotina.exibir("Registrando... : " + r.getNome());
                    // The lookup sits outside the inner try, so an exception from findByCodigo
                    // escapes the lambda and aborts the whole loop through the outer catch.
                    ScanntechProduto registro = repository.findByCodigo(r.getCodigo());
                    try {
                        // Both branches call fromDto and then salvar; the only difference is
                        // whether the entity is new, so a code already stored is updated rather
                        // than duplicated.
                        if (registro == null) {
                            log.info("promocao {} adicionada...", r.getIdscanntech());
                            registro = new ScanntechProduto();
                            registro.fromDto(r);
                            repository.salvar(registro);
                        } else {
                            log.info("promocao {} atualizada...", r.getIdscanntech());
                            registro.fromDto(r);
                            repository.salvar(registro);
                        }
                    } catch (Exception e) {
                        // Only the exception message is logged, without the stack trace.
                        log.error("Erro ao sincronizar promoções scanntech..."+e.getMessage());
                    }
                });

                rotina.exibir("Carga recebida com sucesso..");
                TimeUnit.SECONDS.sleep(3);
                rotina.exibir("Promoções scanntech sincronizadas...");
                rotina.fechar();
            }
        } catch (Exception e) {
            log.error("Erro ao sincronizar vendedors", e);
            return null;
        } finally {
            rotina.fechar();
        }
        return null;
    }
}
