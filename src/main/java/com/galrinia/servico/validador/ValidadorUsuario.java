/*
 * Checks that a user has a name and a password, and shows in a dialog the messages from the latest
 * validar call, so validar must run first.
 */
package com.galrinia.servico.validador;

import com.galrinia.formulario.cadastro.validador.FormValidador;
import com.galrinia.modelo.Usuario;
import com.galrinia.util.ChamarDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;

public class ValidadorUsuario {

    private List<String> erros;

    /**
     * Blank means null, empty or whitespace only, as with StringUtils.isBlank. Both fields are
     * always checked, and each message gets a following "\n" entry.
     */
    public boolean validar(Usuario usuario) {
        erros = new ArrayList<>();
        Boolean retorno = Boolean.TRUE;
        if (StringUtils.isBlank(usuario.getNome())) {
            erros.add("Não foi informado o nome de usuário!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }
        if (StringUtils.isBlank(usuario.getSenha())) {
            erros.add("Não foi informado a senha de usuário!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }

        return retorno;
    }

    public void exibirErros() {
        JDialog janelaErros = FormValidador.getInstancia();
        FormValidador.getInstancia().adicionarErros(erros);
        ChamarDialog.chamar(janelaErros);
    }
}
