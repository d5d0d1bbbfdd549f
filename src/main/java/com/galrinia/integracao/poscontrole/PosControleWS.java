/*
 * Declares the Feign HTTP client for the PosControle service, where each method maps to one
 * request line. @Param values fill the path, query string and headers, and the one unannotated
 * argument is sent as the request body through the client's encoder. getToken sends a
 * caller-supplied Authorization header, with the head-office and branch CNPJ/CPF as query
 * parameters, and returns the body as text. Every other call sends a Bearer token with an
 * Ocp-Apim-Subscription-Key header. These calls exchange JSON DTOs for users, products, groups,
 * types, sales and order payments.
 */
package com.galrinia.integracao.poscontrole;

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

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.List;
import java.util.Map;

public interface PosControleWS {
	
	/**
	 * The Authorization value is sent exactly as given, without the Bearer prefix the other
	 * methods add. MATRIZ and FILIAL fill the two query parameters.
	 */
	@RequestLine("GET /tokenPosControle?cnpjcpf_matriz={MATRIZ}&cnpjcpf_filial={FILIAL}")
    @Headers({
        "Authorization: {authorizationHeaderValue}"
    })
    String getToken(@Param("authorizationHeaderValue") String authorizationHeaderValue,
                    @Param("MATRIZ") String matriz,
                    @Param("FILIAL") String filial);
	
	@RequestLine("GET /v2/users")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	UsersResponse getUsers(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey);

	@RequestLine("GET /v2/productgroups")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	ProductGroupsResponse getProductGroups(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey);

	@RequestLine("GET /v2/producttypes")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	ProductTypesResponse getProductTypes(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey);

	@RequestLine("GET /v2/unittypes")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	UnitTypesResponse getUnitTypes(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey);

	@RequestLine("GET /v2/statustypes")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	StatusTypesResponse getStatusTypes(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey);

	/**
	 * Uses the same header pattern as the lookups above; the client's decoder turns the reply into
	 * PaymentTypesResponse.
	 */
	@RequestLine("GET /v2/paymenttypes")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	PaymentTypesResponse getPaymentTypes(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey);
	
	/**
	 * Lists products; the two methods below use the same path for POST.
	 */
	@RequestLine("GET /v2/products")
    @Headers({
        "Authorization: Bearer {token}",
        "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
        "Content-Type: application/json"
    })
    ProductsResponse getProducts(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey);
	
	/**
	 * Sends the same POST /v2/products request, with the same argument types, as postProducts; the
	 * list becomes the JSON body.
	 */
	@RequestLine("POST /v2/products")
    @Headers({
        "Authorization: Bearer {token}",
        "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
        "Content-Type: application/json"
    })
    ProductsResponse postUsers(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey, List<PostProductsBody> body);
	
	/**
	 * The product list is the only unannotated parameter, so it becomes the JSON request body.
	 */
	@RequestLine("POST /v2/products")
    @Headers({
        "Authorization: Bearer {token}",
        "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
        "Content-Type: application/json"
    })
    ProductsResponse postProducts(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey, List<PostProductsBody> body);
	
	/**
	 * A single ProductGroupsPost object is the body, and the reply is decoded as
	 * ProductGroupsPostResponse.
	 */
	@RequestLine("POST /v2/productgroups")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	ProductGroupsPostResponse postProductGroup(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey, ProductGroupsPost productGroup);
	
	/**
	 * Each entry of queryParams is appended to the URL as a query parameter, so an empty map sends
	 * the plain /v2/sales request.
	 */
	@RequestLine("GET /v2/sales")
    @Headers({
        "Authorization: Bearer {token}",
        "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
        "Content-Type: application/json"
    })
    SalesResponse getSales(@Param("token") String token, 
                           @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey, 
                           @QueryMap Map<String, String> queryParams);
	
	/**
	 * Version 3 order endpoint: posts a PaymentRequest as the body and decodes the reply as a
	 * PaymentResponse.
	 */
	@RequestLine("POST /v3/pedidos/newitem")
    @Headers({
        "Authorization: Bearer {token}",
        "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
        "Content-Type: application/json"
    })
    PaymentResponse newItemPayment(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey, PaymentRequest request);
	
	/**
	 * Also a POST, which carries its lookup criteria in a ConsultaPagamentoDTO body rather than in
	 * the URL, and decodes a PaymentInformation.
	 */
	@RequestLine("POST /v3/pedidos/lstitem")
	@Headers({
	    "Authorization: Bearer {token}",
	    "Ocp-Apim-Subscription-Key: {OcpApimSubscriptionKey}",
	    "Content-Type: application/json"
	})
	PaymentInformation lstItem(@Param("token") String token, @Param("OcpApimSubscriptionKey") String ocpApimSubscriptionKey, ConsultaPagamentoDTO consulta);
}
