/*
 * Reads and writes Produto entities for the rest of the program. New and changed products go to
 * ProdutoController, while lookups and bulk updates go straight to a JPA EntityManager from
 * EntityManagerUtil, using JPQL, native SQL or Hibernate Criteria built on the manager's
 * underlying Session. Nearly every query method follows one pattern: put a fresh manager in the
 * manager field, run one query, and pass manager and session to FecharConexaoBancoDeDados.fechar
 * in a finally block. The manager and session are instance fields that each call overwrites, so
 * calls on one instance share them. HibernateException, and in several methods any exception, is
 * rethrown as NegocioException, while a missing row usually ends as null or an empty list.
 */
package com.galrinia.repositorio;

import com.acbr.etq.TipoCodBarra;
import com.galrinia.controller.ProdutoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.repositorio.filtro.ProdutoFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.servico.empresa.AtualizarUltimoCodigoCadastradoProduto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.LoggerFactory;

/**
 * Serializable, but holds a live EntityManager and Session in its fields between calls; each
 * public query method opens its own manager rather than expecting one to be set beforehand.
 */
public class ProdutoRepository implements Serializable {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(ProdutoRepository.class);
    /**
     * The log4j logger is used only by the constructor, which sets its level and reports a
     * failure; the query methods log through the slf4j logger above.
     */
    private static final Logger logger = Logger.getLogger(ProdutoRepository.class);

    /**
     * Overwritten at the start of every query method and closed by that method's finally block; it
     * is not meant to outlive a single call.
     */
    private EntityManager manager;
    /**
     * Assigned only by the methods that build a Hibernate Criteria from the manager's delegate,
     * yet every method passes it, together with manager, to the closing helper.
     */
    private Session session;

    /**
     * Filled by the constructor with every TipoCodBarra constant; Arrays.asList gives a fixed-size
     * list, so add or remove calls on it throw UnsupportedOperationException. It stays null if the
     * constructor's lookup fails.
     */
    private List<TipoCodBarra> tipoCodigos;

