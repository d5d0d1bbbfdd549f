/*
 * Runs one card payment through a smart POS terminal. inicializaTef opens a communication dialog,
 * sends the transaction, keeps its identifier in a static field and passes it to
 * PinPdvRegistraTransacaoTef, wires the dialog's cancel and query actions, then blocks, polling
 * every 500 ms, until a flag says the process ended. That flag and the identifier are static, so
 * one transaction is handled at a time and each action reads the identifier left by the last
 * start. The wait ends when a query finds the payment approved and transcribes it onto the
 * VendaPagamento, when the operator cancels, on status key 9, on an error or on an interrupt.
 */
package com.galrinia.integracao.pinpdv;

import com.pinpdv.motor.dto.DadosTransacaoDTO;
import com.pinpdv.motor.dto.PosTefResponseDTO;
import com.pinpdv.motor.dto.TransacaoDTO;
import com.pinpdv.motor.dto.VendaDTO;
import com.galrinia.formulario.integracao.pinpdv.PinPdvNotificacoes;
import com.galrinia.formulario.integracao.pinpdv.PinPdvPosTefComunicacao;
import com.galrinia.integracao.tef.sitef.util.BandeiraCartao;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.DataHoraNumero;
import com.galrinia.util.DataUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Optional;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinPdvComunicacaoService {

    private static final Logger log = LoggerFactory.getLogger(PinPdvComunicacaoService.class);

    /**
     * Reset to false at each start and set to true by each path that closes the dialog;
     * aguardaEncerramento loops until it is true.
     */
    private static boolean encerrado;

    private final static VendaPagamentoRepository VP_REPOSITORY = new VendaPagamentoRepository();

    /**
     * Holds "0" before any transaction or when the terminal returns no identifier, and null after
     * a cancel; "0" is not blank, so cancelarOperacao still proceeds with it.
     */
    private static String identificadorPosTef = "0";

    /**
     * Passes no worker, so a cancel from the dialog has no background task to stop.
     */
    public static void inicializaTef(Window tela, VendaPagamento registro) {
        inicializaTef(null, tela, registro);
    }

    /**
     * Blocks the calling thread until the process ends; any exception from these steps goes to
     * trataErro and is not rethrown.
     */
    public static void inicializaTef(SwingWorker<?, ?> worker, Window tela, VendaPagamento registro) {
        log.info("Iniciando TEF");
        PinPdvPosTefComunicacao tefComunicacao = PinPdvPosTefComunicacao.monta(tela);
        tefComunicacao.setVisible(true);
        encerrado = false;

        try {
            setValorNaTela(tefComunicacao, registro);

            tefComunicacao.setMensagem("Verificando configurações...");
            log.info("Verificando configurações...");

            tefComunicacao.setMensagem("Iniciando transação...");

            long numeroDataHora = DataHoraNumero.getNumeroDataHora();
            PosTefResponseDTO response = PinPdvUtils
                    .enviarTransacaoTef(tefComunicacao, registro.getTipoPagamento(), numeroDataHora, registro.getRecebido());

            // A null identifier becomes "0", which is then written to the payment as its coupon
            // number and passed to salvarIdentificador.
            identificadorPosTef = Optional.ofNullable(response.getIdentificador()).orElse("0");
            registro.setNumeroCupomTEF(identificadorPosTef);

            log.info("Transação Iniciada. Identificador: {}", identificadorPosTef);

            // Saving it lets trataErro read it back through lerIdentificador to cancel a
            // transaction reported as still being processed.
            PinPdvRegistraTransacaoTef.salvarIdentificador(identificadorPosTef);

            tefComunicacao.setMensagem("Transação Tef registrada, acesse o smart pos...");

            // The callbacks are wired only after the identifier is assigned by this call.
            tefComunicacao.setCancelar(() -> cancelarOperacao(tefComunicacao, worker, tela));
            tefComunicacao.setConsultar(() -> consultarOperacao(tela, tefComunicacao, registro));

            aguardaEncerramento();
            log.info("Processo TEF encerrado.");

        } catch (Exception ex) {
            trataErro(tefComunicacao, tela, ex);
        }
    }

    /**
     * Shows the amount only when recebido is non-null and not rejected by CalculosUtils.isVazio;
     * otherwise the dialog keeps its default.
     */
    private static void setValorNaTela(PinPdvPosTefComunicacao tefComunicacao, VendaPagamento registro) {
        Optional.ofNullable(registro.getRecebido())
                .filter(valor -> !CalculosUtils.isVazio(valor))
                .ifPresent(tefComunicacao::setValor);
    }

    private static void cancelarOperacao(PinPdvPosTefComunicacao tefComunicacao,
                                         SwingWorker<?, ?> worker,
                                         Window tela) {
        log.info("Solicitando cancelamento...");
        if (MensagemUtil.confirmacao(tefComunicacao, "Cancelar operação ?", false)) {
            if (StringUtils.isNotBlank(identificadorPosTef)) {
                // The remote cancel is sent only when the terminal still reports the situation
                // "Aguardando"; a null query result or any other situation just closes locally.
                Optional.ofNullable(PinPdvUtils
                                .consultarTransacaoTef(tefComunicacao, identificadorPosTef))
                        .filter(ret -> "Aguardando".equals(ret.getSituacao().getValue()))
                        .ifPresent(ret -> PinPdvUtils
                                .cancelarTransacaoTef(tefComunicacao, identificadorPosTef));

                log.info("Operação cancelada pelo operador.");
                if (worker != null) {
                    // cancel(true) interrupts the worker's thread, which also breaks
                    // aguardaEncerramento if the wait runs on it.
                    worker.cancel(true);
                }
                // Clearing the identifier makes a second cancel before a new start show the
                // empty-transaction warning.
                identificadorPosTef = null;
                encerrado = true;
                fecharTelaComunicacao(tefComunicacao);
            } else {
                NotifyManager.aviso(tela, "Transação está vazia, valide para poder cancelar.");
            }
        }
    }

    private static void consultarOperacao(Window tela,
                                          PinPdvPosTefComunicacao tefComunicacao,
                                          VendaPagamento registro) {
        tefComunicacao.setMensagem("Consultando transação...");

        PosTefResponseDTO responseConsulta =
                PinPdvUtils.consultarTransacaoTef(tefComunicacao, identificadorPosTef);

        // When validarPosTef accepts the response, the payment is filled from it, saved and the
        // wait ended before the confirmation dialog is shown.
        if (PinPdvValidor.validarPosTef(responseConsulta)) {
            log.info("Transação finalizada e autorizada, código da transação: {}",
                    responseConsulta.getIdentificador());
            tefComunicacao.setMensagem("Transação finalizada e autorizada!");
            transcrever(tefComunicacao, responseConsulta, registro);
            VP_REPOSITORY.salvar(registro);

            encerrado = true;

            PinPdvNotificacoes formConfirmacao = PinPdvNotificacoes
                    .monta(tela, "Consultando pagamentos...", "Pagamentos  aprovados....");
            formConfirmacao.setVisible(true);
            fecharTelaComunicacao(tefComunicacao);
        } else {
            log.info("Transação ainda não aprovada.");

            // Only the first sale in the response is checked; a status key of 9 closes the dialog
            // and ends the wait, while any other status or an empty list keeps the dialog open for
            // another query.
            if (!responseConsulta.getVendas().isEmpty()
                    && 9 == responseConsulta.getVendas().get(0).getStatus().getKey().intValue()) {
                NotifyManager.aviso(tefComunicacao, "Pagamento ainda não realizado...");
                tefComunicacao.setMensagem("Operação não realizada...");
                fecharTelaComunicacao(tefComunicacao);
            } else {
                NotifyManager.aviso(tefComunicacao, "Pagamento ainda não realizado...");
                tefComunicacao.setMensagem("Transação Tef registrada, acesse o smart pos...");
            }
        }
    }

    private static void aguardaEncerramento() {
        while (!encerrado) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    private static void trataErro(PinPdvPosTefComunicacao tefComunicacao, Window tela, Exception ex) {
        log.error("Erro ao processar TEF PinPad encerrado.", ex);
        String msg = Optional.ofNullable(ex.getMessage()).orElse("").toLowerCase();
        // The message is lowercased first, so "Sendo Processado" also matches; then the identifier
        // saved earlier, if any, is cancelled on the terminal before the operator is told to
        // repeat.
        if (msg.contains("sendo processado")) {
            PinPdvRegistraTransacaoTef.lerIdentificador()
                    .ifPresent(id -> PinPdvUtils.cancelarTransacaoTef(tefComunicacao, id));
            NotifyManager.aviso(tela, "Repita a operação, tivemos um imprevisto!.");
        } else {
            NotifyManager.aviso(tela, ex.getMessage());
        }
        fecharTelaComunicacao(ex, tefComunicacao);
    }

    private static void fecharTelaComunicacao(PinPdvPosTefComunicacao telaComunicacao) {
        fecharTelaComunicacao(null, telaComunicacao);
    }

    private static void fecharTelaComunicacao(Exception ex, PinPdvPosTefComunicacao telaComunicacao) {
        // The flag is set before the visibility check, so the wait ends even when the dialog was
        // already closed.
        encerrado = true;
        if (ex != null) {
            log.error("Erro ao realizar transação TEF", ex);
        }
        if (telaComunicacao.isVisible()) {
            telaComunicacao.dispose();
        }
    }

    /**
     * Fills the payment from the first transaction with status "Aprovada", matched
     * case-insensitively, in the first sale. With no sales or no approved transaction it only
     * warns and leaves registro unchanged, and consultarOperacao still saves it.
     */
    private static void transcrever(Window tela, PosTefResponseDTO retorno, VendaPagamento registro) {
        log.info("Transcrevendo Transação");
        if (retorno.getVendas().isEmpty()) {
            NotifyManager.aviso(tela, "Sem pagamentos confirmados...");
            return;
        }

        Optional<TransacaoDTO> transacaoAprovada = retorno.getVendas().get(0).getTransacoes().stream()
                .filter(t -> "Aprovada".equalsIgnoreCase(t.getStatus().getValue()))
                .findFirst();

        if (!transacaoAprovada.isPresent()) {
            NotifyManager.aviso(tela, "Transação não foi aprovada...");
            return;
        }

        TransacaoDTO transacao = transacaoAprovada.get();
        DadosTransacaoDTO dados = transacao.getDados();
        LocalDateTime dataHora = DataUtil.asLocalDateTime(dados.getDataHora());

        registro.setPagamentoTef(true);
        registro.setIdEstacaoTEF(retorno.getDispositivo().getId().longValue());
        // The coupon number comes from the query response here, while the receipts below use the
        // identifier kept in identificadorPosTef.
        registro.setNumeroCupomTEF(retorno.getIdentificador());
        registro.setTefData(DataUtil.asTEF(dataHora));
        registro.setTefHora(DataUtil.asTEFHora(dataHora));
        registro.popularFuncaoTef();
        registro.preencherCnpjTipoPagamento();

        // The NSU and the authorization code are each written to two fields of the payment.
        registro.setTefNsuHost(dados.getNsu());
        registro.setCodigoNsuCartao(dados.getNsu());
        registro.setCodigoAutorizacaoCartao(dados.getAutorizacao());
        registro.setCodigoAutorizacao(dados.getAutorizacao());
        registro.setTefBandeira(BandeiraCartao.from(dados.getBandeira()).getCodigo());
        registro.setSmart_tef(true);

        registro.setImpressao1Via(PinPdvUtils.gerarComprovanteViaCliente(dados, identificadorPosTef));
        registro.setImpressao2Via(PinPdvUtils
                .gerarComprovanteViaEstabelecimento(dados, identificadorPosTef));
    }

}
