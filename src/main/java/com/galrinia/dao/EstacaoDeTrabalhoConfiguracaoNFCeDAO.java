/*
 * EstacaoDeTrabalhoConfiguracaoNFCe persistence built on GenericDao: salvar overrides the
 * inherited method to call save with true, alterar passes false, and excluir resolves the id to an
 * entity before deleting it.
 */
package com.galrinia.dao;

import com.galrinia.modelo.EstacaoDeTrabalhoConfiguracaoNFCe;

public class EstacaoDeTrabalhoConfiguracaoNFCeDAO extends GenericDao<EstacaoDeTrabalhoConfiguracaoNFCe> {

    public EstacaoDeTrabalhoConfiguracaoNFCe getEstacaoDeTrabalhoConfiguracaoNFCe(Long codigo) {
        return peloId(codigo);
    }

    @Override
    public void salvar(EstacaoDeTrabalhoConfiguracaoNFCe estacao) {
        save(estacao, true);
    }

    public void alterar(EstacaoDeTrabalhoConfiguracaoNFCe estacao) {
        save(estacao, false);
    }

    public void excluir(Long codigo) {
        excluir(getEstacaoDeTrabalhoConfiguracaoNFCe(codigo));
    }
}
