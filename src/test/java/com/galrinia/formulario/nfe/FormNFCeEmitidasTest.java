package com.galrinia.formulario.nfe;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.pressionar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.NFCeTeste;
import com.galrinia.servico.nfe.cancelamento.NFCeCancelar;
import com.galrinia.servico.nfe.emissao.normal.TransmiteNFCe;
import com.galrinia.servico.nfe.sefaz.NFCeStatusSefaz;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import servidor.sefaz.ServidorSefaz;

/**
 * Fiscal > NFC-e Emitidas, listed for one sale as "Consultar NFC-e" of the sales screen does: each
 * action takes only the notes in the state it is for, and a note issued in contingency keeps its key.
 * The actions that go to SEFAZ reach its stand-in, started here.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormNFCeEmitidasTest {

    private final NFeRepository repository = new NFeRepository();
    private long idVenda;
    private NFe pendente;
    private NFe autorizada;
    private NFe contingencia;
    private FormNFCeEmitidas tela;
    private NFCeTeste sessao;

    /**
     * One server for the whole class, stopped in pararSefaz.
     */
    private static ServidorSefaz sefaz;

    @BeforeAll
    static void sessao() throws Exception {
        SessaoTeste.entrarComoAdmin();
        sefaz = NFCeTeste.sefaz();
    }

    @AfterAll
    static void pararSefaz() {
        sefaz.parar();
    }

    @BeforeEach
    void notasDaVenda() throws Exception {
        // A per-test session, closed in fechar.
        sessao = NFCeTeste.empresaDoBanco();
        // A fresh closed sale per test, so the list holds only this test's notes.
        idVenda = NFCeTeste.vendaFechada("NFCE-EMITIDAS");
        // Different numbers give each note its own key and row.
        pendente = nota(EstadoNFe.PENDENTE, 801);
        autorizada = nota(EstadoNFe.AUTORIZADA, 802);
        contingencia = new NFe();
        contingencia.setVenda(idVenda);
        contingencia.setNNF(803);
        contingencia.setSerie(1);
        // Built field by field, with no state set; its key must survive btRecriarChave (717).
        contingencia.setContingencia(true);
        contingencia.setTpEmis(9);
        contingencia.setTpImp(4);
        contingencia.setTpNF(1);
        contingencia.setMod(65);
        contingencia.setCNF("12345678");
        contingencia.setEmit_CNPJ(NFCeTeste.CNPJ);
        // The fixed key that 717 expects unchanged.
        contingencia.setChave("51261212345678000195650010000008039123456780");
        repository.salvar(contingencia);
        // getInstancia and the query run on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            tela = FormNFCeEmitidas.getInstancia();
            tela.consultarPorVenda(idVenda);
        });
    }

    @AfterEach
    void fechar() throws Exception {
        SwingUtilities.invokeAndWait(() -> tela.fecharJanela());
        sessao.close();
    }

    private NFe nota(EstadoNFe estado, int numero) {
        NFe nota = new NFe();
        nota.setVenda(idVenda);
        nota.setEstado(estado);
        nota.setNNF(numero);
        nota.setSerie(1);
        // The note number is placed inside the key, so the two notes get different keys.
        nota.setChave("5126121234567800019565001000000" + numero + "1123456780");
        repository.salvar(nota);
        return nota;
    }

    @Test
    void cancelarSoAutorizadaInutilizarEExcluirSoPendenteNovaChaveSoForaDeContingencia() throws Exception {
        // "SIM" and "OK" answer every confirmation and message; the FormRotina progress window is
        // hidden.
        try (Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class)) {
            // Each press targets a note in the wrong state. Each must only show its refusal and
            // change nothing (714-715).
            clicar(pendente, "btCancelar");
            clicar(autorizada, "btInutilizar");
            clicar(autorizada, "btExcluirNFCe");
            // a contingency note keeps the key it was printed with
            clicar(contingencia, "btRecriarChave");
            assertTrue(dialogos.todos().contains("Recriar chave ?"), dialogos.todos());
            List<String> textos = dialogos.textos();
            assertTrue(textos.stream().anyMatch(t -> t.contains("Só é possível cancelar de NFC-e Autorizada!")), dialogos.todos());
            assertTrue(textos.stream().anyMatch(t -> t.contains("Só é possível inutilizar NFC-e Pendente!")), dialogos.todos());
            assertTrue(textos.stream().anyMatch(t -> t.contains("Só é possível excluir de NFC-e pendente!")), dialogos.todos());
        }
        assertEquals(EstadoNFe.PENDENTE, repository.findById(pendente.getId()).getEstado());
        assertEquals(EstadoNFe.AUTORIZADA, repository.findById(autorizada.getId()).getEstado());
        // A second lets a key rewrite started by the button reach the database before the key is
        // compared.
        Thread.sleep(1000);
        assertEquals(contingencia.getChave(), repository.findById(contingencia.getId()).getChave());
    }

    @Test
    void excluirNotaPendente() throws Exception {
        try (Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class)) {
            clicar(pendente, "btExcluirNFCe");
            assertTrue(dialogos.todos().contains("Excluir NFC-e ?"), dialogos.todos());
        }
        List<NFe> restantes = repository.findByIdVenda(idVenda);
        // Three notes were saved for the sale; two remain.
        assertEquals(2, restantes.size());
        assertTrue(restantes.stream().noneMatch(n -> n.getId().equals(pendente.getId())));
    }

    /**
     * A note issued in contingency, transmitted from the list: SEFAZ (the stand-in) authorizes it
     * and the note keeps the protocol and the authorized XML.
     */
    @Test
    void notaDeContingenciaTransmitidaEAutorizada() throws Exception {
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class)) {
            // A signed note, issued in contingency on a sale of its own.
            NFe nota = notaDeContingencia("NFCE-TRANSMITIR");

            clicar(nota, "btTransmitirNFe");

            NFe autorizada = repository.findById(nota.getId());
            assertEquals(EstadoNFe.AUTORIZADA, autorizada.getEstado(), dialogos.todos());
            // The protocol has 15 digits beginning with 151, as the pattern requires.
            assertTrue(autorizada.getNProt().matches("151\\d{12}"), autorizada.getNProt());
            // Transmitting keeps the key the note was issued with.
            assertEquals(nota.getChave(), autorizada.getChave());
            String xml = autorizada.getXml().getXml_autorizado();
            assertTrue(xml.contains("<nProt>" + autorizada.getNProt() + "</nProt>") && xml.contains("<cStat>100</cStat>"), xml);
        }
    }

    /**
     * An authorized note cancelled from the list: SEFAZ registers the event and the note is
     * CANCELADA with the event's protocol; a second cancel of it is refused and shown; the query
     * then finds it cancelled at SEFAZ.
     */
    @Test
    void cancelamentoAceitoUmaVezEConsultado() throws Exception {
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class)) {
            NFe nota = notaDeContingencia("NFCE-CANCELAR");
            // Authorized through the service rather than the screen, so the cancel starts from an
            // authorized note.
            TransmiteNFCe.transmitir(null, false, nota, FormRotina.getInstancia());
            NFe antes = repository.findById(nota.getId());
            assertEquals(EstadoNFe.AUTORIZADA, antes.getEstado(), dialogos.todos());
            // Queried again so the list shows the note as authorized.
            SwingUtilities.invokeAndWait(() -> tela.consultarPorVenda(nota.getVenda()));

            clicar(nota, "btCancelar");
            // The cancellation ends after the click returns; the test waits for its message.
            esperar(() -> dialogos.todos().contains("NFC-e cancelada"));
            NFe cancelada = repository.findById(nota.getId());
            assertEquals(EstadoNFe.CANCELADA, cancelada.getEstado());
            assertTrue(cancelada.getProtocolo_cancelamento().matches("151\\d{12}"), cancelada.getProtocolo_cancelamento());

            // The copy read before cancelling, still AUTORIZADA, is sent again. SEFAZ refuses it
            // as a duplicate event (572).
            NFCeCancelar.cancelar(antes, FormRotina.getInstancia());
            assertTrue(dialogos.todos().contains(nota.getChave() + " - 573 - Rejeicao: Duplicidade de Evento"), dialogos.todos());
            // The refusal leaves the first cancellation's protocol in place.
            assertEquals(cancelada.getProtocolo_cancelamento(), repository.findById(nota.getId()).getProtocolo_cancelamento());

            clicar(nota, "btConsultarNFCe");
            esperar(() -> dialogos.todos().contains("NFC-e Cancelada..."));
            assertEquals(EstadoNFe.CANCELADA, repository.findById(nota.getId()).getEstado());
        }
    }

    /** A pending note voided from the list: SEFAZ voids its number and the note is INUTILIZADA with the protocol. */
    @Test
    void notaPendenteInutilizada() throws Exception {
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class)) {
            NFe nota = notaDeContingencia("NFCE-INUTILIZAR");

            clicar(nota, "btInutilizar");

            // The void ends after the click returns; the test waits for the state.
            esperar(() -> EstadoNFe.INUTILIZADA.equals(repository.findById(nota.getId()).getEstado()));
            NFe inutilizada = repository.findById(nota.getId());
            assertTrue(inutilizada.getProtocoloInutilizacao().matches("151\\d{12}"), inutilizada.getProtocoloInutilizacao());
            assertTrue(inutilizada.getXmlInutilizacaoRetorno().contains("<cStat>102</cStat>"), inutilizada.getXmlInutilizacaoRetorno());
        }
    }

    /**
     * Fiscal > Status do serviço shows that SEFAZ runs; the query of a note SEFAZ never received
     * shows its refusal and leaves the note as it was.
     */
    @Test
    void statusDoServicoEConsultaDeNotaDesconhecida() throws Exception {
        try (NFCeTeste configuracao = NFCeTeste.configurar(); Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class)) {
            NFCeStatusSefaz.consultar();
            esperar(() -> dialogos.todos().contains("# Status: 107 - Servico em Operacao"));

            // pendente was only saved locally and never sent, so SEFAZ does not know it.
            clicar(pendente, "btConsultarNFCe");
            esperar(() -> dialogos.todos().contains("Rejeicao: NF-e nao consta na base de dados da SEFAZ"));
            assertEquals(EstadoNFe.PENDENTE, repository.findById(pendente.getId()).getEstado());
        }
    }

    /** A closed sale with its NFC-e issued in contingency (a real, signed note), listed on the screen. */
    private NFe notaDeContingencia(String numeroVenda) throws Exception {
        long venda = NFCeTeste.vendaFechada(numeroVenda);
        NFe nota = NFCeTeste.emitirEmContingencia(venda);
        // Listed so that clicar finds its row.
        SwingUtilities.invokeAndWait(() -> tela.consultarPorVenda(venda));
        return nota;
    }

    /** Selects the note's row and presses the button, as the user does. */
    private void clicar(NFe nota, String botao) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The note must be in the table from the last consultarPorVenda.
            int linha = SessaoTeste.linha(tela.tableModel, nota.getId());
            ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
            pressionar(tela, botao);
        });
    }
}
