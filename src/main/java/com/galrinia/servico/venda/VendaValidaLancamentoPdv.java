/*
 * Decides whether items may be added to a sale at the cashier. This is always allowed when the
 * configuration permits it or when there is no sale. Otherwise it is allowed only when the
 * integration UUID is blank or null.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Venda;

import org.apache.commons.lang3.StringUtils;

public class VendaValidaLancamentoPdv {

    public static boolean validar(Venda venda) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isAdicionar_item_venda_caixa()) {
            return true;
        }
        if (venda == null) {
            return true;
        }
        return StringUtils.isBlank(venda.getUuidIntegracao());

    }

}
