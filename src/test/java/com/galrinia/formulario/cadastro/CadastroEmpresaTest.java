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
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Empresa;
import com.galrinia.repositorio.EmpresaRepository;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Cadastros > Empresa, run through its screen: the company edited with a city from the city search; a
 * required field left blank refused; the CNPJ lookup, which cannot reach the Receita service here, leaves
 * the company as it was. The company is put back as it was after each test.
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
        antes = new EmpresaRepository().peloId(FormPrincipal.EMPRESA.getId());
    }

    @AfterEach
    void devolver() {
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            digitar(tela, "txtNomeFantasia", antes.getNomeFantasia());
            digitar(tela, "txtCnpj", antes.getCnpj());
            digitar(tela, "txtNumero", antes.getNumero());
            tela.informarCidade(antes.getCidade());
            pressionar(tela, "btSim2");
        } finally {
            chamar(tela, "fecharJanela");
        }
    }

    @Test
    void empresaAlteradaComACidadeDaPesquisaEGravada() throws Exception {
        String nome = "LOJA " + unico();
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        assertEquals(antes.getRazaoSocial(), texto(tela, "txtRazaoSocial"));
        digitar(tela, "txtNomeFantasia", nome.toLowerCase());
        digitar(tela, "txtNumero", "123");
        escolherCidade(() -> pressionar(tela, "btSim3"), "Natal");
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btSim2");
            assertTrue(dialogos.todos().contains("Empresa atualizada com sucesso.."), dialogos.todos());
        }
        long empresa = antes.getId();
        assertEquals(nome, valor("select nome_fantasia from empresa where id = ?1", empresa));
        assertEquals("123", valor("select numero from empresa where id = ?1", empresa));
        assertEquals(numero("select id from cidade where nome = 'Natal'"), numero("select idcidade from empresa where id = ?1", empresa));
        assertEquals(nome, FormPrincipal.EMPRESA.getNomeFantasia());
    }

    @Test
    void empresaSemCnpjERecusadaEConsultaDoCnpjSemServicoNaoAMuda() {
        FormCadastroEmpresa tela = FormCadastroEmpresa.getInstancia();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            digitar(tela, "txtCnpj", "");
            digitar(tela, "txtNomeFantasia", "NAO GRAVA");
            pressionar(tela, "btSim2");
            assertTrue(dialogos.todos().contains("Existem campos não preenchidos"), dialogos.todos());
            assertEquals(antes.getNomeFantasia(), valor("select nome_fantasia from empresa where id = ?1", antes.getId()));

            digitar(tela, "txtCnpj", antes.getCnpj());
            assertThrows(NegocioException.class, () -> pressionar(tela, "btSim1"));
            assertTrue(dialogos.todos().contains("Consultar CNPJ ?"), dialogos.todos());
        }
        assertEquals(antes.getRazaoSocial(), FormPrincipal.EMPRESA.getRazaoSocial());
        assertEquals(antes.getCnpj(), FormPrincipal.EMPRESA.getCnpj());
        assertEquals(antes.getRazaoSocial(), valor("select razao_social from empresa where id = ?1", antes.getId()));
    }
}
