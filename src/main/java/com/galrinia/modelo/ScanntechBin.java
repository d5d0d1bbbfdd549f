/*
 * A JPA entity for one BIN value in its own sequence-numbered table, linked many-to-one to the
 * ScanntechPagamento that owns it. Equality, hashing and toString leave out pagamento so they do
 * not loop back through the payment's bin list.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.scanntech.BinDTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Data
@ToString(exclude = "pagamento")
@EqualsAndHashCode(exclude = "pagamento")
@Table(name = "scanntech_bin")
@NoArgsConstructor
@AllArgsConstructor
public class ScanntechBin {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "scanntech_bin_sequence")
    @SequenceGenerator(
            name = "scanntech_bin_sequence",
            sequenceName = "scanntech_bin_sequence",
            allocationSize = 1)
    @Column(name = "id")
    private Long id;

    /**
     * Defaults to "" but can become null through fromDto. ScanntechPagamento.validarBin treats
     * null as "".
     */
    @Column(name = "bin", length = 50)
    private String bin = "";

    @ManyToOne
    @JoinColumn(name = "idscanntech_pagamento")
    private ScanntechPagamento pagamento;

    /**
     * Copies only the BIN value. The caller must set pagamento, as ScanntechPagamento.fromDto
     * does.
     */
    public void fromDto(final BinDTO dto) {
        this.bin = dto.getBin();
    }
}
