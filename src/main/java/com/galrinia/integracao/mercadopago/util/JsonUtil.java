/*
 * Serializes any object to a JSON string with GensonUtil; the PaymentRequest type argument does
 * not limit what may be passed.
 */
package com.galrinia.integracao.mercadopago.util;

import com.galrinia.genson.GensonUtil;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;

public class JsonUtil {
	
	public static String toJson(Object dto) {
		GensonUtil<PaymentRequest> dtoGensonUtil = new GensonUtil<PaymentRequest>();
		return dtoGensonUtil.serialize(dto);
	}
}
