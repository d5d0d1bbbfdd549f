/*
 * Cancels a supply for users whose group has full access, in the same order as withdrawals. The
 * row is marked cancelled by id, a CaixaRegistroCancelado created from the supply is saved, the
 * supply is removed from the FormRegistrosDeCaixa screen, and a confirmation is shown. Without
 * full access, only a refusal dialog and a warning log happen.
 */
package com.galrinia.servico.caixa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.financeiro.FormRegistrosDeCaixa;
import com.galrinia.modelo.CaixaRegistroCancelado;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.repositorio.CaixaRegistroCanceladoRepository;
import com.galrinia.repositorio.CaixaSuprimentoRepository;
import com.galrinia.util.MensagemUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcluirSuprimentoDoCaixa {

    private static final Logger log = LoggerFactory.getLogger(ExcluirSuprimentoDoCaixa.class);
    private CaixaSuprimentoRepository repository;
    private CaixaRegistroCanceladoRepository caixaRegistroCanceladoRepository;

    public void excluirSuprimento(CaixaSuprimento suprimento) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            log.info("Excluindo suprimento do caixa");
            // Fresh repositories are created on every call and stored in the instance fields.
            repository = new CaixaSuprimentoRepository();
            caixaRegistroCanceladoRepository = new CaixaRegistroCanceladoRepository();
            repository.marcarComoCancelada(suprimento.getId());
            log.info("Criando registro de cancelamento");
            CaixaRegistroCancelado regCancelado = new CaixaRegistroCancelado();
            regCancelado.criar(suprimento);
            log.info("Salvando registro de cancelamento");
            caixaRegistroCanceladoRepository.salvar(regCancelado);
            log.info("Removendo suprimento");
            // The screen is updated only after both repository calls return, so a failure in them
            // leaves the list unchanged and reaches the caller.
            FormRegistrosDeCaixa.getInstancia().removerSuprimento(suprimento);
            MensagemUtil.mensagemGrande("Suprimento removido com sucesso!");
        } else {
            log.warn("Usuário sem permissão tentou excluir suprimento do caixa");
            MensagemUtil.mensagemGrande("Processo só é permitido para usuários administradores!");
        }
    }    
}
