package com.galrinia.servico.produto;

import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.MensagemUtil;

import java.util.ArrayList;
import java.util.List;

public class ProdutosPdvGourmet {

    /**
     * The loaded list is assigned only to the local parameter, so the caller's list is left
     * unchanged; on failure the error message is shown.
     */
    public void produtosExibirPdvGourmet(List<Produto> registros) {

        ProdutoRepository repository = new ProdutoRepository();

        try {
            registros = repository.findAllExibirPdvGourmet();
        } catch (Exception ex) {
            registros = new ArrayList<>();
            MensagemUtil.mensagemGrande(ex.getMessage());
        }
    }
}
