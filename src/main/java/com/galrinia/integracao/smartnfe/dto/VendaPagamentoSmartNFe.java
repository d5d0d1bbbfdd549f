/*
 * Builds a serializable SmartNFe view of one sale payment by copying a VendaPagamento into plain
 * fields. Lombok's @Data supplies the accessors, and criar fills every field from the source
 * payment in one pass.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.modelo.VendaPagamento;
import com.galrinia.util.CampoUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class VendaPagamentoSmartNFe
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * Fields start at zero or false, so an instance that criar never filled still carries these
     * values instead of null.
     */
    private Long estacaoTEF = 0L;
    private TipoPagamentoSmartNFe tipoPagamento;
    private BigDecimal valor = BigDecimal.ZERO;
    private BigDecimal recebido = BigDecimal.ZERO;
    private BigDecimal troco = BigDecimal.ZERO;
    private BigDecimal jurosPagamento = BigDecimal.ZERO;
    private BigDecimal taxa = BigDecimal.ZERO;
    private String cupomTEF1Via;
    private String cupomTEF2Via;
    private Boolean tefConfirmadoOperacao = Boolean.FALSE;
    private String numeroCupomTEF;
    private LocalDateTime dataTransacaoTEF;
    private String codigoAutorizacao;
    private String codigoNsu;
    private String codigo;
    private String tipoNFe;
    private Boolean delivery = Boolean.FALSE;

    /**
     * The item, its payment type and that type's payment form must be non-null, or the calls below
     * throw NullPointerException.
     */
    public void criar( VendaPagamento item )
    {
        id = item.getId();
        codigo = item.getTipoPagamento().getCodigoWeb();
        estacaoTEF = item.getIdEstacaoTEF();

        // The nested payment type is filled by its own criar from the same source type.
        TipoPagamentoSmartNFe tPag = new TipoPagamentoSmartNFe();
        tPag.criar( item.getTipoPagamento() );
        tipoPagamento = tPag;

        // Every amount goes through CampoUtil.D2 before being stored.
        valor = CampoUtil.D2( item.getValor() );
        recebido = CampoUtil.D2( item.getRecebido() );
        taxa = CampoUtil.D2( item.getTaxaJurosPagamento() );
        jurosPagamento = CampoUtil.D2( item.getValor_taxa_pagamentos() );
        troco = CampoUtil.D2( item.getTroco() );
        cupomTEF1Via = item.getImpressao1Via();
        cupomTEF2Via = item.getImpressao2Via();
        tefConfirmadoOperacao = item.isTefConfirmadoOperacao();
        numeroCupomTEF = item.getNumeroCupomTEF();
        dataTransacaoTEF = item.getDataTransacaoTEF();
        codigoAutorizacao = item.getCodigoAutorizacao();
        codigoNsu = item.getCodigoNsuCartao();
        // String.valueOf turns the form's NFe value into text, so 1 becomes "1".
        tipoNFe = String.valueOf( item.getTipoPagamento().getFormaPagamento().getFormaNFe() );
        delivery = item.isDelivery();
    }
}
