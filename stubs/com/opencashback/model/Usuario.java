/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. The operator who made the order.
 */
package com.opencashback.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Usuario {

    private String nome;
}
