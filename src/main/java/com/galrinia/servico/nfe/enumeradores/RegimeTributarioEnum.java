/*
 * Lists the three tax regimes with their one-digit codes and gives display text plus a search over
 * the regimes offered for selection. regimesAtivos picks that subset, and
 * autoCompleteRegimeTributarioEnum filters only the subset, so code 2 never appears in search
 * results.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public enum RegimeTributarioEnum {

  SimplesNacional("Simples Nacional", "1"),
  SimplesNacionalExcesso("Simples Nacional, excesso sublimite de receita bruta", "2"),
  RegimeNormal("Regime Normal", "3");

  private String descricao;
  private String codigo;

  /**
   * Arguments come as description first and code second, the reverse of the other enums in this
   * package.
   */
  RegimeTributarioEnum(final String descricao, final String codigo) {
    this.descricao = descricao;
    this.codigo = codigo;
  }

  public String getDescricao() {
    return descricao.toUpperCase();
  }

  /**
   * Cuts the stored mixed-case text, not the uppercased getDescricao value, to 32 characters, so
   * code 2 becomes "Simples Nacional, excesso sublim".
   */
  public String getDescricaoLimiteCaracter() {
    if (descricao.length() <= 32) {
      return descricao;
    } else {
      return descricao.substring(0, 32);
    }
  }

  public String getCodigo() {
    return codigo;
  }

  public String getCodigoDescricao() {
    return codigo.concat(" - ").concat(descricao).toUpperCase();
  }

  public static List<RegimeTributarioEnum> regimesAtivos() {
    // A new mutable list is built on each call, so a caller can change it without affecting later
    // calls.
    List<RegimeTributarioEnum> regimeTributarioEnumList = new ArrayList<>();
    regimeTributarioEnumList.add(SimplesNacional);
    regimeTributarioEnumList.add(RegimeNormal);
    return regimeTributarioEnumList;
  }

  public static List<RegimeTributarioEnum> autoCompleteRegimeTributarioEnum(final String texto) {
    List<RegimeTributarioEnum> regimeTributarioEnumListFiltrado = new ArrayList<>();
    List<RegimeTributarioEnum> regimeTributarioEnumList =  regimesAtivos();
    // Matching ignores case and runs on text such as "1 - SIMPLES NACIONAL"; null text throws
    // inside the filter and gives an empty list.
    try {
      regimeTributarioEnumListFiltrado = regimeTributarioEnumList.stream()
          .filter(regimeTributario -> regimeTributario.getCodigoDescricao().toUpperCase().contains(texto.toUpperCase()))
          .collect(Collectors.toList());
    } catch (final Exception e) {
      regimeTributarioEnumListFiltrado = new ArrayList<>();
    }
    return regimeTributarioEnumListFiltrado;
  }
}
