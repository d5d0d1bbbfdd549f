/*
 * Builds the IBS/CBS tax group for one NF-e item in two steps. First it computes the base,
 * deferred amounts, presumed credits, effective rates and tax values for the state IBS, municipal
 * IBS and CBS shares, and writes them back onto the NFeItem. Then it maps those stored fields into
 * a TTribNFCe and copies the resulting item value onto the XML det. The mapping reads fields the
 * calculation has just written, so the calculation must run first. Every computed amount passes
 * through scale before it is stored, and later steps read those truncated values back.
 */
package com.galrinia.servico.nfe.imposto;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TCIBS;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TDevTrib;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TDif;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TRed;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TTribNFCe;

import com.galrinia.modelo.NFeItem;
import com.galrinia.servico.nfe.util.reformatributaria.CalculadoraReformaTributariaUtils;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.CampoUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

/**
 * Stateless holder of static helpers; the only shared data are the scale constants below.
 */
public class IBSCBSNFeItem {
	
	private static final int SCALE = 2;
	/**
	 * Truncates toward zero instead of rounding, so 12.349 becomes 12.34 and -1.239 becomes -1.23.
	 */
	private static final RoundingMode RM = RoundingMode.DOWN;

	/**
	 * Returns null, leaving the item untouched, when the item is null or its IBS/CBS/IS flag is
	 * not Boolean.TRUE; a null flag counts as off. Otherwise it mutates nFeItem with the
	 * calculated fields before building the group. A null detXml still yields the group, just
	 * without vItem being set.
	 */
	public static TTribNFCe criar(final TNFe.InfNFe.Det detXml, final NFeItem nFeItem) {
		if (nFeItem == null || ! Boolean.TRUE.equals(nFeItem.getAtivoIbscbsIs())) {
			return null;
		}
		preencherCamposCalculados(nFeItem);
		TTribNFCe trib = montarTTribNFCe(nFeItem);
		if (detXml != null) {
			// Falls back to zero if the calculated item value is absent, so D2NFe always receives
			// a number.
			BigDecimal vItem = Optional.ofNullable(nFeItem.getVItemIbscbs()).orElse(BigDecimal.ZERO);
			detXml.setVItem(CampoUtil.D2NFe(vItem));
		}
		return trib;
	}
	
