/*
 * Reloads the company into FormPrincipal.EMPRESA, advances its product code counter and persists
 * the new last code. Any failure is recorded through ErroERPUtil rather than thrown.
 */
package com.galrinia.servico.empresa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.repositorio.EmpresaRepository;
import com.galrinia.util.erro.ErroERPUtil;

public class AtualizarUltimoCodigoCadastradoProduto {

    public void atualizarNSUEmpresa() {
        try {
            EmpresaRepository repository = new EmpresaRepository();
            // Reloading first makes the increment start from the stored value instead of the copy
            // held in memory.
            FormPrincipal.EMPRESA = repository.peloId(FormPrincipal.EMPRESA.getId());
            FormPrincipal.EMPRESA.incrementarCodigoProduto();
            repository.atualizarUltimoCodigoProduto(FormPrincipal.EMPRESA.getProdutoUltimoCodigoClonado());
        } catch (Exception ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }
    }
}
