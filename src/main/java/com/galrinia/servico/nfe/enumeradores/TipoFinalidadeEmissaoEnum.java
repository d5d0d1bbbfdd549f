/*
 * Maps the four one-digit emission-purpose codes to descriptions, and getCodigoDescricao joins
 * them for display, as in "4 - Devolução/Retorno". There is no lookup by code, so callers only go
 * from a constant to its code.
 */
package com.galrinia.servico.nfe.enumeradores;

public enum TipoFinalidadeEmissaoEnum {
  NFENORMAL("1", "NFe Normal"),
  NFECOMPLEMENTAR("2", "NFe Complementar"),
  NFEAJUSTE("3", "NFe de Ajuste"),
  DEVOLUCAORETORNO("4", "Devolução/Retorno");

  private String codigo;
  private String descricao;

  TipoFinalidadeEmissaoEnum(String codigo, String descricao) {
    this.codigo = codigo;
    this.descricao = descricao;
  }

  public String getCodigo() {
    return codigo;
  }

  public String getDescricao() {
    return descricao;
  }

  public String getCodigoDescricao() {
    return codigo.concat(" - ").concat(descricao);
  }
}
