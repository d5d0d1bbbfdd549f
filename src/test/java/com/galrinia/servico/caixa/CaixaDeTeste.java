package com.galrinia.servico.caixa;

import static com.galrinia.SessaoTeste.executar;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.valor;

import com.galrinia.SessaoTeste;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.financeiro.FormCaixa;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.repositorio.EmpresaConfiguracaoRepository;
import com.galrinia.servico.relatorio.RelatorioTeste;
import com.galrinia.util.DadosEstacao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Test support for the cash register jobs: each test works on a workstation name of its own (the
 * open caixa is looked up by it) and creates the payment types and sales its caixa reads. As a JUnit
 * extension ({@code @ExtendWith(CaixaDeTeste.class)}) it enters as ADMIN before the class and runs
 * {@link #preparar()} before each test and {@link #restaurar()} after it.
 */
public final class CaixaDeTeste implements BeforeAllCallback, BeforeEachCallback, AfterEachCallback {

    /**
     * These are static, so preparar and restaurar must run in pairs, or a second preparar
     * overwrites the saved originals.
     */
    private static String estacaoOriginal;
    private static Usuario usuarioOriginal;
    private static EmpresaConfiguracao configuracaoOriginal;

    @Override
    public void beforeAll(ExtensionContext contexto) {
        SessaoTeste.entrarComoAdmin();
    }

    @Override
    public void beforeEach(ExtensionContext contexto) {
        preparar();
    }

    @Override
    public void afterEach(ExtensionContext contexto) {
        restaurar();
    }

    /**
     * A fresh workstation name, ADMIN logged in and a fresh copy of the company configuration with
     * printing off and the cash register options at their defaults; {@link #restaurar()} undoes it.
     */
    public static void preparar() {
        estacaoOriginal = DadosEstacao.NOME_MAQUINA;
        usuarioOriginal = FormPrincipal.USUARIO_AUTENTICADO;
        configuracaoOriginal = FormPrincipal.EMPRESA_CONFIGURACAO;
        // The open caixa is looked up by this name, so the random 8-character suffix keeps each
        // test away from other tests' caixas and the machine's real ones.
        DadosEstacao.NOME_MAQUINA = "CX-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        FormPrincipal.USUARIO_AUTENTICADO = SessaoTeste.admin();
        // No caixa is carried over from the previous test.
        FormPrincipal.CAIXA = null;
        EmpresaConfiguracao configuracao = new EmpresaConfiguracaoRepository().configuracaoEmpresa();
        // With printing off no printer is needed; the cash register options start at false so each
        // test turns on only what it checks.
        configuracao.setAtivarImpressao(false);
        configuracao.setFechar_caixa_sem_impressao(false);
        configuracao.setCaixaNaoImprimeFechamento(false);
        configuracao.setCaixaNaoExibirDados(false);
        configuracao.setSangriaSemValidarTotalDoCaixa(false);
        configuracao.setCaixaValidarHorasAberto(false);
        configuracao.setCaixaControlarSenhaPedido(false);
        configuracao.setCaixaCegoExibirDiferenca(false);
        FormPrincipal.EMPRESA_CONFIGURACAO = configuracao;
        // The screen is dropped after the settings change so it is rebuilt with them.
        descartarTelaDoCaixa();
        // A preview left by an earlier test is closed so it is not read as this test's.
        if (RelatorioTeste.temPrevia()) {
            RelatorioTeste.fecharPrevia();
        }
    }

    /** Closes what the test left open on its workstation and puts back station, user and configuration. */
    public static void restaurar() {
        // This runs before the station name is put back, so it closes only the caixas of this
        // test's workstation.
        new CaixaRepository().fechaTodosCaixasByNome(DadosEstacao.NOME_MAQUINA);
        FormPrincipal.CAIXA = null;
        DadosEstacao.NOME_MAQUINA = estacaoOriginal;
        FormPrincipal.USUARIO_AUTENTICADO = usuarioOriginal;
        FormPrincipal.EMPRESA_CONFIGURACAO = configuracaoOriginal;
        descartarTelaDoCaixa();
    }
    /** A payment form of the given NFC-e kind with one payment type of that name; returns the type id. */
    public static long tipoPagamento(String nome, String formaNFe) {
        // Ids come from the same sequences the application uses, so these rows do not clash with
        // the ones it creates.
        long forma = numero("select nextval('forma_pagamento_sequencia')");
        executar("insert into forma_pagamento (id, nome, forma_nfe) values (?1, ?2, ?3)", forma, nome, formaNFe);
        long tipo = numero("select nextval('tipo_pagamento_sequencia')");
        executar("insert into tipo_pagamento (id, nome, idforma_pagamento, codigo_web) values (?1, ?2, ?3, '0')", tipo, nome, forma);
        return tipo;
    }

    /** A closed sale on the caixa paid with the given (type id, value) pairs. */
    public static void venda(Caixa caixa, Object... tipoEValor) {
        long venda = numero("select nextval('venda_sequencia')");
        executar("insert into venda (id, estado_venda, idcaixa, idusuario, data_venda) values (?1, 'FECHADA', ?2, ?3, current_timestamp)",
                venda, caixa.getId(), FormPrincipal.USUARIO_AUTENTICADO.getId());
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException. A
        // value passes through toString, so a String or a number both work: (dinheiro, "50.00",
        // pix, "30.00") gives two payment rows.
        for (int i = 0; i < tipoEValor.length; i += 2) {
            executar("insert into venda_pagamento (id, idvenda, idtipo_pagamento, valor) values (nextval('venda_pagamento_sequencia'), ?1, ?2, ?3)",
                    venda, tipoEValor[i], new BigDecimal(tipoEValor[i + 1].toString()));
        }
    }

    /** A caixa opened by the service the opening screen calls, with its float kept as the opening suprimento. */
    public static Caixa abrirCaixa(String troco) {
        new CaixaAbrirCaixa().abrirPassandoValorDeAbertura(new BigDecimal(troco));
        // This relies on the service leaving the new caixa in FormPrincipal.CAIXA.
        suprimento(FormPrincipal.CAIXA, "Saldo de abertura de caixa [Troco] ", troco);
        return FormPrincipal.CAIXA;
    }

    /** A suprimento row of the caixa, as CaixaRealizarSuprimento saves it. */
    public static void suprimento(Caixa caixa, String descricao, String valor) {
        executar("insert into caixa_suprimento (id, cancelada, data_criacao, descricao, valor, idcaixa) "
                + "values (nextval('caixa_suprimento_sequencia'), false, current_timestamp, ?1, ?2, ?3)", descricao, new BigDecimal(valor), caixa.getId());
    }

    /** A sangria row of the caixa, as CaixaRealizarSangria saves it. */
    public static void sangria(Caixa caixa, String descricao, String valor) {
        executar("insert into caixa_sangria (id, cancelada, data_criacao, descricao, valor, idcaixa) "
                + "values (nextval('caixa_sangria_sequencia'), false, current_timestamp, ?1, ?2, ?3)", descricao, new BigDecimal(valor), caixa.getId());
    }

    /** A user whose group has no full access (the operator of the blind closing); the password is ADMIN's. */
    public static Usuario operador() {
        long grupo = numero("select nextval('grupo_usuario_sequencia')");
        executar("insert into usuario_grupo (id, nome, codigo_api, acesso_total, vendedor) values (?1, 'OPERADOR', '', false, false)", grupo);
        long usuario = numero("select nextval('usuario_sequencia')");
        // The password column is copied from user id 1, so the operator signs in with ADMIN's
        // password.
        executar("insert into usuario (id, username, password, ativo, idusuario_grupo, codigo_api) "
                + "select ?1, ?2, password, true, ?3, '' from usuario where id = 1", usuario, "OPER" + usuario, grupo);
        // The user is read through JPA after the native insert; the manager is closed, so the
        // returned Usuario is detached.
        EntityManager manager = EntityManagerUtil.getEntityManager();
        try {
            return manager.find(Usuario.class, usuario);
        } finally {
            manager.close();
        }
    }

    public static BigDecimal dinheiro(String sql, Object... parametros) {
        // Scale 2 with HALF_UP lets results compare with assertEquals against values like "50.00".
        // The cast fails if the query returns anything other than BigDecimal.
        return ((BigDecimal) valor(sql, parametros)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Drops the Caixa screen kept between calls (as its ESC does), so the next one is built with the current settings. */
    private static void descartarTelaDoCaixa() {
        try {
            // This runs on the event thread and waits, so the screen is gone before the test goes
            // on; any failure, interruption included, is rethrown unchecked.
            SwingUtilities.invokeAndWait(() -> FormCaixa.getInstancia().getRootPane().getActionMap().get("ESCAPE").actionPerformed(null));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
