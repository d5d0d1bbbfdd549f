/*
 * Enumerates screens and actions, each with a display description, and offers autoComplete to
 * filter them by a case-insensitive substring of that description. The filter returns a new list
 * in declaration order, and any exception, such as a null search text, yields an empty list
 * instead.
 */
package com.galrinia.enuns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum TipoLiberacao {
    TELA_CONFIGURACAO("Tela de Configuração"),
    TELA_CADASTRO("Tela de Cadastros"),
    TELA_CADASTRO_PRODUTO("Tela de Cadastros Produto"),
    TELA_CADASTRO_CLIENTE("Tela de Cadastros de Clientes"),
    TELA_VENDA("Tela de Vendas"),
    TELA_CUPOM("Tela de Cupons"),
    TELA_SINCRONIZAR_CARGA("Tela de Sincronizar"),
    TELA_CAIXA("Tela de Caixas"),
    TELA_MANUTENCAO_TROCA("Tela de Manutenção de Trocas"),
    TELA_FINANCEIRO("Tela de Financeiro"),
    TELA_FISCAL("Tela de Fiscal NFe"),
    TELA_RELATORIO("Tela de Relatórios"),
    TELA_GRAFICO("Tela de Gráficos"),
    ABRE_CAIXA("Abre Caixa"),
    FECHA_CAIXA("Fecha Caixa"),
    ENTRADAS_CAIXA("Entradas Caixa"),
    SAIDAS_CAIXA("Saídas Caixa"),
    DELETAR_PRODUTO("Deletar Produto"),
    SUBTRAIR_PRODUTO("Subtrair Produto"),
    CANCELAR_VENDA("Cancelar Venda"),
    EDITAR_ORCAMENTO("Editar Orçamento"),
    CANCELAR_ORCAMENTO("Cancelar Orçamento"),
    CANCELAR_NFE("Cancelar NFe"),
    ACRESCIMO_PRODUTO("Acréscimo Produto"),
    ACRESCIMO_VENDA("Acréscimo Venda"),
    ABRE_GAVETA("Abre Gaveta"),
    DESCONTO_PRODUTO("Desconto Produto"),
    DESCONTO_VENDA("Desconto Venda"),
    REIMPRESSAO("Reimprimir Documento"),
    RETOMA_CAIXA("Retoma Caixa"),
    LIBERACAO_DE_PESAGEM_PDV("Liberação de Pesagem no PDV");

    /**
     * Set only by the constructor, and no setter exists, so the text is fixed for each constant.
     */
    private String descricao;

    public String getDescricao() {
        return descricao;
    }

    TipoLiberacao(String descricao) {
        this.descricao = descricao;
    }

    public static List<TipoLiberacao> autoComplete(String texto) {
        List<TipoLiberacao> listaFiltrada = new ArrayList<>();
        List<TipoLiberacao> lista = Arrays.asList(TipoLiberacao.values());
        try {
            // The match is on the description, not the constant name: "caixa" matches Tela de
            // Caixas, Abre Caixa, Fecha Caixa, Entradas Caixa, Saídas Caixa and Retoma Caixa, and
            // an empty text returns every constant.
            listaFiltrada = lista.stream().filter(motivoTrocaEnum ->
                    motivoTrocaEnum.getDescricao().toUpperCase().contains(texto.toUpperCase())).collect(Collectors.toList());
        } catch (Exception e) {
            listaFiltrada = new ArrayList<>();
        }
        return listaFiltrada;
    }
}
