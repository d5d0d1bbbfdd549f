/*
 * Computes the taxes of one NF-e item, writes them back into that item and then recalculates the
 * totals of the whole note. The single static method reads the company registered in
 * FormPrincipal.EMPRESA, the note header and the item. It fills a TributosProduto with quantities,
 * prices, NCM percentages and the ICMS and PIS/COFINS codes, and throws on codes it does not
 * accept. It then hands that object to TributaNFe and copies bases, rates and values from the
 * returned Imposto into the item, field by field according to the CSOSN or CST. Last it resets,
 * and for one interstate case fills, the destination-state DIFAL and FCP fields, and calls
 * NFeCalcularTotais.calcular on the note. The item is changed in place and the same instance is
 * returned.
 */
package com.galrinia.servico.nfe.tributacao;

import com.galrinia.exception.NegocioException;
import com.galrinia.exception.TributaProdutoExcecao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.chronos.calc.TributaNFe;
import com.galrinia.integracao.chronos.calc.TributacaoException;
import com.galrinia.integracao.chronos.calc.dto.Imposto;
import com.galrinia.integracao.chronos.calc.dto.TributosProduto;
import com.galrinia.integracao.chronos.calc.enuns.Crt;
import com.galrinia.integracao.chronos.calc.enuns.Csosn;
import com.galrinia.integracao.chronos.calc.enuns.Cst;
import com.galrinia.integracao.chronos.calc.enuns.CstPisCofins;
import com.galrinia.integracao.chronos.calc.enuns.TipoOperacao;
import com.galrinia.integracao.chronos.calc.enuns.TipoPessoa;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.Ncm;
import com.galrinia.servico.cadastro.RetornaNcm;
import com.galrinia.servico.nfe.anp.CodigoAnpServico;
import com.galrinia.servico.nfe.enumeradores.CstIcmsEnum;
import com.galrinia.servico.nfe.enumeradores.CstPisCofinsEnum;
import com.galrinia.servico.nfe.enumeradores.UnidadeFederativaEnum;
import com.galrinia.servico.nfe.totais.NFeCalcularTotais;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.CampoUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no state of its own. Results depend on the company currently held in
 * FormPrincipal.EMPRESA, which supplies the tax regime and the origin state.
 */
public class TributadorNFe {

