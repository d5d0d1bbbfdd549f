/*
 * Carries a product tax profile (CFOP, origin, ICMS, COFINS and PIS codes and rates, benefit code
 * and ICMS relief) and copies it onto a ProdutoImposto entity through criarImposto.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.ProdutoImposto;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Optional;

@Data
public class ProdutoImpostoSmartNFe implements Serializable {
    private Long id;
    private String descricao, cfop,
            origemProduto, icmsModalidade, icms;
    /**
     * Rates start at zero, so an unset rate is copied as 0 rather than null unless a setter stored
     * null.
     */
    private BigDecimal alicotaICMS = BigDecimal.ZERO;
    private String cofins;
    private BigDecimal alicotaCOFINS = BigDecimal.ZERO;
    private String pis;
    private BigDecimal alicotaPIS = BigDecimal.ZERO;
    private String cBenef;
    private BigDecimal alicotaDesICMS = BigDecimal.ZERO;
    private String motDesICMS;

    /**
     * Mutates and returns the record passed in, so the caller decides what to do with it next. The
     * DTO id is written to idApi.
     */
    public ProdutoImposto criarImposto(ProdutoImposto registro) {
        registro.setIdApi(id);
        registro.setDescricao(descricao);
        registro.setCfop(cfop);
        registro.setOrigemProduto(origemProduto);
        registro.setAlicotaCOFINS(alicotaCOFINS);
        registro.setAlicotaICMS(alicotaICMS);
        registro.setAlicotaPIS(alicotaPIS);
        registro.setCofins(cofins);
        registro.setIcms(icms);
        // Only a null modality falls back to "3"; an empty string is kept as given.
        registro.setIcmsModalidade(Optional.ofNullable(icmsModalidade).orElse("3"));
        registro.setPis(pis);
        registro.setCBenef(cBenef);
        registro.setAlicotaDesICMS(alicotaDesICMS);
        registro.setMotDesICMS(motDesICMS);
        return registro;
    }
}
