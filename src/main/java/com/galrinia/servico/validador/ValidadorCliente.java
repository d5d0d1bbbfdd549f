/*
 * Checks that a client has a trade name, legal name, CPF/CNPJ and city, and shows the collected
 * messages in a dialog. The instance keeps state between calls: exibirErros passes on the list
 * built by the latest validar call, so validar has to run first.
 */
package com.galrinia.servico.validador;

import com.galrinia.formulario.cadastro.validador.FormValidador;
import com.galrinia.modelo.Cliente;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.TocaAudio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;

public class ValidadorCliente {

    private List<String> erros;

    /**
     * Every check runs even after one fails, so all missing fields are reported together. Each
     * message is followed by a separate "\n" entry.
     */
    public boolean validar(Cliente cliente) {
        erros = new ArrayList<>();
        Boolean retorno = Boolean.TRUE;
        if (StringUtils.isBlank(cliente.getNomeFantasia())) {
            erros.add("Falta preencher o campo nome fantasia do cliente");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }
        if (StringUtils.isBlank(cliente.getRazaoSocial())) {
            erros.add("Não foi informado a razão social do cliente!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }
        if (StringUtils.isBlank(cliente.getCpfCnpj())) {
            erros.add("Não foi informado o cpf/cpnj do cliente!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }

        // The city is only tested for null, not for its contents.
        if (cliente.getCidade() == null) {
            erros.add("Não foi informado a Cidade IBGE do cliente!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }

        return retorno;
    }

    public void exibirErros() {
        TocaAudio tocaAudio = new TocaAudio();
        tocaAudio.error();
        JDialog janelaErros = FormValidador.getInstancia();
        FormValidador.getInstancia().adicionarErros(erros);
        ChamarDialog.chamar(janelaErros);
    }
}
