/*
 * Sends a budget to SmartNFe on the calling thread while the shared FormRotina window shows
 * progress, then deletes the local copy once the server answers OK. Deletion goes by integration
 * UUID when the budget has a non-blank one, and by id otherwise. enviarUnico posts a list of sales
 * without NFe data in one request and marks the OK entries synchronized.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviarOrcamentoDireto {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviarOrcamentoDireto.class);

    /**
     * Runs on the caller's thread, so a call from the Swing event thread blocks until the request
     * ends. The window is closed on both the normal path and the exception path.
     */
    public static void enviar(Venda venda) {
        FormRotina rotina = FormRotina.getInstancia();
        try {
            rotina.exibir("Sincronizando orçamento...");
            VendaRepository repository = new VendaRepository();
            NFeRepository nFeRepository = new NFeRepository();
            String token = SmartNFeUtils.criarToken();
            VendaSmartNFe reg = new VendaSmartNFe();
            reg.criar(venda, nFeRepository);
            RespostaSmartNFeResponse response = SmartNFeUtils.sincronizarVenda(token, reg);
            if (response != null && "OK".equals(response.getMensagem())) {
                // For example, a budget with a non-blank UUID is removed through excluirUUID,
                // while one with a null or blank UUID is removed through excluir by id.
                if (StringUtils.isNotBlank(venda.getUuidIntegracao())) {
                    repository.excluirUUID(venda.getUuidIntegracao());
                } else {
                    repository.excluir(venda.getId());
                }
            }
            rotina.fechar();
        } catch (Exception ex) {
            rotina.fechar();
            log.error("Erro ao enviar orçamento", ex);
        }
    }

    /**
     * Returns true whenever a response list arrives, regardless of the individual entry results,
     * and false for a null response. SmartNFeApiExcecao reaches the caller.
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
