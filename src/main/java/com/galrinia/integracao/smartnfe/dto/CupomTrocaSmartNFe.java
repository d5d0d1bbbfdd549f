/*
 * Carries one exchange coupon row, with formatters for the id, timestamp and total columns, and
 * can serialize itself to JSON through GensonUtil.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.genson.GensonUtil;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class CupomTrocaSmartNFe implements Serializable {
	private String botaoImprimir;
	@Resolvable( formatter = LongFormatter.class )
	private Long id;
	@Resolvable( formatter = LocalDateTimeFormatter.class )
	private LocalDateTime dataHora;
	private String motivoTroca;
	private String statusTroca;
	private String statusValidade;
	@Resolvable(formatter = DinheiroFormatter.class)
	private BigDecimal valorTotal;
	
	/**
	 * Serializes this whole object, botaoImprimir included, using a new GensonUtil on each call.
	 */
	public String converteJson() {
		GensonUtil<CupomTrocaSmartNFe> dtoGensonUtil = new GensonUtil<>();
		String jsonTroca = dtoGensonUtil.serialize(this);
		return jsonTroca;
	}
	
	/**
	 * Uses a case-sensitive exact match, so a null statusTroca yields false.
	 */
	public boolean isResgatado() {
		return "RESGATADO".equals(statusTroca);
	}
}
