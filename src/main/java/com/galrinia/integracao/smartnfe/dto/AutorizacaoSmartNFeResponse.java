/*
 * Carries the single resposta text of a reply, with accessors generated by Lombok.
 */
package com.galrinia.integracao.smartnfe.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Retorna Apenas uma resposta.
 */

@Data
public class AutorizacaoSmartNFeResponse implements Serializable {

    private String resposta;
}
