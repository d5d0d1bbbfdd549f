/*
 * Checks whether the register total is within the configured withdrawal (sangria) limit. The check
 * is skipped, returning true, for a seller-only user with no register loaded, or when the
 * configuration disables it.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.servico.caixa.CaixaMontarCaixaEstruturado;
import com.galrinia.util.CalculosUtils;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaValidarValorDoCaixa {

    private static final Logger log = LoggerFactory.getLogger(VendaValidarValorDoCaixa.class);

    public static boolean validar() {

        log.info("Verifica se usuário é somente vendedor.");

        // A seller who does have a register loaded still goes through the check below.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor() && FormPrincipal.CAIXA == null) {
            return true;
        }

        log.info("Validando valor do caixa para sangria");
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaValidarValorParaSangria()) {
            log.info("Validação de valor para sangria desabilitada");
            return true;
        }

        log.info("Validando valor para sangria");

        // Reached with FormPrincipal.CAIXA possibly null when the user is not a seller, and that
        // null is passed straight to montar.
        CaixaTotalizadoSQLNativo registro = CaixaMontarCaixaEstruturado.montar(FormPrincipal.CAIXA);

        BigDecimal totalDinheiro = registro.getTotal();

        BigDecimal caixaValorParaSangria = FormPrincipal.EMPRESA_CONFIGURACAO.getCaixaValorParaSangria();

        log.info("Total de dinheiro no caixa: " + totalDinheiro);
        log.info("Valor para sangria: " + caixaValorParaSangria);

        // Returns false when CalculosUtils.isMaior reports the register total against the
        // configured limit; true otherwise.
        return !CalculosUtils.isMaior(totalDinheiro, caixaValorParaSangria);
    }
}
