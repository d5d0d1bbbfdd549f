/*
 * Reads and updates TEF transaction rows in table tef_transacao, and hands inserts, updates and
 * deletes to a controller that every instance shares. Each query method opens its own
 * EntityManager, stores it in the manager field, runs one query or native UPDATE and closes it in
 * finally through FecharConexaoBancoDeDados. The list queries swallow every exception and return
 * an empty list, while lookups and updates wrap failures in NegocioException. The status updates
 * set the cancelado or confirmado flag by id, and pagamentosTefPendente lists the rows that still
 * carry neither flag.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.TefTransacaoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.util.CampoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.log4j.Logger;

public class TefTransacaoRepository implements Serializable {

    private static Logger logger = Logger.getLogger(TefTransacaoRepository.class);
    /**
     * Each query method overwrites this at its start and closes it in its finally block, so it
     * only refers to the manager of the latest call.
     */
    private EntityManager manager;
    /**
     * Static, so every repository instance sends saves and deletes to the same controller, which
     * is created once when the class loads.
     */
    private static TefTransacaoController controller = null;

    static {
        controller = new TefTransacaoController();
    }

    /**
     * find returns null when no row has this id; other failures become NegocioException, and the
     * manager is closed in either case.
     */
    public TefTransacao peloId(Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            TefTransacao registro = manager.find(TefTransacao.class, id);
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
     * A present id means the row already exists and is updated, while a null id sends the record
     * for insertion. A null registro throws NullPointerException before either call.
     */
    public void salvar(TefTransacao registro) {
        Optional<Long> codigo = Optional.ofNullable(registro.getId());
        if (codigo.isPresent()) {
            controller.alterar(registro);
        } else {
            controller.salvar(registro);
        }

    }

    /**
     * Records without an id are ignored, since there is no stored row to delete.
     */
    public void excluir(TefTransacao registro) {
        Optional<Long> codigo = Optional.ofNullable(registro.getId());
        if (codigo.isPresent()) {
            controller.excluir(registro.getId());
        }
    }

    /**
     * Pending means neither cancelled nor confirmed. Rows come oldest first by id, at most limite
     * of them. Any failure yields an empty list, so callers cannot tell a database error from
     * having no pending rows.
     */
    public List<TefTransacao> pagamentosTefPendente(int limite) {
        List<TefTransacao> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM tef_transacao  WHERE cancelado=false AND confirmado=FALSE       ORDER BY id", TefTransacao.class).setMaxResults(limite).getResultList();
            return registros;
        } catch (Exception e) {
            registros = new ArrayList<>();
            return registros;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    public void marcarComoCanceladaTef(Integer id) {
        // Converts the id through CampoUtil and reuses the Long overload.
        this.marcarComoCanceladaTef(CampoUtil.intToLong(id));
    }

    public void marcarComoCanceladaTef(Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // The id is concatenated into the SQL text, so id 42 gives WHERE id=42.
            String SQL = "UPDATE tef_transacao  SET cancelado=true WHERE  id=" + id;
            Query q = manager.createNativeQuery(SQL);
            // The UPDATE runs in its own transaction, which is committed before the manager is
            // closed in finally.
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
     * Follows the same steps as marcarComoCanceladaTef but sets confirmado, which drops the row
     * from pagamentosTefPendente.
     */
    public void marcarComoConfirmadaTef(Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            String SQL = "UPDATE tef_transacao  SET confirmado=true WHERE  id=" + id;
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

    /**
     * Links transaction id to sale venda by writing idvenda; both values are bound as named
     * parameters instead of being concatenated.
     */
    public void confirmarVenda(Long id, Integer venda) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            String SQL = "UPDATE tef_transacao  SET idvenda=:pVenda WHERE  id=:pId";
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
     * Returns the newest rows first, capped at limite, and turns any error into an empty list.
     */
    public List<TefTransacao> findAll(int limite) {
        List<TefTransacao> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM tef_transacao ORDER BY id DESC", TefTransacao.class).setMaxResults(limite).getResultList();
            return registros;
        } catch (Exception e) {
            registros = new ArrayList<>();
            return registros;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Works like findAll but keeps only rows that have an mp_id_payment value.
     */
    public List<TefTransacao> findAllAndMp_id_paymentIsNotNull(int limite) {
        List<TefTransacao> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM tef_transacao WHERE mp_id_payment IS NOT NULL ORDER BY id DESC", TefTransacao.class).setMaxResults(limite).getResultList();
            return registros;
        } catch (Exception e) {
            registros = new ArrayList<>();
            return registros;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }
}
