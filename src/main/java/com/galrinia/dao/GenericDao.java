/*
 * Generic JPA data access base whose subclasses fix the entity type. The constructor reads that
 * type by reflection so lookups know which class to query. Every write method follows the same
 * order: refresh the shared entityManager field, start its transaction if none is active, apply
 * persist, merge or remove, then commit. Any exception goes to handleException, which logs it and
 * rethrows it as NegocioException, and the finally step passes the manager to
 * FecharConexaoBancoDeDados.fechar. Read methods use the same field through getEntityManager, and
 * the criteria queries go through the underlying Hibernate Session.
 */
package com.galrinia.dao;

import com.galrinia.exception.NegocioException;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.GenericJDBCException;
import org.hibernate.exception.JDBCConnectionException;
import org.hibernate.exception.SQLGrammarException;
import org.slf4j.LoggerFactory;

public class GenericDao<T extends Serializable> implements Serializable {

    /**
     * Two loggers coexist: this slf4j one records failures in handleException, while the log4j one
     * below records each getEntityManager call.
     */
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(GenericDao.class);
    private static final Logger logger = Logger.getLogger("GenericDao");

    /**
     * Shared by every method of the instance, and replaced by getEntityManager whenever it reports
     * itself closed.
     */
    private EntityManager entityManager;
    /**
     * Entity class queried by find, findAll, findByName and peloId; fixed once in the constructor.
     */
    private final Class<T> persistentClass;

