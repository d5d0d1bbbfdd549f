/*
 * Spreads one discount, surcharge or payment-interest amount across the lines of an invoice or a
 * sale, in proportion to each line's value. Each public entry point copies its lines into
 * NFeProdvDesDTO records keyed by the line number or coupon sequence as a string. It passes them
 * to ratear, then writes the computed share back to every line whose key matches. ratear nets
 * surcharge against discount and derives one percentage from the total. It gives each record a
 * two-decimal share and puts the rounding remainder on the record that sorts last. The
 * string-based helpers at the end carry out the decimal rounding and truncation that ratear's
 * arithmetic relies on.
 */
package com.galrinia.servico.rateio.descontoacrescimo;

import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CalculosUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ratear desconto e outros acrescimos (vOutro)
 */
public class NFeRateioDescOutro {

	private static final Logger log = LoggerFactory.getLogger(NFeRateioDescOutro.class);

	/**
	 * Treats valor purely as a discount, with a zero surcharge, weighted by vProd, and stores each
	 * share in vDesc. The scale of vProd decides how many places ratear uses for that line's
	 * share.
	 */
	public static void aplicar(List<NFeItem> registros, BigDecimal valor) {
		
		log.info("Aplicando desconto rateado");

		
		// Carregar itens da nota
		List<NFeProdvDesDTO> itens = new ArrayList<>();
		registros.forEach(item -> {
			itens.add(new NFeProdvDesDTO(String.valueOf(item.getNumero()), item.getVProd(),
					item.getVProd().scale()));
			log.info("Item: " + item.getNumero() + " - Valor: " + item.getVProd());
		});

		log.info("Valor total: " + valor);

		// ratear sorts itens in place, so the write-back below runs in that sorted order.
		ratear(itens, BigDecimal.ZERO, valor);
		
		log.info("Desconto rateado");

		// Informar valores de volta para nota fiscal
		itens.forEach(item -> {
			log.info("Item: " + item.getReferencia() + " - Desconto: " + item.getDesconto());
			informarNFe(registros, item);
		});
	}

	private static void informarNFe(List<NFeItem> registros, NFeProdvDesDTO item) {
		// Lines are matched by the string form of their number. If two lines share a number, every
		// DTO with that reference writes to both, and the last one in sorted order wins.
		registros.stream().filter(r -> String.valueOf(r.getNumero()).equals(item.getReferencia()))
				.forEach(r -> {
					r.setVDesc(item.getDesconto());
				});
	}
	
	/**
	 * Discount-only shortcut that passes a zero surcharge.
	 */
	public static void aplicar4Venda(List<VendaProduto> registros, BigDecimal descontos) {
		aplicar4Venda(registros, BigDecimal.ZERO, descontos);
	}

	/**
	 * acrescimos and descontos are netted inside ratear, so only the larger minus the smaller is
	 * spread. For example, a surcharge of 5.00 and a discount of 12.00 spread a 7.00 discount.
	 */
	public static void aplicar4Venda(List<VendaProduto> registros, BigDecimal acrescimos, BigDecimal descontos) {

		if(CalculosUtils.isPositivo(acrescimos)) {
			log.info("Aplicando acrescimos rateado");
		}else {
			log.info("Aplicando desconto rateado");
		}

		
		// Carregar itens da venda
		List<NFeProdvDesDTO> itens = new ArrayList<>();
		registros.forEach(item -> {
			// The line total, read after calculaTotal, is the weight, and its scale picks 2- or
			// 3-decimal handling in ratear.
			item.calculaTotal();
			itens.add(new NFeProdvDesDTO(String.valueOf(item.getSequenciaCupom()), item.getTotal(),
					item.getTotal().scale()));
		});

		ratear(itens, acrescimos, descontos);


		// Informar valores de volta para venda
		itens.forEach(item -> informarV(registros, item));
	}

