/*
 * Reads, totals and updates Caixa records through JPA and Hibernate. It mixes JPQL, the Criteria
 * API and native SQL over the caixa, venda, venda_pagamento, caixa_conta_receber, caixa_suprimento
 * and caixa_sangria tables. Most methods open their own EntityManager from EntityManagerUtil into
 * the shared manager field and pass it to FecharConexaoBancoDeDados.fechar in a finally block.
 * Most methods log failures other than NoResultException and rethrow them as NegocioException
 * carrying the original message. The retornaCaixa methods pick the open Caixa of a station and
 * publish it in FormPrincipal.CAIXA, which the senha_pedido counter methods later read, while
 * whole-entity inserts, updates and deletes go through CaixaController.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.CaixaController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.dto.caixa.CaixaPagamentoValor;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.ModeloVenda;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.filtro.CaixaFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.MensagemUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.internal.SQLQueryImpl;
import org.hibernate.transform.Transformers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every query method obtains, uses and hands back its own EntityManager, so calls share no open
 * session with each other; salvar and excluir open none here and delegate to CaixaController.
 */
public class CaixaRepository implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(CaixaRepository.class);

    /**
     * Overwritten by each querying method, so it holds the manager of the latest call. When one
     * method calls another (retornaCaixaAtivo calling caixaPorEstacaoTrabalho, somaSangria calling
     * filtrado), the caller's finally block passes the manager the callee opened to fechar a
     * second time.
     */
    private EntityManager manager;
    /**
     * Performs the entity writes for salvar and excluir; built once in the constructor and never
     * replaced.
     */
    private CaixaController controller;

    /**
     * Creating the controller up front means salvar and excluir never see a null controller; no
     * EntityManager is opened until a query method runs.
     */
    public CaixaRepository() {
        log.info("Iniciando repositório de caixa");
        this.controller = new CaixaController();
    }

    /**
     * EntityManager.find returns null for an unknown id instead of throwing, so a missing Caixa
     * comes back as null. A null id makes find throw IllegalArgumentException, which the generic
     * catch turns into NegocioException.
     */
    public Caixa peloId(Long id) {
        Caixa caixa;
        try {
            manager = EntityManagerUtil.getEntityManager();
            caixa = manager.find(Caixa.class, id);

            return caixa;
        } catch (NoResultException e) {
            log.info("Nenhum registro encontrato");
            return null;
        } catch (Exception e) {
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Método para filtrar os dados recebidos conforme o filtro
     */
    public List<Caixa> filtrados(CaixaFiltro filtro) {
        List<Caixa> contas;
        // The Session is taken from the EntityManager's delegate because the Criteria API used
        // below is reached only through Session; both objects are handed to fechar at the end.
        manager = EntityManagerUtil.getEntityManager();
        Session session = (Session) manager.getDelegate();
        try {
            log.info("Filtrando caixas");
            
            Criteria criteria = session.createCriteria(Caixa.class);

            // Each criterion is added only when its filter field is set. A filter with nothing but
            // estado returns every Caixa in that state, highest id first, capped at 500.
            if (filtro.getId() != null) {
                criteria.add(Restrictions.eq("id", filtro.getId()));
            }
            if (filtro.getUsuario() != null) {
                criteria.add(Restrictions.eq("usuario", filtro.getUsuario()));
            }
            if (StringUtils.isNotBlank(filtro.getEstacaoTrabalho())) {
                criteria.add(Restrictions.eq("estacaoTrabalho", filtro.getEstacaoTrabalho()));
            }

            // Restrictions.between is inclusive at both ends, and a missing final date makes the
            // range end at the moment of the query. Example: an initial time two days back with no
            // final time keeps every caixa opened from then until now.
            if (filtro.getDataAberturaInicial() != null) {
                criteria.add(Restrictions.between("dtAbertura", filtro.getDataAberturaInicial(),
                        (filtro.getDataAberturaFinal() != null) ? filtro.getDataAberturaFinal() : LocalDateTime.now()));
            }

            // Same inclusive range on the closing time. Rows whose dtFechamento is null never fall
            // inside a between, so they are excluded whenever this filter is set.
            if (filtro.getDataFechamentoInicial() != null) {
                criteria.add(Restrictions.between("dtFechamento", filtro.getDataFechamentoInicial(),
                        (filtro.getDataFechamentoFinal() != null) ? filtro.getDataFechamentoFinal() : LocalDateTime.now()));
            }

            // BigDecimal.compareTo returns -1, 0 or 1, so this test means strictly positive, and a
            // zero value leaves the minimum off. Both valorFechamento and valorAbertura must be
            // non-null, since compareTo is called on them directly. Example: 100.00 keeps only
            // caixas closed with 100.00 or more.
            if (filtro.getValorFechamento().compareTo(BigDecimal.ZERO) == 1) {
                criteria.add(Restrictions.ge("valorFechamento", filtro.getValorFechamento()));
            }

            if (filtro.getValorAbertura().compareTo(BigDecimal.ZERO) == 1) {
                criteria.add(Restrictions.ge("valorAbertura", filtro.getValorAbertura()));
            }

            // MatchMode.ANYWHERE wraps the text in wildcards and ilike ignores case, so the text
            // loja matches a description such as Caixa Loja 2.
            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }

            // Unlike the criteria above, this one is always added, so every result carries the
            // estado value held by the filter.
            criteria.add(Restrictions.eq("estado", filtro.isEstado()));

            // Together with the descending id order, the cap keeps the 500 newest matches by id
            // and drops older ones without any signal to the caller.
            criteria.setMaxResults(500);
            contas = criteria.addOrder(Order.desc("id")).list();
            
            return contas;
        } catch (NoResultException e) {
            log.info("Nenhum registro encontrato");
            return Collections.emptyList();
        } catch (HibernateException e) {
            log.error("Erro ao filtrar caixas", e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            // Both the manager and its Session reach fechar, whether the method returned or threw.
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * Método para filtrar os dados recebidos conforme o filtro
     */
    public Caixa filtrado(CaixaFiltro filtro) {
        Caixa conta = new Caixa();
        manager = EntityManagerUtil.getEntityManager();
        Session session = (Session) manager.getDelegate();
        try {
            log.info("Filtrando caixa");
            Criteria criteria = session.createCriteria(Caixa.class);

            if (filtro.getId() != null) {
                criteria.add(Restrictions.eq("id", filtro.getId()));
            }
            if (filtro.getUsuario() != null) {
                criteria.add(Restrictions.eq("usuario", filtro.getUsuario()));
            }
            if (StringUtils.isNotBlank(filtro.getEstacaoTrabalho())) {
                criteria.add(Restrictions.eq("estacaoTrabalho", filtro.getEstacaoTrabalho()));
            }

            // Unlike filtrados, both date ranges here always end at the current moment; the final
            // opening and closing dates of the filter are not consulted.
            if (filtro.getDataAberturaInicial() != null) {
                criteria.add(Restrictions.between("dtAbertura", filtro.getDataAberturaInicial(),
                        LocalDateTime.now()));
            }

            if (filtro.getDataFechamentoInicial() != null) {
                criteria.add(Restrictions.between("dtFechamento", filtro.getDataFechamentoInicial(),
                        LocalDateTime.now()));
            }

            if (filtro.getValorFechamento().compareTo(BigDecimal.ZERO) == 1) {
                criteria.add(Restrictions.ge("valorFechamento", filtro.getValorFechamento()));
            }

            if (filtro.getValorAbertura().compareTo(BigDecimal.ZERO) == 1) {
                criteria.add(Restrictions.ge("valorAbertura", filtro.getValorAbertura()));
            }

            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
            }

            // No row limit is set, so the other criteria must narrow the result to at most one
            // Caixa for uniqueResult below to succeed.
            criteria.add(Restrictions.eq("estado", filtro.isEstado()));

            // Criteria.uniqueResult returns null when nothing matches and throws when more than
            // one row matches; the generic catch turns that exception into NegocioException.
            conta = (Caixa) criteria.uniqueResult();
            return conta;
        } catch (NoResultException e) {
            log.info("Nenhum registro encontrato");
            return null;
        } catch (Exception e) {
            log.error("Erro ao filtrar caixa", e); 
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }    

    /**
     * Returns every Caixa of the station whose estado equals the argument, in no defined order.
     * getResultList yields an empty list rather than NoResultException when nothing matches. The
     * retornaCaixa methods call this with TRUE and branch on the size of the list.
     */
    public List<Caixa> caixaPorEstacaoTrabalho(String estacao, Boolean estado) {
        List<Caixa> listaFiltrada;
        try {
            log.info("Buscando caixa por estação de trabalho");
            
            manager = EntityManagerUtil.getEntityManager();
            listaFiltrada = manager.createQuery("select c from Caixa c where estacaoTrabalho=:estacaoFiltro and estado =:estadoFiltro")
                    .setParameter("estacaoFiltro", estacao)
                    .setParameter("estadoFiltro", estado)
                    .getResultList();
            return listaFiltrada;
        } catch (NoResultException e) {
            log.info("Nenhum registro encontrato");
            return Collections.emptyList();
        } catch (Exception e) {
            log.error("Erro ao buscar caixa por estação de trabalho", e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    /**
     * Builds one row per payment type used in FECHADA sales of the caixa, holding the NFe form,
     * type id, codigo_web, name and total. Each payment is rounded to two places before summing,
     * and a null value counts as 0.00. Example: two payments of 10.00 and 5.50 of type Dinheiro
     * plus one of 20.00 of type Cartao give rows Dinheiro 15.50 and Cartao 20.00, sorted by name.
     */
    public List<CaixaPagamentoValor> pagamentosPorCaixa(Caixa caixa) {
        List<CaixaPagamentoValor> listaFiltrada;
        try {
            log.info("Buscando pagamentos por caixa");
            manager = EntityManagerUtil.getEntityManager();
            listaFiltrada = new ArrayList<>();
            // The caixa id is concatenated into the SQL text, so caixa itself must not be null; a
            // null id is rendered as the text null and the comparison then matches no sale.
            Query query = manager.createNativeQuery("select fp.forma_nfe as \"forma\",tp.id as \"id\",tp.codigo_web as \"web\", tp.nome as \"nome\", sum(COALESCE(ROUND(vp.valor,2),0.00))as \"valor\" from venda_pagamento vp " +
                    " inner join tipo_pagamento tp on tp.id=vp.idtipo_pagamento " +
                    " inner join forma_pagamento fp on fp.id=tp.idforma_pagamento " +
                    " inner join venda v on v.id=vp.idvenda " +
                    "  where v.estado_venda='FECHADA'  and v.idcaixa=" + caixa.getId() +
                    " group by tp.id,fp.forma_nfe,tp.nome order by tp.nome");
            ((SQLQueryImpl) query.unwrap(SQLQueryImpl.class))
                    .setResultTransformer(Transformers.aliasToBean(CaixaPagamentoValor.class));
            // The aliasToBean transformer set just above copies each quoted alias (forma, id, web,
            // nome, valor) into the CaixaPagamentoValor property of the same name. Renaming an
            // alias or a bean property on only one side breaks that mapping.
            listaFiltrada = query.getResultList();
            return listaFiltrada;
        } catch (NoResultException ne) {
            log.info("Nenhum registro encontrato");
            return Collections.emptyList();
        } catch (Exception e) {
            log.info("Erro ao buscar pagamentos por caixa", e);                        
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    /**
     * Gives the same per-payment-type breakdown as pagamentosPorCaixa, but over
     * caixa_conta_receber and keyed by the raw caixa id. There is no sale-state condition, so
     * every receipt row of the caixa counts.
     */
    public List<CaixaPagamentoValor> recebimentosPorCaixa(Long caixa) {
        List<CaixaPagamentoValor> listaFiltrada;
        try {
            log.info("Buscando recebimentos por caixa");
            manager = EntityManagerUtil.getEntityManager();
            listaFiltrada = new ArrayList<>();
            Query query = manager.createNativeQuery("select fp.forma_nfe as \"forma\",tp.id as \"id\",tp.codigo_web as \"web\", tp.nome as \"nome\", sum(COALESCE(ROUND(rc.valor,2),0.00))as \"valor\" from caixa_conta_receber rc " +
                    " inner join tipo_pagamento tp on tp.id=rc.idtipo_pagamento " +
                    " inner join forma_pagamento fp on fp.id=tp.idforma_pagamento " + 
                    "  where   rc.idcaixa=" + caixa +
                    " group by tp.id,fp.forma_nfe,tp.nome order by tp.nome");
            ((SQLQueryImpl) query.unwrap(SQLQueryImpl.class))
                    .setResultTransformer(Transformers.aliasToBean(CaixaPagamentoValor.class));
            listaFiltrada = query.getResultList();
            return listaFiltrada;
        } catch (NoResultException e) {
            log.info("Nenhum registro encontrato");
            return Collections.emptyList();
        } catch (Exception e) {
            log.info("Erro ao buscar recebimentos por caixa", e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    /**
     * Counts rows with estado true across all stations. A JPQL count always yields one row, so an
     * empty table gives 0 from the query itself.
     */
    public Long caixasAbertos() {
        Long total = 0L;
        try {
            log.info("Buscando caixas abertos");
            manager = EntityManagerUtil.getEntityManager();
            total = (Long) manager.createQuery("select count(id) from Caixa c where  estado =true")
                    .getSingleResult();
            return total;
        } catch (NoResultException e) {
            log.info("Nenhum registro encontrato");
            return 0L;
        } catch (Exception e) {
            log.error("Erro ao buscar caixas abertos",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    /**
     * Adds an equality on the usuario association to caixaPorEstacaoTrabalho; the Usuario is
     * compared as an entity, and a user with no matching caixa yields an empty list.
     */
    public List<Caixa> caixaPorEstacaoTrabalhoAndUsuario(String estacao, Boolean estado, Usuario usuario) {
        List<Caixa> listaFiltrada;
        try {
            log.info("Buscando caixa por estação de trabalho e usuário");
            manager = EntityManagerUtil.getEntityManager();
            listaFiltrada = manager.createQuery("select c from Caixa c where estacaoTrabalho=:estacaoFiltro and estado =:estadoFiltro and usuario=:usuarioFiltro")
                    .setParameter("estacaoFiltro", estacao)
                    .setParameter("estadoFiltro", estado)
                    .setParameter("usuarioFiltro", usuario).getResultList();
            return listaFiltrada;
        } catch (NoResultException e) {
            log.info("Nenhum registro encontrato");
            return Collections.emptyList();
        } catch (Exception e) {
            log.error("Erro ao buscar caixa por estação de trabalho e usuário",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * When the id is unknown, the operator sees a large message box and the method returns the
     * fresh Caixa created on entry, not null. Callers therefore cannot detect absence by testing
     * for null.
     */
    public Caixa caixaComUsuario(Long id) {
        Caixa caixa = new Caixa();
        try {
            log.info("Buscando caixa com usuário");
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa) manager.createQuery("select c from Caixa c where c.id=:idCaixa")
                    .setParameter("idCaixa", id)
                    .getSingleResult();

        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            MensagemUtil.mensagemGrande("Caixa não encontrado!\n" + e.getMessage());
            return caixa;
        } catch (Exception e) {
            log.error("Erro ao buscar caixa com usuário",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return caixa;
    }
    
    /**
     * Among the open caixas of the station, the one with the highest id wins. setMaxResults(1)
     * keeps getSingleResult from failing when several are open, and null means none is open. Only
     * NoResultException is caught, so any other error reaches the caller unwrapped.
     */
    public Caixa verificaCaixaAbertoPorEstacao(String estacao) {
        try {
            log.info("Verificando caixa aberto por estação");
            Caixa caixa=new Caixa();
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa)manager.createQuery("select c from Caixa c where c.estacaoTrabalho=:filtroEstacao and c.estado=true ORDER BY c.id DESC")
                    .setParameter("filtroEstacao",estacao)
                    .setMaxResults(1)
                    .getSingleResult();
            return caixa;
        } catch (NoResultException ex) {
            log.warn("Caixa não encontrado",ex);            
            return null;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Works like caixaComUsuario but also requires estado true, so a closed caixa is reported with
     * the same message box and the same fresh Caixa as an unknown id.
     */
    public Caixa caixaComUsuarioAberto(Long id) {
        Caixa caixa = new Caixa();
        try {
            log.info("Buscando caixa com usuário aberto");
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa) manager.createQuery("select c from Caixa c where c.id=:idCaixa and c.estado=true")
                    .setParameter("idCaixa", id)
                    .getSingleResult();

        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            MensagemUtil.mensagemGrande("Caixa não encontrado!\n" + e.getMessage());
            return caixa;
        } catch (Exception e) {
            log.error("Erro ao buscar caixa com usuário aberto",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return caixa;
    }

    /**
     * Loads the sangria list in the same query through the fetch join. The suprimento and venda
     * joins are plain inner joins: they load nothing but still drop the caixa when it has no rows
     * in either list. In that case, and also when there are no sangrias, null is returned.
     */
    public Caixa caixaComListas(Long id) {
        Caixa caixa = null;
        try {
            log.info("Buscando caixa com listas");
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa) manager.createQuery("SELECT c FROM Caixa c "
                    + "JOIN FETCH  c.caixaSangriaList sangrias "
                    + "JOIN c.caixaSuprimentoList suprimentos "
                    + "JOIN c.vendaList vendas "
                    + " WHERE c.id=:idCaixa")
                    .setParameter("idCaixa", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return caixa;
        } catch (Exception e) {
            log.error("Erro ao buscar caixa com listas",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return caixa;
    }

    /**
     * Loads no collection eagerly. The inner joins still require at least one suprimento and one
     * venda, otherwise the result is null.
     */
    public Caixa caixaComListasSemSangria(Long id) {
        Caixa caixa = null;
        try {
            log.info("Buscando caixa com listas sem sangria");
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa) manager.createQuery("SELECT c FROM Caixa c "
                    + "JOIN c.caixaSuprimentoList suprimentos "
                    + "JOIN c.vendaList vendas "
                    + " WHERE c.id=:idCaixa")
                    .setParameter("idCaixa", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return caixa;
        } catch (Exception e) {
            log.error("Erro ao buscar caixa com listas sem sangria",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return caixa;
    }

    /**
     * Fetches the sangria list and requires at least one venda. A caixa lacking either returns
     * null, and suprimentos play no part.
     */
    public Caixa caixaComListasSemSuprimentos(Long id) {
        Caixa caixa = null;
        try {
            log.info("Buscando caixa com listas sem suprimentos");
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa) manager.createQuery("SELECT c FROM Caixa c "
                    + "JOIN FETCH  c.caixaSangriaList sangrias "
                    + "JOIN c.vendaList vendas "
                    + " WHERE c.id=:idCaixa")
                    .setParameter("idCaixa", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return caixa;
        } catch (Exception e) {
            log.error("Erro ao buscar caixa com listas sem suprimentos",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return caixa;
    }

    /**
     * Fetches the sangria list and requires at least one suprimento. Vendas play no part in
     * whether the caixa is found.
     */
    public Caixa caixaComListasSemVendas(Long id) {
        Caixa caixa = null;
        try {
            log.info("Buscando caixa com listas sem vendas");
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa) manager.createQuery("SELECT c FROM Caixa c "
                    + "JOIN FETCH  c.caixaSangriaList sangrias "
                    + "JOIN c.caixaSuprimentoList suprimentos "
                    + " WHERE c.id=:idCaixa")
                    .setParameter("idCaixa", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return caixa;
        } catch (Exception e) {
            log.error("Erro ao buscar caixa com listas sem vendas",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return caixa;
    }

    /**
     * Returns the caixa only if it has at least one venda, and null otherwise; nothing is fetched
     * eagerly.
     */
    public Caixa caixaComListasSoVendas(Long id) {
        Caixa caixa = null;
        try {
            log.info("Buscando caixa com listas somente vendas");
            manager = EntityManagerUtil.getEntityManager();
            caixa = (Caixa) manager.createQuery("SELECT c FROM Caixa c "
                    + "JOIN c.vendaList vendas "
                    + " WHERE c.id=:idCaixa")
                    .setParameter("idCaixa", id)
                    .getSingleResult();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return caixa;
        } catch (Exception e) {
            log.error("Erro ao buscar caixa com listas somente vendas",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return caixa;
    }


    /**
     * Grouping and ordering by the first selected column list each estacaoTrabalho value once, in
     * sorted order. An empty table gives an empty list.
     */
    public List<String> nomesCaixas() {
        List<String> nomes = new ArrayList<>();
        try {
            log.info("Buscando nomes de caixas");
            manager = EntityManagerUtil.getEntityManager();
            nomes = manager.createQuery("SELECT estacaoTrabalho FROM Caixa c"
                    + " GROUP BY 1 ORDER BY 1").getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return nomes;
        } catch (Exception e) {
            log.error("Erro ao buscar nomes de caixas",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return nomes;
    }

    /**
     * The outcome depends on how many caixas are open at the station. None returns false. Exactly
     * one is stored in the static FormPrincipal.CAIXA and returns true. Two or more are all closed
     * and false is returned. Example: with caixas 7 and 9 open, both are set to estado false and
     * the result is false, so the next call finds none open.
     */
    public boolean retornaCaixaAtivo(String estacao) {
        try {
            log.info("Retornando caixa ativo");
            Boolean retorno = Boolean.FALSE;
            List<Caixa> caixas = new ArrayList<>();    
            
            // The list is a snapshot from its own query, so closing caixas below does not change
            // its size or which branch runs next.
            caixas = caixaPorEstacaoTrabalho(estacao, Boolean.TRUE);
            
            if (caixas.size() > 0) {
                //Fecha todos os caixas, caso exista mais de um aberto
                if (caixas.size() > 1) {
                    // This closes every caixa of this station, whatever its tipoCaixa.
                    fechaTodosCaixasByNome(estacao);
                }

                // FormPrincipal.CAIXA is static and shared across the application. It is assigned
                // only on a single match and left unchanged in every other case.
                if (caixas.size() == 1) {
                    //retorna caixa
                    FormPrincipal.CAIXA = caixas.get(0);
                    retorno = Boolean.TRUE;
                }
            }

            return retorno;
        } catch (Exception e) {
            log.error("Erro ao retornar caixa ativo",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Makes the same decision as retornaCaixaAtivo for the given station; only the log text and
     * the warn level on failure differ.
     */
    public boolean retornaCaixaAtivoCentral(String estacao) {
        try {
            log.info("Retornando caixa ativo central");
            Boolean retorno = Boolean.FALSE;
            List<Caixa> caixas = new ArrayList<>();

            caixas = caixaPorEstacaoTrabalho(estacao, Boolean.TRUE);

            if (caixas.size() > 0) {
                //Fecha todos os caixas, caso exista mais de um aberto
                if (caixas.size() > 1) {
                    // This closes every caixa of this station, the same as in retornaCaixaAtivo.
                    fechaTodosCaixasByNome(estacao);
                }

                if (caixas.size() == 1) {
                    //retorna caixa
                    FormPrincipal.CAIXA = caixas.get(0);
                    retorno = Boolean.TRUE;
                }
            }

            return retorno;
        } catch (Exception e) {
            log.warn("Erro ao retornar caixa ativo central",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }
    
    
    
    /**
     * Makes the same decision as retornaCaixaAtivo, but the station is the machine name held in
     * DadosEstacao.NOME_MAQUINA rather than a parameter.
     */
    public boolean retornaCaixaCentral() {
        try {
            log.info("Retornando caixa central");
            Boolean retorno = Boolean.FALSE;
            List<Caixa> caixas = new ArrayList<>();

            String nomeDoCaixa = DadosEstacao.NOME_MAQUINA;

            // A null, empty or whitespace-only machine name stops here. The operator sees a
            // message box, and the NegocioException thrown is caught just below, logged and
            // rethrown as a new NegocioException with the same message.
            if (!StringUtils.isNotBlank(nomeDoCaixa)) {
                MensagemUtil.mensagemGrande("Caixa não localizado, está nulo");
                throw new com.galrinia.exception.NegocioException("Caixa não localizado, está nulo");
            }

            caixas = caixaPorEstacaoTrabalho(nomeDoCaixa, Boolean.TRUE);

            if (caixas.size() > 0) {

                //Fecha todos os caixas, caso exista mais de um aberto
                if (caixas.size() > 1) {
                    // This closes every caixa of this station, the same as in retornaCaixaAtivo.
                    fechaTodosCaixasByNome(nomeDoCaixa);
                }

                if (caixas.size() == 1) {
                    //retorna caixa
                    FormPrincipal.CAIXA = caixas.get(0);
                    retorno = Boolean.TRUE;
                }
            }

            return retorno;
        } catch (Exception e) {
            log.error("Erro ao retornar caixa central",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * One bulk JPQL update sets estado false on every caixa whose tipoCaixa is PDV, across all
     * stations; CENTRAL caixas are left open.
     */
    public void fechaTodosCaixas() {
        manager = EntityManagerUtil.getEntityManager();
        try {
            log.info("Fechando todos os caixas");
            EntityTransaction tx = manager.getTransaction();

            String SQL = "UPDATE Caixa c SET c.estado=FALSE WHERE tipoCaixa='PDV'";
            Query q = manager.createQuery(SQL);
            // executeUpdate needs an active transaction, so begin comes before it and commit
            // after. A bulk update bypasses the persistence context, so Caixa objects already in
            // memory, such as FormPrincipal.CAIXA, keep their old estado.
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            log.error("Erro ao fechar todos os caixas",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    /**
     * Closes every caixa of the named station whatever its tipoCaixa. The name is bound as a
     * parameter, and an unknown name updates no rows without raising anything.
     */
    public void fechaTodosCaixasByNome(String nome) {
        manager = EntityManagerUtil.getEntityManager();
        try {
            log.info("Fechando todos os caixas por nome");
            EntityTransaction tx = manager.getTransaction();

            String SQL = "UPDATE Caixa c SET c.estado=FALSE WHERE estacaoTrabalho=:nome";
            Query q = manager.createQuery(SQL);
            q.setParameter("nome", nome);
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            log.error("Erro ao fechar todos os caixas por nome",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Counterpart of fechaTodosCaixas for tipoCaixa CENTRAL; PDV caixas are left as they are.
     */
    public void fechaTodosCaixasCentral() {
        manager = EntityManagerUtil.getEntityManager();
        try {
            log.info("Fechando todos os caixas central");
            EntityTransaction tx = manager.getTransaction();

            String SQL = "UPDATE Caixa c SET c.estado=FALSE WHERE tipoCaixa='CENTRAL'";
            Query q = manager.createQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            log.error("Erro ao fechar todos os caixas central",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    /**
     * Delegates to filtrados with a new filter that sets only usuario and estado, so the 500-row
     * cap and highest-id-first order apply. The other fields keep CaixaFiltro's defaults, and
     * filtrados calls compareTo on both valor fields, so those defaults must be non-null for the
     * call to succeed.
     */
    public List<Caixa> caixasPorUsuario(Usuario usuario, Boolean estado) {        
        List<Caixa> listaFiltrada;

        try {
            log.info("Buscando caixas por usuário");
            listaFiltrada = new ArrayList<>();

            CaixaFiltro filtro = new CaixaFiltro();
            filtro.setUsuario(usuario);
            filtro.setEstado(estado);

            listaFiltrada = filtrados(filtro);

            return listaFiltrada;
        } catch (Exception e) {
            log.error("Erro ao buscar caixas por usuário",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public BigDecimal somaVendas(Caixa caixa, boolean estado) {
        try {
            log.info("Somando vendas");
            CaixaFiltro filtro = new CaixaFiltro();
            filtro.setEstado(estado);

            Caixa caixaFiltrado = new Caixa();
            BigDecimal total = new BigDecimal(BigInteger.ZERO);

            caixaFiltrado = filtrado(filtro);

            return total;
        } catch (Exception e) {
            log.error("Erro ao somar vendas",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public BigDecimal somaVendasPorTipoPagamento(Caixa caixa, ModeloVenda tipoPagamento) {
        try {
            log.info("Somando vendas por tipo de pagamento");
            CaixaFiltro filtro = new CaixaFiltro();
            filtro.setEstado(caixa.getEstado());

            Caixa caixaFiltrado = new Caixa();
            BigDecimal total = new BigDecimal(BigInteger.ZERO);

            caixaFiltrado = filtrado(filtro);

            return total;
        } catch (Exception e) {
            log.error("Erro ao somar vendas por tipo de pagamento",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public BigDecimal somaSangria(Caixa caixa, boolean estado) {
        try {
            log.info("Somando sangria");
            CaixaFiltro filtro = new CaixaFiltro();
            filtro.setEstado(estado);

            Caixa caixaFiltrado = new Caixa();
            BigDecimal total = new BigDecimal(BigInteger.ZERO);

            caixaFiltrado = filtrado(filtro);

            // Starts from zero and adds each sangria valor in turn. Example: sangrias of 50.00 and
            // 20.00 give 70.00, and an empty list leaves the total at zero.
            for (CaixaSangria sangria : caixaFiltrado.getCaixaSangriaList()) {
                total = total.add(sangria.getValor());
            }

            return total;
        } catch (Exception e) {
            log.error("Erro ao somar sangria",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    public BigDecimal somaSuprimento(Caixa caixa, boolean estado) {
        try {
            log.info("Somando suprimento");
            CaixaFiltro filtro = new CaixaFiltro();
            filtro.setEstado(estado);

            Caixa caixaFiltrado = new Caixa();
            BigDecimal total = new BigDecimal(BigInteger.ZERO);

            caixaFiltrado = filtrado(filtro);

            // Accumulates suprimento values the same way. Example: 100.00 and 40.00 give 140.00,
            // and an empty list gives zero.
            for (CaixaSuprimento suprimento : caixaFiltrado.getCaixaSuprimentoList()) {
                total = total.add(suprimento.getValor());
            }

            return total;
        } catch (Exception e) {
            log.error("Erro ao somar suprimento",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Sums every payment of the caixa's sales that are FECHADA or still ANDAMENTO, rounded to two
     * places, and COALESCE makes a caixa with no payments yield 0. Unlike the overload taking a
     * FormaPagamentoNFe, in-progress sales count here. Example: a closed sale paid 30.00 plus an
     * open one paid 12.50 give 42.50.
     */
    public BigDecimal somaPagamentosPorCaixa(Long id) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando pagamentos por caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(vp.valor),0),2) as total_vendas_dinheiro_caixa from venda_pagamento as vp "
                    + "inner join venda as v on v.id=vp.idvenda "
                    + "inner join tipo_pagamento as tp on tp.id=vp.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  ( (v.estado_venda='FECHADA' OR (v.estado_venda='ANDAMENTO'))  AND v.idcaixa=" + id + " )");
            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar pagamentos por caixa"+"\n"+e.getMessage()+"\n");
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar pagamentos por caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }

    /**
     * Totals every receipt in caixa_conta_receber for the caixa, whatever its payment form, and
     * rounds only the final sum. The joins keep only receipts whose payment type and form rows
     * exist, and no receipts give 0.
     */
    public BigDecimal somaContasRecebidasDoCaixa(Long id) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando contas recebidas do caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(cr_cx.valor),0),2) as total_contas_recebida_caixa from caixa_conta_receber as cr_cx "
                    + "inner join tipo_pagamento as tp on tp.id=cr_cx.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  cr_cx.idcaixa=" + id);

            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar contas recebidas do caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar contas recebidas do caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }

    /**
     * Restricts the receipt total to one NFe form, compared with the enum's string form. A null fp
     * becomes the text null through String.valueOf, which matches only rows storing that exact
     * text.
     */
    public BigDecimal somaContasRecebidasDoCaixa(Long id, FormaPagamentoNFe fp) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando contas recebidas do caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(cr_cx.valor),0),2) as total_contas_recebida_caixa from caixa_conta_receber as cr_cx "
                    + "inner join tipo_pagamento as tp on tp.id=cr_cx.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  cr_cx.idcaixa=" + id + " AND fp.forma_nfe='" + String.valueOf(fp) + "'");

            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar contas recebidas do caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {            
            log.error("Erro ao somar contas recebidas do caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }

    /**
     * Credit and debit card receipts are summed together. Example: 40.00 on credit plus 25.00 on
     * debit give 65.00.
     */
    public BigDecimal somaContasRecebidasCartaoDoCaixa(Long id) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando contas recebidas do caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(cr_cx.valor),0),2) as total_contas_recebida_caixa from caixa_conta_receber as cr_cx "
                    + "inner join tipo_pagamento as tp on tp.id=cr_cx.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  cr_cx.idcaixa=" + id + " AND (fp.forma_nfe='" + String.valueOf(FormaPagamentoNFe.CARTAO_DE_CREDITO) + "'"
                    + " OR fp.forma_nfe='" + String.valueOf(FormaPagamentoNFe.CARTAO_DE_DEBITO) + "')");

            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar contas recebidas do caixa"+"\n"+e.getMessage()+"\n");
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar contas recebidas do caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }

    /**
     * Totals payments of one NFe form from FECHADA sales only. A sale still ANDAMENTO is left out
     * here, although somaPagamentosPorCaixa(Long) counts it.
     */
    public BigDecimal somaPagamentosPorCaixa(Long id, FormaPagamentoNFe fp) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando pagamentos por caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(vp.valor),0),2) as total_vendas_dinheiro_caixa from venda_pagamento as vp "
                    + "inner join venda as v on v.id=vp.idvenda "
                    + "inner join tipo_pagamento as tp on tp.id=vp.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  ( v.estado_venda='FECHADA'   AND v.idcaixa=" + id + " ) AND fp.forma_nfe='" + String.valueOf(fp) + "'");
            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar pagamentos por caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar pagamentos por caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }  

    /**
     * Both the caixa id and the form are bound as parameters. Each receipt is rounded to two
     * places before summing and the sum is rounded again, whereas somaContasRecebidasDoCaixa
     * rounds only the sum.
     */
    public BigDecimal somaRecebimentosPorCaixaForma(Long caixa, FormaPagamentoNFe forma) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando recebimentos por caixa e forma");
            manager = EntityManagerUtil.getEntityManager();
            List<CaixaPagamentoValor> listaFiltrada = new ArrayList<>();
            
            // Without GROUP BY the query yields one row with the total of every payment type of
            // this forma. Example: "Cartao A" = 30.00 and "Cartao B" = 20.00 returns 50.00. With
            // no matching receipts COALESCE around the sum makes the total 0.
            Query query = manager.createNativeQuery("select  round(COALESCE(sum(COALESCE(ROUND(rc.valor,2),0.00)),0),2) as \"valor\" from caixa_conta_receber rc " +
                    " inner join tipo_pagamento tp on tp.id=rc.idtipo_pagamento " +
                    " inner join forma_pagamento fp on fp.id=tp.idforma_pagamento " + 
                    "  where   rc.idcaixa=:idCaixa and fp.forma_nfe=:formaFiltro ");
            
            query.setParameter("idCaixa", caixa);
            // The form is bound as its string form, matching how the other queries compare
            // forma_nfe against quoted text.
            query.setParameter("formaFiltro", String.valueOf(forma));
            total = (BigDecimal) query.setMaxResults(1).getSingleResult();
           
        } catch (NoResultException e) {
            log.warn("Erro ao somar recebimentos por caixa e forma"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar recebimentos por caixa e forma",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }
    
    /**
     * Applies the same per-row rounding as somaRecebimentosPorCaixaForma without the form
     * condition, giving the caixa's receipt total over all forms.
     */
    public BigDecimal somaRecebimentosPorCaixa(Long caixa) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando recebimentos por caixa");
            manager = EntityManagerUtil.getEntityManager();
            List<CaixaPagamentoValor> listaFiltrada = new ArrayList<>();
            
            // Without GROUP BY this aggregate always yields exactly one row. COALESCE around the
            // sum turns a caixa with no receipts into 0.
            Query query = manager.createNativeQuery("select  round(COALESCE(sum(COALESCE(ROUND(rc.valor,2),0.00)),0),2) as \"valor\" from caixa_conta_receber rc " +
                    " inner join tipo_pagamento tp on tp.id=rc.idtipo_pagamento " +
                    " inner join forma_pagamento fp on fp.id=tp.idforma_pagamento " + 
                    "  where   rc.idcaixa=:idCaixa "+
                    "");
            
            query.setParameter("idCaixa", caixa);            
            total = (BigDecimal) query.getSingleResult();
           
        } catch (NoResultException e) {
            log.warn("Erro ao somar recebimentos por caixa"+"\n"+e.getMessage()+"\n");
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar recebimentos por caixa",e);         
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }

    /**
     * Sums credit and debit card payments together over FECHADA and ANDAMENTO sales of the caixa,
     * giving 0 when there are none.
     */
    public BigDecimal somaPagamentosCartaoPorCaixa(Long id) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando pagamentos cartão por caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(vp.valor),0),2) as total_vendas_dinheiro_caixa from venda_pagamento as vp "
                    + "inner join venda as v on v.id=vp.idvenda "
                    + "inner join tipo_pagamento as tp on tp.id=vp.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  ( (v.estado_venda='FECHADA' OR (v.estado_venda='ANDAMENTO' ))  AND v.idcaixa=" + id + " ) AND ("
                    + "fp.forma_nfe='" + String.valueOf(FormaPagamentoNFe.CARTAO_DE_CREDITO) + "'"
                    + " OR fp.forma_nfe='" + String.valueOf(FormaPagamentoNFe.CARTAO_DE_DEBITO) + "')");
            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar pagamentos cartão por caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar pagamentos cartão por caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }    
    
    /**
     * Sums cheque payments of the caixa's FECHADA and ANDAMENTO sales, giving 0 when there are
     * none.
     */
    public BigDecimal somaPagamentosChequePorCaixa(Long id) {
        BigDecimal total = BigDecimal.ZERO;
        try { 
            log.info("Somando pagamentos cheque por caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(vp.valor),0),2) as total_vendas_dinheiro_caixa from venda_pagamento as vp "                    
                    + "inner join venda as v on v.id=vp.idvenda "
                    + "inner join tipo_pagamento as tp on tp.id=vp.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  ( (v.estado_venda='FECHADA' OR (v.estado_venda='ANDAMENTO' ))  AND v.idcaixa=" + id + " ) AND ("
                    + "fp.forma_nfe='" + String.valueOf(FormaPagamentoNFe.CHEQUE) + "')");
            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar pagamentos cheque por caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {            
            log.error("Erro ao somar pagamentos cheque por caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }    
    
    /**
     * Sums CREDITO_LOJA payments of FECHADA and ANDAMENTO sales. Failures here are logged at info
     * level before being rethrown.
     */
    public BigDecimal somaPagamentosCreditoLojaPorCaixa(Long id) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando pagamentos crédito loja por caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(vp.valor),0),2) as total_vendas_dinheiro_caixa from venda_pagamento as vp "                    
                    + "inner join venda as v on v.id=vp.idvenda "
                    + "inner join tipo_pagamento as tp on tp.id=vp.idtipo_pagamento "
                    + "inner join forma_pagamento as fp on fp.id=tp.idforma_pagamento "
                    + "where  ( (v.estado_venda='FECHADA' OR (v.estado_venda='ANDAMENTO' ))  AND v.idcaixa=" + id + " ) AND ("
                    + "fp.forma_nfe='" + String.valueOf(FormaPagamentoNFe.CREDITO_LOJA) + "')");
            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar pagamentos crédito loja por caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {           
            log.info("Erro ao somar pagamentos crédito loja por caixa",e);         
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    } 

    /**
     * Defaults to non-cancelled suprimentos, so cancelled entries stay out of the everyday total.
     */
    public BigDecimal somaSuprimentoPorCaixa(Long id) {
        return somaSuprimentoPorCaixa(id, false);
    }

    /**
     * Sums the suprimentos whose cancelada flag equals the argument. Example: entries of 100.00
     * active and 30.00 cancelled give 100.00 with false and 30.00 with true. The inner join with
     * caixa requires the parent row to exist.
     */
    public BigDecimal somaSuprimentoPorCaixa(Long id, boolean cancelado) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando suprimento por caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(cx_sp.valor),0),2) as total_suprimentos from caixa_suprimento as cx_sp "
                    + "inner join caixa as cx on cx.id=cx_sp.idcaixa "
                    + "where  cx_sp.cancelada=:pCancelado AND cx_sp.idcaixa=:pId"
            );

            query.setParameter("pId", id);
            query.setParameter("pCancelado", cancelado);

            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
            log.warn("Erro ao somar suprimento por caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar suprimento por caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }

    /**
     * Defaults to non-cancelled sangrias, mirroring somaSuprimentoPorCaixa(Long).
     */
    public BigDecimal somaSangriasPorCaixa(Long id) {
        return somaSangriasPorCaixa(id, false);
    }

    /**
     * Sums the sangrias whose cancelada flag equals the argument, rounded to two places, and 0
     * when none match. Example: 50.00 active and 15.00 cancelled give 50.00 with false.
     */
    public BigDecimal somaSangriasPorCaixa(Long id, boolean cancelado) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            log.info("Somando sangrias por caixa");
            manager = EntityManagerUtil.getEntityManager();
            Query query = manager.createNativeQuery("select round(COALESCE(sum(cx_sg.valor),0),2) as total_sangrias from caixa_sangria as cx_sg "
                    + "inner join caixa as cx on cx.id=cx_sg.idcaixa "
                    + "where cx_sg.cancelada=:pCancelado AND  cx_sg.idcaixa=:pId");

            query.setParameter("pId", id);
            query.setParameter("pCancelado", cancelado);

            total = (BigDecimal) query.getSingleResult();
        } catch (NoResultException e) {
           log.warn("Erro ao somar sangrias por caixa"+"\n"+e.getMessage()+"\n");            
            return total;
        } catch (Exception e) {
            log.error("Erro ao somar sangrias por caixa",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return total;
    }

    /**
     * Native SQL mapped onto the Caixa entity returns the rows whose ID equals the argument,
     * highest first and at most 100.
     */
    public List<Caixa> findAllById(Long filtro) {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas por id");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE ID=:filtro ORDER BY ID DESC LIMIT 100", Caixa.class)
                    .setParameter("filtro", filtro)
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas por id",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /**
     * Returns the 100 caixas with the highest ids whose estado column equals the flag, read with
     * native SQL and mapped to Caixa.
     */
    public List<Caixa> findAllByStatus(boolean filtro) {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas por status");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE estado=:filtro ORDER BY ID DESC LIMIT 100", Caixa.class)
                    .setParameter("filtro", filtro)
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas por status",e);       
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /**
     * A null date is replaced by today before binding, so a null argument lists caixas opened on
     * or after today. Results are the 100 highest ids.
     */
    public List<Caixa> findAllByDataAbertura(LocalDate filtro) {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas por data de abertura");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE dt_abertura>=:filtro ORDER BY ID DESC LIMIT 100", Caixa.class)
                    .setParameter("filtro", Optional.ofNullable(filtro).orElse(LocalDate.now()))
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas por data de abertura",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /**
     * The bound runs the other way: caixas opened on or before the date, or today when it is null.
     * Because only the 100 highest ids are kept, the oldest matches of a wide range are cut off.
     */
    public List<Caixa> findAllByDataAberturaMenorIgual(LocalDate filtro) {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas por data de abertura menor ou igual");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE dt_abertura<=:filtro ORDER BY ID DESC LIMIT 100", Caixa.class)
                    .setParameter("filtro", Optional.ofNullable(filtro).orElse(LocalDate.now()))
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas por data de abertura menor ou igual",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /**
     * Returns caixas closed on or after the date, or today when it is null. Rows whose
     * dt_fechamento is null never satisfy the comparison and are left out.
     */
    public List<Caixa> findAllByDataFechamento(LocalDate filtro) {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas por data de fechamento");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE dt_fechamento>=:filtro ORDER BY ID DESC LIMIT 100", Caixa.class)
                    .setParameter("filtro", Optional.ofNullable(filtro).orElse(LocalDate.now()))
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas por data de fechamento",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /**
     * Returns caixas closed on or before the date, or today when it is null. Rows with null
     * dt_fechamento are excluded, and only the 100 highest ids are returned.
     */
    public List<Caixa> findAllByDataFechamentoMenorIgual(LocalDate filtro) {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas por data de fechamento menor ou igual");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE dt_fechamento<=:filtro ORDER BY ID DESC LIMIT 100", Caixa.class)
                    .setParameter("filtro", Optional.ofNullable(filtro).orElse(LocalDate.now()))
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas por data de fechamento menor ou igual",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /**
     * Returns the ten caixas with the highest ids, whatever their state.
     */
    public List<Caixa> findAllTop10() {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas top 10");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA ORDER BY ID DESC LIMIT 10", Caixa.class)
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas top 10",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    public List<Caixa> findAllTop10Fechado() {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas top 10 fechados");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE STATUS=TRUE ORDER BY ID DESC LIMIT 10", Caixa.class)
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas top 10 fechados",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }
    
     /**
      * Returns up to five caixas, highest id first, whose closing has not been marked as
      * synchronized. marcarComoSincronizada sets the flag this query tests, so a marked caixa
      * drops out and the next lower id takes its place.
      */
     public List<Caixa> findAllTop5IsNotSincronizado() {
        List<Caixa> registros = new ArrayList<>();

        try {
            log.info("Buscando todos os caixas top 5 não sincronizados");
            manager = EntityManagerUtil.getEntityManager();
            registros = manager.createNativeQuery("SELECT * FROM CAIXA WHERE sincronizado_fechamento=false ORDER BY ID DESC LIMIT 5", Caixa.class)
                    .getResultList();
        } catch (NoResultException e) {
            log.warn("Caixa não encontrado",e);
            return registros;
        } catch (Exception e) {
            log.error("Erro ao buscar todos os caixas top 5 não sincronizados",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return registros;
    }

    /**
     * One bulk JPQL update sets sincronizado_fechamento for a single id inside its own
     * transaction. An id matching no row updates nothing without error, and objects already loaded
     * keep their old flag value.
     */
    public void marcarComoSincronizada(Long id) {
        try {
            log.info("Marcando caixa como sincronizada");
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();

            String SQL = "UPDATE Caixa c SET c.sincronizado_fechamento=true WHERE c.id="+id;
            Query q = manager.createQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();
            FecharConexaoBancoDeDados.fechar(manager, null);

        } catch (Exception e) {
            log.error("Erro ao marcar caixa como sincronizada",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }

    /**
     * Undoes marcarComoSincronizada, so the caixa can appear again in findAllTop5IsNotSincronizado
     * if it ranks among the five highest unsynchronized ids.
     */
    public void marcarComoNaoSincronizada(Long id) {
        try {
            log.info("Marcando caixa como não sincronizada");
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();

            String SQL = "UPDATE Caixa c SET c.sincronizado_fechamento=false WHERE c.id="+id;
            Query q = manager.createQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();
            FecharConexaoBancoDeDados.fechar(manager, null);

        } catch (Exception e) {
            log.error("Erro ao marcar caixa como não sincronizada",e);
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

    }
    
    /**
     * A null id means the Caixa has never been stored, so it is inserted through
     * controller.salvar; any id sends it to controller.alterar as an update.
     */
    public void salvar(Caixa produto) {
        log.info("Salvando caixa");
        if (produto.getId() == null) {
            controller.salvar(produto);
        } else {
            controller.alterar(produto);
        }
    }

    /**
     * A Caixa without an id was never stored, so nothing is deleted and no error is raised;
     * otherwise deletion goes by id through the controller.
     */
    public void excluir(Caixa produto) {
        log.info("Excluindo caixa");
        if (produto.getId() != null) {
            controller.excluir(produto.getId());
        }
    }
    
    
    /**
     * Increments senha_pedido of the caixa held in FormPrincipal.CAIXA and returns the new value
     * from the same UPDATE ... RETURNING statement, so no separate read can fall between the
     * increment and the result. Example: a stored 41 becomes 42 and 42 is returned.
     * FormPrincipal.CAIXA must already be set, for instance by retornaCaixaAtivo.
     */
    public Integer atualizarContadorSenha() {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            // The transaction is opened before the statement runs because the UPDATE executes
            // through getSingleResult rather than executeUpdate. The change is persisted only by
            // the commit that follows.
            tx.begin();
            String SQL = "UPDATE caixa as c SET senha_pedido=senha_pedido+1 WHERE id = :idCaixa RETURNING senha_pedido";
            Query query = manager.createNativeQuery(SQL);
            // A null FormPrincipal.CAIXA throws here inside the try, and the exception is rethrown
            // as NegocioException.
            query.setParameter("idCaixa", FormPrincipal.CAIXA.getId());
            // The cast requires the driver to return senha_pedido as an Integer; any other numeric
            // type fails here and surfaces as NegocioException.
            Integer vlrRetornado = (Integer) query.getSingleResult();
            tx.commit();

            return vlrRetornado;
        } catch (Exception ex) {
            // Unlike most methods of the class, failures here are rethrown without being logged
            // first.
            throw new com.galrinia.exception.NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

    /**
     * Overwrites the counter of the current caixa with an explicit value, for example 0 to restart
     * numbering, after which the next atualizarContadorSenha() call returns 1.
     */
    public void atualizarContadorSenha(int senhaPedido) {
        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();
            tx.begin();
            String SQL = "UPDATE caixa as c SET senha_pedido=:pSenhaPedido WHERE id = :idCaixa";
            Query query = manager.createNativeQuery(SQL);
            query.setParameter("pSenhaPedido", senhaPedido);
            query.setParameter("idCaixa", FormPrincipal.CAIXA.getId());
            // Unlike the incrementing overload, this statement returns no row, so executeUpdate is
            // used inside the already open transaction.
            query.executeUpdate();
            tx.commit();            
        } catch (Exception ex) {
            throw new com.galrinia.exception.NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }
}
