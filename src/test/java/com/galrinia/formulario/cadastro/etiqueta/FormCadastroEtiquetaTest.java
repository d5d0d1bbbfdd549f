package com.galrinia.formulario.cadastro.etiqueta;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.contar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolher;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.tecla;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Etiqueta;
import com.galrinia.repositorio.EtiquetaRepository;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.SwingWorker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Equipamentos > Cadastro da etiqueta, run through its screen: a label layout saved (at most three columns),
 * found by name, edited and removed; one without a name is not saved.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormCadastroEtiquetaTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void etiquetaSalvaPesquisadaAlteradaERemovida() throws Exception {
        String nome = "GONDOLA " + unico();
        FormCadastroEtiqueta tela = FormCadastroEtiqueta.getInstancia();
        try {
            pressionar(tela, "btNovoClienteTabela");
            pressionar(tela, "btSalvar1");
            assertEquals(0, contar("select count(*) from etiqueta where coalesce(trim(nome), '') = ''"));

            digitar(tela, "txtNome", nome.toLowerCase());
            digitar(tela, "txtNomeLoja", "loja teste");
            digitar(tela, "txtLojaFonte", "2");
            digitar(tela, "txtLojaVertical", "20");
            digitar(tela, "txtPrecoFonte", "3");
            digitar(tela, "txtColunas", "5");
            pressionar(tela, "btSalvar1");
            long id = numero("select id from etiqueta where nome = ?1", nome);
            assertEquals("LOJA TESTE", valor("select nome_loja from etiqueta where id = ?1", id));
            assertEquals(2, numero("select fonte_loja from etiqueta where id = ?1", id));
            assertEquals(20, numero("select vertical_loja from etiqueta where id = ?1", id));
            assertEquals(3, numero("select fonte_preco from etiqueta where id = ?1", id));
            assertEquals(3, numero("select colunas from etiqueta where id = ?1", id));

            pesquisar(tela, nome);
            assertEquals(0, linhaCom(tela, "tbRegistros", 0, id));
            clicarLinha(tela, "tbRegistros", 0, 2);
            assertEquals(nome, texto(tela, "txtNome"));
            digitar(tela, "txtNome", nome + " B");
            escolher(tela, "txtLojaOrientacao", 1);
            pressionar(tela, "btSalvar1");
            assertEquals(nome + " B", valor("select nome from etiqueta where id = ?1", id));
            assertEquals(1, numero("select orientacao_loja from etiqueta where id = ?1", id));

            pesquisar(tela, nome + " B");
            assertEquals(0, linhaCom(tela, "tbRegistros", 0, id));
            clicarLinha(tela, "tbRegistros", 0, 1);
            try (Dialogos dialogos = new Dialogos("SIM")) {
                pressionar(tela, "btExcluir");
                assertTrue(dialogos.todos().contains("Deseja realmente excluir"), dialogos.todos());
            }
            assertEquals(0, contar("select count(*) from etiqueta where id = ?1", id));
        } finally {
            pressionar(tela, "botaoLink4");
        }
    }

    @Test
    void gravacaoRecusadaMantemOQueFoiDigitado() throws Exception {
        String nome = "RECUSADA " + unico();
        FormCadastroEtiqueta tela = FormCadastroEtiqueta.getInstancia();
        // the database refuses the save, as when it is down
        Field repositorio = FormCadastroEtiqueta.class.getDeclaredField("repository");
        repositorio.setAccessible(true);
        Object original = repositorio.get(null);
        repositorio.set(null, new EtiquetaRepository() {
            @Override
            public void salvar(Etiqueta registro) {
                throw new NegocioException("Banco de dados indisponível");
            }
        });
        try {
            pressionar(tela, "btNovoClienteTabela");
            digitar(tela, "txtNome", nome);
            digitar(tela, "txtNomeLoja", "LOJA RECUSADA");
            pressionar(tela, "btSalvar1");
            assertEquals(nome, texto(tela, "txtNome"), "o que foi digitado fica na tela");
            assertEquals("LOJA RECUSADA", texto(tela, "txtNomeLoja"));
        } finally {
            repositorio.set(null, original);
            pressionar(tela, "botaoLink4");
        }
    }

    /** Searches by name once the listing the screen runs in the background after a save is over. */
    private static void pesquisar(FormCadastroEtiqueta tela, String nome) throws InterruptedException {
        esperarListagem(tela);
        digitar(tela, "txtPesquisar", nome);
        tecla(tela, "txtPesquisar", KeyEvent.VK_ENTER);
        esperarListagem(tela);
    }

    private static void esperarListagem(FormCadastroEtiqueta tela) throws InterruptedException {
        SwingWorker<?, ?> listagem = campo(tela, "swingTrabalho");
        while (listagem != null && !listagem.isDone()) {
            Thread.sleep(100);
        }
    }
}
