package com.galrinia.util.json;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.galrinia.exception.NegocioException;
import com.galrinia.util.IE;
import com.galrinia.util.IdiomaStartup;
import com.galrinia.util.StringFormat;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Static text helpers. Null or blank input is returned unchanged by most methods, but some return
 * null, "null" or "" instead, so check each method.
 */
public class TextoUtils {
	
	public static final int NOT_FOUND = -1;

	/** Remove os acentos de uma string
	 * 
	 * @param src
	 * @return
	 */
	public static String removerAcentos(String src) {
		if (StringUtils.isBlank(src)) {
			return src;
		}
		// The ampersand, including its &amp; form, is replaced with "E" before normalizing. NFD
		// splits accented letters into base letter plus mark, and then every non-ASCII character
		// is dropped, which covers symbols as well as accents.
		src = src.replace("&amp;", "E").replace("&", "E");
		return Normalizer.normalize(src, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}

	public static String retirarAcentos(String s, boolean removeEComecial) {
		if (StringUtils.isBlank(s)) {
			return s;
		}
		if (removeEComecial) {
			s = s.replace("&amp;", "E");
			// The "&amp;" form is replaced first. Otherwise its bare "&" would become "E" and
			// leave "Eamp;" behind.
			s = s.replace("&", "E");
		}
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        // Unlike removerAcentos, only combining marks are removed here. Other non-ASCII characters
        // stay.
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        
        return s;
    }

	/**
	 * Formata um valor numérico.
	 * 
	 * @param numero
	 * @return
	 */
	public static String formatarNumero(Long numero) {
		return NumberFormat.getInstance().format(numero);
	}
	
	
	public static String formatarNumero(Double numero) {
		return NumberFormat.getInstance().format(numero);
	}
	
	
	/**
	 * Formata o número com a quantidade fixa de casas decimais informada.
	 * 
	 * @param numero
	 * @param minimumMaximumFractionDigits
	 * @return
	 */
	public static String formatarNumero(BigDecimal numero, Integer minimumMaximumFractionDigits) {
		if (minimumMaximumFractionDigits != null) {
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(minimumMaximumFractionDigits);
			numberFormat.setMinimumFractionDigits(minimumMaximumFractionDigits);
			String format = numberFormat.format(numero);
			return format;
		} else {
			String format = NumberFormat.getInstance().format(numero);
			return format;
		}
	}

	
	/**
	 * Formata o número no locale informado (pt-BR se nulo) e remove as vírgulas de agrupamento do retorno.
	 * Se o texto não for numérico, é devolvido sem alteração.
	 *
	 * @param numero
	 * @param locale
	 * @param removePonto
	 * @return
	 */
	public static String formatarNumero(String numero, Integer MinimumMaximumFractionDigits, Locale locale, boolean removePonto) {
		
		// Only text that the BigDecimal below can read ("1.5", "-2") is formatted; "1-2" or
		// "1.234.567" is returned as it is.
		if(!NumberUtils.isParsable(numero)) {
			return numero;
		}
		
		if(locale == null) {
			locale = IdiomaStartup.ptBr;
		} 

		BigDecimal bigDecimal = new BigDecimal(numero);
		
		String retorno;
		
		if (MinimumMaximumFractionDigits != null) {
			NumberFormat numberFormat = NumberFormat.getInstance(locale);
			numberFormat.setMaximumFractionDigits(MinimumMaximumFractionDigits);
			numberFormat.setMinimumFractionDigits(MinimumMaximumFractionDigits);
			retorno = numberFormat.format(bigDecimal);
		} else {
			retorno = NumberFormat.getInstance(locale).format(bigDecimal);
		}
		
		if(StringUtils.isNotBlank(retorno) && DecimalFormatSymbols.getInstance(locale).getDecimalSeparator() != ','){
			// The commas are removed only where they group digits: with pt-BR, where the comma
			// is the decimal separator, 1234.5 at 2 digits stays "1.234,50".
			retorno = retorno.replace(",", "");
		}

		return retorno;
	}

	
	
	
	public static String formatarValor(String valor) {
		try {
			Double aDouble = Double.valueOf(valor);
			String valorFormatado = NumberFormat.getCurrencyInstance().format(aDouble);
			return valorFormatado;
		} catch (NumberFormatException e) {
			return valor;
		}

	}
	
	public static String formatarValor(Double valor) {
			String valorFormatado = NumberFormat.getCurrencyInstance().format(valor);
			return valorFormatado;
	}

	
	public static String formatarValor(BigDecimal valor) {
		if(valor == null) {
			valor = BigDecimal.ZERO;
		}
		String valorFormatado = NumberFormat.getCurrencyInstance().format(valor);
		return valorFormatado;
	}
	
	

	
	public static String formatarValorSemSimboloMoeda(BigDecimal valor) {
		String formatarValor = formatarValor(valor);
		// Strips "R$" with the plain or the non-breaking space that the pt-BR currency format puts
		// after it; other locales leave their symbol in place.
		formatarValor = formatarValor.replace("R$ ", "").replace("R$\u00A0", "");
		return formatarValor;
	}
	
	
	/**
	 * Recebe o valor em percentual (ex.: 20) e o formata como porcentagem;
	 * com 2 dígitos retorna: 20,00%
	 *
	 * @param valor
	 * @param digitos
	 * @return
	 */
	public static String formatarPorcentagem(BigDecimal valor, Integer digitos) {
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		// Only the minimum is set, so if digitos exceeds the formatter's default maximum the
		// higher value also becomes the maximum. A null digitos fails when unboxed.
		percentFormat.setMinimumFractionDigits(digitos);

		// Scales both operands to 4 places, then divides with the dividend's scale (4) and
		// HALF_EVEN. So 20 becomes 0.2000, and the percent formatter multiplies it back by 100 to
		// print 20%. Any precision past 4 places in valor is rounded away before formatting.
		BigDecimal valorDividido = valor.setScale(4, RoundingMode.HALF_EVEN).divide(BigDecimal.valueOf(100.0).setScale(4, RoundingMode.HALF_EVEN), RoundingMode.HALF_EVEN);

		String valorFormatado = percentFormat.format(valorDividido);
		return valorFormatado;
	}
	

	public static String retornaSomenteNumeros(String str) {
	    if (str != null) {
	    	return str.replaceAll("[^0123456789]", "");
	    }
        return "";
    }

	
	public static String removeEspacos(String texto) {
		if(StringUtils.isNotBlank(texto)){
			return texto.replace(" ", "");
		} else {
			return texto;
		}
	}
	
	
	public static String trocaEspacosPorUndeline(String texto) {
		return  texto.replace(" ", "_");
	}
	
	public static String trocaEspacosPorHifem(String texto) {
		return  texto.replace(" ", "-");
	}
	
	public static String adicionaZeroEsquerda(String texto, Integer tamanhoTotal) {
		String leftPad = StringUtils.leftPad(texto, tamanhoTotal, "0");
		return leftPad;
	}
	
	
	/**
	 * Utilizado para remover espaços a mais entre palavras, remover espaços em branco no <b>começo</b> e <b>
	 * fim</b> da string e também remover <b>quebras</b> de linha.
	 *
	 * @param texto
	 * @return
	 */
	public static String ajustaEspacos(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}

		// \s+ already collapses line breaks into a single space. The two anchored patterns then
		// remove what remains of the leading and trailing whitespace.
		String textoTratado = texto.
				replaceAll("\\s+", " ").
				replaceAll("\\s+$", "").
				replaceAll("^\\s+", "");
		return textoTratado;
	}

