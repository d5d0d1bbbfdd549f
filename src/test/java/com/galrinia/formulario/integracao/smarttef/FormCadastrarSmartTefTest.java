package com.galrinia.formulario.integracao.smarttef;

import static com.galrinia.formulario.configuracao.Telas.campo;
import static com.galrinia.formulario.configuracao.Telas.chamar;
import static com.galrinia.formulario.configuracao.Telas.naTela;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.repositorio.SmartTefPosRepository;
import com.towel.swing.table.ObjectTableModel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Tef > Smart TEF > Cadastrar: the Smart POS rows the payment screens pick by number. */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormCadastrarSmartTefTest {

    private static final SmartTefPosRepository REPOSITORY = new SmartTefPosRepository();

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void cadastraEditaERemoveUmaSmartPos() throws Exception {
        String numero = String.valueOf(System.nanoTime() % 1_000_000_000L);
        CountDownLatch fechada = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                chamar(FormPrincipal.getInstancia(), "menuItemCadastrarSmartTefActionPerformed");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                fechada.countDown();
            }
        });
        Telas.esperar(() -> tela() != null, "cadastro de Smart POS");
        FormCadastrarSmartTef tela = tela();

        // new row: name and number upper-cased, serial as typed
        naTela(() -> clicar(campo(tela, "btNovoClienteTabela")));
        preencherESalvar(tela, "pos do caixa", numero, "SerAb12");
        Telas.esperarAviso("Registrado com sucesso..");
        SmartTefPos gravada = REPOSITORY.porNumero(numero);
        assertNotNull(gravada);
        assertEquals("POS DO CAIXA", gravada.getNome());
        assertEquals("SerAb12", gravada.getSerial());

        // opened from the list and saved again: the same row changes
        Telas.esperar(() -> linha(tela, gravada.getId()) >= 0, "a nova linha na lista");
        naTela(() -> {
            int linha = linha(tela, gravada.getId());
            ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
            return chamar(tela, "pegarRegistroSelecionado");
        });
        assertEquals(String.valueOf(gravada.getId()), naTela(() -> ((JTextField) campo(tela, "txtCodigo")).getText()));
        preencherESalvar(tela, "pos do balcao", numero, "SerAb12");
        Telas.esperar(() -> "POS DO BALCAO".equals(REPOSITORY.porNumero(numero).getNome()), "nome alterado");
        assertEquals(gravada.getId(), REPOSITORY.porNumero(numero).getId());

        // removed from the list after the confirmation
        Telas.esperar(() -> linha(tela, gravada.getId()) >= 0, "a linha alterada na lista");
        naTela(() -> {
            int linha = linha(tela, gravada.getId());
            ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
            SwingUtilities.invokeLater(() -> {
                try {
                    clicar(campo(tela, "btExcluir"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            return null;
        });
        assertTrue(Telas.responder("SIM").contains("excluir"));
        Telas.esperarAviso("Removido com sucesso...");
        assertNull(REPOSITORY.porNumero(numero));

        naTela(() -> chamar(tela, "fechar"));
        assertTrue(fechada.await(30, TimeUnit.SECONDS));
    }

    @Test
    void semNomeNaoGrava() throws Exception {
        String numero = String.valueOf(System.nanoTime() % 1_000_000_000L);
        FormCadastrarSmartTef tela = naTela(FormCadastrarSmartTef::getInstancia);
        try {
            preencherESalvar(tela, "   ", numero, "X1");
            Telas.esperarAviso("Existem campos não preenchidos");
            assertNull(REPOSITORY.porNumero(numero));
        } finally {
            naTela(() -> chamar(tela, "fechar"));
        }
    }

    private static void preencherESalvar(FormCadastrarSmartTef tela, String nome, String numero, String serial) throws Exception {
        naTela(() -> {
            ((JTextField) campo(tela, "txtNome")).setText(nome);
            ((JTextField) campo(tela, "txtNumero")).setText(numero);
            ((JTextField) campo(tela, "txtSerial")).setText(serial);
            return clicar(campo(tela, "btSalvar1"));
        });
    }

    private static FormCadastrarSmartTef tela() {
        try {
            return Telas.janela(FormCadastrarSmartTef.class);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static int linha(FormCadastrarSmartTef tela, Long id) {
        try {
            return naTela(() -> {
                ObjectTableModel<SmartTefPos> modelo = campo(tela, "tableModel");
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

    private static Object clicar(Object botao) {
        ((AbstractButton) botao).doClick();
        return null;
    }
}
