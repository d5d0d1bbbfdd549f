/*
 * Copies fuel data between the model and the NF-e XML: populaNFeItem fills an NFeItem's ANP fields
 * from a Produto, and criarProd builds the XML product's Comb group from those NFeItem fields.
 * Both fall back to the state abbreviation of the city of FormPrincipal.EMPRESA when no consumer
 * UF is given.
 */
package com.galrinia.servico.nfe.item;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUf;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.Produto;
import com.galrinia.servico.nfe.util.NFeNormaliza;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.NormalizadorDeString;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class CombNFeUtil {

    public static void criarProd(TNFe.InfNFe.Det.Prod prod, NFeItem reg) {

        TNFe.InfNFe.Det.Prod.Comb combustivel = new TNFe.InfNFe.Det.Prod.Comb();
        combustivel.setCProdANP(reg.getCProdANP());

        if (StringUtils.isNotBlank(reg.getUFCons())) {
            // TUf.valueOf needs the exact constant name; any other text throws
            // IllegalArgumentException and no Comb is set on the product.
            combustivel.setUFCons(TUf.valueOf(reg.getUFCons()));
        } else {
            combustivel.setUFCons(TUf.valueOf(FormPrincipal.EMPRESA.getCidade().getEstado().getSigla()));
        }

        combustivel.setDescANP(NFeNormaliza.normalizar(reg.getDesc_anp()));

        // compareTo == 1 means strictly positive, so a null, zero or negative value leaves the
        // optional tag out; the next three fields follow the same test.
        if (reg.getPercentualGlp() != null && reg.getPercentualGlp().compareTo(BigDecimal.ZERO) == 1) {
            combustivel.setPGLP(CampoUtil.NFe(reg.getPercentualGlp()));
        }

        if (reg.getPercentualGni() != null && reg.getPercentualGni().compareTo(BigDecimal.ZERO) == 1) {
            combustivel.setPGNi(CampoUtil.NFe(reg.getPercentualGni()));
        }

        if (reg.getPercentualGnn() != null && reg.getPercentualGnn().compareTo(BigDecimal.ZERO) == 1) {
            combustivel.setPGNn(CampoUtil.NFe(reg.getPercentualGnn()));
        }

        if (reg.getCombVpart() != null && reg.getCombVpart().compareTo(BigDecimal.ZERO) == 1) {
            combustivel.setVPart(CampoUtil.NFe(reg.getCombVpart()));
        }
        prod.setComb(combustivel);
    }

    public static void populaNFeItem(Produto reg, NFeItem item, TUf uf) {

        // A product with a blank ANP code leaves the item's fuel fields untouched.
        if (StringUtils.isNotBlank(reg.getCodigoAnp())) {
            item.setCProdANP(reg.getCodigoAnp());

            if (uf != null) {
                // The enum's text is stored so that criarProd can turn it back into a TUf with
                // valueOf.
                item.setUFCons(String.valueOf(uf));
            } else {
                item.setUFCons(FormPrincipal.EMPRESA.getCidade().getEstado().getSigla());
            }
            item.setDesc_anp(NormalizadorDeString.removerAcentos(reg.getDescricaoAnp()));
            item.setPercentualGlp(reg.getPercentualGlp());
            item.setPercentualGni(reg.getPercentualGni());
            item.setPercentualGnn(reg.getPercentualGnn());
            item.setCombVpart(reg.getCombVpart());
        }
    }
}
