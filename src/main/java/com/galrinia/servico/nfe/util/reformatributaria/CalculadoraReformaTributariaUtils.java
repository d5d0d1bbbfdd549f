/*
 * Wraps a remote HTTP tax-calculator API and provides static BigDecimal arithmetic for per-item
 * tax amounts. Each lookup method first rejects null arguments, then builds a Feign client for
 * CalculadoraReformaTributariaWS against WS_URL using the shared decoder and timeouts, and turns
 * any FeignException into the checked CalculadoraReformaTributariaApiExcecao. The arithmetic
 * helpers treat null inputs as zero through nz and keep intermediate values unrounded.
 * calcularVDif and calcularVTrib both derive their rate from calcularPAliqEfet, and only the final
 * result is floored at zero and rounded to two decimals. The only shared state is static final
 * constants.
 */
package com.galrinia.servico.nfe.util.reformatributaria;

import com.google.gson.GsonBuilder;
import com.galrinia.servico.nfe.util.reformatributaria.dto.AliquotaReferenciaDto;
import com.galrinia.servico.nfe.util.reformatributaria.dto.MunicipioDto;
import com.galrinia.servico.nfe.util.reformatributaria.dto.ufDto;
import com.galrinia.servico.nfe.util.reformatributaria.excecoes.CalculadoraReformaTributariaApiExcecao;

