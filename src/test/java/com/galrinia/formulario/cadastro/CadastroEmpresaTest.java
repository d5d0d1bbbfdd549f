package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolherCidade;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Empresa;
import com.galrinia.repositorio.EmpresaRepository;

import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import servidor.cnpj.ServidorCnpj;

/**
 * Cadastros > Empresa, run through its screen: the company edited with a city from the city search; a
 * required field left blank refused; the CNPJ lookup (the stand-in of stubs/servidor/cnpj at cnpj.url) filling
 * the screen, refusing a CNPJ whose check digits are wrong, and leaving the company as it was when the
 * service cannot be reached. The company is put back as it was after each test.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroEmpresaTest {

    private Empresa antes;

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @BeforeEach
    void guardar() {
        // Read from the database, not copied from FormPrincipal.EMPRESA, because the CNPJ lookup
        // changes that object in memory.
        antes = new EmpresaRepository().peloId(FormPrincipal.EMPRESA.getId());
    }

    /**
     * The company is written back through the screen itself, with the city set directly instead of
     * through the city search.
     */
    @AfterEach
    void devolver() {
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            digitar(tela, "txtNomeFantasia", antes.getNomeFantasia());
            digitar(tela, "txtCnpj", antes.getCnpj());
            digitar(tela, "txtNumero", antes.getNumero());
            tela.informarCidade(antes.getCidade());
            pressionar(tela, "btGravarDados");
        } finally {
            // Closed even when the save fails, so the next test opens a fresh screen.
            chamar(tela, "fecharJanela");
        }
    }

    @Test
    void empresaAlteradaComACidadeDaPesquisaEGravada() throws Exception {
        String nome = "LOJA " + unico();
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        // The screen opens showing the stored company.
        assertEquals(antes.getRazaoSocial(), texto(tela, "txtRazaoSocial"));
        // Typed in lower case; the stored and in-memory name must be upper case.
        digitar(tela, "txtNomeFantasia", nome.toLowerCase());
        digitar(tela, "txtNumero", "123");
        escolherCidade(() -> pressionar(tela, "btBuscarCidade"), "Natal");
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btGravarDados");
            assertTrue(dialogos.todos().contains("Empresa atualizada com sucesso.."), dialogos.todos());
        }
        long empresa = antes.getId();
        assertEquals(nome, valor("select nome_fantasia from empresa where id = ?1", empresa));
        assertEquals("123", valor("select numero from empresa where id = ?1", empresa));
        assertEquals(numero("select id from cidade where nome = 'Natal'"), numero("select idcidade from empresa where id = ?1", empresa));
        // Saving must also update the company held by the main window.
        assertEquals(nome, FormPrincipal.EMPRESA.getNomeFantasia());
    }

    @Test
    void empresaSemCnpjERecusadaEConsultaDoCnpjSemServicoNaoAMuda() {
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            // A blank CNPJ refuses the whole save, so the new fantasy name must not reach the
            // database.
            digitar(tela, "txtCnpj", "");
            digitar(tela, "txtNomeFantasia", "NAO GRAVA");
            pressionar(tela, "btGravarDados");
            assertTrue(dialogos.todos().contains("Existem campos não preenchidos"), dialogos.todos());
            assertEquals(antes.getNomeFantasia(), valor("select nome_fantasia from empresa where id = ?1", antes.getId()));

            // No CNPJ server is started in this test, so the lookup must fail with its own
            // message.
            digitar(tela, "txtCnpj", antes.getCnpj());
            pressionar(tela, "btConsultarCnpj");
            assertTrue(dialogos.todos().contains("Erro ao consultar Cliente na Receita Federal, insira os dados manualmente!"), dialogos.todos());
        }
        // A failed lookup must leave the company unchanged both in memory and in the database.
        assertEquals(antes.getRazaoSocial(), FormPrincipal.EMPRESA.getRazaoSocial());
        assertEquals(antes.getCnpj(), FormPrincipal.EMPRESA.getCnpj());
        assertEquals(antes.getRazaoSocial(), valor("select razao_social from empresa where id = ?1", antes.getId()));
    }

    @Test
    void consultaDoCnpjPreencheATelaDaEmpresa() throws Exception {
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        // The stub server is always stopped in finally, so the port is free for the next test that
        // starts it.
        ServidorCnpj servidor = new ServidorCnpj(ServidorCnpj.PORTA_PADRAO, Paths.get(ServidorCnpj.PASTA_PADRAO)).iniciar();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            digitar(tela, "txtCnpj", "12345678000195");
            pressionar(tela, "btConsultarCnpj");
            // Asserted inside the try so the failure message can list the dialogs shown.
            assertEquals("SABOR DO CERRADO RESTAURANTE LTDA", texto(tela, "txtRazaoSocial"), dialogos.todos());
        } finally {
            servidor.parar();
        }
        assertEquals("12345678000195", texto(tela, "txtCnpj"));
        assertEquals("SABOR DO CERRADO", texto(tela, "txtNomeFantasia"));
        assertEquals("Cuiabá", texto(tela, "txtNomeCidade"));
        assertEquals("78005100", texto(tela, "txtCep"));
        assertEquals("AVENIDA GETULIO VARGAS", texto(tela, "txtRuaLogradouro"));
        // The lookup also changes the company in memory, while the database below keeps the old
        // values.
        assertEquals("SABOR DO CERRADO", FormPrincipal.EMPRESA.getNomeFantasia());
        // nothing is saved until the user saves the screen
        assertEquals(antes.getRazaoSocial(), valor("select razao_social from empresa where id = ?1", antes.getId()));
        // The screen is put back before devolver, which restores only some fields; without this,
        // fields filled by the lookup would be saved.
        tela.setarEmpresa(antes);
    }

    @Test
    void consultaDeCnpjComDigitoVerificadorErradoERecusada() throws Exception {
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        ServidorCnpj servidor = new ServidorCnpj(ServidorCnpj.PORTA_PADRAO, Paths.get(ServidorCnpj.PASTA_PADRAO)).iniciar();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            // Same number as the one the stub answers, except for the last digit.
            digitar(tela, "txtCnpj", "12345678000196");
            pressionar(tela, "btConsultarCnpj");
            assertTrue(dialogos.todos().contains("CNPJ rejeitado pela Receita Federal, insira os dados manualmente!"), dialogos.todos());
        } finally {
            servidor.parar();
        }
        // A refused CNPJ must leave the screen and the company in memory as they were.
        assertEquals(antes.getRazaoSocial(), texto(tela, "txtRazaoSocial"));
        assertEquals(antes.getRazaoSocial(), FormPrincipal.EMPRESA.getRazaoSocial());
    }
}