	private static void informarV(List<VendaProduto> registros, NFeProdvDesDTO item) {
		log.info("Item: " + item.getReferencia() + " - Desconto: " + item.getDesconto() + " - Acréscimos ? " + item.getAcrescimo());
		registros.stream().filter(r -> String.valueOf(r.getSequenciaCupom()).equals(item.getReferencia()))
				.forEach(r -> {
					// Both fields are overwritten, including the one ratear did not set for this
					// record, which keeps the DTO's own value.
					r.setDesconto(item.getDesconto());
					r.setAcrescimo(item.getAcrescimo());
				});
	}
		
	/**
	 * Ratear desconto para os atacarejo 
	 * 
	 */
	public static void aplicar4Atacarejo(List<VendaProduto> registros, BigDecimal descontos) {
		
		// The surcharge is fixed at zero, so only descontos is spread.
		BigDecimal acrescimos = BigDecimal.ZERO;

		if(CalculosUtils.isPositivo(acrescimos)) {
			log.info("Aplicando acrescimos rateado");
		}else {
			log.info("Aplicando desconto rateado atacarejo");

		}

		
		// Carregar itens da venda
		List<NFeProdvDesDTO> itens = new ArrayList<>();
		registros.forEach(item -> {
			item.calculaTotal();
			itens.add(new NFeProdvDesDTO(String.valueOf(item.getSequenciaCupom()), item.getTotal(),
					item.getTotal().scale()));
		});

		ratear(itens, acrescimos, descontos);


		// Informar valores de volta para venda
		itens.forEach(item -> informarDescontoAtacarejo(registros, item));
	}
	
	private static void informarDescontoAtacarejo(List<VendaProduto> registros, NFeProdvDesDTO item) {
		log.info("Item: " + item.getReferencia() + " - Desconto: " + item.getDesconto() + " - Acréscimos ? " + item.getAcrescimo());
		registros.stream().filter(r -> String.valueOf(r.getSequenciaCupom()).equals(item.getReferencia()))
				.forEach(r -> {
					// The share goes into the wholesale discount field, leaving the line's regular
					// desconto as it was.
					r.setAtacarejoDescontoValor(item.getDesconto());
					r.setAcrescimo(item.getAcrescimo());
				});
	}

	
	/**
	 * Ratear o valor de juros por produto (preencher apenas o setJurosPagamento)
	 * 
	 * Adicionar juros por produto
	 */
	public static void ratearJurosPagamento(Venda venda, BigDecimal valor) {
		// Carregar itens da venda
		ratearJurosPagamento(venda.getProdutos(), valor);
	}
	
	/**
	 * Ratear o valor de juros por produto (preencher apenas o setJurosPagamento)
	 * 
	 * Adicionar juros por produto
	 */
	public static void ratearJurosPagamento(List<VendaProduto> registros, BigDecimal valor) {
		
		log.info("Aplicando acrescimos rateado");

		
		// Carregar itens da venda
		List<NFeProdvDesDTO> itens = new ArrayList<>();
		registros.forEach(item -> {
			item.calculaTotal();
			itens.add(new NFeProdvDesDTO(String.valueOf(item.getSequenciaCupom()), item.getTotal(),
					item.getTotal().scale()));
		});

		// valor goes in as the surcharge with a zero discount, so each share lands in the DTO's
		// acrescimo.
		ratear(itens, valor, BigDecimal.ZERO);


		// Informar valores de volta para venda
		itens.forEach(item -> informarJurosPagamento(registros, item));
	}
	
	private static void informarJurosPagamento(List<VendaProduto> registros, NFeProdvDesDTO item) {
		log.info("Item: " + item.getReferencia() + " - Juros de Pagamento: " + item.getAcrescimo());
		registros.stream().filter(r -> String.valueOf(r.getSequenciaCupom()).equals(item.getReferencia()))
				.forEach(r -> {
					// Only jurosPagamento is written; desconto and acrescimo on the line stay as
					// they were.
					r.setJurosPagamento(item.getAcrescimo());
				});
	}



