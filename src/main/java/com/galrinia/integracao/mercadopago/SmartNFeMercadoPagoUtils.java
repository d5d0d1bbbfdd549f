/*
 * Sends Mercado Pago transaction calls (create, query, cancel and Pix query) to the SmartNFe API,
 * taking URL, head-office and branch CNPJs, device name, timeout and credentials from
 * FormPrincipal.EMPRESA_CONFIGURACAO. Each public method builds a Basic authorization value,
 * builds a client with the custom encoder, decoder, error decoder and LogBean logger, and calls
 * the matching SmartNFeMercadoPagoWS method. Failures always surface as SmartNFeApiExcecao. The
 * static fields read the configuration once at class initialization, so it must be loaded before
 * first use and later changes reach only the credentials.
 */
package com.galrinia.integracao.mercadopago;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.mercadopago.decode.SmartNFeErroDecoderMp;
import com.galrinia.integracao.mercadopago.decoder.SmartNFeMercadoPagoCustonDecoder;
import com.galrinia.integracao.mercadopago.dto.TransacaoMp;
import com.galrinia.integracao.mercadopago.encoder.SmartNFeEncoder;
import com.galrinia.integracao.mercadopago.exception.SmartNFeApiExcecao;
import com.galrinia.integracao.mercadopago.log.LogBean;

import feign.Feign;
import feign.FeignException;
import feign.Logger;
import feign.Request;
import feign.Retryer;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Calls the configured SmartNFe API for Mercado Pago transactions. Every method builds a fresh
 * client with no retries, basic request logging and the configured timeout.
 */
public class SmartNFeMercadoPagoUtils {

    private static Log log = LogFactory.getLog("(SmartNFeMercadoPagoUtils)");
    private static String WS_URL_API = FormPrincipal.EMPRESA_CONFIGURACAO.getUrlAPI();
    private static String MATRIZ = FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjMatrizAPI();
    private static String FILIAL = FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjFilialAPI();
    /**
     * When no device is configured, the literal "POS_MERCADO_PAGO" is sent.
     */
    private static String DISPOSITIVO_MP = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getTef_mercado_pago_dispositivo()).orElse("POS_MERCADO_PAGO");
    /**
     * Used as both the connect and the read timeout; the setting is in seconds, Request.Options takes
     * milliseconds.
     */
    private static int timeOut = FormPrincipal.EMPRESA_CONFIGURACAO.getApiTimeOut() * 1000;

    /**
     * A null type is sent as "CREDITO" and a null amount as BigDecimal.ZERO. The token is built
     * outside the try, so an error there is not converted to SmartNFeApiExcecao.
     */
    public static TransacaoMp criarTransacaoMp(String tipo, BigDecimal valor) throws SmartNFeApiExcecao {

        log.info("criarTransacaoMp()");

        String token = criarToken();

        try {
            TransacaoMp retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeMercadoPagoCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoderMp())
                    .logger(new LogBean())
                    .logLevel(Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeMercadoPagoWS.class, WS_URL_API)
                    .criarTransacaoMp(token, MATRIZ, FILIAL, DISPOSITIVO_MP, Optional.ofNullable(tipo).orElse("CREDITO"), Optional.ofNullable(valor).orElse(BigDecimal.ZERO));
            return retorno;

        } catch (UndeclaredThrowableException undeclaredThrowableException) {
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();

            if (undeclaredThrowable instanceof SmartNFeApiExcecao) {
                SmartNFeApiExcecao excessao = (SmartNFeApiExcecao) undeclaredThrowable;
                throw excessao;
            } else {
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e) {
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());                    
        }

    }

    /**
     * A null transaction id is sent as "0"; the client setup and error handling are the same as in
     * criarTransacaoMp.
     */
    public static TransacaoMp consultarTransacaoMp(String transacao) throws SmartNFeApiExcecao {

        log.info("consultarTransacaoMp()");

        String token = criarToken();

        try {
            TransacaoMp retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeMercadoPagoCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoderMp())
                    .logger(new LogBean())
                    .logLevel(Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeMercadoPagoWS.class, WS_URL_API)
                    .consultarTransacaoMp(token, MATRIZ, FILIAL, Optional.ofNullable(transacao).orElse("0"));
            return retorno;

        } catch (UndeclaredThrowableException undeclaredThrowableException) {
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();

            if (undeclaredThrowable instanceof SmartNFeApiExcecao) {
                SmartNFeApiExcecao excessao = (SmartNFeApiExcecao) undeclaredThrowable;
                throw excessao;
            } else {
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e) {
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());                    
        }

    }

    /**
     * Same flow as consultarTransacaoMp, calling the cancel endpoint instead; a null id is
     * likewise sent as "0".
     */
    public static TransacaoMp cancelarTransacaoMp(String transacao) throws SmartNFeApiExcecao {

        log.info("cancelarTransacaoMp()");

        String token = criarToken();

        try {
            TransacaoMp retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeMercadoPagoCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoderMp())
                    .logger(new LogBean())
                    .logLevel(Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeMercadoPagoWS.class, WS_URL_API)
                    .cancelarTransacaoMp(token, MATRIZ, FILIAL, Optional.ofNullable(transacao).orElse("0"));
            return retorno;

        } catch (UndeclaredThrowableException undeclaredThrowableException) {
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();

            if (undeclaredThrowable instanceof SmartNFeApiExcecao) {
                SmartNFeApiExcecao excessao = (SmartNFeApiExcecao) undeclaredThrowable;
                throw excessao;
            } else {
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e) {
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());                    
        }

    }

    /**
     * Same flow as consultarTransacaoMp, against the Pix query endpoint.
     */
    public static TransacaoMp consultarTransacaoPixMp(String transacao) throws SmartNFeApiExcecao {

        log.info("consultarTransacaoPixMp()");

        String token = criarToken();

        try {
            TransacaoMp retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeMercadoPagoCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoderMp())
                    .logger(new LogBean())
                    .logLevel(Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeMercadoPagoWS.class, WS_URL_API)
                    .consultarTransacaoPixMp(token, MATRIZ, FILIAL, Optional.ofNullable(transacao).orElse("0"));
            return retorno;

        } catch (UndeclaredThrowableException undeclaredThrowableException) {
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();

            if (undeclaredThrowable instanceof SmartNFeApiExcecao) {
                SmartNFeApiExcecao excessao = (SmartNFeApiExcecao) undeclaredThrowable;
                throw excessao;
            } else {
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e) {
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());                    
        }

    }

    /**
     * Builds the Basic value from the user and password read at each call, for example user "u"
     * and password "p" give "u:p" and then "Basic dTpw". getBytes uses the platform default
     * charset.
     */
    private static String criarToken() {
        String usernameAndPassword = FormPrincipal.EMPRESA_CONFIGURACAO.getUsuarioApi() + ":" + FormPrincipal.EMPRESA_CONFIGURACAO.getSenhaApi();

        String authorizationHeaderValue = "Basic " + Base64.getEncoder().encodeToString(usernameAndPassword.getBytes());
        return authorizationHeaderValue;
    }
    

}
