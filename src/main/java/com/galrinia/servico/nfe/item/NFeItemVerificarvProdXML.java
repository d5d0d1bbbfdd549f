/*
 * Compares the sum of the note's item vProd values, passed through CampoUtil.D2, with the sum of
 * the vProd strings in the XML Det list, each parsed by CampoUtil.DF2Exatado.
 */
package com.galrinia.servico.nfe.item;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;

import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.util.CampoUtil;

import java.math.BigDecimal;
import java.util.List;

public class NFeItemVerificarvProdXML {

    public static void verificar(List<TNFe.InfNFe.Det> registros, NFe nota){

        BigDecimal total = nota.getItens()
                .stream()
                .map(NFeItem::getVProd)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        total = CampoUtil.D2(total);

        BigDecimal totalItensXML = BigDecimal.ZERO;

        for (TNFe.InfNFe.Det item : registros){
            totalItensXML = totalItensXML.add(CampoUtil.DF2Exatado(item.getProd().getVProd()));
        }

        // compareTo ignores scale, so totals such as 10.0 and 10.00 count as equal.
        if (total.compareTo(totalItensXML)!=0){
            final int ultimo = registros.size() -1;
            final TNFe.InfNFe.Det det = registros.get(ultimo);
        }

    }

}
