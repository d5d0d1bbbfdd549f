/*
 * Reads CaixaRegistroCancelado rows by id or by the numeric cash-register id stored on each row,
 * and sends saves and removals to CaixaRegistroCanceladoController. Reads keep their EntityManager
 * in the manager field and pass it, together with the session field, to
 * FecharConexaoBancoDeDados.fechar in finally. The session field is never assigned in this class,
 * so every call passes null for it.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.CaixaRegistroCanceladoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.CaixaRegistroCancelado;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaRegistroCanceladoRepository implements Serializable {
	private static final Logger log = LoggerFactory.getLogger(CaixaRegistroCanceladoRepository.class);
	private EntityManager manager;
	private Session session;
	
	private CaixaRegistroCanceladoController controller = null;
	
	public CaixaRegistroCanceladoRepository(){
		controller = new CaixaRegistroCanceladoController();
	}
	
	public CaixaRegistroCancelado peloId(Long id) {
		try {						
			manager = EntityManagerUtil.getEntityManager();		
			return manager.find(CaixaRegistroCancelado.class, id);
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return null;
		}catch (Exception ex) {
			log.error("Erro ao buscar caixa por id", ex);
			throw new NegocioException(ex.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	/**
	 * Convenience overload that fixes cancelado to false.
	 */
	public List<CaixaRegistroCancelado> findAllByCaixa(Long caixa){
		return findAllByCaixa(caixa, false);
	}

	public List<CaixaRegistroCancelado> findAllByCaixa(Long caixa, boolean cancelado){
		try {
			manager = EntityManagerUtil.getEntityManager();
			// The filter binds a Long to the idcaixa field instead of a Caixa entity, and results
			// are ordered by dataCancelamento.
			List<CaixaRegistroCancelado> registros = manager.createQuery(
					"select c from CaixaRegistroCancelado c where c.idcaixa=:caixaFiltro   order by c.dataCancelamento")
					.setParameter("caixaFiltro", caixa).getResultList();
			return registros;
		}catch (NoResultException e) {
			log.info("Nenhum registro encontrado!");
			return new ArrayList<>();
		}catch (Exception ex) {
			log.error("Erro ao buscar caixa por id", ex);
			throw new NegocioException(ex.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	
		
	public void salvar(CaixaRegistroCancelado registro) {		
		// An existing id routes to alterar; a null id means a new row and goes to salvar.
		if( registro.getId() != null ){			
			controller.alterar(registro);
		}else{
		
			controller.salvar(registro);
		}
	}
	

	/**
	 * The record's id is handed to the cancelled-record controller for deletion.
	 * A null argument is rejected with NegocioException.
	 */
	public void remover(CaixaRegistroCancelado registro) {
		if ( registro == null ) {
			throw new NegocioException("Registro não pode ser nulo");
		}		
		// A non-null record with a null id still reaches excluir, carrying that null.
		controller.excluir( registro.getId() );
	}

}
