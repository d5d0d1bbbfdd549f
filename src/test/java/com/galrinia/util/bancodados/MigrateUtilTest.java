package com.galrinia.util.bancodados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.galrinia.dto.sistema.ConfiguracaoBancoDeDados;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.Usuario;
import com.galrinia.util.Encrypter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class MigrateUtilTest {

    private static final String BANCO = "pdv_gourmet_migracao_teste";

    /**
     * Runs the start's migration on a new empty database, then lets Hibernate validate every
     * mapping against the schema and reads the rows a first start needs.
     */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void migracoesCriamOEsquemaEOsDadosDoPrimeiroInicioNumBancoVazio() throws Exception {
        // Needs the PostgreSQL server named in the program's database configuration, with a user
        // allowed to create and drop databases.
        ConfiguracaoBancoDeDados configuracao = new ConfiguracaoBancoDeDados();
        configuracao.ler();
        String senha = Encrypter.decriptar(Encrypter.CHAVE, configuracao.getSenha());
        String servidor = "jdbc:postgresql://" + configuracao.getUrlServidor() + ":" + configuracao.getPorta() + "/";
        // Dropping first lets a database left by an aborted run not fail the CREATE.
        executar(servidor, configuracao.getUsuario(), senha, "DROP DATABASE IF EXISTS " + BANCO, "CREATE DATABASE " + BANCO);

        // These statics are shared with the rest of the program, so they are saved here and put
        // back in finally.
        String url = FormPrincipal.BANCO_URL, usuario = FormPrincipal.BANCO_USUARIO, senhaBanco = FormPrincipal.BANCO_SENHA;
        Empresa empresaAnterior = FormPrincipal.EMPRESA;
        EntityManagerFactory emf = null;
        try {
            // Set before migrate() so this static label is not null while the test runs.
            FormSplash.lbMensagem = new JLabel();
            FormPrincipal.BANCO_URL = servidor + BANCO;
            FormPrincipal.BANCO_USUARIO = configuracao.getUsuario();
            // This global gets the password as stored, still encrypted, while the JPA properties
            // below get the decrypted one.
            FormPrincipal.BANCO_SENHA = configuracao.getSenha();
            MigrateUtil.migrate();

            Map<String, Object> propriedades = new HashMap<>();
            propriedades.put("javax.persistence.jdbc.url", servidor + BANCO);
            propriedades.put("javax.persistence.jdbc.user", configuracao.getUsuario());
            propriedades.put("javax.persistence.jdbc.password", senha);
            // With validate, creating the factory fails on any mapping that does not match the
            // schema, instead of altering it.
            propriedades.put("hibernate.hbm2ddl.auto", "validate");
            emf = Persistence.createEntityManagerFactory("pdv_gourmet", propriedades);
            EntityManager em = emf.createEntityManager();

            // One row per successful migration; adding a migration changes this count.
            assertEquals(3L, ((Number) em.createNativeQuery("SELECT count(*) FROM schema_version WHERE success").getSingleResult()).longValue());

            Empresa empresa = em.find(Empresa.class, 1L);
            assertNotNull(empresa.getTef());
            assertNotNull(empresa.getNFCeConfiguracao());
            assertEquals("schemas", empresa.getNFCeConfiguracao().getPastaSchemas(), "a pasta dos schemas que vêm com o programa");
            assertNotNull(empresa.getEstacaoDeTrabalho());
            assertNotNull(empresa.getConfigPdv());
            assertEquals("5103403", empresa.getCidade().codigoMunicipio());
            // Set before the licence check and restored in finally.
            FormPrincipal.EMPRESA = empresa;
            assertFalse(empresa.getRegistro().validar(), "um banco novo não traz licença ativada");

            EmpresaConfiguracao configuracaoEmpresa = em.find(EmpresaConfiguracao.class, 1L);
            assertFalse(configuracaoEmpresa.getAtivarApi() || configuracaoEmpresa.getModoMercado() || configuracaoEmpresa.getIniciarPdvAutomatico()
                    || configuracaoEmpresa.getIntegrar_etiquetadora() || configuracaoEmpresa.getVendaAtivarTef());
            assertEquals(1, configuracaoEmpresa.getDiasVerificarKey());

            assertEquals(4L, ((Number) em.createQuery("select count(c) from EmpresaContador c").getSingleResult()).longValue());
            // Brazil's 26 states plus the Federal District.
            assertEquals(27L, ((Number) em.createQuery("select count(e) from Estado e").getSingleResult()).longValue());
            Usuario admin = em.find(Usuario.class, 1L);
            assertEquals("ADMIN", admin.getNome());
            assertEquals(Boolean.TRUE, admin.getGrupo().getAcessoTotal());
            em.close();
        } finally {
            if (emf != null) {
                emf.close();
            }
            FormPrincipal.BANCO_URL = url;
            FormPrincipal.BANCO_USUARIO = usuario;
            FormPrincipal.BANCO_SENHA = senhaBanco;
            FormPrincipal.EMPRESA = empresaAnterior;
            // Runs even when an assertion fails; FORCE ends connections still open so the drop
            // does not wait on them.
            executar(servidor, configuracao.getUsuario(), senha, "DROP DATABASE IF EXISTS " + BANCO + " WITH (FORCE)");
        }
    }

    private static void executar(String servidor, String usuario, String senha, String... comandos) throws Exception {
        // Connects to the postgres database, since a database cannot be created or dropped over a
        // connection to itself.
        try (Connection conexao = DriverManager.getConnection(servidor + "postgres", usuario, senha);
             Statement statement = conexao.createStatement()) {
            for (String comando : comandos) {
                statement.execute(comando);
            }
        }
    }
}