    /**
     * Log4j returns one shared Logger per name, so setting the level here changes it for every
     * instance and for any other code that uses the same named logger, not just for this object.
     */
    public ProdutoRepository() {
        logger.setLevel(Level.INFO);
        try {
            // A failure here is only logged, so construction still succeeds and tipoCodigos is
            // left null.
            tipoCodigos = Arrays.asList(TipoCodBarra.values());
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

    }

    /**
     * The branch is chosen by the id: a null id means a new product, which is saved and then
     * followed by an update of the company's last-registered-product counter. A non-null id is
     * passed to alterar. The counter update runs only after the save returns, so a failed save
     * leaves the counter untouched.
     */
    public void salvar(Produto produto) {
        ProdutoController controller = new ProdutoController();

        if (produto.getId() == null) {
            controller.salvar(produto);
            AtualizarUltimoCodigoCadastradoProduto atualizarUltimoCodigoCadastradoProduto = new AtualizarUltimoCodigoCadastradoProduto();
            atualizarUltimoCodigoCadastradoProduto.atualizarNSUEmpresa();
        } else {
            controller.alterar(produto);
        }
    }

    /**
     * Same branching as salvar, except that a new product is saved without the counter update that
     * salvar runs afterwards.
     */
    public void salvarSemFecharConexao(Produto produto) {
        ProdutoController controller = new ProdutoController();

        if (produto.getId() == null) {
            controller.salvar(produto);
        } else {
            controller.alterar(produto);
        }
    }

    /**
     * A product with a null id has never been stored, so the call returns without doing anything;
     * only the id is passed on to the controller.
     */
    public void excluir(Produto produto) {
        if (produto.getId() != null) {
            ProdutoController controller = new ProdutoController();
            controller.excluir(produto.getId());
        }
    }

    /**
     * EntityManager.find returns null for an unknown id instead of throwing, so null here means
     * either no such product or a failure that was logged. Unlike the methods below, errors are
     * not rethrown.
     */
    public Produto peloId(Long id) {
        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                // A null id makes find throw IllegalArgumentException, which the generic catch
                // below logs before null is returned.
                Produto produto = manager.find(Produto.class, id);
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (Exception e) {
                log.error(getClass() + " ERRO " + e.getMessage());
            }
            return null;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * The fetch join on produtoEstoque loads the stock association in the same query, so it can
     * still be read after the finally block closes the manager. uniqueResult returns null when no
     * row has this id.
     */
    public Produto peloIdComLazy(Long id) {
        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                session = (Session) manager.getDelegate();
                Criteria criteria = session.createCriteria(Produto.class);
                criteria.add(Restrictions.eq("id", id));
                criteria.setFetchMode("produtoEstoque", FetchMode.JOIN);
                Produto produto = (Produto) criteria.uniqueResult();
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException e) {
                throw new NegocioException(e.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Same lookup as peloIdComLazy, but the join loads produtoComposicoes instead. On success the
     * closing helper runs once before the return and again in the finally block, so it must cope
     * with being called twice.
     */
    public Produto peloIdComEager(Long id) {
        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                session = (Session) manager.getDelegate();
                Criteria criteria = session.createCriteria(Produto.class);
                criteria.add(Restrictions.eq("id", id));
                criteria.setFetchMode("produtoComposicoes", FetchMode.JOIN);
                Produto produto = (Produto) criteria.uniqueResult();
                FecharConexaoBancoDeDados.fechar(manager, session);
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException e) {
                throw new NegocioException(e.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * The dotted path produtoEstoque.grades asks Hibernate to fetch the grades reached through the
     * stock association in the same query, so they are loaded before the manager is closed.
     */
    public Produto peloIdComEagerGrades(Long id) {
        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                session = (Session) manager.getDelegate();
                Criteria criteria = session.createCriteria(Produto.class);
                criteria.add(Restrictions.eq("id", id));
                criteria.setFetchMode("produtoEstoque.grades", FetchMode.JOIN);
                Produto produto = (Produto) criteria.uniqueResult();
                FecharConexaoBancoDeDados.fechar(manager, session);
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException e) {
                throw new NegocioException(e.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Reads the largest produto_ultimo_codigo_clonado value across the empresa table through
     * native SQL, not from the produto table. The cast relies on the driver returning BigInteger
     * for the aggregate expression; any other type, or any database error, ends as
     * NegocioException.
     */
    public BigInteger ultimoCodigo() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            BigInteger ultimoCodigo = BigInteger.ZERO;
            ultimoCodigo = (BigInteger) manager.createNativeQuery("SELECT max(produto_ultimo_codigo_clonado)+1 FROM empresa").getSingleResult();
            // With an empty empresa table or all-null values, max yields null and the method
            // returns one; otherwise it adds one to the value the query returned.
            return ultimoCodigo != null ? ultimoCodigo.add(BigInteger.ONE) : (ultimoCodigo = BigInteger.ONE);
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * getResultList returns an empty list when nothing matches; the results are ordered by
     * description in the database, and inactive products are included as long as venderOnline is
     * true.
     */
    public List<Produto> todasVenderOnline() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> registros = new ArrayList<>();
            registros = manager.createQuery("select prod  from Produto prod where prod.venderOnline=true order by prod.descricao").getResultList();
            return registros;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();
    }

    /**
     * Each filter field adds one condition only when it is set, and all conditions are ANDed. A
     * blank description and barcode with a null ativo and a zero limit return every product. The
     * barcode must match codigo exactly here, unlike filtrados, where it only has to be contained
     * in it.
     */
    public List<Produto> filtradosCodigoIgual(ProdutoFiltro filtro) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(Produto.class);

            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }
            if (StringUtils.isNotBlank(filtro.getCodigoBarras())) {
                criteria.add(Restrictions.eq("codigo", filtro.getCodigoBarras()));
            }
            if (filtro.getAtivo() != null) {
                criteria.add(Restrictions.eq("ativo", filtro.getAtivo()));
            }
            // The limit is applied by the database before the in-memory sort below, so with a
            // limit the rows kept are the ones the database returns first, not the first ones by
            // description.
            if (filtro.getLimite() > 0) {
                criteria.setMaxResults(filtro.getLimite());
            }
            List<Produto> produtos = new ArrayList<>();
            produtos = criteria.list();
            // String.compareTo orders by character code and is case-sensitive, so "Zebra" sorts
            // before "arroz" because uppercase letters come first; a product with a null
            // description would make this comparison throw.
            Collections.sort(produtos, (Produto p1, Produto p2) -> p1.getDescricao().compareTo(p2.getDescricao()));
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();
    }

    /**
     * Like filtradosCodigoIgual, but the barcode field may also match the product id and an extra
     * weighable filter is available. For example, "0042" becomes id 42 through converterCodigo and
     * matches either the product with id 42 or one whose codigo is "0042".
     */
    public List<Produto> filtradosCodigoIdIgual(ProdutoFiltro filtro) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(Produto.class);

            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }
            if (StringUtils.isNotBlank(filtro.getCodigoBarras())) {
                // converterCodigo strips every non-digit first, so a value such as "789-1" is
                // compared as id 7891; with no digits at all it yields null for the id side.
                criteria.add(Restrictions.or(Restrictions.eq("id", converterCodigo(filtro.getCodigoBarras())),
                        Restrictions.eq("codigo", filtro.getCodigoBarras())));
            }
            if (filtro.getAtivo() != null) {
                criteria.add(Restrictions.eq("ativo", filtro.getAtivo()));
            }
            // Boolean wrapper: null leaves weight out of the query, while TRUE or FALSE restricts
            // on produtoPesavel.
            if (filtro.getPesavel() != null) {
                criteria.add(Restrictions.eq("produtoPesavel", filtro.getPesavel()));
            }
            if (filtro.getLimite() > 0) {
                criteria.setMaxResults(filtro.getLimite());
            }
            List<Produto> produtos = new ArrayList<>();
            produtos = criteria.list();
            Collections.sort(produtos, (Produto p1, Produto p2) -> p1.getDescricao().compareTo(p2.getDescricao()));
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();
    }

    /**
     * The most general search: each non-blank or non-null field of the filter adds an ANDed
     * condition, then the list is sorted by description in memory. For example, a description of
     * "arroz" with ativo TRUE gives a case-insensitive "%arroz%" match on descricao plus ativo =
     * true. getCategorias must not return null, because isEmpty is called on it.
     */
    public List<Produto> filtrados(ProdutoFiltro filtro) {
        try {

            manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(Produto.class);

            if (StringUtils.isNotBlank(filtro.getNcm())) {
                criteria.add(Restrictions.eq("ncm", filtro.getNcm()));
            }
            // Every listed category adds its own not-equal condition, so categories A and B give
            // produtoCategoria <> A AND produtoCategoria <> B, excluding both.
            if (!filtro.getCategorias().isEmpty()) {
                filtro.getCategorias().stream().forEach((categoria) -> {
                    criteria.add(Restrictions.ne("produtoCategoria", categoria));
                });
            }
            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }
            if (StringUtils.isNotBlank(filtro.getCodigoInicio())) {
                // MatchMode.START turns "789" into the pattern "789%", so only codes that begin
                // with it match, ignoring case.
                criteria.add(Restrictions.ilike("codigo", filtro.getCodigoInicio(), MatchMode.START));
            }
            if (StringUtils.isNotBlank(filtro.getDescricaoInicio())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricaoInicio(), MatchMode.START));
            }
            if (StringUtils.isNotBlank(filtro.getCodigoBarras())) {
                // Unlike codigoInicio, this matches the text anywhere in codigo, so "123" also
                // finds "9912300".
                criteria.add(Restrictions.ilike("codigo", filtro.getCodigoBarras(), MatchMode.ANYWHERE));
            }
            // Exact, case-sensitive comparison; if both barcode fields are set, both conditions
            // must hold.
            if (StringUtils.isNotBlank(filtro.getCodigoBarrasIgual())) {
                criteria.add(Restrictions.eq("codigo", filtro.getCodigoBarrasIgual()));
            }
            if (filtro.getAtivo() != null) {
                criteria.add(Restrictions.eq("ativo", filtro.getAtivo()));

            }
            if (filtro.getPesavel() != null) {
                criteria.add(Restrictions.eq("produtoPesavel", filtro.getPesavel()));
            }
            if (filtro.getCategoria() != null) {
                criteria.add(Restrictions.eq("produtoCategoria", filtro.getCategoria()));
            }
            if (filtro.getLimite() > 0) {
                criteria.setMaxResults(filtro.getLimite());
            }

            List<Produto> produtos = new ArrayList<>();
            produtos = criteria.list();
            Collections.sort(produtos, (Produto p1, Produto p2) -> p1.getDescricao().compareTo(p2.getDescricao()));
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Filters only on exact codigo and sorts in the database. A blank barcode adds no condition,
     * so the call returns every product ordered by description.
     */
    public List<Produto> filtradosPorCodigo(ProdutoFiltro filtro) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(Produto.class);

            // The manager is already open when the barcode is blank, so that case still runs the
            // unfiltered query instead of returning early.
            if (StringUtils.isNotBlank(filtro.getCodigoBarras())) {
                criteria.add(Restrictions.eq("codigo", filtro.getCodigoBarras()));
            }

            List<Produto> produtos = new ArrayList<>();
            produtos = criteria.addOrder(Order.asc("descricao")).list();
            FecharConexaoBancoDeDados.fechar(manager, session);
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Loads the products whose ids are in the filter, ordered by description and capped at 1000
     * rows. An empty id list returns an empty list without running a query; getIds must not return
     * null.
     */
    public List<Produto> filtradosPorListaId(ProdutoFiltro filtro) {

        try {

            try {
                List<Produto> produtos = new ArrayList<>();
                // The empty check keeps the loop below from producing an empty WHERE clause, which
                // would be invalid JPQL.
                if (!filtro.getIds().isEmpty()) {

                    manager = EntityManagerUtil.getEntityManager();
                    int i = 0;
                    String sqlWhere = "";
                    // Builds an OR chain from the ids: [3, 7] becomes "prod.id=3 OR prod.id=7".
                    // Since the ids are Long values, only digits and a minus sign can reach the
                    // query text; a null element would add "prod.id=null".
                    for (Long id : filtro.getIds()) {
                        if (i == 0) {
                            sqlWhere += "prod.id=" + id;
                        } else {
                            sqlWhere += " OR prod.id=" + id;
                        }
                        i++;
                    }

                    // The ids are written into the query text rather than bound, so each distinct
                    // id list produces a different JPQL string to parse.
                    produtos = manager.createQuery("select prod from Produto prod " + "  where " + sqlWhere + " order by prod.descricao").setMaxResults(1000).getResultList();

                    FecharConexaoBancoDeDados.fechar(manager, session);
                    return produtos;
                }

            } catch (HibernateException ex) {
                throw new NegocioException(ex.getMessage());
            } catch (NoResultException e) {
                log.error("Nenhum registro encontrado!");
            }

            return new ArrayList<>();
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * Returns the active products of one category in description order, capped by the company
     * setting. FormPrincipal.EMPRESA_CONFIGURACAO must already be set, since it is read without a
     * null check.
     */
    public List<Produto> filtradosPorCategoriaAtivo(ProdutoCategoria categoria) {
        try {
            // A null setting falls back to 100, and a zero setting is also turned into 100 in
            // setMaxResults below; for example, a setting of 30 returns at most 30 products.
            int limit = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getLimiteExibirItensPorCategoria()).orElse(100);
            List<Produto> produtos = new ArrayList<>();
            manager = EntityManagerUtil.getEntityManager();

            produtos = manager.createQuery("select prod from Produto prod "
                    + "where prod.produtoCategoria=:filtroCategoria "
                    + "AND prod.ativo=true "
                    + "order by prod.descricao ")
                    .setParameter("filtroCategoria", categoria)
                    .setMaxResults((limit == 0 ? 100 : limit))
                    .getResultList();

            FecharConexaoBancoDeDados.fechar(manager, session);
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Same query and limit rules as filtradosPorCategoriaAtivo, with the extra condition that the
     * product is marked for online sale.
     */
    public List<Produto> filtradosPorCategoriaAtivoVenderOnline(ProdutoCategoria categoria) {
        try {
            int limit = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getLimiteExibirItensPorCategoria()).orElse(100);
            List<Produto> produtos = new ArrayList<>();
            manager = EntityManagerUtil.getEntityManager();

            produtos = manager.createQuery("select prod from Produto prod "
                    + "where prod.produtoCategoria=:filtroCategoria "
                    + "AND prod.ativo=true and prod.venderOnline=true "
                    + "order by prod.descricao ")
                    .setParameter("filtroCategoria", categoria)
                    .setMaxResults((limit == 0 ? 100 : limit))
                    .getResultList();

            FecharConexaoBancoDeDados.fechar(manager, session);
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Same filters as filtrados except the weighable and single-category conditions, which are not
     * applied even when the filter sets them. The anonymous comparator below gives the same
     * case-sensitive description order as the lambdas elsewhere.
     */
    public List<Produto> filtradosSemCalculo(ProdutoFiltro filtro) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(Produto.class);

            if (StringUtils.isNotBlank(filtro.getNcm())) {
                criteria.add(Restrictions.eq("ncm", filtro.getNcm()));
            }
            // Checking size() > 0 is equivalent to the !isEmpty() check in filtrados; each
            // category is excluded with its own not-equal condition.
            if (filtro.getCategorias().size() > 0) {
                filtro.getCategorias().stream().forEach((categoria) -> {
                    criteria.add(Restrictions.ne("produtoCategoria", categoria));
                });
            }
            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }
            if (StringUtils.isNotBlank(filtro.getCodigoInicio())) {
                criteria.add(Restrictions.ilike("codigo", filtro.getCodigoInicio(), MatchMode.START));
            }
            if (StringUtils.isNotBlank(filtro.getDescricaoInicio())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricaoInicio(), MatchMode.START));
            }
            if (StringUtils.isNotBlank(filtro.getCodigoBarras())) {
                criteria.add(Restrictions.ilike("codigo", filtro.getCodigoBarras(), MatchMode.ANYWHERE));
            }
            if (StringUtils.isNotBlank(filtro.getCodigoBarrasIgual())) {
                criteria.add(Restrictions.eq("codigo", filtro.getCodigoBarrasIgual()));
            }
            if (filtro.getAtivo() != null) {
                criteria.add(Restrictions.eq("ativo", filtro.getAtivo()));

            }
            if (filtro.getLimite() > 0) {
                criteria.setMaxResults(filtro.getLimite());
            }

            List<Produto> produtos = new ArrayList<>();
            produtos = criteria.list();
            Collections.sort(produtos, new Comparator<Produto>() {
                @Override
                public int compare(Produto p1, Produto p2) {
                    return p1.getDescricao().compareTo(p2.getDescricao());
                }
            });
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Returns the ids of all products, active or not, in no defined order.
     */
    public List<Long> codigosProdutos() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Long> produtos = new ArrayList<>();
            produtos = manager.createQuery("select prod.id from Produto prod").getResultList();

            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Returns the highest product id. The manager is obtained outside the try, so a failure to get
     * it is not wrapped in NegocioException but still reaches the finally block.
     */
    public Long codigoUltimaProdutoCadastrado() {
        manager = EntityManagerUtil.getEntityManager();
        Long codigo = null;
        try {
            // max over an empty table still returns one row holding null, so an empty table gives
            // null here rather than the NoResultException branch.
            codigo = (Long) manager.createQuery("select max(p.id) from Produto p").getSingleResult();
            return codigo;
        } catch (NoResultException e) {
            throw new NegocioException("Nenhum registro encontrado!");
        } catch (Exception ex) {

            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Active weighable products ordered by description; the active flag is bound as a parameter
     * while the weighable flag is written into the query, but both must be true.
     */
    public List<Produto> produtosPesaveis() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE prod.produtoPesavel=true AND prod.ativo=:pAtivo "
                    + "ORDER BY prod.descricao")
                    .setParameter("pAtivo", true)
                    .getResultList();

            FecharConexaoBancoDeDados.fechar(manager, session);
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Same as produtosPesaveis, plus a limit on the internal code's length for use with a scale.
     */
    public List<Produto> produtosPesaveisBalanca() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            // LENGTH(codigoInterno)<=6 keeps "12345" and drops "1234567"; a null internal code
            // makes the comparison unknown in SQL, so that product is left out.
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE prod.produtoPesavel=true AND prod.ativo=:pAtivo AND "
                    + "LENGTH(prod.codigoInterno)<=6 ORDER BY prod.descricao")
                    .setParameter("pAtivo", true)
                    .getResultList();

            FecharConexaoBancoDeDados.fechar(manager, session);
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * No ORDER BY, so which rows survive the limit is up to the database. The limit is passed as
     * given, and setMaxResults rejects a negative value with IllegalArgumentException, which is
     * not wrapped.
     */
    public List<Produto> produtosPorCategoria(ProdutoCategoria categoria, Boolean ativo, int limte) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE prod.produtoCategoria=:pCategoria AND prod.ativo=:pAtivo")
                    .setParameter("pCategoria", categoria)
                    .setParameter("pAtivo", ativo)
                    .setMaxResults(limte)
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Prefix search: "arr" becomes "ARR%" and the column is uppercased too, so it matches "Arroz"
     * and "ARROZ" but not "Farra". Results are active only, ordered and capped at 100. A null
     * description throws NullPointerException from toUpperCase, which the catches do not wrap.
     */
    public List<Produto> produtosPorDescricao(String descricao) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE   prod.ativo=true AND UPPER(prod.descricao) like UPPER(:pDescricao)  "
                    + "AND  prod.ativo=true ORDER BY prod.descricao")
                    .setParameter("pDescricao", descricao.toUpperCase() + "%")
                    .setMaxResults(100)
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * One search box for codes and text: the trimmed, uppercased filter must equal codigo or
     * codigoInterno, or appear anywhere in the description, for an active product. For example, "
     * 789 " is compared as "789" against both codes and as "%789%" against the description.
     */
    public List<Produto> produtosPorCodigoOrDescricao(String filtro) {
        try {
            // Treating null as empty avoids a NullPointerException on trim; the empty filter
            // becomes "%%", which matches every non-null description, so up to 100 active products
            // come back.
            if (filtro == null) {
                filtro = "";
            }
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE "
                    + "  prod.ativo=true AND "
                    + "(UPPER(prod.codigo)=:filtroC "
                    + " OR UPPER(prod.codigoInterno)=:filtroC"
                    + " OR UPPER(prod.descricao) like UPPER(:filtro) ) "
                    + "  ORDER BY prod.descricao")
                    .setParameter("filtroC", filtro.trim().toUpperCase())
                    .setParameter("filtro", "%" + filtro.trim().toUpperCase() + "%")
                    .setMaxResults(100)
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Case-insensitive contains search on description: "roz" becomes "%ROZ%" and matches "Arroz".
     * Active products only, ordered by description and capped at 100; a null argument throws from
     * toUpperCase.
     */
    public List<Produto> produtosPorDescricaoTotal(String descricao) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE  "
                    + " prod.ativo=true AND (UPPER(prod.descricao) like UPPER(:pDescricao) ) "
                    + "ORDER BY prod.descricao")
                    .setParameter("pDescricao", "%" + descricao.toUpperCase() + "%")
                    .setMaxResults(100)
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Same prefix search as produtosPorDescricao: the uppercased text followed by "%", active
     * products only, ordered and capped at 100.
     */
    public List<Produto> produtosPorDescricaoAtivo(String descricao) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE UPPER(prod.descricao) like UPPER(:pDescricao)  "
                    + "AND  prod.ativo=true  AND prod.ativo=true ORDER BY prod.descricao")
                    .setParameter("pDescricao", descricao.toUpperCase() + "%")
                    .setMaxResults(100)
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Contains search where only the pattern is uppercased, active products only, ordered and
     * capped at 100.
     */
    public List<Produto> produtosPorDescricaoQualquerParte(String descricao) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("SELECT prod FROM Produto prod WHERE prod.descricao like "
                    + ":pDescricao AND prod.ativo=true ORDER BY prod.descricao")
                    .setParameter("pDescricao", "%" + descricao.toUpperCase() + "%")
                    .setMaxResults(100).getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Contains search on the uppercased description with no active filter, no ordering and no row
     * limit, so it can return the whole table.
     */
    public List<Produto> filtradosLazy(String descricao) {
        try {
            if (descricao != null) {
                descricao = descricao.toUpperCase();
            }
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("select prod from Produto prod  "
                    + "where UPPER(prod.descricao) like :descricaoProduto")
                    .setParameter("descricaoProduto", "%" + descricao + "%")
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Native SQL over the produto table, returning both active and inactive rows. The trimmed,
     * uppercased filter is matched as "%filtro%" against the stored description and compared
     * exactly to codigo, with results ordered by description and capped at 100.
     */
    public List<Produto> findAllByDescricaoOrCodigo(String filtro) {
        try {
            // The uppercase and trim happen before both parameters are built, so the exact codigo
            // comparison uses the uppercased value too.
            if (filtro != null) {
                filtro = filtro.trim().toUpperCase();
            }
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createNativeQuery("SELECT * FROM produto p "
                    + "WHERE (p.descricao LIKE(:filtroDescricao) OR p.codigo=:filtroCodigo) ORDER by p.descricao ASC ", Produto.class)
                    .setParameter("filtroDescricao", "%" + filtro + "%")
                    .setParameter("filtroCodigo", String.valueOf(filtro))
                    .setMaxResults(100)
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Active products flagged for the gourmet point-of-sale screen, ordered by ORDEM_GOURMET and
     * then by description within equal positions.
     */
    public List<Produto> findAllExibirPdvGourmet() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createNativeQuery("SELECT * FROM PRODUTO WHERE EXIBIR_PDV_GOURMET =TRUE "
                    + " AND ATIVO=TRUE  ORDER BY ORDEM_GOURMET,DESCRICAO", Produto.class)
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Takes the category by id rather than by entity, and uses the same setting, null fallback and
     * zero-becomes-100 rule as filtradosPorCategoriaAtivo, with gourmet ordering.
     */
    public List<Produto> findAllByCategoria(Long idCategoria) {
        try {
            int limit = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getLimiteExibirItensPorCategoria()).orElse(100);
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createNativeQuery("SELECT * FROM PRODUTO WHERE IDPRODUTO_CATEGORIA =:FILTRO_CATEGORIA "
                    + "AND ATIVO=TRUE ORDER BY ORDEM_GOURMET, DESCRICAO", Produto.class)
                    .setParameter("FILTRO_CATEGORIA", idCategoria)
                    .setMaxResults((limit == 0 ? 100 : limit))
                    .getResultList();
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Loads every product, active or not, and sorts them in memory with the case-sensitive
     * description comparator.
     */
    public List<Produto> filtradosLazySped() {
        try {

            manager = EntityManagerUtil.getEntityManager();
            List<Produto> produtos = new ArrayList<>();
            produtos = manager.createQuery("select prod from Produto prod").getResultList();
            Collections.sort(produtos, (Produto p1, Produto p2) -> p1.getDescricao().compareTo(p2.getDescricao()));
            return produtos;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Exact codigo lookup. A blank barcode returns null without opening a manager. When several
     * products share the code, the first row the database returns is used.
     */
    public Produto buscarPorCodidoBarras(String codigoBarras) {
        try {
            if (StringUtils.isNotBlank(codigoBarras)) {
                manager = EntityManagerUtil.getEntityManager();
                session = (Session) manager.getDelegate();
                Criteria criteria = session.createCriteria(Produto.class);
                Produto produto = null;
                criteria.add(Restrictions.eq("codigo", codigoBarras));
                // Limiting to one row is what keeps uniqueResult from throwing
                // NonUniqueResultException when duplicate codes exist.
                criteria.setMaxResults(1);
                produto = (Produto) criteria.uniqueResult();
                return produto;
            }
            FecharConexaoBancoDeDados.fechar(manager, session);
            return null;

        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return null;
    }

    /**
     * Matches either the numeric id taken from the barcode or the exact codigo, returning the
     * first hit. Unlike the next method, the manager is opened before the blank check, so even a
     * blank barcode opens and then closes one.
     */
    public Produto buscarPorCodidoBarrasId(String codigoBarras) {

        try {

            try {
                manager = EntityManagerUtil.getEntityManager();
                session = (Session) manager.getDelegate();
                Criteria criteria = session.createCriteria(Produto.class);
                Produto produto = null;
                // With a blank barcode no condition is added and no query runs; null is returned
                // after closing.
                if (StringUtils.isNotBlank(codigoBarras)) {
                    criteria.add(Restrictions.or(Restrictions.eq("id", converterCodigo(codigoBarras)),
                            Restrictions.eq("codigo", codigoBarras)));
                    criteria.setMaxResults(1);
                    produto = (Produto) criteria.uniqueResult();
                    return produto;
                }
                FecharConexaoBancoDeDados.fechar(manager, session);
                return null;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Same id-or-codigo lookup as buscarPorCodidoBarrasId, but nothing is opened when the barcode
     * is blank; errors other than Hibernate ones propagate unwrapped.
     */
    public Produto buscarCodidoBarrasIdSilencioso(String codigoBarras) {
        try {
            try {
                if (StringUtils.isNotBlank(codigoBarras)) {
                    manager = EntityManagerUtil.getEntityManager();
                    session = (Session) manager.getDelegate();
                    Criteria criteria = session.createCriteria(Produto.class);
                    Produto produto = null;
                    criteria.add(Restrictions.or(Restrictions.eq("id", converterCodigo(codigoBarras)), Restrictions.eq("codigo", codigoBarras)));
                    criteria.setMaxResults(1);
                    produto = (Produto) criteria.uniqueResult();
                    return produto;
                }
                FecharConexaoBancoDeDados.fechar(manager, session);
                return null;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Exact codigo lookup through JPQL. With one row allowed, getSingleResult returns the first
     * duplicate instead of failing, and no match is turned into null by the NoResultException
     * catch.
     */
    public Produto filtradoPorCodigoBarraCadastroXML(String codigo) {

        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                Produto produto = (Produto) manager.createQuery("select prod from Produto prod "
                        + " WHERE prod.codigo=:filtroCodigo")
                        .setParameter("filtroCodigo", codigo)
                        .setMaxResults(1)
                        .getSingleResult();
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Exact description lookup without a row limit, so two products with the same description make
     * getSingleResult throw NonUniqueResultException, which is rethrown as NegocioException; no
     * match gives null.
     */
    public Produto filtradoPorDescricaoCadastroXML(String descricao) {

        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                Produto produto = (Produto) manager.createQuery("select prod from Produto prod "
                        + " WHERE prod.descricao=:filtroDescricao")
                        .setParameter("filtroDescricao", descricao)
                        .getSingleResult();
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Finds the first active product whose description, id as text or codigo equals the argument.
     * For example, "42" matches the product with id 42, one with codigo "42" or one described as
     * "42".
     */
    public Produto findByCodigoOrId(String codigo) {

        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                List<Produto> produto = null;
                // getResultList with one row avoids the exceptions of getSingleResult, and the
                // size check turns an empty list into null.
                produto = manager.createQuery("select prod from Produto prod "
                        + " WHERE (prod.descricao=:filtro or (CAST(prod.id as string)=:filtro OR prod.codigo=:filtro)) and prod.ativo=true")
                        .setParameter("filtro", codigo)
                        .setMaxResults(1)
                        .getResultList();
                return produto.size() > 0 ? produto.get(0) : null;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Returns the product with the smallest id, or null when the table is empty, because the
     * subquery then yields null and no row matches.
     */
    public Produto pegaPrimeiroProdutoCadastrado() {

        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                List<Produto> produto = null;
                produto = manager.createQuery("select prod from Produto prod "
                        + " WHERE prod.id=(select min(p2.id) from Produto p2)")
                        .setMaxResults(1)
                        .getResultList();
                return produto.size() > 0 ? produto.get(0) : null;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Exact, case-sensitive description match returning the first row found; a blank description
     * returns null without a query.
     */
    public Produto buscarDescricaSilenciosa(String descricao) {
        try {
            try {
                if (StringUtils.isNotBlank(descricao)) {
                    manager = EntityManagerUtil.getEntityManager();
                    session = (Session) manager.getDelegate();
                    Criteria criteria = session.createCriteria(Produto.class);
                    Produto produto = null;
                    criteria.add(Restrictions.eq("descricao", descricao));
                    criteria.setMaxResults(1);
                    produto = (Produto) criteria.uniqueResult();
                    return produto;
                }
                FecharConexaoBancoDeDados.fechar(manager, session);
                return null;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Same exact codigo lookup as buscarPorCodidoBarras, but no-match returns null directly and
     * only Hibernate errors are wrapped.
     */
    public Produto buscarCodidoBarrasSilencioso(String codigoBarras) {
        try {
            try {
                if (StringUtils.isNotBlank(codigoBarras)) {
                    manager = EntityManagerUtil.getEntityManager();
                    session = (Session) manager.getDelegate();
                    Criteria criteria = session.createCriteria(Produto.class);
                    Produto produto = null;
                    criteria.add(Restrictions.eq("codigo", codigoBarras));
                    criteria.setMaxResults(1);
                    produto = (Produto) criteria.uniqueResult();
                    return produto;
                }
                FecharConexaoBancoDeDados.fechar(manager, session);
                return null;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Active-only lookup by barcode against either the internal code or codigo, first row only. A
     * blank barcode returns null before any manager is opened.
     */
    public Produto buscarPorCodidoBarrasAtivo(String codigoBarras) {
        try {
            try {
                if (StringUtils.isNotBlank(codigoBarras)) {
                    manager = EntityManagerUtil.getEntityManager();
                    session = (Session) manager.getDelegate();
                    Criteria criteria = session.createCriteria(Produto.class);
                    Produto produto = null;
                    // Restrictions.or with an array returns a Disjunction, and the chained add
                    // puts the codigo test into that same disjunction, giving codigoInterno = x OR
                    // codigo = x.
                    criteria.add(Restrictions.or(
                            new Criterion[]{
                                Restrictions.eq("codigoInterno", codigoBarras)
                            }
                    ).add(Restrictions.eq("codigo", codigoBarras)));
                    // Added outside the disjunction, so the active condition is ANDed with the
                    // whole OR.
                    criteria.add(Restrictions.eq("ativo", Boolean.TRUE));
                    criteria.setMaxResults(1);
                    produto = (Produto) criteria.setMaxResults(1).uniqueResult();
                    return produto;
                }
                return null;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Case-insensitive match of the trimmed code against CODIGO or CODIGO_INTERNO for active rows,
     * with LIMIT 1 so getSingleResult sees at most one row. A null code is searched as an empty
     * string.
     */
    public Produto findByCodigo(String codigo) {
        try {
            try {
                if (codigo == null) {
                    codigo = "";
                }
                codigo = codigo.trim();
                manager = EntityManagerUtil.getEntityManager();
                Produto produto = null;
                produto = (Produto) manager.createNativeQuery("SELECT * FROM PRODUTO AS P "
                        + " WHERE (UPPER(P.CODIGO)=UPPER(:filtro)  OR UPPER(P.CODIGO_INTERNO)=UPPER(:filtro) ) "
                        + " AND P.ATIVO=true LIMIT 1", Produto.class)
                        .setParameter("filtro", codigo)
                        .getSingleResult();
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Runs the same native query as findByCodigo, with the same null handling, trimming, active
     * filter and single-row limit.
     */
    public Produto findByCodigoOrCodigoInterno(String codigo) {
        try {
            try {
                if (codigo == null) {
                    codigo = "";
                }
                codigo = codigo.trim();
                manager = EntityManagerUtil.getEntityManager();
                Produto produto = null;
                produto = (Produto) manager.createNativeQuery("SELECT * FROM PRODUTO AS P "
                        + " WHERE (UPPER(P.CODIGO)=UPPER(:filtro) OR UPPER(P.CODIGO_INTERNO)=UPPER(:filtro)) "
                        + " AND P.ATIVO=true LIMIT 1", Produto.class)
                        .setParameter("filtro", codigo)
                        .getSingleResult();
                return produto;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Active-only version of the id-or-codigo lookup: the numeric id from converterCodigo or the
     * exact codigo must match, and the first hit is returned.
     */
    public Produto buscarPorCodidoBarrasIdAtivo(String codigoBarras) {
        try {
            try {
                if (StringUtils.isNotBlank(codigoBarras)) {
                    manager = EntityManagerUtil.getEntityManager();
                    session = (Session) manager.getDelegate();
                    Criteria criteria = session.createCriteria(Produto.class);
                    Produto produto = null;
                    criteria.add(Restrictions.or(Restrictions.eq("id", converterCodigo(codigoBarras)), Restrictions.eq("codigo", codigoBarras)));
                    criteria.add(Restrictions.eq("ativo", Boolean.TRUE));
                    criteria.setMaxResults(1);
                    produto = (Produto) criteria.uniqueResult();
                    return produto;
                }
                return null;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Resolves a scanned code in two steps: the whole code as codigo, then the product code
     * embedded in a scale barcode. A code shorter than six characters, or with non-digits in
     * positions 1 to 5, fails in quebraCodigoPesavel and is rethrown as NegocioException.
     */
    public Produto verificaCodigoProduto(String codigo) {
        try {
            try {
                boolean kg = false;
                // The exact match runs first, so a product whose codigo equals the full scanned
                // string wins over the embedded code.
                Produto produto = buscarPorCodidoBarras(codigo);
                Optional<Produto> produtoBanco = Optional.ofNullable(produto);
                if (produtoBanco.isPresent()) {
                    return produtoBanco.get();
                }
                // For "2012340012345" the second lookup searches codigo "1234"; a blank code also
                // reaches this step, since the first lookup returns null for it.
                Produto produtoPesabel = buscarPorCodidoBarras(quebraCodigoPesavel(codigo));
                Optional<Produto> produtoPesavelBanco = Optional.ofNullable(produtoPesabel);
                if (produtoPesavelBanco.isPresent()) {
                    return produtoPesavelBanco.get();
                }
                return null;
            } catch (NoResultException e) {
                return null;
            } catch (Exception ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    // extrai o código do produto (posições 1 a 5) de um código de barras de balança
    private String quebraCodigoPesavel(String codigo) {
        // parseInt drops leading zeros: substring "01234" becomes 1234 and then "1234", so the
        // stored codigo must be written without leading zeros to match.
        int codigoConvertido = Integer.parseInt(codigo.substring(1, 6));
        return String.valueOf(codigoConvertido);
    }

    /**
     * Returns an empty string when no product has the code and a user-facing message when one
     * does. No row limit is set, so two products already sharing the code make uniqueResult throw,
     * which becomes NegocioException.
     */
    public String existeCodigo(String codigo) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(Produto.class);
            criteria.add(Restrictions.eq("codigo", codigo));
            // The manager is closed right after the query and again in the finally block, so the
            // helper runs twice on the normal path.
            Optional<Produto> produto = Optional.ofNullable((Produto) criteria.uniqueResult());
            FecharConexaoBancoDeDados.fechar(manager, session);
            if (!produto.isPresent()) {
                return "";
            }
            return "Já existe um produto com o código [" + codigo + "]";
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * Despite the name, builds a filter with only ativo set and returns all active products
     * through filtrados, sorted by description.
     */
    public List<Produto> recargasTelefonicas() {

        try {
            ProdutoFiltro filtro = new ProdutoFiltro();
            filtro.setAtivo(Boolean.TRUE);
            List<Produto> recargas = filtrados(filtro);
            return recargas;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();
    }

    /**
     * Turns a barcode-like string into an id by dropping every non-digit: "12-34" becomes 1234. A
     * string with no digits becomes "" and more than 19 digits overflows a long; both throw
     * NumberFormatException and give null.
     */
    private Long converterCodigo(String codigo) {
        Long codigoConvertido;
        try {
            codigoConvertido = Long.parseLong(codigo.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            codigoConvertido = null;
        }
        return codigoConvertido;
    }

    /**
     * Multiplies every product's sale price by a factor built from a percentage, in one bulk JPQL
     * update with no WHERE clause. Bulk updates skip entity callbacks and any products already
     * loaded in a persistence context, so such objects keep their old price.
     */
    public void atualizaPrecoVendaPorPorcentagem(BigDecimal valor) {
        try {
            // The percentage is divided by 100 and kept to three decimals with HALF_DOWN: 10 gives
            // 0.100, -5 gives -0.050, and 12.345 gives 0.123.
            BigDecimal valorConvertivo = valor.divide(new BigDecimal("100.0"), 3, RoundingMode.HALF_DOWN);
            // Adding one turns the rate into a multiplier, so 10 percent becomes 1.100 and a price
            // of 20.00 becomes 22.00; a null value fails earlier and is rethrown as
            // NegocioException.
            BigDecimal porcentagemProcessar = BigDecimal.ONE.add(valorConvertivo);
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // Only precoVenda is set; precoAnterior is not written here, so
            // reverterAtualizaPrecoVendaPorPorcentagem restores whatever precoAnterior already
            // holds.
            String SQL = "UPDATE Produto p SET p.precoVenda=(p.precoVenda*:porcentagem)";
            Query q = manager.createQuery(SQL).setParameter("porcentagem", porcentagemProcessar);
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Bulk JPQL update of one product's NCM by id, run in its own transaction. A missing id
     * updates zero rows without an error, and entities already loaded elsewhere keep the old
     * value.
     */
    public void atualizarNcm(Long id, String ncm) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // The id in the WHERE clause is unqualified while the SET uses the p alias; both refer
            // to the single Produto in the update.
            String SQL = "UPDATE Produto p SET p.ncm=:novoNcm WHERE id=:idFiltro";
            Query q = manager.createQuery(SQL).setParameter("idFiltro", id).setParameter("novoNcm", ncm);
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Same single-field bulk update pattern as atualizarNcm, applied to the CEST code.
     */
    public void atualizarCest(Long id, String cest) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            String SQL = "UPDATE Produto p SET p.cest=:novoCest WHERE id=:idFiltro";
            Query q = manager.createQuery(SQL).setParameter("idFiltro", id).setParameter("novoCest", cest);
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Copies precoAnterior into precoVenda for every product in one bulk update, so a product with
     * a null previous price ends up with a null sale price.
     */
    public void reverterAtualizaPrecoVendaPorPorcentagem() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            String SQL = "UPDATE Produto p SET p.precoVenda=p.precoAnterior";
            Query q = manager.createQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Active products flagged for the quick-access screen, ordered by description and capped at 24
     * rows.
     */
    public List<Produto> produtosAcessoRapido() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> registros = new ArrayList<>();
            registros = manager.createNativeQuery("SELECT * FROM produto WHERE ativo=true AND exibir_na_tela_acesso_rapido=true "
                    + "ORDER BY descricao ASC", Produto.class).setMaxResults(24).getResultList();
            return registros;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Counts products whose last consultation date is today or later, using the database's
     * current_date.
     */
    public Long totalDeConsultaCosmoHoje() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            Long objeto = 0L;
            objeto = (Long) manager.createQuery("SELECT COUNT(prod) FROM Produto prod WHERE "
                    + "  prod.dataUltimaConsultaCosmoAPI>=current_date").getSingleResult();
            // COUNT always returns one row and never null in JPQL, so the result here is the count
            // itself, zero when nothing matches.
            return objeto == null ? 0L : objeto;

        } catch (NoResultException e) {
            System.out.println("Problema  Cosmo API\n" + e.getMessage());
            // The catch returns 1000000 instead of rethrowing; any other exception propagates
            // unwrapped.
            return 1000000L;

        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * Despite the name, this overload does not touch prices itself; it persists the given product
     * through ProdutoController.alterar, so the caller must already have set the values to
     * restore.
     */
    public void reverterAtualizaPrecoVendaPorPorcentagem(Produto produto) {
        try {
            ProdutoController controller = new ProdutoController();
            controller.alterar(produto);
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Overload for a primitive long: findByIdApi(5L) binds here, while a Long object such as
     * Long.valueOf(5) binds to the JPQL overload further down. Native SQL with LIMIT 1 returns the
     * first match, or null when there is none.
     */
    public Produto findByIdApi(long id_api) {

        try {
            try {
                manager = EntityManagerUtil.getEntityManager();
                Query query = manager.createNativeQuery("SELECT * FROM produto p WHERE  p.id_api=:p_id_api LIMIT 1", Produto.class);
                query.setParameter("p_id_api", id_api);
                Produto registro = (Produto) query.getSingleResult();
                return registro;
            } catch (NoResultException e) {
                return null;
            } catch (HibernateException ex) {
                throw new NegocioException(ex.getMessage());
            }
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * Products marked for online sale that have no online id yet, where either zero or NULL counts
     * as not synchronised. Active state is not checked, and results come in id order.
     */
    public List<Produto> produtosNaoSincronizadosComApiLojaIntegrada() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<Produto> registros = new ArrayList<>();
            Query query = manager.createNativeQuery(" SELECT  * FROM produto p WHERE p.vender_online=true AND (p.id_venda_online=0 OR p.id_venda_online IS NULL) "
                    + " ORDER BY p.id ASC ", Produto.class);
            registros = query.getResultList();
            return registros;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();
    }

    /**
     * Lists online-sale products that appear in closed sales with at least one sale line whose
     * stock-sync flag is still false. GROUP BY p.id keeps a product sold in several lines to one
     * row, and quantidade caps the batch.
     */
    public List<Produto> produtosVendidosSincronizarEstoque(int quantidade) {
        try {
            List<Produto> registros = new ArrayList<>();
            manager = EntityManagerUtil.getEntityManager();
            // The inner join on venda requires a matching sale for each line, so only products
            // with sale lines reach the group; products never sold are not returned.
            registros = manager.createNativeQuery("select p.* from produto p "
                    + "left join venda_produto vp on vp.idproduto=p.id "
                    + "inner join venda v on v.id=vp.idvenda "
                    + "where vp.sincronizado_estoque_loja_integrada=false and v.estado_venda='FECHADA' AND p.vender_online=true group by p.id "
                    + "order by p.id ", Produto.class)
                    .setMaxResults(quantidade)
                    .getResultList();
            return registros;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Like produtosNaoSincronizadosComApiLojaIntegrada, but also requires the product to be active
     * and its category to be marked for online sale, and caps the batch at quantidade rows in id
     * order.
     */
    public List<Produto> registrosSincronizarVendaOnline(int quantidade) {
        try {
            List<Produto> registros = new ArrayList<>();
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("   SELECT * FROM produto as p inner join produto_categoria pc on pc.id=p.idproduto_categoria "
                    + " WHERE   p.ativo=true AND p.vender_online=true "
                    + " AND pc.vender_online=true "
                    + " AND (p.id_venda_online=0 OR p.id_venda_online IS NULL) "
                    + " ORDER BY p.id ", Produto.class)
                    .setMaxResults(quantidade)
                    .getResultList();
            return registros;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Products with grade-based stock that are linked to the given grade through
     * PRODUTO_ESTOQUE_GRADE, in no defined order.
     */
    public List<Produto> registrosProGrade(long idGrade) {
        try {
            List<Produto> registros = new ArrayList<>();
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM PRODUTO WHERE ESTOQUE_COM_GRADE=true "
                    + "AND ID IN( SELECT IDPRODUTO "
                    + "FROM PRODUTO_ESTOQUE_GRADE "
                    + "WHERE IDGRADE_ESTOQUE=:ID_GRADE_FILTRO) ", Produto.class)
                    .setParameter("ID_GRADE_FILTRO", idGrade)
                    .getResultList();
            return registros;
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Boxed Long overload using JPQL on idApi, returning the first match. No match is logged and
     * gives null; other exceptions become NegocioException.
     */
    public Produto findByIdApi(Long ID_API) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            Produto registro = null;
            registro = (Produto) manager.createQuery("select p from Produto p "
                    + "WHERE p.idApi=:filtro")
                    .setParameter("filtro", ID_API)
                    .setMaxResults(1)
                    .getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return null;
    }

    /**
     * Exact lookup by internal code returning the first match; no match is logged and gives null,
     * and other errors are rethrown as NegocioException.
     */
    public Produto findByCodigoInterno(String codigo) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            Produto registro = null;
            registro = (Produto) manager.createQuery("select p from Produto p "
                    + "WHERE p.codigoInterno=:filtro")
                    .setParameter("filtro", codigo)
                    .setMaxResults(1)
                    .getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return null;
    }
}
