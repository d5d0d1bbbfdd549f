/*
 * Sends unsynchronized canceled sales, fetched using limite, to the remote service in one batch.
 * An "OK" reply marks every fetched sale with the cancellation sync flag. Any other reply, or
 * none, is logged and leaves the sales for the next run.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaCanceladaSmartNFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaDeVendasCanceladas {
    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaDeVendasCanceladas.class);
    /**
     * Created once at class load and shared by every call, for both the query and the flag
     * updates.
     */
    private static VendaRepository repository = new VendaRepository();

    public static void sincronizar(String token, Integer limite) throws Exception {
        log.info("SINCRONIZANDO VENDAS CANCELADAS");
        FormPrincipal.getInstancia().setMensagem("Sincronizando vendas...");
        List<Venda> registros = repository.findAllNotSincronizadaCancelada(limite);
        log.info("Encontrado "+ registros.size() + " vendas para sincronizar");
        List<VendaCanceladaSmartNFe> regSincronizar = new ArrayList<>();
        if(registros!=null) {
            if(!registros.isEmpty()) {
            FormPrincipal.getInstancia().setMensagem("Enviando " + registros.size() + " vendas");
            registros.forEach(item -> {
                VendaCanceladaSmartNFe reg = new VendaCanceladaSmartNFe();
                // Each cancellation DTO is built from the sale alone, with no other repository
                // passed in.
                reg.criar(item);
                regSincronizar.add(reg);
                log.info("Venda " + item.getId() + " adicionada para sincronizar");
            });
            if(!regSincronizar.isEmpty()) {
                RespostaSimplesSmartNFeResponse retorno = SmartNFeUtils.enviarListaVendaCancelada(token, regSincronizar);
                if(retorno!=null && "OK".equals(retorno.getResposta())){
                    registros.forEach(item -> {
                        // Marking uses each fetched sale's own id, not anything from the reply.
                        repository.marcarComoSincronizadaCancelada(item.getId());
                        log.info("Venda " + item.getNumeroVenda() + " marcada como sincronizada");
                    });
                    FormPrincipal.getInstancia().setMensagem("Vendas canceladas sincronizadas..");
                }
                else {
                    log.error("Erro ao sincronizar vendas canceladas {}", retorno != null ? retorno.getResposta() : null);
                }
                // The three-second pause runs whether or not the reply was "OK".
                TimeUnit.SECONDS.sleep(3);
            } else {
                log.info("Nenhuma venda cancelada para sincronizar");
            }
            // Cleared only when sales were found, after either send outcome.
            FormPrincipal.getInstancia().removerMensagem();
        } else{
            log.info("Nenhuma venda cancelada para sincronizar");
        }
        }
    }


}