	/**
	 * Rateia a diferença entre vOutros e vDesc proporcionalmente entre os registros;
	 * a sobra de arredondamento vai para o último registro.
	 */
	public static List<NFeProdvDesDTO> ratear(List<NFeProdvDesDTO> registros, BigDecimal vOutros,
			BigDecimal vDesc) {
		// calcular o valor total
		BigDecimal valorTotal = registros.stream().map(NFeProdvDesDTO::getValor)
				.reduce(BigDecimal.ZERO, BigDecimal::add);

		// ordenar registros
		Collections.sort(registros);

		// Only the excess of the larger amount survives and the other becomes zero. With equal
		// amounts, both end at zero (compareTo ignores scale, so 10 equals 10.00), and every share
		// is 0.00.
		if (isMaior(vOutros, vDesc)) {
			log.info("Desconto maior que outros");
			vOutros = subtracao(vOutros, vDesc);
			vDesc = BigDecimal.ZERO;
		} else {
			log.info("Outros maior que desconto");
			vDesc = subtracao(vDesc, vOutros);
			vOutros = BigDecimal.ZERO;
		}

		BigDecimal totDescontoAcrescimo = isMaior(vDesc, BigDecimal.ZERO) ? vDesc : vOutros;
		// Worked example with three lines of 10.00 and a 10.00 discount: dividendo = 10 × 100.00 =
		// 1000.000.
		BigDecimal dividendo = multiplicacao(totDescontoAcrescimo, new BigDecimal("100.00"), 3);
		// 1000.000 / 30.00 is divided to 7 places and rounded to 6, giving 33.333333. A zero
		// valorTotal makes divisao return zero, so every share becomes 0.00.
		BigDecimal porcentagem = divisao(dividendo, valorTotal, 6);
		// The loop applies the full porcentagem, so each item receives its proportional share and
		// the last item absorbs only the rounding remainder.

		BigDecimal tot = BigDecimal.ZERO;

		for (NFeProdvDesDTO reg : registros) {

			int casasDec1 = reg.getCasasDecimais();

			// Only scales 2 and 3 are honoured; any other scale, such as 0 for a whole-number
			// value, is handled as 3.
			if (casasDec1 != 2 && casasDec1 != 3) {
				casasDec1 = 3;
			}

			// Three-decimal values have their share rounded at 6 places and then cut to 2.
			// Two-decimal values are rounded straight to 2 places, which can round a share up.
			int casasDec2 = (casasDec1 == 3) ? 6 : casasDec1;

			// Ratear o desconto ou acréscimo
			BigDecimal valorRateado = multiplicacao(reg.getValor(),
					porcentagem.movePointLeft(2), casasDec2).setScale(2, RoundingMode.DOWN);

			// Determinar se o valor rateado é acréscimo ou desconto
			if (isMaior(vOutros, BigDecimal.ZERO)) {
				// The share is cut down to 2 decimals before it is stored and added to tot, so
				// restante also corrects this truncation.
				reg.setAcrescimo(Optional.ofNullable(valorRateado).orElse(BigDecimal.ZERO).setScale(2, RoundingMode.DOWN));
			} else {
				reg.setDesconto(Optional.ofNullable(valorRateado).orElse(BigDecimal.ZERO).setScale(2, RoundingMode.DOWN));
			}

			// Calcular o novo valor
			tot = adicao(tot, subtracao(reg.getValor(), valorRateado, casasDec2), casasDec1);

			// Continuing the example, each 10.00 line gets 10.00 × 0.33333333 = 3.33 and nets
			// 6.67, so after three lines tot = 20.01.
			log.info("Item: " + reg.getReferencia() + " - Valor: " + reg.getValor() + " - Desconto: " + reg.getDesconto() + " - Acrescimo: " + reg.getAcrescimo());
		}

		// Ajustar possíveis diferenças devido a arredondamentos
		BigDecimal restante = subtracao(tot, subtracao(valorTotal, totDescontoAcrescimo));
		
		// restante = tot − (valorTotal − amount) = 20.01 − 20.00 = 0.01 here. The last line's
		// discount therefore becomes 3.34 and the shares total 10.00. restante is negative when
		// shares were rounded up.
		log.info("Restante: " + restante);

		// registros must not be empty, since get(-1) throws. The record chosen is the one
		// NFeProdvDesDTO's ordering placed last.
		NFeProdvDesDTO item = registros.get(registros.size() - 1);
		if (isMaior(vOutros, BigDecimal.ZERO)) {
			item.setAcrescimo(Optional.ofNullable(item.getAcrescimo()).orElse(BigDecimal.ZERO).add(restante).setScale(2, RoundingMode.DOWN));
		} else {
			item.setDesconto(Optional.ofNullable(item.getDesconto()).orElse(BigDecimal.ZERO).add(restante).setScale(2, RoundingMode.DOWN));
		}

		// The same list instance is returned, now sorted and filled in.
		return registros;
	}

