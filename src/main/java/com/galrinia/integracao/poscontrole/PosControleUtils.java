/*
 * Wraps the PosControle web service in static methods. One method gets an access token; the others
 * read products, groups, product types, units, statuses, payment types, users and sales, send
 * products and groups, and create or query payments. Each data method builds a fresh Feign client
 * for PosControleWS with the custom encoder, decoder, error decoder, logger and the shared timeout
 * options, calls one endpoint and returns the decoded DTO. The token request uses a form encoder
 * and a separate base URL. URLs, company identifiers, timeout and subscription key are read from
 * static configuration once, when the class loads. Callers fetch a token first and pass it to the
 * data methods.
 */
package com.galrinia.integracao.poscontrole;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.poscontrole.custon.PosControleCustonDecoder;
import com.galrinia.integracao.poscontrole.custon.PosControleCustonEncoder;
import com.galrinia.integracao.poscontrole.custon.PosControleErrorDecoder;
import com.galrinia.integracao.poscontrole.dto.ConsultaPagamentoDTO;
import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;
import com.galrinia.integracao.poscontrole.dto.PaymentResponse;
import com.galrinia.integracao.poscontrole.dto.PaymentTypesResponse;
import com.galrinia.integracao.poscontrole.dto.PostProductsBody;
import com.galrinia.integracao.poscontrole.dto.ProductGroupsPost;
import com.galrinia.integracao.poscontrole.dto.ProductGroupsPostResponse;
import com.galrinia.integracao.poscontrole.dto.ProductGroupsResponse;
import com.galrinia.integracao.poscontrole.dto.ProductTypesResponse;
import com.galrinia.integracao.poscontrole.dto.ProductsResponse;
import com.galrinia.integracao.poscontrole.dto.SalesResponse;
import com.galrinia.integracao.poscontrole.dto.StatusTypesResponse;
import com.galrinia.integracao.poscontrole.dto.UnitTypesResponse;
import com.galrinia.integracao.poscontrole.dto.UsersResponse;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiExcecao;
import com.galrinia.integracao.poscontrole.excecoes.PosControleApiNaoAutorizadoExcecao;
import com.galrinia.integracao.poscontrole.log.LogBean;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.util.EthernetUtil;
import com.galrinia.util.PDVProp;

import feign.Feign;
import feign.FeignException;
import feign.Request;
import feign.Retryer;
import feign.form.FormEncoder;

import java.lang.reflect.UndeclaredThrowableException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members and keeps no state between calls beyond the configuration copied at
 * class load. Every public method uses the same error mapping. A FeignException with status 401
 * becomes PosControleApiNaoAutorizadoExcecao. Any other FeignException, or any other Exception,
 * becomes PosControleApiExcecao carrying only the message. An UndeclaredThrowableException is
 * unwrapped first.
 */
public class PosControleUtils {
    /*
     * Log
     */
    private static final Logger log = LoggerFactory.getLogger(PosControleUtils.class);
    /*
     * Variaveis Gerais
     */
    private static String WS_URL = new PDVProp().urlPosControle();
    /**
     * All of these initializers read FormPrincipal's static configuration when the class is first
     * loaded, so that configuration must be set before any method here is touched. If it were
     * still null, the load would fail with ExceptionInInitializerError and the class would stay
     * unusable for the rest of the run. This URL is used only by the token request.
     */
    private static String WS_URL_API = FormPrincipal.EMPRESA_CONFIGURACAO.getUrlAPI();
    /**
     * The matrix and branch identifiers are sent only with the token request, together with the
     * SmartNFe token.
     */
    private static String MATRIZ = FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjMatrizAPI();
    private static String FILIAL = FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjFilialAPI();
    /**
     * The setting is in seconds and is converted here. For example, 30 becomes 30 * 1000 = 30000
     * ms. The int product wraps negative for settings above 2147483 seconds.
     */
    private static int timeOut = FormPrincipal.EMPRESA_CONFIGURACAO.getApiTimeOut() * 1000;
    /**
     * The same timeOut value is used for both the connect and the read timeout; the setting is in
     * seconds, Request.Options takes milliseconds. Every request in this class shares this one
     * Options instance.
     */
    private static final Request.Options OPTIONS = new Request.Options(timeOut, timeOut);
    /**
     * Subscription key that the no-argument token method, retornarGrupos, the two send methods,
     * retornarVendas and both payment methods always send. The other read methods take the key
     * from their caller instead.
     */
    private static String ocpApimSubscriptionKey = FormPrincipal.EMPRESA.getPosControle().getPosControleEmpresaChave();

    /**
     * Convenience form that passes the subscription key read at class load.
     */
    public static String retornarToken() throws PosControleApiExcecao, PosControleApiNaoAutorizadoExcecao {
        return retornarToken(ocpApimSubscriptionKey);
    }

