package com.galrinia.servico.relatorio;

import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.FormSplash;
import com.galrinia.util.bancodados.MigrateUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.JLabel;

import net.sf.jasperreports.engine.JasperFillManager;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The three management reports run their own query on the connection the program hands them
 * (ExecutorRelatorio: Session.doWork). Each test writes a closed and a cancelled sale inside a
 * transaction that is rolled back.
 */
class RelatoriosGerenciaisTest {

    private static EntityManager em;

    @BeforeAll
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    static void banco() {
        // as the start does: connect, then migrate the program's database
        em = EntityManagerUtil.getEntityManager();
        FormSplash.lbMensagem = new JLabel();
        MigrateUtil.migrate();
    }

    @AfterAll
    static void fechar() {
        em.close();
    }

    private interface Relatorio {
        void executar(Connection conexao) throws Exception;
    }

    private static void comVendas(Relatorio relatorio) {
        ((Session) em.getDelegate()).doWork(conexao -> {
            boolean autoCommit = conexao.getAutoCommit();
            conexao.setAutoCommit(false);
            try (Statement sql = conexao.createStatement()) {
                sql.execute("insert into caixa (id) values (990001)");
                sql.execute("insert into tipo_pagamento (id, nome) values (990001, 'PIX DE TESTE')");
                sql.execute("insert into venda (id, numero_venda, data_venda, estado_venda, idcaixa) values "
                        + "(990001, 'T-1', now(), 'FECHADA', 990001), (990002, 'T-2', now(), 'CANCELADA', 990001)");
                sql.execute("insert into venda_produto (id, idvenda, sequencia_cupom, descricao, quantidade, preco_unidade, valor_total) values "
                        + "(990001, 990001, 1, 'CAFE DE TESTE', 2, 5, 10), (990002, 990001, 2, 'PAO DE TESTE', 1, 5.5, 5.5), "
                        + "(990003, 990002, 1, 'ITEM CANCELADO', 1, 9, 9)");
                sql.execute("insert into venda_pagamento (id, idvenda, idtipo_pagamento, valor) values (990001, 990001, 990001, 15.5)");
                relatorio.executar(conexao);
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                conexao.rollback();
                conexao.setAutoCommit(autoCommit);
            }
        });
    }

    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void produtosVendidosPorDataEPorCaixa() {
        comVendas(conexao -> {
            Map<String, Object> porData = new HashMap<>();
            porData.put("LOGO_MARCA", null);
            porData.put("TITULO", "Relatório de Produtos Vendidos por Data");
            porData.put("DT_INICIO", new Date());
            porData.put("DT_FINAL", new Date());
            porData.put("USUARIO", "ANA");
            porData.put("NOME_EMPRESA", "LOJA TESTE");
            String texto = texto(JasperFillManager.fillReport(jasper("Venda/ListaDeVendas.jasper"), porData, conexao));
            assertTrue(texto.contains("CAFE DE TESTE") && texto.contains("PAO DE TESTE") && texto.contains("T-1"));
            assertFalse(texto.contains("ITEM CANCELADO"));

            Map<String, Object> porCaixa = new HashMap<>();
            porCaixa.put("LOGO_MARCA", null);
            porCaixa.put("TITULO", "Relatório de Produtos Vendidos por Caixa 990001");
            porCaixa.put("CAIXA", 990001L);
            porCaixa.put("USUARIO", "ANA");
            porCaixa.put("NOME_EMPRESA", "LOJA TESTE");
            texto = texto(JasperFillManager.fillReport(jasper("Venda/ListaDeVendasPorCaixa.jasper"), porCaixa, conexao));
            assertTrue(texto.contains("CAFE DE TESTE") && texto.contains("PAO DE TESTE") && temValor(texto, "15.50"));
            assertFalse(texto.contains("ITEM CANCELADO"));
        });
    }

    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void vendasDoMesPorTipoDePagamento() {
        comVendas(conexao -> {
            LocalDate hoje = LocalDate.now();
            Map<String, Object> mapa = new HashMap<>();
            mapa.put("LOGO_MARCA", null);
            mapa.put("MES", String.format("%02d", hoje.getMonthValue()));
            mapa.put("ANO", String.valueOf(hoje.getYear()));
            mapa.put("NOME_EMPRESA", "LOJA TESTE");
            String texto = texto(JasperFillManager.fillReport(jasper("Venda/VendasPorTipoDePagamento.jasper"), mapa, conexao));
            assertTrue(texto.contains("PIX DE TESTE") && temValor(texto, "15.50"));
        });
    }
}