	/**
	 * Strict comparison through compareTo, so values differing only in scale are not greater.
	 */
	private static boolean isMaior(BigDecimal b1, BigDecimal b2) {
		return b1.compareTo(b2) > 0;
	}
	
	/**
	 * Any parse failure yields 0; arredonda relies on this when the character after the kept
	 * digits is not a digit.
	 */
	private static int strToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

	/**
	 * Returns false whenever either string is empty; otherwise it returns String.contains.
	 */
	private static boolean contains(String source, String procurar) {
		boolean result = false;

		if (source.length() > 0) {
			if (procurar.length() > 0) {
				result = source.contains(procurar);
			}
		}

		return result;
	}

	/**
	 * Replaces each non-overlapping occurrence of antigo, scanning left to right and copying other
	 * characters one at a time. The window is clipped at the end of source. antigo must be
	 * non-empty, or i never advances.
	 */
	private static String stringChange(String source, String antigo, String novo) {
		int x;
		StringBuilder result = new StringBuilder("");

		int i = 0;
		while (i < source.length()) {
			x = i + antigo.length();
			if (x > source.length()) {
				x = source.length();
			}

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

	/**
	 * Works on the plain string form, so the result has exactly casasDecimais decimals.
	 */
	private static BigDecimal trunca(BigDecimal valor, int casasDecimais) {
		return new BigDecimal(trunca(valor.toString().trim(), casasDecimais));
	}

	/**
	 * Keeps the integer part and the first casasDecimais digits after the first point, without
	 * rounding, and pads with zeros. For example, "12.3456" at 2 gives "12.34", and "7" at 2 gives
	 * "7.00". With 0 it stops at the point.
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
					if (casasDecimais == 0) {
						break;
					}

					aposDec = true;
					result.append(x);
				}
			} else {
				if (aposDec) {
					result.append(x);
					if (--decs <= 0) {
						break;
					}
				} else {
					result.append(x);
				}
			}
		}

		if (!contains(oldVal, ".")) {
			result.append(".").append(replicate("0", decs));
		}

		while (decs-- > 0) {
			if (aposDec) {
				result.append("0");
			} else {
				break;
			}
		}

		return result.toString();
	}

	/**
	 * Keeps casasDecimais decimals and looks only at the next digit; if that digit is 5 or more,
	 * it adds one unit in the last place. For example, "6.6651" at 2 gives "6.67", while "3.3399"
	 * gives "3.33".
	 */
	private static String arredonda(String valor, int casasDecimais) {
		StringBuilder result = new StringBuilder("");
		BigDecimal dig;
		String oldVal = stringChange(valor.trim(), ".", ".");
		boolean aposDec = false;
		int decs = casasDecimais;
		int ultDig = 0;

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
					if (--decs <= 0) {
						// When the last kept digit is the final character, there is no next digit
						// and ultDig stays 0.
						if (oldVal.length() > (i + 1)) {
							ultDig = strToInt(oldVal.substring(i + 1, i + 2));
						}
						break;
					}
				} else {
					result.append(x);
				}
			}
		}

		if (!contains(oldVal, ".")) {
			result.append(".").append(replicate("0", decs));
		}
		// Zeros were padded, so no digit was dropped and no rounding applies.
		if (decs > 0) {
			ultDig = 0;
			while (decs-- > 0) {
				if (aposDec) {
					result.append("0");
				} else {
					break;
				}
			}
		}

