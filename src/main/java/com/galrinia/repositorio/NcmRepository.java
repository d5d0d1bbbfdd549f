/*
 * Finds one Ncm row by its codigo through a native query. It returns null when no row matches and
 * wraps other failures in NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Ncm;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

public class NcmRepository implements Serializable {

    private EntityManager manager;

    public Ncm findByCodigo(String codigo) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            Ncm registro = null;
            // setMaxResults(1) stops getSingleResult from failing when several rows share a
            // codigo. Since the query has no ordering, which of those rows comes back is not
            // fixed.
            registro = (Ncm) manager.createNativeQuery("SELECT * FROM ncm WHERE codigo=:cFiltro", Ncm.class).setParameter("cFiltro", codigo).setMaxResults(1).getSingleResult();
            return registro;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            // Uses the overload that takes only the manager, because this class holds no session.
            FecharConexaoBancoDeDados.fechar(manager);
        }
    }
}
