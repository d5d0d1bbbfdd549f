/*
 * Holds per-workstation NFC-e settings: the series, whether to issue in contingency, and how many
 * copies to print in contingency.
 */
package com.galrinia.modelo;

import java.io.Serializable;

import javax.persistence.Column;

import lombok.Data;

@Data
public class EstacaoDeTrabalhoConfiguracaoNFCe implements Serializable {
    
    @Column(name = "serie_nfce", columnDefinition = "varchar(20) default '1'")
    private String serieNFCe;
    
    @Column(name = "nfce_emitir_em_contingencia", columnDefinition = "boolean default false")
    private Boolean nfceEmitirEmContingencia = false;
    
    @Column(name = "nfce_quantidade_impressao_contingencia", columnDefinition = "int default 1")
    private int nfcQuantidadeImpressaoContingencia = 1;

    /**
     * Any parse failure, including a null or non-numeric serieNFCe, returns 1, the same as the
     * column default; for example "3" gives 3 and "A" gives 1.
     */
    public int serieNFCe() {
        try {
            return Integer.parseInt(this.serieNFCe);
        } catch (Exception e) {
            return 1;
        }
    }

}
