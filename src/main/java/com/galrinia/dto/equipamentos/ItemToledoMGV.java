package com.galrinia.dto.equipamentos;

import com.galrinia.modelo.Produto;

import java.math.RoundingMode;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds one item line for a Toledo MGV scale file. Each montar* method returns a field of fixed
 * width, and montarItem joins them in a set order.
 */
public class ItemToledoMGV {

	private Produto produto;
	private boolean imprimirValidade;

	/**
	 * Pads on the left with zeros, for example "42" becomes "000042". Values
	 * longer than tamanho are returned unchanged.
	 */
	private String completarComZeroEsquerda(int tamanho, String valor) {
		return StringUtils.leftPad(valor, tamanho, "0");
	}
	
	private String completarComEspacoDireita(int tamanho, String valor) {
		return StringUtils.rightPad(valor, tamanho, " ");
	}


	/*
	 * Número de código - 6 caracteres numéricos.
	 */
	private String montarCodigo() {
		// Codes over 6 characters keep their first 6, so "1234567" becomes "123456".
		if(produto.getCodigoInterno().length() > 6) {
			String novoCodigo = produto.getCodigoInterno().substring(0,6);
			return this.completarComZeroEsquerda(6, novoCodigo);
		}else {
			return this.completarComZeroEsquerda(6,produto.getCodigoInterno());	
		}
	}

	/*
	 * O número de Departamento - 2 caracteres.
	 */
	private String montarDepartamento() {
		return "01";
	}

	/*
	 * Descrição curta - 50 caracteres.
	 */
	private String montarDescricao() {
		if(produto.getDescricao().length() > 50) {
			// Descriptions over 50 characters keep 49 and are padded back to 50 with a trailing
			// space.
			String novaDescricao  = produto.getDescricao().substring(0,49);
			return this.completarComEspacoDireita(50, novaDescricao);
		}else {
			return this.completarComEspacoDireita(50, produto.getDescricao());
		}
		
	}

	/*
	 * Preço de venda sem separador decimal - 6 caracteres numéricos.
	 */
	private String montarPreco() {
		// 12.5 becomes "1250". Prices over 9999.99 give 7 or more digits, which are cut to the
		// first 5 and zero-padded, so 12345.67 becomes "012345".
		String precoConvertido = produto.getPrecoVenda().setScale(2, RoundingMode.HALF_DOWN).toString().replace(".", "");

		if(precoConvertido.length() > 6) {
			String novoPreco = precoConvertido.substring(0,5);
			return this.completarComZeroEsquerda(6, novoPreco);
		}else {
			return this.completarComZeroEsquerda(6, precoConvertido);
		}
	}

	/*
	 * O número de dias em que o produto deve ser utilizado - 3 caracteres
	 * numéricos.
	 */
	private String montarDiasValidade() {
		// Sets the imprimirValidade flag used later in montarItem, so montarDiasValidade must run
		// before that flag is read. A null number of days counts as 0.
		imprimirValidade = Optional.ofNullable(produto.getValidadeDias()).orElse(0) > 0;
		String dias =String.valueOf(Optional.ofNullable(produto.getValidadeDias()).orElse(0));
		if (dias != null) {
			return this.completarComZeroEsquerda(3, dias);
		} else {
			return this.completarComZeroEsquerda(3, "");
		}

	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Java evaluates string concatenation from left to right, so montarDiasValidade() runs before
	 * imprimirValidade is read further along this line.
	 */
	public String montarItem() {
		/*
		 * Códigos de validade de impressão 0: Não imprimir 1: Imprimir
		 */

		String linha = //
				montarDepartamento() + ( produto.getEtiquetaBalancaPorUnidade() ? "1": "0") + montarCodigo() + montarPreco() + montarDiasValidade() + montarDescricao()
						+ this.completarComZeroEsquerda(16, "") + ( imprimirValidade ? "1": "0") + ( imprimirValidade ? "1": "0")
						+ this.completarComZeroEsquerda(70, "") + ( "\r\n");

		return linha;

	}

}
