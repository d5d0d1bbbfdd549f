/*
 * Sends an exchange record to SmartNFe and, when the service returns a coupon, marks the sale as
 * exchanged and stores a TrocaDevolucao linked to it before printing the exchange ticket. The
 * caller supplies the window for notifications, the TrocaDevolucao to fill in, the outgoing
 * VendaTroca and the sale. The sale and exchange repositories are static fields shared by every
 * call.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaTroca;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.TrocaDevolucao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.TrocaDevolucaoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.venda.VendaCriarJasperTicketTroca;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeRegistrarTroca {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeRegistrarTroca.class);
    private static final VendaRepository repository = new VendaRepository();
    private static final TrocaDevolucaoRepository trocaDevolucaoRepository = new TrocaDevolucaoRepository();

    /**
     * Blocks the calling thread for at least three seconds plus the remote call, and throws if
     * interrupted or if the API fails.
     */
    public static void enviar(Window tela,
                              TrocaDevolucao trocaDevolucao,
                              VendaTroca registro,
                              Venda venda) throws InterruptedException, SmartNFeApiExcecao {

        log.info("Enviando troca para SmartNFe...");
        TimeUnit.SECONDS.sleep(3);
        final String token = SmartNFeUtils.criarToken();
        // A null return means the exchange was not created; only a warning is shown and nothing is
        // saved.
        CupomTrocaSmartNFe vendaTroca = SmartNFeUtils.criaTrocaGalriNia(token, registro);
        if (vendaTroca != null) {

            venda.setCriadoTroca(true);
            // A null id becomes 0, and a long id is narrowed with intValue, so 42L gives 42 while
            // values beyond the int range wrap.
            venda.setIdVendaTrocaApi(Optional.ofNullable(vendaTroca.getId()).orElse(0l).intValue());
            // The sale is saved before the TrocaDevolucao that references it.
            repository.salvar(venda);

            // criar registro trocaDevolucao
            trocaDevolucao.setVenda(venda);
            // Stores the raw id from the response, which may be null, unlike the sale field above.
            trocaDevolucao.setIdTrocaNuvem(vendaTroca.getId());

            // Keeps both the sent request and the service response as JSON on the record.
            trocaDevolucao.setJsonEnvioTroca(registro.converteJson());
            trocaDevolucao.setJsonRetornoConsulta(vendaTroca.converteJson());
            trocaDevolucaoRepository.salvar(trocaDevolucao);

            NotifyManager.sucesso(tela, "Troca registrada com sucesso...");
            // The ticket is printed from the returned coupon, with null as the first argument.
            VendaCriarJasperTicketTroca.imprimir(null, vendaTroca);
        } else {
            NotifyManager.aviso(tela, "Erro ao criar troca...");
        }
    }
}
