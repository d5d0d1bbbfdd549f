/*
 * Chooses the UF for a sale: the state of the customer's city when the sale has a customer,
 * otherwise the company's state from FormPrincipal.EMPRESA, which is also used when the sale is
 * null.
 */
package com.galrinia.servico.nfe.util;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TUf;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Venda;

public class RetornaUfComb {

    public static TUf validar(Venda venda){
        if (venda!=null){
            if (venda.getCliente()!=null){
                // TUf.valueOf throws IllegalArgumentException when the abbreviation is not exactly
                // the name of a TUf constant.
                return TUf.valueOf(venda.getCliente().getCidade().getEstado().getSigla());
            } else {
                return TUf.valueOf(FormPrincipal.EMPRESA.getCidade().getEstado().getSigla());
            }
        } else {
            return TUf.valueOf(FormPrincipal.EMPRESA.getCidade().getEstado().getSigla());
        }
    }
}
