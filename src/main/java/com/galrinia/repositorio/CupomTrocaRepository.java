/*
 * Looks up and updates exchange coupon records in the database, and hands inserts, edits and
 * deletions of whole records to CupomTrocaController. Each query method takes a fresh
 * EntityManager from EntityManagerUtil into the shared manager field and closes it in its finally
 * block through FecharConexaoBancoDeDados, so no manager stays open between calls. Unexpected
 * persistence errors are rethrown as NegocioException carrying the original message. Single-record
 * lookups that find nothing return null.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.CupomTrocaController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class CupomTrocaRepository implements Serializable {

    private static Logger logger = Logger.getLogger(CupomTrocaRepository.class);
    /**
     * Reassigned at the start of each query method and closed at its end, so no call depends on
     * what an earlier call left in it.
     */
    private EntityManager manager;
    private Session session;
    private CupomTrocaController controller = null;

    public CupomTrocaRepository() {
        this.controller = new CupomTrocaController();
    }

    public CupomTroca peloId(Long id) {
        try {
            logger.info("Buscando cupom troca");
            manager = EntityManagerUtil.getEntityManager();
            // EntityManager.find returns null rather than throwing when no row has the given id,
            // so a missing coupon reaches the caller as null.
            CupomTroca registro = manager.find(CupomTroca.class, id);
            return registro;

        } catch (NoResultException e) {
            logger.error("Erro ao buscar cupom  de troca\n" + e.getMessage());
            System.err.println("Nenhum registro encontrado!");

        } catch (Exception ex) {

            logger.error("Erro ao buscar cupom  de troca\n" + ex.getMessage());
            throw new NegocioException(ex.getMessage());

        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return null;
    }

    public List<CupomTroca> findAllByCupom(String filtro) {

        try {

            logger.info("Buscando cupom de troca por cupom");
            manager = EntityManagerUtil.getEntityManager();

            // Both sides are upper-cased, so matching ignores case, and the filter is wrapped in %
            // wildcards: "ab12" becomes "%ab12%" and matches a coupon "XAB123", while a null
            // filter becomes "%%" and matches every coupon. At most 500 rows come back, oldest
            // dataCadastro first.
            List<CupomTroca> registros = manager.createQuery("SELECT reg FROM CupomTroca AS reg WHERE  UPPER(reg.cupom) LIKE(UPPER(:filtro)) ORDER BY reg.dataCadastro", CupomTroca.class)
                    .setParameter("filtro", "%" + Optional.ofNullable(filtro).orElse("") + "%")
                    .setMaxResults(500)
                    .getResultList();

            return registros;
        } catch (Exception e) {
            logger.error("Erro ao buscar cupom  de troca\n" + e.getMessage());
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<CupomTroca> findAll() {
        try {
            logger.info("Buscando todos cupom de troca");
            manager = EntityManagerUtil.getEntityManager();

            List<CupomTroca> registros = new ArrayList<>();
            // The query has no result type, so its raw list is assigned to the typed list. An
            // empty table yields an empty list.
            registros = manager.createQuery("select reg  from CupomTroca reg  order by reg.dataCadastro").getResultList();
            return registros;
        } catch (NoResultException e) {
            logger.error("Erro ao buscar cupom  de troca\n" + e.getMessage());
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            logger.error("Erro ao buscar cupom  de troca\n" + ex.getMessage());
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public void salvar(CupomTroca registro) {
        logger.info("Salvando cupom de troca");
        // A null id means the record was never stored, so it goes to the controller's insert; any
        // id routes it to the update instead. A null registro throws NullPointerException at
        // getId.
        Optional<Long> idCupomTroca = Optional.ofNullable(registro.getId());
        if (idCupomTroca.isPresent()) {
            this.controller.alterar(registro);
        } else {
            this.controller.salvar(registro);
        }

    }

    public void excluir(CupomTroca registro) {
        logger.info("Removendo cupom de troca");
        Optional<Long> idCupomTroca = Optional.ofNullable(registro.getId());
        // Records without an id are skipped, since nothing has been stored that could be deleted.
        if (idCupomTroca.isPresent()) {
            this.controller.excluir(registro.getId());
        }
    }

    public CupomTroca findByNumero(String numero) {
        try {

            manager = EntityManagerUtil.getEntityManager();

            CupomTroca registro = null;
            // Matches the cupom column exactly. Ordering by id descending with a limit of one
            // picks the most recently inserted row when several share the number, so
            // getSingleResult sees at most one row. No match throws NoResultException, which
            // becomes a null return below.
            registro = (CupomTroca) manager.createNativeQuery("SELECT * FROM cupom_troca WHERE cupom=:parametro  ORDER BY  id DESC", CupomTroca.class)
                    .setParameter("parametro", numero)
                    .setMaxResults(1)
                    .getSingleResult();
            return registro;

        } catch (NoResultException e) {

            System.err.println("Nenhum registro encontrado!");
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager);
        }
        return null;

    }
    
    public CupomTroca findByNumeroCupomOrigem(String numero) {

        try {

            manager = EntityManagerUtil.getEntityManager();

            CupomTroca registro = null;

            // Same lookup as findByNumero, but keyed on the numero_cupom_origem column instead of
            // cupom.
            registro = (CupomTroca) manager.createNativeQuery("SELECT * FROM cupom_troca WHERE numero_cupom_origem=:parametro  ORDER BY  id DESC", CupomTroca.class)
                    .setParameter("parametro", numero)
                    .setMaxResults(1)
                    .getSingleResult();

            return registro;

        } catch (NoResultException e) {

            System.err.println("Nenhum registro encontrado!");
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager);
        }
        return null;

    }
    
    public void setarComoResgatado(String cupom) {

        try {

            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();

            // Bulk JPQL update that marks every row with this coupon number as redeemed, not just
            // the newest. It must run between begin and commit, because JPA rejects executeUpdate
            // outside an active transaction and only the commit stores the change.
            String SQL = "UPDATE CupomTroca c SET c.resgatado=TRUE  WHERE c.cupom=:param";
            Query q = manager.createQuery(SQL);

            q.setParameter("param", cupom);

            tx.begin();

            q.executeUpdate();

            tx.commit();

            FecharConexaoBancoDeDados.fechar(manager, session);

        } catch (Exception e) {

            throw new NegocioException(e.getMessage());

        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

}
