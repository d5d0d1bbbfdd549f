/*
 * Reads CaixaFechamentoCego rows by id or by Caixa, and delegates saves and removals to
 * CaixaFechamentoCegoController. Each read stores the manager from EntityManagerUtil in the
 * manager field and passes it to FecharConexaoBancoDeDados.fechar in finally. Failures other than
 * NoResultException are wrapped in NegocioException carrying the original message.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.CaixaFechamentoCegoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaFechamentoCego;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaFechamentoCegoRepository implements Serializable {
	private static final Logger log = LoggerFactory.getLogger(CaixaFechamentoCegoRepository.class);
	private EntityManager manager;
	
	private CaixaFechamentoCegoController controller = null;
	
	public CaixaFechamentoCegoRepository() {
		log.info("CaixaFechamentoCegoRepository");
		controller = new CaixaFechamentoCegoController();
	}

	
	public  CaixaFechamentoCego findById(Long id) {
		try {
			log.info("findById");
			manager = EntityManagerUtil.getEntityManager();		
			// An id with no matching row yields null from find.
			return manager.find(CaixaFechamentoCego.class, id);
		} catch (NoResultException e) {
			log.error("findById", e);
			return null;
		} catch (Exception e) {
			log.error("findById", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}

	public List<CaixaFechamentoCego> findAllByCaixa(Caixa caixa){
		try {			
			log.info("findAllByCaixa");
			manager = EntityManagerUtil.getEntityManager();
			// Rows come back in ascending id order, and a caixa with no rows gives an empty list.
			List<CaixaFechamentoCego> registros = manager.createQuery(
					"select c from CaixaFechamentoCego c where c.caixa=:caixaFiltro order by c.id")
					.setParameter("caixaFiltro", caixa).getResultList();
			return registros;
		} catch (Exception e) {
			// Unlike findById, this failure is logged at info level before it is wrapped.
			log.info("findAllByCaixa", e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
	
	public void salvar(CaixaFechamentoCego registro) {		
		log.info("salvar");
		// An existing id routes to alterar and a null id to salvar. The log line follows the
		// controller call, so it is written only if that call returns normally.
		if (registro.getId() != null ) {			
			controller.alterar(registro);
			log.info("alterar");
		}else {		
			controller.salvar(registro);
			log.info("salvar");
		}
	}	

	public void remover(CaixaFechamentoCego registro) {
		log.info("remover");		
		// There is no null check: a null registro throws NullPointerException, and a null id is
		// passed on to excluir unchanged.
		controller.excluir(registro.getId());
	}
}
