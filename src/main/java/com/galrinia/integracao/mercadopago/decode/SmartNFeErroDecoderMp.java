/*
 * Turns HTTP responses of a Feign client into exceptions, choosing by status code. For a 400 or a
 * 200, the body is read into a UTF-8 string and parsed with Genson into TransacaoMp, and its
 * messageResponse, when present, becomes the SmartNFeApiExcecao message. 401, 403, 405 and 409 map
 * to fixed messages. Any other status, or a 200 without messageResponse, returns
 * FeignException.errorStatus for the method key and response.
 */
package com.galrinia.integracao.mercadopago.decode;

import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.galrinia.integracao.mercadopago.dto.TransacaoMp;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;

import feign.FeignException;
import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpStatus;

public class SmartNFeErroDecoderMp implements ErrorDecoder {

	@Override
	public Exception decode(String methodKey, Response resposta) {
		System.out.println("Response : " + resposta.toString());

		// Every case ends in a return except the IOException path of the 400 case, which runs on
		// into the 401 case.
		switch (resposta.status()) {

		case HttpStatus.SC_BAD_REQUEST:

			try {
				String output = IOUtils.toString(resposta.body().asInputStream(), "UTF-8");
				// Null fields are skipped and dates are not read as timestamps; a new Genson is
				// built on each call, so no instance is shared between calls.
				Genson gensonResponse = new GensonBuilder().setSkipNull(true).useDateAsTimestamp(false).create();
				TransacaoMp erro = gensonResponse.deserialize(output, TransacaoMp.class);

				if (erro != null && erro.getMessageResponse() != null) {
					return new SmartNFeApiExcecao(erro.getMessageResponse());
				} else {
					return new SmartNFeApiExcecao("400 - Solicitação incorreta: ");
				}
			} catch (IOException ex) {
				// No return follows the log, so control falls into the 401 case below, and an
				// unreadable 400 body is reported with the 401 message.
				System.out.println("SmartNFeErroDecoder.decode.Exception : " + ex.toString());
			}

		case HttpStatus.SC_UNAUTHORIZED:
			return new SmartNFeApiExcecao("401 - Não autorizado: Verifique se você está informando o header de autenticação X-API-KEY.");

		case HttpStatus.SC_FORBIDDEN:
			return new SmartNFeApiExcecao("403 - Acesso não autorizado para o EndPoint");

		case HttpStatus.SC_METHOD_NOT_ALLOWED:
			return new SmartNFeApiExcecao("405 - Método não permitido: O WebMethod que você está chamando não da suporte para esse tipo de operação.");

		case 409:
			return new SmartNFeApiExcecao("409 - Muitas requisições sumultaneas, é necessário aguardar 3 segundos entre uma e outra\n");
			
		// A 200 handed to this decoder becomes a SmartNFeApiExcecao only when its body carries
		// messageResponse.
		case HttpStatus.SC_OK:

			String toString = "";

			try {

				toString = IOUtils.toString(resposta.body().asInputStream(), "UTF-8");
				System.out.println("SmartNFeErroDecoder.decode.toString : " + toString);

				Genson gsonResp = new GensonBuilder().setSkipNull(true).useDateAsTimestamp(false).create();
				TransacaoMp erro = gsonResp.deserialize(toString, TransacaoMp.class);

				if (erro != null && erro.getMessageResponse() != null) {
					return new SmartNFeApiExcecao(erro.getMessageResponse());
				}

			} catch (IOException ex) {
				System.out.println("SmartNFeErroDecoder.decode.Exception : " + ex.toString());
			}

			// Reached when the body had no messageResponse, parsed to null, or could not be read.
			return FeignException.errorStatus(methodKey, resposta);

		// Statuses with no case are logged and become a generic FeignException for the status.
		default:
			System.err.println("Não foi possivel identificar o retorno do SmartNFe\nStatus : " + resposta.status());
			return FeignException.errorStatus(methodKey, resposta);
		}

	}

}
