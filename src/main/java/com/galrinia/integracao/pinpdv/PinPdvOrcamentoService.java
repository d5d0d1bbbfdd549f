/*
 * Sends a sale's net value to a SmartPOS as a pre-sale, checks its status, and records the
 * approved card payments on the sale. enviarOrcamento cancels any pre-sale already recorded on the
 * Venda before creating a new one through PinPdvUtils, which stores the new identifier on the
 * sale. consultarOrcamento fetches that pre-sale's state. atualizarPagamento takes the result and,
 * when PinPdvValidor accepts it, turns each approved transaction into a VendaPagamento before
 * running the caller's Command. The static repositories and the company configuration in
 * FormPrincipal.EMPRESA_CONFIGURACAO are shared by every call.
 */
package com.galrinia.integracao.pinpdv;

import com.pinpdv.motor.dto.PreVendaResponseDTO;
import com.pinpdv.motor.dto.TransacaoDTO;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.pinpdv.PinPdvNotificacoes;
import com.galrinia.integracao.tef.sitef.util.BandeiraCartao;
import com.galrinia.interfaces.Command;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.util.DataHoraNumero;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinPdvOrcamentoService {

    private static final Logger log = LoggerFactory.getLogger(PinPdvOrcamentoService.class);
    private static final TipoPagamentoRepository tipoPagamentoRepository = new TipoPagamentoRepository();
    private static final VendaPagamentoRepository VP_REPOSITORY = new VendaPagamentoRepository();
    /**
     * Built once when the class loads, but each function reads EMPRESA_CONFIGURACAO only when
     * applied, so configuration changes made later are still picked up; the FormPrincipal argument
     * is ignored.
     */
    private static final Map<Integer, Function<FormPrincipal, Long>> PAGAMENTO_MAP = createPagamentoMap();

    /**
     * Keys are PinPdv payment-type codes and values return the configured TipoPagamento id for
     * that code; a code with no entry here, such as 5, falls back to the default in
     * resolveTipoPagamento.
     */
    private static Map<Integer, Function<FormPrincipal, Long>> createPagamentoMap() {
        Map<Integer, Function<FormPrincipal, Long>> map = new HashMap<>();

        map.put(0, f -> FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag0());
        map.put(1, f -> FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag1());
        map.put(2, f -> FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag2());
        map.put(3, f -> FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag3());
        map.put(4, f -> FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag4());
        map.put(6, f -> FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag6());
        map.put(7, f -> FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdTipoPagamentoPag7());

        return Collections.unmodifiableMap(map);
    }

    /**
     * Envia Pre Venda para POS - TEF identificado
     *
     * @param tela
     * @param registro
     */
    public static void enviarOrcamento(Window tela, Venda registro) {

        // Read before the previous pre-sale is cancelled; the net value is the amount the POS is
        // asked to collect.
        BigDecimal valor = registro.getValorLiquido();

        log.info("Enviando venda em orçamento para PIN PDV");

        try {

            // Cancela transações anteriores se necessário
            String identificadorExistente = registro.getPinPdvIdentificador();
            // A null or blank identifier means no pre-sale was sent for this sale yet, so the
            // cancel step is skipped.
            if (StringUtils.isNotBlank(identificadorExistente)) {
                log.info("Já existe pré-venda com identificador {}. Cancelando antes de reenviar.", identificadorExistente);
                try {
                    PinPdvUtils.cancelarTransacaoPrevenda(tela, identificadorExistente);
                    log.info("Pré-venda anterior cancelada com sucesso.");
                } catch (Exception ex) {
                    log.error("Erro ao cancelar pré-venda anterior: {}", identificadorExistente, ex);
                    NotifyManager.aviso(tela, "Erro ao cancelar pré-venda anterior: " + ex.getMessage());
                    // Stops here so no second pre-sale is created while the earlier one may still
                    // be open on the POS; the sale's flags are left as they were.
                    return;
                }
            }

            // Envia nova transação com identificador como DateTime
            long numeroDataHora = DataHoraNumero.getNumeroDataHora();
            // Throws when no POS is chosen (id 0 or below). Otherwise it prefixes the number with
            // "preVenda", stores the result on registro and in pinpdv.txt, and only then calls the
            // service, so the log below shows the new identifier.
            PinPdvUtils.enviarTransacaoPreVenda(tela, registro, numeroDataHora, valor);
            log.info("Venda em orçamento enviada para PIN PDV. Identificador: {}", registro.getPinPdvIdentificador());
            // These flags are set only after the send succeeded; any exception skips them.
            registro.setPagamento_smart_tef(true);
            registro.setPagamento_smart_tef_criado(true);
            PinPdvNotificacoes formConfirmacao = PinPdvNotificacoes.monta(tela, "Envio de recebimento de vendas", "Transação confirmada....");
            formConfirmacao.setVisible(true);

        } catch (Exception e) {
            log.error("Erro ao enviar venda em orçamento para PIN PDV", e);

            // The message can be null, so an empty string stands in to keep contains from failing;
            // PinPdvUtils wraps errors as "Erro ao criar POS-TEF: " plus the cause's message, so
            // the cause text is what gets matched.
            String msg = Optional.ofNullable(e.getMessage()).orElse("").toLowerCase();

            if (msg.contains("sendo processado")) {
                // pinpdv.txt holds the identifier written just before the failed service call, so
                // that transaction is cancelled; an empty or missing file cancels nothing.
                PinPdvRegistraTransacaoTef.lerIdentificador().ifPresent(id -> PinPdvUtils.cancelarTransacaoTef(tela, id));
                NotifyManager.aviso(tela, "Repita a operação, tivemos um imprevisto!.");

            } else {
                NotifyManager.aviso(tela, e.getMessage());
            }
        }
    }

    /**
     * Consulta Pre Venda para POS - TEF identificado
     *
     * @param tela
     * @param identificador
     */
    public static Optional<PreVendaResponseDTO> consultarOrcamento(Window tela, String identificador) {

        log.info("Consultando status do orçamento PIN PDV");

        try {

            // Passes a null window. The result is empty both when the call fails (after a warning)
            // and when the service returns null.
            return Optional.ofNullable(PinPdvUtils.consultarTransacaoPreVenda(null, identificador));

        } catch (Exception e) {
            log.error("Erro ao consultar orçamento PIN PDV", e);
            NotifyManager.aviso(tela, e.getMessage());
            return Optional.empty();
        }
    }

    /**
     * Confirma TEF's
     *
     * @param tela
     * @param registro
     * @param response
     * @param acao
     */
    public static void atualizarPagamento(Window tela, Venda registro, PreVendaResponseDTO response, Command acao) {

        // A null response or one the validator rejects shows the "not approved yet" dialog and
        // changes nothing on the sale.
        if (response != null && PinPdvValidor.validarPreVendaPosTef(response)) {

            registro.setPinPdv(true);
            registro.setPagamento_smart_tef(true);
            transcreverPagamentosAprovados(tela, response, registro);

            if (registro.isPagamento_smart_tef()) {
                log.info("Executando ação");
                // Runs after transcription even if no approved transaction was found, because the
                // flag was set true just above.
                acao.exec();
            }

        } else {
            PinPdvNotificacoes formConfirmacao = PinPdvNotificacoes.monta(tela, "Consultando pagamentos...", "Pagamentos não foram aprovados ainda....", true);
            formConfirmacao.setVisible(true);
        }
    }

    /**
     * Registra os pagamentos recebidos do POS - TEF em Venda Pagamento
     *
     * @param tela
     * @param retorno
     * @param registro
     */
    private static void transcreverPagamentosAprovados(Window tela, PreVendaResponseDTO retorno, Venda registro) {

        log.info("Transcrevendo Transação");

        // Only the first entry of getVendas is used, and status is compared ignoring case. For
        // example, transactions with statuses Aprovada, Pendente and APROVADA give two payments.
        // Null or empty vendas give an empty list.
        List<TransacaoDTO> transacoesAprovadas = Optional.ofNullable(retorno.getVendas())
                .flatMap(vendas -> vendas.stream().findFirst()).map(venda -> venda.getTransacoes().stream()
                        .filter(t -> "Aprovada".equalsIgnoreCase(t.getStatus().getValue())).collect(Collectors.toList()))
                .orElse(Collections.emptyList());

        if (transacoesAprovadas.isEmpty()) {
            log.info("Pagamentos ainda não foram confirmados...");
            NotifyManager.aviso(tela, "Sem pagamentos confirmados...");
            return;
        }

        // Each approved transaction adds one payment to the sale. If one has an unresolvable type,
        // the NegocioException stops the loop and payments already added stay on the sale.
        transacoesAprovadas.forEach(transacao -> criarPagamento(registro, transacao));

        PinPdvNotificacoes formConfirmacao = PinPdvNotificacoes.monta(tela, "Consultando pagamentos...", "Pagamentos aprovados....");
        formConfirmacao.setVisible(true);
    }

    /**
     * Cria o objeto VendaPagamento baseado na transação aprovada
     *
     * @param venda
     * @param transacao
     * @return
     */
    private static VendaPagamento criarPagamento(Venda venda, TransacaoDTO transacao) {

        TipoPagamento pagamento = resolveTipoPagamento(transacao.getTipoPagamento());
        log.info("Tipo de transacao: {}", pagamento);

        // Null when the resolved id does not exist in the payment-type repository.
        if (pagamento == null) {
            log.info("Tipo de transacao não localizado: {}", transacao.getTipoPagamento());
            throw new NegocioException("Esse pedido tem uma transação com o nome " + transacao.getDados()
                    + "<br/>Não foi localizado nos cadastros de tipos de transacao!");
        }

        VendaPagamento registro = new VendaPagamento();
        registro.setSmart_tef(true);
        registro.setVenda(venda);
        registro.setTipoPagamento(pagamento);
        // Both the charged and received amounts take the transaction value, so no change is
        // recorded.
        registro.setValor(transacao.getValor());
        registro.setRecebido(transacao.getValor());

        // Card fields are filled only when the transaction carries data. The authorization code
        // goes into both authorization fields, and the brand text is converted to its
        // BandeiraCartao code.
        Optional.ofNullable(transacao.getDados()).ifPresent(dados -> {
            registro.setCodigoAutorizacao(dados.getAutorizacao());
            registro.setTefBandeira(BandeiraCartao.from(dados.getBandeira()).getCodigo());
            registro.setCodigoAutorizacaoCartao(dados.getAutorizacao());
            registro.setTefNsuHost(dados.getNsu());
        });

        registro.preencherCnpjTipoPagamento();
        venda.adicionarPagamento(registro);

        return registro;
    }

    /**
     * Localiza o tipo de pagamento relacionado ao tipo de pagamento Recebido
     *
     * @param tipoPagamento
     * @return
     */
    private static TipoPagamento resolveTipoPagamento(int tipoPagamento) {
        // Example: code 2 gives getPinPdvIdTipoPagamentoPag2(). Code 5 has no entry and gives id
        // 1. A configured getter returning null also gives 1, because Optional.map turns the null
        // into empty.
        Long id = Optional.ofNullable(PAGAMENTO_MAP.get(tipoPagamento)).map(f -> f.apply(FormPrincipal.getInstancia())).orElse(1L);
        return tipoPagamentoRepository.peloId(id);
    }

}
