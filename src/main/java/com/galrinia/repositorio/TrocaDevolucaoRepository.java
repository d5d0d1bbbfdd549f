/*
 * Reads and writes exchange and return records (TrocaDevolucao), looking them up by id, UUID or
 * idNuvem, or listing the newest ones. Every query opens a fresh EntityManager into the manager
 * field and closes it in finally. The session field is never assigned in this class, so the close
 * helper always receives null for it. Lookups that find nothing return null, and other failures
 * are logged and rethrown as NegocioException. Saves and deletes go to a TrocaDevolucaoController,
 * and whether the record has an id decides which controller method runs.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.TrocaDevolucaoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.TrocaDevolucao;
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

public class TrocaDevolucaoRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(TrocaDevolucaoRepository.class);
    private EntityManager manager;
    /**
     * Never assigned here; it serves only as the second argument of each close call.
     */
    private Session session;
    private final TrocaDevolucaoController controller = new TrocaDevolucaoController();

    /**
     * find returns null for an unknown id, so a missing record also ends up as null.
     */
    public TrocaDevolucao peloId(Long id) {
        try {
            log.info("Buscando cupom troca");
            manager = EntityManagerUtil.getEntityManager();
            TrocaDevolucao registro = manager.find(TrocaDevolucao.class, id);
            return registro;
        } catch (NoResultException e) {
            log.error("Erro ao buscar TrocaDevolucao" + e.getMessage());
            
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar registros TrocaDevolucao..." + ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Uses a default cap of 50 rows.
     */
    public List<TrocaDevolucao> findAll() {
        return this.findAll(50);
    }
    
    /**
     * Returns the newest rows first by id, at most limit of them.
     */
    public List<TrocaDevolucao> findAll(int limit) {
        try {
            log.info("Buscando todos TrocaDevolucao....");
            manager = EntityManagerUtil.getEntityManager();
            List<TrocaDevolucao> registros = new ArrayList<>();
            registros = manager.createQuery("select reg  from TrocaDevolucao reg  order by reg.id desc", TrocaDevolucao.class)
                    .setMaxResults(limit)
                    .getResultList();
            return registros;
        } catch (NoResultException e) {
            log.error("Erro ao buscar TrocaDevolucao" + e.getMessage());
            return new ArrayList<>();
        } catch (Exception ex) {
            log.error("Erro ao buscar TrocaDevolucao" + ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
    
    /**
     * setMaxResults(1) makes getSingleResult return one of several rows sharing a UUID instead of
     * throwing; with no ORDER BY, the database picks which one. No match returns null.
     */
    public TrocaDevolucao findByUUID(String UUID) {
        try {
            log.info("Buscando  TrocaDevolucao por UUID....");
            manager = EntityManagerUtil.getEntityManager();
            TrocaDevolucao registro = manager.createQuery("select reg  from TrocaDevolucao reg  WHERE reg.uuid=:pUUID", TrocaDevolucao.class)
                    .setParameter("pUUID", UUID)
                    .setMaxResults(1)
                    .getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Erro ao buscar TrocaDevolucao" + e.getMessage());
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar TrocaDevolucao" + ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
    
    /**
     * Applies the same rule as findByUUID to idNuvem.
     */
    public TrocaDevolucao findByIdNuvem(Long idNuvem) {
        try {
            log.info("Buscando  rocaDevolucao por id nuvem....");
            manager = EntityManagerUtil.getEntityManager();
            TrocaDevolucao registro = manager.createQuery("select reg  from TrocaDevolucao reg  WHERE reg.idNuvem=:pIDNuvem", TrocaDevolucao.class)
                    .setParameter("pIDNuvem", idNuvem)
                    .setMaxResults(1)
                    .getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Erro ao buscar TrocaDevolucao" + e.getMessage());
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar TrocaDevolucao" + ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
    
    /**
     * An existing id means update, and a null id means insert.
     */
    public void salvar(TrocaDevolucao registro) {
        log.info("Salvando TrocaDevolucao");
        Optional<Long> idTrocaDevolucao = Optional.ofNullable(registro.getId());
        if (idTrocaDevolucao.isPresent()) {
            this.controller.alterar(registro);
        } else {
            this.controller.salvar(registro);
        }
    }
    
    /**
     * Records without an id are skipped without any error.
     */
    public void excluir(TrocaDevolucao registro) {
        log.info("Removendo TrocaDevolucao");
        Optional<Long> idTrocaDevolucao = Optional.ofNullable(registro.getId());
        if (idTrocaDevolucao.isPresent()) {
            this.controller.excluir(registro.getId());
        }
    }
}
