/*
 * Queries and saves Cliente records. Lookups fetch a new EntityManager from EntityManagerUtil per
 * call and use find, JPQL, native SQL or Hibernate Criteria; the manager and, for Criteria, the
 * session are kept in instance fields and handed to FecharConexaoBancoDeDados.fechar in each
 * finally block, so an instance must not serve overlapping calls. Single-row lookups return null
 * on no match, list lookups return possibly empty lists, and other failures become
 * NegocioException with the original message. salvar and remover delegate writes to a
 * ClienteController, and retornaTipoPessoas exposes the TipoPessoa values.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.ClienteController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.enuns.TipoPessoa;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.filtro.ClienteFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ClienteRepository implements Serializable {

	private EntityManager manager;
	private Session session;
	/**
	 * Built once from TipoPessoa.values() through Arrays.asList, so it is fixed-size: add or
	 * remove throws UnsupportedOperationException, and set changes the list that every later
	 * caller of retornaTipoPessoas sees.
	 */
	private List<TipoPessoa> tiposPessoa = null;
	private ClienteController controller = null;

	public ClienteRepository() {
		this.controller = new ClienteController();
		this.tiposPessoa = Arrays.asList(TipoPessoa.values());
	}

	public Cliente peloId(Long id) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			// find returns null for an unknown id; a null id makes JPA throw
			// IllegalArgumentException, which is rethrown as NegocioException.
			Cliente registro = this.manager.find(Cliente.class, id);
			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	public Cliente findByIdApi(Long ID_API) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			Cliente registro = null;
			// setMaxResults(1) makes getSingleResult take the first of several rows sharing the
			// idApi; no row raises NoResultException, answered with null.
			registro = (Cliente) this.manager.createQuery("select c from Cliente c WHERE c.idApi=:filtro")
					.setParameter("filtro", ID_API).setMaxResults(1).getSingleResult();

			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Método para pegar um primeiro {@link Cliente} pelo seu CPF/CNPJ
	 * 
	 * @param cnpj
	 * @return
	 */
	 
	public Cliente porCNPJCPF(String cnpj) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			Cliente registro = null;
			// The document is compared exactly as given, so its formatting must match the stored
			// value: "12.345.678/0001-90" does not find a row stored as "12345678000190".
			registro = (Cliente) this.manager.createQuery("select c from Cliente c WHERE c.cpfCnpj=:cnpjFiltro")
					.setParameter("cnpjFiltro", cnpj).setMaxResults(1)
					.getSingleResult();

			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	public Cliente porIdAsaas(String id) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			Cliente registro = null;
			// Same first-row and null-on-no-match rule as findByIdApi, keyed on idAsaas.
			registro = (Cliente) this.manager.createQuery("select c from Cliente c WHERE c.idAsaas=:filtroIdAsaas")
					.setParameter("filtroIdAsaas", id).setMaxResults(1)
					.getSingleResult();

			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Método para pegar um primeiro {@link Cliente} pelo seu nome do Cliente e
	 * CNPJ
	 * 
	 * @param cnpj
	 * @param nomeFiltro
	 * @return
	 */
	 
	public Cliente porCNPJCPFAndRazaoSocialOrNomeFantasia(String cnpj, String nomeFiltro) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			Cliente registro = null;
			// One nomeFiltro value is bound to both name columns, so the client must have that
			// CPF/CNPJ and that exact, case-sensitive text as either razaoSocial or nomeFantasia.
			registro = (Cliente) this.manager
					.createQuery("select c from Cliente c "
							+ "WHERE c.cpfCnpj=:cnpjFiltro AND (c.razaoSocial=:nomeFiltro "
							+ "OR c.nomeFantasia=:nomeFiltro)")
					.setParameter("cnpjFiltro", cnpj).setParameter("nomeFiltro", nomeFiltro).setMaxResults(1)
					.getSingleResult();

			return registro;
		} catch (NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Método para localizar um Cliente pelo nome da empresa ou pelo cpf/cpnj.
	 * 
	 * @param filtro
	 * @return
	 */
	 
	public List<Cliente> byNomeFantasiaCpfCnpjPlaca(String filtro) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			List<Cliente> registros = new ArrayList<>();
			// Wraps the filter in % so it matches anywhere, upper-casing both sides: "sil" finds
			// "Silva Ltda". Only active clients are kept, and a null filter becomes the pattern
			// "%null%".
			registros = this.manager
					.createQuery("select c from Cliente c WHERE (UPPER(c.nomeFantasia) like UPPER(:cFiltro) OR "
							+ "UPPER(c.cpfCnpj) like UPPER(:cFiltro) OR UPPER(c.razaoSocial) like UPPER(:cFiltro) )  AND c.ativo=true ORDER BY c.nomeFantasia")
					.setParameter("cFiltro", "%" + filtro + "%").getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Método para localizar um Cliente pelo nome da empresa ou pelo cpf/cnpj
	 * 
	 * @param filtro
	 * @return
	 */
	 
	public List<Cliente> byNomeFantasiaCpfCnpj(String filtro) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			List<Cliente> registros = new ArrayList<>();
			// Same contains search as byNomeFantasiaCpfCnpjPlaca but without the ativo condition,
			// so inactive clients appear too; % and _ typed inside the filter act as LIKE
			// wildcards.
			registros = this.manager
					.createQuery("select c from Cliente c WHERE (UPPER(c.nomeFantasia) like UPPER(:cFiltro) OR "
							+ " UPPER(c.razaoSocial) like UPPER(:cFiltro) OR"
							+ " UPPER(c.cpfCnpj) like UPPER(:cFiltro)  ) ORDER BY c.nomeFantasia")
					.setParameter("cFiltro", "%" + filtro + "%").getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Método para listar até 50 clientes ordenando pelo nome.
	 * 
	 * @return
	 */
	 
	public List<Cliente> findAllOrderByNomeLimit50() {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			List<Cliente> registros = new ArrayList<>();
			// The limit applies after ordering by nomeFantasia, giving the first 50 clients
			// alphabetically.
			registros = this.manager.createQuery("select c from Cliente c ORDER BY c.nomeFantasia").setMaxResults(50)
					.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	 
	public List<Cliente> byCodigo(Long codigo) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			List<Cliente> registros = new ArrayList<>();
			// Returns an empty list both when the id is unknown and when that client is inactive.
			registros = this.manager.createQuery("select c from Cliente c WHERE  c.id=:cFiltro AND c.ativo=true ORDER BY c.nomeFantasia")
					.setParameter("cFiltro", codigo).getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	 
	public List<Cliente> byTelefone(String telefone) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			List<Cliente> registros = new ArrayList<>();
			
			// Aqui removemos qualquer caracter que não seja dígito antes de comparar
			String sql = "SELECT * FROM cliente c " +
					 "WHERE REGEXP_REPLACE(c.telefone, '[^0-9]', '', 'g') LIKE :cFiltro " +
					 "AND c.ativo = true ORDER BY c.nome_fantasia";

			// The input is reduced to digits too, so "(41) 9999-0000" becomes the pattern
			// "%4199990000%"; input with no digits gives "%%", matching every active client whose
			// telefone is not null, and a null telefone throws before the query and surfaces as
			// NegocioException.
			registros = this.manager.createNativeQuery(sql, Cliente.class)
						.setParameter("cFiltro", "%" + telefone.replaceAll("[^0-9]", "") + "%")
						.getResultList();
			return registros;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	public void salvar(Cliente registro) {
		// A non-null id routes to an update, a null id to an insert.
		if (registro.getId() != null) {
			controller.alterar(registro);
		} else {
			controller.salvar(registro);
		}
	}

	/**
	 * Método para excluir um cliente pelo seu Id
	 *
	 */
	public void remover(Cliente registro) {
		// The id is forwarded without a null check; a null registro throws NullPointerException
		// here, outside any try block.
		controller.excluir(registro.getId());
	}

	public List<Cliente> filtrados(ClienteFiltro filtro) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			this.session = (Session) this.manager.getDelegate();
			Criteria criteria = this.session.createCriteria(Cliente.class);

			// Each filter field that is set adds one condition, all joined with AND; cpfCnpj is an
			// exact match while cpfCnpjContem, nome and placaContem are case-insensitive contains
			// matches on cpfCnpj, nomeFantasia and placaVeiculo.
			if (filtro.getCidade() != null) {
				criteria.add(Restrictions.eq("cidade", filtro.getCidade()));
			}

			if (StringUtils.isNotBlank(filtro.getCpfCnpj())) {
				criteria.add(Restrictions.eq("cpfCnpj", filtro.getCpfCnpj()));
			}

			if (filtro.getAtivo() != null) {
				criteria.add(Restrictions.eq("ativo", filtro.getAtivo()));
			}

			if (StringUtils.isNotBlank(filtro.getCpfCnpjContem())) {
				criteria.add(Restrictions.ilike("cpfCnpj", filtro.getCpfCnpjContem(), MatchMode.ANYWHERE));
			}

			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}

			if (StringUtils.isNotBlank(filtro.getNome())) {
				criteria.add(Restrictions.ilike("nomeFantasia", filtro.getNome(), MatchMode.ANYWHERE));
			}

			if (StringUtils.isNotBlank(filtro.getPlacaContem())) {
				criteria.add(Restrictions.ilike("placaVeiculo", filtro.getPlacaContem(), MatchMode.ANYWHERE));
			}

			// A quantity of zero or below leaves the result unbounded; otherwise rows are cut
			// after ordering by nomeFantasia.
			if (filtro.getQuantidadeRegistros() > 0) {
				criteria.setMaxResults(filtro.getQuantidadeRegistros());
			}
			List<Cliente> registros = criteria.addOrder(Order.asc("nomeFantasia")).list();
			return registros;
		} catch (NoResultException e) {
			return new ArrayList<>();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Applies the same filters as filtrados except placaContem, with the result always capped as
	 * noted below.
	 */
	public List<Cliente> filtrados20(ClienteFiltro filtro) {
		try {
			this.manager = EntityManagerUtil.getEntityManager();
			this.session = (Session) this.manager.getDelegate();
			Criteria criteria = this.session.createCriteria(Cliente.class);

			if (filtro.getCidade() != null) {
				criteria.add(Restrictions.eq("cidade", filtro.getCidade()));
			}

			if (StringUtils.isNotBlank(filtro.getCpfCnpj())) {
				criteria.add(Restrictions.eq("cpfCnpj", filtro.getCpfCnpj()));
			}

			if (filtro.getAtivo() != null) {
				criteria.add(Restrictions.eq("ativo", filtro.getAtivo()));
			}

			if (StringUtils.isNotBlank(filtro.getCpfCnpjContem())) {
				criteria.add(Restrictions.ilike("cpfCnpj", filtro.getCpfCnpjContem(), MatchMode.ANYWHERE));
			}

			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}

			if (StringUtils.isNotBlank(filtro.getNome())) {
				criteria.add(Restrictions.ilike("nomeFantasia", filtro.getNome(), MatchMode.ANYWHERE));
			}

			if (filtro.getQuantidadeRegistros() > 0) {
				criteria.setMaxResults(filtro.getQuantidadeRegistros());
			}
			// Limita a 20 registros, independentemente da quantidade do filtro
			criteria.setMaxResults(20);
			List<Cliente> registros = criteria.addOrder(Order.asc("nomeFantasia")).list();
			return registros;
		} catch (NoResultException e) {
			return new ArrayList<>();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(this.manager, this.session);
		}
	}

	/**
	 * Returns the shared list built in the constructor, not a copy.
	 */
	public List<TipoPessoa> retornaTipoPessoas() {
		return this.tiposPessoa;
	}
}
