/*
 * Reads and writes VendaPagamento rows, covering sale-payment filters, per-register totals and the
 * TEF confirmation and cancellation flags. Query methods take a fresh EntityManager into the
 * manager field, and the Criteria-based ones also unwrap its Hibernate Session into the session
 * field. Their finally blocks pass both fields to FecharConexaoBancoDeDados.fechar, so entities
 * are returned from a closed context. salvar and excluir delegate to VendaPagamentoController,
 * while deletarDireto and the marcar methods run native SQL inside their own EntityTransaction.
 * pagamentosTefPendente lists payments of FECHADA sales that are neither confirmed nor cancelled,
 * and marcarComoConfirmada or marcarComoCanceladaTef take a payment out of that list.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.VendaPagamentoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.ModeloPagamento;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.filtro.VendaPagamentoFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class VendaPagamentoRepository implements Serializable {
    private final Logger logger = Logger.getLogger("VendaPagamentoRepository");

    private EntityManager manager;

    private Session session;

    private VendaPagamentoController controller;

    public VendaPagamentoRepository(){
        logger.setLevel(Level.INFO);
        controller= new VendaPagamentoController();
    }

    /**
     * The Long id is narrowed with intValue because the entity id is an Integer, as salvar reads
     * it; find yields null when no row matches.
     */
    public VendaPagamento peloId(Long id) {
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            VendaPagamento vendaPagamento = manager.find(VendaPagamento.class, id.intValue());
            return vendaPagamento;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new com.galrinia.exception.NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Builds an AND of only the filter fields that are set, over VendaPagamento joined to its
     * tipoPagamento, its venda and the sale's caixa. createAlias uses inner joins, so payments
     * lacking any of these never appear, even with an empty filter. Results are ordered by payment
     * id.
     */
    @SuppressWarnings("deprecation")
    public List<VendaPagamento> filtrados(VendaPagamentoFiltro filtro) {
        try{
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(VendaPagamento.class);
            criteria.createAlias("tipoPagamento", "p");
            criteria.createAlias("venda", "v");
            criteria.createAlias("venda.caixa", "c");
            if (filtro.getCaixa()!=null)
                criteria.add(Restrictions.eq("v.caixa",filtro.getCaixa()));
            if (StringUtils.isNotBlank(filtro.getEstacaoTrabalho()))
                criteria.add(Restrictions.eq("c.estacaoTrabalho",filtro.getEstacaoTrabalho()));
            // getIdpagamento carries a TipoPagamento entity, as the TipoPagamento overload of
            // somaVendasCaixaPorTipoPagamento sets it, so this compares the linked type itself
            // rather than its name as the p.nome restriction does.
            if (filtro.getIdpagamento()!=null)
                criteria.add(Restrictions.eq("tipoPagamento", filtro.getIdpagamento()));
            if (StringUtils.isNotBlank(filtro.getDescricao()))
                criteria.add(Restrictions.eq("p.nome", filtro.getDescricao()));
            if (filtro.getIdvenda() != null)
                criteria.add(Restrictions.eq("venda", filtro.getIdvenda()));
            // compareTo(...)==1 means only a strictly positive valor filters: 0 or a negative
            // amount adds no restriction, while 10.00 keeps payments of 10.00 or more.
            if (filtro.getValor() != null && filtro.getValor().compareTo(BigDecimal.ZERO) == 1)
                criteria.add(Restrictions.ge("valor", filtro.getValor()));
            // The start date in the caller's filter is changed in place to midnight, so a start of
            // 14:30 becomes 00:00:00 of that day; gt then leaves out a sale stamped exactly
            // 00:00:00.
            if (filtro.getDtVendaInicialMaior() != null) {
                filtro.getDtVendaInicialMaior().setHours(0);
                filtro.getDtVendaInicialMaior().setMinutes(0);
                filtro.getDtVendaInicialMaior().setSeconds(0);
                criteria.add(Restrictions.gt("v.dtVenda", filtro.getDtVendaInicialMaior()));
            }
            // The end date is pushed to 23:59:59 of its day and compared with le, so the whole
            // final day counts; as with the start date, the caller's filter object keeps this
            // change.
            if (filtro.getDtVendaFinal() != null){
                filtro.getDtVendaFinal().setHours(23);
                filtro.getDtVendaFinal().setMinutes(59);
                filtro.getDtVendaFinal().setSeconds(59);
                criteria.add(Restrictions.le("v.dtVenda", filtro.getDtVendaFinal()));
            }
            // tipoVendaDiferente and estadoVendaDiferente exclude one value with ne, while
            // estadoVenda keeps exactly one state; all of these are ANDed with the filters above.
            if (filtro.getTipoVendaDiferente()!=null)
                criteria.add(Restrictions.ne("v.tipoVenda", filtro.getTipoVendaDiferente()));
            if (filtro.getEstadoVendaDiferente()!=null)
                criteria.add(Restrictions.ne("v.estadoVenda",filtro.getEstadoVendaDiferente()));
            if (filtro.getEstadoVenda()!=null)
                criteria.add(Restrictions.eq("v.estadoVenda",filtro.getEstadoVenda()));

            List<VendaPagamento> vendaPagamentos = criteria.addOrder(Order.asc("id")).list();
            return vendaPagamentos;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new com.galrinia.exception.NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Same filters as filtrados except the date range, which applies only when both dates are set.
     * The dates are normalized to 00:00:00 and 23:59:59 and matched with between, which includes
     * both ends, so a single date alone is ignored. Results are ordered by sale date instead of
     * payment id.
     */
    @SuppressWarnings("deprecation")
    public List<VendaPagamento> filtradosRelatorioMovimento(VendaPagamentoFiltro filtro) {
        try{
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(VendaPagamento.class);
            criteria.createAlias("tipoPagamento", "p");
            criteria.createAlias("venda", "v");
            criteria.createAlias("venda.caixa", "c");
            if (filtro.getCaixa()!=null)
                criteria.add(Restrictions.eq("v.caixa",filtro.getCaixa()));
            if (StringUtils.isNotBlank(filtro.getEstacaoTrabalho()))
                criteria.add(Restrictions.eq("c.estacaoTrabalho",filtro.getEstacaoTrabalho()));
            if (filtro.getIdpagamento()!=null)
                criteria.add(Restrictions.eq("tipoPagamento", filtro.getIdpagamento()));
            if (StringUtils.isNotBlank(filtro.getDescricao()))
                criteria.add(Restrictions.eq("p.nome", filtro.getDescricao()));
            if (filtro.getIdvenda() != null)
                criteria.add(Restrictions.eq("venda", filtro.getIdvenda()));
            if (filtro.getValor() != null && filtro.getValor().compareTo(BigDecimal.ZERO) == 1)
                criteria.add(Restrictions.ge("valor", filtro.getValor()));
            if(filtro.getDtVendaInicialMaior()!=null && filtro.getDtVendaFinal()!=null){
                filtro.getDtVendaInicialMaior().setHours(0);
                filtro.getDtVendaInicialMaior().setMinutes(0);
                filtro.getDtVendaInicialMaior().setSeconds(0);
                filtro.getDtVendaFinal().setHours(23);
                filtro.getDtVendaFinal().setMinutes(59);
                filtro.getDtVendaFinal().setSeconds(59);
                criteria.add(Restrictions.between("v.dtVenda",filtro.getDtVendaInicialMaior(), filtro.getDtVendaFinal()));
            }
            if (filtro.getTipoVendaDiferente()!=null)
                criteria.add(Restrictions.ne("v.tipoVenda", filtro.getTipoVendaDiferente()));
            if (filtro.getEstadoVendaDiferente()!=null)
                criteria.add(Restrictions.ne("v.estadoVenda",filtro.getEstadoVendaDiferente()));
            if (filtro.getEstadoVenda()!=null)
                criteria.add(Restrictions.eq("v.estadoVenda",filtro.getEstadoVenda()));

            List<VendaPagamento> vendaPagamentos = criteria.addOrder(Order.asc("v.dtVenda")).list();
            return vendaPagamentos;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Matches payments by the venda entity with no aliases, so unlike filtrados no payment is
     * dropped for lacking a type or register; results are ordered by payment id.
     */
    @SuppressWarnings("deprecation")
    public List<VendaPagamento> porVenda(Venda venda) {
        try{
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(VendaPagamento.class);
            criteria.add(Restrictions.eq("venda", venda));
            List<VendaPagamento> vendaPagamentos = criteria.addOrder(Order.asc("id")).list();
            return vendaPagamentos;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new com.galrinia.exception.NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * Aliases v, c and p are created only for the filters that use them; uniqueResult throws if
     * more than one row matches.
     */
    @SuppressWarnings("deprecation")
    public VendaPagamento filtrado(VendaPagamentoFiltro filtro) {
        // uniqueResult yields null when nothing matches; date and sale-state filter fields are not
        // read here.
        try{
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(VendaPagamento.class);
            if (filtro.getCaixa()!=null || StringUtils.isNotBlank(filtro.getEstacaoTrabalho()))
                criteria.createAlias("venda", "v");
            if (filtro.getCaixa()!=null)
                criteria.add(Restrictions.eq("v.caixa",filtro.getCaixa()));
            if (StringUtils.isNotBlank(filtro.getEstacaoTrabalho())) {
                criteria.createAlias("v.caixa", "c");
                criteria.add(Restrictions.eq("c.estacaoTrabalho",filtro.getEstacaoTrabalho()));
            }
            if (filtro.getIdpagamento()!=null)
                criteria.add(Restrictions.eq("tipoPagamento",filtro.getIdpagamento()));
            if (StringUtils.isNotBlank(filtro.getDescricao())) {
                criteria.createAlias("tipoPagamento", "p");
                criteria.add(Restrictions.eq("p.nome",filtro.getDescricao()));
            }
            if(filtro.getIdvenda()!=null)
                criteria.add(Restrictions.eq("venda",filtro.getIdvenda()));
            if(filtro.getValor() != null && filtro.getValor().compareTo(BigDecimal.ZERO)==1)
                criteria.add(Restrictions.ge("valor",filtro.getValor()));
            VendaPagamento vendaPagamento=(VendaPagamento) criteria.uniqueResult();
            return vendaPagamento;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new com.galrinia.exception.NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    /**
     * A null or blank estacao adds no restriction, so filtrados then returns every payment that
     * has a type, a sale and a register.
     */
    public List<VendaPagamento> vendaPorEstacaoTrabalho(String estacao) {
        List<VendaPagamento> listaFiltrada = new ArrayList<>();
        VendaPagamentoFiltro filtro = new VendaPagamentoFiltro();
        filtro.setEstacaoTrabalho(estacao);
        listaFiltrada=this.filtrados(filtro);
        return listaFiltrada;
    }

    /**
     * Matches the payment type by name, comparing pagamento.toString() with p.nome, then sums in
     * memory only payments whose sale is FECHADA. For example, 30.00 on a FECHADA sale plus 20.00
     * on a CANCELADA one gives 30.00, and no payments gives BigDecimal.ZERO.
     */
    public BigDecimal somaVendasCaixaPorTipoPagamento(Caixa caixa,ModeloPagamento pagamento) {
        VendaPagamentoFiltro filtro=new VendaPagamentoFiltro();
        filtro.setCaixa(caixa);
        filtro.setDescricao(pagamento.toString());
        BigDecimal totalVendas=new BigDecimal(BigInteger.ZERO);
        List<VendaPagamento> vendaPagamentos = this.filtrados(filtro);
        totalVendas=vendaPagamentos.stream().filter(vp -> vp.getVenda().getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO,BigDecimal::add);
        return totalVendas;
    }

    /**
     * Filters in the database by register and FECHADA sale state, ordered by id. FetchMode.JOIN
     * loads tipoPagamento in the same query, so it is already filled in on the returned entities.
     * Only HibernateException is wrapped in NegocioException; other runtime failures propagate
     * unchanged.
     */
    public List<VendaPagamento> vendasPagamentosPorCaixa(Caixa caixa) {
        try{
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            session = (Session) manager.getDelegate();
            Criteria criteria = session.createCriteria(VendaPagamento.class);
            criteria.setFetchMode("tipoPagamento", FetchMode.JOIN);
            criteria.createAlias("venda","v");
            criteria.add(Restrictions.eq("v.caixa",caixa));
            criteria.add(Restrictions.eq("v.estadoVenda",EstadoVenda.FECHADA));
            List<VendaPagamento> vendaPagamentos =  criteria.addOrder(Order.asc("id")).list();
            return  vendaPagamentos;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (HibernateException ex) {
            throw new NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }


    /**
     * Filters by register and FECHADA sale like vendasPagamentosPorCaixa, but through a JPQL query
     * on the implicit venda path, with no order by and no fetch join for tipoPagamento.
     */
    public List<VendaPagamento> vendasPagamentosPorCaixaNativo(Caixa caixa) {
        try{
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            System.out.println("### Buscando pagamentos de maneira nativa");
            List<VendaPagamento> vendaPagamentos = manager.createQuery("SELECT  v FROM VendaPagamento v " +
                    "  WHERE venda.caixa=:caixaFiltro AND venda.estadoVenda=:estadoVendaFiltro",VendaPagamento.class).
                    setParameter("caixaFiltro",caixa).setParameter("estadoVendaFiltro",EstadoVenda.FECHADA).getResultList();
            return  vendaPagamentos;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }


    /**
     * Same in-memory FECHADA sum as the ModeloPagamento overload, but the type is matched as a
     * TipoPagamento entity instead of by name. A NegocioException from filtrados lands in the
     * generic branch and is rethrown as a new NegocioException with the same message.
     */
    public BigDecimal somaVendasCaixaPorTipoPagamento(Caixa caixa,TipoPagamento pagamento) {
        try{
        VendaPagamentoFiltro filtro=new VendaPagamentoFiltro();
        filtro.setCaixa(caixa);
        filtro.setIdpagamento(pagamento);
        BigDecimal totalVendas=new BigDecimal(BigInteger.ZERO);
        List<VendaPagamento> vendaPagamentos = this.filtrados(filtro);
        totalVendas=vendaPagamentos.stream().filter(vp -> vp.getVenda().
                getEstadoVenda().equals(EstadoVenda.FECHADA))
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO,BigDecimal::add);
        return totalVendas;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return BigDecimal.ZERO;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }

    }

    /**
     * A null id sends the payment to controller.salvar as new; any non-null id goes to
     * controller.alterar.
     */
    public void salvar(VendaPagamento objeto) {
        Optional<Integer> idTipoPagamento= Optional.ofNullable(objeto.getId());
        if(idTipoPagamento.isPresent()){
            controller.alterar(objeto);
        }else{
            controller.salvar(objeto);
        }
    }

    /**
     * Payments without an id are skipped; otherwise deletion is delegated to the controller by id.
     */
    public void excluir(VendaPagamento objeto) {
        Optional<Integer> idTipoPagamento= Optional.ofNullable(objeto.getId());
        if(idTipoPagamento.isPresent()){
            controller.excluir(objeto.getId());
        }
    }



    /**
     * Deletes by primary key with native SQL, bypassing the controller. The statement is built by
     * appending id to the text, so a null id produces ID=null, which matches no row.
     */
    public void deletarDireto(Integer id){
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            EntityTransaction tx=manager.getTransaction();
            String SQL = "DELETE FROM VENDA_PAGAMENTO WHERE ID="+id+"";
            Query q = manager.createNativeQuery(SQL);
            // executeUpdate requires an active transaction, so begin comes before it and commit
            // makes the delete take effect.
            tx.begin();
            q.executeUpdate();
            tx.commit();
            FecharConexaoBancoDeDados.fechar(manager,session);
        } catch (Exception e) {
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager,session);
        }
    }


    /**
     * Returns at most limite payments of FECHADA sales whose TEF operation is neither confirmed
     * nor cancelled, lowest id first. Any exception yields an empty list, so a failure looks the
     * same as nothing pending.
     */
    public List<VendaPagamento>  pagamentosTefPendente(int limite) {
        List<VendaPagamento> vendas=new ArrayList<>();
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
             vendas=manager.createNativeQuery("SELECT * FROM venda_pagamento v INNER JOIN venda ve ON v.idvenda=ve.id " +
                    "WHERE v.tef_confirmado_operacao=false AND v.tef_cancelado=false AND ve.estado_venda='FECHADA'  " +
                    " ORDER BY v.id", VendaPagamento.class).setMaxResults(limite).getResultList();
            return vendas;
        } catch (Exception e) {
            vendas=new ArrayList<>();
            return vendas;
        } finally {
            FecharConexaoBancoDeDados.fechar(manager,null);
        }
    }


    /**
     * Flags the payment as TEF-cancelled and sets its sale to CANCELADA inside one transaction, so
     * both updates commit together. The sale is found through a subquery on the payment id that
     * also carries the ESTADO_VENDA='FECHADA' condition.
     */
    public void marcarComoCanceladaTef(Integer id){
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            EntityTransaction tx=manager.getTransaction();
            String SQL = "UPDATE venda_pagamento  SET tef_cancelado=true WHERE  id="+id;

            String SQL_VENDA = "UPDATE venda  SET estado_venda='CANCELADA' WHERE  id=(SELECT IDVENDA FROM VENDA_PAGAMENTO WHERE ID="+id+" AND ESTADO_VENDA='FECHADA')";

            Query q = manager.createNativeQuery(SQL);
            Query q_venda = manager.createNativeQuery(SQL_VENDA);
            tx.begin();
            q.executeUpdate();
            q_venda.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            throw new com.galrinia.exception.NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager,null);
        }
    }

    /**
     * Setting tef_confirmado_operacao removes the payment from pagamentosTefPendente and makes it
     * eligible for pagamentosTefByVenda.
     */
    public void marcarComoConfirmada(Integer id){
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            EntityTransaction tx=manager.getTransaction();
            String SQL = "UPDATE venda_pagamento  SET tef_confirmado_operacao=true WHERE  id="+id;
            Query q = manager.createNativeQuery(SQL);
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager,null);
        }
    }

    /**
     * Returns one sale's TEF payments that are confirmed and not cancelled, meaning those
     * marcarComoConfirmada has flagged and marcarComoCanceladaTef has not; no match gives an empty
     * list.
     */
    public List<VendaPagamento> pagamentosTefByVenda(Long idVenda) {
        try {
            manager = com.galrinia.dao.EntityManagerUtil.getEntityManager();
            List<VendaPagamento> registros = manager.createNativeQuery("SELECT * FROM venda_pagamento v   " +
                    "WHERE v.pagamento_tef=TRUE AND v.idvenda=:pVenda AND v.tef_confirmado_operacao=true AND v.tef_cancelado=false",VendaPagamento.class)
                    .setParameter("pVenda",idVenda).getResultList();
            return  registros;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        }finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
}
