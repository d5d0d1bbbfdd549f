/*
 * A JPA entity for a payment type with credit and debit flags and a list of accepted BINs, built
 * from a PagamentoDTO by fromDto. The payment cascades every operation to its bins, and each bin's
 * pagamento field fills the join column. Equality and toString leave out produto but include bins.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.scanntech.PagamentoDTO;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Entity
@Table(name = "scanntech_pagamento")
@NoArgsConstructor
@AllArgsConstructor
public class ScanntechPagamento {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "scanntech_pagamento_sequence")
    @SequenceGenerator(
            name = "scanntech_pagamento_sequence",
            sequenceName = "scanntech_pagamento_sequence",
            allocationSize = 1)
    @Column(name = "id")
    private Long id;

    @Column(length = 250)
    private String descricao = "";

    @Column(name = "codigo_tipo_pagamento")
    private Integer codigoTipoPagamento;

    @Column(name = "tipo_pag_credito")
    private Boolean tipoPagCredito = false;

    @Column(name = "tipo_pag_debito")
    private Boolean tipoPagDebito = false;

    @ManyToOne
    @JoinColumn(name = "idscanntech_produto")
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private ScanntechProduto produto;

    /**
     * The bins' pagamento field owns this link. Without the back-reference set in fromDto, the
     * join column would stay empty.
     */
    @OneToMany(mappedBy = "pagamento", cascade = CascadeType.ALL)
    private List<ScanntechBin> bins;

    /**
     * When the DTO has no bin list, any existing bins stay as they are. Otherwise the list is
     * replaced with new entities, so any earlier ones lose this payment as their collection.
     */
    public void fromDto(final PagamentoDTO dto) {
        this.descricao = dto.getDescricao();
        this.codigoTipoPagamento = dto.getCodigoTipoPago();
        this.tipoPagCredito = dto.getTipo_pag_credito();
        this.tipoPagDebito = dto.getTipo_pag_debito();
        if (dto.getBins() != null) {
            this.bins = dto.getBins().stream().map(binDto -> {
                ScanntechBin bin = new ScanntechBin();
                bin.fromDto(binDto);
                return bin;
            }).collect(Collectors.toList());
            // Each bin points back to this payment, so persisting through the cascade writes
            // idscanntech_pagamento.
            this.bins.forEach(pag -> pag.setPagamento(this));
        }
    }

    /**
     * bins must be non-null, for example after fromDto received a list, or this throws. A stored
     * null BIN matches "", and a null valorX matches nothing.
     */
    public boolean validarBin(final String valorX) {
        return this.bins.stream().anyMatch(valor -> Optional.ofNullable(valor.getBin()).orElse("").equals(valorX));
    }

}
