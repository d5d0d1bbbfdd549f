/*
 * Builds one invoice item from a sold product line. It copies the product code, GTIN, description,
 * fiscal codes, quantities and values into a new NFeItem, adds fuel data for products flagged as
 * fuel, and then applies the product's tax settings through tributar. The two-argument overload
 * passes item number 0, so there only the line's sequence number can trigger the test-environment
 * description.
 */
package com.galrinia.servico.nfe.item;

import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.nfe.util.GTINUtil;
import com.galrinia.servico.nfe.util.RetornaUfComb;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.NormalizadorDeString;

import org.apache.commons.lang3.StringUtils;

public class ProdNFeUtil {

    public static NFeItem criarNFeItem(VendaProduto reg, boolean homologacao) {
        return criarNFeItem(reg, homologacao, 0);
    }

    public static NFeItem criarNFeItem(VendaProduto reg, boolean homologacao, int numeroItem) {
        NFeItem item = new NFeItem();
        item.setNumero(reg.getSequenciaCupom());
        String codigoInterno = reg.getProduto().getCodigoInterno();
        // Falls back to the product id, as text, when the internal code is blank or null.
        item.setCProd(StringUtils.isNotBlank(codigoInterno) ? codigoInterno : String.valueOf(reg.getProduto().getId()));
        item.setCEAN(GTINUtil.validar(reg.getProduto().getCodigo()));
        // In the test environment the first item, matched by either number, carries the fixed
        // no-fiscal-value text instead of the product description; other items, and all items in
        // production, get the accent-free description.
        if ((numeroItem == 1 || reg.getSequenciaCupom() == 1) && homologacao) {
            item.setXProd("NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            item.setXProd(NormalizadorDeString.removerAcentos(reg.descricaoNFe()));
        }
        item.setCfop(reg.getProduto().getImposto().getCfop());
        item.setNcm(reg.getProduto().getNcm());
        item.setUCom(String.valueOf(reg.getProduto().getUnidadeVenda()));
        item.setQCom(reg.getQuantidade());
        item.setVUnCom(reg.getPrecoUnidade());
        item.setVProd(reg.getTotal());
        item.setVNF(reg.getTotalLiquido());

        item.setAtacarejo(CalculosUtils.isPositivo(reg.getAtacarejoDescontoValor()));
        item.setVAtacarejo(reg.getAtacarejoDescontoValor());
        item.setComDescontoScanntech(CalculosUtils.isPositivo(reg.getTotalDescontoScanntech()));
        item.setVAtacarejo(reg.getTotalDescontoScanntech());

        item.setVDesc(reg.getDesconto().add(item.getVAtacarejo()));
        item.setVOutro(reg.getAcrescimo().add(reg.getJurosPagamento()));
        // The tax quantity, tax GTIN and tax unit price repeat the commercial ones; only the tax
        // unit comes from a separate product field.
        item.setQTrib(reg.getQuantidade());
        item.setCEANTrib(GTINUtil.validar(reg.getProduto().getCodigo()));
        item.setUTrib(String.valueOf(reg.getProduto().getUnidadeTributaria()));
        item.setVUnTrib(reg.getPrecoUnidade());
        item.setIndEscala("S");
        // A blank or null CEST is sent as seven zeros.
        item.setCest(StringUtils.isNotBlank(reg.getProduto().getCest()) ? reg.getProduto().getCest() : "0000000");
        if (reg.getProduto().getCombustivel()) {
            CombNFeUtil.populaNFeItem(reg.getProduto(), item,
                    RetornaUfComb.validar(reg.getVenda()));
        }
        // Tax is applied last, after every value above has been set on the item.
        item.tributar(reg.getProduto().getImposto());
        return item;
    }

}
