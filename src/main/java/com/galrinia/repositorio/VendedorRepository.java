/*
 * Looks up and stores sellers (Vendedor). Saving and deleting are passed to a VendedorController.
 * Reads open an EntityManager from EntityManagerUtil and always close it in a finally block
 * through FecharConexaoBancoDeDados. Lookups that find nothing return null or an empty list, and
 * any other failure is rethrown as a NegocioException with the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.VendedorController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Vendedor;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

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

public class VendedorRepository implements Serializable {

    private static final Logger logger = Logger.getLogger("VendedorRepository");
    private EntityManager manager;
    /**
     * Set only by filtrados, which needs the Hibernate session behind the EntityManager; the other
     * methods close whatever value it still holds.
     */
    private Session session;

    private VendedorController controller = null;

    public VendedorRepository() {
	logger.setLevel(Level.INFO);
	controller = new VendedorController();
    }

    /**
     * A present id means the seller already exists and is updated; a null id inserts a new one.
     */
    public void salvar(Vendedor objeto) {
	if (Optional.ofNullable(objeto.getId()).isPresent()) {
	    controller.alterar(objeto);
	} else {
	    controller.salvar(objeto);
	}

    }

    /**
     * The id is passed on without a null check, so a seller that was never saved goes to the
     * controller with a null id.
     */
    public void excluir(Vendedor objeto) {
	controller.excluir(objeto.getId());
    }

    /**
     * find returns null for an unknown id, so the NoResultException branch is not how a missing
     * seller is reported.
     */
    public Vendedor peloId(Long id) {

	Vendedor registro = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();

	    registro = manager.find(Vendedor.class, id);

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

    @SuppressWarnings("unchecked")
    public List<Vendedor> filtrados(String filtro) {
	List<Vendedor> registros = null;
	Criteria criteria = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    session = (Session) manager.getDelegate();
	    criteria = session.createCriteria(Vendedor.class);

	    if (StringUtils.isNotBlank(filtro)) {
		criteria.add(Restrictions.ilike("nome", filtro, MatchMode.ANYWHERE));

	    }

	    registros = criteria.addOrder(Order.asc("nome")).list();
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
     * setMaxResults(1) makes getSingleResult return one seller even when several share the code;
     * no match throws NoResultException, which becomes null.
     */
    public Vendedor findByCodigo(String codigo) {
	Vendedor registro = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    registro = manager.createQuery(
		    "select t from Vendedor t WHERE t.codigo=:P_CODIGO", Vendedor.class)
		    .setParameter("P_CODIGO", codigo).setMaxResults(1).getSingleResult();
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
    
    /**
     * Same lookup as findByCodigo, by the exact name; null when no seller has it.
     */
    public Vendedor findByNome(String nome) {
	Vendedor registro = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    registro = manager.createQuery(
		    "select t from Vendedor t WHERE t.nome=:P_NOME", Vendedor.class)
		    .setParameter("P_NOME", nome).setMaxResults(1).getSingleResult();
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

    /**
     * Returns every seller with the code. getResultList gives an empty list when there is no
     * match, so the null branch is not what callers see in that case.
     */
    public List<Vendedor> findAllByCodigo(String codigo) {
	List<Vendedor> registro = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    registro = manager.createQuery(
		    "select t from Vendedor t WHERE t.codigo=:P_CODIGO", Vendedor.class)
		    .setParameter("P_CODIGO", codigo).getResultList();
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

    /**
     * Ascending by name, capped at 1000 rows.
     */
    public List<Vendedor> getAll() {
	List<Vendedor> registros = new ArrayList<>();
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    registros = manager.createQuery("select t from Vendedor t order by t.nome asc")
		    .setMaxResults(1000).getResultList();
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
     * All sellers in descending name order, with no row limit, unlike getAll.
     */
    public List<Vendedor> todos() {
	List<Vendedor> lista = new ArrayList<>();
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    lista = manager.createQuery("select u from Vendedor u ORDER BY u.nome DESC").getResultList();
	    return lista;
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
     * Same code lookup as findByCodigo through an untyped query and a cast; a missing seller
     * returns null without printing a message.
     */
    public Vendedor findByIdApi(String codigo) {
	Vendedor usuario = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    usuario = (Vendedor) manager.createQuery("select u from Vendedor u WHERE u.codigo=:C_CODIGO")
		    .setParameter("C_CODIGO", codigo).setMaxResults(1).getSingleResult();
	    return usuario;
	} catch (NoResultException e) {
	    return null;
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }
}
