package com.galrinia.integracao.smartnfe.util;

import com.galrinia.genson.GensonUtil;
import com.galrinia.integracao.poscontrole.dto.PaymentRequest;

public class JsonUtil {
    
    /**
     * Serializa o objeto DTO em uma representação JSON.
     *
     * @param dto O objeto DTO a ser serializado em JSON.
     * @return A representação JSON do objeto DTO.
     */
    public static String toJson(Object dto) {
        // The type argument has no effect on the call below, which accepts any object; the DTO is
        // serialized as given.
        GensonUtil<PaymentRequest> dtoGensonUtil = new GensonUtil<>();
        return dtoGensonUtil.serialize(dto);
    }

}
