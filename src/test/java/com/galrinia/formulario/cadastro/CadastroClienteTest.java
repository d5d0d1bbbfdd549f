package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.contar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolherCidade;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolherId;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.tecla;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.formulario.FormPrincipal;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Cadastros > Clientes and Grupo de clientes, run through their screens: save, search, edit (the city
 * chosen in the city search), delete, and what the screens refuse.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroClienteTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void clienteSalvoPesquisadoAlteradoComACidadeDaPesquisaEExcluido() throws Exception {
        // Unique names let the lookups by name below find exactly this run's row in a database
        // kept between runs.
        String nome = "CLIENTE " + unico();
        long grupo = grupoDeClientes("GRUPO " + unico());
        FormCadastroCliente tela = FormCadastroCliente.getInstancia();
        try {
            try (Dialogos dialogos = new Dialogos("OK")) {
                pressionar(tela, "btNovo");
                digitar(tela, "txtCpfCnpj", "123.456.789-09");
                // Typed in lower case, and the fantasy name below with a leading space; the
                // lookups by the upper-case, untrimmed-free name show the screen trims and
                // upper-cases both.
                digitar(tela, "txtRazaoSocial", nome.toLowerCase() + " ltda");
                digitar(tela, "txtNomeFantasia", " " + nome.toLowerCase());
                digitar(tela, "txtTelefone", "(65) 3333-4444");
                digitar(tela, "txtRua", "rua a");
                digitar(tela, "txtNumero", "10");
                digitar(tela, "txtBairro", "centro");
                escolherId(tela, "txtGrupo", grupo);
                pressionar(tela, "btSalvar");
                assertTrue(dialogos.todos().contains("Cliente cadastrado com sucesso.."), dialogos.todos());
            }
            // numero expects one row, so this also proves the name was stored trimmed and in upper
            // case.
            long id = numero("select id from cliente where nome_fantasia = ?1", nome);
            assertEquals(nome + " LTDA", valor("select razao_social from cliente where id = ?1", id));
            assertEquals(grupo, numero("select idcliente_grupo from cliente where id = ?1", id));
            // a new client takes the company's city
            assertEquals(FormPrincipal.EMPRESA.getCidade().getId().longValue(), numero("select idcidade from cliente where id = ?1", id));

            // Searches by part of the name in lower case, e.g. "CLIENTE 7" gives "ente 7", so the
            // filter must match inside the name and ignore case.
            digitar(tela, "txtFiltroCliente", nome.substring(3).toLowerCase());
            tecla(tela, "txtFiltroCliente", KeyEvent.VK_ENTER);
            // The row is found by the id in column 0, not by position, because other clients may
            // be listed; one click loads it into the form.
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals(String.valueOf(id), texto(tela, "txtCodigo"));

            // F1 in the city field opens the city search
            escolherCidade(() -> tecla(tela, "txtNomeCidade", KeyEvent.VK_F1), "Natal");
            assertEquals("Natal", texto(tela, "txtNomeCidade"));
            digitar(tela, "txtNomeFantasia", nome + " ALTERADO");
            try (Dialogos dialogos = new Dialogos("OK")) {
                pressionar(tela, "btSalvar");
            }
            assertEquals(nome + " ALTERADO", valor("select nome_fantasia from cliente where id = ?1", id));
            assertEquals(numero("select id from cidade where nome = 'Natal'"), numero("select idcidade from cliente where id = ?1", id));

            digitar(tela, "txtFiltroCliente", nome);
            tecla(tela, "txtFiltroCliente", KeyEvent.VK_ENTER);
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            // "SIM" confirms the deletion, then "OK" closes the success message.
            try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
                pressionar(tela, "btExcluir");
                assertTrue(dialogos.todos().contains("Registro removido com sucesso..."), dialogos.todos());
            }
            assertEquals(0, contar("select count(*) from cliente where id = ?1", id));
        } finally {
            tela.fecharFormulario();
        }
    }

    @Test
    void clienteSemNomeRazaoSocialECpfCnpjEGrupoSemNomeSaoRecusados() {
        FormCadastroCliente tela = FormCadastroCliente.getInstancia();
        // "FECHAR" and "OK" answer the validation messages; all four must appear for one save of
        // an empty client.
        try (Dialogos dialogos = new Dialogos("FECHAR", "OK")) {
            pressionar(tela, "btNovo");
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Falta preencher o campo nome fantasia do cliente"), dialogos.todos());
            assertTrue(dialogos.todos().contains("Não foi informado a razão social do cliente!"), dialogos.todos());
            assertTrue(dialogos.todos().contains("Não foi informado o cpf/cpnj do cliente!"), dialogos.todos());
            assertTrue(dialogos.todos().contains("Não foi possível cadastrar clientes"), dialogos.todos());
        } finally {
            tela.fecharFormulario();
        }
        // No client with a blank fantasy name may exist, from this run or any earlier one.
        assertEquals(0, contar("select count(*) from cliente where coalesce(trim(nome_fantasia), '') = ''"));

        FormCadastroClienteGrupo telaGrupo = FormCadastroClienteGrupo.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            // Spaces only must count as a blank group name.
            digitar(telaGrupo, "txtDescricao", "   ");
            pressionar(telaGrupo, "btSalvar");
            assertTrue(dialogos.todos().contains("Informe o nome do grupo!"), dialogos.todos());
        } finally {
            telaGrupo.fecharFormulario();
        }
        assertEquals(0, contar("select count(*) from cliente_grupo where coalesce(trim(nome), '') = ''"));
    }

    /** Grupo de clientes: a new group saved by the screen (name trimmed, upper case), then renamed from its row. */
    private static long grupoDeClientes(String nome) {
        FormCadastroClienteGrupo tela = FormCadastroClienteGrupo.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btNovo");
            // E.g. "  grupo 7x " must be stored as "GRUPO 7X": trimmed and upper-cased.
            digitar(tela, "txtDescricao", "  " + nome.toLowerCase() + "x ");
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Registro registrado com sucesso!"), dialogos.todos());
            long id = numero("select id from cliente_grupo where nome = ?1", nome + "X");

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals(nome + "X", texto(tela, "txtDescricao"));
            // Renaming through the loaded row must update the same id rather than insert a new
            // group.
            digitar(tela, "txtDescricao", nome);
            pressionar(tela, "btSalvar");
            assertEquals(nome, valor("select nome from cliente_grupo where id = ?1", id));
            return id;
        } finally {
            tela.fecharFormulario();
        }
    }
}
