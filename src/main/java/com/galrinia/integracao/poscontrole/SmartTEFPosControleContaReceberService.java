/*
 * Runs a smart POS card payment for a receivable cash entry, reporting the result back onto that
 * entry. The entry is marked as TEF and converted into a transaction, which is saved. A terminal
 * may be chosen, then processaCartaoCreditoDebito creates the payment, polls it and records the
 * outcome. The identifier and the authorized flag travel back to the entry, and the transaction
 * takes the entry's id. A static cancelar flag links the dialog's cancel button to the polling
 * loop and also decides, after the loop, whether the run ended by cancellation.
 */
package com.galrinia.integracao.poscontrole;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.poscontrole.smarttef.SmartTefMensagem;
import com.galrinia.formulario.integracao.smarttef.SmartTefComunicacao;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.RetornaConfirmacao;
import com.galrinia.formulario.util.pagamentos.FormPesquisaSmartTefPosPorNumero;
import com.galrinia.integracao.poscontrole.converter.CaixaContaReceber2SmartTefTranscao;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;
import com.galrinia.integracao.poscontrole.dto.PaymentResponse;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiNaoAutorizadoExcecao;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.SmartTefTransacaoItem;
import com.galrinia.repositorio.SmartTefTransacaoRepository;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Optional;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartTEFPosControleContaReceberService {
	private static final Logger log = LoggerFactory.getLogger(SmartTEFPosControleContaReceberService.class);
	/**
	 * Shared by every call in the process; set by the dialog callback and cleared when a cancel is
	 * declined or refused.
	 */
	private static boolean cancelar;
	private static SmartTefTransacaoRepository repository = new SmartTefTransacaoRepository();

	/**
	 * registro is changed in place (tef, identifier, authorized), so the caller sees the outcome
	 * on it. Exceptions after the dialog opens are turned into warnings; selection failures are
	 * thrown to the caller.
	 */
	public static void inicializaTef(Window tela, CaixaContaReceber registro) {
		registro.setTef(true);
		// The conversion builds the transaction whose value, serial and later identification drive
		// the whole payment.
		SmartTefTransacao transacao = CaixaContaReceber2SmartTefTranscao.converter(registro);
		repository.salvar(transacao);
		log.info("Iniciando tef Smart_TEF");
		cancelar = false;
		log.info("Verificando se é necessário selecionar o smart pos controle");
		if (FormPrincipal.EMPRESA.getPosControle().isPoscontroleSelecionarPos()) {
			log.info("Selecionando smart pos controle");
			// Here tela is cast to JDialog, so any other Window type fails with ClassCastException
			// before the try.
			Optional<SmartTefPos> smartPosControle = FormPesquisaSmartTefPosPorNumero.getInstancia((JDialog) tela);
			if (smartPosControle.isPresent()) {
				log.info("Smart pos controle selecionado");
				transacao.setPos_serial(smartPosControle.get().getSerial());
			} else {
				// Thrown outside the try, so the caller must handle a missing selection.
				throw new NegocioException("Nenhum smart pos controle selecionado!");
			}
		}
		log.info("Salvando transação no banco de dados");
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
			processaCartaoCreditoDebito(tela, token, transacao, tefComunicacao, registro);

		} catch (Exception ex) {
			if (tefComunicacao.isVisible()) {
				tefComunicacao.dispose();
			}
			log.error("Erro ao processar pagamento", ex);
			// Shows the API exception's message when it is the cause; otherwise the outer message.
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
	 * Same flow as the stand-alone service, but it also links the entry to the transaction. The
	 * outcome goes on registro rather than on a separate cancel flag.
	 */
	private static void processaCartaoCreditoDebito(Window tela, String token, SmartTefTransacao transacao,
			SmartTefComunicacao tefComunicacao, CaixaContaReceber registro) throws InterruptedException, PosControleApiExcecao,
			PosControleApiNaoAutorizadoExcecao, Exception {
		log.info("Criando response");
		PaymentRequest body = new PaymentRequest();
		body.criar(transacao);
		PaymentResponse response = PosControleUtils.newItemPayment(token, body);

		if (response.getData() == null) {
			throw new NegocioException("Não foi possível criar o pagamento.." + "\n" + response.getMsg());
		} else if (Optional.ofNullable(response.getData().getPedidos()).orElse(Collections.emptyList()).isEmpty()) {
			throw new NegocioException("Não retornou dados.." + "\n" + response.getMsg());
		}
		PaymentResponse.Pedido pedido = response.getData().getPedidos().get(0);
		log.info("Coletando dados do pagamento ");
		// Links the transaction to the entry by the entry's id.
		transacao.setIdVenda(registro.getId());
		transacao.setIdentificacao(pedido.getItens().get(0).getComandaHDID());
		log.info("Identificador comandaHDID " + transacao.getIdentificacao());
		transacao.setDataConfirmacao(LocalDateTime.now());
		log.info("Data da confirmação  " + transacao.getDataConfirmacao());
		repository.salvar(transacao);
		ConsultaPagamentoDTO consultaPagamentoDTO = new ConsultaPagamentoDTO();
		consultaPagamentoDTO.setComandaHDID(transacao.getIdentificacao());
		// The entry receives the same comandaHDID used for polling, so it can be traced to the
		// terminal payment.
		registro.setIdentificador(transacao.getIdentificacao());
		tefComunicacao.setMensagem("Transação criada, favor confirmar na máquininha!");

		response.getResponseCode();
		String status = pedido.getItens().get(0).getComandaStatus();

		PaymentInformation paymentInformation = new PaymentInformation();
		PaymentInformation.Pedido pedidoPago = new PaymentInformation.Pedido();
		// status 01 e 11: pagamento ainda pendente no pos
		while ("01".equals(status) || "11".equals(status)) {
			log.info("Pagamento pendente..");
			if (cancelar) {
				log.info("Cancelamento operação");
				int resp = SmartTefMensagem.monta(tefComunicacao).simNao()
						.setTitulo("Confirmação de operação")
						.setMensagem("Cancelar operaçãor em andamento ?").get();
				// Any index of 0 or more confirms the cancel. Only the cancel code "401.12" marks the
				// record not authorized; any other code shows the returned message and polling resumes.
				if (resp > SmartTefMensagem.CANCELAR) {
					log.info("Operação confirmado cancelamento");
					log.info("Cancelando pagamento enviado ao pos");
					tefComunicacao.setMensagem("Cancelando transação...");
					body.setAction("delete");
					// Reuses the original request body, now with action "delete", so the cancel
					// targets the same payment.
					PaymentResponse cancelPaymentResponse = PosControleUtils.newItemPayment(token, body);
					if ("401.12".equals(cancelPaymentResponse.getResponseCode())) {
						log.info("Cancelamento registrado no pos");
						log.info(cancelPaymentResponse.toString());
						tefComunicacao.setMensagem("Transação cancelada...");
						Thread.sleep(1000);
					} else {
						tefComunicacao.setMensagem("Retorno : "+cancelPaymentResponse.getMsg());
						Thread.sleep(2000);
						cancelar = false;
						// The refused cancel clears the flag and re-checks the still-pending
						// status without a query this cycle.
						continue;
					}
					transacao.setCancelado(true);
					// Only a confirmed cancel marks the entry not authorized; a declined one
					// leaves it untouched.
					registro.setAutorizado(false);
					repository.salvar(transacao);
					tefComunicacao.dispose();
					log.info("Tela fechada");
					break;
				} else {
					cancelar = false;	
				} 
			}
			Thread.sleep(1000);
			tefComunicacao.setMensagem("Consultando pagamentos, aguarde...");
			log.info("Aguardando pagamento");
			paymentInformation = PosControleUtils.lstItemPayment(token, consultaPagamentoDTO);
			// An empty reply keeps the previous status, so polling continues.
			Thread.sleep(1000);
			if (paymentInformation.getData() != null) {
				if (!Optional.ofNullable(paymentInformation.getData().getPedido()).orElse(Collections.emptyList())
						.isEmpty()) {
					pedidoPago = paymentInformation.getData().getPedido().get(0);
					status = pedidoPago.getComandaStatus();
				}
			}
			log.info("Status do pagamento : " + status);
			// For "11" an extra 2 s wait is added, making roughly 4 s per cycle; "01" cycles take
			// about 2 s.
			if (!"01".equals(status)) {
				tefComunicacao.setMensagem("Transação enviada para POS, efetue o pagamento..");
				log.info("Aguardando 2 segundos para consultar novamente");
				Thread.sleep(2000);
			}
		}
		// After a confirmed cancel the loop breaks with cancelar still true and the status still
		// pending, which is what selects this branch.
		if (cancelar && ("01".equals(status) || "11".equals(status))) {
			tefComunicacao.dispose();
		} else {
			log.info("Pagamento mudou de status para " + status);
			// status 21: pagamento aprovado
			if ("21".equals(Optional.ofNullable(status).orElse("").toLowerCase())) {
				log.info("Pagamento aprovado..");
				log.info("Gravando dados do pagamento");
				// Approval is recorded on the entry; the transaction gets its payment items and is
				// saved.
				registro.setAutorizado(true);
				pedidoPago.getPagamentos().forEach(pag -> {
					SmartTefTransacaoItem item = new SmartTefTransacaoItem();
					item.converter(pag);
					transacao.adicionarItem(item);

				});
				repository.salvar(transacao);
				log.info("Transacao finalizada");
				tefComunicacao.setMensagem("Transação Finalizada.");
				tefComunicacao.setMensagem("Gravando dados");
				tefComunicacao.dispose();
			} else {
				tefComunicacao.dispose();
				// Any status other than "21" ends here, with the message from the last query.
				NotifyManager.aviso(tela, "Transação não aprovada, retorno [" + paymentInformation.getMsg() + "]");
			}
		}

	}

	/**
	 * Sets the first array element only on user confirmation; the array is otherwise left as it
	 * was.
	 */
	public static void cancelarOperacao(boolean[] cancela, FormRotina rotina) {
		if (RetornaConfirmacao.getMensagem("Cancelar operação ?")) {
			cancela[0] = true;
		}
	}
}
