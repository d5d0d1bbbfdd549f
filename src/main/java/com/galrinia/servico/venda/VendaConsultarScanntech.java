/*
 * Checks which sale items carry a Scanntech promotion id and turns each promotion into a discount
 * on those items. Both consultar methods run only when the company configuration enables the
 * Scanntech lookup, then pass to processar. processar records the card BIN and credit flag on the
 * sale, groups the flagged items by promotion id and expands them into one record per unit. For
 * each valid promotion, aplicarPromocao splits the units into combos and the tipo-specific
 * calculators add up the discount. aplicarDesconto then hands the amount to DescontoScanntech for
 * the matching items, and the sale total is summed at the end.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.scanntech.ItemVendaPromocaoScanntech;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.CalcUtil;
import com.galrinia.modelo.ScanntechProduto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.ScanntechProdutoRepository;
import com.galrinia.util.CalculosUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaConsultarScanntech {
    private static final Logger log = LoggerFactory.getLogger(VendaConsultarScanntech.class);
    /**
     * A single repository instance is shared by all calls; processar queries it once per promotion
     * id found in the sale.
     */
    private static final ScanntechProdutoRepository repository = new ScanntechProdutoRepository();

    /**
     * Resets every item's Scanntech discounts, then calls DescontoScanntech.aplicar on the whole
     * item list with zero amounts; processar calls this before reapplying promotions.
     */
    public static void limpar(Venda venda) {
        log.info("Limpando promoções da venda");
        venda.getProdutos().forEach(VendaProduto::limparDescontosScanntech);
        DescontoScanntech.aplicar(venda.getProdutos(), BigDecimal.ZERO, BigDecimal.ZERO);
    }

    /**
     * This variant has no card data: bin is null and credito is false, so promotions that depend
     * on the payment are skipped, because processar requires a non-blank bin for them.
     */
    public static void consultar(Venda venda) {
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.isAtivarConsultaPromocaoScanntech()) {
            return;
        }
        log.info("Consultando promoções da venda");
        processar(venda, null, false);
    }

    /**
     * Same configuration gate as the other consultar, but it passes the card BIN and credit flag
     * so payment-restricted promotions can be checked with validarPag.
     */
    public static void consultar(Venda venda, String bin, boolean credito) {
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.isAtivarConsultaPromocaoScanntech()) {
            return;
        }
        log.info("Consultando promoções da venda");
        processar(venda, bin, credito);
    }

    private static void processar(Venda venda, String bin, boolean credito) {
        log.info("Processando promoções da venda");
        venda.setScanntechPromoCartaoBin(bin);
        venda.setScanntechPromoCartaoCredito(credito);
        // Earlier Scanntech discounts are cleared only when the sale reports pending Scanntech
        // items; with none pending, limpar is not called.
        if (!venda.itensScanntechPendentes().isEmpty()) {
            log.info("Limpar promoções da venda");
            limpar(venda);
        }
        log.info("Aplicar promoções da venda");
        List<VendaProduto> itensScanntech = venda.getProdutos()
                .stream()
                .filter(VendaProduto::isComDescontoScanntech)
                .collect(Collectors.toList());
        if(!itensScanntech.isEmpty()){
            log.info("Itens com promoções : " + itensScanntech.size());
            // Items are grouped by promotion id, so each promotion is looked up and applied once
            // even when several sale lines share it; the grouping gives no guaranteed order
            // between promotions.
            Map<Integer, List<VendaProduto>> itensPromocao = itensScanntech
                    .stream()
                    .collect(Collectors.groupingBy(VendaProduto::idScanntech));
            // Collects the coupon sequence numbers of units that formed complete combos; it is
            // shared across all promotions in this pass, which is why retornaItens also filters by
            // promotion id.
            List<Integer> sequencias = new ArrayList<>();
            for (Map.Entry<Integer, List<VendaProduto>> entry : itensPromocao
                    .entrySet()) {
                BigDecimal desconto = BigDecimal.ZERO;
                List<ItemVendaPromocaoScanntech> promocoes = new ArrayList<>();
                for (VendaProduto vendaProduto : entry.getValue()) {
                    log.info("Item : " + vendaProduto.getSequenciaCupom() + " - " + vendaProduto.getProduto().getCodigo() + " - " + vendaProduto.getPrecoUnidade() + " - " + vendaProduto.getQuantidade());
                    // um registro por unidade vendida
                    for (int i = 0; i < vendaProduto.getQuantidade().intValue(); i++) {
                        // getQuantidade().intValue() truncates, so a line with 2.5 units gives two
                        // records and 0.4 gives none; every record carries quantity 1 and the unit
                        // price, which the combo split depends on.
                        promocoes.add(new ItemVendaPromocaoScanntech(
                                1,
                                vendaProduto.getSequenciaCupom().intValue(),
                                vendaProduto.getProduto().getCodigo(),
                                vendaProduto.getPrecoUnidade()
                        ));
                    }
                }
                // A missing promotion throws NegocioException, which stops the remaining
                // promotions and skips somarDescontoScanntech for the sale.
                ScanntechProduto promocao = repository.findByIdscanntech(entry.getKey());
                if (promocao == null) {
                    log.info("Promoção não encontrada : ID [" + entry.getKey() + "]");
                    throw new NegocioException("Promoção não encontrada : ID [" + entry.getKey() + "]");
                }
                if (promocao.valida()) {
                    log.info("Promoção válida : ID [" + entry.getKey() + "]");
                    // Payment-bound promotions apply only when a non-blank BIN was supplied and
                    // validarPag accepts it with the credit flag; otherwise the promotion is
                    // skipped without error.
                    if (promocao.getPorPagamento()) {
                        if (StringUtils.isNotBlank(bin) && promocao.validarPag(bin, credito)) {
                            aplicarPromocao(promocao, promocoes, desconto, sequencias, itensScanntech);
                        }
                    } else {
                        aplicarPromocao(promocao, promocoes, desconto, sequencias, itensScanntech);
                    }
                } else {
                    log.info("Promoção não válida : ID [" + entry.getKey() + "]");
                }
            }
        }else{
            log.info("Nenhum item com promoção encontrado");
        }
        venda.somarDescontoScanntech();
    }

    /**
     * Splits the promotion's unit records into combos, computes the discount of each full combo
     * and applies the accumulated amount to the sale items whose sequence numbers entered a full
     * combo.
     */
    private static void aplicarPromocao(
            ScanntechProduto promocao,
            List<ItemVendaPromocaoScanntech> promocoes,
            BigDecimal desconto,
            List<Integer> sequencias,
            List<VendaProduto> itensScanntech) {
        Map<Integer, List<ItemVendaPromocaoScanntech>> listaPorCombo = new HashMap<>();
        int currentCombo = 0;
        int currentSum = 0;
        // Combo size is the promotion quantity, or all unit records when that quantity is zero;
        // the per-ticket limit below treats zero the same way.
        int paramentroCombo = promocao.getQuantidade().intValue() == 0
                ? promocoes.size()
                : promocao.getQuantidade().intValue();
        int parametroAplicar = promocao.getLimitePromocacaoPorTicket().intValue() == 0
                ? promocoes.size()
                : promocao.getLimitePromocacaoPorTicket().intValue();
        // Only the first limite units can be discounted. Example: combo size 3, limit 2 and 7
        // units give limite 6, so the seventh unit is dropped before grouping.
        int limite = paramentroCombo * parametroAplicar;
        List<ItemVendaPromocaoScanntech> registrosComAplicacaoDeDesconto = promocoes
                .stream()
                .limit(limite)
                .collect(Collectors.toList());
        // agrupa os itens em combos de até paramentroCombo unidades
        for (ItemVendaPromocaoScanntech item : registrosComAplicacaoDeDesconto) {
            // Starts a new combo when the next unit would exceed the combo size; with quantity 1
            // per record each combo holds exactly paramentroCombo units except possibly the last.
            // Example: 5 units with size 3 give combos of 3 and 2.
            if (currentSum + item.getQuantidade() > paramentroCombo) {
                currentCombo++;
                currentSum = 0;
            }
            listaPorCombo
                    .computeIfAbsent(currentCombo, k -> new ArrayList<>())
                    .add(item);
            currentSum += item.getQuantidade();
        }
        log.info("Combos encontrados : " + listaPorCombo.size());
        for (Map.Entry<Integer, List<ItemVendaPromocaoScanntech>> registro : listaPorCombo
                .entrySet()) {
            // Only combos that reached the full size get a discount, so in the 3-and-2 example
            // only the first combo counts and only its units are recorded in sequencias.
            if (registro.getValue().size() == paramentroCombo) {
                desconto = calcularPromocao(registro, desconto, promocao);
                registro
                        .getValue()
                        .forEach(v -> sequencias.add(Integer.valueOf(v.getSequencia())));
            }
        }
        // Reached even when no combo was full; desconto is then zero and aplicarDesconto does
        // nothing with it.
        aplicarDesconto(sequencias, promocao, desconto, itensScanntech);
    }

    /**
     * Dispatches on the promotion tipo string and returns the running discount plus this combo's
     * share; an unrecognised tipo throws NegocioException, and a null tipo makes the String switch
     * throw NullPointerException.
     */
    @NotNull private static BigDecimal calcularPromocao(
            Map.Entry<Integer, List<ItemVendaPromocaoScanntech>> registro,
            BigDecimal desconto,
            ScanntechProduto promocao) {
        BigDecimal novoDesconto;
        log.info("Calculando descontos da promoção");
        switch (promocao.getTipo()) {
            case "LLEVA_PAGA" -> {
                log.info("Promoção Leve Pague");
                novoDesconto = promocaoLevePague(registro, desconto, promocao);
            }
            case "DESCUENTO_VARIABLE" -> {
                log.info("Promoção Desconto Variável");
                novoDesconto = promocaoDescontoVariavel(registro, desconto, promocao);
            }
            case "PRECIO_FIJO" -> {
                log.info("Promoção Preço Fixo");
                novoDesconto = promocaoPrecoFixo(registro, desconto, promocao);
            }
            default -> {
                log.info("Tipo de promoção Scanntech não reconhecido : Tipo [" + promocao.getTipo() + "]");
                throw new NegocioException(
                        "Tipo de promoção Scanntech não reconhecido : Tipo [" +
                                promocao.getTipo() +
                                "]");
            }
        }
        return novoDesconto;
    }

    /**
     * The combo's summed unit prices minus the promotion price are added to the running discount.
     * Example: three units at 4.00 with a fixed price of 10.00 add 2.00; the result is scaled to
     * two decimals with HALF_DOWN.
     */
    private static BigDecimal promocaoPrecoFixo(
            Map.Entry<Integer, List<ItemVendaPromocaoScanntech>> registro,
            BigDecimal desconto,
            ScanntechProduto promocao) {
        BigDecimal total = registro
                .getValue()
                .stream()
                .map(ItemVendaPromocaoScanntech::getPreco)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        desconto = desconto.add(total.subtract(promocao.getPreco()));
        log.info("Desconto scanntech de : {} ", desconto);
        return desconto.setScale(2, RoundingMode.HALF_DOWN);
    }

    /**
     * For LLEVA_PAGA, the price of the cheapest unit in the combo is added once. Example: units at
     * 5.00, 3.00 and 4.00 add 3.00; an empty combo would add zero.
     */
    private static BigDecimal promocaoLevePague(
            Map.Entry<Integer, List<ItemVendaPromocaoScanntech>> registro,
            BigDecimal desconto,
            ScanntechProduto promocao) {
        BigDecimal preco = registro
                .getValue()
                .stream()
                .min(Comparator.comparing(ItemVendaPromocaoScanntech::getPreco))
                .map(ItemVendaPromocaoScanntech::getPreco)
                .orElse(BigDecimal.ZERO);
        desconto = desconto.add(preco);
        return desconto.setScale(2, RoundingMode.HALF_DOWN);
    }

    /**
     * For DESCUENTO_VARIABLE, the combo's unit prices are summed and the value CalcUtil.getValor
     * derives from the promotion's desconto and that total is added.
     */
    private static BigDecimal promocaoDescontoVariavel(
            Map.Entry<Integer, List<ItemVendaPromocaoScanntech>> registro,
            BigDecimal desconto,
            ScanntechProduto promocao) {
        BigDecimal total = registro
                .getValue()
                .stream()
                .map(ItemVendaPromocaoScanntech::getPreco)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        desconto = desconto.add(CalcUtil.getValor(promocao.getDesconto(), total));
        return desconto.setScale(2, RoundingMode.HALF_DOWN);
    }

    /**
     * The promotion's accumulated discount is applied to its matched items only when it is
     * positive; zero or negative amounts leave the items untouched.
     */
    private static void aplicarDesconto(
            List<Integer> sequencias,
            ScanntechProduto promocao,
            BigDecimal desconto,
            List<VendaProduto> itens) {
        if (CalculosUtils.isPositivo(desconto)) {
            DescontoScanntech.aplicar(
                    retornaItens(sequencias, promocao.getIdscanntech(), itens),
                    desconto,
                    BigDecimal.ZERO);
        }
    }

    /**
     * Selects items linked to this promotion id whose coupon sequence was placed in a full combo;
     * items without a Scanntech id are dropped first, so longValue is never called on null.
     */
    private static List<VendaProduto> retornaItens(
            List<Integer> sequencias,
            Integer promocao,
            List<VendaProduto> itens) {
        log.info("Retornando itens da promoção");
        return itens
                .stream()
                .filter(v -> v.getScanntechProduto().getIdscanntech() != null)
                .filter(v -> v.getScanntechProduto().getIdscanntech().longValue() == promocao.longValue())
                .filter(v -> sequencias.contains(v.getSequenciaCupom()))
                .collect(Collectors.toList());
    }
}
