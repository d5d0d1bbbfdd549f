/*
 * Maps the one-digit codes 0 to 5 to their descriptions; porCodigo resolves a stored code back
 * into a constant, and the getters give display text.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.Arrays;
import java.util.List;

public enum ModBcStEnum {
  MBCST0("0", "0 - Preço tabelado ou máximo sugerido"),
  MBCST1("1","1 - Lista Negativa (valor)"),
  MBCST2("2","2 - Lista Positiva (valor)"),
  MBCST3("3","3 - Lista Neutra (valor)"),
  MBCST4("4","4 - Margem Valor Agregado (%)"),
  MBCST5("5","5 - Pauta (valor)");


  private String codigo;
  private String descricao;

  ModBcStEnum(final String codigoCst, final String descricaoCst) {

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
   * Descriptions already carry their code, so MBCST4 gives "4 - 4 - Margem Valor Agregado (%)".
   */
  public String getCodigoDescricao() {
    return codigo.concat(" - ").concat(descricao);
  }

  public static ModBcStEnum porCodigo(final String codigo) {
    List<ModBcStEnum> modBcStEnumList = Arrays.asList(ModBcStEnum.values());
    ModBcStEnum retorno = null;
    // An unmatched or null code makes get() throw NoSuchElementException, which the empty catch
    // turns into a null return.
    try {
      retorno = modBcStEnumList.stream().filter(modBcStEnum -> modBcStEnum.getCodigo().equals(codigo)).findAny().get();
    } catch (final Exception e) {
    }

    return retorno;
  }

}
