/*
 * Loads, saves and removes VendaImpressoraProducao records. Each read method takes a fresh
 * EntityManager from EntityManagerUtil into the manager field and runs a find or a query. In
 * finally it passes manager and session to FecharConexaoBancoDeDados.fechar, so returned entities
 * come from a manager that is already closed. salvar and excluir write nothing themselves; they
 * only choose which VendaImpressoraProducaoController method to call, based on whether the record
 * has an id. Lookups that find nothing return null or an empty list, and other failures are
 * rethrown as NegocioException with the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.VendaImpressoraProducaoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.VendaImpressoraProducao;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaImpressoraProducaoRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(com.galrinia.repositorio.VendaImpressoraProducaoRepository.class);

    private EntityManager manager;

    private Session session;

    /**
     * One controller per repository instance, built in the constructor; each write from salvar and
     * excluir goes through it.
     */
    private com.galrinia.controller.VendaImpressoraProducaoController controller = null;

    public VendaImpressoraProducaoRepository() {
        controller = new com.galrinia.controller.VendaImpressoraProducaoController();
    }

    /**
     * find yields null when no row has this id, so callers get null from both that path and the
     * NoResultException branch; any other failure becomes NegocioException.
     */
    public com.galrinia.modelo.VendaImpressoraProducao peloId(Long id) {
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            com.galrinia.modelo.VendaImpressoraProducao registro = manager.find(com.galrinia.modelo.VendaImpressoraProducao.class, id);
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new com.galrinia.exception.NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * A null id means a new record and goes to controller.salvar; any non-null id goes to
     * controller.alterar, with no check here that the row exists.
     */
    public void salvar(com.galrinia.modelo.VendaImpressoraProducao registro) {
        Optional<Long> idVendaImpressoraProducao = Optional.ofNullable(registro.getId());
        if (idVendaImpressoraProducao.isPresent()) {
            controller.alterar(registro);
        }else{
            controller.salvar(registro);
        }
    }

    /**
     * A record without an id is ignored without error; otherwise only its id is passed to the
     * controller.
     */
    public void excluir(com.galrinia.modelo.VendaImpressoraProducao registro) {
        Optional<Long> idRegistro = Optional.ofNullable(registro.getId());
        if (idRegistro.isPresent()) {
            controller.excluir(registro.getId());
        }
    }

    public List<com.galrinia.modelo.VendaImpressoraProducao> findAll() {
        try {
            List<com.galrinia.modelo.VendaImpressoraProducao> registros = new ArrayList<>();
            manager = EntityManagerUtil.getEntityManager();
            // Rows come back sorted by impressoraNuvem, and no rows yields an empty list from
            // getResultList.
            registros=manager.createQuery("select impressora from VendaImpressoraProducao impressora  order by impressora.impressoraNuvem ").getResultList();
            return registros;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }


    public com.galrinia.modelo.VendaImpressoraProducao findByIdApi(Long ID_API) {
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            com.galrinia.modelo.VendaImpressoraProducao registro = null;
            // setMaxResults(1) lets getSingleResult return a row even when several share the
            // idApi, and with no order by, which one is unspecified; no match raises
            // NoResultException, which is turned into null below.
            registro = (com.galrinia.modelo.VendaImpressoraProducao) manager.createQuery("select impressora from VendaImpressoraProducao impressora WHERE impressora.idApi=:filtro")
                    .setParameter("filtro", ID_API).setMaxResults(1).getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return null;
        } catch (Exception e) {
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }


    public com.galrinia.modelo.VendaImpressoraProducao findByNome(String nome) {
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            com.galrinia.modelo.VendaImpressoraProducao registro = null;
            // Same single-row pattern as findByIdApi, matching nome exactly against
            // impressoraNuvem.
            registro = (com.galrinia.modelo.VendaImpressoraProducao) manager.createQuery("select impressora from VendaImpressoraProducao impressora WHERE impressora.impressoraNuvem=:filtro")
                    .setParameter("filtro", nome).setMaxResults(1).getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            return null;
        } catch (Exception e) {
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Turns the null from findByNome into an empty Optional; a NegocioException from findByNome
     * still propagates.
     */
    public Optional<com.galrinia.modelo.VendaImpressoraProducao> findByNomeOpc(String nome) {
        return Optional.ofNullable(findByNome(nome));
    }

}
