package com.galrinia.servico.nfe.imposto;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;

import com.galrinia.modelo.NFeItem;
import com.galrinia.util.CampoUtil;

public class COFINSNFeItem {

    /**
     * Builds the COFINS group of the item from its CST. The base is the item's vBcCOFINS, the same base
     * NFeItem.tributar multiplies by the COFINS rate to get vCOFINS.
     */
    public static TNFe.InfNFe.Det.Imposto.COFINS criar(NFeItem nfeItem) {
        TNFe.InfNFe.Det.Imposto.COFINS cofins = new TNFe.InfNFe.Det.Imposto.COFINS();

        // A null CST makes the switch throw NullPointerException before the default message is
        // reached.
        String cst = nfeItem.getCofins();
        // The product description, used only in the error message.
        String codigo = nfeItem.getXProd();

        // Each CST fills exactly one of the four COFINS groups; the others stay null.
        switch (cst) {
            // Value base times rate. vCOFINS is copied from the item, not recomputed here, so it
            // must already hold base times rate.
            case "01":
            case "02":
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq cofinsAliq = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq();
                cofinsAliq.setCST(cst);
                cofinsAliq.setVBC(CampoUtil.NFe(nfeItem.getVBcCOFINS()));
                cofinsAliq.setPCOFINS(CampoUtil.NFe(nfeItem.getAlicotaCOFINS()));
                cofinsAliq.setVCOFINS(CampoUtil.NFe(nfeItem.getVCOFINS()));
                cofins.setCOFINSAliq(cofinsAliq);
                break;
            // Quantity base: qTrib is the base and the rate field carries an amount per unit, both
            // written through the four-decimal formatter.
            case "03":
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde cofinsQtde = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde();
                cofinsQtde.setCST(cst);
                cofinsQtde.setQBCProd(CampoUtil.DF4Extado(nfeItem.getQTrib()));
                cofinsQtde.setVAliqProd(CampoUtil.DF4Extado(nfeItem.getAlicotaCOFINS()));
                cofinsQtde.setVCOFINS(CampoUtil.NFe(nfeItem.getVCOFINS()));
                cofins.setCOFINSQtde(cofinsQtde);
                break;
            // Not taxed: the group carries only the CST, with no base, rate or value.
            case "04":
            case "05":
            case "06":
            case "07":
            case "08":
            case "09":
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT cofinsNT = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT();
                cofinsNT.setCST(cst);
                cofins.setCOFINSNT(cofinsNT);
                break;
            // Same fields as 01/02: base, rate and the item's stored value.
            case "49":
            case "50":
            case "51":
            case "52":
            case "53":
            case "54":
            case "55":
            case "56":
            case "60":
            case "61":
            case "62":
            case "63":
            case "64":
            case "65":
            case "66":
            case "67":
            case "70":
            case "71":
            case "72":
            case "73":
            case "74":
            case "75":
            case "98":
            case "99":
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr cofinsOutr = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr();
                cofinsOutr.setCST(cst);
                cofinsOutr.setVBC(CampoUtil.NFe(nfeItem.getVBcCOFINS()));
                cofinsOutr.setPCOFINS(CampoUtil.NFe(nfeItem.getAlicotaCOFINS()));
                cofinsOutr.setVCOFINS(CampoUtil.NFe(nfeItem.getVCOFINS()));
                cofins.setCOFINSOutr(cofinsOutr);
                break;
            // A CST outside these lists stops the note from being built and names the product.
            default:
                throw new RuntimeException("CST COFINS não encontrado (NFeItem: " + codigo + ").");
        }

        return cofins;
    }
}
