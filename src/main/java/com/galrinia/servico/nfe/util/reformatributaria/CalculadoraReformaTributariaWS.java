/*
 * Declares the five GET endpoints as a Feign interface, with paths relative to the base URL given
 * to target(). Each {name} placeholder is filled from the matching @Param argument, and the
 * response body is turned into the return type by the decoder the caller configures.
 */
package com.galrinia.servico.nfe.util.reformatributaria;

import com.galrinia.servico.nfe.util.reformatributaria.dto.AliquotaReferenciaDto;
import com.galrinia.servico.nfe.util.reformatributaria.dto.MunicipioDto;
import com.galrinia.servico.nfe.util.reformatributaria.dto.ufDto;

import feign.Param;
import feign.RequestLine;

import java.util.List;

public interface CalculadoraReformaTributariaWS {

    @RequestLine("GET /calculadora/dados-abertos/ufs")
    List<ufDto> getUFs();

    @RequestLine("GET /calculadora/dados-abertos/ufs/municipios?siglaUf={siglaUf}")
    List<MunicipioDto> getMunicipios(@Param("siglaUf") String siglaUf);

    @RequestLine("GET /calculadora/dados-abertos/aliquota-uniao?data={data}")
    AliquotaReferenciaDto getAliquotaUniao(@Param("data") String data);

    /**
     * Both parameters go into the query string, and the date is expected as the yyyy-MM-dd text
     * produced by the utility class.
     */
    @RequestLine("GET /calculadora/dados-abertos/aliquota-uf?codigoUf={codigoUf}&data={data}")
    AliquotaReferenciaDto getAliquotaUf(@Param("codigoUf") String codigoUf, @Param("data") String data);

    @RequestLine("GET /calculadora/dados-abertos/aliquota-municipio?codigoMunicipio={codigoMunicipio}&data={data}")
    AliquotaReferenciaDto getAliquotaMunicipio(@Param("codigoMunicipio") String codigoMunicipio, @Param("data") String data);

}