    // == construtor ==
    @SuppressWarnings("unchecked")
    public GenericDao() {
        // The log4j logger is static, so each construction resets its level for every instance.
        logger.setLevel(Level.INFO);
        entityManager = EntityManagerUtil.getEntityManager();

        // Takes the first type argument of the direct superclass, so the runtime class must
        // directly extend GenericDao with a concrete type: NFeDAO extends GenericDao<NFe> yields
        // NFe.class. A raw GenericDao or a subclass of a subclass has a non-parameterized generic
        // superclass, and this cast throws ClassCastException.
        this.persistentClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public EntityManager getEntityManager() {
        logger.info("Iniciando EntityManager");
        
        // After a write's finally step has passed the manager to fechar, the next call gets a
        // fresh manager here if the old one reports closed.
        if (!entityManager.isOpen()) {
            entityManager = EntityManagerUtil.getEntityManager();
        }
        return entityManager;
    }

    /* == métodos implementados == */
    @SuppressWarnings("unchecked")
    protected void save(T entity, boolean salvar) {

        EntityTransaction tx = null;

        try {

            // Called only to refresh the entityManager field; the field is then used directly.
            getEntityManager();

            tx = entityManager.getTransaction();

            iniciarTransacao(tx);

            // true persists a new instance; false merges, copying the given state into a managed
            // copy instead of attaching the argument itself.
            if (salvar) {
                entityManager.persist(entity);
            } else {
                entityManager.merge(entity);
            }

            tx.commit();

        } catch (Exception ex) {

            // handleException always throws, so callers receive a NegocioException rather than the
            // provider exception, and the finally block still runs.
            handleException(ex);
        } finally {
            FecharConexaoBancoDeDados.fechar(entityManager, null);
        }
    }

    /**
     * JPA's begin throws IllegalStateException on a transaction that is already active, so it is
     * started only when inactive, letting writes join a running transaction.
     */
    private void iniciarTransacao(EntityTransaction tx) {
        if (!tx.isActive()) {
            tx.begin();
        }
    }

    @SuppressWarnings("unchecked")
    protected void merger(T entity) {

        EntityTransaction tx = null;

        try {

            getEntityManager();

            tx = entityManager.getTransaction();

            iniciarTransacao(tx);

            this.entityManager.merge(entity);

            tx.commit();

        } catch (Exception ex) {

            handleException(ex);
        } finally {
            FecharConexaoBancoDeDados.fechar(entityManager, null);
        }

    }

    /**
     * Persist-only entry point; several subclasses override it to call save(entity, true), which
     * takes the same persist path.
     */
    @SuppressWarnings("unchecked")
    public void salvar(T entity) {

        EntityTransaction tx = null;

        try {

            getEntityManager();

            tx = entityManager.getTransaction();

            iniciarTransacao(tx);

            this.entityManager.persist(entity);

            tx.commit();

        } catch (Exception ex) {

            handleException(ex);
        } finally {
            FecharConexaoBancoDeDados.fechar(entityManager, null);
        }
    }

    @SuppressWarnings("unchecked")
    protected void atualizar(T entity) {

        EntityTransaction tx = null;

        try {

            getEntityManager();

            tx = entityManager.getTransaction();

            iniciarTransacao(tx);

            this.entityManager.merge(entity);

            tx.commit();

        } catch (Exception ex) {

            handleException(ex);
        } finally {
            FecharConexaoBancoDeDados.fechar(entityManager, null);
        }
    }

    /**
     * Every merge shares one transaction and a single commit. An empty list just commits with no
     * changes, and a failure on any element goes to handleException before the commit.
     */
    @SuppressWarnings("unchecked")
    protected void atualizarLista(List<T> entitys) {

        EntityTransaction tx = null;

        try {

            getEntityManager();

            tx = entityManager.getTransaction();

            iniciarTransacao(tx);

            for (T t : entitys) {

                this.entityManager.merge(t);

            }

            tx.commit();

        } catch (Exception ex) {

            handleException(ex);
        } finally {
            FecharConexaoBancoDeDados.fechar(entityManager, null);
        }

    }

    @SuppressWarnings("unchecked")
    protected void excluir(T entity) {

        EntityTransaction tx = null;
        try {

            getEntityManager();

            tx = entityManager.getTransaction();
            iniciarTransacao(tx);
            // remove needs an instance managed by this same manager; the subclasses' excluir(id)
            // load it with peloId, which also uses this field.
            this.entityManager.remove(entity);

            tx.commit();

        } catch (Exception ex) {

            handleException(ex);
        } finally {
            FecharConexaoBancoDeDados.fechar(entityManager, null);
        }

    }

    /**
     * Checks the exception type in this order and always throws NegocioException. For
     * SQLGrammarException the message is the failing SQL text, and for a constraint violation it
     * is a fixed text plus the SQL. A connection failure keeps the original message, a generic
     * JDBC error gets a prefix, and anything else falls to the final branch.
     */
    private void handleException(Exception ex) {

        log.error("Erro ao executar operação no banco de dados", ex);
        if (ex instanceof SQLGrammarException) {
            log.error(((SQLGrammarException) ex).getSQL());
            throw new NegocioException(((SQLGrammarException) ex).getSQL());
        } else if (ex instanceof ConstraintViolationException) {
            log.error("Registro aliado a outros objetos\n" + ((ConstraintViolationException) ex).getSQL());
            throw new NegocioException("Registro aliado a outros objetos\n" + ((ConstraintViolationException) ex).getSQL());
        } else if (ex instanceof JDBCConnectionException) {
            log.error("Problema de conexão com o banco de dados", ex);
            throw new NegocioException(ex.getMessage());
        } else if (ex instanceof GenericJDBCException) {
            log.error("Banco de dados reportou um problema : ", ex);
            throw new NegocioException("Banco de dados reportou um problema : " + ex.getMessage());
        } else {
            log.error("Problema ao executar sql ", ex);
            throw new NegocioException("Problema ao remover registro\n" + ex.getMessage());
        }

    }

    /**
     * Primary-key lookup through JPA; returns null when no row matches.
     */
    public T find(Long id) throws Exception {
        return getEntityManager().find(persistentClass, id);
    }

    @SuppressWarnings("unchecked")
    public List<T> findAll() throws Exception {

        // getDelegate exposes the provider's native object, so this cast requires Hibernate as the
        // JPA provider.
        Session session = (Session) getEntityManager().getDelegate();
        return session.createCriteria(persistentClass).list();
    }

    @SuppressWarnings("unchecked")
    public T findByName(String nome) {

        final Session session = (Session) getEntityManager().getDelegate();

        // Case-insensitive equality on property nome. Returns null with no match, and Hibernate's
        // uniqueResult throws when more than one row matches.
        return (T) session.createCriteria(persistentClass).add(Restrictions.eq("nome", nome).ignoreCase()).uniqueResult();

    }

    @SuppressWarnings("unchecked")
    public T peloId(long id) {

        final Session session = (Session) getEntityManager().getDelegate();

        // Criteria equality on property id. The primitive parameter means a caller's null Long
        // fails on unboxing before any query runs.
        return (T) session.createCriteria(persistentClass).add(Restrictions.eq("id", id)).uniqueResult();

    }
}
