/*
 * Turns a failed Feign HTTP response into an exception. The body is read as UTF-8 text, logged and
 * parsed as JSON into an error response. When that response carries a message, it is wrapped in
 * the API exception, with the parsed response and any exception detail attached. Every other
 * outcome, including a null parse result, a missing message, or a failure while reading or
 * parsing, falls through to Feign's default status-based exception.
 */
package com.galrinia.integracao.poscontrole.custon;

import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.galrinia.integracao.poscontrole.excecoes.PosControleErrorResponse;

import feign.FeignException;
import feign.Response;
import feign.codec.ErrorDecoder;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PosControleErrorDecoder implements ErrorDecoder {

    private static final Logger log = LoggerFactory.getLogger(PosControleErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        try {
            log.info("SmartTef-Erro ao chamar o serviço: "+ methodKey);
            // A new Genson instance is built on each call; it skips null fields and does not treat
            // dates as timestamps.
            Genson genson = new GensonBuilder()
                    .setSkipNull(true)
                    .useDateAsTimestamp(false)
                    .create();

            // The body stream is consumed here, and a response with no body fails at this point
            // and ends in the fallback.
            String corpoErro = IOUtils.toString(response.body().asInputStream(),"UTF-8");
            log.info("Error : "+ corpoErro);
            PosControleErrorResponse tabletCloudErrorResponse
                    = genson.deserialize(corpoErro, PosControleErrorResponse.class);

            if(tabletCloudErrorResponse != null){
                if(tabletCloudErrorResponse.getMessage() != null){
                    PosControleApiExcecao tabletCloudApiExcecao
                            = new PosControleApiExcecao(tabletCloudErrorResponse.getMessage());
                    tabletCloudApiExcecao.setErrorResponse(tabletCloudErrorResponse);
                    if(tabletCloudErrorResponse.getExceptionMessage() != null)
                        tabletCloudApiExcecao.setDetalhe(tabletCloudErrorResponse.getExceptionMessage());

                    return tabletCloudApiExcecao;
                }
            }
        } catch (Exception ignored) {
            // The error is only logged and not rethrown, so control always reaches the default
            // exception below.
            log.error("SmartTef-Erro ao chamar o serviço: "+ methodKey, ignored);
        }
        return FeignException.errorStatus(methodKey, response);
    }
}
