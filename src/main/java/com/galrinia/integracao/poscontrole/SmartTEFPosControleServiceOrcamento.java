/*
 * Sends a new payment request for a sale to the POS control service, and can withdraw a request
 * sent earlier. inicializaTef converts the sale into a transaction, saves it and picks the target
 * POS serial from configuration or a selection dialog. It then opens a progress dialog and fetches
 * one token. It uses that token first in cancelarTranscao, to delete any request already sent for
 * the sale, and then in processaCartaoCreditoDebito, to create the new one. The created request's
 * JSON and its comandaHDID are stored on the sale; a later cancel replays the JSON, and the
 * payment lookup uses the comandaHDID as its key. Errors in the dialog step are shown in a large
 * message and not rethrown.
 */
package com.galrinia.integracao.poscontrole;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.smarttef.SmartTefComunicacao;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.pagamentos.FormPesquisaSmartTefPosPorNumero;
import com.galrinia.genson.GensonUtil;
import com.galrinia.integracao.poscontrole.converter.Venda2SmartTefTranscao;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;
import com.galrinia.integracao.poscontrole.dto.PaymentResponse;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiNaoAutorizadoExcecao;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.SmartTefPosRepository;
import com.galrinia.repositorio.SmartTefTransacaoRepository;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartTEFPosControleServiceOrcamento {

    private static final Logger log = LoggerFactory.getLogger(SmartTEFPosControleServiceOrcamento.class);


    /**
     * Set to true by the dialog's cancel action and reset to false at the start of inicializaTef.
     */
    private static boolean cancelar;

    private static SmartTefTransacaoRepository repository = new SmartTefTransacaoRepository();

    private static SmartTefPosRepository smartTefPosRepository = new SmartTefPosRepository();

    public static void inicializaTef(Window tela, Venda registro) {

        // The transaction is saved before POS selection, so the row exists even when the selection
        // below throws.
        SmartTefTransacao transacao = Venda2SmartTefTranscao.converter(registro);
        repository.salvar(transacao);

        log.info("Iniciando tef Smart_TEF");
        cancelar = false;

        // POS selection runs only when the company enables it. With a fixed id, the default POS
        // number is looked up, and only a miss falls back to the dialog after a notice.
        if (FormPrincipal.EMPRESA.getPosControle().isPoscontroleSelecionarPos()) {
            if (FormPrincipal.EMPRESA.getPosControle().isPosControleUsarIdsmartFixo()) {
                SmartTefPos smartTefPos = smartTefPosRepository.porNumero(FormPrincipal.EMPRESA.getPosControle().numeroPosPadrao());
                if (smartTefPos != null) {
                    transacao.setPos_serial(smartTefPos.getSerial());
                } else {
                    NotifyManager.aviso(tela, "Nenhum smart pos controle encontrado com o número " + FormPrincipal.EMPRESA.getPosControle().numeroPosPadrao());
                    // If the user picks nothing, this throws out of inicializaTef before the
                    // progress dialog is built.
                    selecionarSmartTEF(tela, transacao);
                }
            } else {
                selecionarSmartTEF(tela, transacao);
            }
        }

        SmartTefComunicacao tefComunicacao = SmartTefComunicacao.monta(tela);
        tefComunicacao.setTitulo("Inicializando nova transação");
        tefComunicacao.setVisible(true);
        tefComunicacao.setCancelar(() -> {
            cancelar = true;
        });

        try {

            if (transacao == null) {
                transacao = new SmartTefTransacao();
            }

            log.info("Cupom tef smart tef " + transacao.getId());

            if (CalculosUtils.isVazio(transacao.getValor())) {
                throw new NegocioException("Valor da transação do Tef SmartTef está vázio!");
            }

            tefComunicacao.setMensagem("Solicitando pagamento...");

            log.info("Solicitando pagamento...");
            String token = PosControleUtils.retornarToken();
            // Cancel comes before create. A sale already sent gets its old request deleted and its
            // stored fields cleared before the new JSON and identifier replace them; a failed
            // delete throws and skips the create.
            cancelarTranscao(tela, tefComunicacao, token, registro);

            processaCartaoCreditoDebito(token, transacao, tefComunicacao, registro);

        } catch (Exception ex) {
            if (tefComunicacao.isVisible()) {
                tefComunicacao.dispose();
            }
            log.error("Erro ao enviar para POS", ex);
            // API errors arrive wrapped, so the cause's message is preferred when it is a
            // PosControleApiExcecao.
            Throwable causa = ex.getCause();
            if (causa instanceof PosControleApiExcecao) {
                PosControleApiExcecao excessao = (PosControleApiExcecao) causa;
                MensagemUtil.mensagemGrande(excessao.getMessage());
            } else {
                MensagemUtil.mensagemGrande(ex.getMessage());
            }
        }
    }

    /**
     * Copies the chosen POS's serial onto the transaction; an empty selection throws a
     * NegocioException.
     */
    private static void selecionarSmartTEF(Window tela, SmartTefTransacao transacao) {
        log.info("Selecionando smart pos controle");
        Optional<SmartTefPos> smartPosControle = FormPesquisaSmartTefPosPorNumero.getInstancia(tela);
        if (smartPosControle.isPresent()) {
            log.info("Smart pos controle selecionado");
            transacao.setPos_serial(smartPosControle.get().getSerial());
        } else {
            throw new NegocioException("Nenhum smart pos controle selecionado!");
        }
    }

    /**
     * Convenience form that lets the main overload fetch its own token.
     */
    public static void cancelarTranscao(Window tela, SmartTefComunicacao tefComunicacao, Venda registro) throws PosControleApiExcecao, PosControleApiNaoAutorizadoExcecao {
        cancelarTranscao(tela, tefComunicacao, null, registro);
    }

    /**
     * Uses the caller's dialog, retitling it and leaving it open, or, when given null, builds its
     * own. It closes its own dialog before returning and before throwing on a non-200 response.
     */
    public static void cancelarTranscao(Window tela, SmartTefComunicacao tefComunicacao, String token, Venda registro) throws PosControleApiExcecao, PosControleApiNaoAutorizadoExcecao {
        boolean telaVazia = false;
        if (tefComunicacao == null) {
            telaVazia = true;
            tefComunicacao = SmartTefComunicacao.monta(tela);
        }
        tefComunicacao.setTitulo("Cancelando transação");
        tefComunicacao.setVisible(true);
        tefComunicacao.setMensagem("Cancelando pagamento...");

        log.info("Cancelando pagamento...");
        if (token == null) {
            token = PosControleUtils.retornarToken();
        }

        // Acts only when the sale is flagged and holds the JSON of the request it sent. Otherwise
        // it just shows the dialog and returns with the sale unchanged.
        if (registro.isPagamento_smart_tef()) {
            log.info("Já existe uma transação para essa operacao");
            if (StringUtils.isNotBlank(registro.getSmart_tef_json_envio())) {
                log.info("Localizado json de envio");
                // The stored request is rebuilt, marked for deletion and sent through the same
                // newItemPayment call that created it.
                PaymentRequest bodyDelete = converterJsonPaymentRequest(registro.getSmart_tef_json_envio());
                bodyDelete.deletar();
                log.info("Cancelando");
                PaymentResponse responseDelete = PosControleUtils.newItemPayment(token, bodyDelete);
                // Any response code other than the string "200" stops here with the service's msg,
                // and the local records are kept.
                if (!"200".equals(responseDelete.getResponseCode())) {
                    if (telaVazia && tefComunicacao.isVisible()) {
                        tefComunicacao.dispose();
                    }
                    throw new NegocioException(responseDelete.getMsg());
                }
                log.info("Transacao anterior cancelada");
                log.info("Excluindo do banco...");
                // Only after the service accepts the delete are the stored transaction rows
                // removed and every sale field tied to the request reset, so a failed delete
                // leaves them in place.
                repository.excluirPorComandaHUID(registro.getSmart_tef_identificador());
                log.info("Registro excluido..");
                registro.setTefConfirmadoOperacao(false);
                registro.setSmart_tef_json_envio(null);
                registro.setSmart_tef_identificador(null);
                registro.setPagamento_smart_tef(false);
                registro.setPagamento_smart_tef_criado(false);
            }
        }
        if (telaVazia && tefComunicacao.isVisible()) {
            tefComunicacao.dispose();
        }

    }

    private static void processaCartaoCreditoDebito(String token, SmartTefTransacao transacao, SmartTefComunicacao tefComunicacao, Venda registro) throws InterruptedException, PosControleApiExcecao, PosControleApiNaoAutorizadoExcecao, Exception {
        log.info("Criando response");
        PaymentRequest body = new PaymentRequest();
        body.criar(transacao);

        // The JSON is stored on the sale before the request is sent, so it is set even when the
        // call or the checks below fail.
        registro.setSmart_tef_json_envio(converteJson(body));

        PaymentResponse response = PosControleUtils.newItemPayment(token, body);

        // A missing data block, or a null or empty order list below, aborts with the service's
        // msg; no flag or identifier is set in that case.
        if (response.getData() == null) {
            throw new NegocioException("Não foi possível criar o pagamento..\n" + response.getMsg());
        }

        if (Optional.ofNullable(response.getData().getPedidos()).orElse(Collections.emptyList()).isEmpty()) {
            throw new NegocioException("Não retornou dados..\n" + response.getMsg());
        }

        // Only the first order and its first item are read. That item's comandaHDID becomes the
        // identifier on both the sale and the transaction.
        PaymentResponse.Pedido pedido = response.getData().getPedidos().get(0);

        log.info("Coletando dados do pagamento ");

        // Both flags are set once the service has created the order, which lets the next
        // cancelarTranscao call delete it.
        registro.setPagamento_smart_tef_criado(true);
        registro.setPagamento_smart_tef(true);

        registro.setSmart_tef_identificador(pedido.getItens().get(0).getComandaHDID());

        transacao.setIdVenda(registro.getId());
        transacao.setIdentificacao(pedido.getItens().get(0).getComandaHDID());
        log.info("Identificador comandaHDID " + transacao.getIdentificacao());
        transacao.setDataConfirmacao(LocalDateTime.now());
        log.info("Data da confirmação  " + transacao.getDataConfirmacao());

        // This second save stores the sale id, the identifier and the confirmation date filled in
        // above.
        repository.salvar(transacao);

        ConsultaPagamentoDTO consultaPagamentoDTO = new ConsultaPagamentoDTO();
        consultaPagamentoDTO.setComandaHDID(transacao.getIdentificacao());

        tefComunicacao.setMensagem("Pagamento enviado para as máquininhas!");

        log.info("Transacao finalizada");
        tefComunicacao.setMensagem("Transação Finalizada.");
        tefComunicacao.setMensagem("Gravando dados");


        tefComunicacao.dispose();
    }

    /**
     * The one-element array acts as an output the caller can read. It is set to true only when the
     * user confirms and is never reset to false here.
     */
    public static void cancelarOperacao(boolean[] cancela, FormRotina rotina) {
        if (MensagemUtil.confirmacao("Cancelar operação ?")) {
            cancela[0] = true;
        }
    }

    /**
     * Returns null instead of throwing when the JSON cannot be read; the error is only logged.
     */
    public static PaymentRequest converterJsonPaymentRequest(String json) {
        try {
            GensonUtil<PaymentRequest> gensonUtil = new GensonUtil<>();
            PaymentRequest body = gensonUtil.deserialize(json, PaymentRequest.class);
            return body;
        } catch (Exception e) {
            log.error("Erro ao converter json para PaymentRequest", e);
            return null;
        }
    }

    /**
     * Produces the string that processaCartaoCreditoDebito stores on the sale and that
     * converterJsonPaymentRequest later reads back.
     */
    public static String converteJson(PaymentRequest dto) {
        GensonUtil<PaymentRequest> dtoGensonUtil = new GensonUtil<>();
        String jsonComId = dtoGensonUtil.serialize(dto);
        return jsonComId;
    }

}
