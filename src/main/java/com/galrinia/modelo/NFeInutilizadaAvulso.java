/*
 * Persists one standalone voiding record for a range of note numbers: the range and series, the
 * XML sent and returned, the protocol, the outcome flags and the problem text. The public
 * constructor fills only the range, the series and both XML bodies. Every other field keeps its
 * default until set through the Lombok-generated setters. The Long and date fields carry
 * @Resolvable formatters.
 */
package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "nfe_inutilizada_avulsa")
@Data
@NoArgsConstructor
public class NFeInutilizadaAvulso implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each insert draws exactly one value from the database sequence, since allocationSize is 1.
	 */
	@Id
	@SequenceGenerator(name = "nfe_inutilizada_avulsa_sequencia", sequenceName = "nfe_inutilizada_avulsa_sequencia", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "nfe_inutilizada_avulsa_sequencia")
	@Column(name = "id")
	@Resolvable(formatter = LongFormatter.class)
	private Long id;

	@Column(name = "numero_inicial")
	@Resolvable(formatter = LongFormatter.class)
	private Long numeroInicial;

	@Column(name = "numero_final")
	@Resolvable(formatter = LongFormatter.class)
	private Long numeroFinal;

	@Column(name = "serie")
	@Resolvable(formatter = LongFormatter.class)
	private Long serie;

	/**
	 * Defaults to the moment the object is built, including through the no-argument constructor; a
	 * value loaded from the row replaces it.
	 */
	@Column(name = "data_inutilizacao")
	@Resolvable(formatter = LocalDateTimeFormatter.class)
	private LocalDateTime dataInutilizacao = LocalDateTime.now();

	@Column(name = "xml_envio")
	private String xmlEnvio;

	@Column(name = "xml_retorno")
	private String xmlRetorno;

	@Column(name = "protocolo")
	private String protocolo;

	/**
	 * Both flags are primitive booleans, so they start as false.
	 */
	@Column(name = "inutilizado")
	private boolean inutilizado;

	@Column(name = "problemas_inutilizacao")
	private boolean problemasInutilizacao;

	@Column(name = "problemas_inutilizacao_retorno")
	private String problemas_inutilizacao_retorno;

	@Column(name = "data_cadastro")
	@Resolvable(formatter = LocalDateTimeFormatter.class)
	private LocalDateTime dataCadastro = LocalDateTime.now();

	/**
	 * Leaves the id for the sequence to assign, both dates at construction time and both flags
	 * false.
	 */
	public NFeInutilizadaAvulso(Long numeroInicial, Long numeroFinal, Long serie, String xmlEnvio, String xmlRetorno)
	{
		this.numeroInicial = numeroInicial;
		this.numeroFinal = numeroFinal;
		this.serie = serie;
		this.xmlEnvio = xmlEnvio;
		this.xmlRetorno = xmlRetorno;
	}

}
