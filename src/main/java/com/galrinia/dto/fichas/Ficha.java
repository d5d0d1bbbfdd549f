/*
 * Holds one printed ticket: an item, a firma, a reprint flag and a sale date. It has hand-written
 * accessors, equals, hashCode and toString that all use these four fields in the same order,
 * alongside Lombok annotations that add the no-argument and all-argument constructors.
 */
package com.galrinia.dto.fichas;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data // Gera automaticamente os métodos getters, setters, toString, equals, e hashCode
@NoArgsConstructor // Gera um construtor sem argumentos
@AllArgsConstructor // Gera um construtor com todos os argumentos
public class Ficha {

	// Atributos da classe
	private String item;
	private String firma;
	/**
	 * An object made by the no-argument constructor starts as not a reprint; the all-argument
	 * constructor overwrites this default.
	 */
	private boolean reimpressao = false; // Inicializa reimpressao com um valor padrão
	/**
	 * The setter stores the given Date reference, so a later change to that Date also changes this
	 * object.
	 */
	private Date dataVenda;

	public String getItem() {
		return item;
	}

	public String getFirma() {
		return firma;
	}

	public boolean isReimpressao() {
		return reimpressao;
	}

	public Date getDataVenda() {
		return dataVenda;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setFirma(String firma) {
		this.firma = firma;
	}

	public void setReimpressao(boolean reimpressao) {
		this.reimpressao = reimpressao;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Ficha))
			return false;
		final Ficha other = (Ficha) o;
		// Asking the other object's canEqual keeps equality symmetric when a subclass overrides
		// canEqual.
		if (!other.canEqual((Object) this))
			return false;
		final Object this$item = this.getItem();
		final Object other$item = other.getItem();
		// Null checks make two null items count as equal; a null and a non-null item never do.
		if (this$item == null ? other$item != null : !this$item.equals(other$item))
			return false;
		final Object this$firma = this.getFirma();
		final Object other$firma = other.getFirma();
		if (this$firma == null ? other$firma != null : !this$firma.equals(other$firma))
			return false;
		if (this.isReimpressao() != other.isReimpressao())
			return false;
		final Object this$dataVenda = this.getDataVenda();
		final Object other$dataVenda = other.getDataVenda();
		// Date.equals compares the millisecond values, so two dates on the same day but at
		// different times are not equal.
		if (this$dataVenda == null ? other$dataVenda != null : !this$dataVenda.equals(other$dataVenda))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof Ficha;
	}

	@Override
	public int hashCode() {
		// Each field is added as result * 59 plus its hash; null adds 43, and the flag adds 79 or
		// 97. For a default Ficha: 1*59+43=102, 102*59+43=6061, 6061*59+97=357696,
		// 357696*59+43=21104107.
		final int PRIME = 59;
		int result = 1;
		final Object $item = this.getItem();
		result = result * PRIME + ($item == null ? 43 : $item.hashCode());
		final Object $firma = this.getFirma();
		result = result * PRIME + ($firma == null ? 43 : $firma.hashCode());
		result = result * PRIME + (this.isReimpressao() ? 79 : 97);
		final Object $dataVenda = this.getDataVenda();
		result = result * PRIME + ($dataVenda == null ? 43 : $dataVenda.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The sale date is shown by Date.toString, in the default time zone.
		return "Ficha(item=" + this.getItem() + ", firma=" + this.getFirma() + ", reimpressao=" + this.isReimpressao()
				+ ", dataVenda=" + this.getDataVenda() + ")";
	}

}
