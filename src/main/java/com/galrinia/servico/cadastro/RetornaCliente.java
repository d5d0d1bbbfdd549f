/*
 * Looks up a client by CPF or CNPJ through one shared ClienteRepository and returns the
 * repository's result as is.
 */
package com.galrinia.servico.cadastro;

import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.ClienteRepository;

public class RetornaCliente {

    private static ClienteRepository repository = new ClienteRepository();

    public static Cliente get(String cpfCnpj){
        return repository.porCNPJCPF(cpfCnpj);
    }
}
