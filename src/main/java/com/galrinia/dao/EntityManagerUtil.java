package com.galrinia.dao;

import com.galrinia.util.RetornaConfiguracaoBancoDados;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the EntityManagers of the program. The factory is built once, on the first call, from the
 * persistence unit and the connection read from config/galrinia.properties; each call returns a
 * new manager that the caller closes. If building the factory fails, the exception goes to the
 * caller and the next call tries again.
 */
public class EntityManagerUtil {

    private static final Logger log = LoggerFactory.getLogger(EntityManagerUtil.class);

    private static final String UNIDADE_PERSISTENCIA = "pdv_gourmet";

    /**
     * volatile makes a thread that reads a non-null factory without the lock see it fully built.
     */
    private static volatile EntityManagerFactory factory;

    public static EntityManager getEntityManager() {
        return getFactory().createEntityManager();
    }

    private static EntityManagerFactory getFactory() {
        EntityManagerFactory emf = factory;
        if (emf == null) {
            synchronized (EntityManagerUtil.class) {
                // Read again under the lock, because another thread may have built the factory
                // while this one waited.
                emf = factory;
                if (emf == null) {
                    log.info("Criando a fábrica de conexões com o banco de dados");
                    emf = Persistence.createEntityManagerFactory(UNIDADE_PERSISTENCIA, RetornaConfiguracaoBancoDados.config());
                    // Set only after creation succeeds, so a failure leaves null and the next call
                    // retries.
                    factory = emf;
                }
            }
        }
        return emf;
    }
}
