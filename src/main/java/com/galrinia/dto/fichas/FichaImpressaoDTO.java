package com.galrinia.dto.fichas;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Wraps a list of Ficha objects, which are compared by value through Ficha.equals.
 */
@Data // Gera automaticamente os métodos getters, setters, toString, equals e hashCode
@NoArgsConstructor // Gera um construtor sem argumentos
@AllArgsConstructor // Gera um construtor com todos os argumentos
public class FichaImpressaoDTO {

	// Atributos da classe
	private List<Ficha> fichas = new ArrayList<>(); // Inicializa a lista de fichas

	public List<Ficha> getFichas() {
		// Returns the list itself, not a copy, so changes made by the caller show up in this
		// object and in its hashCode.
		return fichas;
	}

	public void setFichas(List<Ficha> fichas) {
		this.fichas = fichas;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof FichaImpressaoDTO))
			return false;
		final FichaImpressaoDTO other = (FichaImpressaoDTO) o;
		if (!other.canEqual((Object) this))
			return false;
		final Object this$fichas = this.getFichas();
		final Object other$fichas = other.getFichas();
		if (this$fichas == null ? other$fichas != null : !this$fichas.equals(other$fichas))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof FichaImpressaoDTO;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $fichas = this.getFichas();
		result = result * PRIME + ($fichas == null ? 43 : $fichas.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "FichaImpressaoDTO(fichas=" + this.getFichas() + ")";
	}

}
