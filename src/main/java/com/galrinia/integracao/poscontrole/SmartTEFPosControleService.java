/*
 * Runs a card or PIX payment for a sale through a remote POS-control API and a smart POS terminal,
 * driven from the desktop screens. inicializaTef turns the sale into a SmartTefTransacao, saves
 * it, and may bind it to a terminal serial. It then passes the transaction to
 * processaCartaoCreditoDebito, which creates the remote order and polls its status until it leaves
 * the pending codes. A static cancelar flag connects the progress dialog's cancel action to that
 * polling loop, and the repositories are static too, so calls running at once would share them. On
 * approval each returned payment becomes a VendaPagamento on the sale through criarPagamento.
 */
package com.galrinia.integracao.poscontrole;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.poscontrole.smarttef.SmartTefMensagem;
import com.galrinia.formulario.integracao.smarttef.SmartTefComunicacao;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.RetornaConfirmacao;
import com.galrinia.formulario.util.pagamentos.FormPesquisaSmartTefPosPorNumero;
import com.galrinia.integracao.poscontrole.converter.Venda2SmartTefTranscao;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;
import com.galrinia.integracao.poscontrole.dto.PaymentResponse;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiNaoAutorizadoExcecao;
import com.galrinia.integracao.tef.sitef.util.BandeiraCartao;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.SmartTefTransacaoItem;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.SmartTefPosRepository;
import com.galrinia.repositorio.SmartTefTransacaoRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so each call works on the same flag and repository instances.
 */
public class SmartTEFPosControleService {

    private static final Logger log = LoggerFactory.getLogger(SmartTEFPosControleService.class);

    /**
     * The dialog's cancel action sets this to true, and the polling loop reads it. It is reset to
     * false at the start of each inicializaTef, after a failed cancel request, and after a
     * declined cancel prompt.
     */
    private static boolean cancelar;
    private static TipoPagamentoRepository tipoPagamentoRepository = new TipoPagamentoRepository();
    private static SmartTefTransacaoRepository repository = new SmartTefTransacaoRepository();
    private static SmartTefPosRepository smartTefPosRepository = new SmartTefPosRepository();

    /**
     * This is read once, when the class is initialised, so FormPrincipal.EMPRESA and its
     * POS-control settings must already be loaded by then. A later change to the setting is not
     * picked up here.
     */
    private static boolean consultarManual = FormPrincipal.EMPRESA.getPosControle().isPoscontroleConsultarPagamentoManual();

    /**
     * The transaction is saved before any terminal is chosen. A NegocioException from
     * selecionarSmartTEF is thrown before the try block, so it reaches the caller instead of the
     * notification below. The outcome is left on registro, through its smart TEF flags and added
     * payments, rather than returned.
     */
    public static void inicializaTef(final Window tela, final Venda registro) {

        SmartTefTransacao transacao = Venda2SmartTefTranscao.converter(registro);

        repository.salvar(transacao);

        log.info("Iniciando tef Smart_TEF");

        // The flag must be cleared here because it is static, and a confirmed cancel in the
        // previous run leaves it true.
        cancelar = false;

        log.info("Verificando se é necessário selecionar o smart pos controle");

        // When selection is enabled, the fixed terminal number is tried first; if no terminal has
        // that number, the user is warned and falls back to the search dialog. When selection is
        // disabled, pos_serial is left as the converter set it.
        if (FormPrincipal.EMPRESA.getPosControle().isPoscontroleSelecionarPos()) {

            if (FormPrincipal.EMPRESA.getPosControle().isPosControleUsarIdsmartFixo()) {

                SmartTefPos smartTefPos = smartTefPosRepository.porNumero(FormPrincipal.EMPRESA.getPosControle().numeroPosPadrao());

                if (smartTefPos != null) {

                    transacao.setPos_serial(smartTefPos.getSerial());

                } else {

                    NotifyManager.aviso(tela, "Nenhum smart pos controle encontrado com o número " + FormPrincipal.EMPRESA.getPosControle().numeroPosPadrao());

                    selecionarSmartTEF(tela, transacao);

                }

            } else {

                selecionarSmartTEF(tela, transacao);

            }
        }

        log.info("Salvando transação no banco de dados");

        final SmartTefComunicacao tefComunicacao = SmartTefComunicacao.monta(tela);
        tefComunicacao.setTitulo("Inicializando nova transação");
        tefComunicacao.setVisible(true);
        // The cancel button only raises the flag; the prompt and the delete request happen on the
        // next pass of the polling loop.
        tefComunicacao.setCancelar(() -> cancelar = true);

        try {

            if (transacao == null) {

                transacao = new SmartTefTransacao();

            }

            log.info("Cupom tef smart tef " + transacao.getId());

            // The amount is checked before any token is fetched or request sent, so no remote
            // order is created for an empty value.
            if (CalculosUtils.isVazio(transacao.getValor())) {

                throw new NegocioException("Valor da transação do Tef SmartTef está vázio!");

            }

            tefComunicacao.setMensagem("Solicitando pagamento...");

            log.info("Solicitando pagamento...");

            final String token = PosControleUtils.retornarToken();

            processaCartaoCreditoDebito(tela, token, transacao, tefComunicacao, registro);

        } catch (Exception ex) {

            if (tefComunicacao.isVisible()) {

                tefComunicacao.dispose();

            }

            log.error("Erro ao processar pagamento", ex);

            // API errors may arrive wrapped, so the cause is checked first. For a
            // PosControleApiExcecao its own message is shown; for anything else, including a
            // NegocioException thrown directly, the outer exception's message is shown.
            Throwable undeclaredThrowable = ex.getCause();

            if (undeclaredThrowable instanceof PosControleApiExcecao) {

                PosControleApiExcecao excessao = (PosControleApiExcecao) undeclaredThrowable;

                NotifyManager.aviso(tela, excessao.getMessage());

            } else {

                NotifyManager.aviso(tela, ex.getMessage());

            }

        }

    }

