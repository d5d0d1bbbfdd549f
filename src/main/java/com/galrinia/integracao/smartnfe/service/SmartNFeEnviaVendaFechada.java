/*
 * Synchronizes a sale with SmartNFe on the calling thread while the shared FormRotina window shows
 * progress. On an OK mensagem it updates the sync state in one of two ways, depending on whether
 * the sale already carries an integration UUID. The window is closed on both the success path and
 * the exception path, and errors are logged.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviaVendaFechada {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviaVendaFechada.class);

    public static void enviar(Venda venda, VendaRepository repository) {

        // Shared instance from getInstancia; both exit paths below close it.
        FormRotina rotina = FormRotina.getInstancia();

        try {
            rotina.exibir("Sincronizando venda...");
            NFeRepository nFeRepository = new NFeRepository();
            String token = SmartNFeUtils.criarToken();
            VendaSmartNFe reg = new VendaSmartNFe();
            reg.criar(venda, nFeRepository);
            RespostaSmartNFeResponse response = SmartNFeUtils.sincronizarVenda(token, reg);
            if (response != null && "OK".equals(response.getMensagem())) {
                // A sale that already has a UUID is marked using the UUID from the response. A
                // sale without one receives the returned UUID, the synchronized flag and the
                // current time, and the whole entity is saved.
                if (StringUtils.isNotBlank(venda.getUuidIntegracao())) {
                    repository.marcarComoSincronizado(response.getUuidIntegracao());
                } else {
                    venda.setUuidIntegracao(response.getUuidIntegracao());
                    venda.setSincronizada(true);
                    venda.setDataSincronizacao(LocalDateTime.now());
                    repository.salvar(venda);
                }
            }
            rotina.fechar();
        } catch (Exception e) {
            rotina.fechar();
            log.error("Erro ao sincronizar venda", e);
        }
    }
}
