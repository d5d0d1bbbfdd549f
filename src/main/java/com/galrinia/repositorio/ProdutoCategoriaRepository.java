/*
 * Reads product categories for plain listings, the PDV screen and lookups by idApi, and routes
 * saves and deletes to a ProdutoCategoriaController created per repository. Plain reads use JPQL.
 * filtrados and getProdutoCategoria instead build a Hibernate Criteria from the session behind the
 * EntityManager, adding one restriction per filled filter field, so all given fields must match
 * together. Every read keeps its EntityManager in a field that finally passes to
 * FecharConexaoBancoDeDados, and Criteria reads keep their session too. Two reads pick their sort
 * column from the global FormPrincipal.EMPRESA_CONFIGURACAO, which must be loaded before they run.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.ProdutoCategoriaController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.repositorio.filtro.ProdutoCategoriaFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ProdutoCategoriaRepository implements Serializable {

    private static Logger logger = Logger.getLogger(ProdutoCategoriaRepository.class);
    /**
     * Every read on this instance shares this field and each call replaces it, so calls must not
     * overlap.
     */
    private EntityManager manager;
    /**
     * Only filtrados and getProdutoCategoria assign this. Other reads pass whatever value it last
     * held to the closer.
     */
    private Session session;
    private ProdutoCategoriaController controller = null;

    public ProdutoCategoriaRepository() {
        this.controller = new ProdutoCategoriaController();
    }

    public ProdutoCategoria peloId(Long id) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            // find returns null for an absent id rather than throwing, so callers must handle
            // null.
            ProdutoCategoria produtoCategoria = manager.find(ProdutoCategoria.class, id);
            return produtoCategoria;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<ProdutoCategoria> todasVenderOnline() {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            List<ProdutoCategoria> registros = new ArrayList<>();
            // Returns only categories flagged venderOnline, sorted alphabetically by descricao.
            registros = manager.createQuery("select prod  from ProdutoCategoria prod where prod.venderOnline=true order by prod.descricao").getResultList();
            return registros;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Returns at most 500 categories that match every filled field of filtro. An empty filter
     * matches all categories.
     */
    public List<ProdutoCategoria> filtrados(ProdutoCategoriaFiltro filtro) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            // Criteria needs the Hibernate Session, which comes from unwrapping the
            // EntityManager's delegate.
            Criteria criteria = session.createCriteria(ProdutoCategoria.class);
            List<ProdutoCategoria> produtoCategorias = new ArrayList<ProdutoCategoria>();

            if (filtro.getId() != null) {
                criteria.add(Restrictions.eq("id", filtro.getId()));
            }

            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                // This is a case-insensitive substring match: descricao "beb" matches both
                // "Bebidas" and "BEBIDAS QUENTES".
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }

            if (filtro.getExibirNoPdv() != null) {
                criteria.add(Restrictions.eq("exibirNoPdv", filtro.getExibirNoPdv()));
            }

            if (filtro.getEstado() != null) {
                criteria.add(Restrictions.eq("estado", filtro.getEstado()));
            }

            criteria.setMaxResults(500);
            // When the configuration flag is true, categories sort by sequencia, and otherwise by
            // descricao. A null configuration raises an exception, which the catch wraps in
            // NegocioException.
            produtoCategorias = criteria.addOrder(Order.asc(FormPrincipal.EMPRESA_CONFIGURACAO.getVendaPdvExibirCategoriaPorOrdem() ? "sequencia" : "descricao")).list();

            // Closes the manager right after the list is fetched, and the finally block then
            // passes it to the closer as well.
            manager.close();

            return produtoCategorias;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Applies the same filter rules as filtrados but yields one category or null. uniqueResult
     * returns null when nothing matches, and with an empty filter any one category may come back.
     */
    public ProdutoCategoria getProdutoCategoria(ProdutoCategoriaFiltro filtro) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(ProdutoCategoria.class);

            if (filtro.getId() != null) {
                criteria.add(Restrictions.eq("id", filtro.getId()));
            }

            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }

            if (filtro.getExibirNoPdv() != null) {
                criteria.add(Restrictions.eq("exibirNoPdv", filtro.getExibirNoPdv()));
            }

            if (filtro.getEstado() != null) {
                criteria.add(Restrictions.eq("estado", filtro.getEstado()));
            }

            // Capping the result at one row keeps uniqueResult from failing when the filter
            // matches several categories.
            criteria.setMaxResults(1);
            ProdutoCategoria produtoCategoria = (ProdutoCategoria) criteria.uniqueResult();

            return produtoCategoria;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public void salvarProdutoCategoria(ProdutoCategoria produtoCategoria) {
        // A category with no id is new and goes to controller.salvar, while one with an existing
        // id goes to alterar.
        Optional<Long> idProdutoCategoria = Optional.ofNullable(produtoCategoria.getId());
        if (idProdutoCategoria.isPresent()) {
            controller.alterar(produtoCategoria);
        } else {
            controller.salvar(produtoCategoria);
        }
    }

    public void excluirProdutoCategoria(ProdutoCategoria produtoCategoria) {
        // Categories without an id are skipped instead of being passed to the controller.
        Optional<Long> idProdutoCategoria = Optional.ofNullable(produtoCategoria.getId());
        if (idProdutoCategoria.isPresent()) {
            controller.excluir(produtoCategoria.getId());
        }
    }

    public List<ProdutoCategoria> findAll() {
        try {
            List<ProdutoCategoria> registros = new ArrayList<>();
            this.manager = EntityManagerUtil.getEntityManager();
            // Returns all categories alphabetically, with no cap on the number of rows.
            registros = manager.createQuery("select prod from ProdutoCategoria prod  order by prod.descricao ").getResultList();
            return registros;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<ProdutoCategoria> findAllPDV() {
        try {
            List<ProdutoCategoria> registros = new ArrayList<>();
            this.manager = EntityManagerUtil.getEntityManager();
            // Returns only categories shown on the PDV. The leading space in each sort fragment
            // keeps "order by" and the column apart, and the flag picks sequencia or descricao as
            // in filtrados.
            registros = manager.createQuery("select prod from ProdutoCategoria prod WHERE prod.exibirNoPdv=true  order by " + (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaPdvExibirCategoriaPorOrdem() ? " prod.sequencia" : " prod.descricao")).getResultList();
            return registros;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public ProdutoCategoria findByIdApi(Long ID_API) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            ProdutoCategoria registro = null;
            String jpql = "select c from ProdutoCategoria c WHERE c.idApi=:filtro";
            // Takes the first category whose idApi matches. When none matches, NoResultException
            // is raised and the method returns null.
            registro = (ProdutoCategoria) manager.createQuery(jpql).setParameter("filtro", ID_API).setMaxResults(1).getSingleResult();
            return registro;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
}
