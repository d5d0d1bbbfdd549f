package com.galrinia.util;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.galrinia.exception.NegocioException;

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
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class TextoUtils {

	public static final int NOT_FOUND = -1;

	/**
	 * REMOVE ACENTUAÇÃO
	 *
	 * @param src
	 * @return String sem acentos.
	 */
	public static String removerAcentos(String src) {
		// controle para nao acao com campo vazio.
		if (StringUtils.isBlank(src)) {
			return src;
		}
		// Quando tem um E comercial na nota, ele remove a palavra que esta
		// escrito o e comercial, por exemplo 'incas&egypt' passa a ficar
		// 'incasgypt', por isso
		// trocamos o e comercial por 'E'
		src = src.replace("&amp;", "E");
		// Runs after the "&amp;" replacement so an escaped ampersand becomes one "E" rather than
		// "Eamp;".
		src = src.replace("&", "E");
		// NFD splits each accented letter into its base letter plus combining marks, and dropping
		// every non-ASCII char then keeps the base; "ação" becomes "acao". Any other non-ASCII
		// symbol is dropped too.
		return Normalizer.normalize(src, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}
	
	/**
	 * REMOVE ACENTUAÇÃO
	 *
	 * @param s 
	 * @param removeEComecial caso necessario removar o e comercial do texto.
	 * @return
	 */
	public static String retirarAcentos(String s, boolean removeEComecial) {
		if (StringUtils.isBlank(s)) {
			return s;
		}
		if (removeEComecial) {
			s = s.replace("&amp;", "E");
			s = s.replace("&", "E");
		}

		s = Normalizer.normalize(s, Normalizer.Form.NFD);
		// Unlike removerAcentos, only combining marks are removed, so other non-ASCII characters
		// survive.
		s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
		return s;
	}

	/**
	 * FORMATA NUMERO.
	 *
	 * @param numero
	 * @return String com o numero formatado
	 */
	public static String formatarNumero(Long numero) {
		return NumberFormat.getInstance().format(numero);
	}

	/**
	 * FORMATA NUMERO.
	 *
	 * @param numero
	 * @return String com o numero formatado
	 */
	public static String formatarNumero(Double numero) {
		return NumberFormat.getInstance().format(numero);
	}

	/**
	 * FORMATA NUMERO.
	 *
	 * @param numero
	 * @param minimumMaximumFractionDigits
	 * @return String com o numero formatado
	 */
	public static String formatarNumero(BigDecimal numero, Integer minimumMaximumFractionDigits) {
		if (minimumMaximumFractionDigits != null) {
			final NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(minimumMaximumFractionDigits);
			numberFormat.setMinimumFractionDigits(minimumMaximumFractionDigits);
			final String format = numberFormat.format(numero);
			return format;
		} else {
			final String format = NumberFormat.getInstance().format(numero);
			return format;
		}
	}

	/**
	 * FORMATA NUMERO. Retorna o próprio texto caso não seja numérico.
	 *
	 * @param numero                       O numero.
	 * @param MinimumMaximumFractionDigits Quantidade de casas da fração.
	 * @param locale                       O locale (regionalização). Se for nulo,
	 *                                     assume o ptBR.
	 * @param removePonto                  Não utilizado.
	 * @return String com o numero formatado, sem vírgulas de agrupamento.
	 */
	public static String formatarNumero(String numero, Integer MinimumMaximumFractionDigits, Locale locale, boolean removePonto) {

		// Only text that the BigDecimal below can read ("1.5", "-2") is formatted; "12-3" or
		// "1.234.567" is returned as it is.
		if (!NumberUtils.isParsable(numero)) {
			return numero;
		}

		if (locale == null) {
			locale = IdiomaStartup.ptBr;
		}

		final BigDecimal bigDecimal = new BigDecimal(numero);
		String retorno;
		if (MinimumMaximumFractionDigits != null) {
			final NumberFormat numberFormat = NumberFormat.getInstance(locale);
			numberFormat.setMaximumFractionDigits(MinimumMaximumFractionDigits);
			numberFormat.setMinimumFractionDigits(MinimumMaximumFractionDigits);
			retorno = numberFormat.format(bigDecimal);
		} else {
			retorno = NumberFormat.getInstance(locale).format(bigDecimal);
		}

		if (StringUtils.isNotBlank(retorno) && DecimalFormatSymbols.getInstance(locale).getDecimalSeparator() != ',') {
			// Removes the commas that group digits; with ptBR the comma is the decimal separator
			// and is kept, so 1234.5 with 2 digits gives "1.234,50".
			retorno = retorno.replace(",", "");
		}
		return retorno;
	}

	/**
	 * FORMATA UMA STRING COM VALOR FINANCEIRO. Retorna o próprio texto caso
	 * não seja um número válido.
	 * 
	 * Ex: 1610,34 ----> R$ 1.610,34
	 * 
	 * Ex: 1610.34 ----> R$ 1,610.34
	 * 
	 * @param valor Obrigatório
	 * @return
	 */
	public static String formatarValor(String valor) {
		try {

			// Double.valueOf takes only a dot decimal, so "1610,34" is returned unchanged; a null
			// value throws NullPointerException, which is not caught.
			final Double aDouble = Double.valueOf(valor);
			final String valorFormatado = NumberFormat.getCurrencyInstance().format(aDouble);
			return valorFormatado;

		} catch (NumberFormatException e) {
			return valor;
		}
	}

	/**
	 * FORMATA UM DOUBLE COM VALOR FINANCEIRO.
	 * 
	 * Ex: 1610,34 ----> R$ 1.610,34
	 * 
	 * Ex: 1610.34 ----> R$ 1,610.34
	 * 
	 * @param valor Obrigatório
	 * @return
	 */
	public static String formatarValor(Double valor) {
		final String valorFormatado = NumberFormat.getCurrencyInstance().format(valor);
		return valorFormatado;
	}

	/**
	 * FORMATA UM BIGDECIMAL COM VALOR FINANCEIRO.
	 * 
	 * Ex: 1610,34 ----> R$ 1.610,34
	 * 
	 * Ex: 1610.34 ----> R$ 1,610.34
	 * 
	 * @param Valor null = Irá exibir 0 em nbsp; Obrigatório
	 * @return
	 */
	public static String formatarValor(BigDecimal valor) {
		if (valor == null) {
			// Null is shown as a formatted zero in the default currency.
			valor = BigDecimal.ZERO;
		}
		String valorFormatado = NumberFormat.getCurrencyInstance().format(valor);
		return valorFormatado;
	}
	
	/**
	 * FORMATA UM BIGDECIMAL COM VALOR FINANCEIRO. Não irá conter o prefixo R$.
	 * 
	 * Ex: 1610,34 ----> 1.610,34
	 * 
	 * @param Valor null = Irá exibir 0 em nbsp; Obrigatório
	 * @return
	 */
	public static String formatarValorSemSimboloMoeda(BigDecimal valor) {
		String formatarValor = formatarValor(valor);
		// Strips "R$" with the plain or the non-breaking space that the pt-BR currency format puts
		// after it; other locales leave their symbol in place.
		formatarValor = formatarValor.replace("R$ ", "").replace("R$\u00A0", "");
		return formatarValor;
	}

	/**
	 * FORMATA NUMERO PARA PORCENTAGEM.
	 *
	 * @param valor O valor.
	 * @param digitos Quantidade mínima de digitos na parte fracionária.
	 * @return String com o numero formatado
	 */
	public static String formatarPorcentagem(BigDecimal valor, Integer digitos) {
		final NumberFormat percentFormat = NumberFormat.getPercentInstance();
		// Throws NullPointerException when digitos is null, through auto-unboxing.
		percentFormat.setMinimumFractionDigits(digitos);
		
		// Value is scaled to 4 decimals and divided by 100 keeping scale 4, because the percent
		// format multiplies by 100 again: 12.5 becomes 0.1250 and prints as "12.5%" or "12,5%" by
		// locale.
		final BigDecimal valorDividido = (valor.setScale(4, RoundingMode.HALF_DOWN)
				.divide(BigDecimal.valueOf(100.0).setScale(4, RoundingMode.HALF_EVEN), RoundingMode.HALF_EVEN));
		
		final String valorFormatado = percentFormat.format(valorDividido);
		return valorFormatado;
	}

	/**
	 * RETORNA UMA STRING COM APENAS NUMEROS. Ex: 05.243-988 ----> 05243988
	 *
	 *
	 * @param str
	 * @return String Com somente numeros.
	 */
	public static String retornaSomenteNumeros(String str) {
		if (str != null) {
			return str.replaceAll("[^0123456789]", "");
		} else {
			return "";
		}
	}

	/**
	 * Retira espaços em branco do texto passado. Ex: /NOME EXEMPLO ----->
	 * /NOMEEXEMPLO
	 *
	 * @param texto
	 * @return
	 */
	public static String removeEspacos(String texto) {
		return StringUtils.isNotBlank(texto) ? texto.replace(" ", "") : texto;
	}

	/**
	 * Efetua a troca de espaço em branco por underline. Ex: 3500 RUA EXEMPLO B
	 * 12 ----> 3500_RUA_EXEMPLO_B_12.
	 *
	 * @param texto
	 * @return
	 */
	public static String trocaEspacosPorUndeline(String texto) {
		return texto.replace(" ", "_");
	}

	/**
	 * Efetua a troca de espaço em branco por Hifem. Ex: 3500 RUA EXEMPLO B 12
	 * ----> 3500-RUA-EXEMPLO-B-12
	 *
	 * @param texto
	 * @return
	 */
	public static String trocaEspacosPorHifem(String texto) {
		return texto.replace(" ", "-");
	}

	/**
	 * Retorna a string com zeros a esquerda. Ex: 4 ----> 00004
	 *
	 * @param texto
	 * @param tamanhoTotal
	 * @return
	 */
	public static String adicionaZeroEsquerda(String texto, Integer tamanhoTotal) {
		final String leftPad = StringUtils.leftPad(texto, tamanhoTotal, "0");
		return leftPad;
	}

	/**
	 * Ajusta os espaços do texto Ex: "  /NOME EXEMPLO     " -----*>
	 * "/NOME EXEMPLO" Convertendo uma ou mais espaços no text para um único
	 * espaço. Removendo espaços iniciais e finais.
	 *
	 * @param texto
	 * @return
	 */
	public static String ajustaEspacos(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		// \s also matches tabs and line breaks, so they turn into single spaces too.
		String textoTratado = texto.replaceAll("\\s+", " ");// Trocando varios espaços por um só

		textoTratado = textoTratado.replaceAll("\\s+$", ""); // Fim

		textoTratado = textoTratado.replaceAll("^\\s+", ""); // Inicio

		return textoTratado;
	}

	/**
	 * Remove caracteres como ponto, barra, underline, etc.
	 *
	 * @param texto
	 * @return
	 */
	public static String removePontoBarraUnderlineTracoParenteseChaveCochete(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		return texto.replace(".", "") //Ponto
				.replace("/", "") //Barra
				.replace("\\", "") //Invertida
				.replace("-", "") //Traço
				.replace("_", "") //Under Line
				.replace("(", "").replace(")", "") //Parentese
				.replace("{", "").replace("}", "") //Chaves
				.replace("[", "").replace("]", "") //Cochetes
				;
	}

	/**
	 * Remove o travessão do texto. (diferente do hifem)
	 * @param texto
	 * @return
	 */
	public static String removeTravessao(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		return texto.replace("–", "");
	}
	
	/**
	 * Retira algus caracteres especiais do texto.
	 *
	 * @param texto
	 * @return
	 */
	public static String removeAlgunsCaracteresEspeciais(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		texto = TextoUtils.removerAcentos(texto);
		return texto
		.replace("\\", "") //Barra invertida - Backslash
		.replace("(", "").replace(")", "") //Parentese
		.replace("{", "").replace("}", "") //Chaves
		.replace("[", "").replace("]", "") //Cochetes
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
		;
	}
	
	
	/**
	 * Retira todos os caracteres especiais passado no texto.
	 *
	 * @param texto
	 * @return
	 */
	public static String removeTodosCaracteresEspeciais(String texto) {
		if (StringUtils.isBlank(texto)) {
			return texto;
		}
		texto = TextoUtils.removerAcentos(texto);
		
		return texto.replace(".", "") //Ponto
		.replace(",", "") //Virgula
		.replace("/", "") //Barra
		.replace("\\", "") //Barra invertida - Backslash
		.replace("-", "") //Traço
		.replace("_", "") //Under Line
		.replace("(", "").replace(")", "") //Parentese
		.replace("{", "").replace("}", "") //Chaves
		.replace("[", "").replace("]", "") //Cochetes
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
		;
	}

	/**
	 * Ajusta a string com um limite de caracteres fixos.
	 *
	 * @param campo
	 * @param campoInicio
	 * @param campoFinal
	 * @return
	 */
	public static String ajustaLimiteCaracterToUpperCaseTrim(String campo, int campoInicio, int campoFinal) {
		String retorno = null;
		if (StringUtils.isNotBlank(campo)) {
			// Longer than the limit: keeps chars from campoInicio up to campoFinal.
			if (campo.length() > campoFinal) { // NOME COM MAIS CARACTERES QUE O
				// LIMITE
				retorno = campo.substring(campoInicio, (int) campoFinal);
			} else if (campo.length() < campoFinal
					&& campo.length() > campoInicio) {// NOME MENOR que o limite, mas maior
				// que o Inicio
				retorno = campo.substring(campoInicio, campo.length());
			} else {
				// Reached when length equals campoFinal or is at most campoInicio; padding to
				// campoFinal keeps the substring in range, and the trim below removes the padding,
				// so a short field gives "".
				campo = StringUtils.rightPad(campo, (int) campoFinal, " ");
				retorno = campo.substring(campoInicio, (int) campoFinal);
			}
			retorno = retorno.toUpperCase().trim();
		}
		return retorno;
	}

	public static String ajustaCaracterToLowerCaseTrim(String campo) {
		if (StringUtils.isNotBlank(campo)) {
			return campo.toLowerCase().trim();
		}
		return null;
	}
	
	public static String ajustaCaracterToUpperCaseTrim(String campo) {
		if (StringUtils.isNotBlank(campo)) {
			return campo.toUpperCase().trim();
		}
		return null;
	}

	/**
	 * Deixa a string com um tamanho máximo.
	 *
	 * @param texto
	 * @param tamanhoMaximo
	 * @return
	 */
	public static String ajustaLimiteCaracter(String texto, int tamanhoMaximo) {
		String left = StringUtils.left(texto, tamanhoMaximo);
		return left;
	}
	
	/**
	 * Ajusta o texto.
	 * @param texto
	 * @param tamanhoMaximo
	 * @return
	 */
	public static String ajustaLimiteCaracterToUpperCaseTrim(String texto, int tamanhoMaximo) {
		String left = StringUtils.left(texto, tamanhoMaximo);
		if (StringUtils.isNotBlank(left)) {
			return left.toUpperCase().trim();
		}
		return left;
	}

	/**
	 * Verifica se uma placa é válida.
	 *
	 * @param placa
	 * @return
	 */
	public static boolean validarPlaca(final String placa) {

		boolean placaValida = true;

		// An empty plate counts as valid; a null plate throws NullPointerException.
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
	 * Pega o CNPJ da Nfe pela chave.
	 *
	 * @param chave
	 * @return
	 */
	public static String retornaCnpjChaveNf(String chave) {
		// Positions in the 44-digit key: 2-4 year, 4-6 month, 6-20 CNPJ, 20-22 model, 22-25
		// series, 25-34 number, 34-35 emission type. StringUtils.substring clips short or null
		// keys instead of throwing.
		final String substring = StringUtils.substring(chave, 6, 20);
		return substring;
	}
	
	public static String retornaModChaveNf(String chave) {
		final String substring = StringUtils.substring(chave, 20, 22);
		return substring;
	}
	
	public static String retornaSerieChaveNf(String chave) {
		final String substring = StringUtils.substring(chave, 22, 25);
		return substring;
	}
	
	public static String retornaNumeroChaveNf(String chave) {
		final String substring = StringUtils.substring(chave, 25, 34);
		return substring;
	}
	
	public static String retornaTpEmisChaveNf(String chave) {
		final String substring = StringUtils.substring(chave, 34, 35);
		return substring;
	}
	
	public static String retornaMesChaveNf(String chave) {
		final String substring = StringUtils.substring(chave, 4, 6);
		return substring;
	}
	
	public static String retornaAnoChaveNf(String chave) {
		final String substring = StringUtils.substring(chave, 2, 4);
		return substring;
	}
	
	
	

	/**
	 * Valida se uma chave opode ser uma chave de NFe.
	 * 
	 * verifica se a chave é numerica; se a chave tem 44 caracteres.
	 * 
	 * @param chave
	 * @return
	 */
	public static boolean isChaveNf(String chave) {
		if (StringUtils.isBlank(chave)) {
			return false;
		}
		if (!StringUtils.isNumeric(chave)) {
			return false;
		}
		if (chave.length() != 44) {
			return false;
		}
		return true;
	}
	
	/**
	 * Converte uma quantidade de bytes para um texto legível (base 1024).
	 * 
	 * @param bytes
	 * @return
	 */	
	private static String humanReadableByteCount(long bytes) {
		int unit =  1024;
		if (bytes < unit)
			return bytes + " B";
		// exp is the power of 1024 at or below bytes: 1536 gives exp 1 and "1.5 kB".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = ("") + "kMGTPE".charAt(exp - 1);
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	
	/**
	 * Formata CEP.
	 * 
	 * @param cep
	 * @return
	 */
	public static String formataCep(String cep) {
		cep = removePontoBarraUnderlineTracoParenteseChaveCochete(cep);

		// validação só pra verificar a qualidade do cep,
		// não pode ser vazio e nem com letras
		if (StringUtils.isBlank(cep) || !StringUtils.isNumeric(cep)) {
			return null;
		}

		final String format = new StringFormat().format(cep, "##.###-###");
		return format;
	}

	/**
	 * Formata um numero de telefone.
	 * 
	 * @param telefone
	 * @return
	 */
	public static String formataTelefone(String telefone) {
		telefone = removePontoBarraUnderlineTracoParenteseChaveCochete(telefone);
		telefone = removeEspacos(telefone);
		if (StringUtils.isBlank(telefone) || !StringUtils.isNumeric(telefone)) {
			return null;
		}

		// Tratando tamanhos errados
		if (telefone.length() == 8 || telefone.length() == 9) {
			// 8 or 9 digits have no area code, so "00" is prefixed to keep the DDD slot in the
			// mask.
			telefone = "00".concat(telefone);
		}

		final String format = new StringFormat().format(telefone, "(##) ####-#####");
		return format;
	}

	/**
	 * Pega o DDD do telefone.
	 * 
	 * @param telefone
	 * @return
	 */
	public static String retornaDdd(String telefone) {

		telefone = removePontoBarraUnderlineTracoParenteseChaveCochete(telefone);
		telefone = removeEspacos(telefone);
		if (StringUtils.isBlank(telefone) || !StringUtils.isNumeric(telefone)) {
			return null;
		}

		// Tratando tamanhos errados
		if (telefone.length() == 8 || telefone.length() == 9) {
			telefone = "00".concat(telefone);
		}

		return telefone.length() >= 2 ? telefone.substring(0, 2) : telefone;
	}

	/**
	 * Pega somente o número do telefone sem o DDD.
	 * 
	 * @param telefone
	 * @return
	 */
	public static String retornaNumeroSemDdd(String telefone) {

		telefone = removePontoBarraUnderlineTracoParenteseChaveCochete(telefone);
		telefone = removeEspacos(telefone);
		if (StringUtils.isBlank(telefone) || !StringUtils.isNumeric(telefone)) {
			return null;
		}

		// Tratando tamanhos errados
		if (telefone.length() == 8 || telefone.length() == 9) {
			telefone = "00".concat(telefone);
		}

		String retorno = telefone;
		// The DDD is cut only from 10 or 11 digit numbers; other lengths are returned whole.
		if (telefone.length() == 10 || telefone.length() == 11) {
			retorno = StringUtils.substring(telefone, 2);
		}

		return retorno;
	}

	/**
	 * Formata a inscrição estadual.
	 * 
	 * 
	 * @param ie
	 * @param uf
	 * @return
	 */
	public static String formataInscricaoEstadual(String ie, final String uf) {
		try {
			ie = removePontoBarraUnderlineTracoParenteseChaveCochete(ie);

			String retornaMarcara = IE.retornaMarcara(uf);
			// The state mask uses 9 for digits, while StringFormat takes # as the placeholder.
			retornaMarcara = retornaMarcara.replace("9", "#");
			final String format = new StringFormat().format(ie, retornaMarcara);
			return format;
		} catch (NegocioException t) {
			return ie;
		}
	}
	
	/**
	 * Pega um parte do texto e divide de acordo com tamanho colocado no 
	 * parametro tamanho.
	 * 
	 * @param texto
	 * @return
	 */
	public static List<String> dividirEmPartes(String texto, int tamanho){
		if(StringUtils.isEmpty(texto)){
			return null;
		}
		// \G anchors at the end of the last match, so the text splits every tamanho chars:
		// "abcdefg" with 3 gives [abc, def, g]. A tamanho of 0 or less does not split into parts.
		String[] tokens = texto.split("(?<=\\G.{"+tamanho+"})");
		return Arrays.asList(tokens);
	}
	
	/**
	 * Literalmente a mesma cosia que dividirEmPartes, muda so como implementado.
	 * 
	 * @param texto
	 * @param tamanho
	 * @return
	 */
	public static List<String> dividirEmPartesTipo2(String texto, int tamanho){
		if(StringUtils.isEmpty(texto)){
			return null;
		}
		List<String> tokens= new ArrayList<String>();
		   for (int start = 0; start < texto.length(); start += tamanho) {
		       // Math.min keeps the last piece short rather than overrunning the text.
		       tokens.add( texto.substring(start, Math.min(texto.length(), start + tamanho)) );
		   }
		return tokens; 
	}
	
	/**
	 * Mesmo que dividirEmPartes
	 * 
	 * @param texto
	 * @param tamanho
	 * @return
	 */
	public static List<String> dividirEmPartesTipo3(String texto, int tamanho){
		if(StringUtils.isEmpty(texto)){
			return null;
		}
		// Splitter.fixedLength rejects tamanho of 0 or less with IllegalArgumentException.
		Iterable<String> substrings = Splitter.fixedLength(tamanho).split(texto);
		List<String> tokens= Lists.newArrayList(substrings);
	
		return tokens;
	}

	/**
	 * RETORNA O VALOR EM STRING SEM A FORMATAÇÃO MONETÁRIA DO BIGDECIMAL
	 *
	 * Exemplo 6731.89 -----&gt; 673189
	 *
	 *
	 * @param valor - É CONVERTIDO PARA STRING E RETIRADO O PONTO FLUTUAR
	 * @return String valor sem ponto flutuante.
	 */
	public static String retornaValorSemFormatacao(BigDecimal valor) {
		if (valor == null) {
			// Null yields the literal text "null", not a null reference.
			return "null";
		}
		// Only the dot is removed, so the scale decides the digits: 6731.89 gives 673189 but
		// 6731.9 gives 67319. A value in exponent notation keeps its "E".
		final String toString = valor.toString().replace(".", "");
		return toString;
	}


	/**
	 * Lista de Servi&ccedil;os - O formato &eacute; "0000", onde os dois
	 * primeiros n&uacute;meros correspondem ao c&oacute;digo do Item da Lista
	 * de Servi&ccedil;os e os dois &uacute;ltimos correspondem ao seu
	 * respectivo Subitem.
	 *
	 * @param infRpsServicoItemListaServico do sistema integrador
	 * @return string no formato XX.XX
	 */
	public static String ajustaItemListaServicoModernizacaoPublica(String infRpsServicoItemListaServico) {
		if (infRpsServicoItemListaServico != null) {
			// Four digits are item and subitem, "0105" -> "01.05"; three digits mean a one-digit
			// item, "105" -> "1.05".
			if (infRpsServicoItemListaServico.length() == 4) {
				String substring1 = infRpsServicoItemListaServico.substring(0, 2);
				String substring2 = infRpsServicoItemListaServico.substring(2, 4);
				return substring1 + "." + substring2;
			} else if (infRpsServicoItemListaServico.length() == 3) {
				String substring1 = infRpsServicoItemListaServico.substring(0, 1);
				String substring2 = infRpsServicoItemListaServico.substring(1, 3);
				return substring1 + "." + substring2;
			} else {
				return infRpsServicoItemListaServico;
			}
		}
		return null;
	}
	
	/**
	 * Formata um localDateTime no padrão dd/MM/yyyy.
	 * @param localDateTime
	 * @return
	 */
	public static String formatarData(LocalDateTime localDateTime) {

		if (localDateTime == null) {
			return "null";
		}
		
		String format = localDateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

		return format;
	}
	
	/**
	 * Formata um localDate no padrão dd/MM/yyyy.
	 * @param localDate
	 * @return
	 */
	public static String formatarData(LocalDate localDate) {

		if (localDate == null) {
			return "null";
		}
		
		String format = localDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

		return format;
	}
	
	
	
	public static String prettyPrintJSON(String unformattedJsonString) {
	    StringBuilder prettyJSONBuilder = new StringBuilder();
	    int indentLevel = 0;
	    boolean inQuote = false;
	    // Quote tracking does not look at backslash escapes, so an escaped quote inside a string
	    // flips inQuote.
	    for(char charFromUnformattedJson : unformattedJsonString.toCharArray()) {
	        switch(charFromUnformattedJson) {
	        case '"':
	            // switch the quoting status
	            inQuote = !inQuote;
	            prettyJSONBuilder.append(charFromUnformattedJson);
	            break;
	        case ' ':
	            // For space: ignore the space if it is not being quoted.
	            if(inQuote) {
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
	            if(!inQuote) {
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
	    for(int i = 0; i < indentLevel; i++) {
	        // Assuming indention using 2 spaces
	        stringBuilder.append("  ");
	    }
	}
	
	/*
	Tamanho em unidade - byteToHumano. 
	*/
	public static String byteToHumano(long bytes) {
		String byteCountToDisplaySize = FileUtils.byteCountToDisplaySize(bytes);
		return byteCountToDisplaySize;
	}
	
	/**
	 * Retorna a posição da última ocorrência da expressão regular no texto,
	 * ou NOT_FOUND caso não encontre.
	 * @param str
	 * @param toFind
	 * @return
	 */
	public static int lastIndexOfRegex(String str, String toFind){
	    Pattern pattern = Pattern.compile(toFind);
	    Matcher matcher = pattern.matcher(str);

	    // Default to the NOT_FOUND constant
	    int lastIndex = NOT_FOUND;

	    // Search for the given pattern
	    while (matcher.find())
	    {
	        lastIndex = matcher.start();
	    }

	    return lastIndex;
	}
	
	/**
	 * Igual a lastIndexOfRegex, considerando apenas o texto antes de fromIndex.
	 * @param str
	 * @param toFind
	 * @param fromIndex
	 * @return
	 */
	public static int lastIndexOfRegex(String str, String toFind, int fromIndex){
	    // Only matches that start before fromIndex are seen; fromIndex past the text length throws
	    // StringIndexOutOfBoundsException.
	    return lastIndexOfRegex(str.substring(0, fromIndex), toFind);
	}
	
	/**
	 * Quebra o texto em linhas de no máximo maxLength caracteres, preferindo
	 * quebrar em espaços ou caracteres não alfanuméricos.
	 * @param str
	 * @param maxLength
	 * @param newLineString
	 * @return
	 */
	public static String breakStringToLines(String str, int maxLength, String newLineString){
        StringBuilder result = new StringBuilder();
        // Each pass consumes at least one char, so the loop ends; maxLength below 0 makes the
        // substring calls throw.
        while(str.length() > maxLength){
            // Looks for the last whitespace before maxLength; the break char stays at the end of
            // the current line.
            int breakingIndex = lastIndexOfRegex(str, "\\s", maxLength);

            // Didn't find space? walk back
            if(breakingIndex == NOT_FOUND)
                breakingIndex = lastIndexOfRegex(str, "[^a-zA-Z0-9]", maxLength);

            // Still nothing? ok, use max
            if(breakingIndex == NOT_FOUND)
                breakingIndex = maxLength;

            result.append(str.substring(0, breakingIndex+1));
            result.append(newLineString);
            str = str.substring(breakingIndex+1);
        }
        if(str.length() > 0)
            result.append(str);
        return result.toString();
    }
	
	
}
