/*
 * Maps the one-digit codes 0 to 3 to their descriptions; porCodigo turns a stored code back into a
 * constant, and the getters give display text.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.Arrays;
import java.util.List;

public enum ModBcEnum {
  MBC0("0","0 - Margem Valor Agregado (%)"),
  MBC1("1", "1 - Pauta (Valor)"),
  MBC2("2", "2 - Preço Tabelado Máx. (valor)"),
  MBC3("3", "3 - Valor da operação");

  private String codigo;
  private String descricao;

  ModBcEnum(final String codigoCst, final String descricaoCst) {
    this.codigo = codigoCst;
    this.descricao = descricaoCst;
  }

  public String getCodigo() {
    return codigo;
  }

  public String getDescricao() {
    return descricao;
  }

  /**
   * Each description already starts with its code, so MBC1 gives "1 - 1 - Pauta (Valor)".
   */
  public String getCodigoDescricao() {
    return codigo.concat(" - ").concat(descricao);
  }

  public static ModBcEnum porCodigo(final String codigo) {
    List<ModBcEnum> modBcEnumList = Arrays.asList(ModBcEnum.values());
    ModBcEnum retorno = null;
    // A code with no match, or null, makes get() throw; the empty catch leaves the result null.
    try {
      retorno = modBcEnumList.stream().filter(modBcEnum -> modBcEnum.getCodigo().equals(codigo)).findAny().get();
    } catch (final Exception e) {
    }

    return retorno;
  }

}
