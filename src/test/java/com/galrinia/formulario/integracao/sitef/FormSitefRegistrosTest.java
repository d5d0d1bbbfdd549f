package com.galrinia.formulario.integracao.sitef;

import static com.galrinia.formulario.configuracao.Telas.campo;
import static com.galrinia.formulario.configuracao.Telas.chamar;
import static com.galrinia.formulario.configuracao.Telas.naTela;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.repositorio.TefTransacaoRepository;
import com.towel.swing.table.ObjectTableModel;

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
        fechada = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                chamar(FormPrincipal.getInstancia(), "menuItemRegistrosSitefActionPerformed");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                fechada.countDown();
            }
        });
        Telas.esperar(() -> janela() != null, "registros SiTEF");
        tela = janela();
    }

    @AfterEach
    void fechar() throws Exception {
        naTela(() -> chamar(tela, "fecharFormulario"));
        assertTrue(fechada.await(30, TimeUnit.SECONDS));
    }

    @Test
    void novaTransacaoAvulsaSemCliSiTefNaoGravaNada() throws Exception {
        Long ultimo = ultimoId();
        naTela(() -> clicarDepois(campo(tela, "btNovaTransacao")));
        Telas.esperar(() -> {
            try {
                return Telas.janela(FormSitefAvulso.class) != null;
            } catch (Exception e) {
                return false;
            }
        }, "transação avulsa");
        naTela(() -> {
            FormSitefAvulso.txtValorPago.setText("12,34");
            KeyEvent enter = new KeyEvent(FormSitefAvulso.txtValorPago, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            SwingUtilities.invokeLater(() -> FormSitefAvulso.txtValorPago.dispatchEvent(enter));
        });
        assertTrue(Telas.responder("SIM").contains("receber este valor"));

        // the worker gives up on the missing CliSiTef and frees the button again
        Telas.esperar(() -> {
            try {
                return naTela(() -> ((AbstractButton) campo(tela, "btNovaTransacao")).isEnabled()) && Telas.janela(FormSitefAvulso.class) == null;
            } catch (Exception e) {
                return false;
            }
        }, "fim da transação");
        Thread.sleep(1000);
        assertEquals(ultimo, ultimoId(), "uma transação que não começou não é gravada");
    }

    @Test
    void confirmarPendenteSemCliSiTefAvisaEMantemPendente() throws Exception {
        TefTransacao pendente = new TefTransacao();
        pendente.popular(Funcoes.DEBITO, new BigDecimal("25.00"));
        REPOSITORY.salvar(pendente);
        try {
            naTela(() -> chamar(tela, "listar"));
            Telas.esperar(() -> linha(pendente.getId()) >= 0, "transação pendente na lista");
            naTela(() -> {
                int linha = linha(pendente.getId());
                ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
                return clicarDepois(campo(tela, "btConfirmar"));
            });
            assertTrue(Telas.responder("SIM").contains(pendente.getCupom()));

            Telas.esperar(() -> {
                try {
                    return Telas.avisos().stream().anyMatch(t -> t.contains("Sitef") || t.contains("Módulo não inicializado"));
                } catch (Exception e) {
                    return false;
                }
            }, "aviso da falha do TEF");
            assertFalse(REPOSITORY.peloId(pendente.getId()).isConfirmado());
            assertTrue(linha(pendente.getId()) >= 0, "a transação continua na lista");
        } finally {
            REPOSITORY.excluir(pendente);
        }
    }

    private FormSitefRegistros janela() {
        try {
            return Telas.janela(FormSitefRegistros.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static Long ultimoId() {
        return REPOSITORY.findAll(1).stream().map(TefTransacao::getId).findFirst().orElse(0L);
    }

    private int linha(Long id) {
        try {
            return naTela(() -> {
                ObjectTableModel<TefTransacao> modelo = campo(tela, "tableModel");
                for (int i = 0; i < modelo.getRowCount(); i++) {
                    if (id.equals(modelo.getValue(i).getId())) {
                        return i;
                    }
                }
                return -1;
            });
        } catch (Exception e) {
            return -1;
        }
    }

    private static Object clicarDepois(Object botao) {
        SwingUtilities.invokeLater(((AbstractButton) botao)::doClick);
        return null;
    }
}
