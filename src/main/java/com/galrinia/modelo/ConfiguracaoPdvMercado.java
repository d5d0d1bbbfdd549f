/*
 * Holds display settings for the item list of the market point-of-sale screen, each mapped to a
 * column by @Column. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.galrinia.modelo;

import javax.persistence.Column;

import lombok.Data;

@Data
public class ConfiguracaoPdvMercado {

    @Column(name = "item_pdv_exibir_codigo_com_descricao")
    private boolean itemPdvExibirCodigoComDescricao;
    @Column(name = "item_pdv_tamanho_fonte")
    private Integer itemPdvTamanhoFonte;
    @Column(name = "item_pdv_altura_linha")
    private Integer itemPdvAlturaLinha;
    @Column(name = "item_pdv_tamanho_linha_total")
    private Integer itemPdvTamanhoLinhaTotal;

    /**
     * Starts every Integer setting at 0 rather than null.
     */
    public ConfiguracaoPdvMercado() {
        this.itemPdvExibirCodigoComDescricao = false;
        this.itemPdvTamanhoFonte = 0;
        this.itemPdvAlturaLinha = 0;
        this.itemPdvTamanhoLinhaTotal = 0;

    }

}