	public static String removePontoBarraUnderlineTracoParenteseChaveCochete(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		return texto.replace(".", "")
				.replace("/", "")
				.replace("\\", "")
				.replace("-", "")
				.replace("_", "")
				.replace("(", "")
				.replace(")", "")
				.replace("{", "")
				.replace("}", "")
				.replace("[", "")
				.replace("]", "");
	}


	public static String removeTravessao(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		return texto.replace("\u2013", "");
	}

	/**
	 * Remove os acentos e alguns caracteres especiais, como \ ( ) { } [ ] ; + ! @ # $ % ¨ & * = ' "
	 * 
	 * @param texto
	 * @return
	 */
	public static String removeAlgunsCaracteresEspeciais(String texto) {

		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		texto = removerAcentos(texto);
		return texto
				.replace("\\", "")
				.replace("(", "")
				.replace(")", "")
				.replace("{", "")
				.replace("}", "")
				.replace("[", "")
				.replace("]", "")
				.replace(";", "")
				.replace("+", "")
				.replace("!", "")
				.replace("@", "")
				.replace("#", "")
				.replace("$", "")
				.replace("%", "")
				.replace("¨", "")
				.replace("&", "")
				.replace("*", "")
				.replace("=", "")
				.replace("'", "")
				.replace("\"", "")
				.replace((char) 7+"", "");
	}

