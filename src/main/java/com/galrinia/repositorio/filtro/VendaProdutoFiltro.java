package com.galrinia.repositorio.filtro;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.Venda;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Filter bean for sold items; idproduto and idvenda hold the product and the sale themselves.
 */
@Data
public class VendaProdutoFiltro implements Serializable {

    private Long id;
    /**
     * idproduto and idvenda are entities, not keys.
     */
    private Produto idproduto;
    private Venda idvenda;
    private Caixa caixa;
    private EstadoVenda estadoVenda;
    private Usuario operador;
    /**
     * java.util.Date, unlike the LocalDateTime of CaixaFiltro; any time of day set here is kept.
     */
    private Date dtVenda;
    private Date dtVendaFinal;

}
