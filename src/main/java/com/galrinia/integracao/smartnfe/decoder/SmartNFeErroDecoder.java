/*
 * Turns the Feign response given to this ErrorDecoder into the exception the caller receives,
 * choosing by HTTP status. For 200 and 400 it reads the body as UTF-8 and binds it with a Genson
 * instance built on each call that skips nulls and does not use timestamps for dates. A 200 body
 * is bound to ErrorResponse and a 400 body to ErroDTO. Statuses 401, 403, 405 and 409 get fixed
 * Portuguese messages in SmartNFeApiExcecao, and any other status falls back to Feign's generic
 * exception. Each response is logged at info level before the switch.
 */
package com.galrinia.integracao.smartnfe.decoder;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe responsavel por tratar o response da requisição,
 * convertendo-o em exceção conforme o status.
 */
public class SmartNFeErroDecoder implements ErrorDecoder {
    private static final Logger log = LoggerFactory.getLogger(SmartNFeErroDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        log.info("Response : " + response.toString());
        switch (response.status()){
            case 200:
                String toString = "";
                try {
                    toString = IOUtils.toString(response.body().asInputStream(), "UTF-8");
                    log.info("SmartNFeErroDecoder.decode.toString : " + toString);
                    Genson genson = new GensonBuilder()
                            .setSkipNull(true)
                            .useDateAsTimestamp(false)
                            .create();
                    ErrorResponse errorResponse = genson.deserialize(toString, ErrorResponse.class);
                    // A non-null hasError value, true or false, is enough to build the exception.
                    // The message comes from getError, and the full ErrorResponse is attached to
                    // the exception.
                    if(errorResponse != null && errorResponse.getHasError() != null) {
                        String message = errorResponse.getError();
                        SmartNFeApiExcecao exception = new SmartNFeApiExcecao(message);
                        exception.setSmartNFeErroResponse(errorResponse);
                        return exception;
                    }
                } catch (IOException e)
                {
                    log.info("SmartNFeErroDecoder.decode.Exception : " + e.toString());
                }
                // Reached when Genson returned null, when the body had no hasError value, or when
                // reading the body failed with IOException.
                return FeignException.errorStatus(methodKey, response);
            case 400:
                // Only IOException from reading the body is caught here, so any unchecked
                // exception Genson throws while binding propagates out of decode.
                try {
                    String erro = IOUtils.toString(response.body().asInputStream(), "UTF-8");
                    Genson genson = new GensonBuilder()
                            .setSkipNull(true)
                            .useDateAsTimestamp(false)
                            .create();
                    ErroDTO errorResponse = genson.deserialize(erro, ErroDTO.class);
                    // If the 400 body has a resposta field, that text becomes the message;
                    // otherwise the fixed 400 message below is used.
                    if(errorResponse != null && errorResponse.getResposta() != null) {
                        return new SmartNFeApiExcecao(errorResponse.getResposta());
                    }
                    return new SmartNFeApiExcecao("400 - Solicitação incorreta: ");
                } catch (IOException e) {
                    log.info("SmartNFeErroDecoder.decode.Exception : " + e.toString());
                }
                // sem resposta legivel, segue para o tratamento do 401
            case 401:
                return new SmartNFeApiExcecao("401 - Não autorizado: Verifique se você está informando o header de autenticação X-API-KEY.");
            case 403:
                return new SmartNFeApiExcecao("403 - Acesso não autorizado para o EndPoint");
            case 405:
                return new SmartNFeApiExcecao("405 - Método não permitido: O WebMethod que você está chamando não da suporte para esse tipo de operação.");
            case 409:
                return new SmartNFeApiExcecao("409 - Muitas requisições sumultaneas, é necessário aguardar 3 segundos entre uma e outra\n");
            default:
                log.error("Não foi possivel identificar o retorno do SmartNFe\nStatus : "+response.status());
                // Unmapped statuses become a generic Feign exception.
                return FeignException.errorStatus(methodKey, response);
        }


    }
}
