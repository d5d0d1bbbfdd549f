/*
 * Manages Etiqueta records. Lookups use an EntityManager opened per call, while saving and
 * deleting go through EtiquetaController. The repository also keeps the etiquetaPadrao flag on one
 * row. setarComoPadrao first clears the flag on every row through removerPadrao and then sets it
 * on the chosen row, in two separate transactions.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.EtiquetaController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Etiqueta;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class EtiquetaRepository implements Serializable {
	private static Logger logger = Logger.getLogger(EtiquetaRepository.class);
	private EntityManager manager;
	private Session session;
	private EtiquetaController controller;

	public EtiquetaRepository() {
		controller = new EtiquetaController();
	}

	public Etiqueta peloId(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Etiqueta registro = manager.find(Etiqueta.class, id);
			return registro;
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
	 * A null filter becomes an empty string, so the pattern is "%%" and every row with a non-null
	 * nome matches. Both sides are upper-cased, so "ix" matches "Caixa". At most 500 rows are
	 * returned, ordered by nome.
	 */
	public List<Etiqueta> findAllByNome(String filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Etiqueta> registros = manager
					.createQuery("SELECT etq FROM Etiqueta AS etq WHERE  UPPER(etq.nome) LIKE(UPPER(:filtro)) "
							+ "ORDER BY etq.nome", Etiqueta.class)
					.setParameter("filtro", "%" + Optional.ofNullable(filtro).orElse("") + "%").setMaxResults(500)
					.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	@SuppressWarnings("unchecked")
	public List<Etiqueta> findAll() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Etiqueta> registros = new ArrayList<>();
			registros = (List<Etiqueta>) manager.createQuery("select etq  from Etiqueta etq  order by etq.nome")
					.getResultList();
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
	 * The id decides the operation: a null id inserts through controller.salvar, and any id
	 * updates through controller.alterar. Controller exceptions are not wrapped here.
	 */
	public void salvar(Etiqueta registro) {
		Optional<Long> idEtiqueta = Optional.ofNullable(registro.getId());
		if (idEtiqueta.isPresent()) {
			controller.alterar(registro);
		} else {
			controller.salvar(registro);
		}
	}

	/**
	 * A record without an id is ignored silently; otherwise only the id is passed to the
	 * controller for deletion.
	 */
	public void excluir(Etiqueta registro) {
		Optional<Long> idEtiqueta = Optional.ofNullable(registro.getId());
		if (idEtiqueta.isPresent()) {
			controller.excluir(registro.getId());
		}
	}

	/**
	 * A bulk JPQL update clears the default flag on every Etiqueta in its own committed
	 * transaction.
	 */
	public void removerPadrao() {
		try {

			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Etiqueta c SET c.etiquetaPadrao=FALSE";
			Query q = (Query) manager.createQuery(SQL);
			tx.begin();
			q.executeUpdate();
			tx.commit();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}

	public void setarComoPadrao(Etiqueta etiqueta) {
		try {
			// removerPadrao commits on its own before this update starts. If the following update
			// fails, no etiqueta is left as the default.
			removerPadrao();
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			// The id is taken from the given entity, so the etiqueta must already be persisted for
			// a row to match.
			String SQL = "UPDATE Etiqueta c SET c.etiquetaPadrao=TRUE WHERE id="+ etiqueta.getId();
			Query q = (Query) manager.createQuery(SQL);
			tx.begin();
			q.executeUpdate();
			tx.commit();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}

}
