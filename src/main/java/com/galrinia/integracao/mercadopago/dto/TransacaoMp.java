package com.galrinia.integracao.mercadopago.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Classe Model com os dados de uma transação do Mercado Pago.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TransacaoMp {

	private String cAutMercadoPago;
	private String cnpjIntermediadorMercadoPago;
	private String idTefMercadoPago;
	private String messageResponse;
	private String qrDataPixMercadoPago;
	private String statusMercadoPago;
	private String statusResponse;
	private String tBandMercadoPago;
	private String tipoTefMercadoPago;
}
