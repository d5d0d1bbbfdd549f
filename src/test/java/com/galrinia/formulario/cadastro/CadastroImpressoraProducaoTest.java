package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.marcar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.integracao.smartnfe.dto.GrupoImpressaoSmartNFe;
import com.galrinia.servico.cadastro.ProdutoCadastraVendaImpressoraProducao;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Cadastros > Impressoras de produção: behind the master password (the refusal of a wrong one is in
 * ConfiguracoesTest), a printer the API load created is set to print two copies and turned off.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroImpressoraProducaoTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void abreComASenhaMestreEAlteraAImpressoraDeProducao() throws Exception {
        String nome = "COZINHA " + unico();
        GrupoImpressaoSmartNFe grupo = new GrupoImpressaoSmartNFe();
        // Any id in 0..999999 that differs between runs; the row is found afterwards by its unique
        // name, not by this id.
        grupo.setId(System.nanoTime() % 1_000_000L);
        grupo.setNome(nome);
        // Creates the printer row the same way the API load does.
        ProdutoCadastraVendaImpressoraProducao.cadastrar(Collections.singletonList(grupo));
        long id = numero("select id from venda_impressora_producao where impressora_nuvem = ?1", nome);

        CountDownLatch fechada = Telas.menu("menuItemImpressorasProducaoActionPerformed");
        // The menu asks for the master password before the screen opens.
        Telas.responderTexto(Telas.senhaMestre());
        FormCadastroVendaImpressoraProducao tela = janela(FormCadastroVendaImpressoraProducao.class);
        // Every step on the screen runs on the event thread, in one block.
        SwingUtilities.invokeAndWait(() -> {
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals(nome, texto(tela, "txtImpressoraNuvem"));
            digitar(tela, "txtQuantidade", "2");
            marcar(tela, "txtAtivo", false);
            pressionar(tela, "btSalvar");
        });
        // Two copies and the cleared checkbox must both be stored.
        assertEquals(2, numero("select quantidade_impressao from venda_impressora_producao where id = ?1", id));
        assertEquals(Boolean.FALSE, valor("select ativo from venda_impressora_producao where id = ?1", id));

        // botaoLink1 closes the screen; the latch from the menu call must then count down within
        // 30 seconds.
        SwingUtilities.invokeAndWait(() -> pressionar(tela, "botaoLink1"));
        assertTrue(fechada.await(30, TimeUnit.SECONDS));
    }
}