	/**
	 * Remove os acentos e os caracteres especiais mais comuns de uma string
	 * 
	 * @param texto
	 * @return
	 */
	public static String removeTodosCaracteresEspeciais(String texto) {

		if (StringUtils.isBlank(texto)) {
			return texto;
		}

		texto = removerAcentos(texto);

		return texto.replace(".", "")
				.replace(",", "")
				.replace("/", "")
				.replace("\\", "")
				.replace("-", "")
				.replace("_", "")
				.replace("(", "")
				.replace(")", "")
				.replace("{", "")
				.replace("}", "")
				.replace("[", "")
				.replace("]", "")
				.replace("+", "")
				.replace("!", "")
				.replace("@", "")
				.replace("#", "")
				.replace("$", "")
				.replace("%", "")
				.replace("¨", "")
				.replace("&", "")
				.replace("*", "")
				.replace("=", "")
				.replace("'", "")
				.replace("\"", "")
				.replace((char) 7+"", "");

	}

	
	
	
	
	public static String ajustaLimiteCaracterToUpperCaseTrim(String campo, int campoInicio, int campoFinal) {		
		String retorno = null;
		if(StringUtils.isNotBlank(campo)) {
			
			/**
			 * Quando o texto é maior que o limite final apenas retira o excesso
			 */
			if(campo.length() > campoFinal) {
				// When campo is at least as long as campoInicio this keeps [campoInicio,
				// campoFinal). If campoInicio is greater than campoFinal, substring throws.
				retorno = campo.substring(campoInicio, campoFinal);
				
			} else if (campo.length() < campoFinal && campo.length() > campoInicio) {
				
				/**
				 * Quando o campo tem um tamanho da String menor e entre o campoInicio e campoFinal 
				 */
				retorno = campo.substring(campoInicio, campo.length());

				
			} else {

				/**
				 * Completa com espaços até o campoFinal antes do substring, para evitar erro
				 * quando o campo tem menos caracteres que o campoFinal
				 */
				campo = StringUtils.rightPad(campo, campoFinal, " ");
				retorno = campo.substring(campoInicio, campoFinal);
			}
			
			// Upper-casing uses the default locale.
			retorno = retorno.toUpperCase().trim();
		}
		return retorno;
	}


	public static String ajustaCaracterToLowerCaseTrim(String campo) {		
		if(StringUtils.isNotBlank(campo)) {
			return campo.toLowerCase().trim();
		}
		return null;
	}
	
	
	public static String ajustaCaracterToUpperCaseTrim(String campo) {		
		if(StringUtils.isNotBlank(campo)) {
			return campo.toUpperCase().trim();
		}
		return null;
	}
	
	/**
	 * Ajusta o tamanho de um texto, cortando o excedente da direita.
	 * @param texto
	 * @param tamanhoMaximo
	 * @return
	 */
	public static String ajustaLimiteCaracter(String texto, int tamanhoMaximo) {
		String left = StringUtils.left(texto, tamanhoMaximo);
		return left;
	}
	
	
	public static String ajustaLimiteCaracterToUpperCaseTrim(String texto, int tamanhoMaximo) {
		String left = StringUtils.left(texto, tamanhoMaximo);
		if(StringUtils.isNotBlank(left)) {
			return left.toUpperCase().trim();
		}
		return left;
	}
	
	
	
	

