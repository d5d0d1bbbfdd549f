/*
 * Returns, as text, the last product code reported by one ProdutoRepository that every caller
 * shares through a static field.
 */
package com.galrinia.servico.venda;

import com.galrinia.repositorio.ProdutoRepository;

public class PegarUltimoCodigoProduto {

    private static ProdutoRepository repository = new ProdutoRepository();

    public static String retornaUltimoCodigo() {
        String ultimoCodigo = null;
        ultimoCodigo = repository.ultimoCodigo().toString();
        return ultimoCodigo;
    }
}