		if (ultDig > 4) {
			// The unit carries through BigDecimal addition, so "9.995" at 2 becomes 9.99 + 0.01 =
			// 10.00.
			dig = new BigDecimal("0." + replicate("0", casasDecimais - 1) + "1");
			BigDecimal vlr = new BigDecimal(result.toString()).add(dig);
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

		for (int i = 0; i < repeticoes; i++) {
			result.append(fill);
		}

		return result.toString();
	}

	/**
	 * A positive casasDecimais rounds the product with arredonda; zero or a negative count
	 * truncates to its absolute value. Any exception, such as a null argument, yields zero with
	 * that many decimals instead of propagating.
	 */
	private static BigDecimal multiplicacao(BigDecimal multiplicando, BigDecimal multiplicador,
			int casasDecimais) {
		BigDecimal result = new BigDecimal(
				"0." + replicate("0", (casasDecimais >= 0 ? casasDecimais : casasDecimais * -1)));

		try {
			result = multiplicando.multiply(multiplicador);

			if (casasDecimais > 0) {
				result = arredonda(result, casasDecimais);
			} else {
				result = trunca(result, casasDecimais * -1);
			}
		} catch (Exception e) {
			result = new BigDecimal(
					"0." + replicate("0", (casasDecimais >= 0 ? casasDecimais : casasDecimais * -1)));
		}

		return result;
	}

	/**
	 * Divides to one extra place with HALF_EVEN, then arredonda rounds that extra digit half-up to
	 * casasDecimais. A zero divisor throws ArithmeticException, which the catch turns into zero.
	 */
	private static BigDecimal divisao(BigDecimal dividendo, BigDecimal divisor, int casasDecimais) {
		BigDecimal result = new BigDecimal(
				"0." + replicate("0", (casasDecimais >= 0 ? casasDecimais : casasDecimais * -1)));

		try {
			if (casasDecimais > 0) {
				result = dividendo.divide(divisor, casasDecimais + 1, BigDecimal.ROUND_HALF_EVEN);
				result = arredonda(result, casasDecimais);
			} else {
				result = dividendo.divide(divisor, ((casasDecimais * -1) + 1), BigDecimal.ROUND_HALF_EVEN);
				result = trunca(result, casasDecimais * -1);
			}
		} catch (Exception e) {
			result = new BigDecimal(
					"0." + replicate("0", (casasDecimais >= 0 ? casasDecimais : casasDecimais * -1)));
		}
		return result;
	}

	/**
	 * The sum is rounded when casasDecimais is positive and truncated otherwise; ratear uses this
	 * to keep tot at each item's scale.
	 */
	private static BigDecimal adicao(BigDecimal parcela1, BigDecimal parcela2, int casasDecimais) {
		BigDecimal result = new BigDecimal(parcela1.toString());
		result = result.add(parcela2);

		if (casasDecimais > 0) {
			result = arredonda(result, casasDecimais);
		} else {
			result = trunca(result, casasDecimais * -1);
		}

		return result;
	}
	/**
	 * Plain sum with no rounding; the result keeps BigDecimal's natural scale.
	 */
	private static BigDecimal adicao(BigDecimal parcela1, BigDecimal parcela2) {
		BigDecimal result = new BigDecimal(parcela1.toString());
		result = result.add(parcela2);

		

		return result;
	}

	/**
	 * Same rounding rule as adicao; ratear uses it so each net value matches the precision its
	 * share was computed at.
	 */
	private static BigDecimal subtracao(BigDecimal minuendo, BigDecimal subtraendo,
			int casasDecimais) {
		BigDecimal result = new BigDecimal(minuendo.toString());
		result = result.subtract(subtraendo);

		if (casasDecimais > 0) {
			result = arredonda(result, casasDecimais);
		} else {
			result = trunca(result, casasDecimais * -1);
		}

		return result;
	}

	/**
	 * Unrounded difference, which ratear uses for netting and for restante, where the exact
	 * remainder is needed.
	 */
	private static BigDecimal subtracao(BigDecimal minuendo, BigDecimal subtraendo) {
		BigDecimal result = new BigDecimal(minuendo.toString());
		result = result.subtract(subtraendo);


		return result;
	}
}
