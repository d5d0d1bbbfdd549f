/*
 * Declares a Feign HTTP client contract in which each method is one request to a remote service:
 * @RequestLine gives the verb, relative path and query, and the first argument is copied into the
 * Authorization header. Feign builds the implementation at runtime, and the base URL, encoder and
 * decoder come from the builder that targets this interface. Every method takes the authorization
 * value plus MATRIZ and FILIAL, which are expanded into the cnpjcpf_matriz and cnpjcpf_filial
 * query parameters or, for the Mercado Pago calls, into path segments. A parameter without @Param
 * is encoded as the request body, and each response is decoded into the declared return type.
 */
package com.galrinia.integracao.smartnfe;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.integracao.mercadopago.dto.TransacaoMp;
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

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.math.BigDecimal;
import java.util.List;

/**
 * The interface holds no state, so each call stands alone. Several names are overloaded
 * (consultaCliente, contasReceberGalriNia, criaTrocaGalriNia), and Java picks the GET or POST
 * variant from the argument types, so passing a DTO instead of an id silently switches the HTTP
 * verb.
 */
public interface SmartNFeWS {

    /**
     * The caller supplies the whole Authorization value, which Feign places in the header
     * verbatim, for example a scheme prefix plus token. MAQUINA is sent as identificador_pdv, so
     * results can vary per point-of-sale identifier for the same MATRIZ and FILIAL.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET clienteListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<ClienteSmartNFe> clienteListaCompleta(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * Same query shape and return type as clienteListaCompleta; the two calls differ only in the
     * path, so a caller can switch between them without changing arguments.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET clienteListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<ClienteSmartNFe> clienteListaParcial(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * The Long id is expanded with toString, so 42L becomes id_cliente=42. Compare this overload's
     * parameter types with the POST variant below before changing them.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET clienteUnicoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id_cliente={ID_API}")
    ClienteSmartNFe consultaCliente(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("ID_API") Long ID);

    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST clienteUnicoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id_cliente={ID_API}")
    ClienteSmartNFe consultaCliente(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, ClienteSmartNFe cliente);

    /**
     * The product id is sent as idProduto, in camel case, unlike the snake_case id_cliente used by
     * the client calls, so the two names are not interchangeable.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET estoqueGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&idProduto={ID_PRODUTO}")
    EstoqueFilialResponse consultarEstoque(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("ID_PRODUTO") Long ID);

    /**
     * Partial user list for one point of sale; it mirrors usuarioListaCompleta except for the
     * path.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET usuarioListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<UsuarioSmartNFe> usuarioListaParcial(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * Full user list; the three query values are filled in the same order as in the partial call.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET usuarioListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<UsuarioSmartNFe> usuarioListaCompleta(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * Vendor list counterpart of the user and client calls, keyed by the same MAQUINA value as
     * identificador_pdv.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET vendedorListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<VendedorSmartNFe> vendedorListaParcial(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * Full vendor list; it returns List<VendedorSmartNFe> decoded from the JSON array in the
     * response.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET vendedorListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<VendedorSmartNFe> vendedorListaCompleta(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * This call uses the same id_cliente parameter as consultaCliente, so an id valid there is the
     * kind expected here. The result type is a dedicated response DTO rather than ClienteSmartNFe.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET clienteLimiteSaldoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id_cliente={ID_API}")
    ConsultaSaldoClienteResponse consultaSaldoCliente(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("ID_API") Long ID);

    /**
     * Full product catalogue for the point of sale. A large response is decoded into memory as a
     * single list.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET produtoListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<ProdutoSmartNFe> produtoListaCompleta(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * Partial product list with the same arguments as the full list; only the path differs.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET produtoListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    List<ProdutoSmartNFe> produtoListaParcial(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("MAQUINA") String MAQUINA);

    /**
     * The sale is posted as the JSON body. There is no MAQUINA parameter here, so the sale DTO
     * itself carries any point-of-sale data.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST vendaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSmartNFeResponse sincronizarVenda(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, VendaSmartNFe venda);

    /**
     * The batch variant returns a list of responses rather than a single one, so callers can
     * inspect results per submitted sale. Any mapping between the two lists by position is left to
     * the remote service.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST vendaListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    List<RespostaSmartNFeResponse> sincronizarListaDeVenda(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, List<VendaSmartNFe> listaDeVendas);

    /**
     * A cancelled sale goes in the body and the reply is the simple response type, unlike
     * sincronizarVenda, which returns RespostaSmartNFeResponse.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST cancelamentoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviarVendaCancelada(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, VendaCanceladaSmartNFe vendaCancelada);

    /**
     * Although a whole list is posted, a single RespostaSimplesSmartNFeResponse comes back, so
     * there are no per-item results for this batch.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST cancelamentoListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviarListaVendaCancelada(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, List<VendaCanceladaSmartNFe> listavendaCancelada);

    /**
     * Sends one invoice DTO as the body. The same NFeVendaSmartNFe type is reused below for
     * cancelled and voided invoices, and only the path tells them apart.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST xmlGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviaNF(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, NFeVendaSmartNFe notaFiscal);

    /**
     * Batch form of enviaNF; as with the other batch posts, one simple response covers the whole
     * list.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST xmlListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviaListaNF(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, List<NFeVendaSmartNFe> ListanotaFiscal);

    /**
     * Uses the same DTO type as enviaNF but posts to the cancelled-invoice path, so choosing the
     * method is what marks the invoice as cancelled.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST xmlCanceladoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviarNFeCancelada(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, NFeVendaSmartNFe nfeCancelada);

    /**
     * Batch of cancelled invoices under one simple response.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST xmlCanceladoListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviarListaNFeCancelada(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, List<NFeVendaSmartNFe> listanfeCancelada);

    /**
     * Same NFeVendaSmartNFe body type, sent to the voided-number path.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST xmlInutilizadoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviarNFeInutilizado(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, NFeVendaSmartNFe nfeInutilizada);

    /**
     * Batch of voided invoices under one simple response.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST xmlInutilizadoListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviarListaNFeInutilizado(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, List<NFeVendaSmartNFe> listanfeInutilizada);

    /**
     * The date strings are expanded as given, with no formatting here, so the caller must send
     * whatever format the service accepts. The result reuses VendaSmartNFe, the same type that
     * sincronizarVenda posts.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET preVendaListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&data_inicial={DATA_INICIAL}&data_final={DATA_FINAL}")
    List<VendaSmartNFe> consultarPedido(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("DATA_INICIAL") String DATA_INICIAL, @Param("DATA_FINAL") String DATA_FINAL);

    /**
     * Both ID and UUID are sent, and the same pair is accepted by the unlock and cancel calls
     * below. Although it is a GET, it returns the affected pre-sale.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET preVendaUnicaBloqueioGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id={ID}&uuid={UUID}")
    VendaSmartNFe bloquearPedido(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("ID") Long ID, @Param("UUID") String UUID);

    /**
     * Takes the same ID and UUID pair as bloquearPedido, on the unlock path.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET preVendaUnicaDesbloqueioGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id={ID}&uuid={UUID}")
    VendaSmartNFe desbloquearPedido(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("ID") Long ID, @Param("UUID") String UUID);

    /**
     * Same arguments as the lock and unlock calls; it returns the pre-sale as a VendaSmartNFe.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET preVendaUnicaCancelamentoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id={ID}&uuid={UUID}")
    VendaSmartNFe cancelarPedido(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("ID") Long ID, @Param("UUID") String UUID);

    /**
     * POST with no body: the coupon number and amount travel only in the query. The BigDecimal is
     * expanded with toString, so 10.50 is sent as valor=10.50 and a value built from "1E+3" as
     * valor=1E+3.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST trocaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&numero={CUPOM}&valor={VALOR}")
    CupomTrocaSmartNFe usarCupomTroca(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("CUPOM") String numeroCupom, @Param("VALOR") BigDecimal valor);

    /**
     * Values fill path segments instead of query parameters, so each one becomes part of the URL
     * path. VALOR is expanded with BigDecimal.toString, as in usarCupomTroca.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET criaTefMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{DISPOSITIVO}/{TIPO}/{VALOR}")
    TransacaoMp criarTransacaoMp(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("DISPOSITIVO") String DISPOSITIVO, @Param("TIPO") String TIPO, @Param("VALOR") BigDecimal VALOR);

    /**
     * The transaction identifier is the last path segment. The response reuses TransacaoMp, the
     * type returned by criarTransacaoMp.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET consultaTefMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{TRANSACAO}")
    TransacaoMp consultarTransacaoMp(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("TRANSACAO") String TRANSACAO);

    /**
     * Same path shape and return type as consultarTransacaoMp, on the cancel endpoint, even though
     * it is sent as a GET.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET cancelaTefMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{TRANSACAO}")
    TransacaoMp cancelarTransacaoMp(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("TRANSACAO") String TRANSACAO);

    /**
     * Same arguments as the other transaction lookups; only the path differs, and it still decodes
     * into TransacaoMp.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET consultaQrDataPixMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{TRANSACAO}")
    TransacaoMp consultarTransacaoPixMp(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("TRANSACAO") String TRANSACAO);
    
    /**
     * The reply is decoded into DuplicataMercantilDTO, a DTO from outside this package, looked up
     * by UUID.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
    	"Content-Type: application/json"
	})
	@RequestLine("GET convenioGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&uuid={UUID}")
	DuplicataMercantilDTO convenioGalriNia(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("UUID") String UUID);
	
    /**
     * Serie and numero are Integer, so they are expanded in decimal form, for example
     * serie=1&numero=123.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
    	"Content-Type: application/json"
	})
	@RequestLine("GET nfeStatusGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&serie={SERIE}&numero={NUMERO}")
	ResponseNFeStatus nfeStatusGalriNia(@Param("authorizationHeaderValue") String authorizationHeader,@Param("MATRIZ") String MATRIZ,@Param("FILIAL") String FILIAL,@Param("SERIE") Integer SERIE,@Param("NUMERO") Integer NUMERO);
    
    /**
     * Cash-register closing data is posted as the JSON body and answered with the simple response
     * type.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST fechamentoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    RespostaSimplesSmartNFeResponse enviarCaixa(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, FechamentoCaixaSmartNFe fechamentoCaixa);
    
    /**
     * The query name is idCliente, in camel case, unlike id_cliente in the client calls. This GET
     * overload is chosen when a Long is passed.
     */
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET contasReceberGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&idCliente={IDCLIENTE}")
    List<ContaReceberSmartNFe> contasReceberGalriNia(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("IDCLIENTE") Long IDCLIENTE);
    
