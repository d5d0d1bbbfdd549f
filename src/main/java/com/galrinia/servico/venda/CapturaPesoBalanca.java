/*
 * Reads a weight from a scale through the ACBr BAL library so the sales screen can use it as an
 * item quantity, falling back to an operator-typed quantity when configuration allows. A single
 * static ACBrBAL instance is built when the class loads and is shared by ativar, capturarPesoPDV
 * and desativar. Each capture activates it, reads with the configured interval and deactivates it
 * in a finally block. testar builds its own instance for a one-off reading, and both reading
 * methods return values cut to four decimals.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CapturaPesoBalanca {

    private static final Logger log = LoggerFactory.getLogger(CapturaPesoBalanca.class);

    /**
     * Shared by every capture call and replaced by inicializarAcbr, so reads and reinitialization
     * act on the same object.
     */
    private static ACBrBAL acbrBAL;

    static {
        // A failure here is rethrown as RuntimeException from the static initializer, so the class
        // fails to initialize and no capture can run.
        inicializarAcbr();
    }

    private static void inicializarAcbr() {
        try {
            acbrBAL = new ACBrBAL();

            log.info("Iniciando CapturaPesoBalancaGourmet");
            acbrBAL.configLer();

            // Log level and path are written and saved only when this path is not an existing
            // directory; otherwise the configuration stays as it was read.
            Path path = Paths.get(System.getProperty("user.dir", "Logs"));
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

    private static void ativar() {
        try {
            log.info("Ativando balança");
            acbrBAL.ativar();
        } catch (Exception e) {
            // Only a not-initialized error rebuilds the shared instance, and activation is not
            // retried here. Any other failure is only logged, and the following read succeeds or
            // fails on its own.
            if (e.getMessage() != null && e.getMessage().contains("Biblioteca não foi inicializada")) {
                inicializarAcbr();
            } else {
                log.error("Erro ao ativar balança", e);
            }
        }
    }

    public static BigDecimal capturarPesoPDV(TelaDeVendas tela) {
        return capturarPesoPDV(tela, null);
    }

    /**
     * With the scale enabled, it activates, reads with the interval stored in the BAL section, and
     * handles a zero or negative reading by closing rotina and either asking the operator or
     * throwing. With the scale disabled, the quantity comes from the sales screen and zero or less
     * becomes one. The flag stops the catch block from prompting a second time after a manual
     * prompt has failed.
     */
    public static BigDecimal capturarPesoPDV(TelaDeVendas tela, FormRotina rotina) {
        BigDecimal peso = BigDecimal.ZERO;
        boolean solicitouPesoManal = false;
        try {
            log.info("Capturando quantidade..");
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarBalancaPdv()) {
                ativar();
                String ret = acbrBAL.configLerValor(ACBrSessao.BAL, "Intervalo");
                // The stored interval must parse as an int; a NumberFormatException lands in the
                // catch block like a read error.
                double pesoDouble = acbrBAL.lePeso(Integer.parseInt(ret));
                peso = BigDecimal.valueOf(pesoDouble);
                if (peso.compareTo(BigDecimal.ZERO) <= 0) {
                    if (rotina != null) {
                        rotina.fechar();
                    }
                    if (FormPrincipal.EMPRESA_CONFIGURACAO.isPdvSolicitarQuantidadeErroCapturaPesoBalanca()) {
                        solicitouPesoManal = true;
                        NotifyManager.aviso((Window) tela, "Houve problemas na captura de peso pela balança!");
                        log.warn("Houve problemas na captura de peso pela balança");
                        peso = VendaQuantidade.solicitarQuantidade(tela);
                        // The typed quantity is returned without the four-decimal cut; the finally
                        // block still deactivates the scale.
                        return peso;
                    } else {
                        // With manual entry off, this is caught below and logged, and the method
                        // returns 0.0000.
                        throw new NegocioException("Problemas na captura do peso!");
                    }
                }
                log.info("Quantidade capturada é {}", peso);
            } else {
                NotifyManager.aviso("Item pesável, Sua Balança está desabilitada!");
                peso = VendaQuantidade.quantidade(tela);
            }
            // Only the disabled-scale path can reach here with zero or less, since the scale path
            // has already returned or thrown for those readings.
            if (peso.compareTo(BigDecimal.ZERO) <= 0) {
                peso = BigDecimal.ONE;
            }
        } catch (Exception ex) {
            if (rotina != null) {
                rotina.fechar();
            }
            if (!solicitouPesoManal && FormPrincipal.EMPRESA_CONFIGURACAO.isPdvSolicitarQuantidadeErroCapturaPesoBalanca()) {
                NotifyManager.aviso((Window) tela, "Houve problemas na captura de peso pela balança!");
                log.warn("Houve problemas na captura de peso pela balança");
                peso = VendaQuantidade.solicitarQuantidade(tela);
                return peso;
            } else {
                log.error("Erro ao capturar quantidade : ", ex);
                peso = BigDecimal.ZERO;
            }

        } finally {
            // Runs on every path, even when the scale was never activated; its own errors are only
            // logged.
            desativar();
        }
        // RoundingMode.DOWN truncates, e.g. 1.23456 becomes 1.2345.
        return peso.setScale(4, RoundingMode.DOWN);
    }

    /**
     * Unlike capturarPesoPDV, a zero reading is accepted and only a negative one fails. With the
     * scale disabled it shows a message and returns -9.0000. Any failure, including a negative
     * reading, is logged and rethrown as NegocioException.
     */
    public static BigDecimal testar() {
        BigDecimal peso = BigDecimal.ZERO;
        try {
            log.info("Capturando quantidade..");
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarBalancaPdv()) {
                // A local instance hides the shared field, so this test does not activate or
                // deactivate the one used by capturarPesoPDV.
                ACBrBAL acbrBAL = new ACBrBAL();

                acbrBAL.configLer();

                acbrBAL.ativar();

                double pesoDouble;
                try {
                    String ret = acbrBAL.configLerValor(ACBrSessao.BAL, "Intervalo");

                    pesoDouble = acbrBAL.lePeso(Integer.parseInt(ret));
                } finally {
                    // This instance is deactivated whether or not the read succeeds.
                    acbrBAL.desativar();
                }
                peso = BigDecimal.valueOf(pesoDouble);
                if (peso.compareTo(BigDecimal.ZERO) < 0) {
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
     * Failures are logged rather than thrown, so they never replace the result or exception of the
     * capture in progress.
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
