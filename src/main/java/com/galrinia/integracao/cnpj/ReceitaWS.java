package com.galrinia.integracao.cnpj;

import com.galrinia.integracao.cnpj.dto.RetornoReceitaCnpj;

import feign.Param;
import feign.RequestLine;

/**
 * Public CNPJ lookup (GET /v1/cnpj/{cnpj}, 14 digits): consultaWrapper reads the answer into
 * RetornoReceitaCnpj, consulta gives it as text.
 */
public interface ReceitaWS {

    /**
     * Same request as consulta; only the return type decides how the decoder reads the answer.
     */
    @RequestLine("GET /v1/cnpj/{cnpj}")
    RetornoReceitaCnpj consultaWrapper(@Param("cnpj") String cnpj);

    @RequestLine("GET /v1/cnpj/{cnpj}")
    String consulta(@Param("cnpj") String cnpj);

}
