/*
 * Queries CaixaSuprimento rows by id, by a filter object or by Caixa, and sets their cancelada
 * flag through a bulk JPQL update. Reads store an EntityManager from EntityManagerUtil in the
 * manager field. Criteria-based methods unwrap its Hibernate Session into the session field, and
 * both fields go to FecharConexaoBancoDeDados.fechar in finally. NoResultException becomes null or
 * an empty list; other failures are wrapped in NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.repositorio.filtro.CaixaSuprimentoFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaSuprimentoRepository implements Serializable {
	private static final Logger log = LoggerFactory.getLogger(CaixaSuprimentoRepository.class);
	/**
	 * Reassigned by every method; it holds the manager of the latest call only.
	 */
	private EntityManager manager;
	/**
	 * Assigned only by filtrados, filtrado and porCaixa. peloId and suprimentosPorCaixa pass it to
	 * fechar without setting it, so they hand on whatever session a previous call left, or null on
	 * a fresh instance.
	 */
	private Session session;
	
	public CaixaSuprimento peloId(Long id){
		try {
			manager = EntityManagerUtil.getEntityManager();		
			// find returns null when no row has this id.
			return manager.find(CaixaSuprimento.class, id);
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return null;
		}catch (Exception ex) {
			log.error("Erro ao buscar caixa por id", ex);
			throw new NegocioException(ex.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}		
	
	public List<CaixaSuprimento> filtrados(CaixaSuprimentoFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			// The cast to Session relies on Hibernate being the JPA provider behind this manager.
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(CaixaSuprimento.class);

			// Every non-null or non-blank filter field adds one restriction, and the restrictions
			// are combined with AND. An empty filter returns up to 500 rows in id order.
			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}
			
			if (filtro.getIdcaixa() != null) {
				criteria.add(Restrictions.eq("caixa", filtro.getIdcaixa()));
			}
			
			if (StringUtils.isNotBlank(filtro.getDescricao())) {
				// Case-insensitive contains match, e.g. "fundo" matches "Fundo de troco".
				criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
			}		
			
			// With ascending id order, rows past the first 500 ids are left out.
			criteria.setMaxResults(500);
			List<CaixaSuprimento> contas =  criteria.addOrder(Order.asc("id")).list();			
			return contas;		
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return new ArrayList<CaixaSuprimento>();
		}catch (Exception ex) {
			log.error("Erro ao buscar caixa por filtro", ex);
			throw new NegocioException(ex.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	public CaixaSuprimento filtrado(CaixaSuprimentoFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(CaixaSuprimento.class);

			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}
			
			if (filtro.getIdcaixa() != null) {
				criteria.add(Restrictions.eq("caixa", filtro.getIdcaixa()));
			}
			
			if (StringUtils.isNotBlank(filtro.getDescricao())) {
				criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
			}
			
			// Returns null for no match and throws for several matches, which the generic catch
			// wraps in NegocioException. The filter must therefore select at most one row.
			CaixaSuprimento conta =  (CaixaSuprimento) criteria.uniqueResult();
			return conta;
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return null;
		}catch (Exception ex) {
			log.error("Erro ao buscar caixa por filtro", ex);
			throw new NegocioException(ex.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}	
	
	public List<CaixaSuprimento> porCaixa(Caixa caixa){
		try {						
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			
			Criteria criteria = session.createCriteria(CaixaSuprimento.class);
			
			// Compares the caixa association with the given entity; the list is capped at 500 rows
			// in ascending id order.
			criteria.add(Restrictions.eq("caixa", caixa));	
			
			criteria.setMaxResults(500);
			List<CaixaSuprimento> contas =  criteria.addOrder(Order.asc("id")).list();
			// Turns a null list into an empty one, so callers can iterate without a null check.
			if( contas == null ) {
				contas = new ArrayList<CaixaSuprimento>();
			}
			return contas;
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return new ArrayList<CaixaSuprimento>();
		}catch (Exception ex) {
			log.error("Erro ao buscar caixa por id", ex);
			throw new NegocioException(ex.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}	

	public List<CaixaSuprimento> suprimentosPorCaixa(Caixa caixa){
		// Convenience overload that returns only suprimentos not marked as cancelled.
		return suprimentosPorCaixa(caixa, false);
	}
	
	public List<CaixaSuprimento> suprimentosPorCaixa(Caixa caixa, boolean cancelado){
		try {			 
			manager = EntityManagerUtil.getEntityManager();
			// Filters on both caixa and the cancelada flag and orders by dataCriacao. Unlike
			// porCaixa, it has no row cap.
			List<CaixaSuprimento> registros = manager.createQuery(
					"select c from CaixaSuprimento c where c.caixa=:caixaFiltro and c.cancelada=:pCancelado order by c.dataCriacao")
					.setParameter("caixaFiltro", caixa).setParameter("pCancelado", cancelado).getResultList();

			return registros;
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return new ArrayList<CaixaSuprimento>();
		}catch (Exception ex) {
			log.error("Erro ao buscar caixa por id", ex);
			throw new NegocioException(ex.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}	
	
	public void marcarComoCancelada(Long id) {
		try {
			log.info("Marcando caixa como sincronizada");
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			
			// The bulk update changes the row directly in the database, so copies of the entity
			// loaded earlier keep their old cancelada value.
			String SQL = "UPDATE CaixaSuprimento c SET c.cancelada=true WHERE c.id="+ id;
			Query q = manager.createQuery(SQL);
			
			// The update has to run between begin and commit, because JPA rejects executeUpdate
			// outside an active transaction.
			tx.begin();
			q.executeUpdate();
			tx.commit();	
			
			FecharConexaoBancoDeDados.fechar(manager, null);
		} catch (Exception e) {
			log.error("Erro ao marcar CaixaSuprimento como cancelada", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
}