	private static void preencherCamposCalculados(NFeItem det) {
		if (det == null) {
			return;
		}
	    // Only product value, other charges and discount come from the item; services, freight,
	    // insurance and import tax are passed to the base calculation as zero.
	    BigDecimal vProd   = Optional.ofNullable(det.getVProd()).orElse(BigDecimal.ZERO);
	    BigDecimal vServ   = BigDecimal.ZERO;
	    BigDecimal vFrete  = BigDecimal.ZERO;
	    BigDecimal vSeg    = BigDecimal.ZERO;
	    BigDecimal vOutro  = Optional.ofNullable(det.getVOutro()).orElse(BigDecimal.ZERO);
	    BigDecimal vII     = BigDecimal.ZERO;
	    BigDecimal vDesc   = Optional.ofNullable(det.getVDesc()).orElse(BigDecimal.ZERO);

	    BigDecimal vbcIbsCbs = CalculadoraReformaTributariaUtils.calcularVbc(
	            vProd, vServ, vFrete, vSeg, vOutro, vII, vDesc);
	    // The base is stored truncated and re-read through the getter by every block below, so all
	    // three shares use the same two-decimal base, e.g. 100.129 becomes 100.12.
	    det.setVBcIbscbs(scale(vbcIbsCbs));
	    //UF
	    BigDecimal pIbsUf = Optional.ofNullable(det.getPIbsUf()).orElse(BigDecimal.ZERO);
	    // Missing rates and amounts default to zero, so the calculator never receives null for the
	    // state share.
	    BigDecimal pRedAliqIbsUF = Optional.ofNullable(det.getPRedAliqIbsUf()).orElse(BigDecimal.ZERO);
	    BigDecimal pRedutorIbsUF = Optional.ofNullable(det.getPRedutorIbsUf()).orElse(BigDecimal.ZERO);
	    BigDecimal pDifIbsUF = Optional.ofNullable(det.getPDifIbsUf()).orElse(BigDecimal.ZERO);
	    BigDecimal vDevTribIbsUF = Optional.ofNullable(det.getVDevTribIbsUf()).orElse(BigDecimal.ZERO);
	    BigDecimal pCredPresIbsUF = Optional.ofNullable(det.getPCredpresIbsUf()).orElse(BigDecimal.ZERO);

	    BigDecimal vDifIbsUF = CalculadoraReformaTributariaUtils.calcularVDif(det.getVBcIbscbs(), pIbsUf, pRedAliqIbsUF, pRedutorIbsUF, pDifIbsUF);
	    // The deferred amount is stored before calcularVTrib runs, and the tax reads it back
	    // through the getter, so the truncated value is what enters the tax.
	    det.setVDifIbsUf(scale(vDifIbsUF));

	    BigDecimal vCredPresIbsUf = CalculadoraReformaTributariaUtils.calcularVCredPres(det.getVBcIbscbs(), pCredPresIbsUF);
	    det.setVCredpresIbsUf(scale(vCredPresIbsUf));

	    BigDecimal pAliqEfetIbsUf = CalculadoraReformaTributariaUtils.calcularPAliqEfet(pIbsUf, pRedAliqIbsUF, pRedutorIbsUF);
	    det.setPAliqEfetIbsUf(scale(pAliqEfetIbsUf));

	    // The tax gets the base, the rate and its two reductions, plus the already-stored deferred
	    // amount and presumed credit and the devolution amount read from the item.
	    BigDecimal vIbsUf = CalculadoraReformaTributariaUtils.calcularVTrib(
	    		det.getVBcIbscbs(), pIbsUf, pRedAliqIbsUF, pRedutorIbsUF, det.getVDifIbsUf(), vDevTribIbsUF, det.getVCredpresIbsUf());
	    det.setVIbsUf(scale(vIbsUf));
	    
	    //CIDADE
	    BigDecimal pIbsMun = Optional.ofNullable(det.getPIbsMun()).orElse(BigDecimal.ZERO);
	    // The municipal share repeats the state sequence with its own inputs, including the same
	    // rule that vDif and vCredPres are stored before vTrib reads them.
	    BigDecimal pRedAliqIbsMun = Optional.ofNullable(det.getPRedAliqIbsMun()).orElse(BigDecimal.ZERO);
	    BigDecimal pRedutorIbsMun = Optional.ofNullable(det.getPRedutorIbsMun()).orElse(BigDecimal.ZERO);
	    BigDecimal pDifIbsMun = Optional.ofNullable(det.getPDifIbsMun()).orElse(BigDecimal.ZERO);
	    BigDecimal vDevTribIbsMun = Optional.ofNullable(det.getVDevTribIbsMun()).orElse(BigDecimal.ZERO);
	    BigDecimal pCredPresIbsMun = Optional.ofNullable(det.getPCredpresIbsMun()).orElse(BigDecimal.ZERO);

	    BigDecimal vDifIbsMun = CalculadoraReformaTributariaUtils.calcularVDif(det.getVBcIbscbs(), pIbsMun, pRedAliqIbsMun, pRedutorIbsMun, pDifIbsMun);
	    det.setVDifIbsMun(scale(vDifIbsMun));

	    BigDecimal vCredPresIbsMun = CalculadoraReformaTributariaUtils.calcularVCredPres(det.getVBcIbscbs(), pCredPresIbsMun);
	    det.setVCredpresIbsMun(scale(vCredPresIbsMun));

	    BigDecimal pAliqEfetIbsMun = CalculadoraReformaTributariaUtils.calcularPAliqEfet(pIbsMun, pRedAliqIbsMun, pRedutorIbsMun);
	    det.setPAliqEfetIbsMun(scale(pAliqEfetIbsMun));

	    BigDecimal vIbsMun = CalculadoraReformaTributariaUtils.calcularVTrib(
	    		det.getVBcIbscbs(), pIbsMun, pRedAliqIbsMun, pRedutorIbsMun,
	    		det.getVDifIbsMun(), vDevTribIbsMun, det.getVCredpresIbsMun());
	    det.setVIbsMun(scale(vIbsMun));
	    
	    //CBS
	    BigDecimal pCbs = Optional.ofNullable(det.getPCbs()).orElse(BigDecimal.ZERO);
	    // The CBS share repeats the same sequence again with the federal inputs.
	    BigDecimal pRedAliqCbs = Optional.ofNullable(det.getPRedAliqCbs()).orElse(BigDecimal.ZERO);
	    BigDecimal pRedutorCbs = Optional.ofNullable(det.getPRedutorCbs()).orElse(BigDecimal.ZERO);
	    BigDecimal pDifCbs = Optional.ofNullable(det.getPDifCbs()).orElse(BigDecimal.ZERO);
	    BigDecimal vDevTribCbs = Optional.ofNullable(det.getVDevTribCbs()).orElse(BigDecimal.ZERO);
	    BigDecimal pCredPresCbs = Optional.ofNullable(det.getPCredpresCbs()).orElse(BigDecimal.ZERO);

	    BigDecimal vDifCbs = CalculadoraReformaTributariaUtils.calcularVDif(det.getVBcIbscbs(), pCbs, pRedAliqCbs, pRedutorCbs, pDifCbs);
	    det.setVDifCbs(scale(vDifCbs));

	    BigDecimal vCredPresCbs = CalculadoraReformaTributariaUtils.calcularVCredPres(det.getVBcIbscbs(), pCredPresCbs);
	    det.setVCredpresCbs(scale(vCredPresCbs));

	    BigDecimal pAliqEfetCbs = CalculadoraReformaTributariaUtils.calcularPAliqEfet(pCbs, pRedAliqCbs, pRedutorCbs);
	    det.setPAliqEfetCbs(scale(pAliqEfetCbs));

	    BigDecimal vCbs = CalculadoraReformaTributariaUtils.calcularVTrib(
	    		det.getVBcIbscbs(), pCbs, pRedAliqCbs, pRedutorCbs, det.getVDifCbs(), vDevTribCbs, det.getVCredpresCbs());
	    det.setVCbs(scale(vCbs));

	    // The item value is computed last because it needs the stored, truncated base and all
	    // three stored taxes.
	    BigDecimal vItem = CalculadoraReformaTributariaUtils.calcularVItemAPartirDaBase(
	    		det.getVBcIbscbs(), det.getVIbsUf(), det.getVIbsMun(), det.getVCbs());
	    det.setVItemIbscbs(scale(vItem));
	}
	
