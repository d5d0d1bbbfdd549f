package com.galrinia.dto.tef;

import lombok.Data;

/**
 * Printed PIX charge: the QR code image and the texts around it.
 */
@Data
public class PixQrCodeDTO {

    private byte[] qrCode;
    private String empresa;
    private String cabecalho;
    /**
     * Value and date are carried as text, already formatted.
     */
    private String valor;
    private String usuario;
    private String data;

}
