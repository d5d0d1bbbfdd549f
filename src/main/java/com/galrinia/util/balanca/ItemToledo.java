/*
 * Formats one product as a fixed-width Toledo record of 320 characters plus CRLF. Each field
 * method truncates and pads one value from the wrapped product. The department, label and validity
 * fields are constants, and the second description line is always blank.
 */
package com.galrinia.util.balanca;

import com.galrinia.modelo.Produto;

import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;

public class ItemToledo {

    /**
     * Read by every field method; with the no-arg constructor it stays null and montarItem throws
     * NullPointerException.
     */
    private Produto produto;

    public ItemToledo() {

    }

    public ItemToledo(Produto produto) {
        this.produto = produto;
    }

    private String completarComZeroEsquerda(int tamanho, String valor) {
        return StringUtils.leftPad(valor, tamanho, "0");
    }

    private String completarComEspacoDireita(int tamanho, String valor) {
        return StringUtils.rightPad(valor, tamanho, " ");
    }

    private String montaCodigoDepartmento() {
        return "01";
    }

    private String montaEtiquetaConfiguradaDepartamento() {
        return "00";
    }

    private String montaTipoProduto() {
        // The type is a single digit: 0 for weighable products, 1 for all others.
        if (produto.getProdutoPesavel()) {
            return "0";
        } else {
            return "1";
        }
    }

    private String montarCodigoItem() {
        // Keeps the first six characters of a longer code, otherwise pads zeros on the left: "42"
        // becomes "000042".
        if (produto.getCodigo().length() > 6) {
            String novoCodigo = produto.getCodigo().substring(0, 6);
            return completarComZeroEsquerda(6, novoCodigo);
        } else {
            return completarComZeroEsquerda(6, produto.getCodigo());
        }
    }

    private String montarDescricaoLinha1() {
        // A description over 25 characters keeps only its first 24, followed by one pad space. A
        // 30-character name therefore ends in a blank, while one of exactly 25 passes through
        // unchanged.
        if (produto.getDescricao().length() > 25) {
            String novaDescricao = produto.getDescricao().substring(0, 24);
            return completarComEspacoDireita(25, novaDescricao);
        } else {
            return completarComEspacoDireita(25, produto.getDescricao());
        }
    }

    private String montarDescricaoLinha2() {
        /**
         * Livre. Não utilizado
         */
        return completarComEspacoDireita(25, "");
    }

    private String montarPreco() {
        // The value is written with two decimals, so 12.5 and a stored 12.50000 both give
        // "001250".
        String precoConvertido = produto.getPrecoVenda().setScale(2, RoundingMode.HALF_DOWN).toString().replace(".", "");
        // When there are more than 6 digits, the first five characters are kept and zero-padded:
        // 12345.67 gives "1234567", then "12345", then "012345".
        if (precoConvertido.length() > 6) {
            String novoPreco = precoConvertido.substring(0, 5);
            return completarComZeroEsquerda(6, novoPreco);
        } else {
            return completarComZeroEsquerda(6, precoConvertido);
        }
    }

    private String montaValidade() {
        // A constant validity of 30, written as "030".
        String validade = "30";
        return completarComZeroEsquerda(3, validade);
    }

    public String montarItem() {
        String linha;
        // Bloco final de 250 posições em branco
        linha = montaCodigoDepartmento()
                + montaEtiquetaConfiguradaDepartamento()
                + montaTipoProduto()
                + montarCodigoItem()
                + montarPreco()
                + montaValidade()
                + montarDescricaoLinha1()
                + montarDescricaoLinha2()
                + completarComEspacoDireita(250, "")
                + "\r\n";
        return linha;
    }

}
