/*
 * Reads SchemaVersion rows in three ways: one row by key, a filtered list through a Hibernate
 * Criteria, and the highest installed rank through native SQL. Every method loads a new
 * EntityManager into the manager field. In its finally block it passes that manager, with the
 * session field, to FecharConexaoBancoDeDados.fechar. Errors other than NoResultException become
 * NegocioException with the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.SchemaVersionController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.SchemaVersion;
import com.galrinia.repositorio.filtro.SchemaVersionFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SchemaVersionRepository implements Serializable {

    private static Logger logger = Logger.getLogger(SchemaVersionRepository.class);
    private EntityManager manager;
    private Session session;
    private SchemaVersionController controller = null;

    public SchemaVersionRepository() {
            controller = new SchemaVersionController();
    }

     
    /**
     * find returns null when no row has this id.
     */
    public SchemaVersion peloId(Integer id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            SchemaVersion schemaVersion = manager.find(SchemaVersion.class, id);
            return schemaVersion;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch(Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<SchemaVersion> filtrados(SchemaVersionFiltro filtro) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            // The JPA manager is unwrapped to a Hibernate Session because the Criteria API used
            // below is Hibernate-specific. The session is kept in the field so the finally block
            // can pass it on.
            session = (Session) manager.getDelegate();
            
            Criteria criteria = session.createCriteria(SchemaVersion.class);

            List<SchemaVersion> schemaVersions = new ArrayList<>();

            // A blank or null description adds no restriction. Otherwise it matches anywhere in
            // the text, ignoring case, so "init" matches "Initial schema".
            if (StringUtils.isNotBlank(filtro.getDescription())) {
                criteria.add(Restrictions.ilike("description", filtro.getDescription(), MatchMode.ANYWHERE));
            }
            
            // Caps the list at 500 rows, newest installed_on first.
            criteria.setMaxResults(500);

            schemaVersions = criteria.addOrder(Order.desc("installed_on")).list();

            return schemaVersions;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
                return new ArrayList<>();
        } catch(Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
      
    
    public Integer versaoDB() {
        try {
            Integer valor = new Integer("0");
            manager = EntityManagerUtil.getEntityManager();
        // Reads the largest installed_rank straight from the schema_version table. On an empty
        // table MAX yields one row holding NULL, so the method returns null there rather than 0.
        String SQL = "SELECT max(installed_rank) FROM schema_version";
        valor = (Integer) manager.createNativeQuery(SQL).getSingleResult();
            return valor;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return 0;
        } catch(Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
         FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
}
