/*
 * Spreads a sale-level discount and surcharge over the items in proportion to each item's total
 * and writes each item's discount share back. aplicar turns the items into NFeProdvDesDTO records
 * keyed by cupom sequence, ratear nets the two amounts and assigns the shares, and informarV
 * copies each record's discount to the matching items. The arithmetic goes through local helpers
 * that round or truncate by handling the number as text, keeping only the requested decimal
 * digits.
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

public class DescontoAtacarejo {

  /**
   * acrescimo is passed as ratear's vOutros and desconto as vDesc; each total, read after
   * calculaTotal, gives the record value and its scale the decimal count ratear uses to pick
   * precision.
   */
  public static void aplicar(final List<VendaProduto> registros,
                             final BigDecimal desconto,
                             final BigDecimal acrescimo) {

      final var itens = new ArrayList<NFeProdvDesDTO>();

      registros.forEach(item -> {
          item.calculaTotal();
          itens.add(new NFeProdvDesDTO(
                  String.valueOf(item.getSequenciaCupom()),
                  item.getTotal(),
                  item.getTotal().scale()
          ));

      });

      ratear(itens, acrescimo, desconto);
      itens.forEach(item -> informarV(registros, item));
  }

  /**
   * Every item sharing the sequence text gets the same value; when the surcharge was larger ratear
   * never sets desconto, so the record's own value is written, null as zero.
   */
  private static void informarV(final List<VendaProduto> registros, final NFeProdvDesDTO item) {
      registros
        .stream()
        .filter(r -> String.valueOf(r.getSequenciaCupom()).equals(item.getReferencia()))
        .forEach(r -> r.setAtacarejoDescontoValor(Optional.ofNullable(item.getDesconto())
              .orElse(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_DOWN)));
  }

  /**
   * Returns the same list, sorted, with each share in desconto or acrescimo. An empty list gives a
   * zero total, which divisao turns into a zero percentage, and the last-record lookup then throws
   * IndexOutOfBoundsException.
   */
  public static List<NFeProdvDesDTO>  ratear(final List<NFeProdvDesDTO> registros,
                                      BigDecimal vOutros,
                                      BigDecimal vDesc) {



        final var valorTotal = registros
                .stream()
                .map(NFeProdvDesDTO::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // The natural order decides which record is last and so receives the rounding remainder.
        Collections.sort(registros);

        // Only the net amount is spread: surcharge 2 and discount 5 leave a discount of 3; equal
        // amounts leave both zero, so zero discounts are written.
        if(isMaior(vOutros, vDesc)) {
            vOutros = subtracao(vOutros, vDesc);
            vDesc = BigDecimal.ZERO;
        } else {
            vDesc =subtracao(vDesc, vOutros);
            vOutros = BigDecimal.ZERO;
        }

        final var totDescontoAcrescimo = isMaior(vDesc, BigDecimal.ZERO) ? vDesc : vOutros;
        // The percentage is kept to six decimal places. Example: 3 over total 200 is 1.5%.
        final var dividendo = multiplicacao(totDescontoAcrescimo,  new BigDecimal("100.00"), 3);
        final var porcentagem =   divisao(dividendo, valorTotal, 6);

        var tot = BigDecimal.ZERO;



        for(NFeProdvDesDTO reg : registros) {
            int casasDec1 = reg.getCasasDecimais();

            // Any scale other than 2 or 3 counts as 3, and 3 means the share is computed at 6
            // places before being cut to 2.
            if (casasDec1 != 2 && casasDec1 != 3) casasDec1 = 3;

            int casasDec2 = (casasDec1 == 3 ? 6 : casasDec1 );
            // Example: three items of 10.00, discount 1 and no surcharge give 3.333333 percent, a
            // factor of 0.03333333 and a share of 0.33 each.
            BigDecimal valorRateado =
                    multiplicacao(
                            reg.getValor(),
                            divisao(porcentagem, new BigDecimal("100.00"), 8),
                            casasDec2
                    );

            valorRateado = valorRateado.setScale(2, RoundingMode.HALF_DOWN);

            if (isMaior(vOutros, BigDecimal.ZERO)) {
                reg.setAcrescimo(valorRateado);
            } else {
                reg.setDesconto(valorRateado);
            }

            // With the example each net value is 9.67, so tot ends at 29.01.
            tot = adicao(tot, subtracao(reg.getValor(), valorRateado, casasDec2), casasDec1);
        }

        // Aplica a diferenca (se houver) no ultimo registro, que eh ajustada ateh que a soma dos itens fique exata...
        final var restante =  subtracao(tot, subtracao(valorTotal, totDescontoAcrescimo));
        final var item = registros.get(registros.size() - 1);
        if (isMaior(vOutros, BigDecimal.ZERO)) {
            item.setAcrescimo(adicao(item.getAcrescimo(),restante));
        } else {
            item.setDesconto(adicao(item.getDesconto(), restante));
        }

        return registros;

    }

  private static boolean isMaior(final BigDecimal b1, final BigDecimal b2) {
        return b1.compareTo(b2) > 0;
  }

  /**
   * Any text that is not a valid int yields 0.
   */
  private static int strToInt(final String str) {
      try {
          return Integer.parseInt(str);
      }catch (Exception e){
          return 0;
      }
  }

  /**
   * Either text being empty gives false.
   */
  private static boolean contains(final String source, final String procurar) {
      boolean result = false;

      if(source.length() > 0 && procurar.length() > 0)
          result = source.contains(procurar);

      return result;
  }

  /**
   * Scans left to right, replacing each non-overlapping occurrence of antigo and copying other
   * characters one by one.
   */
  private static String stringChange(final String source, final String antigo, final String novo) {
      StringBuilder result = new StringBuilder("");
      int x, i = 0;
      while (i < source.length()) {
          x = i + antigo.length();
          if (x > source.length()) x = source.length();
          if (source.substring(i, x).equals(antigo)) {
              result.append(novo);
              i += antigo.length();
          } else {
              result.append(source.substring(i, i+1));
              i++;
          }
      }
      return result.toString();
  }

  private static BigDecimal trunca(final BigDecimal valor, final int casasDecimais) {
      return new BigDecimal( trunca(valor.toString().trim(), casasDecimais) );
  }

  /**
   * Copies up to casasDecimais digits after the first point without rounding and pads with zeros:
   * "1.2" to 3 gives "1.200", "1.239" to 2 gives "1.23"; with 0 places it stops at the point.
   */
  private static String trunca(final String valor, final int casasDecimais) {
      int decs = casasDecimais;
      StringBuilder result = new StringBuilder("");
      String oldVal = stringChange(valor.trim(), ".", ".");
      boolean aposDec = false;
      String x = "";
      for (int i = 0; i < oldVal.length(); i++) {
          x = oldVal.substring(i, i+1);
          if (x.equalsIgnoreCase(".")) {
              if (!aposDec) {
                  if (casasDecimais == 0) break;
                  aposDec = true;
                  result.append( x );
              }
          } else {
              if (aposDec) {
                  result.append(x);
                  decs--;
                  if (decs <= 0) break;
              } else {
                  result.append( x );
              }
          }
      }
      if (!contains(oldVal, ".")) result.append(".").append(replicate("0", decs));
      while ( decs-->0 && aposDec ) {
          result.append("0");
      }
      return result.toString();
  }

  /**
   * Keeps casasDecimais places and adds one unit in the last place when the next digit is 5 or
   * more: "1.235" to 2 gives 1.24, "0.3333" gives 0.33; shorter values are only zero-padded.
   */
  private static String arredonda(final String valor, final int casasDecimais) {
      StringBuilder result = new StringBuilder("");
      String oldVal = stringChange(valor.trim(), ".", ".");
      boolean aposDec = false;
      int decs = casasDecimais;
      int ultDig = 0;
      String x = "";
      for (int i = 0; i < oldVal.length(); i++) {
          x = oldVal.substring(i, i+1);
          if (x.equalsIgnoreCase(".")) {
              if (!aposDec) {
                  aposDec = true;
                  result.append( x );
              }
          } else {
              if (aposDec) {
                  result.append( x );
                  decs--;
                  if (decs <= 0) {
                      if (oldVal.length() > i+1) {
                          ultDig = strToInt(oldVal.substring(i + 1, i + 2));
                      }
                      break;
                  }
              } else {
                  result.append( x );
              }
          }
      }
      if (!contains(oldVal, ".")) result.append(".").append(replicate("0", decs));
      if (decs > 0) {
          ultDig = 0;
          while (decs-->0 && aposDec) {
              result.append("0");

          }
      }
      if (ultDig > 4) {
          final var dig = new BigDecimal("0." + replicate("0", casasDecimais - 1) + "1");
          final var vlr = new BigDecimal(result.toString()).add(dig);
          result.setLength(0);
          result.append(vlr.toString());
      }
      return result.toString();
  }

  private static BigDecimal arredonda(final BigDecimal valor, final int casasDecimais) {
      return new BigDecimal( arredonda( valor.toString().trim(),casasDecimais ) );
  }

  /**
   * A count of zero or less gives an empty string.
   */
  private static String replicate(final String fill, final int repeticoes) {
      final var result = new StringBuilder();
      for (int i = 0; i<repeticoes; i++) {
          result.append(fill);
      }
      return String.valueOf(result);
  }

  /**
   * A positive casasDecimais rounds with arredonda, zero or negative truncates to its absolute
   * value; any exception gives zero at that scale, e.g. 0.000 for 3.
   */
  private static BigDecimal multiplicacao(final BigDecimal multiplicando, final BigDecimal multiplicador, final int casasDecimais) {
      BigDecimal result = new BigDecimal( "0." + replicate("0",casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
      try {
          result = multiplicando.multiply(multiplicador);
          if (casasDecimais > 0) {
              result = arredonda(result, casasDecimais);
          } else {
              result = trunca(result, casasDecimais * -1);
          }
      } catch (Exception e) {
          result = new BigDecimal( "0." + replicate("0",casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
      }
      return result;
  }

  /**
   * Divides to one extra digit with HALF_EVEN, then drops it: 100 over 30 at 6 places is
   * 3.3333333, then 3.333333. A zero divisor is caught and gives zero at the requested scale.
   */
  private static BigDecimal divisao(final BigDecimal dividendo, final BigDecimal divisor, final int casasDecimais) {
      BigDecimal result = new BigDecimal( "0." + replicate("0",casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
      try {
          if (casasDecimais > 0) {
              result = dividendo.divide(divisor, casasDecimais+1,  RoundingMode.HALF_EVEN);
              result = arredonda(result, casasDecimais);
          } else {
              result = dividendo.divide(divisor, casasDecimais * -1 + 1, RoundingMode.HALF_EVEN);
              result = trunca(result, casasDecimais * -1);
          }
      } catch (Exception e) {
          result = new BigDecimal( "0." + replicate("0",casasDecimais >= 0 ? casasDecimais : casasDecimais * -1));
      }
      return result;
  }

  /**
   * Same sign rule as multiplicacao; the two-argument forms below add or subtract without
   * rounding.
   */
  private static BigDecimal adicao(final BigDecimal parcela1, final BigDecimal parcela2, final int casasDecimais) {
      BigDecimal result = new BigDecimal(parcela1.toString());
      result = result.add(parcela2);
      if (casasDecimais > 0) {
          result = arredonda(result, casasDecimais);
      } else {
          result = trunca(result, casasDecimais * -1);
      }
      return result;
  }

  private static BigDecimal adicao(final BigDecimal parcela1, final BigDecimal parcela2) {
      BigDecimal result = new BigDecimal(parcela1.toString());
        result = result.add(parcela2);
        return result;
    }

  private static BigDecimal subtracao(final BigDecimal minuendo, final BigDecimal subtraendo, final int casasDecimais) {
      BigDecimal result = new BigDecimal(minuendo.toString());
      result = result.subtract(subtraendo);
      if (casasDecimais > 0) {
          result = arredonda(result, casasDecimais);
      } else {
          result = trunca(result, casasDecimais * -1);
      }
      return result;
  }

  private static BigDecimal subtracao(final BigDecimal minuendo, final BigDecimal subtraendo) {
        BigDecimal result = new BigDecimal(minuendo.toString());
        result = result.subtract(subtraendo);
        return result;
    }

}
