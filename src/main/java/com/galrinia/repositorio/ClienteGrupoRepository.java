/*
 * Reads and writes ClienteGrupo records. Reads open an EntityManager from EntityManagerUtil per
 * call and query through find, Criteria, JPQL or native SQL, while salvar and excluir delegate
 * writes to the ClienteGrupoController built in the constructor. Each read stores the manager, and
 * for Criteria the session, in instance fields that the finally block hands to
 * FecharConexaoBancoDeDados.fechar, so one instance should not run two calls at once. Single-row
 * lookups return null when nothing matches; other exceptions are rethrown as NegocioException with
 * the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.ClienteGrupoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.ClienteGrupo;
import com.galrinia.repositorio.filtro.ClienteGrupoFiltro;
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

public class ClienteGrupoRepository implements Serializable {
	private static Logger logger = Logger.getLogger(ClienteGrupoRepository.class);
	private EntityManager manager;
	private Session session;
	/**
	 * One controller per repository, created in the constructor and used only by the write
	 * methods.
	 */
	private ClienteGrupoController controller = null;

	public ClienteGrupoRepository() {
		this.controller = new ClienteGrupoController();
	}

	public ClienteGrupo peloId(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			// find returns null for an unknown id instead of throwing.
			ClienteGrupo registro = manager.find(ClienteGrupo.class, id);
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

	public List<ClienteGrupo> filtrados(ClienteGrupoFiltro filtro) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			this.session = (Session) this.manager.getDelegate();
			Criteria criteria = this.session.createCriteria(ClienteGrupo.class);
			List<ClienteGrupo> registros = new ArrayList<ClienteGrupo>();

			// Id and name filters combine with AND; a name of "vip" matches any group whose name
			// contains it, in any letter case.
			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}

			if (StringUtils.isNotBlank(filtro.getNome())) {
				criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
			}

			// Caps the list at 500 rows taken after sorting by nome, so an empty filter returns
			// the first 500 groups alphabetically.
			criteria.setMaxResults(500);
			registros = criteria.addOrder(Order.asc("nome")).list();
			return registros;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return new ArrayList<>();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	public List<ClienteGrupo> findAllOrderByNome() {
		try {
			 this.manager = EntityManagerUtil.getEntityManager();
			List<ClienteGrupo> registros = new ArrayList<ClienteGrupo>();
			// Unlike filtrados, this native query has no row cap and no filter.
			registros = manager.createNativeQuery("SELECT * FROM cliente_grupo ORDER BY nome", ClienteGrupo.class)
					.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	public ClienteGrupo get(ClienteGrupoFiltro filtro) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			this.session = (Session) this.manager.getDelegate();
			Criteria criteria = this.session.createCriteria(ClienteGrupo.class);

			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}

			if (StringUtils.isNotBlank(filtro.getNome())) {
				criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
			}

			// Limiting to one row keeps uniqueResult from throwing when several groups match; it
			// returns whichever row the database yields first, or null when none match. An empty
			// filter therefore returns some group rather than null.
			criteria.setMaxResults(1);
			ClienteGrupo registro = (ClienteGrupo) criteria.uniqueResult();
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

	public void salvar(ClienteGrupo registro) {
		// A non-null id means the group already exists and is updated; a null id sends it to be
		// inserted.
		Optional<Long> idClienteGrupo = Optional.ofNullable(registro.getId());
		if (idClienteGrupo.isPresent()) {
			this.controller.alterar(registro);
		} else {
			this.controller.salvar(registro);
		}
	}

	/**
	 * Método para excluir um agrupado por seu Id
	 * 
	 * @param registro
	 */
	public void excluir(ClienteGrupo registro) {
		Optional<Long> idClienteGrupo = Optional.ofNullable(registro.getId());
		// A group without an id is ignored, so excluding an unsaved group does nothing.
		if (idClienteGrupo.isPresent()) {
			this.controller.excluir(registro.getId());
		}
	}

	/**
	 * Método para localizar um {@link ClienteGrupo} pelo nome
	 * 
	 * @param NOME
	 * @return
	 */
	 
	public ClienteGrupo findByNome(String NOME) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			ClienteGrupo registro = null;
			// The name is trimmed and upper-cased before comparing with UPPER(g.nome), so "
			// Atacado " matches a stored "atacado"; String.valueOf turns null into the text
			// "null". setMaxResults(1) lets getSingleResult take the first of duplicate names, and
			// no match raises NoResultException, answered with null.
			registro = (ClienteGrupo) this.manager.createQuery("select g from ClienteGrupo g WHERE UPPER(g.nome)=:filtro")
					.setParameter("filtro", String.valueOf(NOME).trim().toUpperCase()).setMaxResults(1)
					.getSingleResult();
			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Método para localizar um {@link ClienteGrupo} pelo idApi
	 * 
	 * @param ID_API
	 * @return
	 */
	 
	public ClienteGrupo findByIdApi(Long ID_API) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			ClienteGrupo registro = null;
			// Exact match on idApi; the first row is returned when several share it, null when
			// none does.
			registro = (ClienteGrupo) this.manager.createQuery("select c from ClienteGrupo c WHERE c.idApi=:filtro")
					.setParameter("filtro", ID_API).setMaxResults(1).getSingleResult();
			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}
}
