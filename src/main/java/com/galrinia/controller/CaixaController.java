/*
 * Closes this workstation's cash register (caixa) and clears FormPrincipal.CAIXA. fecharCaixa
 * finds the open caixa by machine name, while fecharCaixasAbertosNativamente starts from an id and
 * first closes every caixa of that caixa's workstation. Both write the closing through
 * gravarFechamento, which opens the entityManager field and commits a native update. Both then
 * close that manager in finally and rethrow any failure as a NegocioException carrying only the
 * message.
 */
package com.galrinia.controller;

import com.galrinia.dao.CaixaDAO;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Caixa;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.servico.caixa.CaixaFechamentoFormalBobina;
import com.galrinia.servico.caixa.VerificaCaixaAberto;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.MensagemUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.EntityManager;

public class CaixaController {

	private EntityManager entityManager;
	private CaixaDAO dao = null;

	public CaixaController() {
		dao = new CaixaDAO();

	}

	public void excluir(Long id) {
		dao.excluir(id);
	}

	public void salvar(Caixa c) {
		dao.salvar(c);
	}

	public void alterar(Caixa c) {
		dao.alterar(c);
	}

	public Caixa fecharCaixa(BigDecimal valor) {
		try {
			Caixa CAIXA_PDV = VerificaCaixaAberto.getCaixaAberto(DadosEstacao.NOME_MAQUINA);

			if (CAIXA_PDV != null) {
				// The returned object gets this local time, while the row gets current_timestamp
				// from the database.
				CAIXA_PDV.setDtFechamento(LocalDateTime.now());
				gravarFechamento(CAIXA_PDV.getId(), valor);

				// With caixaNaoImprimeFechamento true nothing is output; otherwise ativarImpressao
				// chooses printing the slip over only displaying it.
				if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaNaoImprimeFechamento() == false) {
					if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
						CaixaFechamentoFormalBobina.imprimir(CAIXA_PDV);
					} else {
						CaixaFechamentoFormalBobina.exibir(CAIXA_PDV);
					}
				}

				// Not reached if the write fails, so the form keeps its caixa in that case.
				FormPrincipal.CAIXA = null;
			} else {
				// With no match the user only sees this message, nothing is written, and null is
				// returned.
				MensagemUtil.mensagemGrande(
						"Não foi possível localizar um caixa aberto com o nome " + DadosEstacao.NOME_MAQUINA);
			}

			return CAIXA_PDV;
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(entityManager, null);
		}
	}

	public void fecharCaixasAbertosNativamente(Long idCaixa, BigDecimal valorFechamento, String nomeMaquina) {
		try {
			CaixaRepository caixaRepository = new CaixaRepository();
			Caixa caixaAtivo = caixaRepository.peloId(idCaixa);

			caixaRepository.fechaTodosCaixasByNome(caixaAtivo.getEstacaoTrabalho());
			gravarFechamento(idCaixa, valorFechamento);
			FormPrincipal.CAIXA = null;

			// Here printing is the user's choice rather than the configuration's.
			if (MensagemUtil.confirmacao("Imprimir fechamento de caixa ?")) {
				CaixaFechamentoFormalBobina.imprimir(caixaAtivo);
			}
		} catch (Exception e) {
			throw new NegocioException(e.getMessage());
		} finally {
			FecharConexaoBancoDeDados.fechar(entityManager, null);
		}
	}

	/** Closes the caixa with its closing value and date; the callers close the entity manager. */
	private void gravarFechamento(Long idCaixa, BigDecimal valor) {
		entityManager = EntityManagerUtil.getEntityManager();
		entityManager.getTransaction().begin();
		// A null valor is stored as zero, e.g. fecharCaixa(null) records valor_fechamento 0 with
		// estado false.
		entityManager.createNativeQuery(
				"UPDATE caixa SET estado=false,dt_fechamento=current_timestamp,valor_fechamento=:VLR_FECHAMENTO WHERE id=:ID_CAIXA")
				.setParameter("VLR_FECHAMENTO", valor != null ? valor : BigDecimal.ZERO)
				.setParameter("ID_CAIXA", idCaixa).executeUpdate();
		entityManager.getTransaction().commit();
	}

}
