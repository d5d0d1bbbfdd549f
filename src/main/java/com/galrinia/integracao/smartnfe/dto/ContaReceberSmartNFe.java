/*
 * Holds one receivable installment as a row in a selectable table, with @Resolvable formatters for
 * its numeric, date and money columns, and maps it to and from CaixaContaReceberItem. Money fields
 * start at zero. gerarContaReceberItem builds an item from this row, while converter and criar
 * fill this row from an item.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.CaixaContaReceberItem;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateFormatter;
import com.towel.el.annotation.Resolvable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDate;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContaReceberSmartNFe {
	/**
	 * Table selection flag, starting unselected; it is never copied to or from
	 * CaixaContaReceberItem.
	 */
	boolean selecionada = false;
	
	@Resolvable( formatter = IntegerFormatter.class )
	private Integer id;
	@Resolvable( formatter = IntegerFormatter.class )
	private Integer parcela;
	private String textoParcela;
	@Resolvable( formatter = LocalDateFormatter.class )
	private LocalDate dataVencimento;
	private String descricao;
	@Resolvable( formatter = DinheiroFormatter.class )
	private BigDecimal valor = BigDecimal.ZERO;
	@Resolvable( formatter = DinheiroFormatter.class )
	private BigDecimal valorJuros = BigDecimal.ZERO;
	@Resolvable( formatter = DinheiroFormatter.class )
	private BigDecimal valorMulta = BigDecimal.ZERO;
	@Resolvable( formatter = DinheiroFormatter.class )
	private BigDecimal valorPago = BigDecimal.ZERO;
	@Resolvable( formatter = DinheiroFormatter.class )
	private BigDecimal valorTotal = BigDecimal.ZERO;
	private Long caixa;
	
	/**
	 * Counts as overdue only when today is strictly after the due date, so an installment due
	 * today is not overdue; dataVencimento must be set before calling.
	 */
	public boolean vencida() {
		return LocalDate.now().isAfter(dataVencimento);
	}
	
	/**
	 * Needs a caixaContaReceber whose getCaixa() is not null. The row id becomes the item number,
	 * and calcularDiferenca runs last so it sees every amount set above.
	 */
	public CaixaContaReceberItem gerarContaReceberItem(CaixaContaReceber caixaContaReceber) {
		CaixaContaReceberItem item = new CaixaContaReceberItem();
		item.setCaixaContaReceber(caixaContaReceber);
		item.setCaixa(caixaContaReceber.getCaixa().getId());
		item.setNumero(this.id);
		item.setDataVencimento(this.dataVencimento);
		item.setValor(this.valor);
		item.setJuros(this.valorJuros);
		item.setMulta(this.valorMulta);
		item.setTotal(this.valorTotal);
		item.setPago(this.valorPago);
		item.calcularDiferenca();
		
		return item;
	}
	
	/**
	 * Copies the item's number, cash id, due date and the four amounts plus total; parcela,
	 * textoParcela, descricao and selecionada keep their current values.
	 */
	public void converter(CaixaContaReceberItem item) {
		this.id = item.getNumero();
		this.caixa = item.getCaixa();
		this.dataVencimento = item.getDataVencimento();
		this.valor = item.getValor();
		this.valorJuros = item.getJuros();
		this.valorMulta = item.getMulta();
		this.valorPago = item.getPago();
		this.valorTotal = item.getTotal();
	}
	
	/**
	 * Performs the same field copy as converter, so a row filled by either method ends up with the
	 * same values.
	 */
	public void criar(CaixaContaReceberItem item) {
		this.id = item.getNumero();
		this.caixa = item.getCaixa();
		this.dataVencimento = item.getDataVencimento();
		this.valor = item.getValor();
		this.valorJuros = item.getJuros();
		this.valorMulta = item.getMulta();
		this.valorPago = item.getPago();
		this.valorTotal = item.getTotal();
	}
}