    /**
     * tributa um item da nfe e recalcula os totais da nota
     *
     * @param nfe
     * @param det
     * @throws TributaProdutoExcecao
     * @throws TributacaoException
     */
    public static NFeItem tributar(NFe nfe, NFeItem det) throws TributaProdutoExcecao, TributacaoException {
        
        /*DADOS DO PRODUTO*/
        String cProd = det.getCProd();
        // The description is only used to build the rejection messages thrown for disallowed CST
        // codes.
        String desc = det.getXProd();

        /*DADOS BASICOS*/
        Crt crt = Crt.valueOfCodigo(CampoUtil.converteInt(FormPrincipal.EMPRESA.getCrt().getCodigo()));
        // The same idDest value is compared again later as the string "2" when deciding whether
        // the DIFAL fields apply.
        TipoOperacao tipoOperacao = TipoOperacao.valueOfCodigo(nfe.getIdDest());

        // Buyer type defaults to Juridica. It becomes Fisica only when the destination name is
        // filled, CNPJ is blank and CPF is filled. Example: name "Ana", CNPJ "", CPF filled gives
        // Fisica; a blank name stays Juridica even with a CPF.
        TipoPessoa tipoPessoa = TipoPessoa.Juridica;
        if (StringUtils.isNotBlank(nfe.getDest_xNome())
                && StringUtils.isBlank(nfe.getDest_CNPJ())
                && StringUtils.isNotBlank(nfe.getDest_CPF())) {

            tipoPessoa = TipoPessoa.Fisica;
        }

        // Everything the calculator sees must be set on this object before TributaNFe is built
        // from it further down.
        TributosProduto tributosProduto = new TributosProduto();

        tributosProduto.setQuantidadeProduto(det.getQCom());
        // The unit price and the quantity are passed separately. Freight is always sent as zero
        // from this method.
        tributosProduto.setValorProduto(det.getVUnCom());
        tributosProduto.setDesconto(det.getVDesc());
        tributosProduto.setOutrasDespesas(det.getVOutro());
        tributosProduto.setFrete(BigDecimal.ZERO);

        // The four NCM percentages go both to the item, so it shows the rates used, and to the
        // calculator. When no NCM is found, all four are written as zero, so values left on the
        // item from an earlier run are overwritten.
        Ncm ncm = RetornaNcm.getNcm(det.getNcm());
        if (ncm != null) {
            det.setAlicotaFederal(ncm.getNacionalFederal());
            tributosProduto.setPercentualFederal(ncm.getNacionalFederal());

            det.setAlicota_imposto_importado(ncm.getImportadosFederal());
            tributosProduto.setPercentualFederalImportados(ncm.getImportadosFederal());

            det.setAlicotaEstadual(ncm.getEstadual());
            tributosProduto.setPercentualEstadual(ncm.getEstadual());

            det.setAlicota_imposto_municipal(ncm.getMunicipal());
            tributosProduto.setPercentualMunicipal(ncm.getMunicipal());
        } else {
            det.setAlicotaFederal(BigDecimal.ZERO);
            tributosProduto.setPercentualFederal(BigDecimal.ZERO);

            det.setAlicota_imposto_importado(BigDecimal.ZERO);
            tributosProduto.setPercentualFederalImportados(BigDecimal.ZERO);

            det.setAlicotaEstadual(BigDecimal.ZERO);
            tributosProduto.setPercentualEstadual(BigDecimal.ZERO);

            det.setAlicota_imposto_municipal(BigDecimal.ZERO);
            tributosProduto.setPercentualMunicipal(BigDecimal.ZERO);
        }

        /*DADOS DE ICMS*/
        UnidadeFederativaEnum ufDestino = null;
        // A blank destination UF leaves ufDestino null here; otherwise the UF is looked up by its
        // name.
        if (StringUtils.isNotBlank(nfe.getDest_UF())) {
            ufDestino = UnidadeFederativaEnum.fromName(nfe.getDest_UF());
        }

        // The origin state comes from the IBGE code of the state of the company's city.
        UnidadeFederativaEnum ufOrigem = UnidadeFederativaEnum.fromCodigoIbge(FormPrincipal.EMPRESA.getCidade().getEstado().getCodigo());

        // sem UF de destino usa a UF de origem
        if (ufDestino == null) {
            ufDestino = ufOrigem;
        }

        // The item's ICMS code must map to a known CST/CSOSN. An unknown code aborts with a
        // NegocioException, not with the TributaProdutoExcecao used by the other checks.
        CstIcmsEnum cstIcms = CstIcmsEnum.porCodigoCst(det.getIcms());
        if (cstIcms == null) {
            throw new NegocioException("Produto sem CST/CSOSN!");
        }
        // The raw code string is kept because it is parsed again below, either as a Csosn or as a
        // Cst depending on the regime.
        String cstIcmsString = det.getIcms();

        // PREENCHENDO VALORES PERSONALIZADOS - CASO PRODUTO SEJA COMBUSTIVEL
        if (StringUtils.isNotBlank(det.getCProdANP()) &&
                StringUtils.isNotBlank(det.getDesc_anp())){
            
            // VALIDACAO GLP
            if(det.getCProdANP().equals(CodigoAnpServico.GLP.getCodigo())){

                // For the GLP ANP code, all four values are required. They are checked in this
                // order, and the first one that CalculosUtils.isVazio reports as empty throws.
                BigDecimal percentualGlp = det.getPercentualGlp();
                BigDecimal percentualGNn = det.getPercentualGnn();
                BigDecimal percentualGNi = det.getPercentualGni();
                BigDecimal valorPartida = det.getCombVpart();
                
                if(CalculosUtils.isVazio(percentualGlp)){
                    throw new TributaProdutoExcecao("Para o código ANP 210203001 o campo percentual GLP é obrigatório!");
                }
                if(CalculosUtils.isVazio(percentualGNn)){
                    throw new TributaProdutoExcecao("Para o código ANP 210203001 o campo percentual GNn é obrigatório!");
                }
                if(CalculosUtils.isVazio(percentualGNi)){
                    throw new TributaProdutoExcecao("Para o código ANP 210203001 o campo percentual GNi é obrigatório!");
                }
                if(CalculosUtils.isVazio(valorPartida)){
                    throw new TributaProdutoExcecao("Para o código ANP 210203001 o campo valor partida é obrigatório!");
                }
            }

            // CALCULO MONOFÁSICO
            if (CstIcmsEnum.isMonofasico(cstIcmsString)){

                // A monophasic code on a fuel item requires both the ad rem value and the taxable
                // quantity, checked in that order.
                BigDecimal valorAdRemMonofasico = det.getIcms_mono_adrem_icms();
                if(CalculosUtils.isVazio(valorAdRemMonofasico)){
                    throw new TributaProdutoExcecao("Combustível Monofásico o campo Valor Ad Rem Monofásico é obrigatório!");
                }

                BigDecimal quantidadeTributavelMonofasico = det.getIcms_mono_qtde_trib();
                if(CalculosUtils.isVazio(quantidadeTributavelMonofasico)){
                    throw new TributaProdutoExcecao("Combustível Monofásico o campo Quantidade Tributável Monofásico é obrigatório!");
                }

                tributosProduto.setValorAdRemICMS(valorAdRemMonofasico);
                // The taxable quantity is per unit, so it is multiplied by the commercial
                // quantity. Example: 1.5 per unit × 10 units sends 15. That product, not the
                // item's own field, is what is later written to the monophasic base fields.
                tributosProduto.setQuantidadeTributavelMonofasico(quantidadeTributavelMonofasico.multiply(det.getQCom()));
            }

        }

        // Which of csosn and cst ends up non-null decides whether the calculator runs and which of
        // the two write-back switches below is used.
        Csosn csosn = null;
        Cst cst = null;
        String erroImposto = null;
        // The CSOSN path is taken only when the code is a CSOSN and the company is Simples
        // Nacional or Simples Nacional with excess. A CSOSN code under Regime Normal falls to the
        // CST branch and is parsed with Cst.valueOfCodigo.
        if ((CstIcmsEnum.isCsosn(det.getIcms()) &&
                (crt.equals(Crt.SimplesNacional) || crt.equals(Crt.SimplesNacionalExcesso))) ) {
            // When the item has no ICMS code, "500" is used as the CSOSN.
            csosn = Csosn.valueOfCodigo( Optional.ofNullable(cstIcmsString).orElse("500"));
            tributosProduto.setCsosn(csosn);
            // The listed CSOSN codes are accepted without sending any ICMS percentage to the
            // calculator. In this branch only the CSOSN is set on tributosProduto.
            switch (csosn) {
                case Csosn102:
                case Csosn103:
                case Csosn300:
                case Csosn400:
	            case Csosn500:
                case Csosn101:
                case Csosn201:
                case Csosn202:
                case Csosn203:
                case Csosn900:
                    break;
                default:
                    cst = Cst.valueOfCodigo(cstIcmsString);
                    // A CSOSN outside 101/102/103/201/202/203/300/400/500/900 is accepted only if the same code also
                    // reads as Cst02, Cst15, Cst53 or Cst61; any other code throws. In this branch
                    // the Cst is not set on tributosProduto; only the Csosn is.
                    switch (cst) {
                        case Cst02:
                        case Cst15:
                        case Cst53:
                        case Cst61:
                            break;
                        default:
                            throw new TributaProdutoExcecao("Item da NFCe com CST não permitida\nNome : " + desc + " CST : " + cstIcmsString);
                    }
                    break;
            }
        } else {
            // In the CST branch, the CST is always set on tributosProduto before it is validated.
            cst = Cst.valueOfCodigo(cstIcmsString);
            tributosProduto.setCst(cst);
            // CSTs 02, 15, 53, 61, 40, 41 and 60 pass with no ICMS rate. 00 sends the item's ICMS
            // and FCP percentages, and 20 also sends the base reduction percentage. Every other
            // CST is rejected.
            switch (cst) {
                case Cst02:
                case Cst15:
                case Cst53:
                case Cst61:
                case Cst40:
                case Cst41:
                case Cst60:
                    break;
                case Cst00:
                    tributosProduto.setPercentualIcms(det.getAlicotaICMS());
                    tributosProduto.setPercentualFcp(det.getIcms_percentual_fcp());
                    break;
                case Cst20:
                    tributosProduto.setPercentualIcms(det.getAlicotaICMS());
                    tributosProduto.setPercentualFcp(det.getIcms_percentual_fcp());
                    tributosProduto.setPercentualReducao(det.getIcms_percentual_red_bc());
                    break;
                default:
                    throw new TributaProdutoExcecao("Item da NFCe com CST não permitida\nNome : " + desc + " CST : " + cstIcmsString);
            }
        }

        /*DADOS DE PIS/COFINS*/
        CstPisCofinsEnum cstPis = CstPisCofinsEnum.porCodigoCst(det.getPis());
        // Both rates come from the item. The single PIS CST read below is used for PIS and COFINS
        // alike; the item's COFINS code is not consulted.
        BigDecimal aliquotaPis = det.getAlicotaPIS();
        BigDecimal aliquotaCofins = det.getAlicotaCOFINS();

        /*CASO CST seja em branco usa 49*/
        CstPisCofins cstPisCofins = CstPisCofins.valueOfCodigo(StringUtils.isBlank(det.getPis())? "49" : det.getPis() );
        tributosProduto.setCstPisCofins(cstPisCofins);

        // A code that CstPisCofins does not recognise ends here with an exception, before any
        // calculation.
        if(cstPisCofins == null){
	        throw new TributaProdutoExcecao("Item não tem informação de CST de Pis/Cofins");
        }
        
        // Codes 49 and 99 are sent to the calculator as 01 together with the item's rates, while
        // the local cstPisCofins keeps 49 or 99 for the write-back below. Codes 04 to 09 send no
        // rates.
        switch (cstPisCofins){
            case Cst01:
            case Cst02:
            case Cst03:
                tributosProduto.setPercentualPis(aliquotaPis);
                tributosProduto.setPercentualCofins(aliquotaCofins);
                break;
            case Cst49:
                tributosProduto.setCstPisCofins(CstPisCofins.Cst01);
                tributosProduto.setPercentualPis(aliquotaPis);
                tributosProduto.setPercentualCofins(aliquotaCofins);
                break;
            case Cst99:
                tributosProduto.setCstPisCofins(CstPisCofins.Cst01);
                tributosProduto.setPercentualPis(aliquotaPis);
                tributosProduto.setPercentualCofins(aliquotaCofins);
                break;
        }

        if (erroImposto != null) {
            throw new TributaProdutoExcecao(erroImposto);
        }

        /*QUANDO FOR OPERACAO INTERESTADUAL NO REGIME NORMAL*/
        if(tipoOperacao.equals(TipoOperacao.OperacaoInterestadual) &&
                crt.equals(Crt.RegimeNormal)) {

            // PERCENTUAL DE INTERNA NA UF DESTINO E ALIQUOTA DIFAL INTER ESTADUAL ENTRE ORIGEM E DESTINO
            BigDecimal difalInternaNaUfDestino = BigDecimal.ZERO;
            BigDecimal difalInterestadualEntreOrigemDestino = BigDecimal.ZERO;

            // ALIQUOTA INTERNA
            tributosProduto.setPercentualIcms(det.getAlicotaICMS());

            // Header fields are compared as strings: emitter CRT "3", idDest "2", final consumer
            // "1" and recipient IE indicator "9". Only when all four match are the DIFAL
            // percentages set, and both are set to zero here.
            String emit_crt = nfe.getEmit_CRT();
            String ide_idDest = String.valueOf(nfe.getIdDest());
            String ide_indFinal = String.valueOf(nfe.getIndFinal());
            String dest_indIEDest = nfe.getDest_indIEDest();

            if (emit_crt.equals("3") &&
                    ide_idDest.equals("2") &&
                    ide_indFinal.equals("1") &&
                    dest_indIEDest.equals("9")){

                // PERCENTIAIS DE DIFERENCIAÇÃO
                tributosProduto.setPercentualDifalInterna(difalInternaNaUfDestino);
                tributosProduto.setPercentualDifalInterestadual(difalInterestadualEntreOrigemDestino);
            }
        }

        // Every rounding mode is HALF_DOWN. Example: 2.345 rounded to two places gives 2.34, while
        // 2.346 gives 2.35.
        tributosProduto.setRoundingModeBaseCalculo(RoundingMode.HALF_DOWN);
        tributosProduto.setRoundingModeValorIcms(RoundingMode.HALF_DOWN);
        tributosProduto.setRoundingModeValorIcmsSt(RoundingMode.HALF_DOWN);
        tributosProduto.setRoundingModeValorPisCofins(RoundingMode.HALF_DOWN);
        tributosProduto.setRoundingModeValorIpi(RoundingMode.HALF_DOWN);

        tributosProduto.setReduzirFcpStIcms202e900(false);

        // The calculator wraps the fully filled tributosProduto, so any input added to it must be
        // set above this line.
        TributaNFe tributaNFe = new TributaNFe(tributosProduto);

        Imposto imposto = null;

        // Outside Simples Nacional, the calculation runs only when a CST was parsed and it is not
        // 40, 41 or 50. Otherwise imposto stays null.
        if (!crt.equals(Crt.SimplesNacional)){
            // Regime Normal ou Excesso: tributa apenas com CST informada que nao seja 40, 41 ou 50
            if (cst!=null&&!cst.equals(Cst.Cst40)&&!cst.equals(Cst.Cst41)&&!cst.equals(Cst.Cst50)){
                imposto = tributaNFe.tributarNfe(crt, tipoOperacao, tipoPessoa);
            }
        }else{
            // Simples Nacional
            if ( csosn!=null||cst!=null){
                imposto = tributaNFe.tributarNfe(crt, tipoOperacao, tipoPessoa);
            }
        }
        
        // These approximate tax shares feed the item's total-tributes field. When no calculation
        // ran, the item keeps whatever values these fields already held.
        if(imposto != null) {
            BigDecimal tributacaoEstadual = imposto.getTributacaoEstadual();
            det.setImpostoEstadual(tributacaoEstadual);
            BigDecimal tributacaoFederal = imposto.getTributacaoFederal();
            det.setImpostoFederal(tributacaoFederal);
            BigDecimal tributacaoFederalImp = imposto.getTributacaoFederalImp();
            det.setImposto_importado(tributacaoFederalImp);
            BigDecimal tributacaoMunicipal = imposto.getTributacaoMunicipal();
            det.setImposto_municipal(tributacaoMunicipal);
            BigDecimal valorTotalTributos = imposto.getValorTotalTributos();
            det.setV_tot_trib(valorTotalTributos);
        }

        // This repeats the condition used before the calculation. det.setIcms has not been called
        // yet, so it selects the same branch as before.
        if ((CstIcmsEnum.isCsosn(cstIcmsString) &&
                (crt.equals(Crt.SimplesNacional) || crt.equals(Crt.SimplesNacionalExcesso))) ) {
            switch (csosn) {
                case Csosn102:
                case Csosn103:
                case Csosn300:
                case Csosn400:
	            case Csosn500:
                case Csosn101:
                case Csosn201:
                case Csosn202:
                case Csosn203:
                    // These CSOSN codes get origin "0" and only the code itself; no ICMS base or
                    // value is written.
                    det.setOrigemProduto("0");
                    det.setIcms(csosn.getCodigo());
                    break;
                case Csosn900:
                    det.setIcms(csosn.getCodigo());
                    // CSOSN 900 is the only CSOSN case that copies the ICMS base, rate and value
                    // from the calculation.
                    det.setVBC(imposto.getIcms().getValorBcIcms());
                    det.setAlicotaICMS(imposto.getIcms().getPercentualIcms());
                    det.setVICMS(imposto.getIcms().getValorIcms());
                    break;

                case Csosn02:
                    det.setIcms(csosn.getCodigo());

                    // The monophasic base is the multiplied quantity stored on tributosProduto,
                    // and the ad rem value is the one validated earlier.
                    det.setIcms_mono_q_bc(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_mono_ad_rem(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_v_icms(imposto.getIcms().getValorIcmsMonofsico());

                    break;

                case Csosn15:
                    det.setIcms(csosn.getCodigo());

                    det.setIcms_mono_q_bc(tributosProduto.getQuantidadeTributavelMonofasico());
                    // Code 15 writes the same quantity, ad rem and value into both the own and the
                    // retention fields.
                    det.setIcms_mono_q_bc_reten(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_mono_ad_rem(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_ad_rem_reten(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_v_icms(imposto.getIcms().getValorIcmsMonofsico());
                    det.setIcms_mono_v_icms_reten(imposto.getIcms().getValorIcmsMonofsico());
                    break;

                case Csosn53:
                    det.setIcms(csosn.getCodigo());

                    det.setIcms_mono_q_bc(tributosProduto.getQuantidadeTributavelMonofasico());
                    // Code 53 writes the same quantity, ad rem and value into both the monophasic
                    // and the deferred fields.
                    det.setIcms_q_bc_icms_dif(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_mono_ad_rem(tributosProduto.getValorAdRemICMS());
                    det.setIcms_ad_rem_icms_dif(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_v_icms(imposto.getIcms().getValorIcmsMonofsico());
                    det.setIcms_v_icms_dif(imposto.getIcms().getValorIcmsMonofsico());
                    break;

                case Csosn61:
                    det.setIcms(csosn.getCodigo());

                    // Code 61 fills only the retention fields.
                    det.setIcms_mono_q_bc_reten(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_mono_ad_rem_reten(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_v_icms_reten(imposto.getIcms().getValorIcmsMonofsico());
                    break;

                default:
                    break;
            }
        }
        else {
            // The CST write-back uses the same monophasic mapping as the CSOSN cases above for 02,
            // 15, 53 and 61, and copies calculated ICMS values for the rest.
            switch (cst) {
                case Cst02:
                    det.setIcms(cst.getCodigo());

                    det.setIcms_mono_q_bc(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_mono_ad_rem(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_v_icms(imposto.getIcms().getValorIcmsMonofsico());

                    break;

                case Cst15:
                    det.setIcms(cst.getCodigo());

                    det.setIcms_mono_q_bc(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_mono_q_bc_reten(tributosProduto.getQuantidadeTributavelMonofasico());

                    det.setIcms_mono_ad_rem(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_ad_rem_reten(tributosProduto.getValorAdRemICMS());

                    det.setIcms_mono_v_icms(imposto.getIcms().getValorIcmsMonofsico());
                    det.setIcms_mono_v_icms_reten(imposto.getIcms().getValorIcmsMonofsico());

                    break;

                case Cst53:
                    det.setIcms(cst.getCodigo());

                    det.setIcms_mono_q_bc(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_q_bc_icms_dif(tributosProduto.getQuantidadeTributavelMonofasico());

                    det.setIcms_mono_ad_rem(tributosProduto.getValorAdRemICMS());
                    det.setIcms_ad_rem_icms_dif(tributosProduto.getValorAdRemICMS());

                    det.setIcms_mono_v_icms(imposto.getIcms().getValorIcmsMonofsico());
                    det.setIcms_v_icms_dif(imposto.getIcms().getValorIcmsMonofsico());

                    break;

                case Cst61:
                    det.setIcms(cst.getCodigo());

                    det.setIcms_mono_q_bc_reten(tributosProduto.getQuantidadeTributavelMonofasico());
                    det.setIcms_mono_ad_rem_reten(tributosProduto.getValorAdRemICMS());
                    det.setIcms_mono_v_icms_reten(imposto.getIcms().getValorIcmsMonofsico());

                    break;

                case Cst00:
                    det.setIcms(cst.getCodigo());
                    det.setVBC(imposto.getIcms().getValorBcIcms());
                    det.setAlicotaICMS(imposto.getIcms().getPercentualIcms());
                    det.setVICMS(imposto.getIcms().getValorIcms());
                    det.setIcms_v_fcp(imposto.getIcms().getFcp());
                    // When the calculated FCP is empty, the item's FCP percentage is zeroed so
                    // that a percentage is not kept without a matching value.
                    if (CalculosUtils.isVazio(imposto.getIcms().getFcp())) {
                        det.setIcms_percentual_fcp(BigDecimal.ZERO);
                    }
                    break;

                case Cst20:
                    det.setIcms(cst.getCodigo());
                    det.setIcms_percentual_red_bc(imposto.getIcms().getPercentualReducao());
                    det.setVBC(imposto.getIcms().getValorBcIcms());
                    det.setAlicotaICMS(imposto.getIcms().getPercentualIcms());
                    det.setVICMS(imposto.getIcms().getValorIcms());
                    det.setIcms_v_fcp(imposto.getIcms().getFcp());
                    if (CalculosUtils.isVazio(imposto.getIcms().getFcp())) {
                        det.setIcms_percentual_fcp(BigDecimal.ZERO);
                    }
                    break;

                case Cst40:
                    det.setIcms(cst.getCodigo());

                    // CST 40 always gets desoneration motive "9" and a fixed desonerated value of
                    // 0.01 at two decimals.
                    det.setIcms_mot_deson("9");
                    det.setIcms_v_icms_deson(new BigDecimal("0.01").setScale(2, RoundingMode.DOWN));
                    break;

                case Cst41:
                    det.setIcms(cst.getCodigo());
                    break;

                case Cst60:
                    det.setIcms(cst.getCodigo());
                    break;

                case Cst10:
                    det.setIcms(cst.getCodigo());
                    det.setVBC(imposto.getIcms().getValorBcIcms());
                    det.setAlicotaICMS(imposto.getIcms().getPercentualIcms());
                    det.setVICMS(imposto.getIcms().getValorIcms());
                    det.setIcms_v_fcp(imposto.getIcms().getFcp());
                    if (CalculosUtils.isVazio(imposto.getIcms().getFcp())) {
                        det.setIcms_percentual_fcp(BigDecimal.ZERO);
                    }
                    break;

                case Cst30:
                    det.setIcms(cst.getCodigo());
                    break;

                case Cst50:
                    det.setIcms(cst.getCodigo());
                    break;

                case Cst51:
                    det.setIcms(cst.getCodigo());
                    det.setIcms_percentual_red_bc(imposto.getIcms().getPercentualReducao());
                    det.setVBC(imposto.getIcms().getValorBcIcms());
                    det.setAlicotaICMS(imposto.getIcms().getPercentualIcms());
                    det.setIcms_v_fcp(imposto.getIcms().getFcp());
                    if (CalculosUtils.isVazio(imposto.getIcms().getFcp())) {
                        det.setIcms_percentual_fcp(BigDecimal.ZERO);
                    }

                    // Besides the usual fields, CST 51 also copies the operation ICMS value, the
                    // deferment percentage and the deferred value; VICMS is written last.
                    det.setIcms_v_icms_oper(imposto.getIcms().getValorIcmsOperacao());
                    det.setIcms_p_icms_dif(imposto.getIcms().getPercentualDiferimento());
                    det.setIcms_v_icms_dif(imposto.getIcms().getValorIcmsDeferido());
                    det.setVICMS(imposto.getIcms().getValorIcms());
                    break;

                case Cst70:
                    det.setIcms(cst.getCodigo());
                    det.setIcms_percentual_red_bc(imposto.getIcms().getPercentualReducao());
                    det.setVBC(imposto.getIcms().getValorBcIcms());
                    det.setAlicotaICMS(imposto.getIcms().getPercentualIcms());
                    det.setVICMS(imposto.getIcms().getValorIcms());
                    det.setIcms_v_fcp(imposto.getIcms().getFcp());
                    if (CalculosUtils.isVazio(imposto.getIcms().getFcp())) {
                        det.setIcms_percentual_fcp(BigDecimal.ZERO);
                    }
                    break;

                case Cst90:
                    det.setIcms(cst.getCodigo());
                    det.setVBC(imposto.getIcms().getValorBcIcms());
                    // CST 90 copies the base reduction percentage along with the base, rate, value
                    // and FCP.
                    det.setIcms_percentual_red_bc(imposto.getIcms().getPercentualReducao());
                    det.setAlicotaICMS(imposto.getIcms().getPercentualIcms());
                    det.setVICMS(imposto.getIcms().getValorIcms());
                    det.setIcms_v_fcp(imposto.getIcms().getFcp());
                    if (CalculosUtils.isVazio(imposto.getIcms().getFcp())) {
                        det.setIcms_percentual_fcp(BigDecimal.ZERO);
                    }
                    break;

                default:          
            }
        }

        /*SETANDO PIS COFINS*/
        switch (cstPisCofins){
            case Cst01: case Cst02:
                det.setPis(cstPisCofins.getCodigo());
                // With no calculation result, or no PIS part in it, the base and value become zero
                // instead of null.
                det.setVBCPIS( imposto != null && imposto.getPis()!= null ? imposto.getPis().getBaseCalculo() : BigDecimal.ZERO );
                det.setAlicotaPIS(aliquotaPis);
                det.setVPIS( imposto != null && imposto.getPis()!=null ? imposto.getPis().getValor() : BigDecimal.ZERO );
                det.setCofins( cstPisCofins.getCodigo() );
                det.setVBcCOFINS( imposto != null && imposto.getCofins() !=null ? imposto.getCofins().getBaseCalculo() : BigDecimal.ZERO );
                det.setAlicotaCOFINS(aliquotaCofins);
                det.setVCOFINS( imposto != null && imposto.getCofins() != null ? imposto.getCofins().getValor() : BigDecimal.ZERO );
                break;

            case Cst03:
                det.setPis(cstPisCofins.getCodigo());
                // CST 03 writes zero values with two decimals (0.00).
                det.setPis_qtde_bc(BigDecimal.ZERO.setScale(2, RoundingMode.DOWN));
                det.setPis_v_liquido(BigDecimal.ZERO.setScale(2, RoundingMode.DOWN));
                det.setVPIS(BigDecimal.ZERO.setScale(2, RoundingMode.DOWN));
                det.setCofins( cstPisCofins.getCodigo() );
                det.setPis_qtde_bc(BigDecimal.ZERO.setScale(2, RoundingMode.DOWN));
                det.setPis_v_liquido(BigDecimal.ZERO.setScale(2, RoundingMode.DOWN));
                det.setVCOFINS(BigDecimal.ZERO.setScale(2, RoundingMode.DOWN));
                break;

            case Cst04:
                // Codes 04 to 09 only copy the code into both PIS and COFINS; no bases, rates or
                // values are written.
                det.setPis( cstPisCofins.getCodigo());
                det.setCofins(cstPisCofins.getCodigo());
                break;

            case Cst05:
                det.setPis(cstPisCofins.getCodigo());
                det.setCofins(cstPisCofins.getCodigo());
                break;

            case Cst06:
                det.setPis( cstPisCofins.getCodigo());
                det.setCofins( cstPisCofins.getCodigo());
                break;

            case Cst07:
                det.setPis(cstPisCofins.getCodigo());
                det.setCofins( cstPisCofins.getCodigo());
                break;

            case Cst08:
                det.setPis( cstPisCofins.getCodigo());
                det.setCofins( cstPisCofins.getCodigo());
                break;

            case Cst09:
                det.setPis( cstPisCofins.getCodigo());
                det.setCofins( cstPisCofins.getCodigo());
                break;

            case Cst49:
                det.setPis( cstPisCofins.getCodigo());
                det.setVBCPIS( imposto != null && imposto.getPis()!= null ? imposto.getPis().getBaseCalculo() : BigDecimal.ZERO );
                det.setAlicotaPIS(aliquotaPis);
                det.setVPIS( imposto != null && imposto.getPis()!=null ? imposto.getPis().getValor() : BigDecimal.ZERO );
                det.setCofins( cstPisCofins.getCodigo());
                det.setVBcCOFINS( imposto != null && imposto.getCofins() !=null ? imposto.getCofins().getBaseCalculo() : BigDecimal.ZERO );
                det.setAlicotaCOFINS(aliquotaCofins);
                det.setVCOFINS( imposto != null && imposto.getCofins() != null ? imposto.getCofins().getValor() : BigDecimal.ZERO );
                break;

            case Cst99:
                det.setPis(cstPisCofins.getCodigo());
                det.setVBCPIS( imposto != null && imposto.getPis()!= null ? imposto.getPis().getBaseCalculo() : BigDecimal.ZERO );
                det.setAlicotaPIS(aliquotaPis);
                det.setVPIS( imposto != null && imposto.getPis()!=null ? imposto.getPis().getValor() : BigDecimal.ZERO );
                det.setCofins( cstPisCofins.getCodigo() );
                det.setVBcCOFINS( imposto != null && imposto.getCofins() !=null ? imposto.getCofins().getBaseCalculo() : BigDecimal.ZERO );
                det.setAlicotaCOFINS(aliquotaCofins);
                det.setVCOFINS( imposto != null && imposto.getCofins() != null ? imposto.getCofins().getValor() : BigDecimal.ZERO );
                break;
        }

        /* ZERANDO FCP E DIFAL DA UF DE DESTINO */

        det.setIcms_vBCUFDest(BigDecimal.ZERO);
        det.setIcms_pFCPUFDest_Opc(BigDecimal.ZERO);
        det.setIcms_pICMSUFDest(BigDecimal.ZERO);
        det.setIcms_pICMSInter(BigDecimal.ZERO);
        det.setIcms_pICMSInterPart(BigDecimal.ZERO);
        det.setIcms_vFCPUFDest_Opc(BigDecimal.ZERO);
        det.setIcms_vICMSUFDest(BigDecimal.ZERO);
        det.setIcms_vICMSUFRemet(BigDecimal.ZERO);
        det.setIcms_vBCFCPUFDest_Opc(BigDecimal.ZERO);

        /*QUANDO FOR OPERACAO INTERESTADUAL NO REGIME NORMAL*/
        if(tipoOperacao.equals(TipoOperacao.OperacaoInterestadual) &&
                crt.equals(Crt.RegimeNormal) &&
                imposto != null &&
                imposto.getIcms() != null) {

            // The same four header checks as before the calculation, now also requiring a result
            // with an ICMS part.
            String emit_crt = nfe.getEmit_CRT();
            String ide_idDest = String.valueOf(nfe.getIdDest());
            String ide_indFinal = String.valueOf(nfe.getIndFinal());
            String dest_indIEDest = nfe.getDest_indIEDest();

            if (emit_crt.equals("3") &&
                    ide_idDest.equals("2") &&
                    ide_indFinal.equals("1") &&
                    dest_indIEDest.equals("9")) {

                BigDecimal valorBcDifal = imposto.getIcms().getValorBcDifal();
                // These percentages are the zero values set on tributosProduto before the
                // calculation.
                BigDecimal percentualDifalInterna = tributosProduto.getPercentualDifalInterna();
                BigDecimal percentualDifalInterestadual = tributosProduto.getPercentualDifalInterestadual();
                // The interstate share is fixed at 100 percent.
                BigDecimal pIcmsInterPart = BigDecimal.valueOf(100.0);
                BigDecimal valorIcmsDestino = imposto.getIcms().getValorIcmsDestino();
                BigDecimal valorIcmsOrigem = imposto.getIcms().getValorIcmsOrigem();
                BigDecimal vfcp = imposto.getIcms().getFcp();
                // The FCP percentage was sent only in the CST 00 and 20 cases. For other CSTs it
                // is whatever tributosProduto holds without it.
                BigDecimal percentualFcp = tributosProduto.getPercentualFcp();

                // IMPOSTO DIFERENCIAL DE ALIQUOTA - DIFAL
                det.setIcms_vBCUFDest(valorBcDifal);
                det.setIcms_pICMSUFDest(percentualDifalInterna);
                det.setIcms_pICMSInter(percentualDifalInterestadual);
                det.setIcms_pICMSInterPart(pIcmsInterPart);
                det.setIcms_vICMSUFDest(valorIcmsDestino);
                det.setIcms_vICMSUFRemet(valorIcmsOrigem);

                // FCP DA UF DE DESTINO
                det.setIcms_vBCFCPUFDest_Opc(valorBcDifal);
                det.setIcms_pFCPUFDest_Opc(percentualFcp);
                det.setIcms_vFCPUFDest_Opc(vfcp);
            }
        }

        // The note's totals are recalculated from the note after this item's fields have all been
        // written.
        NFeCalcularTotais.calcular(nfe);
        return det;
    }
}
