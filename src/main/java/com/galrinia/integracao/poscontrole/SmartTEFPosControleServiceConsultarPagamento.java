/*
 * Checks with the POS control service whether a payment request sent earlier for a sale was paid,
 * and records the result on the sale. inicializaTef runs the work on a SwingWorker thread and
 * calls processar. processar loads the stored transaction by the sale's identifier, opens a
 * progress dialog and fetches a token, then hands off to processaTransacao. That method queries
 * the order and accepts it only when the first order's status is "21". For each payment returned
 * it builds a sale payment through criarPagamento and saves the transaction. The sale's
 * pagamento_smart_tef flag carries the outcome back: processaTransacao sets it, and inicializaTef
 * reads it to decide whether to run the follow-up command.
 */
package com.galrinia.integracao.poscontrole;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.smarttef.SmartTefComunicacao;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiNaoAutorizadoExcecao;
import com.galrinia.integracao.tef.sitef.util.BandeiraCartao;
import com.galrinia.interfaces.Command;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.SmartTefTransacaoItem;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.SmartTefTransacaoRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartTEFPosControleServiceConsultarPagamento {

    private static final Logger log = LoggerFactory.getLogger(SmartTEFPosControleServiceConsultarPagamento.class);

    private Venda venda;

    /**
     * Set to true by the dialog's cancel action and reset to false at the start of each processar
     * run; being static, it is shared by every call.
     */
    private static boolean cancelar;

    private static TipoPagamentoRepository tipoPagamentoRepository = new TipoPagamentoRepository();

    private static SmartTefTransacaoRepository repository = new SmartTefTransacaoRepository();

    /**
     * Returns at once. The lookup, the dialogs and acao all run on the worker's background thread,
     * so the sale is not yet updated when this method returns.
     */
    public static void inicializaTef(Window tela, Venda registro, Command acao) {

        log.info("Iniciando SmartTEF");

        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                try {
                    log.info("Iniciando SmartTEF");
                    // The flag is cleared before processing so that only a payment confirmed in
                    // this run counts as pago; the earlier value is kept so it can be restored.
                    boolean pagoAntes = registro.isPagamento_smart_tef();
                    boolean pago = false;
                    registro.setPagamento_smart_tef(false);
                    try {
                        processar(tela, registro);
                        pago = registro.isPagamento_smart_tef();
                    } finally {
                        // Runs whether or not processar throws. A sale already flagged true whose
                        // recheck finds nothing stays true, and a new confirmation turns false
                        // into true.
                        registro.setPagamento_smart_tef(pago || pagoAntes);
                    }
                    // acao runs only for a payment confirmed in this run, not for one recorded
                    // earlier.
                    if (pago) {
                        acao.exec();
                    }
                } catch (Exception e) {
                    log.error("Erro ao processar SmartTEF", e);
                    NotifyManager.aviso(tela, e.getMessage());
                } catch (Throwable e) {
                    return null;
                }
                return null;
            }
        };

        worker.execute();

    }

    private static void processar(Window tela, Venda registro) {

        // The sale's identifier is the comanda key saved when the request was created. A missing
        // row throws before the dialog exists, so there is no window to close.
        SmartTefTransacao transacao = repository.findByHUIID(registro.getSmart_tef_identificador());
        if (transacao == null) {
            throw new NegocioException("Transação não localizada...");
        }

        log.info("Iniciando Smart_TEF");
        cancelar = false;

        SmartTefComunicacao tefComunicacao = SmartTefComunicacao.monta(tela);
        tefComunicacao.setTitulo("Consultando pagamentos....");
        tefComunicacao.setMensagem("Consultando pagamentos....");
        tefComunicacao.setMensagem("Iniciando Smart_TEF");
        tefComunicacao.setVisible(true);
        // The cancel action only raises the static flag.
        tefComunicacao.setCancelar(() -> {
            cancelar = true;
        });

        try {
            log.info("Cupom tef smart tef " + transacao.getId());

            // An empty value stops here, before any token is requested, and ends in the catch
            // below.
            if (CalculosUtils.isVazio(transacao.getValor())) {
                throw new NegocioException("Valor da transação do Tef SmartTef está vázio!");
            }

            tefComunicacao.setMensagem("Verificando pagamentos realizados...");

            log.info("Solicitando pagamento...");
            // The token is fetched once and passed down so the query in processaTransacao reuses
            // it.
            String token = PosControleUtils.retornarToken();
            processaTransacao(tela, token, transacao, tefComunicacao, registro);

        } catch (Exception ex) {
            log.error("Erro ao processar SmartTEF", ex);
            if (tefComunicacao.isVisible()) {
                tefComunicacao.dispose();
            }

            // API errors arrive wrapped, so the cause is checked first and its message shown;
            // otherwise the exception's own message is used.
            Throwable causa = ex.getCause();
            if (causa instanceof PosControleApiExcecao) {
                PosControleApiExcecao excessao = (PosControleApiExcecao) causa;
                NotifyManager.aviso(tela, excessao.getMessage());
            } else {
                NotifyManager.aviso(tela, ex.getMessage());
            }
        }
    }

    private static void processaTransacao(Window tela, String token, SmartTefTransacao transacao, SmartTefComunicacao tefComunicacao, Venda registro) throws InterruptedException, PosControleApiExcecao, PosControleApiNaoAutorizadoExcecao, Exception {
        ConsultaPagamentoDTO consultaPagamentoDTO = new ConsultaPagamentoDTO();
        consultaPagamentoDTO.setComandaHDID(transacao.getIdentificacao());

        String status = "01";
        log.info("Pagamento pendente..");
        // Each pause holds the current message on screen for a second before the next step; no
        // result depends on it.
        Thread.sleep(1000);
        tefComunicacao.setMensagem("Consultando transação, aguarde...");

        log.info("Aguardando pagamento");
        // The query is keyed by the comandaHDID stored as the transaction's identificação when the
        // request was created.
        PaymentInformation paymentInformation = PosControleUtils.lstItemPayment(token, consultaPagamentoDTO);
        Thread.sleep(1000);
        // A null data block and a null or empty order list both mean not found. The dialog is
        // closed, a notice shows the service's msg, and the method returns with the flag still
        // false.
        if (paymentInformation.getData() == null ||
                Optional.ofNullable(paymentInformation.getData().getPedido()).orElse(Collections.emptyList()).isEmpty()) {
            tefComunicacao.dispose();
            NotifyManager.aviso(tela, "Transação não localizada, retorno [" + paymentInformation.getMsg() + "]");
            return;
        }

        // Only the first order is read; any further orders in the response are ignored.
        PaymentInformation.Pedido pedidoPago = paymentInformation.getData().getPedido().get(0);

        status = pedidoPago.getComandaStatus();

        // A null status becomes an empty string, so only a status equal to "21" counts as
        // approved. Anything else, for example "01", closes the dialog and returns without
        // recording.
        if ("21".equals(Optional.ofNullable(status).orElse("").toLowerCase())) {
            tefComunicacao.setMensagem("Pagamento aprovado..");
            log.info("Pagamento aprovado..");
            Thread.sleep(1000);
            log.info("Gravando dados do pagamento");
            tefComunicacao.setMensagem("Gravando dados do pagamento");
            Thread.sleep(1000);
        } else {
            tefComunicacao.dispose();
            NotifyManager.aviso(tela, "Transação não aprovada, retorno [" + paymentInformation.getMsg() + "]");
            return;
        }

        // Each payment becomes an item and a sale payment, and the transaction is saved after
        // every one. If criarPagamento throws on the second of three payments, the first stays
        // added to the sale and saved, and the exception ends in processar's catch. With an empty
        // payment list the flag is never set and nothing is saved.
        pedidoPago.getPagamentos().forEach(pag -> {
            SmartTefTransacaoItem item = new SmartTefTransacaoItem();
            item.converter(pag);

            criarPagamento(tela, registro, item);

            transacao.adicionarItem(item);
            transacao.setConfirmado(true);
            registro.setPagamento_smart_tef(true);
            transacao.setDataConfirmacao(LocalDateTime.now());
            repository.salvar(transacao);
        });

        log.info("Transacao finalizada");
        tefComunicacao.setMensagem("Transação Finalizada.");
        Thread.sleep(1000);
        tefComunicacao.setMensagem("Gravando dados");
        tefComunicacao.dispose();
    }

    /**
     * Maps the payment's type code to one of the company's configured payment-type ids: "01" to
     * debit, "02" to credit, "06" to pix, and a blank or any other code to the outros id. For
     * example, tipo "03" falls to outros.
     */
    private static void criarPagamento(Window tela, Venda venda, SmartTefTransacaoItem pagamento) {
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

        // The configured id may match no record, which aborts the whole payment loop with a
        // NegocioException whose text uses <br/> between its two parts.
        if (tp != null) {
            VendaPagamento vp = new VendaPagamento();
            vp.setSmart_tef(true);
            vp.setVenda(venda);
            vp.setTipoPagamento(tp);
            // The value and the received amount are both the item's value, and the authorization
            // code also fills the card-authorization and NSU host fields.
            vp.setValor(pagamento.getValor());
            vp.setRecebido(pagamento.getValor());
            vp.setCodigoAutorizacao(pagamento.getCaut());
            vp.setTefBandeira(BandeiraCartao.from(pagamento.getCartao()).getCodigo());
            vp.setCodigoAutorizacao(pagamento.getCaut());
            vp.setCodigoAutorizacaoCartao(pagamento.getCaut());
            vp.setTefNsuHost(pagamento.getCaut());
            vp.preencherCnpjTipoPagamento();
            venda.adicionarPagamento(tela, vp);
        } else {
            log.error("Esse pedido tem um pagamento com o nome " + pagamento.getNome() + "<br/>Não foi localizado nos cadastros de tipos de pagamento!");
            throw new NegocioException("Esse pedido tem um pagamento com o nome " + pagamento.getNome() + "<br/>Não foi localizado nos cadastros de tipos de pagamento!");
        }
    }

    /**
     * Stores the sale on this instance; the static flow above takes its sale as a parameter
     * instead.
     */
    public void setarVenda(Venda venda) {
        this.venda = venda;
    }

}
