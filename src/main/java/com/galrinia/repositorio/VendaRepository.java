/*
 * Reads and updates sale (Venda) records through JPQL, native SQL and Hibernate Criteria, while
 * inserting, updating and deleting by id are handed to VendaController. Each data method takes a
 * new EntityManager from EntityManagerUtil into the shared manager field and passes it, with the
 * session field, to FecharConexaoBancoDeDados.fechar in a finally block, so every call replaces
 * what the previous call left in those fields. Single-sale lookups mostly turn NoResultException
 * into null and any other failure into a NegocioException carrying the original message. Bulk
 * updates run in their own transaction to set the sync, TEF and NFCe fields that the
 * unsynchronized and pending finders later filter on.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.VendaController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.filtro.VendaFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaRepository implements Serializable {

	private static final Logger log = LoggerFactory.getLogger(VendaRepository.class);

	
	
	private final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM");
	/**
	 * Receives the save, update and delete-by-id work of salvar and the excluir methods; those
	 * paths never open a manager in this class.
	 */
	private VendaController controller = new VendaController();
	/**
	 * Reassigned at the start of almost every query method and closed in its finally block;
	 * methods that call other methods of this class must open their own manager only after the
	 * inner call has returned.
	 */
	private EntityManager manager;
	/**
	 * Assigned only by filtrados and porCaixa; every other method passes the field's current value
	 * to fechar, which is null until one of those two has run.
	 */
	private Session session;
 
	
	/**
	 * EntityManager.find returns null when no sale has the id, so a missing sale comes back as
	 * null through the return inside the try; any other failure is rethrown as NegocioException.
	 */
	public Venda peloId(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			return manager.find(Venda.class, id);
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}
	
	
	
	
	
	/**
	 * A null id marks a new sale, which goes to controller.salvar; any other sale is updated
	 * through controller.alterar after its observation text is normalised.
	 */
	public void salvar(Venda venda) {
		if (venda.getId() == null) {
			controller.salvar(venda);
		} else {
			//limpar observacao 
			if(StringUtils.isNotBlank(venda.getObservacao())) {		 
				// The whole text is upper-cased before the two fixed phrases are removed, so
				// matching ignores case and the stored observation stays upper case. Example:
				// "Venda originada de um orcamento entrega rápida" becomes " ENTREGA RÁPIDA", with
				// the leading space kept. A blank or null observation is left as it is.
				venda.setObservacao(venda.getObservacao().toUpperCase().replace("VENDA ORIGINADA DE UM ORCAMENTO","").replace("SEM OBSERVAÇÕES",""));
			}
			controller.alterar(venda);
		}
	}

	/**
	 * A sale with no id has never been saved, so nothing is deleted; otherwise the delete goes to
	 * the controller by id.
	 */
	public void excluir(Venda venda) {
		if (venda.getId() != null) {
			controller.excluir(venda.getId());
		}
	}
	
	/**
	 * A native DELETE removes every row whose UUID_INTEGRACAO equals the value, so two sales
	 * sharing a UUID both go, and no match is not an error.
	 */
	public void excluirPorUUID(String uuid) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "DELETE FROM VENDA WHERE UUID_INTEGRACAO=:pUUID";
			Query q = manager.createNativeQuery(SQL);
			q.setParameter("pUUID", uuid);
			// executeUpdate needs an active transaction, so the query is built first and begin is
			// called just before it runs; commit then makes the delete permanent.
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
	 * A null id does nothing. This method never opens a manager, so its finally block closes
	 * whatever manager and session the fields still hold from an earlier call.
	 */
	public void excluir(Long venda) {
		try {
			if (venda != null) {
				controller.excluir(venda);
			}
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Loads by id through a JPQL query instead of find, then calls totalizaItens on the loaded
	 * sale so its totals are computed before return. An unknown id raises NoResultException, which
	 * ends at the final return null.
	 */
	public Venda peloIdLimpo(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Venda venda = null;

			venda = (Venda) manager.createQuery("select v from Venda v WHERE v.id=:idVenda").setParameter("idVenda", id)
					.getSingleResult();
			if (venda != null) {
				venda.totalizaItens();
			}
			return venda;
		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	//CONSULTANDO PELO UUID DE INTEGRACAO
	public Venda peloUUID(String identificador) {
		// getSingleResult raises NonUniqueResultException when two sales share the UUID; that
		// falls into the general catch and reaches the caller as NegocioException, while no match
		// returns null.
		try {
			manager = EntityManagerUtil.getEntityManager();
			Venda venda = null;
			venda = (Venda) manager
					.createQuery("select v from Venda v WHERE v.uuidIntegracao=:filtroIdentificador")
					.setParameter("filtroIdentificador", identificador).getSingleResult();
			return venda;
		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}
	
	/**
	 * Both sides are upper-cased, so "ab12" finds a sale stored as "AB12". No match gives null;
	 * several matches give NegocioException.
	 */
	public Venda findByNumeroVenda(String numeroVenda) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Venda venda = null;
			venda = (Venda) manager
					.createQuery("select v from Venda v WHERE UPPER(v.numeroVenda)=UPPER(:pNumeroVenda)")
					.setParameter("pNumeroVenda", numeroVenda).getSingleResult();
			return venda;
		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}



	/**
	 * The subquery picks the highest id among FECHADA sales of the caixa and the outer query loads
	 * that sale. With no such sale MAX yields null, the outer comparison matches nothing, and
	 * NoResultException leads to Optional.empty through the still-null venda.
	 */
	public Optional<Venda> findLastByCaixa(final Caixa caixa) {
		Venda venda = null;
		try {
		    // The log call is inside the try, so a null caixa raises NullPointerException here,
		    // which the general catch logs and rethrows as NegocioException.
		    log.info("Buscando última venda do caixa: {} ", caixa.getId());
			manager = EntityManagerUtil.getEntityManager();
			venda = (Venda) manager
					.createQuery("select v from Venda v WHERE v.id=(select MAX(ve.id) from Venda ve WHERE ve.caixa=:pCaixa AND ve.estadoVenda=:pEstado) ")
					.setParameter("pEstado", EstadoVenda.FECHADA)
					.setParameter("pCaixa", caixa)
					.setMaxResults(1)
					.getSingleResult();
            return Optional.ofNullable(venda);
		} catch (NoResultException e) {
			log.info("Nenhuma venda encontrada para o caixa: {} ", caixa.getId());
            return Optional.ofNullable(venda);
		} catch (Exception e) {
			log.error("Erro ao buscar última venda do caixa", e );
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}


	/**
	 * Filters on the id column only, so the list holds the matching sale or is empty; the native
	 * query maps each row straight to Venda.
	 */
	public List<Venda> findByCodigo(Long codigo) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = manager.createNativeQuery(
					"SELECT * FROM venda AS v WHERE  v.id=:filtro ORDER BY v.id DESC LIMIT 25", Venda.class)
					.setParameter("filtro", codigo).getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * The single string is compared exactly with numero_venda, numero_orcamento and the id cast to
	 * text, ordered by id descending with at most 25 rows. Example: "150" returns sale 150 and
	 * also any sale whose numero_venda or numero_orcamento is "150".
	 */
	public List<Venda> findByCodigoOrNumeroCupomOrNumeroOrcamento(String codigo) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = manager.createNativeQuery("SELECT * FROM venda AS v WHERE  v.numero_venda=:filtro OR v.numero_orcamento=:filtro OR CAST(v.id AS VARCHAR)=:filtro ORDER BY v.id DESC LIMIT 25", Venda.class)
					.setParameter("filtro", codigo).getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * The path v.clienteVenda.nome is an implicit inner join, so sales with no clienteVenda never
	 * appear. Null becomes an empty filter, giving the pattern "%%" that matches every named
	 * client, capped at 500 newest sales.
	 */
	public List<Venda> findByCliente(String cliente) {
		try {
			if (cliente != null) {
				// The column is upper-cased in the query and the filter here, so "ana" becomes
				// "%ANA%" and matches "MARIANA".
				cliente = cliente.toUpperCase();
			} else {
				cliente = "";
			}

			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = manager.createQuery("SELECT v FROM Venda AS v WHERE  UPPER(v.clienteVenda.nome) LIKE(:filtro) ORDER BY v.dataVenda DESC", Venda.class)
				.setParameter("filtro", "%" + cliente + "%").setMaxResults(500)
					.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * The subquery collects ids of sales that have a payment of this type, and IN returns each
	 * sale once even when it has several such payments. Results are oldest first, up to 100; a
	 * null filtro fails at getId and becomes NegocioException.
	 */
	public List<Venda> findByTipoPagamento(TipoPagamento filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = manager
					.createQuery(
							"SELECT v FROM Venda AS v  WHERE v.id in(SELECT vp.venda.id  FROM VendaPagamento AS vp WHERE vp.tipoPagamento.id=:filtro ORDER BY vp.id DESC )  ORDER BY v.dataVenda ",
							Venda.class)
					.setParameter("filtro", filtro.getId()).setMaxResults(100).getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Compares the caixa id directly, returns sales in every state, oldest first, with no row
	 * limit.
	 */
	public List<Venda> findByCaixa(Long caixa) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = manager
					.createQuery("SELECT v FROM Venda AS v WHERE  v.caixa.id=:filtro ORDER BY v.dataVenda",
							Venda.class)
					.setParameter("filtro", caixa).getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * The inner joins on cliente, payments and products mean a sale lacking a client, a payment or
	 * a product is not found and the method returns null, as it does for a sale whose state is not
	 * ANDAMENTO.
	 */
	public Venda orcamentoComDependentesCliente(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Venda venda = null;
			venda = (Venda) manager
					.createQuery(
							"select v from Venda v JOIN v.cliente JOIN v.vendaPagamentoList pag JOIN v.produtos prod WHERE v.id=:idVenda AND v.estadoVenda='"
									+ EstadoVenda.ANDAMENTO + "'")
					.setParameter("idVenda", id).getSingleResult();
			return venda;
		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	
	
	public Venda ultimaVenda(Caixa caixaVenda) {
		try {
			// codigoUltimaVenda opens and closes the shared manager itself, so it must finish
			// before a new manager is taken on the next line. When the caixa has no closed sale
			// the id is null, the query matches nothing and the method returns null.
			Long codigo = codigoUltimaVenda(caixaVenda);
			manager = EntityManagerUtil.getEntityManager();
			Venda venda = null;
			venda = (Venda) manager
					.createQuery("select v from Venda v where v.id =:idVenda")
					.setParameter("idVenda", codigo).getSingleResult();

			return venda;

		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	/**
	 * MAX over an empty set still yields one row with null, so a caixa without FECHADA sales
	 * returns null from the query rather than through NoResultException.
	 */
	public Long codigoUltimaVenda(Caixa caixaVenda) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Long codigo = null;
			codigo = (Long) manager
					.createQuery("select max(v.id) from Venda v where v.estadoVenda='" + EstadoVenda.FECHADA + "' and caixa=:caixaVenda")
					.setParameter("caixaVenda", caixaVenda).getSingleResult();

			return codigo;
		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	/**
	 * Takes the UUID of the closed sale with the highest id. If that sale has no UUID the result
	 * is ""; if no closed sale exists NoResultException leads to null, so callers must handle
	 * both.
	 */
	public String uuidUltimaVenda() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			String uuid = (String) manager.createQuery(
					"select v.uuidIntegracao from Venda v where    v.estadoVenda='" + EstadoVenda.FECHADA + "' order by v.id Desc")
					.setMaxResults(1).getSingleResult();

			return Optional.ofNullable(uuid).orElse("");

		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	/**
	 * Unlike orcamentoComDependentesCliente this neither requires a client nor checks the state,
	 * but a sale without at least one payment and one product still returns null.
	 */
	public Venda comDependentesSemCliente(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Venda venda = null;
			venda = (Venda) manager
					.createQuery(
							"select v from Venda v JOIN v.vendaPagamentoList pag JOIN v.produtos prod WHERE v.id=:idVenda")
					.setParameter("idVenda", id).getSingleResult();
			return venda;
		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	/**
	 * Only closed credit sales, newest first. A null limite cannot unbox into setMaxResults and
	 * ends as NegocioException.
	 */
	public List<Venda> registrosCredito(Integer limite) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			// Inner joins on payments and products would repeat each sale once per payment-product
			// pair, so distinct keeps one row per sale before setMaxResults applies.
			registros = manager
					.createQuery("select distinct v from Venda v JOIN " + "v.vendaPagamentoList pag JOIN "
							+ "v.produtos prod WHERE v.tipoVenda='" + TipoVenda.CREDITO + "' "
									+ "AND v.estadoVenda='" + EstadoVenda.FECHADA + "' ORDER BY v.dataVenda DESC")
					.setMaxResults(limite).getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Every cancelled sale, newest first, with no row limit.
	 */
	public List<Venda> canceladas() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			registros = manager.createQuery("select v from Venda v "
					+ " WHERE v.estadoVenda='" + EstadoVenda.CANCELADA + "' "
							+ " ORDER BY v.dataVenda DESC")
					.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	
	public List<Venda> vendasDoDia() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			// The timestamp is cast to a date and compared with the database's CURRENT_DATE, so
			// the list holds closed sales from the start of today onward, including any dated
			// after today.
			registros = manager.createNativeQuery("SELECT * FROM venda AS v WHERE CAST(v.data_venda AS DATE) >=CURRENT_DATE AND v.estado_venda='FECHADA' ORDER BY v.data_venda DESC", Venda.class)
				.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Filters on the nome_cliente column rather than the client entity. A null name becomes "" and
	 * matches every non-null name; the state is bound by its text name, so a null estado binds the
	 * text "null".
	 */
	public List<Venda> findAllByClienteAndEstado(String nome, EstadoVenda estado) {
		try {
			if (nome == null) {
				nome = "";
			}
			nome = nome.toUpperCase().trim();
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			registros = manager
					.createNativeQuery(
							"SELECT * FROM venda AS v WHERE  v.estado_venda=:estado AND UPPER(v.nome_cliente) LIKE(:nome) ORDER BY v.data_venda DESC", Venda.class)
					.setParameter("estado", String.valueOf(estado))
					.setParameter("nome", "%" + nome + "%").getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	public List<Venda> findAllDeliveryByClienteAndEstado(String nome, EstadoVenda estado) {
		try {
			if (nome == null) {
				nome = "";
			}
			nome = nome.toUpperCase().trim();
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			// The query also fixes estado_venda to ANDAMENTO, and both conditions on that column
			// must hold, so passing any other estado always gives an empty list.
			registros = manager.createNativeQuery(
					"SELECT * FROM venda AS v WHERE  (v.estado_venda=:estado AND UPPER(v.nome_cliente) LIKE(:nome)) AND v.sincronizada=FALSE AND v.modo_deliver=TRUE AND v.estado_venda='ANDAMENTO' ORDER BY v.data_venda DESC",
							Venda.class)
					.setParameter("estado", String.valueOf(estado)).setParameter("nome", "%" + nome + "%")
					.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	@SuppressWarnings("unchecked")
	public List<Venda> filtrados(VendaFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			// The Hibernate session behind the manager is kept in the field so that fechar in the
			// finally block receives it along with the manager.
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(Venda.class);

			if (StringUtils.isNotBlank(filtro.getClienteNome())) {
				criteria.add(Restrictions.ilike("nomeCliente", filtro.getClienteNome(), MatchMode.ANYWHERE));
			}

			if (filtro.getVendaExterna() != null) {
				criteria.add(Restrictions.eq("vendaExterna", filtro.getVendaExterna()));
			}
			if (filtro.getVendaExternaFinalizada() != null) {
				criteria.add(Restrictions.eq("vendaExternaFinalizada", filtro.getVendaExternaFinalizada()));
			}

			if (filtro.getVendaExternaConfirmada() != null) {
				criteria.add(Restrictions.eq("vendaExternaConfirmada", filtro.getVendaExternaConfirmada()));
			}

			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}

			if (filtro.getIdusuario() != null) {
				criteria.add(Restrictions.eq("usuario", filtro.getIdusuario()));
			}

			// comCliente is three-way: true keeps sales with a client, false keeps sales without
			// one, and null adds neither condition.
			if (filtro.getComCliente() != null && filtro.getComCliente()) {
				criteria.add(Restrictions.isNotNull("cliente"));
			}
			if (filtro.getComCliente() != null && !filtro.getComCliente()) {
				criteria.add(Restrictions.isNull("cliente"));
			}
			if (filtro.getCliente() != null) {
				criteria.add(Restrictions.eq("cliente", filtro.getCliente()));
			}
			if (StringUtils.isNotBlank(filtro.getDescricao())) {
				criteria.add(Restrictions.ilike("descricao", filtro.getDescricao(), MatchMode.ANYWHERE));
			}
			// Unlike the ilike filters this is an exact, case-sensitive inequality, and in SQL it
			// also leaves out rows whose descricao is null.
			if (StringUtils.isNotBlank(filtro.getDescricaoDiferente())) {
				criteria.add(Restrictions.ne("descricao", filtro.getDescricaoDiferente()));
			}
			if (StringUtils.isNotBlank(filtro.getCampo1())) {
				criteria.add(Restrictions.ilike("campo1", filtro.getCampo1(), MatchMode.ANYWHERE));
			}
			if (StringUtils.isNotBlank(filtro.getCampo2())) {
				criteria.add(Restrictions.ilike("campo2", filtro.getCampo2(), MatchMode.ANYWHERE));
			}
			if (StringUtils.isNotBlank(filtro.getCampo3())) {
				criteria.add(Restrictions.ilike("campo3", filtro.getCampo3(), MatchMode.ANYWHERE));
			}
			if (StringUtils.isNotBlank(filtro.getCampo4())) {
				criteria.add(Restrictions.ilike("campo4", filtro.getCampo4(), MatchMode.ANYWHERE));
			}
			// campo5 is matched against its own filter value.
			if (StringUtils.isNotBlank(filtro.getCampo5())) {
				criteria.add(Restrictions.ilike("campo5", filtro.getCampo5(), MatchMode.ANYWHERE));
			}
			if (filtro.getEstadoVenda() != null) {
				criteria.add(Restrictions.eq("estadoVenda", filtro.getEstadoVenda()));
			}
			// The three exclusions stack, so up to three states can be removed at once, for
			// example CANCELADA and ANDAMENTO; rows with a null estadoVenda are also left out by
			// the inequality.
			if (filtro.getEstadoVendaDiferente() != null) {
				criteria.add(Restrictions.ne("estadoVenda", filtro.getEstadoVendaDiferente()));
			}
			if (filtro.getEstadoVendaDiferente2() != null) {
				criteria.add(Restrictions.ne("estadoVenda", filtro.getEstadoVendaDiferente2()));
			}
			if (filtro.getEstadoVendaDiferente3() != null) {
				criteria.add(Restrictions.ne("estadoVenda", filtro.getEstadoVendaDiferente3()));
			}

			if (filtro.getTipoVenda() != null) {
				criteria.add(Restrictions.eq("tipoVenda", filtro.getTipoVenda()));
			}
			if (filtro.getTipoVendaDiferente() != null) {
				criteria.add(Restrictions.ne("tipoVenda", filtro.getTipoVendaDiferente()));
			}
			if (filtro.getTipoVendaDiferente2() != null) {
				criteria.add(Restrictions.ne("tipoVenda", filtro.getTipoVendaDiferente2()));
			}
			if (filtro.getTipoVendaDiferente3() != null) {
				criteria.add(Restrictions.ne("tipoVenda", filtro.getTipoVendaDiferente3()));
			}

			// The time is set to 00:00:00 on the caller's own Date object, so the filter passed in
			// is changed as a side effect. Milliseconds are not reset. Comparing with ge keeps
			// sales from the start of that day onward.
			if (filtro.getDtVenda() != null) {
				filtro.getDtVenda().setHours(00);
				filtro.getDtVenda().setMinutes(0);
				filtro.getDtVenda().setSeconds(0);
				criteria.add(Restrictions.ge("dataVenda", filtro.getDtVenda()));
			}

			// Midnight is set as for dtVenda, but gt keeps only sales after that instant, so a
			// sale stamped exactly at the cutoff is left out.
			if (filtro.getDtVendaInicialMaior() != null) {
				filtro.getDtVendaInicialMaior().setHours(0);
				filtro.getDtVendaInicialMaior().setMinutes(0);
				filtro.getDtVendaInicialMaior().setSeconds(0);
				criteria.add(Restrictions.gt("dataVenda", filtro.getDtVendaInicialMaior()));
			}

			// dataMaior and dataMenor are used with their own times and both bounds are inclusive.
			if (filtro.getDataMaior() != null) {
				criteria.add(Restrictions.ge("dataVenda", filtro.getDataMaior()));
			}

			if (filtro.getDataMenor() != null) {
				criteria.add(Restrictions.le("dataVenda", filtro.getDataMenor()));
			}

			// The end date is set to 23:59:59 and compared with le. This keeps sales up to the last
			// second of that day.
			if (filtro.getDtVendaFinal() != null) {
				filtro.getDtVendaFinal().setHours(23);
				filtro.getDtVendaFinal().setMinutes(59);
				filtro.getDtVendaFinal().setSeconds(59);
				criteria.add(Restrictions.le("dataVenda", filtro.getDtVendaFinal()));
			}

			// compareTo returns 1 only for values above zero, so 0 adds no condition and 10.00
			// keeps sales with a discount of at least 10.00. A null value fails here and becomes
			// NegocioException.
			if (filtro.getValorDesconto().compareTo(BigDecimal.ZERO) == 1) {
				criteria.add(Restrictions.ge("valorDesconto", filtro.getValorDesconto()));
			}

			// Same rule as the discount: a positive amount sets a minimum on valorTotal, zero or
			// less adds nothing.
			if (filtro.getValorVenda().compareTo(BigDecimal.ZERO) == 1) {
				criteria.add(Restrictions.ge("valorTotal", filtro.getValorVenda()));
			}

			// The row limit is written back to the filter: null becomes 1000, any negative becomes
			// 100, while 0 and positive values are kept as given.
			if (filtro.getQuantidadeRegistros() == null) {
				filtro.setQuantidadeRegistros(new Integer("1000"));
			} else {
				if (filtro.getQuantidadeRegistros() < 1) {
					if (filtro.getQuantidadeRegistros() != 0) {
						filtro.setQuantidadeRegistros(new Integer("100"));
					}

				} else {
					filtro.setQuantidadeRegistros(filtro.getQuantidadeRegistros());
				}
			}

			criteria.setMaxResults(filtro.getQuantidadeRegistros());
			List<Venda> registros = criteria.addOrder(Order.desc("dataVenda")).list();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}

	}

	@SuppressWarnings("unchecked")
	public List<Venda> porCaixa(Caixa caixa) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.unwrap(Session.class);
			Criteria criteria = session.createCriteria(Venda.class);

			criteria.add(Restrictions.eq("caixa", caixa));

			List<Venda> registros = criteria.addOrder(Order.desc("dataVenda")).list();
			if (registros == null) {
				registros = new ArrayList<>();
			}
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Only FECHADA sales of the caixa, newest first.
	 */
	public List<Venda> porCaixaFechada(Caixa caixa) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			registros = manager.createQuery(
					"select v from Venda v WHERE v.caixa=:caixaVenda AND v.estadoVenda='FECHADA' ORDER BY v.dataVenda DESC")
					.setParameter("caixaVenda", caixa).getResultList();
			FecharConexaoBancoDeDados.fechar(manager, session);
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * The Java filter runs after registrosCredito has applied its limit, so the list can be
	 * shorter than limite: with 20 and five sales whose isPagamentoCredito is false, 15 are
	 * returned.
	 */
	public List<Venda> filtradosCredito(Integer limite) {

		List<Venda> registros = registrosCredito(limite).stream()
				.filter(v -> v != null && v.isPagamentoCredito())
				.collect(Collectors.toList());

		return registros;
	}
	
	
	/**
	 * Filters only on the id with no state condition, so the list holds that one sale or is empty.
	 * The manager is opened before the try, so a failure there is not rewrapped.
	 */
	public List<Venda> buscarVendaPendenteConfirmacaoPorId(Long pId) {

		manager = EntityManagerUtil.getEntityManager();
		List<Venda> registros = new ArrayList<>();
		try {		
			registros = manager
					.createQuery("select v from Venda v WHERE v.id=:pId   ORDER BY v.dataVenda ASC")
					.setParameter("pId", pId).setMaxResults(150).getResultList();
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		FecharConexaoBancoDeDados.fechar(manager, session);
		return registros;
	}

	
	/**
	 * A case-sensitive substring match, unlike findByNumeroVenda, oldest first and at most 150
	 * rows. A null number becomes the pattern "%null%".
	 */
	public List<Venda> findAllByNumeroVenda(String numero) {

		manager = EntityManagerUtil.getEntityManager();
		List<Venda> registros = new ArrayList<>();
		try {		
			registros = manager
					.createQuery("select v from Venda v WHERE v.numeroVenda LIKE(:pNumero)  ORDER BY v.dataVenda ASC")
					.setParameter("pNumero", "%"+numero+"%").setMaxResults(150).getResultList();
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		FecharConexaoBancoDeDados.fechar(manager, session);
		return registros;
	}


	/**
	 * Sales in EM_PAGAMENTO whose TEF operation is not yet confirmed, up to limite. Any failure
	 * returns an empty list instead of throwing, so callers see an error and having no pending
	 * sales the same way.
	 */
	public List<Venda> vendasEmPagamento(int limite) {

		List<Venda> vendas = new ArrayList<>();

		try {
			manager = EntityManagerUtil.getEntityManager();

			vendas = manager.createNativeQuery("SELECT * FROM venda v WHERE v.tef_confirmado_operacao=FALSE AND v.estado_venda='EM_PAGAMENTO' ", Venda.class).setMaxResults(limite).getResultList();

			return vendas;

		} catch (Exception e) {
			vendas = new ArrayList<>();
			return vendas;
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}

	}

	/**
	 * Setting tefConfirmadoOperacao to true removes the sale from later vendasEmPagamento results.
	 */
	public void atualizaVendaPendenteTEF(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET v.tefConfirmadoOperacao=true WHERE v.id="+id+"";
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
	 * Puts the sale back to state ANDAMENTO and type ORCAMENTO in one update, so it drops out of
	 * finders that look for FECHADA sales.
	 */
	public void marcaVendaComoPendente(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET v.estadoVenda='ANDAMENTO', v.tipoVenda='ORCAMENTO' WHERE v.id="+id+"";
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
	 * Sets the sync flag and stores the UUID together; afterwards findAllNotSincronizada skips the
	 * sale, and peloUUID and findByUUID can find it by that UUID.
	 */
	public void marcarComoSincronizada(Long id, String UUID) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET v.sincronizada=TRUE, v.uuidIntegracao=:UUDI_V WHERE v.id=" + id;
			Query q = manager.createQuery(SQL);
			q.setParameter("UUDI_V", UUID);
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
	 * Sets only the sync flag and leaves any stored UUID unchanged.
	 */
	public void marcarComoSincronizada(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET v.sincronizada=TRUE WHERE v.id=" + id;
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
	 * Clearing the flag makes a FECHADA or CANCELADA sale appear again in findAllNotSincronizada.
	 */
	public void marcarComoNaoSincronizada(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET v.sincronizada=FALSE WHERE v.id=" + id;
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
	 * sincronizadaCancelada is separate from sincronizada; setting it removes the sale from
	 * findAllNotSincronizadaCancelada only.
	 */
	public void marcarComoSincronizadaCancelada(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET v.sincronizadaCancelada=TRUE WHERE v.id=" + id;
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
	 * Clears the field that atualizarUltimaNFCe sets.
	 */
	public void limparUltimaNFCe(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET v.ultimaNFCeEmitida=null WHERE v.id=" + id;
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
	 * Default batch of 50.
	 */
	public List<Venda> findAllNotSincronizada() {
		return findAllNotSincronizada(50);
	}

	/**
	 * Closed or cancelled sales still unsynchronized, oldest id first; a null limite returns all
	 * of them.
	 */
	public List<Venda> findAllNotSincronizada(Integer limite) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			Query nativeQuery = manager.createNativeQuery("SELECT * FROM venda AS v WHERE v.sincronizada=false AND  (v.estado_venda='FECHADA' OR v.estado_venda='CANCELADA')  ORDER BY v.id",Venda.class);
			if (limite != null) {
				nativeQuery.setMaxResults(limite);
			}
			registros = nativeQuery.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Delivery sales still in ANDAMENTO and unsynchronized, oldest id first, with no row limit.
	 */
	public List<Venda> findAllDeliveryNotSincronizada() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			registros = manager.createNativeQuery("SELECT * FROM venda AS v WHERE v.sincronizada=false AND v.modo_deliver=true AND  v.estado_venda='ANDAMENTO'  ORDER BY v.id",Venda.class).getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Default batch of 50.
	 */
	public List<Venda> findAllNotSincronizadaCancelada() {
		return findAllNotSincronizadaCancelada(50);
	}

	/**
	 * Uses the separate cancelled-sync flag, so a cancelled sale can appear here and in
	 * findAllNotSincronizada at the same time.
	 */
	public List<Venda> findAllNotSincronizadaCancelada(Integer limite) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Venda> registros = new ArrayList<>();
			Query nativeQuery = manager.createNativeQuery("SELECT * FROM venda AS v WHERE v.sincronizada_cancelada=false AND v.estado_venda='CANCELADA' ORDER BY v.id",Venda.class);
			if(limite!=null) {
				nativeQuery.setMaxResults(limite);
			}
			registros = nativeQuery.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * setMaxResults(1) means duplicate UUIDs return one row instead of the NegocioException
	 * peloUUID raises; the query has no ORDER BY, so which row comes back is not defined.
	 */
	public Venda findByUUID(String UUID) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Venda venda = null;
			venda = (Venda) manager
					.createNativeQuery("SELECT * FROM venda v  WHERE v.UUID_INTEGRACAO=:UUID_FILTRO",Venda.class)
					.setParameter("UUID_FILTRO", UUID).setMaxResults(1).getSingleResult();
			return venda;
		} catch (NoResultException e) {
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	/**
	 * Updates every sale carrying the UUID; no match changes nothing and raises no error.
	 */
	public void marcarComoSincronizado(String UUID) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET  v.sincronizada=TRUE WHERE v.uuidIntegracao=:UUID_FILTRO";
			Query q = manager.createQuery(SQL);
			q.setParameter("UUID_FILTRO", UUID);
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
	 * Loads through peloUUID and deletes by id through excluir, so more than one sale with the
	 * UUID ends in NegocioException, whereas excluirPorUUID deletes them all.
	 */
	public void excluirUUID(String UUID) {
		try {
			Venda venda = peloUUID(UUID);
			if(venda != null) {
				excluir(venda);
			}

		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		}
	}

	/**
	 * Both values are bound as parameters; a null nfce stores null, with the same effect as
	 * limparUltimaNFCe.
	 */
	public void atualizarUltimaNFCe(Long venda, Integer nfce) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Venda v SET  v.ultimaNFCeEmitida=:pNFCe WHERE v.id=:pVenda";
			Query q = manager.createQuery(SQL);
			q.setParameter("pVenda", venda);
			q.setParameter("pNFCe", nfce);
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
     * Takes the first sale whose idvenda_troca_api matches. No match is logged as an error and
     * returns null; other failures are logged with the stack trace and rethrown as
     * NegocioException.
     */
    public Venda findByIDApitroca(final Long idApitroca) {
        try {
            log.info("Buscando venda por idapitroca: {}", idApitroca);
            manager = EntityManagerUtil.getEntityManager();
            Venda venda = null;
            venda = (Venda) manager
                    .createNativeQuery("SELECT * FROM venda v  WHERE v.idvenda_troca_api=:idApitroca",Venda.class)
                    .setParameter("idApitroca", idApitroca).setMaxResults(1).getSingleResult();
            return venda;
        } catch (NoResultException e) {
            log.error("Nenhuma venda encontrada com idapitroca: {}", idApitroca);
            return  null;
        } catch (Exception e) {
            log.error("Erro ao buscar venda por idapitroca", e );
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
}
