/*
 * Converts a product record received from the SmartNFe integration onto a local Produto entity.
 * criarProduto fills the given Produto in place, turning null flags into false, and resolves
 * category and tax records through the two repositories by their remote id, saving each one before
 * it is attached. It then rebuilds the combo groupings and their items from the nested lists,
 * linking each child back to its parent. The product itself is not saved here; the caller gets it
 * back, filled in.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.enuns.UnidadeProduto;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.modelo.ProdutoComboAgrupamento;
import com.galrinia.modelo.ProdutoComboAgrupamentoItem;
import com.galrinia.modelo.ProdutoImposto;
import com.galrinia.repositorio.ProdutoCategoriaRepository;
import com.galrinia.repositorio.ProdutoImpostoRepository;
import com.galrinia.util.ImagemUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class ProdutoSmartNFe implements Serializable, Cloneable{

    private Long id;
    /**
     * Starts as true on a new instance, but criarProduto maps a null value to false, so an
     * explicit null makes the product inactive.
     */
    private Boolean ativo = true;
    private ProdutoCategoriaSmartNFe produtoCategoria;
    private ProdutoImpostoSmartNFe imposto;
    private String codigo, codigoInterno, descricao;
    private UnidadeProduto unidadeVenda, unidadeTributaria;
    private String fotoBase64, fotoVendaBase64;
    private BigDecimal precoCusto = BigDecimal.ZERO;

    private String nomePrecoVenda;
    private BigDecimal precoVenda = BigDecimal.ZERO;

    private String nomePrecoVenda2;
    private BigDecimal precoVenda2 = BigDecimal.ZERO;

    private String nomePrecoVenda3;
    private BigDecimal precoVenda3 = BigDecimal.ZERO;

    private String nomePrecoVenda4;
    private BigDecimal precoVenda4 = BigDecimal.ZERO;

    private String nomePrecoVenda5;
    private BigDecimal precoVenda5 = BigDecimal.ZERO;

    private String cest, ncm;
    private Boolean exibirPdvGourmet = false;
    private Boolean fiscal = false;
    private Boolean combo = false;
    /**
     * Copied as is, so a null here reaches the entity unchanged, unlike the Boolean flags.
     */
    private Integer ordemGourmet = new Integer("0");
    private Boolean produtoPesavel;
    private Boolean calcularTotalNaVenda = false;
    private Boolean etiquetaBalancaPorUnidade = false;
    private Boolean servico = false;
    private BigDecimal percentualGlp = BigDecimal.ZERO;
    private BigDecimal percentualGnn = BigDecimal.ZERO;
    private BigDecimal percentualGni = BigDecimal.ZERO;
    private Boolean combustivel;
    private Integer validadeDias;
    private String codigoAnp;
    private String descricaoAnp;
    /**
     * Kept as text and parsed with LocalDateTime.parse, so it must be an ISO local date-time with
     * a T separator and no offset. A null or differently formatted value throws, after category
     * and tax have already been saved.
     */
    private String dataCadastro;
    private Integer codigoAtacarejo;
    private BigDecimal descontoAtacarejo = BigDecimal.ZERO;
    private BigDecimal quantidadeAtacarejo = BigDecimal.ZERO;
    private String tipoAtacarejo;
    private String tipoDescontoAtacarejo;
    /**
     * criarProduto ignores this value and stamps the entity with the current date instead.
     */
    private LocalDate dataSincronizacao = LocalDate.now();

    private GrupoImpressaoSmartNFe grupoImpressao;
    private List<ProdutoComboAgrupamentoSmartNFe> produtoComboAgrupamentoList;

    public Produto criarProduto(Produto p,
                                ProdutoCategoriaRepository categoriaRepository,
                                ProdutoImpostoRepository impostoRepository){

        p.setIdApi(id);
        p.setAtivo(Optional.ofNullable(ativo).orElse(false));
        p.setCombo(Optional.ofNullable(combo).orElse(false));
        p.setFiscal(Optional.ofNullable(fiscal).orElse(false));
        p.setServico(Optional.ofNullable(servico).orElse(false));

        // Reuses the local category with the same remote id or starts a new one, and saves it
        // before linking so the product points at a persisted category.
        if(produtoCategoria != null){
            ProdutoCategoria categoria = categoriaRepository.findByIdApi(produtoCategoria.getId());
            categoria = produtoCategoria.criarCategoria(categoria == null ? new ProdutoCategoria() : categoria);
            categoriaRepository.salvarProdutoCategoria(categoria);
            p.setProdutoCategoria(categoria);
        }

        if(grupoImpressao != null){
            p.setGrupoImpressaoIdApi(grupoImpressao.getId());
            p.setGrupoImpressaoNome(grupoImpressao.getNome());
        }

        // Tax is mapped only when servico is explicitly false. With servico true or null the
        // lookup is skipped, so a null servico stores false on the entity yet still gets no tax.
        if((servico != null && !servico) && imposto != null){
            ProdutoImposto produtoImposto = impostoRepository.findByIdApi(imposto.getId());
            produtoImposto = imposto.criarImposto(produtoImposto == null ? new ProdutoImposto() : produtoImposto);
            impostoRepository.salvar(produtoImposto);
            p.setImposto(produtoImposto);
        }

        p.setCodigo(codigo);
        p.setCodigoInterno(codigoInterno);
        p.setDescricao(descricao);
        p.setUnidadeVenda(unidadeVenda);
        p.setValidadeDias(Optional.ofNullable(validadeDias).orElse(0));
        p.setUnidadeTributaria(unidadeTributaria);

        // The sale photo wins over the general one. When both are blank, the entity's existing
        // photo is left untouched rather than cleared.
        if(StringUtils.isNotBlank(fotoVendaBase64)){
            p.setFoto(ImagemUtil.converteBase64(fotoVendaBase64));
        }else if(StringUtils.isNotBlank(fotoBase64)){
            p.setFoto(ImagemUtil.converteBase64(fotoBase64));
        }

        p.setPrecoCusto(precoCusto);
        p.setPrecoVenda(precoVenda);
        p.setNomePrecoVenda2(nomePrecoVenda2);
        p.setPrecoVenda2(precoVenda2);
        p.setNomePrecoVenda3(nomePrecoVenda3);
        p.setPrecoVenda3(precoVenda3);
        p.setNomePrecoVenda4(nomePrecoVenda4);
        p.setPrecoVenda4(precoVenda4);
        p.setNomePrecoVenda5(nomePrecoVenda5);
        p.setPrecoVenda5(precoVenda5);

        p.setPercentualGlp(percentualGlp);
        p.setPercentualGni(percentualGni);
        p.setPercentualGnn(percentualGnn);

        p.setCest(cest);
        p.setNcm(ncm);
        p.setExibirPdvGourmet(Optional.ofNullable(exibirPdvGourmet).orElse(false));

        p.setOrdemGourmet(ordemGourmet);
        p.setProdutoPesavel(Optional.ofNullable(produtoPesavel).orElse(false));
        p.setCalcularTotalNaVenda(Optional.ofNullable(calcularTotalNaVenda).orElse(false));
        p.setEtiquetaBalancaPorUnidade(Optional.ofNullable(etiquetaBalancaPorUnidade).orElse(false));

        p.setCombustivel(Optional.ofNullable(combustivel).orElse(false));
        p.setCodigoAnp(codigoAnp);
        p.setDescricaoAnp(descricaoAnp);
        // Overrides the copy made earlier, so a missing tax unit becomes UNID.
        if (unidadeTributaria == null){
            p.setUnidadeTributaria(UnidadeProduto.UNID);
        }
        p.setDataCadastro(LocalDateTime.parse(dataCadastro));
        p.setDataSincronizacao(LocalDate.now());

        p.setAtacarejoCodigo(codigoAtacarejo);
        p.setAtacarejoTipo(tipoAtacarejo);
        p.setAtacarejoTipoDesconto(tipoDescontoAtacarejo);
        p.setAtacarejoQuantidade(quantidadeAtacarejo);
        p.setAtacarejoDesconto(descontoAtacarejo);

        // Replaces the combo list on every call, so groupings from a previous sync are dropped
        // rather than merged. Each grouping keeps a back-reference to p, and each item keeps one
        // to its grouping.
        p.setCombos(new ArrayList<>());
        Optional.ofNullable(produtoComboAgrupamentoList).orElse(Collections.emptyList()).forEach(i->{
            ProdutoComboAgrupamento agrupamento = new ProdutoComboAgrupamento();
            agrupamento.setProduto(p);
            agrupamento.setDescricao(i.getDescricao());
            agrupamento.setObrigatorio(Optional.ofNullable(i.getObrigatorio()).orElse(false));
            agrupamento.setOrdenacao(i.getOrdenacao());
            agrupamento.setQuantidadeMinima(i.getQuantidadeMinima());
            agrupamento.setQuantidadeMaxima(i.getQuantidadeMaxima());

            // A missing item list counts as empty. agrupamento.getItens() must already return a
            // modifiable list on a new grouping for the add below to work.
            Optional.ofNullable(i.getProdutoComboAgrupamentoItem()).orElse(Collections.emptyList()).forEach(item->{
                ProdutoComboAgrupamentoItem agrupamentoItem = new ProdutoComboAgrupamentoItem();
                agrupamentoItem.setAgrupamento(agrupamento);
                // The remote id of the nested item is stored as the web product id.
                agrupamentoItem.setIdProdutoWeb(item.getId());
                agrupamentoItem.setDescricao(item.getDescricao());
                agrupamentoItem.setOrdenacao(item.getOrdenacao());
                agrupamentoItem.setPreco(item.getPreco());
                agrupamento.getItens().add(agrupamentoItem);
            });

            p.getCombos().add(agrupamento);
        });

        return p;
    }

}
