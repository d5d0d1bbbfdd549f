/*
 * Reads an item's weight from a scale through the ACBr balance library, falling back to a manually
 * entered quantity. The static block configures one shared ACBrBAL that capturarPesoPDV activates,
 * reads with the configured interval and deactivates in finally on every path. Company settings
 * decide whether the scale is used and whether a failed reading opens the manual prompt. testar
 * takes a standalone reading on its own instance.
 */
package com.galrinia.servico.venda;

import com.acbr.ACBrSessao;
import com.acbr.bal.ACBrBAL;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CapturaPesoBalancaGourmet {
    private static final Logger log = LoggerFactory.getLogger(CapturaPesoBalancaGourmet.class);
    private final static ACBrBAL acbrBAL;

    static {
        // Runs at class load and saves log level 4 and the Logs path only when that folder was
        // missing. Any failure is rethrown, so class initialisation fails and later uses of the
        // class fail too.
        try {
            acbrBAL = new ACBrBAL();
            log.info("Iniciando CapturaPesoBalancaGourmet");
            acbrBAL.configLer();

            final Path path = Paths.get(System.getProperty("user.dir"), "Logs");

            if (!Files.isDirectory(path)) {
                log.info("Criando diretorio de logs");
                path.toFile().mkdirs();
                acbrBAL.configGravarValor(ACBrSessao.Principal, "LogNivel", 4);
                acbrBAL.configGravarValor(ACBrSessao.Principal, "LogPath", path);
                acbrBAL.configGravar();
            }

        } catch (Exception e) {
            log.error("Erro ao iniciar CapturaPesoBalancaGourmet", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Activation errors are only logged, so the reading is still attempted.
     */
    private static void ativar() {
        try {
            log.info("Ativando balança");
            acbrBAL.ativar();
        } catch (Exception e) {
            log.error("Erro ao ativar balança", e);
        }

    }

    public static BigDecimal capturarPesoPDV(TelaDeVendas tela) {
        return capturarPesoPDV(tela, null);
    }

    /**
     * Returns the weight truncated to 4 places, e.g. 1.23456 becomes 1.2345, or zero after an
     * error that does not lead to the manual prompt. Manual-prompt results return early without
     * rescaling, and desativar still runs through finally.
     */
    public static BigDecimal capturarPesoPDV(TelaDeVendas tela, FormRotina rotina) {
        BigDecimal peso = BigDecimal.ZERO;
        // Set before the prompt opens so that, if solicitarQuantidade throws, the catch does not
        // prompt a second time and yields zero instead.
        boolean solicitouPesoManal = false;
        try {

            log.info("Capturando quantidade..");

            if (FormPrincipal
                    .EMPRESA_CONFIGURACAO
                    .getAtivarBalancaPdv()) {

                ativar();

                // A non-numeric Intervalo makes parseInt throw, ending in the catch where the
                // manual prompt may be offered.
                String ret = acbrBAL.configLerValor(ACBrSessao.BAL, "Intervalo");
                double pesoDouble = acbrBAL.lePeso(Integer.parseInt(ret));

                peso = BigDecimal.valueOf(pesoDouble);

                // Zero or less counts as a failed reading; the NegocioException is thrown only
                // with the prompt setting off, so the catch then yields zero.
                if(peso.compareTo(BigDecimal.ZERO) <= 0) {
                    if(Objects.nonNull(rotina)) {
                        rotina.fechar();
                    }
                   if(FormPrincipal
                              .EMPRESA_CONFIGURACAO
                           .isPdvSolicitarQuantidadeErroCapturaPesoBalanca()) {
                       solicitouPesoManal = true;
                       NotifyManager.aviso(
                               (Window) tela,
                               "Houve problemas na captura de peso pela balança!");
                       log.warn("Houve problemas na captura de peso pela balança");

                       peso = VendaQuantidadeGourmet.solicitarQuantidade(tela);

                       return peso;

                   }

                   throw new NegocioException("Problemas na captura do peso!");

                }
                log.info("Quantidade capturada é {}", peso);
                NotifyManager.sucesso("Peso capturado!");

            } else {
                NotifyManager.aviso("Item pesável, Sua Balança está desabilitada!");
                peso = VendaQuantidadeGourmet.quantidade(tela);
            }

            // Only the disabled-scale branch reaches here with zero or less, since the scale
            // branch returns or throws on such weights, so a non-positive quantidade result
            // becomes 1.
            if (peso.compareTo(BigDecimal.ZERO) <= 0) {
                peso = BigDecimal.ONE;
            }

        } catch (Exception ex) {
            if(Objects.nonNull(rotina)) {
                rotina.fechar();
            }

            if(!solicitouPesoManal
                    && FormPrincipal
                    .EMPRESA_CONFIGURACAO
                    .isPdvSolicitarQuantidadeErroCapturaPesoBalanca()) {

                NotifyManager.aviso(
                        (Window) tela,
                        "Houve problemas na captura de peso pela balança!");
                log.warn("Houve problemas na captura de peso pela balança");

                peso = VendaQuantidadeGourmet.solicitarQuantidade(tela);

                return peso;

            }

            log.error("Erro ao capturar quantidade : ", ex);
            peso = BigDecimal.ZERO;
        } finally {
            desativar();
        }

        return peso.setScale(4, RoundingMode.DOWN);
    }


    /**
     * Uses a separate ACBrBAL, not the shared field, and deactivates it in its own finally. Zero
     * is accepted and only a negative weight fails; a disabled scale shows a message and returns
     * -9.0000. Every exception, that NegocioException included, is logged and rethrown as a new
     * NegocioException.
     */
    public static BigDecimal testar() {
        BigDecimal peso = BigDecimal.ZERO;
        try {

            log.info("Capturando quantidade..");

            if (FormPrincipal
                    .EMPRESA_CONFIGURACAO
                    .getAtivarBalancaPdv()) {

                var acbrBAL = new ACBrBAL();
                acbrBAL.configLer();
                acbrBAL.ativar();
                try {
                    String ret = acbrBAL.configLerValor(ACBrSessao.BAL, "Intervalo");
                    double pesoDouble = acbrBAL.lePeso(Integer.parseInt(ret));

                    peso = BigDecimal.valueOf(pesoDouble);
                } finally {
                    acbrBAL.desativar();
                }

                if(peso.compareTo(BigDecimal.ZERO) < 0) {
                    throw new NegocioException("Problemas na captura do peso!");
                }

            log.info("Quantidade capturada é {}", peso);

            } else {
                MensagemUtil.mensagemGrande("Balança não está ativa");
                peso = new BigDecimal("-9.00");
            }

        } catch (Exception ex) {
            log.error("Erro ao capturar quantidade : ", ex);
            peso = new BigDecimal("-9.00");
            throw new NegocioException("Problemas na captura do peso!");
        }

        return peso.setScale(4, RoundingMode.DOWN);
    }

    /**
     * An Exception here is only logged, so it does not replace the result or exception of the
     * capture calling it from finally.
     */
    private static void desativar() {
        try {
            log.info("Desativando balança");
            acbrBAL.desativar();
        } catch (Exception e) {
            log.error("Erro ao desativar balança", e);
        }


    }
}