    /**
     * Gets a token in two steps: first a SmartNFe token is created, then that token and the two
     * company identifiers are posted to the token endpoint at WS_URL_API. The decoded result is
     * returned as a plain String. Every data method below expects this String as its token
     * argument.
     */
    public static String retornarToken(String ocp) throws PosControleApiExcecao, PosControleApiNaoAutorizadoExcecao {
        try {

            // Created before the PosControle request. If it throws, the exception lands in the
            // final catch and leaves as PosControleApiExcecao with its message.
            String tokenSmartNFe = SmartNFeUtils.criarToken();

            log.info("Verificando autenticação da API");

            log.info("Token expirado, solicitando um novo token...");

            // Unlike the data calls, this client uses FormEncoder and targets WS_URL_API.
            // NEVER_RETRY means a failed or timed-out request is reported at once instead of being
            // sent again.
            String token = Feign.builder().retryer(Retryer.NEVER_RETRY).encoder(new FormEncoder()).decoder(
                new PosControleCustonDecoder()).errorDecoder(new PosControleErrorDecoder()).logger(
                    new LogBean()).logLevel(feign.Logger.Level.BASIC).options(OPTIONS).target(PosControleWS.class,
                                                                                       WS_URL_API).getToken(tokenSmartNFe,
                                                                                                            MATRIZ,
                                                                                                            FILIAL);

            log.info("Token atualizado...");

            return token;
        } catch (UndeclaredThrowableException e) {
            log.error("Erro ao atualizar token", e);

            // Java dynamic proxies, such as Feign's client, wrap a checked exception that the
            // interface method does not declare in UndeclaredThrowableException, so the real error
            // is taken from here.
            Throwable cause = e.getUndeclaredThrowable();

            // A PosControleApiExcecao, including any subclass, is rethrown as the same instance,
            // so callers keep its type. Any other cause is replaced by a new exception holding
            // only cause.getMessage(), which may be null, and its stack trace is not chained.
            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {

            log.error("Erro ao atualizar token", e);

            // Status 401 is the only one given its own exception type, so callers can tell a
            // refused token or credentials apart from every other failure. Any other status turns
            // into the general exception with Feign's message.
            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            // Catches whatever the earlier catches missed, such as errors from the encoder,
            // decoder or SmartNFe token creation. It must stay last, because the two more specific
            // catches above are also Exceptions.
            log.error("Erro ao atualizar token", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads the product list using a token from retornarToken and a subscription key supplied by
     * the caller. Failures are mapped as in the token method.
     */
    public static ProductsResponse retornarProdutos(String token, String ocp) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {

            // Builds a new client for each call, each with its own encoder, decoder and logger
            // instances. Only OPTIONS and the static URL are shared.
            ProductsResponse body = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getProducts(token, ocp);
            return body;
        } catch (UndeclaredThrowableException e) {
            // Same unwrapping as in the token method, but this path writes nothing to the log
            // before rethrowing.
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {

            log.error("Erro ao retornar produtos", e);

            // A 401 here means the token passed in was refused. The caller decides whether to
            // fetch a fresh one with retornarToken and try again.
            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar produtos", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads product groups. Unlike the neighbouring read methods, it has no key parameter and
     * always sends the key read at class load.
     */
    public static ProductGroupsResponse retornarGrupos(String token) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {
            ProductGroupsResponse body = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getProductGroups(token, ocpApimSubscriptionKey);

            return body;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao retornar grupos", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar grupos", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads product types with the caller's token and key. The error handling is identical to
     * retornarProdutos.
     */
    public static ProductTypesResponse retornarTipos(String token, String ocp) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {

            ProductTypesResponse body = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getProductTypes(token, ocp);
            return body;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao retornar tipos", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar tipos", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads unit types with the caller's token and key. The error handling is identical to
     * retornarProdutos.
     */
    public static UnitTypesResponse retornarUnidades(String token, String ocp) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {
            UnitTypesResponse body = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getUnitTypes(token, ocp);

            return body;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao retornar unidades", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar unidades", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads status types with the caller's token and key. The error handling is identical to
     * retornarProdutos.
     */
    public static StatusTypesResponse retornarStatus(String token, String ocp) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {

            StatusTypesResponse body = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getStatusTypes(token, ocp);
            return body;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao retornar status", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar status", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads payment types with the caller's token and key. The error handling is identical to
     * retornarProdutos.
     */
    public static PaymentTypesResponse retornarPagamentos(String token, String ocp) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {

            PaymentTypesResponse body = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getPaymentTypes(token, ocp);
            return body;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao retornar pagamentos", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar pagamentos", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads users with the caller's token and key. The error handling is identical to
     * retornarProdutos.
     */
    public static UsersResponse retornarUsuarios(String token, String ocp) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {
            UsersResponse body = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getUsers(token, ocp);

            return body;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao retornar usuarios", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar usuarios", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends the given product list in one request, encoded by PosControleCustonEncoder, and
     * returns the response decoded as ProductsResponse. No local check is made on the list, so an
     * empty list is sent as it is.
     */
    public static ProductsResponse enviarProdutos(String token, List<PostProductsBody> body) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {

        try {

            // Because of NEVER_RETRY, the POST goes out once. After a timeout, nothing here tells
            // the caller whether the server applied it.
            ProductsResponse bd = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).postProducts(token, ocpApimSubscriptionKey, body);

            return bd;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao enviar produtos", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao enviar produtos", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends one ProductGroupsPost and returns the server's ProductGroupsPostResponse. The key
     * always comes from the class-load configuration.
     */
    public static ProductGroupsPostResponse enviarGrupos(String token,
                                                         ProductGroupsPost body) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {

        try {

            ProductGroupsPostResponse bd = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).postProductGroup(token, ocpApimSubscriptionKey, body);

            return bd;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao enviar grupos", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao enviar grupos", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Reads sales, optionally limited to one calendar day. With a null date, the request carries
     * no date bounds at all.
     */
    public static SalesResponse retornarVendas(String token, LocalDate data) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {

        // LinkedHashMap keeps insertion order, so datetimeini is always added before datetimeend.
        Map<String, String> queryParameters = new LinkedHashMap<>();

        // When the date is null, the map stays empty and getSales receives no query values.
        if (data != null) {
            // The window runs from 00:00:01 to 23:59:59 of the given day. LocalDateTime carries no
            // zone or offset, so the server reads these as plain local times.
            LocalDateTime dataInicial = data.atTime(0, 0, 1);
            LocalDateTime dataFinal = data.atTime(23, 59, 59);

            // The pattern writes seconds with no fraction and no zone. A date D becomes the
            // strings "D" + "T00:00:01" and "D" + "T23:59:59", in yyyy-MM-dd form.
            String datetimeini = dataInicial.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
            queryParameters.put("datetimeini", datetimeini);
            String datetimeend = dataFinal.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
            queryParameters.put("datetimeend", datetimeend);
        }

        try {
            // The map is handed to getSales as its query parameters, together with the token and
            // the class-load key.
            SalesResponse bd = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).getSales(token, ocpApimSubscriptionKey, queryParameters);

            return bd;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao retornar vendas", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao retornar vendas", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Creates a payment from the PaymentRequest and returns the server's PaymentResponse. Logging
     * the two info lines first marks the attempt even if the request then fails.
     */
    public static PaymentResponse newItemPayment(String token, PaymentRequest body) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {
            log.info("newItemPayment()");
            log.info("Criando pagamento SmartTEf");

            // With NEVER_RETRY, a payment creation that fails or times out is not sent a second
            // time by Feign. Any repeat is left to the caller.
            PaymentResponse response = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).newItemPayment(token, ocpApimSubscriptionKey, body);

            return response;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao criar pagamento", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao criar pagamento", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Queries a payment by posting a ConsultaPagamentoDTO and returns the decoded
     * PaymentInformation. It uses the same token, key and error mapping as newItemPayment.
     */
    public static PaymentInformation lstItemPayment(String token, ConsultaPagamentoDTO body) throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        try {
            log.info("lstItemPayment()");
            log.info("Consultando pagamento SmartTEf");

            // The query is also sent once, with no retry. A timeout reaches the caller as
            // PosControleApiExcecao.
            PaymentInformation response = Feign.builder().retryer(Retryer.NEVER_RETRY)
                    .encoder(new PosControleCustonEncoder())
                    .decoder(new PosControleCustonDecoder())
                    .errorDecoder(new PosControleErrorDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(OPTIONS)
                    .options(OPTIONS)
                    .target(PosControleWS.class, WS_URL).lstItem(token, ocpApimSubscriptionKey, body);

            return response;
        } catch (UndeclaredThrowableException e) {
            Throwable cause = e.getUndeclaredThrowable();

            if (cause instanceof PosControleApiExcecao) {
                final PosControleApiExcecao apiExcecao = (PosControleApiExcecao) cause;
                throw apiExcecao;
            }

            throw new PosControleApiExcecao(cause.getMessage());

        } catch (FeignException e) {
            log.error("Erro ao consultar pagamento", e);

            if (e.status() == 401)
                throw new PosControleApiNaoAutorizadoExcecao();
            else
                throw new PosControleApiExcecao(e.getMessage());
        } catch (Exception e) {
            log.error("Erro ao consultar pagamento", e);

            throw new PosControleApiExcecao(e.getMessage());
        }
    }

    /**
     * Checks internet access through EthernetUtil and logs the outcome. It throws
     * NegocioException, which appears in no throws clause here, when the check fails.
     */
    private static void verificaConexao() {
        log.info("Verifica conexao com internet");
        // Only the boolean from conexaoGoogle is used. Details of why the check failed are not
        // available at this point.
        if (!EthernetUtil.conexaoGoogle()) {
            log.info("Computador sem internet.");
            throw new NegocioException("Sem conexão com a internet.");
        }
    }

    /**
     * Makes two requests per call: a fresh token, then the product list with the class-load key.
     * No token is reused between calls.
     */
    public static ProductsResponse retornarProdutos() throws PosControleApiExcecao,
            PosControleApiNaoAutorizadoExcecao {
        // Java evaluates the arguments first, so a token failure propagates before any product
        // request is made.
        return retornarProdutos(retornarToken(), ocpApimSubscriptionKey);
    }

}
