/*
 * Cancels sales, undoes cancellations and saves the result through a VendaRepository created per
 * call. The cancelar overloads funnel into cancelar(Window, Venda), which may first demand a
 * justification, then marks the sale cancelled, saves it, registers the cancellation with
 * VendaSmartNFeRegistrarCancelamento and notifies the user. cancelarUltimaVenda limits the cashier
 * to the caixa's latest sale within the hour, while cancelar(Long) and cancelarSemTef only mark
 * and save. Failures from the repository or notices are not caught here, so they reach the caller.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.venda.FormRegistrosDeVenda;
import com.galrinia.formulario.venda.justificativa.FormJustificativa;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.caixa.VendaSmartNFeRegistrarCancelamento;
import com.galrinia.util.DataUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancelarVenda {

    private static final Logger log = LoggerFactory.getLogger(CancelarVenda.class);

    /**
     * The routine dialog, when given, is closed before any justification form or notice opens.
     */
    public boolean cancelar(final Venda venda, final FormRotina rotina) {
        log.info("Cancelando venda");

        if(Objects.nonNull(rotina)) {
            rotina.fechar();
        }
        return cancelar(venda);
    }
    /**
     * A null window makes the later dialogs and notices use the FormRegistrosDeVenda instance as
     * parent.
     */
    public boolean cancelar(final Venda venda) {
        return cancelar(null, venda);
    }

    /**
     * Returns true only after the sale is marked, saved and registered; a null sale returns false
     * without any message.
     */
    public boolean cancelar(final Window window, final Venda venda) {
        final var vendaRepository = new VendaRepository();

        boolean retorno = Boolean.FALSE;

            final Optional<Venda> vendaSelecionada
                    = Optional.ofNullable(venda);

            if (vendaSelecionada.isPresent()) {

                // With the company setting on, an empty FormJustificativa result warns the user
                // and returns false before anything is saved.
                if (FormPrincipal.EMPRESA_CONFIGURACAO
                                .isSolicitarJustificativaNoCancelamentoDeVenda()) {


                    final var cancelamento = FormJustificativa.getInstancia(
                                    window == null ? FormRegistrosDeVenda.getInstancia() : window);

                    if(cancelamento.isEmpty()) {
                        log.warn("Não foi possível realizar o cancelamento da venda," +
                                " sem justificativa de cancelamento..!");

                        NotifyManager.aviso(
                                window == null ? FormRegistrosDeVenda.getInstancia() : window,
                                "Não foi possível realizar o cancelamento da venda, " +
                                        "sem justificativa de cancelamento..!");

                        return retorno;
                    }

                    // The justification is set before cancelarVenda and salvar, so it is saved
                    // with the cancellation.
                    venda.setJustificativaDeCancelamento(cancelamento.get());
                    log.info("Cancelamento {} ", cancelamento.get());


                    log.info("Cancelamento de venda pelo usuário");
                }

                // The sale is saved as cancelled before registrar runs, so an exception from
                // registrar leaves it already saved as cancelled.
                venda.cancelarVenda();
                vendaRepository.salvar(venda);

                VendaSmartNFeRegistrarCancelamento.registrar(venda);


                NotifyManager.sucesso(
                        window == null ? FormRegistrosDeVenda.getInstancia() : window,
                        "Venda cancelada com sucesso!");
                retorno = Boolean.TRUE;


            }



        return retorno;
    }

    /**
     * Reverts and saves with no time limit or justification; a null sale returns false silently.
     */
    public boolean desfazerCancelamento(final Venda venda) {
        boolean retorno = Boolean.FALSE;
         final var vendaRepository = new VendaRepository();

            final Optional<Venda> vendaSelecionada
                    = Optional.ofNullable(venda);

            if (vendaSelecionada.isPresent()) {
                venda.desfazerCancelamento();
                vendaRepository.salvar(venda);
                retorno = Boolean.TRUE;
                log.info("Venda descancelada com sucesso!");
                MensagemUtil.mensagemGrande("Venda descancelada com sucesso!");
            }


        return retorno;
    }

    /**
     * Works only on the sale returned by ultimaVenda for this caixa; every outcome is shown in a
     * large message.
     */
    public boolean cancelarUltimaVenda(final Caixa caixaVenda) {
        boolean retorno = Boolean.FALSE;
        final var vendaRepository = new VendaRepository();

            final Optional<Venda> vendaSelecionada = Optional.ofNullable(vendaRepository.ultimaVenda(caixaVenda));

            if (vendaSelecionada.isPresent()) {
                final var venda = vendaSelecionada.get();

                final var dataHora = DataUtil.asLocalDateTime(venda.getDataVenda());

                final var duracao = Duration.between(dataHora, LocalDateTime.now());

                // toHours truncates, so 59 minutes gives 0 and is accepted, while 1 hour 5 minutes
                // gives 1 and is refused; this path asks no justification and registers nothing.
                if (duracao.toHours() < 1) {
                    venda.cancelarVenda();
                    vendaRepository.salvar(venda);
                    retorno = Boolean.TRUE;
                    log.info("Venda cancelada com sucesso!");
                    MensagemUtil.mensagemGrande("Venda cancelada com sucesso!<br/>Código da venda "
                            + vendaSelecionada.get().getId());
                } else {
                    log.warn("Venda realizada a mais de 1 hora, não pode ser cancelada pelo caixa");
                    MensagemUtil.mensagemGrande("Venda realizada a mais de 1 hora, não pode ser cancelada pelo caixa");

                }

            } else {
                log.warn("Não existe venda para cancelar");
                MensagemUtil.mensagemGrande("Não existe venda para cancelar");
            }


        return retorno;

    }

    /**
     * If peloId yields null, cancelarSemTef returns false.
     */
    public boolean cancelar(Long id) {
        final var vendaRepository = new VendaRepository();
        final var venda = vendaRepository.peloId(id);

        return cancelarSemTef(venda);
    }

    /**
     * Only marks and saves, with no justification, cancellation registration or user notice; null
     * gives false.
     */
    public boolean cancelarSemTef(final Venda venda) {
        boolean retorno = Boolean.FALSE;

            final Optional<Venda> vendaSelecionada
                    = Optional.ofNullable(venda);

            if (vendaSelecionada.isPresent()) {
                venda.cancelarVenda();
                var vendaRepository = new VendaRepository();
                vendaRepository.salvar(venda);
                retorno = Boolean.TRUE;
                log.info("Venda cancelada com sucesso!");
            }

        return retorno;
    }

}
