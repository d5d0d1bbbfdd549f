/*
 * Holds POS payment-terminal settings as column-mapped fields: an on/off switch, a company key,
 * payment ids for pix, credit, debit and other payments, and an optional fixed terminal number.
 */
package com.galrinia.modelo;

import javax.persistence.Column;

import lombok.Data;

@Data
public class ConfiguracaoPosControle {
	
	@Column(name = "poscontrole_ativar")
	private boolean posControleAtivo = false;
	
	@Column(name = "poscontrole_empresa_chave")
	private String posControleEmpresaChave;

	@Column(name = "smart_tef_cod_prod_smart_tef")
	private String smartTefCodProdSmartTef;
	
	/**
	 * The payment ids are Long, so they can be null, while the boolean and int settings default to
	 * false and 0.
	 */
	@Column(name = "poscontrole_idpagamento_pix")
	private Long idpagamento_pix;
	
	@Column(name = "poscontrole_idpagamento_credito")
	private Long idpagamento_credito;
	
	@Column(name = "poscontrole_idpagamento_debito")
	private Long idpagamento_debito;
	
	@Column(name = "poscontrole_idpagamento_outros")
	private Long idpagamento_outros;
	
	@Column(name = "poscontrole_selecionar_pos")
	private boolean poscontroleSelecionarPos;
	
	@Column(name = "poscontrole_consultar_pagamento_manual")
	private boolean poscontroleConsultarPagamentoManual;
	
	@Column(name = "poscontrole_idsmart_fixo")
	private boolean posControleUsarIdsmartFixo = false;
	
	@Column(name = "poscontrole_idsmart_fixo_pos")
	private int posControleIdSmartFixo = 0;
	
	/**
	 * Returns the fixed terminal number as text; with the default 0 this is "0".
	 */
	public String numeroPosPadrao() {
		return String.valueOf(posControleIdSmartFixo);
	}
	
	
}
