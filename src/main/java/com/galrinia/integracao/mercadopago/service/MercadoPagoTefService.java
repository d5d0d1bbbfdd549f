/*
 * Runs one Mercado Pago payment (PIX, debit or credit) behind a TefComunicacao progress dialog
 * and, when it is paid, records it on the VendaPagamento. criarTransacao creates the transaction
 * through SmartNFeMercadoPagoUtils. While the status is PENDENTE it polls the transaction every
 * three seconds, showing a QR code for PIX or a waiting message for cards. The dialog's cancel
 * action flips a shared flag, and the loop then requests cancellation instead. A PAGO result is
 * copied onto the payment by transcrever, saved, and followed by the caller's Command. The loop
 * blocks its calling thread with Thread.sleep, and any exception closes the dialog and is written
 * through ErroERPUtil.
 */
package com.galrinia.integracao.mercadopago.service;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.integracao.sitef.PegarInformacao;
import com.galrinia.formulario.integracao.sitef.SelecionarInformacao;
import com.galrinia.formulario.integracao.sitef.TefComunicacao;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.mercadopago.SmartNFeMercadoPagoUtils;
import com.galrinia.integracao.mercadopago.dto.TransacaoMp;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.interfaces.Command;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.time.LocalDateTime;

import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;

public class MercadoPagoTefService {
	
	/**
	 * One repository instance shared by all calls, used here only to save the payment after a PAGO
	 * result.
	 */
	private static VendaPagamentoRepository VP_REPOSITORY = new VendaPagamentoRepository();
	
