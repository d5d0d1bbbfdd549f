/*
 * Loads a sale by id from VendaRepository, wrapping a null result in an empty Optional. A null id
 * instead shows a message to the user and then throws NegocioException, so callers must handle
 * both outcomes.
 */
package com.galrinia.servico.venda;

import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.MensagemUtil;

import java.util.Optional;

public class VendaBuscarPorId {

    public Optional<Venda> buscar(Long id) {
        if (id != null) {
            VendaRepository repository = new VendaRepository();
            Optional<Venda> vendaComItens = Optional.ofNullable(repository.peloId(id));
            return vendaComItens;
        }
        MensagemUtil.mensagemGrande("Código da venda informado inválido");
        throw new NegocioException("Código da venda informado inválido");
    }
}
