/*
 * Deletes saved sale items from the repository. The list form skips null entries and deletes each
 * remaining item. The single form ignores items with no id, reloads the item by id, and deletes it
 * only if found. Any error during lookup or deletion is logged with its message and not rethrown,
 * so removal of the other items continues.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.VendaProdutoRepository;

import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

public class VendaRemoverItem {

    private static Logger logger = Logger.getLogger(VendaRemoverItem.class);

    private static VendaProdutoRepository repository = new VendaProdutoRepository();

    public static void remover(List<VendaProduto> itens) {

        itens.stream().filter(itemFiltrado -> itemFiltrado != null).forEach(item -> remover(item));

    }

    public static void remover(VendaProduto item) {

        Optional<Long> idItem = Optional.ofNullable(item.getId());

        if (idItem.isPresent()) {

            try {

                // The item is reloaded by id before deletion, so the repository deletes its own
                // copy rather than the object that was passed in.
                Optional<VendaProduto> itemRemover = Optional.ofNullable(repository.peloId(item.getId()));

                if (itemRemover.isPresent()) {

                    repository.excluir(itemRemover.get());
                    logger.info("Item removido da venda " + item.getVenda().getId());

                }

            } catch (Exception e) {

                logger.error(e.getMessage());

            }

        }

    }

}
