/*
 * Recomputes wholesale (atacarejo) promotions for a sale. processar clears earlier promotion and
 * footer discounts and reads one promotion definition per promotion code. It then groups the
 * promotion items by code and expands each item into one-unit entries. aplicarPromocao packs the
 * units into combos of the promotion's quantity and, by discount type, adds up a discount per
 * qualifying combo. That sum is spread through DescontoAtacarejo over the items whose sequences
 * qualified, and somarDescontoAtacarejo totals it on the sale.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.venda.Atacarejo;
import com.galrinia.dto.venda.ItemAtacarejo;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.componente.CalcUtil;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;
import com.galrinia.util.CalculosUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaConsultarAtacarejo {

    private final static Logger log = LoggerFactory.getLogger(VendaConsultarAtacarejo.class);

    /**
     * Static and shared; aplicarDesconto(Venda, BigDecimal) sets it and immediately stores it on
     * the sale.
     */
    private static BigDecimal total = BigDecimal.ZERO;

    /**
     * Repeats the reset that processar performs at its start: clear item promotion discounts,
     * retotal, then apply a zero footer discount.
     */
    private static void limpar(Venda venda) {
        venda.getProdutos().forEach(VendaProduto::limparDescontosAtacarejo);
        venda.totalizaVenda();
        aplicarDesconto(venda, BigDecimal.ZERO);
    }

    public static void processar(Venda venda) {

        log.info("Processando promoções da venda");

        // The reset runs first so discounts from an earlier pass do not survive a changed cart.
        venda.getProdutos().forEach(VendaProduto::limparDescontosAtacarejo);
        venda.totalizaVenda();
        aplicarDesconto(venda, BigDecimal.ZERO);

        // When no item carries promotion data, the method returns with the sale already reset.
        if (venda.getProdutos().stream().noneMatch(VendaProduto::atacarejoNoItem)) {
            log.info("Nenhum registro com dados do atacarejo..");
            return;
        }

        List<Atacarejo> atacarejos = new ArrayList<>();

        for (VendaProduto produto : venda.getProdutos()) {
            log.info("Item : " + produto.getSequenciaCupom() + "| " + produto.getDescricao() + " - " + produto.getPrecoUnidade() + " - " + produto.getQuantidade());
            Produto p = produto.getProduto();
            // One definition is built per item, including items without a promotion code; those
            // are dropped by the filter below.
            atacarejos.add(new Atacarejo(
                    p.getAtacarejoCodigo(),
                    p.getAtacarejoTipo(),
                    p.getAtacarejoTipoDesconto(),
                    p.getAtacarejoQuantidade(),
                    p.getAtacarejoDesconto()
            ));
        }

        // When several items share a code, the merge function keeps the definition from the first
        // item in sale order.
        Map<Integer, Atacarejo> uniqueGroupedByCodigo = atacarejos.stream()
                .filter(r -> r.getCodigo() != null) // verificamos apenas os item com codigo
                .collect(Collectors.toMap(Atacarejo::getCodigo, a -> a, (a1, a2) -> a1));

        uniqueGroupedByCodigo.forEach((codigo, item) -> {
            log.info("Código: {}", codigo);
            log.info("Item: {}", item);
        });

        if (!venda.getProdutos().isEmpty()) {
            log.info("Limpar promoções da venda");
            limpar(venda);
        }

        log.info("Aplicar promoções da venda");

        // popularAtacarejo runs on every item as a side effect inside map, before the isAtacarejo
        // filter chooses which items continue.
        List<VendaProduto> itensDaVenda = venda.getProdutos().stream().map(v -> {
            v.popularAtacarejo();
            return v;
        }).filter(VendaProduto::isAtacarejo).collect(Collectors.toList());

        if (!itensDaVenda.isEmpty()) {

            log.info("Itens com promoções : " + itensDaVenda.size());

            //Faz o agrupamento de itens pelo codigo do atacarejo
            Map<Integer, List<VendaProduto>> itensPromocao = itensDaVenda.stream().collect(Collectors.groupingBy(VendaProduto::getAtacarejoCodigo));

            BigDecimal desconto;
            // Shared across every promotion code, so it accumulates sequences from earlier codes;
            // retornaItens also filters by code, so they do not cross over.
            List<Integer> sequencias = new ArrayList<>();

            for (Map.Entry<Integer, List<VendaProduto>> entry : itensPromocao.entrySet()) {

                desconto = BigDecimal.ZERO;

                //Guarda a lista dos itens da promoção
                List<ItemAtacarejo> promocoes = new ArrayList<>();

                for (VendaProduto vendaProduto : entry.getValue()) {
                    log.info("Item : " + vendaProduto.getSequenciaCupom() + " - " + vendaProduto.getPrecoUnidade() + " - " + vendaProduto.getQuantidade());
                    // intValue truncates the quantity: 2.5 gives two unit entries and 0.7 gives
                    // none.
                    for (int i = 0; i < vendaProduto.getQuantidade().intValue(); i++) {
                        promocoes.add(new ItemAtacarejo(1, vendaProduto.getSequenciaCupom(),
                                vendaProduto.getProduto().getCodigo(), vendaProduto.getPrecoUnidade()));
                    }
                }

                Atacarejo promocao = uniqueGroupedByCodigo.get(entry.getKey());

                // Each code starts from a zero discount, so every promotion's discount is computed
                // and applied separately.
                aplicarPromocao(promocao, promocoes, desconto, sequencias, itensDaVenda);
            }

            venda.somarDescontoAtacarejo();
        }
    }

    private static void aplicarPromocao(Atacarejo atacarejo, List<ItemAtacarejo> promocoes, BigDecimal desconto, List<Integer> sequencias, List<VendaProduto> itens) {
        Map<Integer, List<ItemAtacarejo>> listaPorCombo = new HashMap<>();
        int currentCombo = 0;
        int currentSum = 0;

        // Sums the full quantities, fractions included, of the items with this code; only the
        // non-A_CADA branch uses it.
        final BigDecimal quantidadeDeItens = itens.stream().filter(v -> atacarejo.getCodigo().equals(v.getAtacarejoCodigo())).map(VendaProduto::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
        // A promotion quantity of zero is treated as a combo size of 1.
        final int paramentroCombo = atacarejo.getQuantidade().intValue() == 0 ? 1 : atacarejo.getQuantidade().intValue();
        final int parametroAplicar = promocoes.size();
        // Because paramentroCombo is at least 1, limite is never below the unit count, so the
        // limit below keeps every entry.
        final int limite = paramentroCombo * parametroAplicar;

        log.info("Parametro de combo : " + paramentroCombo);
        log.info("Parametro de aplicação : " + parametroAplicar);
        log.info("Limite de promoções : " + limite);

        final List<ItemAtacarejo> registrosComAplicacaoDeDesconto = promocoes.stream()
                .limit(limite)
                .collect(Collectors.toList());

        // Greedy packing with one unit per entry: with a combo size of 3 and 7 units, the combos
        // hold 3, 3 and 1 entries.
        for (ItemAtacarejo item : registrosComAplicacaoDeDesconto) {

            if (currentSum + item.getQuantidade() > paramentroCombo) {
                currentCombo++;
                currentSum = 0;
            }

            listaPorCombo.computeIfAbsent(currentCombo, k -> new ArrayList<>()).add(item);
            currentSum += item.getQuantidade();
        }


        log.info("Combos encontrados : " + listaPorCombo.size());

        for (Map.Entry<Integer, List<ItemAtacarejo>> registro : listaPorCombo.entrySet()) {

            if ("A_CADA".equals(atacarejo.getTipo())) {

                log.info("Aplicando promoção a cada : {}", atacarejo.getQuantidade());

                // Only full combos count: with 7 units and a quantity of 3, two combos are
                // discounted and the single leftover is not. With a quantity of 0, no combo size
                // equals 0, so nothing is discounted.
                if (registro.getValue().size() == atacarejo.getQuantidade().intValue()) {
                    desconto = calcularPromocao(registro, desconto, atacarejo);
                    registro.getValue().forEach(v -> sequencias.add(v.getSequencia()));
                }

            } else {

                log.info("Aplicando promoção acima de : {}", atacarejo.getQuantidade());

                // For other types every combo gets the discount once the summed quantity of this
                // promotion's items reaches the threshold.
                if (CalculosUtils.isMaiorIgual(quantidadeDeItens, atacarejo.getQuantidade())) {
                    desconto = calcularPromocao(registro, desconto, atacarejo);
                    registro.getValue().forEach(v -> sequencias.add(v.getSequencia()));
                }
            }
        }

        // Applies the sum gathered over all qualifying combos to the items of those combos.
        aplicarDesconto(sequencias, atacarejo, desconto, itens);
    }

    private static BigDecimal calcularPromocao(Map.Entry<Integer, List<ItemAtacarejo>> registro, BigDecimal desconto, Atacarejo promocao) {

        log.info("Calculando descontos da promoção");

        // Both spellings of the percentage type are accepted; an unknown type throws
        // NegocioException, which nothing in this class catches.
        switch (promocao.getTipoDesconto()) {
            case "PORCETAGEM", "PORCENTAGEM" -> {
                log.info("Promoção Desconto Variável");
                return promocaoDescontoVariavel(registro, desconto, promocao);
            }
            case "LLEVA_PAGA" -> {
                log.info("Promoção Leve Pague");
                return promocaoLevePague(registro, desconto, promocao);
            }
            case "VALOR" -> {
                log.info("Promoção Preço Fixo, desconto : {}", desconto);
                return promocaoPrecoFixo(registro, desconto, promocao);
            }
            default ->
                    throw new NegocioException("Tipo de promoção atacarejo não reconhecido : Tipo [" + promocao.getTipoDesconto() + "]");
        }
    }

    private static BigDecimal promocaoPrecoFixo(Map.Entry<Integer, List<ItemAtacarejo>> registro, BigDecimal desconto, Atacarejo promocao) {

        BigDecimal total = registro.getValue().stream().map(ItemAtacarejo::getPreco).reduce(BigDecimal.ZERO, BigDecimal::add);
        log.info("Total do combo : {}", total);

        int quantidade = registro.getValue().stream().map(ItemAtacarejo::getQuantidade).reduce(0, Integer::sum);
        log.info("Quantidade do combo : {}", quantidade);

        // The fixed value is multiplied by the units in the combo; for A_CADA it is then divided
        // by the promotion quantity. For example, 3.00 × 3 units / 3 gives 3.00 per combo, while
        // an over-threshold combo of 4 units gives 12.00.
        BigDecimal descontoItem = promocao.getPorcentagemValor().multiply(new BigDecimal(quantidade));

        if ("A_CADA".equals(promocao.getTipo()) && "VALOR".equals(promocao.getTipoDesconto())) {
            descontoItem = descontoItem.divide(CalculosUtils.isPositivo(promocao.getQuantidade()) ? promocao.getQuantidade() : BigDecimal.ONE, 2, RoundingMode.HALF_DOWN);
        }

        log.info("Desconto por item : {}", descontoItem);

        desconto = desconto.add(descontoItem);
        log.info("Desconto : {}", desconto);

        return desconto.setScale(2, RoundingMode.HALF_DOWN);
    }

    private static BigDecimal promocaoLevePague(Map.Entry<Integer, List<ItemAtacarejo>> registro, BigDecimal desconto, Atacarejo promocao) {

        // The cheapest unit in the combo becomes the discount; an empty combo adds zero.
        BigDecimal preco = registro.getValue().stream()
                .min(Comparator.comparing(ItemAtacarejo::getPreco))
                .map(ItemAtacarejo::getPreco)
                .orElse(BigDecimal.ZERO);

        desconto = desconto.add(preco);

        return desconto.setScale(2, RoundingMode.HALF_DOWN);
    }

    private static BigDecimal promocaoDescontoVariavel(Map.Entry<Integer, List<ItemAtacarejo>> registro, BigDecimal desconto, Atacarejo promocao) {
        // The combo total is the sum of its unit prices, and CalcUtil.getValor computes the
        // discount from it and the promotion percentage.
        BigDecimal total = registro.getValue().stream().map(ItemAtacarejo::getPreco).reduce(BigDecimal.ZERO, BigDecimal::add);
        desconto = desconto.add(CalcUtil.getValor(promocao.getPorcentagemValor(), total));
        return desconto.setScale(2, RoundingMode.HALF_DOWN);
    }

    private static void aplicarDesconto(List<Integer> sequencias, Atacarejo promocao, BigDecimal desconto, List<VendaProduto> itens) {
        // Nothing is spread when the sum is zero or negative.
        if (CalculosUtils.isPositivo(desconto)) {
            DescontoAtacarejo.aplicar(retornaItens(sequencias, promocao.getCodigo(), itens), desconto, BigDecimal.ZERO);
        }
    }

    private static List<VendaProduto> retornaItens(List<Integer> sequencias, Integer promocao, List<VendaProduto> itens) {
        log.info("Retornando itens da promoção");

        // Items without a promotion code are removed first, so the equals call below never runs on
        // null.
        return itens.stream()
                .filter(v -> v.getAtacarejoCodigo() != null)
                .filter(v -> v.getAtacarejoCodigo().equals(promocao))
                .filter(v -> sequencias.contains(v.getSequenciaCupom()))
                .collect(Collectors.toList());
    }

    private static void aplicarDesconto(Venda venda, BigDecimal desconto) {
        total = desconto;
        // The discount is spread over the items only when the sale has more than one item; with a
        // single item, only the sale-level value is set before the recalculation.
        if (venda.getProdutos().size() > 1) {
            NFeRateioDescOutro.aplicar4Atacarejo(venda.getProdutos(), desconto);
        }
        venda.setAtacarejoDescontoValor(total);
        venda.calculaTotal();
        venda.calcularDescontoDosProdutos();
        venda.calcularAcrescimosDosProdutos();
    }
}
