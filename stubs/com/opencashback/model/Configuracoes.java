/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. Access settings: the API address (url), the login and the shop's identification.
 */
package com.opencashback.model;

import lombok.Data;

@Data
public class Configuracoes {

    private String cnpj;
    private String emailLogin;
    private String senhaLogin;
    private String url;
    private String filial;
    private String seller;
    private String origin;
    private String channel;
}
