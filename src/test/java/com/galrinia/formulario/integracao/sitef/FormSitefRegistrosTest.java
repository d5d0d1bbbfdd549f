package com.galrinia.formulario.integracao.sitef;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.SessaoTeste.pressionarDepois;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.repositorio.TefTransacaoRepository;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Administrativo > Registros SiTEF with the CliSiTef stand-in: a new transaction is approved, its
 * receipts printed and saved confirmed; a pending one is confirmed at the terminal and leaves the list.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormSitefRegistrosTest {

    private static final TefTransacaoRepository REPOSITORY = new TefTransacaoRepository();

    private FormSitefRegistros tela;
    private CountDownLatch fechada;

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @BeforeEach
    void abrirPeloMenu() throws Exception {
        // Released when the screen closes; awaited in fechar with a 30 s limit.
        fechada = Telas.menu("menuItemRegistrosSitefActionPerformed");
        tela = janela(FormSitefRegistros.class);
    }

    @AfterEach
    void fechar() throws Exception {
        naTela(() -> chamar(tela, "fecharFormulario"));
        assertTrue(fechada.await(30, TimeUnit.SECONDS));
    }

    @Test
    void novaTransacaoAvulsaAprovadaImprimeEGravaConfirmada() throws Exception {
        // The highest id before the test; only rows above it count at 418. coalesce gives 0 when
        // the table is empty.
        long antes = SessaoTeste.numero("select coalesce(max(id), 0) from tef_transacao");
        // receipts to the preview, as with printing off
        boolean imprimir = FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao();
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarImpressao(false);
        try {
            transacaoAvulsa(antes);
        } finally {
            FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarImpressao(imprimir);
        }
    }

    private void transacaoAvulsa(long antes) throws Exception {
        pressionarDepois(tela, "btNovaTransacao");
        janela(FormSitefAvulso.class);
        naTela(() -> {
            FormSitefAvulso.txtValorPago.setText("12,34");
            // The Enter key is dispatched later on the event thread, so the confirmation it opens
            // does not block this task.
            KeyEvent enter = new KeyEvent(FormSitefAvulso.txtValorPago, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            SwingUtilities.invokeLater(() -> FormSitefAvulso.txtValorPago.dispatchEvent(enter));
        });
        // Answers the confirmation and returns its text.
        assertTrue(Telas.responder("SIM").contains("receber este valor"));

        // the loop prints each receipt as the terminal hands it (outside a sale)
        janela(FormExibeJasper.class);
        // Each receipt gets its own preview: the customer's copy first, then the store's copy.
        String via1 = previa();
        janela(FormExibeJasper.class);
        String via2 = previa();
        assertTrue(via1.contains("1-VIA") && via1.contains("CARTAO DE DEBITO") && via1.contains("VALOR R$ 12,34") && via1.contains("VIA CLIENTE"), via1);
        assertTrue(via2.contains("2-VIA") && via2.contains("VIA ESTABELECIMENTO"), via2);
        // Exactly one new row: 12.34, confirmed, with both NSU and authorization code set.
        esperar(() -> SessaoTeste.numero("select count(*) from tef_transacao where id > ?1 and valor = 12.34 and confirmado "
                + "and nsu is not null and codigo_autorizacao is not null", antes) == 1);
    }

    @Test
    void confirmarPendenteFinalizaNoTerminalEMarcaConfirmada() throws Exception {
        TefTransacao pendente = new TefTransacao();
        // Saved unconfirmed, so the list shows it as pending.
        pendente.popular(Funcoes.DEBITO, new BigDecimal("25.00"));
        REPOSITORY.salvar(pendente);
        try {
            naTela(() -> chamar(tela, "listar"));
            // The list may fill after listar returns; the test waits for the row.
            esperar(() -> linha(pendente) >= 0);
            naTela(() -> {
                int linha = linha(pendente);
                ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
                pressionarDepois(tela, "btConfirmar");
            });
            // The confirmation names the transaction's cupom.
            assertTrue(Telas.responder("SIM").contains(pendente.getCupom()));

            Telas.esperarAviso("Processo realizado com sucesso");
            assertTrue(REPOSITORY.peloId(pendente.getId()).isConfirmado());
            assertTrue(linha(pendente) < 0, "a transação sai da lista");
        } finally {
            // Removed even when an assertion fails.
            REPOSITORY.excluir(pendente);
        }
    }

    private int linha(TefTransacao transacao) {
        return SessaoTeste.linha(campo(tela, "tableModel"), transacao.getId());
    }
}
