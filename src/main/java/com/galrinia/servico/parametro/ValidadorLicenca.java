/*
 * Checks and activates the station license. validarLicenca accepts the station registry check
 * first; if that fails, it returns true when the main form's flag shows the license was already
 * validated, and otherwise validates the registration on the shared company object. ativar sets a
 * new key on that registration and saves the company only when the key validates.
 */
package com.galrinia.servico.parametro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.repositorio.EmpresaRepository;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.ValidarRegistroEstacao;

public class ValidadorLicenca {

    private static final EmpresaRepository repository = new EmpresaRepository();

    public static boolean validarLicenca() {
        var validador = new ValidarRegistroEstacao();
        if (validador.validarRegistro()) {
            return true;
        } else if (!FormPrincipal.VALIDADO_LICENCA) {
            // Já não fora validado na inicialização...
            if (FormPrincipal.EMPRESA.getRegistro().validar()) {
                // Registro já foi validado...
                return Boolean.TRUE;
            }
        } else {
            // A true flag means validation already succeeded, so no check is repeated here.
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static void ativar(String chave) {
        var registro = FormPrincipal.EMPRESA.getRegistro();
        registro.criarRegistro();
        registro.setChave(chave);
        if (registro.validar()) {
            FormPrincipal.EMPRESA.setRegistro(registro);
            repository.atualizar(FormPrincipal.EMPRESA);
            MensagemUtil.mensagemGrande("Registro validado com sucesso!");
        }
    }

}
