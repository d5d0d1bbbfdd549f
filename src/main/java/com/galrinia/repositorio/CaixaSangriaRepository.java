/*
 * Queries CaixaSangria rows by id, by a filter object or by Caixa, and sets their cancelada flag
 * through a bulk JPQL update. Every method stores an EntityManager from EntityManagerUtil in the
 * shared manager field and passes it to FecharConexaoBancoDeDados.fechar in finally. The filter
 * and per-caixa lookups unwrap the manager's Hibernate Session with getDelegate and build Criteria
 * queries on it. Database failures are wrapped in NegocioException carrying the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.repositorio.filtro.CaixaSangriaFiltro;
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

public class CaixaSangriaRepository implements Serializable {
	private static final Logger log = LoggerFactory.getLogger(CaixaSangriaRepository.class);
	/**
	 * Reassigned by every method, so it refers only to the manager of the latest call.
	 */
	private EntityManager manager;
	
	public CaixaSangria peloId(Long id) {
		try {						
			manager = EntityManagerUtil.getEntityManager();		
			return manager.find(CaixaSangria.class, id);
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return null;
		}catch (Exception e) {
			log.error("Erro ao buscar caixa por id", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
	
	public List<CaixaSangria> filtrados(CaixaSangriaFiltro filtro) {
		Session session = null;
		try {
			manager = EntityManagerUtil.getEntityManager();
			// getDelegate exposes the underlying Hibernate Session, which the Criteria API below
			// needs.
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(CaixaSangria.class);

			// Each non-null or non-blank filter field adds one restriction, and Criteria joins
			// them with AND. An empty filter applies none, so it returns the first 500 rows by id.
			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}
			
			if (filtro.getIdcaixa() != null) {
				criteria.add(Restrictions.eq("caixa", filtro.getIdcaixa()));
			}
			
			if (StringUtils.isNotBlank(filtro.getDescricao())) {
				// ilike with MatchMode.ANYWHERE is a case-insensitive contains match, e.g.
				// descricao "troco" matches "Troco do dia".
				criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
			}
			
			
			// Caps the list at 500 rows. Because the order is ascending id, rows with higher ids
			// past the first 500 are dropped.
			criteria.setMaxResults(500);
			List<CaixaSangria> contas =  criteria.addOrder(Order.asc("id")).list();			
			return contas;
		} catch (Exception e) {
			log.error("Erro ao filtrar caixa sangria", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	public CaixaSangria filtrado(CaixaSangriaFiltro filtro) {
		Session session = null;
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(CaixaSangria.class);

			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}
			
			if (filtro.getIdcaixa() != null) {
				criteria.add(Restrictions.eq("caixa", filtro.getIdcaixa()));
			}
			
			if (StringUtils.isNotBlank(filtro.getDescricao())) {
				criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
			}
			
			// uniqueResult returns null when nothing matches. It throws when more than one row
			// matches, which the generic catch turns into NegocioException, so the filter must
			// narrow to at most one row, for example by id.
			CaixaSangria conta =  (CaixaSangria) criteria.uniqueResult();
			return conta;
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			log.error("Erro ao filtrar caixa sangria", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	
	
	public List<CaixaSangria> porCaixa(Caixa caixa){
		try {						
			manager = EntityManagerUtil.getEntityManager();	
			// This Session is local and is never passed to fechar, which receives null in its
			// place.
			Session session = (Session) manager.getDelegate();
			
			Criteria criteria = session.createCriteria(CaixaSangria.class);
		
			criteria.add(Restrictions.eq("caixa", caixa));
	
			criteria.setMaxResults(500);
			List<CaixaSangria> contas =  criteria.addOrder(Order.asc("id")).list();
			// Turns a null result into an empty list, so callers can iterate without a check.
			if( contas == null ) {
				contas = new ArrayList<CaixaSangria>();
			}
			return contas;
		}catch (Exception e) {
			log.error("Erro ao buscar caixa por id", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
		
	public List<CaixaSangria> sangriasPorCaixa(Caixa caixa){
		// Convenience overload that asks only for sangrias whose cancelada flag is false.
		return sangriasPorCaixa(caixa, false);
	}
	
	public List<CaixaSangria> sangriasPorCaixa(Caixa caixa, boolean cancelado){
		try {
			manager = EntityManagerUtil.getEntityManager();
			// Unlike porCaixa, this query has no 500-row cap, filters on cancelada and orders by
			// dataCriacao instead of id.
			List<CaixaSangria> registros = manager.createQuery(
					"select c from CaixaSangria c where c.caixa=:caixaFiltro  and c.cancelada=:pCancelado order by c.dataCriacao")
					.setParameter("caixaFiltro", caixa)
					.setParameter("pCancelado", cancelado)
					.getResultList();

			return registros;
		} catch (Exception e) {
			log.error("Erro ao buscar caixa por id", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
	
	public void marcarComoCancelada(Long id) {
		try {
			log.info("Marcando caixa como sincronizada");
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			
			// A bulk JPQL update writes the flag straight to the database. Entities already loaded
			// in a persistence context keep their old cancelada value.
			String SQL = "UPDATE CaixaSangria c SET c.cancelada=true WHERE c.id="+ id;
			Query q = manager.createQuery(SQL);
			
			// executeUpdate must run inside an active transaction; outside one, JPA throws
			// TransactionRequiredException.
			tx.begin();
			q.executeUpdate();
			tx.commit();	
			
			FecharConexaoBancoDeDados.fechar(manager, null);
		} catch (Exception e) {
			log.error("Erro ao marcar CaixaSangria como cancelada", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
}
