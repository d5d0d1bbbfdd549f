package com.galrinia.servico.produto;

import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.MensagemUtil;

import java.util.List;

public class ProdutosPdvGourmet {

    /**
     * The loaded products are copied into the caller's list; on failure the list is cleared
     * and the error message is shown.
     */
    public void produtosExibirPdvGourmet(List<Produto> registros) {

        ProdutoRepository repository = new ProdutoRepository();

        try {
            List<Produto> carregados = repository.findAllExibirPdvGourmet();
            registros.clear();
            registros.addAll(carregados);
        } catch (Exception ex) {
            registros.clear();
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }
}
