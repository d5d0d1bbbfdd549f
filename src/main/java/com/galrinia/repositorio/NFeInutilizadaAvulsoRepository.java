/*
 * Looks up, lists and saves NFeInutilizadaAvulso records, reading the nfe_inutilizada_avulsa table
 * through native queries and passing writes to one controller that every instance shares. Each
 * read opens an EntityManager into the manager field and closes it in finally. Lookup by id wraps
 * failures in NegocioException. Both list queries swallow any failure and return an empty list, so
 * callers cannot tell an error apart from no rows. Lists come back sorted by id, highest first.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.NFeInutilizadaAvulsoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.NFeInutilizadaAvulso;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeInutilizadaAvulsoRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(NFeInutilizadaAvulsoRepository.class);
    private EntityManager manager;
    /**
     * This is static, so all repository instances share the one controller built in the
     * initializer below.
     */
    private static NFeInutilizadaAvulsoController controller = null;
    static {
        controller = new NFeInutilizadaAvulsoController();
    }

    public NFeInutilizadaAvulsoRepository() {
    }

    public NFeInutilizadaAvulso peloId(Long id) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            // JPA find returns null for an absent id, so a missing record yields null. A null id
            // makes find throw, which ends as NegocioException.
            NFeInutilizadaAvulso registro = manager.find(NFeInutilizadaAvulso.class, id);
            return registro;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public void salvar(NFeInutilizadaAvulso registro) {
        // A null id means a new record and goes to controller.salvar. Any id, for example 15, goes
        // to alterar.
        Optional<Long> codigo = Optional.ofNullable(registro.getId());
        if (codigo.isPresent()) {
            controller.alterar(registro);
        } else {
            controller.salvar(registro);
        }
    }

    public void excluir(NFeInutilizadaAvulso registro) {
        Optional<Long> codigo = Optional.ofNullable(registro.getId());
        // Records without an id are ignored rather than passed on for deletion.
        if (codigo.isPresent()) {
            controller.excluir(registro.getId());
        }
    }

    public List<NFeInutilizadaAvulso> findAll(int limite){
        List<NFeInutilizadaAvulso> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            // limite goes straight to setMaxResults with no default. A negative value makes it
            // throw, and the catch then returns an empty list.
            registros = manager.createNativeQuery("SELECT * FROM nfe_inutilizada_avulsa ORDER BY id DESC", NFeInutilizadaAvulso.class).setMaxResults(limite).getResultList();
            return registros;
        } catch (Exception e) {
            registros = new ArrayList<>();
            return registros;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public List<NFeInutilizadaAvulso> findByNumInicial(int numero, int limite){
        List<NFeInutilizadaAvulso> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            String SQL = "SELECT * FROM nfe_inutilizada_avulsa WHERE numero_inicial=:nStart ORDER BY id DESC";
            // Matches numero_inicial exactly against numero, with the same cap and failure
            // handling as findAll.
            registros = manager.createNativeQuery(SQL, NFeInutilizadaAvulso.class).setParameter("nStart",numero).setMaxResults(limite).getResultList();
            return registros;
        } catch (Exception e) {
            registros = new ArrayList<>();
            return registros;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }
}