import feign.Feign;
import feign.FeignException;
import feign.Request;
import feign.gson.GsonDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class CalculadoraReformaTributariaUtils {
    private static final String WS_URL = "https://piloto-cbs.tributos.gov.br/servico/calculadora-consumo/api";
    /**
     * Every client shares this decoder, which parses dates inside response bodies as dd/MM/yyyy.
     */
    private static final GsonDecoder gsonDecoder = new GsonDecoder(new GsonBuilder().setDateFormat("dd/MM/yyyy").create());
    /**
     * Request.Options(int, int) takes the connect and read timeouts in milliseconds, so each call
     * waits 3 seconds at most for each.
     */
    private static final Request.Options options = new Request.Options(3000, 3000);

    public static List<ufDto> getUFs() throws CalculadoraReformaTributariaApiExcecao {
        try {
            // A new client is built on every call and none is cached.
            List<ufDto> ufDtoList = Feign.builder()
                    .decoder(gsonDecoder)
                    .options(options)
                    .target(CalculadoraReformaTributariaWS.class, WS_URL)
                    .getUFs();
            return ufDtoList;
        } catch (FeignException feignException) {
            // The Feign message is dropped here and in getMunicipios, so the caller sees the
            // generic default message, whereas the rate lookups pass the Feign message through.
            throw new CalculadoraReformaTributariaApiExcecao();
        }
    }

    public static List<MunicipioDto> getMunicipios(String siglaUf) throws CalculadoraReformaTributariaApiExcecao {
        // The null check runs before any client is built, so a null argument never reaches the
        // network.
        if (siglaUf == null) throw new CalculadoraReformaTributariaApiExcecao("A sigla da UF não pode ser nula.");
        try {
            List<MunicipioDto> municipioDtoList = Feign.builder()
                    .decoder(gsonDecoder)
                    .options(options)
                    .target(CalculadoraReformaTributariaWS.class, WS_URL)
                    .getMunicipios(siglaUf);
            return municipioDtoList;
        } catch (FeignException feignException) {
            throw new CalculadoraReformaTributariaApiExcecao();
        }
    }

    public static AliquotaReferenciaDto getAliquotaUniao(LocalDate data) throws CalculadoraReformaTributariaApiExcecao {
        if (data == null) throw new CalculadoraReformaTributariaApiExcecao("A data não pode ser nula.");
        try {
            AliquotaReferenciaDto aliquotaUniao = Feign.builder()
                    .decoder(gsonDecoder)
                    .options(options)
                    .target(CalculadoraReformaTributariaWS.class, WS_URL)
                    .getAliquotaUniao(data.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            return aliquotaUniao;
        } catch (FeignException feignException) {
            throw new CalculadoraReformaTributariaApiExcecao(feignException.getMessage());
        }
    }

    public static AliquotaReferenciaDto getAliquotaUf(String codigoUf, LocalDate data) throws CalculadoraReformaTributariaApiExcecao {
        if (codigoUf == null) throw new CalculadoraReformaTributariaApiExcecao("O código da UF não pode ser nulo.");
        if (data == null) throw new CalculadoraReformaTributariaApiExcecao("A data não pode ser nula.");
        try {
            AliquotaReferenciaDto aliquotaUniao = Feign.builder()
                    .decoder(gsonDecoder)
                    .options(options)
                    .target(CalculadoraReformaTributariaWS.class, WS_URL)
                    .getAliquotaUf(codigoUf, data.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            return aliquotaUniao;
        } catch (FeignException feignException) {
            throw new CalculadoraReformaTributariaApiExcecao(feignException.getMessage());
        }
    }

    public static AliquotaReferenciaDto getAliquotaMunicipio(String codigoMunicipio, LocalDate data) throws CalculadoraReformaTributariaApiExcecao {
        if (codigoMunicipio == null) throw new CalculadoraReformaTributariaApiExcecao("O código do município não pode ser nulo.");
        if (data == null) throw new CalculadoraReformaTributariaApiExcecao("A data não pode ser nula.");
        try {
            AliquotaReferenciaDto aliquotaUniao = Feign.builder()
                    .decoder(gsonDecoder)
                    .options(options)
                    .target(CalculadoraReformaTributariaWS.class, WS_URL)
                    .getAliquotaMunicipio(codigoMunicipio, data.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            return aliquotaUniao;
        } catch (FeignException feignException) {
            throw new CalculadoraReformaTributariaApiExcecao(feignException.getMessage());
        }
    }

    // ===================== CONSTANTES =====================
    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
    private static final BigDecimal CEM = new BigDecimal("100.00");
    // ===================== HELPERS =====================

    private static BigDecimal nz(BigDecimal v) {
        // Mapping null to zero lets every optional amount be omitted by callers.
        return (v != null) ? v : ZERO;
    }

    public static BigDecimal calcularVbc(BigDecimal vProd, BigDecimal vServ, BigDecimal vFrete,
                                         BigDecimal vSeg, BigDecimal vOutro, BigDecimal vII, BigDecimal vDesc) {

        // All additive components are summed before the discount is applied.
        BigDecimal total = nz(vProd).add(nz(vServ)).add(nz(vFrete))
                .add(nz(vSeg)).add(nz(vOutro)).add(nz(vII));

        BigDecimal desconto = nz(vDesc);
        // The discount is capped at the total, so vProd 100.00 plus vFrete 10.00 with vDesc 150.00
        // gives a base of 0.00, while vDesc 20.00 gives 90.00.
        if (desconto.compareTo(total) > 0) {
            desconto = total;
        }
        BigDecimal vBC = total.subtract(desconto);
        if (vBC.signum() < 0) vBC = ZERO;
        // Only the final base is rounded, to two decimals with HALF_UP.
        return vBC.setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal calcularVCredPres(BigDecimal vBC, BigDecimal pCredPres) {
        // If either input is missing, the result is 0.00 rather than null.
        if (vBC == null || pCredPres == null) {
            return ZERO;
        }

        // The intermediate value is kept to 8 decimals and then rounded to 2, so vBC 1000.00 with
        // pCredPres 1.5 gives 15.00000000 and then 15.00.
        BigDecimal vCredPres = vBC.multiply(pCredPres)
                .divide(new BigDecimal("100"), 8, RoundingMode.HALF_UP);

        // A negative product, which a negative rate would produce, is floored, and setScale then
        // turns it into 0.00.
        if (vCredPres.signum() < 0) {
            vCredPres = BigDecimal.ZERO;
        }

        return vCredPres.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Returns an unrounded percentage, and a null pBase becomes 0.00. The reductions combine
     * multiplicatively: pBase 0.9 with pRedAliq 60 and pRedutor 0 gives a factor of (1 - 0.6) * (1
     * - 0) = 0.4, so the result is 0.36. If neither reduction is positive, pBase is returned
     * unchanged. A negative reduction is applied only when the other reduction is positive.
     */
    public static BigDecimal calcularPAliqEfet(BigDecimal pBase, BigDecimal pRedAliq, BigDecimal pRedutor) {
        BigDecimal p = nz(pBase);
        boolean temRed = (pRedAliq != null && pRedAliq.signum() > 0)
                || (pRedutor != null && pRedutor.signum() > 0);

        if (temRed) {
            BigDecimal fator = BigDecimal.ONE.subtract(nz(pRedAliq).divide(CEM, 8, RoundingMode.HALF_UP))
                    .multiply(BigDecimal.ONE.subtract(nz(pRedutor).divide(CEM, 8, RoundingMode.HALF_UP)));
            p = p.multiply(fator);
        }
        return p;
    }

    public static BigDecimal calcularVDif(BigDecimal vBC, BigDecimal pBase, BigDecimal pRedAliq,
                                          BigDecimal pRedutor, BigDecimal pDif) {
        BigDecimal pAplicada = calcularPAliqEfet(pBase, pRedAliq, pRedutor);
        // Computed as base times the effective percent times the deferral percent, so vBC 1000.00
        // at rate 0.36 with pDif 50 gives 1000 * 0.0036 * 0.5 = 1.80.
        BigDecimal v = nz(vBC)
                .multiply(pAplicada.divide(CEM, 8, RoundingMode.HALF_UP))
                .multiply(nz(pDif).divide(CEM, 8, RoundingMode.HALF_UP));
        if (v.signum() < 0) v = ZERO;
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal calcularVTrib(BigDecimal vBC, BigDecimal pBase, BigDecimal pRedAliq,
                                           BigDecimal pRedutor, BigDecimal vDif, BigDecimal vDevTrib, BigDecimal vCredPres) {
        BigDecimal pAplicada = calcularPAliqEfet(pBase, pRedAliq, pRedutor);
        // The gross tax at the effective rate is reduced by the deferred, returned and
        // presumed-credit amounts, so 1000.00 at 0.36 with vDif 1.80 gives 3.60 - 1.80 = 1.80, and
        // any shortfall is clamped to 0.00.
        BigDecimal v = nz(vBC).multiply(pAplicada.divide(CEM, 8, RoundingMode.HALF_UP))
                .subtract(nz(vDif)).subtract(nz(vDevTrib))
                .subtract(nz(vCredPres));
        if (v.signum() < 0) v = ZERO;
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal calcularVItemAPartirDaBase(BigDecimal vBC, BigDecimal vIBSUF,
                                                        BigDecimal vIBSMun, BigDecimal vCBS) {
        // Adds the three tax amounts on top of the base, for example 100.00 + 0.10 + 0.05 + 0.90 =
        // 101.05.
        BigDecimal vItem = nz(vBC).add(nz(vIBSUF)).add(nz(vIBSMun)).add(nz(vCBS));
        if (vItem.signum() < 0) vItem = ZERO;
        return vItem.setScale(2, RoundingMode.HALF_UP);
    }
}
