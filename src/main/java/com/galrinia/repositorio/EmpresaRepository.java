/*
 * Reads and updates the empresa table through JPA, Hibernate Criteria and PostgreSQL native SQL.
 * Most calls target either the company held in FormPrincipal.EMPRESA or the company row with the
 * highest id. Each method opens its own EntityManager from EntityManagerUtil into the shared
 * manager field and runs one query or one transaction. A finally block then passes manager and
 * session to FecharConexaoBancoDeDados.fechar. Failures surface as NegocioException carrying only
 * the underlying message. The counter methods increment and read the new value in a single UPDATE
 * ... RETURNING statement, so the database hands out each number.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.EmpresaController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.dto.poscontrole.SmartTefToken;
import com.galrinia.enuns.RegimeTributario;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.Key;
import com.galrinia.repositorio.filtro.EmpresaFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.math.BigInteger;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.hibernate.internal.SQLQueryImpl;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmpresaRepository implements Serializable {

	private static final Logger log = LoggerFactory.getLogger(EmpresaRepository.class);

	/**
	 * Overwritten at the start of every method, so it only refers to the EntityManager of the call
	 * currently running.
	 */
	private EntityManager manager = null;
	/**
	 * Never assigned in this class, so every fechar call here receives null for the session.
	 */
	private Session session = null;
	private List<RegimeTributario> regimesTributarios = null;
	/**
	 * Used only by atualizar, which delegates the entity update to the controller.
	 */
	private EmpresaController controller = null;

	public EmpresaRepository() {
		controller = new EmpresaController();
	}

	/**
	 * EntityManager.find returns null when no row has this id, so a missing company comes back as
	 * null from the try block; any other failure becomes NegocioException.
	 */
	public Empresa peloId(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Empresa empresa = manager.find(Empresa.class, id);
			return empresa;
		} catch (javax.persistence.NoResultException e) {
			System.err.println("Nenhuma empresa localizada com o id " + id);
			return null;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Every non-blank filter field adds one restriction, and all of them are combined with AND.
	 * For example, a blank cnpj, a null id and nomeFantasia "pad" give the companies whose
	 * nomeFantasia contains "pad" in any letter case, sorted by nomeFantasia.
	 */
	public List<Empresa> filtrados(EmpresaFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			// The delegate is the Hibernate Session, needed here because Criteria is a Hibernate
			// API, not a JPA one.
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(Empresa.class);

			if (StringUtils.isNotBlank(filtro.getCnpj())) {
				criteria.add(Restrictions.eq("cnpj", filtro.getCnpj()));
			}

			if (filtro.getId() != null) {
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}

			if (StringUtils.isNotBlank(filtro.getNomeFantasia())) {
				// ilike with MatchMode.ANYWHERE wraps the value in % on both sides and compares
				// without regard to case.
				criteria.add(Restrictions.ilike("nomeFantasia", filtro.getNomeFantasia(), MatchMode.ANYWHERE));
			}

			if (StringUtils.isNotBlank(filtro.getRazaoSocial())) {
				criteria.add(Restrictions.ilike("razaoSocial", filtro.getRazaoSocial(), MatchMode.ANYWHERE));
			}

			// The limit and the ordering go into the same SQL, so the result is the first 50 rows
			// by nomeFantasia, not 50 arbitrary rows.
			criteria.setMaxResults(50);
			List<Empresa> registros = criteria.addOrder(Order.asc("nomeFantasia")).list();

			return registros;
		} catch (javax.persistence.NoResultException e) {
			System.err.println("Nenhum registro encontrado!");
			return new ArrayList<>();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Returns a fixed-size list of all RegimeTributario constants in declaration order; the field
	 * is rebuilt on every call.
	 */
	public List<RegimeTributario> retornaRegimesTributarios() {
		regimesTributarios = Arrays.asList(RegimeTributario.values());
		return regimesTributarios;
	}

	/**
	 * Stores numeroNsuNfe for the current company through a JPQL bulk update in its own
	 * transaction.
	 */
	public void atualizarNSUNFeEntrada(Integer nsu) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			// The id comes from FormPrincipal.EMPRESA, so that static company must be set before
			// this is called.
			String SQL = "UPDATE Empresa e SET e.numeroNsuNfe=" + nsu + " WHERE e.id=" + FormPrincipal.EMPRESA.getId();
			Query q = (Query) manager.createQuery(SQL);
			// A bulk update bypasses the persistence context, so an Empresa already loaded
			// elsewhere keeps the old value until it is read again.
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
	 * Same bulk-update pattern as atualizarNSUNFeEntrada, writing produtoUltimoCodigoClonado of
	 * the current company.
	 */
	public void atualizarUltimoCodigoProduto(Long codigo) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Empresa e SET e.produtoUltimoCodigoClonado=" + codigo + " WHERE e.id="
					+ FormPrincipal.EMPRESA.getId();
			Query q = (Query) manager.createQuery(SQL);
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
	 * Writes ultimoNSUNfeConsultado, a field separate from the numeroNsuNfe written by
	 * atualizarNSUNFeEntrada.
	 */
	public void atualizaUltimoNSUNFe(Integer nsu) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			String SQL = "UPDATE Empresa e SET e.ultimoNSUNfeConsultado=" + nsu + " WHERE e.id="
					+ FormPrincipal.EMPRESA.getId();
			Query q = (Query) manager.createQuery(SQL);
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
	 * Hands out the next production NFCe number for the given company id. The UPDATE locks the row
	 * until commit, so concurrent callers get distinct numbers. For example, a stored 41 becomes
	 * 42, and 42 is returned.
	 */
	public BigInteger numeroProximaNFCeProd(Long id) {

		try {
			log.info("Atualizando contador NFCe");

			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			// RETURNING yields the value after the increment, so no separate SELECT is needed.
			String SQL = "UPDATE empresa as e SET numero_ultima_nfce_producao=numero_ultima_nfce_producao+1 WHERE id = :idEmpresa RETURNING numero_ultima_nfce_producao";
			Query query = (Query) manager.createNativeQuery(SQL);
			query.setParameter("idEmpresa", id);
			// The transaction must be open before getSingleResult, because running the native
			// query performs the write.
			tx.begin();
			// The cast expects the driver to return the column as BigInteger; any other numeric
			// type raises ClassCastException, which the catch reports as NegocioException.
			BigInteger vlrRetornado = (BigInteger) query.getSingleResult();
			
			log.info("Contador NFCe atualizado com sucesso Numero NFCe {}", vlrRetornado);
			
			// If the commit fails, the exception path runs and the logged number is never returned
			// to the caller.
			tx.commit();

			return vlrRetornado;
		} catch (Exception ex) {
			log.error("Erro ao atualizar contador NFCe", ex);
			throw new NegocioException(ex.getMessage());
		} finally {
			log.info("Fechando conexão com o banco de dados");
			FecharConexaoBancoDeDados.fechar(manager, session);
		}

	}

	/**
	 * Same mechanics as numeroProximaNFCeProd, but on the homologation counter, which is a
	 * separate numbering sequence from the production one.
	 */
	public BigInteger numeroProximaNFCeHom(Long id) {

		try {
			log.info("Atualizando contador NFCe");

			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();

			String SQL = "UPDATE empresa as e SET numero_ultima_nfce_homologacao=numero_ultima_nfce_homologacao+1 "
					+ "WHERE id =:idEmpresa RETURNING numero_ultima_nfce_homologacao";

			Query query = (Query) manager.createNativeQuery(SQL);

			query.setParameter("idEmpresa", id);

			tx.begin();

			BigInteger vlrRetornado = (BigInteger) query.getSingleResult();
			
			log.info("Contador NFCe atualizado com sucesso Numero NFCe {}", vlrRetornado);
			
			tx.commit();

			return vlrRetornado;
		} catch (Exception ex) {
			log.error("Erro ao atualizar contador NFCe", ex);
			throw new NegocioException(ex.getMessage());
		} finally {
			log.info("Fechando conexão com o banco de dados");
			FecharConexaoBancoDeDados.fechar(manager, session);
		}

	}

	/**
	 * Increments quantidade_consulta_cosmo_api of the current company in one transaction.
	 */
	public Integer atualizaQuantidadeConsultaCosmo() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			String SQL = "UPDATE empresa as e SET quantidade_consulta_cosmo_api=quantidade_consulta_cosmo_api+1 WHERE id = :idEmpresa RETURNING numero_nfse";
			Query query = (Query) manager.createNativeQuery(SQL);
			query.setParameter("idEmpresa", FormPrincipal.EMPRESA.getId());
			Integer vlrRetornado = (Integer) query.getSingleResult();
			tx.commit();
			return vlrRetornado;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/*
	 * Metodo para retornar o numero da ultima NFSe emitida
	 */
	public Integer retornaUltimoNumeroNFSe() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			// COALESCE turns a null numero_nfse into 0, so a company without any NFSe yields 0
			// instead of null; the cast expects an Integer column.
			String SQL = "SELECT COALESCE(numero_nfse,0) FROM empresa WHERE id = :idEmpresa";
			Query query = (Query) manager.createNativeQuery(SQL);
			query.setParameter("idEmpresa", FormPrincipal.EMPRESA.getId());
			Integer vlrRetornado = (Integer) query.getSingleResult();
			tx.commit();
			return vlrRetornado;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Increments contador_delivery of the current company and returns the new value, for example 7
	 * stored becomes 8 returned.
	 */
	public Integer atualizaContadorDelivery() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			String SQL = "UPDATE empresa as e SET contador_delivery=contador_delivery+1 WHERE id = :idEmpresa RETURNING contador_delivery";
			Query query = (Query) manager.createNativeQuery(SQL);
			query.setParameter("idEmpresa", FormPrincipal.EMPRESA.getId());
			Integer vlrRetornado = (Integer) query.getSingleResult();
			tx.commit();
			return vlrRetornado;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Advances the boleto nosso-numero pointer of the current company and returns the value after
	 * the increment.
	 */
	public Integer atualizaNossoNumeroBoleto() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			String SQL = "UPDATE empresa as e SET ponteiro_boleto_nosso_numero=ponteiro_boleto_nosso_numero+1 WHERE id = :idEmpresa RETURNING ponteiro_boleto_nosso_numero";
			Query query = (Query) manager.createNativeQuery(SQL);
			query.setParameter("idEmpresa", FormPrincipal.EMPRESA.getId());
			Integer vlrRetornado = (Integer) query.getSingleResult();
			tx.commit();
			return vlrRetornado;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Advances the boleto document-number pointer, a counter independent of the nosso-numero
	 * pointer.
	 */
	public Integer atualizaNumeroDocumentoBoleto() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			String SQL = "UPDATE empresa as e SET ponteiro_boleto_numero_documento=ponteiro_boleto_numero_documento+1 WHERE id = :idEmpresa RETURNING ponteiro_boleto_numero_documento";
			Query query = (Query) manager.createNativeQuery(SQL);
			query.setParameter("idEmpresa", FormPrincipal.EMPRESA.getId());
			Integer vlrRetornado = (Integer) query.getSingleResult();
			tx.commit();
			return vlrRetornado;
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Delegates the update to EmpresaController.alterar and reports any failure as
	 * NegocioException.
	 */
	public void atualizar(Empresa registro) {
		try {
			controller.alterar(registro);
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Reads the token from the highest-id company row. If the table has no rows, the
	 * NoResultException is not caught separately and reaches the caller as NegocioException,
	 * unlike getKey.
	 */
	public SmartTefToken retornaTokenSmartTEF() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Query query = manager.createNativeQuery(
					"SELECT smart_access_token as jwt, smart_access_token_validate as expired FROM empresa WHERE id=(select max(id) from empresa)");
			// Unwrapped to the Hibernate query because a plain JPA Query cannot take a result
			// transformer.
			query.unwrap(SQLQueryImpl.class)
					.setResultTransformer(new AliasToBeanResultTransformer(SmartTefToken.class));
			SmartTefToken token = (SmartTefToken) query.getSingleResult();
			return token;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}

	/**
	 * Reads the .key file state kept on the company row with the highest id; null when there is
	 * no company.
	 */
	public Key getKey() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			// With no aliases, the column labels keycheckedfile and keycheckedfiledata must match
			// the Key property names used by the transformer.
			Query query = manager.createNativeQuery(
					"SELECT keycheckedfile, keycheckedfiledata FROM empresa WHERE id=(select max(id) from empresa)");
			query.unwrap(SQLQueryImpl.class)
					.setResultTransformer(new AliasToBeanResultTransformer(Key.class));
			return (Key) query.getSingleResult();
		} catch (NoResultException e) {
			return null;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}

	/**
	 * Records that the .key file was taken into use now.
	 */
	public void atualizarUsoDeKey() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			Query q = manager.createNativeQuery(
					"UPDATE empresa SET keycheckedfile=true, keycheckedfiledata=current_timestamp WHERE id=(select max(id) from empresa)");
			q.executeUpdate();
			tx.commit();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}

	/**
	 * The UPDATE has no WHERE clause, so every empresa row receives the token;
	 * retornaTokenSmartTEF reads it back from the highest-id row. The creation time is stamped by
	 * the database, while the expiry is bound from the given LocalDateTime.
	 */
	public void atualizarTokenSmartTEF(String access_token, LocalDateTime expired) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			String SQL = "UPDATE empresa  SET "
					+ " smart_access_token=:pacess,smart_access_token_created=current_timestamp, smart_access_token_validate=:p_expired";
			Query q = manager.createNativeQuery(SQL);
			q.setParameter("pacess", access_token);
			q.setParameter("p_expired", expired);
			q.executeUpdate();
			tx.commit();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
}
