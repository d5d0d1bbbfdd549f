package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.contar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolherId;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.marcar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.formulario.componente.botao.SwitchButton;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.util.Encrypter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Cadastros > Grupos de usuários and Usuários, run through their screens: save, edit, clone, delete; the
 * password kept encrypted and the login finding the user with it; a user without name or password refused.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroUsuarioTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void grupoDeUsuariosSalvoComPermissoesAlteradoEExcluido() {
        String nome = "GRUPO " + unico();
        long id = grupo(nome);
        assertEquals(Boolean.TRUE, valor("select caixa_fechar_caixa from usuario_grupo where id = ?1", id));
        assertEquals(Boolean.TRUE, valor("select acesso_tela_clientes from usuario_grupo where id = ?1", id));
        assertEquals(Boolean.FALSE, valor("select acesso_tela_produtos from usuario_grupo where id = ?1", id));
        assertEquals(Boolean.FALSE, valor("select acesso_total from usuario_grupo where id = ?1", id));

        FormCadastroUsuarioGrupo tela = FormCadastroUsuarioGrupo.getInstancia();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertTrue(((SwitchButton) campo(tela, "txtTelaDeClientes")).isSelected());
            assertFalse(((SwitchButton) campo(tela, "txtTelaDeProdutos")).isSelected());
            digitar(tela, "txtNome", nome + " B");
            marcar(tela, "txtTelaDeProdutos", true);
            pressionar(tela, "btSalvar");
            assertEquals(nome + " B", valor("select nome from usuario_grupo where id = ?1", id));
            assertEquals(Boolean.TRUE, valor("select acesso_tela_produtos from usuario_grupo where id = ?1", id));

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            pressionar(tela, "btExcluir");
            assertTrue(dialogos.todos().contains("Registro removido com sucesso..."), dialogos.todos());
        } finally {
            tela.fecharJanela();
        }
        assertEquals(0, contar("select count(*) from usuario_grupo where id = ?1", id));
    }

    @Test
    void usuarioSalvoComSenhaCifradaEntraAlteradoClonadoEExcluido() {
        String nome = "USR " + unico();
        long grupo = grupo("GRUPO " + unico());
        FormCadastroUsuario tela = FormCadastroUsuario.getInstancia();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            pressionar(tela, "btNovo");
            digitar(tela, "txtNomeUsuario", nome.toLowerCase());
            digitar(tela, "txtSenha", "456");
            escolherId(tela, "txtGrupoUsuario", grupo);
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Registro gravado com sucesso.."), dialogos.todos());

            long id = numero("select id from usuario where username = ?1", nome);
            String senha = (String) valor("select password from usuario where id = ?1", id);
            assertNotEquals("456", senha);
            assertEquals(Encrypter.encriptar(Encrypter.CHAVE, "456"), senha);
            assertEquals(grupo, numero("select idusuario_grupo from usuario where id = ?1", id));
            assertEquals(id, entrar(nome, "456", true).getId());

            // the row brings the password back into its field; a new one and the user turned inactive
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals("456", texto(tela, "txtSenha"));
            digitar(tela, "txtSenha", "789");
            marcar(tela, "txtAtivo", false);
            pressionar(tela, "btSalvar");
            assertNull(entrar(nome, "456", false));
            assertNull(entrar(nome, "789", true));
            assertEquals(id, entrar(nome, "789", false).getId());

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            pressionar(tela, "btClonar");
            assertEquals("", texto(tela, "txtNomeUsuario"));
            digitar(tela, "txtNomeUsuario", nome + "C");
            digitar(tela, "txtSenha", "111");
            pressionar(tela, "btSalvar");
            long clone = numero("select id from usuario where username = ?1", nome + "C");
            assertEquals(grupo, numero("select idusuario_grupo from usuario where id = ?1", clone));

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, clone), 1);
            pressionar(tela, "btExcluir");
            assertTrue(dialogos.todos().contains("Deseja realmente excluir este usuário ?"), dialogos.todos());
            assertEquals(0, contar("select count(*) from usuario where id = ?1", clone));
            assertEquals(1, contar("select count(*) from usuario where id = ?1", id));
        } finally {
            tela.fecharJanela();
        }
    }

    @Test
    void usuarioSemNomeOuSenhaERecusado() {
        FormCadastroUsuario tela = FormCadastroUsuario.getInstancia();
        try (Dialogos dialogos = new Dialogos("FECHAR")) {
            pressionar(tela, "btNovo");
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Não foi informado o nome de usuário!"), dialogos.todos());
            assertTrue(dialogos.todos().contains("Não foi informado a senha de usuário!"), dialogos.todos());
        } finally {
            tela.fecharJanela();
        }
        assertEquals(0, contar("select count(*) from usuario where coalesce(trim(username), '') = ''"));
    }

    @Test
    void processoComSoIdDesconhecidoERecusadoSemErro() throws Exception {
        UsuarioFiltro filtro = new UsuarioFiltro();
        filtro.setId(999999999L);
        try (Dialogos dialogos = new Dialogos("FECHAR")) {
            assertFalse(new UsuarioRepository().validarProcessoUsuario(filtro));
            assertTrue(dialogos.todos().contains("Nenhum usuário com esse login"), dialogos.todos());
        }
    }

    /** The lookup the login makes with the typed name and password. */
    private static Usuario entrar(String nome, String senha, boolean ativo) {
        UsuarioFiltro filtro = new UsuarioFiltro();
        filtro.setNome(nome);
        filtro.setSenha(senha);
        filtro.setAtivo(ativo);
        return new UsuarioRepository().filtrado(filtro);
    }

    /** Grupos de usuários: a new group saved by the screen with the cash closing and the clients screen allowed. */
    private static long grupo(String nome) {
        FormCadastroUsuarioGrupo tela = FormCadastroUsuarioGrupo.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btNovo");
            digitar(tela, "txtNome", nome.toLowerCase());
            marcar(tela, "txtCaixaFecharCaixa", true);
            marcar(tela, "txtTelaDeClientes", true);
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Registro gravado com sucesso..."), dialogos.todos());
        } finally {
            tela.fecharJanela();
        }
        return numero("select id from usuario_grupo where nome = ?1", nome);
    }
}
