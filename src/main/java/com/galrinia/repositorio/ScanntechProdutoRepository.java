/*
 * Reads and updates ScanntechProduto records through JPA, and sends inserts, updates and deletes
 * to ScanntechProdutoController. Each query method gets a fresh EntityManager from
 * EntityManagerUtil and stores it in the shared manager field. In a finally block it passes that
 * manager to FecharConexaoBancoDeDados.fechar, so the call runs after both a return and a throw.
 * Failures other than an empty single-result lookup are rethrown as NegocioException with the
 * original message. The two bulk update methods clear the ativa flag, each inside its own
 * transaction.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.ScanntechProdutoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.ScanntechProduto;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanntechProdutoRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(ScanntechProdutoRepository.class);
    private EntityManager manager;
    private Session session;
    /**
     * Receives every write from salvar and excluir. It is created once per repository, in the
     * constructor.
     */
    private final ScanntechProdutoController controller;

    public ScanntechProdutoRepository() {
        controller = new ScanntechProdutoController();
    }

    /**
     * find looks up by primary key and returns null when no row has that id, so a missing record
     * comes back as null.
     */
    public ScanntechProduto peloId(Long id) {
        try {
            log.info("Buscando cupom troca");
            manager = EntityManagerUtil.getEntityManager();
            ScanntechProduto registro = manager.find(ScanntechProduto.class, id);
            return registro;
        } catch (NoResultException e) {
            log.error("Erro ao buscar ScanntechProduto" + e.getMessage());
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar registros ScanntechProduto..." + ex.getMessage());
            throw new NegocioException(ex.getMessage());

        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Returns at most 500 rows that have ativa set, sorted by codigo. Rows beyond the first 500 in
     * that order are not returned.
     */
    public List<ScanntechProduto> findAllAtiva() {
        try {
            log.info("Buscando registros ativos ScanntechProduto....");
            manager = EntityManagerUtil.getEntityManager();
            List<ScanntechProduto> registros = manager.createQuery("SELECT s FROM ScanntechProduto AS s WHERE s.ativa=true  ORDER BY s.codigo", ScanntechProduto.class)
                    .<ScanntechProduto>setMaxResults(500)
                    .getResultList();
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar cupom  de troca" + e.getMessage());
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * Unlike findAllAtiva, this has no row cap and includes inactive rows, oldest dataCadastro
     * first. getResultList gives an empty list when nothing matches.
     */
    public List<ScanntechProduto> findAll() {
        try {
            log.info("Buscando todos ScanntechProduto....");
            manager = EntityManagerUtil.getEntityManager();
            List<ScanntechProduto> registros = new ArrayList<ScanntechProduto>();
            registros = manager.createQuery("select reg  from ScanntechProduto reg  order by reg.dataCadastro", ScanntechProduto.class)
                    .getResultList();
            return registros;
        } catch (NoResultException e) {
            log.error("Erro ao buscar ScanntechProduto" + e.getMessage());
            return new ArrayList<ScanntechProduto>();
        } catch (Exception ex) {
            log.error("Erro ao buscar ScanntechProduto" + ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * A null id means a new record, so it goes to controller.salvar, and any non-null id goes to
     * controller.alterar. The registro itself must not be null, or getId throws.
     */
    public void salvar(final ScanntechProduto registro) {
        log.info("Salvando ScanntechProduto");
        Optional<Long> idScanntechProduto = Optional.ofNullable(registro.getId());
        if (idScanntechProduto.isPresent()) {
            controller.alterar(registro);
        } else {
            controller.salvar(registro);
        }
    }

    /**
     * Records without an id are ignored, because there is no key to delete by.
     */
    public void excluir(final ScanntechProduto registro) {
        log.info("Removendo ScanntechProduto");
        Optional<Long> idScanntechProduto = Optional.ofNullable(registro.getId());
        if (idScanntechProduto.isPresent()) {
            controller.excluir(registro.getId());
        }
    }

    /**
     * When several rows share the idscanntech, ORDER BY id DESC with setMaxResults(1) picks the
     * newest one: if ids 4 and 9 both match, the row with id 9 is returned. The limit also stops
     * getSingleResult from failing on duplicates, and no match returns null.
     */
    public ScanntechProduto findByIdscanntech(final Integer idscanntech) {
        try {
            log.info("Buscando registro ScanntechProduto pelo idscanntech {}....", idscanntech);
            manager = EntityManagerUtil.getEntityManager();
            ScanntechProduto registro = null;

            registro = manager.createQuery("SELECT s FROM ScanntechProduto s WHERE s.idscanntech=:pCodigo  ORDER BY  id DESC", ScanntechProduto.class)
                    .setParameter("pCodigo", idscanntech)
                    .setMaxResults(1).getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return null;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());

        } finally {
            FecharConexaoBancoDeDados.fechar(manager);
        }
    }

    /**
     * Same lookup as findByIdscanntech but keyed on codigo: the highest id wins among duplicates,
     * and no match returns null.
     */
    public ScanntechProduto findByCodigo(final String codigo) {
        try {
            log.info("Buscando registro ScanntechProduto pelo codigo {}....", codigo);
            manager = EntityManagerUtil.getEntityManager();
            ScanntechProduto registro = null;

            registro = manager.createQuery("SELECT s FROM ScanntechProduto s WHERE s.codigo=:pCodigo  ORDER BY  id DESC", ScanntechProduto.class)
                    .setParameter("pCodigo", codigo)
                    .setMaxResults(1).getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return null;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());

        } finally {
            FecharConexaoBancoDeDados.fechar(manager);
        }
    }

    /**
     * Sets ativa to false on every row whose idscanntech is not in ids and leaves the listed ones
     * as they were. With ids 10 and 20, a row with idscanntech 30 is deactivated while rows 10 and
     * 20 keep their flag. The update runs between begin and commit because JPA bulk updates need
     * an active transaction.
     */
    public void desativarPromocoesNaoPresentes(List<Long> ids) {
        manager = EntityManagerUtil.getEntityManager();
        try {
            log.info("Desativando promocoes que nao tem os ids: {}", ids);
            EntityTransaction tx = manager.getTransaction();
            String SQL = "UPDATE ScanntechProduto p SET p.ativa = false WHERE p.idscanntech NOT IN :ids";
            Query q = manager.createQuery(SQL);
            q.setParameter("ids", ids);
            tx.begin();
            q.executeUpdate();
            tx.commit();

        } catch (Exception e) {
            log.error("Erro ao desativar promocoes que nao estao vinculadas a lista de ids", e);
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Deactivates every row in one unfiltered bulk update, inside its own transaction.
     */
    public void desativarPromocoesGerais() {
        manager = EntityManagerUtil.getEntityManager();
        try {
            log.info("Desativando todas as promocoes");
            EntityTransaction tx = manager.getTransaction();
            String SQL = "UPDATE ScanntechProduto p SET p.ativa = false";
            Query q = manager.createQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();

        } catch (Exception e) {
            log.error("Erro ao desativar todas promocoes", e);
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

}
