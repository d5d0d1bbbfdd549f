/*
 * Reopens a closed caixa after two checks: the stored caixa, read again by id, must be closed, and
 * no other caixa may be open for the same workstation. When both pass, the estado flag becomes
 * TRUE, the change is saved through CaixaController and the registers table is refreshed; every
 * other outcome only shows a message. Any exception is rethrown as NegocioException carrying the
 * original message.
 */
package com.galrinia.servico.caixa;

import com.galrinia.controller.CaixaController;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.financeiro.FormRegistrosDeCaixa;
import com.galrinia.modelo.Caixa;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.util.MensagemUtil;

public class CaixaReabrirCaixaFechado {

    /**
     * Static but reassigned at the start of every reabrir call, so no controller carries over from
     * one call to the next.
     */
    private static CaixaController controller;

    public static void reabrir(Caixa caixa) {
        controller = new CaixaController();
        CaixaRepository repository;
        try {
            repository = new CaixaRepository();
            //Verificando se o caixa já está aberto
            if (!repository.peloId(caixa.getId()).getEstado()) {
                //Verificando se existe outro caixa aberto com a mesma estação de trabalho
                Caixa caixaVerificar = repository.verificaCaixaAbertoPorEstacao(caixa.getEstacaoTrabalho());
                if (caixaVerificar != null) {
                    MensagemUtil.mensagemGrande("Existe caixa aberto para essa estação de trabalho" +
                            "\nNão é possível reabrir um caixa enquanto estiver caixa aberto" +
                            "\ncom a mesma estação de trabalho!");
                } else {
                    caixa.setEstado(Boolean.TRUE);
                    controller.alterar(caixa);
                    FormRegistrosDeCaixa.getInstancia().atualizarTabela();
                    MensagemUtil.mensagemGrande("Caixa reaberto..");
                }

            } else {
                MensagemUtil.mensagemGrande("Caixa informado já está aberto, informe um caixa fechado para o processo!");
            }
        } catch (Exception e) {
            throw new NegocioException("Ocorreu um problema ao reabir um caixa\n" + e.getMessage());
        }
    }
}
