package com.galrinia.servico.nfe.imposto;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;

import com.galrinia.modelo.NFeItem;
import com.galrinia.util.CampoUtil;

public class PISNFeItem {

    /**
     * Builds the PIS group of the item from its CST. The base is the item's vBCPIS, the same base
     * NFeItem.tributar multiplies by the PIS rate to get vPIS.
     */
    public static TNFe.InfNFe.Det.Imposto.PIS criar(NFeItem nfeItem) {
        TNFe.InfNFe.Det.Imposto.PIS pis = new TNFe.InfNFe.Det.Imposto.PIS();

        // A null CST makes the switch throw NullPointerException before the default message is
        // reached.
        String cst = nfeItem.getPis();
        // The product description, used only in the error message.
        String codigo = nfeItem.getXProd();

        // Each CST fills exactly one of the four PIS groups; the others stay null.
        switch (cst) {
            // Value base times rate. vPIS is copied from the item, not recomputed here.
            case "01":
            case "02":
                TNFe.InfNFe.Det.Imposto.PIS.PISAliq pisAliq = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
                pisAliq.setCST(cst);
                pisAliq.setVBC(CampoUtil.NFe(nfeItem.getVBCPIS()));
                pisAliq.setPPIS(CampoUtil.NFe(nfeItem.getAlicotaPIS()));
                pisAliq.setVPIS(CampoUtil.NFe(nfeItem.getVPIS()));
                pis.setPISAliq(pisAliq);
                break;
            // Quantity base: qTrib is the base and the rate is an amount per unit, both written
            // with four decimals.
            case "03":
                TNFe.InfNFe.Det.Imposto.PIS.PISQtde pisQtde = new TNFe.InfNFe.Det.Imposto.PIS.PISQtde();
                pisQtde.setCST(cst);
                pisQtde.setQBCProd(CampoUtil.DF4Extado(nfeItem.getQTrib()));
                pisQtde.setVAliqProd(CampoUtil.DF4Extado(nfeItem.getAlicotaPIS()));
                pisQtde.setVPIS(CampoUtil.NFe(nfeItem.getVPIS()));
                pis.setPISQtde(pisQtde);
                break;
            // Not taxed: only the CST is sent.
            case "04":
            case "05":
            case "06":
            case "07":
            case "08":
            case "09":
                TNFe.InfNFe.Det.Imposto.PIS.PISNT pisNT = new TNFe.InfNFe.Det.Imposto.PIS.PISNT();
                pisNT.setCST(cst);
                pis.setPISNT(pisNT);
                break;
            // Same fields as 01/02: base, rate and the stored value.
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
                TNFe.InfNFe.Det.Imposto.PIS.PISOutr pisOutr = new TNFe.InfNFe.Det.Imposto.PIS.PISOutr();
                pisOutr.setCST(cst);
                pisOutr.setVBC(CampoUtil.NFe(nfeItem.getVBCPIS()));
                pisOutr.setPPIS(CampoUtil.NFe(nfeItem.getAlicotaPIS()));
                pisOutr.setVPIS(CampoUtil.NFe(nfeItem.getVPIS()));
                pis.setPISOutr(pisOutr);
                break;
            // An unknown CST stops the note from being built and names the product.
            default:
                throw new RuntimeException("CST PIS não encontrado (NFeItem: " + codigo + ").");
        }

        return pis;
    }
}
