/*
 * Loads and stores payment types (TipoPagamento): lookups by id, by name fragment and by shortcut
 * key, plus ordered lists that differ in which flag they filter on, while saves and deletes go
 * through a TipoPagamentoController. Each query method opens an EntityManager into the manager
 * field and closes it in finally together with the session field. Only filtrados assigns session,
 * taking it from the manager's delegate to build a Hibernate Criteria query, so later calls on the
 * same instance pass that stored session to the close helper again. Failures other than
 * NoResultException are logged and rethrown as NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.TipoPagamentoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.repositorio.filtro.TipoPagamentoFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TipoPagamentoRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(TipoPagamentoRepository.class);
    private EntityManager manager;
    /**
     * Set only by filtrados and never cleared, so it keeps the session of that call afterwards.
     */
    private Session session;
    private TipoPagamentoController controller = new TipoPagamentoController();

    /**
     * find yields null for an unknown id instead of throwing.
     */
    public TipoPagamento peloId(Long id) {
        try {
            log.info("Buscando TipoPagamento pelo id: " + id);
            manager = EntityManagerUtil.getEntityManager();
            return manager.find(TipoPagamento.class, id);
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * A blank or null name adds no restriction and returns every type; otherwise nome must contain
     * the text in any case, so the filter car matches Cartão. Results are ordered by ordemExibir
     * ascending. A null filtro fails on getNome inside the try and surfaces as NegocioException.
     */
    public List<TipoPagamento> filtrados(TipoPagamentoFiltro filtro) {
        try {
            log.info("Buscando TipoPagamento pelo filtro: " + filtro);
            manager = EntityManagerUtil.getEntityManager();
            // The Criteria API lives on the Hibernate Session, which is reached through the
            // delegate of the JPA manager.
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(TipoPagamento.class);
            if (StringUtils.isNotBlank(filtro.getNome())) {
                criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
            }
            List<TipoPagamento> parametros = criteria.addOrder(Order.asc("ordemExibir")).list();
            return parametros;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<TipoPagamento> getAllOrderByOrdemExibir() {
        try {
            log.info("Buscando todos os TipoPagamento ordenados por ordem de exibição");
            manager = EntityManagerUtil.getEntityManager();
            List<TipoPagamento> produtos = new ArrayList<>();
            // Lists only types flagged exibirPdv, in display order.
            produtos = manager.createQuery("select tipo  from TipoPagamento tipo WHERE tipo.exibirPdv=true order by tipo.ordemExibir").getResultList();
            return produtos;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return Collections.emptyList();
        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<TipoPagamento> findAllOrderByOrdemExibirAndNome() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<TipoPagamento> produtos = new ArrayList<>();
            // Returns every type, sorted by ordemExibir with nome breaking ties.
            produtos = manager.createQuery("select tipo  from TipoPagamento tipo order by tipo.ordemExibir,tipo.nome").getResultList();
            return produtos;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return Collections.emptyList();
        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<TipoPagamento> findAllOrderByOrdemExibirAndNomeAndReceberConta() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<TipoPagamento> produtos = new ArrayList<>();
            // Restricted to types flagged receberConta; unlike the other list methods, this one
            // logs the exception with its stack trace.
            produtos = manager.createQuery("select tipo  from TipoPagamento tipo where tipo.receberConta=true order by tipo.ordemExibir,tipo.nome").getResultList();
            return produtos;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return Collections.emptyList();
        } catch (Exception ex) {
            log.error("Erro ao buscar TipoPagamento: " + ex.getMessage(), ex);
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * The query upper-cases both nome and the argument, so matching ignores case; a null nome
     * becomes the pattern "%null%". At most 100 rows are returned.
     */
    public List<TipoPagamento> getAllByNome(String nome) {
        try {
            log.info("Buscando TipoPagamento pelo nome: " + nome);
            manager = EntityManagerUtil.getEntityManager();
            List<TipoPagamento> registros = new ArrayList<>();
            registros = manager.createQuery(
                    "SELECT tp from TipoPagamento tp  WHERE UPPER(tp.nome) LIKE UPPER(:filtro) ORDER BY tp.nome")
                    .setParameter("filtro", "%" + nome + "%")
                    .setMaxResults(100)
                    .getResultList();
            return registros;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return Collections.emptyList();
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new NegocioException(e.getMessage());
        } finally {
            // Passes no session, where the other methods pass the field.
            FecharConexaoBancoDeDados.fechar(manager, (Session) null);
        }
    }

    /**
     * Deletes by id without checking it; a null objeto fails on getNome before the controller is
     * reached.
     */
    public void excluir(TipoPagamento objeto) {
        log.info("Excluindo TipoPagamento: " + objeto.getNome());
        this.controller.excluir(objeto.getId());
    }

    /**
     * A null id means a new record to insert, and any id means an update of the existing one.
     */
    public void salvar(TipoPagamento objeto) {
        log.info("Salvando TipoPagamento: " + objeto.getNome());
        if (objeto.getId() == null) {
            this.controller.salvar(objeto);
        } else {
            this.controller.alterar(objeto);
        }
    }

    public TipoPagamento findByTeclaAtalho(String tecla) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            // setMaxResults(1) keeps getSingleResult from failing when several types share a key;
            // the query has no ORDER BY, so which of them is returned depends on the database.
            return manager.createQuery("select pag from TipoPagamento pag  WHERE atalhoTecla=:pTecla", TipoPagamento.class)
                    .setParameter("pTecla", tecla)
                    .setMaxResults(1)
                    .getSingleResult();
        } catch (NoResultException e) {
            // no payment type bound to this key
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        // Reached only when no type matched, after the finally block has closed the manager.
        return null;

    }
}
