package com.galrinia.integracao.smartnfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.ServidorDeTeste;
import com.galrinia.integracao.smartnfe.decoder.SmartNFeCustonDecoder;
import com.galrinia.integracao.smartnfe.decoder.SmartNFeErroDecoder;
import com.galrinia.integracao.smartnfe.dto.CidadeSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.integracao.smartnfe.encoder.SmartNFeEncoder;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.UsuarioGrupo;

import feign.Feign;
import feign.FeignException;
import feign.Retryer;
import feign.codec.DecodeException;

import java.io.StringWriter;
import java.lang.reflect.UndeclaredThrowableException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * SmartNFeWS with the encoder, decoder and error decoder SmartNFeUtils builds, against a local
 * server that answers with a given status and body (or echoes the request body).
 */
class SmartNFeCodecTest {

    @RegisterExtension
    final ServidorDeTeste servidor = new ServidorDeTeste();

    private SmartNFeWS cliente() {
        return Feign.builder()
                .retryer(Retryer.NEVER_RETRY)
                .encoder(new SmartNFeEncoder(true))
                .decoder(new SmartNFeCustonDecoder(true))
                .errorDecoder(new SmartNFeErroDecoder())
                .target(SmartNFeWS.class, servidor.url() + "/api/");
    }

    @Test
    void clienteEnviadoVoltaIgualComDatasECidade() {
        ClienteSmartNFe cliente = new ClienteSmartNFe();
        cliente.setId(42L);
        cliente.setNomeFantasia("MERCADO AZUL");
        cliente.setCpfCnpj("12345678000190");
        cliente.setDataNascimento(LocalDate.of(1990, 5, 17));
        cliente.setDataCadastro(LocalDateTime.of(2024, 3, 5, 14, 30, 15));
        CidadeSmartNFe cidade = new CidadeSmartNFe();
        cidade.setCodigo(3550308);
        cliente.setCidade(cidade);

        ClienteSmartNFe devolvido = cliente().consultaCliente("Basic x", "111", "222", cliente);

        assertEquals(cliente, devolvido);
        assertTrue(servidor.caminho.startsWith("/api/clienteUnicoGalriNia/?cnpjcpf_matriz=111&cnpjcpf_filial=222"), servidor.caminho);
        assertTrue(servidor.recebido.contains("\"dataNascimento\":\"1990-05-17\""), servidor.recebido);
        // (true) leaves the null fields out of the body sent
        assertFalse(servidor.recebido.contains("null"), servidor.recebido);
    }

    @Test
    void listaDeUsuariosViraListaDoTipoDoMetodo() {
        servidor.resposta = "[{\"codigo\":\"7\",\"nome\":\"ANA\",\"ativo\":true,\"codigoVendedor\":\"V1\",\"grupo\":{\"nome\":\"CAIXA\",\"acessoTotal\":true}},"
                + "{\"codigo\":\"8\",\"nome\":\"BIA\",\"ativo\":false}]";

        List<UsuarioSmartNFe> usuarios = cliente().usuarioListaCompleta("Basic x", "111", "222", "PDV01");

        assertEquals(2, usuarios.size());
        assertEquals("7", usuarios.get(0).getCodigo());
        assertEquals("V1", usuarios.get(0).getCodigoVendedor());
        assertTrue(usuarios.get(0).getGrupo().getAcessoTotal());
        assertEquals(Boolean.FALSE, usuarios.get(1).getAtivo());
    }

    @Test
    void dataVaziaViraNulaEDataForaDosFormatosFalha() {
        servidor.resposta = "{\"dataCompraJasper\":\"\"}";
        assertNull(cliente().convenioGalriNia("Basic x", "111", "222", "U1").getDataCompraJasper());

        servidor.resposta = "{\"dataCompraJasper\":\"05/03/2024\"}";
        assertThrows(DecodeException.class, () -> cliente().convenioGalriNia("Basic x", "111", "222", "U1"));
    }

    @Test
    void respostaDeErroViraSmartNFeApiExcecao() {
        servidor.status = 400;
        servidor.resposta = "{\"resposta\":\"Cliente bloqueado na retaguarda\"}";

        UndeclaredThrowableException erro = assertThrows(UndeclaredThrowableException.class,
                () -> cliente().consultaSaldoCliente("Basic x", "111", "222", 5L));

        SmartNFeApiExcecao excecao = assertInstanceOf(SmartNFeApiExcecao.class, erro.getUndeclaredThrowable());
        assertEquals("Cliente bloqueado na retaguarda", excecao.getMessage());
    }

    @Test
    void erroDoServidorViraFeignExceptionComOStatus() {
        servidor.status = 500;
        servidor.resposta = "{}";

        FeignException erro = assertThrows(FeignException.class,
                () -> cliente().consultaSaldoCliente("Basic x", "111", "222", 5L));

        assertEquals(500, erro.status());
    }

    @Test
    void tempoLimiteConfiguradoEmSegundosEOMesmoEmCadaChamada() throws Exception {
        EmpresaConfiguracao configuracao = new EmpresaConfiguracao();
        configuracao.setUrlAPI(servidor.url() + "/api/");
        configuracao.setApiTimeOut(60);
        FormPrincipal.EMPRESA_CONFIGURACAO = configuracao;
        servidor.resposta = "[]";
        StringWriter saida = new StringWriter();
        WriterAppender log = new WriterAppender(new PatternLayout("%m%n"), saida);
        Logger.getLogger(SmartNFeUtils.class).addAppender(log);
        try {
            for (int vez = 0; vez < 3; vez++) {
                assertTrue(SmartNFeUtils.usuarioListaCompleta("Basic x", "PDV01").isEmpty());
            }
        } finally {
            Logger.getLogger(SmartNFeUtils.class).removeAppender(log);
        }

        assertEquals("[timeOut: 60000, timeOut: 60000, timeOut: 60000]",
                saida.toString().lines().filter(l -> l.startsWith("timeOut")).toList().toString());
    }

    @Test
    void grupoRecebidoGuardaReceberContaSemCopiarEditarPedido() {
        servidor.resposta = "[{\"codigo\":\"7\",\"nome\":\"ANA\",\"grupo\":{\"codigo\":\"G1\",\"nome\":\"CAIXA\",\"editarPedido\":true,\"receberConta\":false}}]";

        UsuarioGrupo grupo = new UsuarioGrupo();
        grupo.popular(cliente().usuarioListaCompleta("Basic x", "111", "222", "PDV01").get(0).getGrupo());

        assertTrue(grupo.getEditarPedido());
        assertFalse(grupo.getReceberConta());
    }

}
