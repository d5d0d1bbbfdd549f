/*
 * Runs a card payment on a smart POS terminal for a stand-alone transaction. It saves the
 * transaction, may pick a terminal serial, opens a progress dialog, creates the payment through
 * PosControleUtils, and polls its status until it leaves the pending codes. inicializaTef is the
 * entry point and hands off to processaCartaoCreditoDebito, which owns the create request, the
 * polling loop and the final save. The static cancelar flag is shared between the dialog's cancel
 * callback and the loop. inicializaTef resets it before each run, and the loop clears it again
 * when the user declines or the cancel is refused.
 */
package com.galrinia.integracao.poscontrole;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.poscontrole.smarttef.SmartTefMensagem;
import com.galrinia.formulario.integracao.smarttef.SmartTefComunicacao;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.RetornaConfirmacao;
import com.galrinia.formulario.util.pagamentos.FormPesquisaSmartTefPosPorNumero;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;
import com.galrinia.integracao.poscontrole.dto.PaymentResponse;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiNaoAutorizadoExcecao;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.modelo.SmartTefTransacaoItem;
import com.galrinia.repositorio.SmartTefPosRepository;
import com.galrinia.repositorio.SmartTefTransacaoRepository;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartTEFPosControleAvulsoService {
	private static final Logger log = LoggerFactory.getLogger(SmartTEFPosControleAvulsoService.class);
	/**
	 * Written by the dialog's cancel callback and read once per polling cycle; being static, every
	 * call in the process shares it.
	 */
	private static boolean cancelar;
	private static SmartTefTransacaoRepository repository = new SmartTefTransacaoRepository();
	private static SmartTefPosRepository smartTefPosRepository = new SmartTefPosRepository();

	/**
	 * Entry point: the transaction must already carry a value. Failures from the value check and
	 * from processaCartaoCreditoDebito are caught here, close the dialog and become a warning. A
	 * failed terminal selection is thrown before the try, so it reaches the caller.
	 */
	public static void inicializaTef(Window tela, SmartTefTransacao transacao) {
		repository.salvar(transacao);
		log.info("Iniciando tef Smart_TEF");
		cancelar = false;
		log.info("Verificando se é necessário selecionar o smart pos controle");
		// With selection enabled and a fixed terminal configured, the default number is looked up.
		// Only when no terminal has that number does the user get a warning and the search dialog.
		if (FormPrincipal.EMPRESA.getPosControle().isPoscontroleSelecionarPos()) {
			if (FormPrincipal.EMPRESA.getPosControle().isPosControleUsarIdsmartFixo()) {
				SmartTefPos smartTefPos = smartTefPosRepository
						.porNumero(FormPrincipal.EMPRESA.getPosControle().numeroPosPadrao());
				if (smartTefPos != null) {
					transacao.setPos_serial(smartTefPos.getSerial());
				} else {
					NotifyManager.aviso(tela, "Nenhum smart pos controle encontrado com o número "
							+ FormPrincipal.EMPRESA.getPosControle().numeroPosPadrao());
					// If nothing is chosen in the search dialog, the NegocioException leaves this
					// method uncaught.
					selecionarSmartTEF(tela, transacao);
				}
			} else {
				selecionarSmartTEF(tela, transacao);
			}

		}
		log.info("Salvando transação no banco de dados");
		SmartTefComunicacao tefComunicacao = SmartTefComunicacao.monta(tela);
		tefComunicacao.setTitulo("Inicializando nova transação");
		tefComunicacao.setVisible(true);
		// The callback only raises the flag; the actual cancel request is sent from inside the
		// polling loop.
		tefComunicacao.setCancelar(() -> {
			cancelar = true;
		});
		try {

			if (transacao == null) {
				transacao = new SmartTefTransacao();
			}
			log.info("Cupom tef smart tef " + transacao.getId());
			// An empty value stops before any API call; the exception lands in the catch below and
			// its message is shown.
			if (CalculosUtils.isVazio(transacao.getValor())) {
				throw new NegocioException("Valor da transação do Tef SmartTef está vázio!");
			}
			tefComunicacao.setMensagem("Solicitando pagamento...");
			log.info("Solicitando pagamento...");
			// One token is fetched here and reused for the create, poll and cancel calls.
			String token = PosControleUtils.retornarToken();
			processaCartaoCreditoDebito(tela, token, transacao, tefComunicacao);

		} catch (Exception ex) {
			if (tefComunicacao.isVisible()) {
				tefComunicacao.dispose();
			}
			log.error("Erro ao processar pagamento", ex);
			// When the failure wraps a PosControleApiExcecao, the inner API message is shown
			// instead of the outer exception's text.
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
	 * Sets the serial from the search dialog, or throws NegocioException when the dialog returns
	 * empty.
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
	 * Creates the payment, stores its comandaHDID, then polls every few seconds while the status
	 * is "01" or "11". A confirmed cancel, an approval ("21") or any other final status each close
	 * the dialog. Sleeps run on the calling thread.
	 */
	private static void processaCartaoCreditoDebito(Window tela, String token, SmartTefTransacao transacao,
			SmartTefComunicacao tefComunicacao) throws InterruptedException, PosControleApiExcecao,
			PosControleApiNaoAutorizadoExcecao, Exception {
		log.info("Criando response");
		PaymentRequest body = new PaymentRequest();
		body.criar(transacao);
		PaymentResponse response = PosControleUtils.newItemPayment(token, body);

		// Both a missing data block and an empty or null order list abort with the API message
		// appended.
		if (response.getData() == null) {
			throw new NegocioException("Não foi possível criar o pagamento.." + "\n" + response.getMsg());
		} else if (Optional.ofNullable(response.getData().getPedidos()).orElse(Collections.emptyList()).isEmpty()) {
			throw new NegocioException("Não retornou dados.." + "\n" + response.getMsg());
		}
		PaymentResponse.Pedido pedido = response.getData().getPedidos().get(0);
		log.info("Coletando dados do pagamento ");
		// Only the first item of the first order is read. Its comandaHDID becomes the key for
		// every later status query.
		transacao.setIdentificacao(pedido.getItens().get(0).getComandaHDID());
		log.info("Identificador comandaHDID " + transacao.getIdentificacao());
		// The confirmation time is stamped when the payment is created, before the terminal
		// approves it.
		transacao.setDataConfirmacao(LocalDateTime.now());
		log.info("Data da confirmação  " + transacao.getDataConfirmacao());
		// Saved now so the identification is stored even if polling later fails.
		repository.salvar(transacao);
		ConsultaPagamentoDTO consultaPagamentoDTO = new ConsultaPagamentoDTO();
		consultaPagamentoDTO.setComandaHDID(transacao.getIdentificacao());
		tefComunicacao.setMensagem("Transação criada, favor confirmar na máquininha!");

		response.getResponseCode();
		String status = pedido.getItens().get(0).getComandaStatus();

		// If the first status is already outside "01"/"11", the loop never runs and these stay as
		// freshly built objects.
		PaymentInformation paymentInformation = new PaymentInformation();
		PaymentInformation.Pedido pedidoPago = new PaymentInformation.Pedido();
		boolean operacaoCancelada = false;
		// status 01 e 11: pagamento ainda pendente no pos
		while ("01".equals(status) || "11".equals(status)) {
			log.info("Pagamento pendente..");
			if (cancelar) {
				log.info("Cancelamento operação");
				// The user must confirm; declining clears the flag and polling carries on.
				int resp = SmartTefMensagem.monta(tefComunicacao).simNao()
						.setTitulo("Confirmação de operação")
						.setMensagem("Cancelar operaçãor em andamento ?").get();
				if (resp > SmartTefMensagem.CANCELAR) {
					log.info("Operação confirmado cancelamento");
					log.info("Cancelando pagamento enviado ao pos");
					tefComunicacao.setMensagem("Cancelando transação...");
					// The same request body is resent with action "delete", so the cancel targets
					// the payment just created.
					body.setAction("delete");
					PaymentResponse cancelPaymentResponse = PosControleUtils.newItemPayment(token, body);
					// "401.12" is the only response code treated as a confirmed cancel. Any other
					// code leaves the transaction open and polling resumes.
					if ("401.12".equals(cancelPaymentResponse.getResponseCode())) {
						log.info("Cancelamento registrado no pos");
						log.info(cancelPaymentResponse.toString());
						tefComunicacao.setMensagem("Transação cancelada...");
						Thread.sleep(1000);
					} else {
						tefComunicacao.setMensagem("Retorno : "+cancelPaymentResponse.getMsg());
						Thread.sleep(2000);
						cancelar = false;
						// Skips this cycle's query and sleeps, so the unchanged pending status
						// re-enters the loop at once.
						continue;
					}
					transacao.setCancelado(true);
					repository.salvar(transacao);
					tefComunicacao.dispose();
					log.info("Tela fechada");
					// The loop ends with operacaoCancelada set, and the check after the loop uses
					// that to skip the approval branch.
					operacaoCancelada = true;
					break;
				} else {
					cancelar = false;	
				} 
			}
			// Each cycle waits 1 s, queries, then waits 1 s. For status "11" it adds 2 s more, so
			// about 4 s per cycle versus 2 s for "01".
			Thread.sleep(1000);
			tefComunicacao.setMensagem("Consultando pagamentos, aguarde...");
			log.info("Aguardando pagamento");
			paymentInformation = PosControleUtils.lstItemPayment(token, consultaPagamentoDTO);
			Thread.sleep(1000);
			// An empty or missing reply leaves status unchanged, so the loop simply asks again.
			if (paymentInformation.getData() != null) {
				if (!Optional.ofNullable(paymentInformation.getData().getPedido()).orElse(Collections.emptyList())
						.isEmpty()) {
					pedidoPago = paymentInformation.getData().getPedido().get(0);
					status = pedidoPago.getComandaStatus();
				}
			}
			log.info("Status do pagamento : " + status);
			if (!"01".equals(status)) {
				tefComunicacao.setMensagem("Transação enviada para POS, efetue o pagamento..");
				log.info("Aguardando 2 segundos para consultar novamente");
				Thread.sleep(2000);
			}
		}
		// Only a confirmed cancel sets this; a refused cancel keeps polling and never reaches here
		// with it true.
		if (operacaoCancelada) {
			tefComunicacao.dispose();
		} else {
			log.info("Pagamento mudou de status para " + status);
			// status 21: pagamento aprovado
			if ("21".equals(Optional.ofNullable(status).orElse("").toLowerCase())) {
				log.info("Pagamento aprovado..");
				log.info("Gravando dados do pagamento");
				transacao.setConfirmado(true);
				// Each payment entry from the last query becomes one item on the transaction
				// before the final save.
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
				// The message comes from the last status query, or from the empty initial object
				// when no query ran.
				NotifyManager.aviso(tela, "Transação não aprovada, retorno [" + paymentInformation.getMsg() + "]");
			}
		}

	}

	/**
	 * Sets the first element of the caller's array only when the user confirms; otherwise it is
	 * left as it was.
	 */
	public static void cancelarOperacao(boolean[] cancela, FormRotina rotina) {
		if (RetornaConfirmacao.getMensagem("Cancelar operação ?")) {
			cancela[0] = true;
		}
	}

}
