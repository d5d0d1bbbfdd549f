/*
 * Manages user groups (UsuarioGrupo): saves and deletes go through a UsuarioGrupoController built
 * in the constructor, and queries read groups by id, by name fragment, by API code or as full
 * lists. Each query assigns a new EntityManager to the manager field and closes it in finally
 * together with the session field. filtrados is the only method that assigns session, so later
 * calls on the instance pass that stored session to the close helper. Lookups return null or an
 * empty list when NoResultException occurs, and other exceptions become NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.UsuarioGrupoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.UsuarioGrupo;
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

public class UsuarioGrupoRepository implements Serializable {

    private static final Logger logger = Logger.getLogger("UsuarioGrupoRepository");
    private EntityManager manager;
    /**
     * Assigned only in filtrados and not reset afterwards.
     */
    private Session session;
    private UsuarioGrupoController controller = null;

    public UsuarioGrupoRepository() {
        // The logger is static and looked up by name, so each new instance sets the level of that
        // shared Log4j logger for every user of it.
        logger.setLevel(Level.INFO);
        controller = new UsuarioGrupoController();
    }

    /**
     * A present id updates the existing group, and a null id inserts a new one.
     */
    public void salvar(UsuarioGrupo objeto) {
        if (Optional.ofNullable(objeto.getId()).isPresent()) {
            controller.alterar(objeto);
        } else {
            controller.salvar(objeto);
        }
    }

    public void excluir(UsuarioGrupo objeto) {
        // Passes the id straight to the controller, even when it is null.
        controller.excluir(objeto.getId());
    }

    public UsuarioGrupo peloId(Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            UsuarioGrupo registro = manager.find(UsuarioGrupo.class, id);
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
     * A blank or null filtro returns every group; otherwise nome must contain filtro, ignoring
     * case. Results are sorted by nome ascending.
     */
    public List<UsuarioGrupo> filtrados(String filtro) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(UsuarioGrupo.class);
            if (StringUtils.isNotBlank(filtro)) {
                criteria.add(Restrictions.ilike("nome", filtro, MatchMode.ANYWHERE));
            }
            List<UsuarioGrupo> registros = criteria.addOrder(Order.asc("nome")).list();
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

    public List<UsuarioGrupo> getAll() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            List<UsuarioGrupo> registros = new ArrayList<>();
            // Sorts ascending by name and caps the result at 1000 rows.
            registros = manager.createQuery("select t from UsuarioGrupo t order by t.nome asc")
                    .setMaxResults(1000)
                    .getResultList();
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

    public List<UsuarioGrupo> todos() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Unlike getAll, sorts by name descending and sets no row limit.
            List<UsuarioGrupo> lista = manager.createQuery("select u from UsuarioGrupo u ORDER BY u.nome DESC")
                    .getResultList();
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

    public UsuarioGrupo findByCodigoAPI(String codigo) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            // No setMaxResults is set here, so two groups with the same codigoApi make
            // getSingleResult throw NonUniqueResultException, which is rethrown as
            // NegocioException; no match returns null.
            UsuarioGrupo registro = manager.createQuery("select u from UsuarioGrupo u WHERE u.codigoApi=:C_FILTRO", UsuarioGrupo.class)
                    .setParameter("C_FILTRO", codigo)
                    .getSingleResult();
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
}