	/**
	 * Expects preencherCamposCalculados to have run on the same item, since vBC, the v* amounts
	 * and the effective rates are read from the fields it writes.
	 */
	private static TTribNFCe montarTTribNFCe(final NFeItem item) {
	    if (item == null) {
	        return null;
	    }
	    TTribNFCe ibsCbs = new TTribNFCe();
	    // GIBSCBS.CST: vem do item.
	    String cstIbsCbs = item.getCstIbscbs();
		ibsCbs.setCST(cstIbsCbs);
	    // GIBSCBS.cClassTrib: vem do item.
	    String classificacaoTributaria = item.getClassificacaoTributaria();
		ibsCbs.setCClassTrib(classificacaoTributaria);
	
	    TCIBS tcibs = new TCIBS();
	
	    // GIBSCBS.vBC: emitido a partir da base calculada, com 2 casas.
	    tcibs.setVBC(CampoUtil.D2NFe(item.getVBcIbscbs()));
	
	    // GIBSCBS.gIBSUF: grupo IBS estadual.
	    TCIBS.GIBSUF gibsuf = new TCIBS.GIBSUF();
	    // The rate is read raw from the item, unscaled and possibly null, unlike the zero default
	    // used in the calculation.
	    BigDecimal pIbsUF = item.getPIbsUf();
	    gibsuf.setPIBSUF(CampoUtil.D2NFe(pIbsUF));
	
	    // gDif (IBS estadual): so eh emitido quando pDif e vDif vierem ambos preenchidos.
	    BigDecimal pDifIbsUF = item.getPDifIbsUf();
	    BigDecimal vDifIbsUF = item.getVDifIbsUf();
	    // gDif is attached only when CalculosUtils.isVazio rejects both the percentage and the
	    // stored deferred value; otherwise the whole group is left off gIBSUF.
	    if (!CalculosUtils.isVazio(pDifIbsUF) && !CalculosUtils.isVazio(vDifIbsUF)) {
	        TDif tDifuf = new TDif();
	        tDifuf.setPDif(CampoUtil.D2NFe(pDifIbsUF));
	        tDifuf.setVDif(CampoUtil.D2NFe(vDifIbsUF));
	        gibsuf.setGDif(tDifuf);
	    }
	    // gDevTrib (IBS estadual): sempre emitido, com vDevTrib "0.00".
	    TDevTrib tDevTribUF = new TDevTrib();
	    tDevTribUF.setVDevTrib(CampoUtil.D2NFe(BigDecimal.ZERO));
	    gibsuf.setGDevTrib(tDevTribUF);
	    // The effective rate is always stored by the calculation, so whether gRed appears depends
	    // mainly on the reduction percentage on the item.
	    BigDecimal pRedAliqIbsUF = item.getPRedAliqIbsUf();
	    BigDecimal pAliqEfetIbsUF = item.getPAliqEfetIbsUf();
	    if (!CalculosUtils.isVazio(pRedAliqIbsUF) && !CalculosUtils.isVazio(pAliqEfetIbsUF)) {
	        TRed tRed = new TRed();
	        tRed.setPRedAliq(CampoUtil.D2NFe(pRedAliqIbsUF));
	        tRed.setPAliqEfet(CampoUtil.D2NFe(pAliqEfetIbsUF));
	        gibsuf.setGRed(tRed);
	    }
	
	    // vIBSUF: sempre emitido a partir do valor calculado.
	    BigDecimal vIbsUF = item.getVIbsUf();
	    // vIBSUF takes the truncated value stored by the calculation.
	    gibsuf.setVIBSUF(CampoUtil.D2NFe(vIbsUF));
	
	    tcibs.setGIBSUF(gibsuf);
	
	    // GIBSCBS.gIBSMun: grupo IBS municipal.
	    TCIBS.GIBSMun gibsMun = new TCIBS.GIBSMun();
	    BigDecimal pIbsMun = item.getPIbsMun();
	    // The municipal group is built exactly like the state one, with its own fields.
	    gibsMun.setPIBSMun(CampoUtil.D2NFe(pIbsMun));
	
	    // gDif (IBS municipal): mesma regra do estado.
	    BigDecimal pDifIbsMun = item.getPDifIbsMun();
	    BigDecimal vDifIbsMun = item.getVDifIbsMun();
	    // Same two-sided presence check as the state gDif.
	    if (!CalculosUtils.isVazio(pDifIbsMun) && !CalculosUtils.isVazio(vDifIbsMun)) {
	        TDif tDifmun = new TDif();
	        tDifmun.setPDif(CampoUtil.D2NFe(pDifIbsMun));
	        tDifmun.setVDif(CampoUtil.D2NFe(vDifIbsMun));
	        gibsMun.setGDif(tDifmun);
	    }
	    // gDevTrib (IBS municipal): mesmo padrao do estado, sempre com "0.00".
	    TDevTrib tDevTribMun = new TDevTrib();
	    tDevTribMun.setVDevTrib(CampoUtil.D2NFe(BigDecimal.ZERO));
	    gibsMun.setGDevTrib(tDevTribMun);
	    BigDecimal pRedAliqIbsMun = item.getPRedAliqIbsMun();
	    BigDecimal pAliqEfetIbsMun = item.getPAliqEfetIbsMun();
	    // Same gRed rule as the state group, using the municipal reduction and effective rate.
	    if (!CalculosUtils.isVazio(pRedAliqIbsMun) && !CalculosUtils.isVazio(pAliqEfetIbsMun)) {
	        TRed tRedMun = new TRed();
	        tRedMun.setPRedAliq(CampoUtil.D2NFe(pRedAliqIbsMun));
	        tRedMun.setPAliqEfet(CampoUtil.D2NFe(pAliqEfetIbsMun));
	        gibsMun.setGRed(tRedMun);
	    }
	
	    // vIBSMun: sempre emitido a partir do valor calculado.
	    BigDecimal vIbsMun = item.getVIbsMun();
	    gibsMun.setVIBSMun(CampoUtil.D2NFe(vIbsMun));
	
	    tcibs.setGIBSMun(gibsMun);
	
	    // GIBSCBS.gCBS: grupo CBS federal.
	    TCIBS.GCBS gcbs = new TCIBS.GCBS();
	    BigDecimal pCbs = item.getPCbs();
	    // The CBS group follows the same build pattern under gCBS.
	    gcbs.setPCBS(CampoUtil.D2NFe(pCbs));
	
	    // gDif (CBS federal): so eh emitido quando pDif e vDif tambem vierem ambos preenchidos.
	    BigDecimal pDifCbs = item.getPDifCbs();
	    BigDecimal vDifCbs = item.getVDifCbs();
	    if (!CalculosUtils.isVazio(pDifCbs) && !CalculosUtils.isVazio(vDifCbs)) {
	        TDif tDifCbs = new TDif();
	        tDifCbs.setPDif(CampoUtil.D2NFe(pDifCbs));
	        tDifCbs.setVDif(CampoUtil.D2NFe(vDifCbs));
	        gcbs.setGDif(tDifCbs);
	    }
	    // gDevTrib (CBS federal): mesmo padrao do IBS UF/Mun, sempre com "0.00".
	    TDevTrib tDevTribCbs = new TDevTrib();
	    tDevTribCbs.setVDevTrib(CampoUtil.D2NFe(BigDecimal.ZERO));
	    gcbs.setGDevTrib(tDevTribCbs);
	    BigDecimal pRedAliqCbs = item.getPRedAliqCbs();
	    BigDecimal pAliqEfetCbs = item.getPAliqEfetCbs();
	    // gRed for CBS uses the same presence check on reduction and effective rate.
	    if (!CalculosUtils.isVazio(pRedAliqCbs) && !CalculosUtils.isVazio(pAliqEfetCbs)) {
	        TRed tRedCbs = new TRed();
	        tRedCbs.setPRedAliq(CampoUtil.D2NFe(pRedAliqCbs));
	        tRedCbs.setPAliqEfet(CampoUtil.D2NFe(pAliqEfetCbs));
	        gcbs.setGRed(tRedCbs);
	    }
	
	    // vCBS: sempre emitido a partir do valor calculado.
	    BigDecimal vCbs = item.getVCbs();
	    gcbs.setVCBS(CampoUtil.D2NFe(vCbs));
	
	    tcibs.setGCBS(gcbs);
	
	    // GIBSCBS.vIBS: soma de vIBSUF e vIBSMun.
	    BigDecimal viUf = item.getVIbsUf() == null ? BigDecimal.ZERO : item.getVIbsUf();
	    BigDecimal viMun = item.getVIbsMun() == null ? BigDecimal.ZERO : item.getVIbsMun();
	    BigDecimal somaVIbs = viUf.add(viMun);
	    tcibs.setVIBS(CampoUtil.D2NFe(somaVIbs));
	
	    ibsCbs.setGIBSCBS(tcibs);
	
	    return ibsCbs;
	}
	
	/**
	 * Maps null to 0.00, so the fields written by the calculation are never null afterwards.
	 * Rounding DOWN means setScale cannot throw for lost precision.
	 */
	private static BigDecimal scale(BigDecimal value) {
	    if (value == null) {
	        return BigDecimal.ZERO.setScale(SCALE, RM);
	    }
	    return value.setScale(SCALE, RM);
	}

}
