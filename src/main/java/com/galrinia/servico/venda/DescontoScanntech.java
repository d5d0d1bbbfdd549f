/*
 * Spreads a net sale-wide discount or surcharge over the sale items in proportion to each item's
 * total, and stores each item's share as its Scanntech discount. aplicar recalculates every item
 * total and wraps it in an NFeProdvDesDTO keyed by the coupon sequence number. It passes that list
 * to ratear, then matches each result back to its items through informarV. ratear nets the
 * surcharge against the discount, turns the remainder into a percentage of the grand total, gives
 * each item a rounded share, and puts the rounding remainder on the last item after sorting. The
 * private helpers do BigDecimal arithmetic with string-based rounding and truncation.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.rateio.descontoacrescimo.NFeProdvDesDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DescontoScanntech {

    private static final Logger log = LoggerFactory.getLogger(DescontoScanntech.class);

    public static void aplicar(List<VendaProduto> registros, BigDecimal desconto, BigDecimal acrescimo) {
        log.info("Aplicando desconto Scanntech");
        List<NFeProdvDesDTO> itens = new ArrayList<>();
        registros.forEach(item -> {
            // calculaTotal runs before getTotal is read, so the weights come from current totals;
            // the scale of that total becomes the DTO's decimal places.
            item.calculaTotal();
            itens.add(new NFeProdvDesDTO(String.valueOf(item.getSequenciaCupom()), item.getTotal(), item.getTotal().scale()));
        });
        // The argument order is swapped relative to this method's signature: acrescimo goes in as
        // vOutros and desconto as vDesc.
        ratear(itens, acrescimo, desconto);
        // Results are matched back by the string form of getSequenciaCupom, so sequence numbers
        // must be distinct within registros for each item to get its own share.
        itens.forEach(item -> informarV(registros, item));
    }

    private static void informarV(List<VendaProduto> registros, NFeProdvDesDTO item) {
        log.info("Informando desconto Scanntech");
        registros.stream()
                .filter(r -> String.valueOf(r.getSequenciaCupom()).equals(item.getReferencia()))
                .forEach(r -> {
                    // Sets the DTO's discount at scale 2 with HALF_DOWN, reading a null discount
                    // (as when the net amount was a surcharge) as zero.
                    r.setTotalDescontoScanntech(Optional.ofNullable(item.getDesconto())
                            .orElse(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_DOWN));
                    // For an item with an active Scanntech product, the value is overwritten with
                    // getDesconto() as is, skipping the null-to-zero step, and the item is
                    // flagged.
                    if (r.getScanntechProduto() != null && r.getScanntechProduto().getAtiva()) {
                        r.setTotalDescontoScanntech(item.getDesconto());
                        r.setComDescontoScanntech(true);
                    }
                });
    }

    /**
     * Example: three items of 10.00 and a discount of 10. The percentage is 33.333333, each share
     * 3.33, and tot is 20.01 against a target of 20.00. The 0.01 remainder makes the last share
     * 3.34, so the shares sum exactly to 10.00. The caller's list is sorted in place and returned.
     */
    public static List<NFeProdvDesDTO> ratear(List<NFeProdvDesDTO> registros, BigDecimal vOutros, BigDecimal vDesc) {
        log.info("Rateando desconto Scanntech");

        // The grand total is the base for the percentage. A zero total makes divisao return zero,
        // so every share becomes zero.
        BigDecimal valorTotal = registros.stream().map(NFeProdvDesDTO::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal valorRateado;

        // Sorting uses NFeProdvDesDTO's natural order, which decides which item ends up last and
        // absorbs the remainder.
        Collections.sort(registros);

        // Only the net amount is spread. For example, a surcharge of 5 and a discount of 8 become
        // a discount of 3. Equal amounts take the else branch and leave both at zero.
        if (isMaior(vOutros, vDesc)) {
            vOutros = subtracao(vOutros, vDesc);
            vDesc = BigDecimal.ZERO;
        } else {
            vDesc = subtracao(vDesc, vOutros);
            vOutros = BigDecimal.ZERO;
        }

        BigDecimal totDescontoAcrescimo = isMaior(vDesc, BigDecimal.ZERO) ? vDesc : vOutros;

        // Scaling by 100 before dividing keeps precision: 10 becomes 1000.000, and dividing by
        // 30.00 to 6 places gives 33.333333.
        BigDecimal dividendo = multiplicacao(totDescontoAcrescimo, new BigDecimal("100.00"), 3);
        BigDecimal porcentagem = divisao(dividendo, valorTotal, 6);

        BigDecimal tot = BigDecimal.ZERO;

        int casasDec1, casasDec2;

        for (NFeProdvDesDTO reg : registros) {

            casasDec1 = reg.getCasasDecimais();
            // Any decimal count other than 2 or 3 is treated as 3. Three places use 6-place
            // intermediates; two places stay at 2.
            if (casasDec1 != 2 && casasDec1 != 3) casasDec1 = 3;

            casasDec2 = casasDec1 == 3 ? 6 : casasDec1;

            valorRateado = multiplicacao(reg.getValor(), divisao(porcentagem, new BigDecimal("100.00"), 8), casasDec2);

            // The share is always stored with 2 places. HALF_DOWN only matters when the 6-place
            // intermediate ends in exactly 5 past the cents.
            valorRateado = valorRateado.setScale(2, RoundingMode.HALF_DOWN);

            if (isMaior(vOutros, BigDecimal.ZERO))
                reg.setAcrescimo(valorRateado);
            else
                reg.setDesconto(valorRateado);

            // tot accumulates what each item is worth after its share, rounded to the item's own
            // decimal places.
            tot = adicao(tot, subtracao(reg.getValor(), valorRateado, casasDec2), casasDec1);
        }

        BigDecimal totDifer = subtracao(valorTotal, totDescontoAcrescimo);

        // restante is the gap between the rounded per-item remainders and the exact target. A
        // positive value means the shares fell short, and it is added to the last item's share.
        BigDecimal restante = subtracao(tot, totDifer);

        // a diferença de arredondamento fica no último item
        NFeProdvDesDTO item = registros.get(registros.size() - 1);

        if (isMaior(vOutros, BigDecimal.ZERO))
            item.setAcrescimo(adicao(item.getAcrescimo(), restante));
        else
            item.setDesconto(adicao(item.getDesconto(), restante));

        return registros;
    }


    private static boolean isMaior(BigDecimal b1, BigDecimal b2) {
        return b1.compareTo(b2) > 0;
    }

    /**
     * Any parse failure is logged and read as digit 0.
     */
    private static int strToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            log.error("Erro ao converter string para inteiro : " + e.getMessage());
            return 0;
        }
    }

    /**
     * Returns false whenever either string is empty, without calling String.contains.
     */
    private static boolean contains(String source, String procurar) {
        boolean result = false;
        if (source.length() > 0 && procurar.length() > 0) result = (source.contains(procurar));
        return result;
    }

    /**
     * Scans left to right, replacing each occurrence of antigo and copying other characters one at
     * a time. Callers here pass "." for both arguments, so the result equals the input.
     */
    private static String stringChange(String source, String antigo, String novo) {
        StringBuilder result = new StringBuilder("");
        int i = 0;
        int x;
        while (i < source.length()) {
            x = i + antigo.length();
            if (x > source.length()) x = source.length();
            if (source.substring(i, x).equals(antigo)) {
                result.append(novo);
                i += antigo.length();
            } else {
                result.append(source.substring(i, i + 1));
                i++;
            }
        }
        return result.toString();
    }

    private static BigDecimal trunca(BigDecimal valor, int casasDecimais) {
        return new BigDecimal(trunca(valor.toString().trim(), casasDecimais));
    }

    /**
     * Keeps at most casasDecimais digits after the first dot and pads with zeros. For example,
     * "12.3456" with 2 gives "12.34", and "7" gives "7.00". With 0, it stops at the dot.
     */
    private static String trunca(String valor, int casasDecimais) {
        StringBuilder result = new StringBuilder("");
        String oldVal = stringChange(valor.trim(), ".", ".");
        boolean aposDec = false;
        int decs = casasDecimais;
        String x = "";
        for (int i = 0; i < oldVal.length(); i++) {
            x = oldVal.substring(i, i + 1);
            if (x.equalsIgnoreCase(".")) {
                if (!aposDec) {
                    if (casasDecimais == 0) break;
                    aposDec = true;
                    result.append(x);
                }
            } else {
                if (aposDec) {
                    result.append(x);
                    decs--;
                    if (decs <= 0) break;
                } else result.append(x);
            }
        }
        // Input without a dot gets "." plus the full count of zeros. The later loop needs aposDec,
        // so it adds nothing more in that case.
        if (!contains(oldVal, "."))
            result.append(".").append(replicate("0", decs));
        while ((decs--) > 0 && aposDec) result.append("0");
        return result.toString();
    }

    /**
     * Cuts to casasDecimais places, then rounds half up on the first dropped digit only. "2.345"
     * with 2 gives "2.34" plus 0.01, which is "2.35", while "2.3449" stays "2.34".
     */
    private static String arredonda(String valor, int casasDecimais) {
        StringBuilder result = new StringBuilder("");
        String oldVal = stringChange(valor.trim(), ".", ".");
        boolean aposDec = false;
        int decs = casasDecimais;
        int ultDig = 0;
        BigDecimal dig;
        BigDecimal vlr;
        String x = "";
        for (int i = 0; i < oldVal.length(); i++) {
            x = oldVal.substring(i, i + 1);
            if (x.equalsIgnoreCase(".")) {
                if (!aposDec) {
                    aposDec = true;
                    result.append(x);
                }
            } else {
                if (aposDec) {
                    result.append(x);
                    decs--;
                    if (decs <= 0) {
                        // Only the single digit after the kept places is read as the rounding
                        // digit.
                        if (oldVal.length() > i + 1) ultDig = strToInt(oldVal.substring(i + 1, i + 2));
                        break;
                    }
                } else result.append(x);
            }
        }
        if (!contains(oldVal, "."))
            result.append(".").append(replicate("0", decs));
        // When the input ran out of digits before casasDecimais, there was nothing to drop, so
        // ultDig is reset and the value is padded.
        if (decs > 0) {
            ultDig = 0;
            while ((decs--) > 0 && aposDec) result.append("0");
        }
        if (ultDig > 4) {
            // Builds one unit in the last kept place. For example, 2 places gives 0.01.
            dig = new BigDecimal("0." + replicate("0", casasDecimais - 1) + "1");
            vlr = new BigDecimal(result.toString()).add(dig);
            result.setLength(0);
            result.append(vlr.toString());
        }
        return result.toString();
    }

    private static BigDecimal arredonda(BigDecimal valor, int casasDecimais) {
        return new BigDecimal(arredonda(valor.toString().trim(), casasDecimais));
    }

    private static String replicate(String fill, int repeticoes) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < repeticoes; i++) result.append(fill);
        return result.toString();
    }

    private static BigDecimal multiplicacao(BigDecimal multiplicando, BigDecimal multiplicador, int casasDecimais) {
        // The zero at the requested scale is the fallback if the multiplication or rounding
        // throws.
        BigDecimal result = new BigDecimal("0." + replicate("0", casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
        try {
            result = multiplicando.multiply(multiplicador);
            // A positive count rounds to that many places. Zero or a negative count truncates to
            // its absolute value.
            if (casasDecimais > 0)
                result = arredonda(result, casasDecimais);
            else
                result = trunca(result, casasDecimais * -1);
        } catch (Exception e) {
            result = new BigDecimal("0." + replicate("0", casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
        }
        return result;
    }

    private static BigDecimal divisao(BigDecimal dividendo, BigDecimal divisor, int casasDecimais) {
        BigDecimal result = new BigDecimal("0." + replicate("0", casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
        try {
            if (casasDecimais > 0) {
                // Divides to one extra place with HALF_EVEN, then arredonda rounds that extra
                // digit half up. Division by zero falls through to the zero fallback.
                result = dividendo.divide(divisor, casasDecimais + 1, RoundingMode.HALF_EVEN);
                result = arredonda(result, casasDecimais);
            } else {
                result = dividendo.divide(divisor, (casasDecimais * -1) + 1, RoundingMode.HALF_EVEN);
                result = trunca(result, casasDecimais * -1);
            }
        } catch (Exception e) {
            result = new BigDecimal("0." + replicate("0", casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
        }
        return result;
    }

    private static BigDecimal adicao(BigDecimal parcela1, BigDecimal parcela2, int casasDecimais) {
        // Copies the first operand through its string form before adding.
        BigDecimal result = new BigDecimal(parcela1.toString());
        result = result.add(parcela2);
        if (casasDecimais > 0)
            result = arredonda(result, casasDecimais);
        else
            result = trunca(result, casasDecimais * -1);
        return result;
    }

    /**
     * Plain sum with no rounding, so the scale follows BigDecimal.add.
     */
    private static BigDecimal adicao(BigDecimal parcela1, BigDecimal parcela2) {
        BigDecimal result = new BigDecimal(parcela1.toString());
        result = result.add(parcela2);
        return result;
    }

    private static BigDecimal subtracao(BigDecimal minuendo, BigDecimal subtraendo, int casasDecimais) {
        BigDecimal result = new BigDecimal(minuendo.toString());
        result = result.subtract(subtraendo);
        if (casasDecimais > 0)
            result = arredonda(result, casasDecimais);
        else
            result = trunca(result, casasDecimais * -1);
        return result;
    }


    /**
     * Plain difference with no rounding; ratear uses it for the net amount and the remainder.
     */
    private static BigDecimal subtracao(BigDecimal minuendo, BigDecimal subtraendo) {
        BigDecimal result = new BigDecimal(minuendo.toString());
        result = result.subtract(subtraendo);
        return result;
    }

}
