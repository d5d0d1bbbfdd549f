/*
 * Cancels a withdrawal for users whose group has full access. The row is marked cancelled rather
 * than deleted, a CaixaRegistroCancelado built from it is saved, and the withdrawal is removed
 * from the FormRegistrosDeCaixa screen before a confirmation. Other users get a refusal dialog and
 * a logged warning, and nothing changes.
 */
package com.galrinia.servico.caixa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.financeiro.FormRegistrosDeCaixa;
import com.galrinia.modelo.CaixaRegistroCancelado;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.repositorio.CaixaRegistroCanceladoRepository;
import com.galrinia.repositorio.CaixaSangriaRepository;
import com.galrinia.util.MensagemUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcluirSangriaDoCaixa {

    private static final Logger log = LoggerFactory.getLogger(ExcluirSangriaDoCaixa.class);
    private CaixaSangriaRepository repository;
    private CaixaRegistroCanceladoRepository caixaRegistroCanceladoRepository;

    public void excluir(CaixaSangria sangria) {
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            log.info("Excluindo sangria do caixa");
            // Both repositories are created anew on each call and kept in the instance fields.
            repository = new CaixaSangriaRepository();
            caixaRegistroCanceladoRepository = new CaixaRegistroCanceladoRepository();

            // Only the id is sent for the mark; the full object is still needed below to build the
            // cancellation record.
            repository.marcarComoCancelada(sangria.getId());
            log.info("Criando registro de cancelamento");
            CaixaRegistroCancelado regCancelado = new CaixaRegistroCancelado();
            regCancelado.criar(sangria);
            log.info("Salvando registro de cancelamento");
            caixaRegistroCanceladoRepository.salvar(regCancelado);
            log.info("Removendo sangria");
            FormRegistrosDeCaixa.getInstancia().sangriaRemover(sangria);
            MensagemUtil.mensagemGrande("Sangria removida com sucesso!");
        } else {
            log.warn("Usuário sem permissão tentou excluir sangria do caixa");
            MensagemUtil.mensagemGrande("Processo só é permitido para usuários administradores!");
        }
    }
}
