/*
 * Replaces FormPrincipal.EMPRESA with a fresh copy from the repository: atualizar reloads the
 * current company by its id, so EMPRESA must already be set, while empresaPadrao loads the company
 * with id 1.
 */
package com.galrinia.servico.empresa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.repositorio.EmpresaRepository;

public class EmpresaRetornaEmpresaAtualizada {

    public void atualizar() {
        EmpresaRepository repository = new EmpresaRepository();
        FormPrincipal.EMPRESA = repository.peloId(FormPrincipal.EMPRESA.getId());
    }

    public static void empresaPadrao() {
        EmpresaRepository repository = new EmpresaRepository();
        FormPrincipal.EMPRESA = repository.peloId(1L);
    }

}
