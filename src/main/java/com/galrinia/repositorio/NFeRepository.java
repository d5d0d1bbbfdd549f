/*
 * Reads NF-e rows through JPA, mostly with native SQL on the nfe table, and writes them either
 * through NFeController or with JPQL bulk updates of the sync flags. Each query method puts a
 * fresh EntityManager from EntityManagerUtil into the manager field and passes it to
 * FecharConexaoBancoDeDados.fechar in a finally block, so no manager is kept after a call returns.
 * Most failures are rethrown as NegocioException carrying the original message.
 * existeNFCeIsPendente and idNFCeIsPendente instead record the error with ErroERPUtil and return
 * their zero default, and obterNumerosNFAusentesNoMes logs the error and returns what it has. The
 * NotSincronizada finders select rows by sync flags, and the marcarComo methods set those flags
 * one id at a time.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.NFeController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.TipoPessoa;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.NFe;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.io.Serializable;
import java.math.BigInteger;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeRepository implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(NFeRepository.class);
    /**
     * Holds only the manager of the call in progress; each method overwrites it before querying
     * and closes it in finally, so calls on one instance must not overlap.
     */
    private EntityManager manager;
    /**
     * Never assigned in this class, so every fechar call receives null here.
     */
    private Session session;
    private List<TipoPessoa> tiposPessoa = null;
    private NFeController controller = null;

    public NFeRepository() {
        // The controller does the inserts, updates and deletes for salvar and remover; the queries
        // below never use it.
        controller = new NFeController();
        tiposPessoa = Arrays.asList(TipoPessoa.values());
    }

    /*TODO BUSCAR POR ID*/
    public NFe findById(Long id) {
        // Stays null when manager.find finds no row with this id, so callers get null rather than
        // an exception.
        NFe registro = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            registro = manager.find(NFe.class, id);
        } catch (javax.persistence.NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registro;
    }

    /*TODO BUSCAR POR CHAVE*/
    public List<NFe> findByChave(String filtro) {
        // The filter is wrapped as %filter% and compared with the uppercased key, so only a filter
        // already in upper case can match letters; a null filter becomes the literal text
        // "%null%".
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();

            // At most 10 rows, oldest registration first.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE UPPER(n.chave) LIKE :filtro ORDER BY n.data_cadastro LIMIT 10", NFe.class).
                    setParameter("filtro", "%" + filtro + "%").
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public List<NFe> findByDest_XNome(String filtro) {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Same substring match as findByChave, but on the recipient name column.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE UPPER(n.dest_xnome) LIKE :filtro ORDER BY n.data_cadastro LIMIT 10", NFe.class).
                    setParameter("filtro", "%" + filtro + "%").
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public List<NFe> findByTop50() {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // The 50 highest note numbers, regardless of state.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n  ORDER BY n.nnf DESC LIMIT 50", NFe.class).
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public List<NFe> findByEstadoPendenteTop50() {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // The 50 most recently inserted pending notes, newest first.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.estado='PENDENTE' ORDER BY n.id DESC LIMIT 50", NFe.class).
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /*TODO BUSCAR NF-E PELO ID DE VENDA*/
    public List<NFe> findByIdVenda(Long id) {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // One sale can hold several notes; descending id puts the newest note of the sale
            // first.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.venda=:FILTRO ORDER BY n.id DESC LIMIT 50", NFe.class).
                    setParameter("FILTRO", id).
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /*TODO BUSCAR NF-E PELO ID DE VENDA*/
    public List<NFe> xmlFindByIdVenda(Long id) {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Same sale filter as findByIdVenda but in ascending id order, so the first element is
            // the oldest note of the sale.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.venda=:FILTRO ORDER BY n.id ASC LIMIT 50", NFe.class).
                    setParameter("FILTRO", id).
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /*TODO BUSCAR NF-E PENDENTE*/
    public List<NFe> findByPendente() {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // No limit: every note whose state is not AUTORIZADA, including cancelled ones; SQL
            // leaves out rows whose estado is NULL, since <> against NULL is never true.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.estado<>'AUTORIZADA' ORDER BY n.id", NFe.class).
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /*TODO BUSCAR NF-E CANCELADA*/
    public List<NFe> findByCancelada() {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // The 50 newest cancelled notes by id.
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.estado='CANCELADA' ORDER BY n.id DESC LIMIT 50", NFe.class).
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public List<NFe> findByNumero(String filtro) {
        List<NFe> registros = null;
        try {
            // The text is converted before a manager is opened, so a conversion failure leaves
            // manager unchanged and surfaces as NegocioException.
            int numero = CampoUtil.converteInt(filtro);
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.nnf=:filtro ORDER BY n.data_cadastro LIMIT 10", NFe.class).
                    setParameter("filtro", numero).
                    getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public Optional<NFe> findOneByNumero(Integer numero) {
        NFe registro = null;
        try {
            // Several rows may share a number; descending id with one result keeps only the
            // newest.
            manager = EntityManagerUtil.getEntityManager();
            // getSingleResult throws when no note has this number; that case returns an empty
            // Optional.
            registro = (NFe) manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.nnf=:filtro ORDER BY n.id DESC", NFe.class).
                    setParameter("filtro", numero).
                    setMaxResults(1).
                    getSingleResult();
        } catch (javax.persistence.NoResultException e) {
            return Optional.empty();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return Optional.ofNullable(registro);
    }


    /**
     * The last note with this number, or null when there is none.
     */
    public NFe findByNNFe(Integer numero) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Same query as findOneByNumero, with NoResultException turned into null instead of an
            // empty Optional.
            return (NFe) manager.createNativeQuery(" SELECT * FROM nfe AS n WHERE n.nnf=:filtro ORDER BY n.id DESC", NFe.class).
                    setParameter("filtro", numero).
                    setMaxResults(1).
                    getSingleResult();
        } catch (javax.persistence.NoResultException e) {
            return null;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * A null id means the note has never been stored, so it is inserted; any id sends it to the
     * update path.
     */
    public void salvar(NFe registro) {
        if (registro.getId() != null) {
            controller.alterar(registro);
        } else {
            controller.salvar(registro);
        }
    }

    public void remover(NFe registro) {
        // Deletion goes by id only; the rest of the passed note is not used.
        controller.excluir(registro.getId());
    }

    public List<NFe> findAllNotSincronizada() {
       // Default batch of 50 rows.
       return findAllNotSincronizada(50);
    }

    /**
     * Rows that are neither synced nor cancelled, in id order; a null limit removes the cap and
     * returns every such row.
     */
    public List<NFe> findAllNotSincronizada(Integer limite) {
        List<NFe> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            Query nativeQuery = manager.createNativeQuery("SELECT * FROM nfe AS n " +
                    "WHERE n.sincronizada=false AND n.cancelada=false ORDER BY n.id", NFe.class);
            // setMaxResults turns the limit into a row cap on the native query.
            if(limite!=null){ nativeQuery.setMaxResults(limite); }
            registros = nativeQuery.getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public List<NFe> findAllAutorizadaNotSincronizada() {
       // Default batch of 50 rows.
       return findAllAutorizadaNotSincronizada(50);
    }

    public List<NFe> findAllAutorizadaNotSincronizada(Integer limite) {
        List<NFe> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Narrower than findAllNotSincronizada: only AUTORIZADA notes that are not synced and
            // not cancelled, in id order.
            Query nativeQuery = manager.createNativeQuery("SELECT * FROM nfe AS n WHERE n.estado='AUTORIZADA' AND n.sincronizada=false AND n.cancelada=false ORDER BY n.id", NFe.class);
            if(limite!=null){ nativeQuery.setMaxResults(limite); }
            registros = nativeQuery.getResultList();

        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public List<NFe> findAllNotSincronizadaCancelada() {
        // Default batch of 50 rows.
        return findAllNotSincronizadaCancelada(50);
    }

    public List<NFe> findAllNotSincronizadaCancelada(Integer limite) {
        List<NFe> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Cancelled notes whose cancellation has not been synced yet; a null limit returns
            // them all.
            Query nativeQuery = manager.createNativeQuery("SELECT * FROM nfe AS n WHERE n.SINCRONIZADA_CANCELADA=false AND n.cancelada=true ORDER BY n.id", NFe.class);
            if (limite != null) {
                nativeQuery.setMaxResults(limite);
            }
            registros = nativeQuery.getResultList();

        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    public List<NFe> findAllNotSincronizadaInutilizada(Integer limite) {
        List<NFe> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Voided notes whose voiding has not been synced yet, in id order; there is no
            // default-limit overload, so callers pass the cap or null.
            Query nativeQuery = manager.createNativeQuery("SELECT * FROM nfe AS n WHERE n.SINCRONIZADA_INUTILIZADA=false AND n.inutilizada=true ORDER BY n.id", NFe.class);
            if (limite != null) {
                nativeQuery.setMaxResults(limite);
            }
            registros = nativeQuery.getResultList();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /**
     * Sets sincronizada back to false for one id, which makes the row eligible again for
     * findAllNotSincronizada while it is not cancelled.
     */
    public void marcarComoNaoSincronizada(Long id) {
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // A JPQL bulk update runs straight against the database and does not change NFe
            // instances already loaded in other managers.
            String SQL ="UPDATE NFe n SET n.sincronizada=FALSE WHERE n.id="+id;
            Query q = manager.createQuery(SQL);
            // executeUpdate needs an active transaction, so begin comes before it and commit after
            // it.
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

    /**
     * Flags the cancellation of one note as synced in its own transaction.
     */
    public void marcarComoSincronizadaCancelada(Long id) {
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            String SQL ="UPDATE NFe n SET n.sincronizadaCancelada=TRUE WHERE n.id="+id;
            Query q = manager.createQuery(SQL);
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

    /**
     * Flags the voiding of one note as synced in its own transaction.
     */
    public void marcarComoSincronizadaInutilizada(Long id) {
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            String SQL ="UPDATE NFe n SET n.sincronizadaInutilizada=TRUE WHERE n.id="+id;
            Query q = manager.createQuery(SQL);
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

    /**
     * Flags one note as synced in its own transaction.
     */
    public void marcarComoSincronizada(Long id) {
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            String SQL ="UPDATE NFe n SET n.sincronizada=TRUE WHERE n.id="+id;
            Query q = manager.createQuery(SQL);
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

    /**
     * True when at least one online, non-contingency, non-duplicate note of this series and
     * environment is still pending above the highest number already out of the pending state.
     * Example: series 1, environment 2, highest non-pending nnf 40 and pending notes 41 and 42
     * give a count of 2, so true.
     */
    public boolean existeNFCeIsPendente( int serie, int ambiente) {
        BigInteger total = BigInteger.ZERO;
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            // When the series has no non-pending note, max(nnf) is NULL, nnf > NULL is never true,
            // and the count is 0.
            Query query = manager.createNativeQuery("SELECT COUNT(id) FROM nfe WHERE  contingencia=false AND serie=:pSERIE AND tpamb=:pAMB  AND  tpemis=1   AND estado='PENDENTE'   and nfe_com_duplicidade=false and nnf > (select max(nnf) from nfe where serie=:pSERIE AND tpamb=:pAMB AND  tpemis=1 AND estado<>'PENDENTE'  and nfe_com_duplicidade=false)");
            query.setParameter("pSERIE", serie).
                    setParameter("pAMB", ambiente);
            // On any error total stays zero, so the method answers false after recording the
            // error.
            total = (BigInteger)query.getSingleResult();
        }catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return total.compareTo(BigInteger.ZERO) > 0;
    }

    /*TODO BUSCA SE EXISTE NFCe ISPENDENTE*/
    public long idNFCeIsPendente(int serie,int ambiente) {
        // Starts at zero and is returned as 0 when no note matches or the query fails.
        BigInteger id = BigInteger.ZERO;
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            Query query = this.manager.createNativeQuery("SELECT id FROM nfe WHERE contingencia=false AND serie=:pSERIE AND tpamb=:pAMB AND  tpemis=1  AND estado='PENDENTE'   and nfe_com_duplicidade=false and nnf > (select max(nnf) from nfe where serie=:pSERIE AND tpamb=:pAMB AND tpemis=1 AND  estado<>'PENDENTE'    and nfe_com_duplicidade=false)");
            query.setParameter("pSERIE", serie).setParameter("pAMB", ambiente);
            // Uses the same conditions as existeNFCeIsPendente but returns only the first matching
            // id, and the query sets no order, so which one is not fixed.
            query.setMaxResults(1);
            id = (BigInteger) query.getSingleResult();

        } catch (javax.persistence.NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

        return id.longValue();
    }


    public NFe findBySerieAndAmbiente(int serie,int ambiente) {
        // When no pending note matches, idNFCeIsPendente yields 0 and the lookup is made with id
        // 0.
        return findById(idNFCeIsPendente(serie, ambiente));
    }


    /*TODO BUSCA NFCe POR INTERVALO DE DATA-CADASTRO*/
    public List<NFe> findAllByDataCadastroStartEnd(LocalDateTime start, LocalDateTime end, int limit) {
        List<NFe> registros = new ArrayList<>();
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            // Both bounds are inclusive, so a note registered exactly at start or at end is
            // included; limit caps the row count in registration order.
            Query query = this.manager.createQuery("select nfe from NFe nfe where (data_cadastro>=:startP AND data_cadastro<=:endP)  order by nfe.data_cadastro").
                    setParameter("startP", start).setParameter("endP", end).
                    setMaxResults(limit);
            registros = query.getResultList();

        } catch (javax.persistence.NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
           FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }


    /*TODO BUSCA NFE EMITIDAS EM CONTINGENCIA*/
    public List<NFe> findAllEmitidoEmContingencia(int limit) {
        List<NFe> registros = new ArrayList<>();
        try {
            this.manager =  EntityManagerUtil.getEntityManager();
            // The newest contingency notes first, at most limit rows.
            Query query = this.manager.createQuery("select nfe from NFe nfe where nfe.contingencia=true  order by nfe.id DESC").
                    setMaxResults(limit);
            registros = query.getResultList();

        } catch (javax.persistence.NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /*TODO BUSCA NFE POR ESTADO*/
    public List<NFe> findAllByEstado(EstadoNFe estado,Integer limit) {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // A null limit falls back to 1000 rows; results come in note-number order.
            registros = manager.createQuery(" select nfe from NFe nfe where nfe.estado=:pEstado ORDER BY nfe.nNF",NFe.class).
                    setParameter("pEstado", estado).
                    setMaxResults(Optional.ofNullable(limit).orElse(1000)).
                    getResultList();
        } catch (Exception e) {
           throw  new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /*TODO BUSCA NFE POR ESTADO*/
    public List<NFe> findAllByEstadoAndNNf(EstadoNFe estado,Integer NNF,Integer limit) {
        List<NFe> registros = null;
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Combines state and note number, with the same 1000-row fallback when limit is null.
            registros = manager.createQuery(" select nfe from NFe nfe where nfe.estado=:pEstado AND nfe.nNF=:pNNF ORDER BY nfe.id",NFe.class).
                    setParameter("pEstado", estado).
                    setParameter("pNNF", NNF).
                    setMaxResults(Optional.ofNullable(limit).orElse(1000)).
                    getResultList();
        } catch (Exception e) {
            throw  new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
        return registros;
    }

    /*TODO BUSCA NFE POR ESTADO E CONTIGENCIA*/
    public List<NFe> notasPendentesNoMesTransmissaoIsContingencia(int dias) {
        // Stays an empty list when nothing matches, since getResultList returns an empty list
        // rather than throwing.
        List<NFe> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            // A pending contingency note qualifies when it has no registration date, or was
            // registered at least dias days ago, or today is day 27 or earlier of the month and it
            // was registered today or before. Example: with dias 2, on the 10th any note
            // registered up to today qualifies; on the 28th only notes from the 26th or earlier
            // do. dias is a primitive int, so its value is always the one written into the
            // interval text. Capped at 25 rows, oldest first.
            registros = manager.createNativeQuery("SELECT * FROM nfe" +
                            " WHERE estado=:f_estado " +
                            " AND contingencia=true" +
                            " AND problemas_enviar_nfe_contingencia_no_servico=false" +
                            " AND (data_cadastro is null OR (CAST(data_cadastro as DATE) <= CURRENT_DATE - INTERVAL '"+ Optional.ofNullable(dias).orElse(2)+" days' OR  ( EXTRACT(DAY FROM CURRENT_DATE) <= 27 AND CAST(data_cadastro as DATE) <= CURRENT_DATE))) ORDER BY data_cadastro ASC",NFe.class).
                    setParameter("f_estado", "PENDENTE").
                    setMaxResults(25).
                    getResultList();
        } catch (javax.persistence.NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /*TODO BUSCA NFE POR ESTADO E CONTIGENCIA*/
    public List<NFe> notasPendentesNoMesInutilizacao(int dias) {
        List<NFe> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Same date rules as the contingency query, but for pending notes that were online or
            // had an online emission error and have no voiding problem flag, and the day-27 branch
            // checks dhemi rather than data_cadastro.
            registros = manager.createNativeQuery(
                    "SELECT * FROM nfe" +
                            " WHERE " +
                            " estado=:f_estado   AND (contingencia=false OR erro_emissao_online=true)" +
                            " AND problemas_inutilizar_no_servico=false" +
                            " AND (data_cadastro is null OR (CAST(data_cadastro as DATE) <= CURRENT_DATE - INTERVAL '"+ Optional.ofNullable(dias).orElse(2)+" days' OR  ( EXTRACT(DAY FROM CURRENT_DATE) <= 27 AND CAST(dhemi as DATE) <= CURRENT_DATE))) ORDER BY data_cadastro ASC",
                    NFe.class).setParameter("f_estado", "PENDENTE").setMaxResults(25).getResultList();

        } catch (javax.persistence.NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /*TODO BUSCA NFE POR ESTADO E CONTIGENCIA*/
    public List<NFe> notasPendentesNoMesInutilizacaoNotSincronizada(int dias) {
        List<NFe> registros = new ArrayList<>();
        try {
            manager = EntityManagerUtil.getEntityManager();
            // Same as notasPendentesNoMesInutilizacao, restricted to rows not yet synced.
            registros = manager.createNativeQuery(
                    "SELECT * FROM nfe" +
                            " WHERE sincronizada=false AND" +
                            " estado=:f_estado   AND (contingencia=false OR erro_emissao_online=true)" +
                            " AND problemas_inutilizar_no_servico=false" +
                            " AND (data_cadastro is null OR (CAST(data_cadastro as DATE) <= CURRENT_DATE - INTERVAL '"+ Optional.ofNullable(dias).orElse(2)+" days' OR  ( EXTRACT(DAY FROM CURRENT_DATE) <= 27 AND CAST(dhemi as DATE) <= CURRENT_DATE))) ORDER BY data_cadastro ASC",
                    NFe.class).setParameter("f_estado", "PENDENTE").setMaxResults(25).getResultList();

        } catch (javax.persistence.NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    public Long notasEmContigenciaPendentes() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            // COUNT always yields one row, so the result is 0 rather than an exception when no
            // pending contingency note exists; the cast expects the driver to return BigInteger.
            BigInteger registros = (BigInteger) manager
                    .createNativeQuery("SELECT COUNT(id) FROM nfe WHERE estado=:f_estado AND contingencia=true")
                    .setParameter("f_estado", "PENDENTE")
                    .getSingleResult();
            // The count is narrowed to long for callers.
            return registros.longValue();
        } catch (javax.persistence.NoResultException e) {
            throw new NegocioException("Problemas ao consultar notas em contingencia..");
        } catch (Exception ex) {
            throw new NegocioException("Erro ao executar a consulta: " + ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Obtém os números de NF ausentes entre o menor e o maior número de NF da série no mês atual,
     * desconsiderando os números inutilizados avulsos.
     *
     * @return Uma lista de inteiros contendo os números das NFs ausentes
     */
    public List<Integer> obterNumerosNFAusentesNoMes(int serie, int ambiente) {
        // Returned as is when the query fails, so an error gives an empty list after it is logged.
        List<Integer> numerosAusentes = new ArrayList<>();

        try {
            this.manager = EntityManagerUtil.getEntityManager();

            // Walks every integer from the lowest nnf of the series and environment in the current month,
            // up to the highest nnf issued in the current month. A number is reported missing only
            // when no note of this month holds it and no standalone voided range starts at it.
            // Example: min 100, max this month 105, notes 100, 101 and 104, and a voided entry
            // starting at 103 give [102, 105] only if 105 was issued in another month; otherwise
            // [102].
            String sql = "WITH RECURSIVE numeros_serie AS ( " +
                    " SELECT (select min(nnf) from nfe where serie =:pSERIE AND nfe.tpamb = :pAMB AND EXTRACT(YEAR FROM data_cadastro) = EXTRACT(YEAR FROM CURRENT_DATE) AND EXTRACT(MONTH FROM data_cadastro) = EXTRACT(MONTH FROM CURRENT_DATE)) AS numero " +
                    " UNION ALL " +
                    " SELECT numero + 1 " +
                    " FROM numeros_serie " +
                    " WHERE numero < (SELECT MAX(CAST(nnf AS INT)) FROM nfe WHERE serie = :pSERIE AND nfe.tpamb = :pAMB AND EXTRACT(YEAR FROM data_cadastro) = EXTRACT(YEAR FROM CURRENT_DATE) AND EXTRACT(MONTH FROM data_cadastro) = EXTRACT(MONTH FROM CURRENT_DATE))" +
                    ")" +
                    "SELECT numero FROM numeros_serie " +
                    "LEFT JOIN nfe ON CAST(nfe.nnf AS INT) = numeros_serie.numero " +
                    "  AND nfe.serie = :pSERIE " +
                    "  AND nfe.tpamb = :pAMB " +
                    "  AND EXTRACT(YEAR FROM nfe.data_cadastro) = EXTRACT(YEAR FROM CURRENT_DATE) " +
                    "  AND EXTRACT(MONTH FROM nfe.data_cadastro) = EXTRACT(MONTH FROM CURRENT_DATE) " +
                    "LEFT JOIN nfe_inutilizada_avulsa ON numeros_serie.numero = nfe_inutilizada_avulsa.numero_inicial " +
                    "WHERE nfe.nnf IS NULL AND nfe_inutilizada_avulsa.numero_inicial IS NULL";

            Query query = this.manager.createNativeQuery(sql);
            query.setParameter("pSERIE", serie);
            query.setParameter("pAMB", ambiente);

            // With no note of this series in the current month, min(nnf) is NULL: the recursion
            // yields one NULL row, the joins do not match it, and that NULL is skipped below, so
            // the list is empty.
            List<?> results = query.getResultList();
            for (Object result : results) {
                // The driver may return the number as BigInteger or Integer, so both are accepted;
                // any other type, and null, is dropped.
                if (result instanceof BigInteger) {
                    numerosAusentes.add(((BigInteger) result).intValue());
                } else if (result instanceof Integer) {
                    numerosAusentes.add((Integer) result);
                }
            }

        } catch (Exception e) {
            log.error("Erro ao obter números de nota fiscal ausentes: ", e);
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

        return numerosAusentes;
    }

}
