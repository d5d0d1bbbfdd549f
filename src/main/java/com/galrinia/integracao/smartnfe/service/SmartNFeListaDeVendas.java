/*
 * Sends unsynchronized sales, fetched using limite, to the remote service in one batch, each
 * converted with access to the NFe repository. The service answers with a list of responses, each
 * carrying a message, an id and an integration UUID. Every response whose message is "OK" is used
 * to mark a sale synchronized with that id and UUID. Responses with other messages are only
 * logged.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaDeVendas {
    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaDeVendas.class);
    /**
     * Created once at class load, shared across calls, and passed into each VendaSmartNFe.criar
     * call.
     */
    private static NFeRepository nFeRepository = new NFeRepository();

    public static void sincronizar(String token, Integer limite) throws Exception {
        log.info("SINCRONIZANDO VENDAS");
        FormPrincipal.getInstancia().setMensagem("Sincronizando vendas...");
        // Unlike the NFe repository field, the sale repository is created fresh on every call.
        VendaRepository repository = new VendaRepository();
        List<Venda> registros = repository.findAllNotSincronizada(limite);
        List<VendaSmartNFe> regSincronizar = new ArrayList<>();
        if(registros!=null) {
            if(!registros.isEmpty()) {
                log.info("Enviando "+ registros.size() + " vendas");
                FormPrincipal.getInstancia().setMensagem("Enviando " + registros.size() + " vendas");
                registros.forEach(item -> {
                    VendaSmartNFe reg = new VendaSmartNFe();
                    reg.criar(item, nFeRepository);
                    regSincronizar.add(reg);
                    log.info("Venda "+item.getNumeroVenda()+" adicionada para sincronização");
                });
                if(!regSincronizar.isEmpty()) {
                    // Success is judged per response item rather than for the batch as a whole.
                    List<RespostaSmartNFeResponse> retorno = SmartNFeUtils.sincronizarVenda(token, regSincronizar);
                    FormPrincipal.getInstancia().setMensagem("Vendas sincronizadas");
                    log.info("Vendas sincronizadas");
                    if(retorno!=null) {
                        retorno.forEach(r -> {
                            if("OK".equals(r.getMensagem())) {
                                registros.forEach(item -> {
                                    // The id and UUID come from the response r, not from item.
                                    // Item is only used for the log line, and the inner loop runs
                                    // this call once per fetched sale.
                                    repository.marcarComoSincronizada(r.getId(), r.getUuidIntegracao());
                                    log.info("Venda "+item.getNumeroVenda()+" sincronizada");
                                });
                            } else {
                                log.error("Erro ao sincronizar venda: " + r.getMensagem());
                            }
                        });
                    }
                    // This message is set even when the reply list is null.
                    FormPrincipal.getInstancia().setMensagem("Vendas sincronizadas..");
                    TimeUnit.SECONDS.sleep(3);
                } else {
                    log.info("Nenhuma venda para sincronizar");
                }
                // Cleared only when sales were found. With no sales, the "Sincronizando vendas..."
                // text stays on the form.
                FormPrincipal.getInstancia().removerMensagem();
            } else {
                log.info("Nenhuma venda para sincronizar");
            }
        } else {
            log.info("Nenhuma venda para sincronizar");
        }
    }


}
