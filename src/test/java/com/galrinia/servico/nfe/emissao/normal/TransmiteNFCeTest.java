package com.galrinia.servico.nfe.emissao.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.NFCeTeste;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.emissao.servico.TransmiteNFCeServico;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import servidor.sefaz.ServidorSefaz;

/**
 * The decision the online send takes when SEFAZ does not answer: the note goes to contingency
 * (tpEmis 9, a new key, the justification) once; a second failure leaves it as it is. A note
 * refused for duplicity in an asynchronous answer is flagged as such.
 */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TransmiteNFCeTest {

    @BeforeAll
    static void sessao() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void envioSemComunicacaoComASefazViraContingenciaUmaSoVez() throws Exception {
        long idVenda = NFCeTeste.vendaFechada("NFCE-ONLINE");
        NFeRepository repository = new NFeRepository();
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos().esconder(FormRotina.class)) {
            NFe nota = NFCeTeste.emitirEmContingencia(idVenda);
            Files.deleteIfExists(Paths.get(nota.getXml().getXml()));
            // the same note as the online emission holds it when it is sent
            nota.setContingencia(false);
            nota.setTpEmis(1);
            nota.setDhCont(null);
            nota.setXJust(null);
            ConfiguracoesNfe config = ConfigNFCe.certPadrao();
            config.setArquivoWebService(NFCeTeste.sefazForaDoAr());
            TEnviNFe enviNFe = CriarObjetoNFe.criar(nota, config);

            TransmiteNFCe.transmitirParaSefaz(null, false, config, enviNFe, nota, FormRotina.getInstancia());

            NFe convertida = repository.findById(nota.getId());
            assertTrue(convertida.isContingencia() && convertida.isConvertida_contingencia_emissao());
            assertFalse(convertida.isEmissao_online());
            assertEquals(EstadoNFe.PENDENTE, convertida.getEstado());
            assertEquals(9, (int) convertida.getTpEmis());
            assertEquals('9', convertida.getChave().charAt(34));
            assertEquals("SEM INTERNET OU COMUNICACAO COM O SERVIDOR DA SEFAZ", convertida.getXJust());
            assertEquals(convertida.getDhEmi(), convertida.getDhCont());

            TransmiteNFCe.transmitirParaSefaz(null, false, config, enviNFe, nota, FormRotina.getInstancia());

            NFe depois = repository.findById(nota.getId());
            assertEquals(convertida.getChave(), depois.getChave());
            assertEquals(convertida.getDhEmi(), depois.getDhEmi());
            assertTrue(depois.isEmissao_online() && depois.isErro_emissao_online());
        }
    }

    @Test
    void envioAssincronoRecusadoPorDuplicidadeMarcaANota() throws Exception {
        long idVenda = NFCeTeste.vendaFechada("NFCE-DUPLICIDADE");
        NFeRepository repository = new NFeRepository();
        ServidorSefaz sefaz = NFCeTeste.sefaz();
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("OK").esconder(FormRotina.class)) {
            NFe nota = NFCeTeste.emitirEmContingencia(idVenda);
            FormPrincipal.CONFIGURACAO_NFE.setTipoEmissaoSincrona(false);
            ConfiguracoesNfe config = ConfigNFCe.certPadrao();
            TEnviNFe enviNFe = CriarObjetoNFe.criar(nota, config);

            TransmiteNFCe.transmitirParaSefaz(null, false, config, enviNFe, nota, FormRotina.getInstancia());
            assertEquals(EstadoNFe.AUTORIZADA, repository.findById(nota.getId()).getEstado(), dialogos.todos());
            assertFalse(repository.findById(nota.getId()).getNfeComDuplicidade());

            // the same note sent again: SEFAZ refuses it in its protocol with 204 Duplicidade de NF-e
            TransmiteNFCe.transmitirParaSefaz(null, false, config, enviNFe, nota, FormRotina.getInstancia());
            assertTrue(repository.findById(nota.getId()).getNfeComDuplicidade());
        } finally {
            sefaz.parar();
        }
    }

    @Test
    void servicoDeEnvioAssincronoAutorizadoGuardaOProtocolo() throws Exception {
        long idVenda = NFCeTeste.vendaFechada("NFCE-SERVICO-ASSINCRONO");
        NFeRepository repository = new NFeRepository();
        ServidorSefaz sefaz = NFCeTeste.sefaz();
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("OK").esconder(FormRotina.class)) {
            NFe nota = NFCeTeste.emitirEmContingencia(idVenda);
            FormPrincipal.CONFIGURACAO_NFE.setTipoEmissaoSincrona(false);
            nota.getXml().setXml_pendente(XmlNfeUtil.objectToXml(CriarObjetoNFe.criar(nota, ConfigNFCe.certPadrao())));

            TransmiteNFCeServico.transmitir(repository, nota);

            NFe enviada = repository.findById(nota.getId());
            assertEquals(EstadoNFe.AUTORIZADA, enviada.getEstado(), dialogos.todos());
            assertNotNull(enviada.getNProt());
        } finally {
            sefaz.parar();
        }
    }

    @Test
    void novaNFCeDaVendaDaPendenteDaEstacaoFicaLigadaAVenda() throws Exception {
        long idVenda = NFCeTeste.vendaFechada("NFCE-PENDENTE");
        long idAnterior = NFCeTeste.vendaFechada("NFCE-PENDENTE-ANTERIOR");
        NFeRepository repository = new NFeRepository();
        VendaRepository vendas = new VendaRepository();
        ServidorSefaz sefaz = NFCeTeste.sefaz();
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("OK").esconder(FormRotina.class)) {
            NFe anterior = NFCeTeste.emitirEmContingencia(idAnterior);
            NFe pendente = NFCeTeste.emitirEmContingencia(idVenda);
            Files.deleteIfExists(Paths.get(anterior.getXml().getXml()));
            Files.deleteIfExists(Paths.get(pendente.getXml().getXml()));
            // the station's pending NFC-e of the sale: a normal emission left PENDENTE, above the last note processed
            long ultimo = SessaoTeste.numero("select coalesce(max(nnf), 0) from nfe where serie = ?1 and tpamb = ?2",
                    pendente.getSerie(), pendente.getTpAmb());
            SessaoTeste.executar("update nfe set contingencia = false, tpemis = 1, estado = 'AUTORIZADA', nnf = ?1 where id = ?2",
                    (int) ultimo + 1, anterior.getId());
            SessaoTeste.executar("update nfe set contingencia = false, tpemis = 1, nnf = ?1 where id = ?2", (int) ultimo + 2, pendente.getId());
            vendas.atualizarUltimaNFCe(idVenda, (int) ultimo + 2);
            FormPrincipal.CONFIGURACAO_NFE.setValidarNFCePendenteEstacao(true);

            new CriarNFe(null, false, new NFe(), vendas.peloId(idVenda), vendas, repository).criar();

            SessaoTeste.esperar(() -> repository.findByIdVenda(idVenda).stream()
                    .anyMatch(n -> !n.getId().equals(pendente.getId()) && n.getEstado() == EstadoNFe.AUTORIZADA));
            assertEquals(1, repository.findByIdVenda(idVenda).size());
            assertEquals(Integer.valueOf((int) ultimo + 2), vendas.peloId(idVenda).getUltimaNFCeEmitida(), dialogos.todos());
            repository.remover(anterior);
        } finally {
            sefaz.parar();
        }
    }
}
