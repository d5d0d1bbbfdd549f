/*
 * Looks up sellers through one static VendedorRepository shared by all calls.
 */
package com.galrinia.servico.cadastro;

import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;

public class RetornaVendedor {

    private static VendedorRepository repository = new VendedorRepository();

    /**
     * Tries the code first and searches by name only when no seller has that code; returns null
     * when both lookups miss.
     */
    public static Vendedor getCodigoNome (String codigo, String nome) {
        Vendedor registro = repository.findByCodigo(codigo);
        if (registro == null) {
            registro = repository.findByNome(nome);
        }
        return registro;
    }

    public static Vendedor get(String codigo) {
        return repository.findByCodigo(codigo);
    }

    public static Vendedor getNome(String nome) {
        return repository.findByNome(nome);
    }

}
