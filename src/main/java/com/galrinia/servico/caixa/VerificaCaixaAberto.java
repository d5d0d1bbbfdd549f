/*
 * Decides whether this station may keep working on its open cash register. verificaCaixas asks the
 * repository whether a register is active for DadosEstacao.NOME_MAQUINA, then takes the register
 * already held in FormPrincipal.CAIXA. When the company configuration limits opening hours, a
 * register open past that limit is closed through CaixaFecharCaixaAberto and false is returned;
 * otherwise CAIXA is kept and true is returned. Errors are logged and shown as a notice on the
 * given window, and the result reached so far is returned.
 */
package com.galrinia.servico.caixa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Caixa;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerificaCaixaAberto {

    private static final Logger log = LoggerFactory.getLogger(VerificaCaixaAberto.class);
    private static final CaixaRepository repository = new CaixaRepository();

    public static boolean verificaCaixas(Window tela) {
        boolean retorno = false;
        try {
            try {
                // FormPrincipal.CAIXA is considered only when the repository reports an active
                // register for this machine; a null CAIXA leaves the result false.
                if (repository.retornaCaixaAtivo(DadosEstacao.NOME_MAQUINA)) {
                    Caixa caixaBuscado = FormPrincipal.CAIXA;

                    Optional<Caixa> caixaOpcional = Optional.ofNullable(caixaBuscado);
                    if (caixaOpcional.isPresent()) {
                        Caixa cx = caixaOpcional.get();

                        if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaValidarHorasAberto()) {

                            // Example: with a 12-hour limit checked at 20:00, horaValidar is
                            // 08:00; a register opened at 07:30 falls before it and gets closed,
                            // while one opened at 09:00 is kept.
                            LocalDateTime horaValidar = LocalDateTime.now().minusHours(FormPrincipal.EMPRESA_CONFIGURACAO.getCaixaHorasAberto());
                            LocalDateTime horaAbertura = cx.getDtAbertura();

                            log.info("Hora de abertura do caixa: " + horaAbertura);
                            log.info("Hora de validação do caixa: " + horaValidar);

                            if (horaAbertura.isBefore(horaValidar)) {
                                log.warn("Caixa aberto a mais de " + FormPrincipal.EMPRESA_CONFIGURACAO.getCaixaHorasAberto() + " horas, favor fechar o caixa e abrir novamente.");
                                MensagemUtil.mensagemGrande("Caixa aberto a mais de " + FormPrincipal.EMPRESA_CONFIGURACAO.getCaixaHorasAberto() + " horas, o caixa será fechado automáticamente..");
                                // The result stays false after the automatic close, so callers see
                                // no usable open register.
                                CaixaFecharCaixaAberto.fechar(caixaBuscado);
                            } else {
                                log.info("Caixa aberto a menos de " + FormPrincipal.EMPRESA_CONFIGURACAO.getCaixaHorasAberto() + " horas");
                                FormPrincipal.CAIXA = caixaOpcional.get();
                                retorno = true;
                            }
                        } else {
                            FormPrincipal.CAIXA = caixaOpcional.get();
                            retorno = true;
                        }
                    }
                }
                return retorno;
            } catch (Exception ex) {
                log.error("Erro ao validar caixa aberto", ex);
                NotifyManager.aviso(tela, "Erro ao validar o caixa : " + ex.getMessage());
                return retorno;
            }
        } finally {
            return retorno;
        }
    }

    /**
     * Returns FormPrincipal.CAIXA, which may itself be null, only when the given machine name has
     * an active register; the argument is used only for that repository check.
     */
    public static Caixa getCaixaAberto(String NOME_MAQUINA) {
        if (repository.retornaCaixaAtivo(NOME_MAQUINA) == true) {
            return FormPrincipal.CAIXA;
        } else {
            return null;
        }
    }
}
