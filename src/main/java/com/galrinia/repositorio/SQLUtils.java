/*
 * Runs raw SQL write statements, each call in its own transaction. limparDados empties a fixed set
 * of sales, cash, product, customer, invoice and user tables, and executaUpdade runs any statement
 * the caller supplies. Each method opens an EntityManager, begins a transaction, executes one
 * native update, commits, and closes the manager in finally. Failures come back as
 * NegocioException carrying the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

import org.hibernate.Session;

public class SQLUtils implements Serializable {

    private EntityManager manager = null;
    private Session session = null;

    public void limparDados() {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();

            // All deletes are joined into one semicolon-separated string and run by a single
            // executeUpdate inside the one transaction begun below.
            StringBuilder SQL = new StringBuilder();
            // The list deletes item tables before their header tables, for example VENDA_PAGAMENTO
            // and VENDA_PRODUTO before VENDA, and NFE_ITEM and NFE_PAGAMENTO before NFE.
            SQL.append("DELETE FROM CAIXA_FECHAMENTO_CEGO; ");
            SQL.append("DELETE FROM VENDA_PAGAMENTO; ");
            SQL.append("DELETE FROM VENDA_PRODUTO; ");
            SQL.append("DELETE FROM VENDA; ");
            SQL.append("DELETE FROM CAIXA_SANGRIA; ");
            SQL.append("DELETE FROM CAIXA_SUPRIMENTO; ");
            SQL.append("DELETE FROM CAIXA_CONTA_RECEBER_ITEM; ");
            SQL.append("DELETE FROM CAIXA_CONTA_RECEBER; ");
            SQL.append("DELETE FROM CAIXA; ");
            SQL.append("DELETE FROM CLIENTE; ");
            SQL.append("DELETE FROM PRODUTO_COMBO_AGRUPAMENTO_ITEM; ");
            SQL.append("DELETE FROM PRODUTO_COMBO_AGRUPAMENTO; ");
            SQL.append("DELETE FROM PRODUTO; ");
            SQL.append("DELETE FROM NFE_ITEM; ");
            SQL.append("DELETE FROM NFE_PAGAMENTO; ");
            SQL.append("DELETE FROM NFE; ");
            SQL.append("DELETE FROM PRODUTO_IMPOSTO; ");
            SQL.append("DELETE FROM PRODUTO_CATEGORIA; ");
            SQL.append("DELETE FROM CLIENTE_GRUPO; ");
            // USUARIO and USUARIO_GRUPO keep only their row with ID 1, while every other listed
            // table is emptied completely.
            SQL.append("DELETE FROM USUARIO WHERE ID<>1; ");
            SQL.append("DELETE FROM USUARIO_GRUPO WHERE ID<>1; ");
            SQL.append("DELETE FROM VENDEDOR; ");
            SQL.append("DELETE FROM VENDA_CAIXA_ANDAMENTO;");
            Query q = manager.createNativeQuery(SQL.toString());

            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
     /**
      * Returns the row count that executeUpdate reports for SQL_EXECUTAR, for example 3 when an
      * UPDATE touches three rows. The text runs exactly as given, with no parameters bound.
      */
     public int executaUpdade(String SQL_EXECUTAR) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();

            Query q = manager.createNativeQuery(SQL_EXECUTAR);

            tx.begin();
            int retorno = q.executeUpdate();
            tx.commit();
            
            return retorno;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

}
