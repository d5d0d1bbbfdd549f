/*
 * Releases a JPA EntityManager and an optional Hibernate Session, each only if it is non-null and
 * still open; the one-argument overload closes just the manager.
 */
package com.galrinia.servico.db;

import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FecharConexaoBancoDeDados {

    private static final Logger log = LoggerFactory.getLogger(FecharConexaoBancoDeDados.class);

    public static void fechar(EntityManager manager, Session session) {
        log.info("Verificando se o manager não está nulo");
        if (manager != null) {
            log.info("Fechando conexão com o banco de dados");
            if (manager.isOpen()) {
                log.info("Fechando conexão com o banco de dados");
                // Clearing first detaches the managed entities before the manager is closed.
                manager.clear();
                manager.close();
            }
        }
        log.info("Verificando se a sessão não está nula");
        if (session != null) {
            log.info("Fechando sessão com o banco de dados");
            // A session that is null or already closed is skipped, so a second call does nothing
            // to it.
            if (session.isOpen()) {
                log.info("Fechando sessão com o banco de dados");
                session.close();
            }
        }
        log.info("Limpando manager da memória");
        manager = null;
    }

    public static void fechar(EntityManager manager) {
        fechar(manager, null);
    }
}
