package com.galrinia.formulario.integracao.smarttef;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.pressionarDepois;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.configuracao.FormConfiguracaoSmartTef;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.integracao.poscontrole.SmartTefDeTeste;
import com.galrinia.integracao.poscontrole.dto.Product;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.repositorio.SmartTefPosRepository;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Tef > Smart TEF > Cadastrar: the Smart POS rows the payment screens pick by number; Configurações > TEF >
 * Smart TEF: the product list of the PosControle API (its stand-in, SmartTefDeTeste).
 */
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
        CountDownLatch fechada = Telas.menu("menuItemCadastrarSmartTefActionPerformed");
        FormCadastrarSmartTef tela = janela(FormCadastrarSmartTef.class);

        // new row: name and number upper-cased, serial as typed
        naTela(() -> pressionar(tela, "btNovoClienteTabela"));
        preencherESalvar(tela, "pos do caixa", numero, "SerAb12");
        Telas.esperarAviso("Registrado com sucesso..");
        SmartTefPos gravada = REPOSITORY.porNumero(numero);
        assertNotNull(gravada);
        assertEquals("POS DO CAIXA", gravada.getNome());
        assertEquals("SerAb12", gravada.getSerial());

        // opened from the list and saved again: the same row changes
        esperar(() -> linha(tela, gravada) >= 0);
        naTela(() -> {
            selecionar(tela, gravada);
            chamar(tela, "pegarRegistroSelecionado");
        });
        assertEquals(String.valueOf(gravada.getId()), naTela(() -> ((JTextField) campo(tela, "txtCodigo")).getText()));
        preencherESalvar(tela, "pos do balcao", numero, "SerAb12");
        esperar(() -> "POS DO BALCAO".equals(REPOSITORY.porNumero(numero).getNome()));
        assertEquals(gravada.getId(), REPOSITORY.porNumero(numero).getId());

        // removed from the list after the confirmation, once the list the save started is in
        esperar(() -> ((SwingWorker<?, ?>) campo(tela, "swingTrabalho")).isDone() && linha(tela, gravada) >= 0);
        naTela(() -> {
            selecionar(tela, gravada);
            pressionarDepois(tela, "btExcluir");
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

    @Test
    void gravacaoRecusadaMantemOQueFoiDigitado() throws Exception {
        String numero = String.valueOf(System.nanoTime() % 1_000_000_000L);
        // the database refuses the save, as when it is down
        Field repositorio = FormCadastrarSmartTef.class.getDeclaredField("repository");
        repositorio.setAccessible(true);
        Object original = repositorio.get(null);
        repositorio.set(null, new SmartTefPosRepository() {
            @Override
            public void salvar(SmartTefPos objeto) {
                throw new NegocioException("Banco de dados indisponível");
            }
        });
        FormCadastrarSmartTef tela = naTela(FormCadastrarSmartTef::getInstancia);
        try {
            preencherESalvar(tela, "POS RECUSADA", numero, "X1");
            Telas.esperarAviso("Banco de dados indisponível");
            assertEquals("POS RECUSADA", naTela(() -> ((JTextField) campo(tela, "txtNome")).getText()), "o que foi digitado fica na tela");
            assertEquals(numero, naTela(() -> ((JTextField) campo(tela, "txtNumero")).getText()));
        } finally {
            repositorio.set(null, original);
            naTela(() -> chamar(tela, "fechar"));
        }
    }

    @Test
    void listaDeProdutosVemDoPosControleEOEscolhidoVaiParaOProdutoDoSmartTef() throws Exception {
        SmartTefDeTeste smart = SmartTefDeTeste.iniciar();
        CountDownLatch fechada = Telas.menu("menuSmartTefActionPerformed");
        FormConfiguracaoSmartTef tela = janela(FormConfiguracaoSmartTef.class);

        naTela(() -> pressionar(tela, "btBuscarProductId"));
        Telas.esperarAviso("Pesquisa realizada...");

        JComboBox<Product> lista = campo(tela, "txtProdutoIDSelect");
        Product produto = naTela(() -> {
            for (int i = 0; i < lista.getItemCount(); i++) {
                if (smart.produto.equals(lista.getItemAt(i).getProductID())) {
                    return lista.getItemAt(i);
                }
            }
            return null;
        });
        assertNotNull(produto, "o produto do catálogo do PosControle está na lista");
        assertEquals("PAGAMENTO PDV", produto.getName());
        naTela(() -> lista.setSelectedItem(produto));
        assertEquals(smart.produto, naTela(() -> FormConfiguracaoSmartTef.txtProductID.getText()));

        naTela(() -> chamar(tela, "fecharFormulario"));
        assertTrue(fechada.await(30, TimeUnit.SECONDS));
    }

    private static void preencherESalvar(FormCadastrarSmartTef tela, String nome, String numero, String serial) throws Exception {
        naTela(() -> {
            ((JTextField) campo(tela, "txtNome")).setText(nome);
            ((JTextField) campo(tela, "txtNumero")).setText(numero);
            ((JTextField) campo(tela, "txtSerial")).setText(serial);
            pressionar(tela, "btSalvar1");
        });
    }

    private static int linha(FormCadastrarSmartTef tela, SmartTefPos pos) {
        return SessaoTeste.linha(campo(tela, "tableModel"), pos.getId());
    }

    private static void selecionar(FormCadastrarSmartTef tela, SmartTefPos pos) {
        int linha = linha(tela, pos);
        ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
    }
}
