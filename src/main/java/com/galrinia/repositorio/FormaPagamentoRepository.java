/*
 * Reads FormaPagamento records in three ways: by id, as a list ordered by name and capped at 100,
 * or through a cacheable Criteria query filtered by formaNFe and a name fragment. Deletion is
 * handed to FormaPagamentoController. Each read opens its own EntityManager, closes it in finally
 * and turns unexpected failures into NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.FormaPagamentoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.FormaPagamento;
import com.galrinia.repositorio.filtro.FormaPagamentoFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class FormaPagamentoRepository implements Serializable {
	private static final Logger logger = Logger.getLogger("FormaPagamentoRepository");
	private EntityManager manager;
	private Session session;
	private FormaPagamentoController controller;

	public FormaPagamentoRepository() {
		// The logger is static, so each new instance sets the shared logger back to INFO.
		logger.setLevel(Level.INFO);
		controller = new FormaPagamentoController();
	}

	/**
	 * The unchecked cast is needed because the untyped createQuery returns a raw list. At most 100
	 * records come back, ordered by nome.
	 */
	@SuppressWarnings("unchecked")
	public List<FormaPagamento> getAllOrderByNome() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<FormaPagamento> registros = new ArrayList<>();
			registros = manager.createQuery("SELECT f from FormaPagamento f  "
					+ " ORDER BY f.nome").setMaxResults(100).getResultList();
			return registros;
		} catch (javax.persistence.NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return new ArrayList<>();
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}

	/**
	 * find returns null when the id does not exist, so callers must check for null.
	 */
	public FormaPagamento peloId(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			FormaPagamento formaPagamento = manager.find(FormaPagamento.class, id);
			return formaPagamento;
		} catch (javax.persistence.NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Both restrictions are optional, so a null formaNFe with a blank nome returns every payment
	 * form ordered by nome.
	 */
	public List<FormaPagamento> filtrados(FormaPagamentoFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(FormaPagamento.class);
			if (filtro.getFormaNFe() != null) {
				criteria.add(Restrictions.eq("formaNFe", filtro.getFormaNFe()));
			}
			if (StringUtils.isNotBlank(filtro.getNome())) {
				criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
			}
			// Asks Hibernate to keep this query's results in its query cache; this only has effect
			// when the query cache is enabled in the configuration.
			criteria.setCacheable(true);
			List<FormaPagamento> registros = criteria.addOrder(Order.asc("nome")).list();
			return registros;
		} catch (javax.persistence.NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return new ArrayList<>();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Only the id is passed on; the controller carries out the deletion, and its exceptions are
	 * not wrapped here.
	 */
	public void excluir(FormaPagamento objeto) {
		controller.excluir(objeto.getId());
	}

}
