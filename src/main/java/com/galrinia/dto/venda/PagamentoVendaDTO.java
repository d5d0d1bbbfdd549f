package com.galrinia.dto.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.TextoUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;
import java.util.stream.IntStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PagamentoVendaDTO representa as informações relacionadas a um pagamento em uma venda.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PagamentoVendaDTO {

    private static final Logger log = LoggerFactory.getLogger(PagamentoVendaDTO.class);
    
    /**
     * Valor total da operação de pagamento.
     */
    private BigDecimal valorOperacao;

	/**
     * Tipo de pagamento utilizado.
     */
    private TipoPagamento tipoPagamento;

    /**
     * Taxa associada ao pagamento.
     */
    private BigDecimal taxa = BigDecimal.ZERO;

    /**
     * Total das taxas cobradas pelo pagamento.
     */
    private BigDecimal totalDeTaxa = BigDecimal.ZERO;

    /**
     * Valor de cada parcela do pagamento.
     */
    private BigDecimal valorParcela = BigDecimal.ZERO;

    /**
     * Valor total do pagamento, incluindo todas as parcelas e taxas.
     */
    private BigDecimal total = BigDecimal.ZERO;

    /**
     * Descrição do pagamento.
     */
    private String descricao;
    
    private String codigoPagamento = "";

    /**
     * Construtor para inicializar um PagamentoVendaDTO.
     *
     * @param pagamento O tipo de pagamento utilizado.
     * @param valor     O valor total da operação de pagamento.
     */
    public PagamentoVendaDTO(TipoPagamento pagamento, BigDecimal valor) {
        // Calling with a null payment fails on the shortcut lookup; the fee rate is copied from
        // the type now, so later rate changes need a new instance.
        this.tipoPagamento = pagamento;
        this.codigoPagamento = pagamento.getAtalhoTecla();
        this.valorOperacao = valor;
        this.taxa = pagamento.getTaxa();
        processarValores();
    }

    /**
     * Atualiza o valor total da operação de pagamento.
     *
     * @param valor O novo valor total da operação de pagamento.
     */
    public void atualizar(BigDecimal valor) {
        // Recomputes installment, fee, total and description from the new value using the fee rate
        // captured at construction.
        this.valorOperacao = valor;
        processarValores();
    }

    /**
     * Processa os valores e atualiza os campos relacionados conforme necessário.
     */
    private void processarValores() {
        StringBuilder textoDescricao = new StringBuilder();

        textoDescricao.append("<html>");
        textoDescricao.append(tipoPagamento.getAtalhoTeclaNome());
        textoDescricao.append("-");

        // A null installment count is treated as one, and zero or negative counts are also forced
        // to one so the divisions below never divide by zero.
        var parcelas = BigDecimal.valueOf(Optional.ofNullable(tipoPagamento.getParcelas()).orElse(1));

        if (CalculosUtils.isMenorIgual(parcelas, BigDecimal.ZERO)) {
            parcelas = BigDecimal.ONE;
        }

        if (tipoPagamento.isCobrarTaxa()) {
            log.info("Processando valores para pagamento: {}", tipoPagamento);
            // Installment value is truncated to 5 decimal places; for example 100.00 over 3
            // installments gives 33.33333.
            this.valorParcela = valorOperacao.divide(parcelas, 5, RoundingMode.DOWN);
            // The fee is computed per installment and summed, each term truncated to 5 places:
            // with 33.33333 at a 2 percent rate each term is 0.66666 and the total fee 1.99998,
            // slightly below 2 percent of the whole.
            this.totalDeTaxa = IntStream.range(0, parcelas.intValue())
                    .mapToObj(i -> valorParcela.multiply(taxa).divide(BigDecimal.valueOf(100), 5, RoundingMode.DOWN))
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            this.total = valorOperacao.add(totalDeTaxa);
        } else {
            // Without a fee the whole amount counts as one installment, whatever the configured
            // count.
            this.valorParcela = valorOperacao;
            this.total = valorOperacao;
        }
        // The description is HTML so a JButton can render it on two lines; the breakdown line
        // appears only when the company configuration enables it.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isExibirTaxaNoPagamentoDaVenda()) {
            if (tipoPagamento.isCobrarTaxa() && CalculosUtils.isMaior(parcelas, BigDecimal.ONE)) {
                // The displayed installment is recomputed from the total including fees, not taken
                // from valorParcela.
                var valorParcelaAtualizada = total.divide(parcelas, 5, RoundingMode.DOWN);

                log.info("Valor total {}", total);

                textoDescricao.append(String.format("%s <br/><span style='color:yellow;'>(%s) %s X R$ %s = R$ %s</span>", tipoPagamento.getNome(), TextoUtils.formatarPorcentagem(taxa, 2), parcelas, CampoUtil.converteBigDecimal2StringExato(valorParcelaAtualizada), CampoUtil.converteBigDecimal2StringExato(total)));
            } else {
                textoDescricao.append(String.format("%s<br/><span style='color:yellow;'>R$ (%s)</span>", tipoPagamento.getNome(), CampoUtil.converteBigDecimal2StringExato(total)));
            }
        } else {
            textoDescricao.append(String.format("%s", tipoPagamento.getNome()));
        }
        textoDescricao.append("</html>");

        this.descricao = textoDescricao.toString();
    }
}
