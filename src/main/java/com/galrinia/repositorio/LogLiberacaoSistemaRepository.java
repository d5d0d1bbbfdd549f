/*
 * Reads release log entries newest first and hands saves and deletes of LogLiberacaoSistema to its
 * controller. Both queries open a fresh EntityManager, keep it in the manager field, cap the
 * result size and close it in finally. Any query failure is rethrown as NegocioException carrying
 * the original message. Writes never touch the manager, and the controller chooses insert or
 * update from whether the entity already has an id.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.LogLiberacaoSistemaController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.LogLiberacaoSistema;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogLiberacaoSistemaRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(LogLiberacaoSistemaRepository.class);

    /**
     * Each query overwrites this and closes it in its finally, so calls on one instance must not
     * overlap.
     */
    private EntityManager manager;
    private Session session;
    private final LogLiberacaoSistemaController controller = new LogLiberacaoSistemaController();

    public List<LogLiberacaoSistema> findAll(int limite) {
        try {
            log.info("Buscando todos os registros de LogLiberacaoSistema");
            manager = EntityManagerUtil.getEntityManager();
            List<LogLiberacaoSistema> registros = new ArrayList<LogLiberacaoSistema>();
            // A limite of zero or below falls back to 50. For example, limite 0 returns the 50
            // newest rows by data, and limite 10 returns ten.
            registros = manager.createQuery("select c from LogLiberacaoSistema c ORDER BY c.data DESC", LogLiberacaoSistema.class).setMaxResults((limite > 0) ? limite : 50).getResultList();
            return registros;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<LogLiberacaoSistema> findAllNotSincronizada(int limite) {
        try {
            log.info("Buscando todos os registros de LogLiberacaoSistema");
            manager = EntityManagerUtil.getEntityManager();
            List<LogLiberacaoSistema> registros = new ArrayList<>();
            // Uses the same cap rule as findAll, limited to entries whose sincronizadaApi flag is
            // false.
            registros = manager.createQuery("select c from LogLiberacaoSistema c WHERE c.sincronizadaApi=false ORDER BY c.data DESC", LogLiberacaoSistema.class).setMaxResults((limite > 0) ? limite : 50).getResultList();
            return registros;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public void salvar(LogLiberacaoSistema log) {
        if (log.getId() != null) {
            controller.alterar(log);
        } else {
            controller.salvar(log);
        }
    }

    public void remover(LogLiberacaoSistema log) {
        controller.excluir(log.getId());
    }
}
