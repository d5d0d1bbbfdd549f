/*
 * Embeddable holder of three XML text columns, for the generated, pending and authorized XML,
 * stored in the owning entity's table, with Lombok accessors and field-based equality.
 */
package com.galrinia.modelo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class NFeXmlGerado implements Serializable
{
	@Column(name = "xml_gerado")
	private String xml;

	@Column(name = "xml_pendente")
	private String xml_pendente;

	@Column(name = "xml_autorizado")
	private String xml_autorizado;
}
