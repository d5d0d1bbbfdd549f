/*
 * Carries one sale line item as a serializable data object for the SmartNFe integration, and
 * copies it in both directions. criar fills the object from a VendaProduto, passing quantity and
 * money values through D2. converter writes a subset of those values back into a target
 * VendaProduto after resolving the product by its API id through ProdutoRepository. The two
 * methods share only this object's fields, so converter writes back whatever criar or a setter
 * last stored.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.DataUtil;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import static com.galrinia.util.CampoUtil.D2;
import static java.lang.Boolean.FALSE;
import static java.math.BigDecimal.ZERO;
import static java.time.LocalDateTime.now;

/**
 * Lombok generates accessors, equals, hashCode and toString; the field defaults give a freshly
 * built object zeros and false, but criar overwrites them with the item's values, which are copied
 * as returned.
 */
@Data
public class VendaProdutoSmartNFe implements Serializable {

    private Long id;
    private Long idCadastro;
    private Long idProduto;
    private Integer sequencia;
    private String descricao;
    private Boolean delivery = FALSE;
    private Boolean servico = FALSE;
    private Boolean atacarejo = FALSE;
    private Integer codigoAtacarejo;
    private BigDecimal descontoAtacarejo = ZERO;
    private Integer codigoScanntech = 0;
    private BigDecimal descontoScanntech = ZERO;
    private boolean fiscal;
    private BigDecimal quantidade = ZERO;
    private BigDecimal valor = ZERO;
    private BigDecimal total = ZERO;
    private BigDecimal desconto = ZERO;
    private BigDecimal acrescimo = ZERO;
    private BigDecimal totalLiquido = ZERO;
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal jurosPagamento = ZERO;
    /**
     * Holds the construction instant until criar replaces it with the item's sale date.
     */
    private LocalDateTime data = now();
    private String uuid;
    private boolean combo = false;


    public void criar(VendaProduto item) {
        this.id = item.getId();
        this.fiscal = item.getProduto().getFiscal();
        this.servico = item.getServico();
        this.idCadastro = item.getProduto().getId();
        // idProduto holds the product's API id and idCadastro its local id; converter looks up by
        // idProduto but reports idCadastro in its error.
        this.idProduto = item.getProduto().getIdApi();
        this.sequencia = item.getSequenciaCupom();
        this.descricao = item.getDescricao();
        // Quantity and the amounts below pass through D2, while the atacarejo, Scanntech and juros
        // values are copied unchanged.
        this.quantidade = D2(item.getQuantidade());
        this.valor = D2(item.getPrecoUnidade());
        this.total = D2(item.getTotal());
        this.desconto = D2(item.getDesconto());
        this.acrescimo = D2(item.getAcrescimo());
        this.totalLiquido = D2(item.getTotalLiquido());
        this.data = DataUtil.asLocalDateTime(item.getDataVenda());
        this.delivery = item.isDelivery();
        this.atacarejo = item.isAtacarejo();
        this.codigoAtacarejo = item.getAtacarejoCodigo();
        this.descontoAtacarejo = item.getAtacarejoDescontoValor();
        this.codigoScanntech = item.getCodigoPromocaoScanntech();
        this.descontoScanntech = item.getTotalDescontoScanntech();
        this.jurosPagamento = item.getJurosPagamento();
        this.combo = item.isCombo();
        this.uuid = item.getUuid_combo();
    }


    public void converter(ProdutoRepository repository, VendaProduto item) {
        // The lookup runs before any setter, so a missing product throws and leaves the target
        // item untouched.
        Produto p = repository.findByIdApi(idProduto);
        if (p == null) {
            throw new NegocioException("Existem produtos no pedido que não foram localizados no computador!\n" + idCadastro);
        }

        // id, fiscal, delivery, atacarejo, Scanntech, juros and data are not written back and keep
        // the target's values.
        item.setProduto(p);
        item.setServico(this.servico);
        item.setSequenciaCupom(sequencia);
        item.setDescricao(descricao);
        item.setQuantidade(quantidade);

        item.setPrecoUnidade(valor);
        item.setTotal(total);
        item.setDesconto(desconto);
        item.setAcrescimo(acrescimo);
        item.setTotalLiquido(totalLiquido);
        item.setUuid_combo(uuid);
        item.setCombo(combo);
    }

}
