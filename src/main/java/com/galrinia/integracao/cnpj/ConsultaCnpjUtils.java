/*
 * Looks up a company registration number (CNPJ) through a Feign client aimed at the URL from
 * PDVProp, with no retries and one-second connect and read timeouts. consultaCnpj decodes the JSON
 * reply into RetornoReceitaCnpj, reading dates as dd/MM/yyyy. It turns a reply whose status is
 * "ERROR" into a failure, and every failure becomes a NegocioException with a user-facing message.
 * consultaCnpjString returns the raw reply text instead. Both first reduce the input to its
 * digits.
 */
package com.galrinia.integracao.cnpj;

import com.google.common.base.CharMatcher;
import com.google.gson.GsonBuilder;
import com.galrinia.exception.NegocioException;
import com.galrinia.integracao.cnpj.dto.RetornoReceitaCnpj;
import com.galrinia.util.PDVProp;

import feign.Feign;
import feign.Request;
import feign.Retryer;
import feign.gson.GsonDecoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConsultaCnpjUtils {

    private static final Log log = LogFactory.getLog("(ConsultaCnpjUtils)");

    private static final String DEFAULT_CNPJ = "00000000000000";

    /**
     * The catch also receives the exception thrown for an "ERROR" status, so that message goes
     * through the same mapping: a status of "ERROR" whose message contains "rejeitado" ends as the
     * rejected-by-Receita NegocioException, and the service's own text survives only in the log.
     */
    public static RetornoReceitaCnpj consultaCnpj(String cnpj) throws Exception {
        try {
            RetornoReceitaCnpj retornoReceitaCnpj = consultaCnpj(new GsonDecoder(new GsonBuilder().setDateFormat("dd/MM/yyyy").create()), cnpj);
            if(retornoReceitaCnpj != null){
                if(retornoReceitaCnpj.getStatus().equals("ERROR")){
                    String texto = retornoReceitaCnpj.getMessage();
                    log.error(texto);
                    throw new Exception(texto);
                }
            }
            return retornoReceitaCnpj;
        } catch (Exception e) {
            // Matching is by substring of the message, tested in this order; anything that matches
            // neither falls to the generic message at the end.
            if (e.getMessage().contains("Too many requests")) {
                String texto = "CNPJ com muitas consultas em sequência, aguarde alguns segundos ou insira os dados manualmente!";
                log.error(texto);
                throw new NegocioException(texto);
            }
            
            if (e.getMessage().contains("rejeitado")) {
                String texto = "CNPJ rejeitado pela Receita Federal, insira os dados manualmente!";
                log.error(texto);
                throw new NegocioException(texto);
            }

            String texto = "Erro ao consultar Cliente na Receita Federal, insira os dados manualmente!";
            log.error(texto);
            throw new NegocioException(texto);
        }
    }

    /**
     * Returns the body as text with no status check; a failure is rethrown as a plain Exception
     * that keeps only the message, losing the original type and stack.
     */
    public static String consultaCnpjString(String cnpj) throws Exception {
        try {            
            return consultaString(cnpj);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    private static RetornoReceitaCnpj consultaCnpj(GsonDecoder decoder, String cnpj) {
        return (RetornoReceitaCnpj) Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .decoder(decoder)
                .options(new Request.Options(1000, 1000))
                .target(ReceitaWS.class, new PDVProp().urlConsultaCnpj()).consultaWrapper(retainDigits(cnpj));
    }

    private static String consultaString(String cnpj) {
        return Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .options(new Request.Options(1000, 1000))
                .target(ReceitaWS.class, new PDVProp().urlConsultaCnpj()).consulta(retainDigits(cnpj));
    }
    /**
     * Example: "12.345.678/0001-90" keeps 14 digits and is sent as "12345678000190"; input with 13
     * or 15 digits is replaced by DEFAULT_CNPJ, so the service is still called.
     */
    private static String retainDigits(String cnpj) {
        String digits = CharMatcher.digit().retainFrom(cnpj);
        if (digits.length() != 14) {
            return DEFAULT_CNPJ;
        }
        return digits;
    }
}