	public static boolean validarPlaca(String placa) {
		boolean placaValida = true;		
		
		// Empty text counts as valid, and null throws a NullPointerException. A valid plate is 3
		// letters followed by 4 letters or digits, with no dash.
		if (placa.length() > 0) {
			if (placa.length() < 7) {
				placaValida = false;
			} else if (!placa.matches("[a-zA-Z]{3}[0-9a-zA-Z]{4}")) {
				placaValida = false;
			}
		}
		
		return placaValida;
	}
	
	

	/**
	 * The chave getters below read fixed slices of the 44-digit key: positions 0-2, 2-4, 4-6,
	 * 6-20, 20-22, 22-25, 25-34, 34, 35-43 and 43. A short or null key gives a shorter, empty or
	 * null slice, never an exception.
	 */
	public static String retornaCufChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 0, 2);
		return substring;
	}

	public static String retornaAnoChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 2, 4);
		return substring;
	}

	public static String retornaMesChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 4, 6);
		return substring;
	}
	
	public static String retornaCnpjChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 6, 20);
		return substring;
	}
	
	public static String retornaModChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 20, 22);
		return substring;
	}
	
	public static String retornaSerieChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 22, 25);
		return substring;
	}
	
	public static String retornaNnfChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 25, 34);
		return substring;
	}
	
	public static String retornaTpEmisChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 34, 35);
		return substring;
	}
	
	public static String retornaCnfChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 35, 43);
		return substring;
	}
	public static String retornaDvChaveNf(String chave) {
		String substring = StringUtils.substring(chave, 43, 44);
		return substring;
	}

	public static void main(String[] args) {
	}
	
	
	/**
	 * Verifica se a chave (44 caracteres) é válida
	 * 
	 * @param chave
	 * @return
	 */
	public static boolean isChaveNf(String chave) {
		if (StringUtils.isBlank(chave)) {
			return false;
		}
		/**
		 * Verifica se a chave é número
		 */
		if (!StringUtils.isNumeric(chave)) {
			return false;
		}
		/**
		 * verifica se a chave é 44
		 */
		if (chave.length() != 44) {
			return false;
		}
		return true;
	}

	
	private static String humanReadableByteCount(long bytes) {
		int unit = 1024;
	    // A value of 2048 gives exp 1 and the result "2.0 kB". A negative value returns "n B".
	    if (bytes < unit) return bytes + " B";
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = "" + "kMGTPE".charAt(exp - 1);
	    return String.format("%.1f %sB", Double.valueOf(bytes / Math.pow(unit, exp)), pre);
	}
	
	
	public static String formataCep(String cep) {
		cep = removePontoBarraUnderlineTracoParenteseChaveCochete(cep);
		
		if (StringUtils.isBlank(cep) || !StringUtils.isNumeric(cep)) {
			return null;
		}

 		StringFormat f = new StringFormat();
        String format = f.format(cep, "##.###-###");
        return format;
	}

	
	public static String formataTelefone(String telefone) {
		
		telefone = removePontoBarraUnderlineTracoParenteseChaveCochete(telefone);
		if(StringUtils.isNotBlank(telefone)) {
			telefone = StringUtils.deleteWhitespace(telefone);
		}
		if(StringUtils.isBlank(telefone) || !StringUtils.isNumeric(telefone)) {
			return null;
		}

		// Numbers with 8 or 9 digits have no area code, so "00" is added in front to take its
		// place. 912345678 becomes 00912345678 before it is formatted.
		if(telefone.length() == 8 || telefone.length() == 9) {
			telefone = "00".concat(telefone);
		}

 		StringFormat f = new StringFormat();
        String format = f.format(telefone, "(##) ####-#####");
        return format;
	}
	
	public static String retornaDdd(String telefone) {
		telefone = removePontoBarraUnderlineTracoParenteseChaveCochete(telefone);
		telefone = removeEspacos(telefone);
		if (StringUtils.isBlank(telefone) || !StringUtils.isNumeric(telefone)) {
			return null;
		}
		if(telefone.length() == 8 || telefone.length() == 9) {
			telefone = "00".concat(telefone);
		}
		
		// Text with fewer than 2 digits is returned as it is.
		return telefone.length() >= 2 ? telefone.substring(0, 2): telefone;
	}
	
	
	public static String retornaNumeroSemDdd(String telefone) {
		telefone = removePontoBarraUnderlineTracoParenteseChaveCochete(telefone);
		telefone = removeEspacos(telefone);

		if (StringUtils.isBlank(telefone) || !StringUtils.isNumeric(telefone)) {
			return null;
		}

		if(telefone.length() == 8 || telefone.length() == 9) {
			telefone = "00".concat(telefone);
		}

		String retorno = telefone;
		// The first two digits are dropped only at 10 or 11 digits, so padded and real DDD numbers
		// are handled the same way.
		if(telefone.length() == 10 || telefone.length() == 11) {
			retorno = StringUtils.substring(telefone, 2);
		}
		return retorno;
	}

	
	/**
	 * Retorna a inscrição estadual formatada de acordo com a UF fornecida;
	 * @param ie
	 * @param uf
	 * @return
	 */
	public static String formataInscricaoEstadual(String ie, String uf) {
		try {
			ie = removePontoBarraUnderlineTracoParenteseChaveCochete(ie);

			// If IE.retornaMarcara throws NegocioException, the cleaned ie is returned without the
			// mask.
			String retornaMarcara = IE.retornaMarcara(uf).replace("9", "#");
			StringFormat f = new StringFormat();
	        String format = f.format(ie, retornaMarcara);
	        return format;
		} catch (NegocioException ieInvalidaExcexao) {
			return ie;
		}
	}

	
	
	/**
	 * Divide uma String em pedaços de tamanho fixo.
	 * @param texto
	 * @param tamanho
	 * @return
	 */
	public static List<String> dividirEmPartes(String texto, int tamanho) {
		
		if(StringUtils.isEmpty(texto)) {
			return null;
		}

		// The regex splits after each run of tamanho characters, counted from the end of the
		// previous match (\G). With "abcdefg" and 3 the result is [abc, def, g]. The list is
		// fixed-size, so callers cannot add or remove items.
		String[] tokens = texto.split("(?<=\\G.{" + tamanho + "})");
		return Arrays.asList(tokens);
	}
	
	
	public static List<String> dividirEmPartesTipo2(String texto, int tamanho) {
		
		if(StringUtils.isEmpty(texto)) {
			return null;
		}
		
		List<String> tokens = new ArrayList<String>();
	    // The loop steps by tamanho, so a tamanho of zero or less never advances and never ends.
	    // Only the last chunk can be shorter than tamanho.
	    for (int start = 0; start < texto.length(); start+=tamanho) {
	    	tokens.add(texto.substring(start, Math.min(texto.length(), start + tamanho)));
	    }
		
	    return tokens;
	}
	
	
	
	public static List<String> dividirEmPartesTipo3(String texto, int tamanho) {
		
		if(StringUtils.isEmpty(texto)) {
			return null;
		}
		// Guava's fixedLength rejects a tamanho that is not positive with an
		// IllegalArgumentException. The list is copied so callers can change it.
		return Lists.newArrayList(Splitter.fixedLength(tamanho).split(texto));
	}
	
	

	

	public static String retornaValorSemFormatacao(BigDecimal valor) {
		if (valor == null) {
			return "null";
		}
		// The decimal point is removed but the scale is kept, so 12.30 becomes "1230". The
		// toString output can use exponent notation, such as 1E+3.
		String toString = valor.toString().replace(".", "");
		return toString;
	}
	
	
	/**
	 * Insere o ponto no item da lista de serviço: 0519 vira 05.19 e 519 vira 5.19.
	 * @param infRpsServicoItemListaServico
	 * @return
	 */
	public static String ajustaItemListaServicoModernizacaoPublica(String infRpsServicoItemListaServico) {
		
			if (infRpsServicoItemListaServico != null) {
				// Only lengths 3 and 4 get a dot. Other lengths come back unchanged.
				if (infRpsServicoItemListaServico.length() == 4) {
					String s1 = infRpsServicoItemListaServico.substring(0, 2);
					String s2 = infRpsServicoItemListaServico.substring(2, 4);
					return s1 + "." + s2;
					
				} else if (infRpsServicoItemListaServico.length() == 3) {
					String s1 = infRpsServicoItemListaServico.substring(0, 1);
					String s2 = infRpsServicoItemListaServico.substring(1, 3);
					return s1 + "." + s2;
				}

				return infRpsServicoItemListaServico;
			}

			return null;

	}
	
	
	public static String formatarData(LocalDateTime localDateTime) {
		if (localDateTime == null) {
			return "null";
		}
		// Only the date part is formatted, and the time is dropped.
		String format = localDateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		return format;
	}
	
	public static String formatarData(LocalDate localDate) {
		if (localDate == null) {
			return "null";
		}
		String format = localDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		return format;
	}

	
	/**
	 * Formata um XML para que fique "legível".
	 * 
	 * @param xmlString O xml a ser pretty-printed
	 * @param indent O tamanho da indentação  
	 * @param skipDeclaration Se 'true', o declara do xml não é impresso (aquela primeira linha que fala que versão ele é. 
	 * @return Uma string com o xml formatado
	 */
	public static String prettyPrintXML(String xmlString, int indent, boolean skipDeclaration) {
		try {
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setIndentSize(indent);
			format.setSuppressDeclaration(skipDeclaration);
			format.setEncoding("UTF-8");
			
			// parse, sem resolver entidades externas
			SAXReader reader = new SAXReader();
			// Resolving external entities and external DTDs is turned off, so parsing never
			// fetches outside resources.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(new StringReader(xmlString));

			// format
			final StringWriter sw = new StringWriter();
			final XMLWriter writer = new XMLWriter(sw, format);
			writer.write(document);

			return sw.toString();
		} catch (Exception e) {
			// The entire input XML is copied into the exception message.
			throw new RuntimeException("Error occurs when pretty-printing xml:\n" + xmlString, e);
		}
	}
	
	
	/**
	 * Pretty-prints a JSON string.
	 * <p>
	 * Indentation is 2 spaces.
	 *
	 * @param unformattedJsonString String of unformatted JSON text
	 * @return prettyJSONString String of formatted JSON text
	 */
	public static String prettyPrintJSON(String unformattedJsonString) {

		StringBuilder prettyJSONBuilder = new StringBuilder();
		int indentLevel = 0;
		boolean inQuote = false;
		for (char charFromUnformattedJson : unformattedJsonString.toCharArray()) {
			switch (charFromUnformattedJson) {
			case '"':
				// switch the quoting status
				inQuote = !inQuote;
				prettyJSONBuilder.append(charFromUnformattedJson);
				break;
			case ' ':
				// For space: ignore the space if it is not being quoted.
				if (inQuote) {
					prettyJSONBuilder.append(charFromUnformattedJson);
				}
				break;
			case '{':
			case '[':
				// Starting a new block: increase the indent level
				prettyJSONBuilder.append(charFromUnformattedJson);
				indentLevel++;
				appendIndentedNewLine(indentLevel, prettyJSONBuilder);
				break;
			case '}':
			case ']':
				// Ending a new block; decrese the indent level
				indentLevel--;
				appendIndentedNewLine(indentLevel, prettyJSONBuilder);
				prettyJSONBuilder.append(charFromUnformattedJson);
				break;
			case ',':
				// Ending a json item; create a new line after
				prettyJSONBuilder.append(charFromUnformattedJson);
				if (!inQuote) {
					appendIndentedNewLine(indentLevel, prettyJSONBuilder);
				}
				break;
			default:
				prettyJSONBuilder.append(charFromUnformattedJson);
			}
		}

		return prettyJSONBuilder.toString();
	}

	/**
	 * Print a new line with indention at the beginning of the new line.
	 * @param indentLevel
	 * @param stringBuilder
	 */
	private static void appendIndentedNewLine(int indentLevel, StringBuilder stringBuilder) {
		stringBuilder.append("\n");
		for (int i = 0; i < indentLevel; i++) {
			/**
			 * Indention using 2 spaces, no tabs
			 */
			stringBuilder.append("  ");
		}
	}
	
	
	public static String byteToHumano(long bytes) {
		// Commons IO rounds down to whole units, so 1536 bytes shows as "1 KB".
		String byteCountToDisplaySize = FileUtils.byteCountToDisplaySize(bytes);
		return byteCountToDisplaySize;
	}
	
	
	/**
	 * Retorna o index da última ocorrência se dada uma expressão regular
	 *
	 * @param str
	 * @param toFind
	 * @return
	 */
	public static int lastIndexOfRegex(String str, String toFind) {
		Pattern pattern = Pattern.compile(toFind);
		Matcher matcher = pattern.matcher(str);

		// Now if you want to find the last occurrence
		int lastIndex = NOT_FOUND;
		// Every match is walked so that the start of the last one is kept. With no match the
		// result stays NOT_FOUND.
		while (matcher.find()) {
			lastIndex = matcher.start();
		}
		return lastIndex;
	}

	/**
	 * Retorna o index da última ocorrência se dada uma expressão regular
	 * COMEÇANDO a esquerda da String fromIndex;
	 *
	 * @param str
	 * @param toFind
	 * @param fromIndex
	 * @return
	 */
	public static int lastIndexOfRegex(String str, String toFind, int fromIndex) {
		// Only the part before fromIndex is searched. A fromIndex greater than the length of str
		// throws StringIndexOutOfBoundsException.
		return lastIndexOfRegex(str.substring(0, fromIndex), toFind);
	}

	/**
	 * Quebra uma string em pedaços.
	 *
	 * @param str
	 * @param maxLength
	 * @param newLineString
	 * @return
	 */
		public static String breakStringToLines(String str, int maxLength, String newLineString) {
		StringBuilder result = new StringBuilder();
		int breakingIndex;
		while (str.length() > maxLength) {
			/**
			 * Caso exista mais de uma ocorrência, o método lastIndexOfRegex vai procurar a ultima
			 */
			breakingIndex = lastIndexOfRegex(str, "\\s", maxLength);
			if (breakingIndex == NOT_FOUND) {
				// When there is no whitespace, any character that is not a letter or digit, such
				// as punctuation, serves as the break point instead.
				breakingIndex = lastIndexOfRegex(str, "[^a-zA-Z0-9]", maxLength);
			}
			if (breakingIndex == NOT_FOUND) {
				// Without any separator the text is cut hard. Because of the +1 below, such a line
				// holds maxLength + 1 characters.
				breakingIndex = maxLength;
			}

			// The separator character stays at the end of the emitted line and is not dropped.
			result.append(str.substring(0, breakingIndex + 1));

			result.append(newLineString);
			str = str.substring(breakingIndex + 1);
		}

		if (str.length() > 0) {
			result.append(str);
		}

		return result.toString();
	}
	
	
	public static String completarComZeroEsquerda(int tamanho, String valor) {
		String retorno = "";
		retorno = StringUtils.leftPad(valor, tamanho, "0");
		return retorno;
	}
	
	
	public static String completarComEspacoDireita(int tamanho, String valor) {
		String retorno = null;
		retorno = StringUtils.rightPad(valor, tamanho, " ");
		return retorno;
	}
	
	
	public static String retornaUuid() {
		UUID randomUUID = UUID.randomUUID();
		return randomUUID.toString();
	}
	
	
	public static String toBase64(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		String encodeToString = Base64.getEncoder().encodeToString(bytes);
		return encodeToString;
	}
	
}
