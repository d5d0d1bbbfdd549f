/*
 * Declares a Feign HTTP client for a remote service keyed by a head-office and branch CPF/CNPJ
 * pair. Through it the program downloads customer, user, seller and product lists, and sends
 * sales, cancellations and NF-e XML records. It also handles pre-sale orders and exchange coupons,
 * and creates, polls and cancels Mercado Pago TEF and Pix transactions. The interface keeps no
 * state, and every method takes the Authorization header value as its first argument, so callers
 * must have it ready and pass it on each call. Feign fills each {NAME} placeholder in the request
 * line and header from the @Param argument of the same name, and a single unannotated argument
 * becomes the JSON request body. The base URL and the decoder that builds the DTO results come
 * from the client builder, not from these annotations.
 */
package com.galrinia.integracao.mercadopago;

import com.galrinia.integracao.mercadopago.dto.TransacaoMp;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ConsultaSaldoClienteResponse;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.NFeVendaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ProdutoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaCanceladaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendedorSmartNFe;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.math.BigDecimal;
import java.util.List;

public interface SmartNFeMercadoPagoWS {

    /**
     * The caller's mac argument fills identificador_pdv, so the service receives whatever device
     * identifier the caller supplies beside the matriz and filial documents. No body is sent, and
     * the response is decoded as a list of ClienteSmartNFe.
     */
    @RequestLine("GET clienteListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<ClienteSmartNFe> clienteListaCompleta(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("MAQUINA") String mac);

    /**
     * Takes the same three query values and returns the same type as clienteListaCompleta, and
     * only the path differs. Switching a caller between the two needs no change to its types, only
     * to which endpoint answers.
     */
    @RequestLine("GET clienteListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<ClienteSmartNFe> clienteListaParcial(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("MAQUINA") String mac);

    /**
     * Unlike the list calls this sends no identificador_pdv, only the customer id. The Long is
     * written as text, so 1234L goes out as id_cliente=1234.
     */
    @RequestLine("GET clienteUnicoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id_cliente={ID_API}")
    @Headers("Authorization: {authorizationHeaderValue}")
    ClienteSmartNFe consultaCliente(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("ID_API") Long idCliente);

    /**
     * Takes the same matriz, filial and device identifier as the customer lists but decodes into
     * UsuarioSmartNFe. The partial and complete variants differ only in path.
     */
    @RequestLine("GET usuarioListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<UsuarioSmartNFe> usuarioListaParcial(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("MAQUINA") String mac);

    /**
     * Shares its parameters and result type with usuarioListaParcial, so the path alone decides
     * which user list the server returns.
     */
    @RequestLine("GET usuarioListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<UsuarioSmartNFe> usuarioListaCompleta(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("MAQUINA") String mac);

    /**
     * Follows the same query shape as the customer and user lists. The result is decoded as a list
     * of VendedorSmartNFe.
     */
    @RequestLine("GET vendedorListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<VendedorSmartNFe> vendedorListaParcial(@Param("authorizationHeaderValue") String authorization,
                                                @Param("MATRIZ") String cpfcnpjMatriz,
                                                @Param("FILIAL") String cpfCnpjFilial,
                                                @Param("MAQUINA") String mac);

    /**
     * Differs from vendedorListaParcial only in its path, and the parameters and result type are
     * identical.
     */
    @RequestLine("GET vendedorListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<VendedorSmartNFe> vendedorListaCompleta(@Param("authorizationHeaderValue") String authorization,
                                                @Param("MATRIZ") String cpfcnpjMatriz,
                                                @Param("FILIAL") String cpfCnpjFilial,
                                                @Param("MAQUINA") String mac);

    /**
     * Uses the same id_cliente query as consultaCliente but answers with a
     * ConsultaSaldoClienteResponse rather than the customer record. Callers needing both data and
     * balance make two separate requests.
     */
    @RequestLine("GET clienteLimiteSaldoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id_cliente={ID_API}")
    @Headers("Authorization: {authorizationHeaderValue}")
    ConsultaSaldoClienteResponse consultaSaldoCliente(@Param("authorizationHeaderValue") String authorization,
                                        @Param("MATRIZ") String cpfcnpjMatriz,
                                        @Param("FILIAL") String cpfCnpjFilial,
                                        @Param("ID_API") Long idCliente);

    /**
     * Products use the same matriz, filial and device query as the other list downloads. The
     * response is decoded as a list of ProdutoSmartNFe.
     */
    @RequestLine("GET produtoListaCompletaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<ProdutoSmartNFe> produtoListaCompleta(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("MAQUINA") String mac);

    /**
     * Has the same signature as produtoListaCompleta apart from the path, so either can serve a
     * caller that expects a list of ProdutoSmartNFe.
     */
    @RequestLine("GET produtoListaParcialGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&identificador_pdv={MAQUINA}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<ProdutoSmartNFe> produtoListaParcial(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("MAQUINA") String mac);

    // @Headers faz o http header conter metadata
    // {entry1 As key, the second as value of the entry}
    @RequestLine("POST vendaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSmartNFeResponse sincronizarVenda(@Param("authorizationHeaderValue") String authorization,
                                              @Param("MATRIZ") String cpfCnpjMatriz,
                                              @Param("FILIAL") String cpfCnpjFilial,
                                              VendaSmartNFe venda);

    @RequestLine("POST vendaListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    List<RespostaSmartNFeResponse> sincronizarListaDeVenda(@Param("authorizationHeaderValue") String authorization,
                                                           @Param("MATRIZ") String cpfCnpjMatriz,
                                                           @Param("FILIAL") String cpfCnpjFilial,
                                                           List<VendaSmartNFe> venda);

    /**
     * The cancelled sale is the JSON body, and the reply is the simpler
     * RespostaSimplesSmartNFeResponse, not the RespostaSmartNFeResponse used for sales.
     */
    @RequestLine("POST cancelamentoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviarVendaCancelada(@Param("authorizationHeaderValue") String authorization,
                                                         @Param("MATRIZ") String cpfCnpjMatriz,
                                                         @Param("FILIAL") String cpfCnpjFilial,
                                                         VendaCanceladaSmartNFe venda);

    /**
     * Sends many cancellations in one JSON array but decodes a single
     * RespostaSimplesSmartNFeResponse for the whole batch, unlike sincronizarListaDeVenda, which
     * decodes a list.
     */
    @RequestLine("POST cancelamentoListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviarListaVendaCancelada(@Param("authorizationHeaderValue") String authorization,
                                                              @Param("MATRIZ") String cpfCnpjMatriz,
                                                              @Param("FILIAL") String cpfCnpjFilial,
                                                              List<VendaCanceladaSmartNFe> venda);
    /**
     * NFeVendaSmartNFe is the JSON body here. The same DTO type is also posted to the cancelled
     * and voided XML paths below, so only the path tells the server which kind of record it is.
     */
    @RequestLine("POST xmlGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviaNF(@Param("authorizationHeaderValue") String authorization,
                                            @Param("MATRIZ") String cpfCnpjMatriz,
                                            @Param("FILIAL") String cpfCnpjFilial,
                                            NFeVendaSmartNFe nfeVenda);

    /**
     * Batch form of enviaNF: a JSON array of NFeVendaSmartNFe goes in the body, and one simple
     * response comes back for the whole batch.
     */
    @RequestLine("POST xmlListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviaListaNF(@Param("authorizationHeaderValue") String authorization,
                                                 @Param("MATRIZ") String cpfCnpjMatriz,
                                                 @Param("FILIAL") String cpfCnpjFilial,
                                                 List<NFeVendaSmartNFe> nfeVenda);

    /**
     * Sends the same DTO type as enviaNF, so choosing this path rather than xmlGalriNia is what
     * marks the record as a cancelled note.
     */
    @RequestLine("POST xmlCanceladoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviarNFeCancelada(@Param("authorizationHeaderValue") String authorization,
                                                       @Param("MATRIZ") String cpfCnpjMatriz,
                                                       @Param("FILIAL") String cpfCnpjFilial,
                                                       NFeVendaSmartNFe nfeVenda);

    /**
     * Batch form of enviarNFeCancelada, with one JSON array in the body and one simple response
     * decoded for the whole batch.
     */
    @RequestLine("POST xmlCanceladoListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviarListaNFeCancelada(@Param("authorizationHeaderValue") String authorization,
                                                            @Param("MATRIZ") String cpfCnpjMatriz,
                                                            @Param("FILIAL") String cpfCnpjFilial,
                                                            List<NFeVendaSmartNFe> nfeVenda);

    /**
     * Uses the same DTO and response types as the other XML calls, and only the
     * xmlInutilizadoGalriNia path marks the record as voided.
     */
    @RequestLine("POST xmlInutilizadoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviarNFeInutilizado(@Param("authorizationHeaderValue") String authorization,
                                                         @Param("MATRIZ") String cpfCnpjMatriz,
                                                         @Param("FILIAL") String cpfCnpjFilial,
                                                         NFeVendaSmartNFe nfeVenda);

    /**
     * Batch form of enviarNFeInutilizado, following the same one-array, one-response pattern as
     * the other list uploads.
     */
    @RequestLine("POST xmlInutilizadoListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({"Authorization: {authorizationHeaderValue}",
              "Content-Type: application/json"})
    RespostaSimplesSmartNFeResponse enviarListaNFeInutilizado(@Param("authorizationHeaderValue") String authorization,
                                                              @Param("MATRIZ") String cpfCnpjMatriz,
                                                              @Param("FILIAL") String cpfCnpjFilial,
                                                              List<NFeVendaSmartNFe> nfeVenda);

    /**
     * Both dates are plain strings inserted into the query as given, so the caller decides their
     * format and the server must accept it. The response is decoded as a list of VendaSmartNFe.
     */
    @RequestLine("GET preVendaListaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&data_inicial={DATA_INICIAL}&data_final={DATA_FINAL}")
    @Headers("Authorization: {authorizationHeaderValue}")
    List<VendaSmartNFe> consultarPedido(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("DATA_INICIAL") String dataInicial,
                                               @Param("DATA_FINAL") String dataFinal);

    /**
     * A GET that carries both the numeric id and a uuid and decodes the affected pre-sale as a
     * VendaSmartNFe. The id Long is written as text, so 57L becomes id=57.
     */
    @RequestLine("GET preVendaUnicaBloqueioGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id={ID}&uuid={UUID}")
    @Headers("Authorization: {authorizationHeaderValue}")
    VendaSmartNFe bloquearPedido(@Param("authorizationHeaderValue") String authorization,
                                               @Param("MATRIZ") String cpfcnpjMatriz,
                                               @Param("FILIAL") String cpfCnpjFilial,
                                               @Param("ID") Long idVenda,
                                               @Param("UUID") String uuuid);

    /**
     * Has the same id and uuid query as bloquearPedido, and only the path differs. A caller that
     * locked an order can release it with the same two values.
     */
    @RequestLine("GET preVendaUnicaDesbloqueioGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id={ID}&uuid={UUID}")
    @Headers("Authorization: {authorizationHeaderValue}")
    VendaSmartNFe desbloquearPedido(@Param("authorizationHeaderValue") String authorization,
                                 @Param("MATRIZ") String cpfcnpjMatriz,
                                 @Param("FILIAL") String cpfCnpjFilial,
                                 @Param("ID") Long idVenda,
                                 @Param("UUID") String uuuid);

    /**
     * Takes the same id and uuid pair as the lock and unlock calls and returns the resulting
     * VendaSmartNFe, so one pair of values identifies the order in all three calls.
     */
    @RequestLine("GET preVendaUnicaCancelamentoGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&id={ID}&uuid={UUID}")
    @Headers("Authorization: {authorizationHeaderValue}")
    VendaSmartNFe cancelarPedido(@Param("authorizationHeaderValue") String authorization,
                                  @Param("MATRIZ") String cpfcnpjMatriz,
                                  @Param("FILIAL") String cpfCnpjFilial,
                                  @Param("ID") Long idVenda,
                                  @Param("UUID") String uuuid);

    /**
     * The same trocaGalriNia path is shared with usarCupomTroca below. Only the verb and the valor
     * parameter separate a lookup from using the coupon's value.
     */
    @RequestLine("GET trocaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&numero={CUPOM}")
    @Headers("Authorization: {authorizationHeaderValue}")
    CupomTrocaSmartNFe consultarCupomTroca(@Param("authorizationHeaderValue") String authorization,
                                  @Param("MATRIZ") String cpfcnpjMatriz,
                                  @Param("FILIAL") String cpfCnpjFilial,
                                  @Param("CUPOM") String cupom);

    /**
     * The amount is written with BigDecimal.toString, which keeps its scale, so new
     * BigDecimal("25.50") is sent as valor=25.50. No body or Content-Type is declared, and every
     * input travels in the query string.
     */
    @RequestLine("POST trocaGalriNia/?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}&numero={CUPOM}&valor={VALOR}")
    @Headers("Authorization: {authorizationHeaderValue}")
    CupomTrocaSmartNFe usarCupomTroca(@Param("authorizationHeaderValue") String authorization,
                                           @Param("MATRIZ") String cpfcnpjMatriz,
                                           @Param("FILIAL") String cpfCnpjFilial,
                                           @Param("CUPOM") String cupom,
                                           @Param("VALOR") BigDecimal valorUtilizar);


    /**
     * TEF MERCADO PAGO
     */
    @RequestLine("GET criaTefMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{DISPOSITIVO}/{TIPO}/{VALOR}")
    @Headers("Authorization: {authorizationHeaderValue}")
    TransacaoMp criarTransacaoMp(@Param("authorizationHeaderValue") String authorization,
                                                         @Param("MATRIZ") String cpfcnpjMatriz,
                                                         @Param("FILIAL") String cpfCnpjFilial,
                                                         @Param("DISPOSITIVO") String identificadorDispositivo,
                                                         @Param("TIPO") String modelTransacao,
                                                         @Param("VALOR") BigDecimal valor);

    // TEF MERCADO PAGO
    @RequestLine("GET consultaTefMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{TRANSACAO}")
    @Headers("Authorization: {authorizationHeaderValue}")
    TransacaoMp consultarTransacaoMp(@Param("authorizationHeaderValue") String authorization,
                                                             @Param("MATRIZ") String cpfcnpjMatriz,
                                                             @Param("FILIAL") String cpfCnpjFilial,
                                                             @Param("TRANSACAO") String identificadorTransacao);

    // TEF MERCADO PAGO
    @RequestLine("GET cancelaTefMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{TRANSACAO}")
    @Headers("Authorization: {authorizationHeaderValue}")
    TransacaoMp cancelarTransacaoMp(@Param("authorizationHeaderValue") String authorization,
                                                             @Param("MATRIZ") String cpfcnpjMatriz,
                                                             @Param("FILIAL") String cpfCnpjFilial,
                                                             @Param("TRANSACAO") String identificadorTransacao);

    // TEF QRCODE MP
    @RequestLine("GET consultaQrDataPixMercadoPagoPdvDesktop/{MATRIZ}/{FILIAL}/{TRANSACAO}")
    @Headers("Authorization: {authorizationHeaderValue}")
    TransacaoMp consultarTransacaoPixMp(@Param("authorizationHeaderValue") String authorization,
                                                             @Param("MATRIZ") String cpfcnpjMatriz,
                                                             @Param("FILIAL") String cpfCnpjFilial,
                                                             @Param("TRANSACAO") String identificadorTransacao);

}
