/*
 * Lists the Brazilian federative units and an exterior entry, each with a name and a numeric code.
 * It resolves a unit from that code, from the stored name or from the constant name, and each
 * lookup returns null when nothing matches. autoCompleteUnidadeFederativaEnum filters units by
 * their uppercased names for text search.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum UnidadeFederativaEnum {

  AC("Acre", 12),
  AL("Alagoas", 27),
  AM("Amazonas", 13),
  AP("Amapá", 16),
  BA("Bahia", 29),
  CE("Ceará", 23),
  DF("Distrito Federal", 53),
  ES("Espírito Santo", 32),
  GO("Goiás", 52),
  MA("Maranhão", 21),
  MG("Minas Gerais", 31),
  MS("Mato Grosso do Sul", 50),
  MT("Mato Grosso", 51),
  PA("Pará", 15),
  PB("Paraíba", 25),
  PE("Pernambuco", 26),
  PI("Piauí", 22),
  PR("Paraná", 41),
  RJ("Rio de Janeiro", 33),
  RN("Rio Grande do Norte", 24),
  RO("Rondônia", 11),
  RR("Roraima", 14),
  RS("Rio Grande do Sul", 43),
  SC("Santa Catarina", 42),
  SE("Sergipe", 28),
  SP("São Paulo", 35),
  TO("Tocantins", 17),
  EX("Exterior", 99);

  private String descricao;
  private Integer codIBGE;

  UnidadeFederativaEnum(String descricao, Integer codIBGE) {
    this.descricao = descricao;
    this.codIBGE = codIBGE;
  }

  /**
   * Uppercases on each read, so SP gives "SÃO PAULO" while the stored value stays mixed case.
   */
  public String getDescricao() {
    return descricao.toUpperCase();
  }

  public Integer getCodIBGE() {
    return codIBGE;
  }

  /**
   * Compares with equals on the boxed value, so 35 finds SP, while null matches nothing and
   * returns null.
   */
  public static UnidadeFederativaEnum fromCodigoIbge(Integer codigo) {
    for (UnidadeFederativaEnum unidadeFederativa : values()) {
      if (unidadeFederativa.codIBGE.equals(codigo)) {
        return unidadeFederativa;
      }
    }
    return null;
  }

  /**
   * Matches the stored mixed-case name exactly: "São Paulo" finds SP, but the getDescricao output
   * "SÃO PAULO" does not.
   */
  public static UnidadeFederativaEnum fromDescricao(String descricao) {
    for (UnidadeFederativaEnum unidadeFederativa : values()) {
      if (unidadeFederativa.descricao.equals(descricao)) {
        return unidadeFederativa;
      }
    }
    return null;
  }

  /**
   * Unlike valueOf, an unknown or null name yields null rather than an exception; matching is
   * case-sensitive, so "sp" fails.
   */
  public static UnidadeFederativaEnum fromName(String name) {
    for (UnidadeFederativaEnum unidadeFederativa : values()) {
      if (unidadeFederativa.name().equals(name)) {
        return unidadeFederativa;
      }
    }
    return null;
  }

  public static List<UnidadeFederativaEnum> autoCompleteUnidadeFederativaEnum(String texto) {
    List<UnidadeFederativaEnum> unidadeFederativaEnumListFiltrado = new ArrayList<>();
    List<UnidadeFederativaEnum> unidadeFederativaEnumList = Arrays.asList(UnidadeFederativaEnum.values());
    try {
      // Searches names only, not the two-letter constants, and accents must match: "sp" returns
      // only ES (through "ESPÍRITO"), and null text gives an empty list.
      unidadeFederativaEnumListFiltrado = unidadeFederativaEnumList.stream()
          .filter(regimeTributario -> regimeTributario.getDescricao().toUpperCase().contains(texto.toUpperCase()))
          .collect(Collectors.toList());
    } catch (Exception e) {
      unidadeFederativaEnumListFiltrado = new ArrayList<>();
    }
    return unidadeFederativaEnumListFiltrado;
  }
}
