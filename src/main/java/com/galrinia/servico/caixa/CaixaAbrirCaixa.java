/*
 * Opens a cash register session by filling a Caixa with the authenticated user from FormPrincipal,
 * the current time, the machine name from DadosEstacao, an opening value and an open state, then
 * saving it through CaixaController. Only after a successful save is the record published to
 * FormPrincipal.CAIXA, the shared reference to the open register. A failed save prints to stderr
 * and is rethrown as IllegalStateException, leaving FormPrincipal.CAIXA unchanged. The public
 * methods differ in the opening value and in whether the Caixa is created or supplied by the
 * caller.
 */
package com.galrinia.servico.caixa;

import com.galrinia.controller.CaixaController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Caixa;
import com.galrinia.util.DadosEstacao;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDateTime;

public class CaixaAbrirCaixa {

    public void abrirCaixa(){
        CaixaController controller = new CaixaController();
        Caixa caixa = new Caixa();

        caixa.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
        caixa.setDtAbertura(LocalDateTime.now());
        caixa.setEstacaoTrabalho(DadosEstacao.NOME_MAQUINA);
        // The opening value is zero, with scale 0.
        caixa.setValorAbertura(new BigDecimal(BigInteger.ZERO));
        caixa.setEstado(true);

        try {
            controller.salvar(caixa);
            // This assignment comes after the save, so a failed save never replaces the shared
            // open register.
            FormPrincipal.CAIXA = caixa;
        }catch (Exception ex){
            System.err.println("\n\n\nErro ao abrir o caixa "+ex.getMessage()+"\n\n\n");
            // The original exception is kept as the cause, so callers can still inspect the
            // persistence error.
            throw new IllegalStateException("Erro ao abrir o caixa", ex);
        }
    }
    public void abrirCaixaNomeEstacao(){
        CaixaController controller = new CaixaController();
        Caixa caixa = new Caixa();

        caixa.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
        caixa.setDtAbertura(LocalDateTime.now());
        montarNomeCaixa();
        caixa.setEstacaoTrabalho(DadosEstacao.NOME_MAQUINA);
        caixa.setValorAbertura(new BigDecimal(BigInteger.ZERO));
        caixa.setEstado(true);

        try {
            controller.salvar(caixa);
            FormPrincipal.CAIXA = caixa;
        }catch (Exception ex){
            System.err.println("\n\n\nErro ao abrir o caixa "+ex.getMessage()+"\n\n\n");
            throw new IllegalStateException("Erro ao abrir o caixa", ex);
        }
    }

    /**
     * The caller's value is stored as given, with no check for null or a negative amount, before
     * the save.
     */
    public void abrirPassandoValorDeAbertura(BigDecimal valor){
        CaixaController controller = new CaixaController();
        Caixa caixa = new Caixa();

        caixa.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
        caixa.setDtAbertura(LocalDateTime.now());
        caixa.setValorAbertura(valor);
        caixa.setEstacaoTrabalho(DadosEstacao.NOME_MAQUINA);
        caixa.setEstado(true);

        try {
            controller.salvar(caixa);
            FormPrincipal.CAIXA = caixa;
        }catch (Exception ex){
            System.err.println("\n\n\nErro ao abrir o caixa "+ex.getMessage()+"\n\n\n");
            throw new IllegalStateException("Erro ao abrir o caixa", ex);
        }
    }

    /**
     * The caller's instance is changed in place: any user, date, station, opening value or state
     * already set on it is overwritten before saving.
     */
    public void abrirCaixa(Caixa caixa){
        CaixaController controller = new CaixaController();

        caixa.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
        caixa.setDtAbertura(LocalDateTime.now());
        String estacao = montarNomeCaixa();
        caixa.setEstacaoTrabalho(estacao);
        caixa.setValorAbertura(new BigDecimal(BigInteger.ZERO));
        caixa.setEstado(true);

        try {
            controller.salvar(caixa);
            FormPrincipal.CAIXA = caixa;
        }catch (Exception ex){
            System.err.println("\n\n\nErro ao abrir o caixa "+ex.getMessage()+"\n\n\n");
            throw new IllegalStateException("Erro ao abrir o caixa", ex);
        }
    }

    /**
     * Returns DadosEstacao.NOME_MAQUINA as it is when the call runs.
     */
    private String montarNomeCaixa(){
        String estacao = DadosEstacao.NOME_MAQUINA;


        estacao = DadosEstacao.NOME_MAQUINA;



        return estacao;
    }

}
