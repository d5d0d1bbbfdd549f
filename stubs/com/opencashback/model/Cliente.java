/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. A customer of the cash-back programme; the API fills in its id.
 */
package com.opencashback.model;

import lombok.Data;

@Data
public class Cliente {

    private Long id;
    private String nome;
    private String cpfCnpj;
    private String email;
    private String telefone;
}