    /**
     * If the search dialog is closed without a choice, the NegocioException thrown here aborts the
     * whole payment before any request is sent.
     */
    private static void selecionarSmartTEF(final Window tela, SmartTefTransacao transacao) {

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
     * The loop ends when the status leaves the pending codes, when the user confirms a cancel that
     * the API registers, or when an exception is thrown. Only status "21" leads to payments being
     * written; any other final status closes the dialog and shows the last query's message.
     */
    private static void processaCartaoCreditoDebito(
            final Window tela,
            final String token,
            SmartTefTransacao transacao,
            SmartTefComunicacao tefComunicacao,
            final Venda registro
    ) throws InterruptedException, PosControleApiExcecao, PosControleApiNaoAutorizadoExcecao, Exception {

        log.info("Criando response");

        PaymentRequest body = new PaymentRequest();

        body.criar(transacao);

        PaymentResponse response = PosControleUtils.newItemPayment(token, body);

        // These two checks guard the get(0) call below: a missing data block, or a null or empty
        // order list, aborts with the API's message. The order's item list itself is not checked
        // before get(0).
        if (response.getData() == null) {

            throw new NegocioException("Não foi possível criar o pagamento..\n" + response.getMsg());

        }

        if (Optional.ofNullable(response.getData().getPedidos()).orElse(Collections.emptyList()).isEmpty()) {

            throw new NegocioException("Não retornou dados..\n" + response.getMsg());

        }

        PaymentResponse.Pedido pedido = response.getData().getPedidos().get(0);

        log.info("Coletando dados do pagamento ");

        // The flag is set as soon as the remote order exists, before anything is paid, and only a
        // registered cancellation clears it again.
        registro.setPagamento_smart_tef_criado(true);

        registro.setSmart_tef_identificador(pedido.getItens().get(0).getComandaHDID());

        transacao.setIdVenda(registro.getId());
        transacao.setIdentificacao(pedido.getItens().get(0).getComandaHDID());

        log.info("Identificador comandaHDID " + transacao.getIdentificacao());

        transacao.setDataConfirmacao(LocalDateTime.now());

        log.info("Data da confirmação  " + transacao.getDataConfirmacao());

        // This second save stores the comandaHDID, which identifies the order for every later
        // query.
        repository.salvar(transacao);

        ConsultaPagamentoDTO consultaPagamentoDTO = new ConsultaPagamentoDTO();

        consultaPagamentoDTO.setComandaHDID(transacao.getIdentificacao());

        tefComunicacao.setMensagem("Transação criada, favor confirmar na máquininha!");

        response.getResponseCode();

        // The first status comes from the creation response. Later passes overwrite it from each
        // query, but only when the query returns at least one order.
        String status = pedido.getItens().get(0).getComandaStatus();

        PaymentInformation paymentInformation = new PaymentInformation();

        PaymentInformation.Pedido pedidoPago = new PaymentInformation.Pedido();

        // Consulta o pagamento enquanto o status estiver pendente ("01" ou "11")
        while ("01".equals(status) || "11".equals(status)) {

            log.info("Pagamento pendente..");

            if (cancelar) {

                log.info("Cancelamento operação");

                int resp = SmartTefMensagem.monta(tefComunicacao)
                        .simNao()
                        .setTitulo("Confirmação de operação")
                        .setMensagem("Cancelar operaçãor em andamento ?")
                        .get();

                // Any answer value greater than SmartTefMensagem.CANCELAR counts as confirming the
                // cancel.
                if (resp > SmartTefMensagem.CANCELAR) {

                    log.info("Operação confirmado cancelamento");

                    log.info("Cancelando pagamento enviado ao pos");
                    tefComunicacao.setMensagem("Cancelando transação...");

                    // The same request body is resent with action delete, so the cancel targets
                    // the order built from this transaction.
                    body.setAction("delete");

                    PaymentResponse cancelPaymentResponse = PosControleUtils.newItemPayment(token, body);

                    // "401.12" is the only response code treated as a registered cancellation; on
                    // any other code the returned message is shown and polling resumes.
                    if ("401.12".equals(cancelPaymentResponse.getResponseCode())) {

                        log.info("Cancelamento registrado no pos");

                        log.info(cancelPaymentResponse.toString());

                        tefComunicacao.setMensagem("Transação cancelada...");

                        // The sale is marked as having no created order before the transaction is
                        // flagged cancelled, saved, and the loop left.
                        registro.setPagamento_smart_tef_criado(false);

                        Thread.sleep(1000);

                    } else {

                        tefComunicacao.setMensagem("Retorno : " + cancelPaymentResponse.getMsg());

                        Thread.sleep(2000);

                        // Clearing the flag stops the prompt from reappearing on the next pass
                        // unless the user presses cancel again.
                        cancelar = false;

                        continue;

                    }

                    transacao.setCancelado(true);

                    repository.salvar(transacao);

                    tefComunicacao.dispose();

                    log.info("Tela fechada");

                    break;
                }

                // This is reached when the user declines the prompt; clearing the flag lets
                // polling go on.
                cancelar = false;

            }

            if (consultarManual) {

                if (FormPrincipal.CONSULTAR_MANUAL) {

                    log.info("Consultar manualmente, seguindo....");

                }
            } else {

                log.info("Consultar automaticamente, seguindo....");

            }

            // This pause runs on every pass. In manual mode with no pending query request, the
            // loop therefore idles at one pass per second.
            Thread.sleep(1000);

            tefComunicacao.setMensagem("Consultando pagamentos, aguarde...");

            log.info("Aguardando pagamento");

            // In manual mode a query runs only once per FormPrincipal.CONSULTAR_MANUAL request,
            // and the request is reset to false afterwards. Without a request, the pass ends
            // without querying and the status stays pending.
            if (consultarManual) {

                if (FormPrincipal.CONSULTAR_MANUAL) {

                    log.info("Consultar manualmente, seguindo....");

                    paymentInformation = PosControleUtils.lstItemPayment(token, consultaPagamentoDTO);

                    Thread.sleep(1000);

                    if (paymentInformation.getData() != null && !Optional.ofNullable(paymentInformation.getData().getPedido()).orElse(Collections.emptyList()).isEmpty()) {

                        pedidoPago = paymentInformation.getData().getPedido().get(0);

                        status = pedidoPago.getComandaStatus();
                    }

                    log.info("Status do pagamento : " + status);

                    // For example, status "11" is still pending but is not "01", so the message
                    // asks the user to pay and an extra two-second wait follows.
                    if (!"01".equals(status)) {

                        tefComunicacao.setMensagem("Transação enviada para POS, efetue o pagamento..");

                        log.info("Aguardando 2 segundos para consultar novamente");

                        Thread.sleep(2000);

                    }

                    FormPrincipal.CONSULTAR_MANUAL = false;

                    continue;

                }

                log.info("Aguardando para consultar novamente, click em consultar....");
                continue;

            }

            log.info("Consultar automaticamente, seguindo....");

            // Automatic mode queries on every pass. It waits one second before the query and two
            // after, plus two more when the status is not "01". A status of "11" is therefore
            // queried about every five seconds, and "01" about every three.
            paymentInformation = PosControleUtils.lstItemPayment(token, consultaPagamentoDTO);

            Thread.sleep(2000);

            if (paymentInformation.getData() != null && !Optional.ofNullable(paymentInformation.getData().getPedido()).orElse(Collections.emptyList()).isEmpty()) {

                pedidoPago = paymentInformation.getData().getPedido().get(0);

                status = pedidoPago.getComandaStatus();
            }

            log.info("Status do pagamento : " + status);

            if (!"01".equals(status)) {

                tefComunicacao.setMensagem("Transação enviada para POS, efetue o pagamento..");

                log.info("Aguardando 2 segundos para consultar novamente");

                Thread.sleep(2000);

            }

        }

        // After a confirmed cancel, cancelar is still true and the status still pending, so this
        // branch only closes the dialog and no payments are written.
        if (cancelar && ("01".equals(status) || "11".equals(status))) {

            tefComunicacao.dispose();

        } else {

            log.info("Pagamento mudou de status para " + status);

            // A null status maps to an empty string and so never matches; "21" is the only status
            // treated as approved.
            if ("21".equals(Optional.ofNullable(status).orElse("").toLowerCase())) {

                log.info("Pagamento aprovado..");

                log.info("Gravando dados do pagamento");

                // Each payment in the last queried order becomes both a transaction item and a
                // sale payment. If criarPagamento throws for one payment, the earlier ones have
                // already been passed to venda.adicionarPagamento, and the transaction save below
                // is skipped.
                pedidoPago.getPagamentos().forEach((pag) -> {

                    SmartTefTransacaoItem item = new SmartTefTransacaoItem();

                    item.converter(pag);

                    criarPagamento(tela, registro, item);

                    transacao.adicionarItem(item);

                });

                repository.salvar(transacao);

                log.info("Transacao finalizada");

                tefComunicacao.setMensagem("Transação Finalizada.");

                tefComunicacao.setMensagem("Gravando dados");

                // This flag is set only after every payment has been added.
                registro.setPagamento_smart_tef(true);

                tefComunicacao.dispose();

            } else {

                tefComunicacao.dispose();

                NotifyManager.aviso(tela, "Transação não aprovada, retorno ["+paymentInformation.getMsg()+"]");

            }

        }

    }

    /**
     * Sets cancela[0] when the user confirms the prompt; the caller sees the change through the
     * array it passed in. The static cancelar flag is not touched.
     */
    public static void cancelarOperacao(boolean[] cancela, FormRotina rotina) {

        if (RetornaConfirmacao.getMensagem("Cancelar operação ?")) {

            cancela[0] = true;
        }

    }

    /**
     * Maps the item's type code to a payment type id from the company's POS-control settings: "01"
     * is debit, "02" credit and "06" PIX, while a blank or any other code uses the outros id. For
     * example, an item of type "02" with value 50 becomes a VendaPagamento under the credit type,
     * with 50 both charged and received.
     */
    private static void criarPagamento(final Window tela, final Venda venda, final SmartTefTransacaoItem pagamento) {

        TipoPagamento tp;

        if (StringUtils.isBlank(pagamento.getTipo())) {
            tp = tipoPagamentoRepository.peloId(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_outros());
        } else if ("01".equals(pagamento.getTipo())) {
            tp = tipoPagamentoRepository.peloId(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_debito());
        } else if ("02".equals(pagamento.getTipo())) {
            tp = tipoPagamentoRepository.peloId(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_credito());
        } else if ("06".equals(pagamento.getTipo())) {
            tp = tipoPagamentoRepository.peloId(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_pix());
        } else {
            tp = tipoPagamentoRepository.peloId(FormPrincipal.EMPRESA.getPosControle().getIdpagamento_outros());
        }

        // A configured id that finds no payment type aborts with a NegocioException naming the
        // item, and inicializaTef shows that message to the user.
        if (tp != null) {

            VendaPagamento vp = new VendaPagamento();

            vp.setSmart_tef(true);

            vp.setVenda(venda);

            vp.setTipoPagamento(tp);

            vp.setValor(pagamento.getValor());

            vp.setRecebido(pagamento.getValor());

            vp.setCodigoAutorizacao(pagamento.getCaut());

            // The brand code is derived from the card text by BandeiraCartao.from.
            vp.setTefBandeira(BandeiraCartao.from(pagamento.getCartao()).getCodigo());

            vp.setCodigoAutorizacao(pagamento.getCaut());

            vp.setCodigoAutorizacaoCartao(pagamento.getCaut());

            // The authorisation code is also written as the host NSU and the card authorisation
            // code, so all three fields hold the same value.
            vp.setTefNsuHost(pagamento.getCaut());

            vp.preencherCnpjTipoPagamento();

            venda.adicionarPagamento(tela, vp);

        } else {

            throw new NegocioException("Esse pedido tem um pagamento com o nome "+pagamento.getNome()+"<br/>Não foi localizado nos cadastros de tipos de pagamento!");
        }

    }

}
