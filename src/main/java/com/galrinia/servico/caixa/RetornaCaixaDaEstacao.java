/*
 * Looks up the till for this machine's name and stores whatever the lookup returns in
 * FormPrincipal.CAIXA before returning it. CaixaRealizarSangria reads that field as its current
 * till.
 */
package com.galrinia.servico.caixa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Caixa;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.util.DadosEstacao;

public class RetornaCaixaDaEstacao {

    public static Caixa retorna() {
        String estacao = DadosEstacao.NOME_MAQUINA;

        estacao = DadosEstacao.NOME_MAQUINA;

        CaixaRepository repository = new CaixaRepository();

        Caixa caixa = repository.verificaCaixaAbertoPorEstacao(estacao);

        FormPrincipal.CAIXA = caixa;

        return caixa;
    }

}