    @Headers({
    	"Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST contasReceberGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&idCliente={IDCLIENTE}")
    RespostaSimplesSmartNFeResponse contasReceberGalriNia(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, List<ContaReceberSmartNFe> ContasReceber);

    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET permissaoListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    AutorizacaoSmartNFeResponse enviarListaDeAutorizacao(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, List<AutorizacaoSmartNFe> ListaAutorizacoes);

    /**
     * Single-authorization form of enviarListaDeAutorizacao: the authorization is the body and the
     * result type is the same.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET permissaoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    AutorizacaoSmartNFeResponse enviarAutorizacao(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, AutorizacaoSmartNFe autorizacao);
    
    /**
     * The only call with no filter besides MATRIZ and FILIAL. It returns ProdutoDTO from the
     * scanntech subpackage rather than ProdutoSmartNFe.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET promocaoScannTechGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    List<ProdutoDTO> promocaoScannTechGalriNia(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL);
    
    /**
     * Same trocaGalriNia path as usarCupomTroca but as a GET without valor, so it returns the
     * coupon without supplying an amount.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET trocaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&numero={CUPOM}")
    CupomTrocaSmartNFe consultarCupomTroca(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("CUPOM") String numeroCupom);
    
    /**
     * Returns a VendaTroca built from a sale number and a station. That same type is the body of
     * the POST overload below, which links the two calls.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("GET criaTrocaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&numeroVenda={NUMERO}&estacao={ESTACAO}")
    VendaTroca criaTrocaGalriNia(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, @Param("NUMERO") String numero, @Param("ESTACAO") String estacao);
    
    /**
     * Posting the VendaTroca obtained from the GET overload returns the resulting exchange coupon
     * as CupomTrocaSmartNFe, the same type consultarCupomTroca and usarCupomTroca return.
     */
    @Headers({
        "Authorization: {authorizationHeaderValue}",
        "Content-Type: application/json"
    })
    @RequestLine("POST criaTrocaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    CupomTrocaSmartNFe criaTrocaGalriNia(@Param("authorizationHeaderValue") String authorizationHeader, @Param("MATRIZ") String MATRIZ, @Param("FILIAL") String FILIAL, VendaTroca vendaTroca);

}
