/*
 * Reads Caixa and CaixaContaReceber rows through a JPA EntityManager and sends writes of
 * CaixaContaReceber to CaixaContaReceberController. Each read stores a manager from
 * EntityManagerUtil in the shared manager field, runs a find or a JPQL query, wraps any failure in
 * NegocioException and passes the manager to FecharConexaoBancoDeDados.fechar in finally. Writes
 * do not touch the manager; whether the record has an id decides which controller call they make.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.CaixaContaReceberController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaContaReceberRepository implements Serializable {
	private static final Logger log = LoggerFactory.getLogger(CaixaContaReceberRepository.class);
	/**
	 * Reassigned at the start of every read and handed to fechar in finally, so it holds only the
	 * manager of the most recent call.
	 */
	private EntityManager manager;
	
	private CaixaContaReceberController controller;
	
	public CaixaContaReceberRepository() {
		log.info("Iniciando CaixaContaReceberRepository");
		controller = new CaixaContaReceberController();
	}
	
	public Caixa peloId(Long id) {
		try {
			log.info("Buscando caixa pelo id: "+ id);
			manager = EntityManagerUtil.getEntityManager();			
			
			return manager.find(Caixa.class, id);
		} catch (Exception e) {
			log.error("Erro ao buscar caixa pelo id: "+ id, e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
	
	
	public List<CaixaContaReceber> findAllByCaixa(Caixa caixa) {
		try {
			// A null caixa throws NullPointerException here. The catch block calls caixa.getId()
			// again and throws it anew, so the caller sees NullPointerException rather than
			// NegocioException.
			log.info("Buscando todas as contas a receber do caixa: "+ caixa.getId());
			manager = EntityManagerUtil.getEntityManager();
			List<CaixaContaReceber> registros = manager.createQuery(
					"select c from CaixaContaReceber c where caixa=:caixaFitro")
					.setParameter("caixaFitro", caixa).getResultList();
			return registros;
		} catch (Exception e) {
			log.error("Erro ao buscar todas as contas a receber do caixa: "+ caixa.getId(), e);
			throw new NegocioException(e.getMessage());
		}finally {
			FecharConexaoBancoDeDados.fechar(manager, null);
		}
	}
	
	
	public void salvar(CaixaContaReceber registro) {
		// A null id marks a new record and goes to controller.salvar; any existing id goes to
		// controller.alterar.
		if (registro.getId() == null) {
			log.info("Salvando registro de caixa conta a receber");
			controller.salvar(registro);
		}else {
			log.info("Alterando registro de caixa conta a receber");
			controller.alterar(registro);
		}
	}	

	public void excluir(CaixaContaReceber registro) {
		// A record without an id is skipped without any error, so excluding an unsaved record does
		// nothing.
		if( registro.getId() != null ) {
			log.info("Excluindo registro de caixa conta a receber");
			controller.excluir(registro.getId());
		}
	}
	
}
