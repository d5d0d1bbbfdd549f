package com.galrinia.formulario.cadastro;

import static com.galrinia.formulario.cadastro.TelaDeCadastro.botao;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.campo;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.janela;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.marcar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.numero;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.pressionar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.unico;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.valor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.RetornaTexto;
import com.galrinia.integracao.smartnfe.dto.GrupoImpressaoSmartNFe;
import com.galrinia.servico.cadastro.ProdutoCadastraVendaImpressoraProducao;

import java.awt.Window;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Cadastros > Impressoras de produção: the menu asks the master password (day, month, year and hour);
 * a wrong one opens nothing, the right one opens the screen, where a printer the API load created is
 * set to print two copies and turned off.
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
        grupo.setId(System.nanoTime() % 1_000_000L);
        grupo.setNome(nome);
        ProdutoCadastraVendaImpressoraProducao.cadastrar(Collections.singletonList(grupo));
        long id = numero("select id from venda_impressora_producao where impressora_nuvem = ?1", nome);

        JMenuItem menu = campo(FormPrincipal.getInstancia(), "menuItemImpressorasProducao");
        CompletableFuture<Void> errada = CompletableFuture.runAsync(menu::doClick);
        informarSenha("0000000000");
        errada.get(10, TimeUnit.SECONDS);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof FormCadastroVendaImpressoraProducao && w.isShowing());
        }

        CompletableFuture<Void> certa = CompletableFuture.runAsync(menu::doClick);
        informarSenha(LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHH")));
        FormCadastroVendaImpressoraProducao tela = janela(FormCadastroVendaImpressoraProducao.class);
        SwingUtilities.invokeAndWait(() -> {
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals(nome, texto(tela, "txtImpressoraNuvem"));
            digitar(tela, "txtQuantidade", "2");
            marcar(tela, "txtAtivo", false);
            pressionar(tela, "btSalvar");
        });
        assertEquals(2, numero("select quantidade_impressao from venda_impressora_producao where id = ?1", id));
        assertEquals(Boolean.FALSE, valor("select ativo from venda_impressora_producao where id = ?1", id));

        SwingUtilities.invokeAndWait(() -> pressionar(tela, "botaoLink1"));
        certa.get(10, TimeUnit.SECONDS);
    }

    /** Types the password in the question the menu asks and confirms it. */
    private static void informarSenha(String senha) throws Exception {
        RetornaTexto pergunta = janela(RetornaTexto.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) campo(pergunta, "txtInformacao")).setText(senha);
            botao(pergunta, "Confirmar").doClick();
        });
    }
}
