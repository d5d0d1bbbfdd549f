/*
 * Keeps named counters in the empresa_contador table and saves or deletes counter records through
 * EmpresaContadorController. Each public number method passes a fixed counter name to
 * retornaPonteiro, which increments that counter in one database statement and returns the new
 * value, giving callers the next NFC-e, quote or sale number. Every query method opens an
 * EntityManager into the manager field and closes it in finally. Counter failures are logged and
 * return zero rather than throwing, while lookups wrap their failures in NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.EmpresaContadorController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.EmpresaContador;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmpresaContadorRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(EmpresaContadorRepository.class);
    private EntityManager manager;
    private Session session;
    private EmpresaContadorController controller = null;

    public EmpresaContadorRepository() {
        log.info("EmpresaContadorRepository");
        this.controller = new EmpresaContadorController();
    }

    public void salvar(EmpresaContador objeto) {
        log.info("Salvando contador da empresa");
        // A null id sends the record to the controller's insert; any id sends it to the update.
        if(Optional.ofNullable(objeto.getId()).isPresent()) {
            this.controller.alterar(objeto);
        } else {
            this.controller.salvar(objeto);
        }
    }

    public void excluir(EmpresaContador objeto) {
        log.info("Excluindo contador da empresa");
        // Unlike salvar, this passes the id to the controller without checking it, so a record
        // that was never stored passes null.
        this.controller.excluir(objeto.getId());
    }

    public EmpresaContador peloId(Long id) {

        try {
            log.info("Buscando contador da empresa pelo id");
            manager = EntityManagerUtil.getEntityManager();
            // find returns null for an unknown id, and that null is returned to the caller.
            EmpresaContador registro = manager.find(EmpresaContador.class, id);
            return registro;

        } catch (NoResultException e) {
            log.warn("Nenhum registro encontrado!");

        } catch (Exception ex) {
            log.error("Erro ao buscar contador da empresa pelo id", ex);
            throw new NegocioException(ex.getMessage());

        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return null;
    }

    public List<EmpresaContador> findByAll() {

        try {
            log.info("Buscando todos os contadores da empresa");
            List<EmpresaContador> registros = new ArrayList<>();
            manager = EntityManagerUtil.getEntityManager();
            // Ordered by nome. An empty table yields an empty list.
            Query query = manager.createQuery("select e from EmpresaContador e  order by e.nome");
            registros = query.getResultList();
            return registros;
        } catch (NoResultException e) {
            log.warn("Nenhum registro encontrado!");
        } catch (Exception ex) {
            log.error("Erro ao buscar todos os contadores da empresa", ex);
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return new ArrayList<>();

    }

    /**
     * Lowers the named counter by one and returns its new value: ponteiro 42 becomes 41, and 41 is
     * returned.
     */
    private BigInteger subtraiPonteiro(String nome) {

        try {
            log.info("Subtraindo ponteiro");
            manager = EntityManagerUtil.getEntityManager();

            EntityTransaction tx = manager.getTransaction();
            tx.begin();

            // RETURNING makes the UPDATE hand back the counter after the change, so the change and
            // the read happen in a single statement rather than in a separate select.
            String SQL = "UPDATE empresa_contador SET ponteiro=ponteiro-1, data_atualizacao=current_date WHERE nome=:P1 RETURNING ponteiro";
            Query query = manager.createNativeQuery(SQL).setParameter("P1", nome);

            // The cast assumes the driver reports ponteiro as BigInteger. If no counter has this
            // name, getSingleResult throws NoResultException and the method falls through to zero.
            BigInteger valorRetornado = (BigInteger) query.getSingleResult();

            tx.commit();

            return valorRetornado;

        } catch (Exception ex) {
            log.error("Erro ao subtrair ponteiro", ex);

        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        // Reached only after an exception. Callers get zero instead of an error, so a zero result
        // means the counter could not be read.
        return BigInteger.ZERO;

    }

    private BigInteger retornaPonteiro(String nome) {

        try {
            log.info("Retornando ponteiro");
            manager = EntityManagerUtil.getEntityManager();

            EntityTransaction tx = manager.getTransaction();
            tx.begin();

            // Adds one and returns the stored result: a counter at 41 becomes 42, and 42 is handed
            // out. data_atualizacao is set to the day of the change.
            String SQL = "UPDATE empresa_contador SET ponteiro=ponteiro+1, data_atualizacao=current_date WHERE nome=:P1 RETURNING ponteiro";
            Query query = manager.createNativeQuery(SQL).setParameter("P1", nome);

            BigInteger valorRetornado = (BigInteger) query.getSingleResult();

            tx.commit();

            return valorRetornado;

        } catch (Exception ex) {
            log.error("Erro ao retornar ponteiro", ex);
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

        // Zero signals failure here, as in subtraiPonteiro.
        return BigInteger.ZERO;
    }

    public BigInteger retornaNumeroNFCe() {
        log.info("Retornando número da NFCe");
        // Production and homologation NFC-e numbers use separate counter names, so issuing a
        // number in one environment does not advance the other.
        BigInteger valorRetornado = retornaPonteiro("NFCE_PRODUCAO");
        return valorRetornado;

    }

    public BigInteger retornaNumeroNFCeHom() {
        log.info("Retornando número da NFCe Homologação");
        BigInteger valorRetornado = retornaPonteiro("NFCE_HOMOLOGACAO");
        return valorRetornado;
    }

    public BigInteger retornaNumeroOrcamento() {
        log.info("Retornando número do orçamento");
        return retornaPonteiro("NUM_ORCAMENTO");
    }

    public BigInteger retornaNumeroVenda() {
        log.info("Retornando número da venda");
        return retornaPonteiro("NUM_VENDA");
    }
}
