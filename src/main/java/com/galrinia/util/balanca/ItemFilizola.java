/*
 * Formats one product as a fixed-width Filizola record of 39 characters plus CRLF. The fields are
 * a 6-digit code, a one-letter type, a 22-character description, a 7-digit price without decimal
 * point, and a 3-digit validity. Each field is cut first if too long, then padded to its width.
 */
package com.galrinia.util.balanca;

import com.galrinia.modelo.Produto;

import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;

public class ItemFilizola {

    /**
     * Read by every field method; the no-arg constructor leaves it null, and montarItem then
     * throws NullPointerException.
     */
    private Produto produto;

    public ItemFilizola() {

    }

    public ItemFilizola(Produto produto) {
        this.produto = produto;
    }

    /**
     * leftPad never shortens a value, so callers truncate before padding.
     */
    private String completarComZeroEsquerda(int tamanho, String valor) {
        return StringUtils.leftPad(valor, tamanho, "0");
    }

    private String completarComEspacoDireita(int tamanho, String valor) {
        return StringUtils.rightPad(valor, tamanho, " ");
    }

    private String montarCodigoItem() {
        // Longer codes keep their first six characters: "1234567" becomes "123456", while "42"
        // becomes "000042".
        if (produto.getCodigo().length() > 6) {
            String novoCodigo = produto.getCodigo().substring(0, 6);
            return completarComZeroEsquerda(6, novoCodigo);
        } else {
            return completarComZeroEsquerda(6, produto.getCodigo());
        }
    }

    private String montaTipoProduto() {
        // Only weighable products not labelled per unit get "P". Per-unit weighable products and
        // non-weighable products both get "U".
        if (produto.getProdutoPesavel()) {
            if (produto.getEtiquetaBalancaPorUnidade()) {
                return "U";
            }
            return "P";
        } else {
            return "U";            
        }
    }

    private String montarDescricao() {
        // The description is cut to 22 characters and then right-padded with spaces to exactly 22.
        if (produto.getDescricao().length() > 22) {
            String novaDescricao = produto.getDescricao().substring(0, 22);
            return completarComEspacoDireita(22, novaDescricao);
        } else {
            return completarComEspacoDireita(22, produto.getDescricao());
        }
    }

    private String montarPreco() {
        // HALF_DOWN rounding to two places, then the point is removed: 12.5 gives "12.50", then
        // "1250", then "0001250". When there are more than 7 digits, the first six characters are
        // kept and padded: 123456.78 gives "12345678", then "123456", then "0123456".
        String precoConvertido = produto.getPrecoVenda().setScale(2, RoundingMode.HALF_DOWN).toString().replace(".", "");
        if (precoConvertido.length() > 7) {
            String novoPreco = precoConvertido.substring(0, 6);
            return completarComZeroEsquerda(7, novoPreco);
        } else {
            return completarComZeroEsquerda(7, precoConvertido);
        }
    }

    private String montaValidade() {                
        // A constant validity of 30, written as "030".
        String validade = "30";
        return completarComZeroEsquerda(3, validade);
    }

    public String montarItem() {
        String linha;
        // The order of concatenation fixes the columns: code 1-6, type 7, description 8-29, price
        // 30-36, validity 37-39.
        linha = montarCodigoItem()
                + montaTipoProduto()
                + montarDescricao()
                + montarPreco()
                + montaValidade()
                + "\r\n";
        return linha;
    }

}
