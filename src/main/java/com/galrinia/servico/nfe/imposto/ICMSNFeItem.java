/*
 * Builds the ICMS tax group for one NF-e item from the tax fields already stored on the item,
 * filling exactly one of the schema's ICMS variants chosen by the item's code. The origin,
 * modality, base, rate, value and desoneration data are read once up front. The switch then copies
 * into the chosen variant only the fields that variant holds, formatting decimals with
 * CampoUtil.NFe. Two-digit codes fill CST groups; three-digit codes fill Simples Nacional groups,
 * where the same code string is written as CSOSN. Fields the item does not carry are sent as the
 * fixed text "0.00", and any code not listed raises a RuntimeException that carries the item's
 * getXProd value.
 */
package com.galrinia.servico.nfe.imposto;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;

import com.galrinia.modelo.NFeItem;
import com.galrinia.util.CampoUtil;

import java.math.BigDecimal;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class ICMSNFeItem {

    /**
     * Returns a new ICMS holder with exactly one sub-group set, or throws for an unknown code; the
     * item is only read, never changed.
     */
    public static TNFe.InfNFe.Det.Imposto.ICMS criar(NFeItem nfeItem) {
        TNFe.InfNFe.Det.Imposto.ICMS icms = new TNFe.InfNFe.Det.Imposto.ICMS();
        String origem;
        String modalidade;
        String motDesICMS;

        String cst = nfeItem.getIcms();

        origem = nfeItem.getOrigemProduto();
        // A null modality falls back to "3", so a null value is written as "3" and a value of "0"
        // is kept as "0"; the other values are passed on as read, without a default.
        modalidade = Optional.ofNullable(nfeItem.getIcmsModalidade()).orElse("3");
        BigDecimal vICMSDeson = nfeItem.getVICMSDeson();
        motDesICMS = nfeItem.getMotDesICMS();
        BigDecimal alicota = nfeItem.getAlicotaICMS();
        BigDecimal valor = nfeItem.getVBC();
        BigDecimal vICMS = nfeItem.getVICMS();
        // Used only in the exception message of the default case.
        String codigo = nfeItem.getXProd();

        // The match is exact string equality, so "0" or " 00" falls to the default case, and a
        // null code makes the switch throw NullPointerException before any case runs.
        switch (cst) {
            case "00":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 icms00 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS00();
                icms00.setOrig(origem);
                icms00.setCST(cst);
                icms00.setModBC(modalidade);
                icms00.setVBC(CampoUtil.NFe(valor));
                icms00.setPICMS(CampoUtil.NFe(alicota));
                icms00.setVICMS(CampoUtil.NFe(vICMS));
                icms.setICMS00(icms00);
                break;
            case "10":
                // The item holds no ST modality nor ST rate: MVA ("4") and "0.00" are sent with its ST base and value.
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 icms10 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS10();
                icms10.setOrig(origem);
                icms10.setCST(cst);
                icms10.setModBC(modalidade);
                icms10.setVBC(CampoUtil.NFe(valor));
                icms10.setPICMS(CampoUtil.NFe(alicota));
                icms10.setVICMS(CampoUtil.NFe(vICMS));
                icms10.setModBCST("4");
                icms10.setVBCST(CampoUtil.NFe(nfeItem.getIcms_st_v_bc()));
                icms10.setPICMSST("0.00");
                icms10.setVICMSST(CampoUtil.NFe(nfeItem.getIcms_st_v_icms()));
                icms.setICMS10(icms10);
                break;
            case "20":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS20 icms20 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS20();
                icms20.setOrig(origem);
                icms20.setCST(cst);
                icms20.setModBC(modalidade);
                // The base reduction is always "0.00" here, while case "70" reads it from the
                // item.
                icms20.setPRedBC("0.00");
                icms20.setVBC(CampoUtil.NFe(valor));
                icms20.setPICMS(CampoUtil.NFe(alicota));
                icms20.setVICMS(CampoUtil.NFe(vICMS));
                icms20.setPICMS(CampoUtil.NFe(alicota));

                // The reason and the desoneration value are written together and only when the
                // reason is non-blank; a null or blank reason leaves both unset even if vICMSDeson
                // holds an amount.
                if (StringUtils.isNotBlank(motDesICMS)) {
                    icms20.setMotDesICMS(motDesICMS);
                    icms20.setVICMSDeson(CampoUtil.NFe(vICMSDeson));
                }
                icms.setICMS20(icms20);
                break;
            case "30":
                // As in "10": no ST modality nor ST rate on the item.
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS30 icms30 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS30();
                icms30.setOrig(origem);
                icms30.setCST(cst);
                // This group gets no own base, rate or value, only origin, CST, the ST fields and
                // the optional desoneration.
                icms30.setModBCST("4");
                icms30.setVBCST(CampoUtil.NFe(nfeItem.getIcms_st_v_bc()));
                icms30.setPICMSST("0.00");
                icms30.setVICMSST(CampoUtil.NFe(nfeItem.getIcms_st_v_icms()));

                if (StringUtils.isNotBlank(motDesICMS)) {
                    icms30.setMotDesICMS(motDesICMS);
                    icms30.setVICMSDeson(CampoUtil.NFe(vICMSDeson));
                }
                icms.setICMS30(icms30);
                break;
            // Three codes share the ICMS40 group; the CST field carries which of them applies.
            case "40":
            case "41":
            case "50":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 icms40 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS40();
                icms40.setOrig(origem);
                icms40.setCST(cst);

                if (StringUtils.isNotBlank(motDesICMS)) {
                    icms40.setMotDesICMS(motDesICMS);
                    icms40.setVICMSDeson(CampoUtil.NFe(vICMSDeson));
                }
                icms.setICMS40(icms40);
                break;
            // Only origin and CST are filled for "51"; the base, rate and value read above are not
            // used.
            case "51":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS51 icms51 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS51();
                icms51.setOrig(origem);
                icms51.setCST(cst);
                icms.setICMS51(icms51);
                break;
            // Only origin and CST are filled for "60".
            case "60":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS60 icms60 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS60();
                icms60.setOrig(origem);
                icms60.setCST(cst);
                icms.setICMS60(icms60);
                break;
            case "70":
                // As in "10": no ST modality nor ST rate on the item.
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS70 icms70 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS70();
                icms70.setOrig(origem);
                icms70.setCST(cst);
                icms70.setModBC(modalidade);
                // Unlike case "20", the reduction percentage comes from the item.
                icms70.setPRedBC(CampoUtil.NFe(nfeItem.getIcms_percentual_red_bc()));
                icms70.setVBC(CampoUtil.NFe(valor));
                icms70.setPICMS(CampoUtil.NFe(alicota));
                icms70.setVICMS(CampoUtil.NFe(vICMS));
                icms70.setModBCST("4");
                icms70.setVBCST(CampoUtil.NFe(nfeItem.getIcms_st_v_bc()));
                icms70.setPICMSST("0.00");
                icms70.setVICMSST(CampoUtil.NFe(nfeItem.getIcms_st_v_icms()));

                if (StringUtils.isNotBlank(motDesICMS)) {
                    icms70.setMotDesICMS(motDesICMS);
                    icms70.setVICMSDeson(CampoUtil.NFe(vICMSDeson));
                }
                icms.setICMS70(icms70);
                break;
            case "90":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS90 icms90 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS90();
                icms90.setOrig(origem);
                icms90.setCST(cst);
                icms90.setModBC(modalidade);
                icms90.setVBC(CampoUtil.NFe(valor));
                icms90.setPICMS(CampoUtil.NFe(alicota));
                icms90.setVICMS(CampoUtil.NFe(vICMS));

                if (StringUtils.isNotBlank(motDesICMS)) {
                    icms90.setMotDesICMS(motDesICMS);
                    icms90.setVICMSDeson(CampoUtil.NFe(vICMSDeson));
                }
                icms.setICMS90(icms90);
                break;
            case "101":
                // The item holds no Simples Nacional credit: "0.00" is sent for its rate and value.
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101 icmsSN101 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101();
                icmsSN101.setOrig(origem);
                // The same code string read as CST is written into the CSOSN field.
                icmsSN101.setCSOSN(cst);
                icmsSN101.setPCredSN("0.00");
                icmsSN101.setVCredICMSSN("0.00");
                icms.setICMSSN101(icmsSN101);
                break;
            // Four codes share the ICMSSN102 group, which holds only origin and CSOSN.
            case "102":
            case "103":
            case "300":
            case "400":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icmsSN102 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
                icmsSN102.setOrig(origem);
                icmsSN102.setCSOSN(cst);
                icms.setICMSSN102(icmsSN102);
                break;
            case "202":
            case "203":
                // As in "10": no ST modality nor ST rate on the item.
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 icmsSN202 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202();
                icmsSN202.setOrig(origem);
                icmsSN202.setCSOSN(cst);
                icmsSN202.setModBCST("4");
                icmsSN202.setVBCST(CampoUtil.NFe(nfeItem.getIcms_st_v_bc()));
                icmsSN202.setPICMSST("0.00");
                icmsSN202.setVICMSST(CampoUtil.NFe(nfeItem.getIcms_st_v_icms()));
                icms.setICMSSN202(icmsSN202);
                break;
            case "500":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 icmsSN500 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500();
                icmsSN500.setOrig(origem);
                icmsSN500.setCSOSN(cst);
                icms.setICMSSN500(icmsSN500);
                break;
            case "900":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900 icmsSN900 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900();
                icmsSN900.setOrig(origem);
                icmsSN900.setCSOSN(cst);
                icmsSN900.setModBC(modalidade);

                // BigDecimal.compareTo returns 1 only when the rate is above zero; for example, a
                // rate of 18 with base 100 sends the base from the item, while a rate of 0 sends
                // base "0.00" and the rate and value are still formatted from the item.
                if (alicota.compareTo(BigDecimal.ZERO) == 1) {
                    icmsSN900.setVBC(CampoUtil.NFe(valor));
                } else {
                    icmsSN900.setVBC("0.00");
                }

                icmsSN900.setPICMS(CampoUtil.NFe(alicota));
                icmsSN900.setVICMS(CampoUtil.NFe(vICMS));
                icms.setICMSSN900(icmsSN900);
                break;
            // Every quantity, rate and value of this group is sent as "0.00"; nothing is read from
            // the item but origin and code.
            case "02":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS02 icms02 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS02();
                icms02.setOrig(origem);
                icms02.setCST(cst);
                icms02.setQBCMono("0.00");
                icms02.setAdRemICMS("0.00");
                icms02.setVICMSMono("0.00");
                icms.setICMS02(icms02);
                break;
            // As in "02", each Mono field, the Reten ones included, is sent as "0.00".
            case "15":
                icms = new TNFe.InfNFe.Det.Imposto.ICMS();
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS15 icms15 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS15();
                icms15.setOrig(origem);
                icms15.setCST(cst);
                icms15.setQBCMono("0.00");
                icms15.setQBCMonoReten("0.00");
                icms15.setAdRemICMS("0.00");
                icms15.setAdRemICMSReten("0.00");
                icms15.setVICMSMono("0.00");
                icms15.setVICMSMonoReten("0.00");
                icms.setICMS15(icms15);
                break;
            // As in "02", each Mono field, the Dif ones included, is sent as "0.00".
            case "53":
                icms = new TNFe.InfNFe.Det.Imposto.ICMS();
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS53 icms53 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS53();
                icms53.setOrig(origem);
                icms53.setCST(cst);
                icms53.setQBCMono("0.00");
                icms53.setQBCMonoDif("0.00");
                icms53.setAdRemICMS("0.00");
                icms53.setAdRemICMSDif("0.00");
                icms53.setVICMSMono("0.00");
                icms53.setVICMSMonoDif("0.00");
                icms.setICMS53(icms53);
                break;
            // As in "02", the three Ret fields are sent as "0.00".
            case "61":
                icms = new TNFe.InfNFe.Det.Imposto.ICMS();
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS61 icms61 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS61();
                icms61.setOrig(origem);
                icms61.setCST(cst);
                icms61.setQBCMonoRet("0.00");
                icms61.setAdRemICMSRet("0.00");
                icms61.setVICMSMonoRet("0.00");
                icms.setICMS61(icms61);
                break;
            // The message carries the item's getXProd value so the failing item can be found.
            default:
                throw new RuntimeException("CST ICMS não encontrado (NFeItem: " + codigo + ").");
        }

        return icms;
    }
}
