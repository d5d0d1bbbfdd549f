/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for every field of this
 * serializable bag of product values.
 */
package com.galrinia.repositorio.filtro;

import com.galrinia.modelo.ProdutoCategoria;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Data
public class ProdutoFiltro implements Serializable {

    private int limite = 0;
    private Long id;
    private String codigoBarras;
    private String cest;
    private Boolean pesavel;
    private String codigoBarrasIgual;
    private ProdutoCategoria categoria;
    private String descricao;
    private String descricaoInicio;
    private String codigoInicio;
    private String ncm;
    private BigDecimal valorVenda = BigDecimal.ZERO;
    private BigDecimal valorCompra = BigDecimal.ZERO;
    private Boolean ativo;
    /**
     * Both lists start empty so callers can add without a null check, though the generated setters
     * can still replace them with null.
     */
    private List<ProdutoCategoria> categorias = new ArrayList<>();
    private List<Long> ids = new ArrayList<>();

}
