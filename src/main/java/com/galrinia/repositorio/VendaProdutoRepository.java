/*
 * Reads and changes sale items (VendaProduto) through JPA queries and Hibernate Criteria, and also
 * runs one native SQL update on the venda_produto table. Saves and deletes go to a
 * VendaProdutoController, chosen by whether the item already has an id. Every other method gets an
 * EntityManager from EntityManagerUtil, keeps it in the shared manager field, and closes it
 * together with the session field in a finally block through FecharConexaoBancoDeDados. Update and
 * delete statements run in a transaction that begins just before executeUpdate and commits right
 * after it. Any failure other than an empty result is rethrown as a NegocioException that carries
 * only the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.VendaProdutoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.filtro.VendaProdutoFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class VendaProdutoRepository  implements Serializable {

    private static Logger logger = Logger.getLogger("VendaProdutoRepository");
    private EntityManager manager;
    private VendaProdutoController controller;
    /**
     * Assigned only by the Criteria-based methods; the other methods pass whatever value the last
     * Criteria call left here, or null, when closing.
     */
    private Session session;

    public VendaProdutoRepository() {
	logger.setLevel(Level.INFO);
	controller = new VendaProdutoController();
    }

    /**
     * A null id means the item was never stored, so it is inserted; any other id updates the
     * existing row.
     */
    public void salvar(VendaProduto produto) {
	if (produto.getId() == null) {
	    controller.salvar(produto);
	} else {
	    controller.alterar(produto);
	}
    }

    /**
     * An item without an id has no row to delete, so it is silently ignored.
     */
    public void excluir(VendaProduto produto) {
	if (produto.getId() != null) {
	    controller.excluir(produto.getId());
	}

    }

    /**
     * find returns null when no row has this id, so callers get null for a missing item.
     */
    public VendaProduto peloId(Long id) {
	VendaProduto vendaProduto = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    vendaProduto = manager.find(VendaProduto.class, id);
	    return vendaProduto;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return null;
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Lists the items whose impressoPedido flag is still false, in coupon sequence order so they
     * come out in the order they were rung up.
     */
    public List<VendaProduto> produtosNaoImpressoPedido() {
	List<VendaProduto> vendas = new ArrayList<>();
	try {
	    manager = EntityManagerUtil.getEntityManager();

	    vendas = manager.createQuery("select v from VendaProduto v  WHERE v.impressoPedido=FALSE and v.impressoPedido=FALSE ORDER BY v.sequenciaCupom ASC")
		    .getResultList();
	    return vendas;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return new ArrayList<>();
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Sets impressoPedido to true for one item, which removes it from the results of
     * produtosNaoImpressoPedido.
     */
    public void setarComoImpressora(Long id) {
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    EntityTransaction tx = manager.getTransaction();

	    String SQL = "UPDATE VendaProduto v SET v.impressoPedido=TRUE WHERE v.id="
		    + id;
	    Query q = manager.createQuery(SQL);
	    // The transaction is opened only after the query is built; if executeUpdate throws, commit
	    // is never reached and the error surfaces as NegocioException.
	    tx.begin();
	    q.executeUpdate();
	    tx.commit();
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Deletes one item only when it belongs to the given sale; idProduto is compared with the
     * item's own id, not with a product id.
     */
    public void removerProdutoDaCompra(Long idVenda, Long idProduto) {
	// Both ids are checked before any EntityManager is opened, so a bad call fails without
	// touching the database.
	if (idVenda == null) {
	    throw new NegocioException("Id da venda para remover o produto é nulo");
	}

	if (idProduto == null) {
	    throw new NegocioException("Id do produto para remover da venda " + idVenda + " é nulo");
	}

	try {
	    manager = EntityManagerUtil.getEntityManager();
	    EntityTransaction tx = manager.getTransaction();

	    String SQL = "DELETE FROM VendaProduto v WHERE v.venda.id="
		    + idVenda + " AND v.id=" + idProduto;
	    Query q = manager.createQuery(SQL);
	    tx.begin();
	    q.executeUpdate();
	    tx.commit();
	    FecharConexaoBancoDeDados.fechar(manager, session);
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Same flow as removerProdutoDaCompra, applied to the VendaProdutoAdicional entity.
     */
    public void removerProdutoAdicionalDaCompra(Long idVenda, Long idProduto) {

	if (idVenda == null) {
	    throw new NegocioException("Id da venda para remover o produto é nulo");
	}

	if (idProduto == null) {
	    throw new NegocioException("Id do produto para remover da venda " + idVenda + " é nulo");
	}

	try {
	    manager = EntityManagerUtil.getEntityManager();
	    EntityTransaction tx = manager.getTransaction();
	    
	    String SQL = "DELETE FROM VendaProdutoAdicional v WHERE v.venda.id="
		    + idVenda+ " AND v.id="+ idProduto;
	    Query q = manager.createQuery(SQL);
	    tx.begin();
	    q.executeUpdate();
	    tx.commit();
	    FecharConexaoBancoDeDados.fechar(manager, session);
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
	
    }

    /**
     * Returns at most 1000 items of the sale, newest id first.
     */
    public List<VendaProduto> porVenda(Venda venda) {
	List<VendaProduto> vendas = new ArrayList<>();
	try {
	    manager = EntityManagerUtil.getEntityManager();

	    vendas = manager.createQuery("select v from VendaProduto v  WHERE v.venda=:vendaFiltro ORDER BY v.id DESC")
		    .setParameter("vendaFiltro", venda).setMaxResults(1000).getResultList();
	    return vendas;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return new ArrayList<>();
	} catch (HibernateException ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Same selection as porVenda, in ascending coupon sequence, which matches the printed order.
     */
    public List<VendaProduto> porVendaOrdenadoPorSequencia(Venda venda) {
	List<VendaProduto> vendas = new ArrayList<>();
	try {
	    manager = EntityManagerUtil.getEntityManager();

	    vendas = manager.createQuery("select v from VendaProduto v  WHERE v.venda=:vendaFiltro ORDER BY v.sequenciaCupom ASC")
		    .setParameter("vendaFiltro", venda).setMaxResults(1000).getResultList();
	    return vendas;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return new ArrayList<>();
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    @SuppressWarnings("unchecked")
    public List<VendaProduto> filtrados(VendaProdutoFiltro filtro) {
	List<VendaProduto> vendaProdutos = null;
	Criteria criteria = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    session = (Session) manager.getDelegate();
	    criteria = session.createCriteria(VendaProduto.class);

	    if (filtro.getId() != null) {
		criteria.add(Restrictions.eq("id", filtro.getId()));
	    }
	    if (filtro.getIdproduto() != null) {
		criteria.add(Restrictions.eq("produto", filtro.getIdproduto()));
	    }
	    if (filtro.getEstadoVenda() != null) {
		// Joins the item's sale under the alias "v", so restrictions can reach sale fields such as
		// estadoVenda.
		criteria.createAlias("venda", "v");
		criteria.add(Restrictions.eq("v.estadoVenda", filtro.getEstadoVenda()));
	    }

	    if (filtro.getOperador() != null) {
		criteria.add(Restrictions.eq("operador", filtro.getOperador()));
	    }
	    if (filtro.getIdvenda() != null) {
		criteria.add(Restrictions.eq("venda", filtro.getIdvenda()));
	    }
	    if (filtro.getCaixa() != null) {
		// This restriction goes through the alias "v", created here unless estadoVenda already did.
		if (filtro.getEstadoVenda() == null) {
		    criteria.createAlias("venda", "v");
		}
		criteria.add(Restrictions.eq("v.caixa", filtro.getCaixa()));
	    }

	    // The range applies only when both ends are set. It widens them in place on the caller's
	    // Date objects: a start at 14:30 becomes 00:00:00 and an end becomes 23:59:59, so whole
	    // days are matched.
	    if (filtro.getDtVenda() != null && filtro.getDtVendaFinal() != null) {
		filtro.getDtVenda().setHours(0);
		filtro.getDtVenda().setMinutes(0);
		filtro.getDtVenda().setSeconds(0);
		filtro.getDtVendaFinal().setHours(23);
		filtro.getDtVendaFinal().setMinutes(59);
		filtro.getDtVendaFinal().setSeconds(59);
		criteria.add(Restrictions.between("dataVenda", filtro.getDtVenda(), filtro.getDtVendaFinal()));
	    }

	    vendaProdutos = criteria.addOrder(Order.asc("id")).list();
	    return vendaProdutos;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return new ArrayList<>();
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Uses a narrower set of filters than filtrados. setMaxResults(1) lets uniqueResult return one
     * row instead of failing when several match; with no ordering, which row comes back is up to
     * the database, and null is returned when none match.
     */
    public VendaProduto filtrado(VendaProdutoFiltro filtro) {
	Criteria criteria = null;
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    session = (Session) manager.getDelegate();
	    criteria = session.createCriteria(VendaProduto.class);

	    if (filtro.getId() != null) {
		criteria.add(Restrictions.eq("id", filtro.getId()));
	    }
	    if (filtro.getIdproduto() != null) {
		criteria.add(Restrictions.eq("produto", filtro.getIdproduto()));
	    }
	    if (filtro.getIdvenda() != null) {
		criteria.add(Restrictions.eq("venda", filtro.getIdvenda()));
	    }
	    
	    if (filtro.getCaixa() != null) {
		criteria.createAlias("venda", "v");
		criteria.add(Restrictions.eq("v.caixa", filtro.getCaixa()));
	    }

	    criteria.setMaxResults(1);
	    VendaProduto vendaProduto = (VendaProduto) criteria.uniqueResult();
	    return vendaProduto;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return null;
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Orders by descending id and keeps one row, so it returns the most recently created item for
     * the product, or null if the product was never sold.
     */
    public VendaProduto ultimaVendaPorProduto(Produto produto) {
	Criteria criteria = null;
	try {
	    VendaProdutoFiltro filtro = new VendaProdutoFiltro();
	    filtro.setIdproduto(produto);
	    manager = EntityManagerUtil.getEntityManager();
	    session = (Session) manager.getDelegate();
	    criteria = session.createCriteria(VendaProduto.class);

	    criteria.add(Restrictions.eq("produto", filtro.getIdproduto()));

	    criteria.addOrder(Order.desc("id"));
	    criteria.setMaxResults(1);
	    VendaProduto vendaProduto = (VendaProduto) criteria.uniqueResult();
	    return vendaProduto;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return null;
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }

    /**
     * Matches on the item's own caixa field and allows up to 10000 rows, in coupon sequence.
     */
    public List<VendaProduto> porCaixa(Caixa caixa) {
	List<VendaProduto> vendas = new ArrayList<>();
	try {
	    manager = EntityManagerUtil.getEntityManager();

	    vendas = manager.createQuery("select v from VendaProduto v  WHERE v.caixa=:vendaFiltro ORDER BY v.sequenciaCupom ASC")
		    .setParameter("vendaFiltro", caixa).setMaxResults(10000).getResultList();
	    return vendas;
	} catch (NoResultException e) {
	    System.err.println("Nenhum registro encontrado!");
	    return new ArrayList<>();
	} catch (Exception ex) {
	    throw new NegocioException(ex.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }
    
    /**
     * Native SQL on the venda_produto table: marks every item of product id as synchronized with
     * the online store stock. Rows already true are left out by the WHERE clause, so repeating the
     * call changes nothing more.
     */
    public void confirmarAtualizacaoEstoqueOnline(Long id) {
	try {
	    manager = EntityManagerUtil.getEntityManager();
	    EntityTransaction tx = manager.getTransaction();

	    String SQL = "UPDATE venda_produto AS vp SET sincronizado_estoque_loja_integrada=true "
		    + "WHERE vp.sincronizado_estoque_loja_integrada=false AND  vp.idproduto=" + id;
	    
	    Query q = manager.createNativeQuery(SQL);
	    tx.begin();
	    q.executeUpdate();
	    tx.commit();
	} catch (Exception e) {
	    throw new NegocioException(e.getMessage());
	} finally {
	    FecharConexaoBancoDeDados.fechar(manager, session);
	}
    }
    
    
}
