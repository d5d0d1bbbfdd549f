/*
 * Checks integer results of CliSiTef calls. sucesso rejects only negative codes, while continua
 * also reports whether the code 10000 asks for another interactive step. Both raise TefException
 * carrying the message from validaErro. The message table matches RetornoUtil.validaErro except
 * for the wording of -5.
 */
package com.galrinia.integracao.tef.sitef.util;

import com.galrinia.integracao.tef.sitef.exception.TefException;

public class ValidaRetornoUtil {

    /**
     * Returns normally for zero and every positive code. A negative code such as -2 throws with
     * the operator-cancel message.
     */
    public static void sucesso(final int retorno) throws TefException {
        if (retorno < 0)
            throw new TefException(validaErro(retorno));


    }

    /**
     * Negative codes throw as in sucesso. The code 10000 returns true, and any other non-negative
     * value, such as 0, returns false.
     */
    public static boolean continua(final int retorno) throws TefException {

        if (retorno < 0)
            throw new TefException(validaErro(retorno));

        if (retorno == 10000) return true;

        return false;

    }

    /**
     * Each call prints the code to standard output before mapping it. Unlisted values, including
     * positives and gaps such as -11, fall to the generic default message.
     */
    public static String validaErro(final int retorno) {
        System.out.println("RETORNO : " + retorno);
        return switch (retorno) {

            case -1 -> "Módulo não inicializado. O PDV tentou chamar alguma rotina sem antes executar a função configura.";
            case -2 -> "Operação cancelada pelo operador.";
            case -3 -> "O parâmetro função / modalidade é inválido.";
            case -4 -> "Falta de memória no PDV.";
            case -5 -> "Sem comunicação com o SiTef.";
            case -6 -> "Operação cancelada pelo usuário (no pinpad).";
            case -7 -> "Reservado";
            case -8 -> "A CliSiTef não possui a implementação da função necessária, provavelmente está desatualizada (a CliSiTefI é mais recente).";
            case -9 -> "A automação chamou a rotina ContinuaFuncaoSiTefInterativo sem antes iniciar uma função iterativa.";
            case -10 -> "Algum parâmetro obrigatório não foi passado pela automação comercial.";
            case -12 ->
                    "Erro na execução da rotina iterativa. Provavelmente o processo iterativo anterior não foi finalizado até o final (enquanto o retorno for igual a 10000).";
            case -13 ->
                    "Erro na função ObtemQuantidadeTransaçõesPendentes, quando o número do cupom passado é diferente do cupom de venda atual.";
            case -15 -> "Operação cancelada pela automação comercial.";
            case -20 -> "Parâmetro inválido passado para a função.";
            case -21 ->
                    "Utilizada uma palavra proibida, por exemplo SENHA, para coletar dados em aberto no pinpad. Por exemplo na função ObtemDadoPinpadDiretoEx.";
            case -24 -> "Carteira Digital - Trn. nao habilitada.";
            case -25 -> "Erro no Correspondente bancário: Deve realizar sangria.";
            case -30 ->
                    "Erro de acesso ao arquivo. Certifique-se que o usuário que roda a aplicação tem direitos de leitura/escrita.";
            case -40 -> "Transação negada pelo SiTef.";
            case -41 -> "Dados inválidos.";
            case -42 -> "Reservado";
            case -43 -> "Problema na execução de alguma das rotinas no pinpad.";
            case -50 -> "Transação não segura.";
            case -100 -> "Erro interno do módulo.";

            default ->
                    "Erros detectados internamente pela rotina.";

        };
    }

}
