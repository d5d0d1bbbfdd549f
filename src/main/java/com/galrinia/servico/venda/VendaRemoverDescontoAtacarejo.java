/*
 * Removes the atacarejo discount from every item of a rule code whose summed quantity falls short
 * of that rule's minimum, then recomputes the sale's totals. Rules are keyed by code, and when
 * several items share a code the first item's settings are kept. Quantities are summed per code
 * across all qualifying items, so different products under one code count together toward the same
 * minimum.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.venda.Atacarejo;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class VendaRemoverDescontoAtacarejo {

    public static void verificarEVarrer(Venda venda) {

        // For a null sale or a sale with no items, nothing runs, and the totals are not recomputed
        // either.
        if (venda == null || venda.getProdutos().isEmpty()) {
            log.info("[ATACAREJO] Venda vazia — nada a processar.");
            return;
        }

        // Filtrar itens que possuem regras de atacarejo
        List<VendaProduto> itensComRegraAtacarejo = venda.getProdutos()
                .stream()
                .filter(vp -> {
                    Produto p = vp.getProduto();
                    // An item qualifies only when its product has a rule code and a minimum above
                    // zero. Other items keep whatever discount they have and add to no total.
                    return p.getAtacarejoCodigo() != null &&
                            p.getAtacarejoQuantidade() != null &&
                            p.getAtacarejoQuantidade().compareTo(BigDecimal.ZERO) > 0;
                })
                .collect(Collectors.toList());

        if (itensComRegraAtacarejo.isEmpty()) {
            log.info("[ATACAREJO] Nenhum item com regra configurada de atacarejo.");
            return;
        }

        // Criar regras agrupadas por código
        Map<Integer, Atacarejo> regras = itensComRegraAtacarejo.stream()
                .map(vp -> {
                    Produto p = vp.getProduto();
                    return new Atacarejo(
                            p.getAtacarejoCodigo(),
                            p.getAtacarejoTipo(),
                            p.getAtacarejoTipoDesconto(),
                            p.getAtacarejoQuantidade(),
                            p.getAtacarejoDesconto()
                    );
                })
                .filter(a -> a.getCodigo() != null)
                .collect(Collectors.toMap(
                        Atacarejo::getCodigo,
                        a -> a,
                        (a1, a2) -> a1 // ignora duplicados
                ));

        // Somar quantidade por código
        Map<Integer, BigDecimal> quantidadePorCodigo = itensComRegraAtacarejo.stream()
                .collect(Collectors.groupingBy(
                        vp -> vp.getProduto().getAtacarejoCodigo(),
                        Collectors.mapping(
                                VendaProduto::getQuantidade,
                                Collectors.reducing(BigDecimal.ZERO, BigDecimal::add)
                        )
                ));

        // Verificar quais desconto não são válidos
        for (Map.Entry<Integer, BigDecimal> entry : quantidadePorCodigo.entrySet()) {
            Integer codigo = entry.getKey();
            BigDecimal qtdTotal = entry.getValue();
            Atacarejo regra = regras.get(codigo);

            if (regra == null) continue;

            BigDecimal qtdMinima = regra.getQuantidade();

            // With a minimum of 6 and items of 2 and 3 under code 10, the total is 5, so both
            // items lose the discount. A third item of 1 brings the total to 6, and all three keep
            // it.
            if (qtdTotal.compareTo(qtdMinima) < 0) {
                log.info("[ATACAREJO] Código {} com quantidade insuficiente ({} / {}). Removendo desconto...",
                        codigo, qtdTotal, qtdMinima);

                // Filtering the qualifying list means all items under the short code are cleared
                // together, whichever product they are.
                itensComRegraAtacarejo.stream()
                        .filter(v -> v.getProduto().getAtacarejoCodigo() != null)
                        .filter(v -> v.getProduto().getAtacarejoCodigo().equals(codigo))
                        .forEach(v -> {
                            v.limparDescontosAtacarejo();
                            log.info("[ATACAREJO] Desconto removido do item: {}", v.getProduto().getDescricao());
                        });
            } else {
                log.info("[ATACAREJO] Código {} mantém desconto ({} / {}).", codigo, qtdTotal, qtdMinima);
            }
        }

        // This runs once after every code is checked, even when nothing was removed, so the sale's
        // discount and total come from the item state the loop leaves.
        venda.somarDescontoAtacarejo();
        log.info("Valor do desconto atacarejo {}",venda.getAtacarejoDescontoValor());
        venda.calculaTotal();
        log.info("[ATACAREJO] Verificação de remoção concluída.");
    }
}
