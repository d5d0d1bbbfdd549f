/*
 * Maps one payment row belonging to a note, linked many-to-one through the idnfe column. It holds
 * the amount and change and several coded text fields. Lombok generates accessors, toString and
 * equals/hashCode over every field.
 */
package com.galrinia.modelo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@Entity
@Table(name = "nfe_pagamento")
@ToString
@EqualsAndHashCode
public class NFePagamento implements Serializable
{
	@Id
	@SequenceGenerator(name = "NFE_PAGAMENTO_SEQUENCIA", sequenceName = "NFE_PAGAMENTO_SEQUENCIA", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NFE_PAGAMENTO_SEQUENCIA")
	@Column(name = "id")
	private Long id;
	
	/**
	 * The generated toString and equals/hashCode include this reference, so they also call the
	 * linked NFe's own methods.
	 */
	@ManyToOne
	@JoinColumn(name = "idnfe")
	private NFe nfe;
	
	/**
	 * Lombok capitalizes the first letter, so these accessors are getTPag/setTPag, getXPag and so
	 * on.
	 */
	@Column(name = "t_pag")
	private String tPag;
	
	@Column(name = "x_pag")
	private String xPag;
	
	/**
	 * Amounts start at zero instead of null and map to columns with precision 20 and scale 10.
	 */
	@Column(name = "v_pag",precision=20,scale=10)
	private BigDecimal vPag = BigDecimal.ZERO;
	
	@Column(name = "troco",precision=20,scale=10)
	private BigDecimal troco = BigDecimal.ZERO;
	
	@Column(name = "tp_integra")
	private String tpIntegra;
	
	@Column(name = "cnpj")
	private String cnpj;
	
	@Column(name = "t_band")
	private String tBand;
	
	@Column(name = "c_aut")
	private String cAut;
}
