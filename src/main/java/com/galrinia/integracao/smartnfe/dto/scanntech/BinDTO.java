package com.galrinia.integracao.smartnfe.dto.scanntech;

import lombok.Data;

/**
 * Card BIN (first digits) accepted by a Scanntech payment promotion.
 */
@Data
public class BinDTO {
    /**
     * Kept as text so leading zeros of the BIN survive.
     */
    private String bin;
}
