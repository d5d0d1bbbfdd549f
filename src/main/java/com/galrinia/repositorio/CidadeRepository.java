/*
 * Looks up Cidade records, opening a fresh EntityManager from EntityManagerUtil on each call and
 * querying through find, Hibernate Criteria or native SQL. The manager and, for Criteria, the
 * session are kept in instance fields and handed to FecharConexaoBancoDeDados.fechar in every
 * finally block, so one instance must not serve overlapping calls. Failures other than
 * NoResultException reach the caller as NegocioException carrying only the message.
 */
package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Cidade;
import com.galrinia.repositorio.filtro.CidadeFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class CidadeRepository implements Serializable {
	private EntityManager manager;
	private Session session;

	public Cidade peloId(Long id) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			// find returns null for an unknown id instead of throwing.
			Cidade registro = manager.find(Cidade.class, id);
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	public List<Cidade> filtrados(CidadeFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();

			Criteria criteria = session.createCriteria(Cidade.class);
			// A blank name adds no restriction; otherwise the match is case-insensitive anywhere
			// in the name, so "rio" matches "Rio Branco".
			if (StringUtils.isNotBlank(filtro.getNome())) {
				criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
			}

			if (filtro.getEstado() != null) {
				criteria.add(Restrictions.eq("estado", filtro.getEstado()));
			}

			List<Cidade> registros = criteria.addOrder(Order.asc("nome")).list();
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
	
	public Optional<Cidade> porCodigoIBGE(Integer codigo) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();

			Criteria criteria = session.createCriteria(Cidade.class);
			criteria.add(Restrictions.eq("codigo",codigo));

			// uniqueResult gives null when no row has the code, which becomes an empty Optional;
			// if several rows share the code Hibernate throws, and the caller gets
			// NegocioException.
			Optional<Cidade> registro = Optional.ofNullable ((Cidade) criteria.uniqueResult());
			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	public Optional<Cidade> porNome(String nome) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();	
			
			// Both sides are upper-cased, so "curitiba" finds a row stored as "Curitiba"; a null
			// name is sent as an empty string, and setMaxResults(1) lets getSingleResult take the
			// first of duplicate names.
			Query query  = this.manager.createNativeQuery("SELECT * FROM cidade WHERE UPPER(nome)=:filtro",Cidade.class)
					.setParameter("filtro", nome != null ? nome.toUpperCase() : "")
					.setMaxResults(1);
			
			Optional<Cidade> registro = Optional.ofNullable((Cidade) query.getSingleResult());
			return registro;
		} catch (NoResultException e) {
			// No match makes getSingleResult throw NoResultException, answered here with an empty
			// Optional.
			System.err.println("Nenhum registro encontrado!");
			return Optional.ofNullable(null);
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

}
