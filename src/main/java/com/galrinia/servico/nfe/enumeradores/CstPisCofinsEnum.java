/*
 * Holds the two-digit CST codes for PIS and COFINS, each with a description, and looks them up.
 * porCodigoCst turns a stored code back into a constant, the getters build display text, and
 * autoCompleteCstPisCofins filters the constants for a text search. Every method reads only the
 * fixed constants.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CstPisCofinsEnum {

  N01("01", "Operação Tributável com Alíquota Básica"),
  N02("02", "Operação Tributável com Alíquota Diferenciada"),
  N03("03", "Operação Tributável com Alíquota por Unidade de Medida de Produto"),
  N04("04", "Operação Tributável Monofásica – Revenda a Alíquota Zero"),
  N05("05", "Operação Tributável por Substituição Tributária"),
  N06("06", "Operação Tributável a Alíquota Zero"),
  N07("07", "Operação Isenta da Contribuição"),
  N08("08", "Operação sem Incidência da Contribuição"),
  N09("09", "Operação com Suspensão da Contribuição"),
  N49("49", "Outras Operaçoes de Saída"),
  S99("99", "Outras");

  private String codigo;
  private String descricao;

  CstPisCofinsEnum (String codigo, String descricao) {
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

  /**
   * Builds the same "code - description" text as getCodigoDescricao and keeps only its first 32
   * characters. "99 - Outras" (11 characters) comes back whole, while N01 becomes "01 - Operação
   * Tributável com Alí".
   */
  public String getCodigoDescricaoLimiteCaracter() {
    String codigoDescricao = codigo.concat(" - ").concat(descricao);
    if(codigoDescricao.length() <= 32) {
      return codigoDescricao;
    }  else {
      return codigoDescricao.substring(0, 32);
    }
  }

  public static CstPisCofinsEnum porCodigoCst(String codigoCst) {
    List<CstPisCofinsEnum> cstPisCofinsEnums = Arrays.asList(CstPisCofinsEnum.values());
    CstPisCofinsEnum retorno = null;
    // An unknown or null code leaves the stream empty, so get() throws NoSuchElementException and
    // the empty catch turns that into a null result.
    try {
      retorno = cstPisCofinsEnums.stream().filter(cstPisCofinsEnum -> cstPisCofinsEnum.getCodigo().equals(codigoCst)).findAny().get();
    } catch (Exception e) {

    }

    return retorno;
  }

  public static List<CstPisCofinsEnum> autoCompleteCstPisCofins(String texto) {
    List<CstPisCofinsEnum> cstPisCofinsEnumsFiltrado = new ArrayList<>();
    List<CstPisCofinsEnum> cstPisCofinsEnums =  Arrays.asList(CstPisCofinsEnum.values());
    // Matching ignores case and runs on the full "code - description" text, so "zero" finds N04
    // and N06; null text throws inside the filter and gives an empty list.
    try {
      cstPisCofinsEnumsFiltrado = cstPisCofinsEnums.stream()
          .filter(cstIcmsEnum -> cstIcmsEnum.getCodigoDescricao().toUpperCase().contains(texto.toUpperCase())).collect(Collectors.toList());
    } catch (Exception e) {
      cstPisCofinsEnumsFiltrado = new ArrayList<>();
    }
    return cstPisCofinsEnumsFiltrado;
  }
}
