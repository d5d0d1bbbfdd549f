/*
 * Reads and updates SmartTefTransacao rows, mostly through native SQL on the smart_tef_transacao
 * table, and sends entity saves and deletes to SmartTefTransacaoController. A pending transaction
 * has both cancelado and confirmado false. marcarComoCanceladaTef and marcarComoConfirmadaTef each
 * set one of those flags, which removes the row from pagamentosTefPendente, and confirmarVenda
 * records the sale id. Every method puts a new EntityManager into the manager field and passes it
 * to FecharConexaoBancoDeDados.fechar in a finally block. The two list methods return an empty
 * list on any error, while the others rethrow as NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.SmartTefTransacaoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.log4j.Logger;

public class SmartTefTransacaoRepository implements Serializable {

    private static Logger logger = Logger.getLogger(SmartTefTransacaoRepository.class);
    private EntityManager manager;
    /**
     * Static and built once in the static initializer, so every repository instance shares the
     * same controller.
     */
    private static SmartTefTransacaoController controller = null;

    static {
        controller = new SmartTefTransacaoController();
    }

    /**
     * find returns null when no row has this id.
     */
    public SmartTefTransacao peloId(Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            SmartTefTransacao registro = manager.find(SmartTefTransacao.class, id);
            return registro;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * A null id sends the record to controller.salvar, and a present id sends it to
     * controller.alterar.
     */
    public void salvar(final SmartTefTransacao registro) {
        Optional<Long> codigo = Optional.ofNullable(registro.getId());
        if (codigo.isPresent()) {
            controller.alterar(registro);
        } else {
            controller.salvar(registro);
        }
    }

    public void excluir(final SmartTefTransacao registro) {
        Optional<Long> codigo = Optional.ofNullable(registro.getId());
        if (codigo.isPresent()) {
            controller.excluir(registro.getId());
        }
    }

    /**
     * Returns up to limite pending rows, oldest first by ascending id. Any exception, including a
     * database failure, returns an empty list, so callers get the same result for a failure as for
     * no pending rows.
     */
    public List<SmartTefTransacao> pagamentosTefPendente(int limite) {
        List<SmartTefTransacao> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM smart_tef_transacao  WHERE cancelado=false AND confirmado=FALSE  ORDER BY id", SmartTefTransacao.class)
                    .setMaxResults(limite)
                    .getResultList();
            return registros;
        } catch (Exception e) {
            registros = new ArrayList<>();
            return registros;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public void marcarComoCanceladaTef(final Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // The id is appended to the SQL text, so 42 gives WHERE id=42. The update runs between
            // begin and commit because native updates need an active transaction.
            String SQL = "UPDATE smart_tef_transacao  SET cancelado=true WHERE  id=" + id;
            Query q = manager.createNativeQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();

        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public void marcarComoConfirmadaTef(final Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // Same pattern as the cancel update, but sets confirmado instead.
            String SQL = "UPDATE smart_tef_transacao  SET confirmado=true WHERE  id=" + id;
            Query q = manager.createNativeQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();

        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public void excluirPorComandaHUID(final String id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // Deletes every row whose identificacao equals the given value, not just one.
            String SQL = "DELETE FROM smart_tef_transacao WHERE identificacao=:pHUID";
            Query q = manager.createNativeQuery(SQL).setParameter("pHUID", id);
            tx.begin();
            q.executeUpdate();
            tx.commit();

        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public void confirmarVenda(final Long id, final Integer venda) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // Both values are bound as parameters. Only idvenda changes; the cancelado and
            // confirmado flags are left as they are.
            String SQL = "UPDATE smart_tef_transacao  SET idvenda=:pVenda WHERE  id=:pId";
            Query q = manager.createNativeQuery(SQL);
            q.setParameter("pVenda", venda);
            q.setParameter("pId", id);
            tx.begin();
            q.executeUpdate();
            tx.commit();

        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Returns up to limite rows, newest first by descending id. As in pagamentosTefPendente, any
     * error yields an empty list.
     */
    public List<SmartTefTransacao> findAll(final int limite) {
        List<SmartTefTransacao> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();

            registros = manager.createNativeQuery("SELECT * FROM smart_tef_transacao ORDER BY id DESC", SmartTefTransacao.class)
                    .setMaxResults(limite)
                    .getResultList();
            return registros;
        } catch (Exception e) {
            registros = new ArrayList<>();
            return registros;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public SmartTefTransacao findByHUIID(final String huiid) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            SmartTefTransacao registro = null;
            // The JPQL has no ORDER BY, so when several rows share identificacao the database
            // decides which one setMaxResults(1) returns. No match returns null.
            registro = (SmartTefTransacao) manager.createQuery("select m from SmartTefTransacao m WHERE m.identificacao=:filtro")
                    .setParameter("filtro", huiid)
                    .setMaxResults(1)
                    .getSingleResult();
            return registro;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }
}
