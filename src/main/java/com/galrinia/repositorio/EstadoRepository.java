/*
 * Looks up Estado entities by primary key, by case-insensitive name fragment, or by the IBGE code
 * stored in codigo. Each call opens a fresh EntityManager and takes its Hibernate Session for
 * Criteria queries. It closes both in finally and wraps unexpected failures in NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Estado;
import com.galrinia.repositorio.filtro.EstadoFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class EstadoRepository implements Serializable {

	private EntityManager manager;
	private Session session;

	/**
	 * find returns null for an unknown id; the empty NoResultException branch also falls through
	 * to the null at the end.
	 */
	public Estado peloId(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Estado objeto = manager.find(Estado.class, id);
			return objeto;
		} catch (javax.persistence.NoResultException e) {

		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	public List<Estado> filtrados(EstadoFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(Estado.class);
			// A blank name adds no restriction, so every state is returned ordered by nome, with
			// no row limit.
			if (StringUtils.isNotBlank(filtro.getNome())) {
				criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
			}
			List<Estado> clientes = criteria.addOrder(Order.asc("nome")).list();
			return clientes;
		} catch (javax.persistence.NoResultException e) {
			return new ArrayList<>();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * uniqueResult returns null when nothing matches, which Optional.ofNullable turns into an
	 * empty Optional. Two rows with the same codigo make it throw, and that reaches the caller as
	 * NegocioException.
	 */
	public Optional<Estado> porCodigoIBGE(Integer codigo) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(Estado.class);
			criteria.add(Restrictions.eq("codigo", codigo));
			Optional<Estado> objeto = Optional.ofNullable((Estado) criteria.uniqueResult());
			return objeto;			
		} catch (javax.persistence.NoResultException e) {

		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

}
