/*
 * Maps HTTP responses of a Feign client to exceptions by status code. A 400 body is parsed with
 * Genson into ErroDTO, and its resposta becomes the SmartNFeApiExcecao message, with a fixed 400
 * text when resposta is absent. A 200 body is parsed into ErrorResponse, and the exception carries
 * both its error text and the whole object. 401, 403, 405 and 409 get fixed messages. Other
 * statuses, or a 200 without hasError, return FeignException.errorStatus.
 */
package com.galrinia.integracao.mercadopago.decoder;

import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.galrinia.integracao.smartnfe.dto.ErroDTO;
import com.galrinia.integracao.smartnfe.exception.ErrorResponse;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;

import feign.FeignException;
import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpStatus;

public class SmartNFeMercadoPagoErroDecoder implements ErrorDecoder {

	@Override
	public Exception decode(String methodKey, Response resposta) {
		System.out.println("Response : " + resposta.toString());

		switch (resposta.status()) {

		case HttpStatus.SC_BAD_REQUEST:

			try {
				// The body stream is read fully into one UTF-8 string, and that string is what
				// Genson parses.
				String output = IOUtils.toString(resposta.body().asInputStream(), "UTF-8");
				Genson gensonResponse = new GensonBuilder().setSkipNull(true).useDateAsTimestamp(false).create();
				ErroDTO erro = gensonResponse.deserialize(output, ErroDTO.class);

				if (erro != null && erro.getResposta() != null) {
					return new SmartNFeApiExcecao(erro.getResposta());
				} else {
					return new SmartNFeApiExcecao("400 - Solicitação incorreta: ");
				}
			} catch (IOException ex) {
				// With no return after the log, an unreadable 400 body falls into the 401 case and
				// gets the 401 message.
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
			
		// A 200 is turned into an exception here only when its body parses to an ErrorResponse
		// with hasError set.
		case HttpStatus.SC_OK:

			String toString = "";

			try {

				toString = IOUtils.toString(resposta.body().asInputStream(), "UTF-8");
				System.out.println("SmartNFeErroDecoder.decode.toString : " + toString);

				Genson gsonResp = new GensonBuilder().setSkipNull(true).useDateAsTimestamp(false).create();
				ErrorResponse erro = gsonResp.deserialize(toString, ErrorResponse.class);

				// Only whether hasError is present is tested, not its value, so a body with
				// hasError false still yields an exception, whose message is whatever error holds,
				// possibly null.
				if (erro != null && erro.getHasError() != null) {
					String mensagemExcecao = erro.getError();

					SmartNFeApiExcecao exception = new SmartNFeApiExcecao(mensagemExcecao);
					// The parsed ErrorResponse is attached so code catching the exception can read
					// all of its fields, not only the message.
					exception.setSmartNFeErroResponse(erro);

					return exception;
				}

			} catch (IOException ex) {
				System.out.println("SmartNFeErroDecoder.decode.Exception : " + ex.toString());
			}

			// Reached when hasError was absent, the body parsed to null, or the body could not be
			// read.
			return FeignException.errorStatus(methodKey, resposta);

		// Unmapped statuses are logged and returned as the default Feign exception for the status.
		default:
			System.err.println("Não foi possivel identificar o retorno do SmartNFe\nStatus : " + resposta.status());
			return FeignException.errorStatus(methodKey, resposta);
		}

	}

}
