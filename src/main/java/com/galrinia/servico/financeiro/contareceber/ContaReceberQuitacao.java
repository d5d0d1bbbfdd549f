/*
 * Spreads one received amount over a list of accounts in list order, setting each account's paid
 * value and returning the accounts that got any payment.
 */
package com.galrinia.servico.financeiro.contareceber;

import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContaReceberQuitacao {
    private static final Logger log = LoggerFactory.getLogger(ContaReceberQuitacao.class);

    public static List<ContaReceberSmartNFe> quitar(List<ContaReceberSmartNFe> contas, BigDecimal valorTotal) {
        log.info("Processando contas...");
        // A one-element array lets the stream lambdas update the remaining amount.
        final BigDecimal[] valorRestante = {valorTotal};

        // The stream is sequential and lazy, so the filter for each account sees the amount left
        // after all earlier accounts. For example, a total of 150 over accounts of 100, 80 and 30
        // pays 100, then 50, and leaves the third out of the result. A total of zero or less
        // returns an empty list.
        return contas.stream()
                .filter(conta -> valorRestante[0].compareTo(BigDecimal.ZERO) > 0)
                .peek(conta -> {
                    log.info("Processando conta " + conta.getId());
                    BigDecimal valorConta = conta.getValorTotal();

                    if (valorRestante[0].compareTo(valorConta) >= 0) {
                        // The account objects are changed in place, so the caller's list shows the
                        // paid values too.
                        conta.setValorPago(valorConta);
                        valorRestante[0] = valorRestante[0].subtract(valorConta);
                        log.info("Conta " + conta.getId() + " recebida integralmente com sucesso");
                    } else {
                        conta.setValorPago(valorRestante[0]);
                        valorRestante[0] = BigDecimal.ZERO;
                        log.info("Conta " + conta.getId() + " recebida parcialmente com sucesso");
                    }
                })
                .collect(Collectors.toList());
    }
}
