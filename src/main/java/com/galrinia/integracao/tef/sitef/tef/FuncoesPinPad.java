/*
 * Provides PinPad operations on the shared CliSiTef instance from ConfiguracoesTef: a presence
 * check, plain and permanent messages, a yes/no prompt, device information, track 3 reading and
 * table loads. Each method fetches the instance, which is initialised on the first call, and
 * rewraps any TefException with its own message prefix. Track 3 reading is a stepwise exchange:
 * leTrilha3 starts it and continuaTrilha3 advances it through continuaFuncaoSiTefInterativo. Each
 * step returns a Retorno whose continua flag is false once the status is no longer accepted.
 */
package com.galrinia.integracao.tef.sitef.tef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.galrinia.integracao.tef.sitef.dom.Retorno;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.integracao.tef.sitef.exception.TefException;
import com.galrinia.integracao.tef.sitef.util.RetornoUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuncoesPinPad {

    private static final Logger log = LoggerFactory.getLogger(FuncoesPinPad.class);


    public static boolean verificaPinPad() throws TefException {
        try {
            log.info("Verificando PinPad");
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            int resposta = cliSiTefI.verificaPresencaPinPad();
            // Only a reply of 1 counts as present. Any other value, error codes included, returns
            // false rather than throwing.
            return resposta == 1;
        } catch (TefException e) {
            throw new TefException("Erro ao verificar PinPad: " + e.getMessage());
        }
    }

    public static void escreverMensagem(String mensagem) throws TefException {
        try {
            log.info("Escrevendo mensagem no PinPad");
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();

            // The int returned by escreveMensagemPinPad is not checked, so this method throws only
            // when getInstancia fails.
            cliSiTefI.escreveMensagemPinPad(mensagem);

            log.info("Mensagem escrita no PinPad {}", mensagem);
        } catch (TefException e) {
            log.error("Erro ao escrever mensagem no PinPad: {}", e.getMessage());
            throw new TefException("Erro ao adicionar mensagem ao PinPad: " + e.getMessage());
        }
    }

    public static void mensagemPermanentePinPad(String mensagem) throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            // As in escreverMensagem, the library's return code is ignored, and only getInstancia
            // failures throw.
            cliSiTefI.escreveMensagemPermanentePinPad(mensagem);

            log.info("Mensagem permanente escrita no PinPad {}", mensagem);
        } catch (TefException e) {
            log.error("Erro ao escrever mensagem permanente no PinPad: {}", e.getMessage());
            throw new TefException("Erro ao adicionar mensagem ao PinPad: " + e.getMessage());
        }
    }

    public static Retorno leTrilha3(String mensagem) throws TefException {
        try {
            log.info("Lendo trilha 3");
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            int status = cliSiTefI.leTrilha3(mensagem);
            // When RetornoUtil.continua accepts the status, RetornoUtil builds the Retorno from
            // the instance. Otherwise a Retorno with continua false is returned to signal that the
            // exchange has stopped.
            if (RetornoUtil.continua(status)) {
                return RetornoUtil.getRetorno(cliSiTefI);
            }
            Retorno retorno = new Retorno();
            retorno.setContinua(false);
            return retorno;
        } catch (TefException e) {
            log.error("Erro ao ler trilha 3: {}", e.getMessage());
            throw new TefException("Erro ao ler cartão: " + e.getMessage());
        }
    }

    public static Retorno continuaTrilha3() throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            // Advances the exchange started by leTrilha3 with the same continuation call that
            // TransacaoTef uses.
            int status = cliSiTefI.continuaFuncaoSiTefInterativo();
            if (RetornoUtil.continua(status)) {
                return RetornoUtil.getRetorno(cliSiTefI);
            }
            // The next command is logged only on the stop path, recording where the exchange
            // ended.
            log.info("Próximo comando {}", cliSiTefI.getProximoComando());
            Retorno retorno = new Retorno();
            retorno.setContinua(false);
            return retorno;
        } catch (TefException e) {
            log.info("Erro ao continuar captura da trilha 3: {}", e.getMessage());
            throw new TefException("Erro : " + e.getMessage());
        }
    }


    public static boolean leSimNaoPinPad(String mensagem) throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            int status = cliSiTefI.leSimNaoPinPad(mensagem);
            // A status of 1 is read as yes. Every other value, error codes included, is read as
            // no.
            return status == 1;
        } catch (TefException e) {
            log.error("Erro ao ler sim ou não no PinPad: {}", e.getMessage());
            throw new TefException("Erro : " + e.getMessage());
        }
    }


    public static String obtemInformacoes() throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            int status = cliSiTefI.obtemInformacoesPinPad();
            if (status != 0) {
                log.error("Erro ao capturar informações do PinPad");
                throw new TefException("Erro ao capturar informações do PinPad.");
            }
            // Output data is read only after a status of 0. A non-zero status is thrown, caught
            // below and rethrown with an "Erro : " prefix, so the final message carries both
            // texts.
            return cliSiTefI.getDadosSaida();
        } catch (TefException e) {
            log.error("Erro ao capturar informações do PinPad: {}", e.getMessage());
            throw new TefException("Erro : " + e.getMessage());
        }
    }


    public static void cargaDeTabelas(Funcoes tipoCarga) throws TefException {
        try {
            JCliSiTefI cliSiTefI = ConfiguracoesTef.getInstancia();
            // The enum's code selects the load function. The return of the start call is ignored,
            // and no continuation step is driven here.
            cliSiTefI.setModalidade(tipoCarga.getCodigo());
            cliSiTefI.iniciaFuncaoSiTefInterativo();
        } catch (TefException e) {
            log.error("Erro ao efetuar carga de tabelas: {}", e.getMessage());
            throw new TefException("Erro : " + e.getMessage());
        }
    }
}
