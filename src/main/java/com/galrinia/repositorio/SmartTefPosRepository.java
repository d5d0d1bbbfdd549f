/*
 * Looks up SmartTefPos records through JPA queries and sends inserts, updates and deletes to
 * SmartTefPosController. Each query method puts a new EntityManager from EntityManagerUtil into
 * the manager field. In a finally block it passes that manager, with the session field, to
 * FecharConexaoBancoDeDados.fechar. A single-record lookup that finds nothing logs through both
 * the logger and System.err and returns null. Other errors are logged and rethrown as
 * NegocioException with the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.SmartTefPosController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.SmartTefPos;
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

public class SmartTefPosRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(SmartTefPosRepository.class);
    private EntityManager manager;
    private Session session;
    private final SmartTefPosController controller;

    public SmartTefPosRepository() {
        log.info("Iniciando SmartTefPosRepository");
        controller = new SmartTefPosController();
    }

    /**
     * find returns null when no row has this id.
     */
    public SmartTefPos peloId(Long id) {
        try {
            log.info("Buscando SmartTefPos pelo id: {}", id);
            manager = EntityManagerUtil.getEntityManager();
            SmartTefPos registro = manager.find(SmartTefPos.class, id);
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar registro pelo id: {}", id);
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public SmartTefPos porNome(String nome) {
        try {
            log.info("Buscando SmartTefPos pela nome: {}", nome);
            manager = EntityManagerUtil.getEntityManager();
            SmartTefPos registro = null;
            // Both sides go through UPPER, so case is ignored: "Caixa 1" finds a stored "CAIXA 1".
            // A null nome is sent as an empty string. setMaxResults(1) stops getSingleResult from
            // failing when several rows share the name.
            registro = (SmartTefPos) manager.createQuery("select v from SmartTefPos v WHERE UPPER(v.nome)=UPPER(:nomeFiltro)")
                    .setParameter("nomeFiltro", Optional.ofNullable(nome).orElse(""))
                    .setMaxResults(1)
                            .getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar registro pela nome: {}", nome);
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public SmartTefPos porNumero(String numero) {
        try {
            log.info("Buscando SmartTefPos por numero: {}", numero);
            manager = EntityManagerUtil.getEntityManager();
            // Exact match on numero with no UPPER, unlike porNome. When several rows match, only
            // the first returned row is used.
            SmartTefPos registro = (SmartTefPos) manager.createQuery("select v from SmartTefPos v WHERE v.numero=:numeroFiltro")
                    .setParameter("numeroFiltro", numero)
                    .setMaxResults(1)
                    .getSingleResult();
            return registro;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar registro pelo numero: {}", numero);
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Returns every row, with no limit, in descending order of nome.
     */
    public List<SmartTefPos> findAll() {
        try {
            log.info("Buscando todos os registros de SmartTefPos");
            manager = EntityManagerUtil.getEntityManager();
            List<SmartTefPos> registros = new ArrayList<>();
            registros = manager.createQuery("select v from SmartTefPos v order by v.nome desc", SmartTefPos.class)
                    .getResultList();
            return registros;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar todos os registros de SmartTefPos");
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
    public SmartTefPos findFirst() {
        try {
            log.info("Buscando o primeiro registro de SmartTefPos");
            manager = EntityManagerUtil.getEntityManager();
            SmartTefPos registro = null;
            // The inner catch turns an empty table into a null result, so only other failures
            // reach the outer catch and become NegocioException.
            try {
                // Ascending id with a one-row limit yields the record with the lowest id.
                registro = manager.createQuery("select v from SmartTefPos v order by v.id asc", SmartTefPos.class)
                        .setMaxResults(1)
                        .getSingleResult();
            } catch (NoResultException e) {
                log.error("Nenhum registro encontrado!");
                System.err.println("Nenhum registro encontrado!");
            }
            return registro;
        } catch (Exception ex) {
            log.error("Erro ao buscar o primeiro registro de SmartTefPos");
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<SmartTefPos> findByNome(String nome) {
        try {
            log.info("Buscando todos os registros de SmartTefPos por nome");
            manager = EntityManagerUtil.getEntityManager();
            List<SmartTefPos> registros = new ArrayList<>();
            // The name is wrapped in % wildcards for a contains match that ignores case: "caixa"
            // becomes "%caixa%" and matches "CAIXA 01". A null nome becomes "%%", which matches
            // every row whose nome is not null.
            registros = manager.createQuery("select v from SmartTefPos v WHERE UPPER(v.nome) like (UPPER(:pNome)) order by v.nome desc", SmartTefPos.class)
                    .setParameter("pNome", "%"+Optional.ofNullable(nome).orElse("")+"%")
                    .getResultList();
            return registros;
        } catch (NoResultException e) {
            log.error("Nenhum registro encontrado!");
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            log.error("Erro ao buscar todos os registros de SmartTefPos");
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public void salvar(final SmartTefPos objeto) {
        log.info("Salvando SmartTefPos");
        // A null id means insert through controller.salvar. Otherwise controller.alterar updates
        // the existing record.
        if(objeto.getId() == null) {
            log.info("Inserindo novo registro de SmartTefPos");
            controller.salvar(objeto);
        } else {
            log.info("Alterando registro de SmartTefPos");
            controller.alterar(objeto);
        }
    }

    public void excluir(final SmartTefPos objeto) {
        log.info("Excluindo registro de SmartTefPos");
        // Nothing is deleted when the object has no id.
        if(objeto.getId() != null) {
            controller.excluir(objeto.getId());
        }
    }

}
