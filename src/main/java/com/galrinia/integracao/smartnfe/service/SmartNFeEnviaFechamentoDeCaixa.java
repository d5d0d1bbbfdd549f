/*
 * Sends a cash register (caixa) close-out to SmartNFe on a background SwingWorker and records the
 * result on the local caixa row. doInBackground loads the caixa by id, decides whether it must be
 * sent, builds a totalled structure with grouped payments, and passes it to enviarVenda.
 * enviarVenda maps that structure and the receipts into a FechamentoCaixaSmartNFe, posts it, and
 * marks the row synchronized or not synchronized. The optional FormRotina shows progress and is
 * closed in finally. The one-argument constructor uses no window and does not force the send.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.FechamentoCaixaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.FechamentoContaReceberSmartNFe;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.modelo.Caixa;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.servico.caixa.CaixaMontarCaixaEstruturado;
import com.galrinia.util.notification.NotifyManager;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviaFechamentoDeCaixa extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviaFechamentoDeCaixa.class);
    /**
     * Id of the caixa to send. It is boxed from the primitive long constructor argument, so
     * instances built through these constructors always pass the null check in doInBackground.
     */
    private final Long registro;
    /**
     * When true, the close-out is sent even if the caixa is closed and already synchronized.
     */
    private final boolean forcar;
    /**
     * Progress window; may be null. When it is null, every progress message and the final success
     * notification are skipped.
     */
    private final FormRotina rotina;

    public SmartNFeEnviaFechamentoDeCaixa(long registro) {
        this(registro, false, null);
    }

    public SmartNFeEnviaFechamentoDeCaixa(long registro, boolean forcar, FormRotina rotina) {
        log.info("Enviando fechamento de caixa para o SmartNFe");
        this.registro = registro;
        this.forcar = forcar;
        this.rotina = rotina;
    }

    @Override
    protected Void doInBackground() {

        // Derived once from rotina, so the finally block closes the window only when it exists.
        boolean existeTelaRotina = false;

        try {

            if (rotina != null) {
                existeTelaRotina = true;
            }

            if (existeTelaRotina) {
                rotina.exibir("Iniciando envio do caixa");
            }

            log.info("Iniciando envio do caixa");

            if (registro != null) {

                if (existeTelaRotina) {
                    rotina.exibir("Iniciando envio do caixa....");
                }

                // Waits three seconds before requesting the token. An InterruptedException here is
                // caught below and ends the task without sending anything.
                TimeUnit.SECONDS.sleep(3);
                log.info("Gerando token");
                String token = SmartNFeUtils.criarToken();

                log.info("Buscando caixa para validar se não foi sincronizado");
                CaixaRepository repository = new CaixaRepository();
                Caixa regCaixa = repository.peloId(registro);

                log.info("Montando caixa para envio");
                // Sends when forced, when the state flag is true (it is passed on below as
                // aberto), or when the close-out is not yet synchronized. For example, a caixa
                // with estado false, sincronizado_fechamento true and forcar false is skipped
                // entirely.
                if (forcar || regCaixa.getEstado() || !regCaixa.isSincronizado_fechamento()) {

                    CaixaTotalizadoSQLNativo caixaEnviarSmartNFe = CaixaMontarCaixaEstruturado.montar(regCaixa);
                    // Grouped payments come from a separate repository query and must be attached
                    // before the structure is mapped for sending.
                    caixaEnviarSmartNFe.setAgrupados(repository.pagamentosPorCaixa(regCaixa));

                    log.info("Enviando fechamento de caixa para o SmartNFe");
                    enviarVenda(token, regCaixa, caixaEnviarSmartNFe, repository, regCaixa.getEstado());
                }

                if (existeTelaRotina) {
                    // Shown whenever the window exists, even if the send was skipped or rejected,
                    // because enviarVenda logs its own errors and does not rethrow them.
                    NotifyManager.sucesso("Rotina processada....");
                }
            }

        } catch (Exception e) {
            log.error("Erro ao enviar fechamento de caixa para o SmartNFe", e);
            // Every failure, including interruption, is only logged, so the worker completes
            // normally.
            return null;
        } finally {
            if (existeTelaRotina) {
                rotina.fechar();
            }
        }
        return null;
    }

    /**
     * Builds the DTO, posts it and updates the sync flag. Here registro is the totalled structure,
     * and its getId() selects the row to mark. An exception is logged and leaves the flag as it
     * was.
     */
    private void enviarVenda(String token, Caixa caixa, CaixaTotalizadoSQLNativo registro, CaixaRepository repository, boolean aberto) {
        try {

            if (registro != null) {
                log.info("Criando dto de envio do fechamento");
                FechamentoCaixaSmartNFe reg = new FechamentoCaixaSmartNFe();
                reg.criar(registro);

                reg.setFechamentoCegoItens(caixa.criarDTOFechamentoCego());

                // Flattens the receipts into one item per receipt line, each tagged with its
                // payment type's web code. Null receipts and null lines are dropped, so a caixa
                // with no receipts sends an empty list.
                reg.setContasRecebidas(
                        caixa.getRecebimentos()
                        .stream()
                        .filter(Objects::nonNull)
                        .flatMap(recebimento -> {
                            String codigoWeb = recebimento.getTipoPagamento().getCodigoWeb();
                            return recebimento.getItens()
                                    .stream()
                                    .filter(Objects::nonNull)
                                    .map(itemRecebimento -> {
                                        FechamentoContaReceberSmartNFe item = new FechamentoContaReceberSmartNFe();
                                        item.converter(codigoWeb, itemRecebimento);
                                        return item;
                                    });
                        }).collect(Collectors.toCollection(ArrayList::new)));

                log.info("Enviando fechamento de caixa para o SmartNFe");
                RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviarFechamentoCaixa(token, reg);
                log.info("Resposta do envio do fechamento de caixa: {}", response);
                // Success requires a non-null response whose resposta is exactly OK. Any other
                // result marks the row not synchronized, which makes the condition in
                // doInBackground select it again next time.
                if (response != null && "OK".equals(response.getResposta())) {
                    log.info("Fechamento de caixa enviado com sucesso");
                    // caixa ainda aberto continua marcado como não sincronizado
                    if (aberto) {
                        repository.marcarComoNaoSincronizada(registro.getId());
                    } else {
                        repository.marcarComoSincronizada(registro.getId());
                    }
                } else {
                    log.info("Erro ao enviar fechamento de caixa para o SmartNFe");
                    repository.marcarComoNaoSincronizada(registro.getId());
                }
            }
        } catch (Exception e) {
            log.error("Erro ao enviar fechamento de caixa para o SmartNFe", e);
        }
    }
}
