/*
 * Checks that a product has a description, code, CEST code, sale price and cost price, and shows
 * in a dialog the messages from the latest validar call, so validar has to be called first.
 */
package com.galrinia.servico.validador;

import com.galrinia.formulario.cadastro.validador.FormValidador;
import com.galrinia.modelo.Produto;
import com.galrinia.util.ChamarDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;

public class ValidadorProduto {

    private List<String> erros;

    /**
     * The list is replaced on each call and all five checks always run. A product missing three
     * fields yields six entries: three messages, each followed by a "\n" entry.
     */
    public boolean validar(Produto produto) {
        erros = new ArrayList<>();
        Boolean retorno = Boolean.TRUE;
        if (StringUtils.isBlank(produto.getDescricao())) {
            erros.add("Falta preencher o campo descrição do produto");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }
        if (StringUtils.isBlank(produto.getCodigo())) {
            erros.add("Não foi informado código do produto!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }
        if (StringUtils.isBlank(produto.getCest())) {
            erros.add("Não foi informado o código cest do produto!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }
        // Prices are only tested for null, so a zero or negative price passes.
        if (produto.getPrecoVenda() == null) {
            erros.add("Não foi informado um preço de venda para o produto!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }
        if (produto.getPrecoCusto() == null) {
            erros.add("Não foi informado um preço de custo para o produto!");
            erros.add("\n");
            retorno = Boolean.FALSE;
        }

        return retorno;
    }

    /**
     * Plays no sound before opening the dialog.
     */
    public void exibirErros() {
        JDialog janelaErros = FormValidador.getInstancia();
        FormValidador.getInstancia().adicionarErros(erros);
        ChamarDialog.chamar(janelaErros);
    }
}
