/*
 * Carries the TEF settings of one workstation as column-mapped fields, and Lombok generates their
 * accessors. Its only behavior is the counter: retornaContador advances contadorTef and returns
 * the new value as text, so each call yields a different number.
 */
package com.galrinia.modelo;

import java.io.Serializable;

import javax.persistence.Column;

import lombok.Data;

@Data
public class TefEstacaoTrabalho implements Serializable {
   
    @Column(name = "tef_codigo_loja", columnDefinition = "varchar(50) default '00000'")
    private String codigoLoja;

    @Column(name = "tef_endereco_sitef", columnDefinition = "varchar(50) default '127.0.0.1'")
    private String enderecoSitef;

    @Column(name = "tef_numero_terminal", columnDefinition = "varchar(50) default '00000'")
    private String numeroTerminal;

    @Column(name = "tef_porta_pimpad", columnDefinition = "varchar(50) default 'AUTO_USB'")
    private String portaPimPad;

    @Column(name = "tef_cnpj_loja", columnDefinition = "varchar(50) default '99999999999999'")
    private String cnpjLoja;

    @Column(name = "tef_cnpj_softhouse", columnDefinition = "varchar(50) default '99999999999999'")
    private String cnpjSofthouse;

    @Column(name = "tef_contador", columnDefinition = "bigint default 0")
    private Long contadorTef = 1L;

    @Column(name = "tef_imprimir_qr_code", columnDefinition = "boolean default false")
    private boolean tefImprimirQrCode;

    private void incrementarContador(){
        contadorTef++;
    }

    public String retornaContador(){
        // The increment comes before the read, so 41 becomes "42"; contadorTef must be non-null,
        // because ++ unboxes it.
        this.incrementarContador();
        return String.valueOf(contadorTef);
    }

}
