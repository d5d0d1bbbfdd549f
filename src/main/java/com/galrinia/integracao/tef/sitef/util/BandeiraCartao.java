/*
 * Lists card brands, each pairing a two-digit code with a display name through Lombok-generated
 * getters and constructor. The static from method resolves a brand from either of those strings
 * and falls back to OUTROS when neither matches.
 */
package com.galrinia.integracao.tef.sitef.util;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum BandeiraCartao
{


	VISA("01", "Visa"),
	MASTERCARD("02", "Mastercard"),
	AMERICAN_EXPRESS("03", "American Express"),
	SOROCRED("04", "Sorocred"),
	DINERS_CLUB("05", "Diners Club"),
	ELO("06", "Elo"),
	HIPERCARD("07", "Hipercard"),
	AURA("08", "Aura"),
	CABAL("09", "Cabal"),
	ALELO("10", "Alelo"),
	BANES_CARD("11", "Banes Card"),
	CALCARD("12", "CalCard"),
	CREDZ("13", "Credz"),
	DISCOVER("14", "Discover"),
	GOODCARD("15", "GoodCard"),
	GREENCARD("16", "GreenCard"),
	HIPER("17", "Hiper"),
	JCB("18", "JcB"),
	MAIS("19", "Mais"),
	MAXVAN("20", "MaxVan"),
	POLICARD("21", "Policard"),
	REDECOMPRAS("22", "RedeCompras"),
	SODEXO("23", "Sodexo"),
	VALECARD("24", "ValeCard"),
	VEROCHEQUE("25", "Verocheque"),
	VR("26", "VR"),
	TICKET("27", "Ticket"),
	OUTROS("99", "Outros");

	private final String codigo;
	private final String descricao;

	/**
	 * Scans the constants in declaration order and returns the first whose description or code
	 * equals the argument exactly. For example, "06" and "Elo" both give ELO. A null, a
	 * different-case "elo" or an unknown value gives OUTROS, because equals is called on the
	 * constant's own strings and never on the argument.
	 */
	public static BandeiraCartao from(String descricao)
	{
		return Arrays.stream(BandeiraCartao.values())
				.filter(bandeira -> bandeira.getDescricao().equals(descricao) || bandeira.getCodigo().equals(descricao))
				.findFirst()
				.orElse(OUTROS);
	}

}
