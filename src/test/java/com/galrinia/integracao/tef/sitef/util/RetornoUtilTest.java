package com.galrinia.integracao.tef.sitef.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.galrinia.integracao.tef.sitef.dom.Retorno;
import com.galrinia.integracao.tef.sitef.enums.TipoCampo;
import com.galrinia.integracao.tef.sitef.enums.TipoRetorno;
import com.galrinia.integracao.tef.sitef.exception.TefException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The step CliSiTef asks for (next command, field type, buffer) turned into the Retorno that
 * TefService switches on.
 */
class RetornoUtilTest {

    /** CliSiTef reporting one pending command. */
    private static JCliSiTefI comando(int proximoComando, int tipoCampo, String buffer) {
        // The size limits are fixed at 4 and 8 so every screen command can be checked for carrying
        // them over unchanged.
        return new JCliSiTefI() {
            @Override
            public int getProximoComando() {
                return proximoComando;
            }

            @Override
            public int getTipoCampo() {
                return tipoCampo;
            }

            @Override
            public String getBuffer() {
                return buffer;
            }

            @Override
            public int getTamanhoMinimo() {
                return 4;
            }

            @Override
            public int getTamanhoMaximo() {
                return 8;
            }
        };
    }

    @ParameterizedTest
    @CsvSource({
        "1, MSG", "3, MSG_DUPLA", "4, TITULO_MENU", "11, APAGAR_TEXTO", "14, APAGAR_TITULO",
        "20, MENU_SIM_NAO", "22, MSG_OK", "23, AGUARDAR", "30, PEGAR_INFORMACAO", "34, PEGAR_INFORMACAO_MONETARIA",
        "50, EXIBIR_QRCODE", "51, REMOVER_QRCODE", "52, MSG_RODAPE"
    })
    void comandoViraOTipoDeRetornoQueATelaTrata(int comando, TipoRetorno esperado) throws TefException {
        // Screen commands get field type -1, and the buffer content does not matter to them.
        Retorno retorno = RetornoUtil.getRetorno(comando(comando, -1, "00020101PIX"));

        assertEquals(esperado, retorno.getTipoRetorno());
        // Every screen command keeps the transaction going; only an error code or an unknown
        // command stops it.
        assertTrue(retorno.isContinua());
        assertEquals(4, retorno.getTamanhoMinimo());
        assertEquals(8, retorno.getTamanhoMaximo());
    }

    @ParameterizedTest
    @CsvSource({
        "121, PRIMEIRA_VIA", "122, SEGUNDA_VIA", "133, NSU_SITEF", "134, NSU_HOST", "136, SEIS_PRIMEIROS_DIGITOS_CARTAO",
        "1190, QUATRO_ULTIMOS_DIGITOS_CARTAO", "950, CNPJ_CREDENCIADORA", "951, BANDEIRA", "952, CODIGO_AUTORIZACAO_NFCE"
    })
    void comandoZeroGuardaOCampoPeloCodigo(int tipoCampo, TipoCampo esperado) throws TefException {
        // Command 0 means store a field: the field code picks the TipoCampo and the buffer is kept
        // as it came.
        Retorno retorno = RetornoUtil.getRetorno(comando(0, tipoCampo, "valor"));

        assertEquals(TipoRetorno.SALVAR_INFORMACAO, retorno.getTipoRetorno());
        assertEquals(esperado, retorno.getTipoCampo());
        assertEquals("valor", retorno.getBuffer());
    }

    @Test
    void campoDesconhecidoGuardaOCodigoNoTexto() throws TefException {
        Retorno retorno = RetornoUtil.getRetorno(comando(0, 4242, "abc"));

        assertEquals(TipoCampo.DESCONHECIDO, retorno.getTipoCampo());
        // A code with no TipoCampo is kept in the text as "<code> - <buffer>", so 4242 and "abc"
        // give "4242 - abc".
        assertEquals("4242 - abc", retorno.getBuffer());
    }

    @Test
    void menuDeOpcoesSeparaAsOpcoes() throws TefException {
        // Options are split on ';', and the trailing ';' leaves no empty last option.
        assertArrayEquals(new String[] {"1:Debito", "2:Credito"},
                RetornoUtil.getRetorno(comando(21, -1, "1:Debito;2:Credito;")).getOpcoes());
    }

    @Test
    void comandoNaoReconhecidoEncerraComTefException() {
        // An unmapped command fails the step instead of being skipped; the message starts with the
        // command number.
        TefException erro = assertThrows(TefException.class, () -> RetornoUtil.getRetorno(comando(99, -1, "x")));
        assertTrue(erro.getMessage().startsWith("Comando não reconhecido: 99"));
    }

    @Test
    void codigoDeRetornoDizSeContinuaOuQualErro() throws TefException {
        // 10000 means keep going and 0 means done; -2 throws instead of returning.
        assertTrue(RetornoUtil.continua(10000));
        assertFalse(RetornoUtil.continua(0));
        // TefService shows this message to the operator; other errors only go to the log
        TefException erro = assertThrows(TefException.class, () -> RetornoUtil.continua(-2));
        assertEquals("Operação cancelada pelo operador.", erro.getMessage());
    }

}
