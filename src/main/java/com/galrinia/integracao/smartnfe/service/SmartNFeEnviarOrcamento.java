/*
 * Sends a budget to SmartNFe as a sale and deletes it locally once it is accepted. enviar runs the
 * work on a new SwingWorker per call and returns immediately. The worker waits three seconds,
 * builds the VendaSmartNFe with NFe data, posts it, and deletes the sale by id on an OK mensagem.
 * enviarUnico instead sends a list of sales without NFe data in a single request and marks
 * synchronized the entries that come back OK.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviarOrcamento {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviarOrcamento.class);

    public static void enviar(Venda venda) {
        // Anonymous worker that captures venda. A null venda makes it return without contacting
        // the server.
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {

                    VendaRepository repository = new VendaRepository();

                    if (venda != null) {
                        TimeUnit.SECONDS.sleep(3);
                        NFeRepository nFeRepository = new NFeRepository();
                        String token = SmartNFeUtils.criarToken();
                        try {
                            VendaSmartNFe reg = new VendaSmartNFe();
                            reg.criar(venda, nFeRepository);
                            RespostaSmartNFeResponse response = SmartNFeUtils.sincronizarVenda(token, reg);
                            if (response != null && "OK".equals(response.getMensagem())) {
                                // Deletion happens only after an OK mensagem, so a rejected or
                                // failed send keeps the budget stored.
                                repository.excluir(venda.getId());
                            }
                        } catch (SmartNFeApiExcecao ex) {
                            log.error("Erro ao enviar orçamento para o SmartNFe", ex);
                        }

                    }

                } catch (Exception e) {
                    log.error("Erro ao enviar orçamento para o SmartNFe", e);
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Converts each sale with criarSemNFe and posts the whole list in one call. It returns true
     * whenever a response list arrives, even if some entries are not OK, and false when the
     * response is null. Marking uses the id and UUID carried by each response entry.
     * SmartNFeApiExcecao propagates to the caller.
     */
    public static boolean enviarUnico(List<Venda> registros, VendaRepository repository, String token) throws SmartNFeApiExcecao {
        List<VendaSmartNFe> vendas = registros.stream()
                .map(item -> {
                    VendaSmartNFe reg = new VendaSmartNFe();
                    reg.criarSemNFe(item);
                    return reg;
                })
                .collect(Collectors.toList());

        List<RespostaSmartNFeResponse> response = SmartNFeUtils.sincronizarVenda(token, vendas);

        if (response != null) {
            response.forEach(r -> {
                if ("OK".equals(r.getMensagem())) {
                    registros.forEach(item -> repository.marcarComoSincronizada(r.getId(), r.getUuidIntegracao()));
                }
            });
            return true;
        }

        return false;
    }
}
