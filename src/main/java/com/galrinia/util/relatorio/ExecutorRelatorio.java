/*
 * Runs a Hibernate Work callback on the JDBC connection behind a new EntityManager, logs a
 * HibernateException through ErroERPUtil instead of rethrowing it, and hands the EntityManager and
 * Session to FecharConexaoBancoDeDados in every case.
 */
package com.galrinia.util.relatorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.util.erro.ErroERPUtil;

import javax.persistence.EntityManager;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;

public class ExecutorRelatorio {

    public static void executar(Work relatorio) {
        EntityManager em = null;
        Session s = null;
        try {
            em = EntityManagerUtil.getEntityManager();
            // The delegate is cast to Session so doWork can pass its underlying connection to the
            // callback; em and s stay null if acquisition fails first.
            s = (Session) em.getDelegate();
            s.doWork(relatorio);
        } catch (HibernateException e) {
            ErroERPUtil err = new ErroERPUtil();
            err.gravar(e);
        } finally {
            FecharConexaoBancoDeDados.fechar(em,s);
        }
    }
}
