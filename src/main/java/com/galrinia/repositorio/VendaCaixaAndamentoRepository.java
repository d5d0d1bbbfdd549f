package com.galrinia.repositorio;

import com.galrinia.controller.VendaCaixaAndamentoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.VendaCaixaAndamento;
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

public class VendaCaixaAndamentoRepository implements Serializable {

	private static Logger logger = Logger
			.getLogger(VendaCaixaAndamentoRepository.class);

	private EntityManager manager;

	private Session session;

	/**
	 * Buscar uma venda pelo ID
	 * 
	 * @param id
	 * @return
	 */
	public VendaCaixaAndamento peloId(Long id) {
		try {
			logger.info("Buscando venda pelo id " + id);
			manager = EntityManagerUtil.getEntityManager();
			VendaCaixaAndamento banco = (VendaCaixaAndamento) manager.find(
					VendaCaixaAndamento.class, id);
			return banco;
		} catch (NoResultException e) {
			logger.error("Erro ao buscar venda " + e.getMessage());
			System.err.println("Nenhum registro encontrado!");
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
		return null;
	}

	/**
	 * Buscar todos os registros de vendas
	 * 
	 * @return
	 */
	public List<VendaCaixaAndamento> findAll() {
		try {
			logger.info("Listando todas as vendas");
			manager = EntityManagerUtil.getEntityManager();
			List<VendaCaixaAndamento> registros = new ArrayList<VendaCaixaAndamento>();
			registros = manager
					.createQuery("select c from VendaCaixaAndamento c ORDER BY c.dataCadastro")
					.setHint("org.hibernate.cacheable", Boolean.TRUE)
					.getResultList();

			return registros;
		} catch (Exception e) {
			logger.error("Erro ao buscar venda " + e.getMessage());
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Salvar um registro
	 * 
	 * @param banco
	 */
	public void salvar(VendaCaixaAndamento banco) {
		logger.info("Salvando uma venda");
		VendaCaixaAndamentoController controller = new VendaCaixaAndamentoController();
		Optional<Long> idVendaCaixaAndamento = Optional.ofNullable(banco
				.getId());
		if (idVendaCaixaAndamento.isPresent()) {
			controller.alterar(banco);
		} else {
			controller.salvar(banco);
		}
	}

	/**
	 * Excluir um registro
	 * 
	 * @param banco
	 */
	public void excluir(VendaCaixaAndamento banco) {
		logger.info("Excluindo uma venda");
		Optional<Long> idVendaCaixaAndamento = Optional.ofNullable(banco
				.getId());
		if (idVendaCaixaAndamento.isPresent()) {
			VendaCaixaAndamentoController controller = new VendaCaixaAndamentoController();
			controller.excluir(banco.getId());
		}
	}

	/**
	 * Buscar todas as vendas de uma estação
	 * 
	 * @return
	 */
	public List<VendaCaixaAndamento> findAllByEstacao(String estacao) {
		try {
			logger.info("Listando vendas não enviada");
			manager = EntityManagerUtil.getEntityManager();
			List<VendaCaixaAndamento> registros = new ArrayList<VendaCaixaAndamento>();
			registros = manager
					.createQuery(
							"select c from VendaCaixaAndamento c WHERE  UPPER(c.estacao)=UPPER(:FILTRO) ORDER BY c.id")
					.setParameter("FILTRO", estacao).getResultList();

			return registros;
		} catch (Exception e) {
			logger.error("Erro ao buscar venda " + e.getMessage());
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Limpar os registro pela estacao
	 */
	public void limparEstacao(String estacao) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			String SQL = "DELETE FROM venda_caixa_andamento WHERE estacao=:P_ESTACAO";
			Query query = manager.createNativeQuery(SQL);
			query.setParameter("P_ESTACAO", estacao);
			query.executeUpdate();
			tx.commit();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Limpar os registro pela estacao e sequencia
	 */
	public void limparEstacao(String estacao, int sequencia) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			EntityTransaction tx = manager.getTransaction();
			tx.begin();
			String SQL = "DELETE FROM venda_caixa_andamento WHERE estacao=:P_ESTACAO AND sequencia=:P_SEQUENCIA";
			Query query = manager.createNativeQuery(SQL);
			query.setParameter("P_ESTACAO", estacao);
			query.setParameter("P_SEQUENCIA", sequencia);
			query.executeUpdate();
			tx.commit();
		} catch (Exception ex) {
			throw new NegocioException(ex.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

}
