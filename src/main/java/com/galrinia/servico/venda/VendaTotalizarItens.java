/*
 * Sums the totals of a sale's non-null products and truncates the sum to five decimals. It stores
 * the result as the sale's total value and returns it; for example, 10.123456 becomes 10.12345.
 */
package com.galrinia.servico.venda;

import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class VendaTotalizarItens {

    public static BigDecimal totalizar(Venda venda) {
        BigDecimal total = venda.getProdutos().stream().filter(Objects::nonNull).map(VendaProduto::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);

        total = total.setScale(5, RoundingMode.DOWN);
        venda.setValorTotal(total);

        return total;
    }
}
