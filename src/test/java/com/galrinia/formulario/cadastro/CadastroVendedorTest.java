package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.contar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Cadastros > Vendedores, run through its screen: save, edit, delete, and a seller without a name refused. */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroVendedorTest {

    @BeforeAll
    static void entrar() {
        // One admin login serves the whole class.
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void vendedorSalvoAlteradoEExcluido() {
        String nome = "VENDEDOR " + unico();
        FormCadastroVendedor tela = FormCadastroVendedor.getInstancia();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            pressionar(tela, "btNovo");
            // The name is typed in lowercase between spaces; the lookup below finds it trimmed and
            // uppercased.
            digitar(tela, "txtNome", " " + nome.toLowerCase() + " ");
            digitar(tela, "txtComissao", "2,50");
            // txtCodigoAPI is stored in the codigo column.
            digitar(tela, "txtCodigoAPI", "V9");
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Registro gravado com sucesso..."), dialogos.todos());
            long id = numero("select id from vendedor where nome = ?1", nome);
            assertEquals("V9", valor("select codigo from vendedor where id = ?1", id));
            // "2,50" comes back as 2.5; compareTo ignores the scale the column keeps.
            assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) valor("select comissao from vendedor where id = ?1", id)));

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            // The loaded field shows the name as stored: trimmed and uppercased.
            assertEquals(nome, texto(tela, "txtNome"));
            digitar(tela, "txtNome", nome + " B");
            pressionar(tela, "btSalvar");
            assertEquals(nome + " B", valor("select nome from vendedor where id = ?1", id));

            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            pressionar(tela, "btExcluir");
            assertTrue(dialogos.todos().contains("Registro removido com sucesso..."), dialogos.todos());
            assertEquals(0, contar("select count(*) from vendedor where id = ?1", id));
        } finally {
            tela.fecharJanela();
        }
    }

    @Test
    void vendedorSemNomeERecusado() {
        // A unique code lets the count at the end see only this attempt.
        String codigo = "SEM-NOME-" + unico();
        FormCadastroVendedor tela = FormCadastroVendedor.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btNovo");
            // A name of spaces only is refused like an empty one.
            digitar(tela, "txtNome", "  ");
            digitar(tela, "txtCodigoAPI", codigo);
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Informe o nome do grupo"), dialogos.todos());
        } finally {
            tela.fecharJanela();
        }
        // The refused save wrote no row.
        assertEquals(0, contar("select count(*) from vendedor where codigo = ?1", codigo));
    }
}
