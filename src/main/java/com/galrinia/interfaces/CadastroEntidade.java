package com.galrinia.interfaces;

import com.galrinia.modelo.Cidade;

/**
 * Interface de retorno para Popups de cadastro de entidades.
 *
 */
public interface CadastroEntidade {

    
    /**
     * Informa entidade selecionada em tela popup para tela de origem.
     * @param cidade 
     */
    public void informarCidade(Cidade cidade);
}
