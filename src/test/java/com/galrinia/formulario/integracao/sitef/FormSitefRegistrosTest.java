package com.galrinia.formulario.integracao.sitef;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.mostrada;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.SessaoTeste.pressionarDepois;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.repositorio.TefTransacaoRepository;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Administrativo > Registros SiTEF. This machine has no CliSiTef: a new transaction and the
 * confirmation of a pending one fail the way the screen handles it, and nothing is marked done.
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
        fechada = Telas.menu("menuItemRegistrosSitefActionPerformed");
        tela = janela(FormSitefRegistros.class);
    }

    @AfterEach
    void fechar() throws Exception {
        naTela(() -> chamar(tela, "fecharFormulario"));
        assertTrue(fechada.await(30, TimeUnit.SECONDS));
    }

    @Test
    void novaTransacaoAvulsaSemCliSiTefNaoGravaNada() throws Exception {
        pressionarDepois(tela, "btNovaTransacao");
        janela(FormSitefAvulso.class);
        naTela(() -> {
            FormSitefAvulso.txtValorPago.setText("12,34");
            KeyEvent enter = new KeyEvent(FormSitefAvulso.txtValorPago, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            SwingUtilities.invokeLater(() -> FormSitefAvulso.txtValorPago.dispatchEvent(enter));
        });
        assertTrue(Telas.responder("SIM").contains("receber este valor"));

        // the worker gives up on the missing CliSiTef and frees the button again
        esperar(() -> ((AbstractButton) campo(tela, "btNovaTransacao")).isEnabled() && mostrada(FormSitefAvulso.class) == null);
        Thread.sleep(1000);
        assertEquals(0, SessaoTeste.numero("select count(*) from tef_transacao where valor = 12.34"),
                "uma transação que não começou não é gravada");
    }

    @Test
    void confirmarPendenteSemCliSiTefAvisaEMantemPendente() throws Exception {
        TefTransacao pendente = new TefTransacao();
        pendente.popular(Funcoes.DEBITO, new BigDecimal("25.00"));
        REPOSITORY.salvar(pendente);
        try {
            naTela(() -> chamar(tela, "listar"));
            esperar(() -> linha(pendente) >= 0);
            naTela(() -> {
                int linha = linha(pendente);
                ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
                pressionarDepois(tela, "btConfirmar");
            });
            assertTrue(Telas.responder("SIM").contains(pendente.getCupom()));

            esperar(() -> {
                try {
                    return Telas.avisos().stream().anyMatch(t -> t.contains("Sitef") || t.contains("Módulo não inicializado"));
                } catch (Exception e) {
                    return false;
                }
            });
            assertFalse(REPOSITORY.peloId(pendente.getId()).isConfirmado());
            assertTrue(linha(pendente) >= 0, "a transação continua na lista");
        } finally {
            REPOSITORY.excluir(pendente);
        }
    }

    private int linha(TefTransacao transacao) {
        return SessaoTeste.linha(campo(tela, "tableModel"), transacao.getId());
    }
}
