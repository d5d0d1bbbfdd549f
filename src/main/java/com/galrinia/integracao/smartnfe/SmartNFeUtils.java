/*
 * Turns each SmartNFeWS operation into a static call that builds a fresh Feign client, sends one
 * HTTP request and returns the decoded object. The base URL, the matriz and filial identifiers and
 * the timeout are read from FormPrincipal.EMPRESA_CONFIGURACAO once, when the class is
 * initialized. Every request passes the caller's token followed by MATRIZ and FILIAL. Each request
 * method runs logConfiguracao(), clamps timeOut again with validarTimeout(), sends without
 * retries, and turns the UndeclaredThrowableException and FeignException it catches into
 * SmartNFeApiExcecao. The clamped timeOut is the only state the methods write, and criarToken()
 * builds a Basic authorization value from the configured API user and password.
 */
package com.galrinia.integracao.smartnfe;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.decoder.SmartNFeCustonDecoder;
import com.galrinia.integracao.smartnfe.decoder.SmartNFeErroDecoder;
import com.galrinia.integracao.smartnfe.dto.AutorizacaoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.AutorizacaoSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ConsultaSaldoClienteResponse;
import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.EstoqueFilialResponse;
import com.galrinia.integracao.smartnfe.dto.FechamentoCaixaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.NFeVendaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ProdutoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ResponseNFeStatus;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaCanceladaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaTroca;
import com.galrinia.integracao.smartnfe.dto.VendedorSmartNFe;
import com.galrinia.integracao.smartnfe.dto.scanntech.ProdutoDTO;
import com.galrinia.integracao.smartnfe.encoder.SmartNFeEncoder;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.integracao.smartnfe.log.LogBean;

import feign.Feign;
import feign.FeignException;
import feign.Request;
import feign.Retryer;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members, so callers use it without an instance; the first use runs the static
 * field initializers below.
 */
public class SmartNFeUtils {

    /**
     * Logger for this class's own messages: configuration, method entry and errors. The HTTP
     * traffic is logged separately, through the LogBean given to each Feign builder.
     */
    private static final Logger log = LoggerFactory.getLogger(SmartNFeUtils.class);


    /**
     * Base URL for every Feign target. Like MATRIZ, FILIAL and timeOut, it is read once by the
     * static initializer, so FormPrincipal.EMPRESA_CONFIGURACAO must already be set when the class
     * is first used, and later changes to that configuration object do not reach these fields. If
     * the configuration is null at that moment, class initialization fails with
     * ExceptionInInitializerError, and every later use of the class fails as well.
     */
    private static String WS_URL_API = FormPrincipal.EMPRESA_CONFIGURACAO.getUrlAPI();
    /**
     * Sent as the second argument of every SmartNFeWS call, right after the token.
     */
    private static String MATRIZ = FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjMatrizAPI();
    /**
     * Sent as the third argument of every SmartNFeWS call; callers never supply MATRIZ or FILIAL
     * themselves, so a request can only target the configured pair.
     */
    private static String FILIAL = FormPrincipal.EMPRESA_CONFIGURACAO.getCnpjFilialAPI();

    /**
     * Milliseconds, used as both the connect and the read timeout of each request; the setting is
     * in seconds. validarTimeout() keeps it between 30 and 90 seconds.
     */
    private static int timeOut = FormPrincipal.EMPRESA_CONFIGURACAO.getApiTimeOut() * 1000;

    /**
     * Runs validarTimeout() once before logging. Each public method calls it again inside its try
     * block; the second call leaves the value as the first one set it.
     */
    private static void logConfiguracao(){
        // Clamping first makes the logged timeOut the value that is actually used. A setting of 10
        // seconds becomes 10_000, is raised to 30_000 and is logged as 30000.
        validarTimeout();
        // These four lines are written at info level on every request, ahead of the method-name
        // line, so each call produces five info entries before LogBean records the HTTP exchange.
        log.info("WS_URL_API: "+WS_URL_API);
        log.info("MATRIZ: " + MATRIZ);
        log.info("FILIAL: " + FILIAL);
        log.info("timeOut: "+timeOut);
    }

