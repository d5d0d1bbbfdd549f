package com.galrinia.servico.cadastro;

import com.galrinia.modelo.Empresa;
import com.galrinia.repositorio.EmpresaRepository;

public class RetornaEmpresaPadrao {

    /**
     * Busca no banco a empresa padrão (id 1)
     * @return a empresa encontrada, ou null caso não exista
     */
    public static Empresa empresaPadrao(){
        EmpresaRepository repository = new EmpresaRepository();

        // The company with id 1 is treated as the default; null is returned when it is absent.
        Empresa retorno = repository.peloId(1L);
        if (retorno != null){
            return retorno;
        }
        return null;
    }
}
