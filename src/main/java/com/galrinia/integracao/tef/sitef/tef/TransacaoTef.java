/*
 * Drives a SiTef interactive transaction on the shared CliSiTef instance. An
 * inicializaTefInterativo form sets the transaction fields, starts the function and makes the
 * first continuation step. Further steps go through continuaTefInterativo, each returning a
 * Retorno. One of the finalizaTefInterativo forms ends the function, with a confirm flag of 1 or
 * 0. The forms that take a VendaPagamento also copy the buffers of field types 133 and 134 into
 * that payment.
 */
package com.galrinia.integracao.tef.sitef.tef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.tef.sitef.dom.Retorno;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.integracao.tef.sitef.exception.TefException;
import com.galrinia.integracao.tef.sitef.util.RetornoUtil;
import com.galrinia.integracao.tef.sitef.util.Util;
import com.galrinia.modelo.VendaPagamento;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransacaoTef {

    private static final Logger log = LoggerFactory.getLogger(TransacaoTef.class);

    /**
     * Holds the last return code from a start or continue call. It is static, so it is shared by
     * every call and overwritten by each one.
     */
    private static int status;

    /**
     * Sets modality, amount, coupon, date, time, operator, restrictions and the ParmsClient
     * string, then starts the function. It returns null when RetornoUtil.continua rejects the
     * start status; otherwise it returns the Retorno of the first continuation step, which may
     * fill registro.
     */
    public static Retorno inicializaTefInterativo(VendaPagamento registro, Funcoes funcao, String valor, String numeroCuponFiscal, String dataFiscal, String horario, String operador, String restricoes, String produtos) throws TefException {

        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            cliSiTefI.setModalidade(funcao.getCodigo());
            cliSiTefI.setValor(valor);
            cliSiTefI.setNumeroCuponFiscal(numeroCuponFiscal);
            cliSiTefI.setDataFiscal(dataFiscal);
            cliSiTefI.setHorario(horario);
            cliSiTefI.setOperador(operador);
            cliSiTefI.setRestricoes(restricoes);
            cliSiTefI.setParametrosAdicionais(criarParametrosAdicionais());

            // Products are set only when not empty. Both branches then make the same start call.
            if (!Util.isEmpty(produtos)) {
                cliSiTefI.setProdutos(produtos);
                status = cliSiTefI.iniciaFuncaoSiTefInterativo();
            } else {
                status = cliSiTefI.iniciaFuncaoSiTefInterativo();
            }

            if (!RetornoUtil.continua(status)) {
                // A rejected start gives null, whereas the continuation methods give a Retorno
                // with continua false, so callers must handle both.
                return null;
            }

            // Cleared before the first continuation so the library receives an empty buffer and
            // navigation 0, rather than values left on the shared instance by an earlier exchange.
            cliSiTefI.setBuffer("");
            cliSiTefI.setContinuaNavegacao(0);
            return continuaTefInterativo(registro);

        } catch (TefException e) {
            log.error("Erro ao Iniciar função Sitef: ", e);
            throw new TefException("Erro ao Iniciar função Sitef: " + e.getMessage());

        }
    }

    /**
     * The same start sequence without a payment record. The next command is logged, and the first
     * step uses the continuation form that copies nothing.
     */
    public static Retorno inicializaTefInterativo(Funcoes funcao, String valor, String numeroCuponFiscal, String dataFiscal, String horario, String operador, String restricoes, String produtos) throws TefException {

        try {
            log.info("Iniciando função Sitef: " + funcao.getDescricao());
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            cliSiTefI.setModalidade(funcao.getCodigo());
            cliSiTefI.setValor(valor);
            cliSiTefI.setNumeroCuponFiscal(numeroCuponFiscal);
            cliSiTefI.setDataFiscal(dataFiscal);
            cliSiTefI.setHorario(horario);
            cliSiTefI.setOperador(operador);
            cliSiTefI.setRestricoes(restricoes);
            cliSiTefI.setParametrosAdicionais(criarParametrosAdicionais());

            if (!Util.isEmpty(produtos)) {
                cliSiTefI.setProdutos(produtos);
                status = cliSiTefI.iniciaFuncaoSiTefInterativo();
            } else {
                status = cliSiTefI.iniciaFuncaoSiTefInterativo();
            }

            if (!RetornoUtil.continua(status)) {
                return null;
            }

            log.info("ProximoComando = " + cliSiTefI.getProximoComando());
            cliSiTefI.setBuffer("");
            cliSiTefI.setContinuaNavegacao(0);
            return continuaTefInterativo();

        } catch (TefException e) {
            log.error("Erro ao Iniciar função Sitef: " + e.getMessage());
            throw new TefException("Erro ao Iniciar função Sitef: " + e.getMessage());

        }
    }

    public static int transacoesPendentes() throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            // The library's count is returned as it is, with no check of its value.
            return cliSiTefI.obtemQuantidadeTransacoesPendentes();
        } catch (TefException e) {
            log.error("Erro ao obter transações pendentes: " + e.getMessage());
            throw new TefException("Erro ao obter transações pendentes: " + e.getMessage());
        }
    }

    public static void finalizaTefInterativo(boolean confirma) throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            // setConfirma takes a short, so true becomes 1 and false 0. The return of
            // finalizaFuncaoSiTefInterativo is ignored.
            cliSiTefI.setConfirma(confirma ? (short) 1 : (short) 0);
            cliSiTefI.finalizaFuncaoSiTefInterativo();
        } catch (TefException e) {
            log.error("Erro ao Finalizar função Sitef: " + e.getMessage());
            throw new TefException("Erro ao Finalizar função Sitef: " + e.getMessage());

        }
    }

    /**
     * Ends the function with the fiscal coupon, date, time and additional parameters the
     * transaction was started with; true is sent as 1 and false as 0.
     */
    public static void finalizaTefInterativo(boolean confirma, String numeroCuponFiscal, String dataFiscal, String horaFiscal, String parametrosAdicionais) throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            cliSiTefI.finalizaFuncaoSiTefInterativo(confirma ? (short) 1 : (short) 0, numeroCuponFiscal, dataFiscal, horaFiscal, parametrosAdicionais);
        } catch (TefException e) {
            log.error("Erro ao Finalizar função Sitef: " + e.getMessage());
            throw new TefException("Erro ao Finalizar função Sitef: " + e.getMessage());
        }
    }

    public static void finalizaTefInterativoIdentificado(boolean confirma,String dataFiscal,String horaFiscal) throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            // The function ends with an empty coupon number and empty additional parameters; only
            // the fiscal date and time are passed.
            cliSiTefI.finalizaFuncaoSiTefInterativo(confirma ? (short) 1 : (short) 0, "", dataFiscal,horaFiscal,"");
        } catch (TefException e) {
            log.error("Erro ao Finalizar função Sitef: " + e.getMessage());
            throw new TefException("Erro ao Finalizar função Sitef: " + e.getMessage());
        }
    }


    /**
     * Advances the interactive exchange by one step. Unlike the start methods, it does not catch
     * TefException, so initialisation errors reach the caller without a new prefix.
     */
    public static Retorno continuaTefInterativo() throws TefException {
        JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
        status = cliSiTefI.continuaFuncaoSiTefInterativo();

        // An accepted status gives the Retorno built by RetornoUtil from the instance. Any other
        // status gives a Retorno with continua false.
        if (RetornoUtil.continua(status)) {
            log.info("ProximoComando = " + cliSiTefI.getProximoComando());
            log.info("TipoCampo = " + cliSiTefI.getTipoCampo());
            log.info("Buffer = " + cliSiTefI.getBuffer());

            return RetornoUtil.getRetorno(cliSiTefI);

        } else {
            Retorno retorno = new Retorno();
            retorno.setContinua(false);
            log.info("Retorno: " + retorno.toString());
            return retorno;

        }
    }

    public static Retorno continuaTefInterativo(VendaPagamento registro) throws TefException {
        JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
        status = cliSiTefI.continuaFuncaoSiTefInterativo();

        if (RetornoUtil.continua(status)) {
            log.info("ProximoComando = " + cliSiTefI.getProximoComando());
            log.info("TipoCampo = " + cliSiTefI.getTipoCampo());
            log.info("Buffer = " + cliSiTefI.getBuffer());

            // Field type 133 stores the buffer as the card NSU code and 134 as the authorisation
            // code. Any other type leaves registro unchanged.
            if (cliSiTefI.getTipoCampo() == 133) {
                registro.setCodigoNsuCartao(cliSiTefI.getBuffer());
            }

            if (cliSiTefI.getTipoCampo() == 134) {
                registro.setCodigoAutorizacao(cliSiTefI.getBuffer());
            }

            // Navigation is reset to 0 after every continuing step in this form; the plain form
            // leaves it as it is.
            cliSiTefI.setContinuaNavegacao(0);
            return RetornoUtil.getRetorno(cliSiTefI);
        } else {
            Retorno retorno = new Retorno();
            retorno.setContinua(false);
            log.info("Retorno: " + retorno.toString());
            return retorno;
        }
    }

    private static String criarParametrosAdicionais() {
        // Built on each call from the workstation's store and software-house CNPJs. For example,
        // CNPJs A and B give "ParmsClient=1=A;2=B".
        return "ParmsClient=1=" + FormPrincipal.TEF_ESTACAO_TRABALHO.getCnpjLoja() + ";2=" + FormPrincipal.TEF_ESTACAO_TRABALHO.getCnpjSofthouse();
    }


}