	/**
	 * Precondition: registro and its payment type must be non-null, because both are dereferenced
	 * before the try block. acao runs only after a paid transaction has been saved.
	 */
	public static void criarTransacao(Window tela, VendaPagamento registro, Command acao) {
		Funcoes funcao = registro.getTipoPagamento().getCodigoFuncaoTef();
		// Any function other than VENDA_CARTEIRA_DIGITAL or DEBITO is sent as "CREDITO", and that
		// includes the cancellation functions. For example, DEBITO gives "DEBITO".
		String tipo = Funcoes.VENDA_CARTEIRA_DIGITAL.equals(funcao) ? "PIX" : Funcoes.DEBITO.equals(funcao) ? "DEBITO" : "CREDITO";
		
		TefComunicacao tefComunicacao = TefComunicacao.monta(tela);
		tefComunicacao.setVisible(true);
		try {
			String nomeInicio = "COMPROVANTE TEF ";
			if (Funcoes.CANCELAMENTO.equals(funcao) || Funcoes.CANCELAMENTO_CARTEIRA_DIGITAL.equals(funcao)) {
				nomeInicio = "ESTORNO " + (Funcoes.CANCELAMENTO.equals(funcao) ? "CARTÃO TEF" : "PIX TEF");
			}
			
			// An empty received amount leaves the dialog value unset, but the same amount is still
			// passed to criarTransacaoMp below.
			if (!CalculosUtils.isVazio(registro.getRecebido())) {
				tefComunicacao.setValor(registro.getRecebido());
			}
			
			SelecionarInformacao sInfo = null;
			PegarInformacao pInfo = null;
			String titulo = "";
			// A one-element array lets the cancel lambda change a value the loop reads. The flag
			// is checked once per pass, so a cancel takes effect only after the current sleep or
			// service call finishes.
			boolean[] cancela = { false };
			tefComunicacao.setCancelar(() -> cancela[0] = true);
			tefComunicacao.setMensagem("Verificando configurações...");
			tefComunicacao.setMensagem("Iniciando transação...");
			TransacaoMp retorno = SmartNFeMercadoPagoUtils.criarTransacaoMp(tipo, registro.getRecebido());
			boolean transacaoRegistrada = false;
			// The loop runs only while the service reports PENDENTE. A null response or any other
			// status falls through to the result handling below.
			while (retorno != null && "PENDENTE".equals(retorno.getStatusMercadoPago())) {
				if (!cancela[0]) {
					switch (tipo) {
						case "PIX": {
							// Once the QR code has been shown, each pass re-queries the
							// transaction by its id and then waits three seconds before the status
							// check.
							if (transacaoRegistrada) {
								tefComunicacao.setMensagem("Consultando pagamentos, aguarde...");
								retorno = SmartNFeMercadoPagoUtils.consultarTransacaoMp(retorno.getIdTefMercadoPago());
								tefComunicacao.setMensagem("Processando.....");
								Thread.sleep(3000);
								continue;
							}
							else if (StringUtils.isNotBlank(retorno.getQrDataPixMercadoPago())) {
								// Sets 270 pixels for both width and height. ZXing renders the PIX
								// payload into a matrix of that size, and that matrix becomes the
								// dialog image.
								int qrCodeTamanho = 270; // Tamanho do QR Code
		
								// Gerar o BitMatrix
								BitMatrix bitMatrix = new MultiFormatWriter().encode(retorno.getQrDataPixMercadoPago(), BarcodeFormat.QR_CODE, qrCodeTamanho, qrCodeTamanho);
								
								// Converter para BufferedImage
								BufferedImage qrImage = MatrixToImageWriter.toBufferedImage(bitMatrix);
								
								// Definir a imagem na tela
								ImageIcon qrIcon = new ImageIcon(qrImage);
								tefComunicacao.setMensagemImage(qrIcon, null);
								// Marks the QR code as shown, so the next pass polls instead of
								// drawing it again.
								transacaoRegistrada = true;
								Thread.sleep(3000);
								continue;
							}
							else {
								tefComunicacao.setMensagem("Pix retornou : " + retorno.getMessageResponse());
								Thread.sleep(3000);
								retorno = SmartNFeMercadoPagoUtils.consultarTransacaoMp(retorno.getIdTefMercadoPago());
							}
							// A pending PIX without QR data shows the service message, waits and
							// polls the transaction status again.
							break;
						}
						case "DEBITO":
						case "CREDITO": {
							// Cards get no QR code. The first pass only shows a waiting message
							// and marks the transaction registered, and later passes poll every
							// three seconds.
							if (transacaoRegistrada) {
								tefComunicacao.setMensagem("Consultando pagamentos, aguarde...");
								retorno = SmartNFeMercadoPagoUtils.consultarTransacaoMp(retorno.getIdTefMercadoPago());
								tefComunicacao.setMensagem("Processando.....");
								Thread.sleep(3000);
								continue;
							}
							else {
								tefComunicacao.setMensagem("Transação criada, aguarde...");
								transacaoRegistrada = true;
								Thread.sleep(3000);
								continue;
							}
						}
						default:
							throw new NegocioException("Retorno do serviço : " + retorno.getMessageResponse());
					}
				}
				else {
					// Cancel branch: asks the service to cancel, and keeps asking while the
					// response stays PENDENTE and its message is not CANCELADO.
					tefComunicacao.setMensagem("Cancelando transação...");
					Thread.sleep(3000);
					retorno = SmartNFeMercadoPagoUtils.cancelarTransacaoMp(retorno.getIdTefMercadoPago());
					// Only a CANCELADO message ends the loop here. Otherwise the while condition
					// decides whether to try again.
					if ("CANCELADO".equals(retorno.getMessageResponse())) {
						tefComunicacao.setMensagem("Cancelamento realizado..");
						Thread.sleep(3000);
						break;
					}
				}
			}
			
			// Paid flow: copy the transaction data onto the payment, save it, then run the
			// caller's action.
			if (retorno != null && "PAGO".equals(retorno.getStatusMercadoPago())) {
				if (registro != null) {
					transcrever(retorno, registro);
					VP_REPOSITORY.salvar(registro);
					acao.exec();
				}
			}
			else if ("CANCELADO".equals(retorno.getMessageResponse())) {
				if (tefComunicacao.isVisible()) {
					tefComunicacao.dispose();
				}
			}
			else {
				tefComunicacao.setMensagem("Retorno do serviço : " + retorno.getMessageResponse());
			}
			if (StringUtils.isNotBlank(retorno.getMessageResponse())) {
				System.out.println("Buffler : " + retorno.getMessageResponse());
			}
			
			System.out.println("Transação Finalizada.");
			tefComunicacao.setTitulo("Transação Finalizada.");
			
			// The dialog is disposed here on every normal exit, including right after the service
			// message above is shown.
			tefComunicacao.dispose();
		}
		catch (Exception ex) {
			if (tefComunicacao.isVisible()) {
				tefComunicacao.dispose();
			}
			ErroERPUtil erroERPUtil = new ErroERPUtil();
			erroERPUtil.gravar(ex);
			if (StringUtils.isNotBlank(ex.getMessage())) {
				if ("Operação cancelada pelo operador.".equalsIgnoreCase(ex.getMessage())) {
					MensagemUtil.mensagemGrande(ex.getMessage());
				}
			} else {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Cancela a operação atual
	 */
	public static void cancelarOperacao(boolean[] cancela, FormRotina rotina) {
		// On a yes answer this sets cancela[0] to true, so a loop reading that flag stops at its
		// next check. A no answer leaves the flag unchanged.
		if (MensagemUtil.confirmacao("Cancelar operação ?")) {
			cancela[0] = true;
		}
	}
	
	/**
	 * Transcreve os valores para o pagamento
	 */
	private static void transcrever(TransacaoMp retorno, VendaPagamento registro) {
		// Stamps the current local time. The same Mercado Pago authorization code is then copied
		// into the authorization, card authorization, NSU and host NSU fields.
		registro.setDataTransacaoTEF(LocalDateTime.now());
		registro.setCodigoAutorizacao(retorno.getCAutMercadoPago());
		registro.setCodigoAutorizacaoCartao(retorno.getCAutMercadoPago());
		registro.setCodigoNsuCartao(retorno.getCAutMercadoPago());
		registro.setTefCnpjAdiquirente(retorno.getCnpjIntermediadorMercadoPago());
		registro.setTef_mercado_pago(true);
		registro.setTefNsuHost(retorno.getCAutMercadoPago());
		registro.setTefConfirmadoOperacao(true);
		// The Mercado Pago transaction id is stored as the coupon number.
		registro.setNumeroCupomTEF(retorno.getIdTefMercadoPago());
		// A blank card brand is stored as "99"; any other value is copied as is.
		registro.setTefBandeira(StringUtils.isBlank(retorno.getTBandMercadoPago()) ? "99" : retorno.getTBandMercadoPago());
		// When the service sent no intermediary CNPJ, this calls preencherCnpjTipoPagamento on the
		// payment. Whatever acquirer CNPJ the payment then holds is copied back into retorno.
		if (StringUtils.isBlank(retorno.getCnpjIntermediadorMercadoPago())) {
			if (registro != null) {
				registro.preencherCnpjTipoPagamento();
				retorno.setCnpjIntermediadorMercadoPago(registro.getTefCnpjAdiquirente());
			}
		}
	}
}