    // Abaixo de 30s ou acima de 90s ajusta ao limite; dentro da faixa, mantém o valor
    private static void validarTimeout() {
        // Worked values: a setting of 20 gives 20_000, which is raised to 30_000; 45 gives 45_000,
        // which stays; 120 gives 120_000, which is lowered to 90_000. Zero or a negative setting
        // also ends at 30_000. The field is static, so once the clamp is applied it holds for
        // every later call.
        if(timeOut < 30_000){
            timeOut = 30_000;
        }else if(timeOut > 90_000){
            timeOut = 90_000;
        }
    }

    /**
     * Every public method below follows one pattern. It builds a fresh Feign client with no
     * retries and basic logging, calls a single SmartNFeWS endpoint with MATRIZ and FILIAL, and
     * reports every failure as SmartNFeApiExcecao.
     */
    public static List<ClienteSmartNFe> clienteListaCompleta(String token, String maquina) throws SmartNFeApiExcecao {
        logConfiguracao();
        // The complete and partial customer lists write the same failure message, so this entry
        // line is what tells them apart in the log.
        log.info("clienteListaCompleta()");
        try {
            validarTimeout();
            // The builder runs again on every call, so no client, proxy, encoder or decoder is
            // reused between requests. Retryer.NEVER_RETRY rethrows the first RetryableException,
            // which Feign raises for I/O errors such as connect or read timeouts, so a request is
            // sent at most once. Responses outside the 2xx range go to SmartNFeErroDecoder, and
            // successful ones go to SmartNFeCustonDecoder. Request.Options takes the connect
            // timeout and then the read timeout, both in milliseconds, so each phase may take up
            // to timeOut.
            final List<ClienteSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .clienteListaCompleta(token, MATRIZ, FILIAL, maquina);
            // The decoded value is returned exactly as the decoder produced it; no default or
            // empty list is substituted here.
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            // Feign targets are JDK dynamic proxies. When a checked exception that the called
            // SmartNFeWS method does not declare is thrown inside the proxy, for example by an
            // encoder or decoder, Java wraps it in UndeclaredThrowableException, so the real cause
            // has to be unwrapped here. The wrapper is logged with its stack trace before anything
            // is rethrown.
            log.error("Erro ao listar clientes",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            // A SmartNFeApiExcecao raised inside the proxy is rethrown as the same object, so
            // whatever it carries reaches the caller unchanged.
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                // Any other cause becomes a new SmartNFeApiExcecao that holds only the cause's
                // message. The cause object is not attached, so its stack trace survives only in
                // the log entry above.
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            // FeignException is unchecked and arrives here directly, not wrapped. With
            // NEVER_RETRY, this includes the RetryableException of a timed-out or refused
            // connection. Only the message is logged, without a stack trace.
            log.error(e.getMessage());
            // The new exception keeps only the message text; the HTTP status and the cause held by
            // the FeignException are not passed on. Unchecked exceptions of other types are not
            // caught and leave the method as they are.
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }


    /**
     * Follows the same sequence as clienteListaCompleta, with the same no-argument encoder and
     * decoder; only the SmartNFeWS method differs. maquina is forwarded unchanged as the fourth
     * argument.
     */
    public static List<ClienteSmartNFe> clienteListaParcial(String token, String maquina) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("clienteListaParcial()");
        try {
            validarTimeout();
            final List<ClienteSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .clienteListaParcial(token,MATRIZ,FILIAL, maquina);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar clientes",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Builds SmartNFeEncoder and SmartNFeCustonDecoder with true, as most methods below do. The
     * customer and product lists, receivables, authorizations, ScannTech promotions and exchange
     * creation use the no-argument constructors instead. When editing a builder, keep the
     * constructor form that the method already uses.
     */
    public static List<UsuarioSmartNFe> usuarioListaCompleta(String token, String maquina) throws SmartNFeApiExcecao{
        logConfiguracao();
        log.info("usuarioListaCompleta()");
        try {
            validarTimeout();
            final List<UsuarioSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .usuarioListaCompleta(token,MATRIZ,FILIAL, maquina);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar usuarios",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Partial counterpart of usuarioListaCompleta: it uses the same true-flagged encoder and
     * decoder and the same arguments, but calls a different SmartNFeWS method. Its failure log
     * text is identical to that of the complete list.
     */
    public static List<UsuarioSmartNFe> usuarioListaParcial(String token, String maquina) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("UsuarioListaParcial()");
        try {
            validarTimeout();
            final List<UsuarioSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .usuarioListaParcial(token,MATRIZ,FILIAL, maquina);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar usuarios",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Complete seller list: token, MATRIZ, FILIAL and maquina are sent in that order, with the
     * true-flagged encoder and decoder. The decoded list is returned without filtering or copying.
     */
    public static List<VendedorSmartNFe> vendedorListaCompleta(String token, String maquina) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("vendedorListaCompleta()");
        try {
            validarTimeout();
            final List<VendedorSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .vendedorListaCompleta(token,MATRIZ,FILIAL, maquina);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar vendedores",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Partial seller list, identical to vendedorListaCompleta except for the SmartNFeWS method it
     * calls; it shares that method's failure log text.
     */
    public static List<VendedorSmartNFe> vendedorListaParcial(String token, String maquina) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("vendedorListaParcial()");
        try {
            validarTimeout();
            final List<VendedorSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .vendedorListaParcial(token,MATRIZ,FILIAL, maquina);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar vendedores",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Complete product list. It uses the no-argument encoder and decoder like the customer lists,
     * not the true-flagged ones of the user and seller lists.
     */
    public static List<ProdutoSmartNFe> produtoListaCompleta(String token, String maquina) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("produtoListaCompleta()");
        try {
            validarTimeout();
            final List<ProdutoSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .produtoListaCompleta(token,MATRIZ,FILIAL, maquina);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar produtos",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Partial product list. The public name is produtosListaParcial, in the plural, while the
     * SmartNFeWS method it calls is produtoListaParcial; callers and the proxy interface each need
     * their own spelling.
     */
    public static List<ProdutoSmartNFe> produtosListaParcial(String token, String maquina) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("produtosListaParcial()");
        try {
            validarTimeout();
            final List<ProdutoSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .produtoListaParcial(token, MATRIZ, FILIAL, maquina);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar produtos",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Looks up one customer by its API id. This overload and the ClienteSmartNFe one below share a
     * name, so the compiler picks one by the static type of the second argument. A bare null there
     * matches both and does not compile, so cast it to Long or ClienteSmartNFe. The id is
     * forwarded without any null or range check.
     */
    public static ClienteSmartNFe consultaCliente(String token, Long idApi) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("consultaCliente()");
        try {
            validarTimeout();
            final ClienteSmartNFe retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .consultaCliente(token, MATRIZ, FILIAL,  idApi);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar cliente",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends a whole ClienteSmartNFe as the request body and returns the ClienteSmartNFe that the
     * decoder builds from the reply. cadastrarCliente and atualizarCliente both route through this
     * method, so changing it changes all three. Its log texts match those of the id overload, so
     * the log does not show which of the two ran.
     */
    public static ClienteSmartNFe consultaCliente(String token, ClienteSmartNFe body) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("consultaCliente()");
        try {
            validarTimeout();
            final ClienteSmartNFe retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .consultaCliente(token, MATRIZ, FILIAL,  body);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            // Callers that reach this method through cadastrarCliente or atualizarCliente also get
            // this lookup message in the log when a call fails.
            log.error("Erro ao consultar cliente",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Registers a customer in the back office: the same POST clienteUnicoGalriNia as
     * consultaCliente(token, body), which answers with the stored customer and its id.
     */
    public static ClienteSmartNFe cadastrarCliente(String token, ClienteSmartNFe cliente) throws SmartNFeApiExcecao {
        // Pure delegation: logging, timeout clamping and exception handling all come from
        // consultaCliente, and the entry log line reads consultaCliente(), not cadastrarCliente().
        return consultaCliente(token, cliente);
    }

    /**
     * Updates a customer in the back office; the POST clienteUnicoGalriNia stores the data sent and
     * answers with the stored customer.
     */
    public static ClienteSmartNFe atualizarCliente(String token, ClienteSmartNFe cliente) throws SmartNFeApiExcecao {
        // Sends the same request as cadastrarCliente for the same argument. Nothing in this method
        // marks the call as an update, so any such distinction rests on the fields of cliente.
        return consultaCliente(token, cliente);
    }

    /**
     * Stock query for one product id. The id is passed through as given, and the reply is decoded
     * into EstoqueFilialResponse. As everywhere in this class, the matriz and filial sent are the
     * configured ones, not values chosen per call.
     */
    public static EstoqueFilialResponse consultarEstoque(String token, Long idProduto) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("consultarEstoque()");
        try {
            validarTimeout();
            final EstoqueFilialResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .consultarEstoque(token, MATRIZ, FILIAL,  idProduto);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar estoque",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Balance lookup for the customer with API id idApi, decoded into
     * ConsultaSaldoClienteResponse. The id is not checked here; a null Long is handed to the proxy
     * as it is.
     */
    public static ConsultaSaldoClienteResponse consultaSaldoCliente(String token, Long idApi) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("consultaSaldoCliente()");
        try {
            validarTimeout();
            final ConsultaSaldoClienteResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .consultaSaldoCliente(token, MATRIZ, FILIAL, idApi);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar saldo do cliente",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Integer is an object, so this resolves to String.valueOf(Object). For example, 1234 becomes
     * "1234", while a null Integer becomes the four-letter text "null", which is then sent as the
     * coupon. Everything else happens in the String overload.
     */
    public static CupomTrocaSmartNFe consultarCupomTroca(String token, Integer cupom) throws SmartNFeApiExcecao {
        return consultarCupomTroca(token, String.valueOf(cupom));
    }

    /**
     * Looks up an exchange coupon by its text form and returns it as CupomTrocaSmartNFe; the
     * Integer overload above also ends up here.
     */
    public static CupomTrocaSmartNFe consultarCupomTroca(String token, String cupom) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("consultarCupomTroca()");
        try {
            validarTimeout();
            final CupomTrocaSmartNFe retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .consultarCupomTroca(token, MATRIZ, FILIAL, cupom);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar cupom de troca",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Applies value valor to coupon cupom; both are forwarded unchanged, and the BigDecimal is not
     * rounded or checked for sign. Nothing is retried, so a read timeout raises SmartNFeApiExcecao
     * even if the request had already reached the server. The server-side outcome of such a call
     * is unknown to this method.
     */
    public static CupomTrocaSmartNFe usarCupomTroca(String token, String cupom, BigDecimal valor) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("usarCupomTroca()");
        try {
            validarTimeout();
            final CupomTrocaSmartNFe retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .usarCupomTroca(token, MATRIZ, FILIAL, cupom, valor);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao usar cupom de troca",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }


    /**
     * Sends one sale and returns its single response; the list overload below sends many sales in
     * one request. The two share a name, so a bare null argument is ambiguous and does not
     * compile.
     */
    public static RespostaSmartNFeResponse sincronizarVenda(String token, VendaSmartNFe venda) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("sincronizarVenda-UNICA()");
        try {
            validarTimeout();
            final RespostaSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .sincronizarVenda(token, MATRIZ, FILIAL, venda);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao sincronizar venda unica",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends every sale in registros in one request through sincronizarListaDeVenda and returns the
     * decoded list of responses. An empty list is forwarded as it is; no entry is split off,
     * checked or skipped.
     */
    public static List<RespostaSmartNFeResponse> sincronizarVenda(String token, List<VendaSmartNFe> registros) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("sincronizarVenda-LISTA()");
        try {
            validarTimeout();
            final List<RespostaSmartNFeResponse> retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .sincronizarListaDeVenda(token, MATRIZ, FILIAL, registros);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao sincronizar lista de vendas",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends one NFeVendaSmartNFe and returns the RespostaSimplesSmartNFeResponse decoded from the
     * reply.
     */
    public static RespostaSimplesSmartNFeResponse enviaNF(String token, NFeVendaSmartNFe registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviaNF-UNICA()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviaNF(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar xml de nfe de uma venda",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends every NFeVendaSmartNFe in one request. Unlike sincronizarVenda with a list, the reply
     * is a single RespostaSimplesSmartNFeResponse for the whole list, so this return type gives no
     * result per item.
     */
    public static RespostaSimplesSmartNFeResponse enviaListaNF(String token, List<NFeVendaSmartNFe> registros) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviaListaNF()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviaListaNF(token, MATRIZ, FILIAL, registros);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar lista de xml de nfe",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Reports one VendaCanceladaSmartNFe and returns the decoded simple response; the list form
     * follows.
     */
    public static RespostaSimplesSmartNFeResponse enviarVendaCancelada(String token, VendaCanceladaSmartNFe registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarVendaCancelada()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarVendaCancelada(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar venda cancelada",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * List form of enviarVendaCancelada: one request and one RespostaSimplesSmartNFeResponse cover
     * every entry of registro, which is a list despite its singular name.
     */
    public static RespostaSimplesSmartNFeResponse enviarListaVendaCancelada(String token, List<VendaCanceladaSmartNFe> registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarListaVendaCancelada()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarListaVendaCancelada(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar lista de venda cancelada",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Takes the same NFeVendaSmartNFe type as enviaNF and enviarNFeInutilizada, so the argument
     * type does not tell the three calls apart; only the SmartNFeWS method called differs.
     */
    public static RespostaSimplesSmartNFeResponse enviarNFeCancelada(String token, NFeVendaSmartNFe registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarNFeCancelada()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarNFeCancelada(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar nfe cancelada",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * List form of enviarNFeCancelada: all entries go in one request and come back as one
     * RespostaSimplesSmartNFeResponse.
     */
    public static RespostaSimplesSmartNFeResponse enviarListaNFeCancelada(String token, List<NFeVendaSmartNFe> registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarListaNFeCancelada()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarListaNFeCancelada(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar lista de nfe cancelada",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Calls enviarNFeInutilizado on the proxy. The public name ends in -ada, and the interface
     * method ends in -ado.
     */
    public static RespostaSimplesSmartNFeResponse enviarNFeInutilizada(String token, NFeVendaSmartNFe registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarNFeInutilizada()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarNFeInutilizado(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar nfe inutilizada",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * List form of enviarNFeInutilizada, routed to enviarListaNFeInutilizado on the proxy; one
     * simple response covers the whole list.
     */
    public static RespostaSimplesSmartNFeResponse enviarListaNFeInutilizada(String token, List<NFeVendaSmartNFe> registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarListaNFeInutilizada()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarListaNFeInutilizado(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar lista de nfe inutilizada",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Fetches sales between dataInicial and dataFinal. Both dates are plain strings passed through
     * without parsing, so nothing here checks their format or their order.
     */
    public static List<VendaSmartNFe> consultaPedido(String token, String dataInicial, String  dataFinal) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("consultaPedido()");
        try {
            validarTimeout();
            final List<VendaSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .consultarPedido(token,MATRIZ,FILIAL, dataInicial, dataFinal);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar pedidos",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Calls bloquearPedido with the order id and uuid and returns the decoded VendaSmartNFe. This
     * method and the next two take the same (id, uuid) arguments, so swapping one call for another
     * compiles without complaint.
     */
    public static VendaSmartNFe bloquearPedido(String token, Long id, String uuid) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("bloquearPedido()");
        try {
            validarTimeout();
            final VendaSmartNFe response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .bloquearPedido(token,MATRIZ,FILIAL, id, uuid);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao bloquear pedido",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Same arguments, builder and error handling as bloquearPedido; only the SmartNFeWS method
     * differs, here desbloquearPedido.
     */
    public static VendaSmartNFe desbloquearPedido(String token, Long id, String uuid) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("desbloquearPedido()");
        try {
            validarTimeout();
            final VendaSmartNFe response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .desbloquearPedido(token,MATRIZ,FILIAL, id, uuid);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao desbloquear pedido",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Calls cancelarPedido on the proxy under a different public name. Like bloquearPedido, it
     * returns the decoded VendaSmartNFe.
     */
    public static VendaSmartNFe cancelarPreVendaOrcamento(String token, Long id, String uuid) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("cancelarPreVendaOrcamento()");
        try {
            validarTimeout();
            final VendaSmartNFe response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .cancelarPedido(token,MATRIZ,FILIAL, id, uuid);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao cancelar pre venda/orcamento",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Looks up by uuid through convenioGalriNia and decodes the reply into DuplicataMercantilDTO,
     * a type from the financeiro package rather than the smartnfe dto package.
     */
    public static DuplicataMercantilDTO consultarConvenio(String token, String uuid) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("consultarConvenio()");
        try {
            validarTimeout();
            final DuplicataMercantilDTO retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .convenioGalriNia(token, MATRIZ, FILIAL,uuid);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar convenio",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }


    /**
     * Queries by serie and numero, both Integer and forwarded unchanged, and returns
     * ResponseNFeStatus.
     */
    public static ResponseNFeStatus nfeStatusGalriNia(String token, Integer serie, Integer numero) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("nfeStatusGalriNia()");
        try {
            validarTimeout();
            final ResponseNFeStatus retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .nfeStatusGalriNia(token, MATRIZ, FILIAL, serie, numero);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar nfe",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends a FechamentoCaixaSmartNFe through the proxy method enviarCaixa and returns a
     * RespostaSimplesSmartNFeResponse.
     */
    public static RespostaSimplesSmartNFeResponse enviarFechamentoCaixa(String token, FechamentoCaixaSmartNFe registro) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarFechamentoCaixa()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse retorno = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder(true))
                    .decoder(new SmartNFeCustonDecoder(true))
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarCaixa(token, MATRIZ, FILIAL, registro);
            return retorno;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar fechamento de caixa",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Lists receivables for the customer with id cliente, using the no-argument encoder and
     * decoder. contasReceberGalriNia is overloaded on the proxy: the Long here selects the lookup,
     * and the List in confirmarRecebimentoConta selects the other variant.
     */
    public static List<ContaReceberSmartNFe> listaDeContasReceber(String token, Long cliente) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("listaDeContasReceber()");
        try {
            validarTimeout();
            final List<ContaReceberSmartNFe> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .contasReceberGalriNia(token, MATRIZ, FILIAL, cliente);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            // SLF4J fills the single {} with cliente. The exception, passed as an extra last
            // argument, is printed with its stack trace.
            log.error("Erro ao listar contas a receber do cliente com id {}", cliente, undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                // When the cause is not SmartNFeApiExcecao, the unwrapped cause is logged a second
                // time with the same text before it is rewrapped.
                log.error("Erro ao listar contas a receber do cliente com id {}", cliente, undeclaredThrowable);
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends the list body to the list-taking overload of contasReceberGalriNia, chosen at compile
     * time by the argument type. The reply is one RespostaSimplesSmartNFeResponse for the whole
     * list.
     */
    public static RespostaSimplesSmartNFeResponse confirmarRecebimentoConta(String token, List<ContaReceberSmartNFe> body) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("listaDeContasReceber()");
        try {
            validarTimeout();
            final RespostaSimplesSmartNFeResponse response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .contasReceberGalriNia(token, MATRIZ, FILIAL, body);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao confirmar o recebimento de contas", undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                log.error("Erro ao confirmar os recebimentos de conta", undeclaredThrowable);
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            // Unlike most methods here, this FeignException handler logs the exception object, so
            // its stack trace is kept in the log.
            log.error("Erro ao confirmar os recebimento das contas", e);
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends a list of AutorizacaoSmartNFe and gets back one AutorizacaoSmartNFeResponse, the same
     * reply type as the single-item method below.
     */
    public static AutorizacaoSmartNFeResponse enviarListaDeAutorizacao(String token, List<AutorizacaoSmartNFe> body) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarListaDeAutorizacao()");
        try {
            validarTimeout();
            final AutorizacaoSmartNFeResponse response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarListaDeAutorizacao(token, MATRIZ, FILIAL, body);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar lista de autorizacoes", undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                // As in the receivables methods above, a cause that is not SmartNFeApiExcecao is
                // logged twice: once inside the wrapper and once on its own.
                log.error("Erro ao enviar lista de autorizacoes", undeclaredThrowable);
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error("Erro ao enviar lista de autorizacoes", e);
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Single-item form of enviarListaDeAutorizacao, with the same builder and reply type and one
     * AutorizacaoSmartNFe as the body.
     */
    public static AutorizacaoSmartNFeResponse enviarAutorizacao(String token, AutorizacaoSmartNFe body) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("enviarListaDeAutorizacao()");
        try {
            validarTimeout();
            final AutorizacaoSmartNFeResponse response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .enviarAutorizacao(token, MATRIZ, FILIAL, body);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao enviar autorizacoes", undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                log.error("Erro ao enviar autorizacoes", undeclaredThrowable);
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error("Erro ao enviar autorizacoes", e);
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }


    /**
     * Takes only the token. Unlike the list methods above, it forwards no maquina, so the proxy
     * call receives just token, MATRIZ and FILIAL. It returns ProdutoDTO objects from the
     * scanntech package.
     */
    public static List<ProdutoDTO> promocaoScannTechGalriNia(String token) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("clienteListaCompleta()");
        try {
            validarTimeout();
            final List<ProdutoDTO> response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .promocaoScannTechGalriNia(token,MATRIZ,FILIAL);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao listar promocaoScannTechGalriNia",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }

    }

    /**
     * Looks up by coupon number and station (estacao) and returns a VendaTroca, the same type that
     * the two-argument overload below takes as its body.
     */
    public static VendaTroca criaTrocaGalriNia(String token, String numeroCupom, String estacao) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("criaTrocaGalriNia()");
        try {
            validarTimeout();
            final VendaTroca response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .criaTrocaGalriNia(token,MATRIZ,FILIAL, numeroCupom, estacao);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar uma venda para criar uma troca",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Sends a VendaTroca body and receives a CupomTrocaSmartNFe, the type that consultarCupomTroca
     * and usarCupomTroca also return. The two criaTrocaGalriNia overloads differ in arity, so
     * choosing between them is never ambiguous.
     */
    public static CupomTrocaSmartNFe criaTrocaGalriNia(String token, VendaTroca body) throws SmartNFeApiExcecao {
        logConfiguracao();
        log.info("criaTrocaGalriNia()");
        try {
            validarTimeout();
            final CupomTrocaSmartNFe response = Feign.builder()
                    .retryer(Retryer.NEVER_RETRY)
                    .encoder(new SmartNFeEncoder())
                    .decoder(new SmartNFeCustonDecoder())
                    .errorDecoder(new SmartNFeErroDecoder())
                    .logger(new LogBean())
                    .logLevel(feign.Logger.Level.BASIC)
                    .options(new Request.Options(timeOut, timeOut))
                    .target(SmartNFeWS.class, WS_URL_API)
                    .criaTrocaGalriNia(token,MATRIZ,FILIAL, body);
            return response;
        } catch (UndeclaredThrowableException undeclaredThrowableException){
            log.error("Erro ao consultar uma venda para criar uma troca",undeclaredThrowableException);
            Throwable undeclaredThrowable = undeclaredThrowableException.getUndeclaredThrowable();
            if(undeclaredThrowable instanceof SmartNFeApiExcecao){
                final SmartNFeApiExcecao excessao = ((SmartNFeApiExcecao) undeclaredThrowable);
                throw excessao;
            }else{
                throw new SmartNFeApiExcecao(undeclaredThrowable.getMessage());
            }
        } catch (FeignException e){
            log.error(e.getMessage());
            throw new SmartNFeApiExcecao(e.getMessage());
        }
    }

    /**
     * Builds an HTTP Basic authorization value. Unlike the static fields, it reads the
     * configuration on every call, so it reflects the current user and password. None of the
     * request methods here calls it; they receive their token from callers.
     */
    public static String criarToken(){
        log.info("criarToken()");
        // Joins the user and password with a colon. A null user or password turns into the text
        // "null" through string concatenation. For example, user a and password b give "a:b".
        String usernameAndPassword = FormPrincipal.EMPRESA_CONFIGURACAO.getUsuarioApi() + ":" + FormPrincipal.EMPRESA_CONFIGURACAO.getSenhaApi();
        // getBytes() uses the platform default charset, so non-ASCII characters in the credentials
        // can encode differently on different machines. Continuing the example, "a:b" encodes to
        // YTpi, and the method returns "Basic YTpi".
        String authorizationHeaderValue = "Basic " + Base64.getEncoder().encodeToString(usernameAndPassword.getBytes());
        return authorizationHeaderValue;
    }

}
