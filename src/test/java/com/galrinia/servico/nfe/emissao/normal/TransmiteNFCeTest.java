package com.galrinia.servico.nfe.emissao.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.NFCeTeste;
import com.galrinia.servico.nfe.config.ConfigNFCe;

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
            // The offline emission stores a signed note for the sale. Its file is not needed, so
            // it is deleted.
            NFe nota = NFCeTeste.emitirEmContingencia(idVenda);
            Files.deleteIfExists(Paths.get(nota.getXml().getXml()));
            // the same note as the online emission holds it when it is sent
            nota.setContingencia(false);
            nota.setTpEmis(1);
            nota.setDhCont(null);
            nota.setXJust(null);
            ConfiguracoesNfe config = ConfigNFCe.certPadrao();
            // Every MT SEFAZ service points at a closed port, so the send fails with connection
            // refused.
            config.setArquivoWebService(NFCeTeste.sefazForaDoAr());
            TEnviNFe enviNFe = CriarObjetoNFe.criar(nota, config);

            // On the first failure the note is converted to contingency and saved.
            TransmiteNFCe.transmitirParaSefaz(null, false, config, enviNFe, nota, FormRotina.getInstancia());

            NFe convertida = repository.findById(nota.getId());
            assertTrue(convertida.isContingencia() && convertida.isConvertida_contingencia_emissao());
            assertFalse(convertida.isEmissao_online());
            assertEquals(EstadoNFe.PENDENTE, convertida.getEstado());
            assertEquals(9, (int) convertida.getTpEmis());
            assertEquals('9', convertida.getChave().charAt(34));
            assertEquals("SEM INTERNET OU COMUNICACAO COM O SERVIDOR DA SEFAZ", convertida.getXJust());
            // dhCont is set to the emission time.
            assertEquals(convertida.getDhEmi(), convertida.getDhCont());

            // The same objects are sent again. An already converted note keeps its key and date
            // and is only flagged as an online error.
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
        // Started before the try, so finally stops it even if configurar or the emission fails.
        ServidorSefaz sefaz = NFCeTeste.sefaz();
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("OK").esconder(FormRotina.class)) {
            NFe nota = NFCeTeste.emitirEmContingencia(idVenda);
            // Selects the asynchronous send on the loaded configuration, which close() drops
            // afterwards.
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
}
