/*
 * Data access for Venda that normalizes the observation text before writing. Saving strips an
 * order-origin phrase and limits the length, while updating only limits the length.
 */
package com.galrinia.dao;

import com.galrinia.modelo.Venda;

public class VendaDAO extends GenericDao<Venda> {

    public Venda getProduto(Long id) {

        return peloId(id);

    }

    public void salvarVenda(Venda venda) {

        if (venda.getObservacao() != null) {

            // remove a frase de origem do orçamento, deixando a observação em caixa alta
            if (venda.getObservacao().contains("Venda originada de um orcamento")) {

                // The check above is case-sensitive on the original text, but removal runs on the
                // upper-cased copy, so "Venda originada de um orcamento 12" becomes " 12".
                String replace = venda.getObservacao().toUpperCase().replace("VENDA ORIGINADA DE UM ORCAMENTO", "");

                venda.setObservacao(replace);
            }

            // Runs after the phrase removal, so the length limit applies to the already shortened
            // text.
            if (venda.getObservacao().length() > 1500) {

                venda.setObservacao(venda.getObservacao().substring(0, 1499));

            }
        }

        salvar(venda);
    }

    public void alterarVenda(Venda venda) {

        if (venda.getObservacao() != null) {

            if (venda.getObservacao().length() > 1500) {

                venda.setObservacao(venda.getObservacao().substring(0, 1499));

            }
        }

        atualizar(venda);
    }

    public void excluir(Long id) {

        excluir(getProduto(id));

    }

}
