/*
 * Builds the data for a sale receipt from a Venda. Both constructors take the company from
 * FormPrincipal.EMPRESA, pad its CNPJ to 14 characters, total the credit payments when the sale is
 * paid on credit, sort the items by receipt sequence and sum quantities through
 * contabilizarItensVendas. The two-argument constructor also builds listaUnificada, with one line
 * per product id holding the summed quantity and total. Both constructors stream
 * venda.getProdutos() right away, so the sale needs a product list.
 */
package com.galrinia.dto.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.modelo.VendaProduto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
public final class CupomPDV {

    private Venda venda;
    private String nomeCampoQuantidadePersonalisada = "DEFAULT";
    private BigDecimal somaQuantidadePersonalizada = BigDecimal.ZERO;
    private BigDecimal  valor_total_crediario = BigDecimal.ZERO;
    private Empresa empresa;
    private Boolean vendaCredito = Boolean.FALSE;
    private String mensagem;
    private List<VendaProduto> produtos;
    private List<VendaProduto> servicos;
    private List<VendaProduto> listaUnificada = new ArrayList();
    private BigDecimal quantidadeTotal = BigDecimal.ZERO;
    private BigDecimal quantidadeCompra = BigDecimal.ZERO;
    private BigDecimal quantidadeDevolvida = BigDecimal.ZERO;
    private String horasMesaAberta = "";


    public CupomPDV(Venda venda) {
        this.venda = venda;
            empresa = FormPrincipal.EMPRESA;
            String cnpj = empresa.getCnpj();
            // The padded value is written back into the shared FormPrincipal.EMPRESA object, so
            // later readers see it too; for example, a 13-character "1234567000189" becomes
            // "01234567000189".
            if (cnpj.length() < 14) {
                empresa.setCnpj(StringUtils.leftPad(cnpj, 14, "0"));
            }

        if ( venda.isPagamentoCredito() ) {
            vendaCredito = true;
            // This must run before the sum below, because the sum reads the credit payment list
            // that this call fills.
            venda.popularPagamentoCredito();
            valor_total_crediario = venda.getListaPagamentoCredito().stream().map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        mensagem = "Volte sempre!";
        produtos = venda.getProdutos().stream()
                .sorted((p1,p2) -> p1.getSequenciaCupom().compareTo(p2.getSequenciaCupom())).collect(Collectors.toList());

        contabilizarItensVendas();
        // After processaSequenciaNumericaProdutos renumbers the items, the list is sorted again so
        // that produtos follows the new sequence.
        if (venda.getProdutos() != null  ) {
            venda.processaSequenciaNumericaProdutos();
            produtos = venda.getProdutos().stream()
                    .sorted((p1,p2) -> p1.getSequenciaCupom().compareTo(p2.getSequenciaCupom())).collect(Collectors.toList());
        }


    }


    public CupomPDV(Venda venda, Boolean previa ) {
        this.venda = venda;
        empresa = FormPrincipal.EMPRESA;
        String cnpj = empresa.getCnpj();
        if (cnpj.length() < 14) {
            empresa.setCnpj(StringUtils.leftPad(cnpj, 14, "0"));
        }

        if ( venda.isPagamentoCredito() ) {
            vendaCredito = true;
            venda.popularPagamentoCredito();
            valor_total_crediario = venda.getListaPagamentoCredito().stream().map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        mensagem = "Volte sempre!";
        produtos = venda.getProdutos().stream()
                .sorted((p1,p2) -> p1.getSequenciaCupom().compareTo(p2.getSequenciaCupom())).collect(Collectors.toList());

        contabilizarItensVendas();

        // Each item is copied into a new VendaProduto numbered 1..n, so the merging below changes
        // only the copies and not the sale's own items.
        int contador=1;
        List<VendaProduto> itens = new ArrayList<>();
        for ( VendaProduto itemAdd : venda.getProdutos() ) {
            VendaProduto vp = new VendaProduto();
            vp.setQuantidade(itemAdd.getQuantidade());
            vp.setPrecoUnidade(itemAdd.getPrecoUnidade());
            vp.setTotal(itemAdd.getTotal());
            vp.setProduto(itemAdd.getProduto());
            vp.setDescricao(itemAdd.getDescricao());
            vp.setSequenciaCupom(contador);
            itens.add(vp);
            contador++;
        }

        // one line per product, with quantity and total summed over all its items
        listaUnificada = new ArrayList<>();
        // An item passes only if no line with the same product id is in listaUnificada yet. The
        // stream handles one element at a time, and forEach adds each item before the next is
        // filtered, so later duplicates are dropped. For example, A(2, 10.00), B(1, 5.00) and A(1,
        // 5.00) give A with quantity 3 and total 15.00, followed by B.
        itens.stream().filter(item -> listaUnificada.stream().filter(i-> i.getProduto().getId().equals(item.getProduto().getId())).count() == 0 )
                .map(item -> {
                    item.setQuantidade(itens.stream().filter(i-> i.getProduto().getId().equals(item.getProduto().getId())).map(VendaProduto::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add));
                    return item;
                })
                .map((item) -> {
                    item.setTotal(itens.stream().filter(i-> i.getProduto().getId().equals(item.getProduto().getId())).map(VendaProduto::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add));
                    return item;
                })
                .map((item) -> {
                    // Merged lines are numbered 1, 2, ... in the order each product first appears.
                    item.setSequenciaCupom(listaUnificada.size()+1);
                    return item;
                })
                .forEach((item) -> {
                    // The unit price is recomputed only for a positive total; for example, 10.00
                    // over quantity 3 gives 3.33 with HALF_UP. A zero quantity with a positive
                    // total would throw ArithmeticException.
                    if ( item.getTotal().compareTo(BigDecimal.ZERO) == 1 ) {
                        item.setPrecoUnidade(item.getTotal().divide(item.getQuantidade() , 2, RoundingMode.HALF_UP));
                    }

                    listaUnificada.add(item);
                });
    }


    /**
     * Adds each item's quantity to both quantidadeTotal and quantidadeCompra, then sets all three
     * to two decimals with HALF_DOWN. quantidadeDevolvida receives no additions and stays zero.
     * The fields accumulate, so each constructor calls this only once.
     */
    private void contabilizarItensVendas() {

        venda.getProdutos().stream().forEach(item -> {
            quantidadeTotal = quantidadeTotal.add(item.getQuantidade());
            quantidadeCompra = quantidadeCompra.add(item.getQuantidade());
        });

        quantidadeCompra = quantidadeCompra.setScale(2, RoundingMode.HALF_DOWN);
        quantidadeDevolvida = quantidadeDevolvida.setScale(2, RoundingMode.HALF_DOWN);
        quantidadeTotal = quantidadeTotal.setScale(2, RoundingMode.HALF_DOWN);
    }

}
