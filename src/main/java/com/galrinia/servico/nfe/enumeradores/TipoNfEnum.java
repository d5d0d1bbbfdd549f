/*
 * Pairs each document type label with a two-digit model code. It looks a constant up by either
 * value and returns fixed subsets for XML export and for reports. Two constants share model 55.
 */
package com.galrinia.servico.nfe.enumeradores;

import java.util.Arrays;
import java.util.List;

public enum TipoNfEnum {
  PRE_VENDA("Pré-Venda", "00"),
  ORDEM_SERVICO("Ordem de Serviço", "01"),
  DELIVERY_ENCOMENDA("Delivery/Encomenda", "03"),
  NFE("NFe Emitida", "55"),
  NFE_RECEBIDA("NFe Recebida", "55"),
  NFCE("NFCe", "65"),
  NFSE("NFSe", "99"),
  MDFE("MDFe", "58"),
  CFE("SAT", "59"),
  CTE("CTe", "57");

  private final String tipo;
  private final String modelo;

  TipoNfEnum(final String tipo, final String modelo) {
    this.tipo = tipo;
    this.modelo = modelo;
  }

  public String getTipo() {
    return tipo;
  }

  public String getModelo() {
    return modelo;
  }

  /**
   * Matches the label exactly and with case; no match, including null, throws
   * IllegalArgumentException without a message.
   */
  public static TipoNfEnum getByTipo(final String tipo) {
    for (final TipoNfEnum e : TipoNfEnum.values()) {
      if (e.tipo.equals(tipo)) {
        return e;
      }
    }
    throw new IllegalArgumentException();
  }

  /**
   * Scans in declaration order, so "55" always returns NFE and never NFE_RECEBIDA; an unknown
   * model throws.
   */
  public static TipoNfEnum getByModelo(final String modelo) {
    for (final TipoNfEnum e : TipoNfEnum.values()) {
      if (e.modelo.equals(modelo)) {
        return e;
      }
    }
    throw new IllegalArgumentException();
  }

  /**
   * Builds a new fixed-size list on each call, leaving out PRE_VENDA, ORDEM_SERVICO,
   * DELIVERY_ENCOMENDA and CTE; add or remove on it throws UnsupportedOperationException.
   */
  public static List<TipoNfEnum> retornaTiposExportaXml() {
    List<TipoNfEnum> tipoNfEnumList = Arrays.asList(NFE,  NFE_RECEBIDA, NFCE, MDFE, NFSE, CFE);
    return tipoNfEnumList;
  }

  public static TipoNfEnum[] retornaTiposRelatorios() {
    // Every type except CTE, with CFE placed before NFCE rather than in declaration order.
    List<TipoNfEnum> tipoNfEnumList = Arrays.asList(TipoNfEnum.PRE_VENDA, TipoNfEnum.ORDEM_SERVICO,
        TipoNfEnum.DELIVERY_ENCOMENDA, TipoNfEnum.NFE, TipoNfEnum.NFE_RECEBIDA, CFE,
        TipoNfEnum.NFCE, TipoNfEnum.NFSE, TipoNfEnum.MDFE);
    TipoNfEnum[] objects = tipoNfEnumList.toArray(new TipoNfEnum[0]);
    return objects;
  }
}
