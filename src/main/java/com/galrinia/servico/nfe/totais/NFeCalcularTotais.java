/*
 * Rolls the per-item values of an invoice up into its totals block. Each item field is added to a
 * matching accumulator, with null fields counted as zero, and vNF is then derived from the sums
 * before every total is written back to the invoice. It reads only the items and writes only
 * totals, so running it again after items change rebuilds the totals from scratch. Freight,
 * insurance, IPI, retained FCP-ST, returned IPI, import tax and services are never fed item
 * values, so those totals always end at zero.
 */
package com.galrinia.servico.nfe.totais;

import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;

import java.math.BigDecimal;

public class NFeCalcularTotais {

    public static void calcular(NFe nfe) {
        // Every accumulator starts at zero, so an invoice with no items gets zero in every total.
        BigDecimal vBC = BigDecimal.ZERO;
        BigDecimal vICMS = BigDecimal.ZERO;
        BigDecimal vBCST = BigDecimal.ZERO;
        BigDecimal vST = BigDecimal.ZERO;
        BigDecimal vProd = BigDecimal.ZERO;
        BigDecimal vFrete = BigDecimal.ZERO;
        BigDecimal vSeg = BigDecimal.ZERO;
        BigDecimal vDesc = BigDecimal.ZERO;
        BigDecimal vII = BigDecimal.ZERO;
        BigDecimal vServ = BigDecimal.ZERO;
        BigDecimal vIPI = BigDecimal.ZERO;
        BigDecimal vPIS = BigDecimal.ZERO;
        BigDecimal vCOFINS = BigDecimal.ZERO;
        BigDecimal vOutro = BigDecimal.ZERO;
        BigDecimal vNF = BigDecimal.ZERO;
        BigDecimal vTotTrib = BigDecimal.ZERO;
        BigDecimal vICMSDeson = BigDecimal.ZERO;
        BigDecimal vICMSUFDest_Opc = BigDecimal.ZERO;
        BigDecimal vICMSUFRemet_Opc = BigDecimal.ZERO;
        BigDecimal vFCPUFDest_Opc = BigDecimal.ZERO;
        BigDecimal vFCP_Opc = BigDecimal.ZERO;
        BigDecimal vFCPST_Opc = BigDecimal.ZERO;
        BigDecimal vFCPSTRet_Opc = BigDecimal.ZERO;
        BigDecimal vIPIDevol_Opc = BigDecimal.ZERO;
        BigDecimal qBCMono_Opc = BigDecimal.ZERO;
        BigDecimal vICMSMono_Opc = BigDecimal.ZERO;
        BigDecimal qBCMonoReten_Opc = BigDecimal.ZERO;
        BigDecimal vICMSMonoReten_Opc = BigDecimal.ZERO;
        BigDecimal qBCMonoRet_Opc = BigDecimal.ZERO;
        BigDecimal vICMSMonoRet_Opc = BigDecimal.ZERO;

        BigDecimal icms_Total_v_tot_atacarejo = BigDecimal.ZERO;

        // Items are added in list order; BigDecimal addition keeps the largest scale seen, so 1.5
        // plus 2.25 gives 3.75.
        for (NFeItem det : nfe.getItens()) {
            vBC = vBC.add(coalesceToZero(det.getVBC()));
            vICMS = vICMS.add(coalesceToZero(det.getVICMS()));
            vBCST = vBCST.add(coalesceToZero(det.getIcms_st_v_bc()));
            vST = vST.add(coalesceToZero(det.getIcms_st_v_icms()));
            vProd = vProd.add(coalesceToZero(det.getVProd()));
            // Adding ZERO keeps freight and insurance at zero, whatever the items hold.
            vFrete = vFrete.add(coalesceToZero(BigDecimal.ZERO));
            vSeg = vSeg.add(coalesceToZero(BigDecimal.ZERO));

            // Wholesale and Scanntech discounts are folded into a single total, so an item with
            // 1.50 and 0.50 adds 2.00.
            icms_Total_v_tot_atacarejo = icms_Total_v_tot_atacarejo.add(coalesceToZero(det.getVAtacarejo())).add(coalesceToZero(det.getValorDescontoScanntech()));

            // vDesc is summed as stored on each item and feeds the subtraction in vNF below.
            vDesc = vDesc.add(coalesceToZero(det.getVDesc()));
            vICMSDeson = vICMSDeson.add(coalesceToZero(det.getVICMSDeson()));
            vIPI = vIPI.add(coalesceToZero(BigDecimal.ZERO));
            vPIS = vPIS.add(coalesceToZero(det.getVPIS()));
            vCOFINS = vCOFINS.add(coalesceToZero(det.getVCOFINS()));
            vOutro = vOutro.add(coalesceToZero(det.getVOutro()));
            // The item tax totals are summed as they are, with no rounding here.
            vTotTrib = vTotTrib.add(coalesceToZero(det.getV_tot_trib()));
            vICMSUFDest_Opc = vICMSUFDest_Opc.add(coalesceToZero(det.getIcms_vICMSUFDest()));
            vICMSUFRemet_Opc = vICMSUFRemet_Opc.add(coalesceToZero(det.getIcms_vICMSUFRemet()));
            vFCPUFDest_Opc = vFCPUFDest_Opc.add(coalesceToZero(det.getIcms_vFCPUFDest_Opc()));
            vFCP_Opc = vFCP_Opc.add(coalesceToZero(det.getIcms_v_fcp()));
            vFCPST_Opc = vFCPST_Opc.add(coalesceToZero(det.getIcms_v_fcp_st()));
            vFCPSTRet_Opc = vFCPSTRet_Opc.add(coalesceToZero(BigDecimal.ZERO));
            vIPIDevol_Opc = vIPIDevol_Opc.add(coalesceToZero(BigDecimal.ZERO));
            // Monophasic ICMS quantities and values are summed per kind; of these, only
            // vICMSMonoReten_Opc also enters vNF.
            qBCMono_Opc = qBCMono_Opc.add(coalesceToZero(det.getIcms_mono_q_bc()));
            vICMSMono_Opc = vICMSMono_Opc.add(coalesceToZero(det.getIcms_mono_v_icms()));
            qBCMonoReten_Opc = qBCMonoReten_Opc.add(coalesceToZero(det.getIcms_mono_q_bc_reten()));
            vICMSMonoReten_Opc = vICMSMonoReten_Opc.add(coalesceToZero(det.getIcms_mono_v_icms_reten()));
            qBCMonoRet_Opc = qBCMonoRet_Opc.add(coalesceToZero(det.getIcms_mono_q_bc_ret()));
            vICMSMonoRet_Opc = vICMSMonoRet_Opc.add(coalesceToZero(det.getIcms_mono_v_icms_ret()));
        }

        // vNF = vProd + vFrete - vDesc + vST + vOutro + vII + vIPI + vServ + vICMSMonoReten.
        // Example: 100 + 0 - 10 + 5 + 2 = 97. vII and vServ are never changed, so they stay zero.
        // vICMSDeson is not deducted: ProdNFeICMSDeson grosses it up on top of vProd, which is
        // already the price paid, and the items send no indDeduzDeson=1.
        vNF = vNF.add(coalesceToZero(vProd)).add(coalesceToZero(vFrete)).subtract(vDesc).subtract(BigDecimal.ZERO).add(coalesceToZero(vST)).add(coalesceToZero(vOutro)).add(coalesceToZero(vII)).add(coalesceToZero(vIPI)).add(coalesceToZero(vServ)).add(coalesceToZero(vICMSMonoReten_Opc));

        // The setters run only after the loop, so the invoice never holds a partial total.
        nfe.setICMS_Total_vBC(vBC);
        nfe.setICMS_Total_vICMS(vICMS);
        nfe.setICMS_Total_vBCST(vBCST);
        nfe.setICMS_Total_vST(vST);
        nfe.setICMS_Total_vProd(vProd);
        nfe.setICMS_Total_vFrete(vFrete);
        nfe.setICMS_Total_vSeg(vSeg);
        nfe.setICMS_Total_vDesc(vDesc);
        // The combined discount total goes to its own field and is not part of vNF.
        nfe.setIcms_Total_v_tot_atacarejo(icms_Total_v_tot_atacarejo);
        nfe.setICMS_Total_vII(vII);
        nfe.setICMS_Total_vIPI(vIPI);
        nfe.setICMS_Total_vPIS(vPIS);
        nfe.setICMS_Total_vCOFINS(vCOFINS);
        nfe.setICMS_Total_vOutro(vOutro);
        nfe.setICMS_Total_vNF(vNF);
        nfe.setICMS_Total_vTotTrib(vTotTrib);
        nfe.setICMS_Total_vICMSDeson(vICMSDeson);

        nfe.setICMS_Total_vICMSUFDest_Opc(vICMSUFDest_Opc);
        nfe.setICMS_Total_vICMSUFRemet_Opc(vICMSUFRemet_Opc);
        nfe.setICMS_Total_vFCPUFDest_Opc(vFCPUFDest_Opc);
        // The FCP and FCP-ST sums go to setters without the _Opc suffix, unlike the fields around
        // them.
        nfe.setICMS_Total_vFCP(vFCP_Opc);
        nfe.setICMS_Total_vFCPST(vFCPST_Opc);
        nfe.setICMS_Total_vFCPSTRet(vFCPSTRet_Opc);
        nfe.setICMS_Total_vIPIDevol(vIPIDevol_Opc);

        nfe.setICMS_Total_qBCMono_Opc(qBCMono_Opc);
        nfe.setICMS_Total_vICMSMono_Opc(vICMSMono_Opc);
        nfe.setICMS_Total_qBCMonoReten_Opc(qBCMonoReten_Opc);
        nfe.setICMS_Total_vICMSMonoReten_Opc(vICMSMonoReten_Opc);
        nfe.setICMS_Total_qBCMonoRet_Opc(qBCMonoRet_Opc);
        nfe.setICMS_Total_vICMSMonoRet_Opc(vICMSMonoRet_Opc);
    }

    /**
     * Maps null to ZERO, so a missing item value adds nothing instead of throwing.
     */
    private static BigDecimal coalesceToZero(BigDecimal number) {
        return number != null ? number : BigDecimal.ZERO;
    }

}
