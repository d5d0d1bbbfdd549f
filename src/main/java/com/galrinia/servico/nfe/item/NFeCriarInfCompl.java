/*
 * Builds the IBPT approximate-tax text of a NF-e: for each item it looks up the Ncm, computes the
 * amounts with CalculadoraIBPT, stores rates, amounts and a per-item text on the item, and adds
 * the amounts to running totals. criarTexto fills a template's placeholders both for each item's
 * text and for the note's total text, which is put before any complementary text already on the
 * note. Errors are logged and swallowed, so the caller sees no failure.
 */
package com.galrinia.servico.nfe.item;

import com.galrinia.integracao.chronos.calc.resultados.imp.ResultadoCalculoIbpt;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.Ncm;
import com.galrinia.servico.cadastro.RetornaNcm;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.CampoUtil;

import java.math.BigDecimal;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeCriarInfCompl {

    private static final Logger log = LoggerFactory.getLogger(NFeCriarInfCompl.class);

    public static void criar(final NFe nfe) {
        try {
            log.info("Criando informações complementares da NFe");

            // Half-down rounding to 2 places turns 1.235 into 1.23 and 1.236 into 1.24.
            final int arredondamento = 5;// BigDecimal.ROUND_HALF_DOWN

            // The upper-case tokens are placeholders replaced in criarTexto; VIVIVI is replaced by
            // nothing.
            String infCpl1 = "Val Aprox Trib. Federal R$ VFVFVF (PFPFPF%) Estadual R$ VEVEVE (PEPEPE%) Municipal R$ VALMUN (PALMUN%) Importado R$ VALIMPFED (PALIMPFED%)Fonte: IBPT.VIVIVI";
            String infCpl2 = "Permite o aproveitamento de credito de ICMS no valor de R$ VCVCVC correspondente a aliquota de PCPCPC% conf. art. 23 LC 123/06.";

            // Totals start at scale 2; adding item amounts of larger scale widens them, and
            // criarTexto rounds them back to 2 places.
            BigDecimal tributacaoFederalTotal = BigDecimal.ZERO.setScale(2, arredondamento);
            BigDecimal tributacaoEstadualTotal = BigDecimal.ZERO.setScale(2, arredondamento);
            BigDecimal tributacaoMunicipalTotal = BigDecimal.ZERO.setScale(2, arredondamento);
            BigDecimal tributacaoImportadoTotal = BigDecimal.ZERO.setScale(2, arredondamento);
            BigDecimal creditoSimplesNacionalTotal = BigDecimal.ZERO.setScale(2, arredondamento);
            BigDecimal porcentagemCreditoSimplesNacional = BigDecimal.ZERO.setScale(2, arredondamento);

            String aliquotaNacional = "";
            String aliquotaEstadual = "";
            String aliquotaMunicipal = "";
            String aliquotaImportado = "";

            for (NFeItem item : nfe.getItens()) {

                final Ncm ncm = RetornaNcm.getNcm(item.getNcm());

                if (ncm != null) {
                    log.info("NCM: " + ncm.getCodigo());
                } else {
                    log.error("NCM não encontrado: " + item.getNcm());
                    // A missing NCM stops the whole method: items already processed keep their new
                    // values, but the note's total text is not written.
                    return;
                }

                ncm.validarAlicotas();

                // The cast relies on CalculadoraIBPT.calcular returning a ResultadoCalculoIbpt,
                // which it does.
                ResultadoCalculoIbpt tributacao = (ResultadoCalculoIbpt) CalculadoraIBPT.calcular(item, ncm);

                tributacaoFederalTotal = tributacaoFederalTotal.add( tributacao.getTributacaoFederal());
                tributacaoEstadualTotal = tributacaoEstadualTotal.add(tributacao.getTributacaoEstadual());
                tributacaoMunicipalTotal = tributacaoMunicipalTotal.add(tributacao.getTributacaoMunicipal());
                tributacaoImportadoTotal = tributacaoImportadoTotal.add(tributacao.getTributacaoFederalImportados());

                final BigDecimal estadual = tributacao.getTributacaoEstadual();
                final BigDecimal federal = tributacao.getTributacaoFederal();
                final BigDecimal municipal = tributacao.getTributacaoMunicipal();
                final BigDecimal importado = tributacao.getTributacaoFederalImportados();

                // These strings are overwritten for every item, so the note's total text shows the
                // rates of the last item.
                aliquotaMunicipal = CampoUtil.D2ExatoTela(ncm.getMunicipal());
                aliquotaImportado = CampoUtil.D2ExatoTela(ncm.getImportadosFederal());
                aliquotaNacional = CampoUtil.D2ExatoTela(ncm.getNacionalFederal());
                aliquotaEstadual = CampoUtil.D2ExatoTela(ncm.getEstadual());

                item.setAlicotaEstadual(ncm.getEstadual());
                item.setAlicotaFederal(ncm.getNacionalFederal());
                item.setAlicota_imposto_municipal(ncm.getMunicipal());
                item.setAlicota_imposto_importado(ncm.getImportadosFederal());

                // Items receive their own tax. The per-item values are also used in the item
                // text.
                item.setImpostoEstadual(estadual);
                item.setImpostoFederal(federal);
                item.setImposto_municipal(municipal);
                item.setImposto_importado(importado);

                // The per-item text uses this item's own amounts, not the running totals.
                final String infCompl = criarTexto(infCpl1, federal, arredondamento, aliquotaNacional, estadual, municipal, importado, aliquotaEstadual, aliquotaMunicipal, aliquotaImportado, creditoSimplesNacionalTotal, infCpl2, porcentagemCreditoSimplesNacional);

                item.setInfCompl(infCompl);
            }

            final String infComplTotal = criarTexto(infCpl1, tributacaoFederalTotal, arredondamento, aliquotaNacional, tributacaoEstadualTotal, tributacaoMunicipalTotal, tributacaoImportadoTotal, aliquotaEstadual, aliquotaMunicipal, aliquotaImportado, creditoSimplesNacionalTotal, infCpl2, porcentagemCreditoSimplesNacional);

            // Any text already on the note is kept after the new text, separated by a space.
            nfe.setInfAdic_infCpl(infComplTotal + (StringUtils.isNotBlank(nfe.getInfAdic_infCpl()) ? " " +  nfe.getInfAdic_infCpl():""));

            log.info("Informações complementares da NFe criadas");
        } catch (Exception e) {
            log.error("Erro ao criar informações complementares da NFe", e);
        }
    }

    private static String criarTexto(String infCpl1, BigDecimal tributacaoFederalTotal, int arredondamento, String aliquotaNacional, BigDecimal tributacaoEstadualTotal, BigDecimal tributacaoMunicipalTotal, BigDecimal tributacaoImportadoTotal, String aliquotaEstadual, String aliquotaMunicipal, String aliquotaImportado, BigDecimal creditoSimplesNacionalTotal, String infCpl2, BigDecimal porcentagemCreditoSimplesNacional) {

        // A null amount prints as 0.00; each amount is rounded half down to 2 places, e.g. 4.4828
        // prints as 4.48, while rate strings are inserted exactly as passed.
        infCpl1 = infCpl1.replace("VFVFVF", Optional.ofNullable(tributacaoFederalTotal).orElse(BigDecimal.ZERO).setScale(2, arredondamento).toString());
        infCpl1 = infCpl1.replace("PFPFPF", aliquotaNacional);
        infCpl1 = infCpl1.replace("VEVEVE", Optional.ofNullable(tributacaoEstadualTotal).orElse(BigDecimal.ZERO).setScale(2, arredondamento).toString());
        infCpl1 = infCpl1.replace("PEPEPE", aliquotaEstadual);
        // PALMUN and VALMUN, like PALIMPFED and VALIMPFED, differ in their first letter, so
        // replacing one token never alters the other.
        infCpl1 = infCpl1.replace("PALMUN", aliquotaMunicipal);
        infCpl1 = infCpl1.replace("VALMUN", Optional.ofNullable(tributacaoMunicipalTotal).orElse(BigDecimal.ZERO).setScale(2, arredondamento).toString());
        infCpl1 = infCpl1.replace("PALIMPFED", aliquotaImportado);
        infCpl1 = infCpl1.replace("VALIMPFED", Optional.ofNullable(tributacaoImportadoTotal).orElse(BigDecimal.ZERO).setScale(2, arredondamento).toString());
        infCpl1 = infCpl1.replace("VIVIVI", "");

        // The credit sentence is filled and appended only when the credit total is non-zero.
        if (!CalculosUtils.isZero(creditoSimplesNacionalTotal)) {
            infCpl2 = infCpl2.replace("VCVCVC", Optional.ofNullable(creditoSimplesNacionalTotal).orElse(BigDecimal.ZERO).setScale(2, arredondamento).toString());
            infCpl2 = infCpl2.replace("PCPCPC", Optional.ofNullable(porcentagemCreditoSimplesNacional).orElse(BigDecimal.ZERO).setScale(2, arredondamento).toString());
        }

        final StringBuilder infCpl = new StringBuilder();
        infCpl.append(infCpl1);

        if (!CalculosUtils.isZero(creditoSimplesNacionalTotal)) {
            infCpl.append(infCpl2);
        }
        return infCpl.toString();
    }

}
