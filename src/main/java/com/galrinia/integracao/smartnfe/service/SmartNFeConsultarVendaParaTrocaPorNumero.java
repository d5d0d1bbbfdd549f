/*
 * Prompts for a sale number, validates the matching local sale and, when the Smart NFe service
 * allows it, opens the exchange-creation dialog. Everything, including the prompt, runs in a
 * SwingWorker background thread. Before the service is called, the local sale must exist, be
 * closed, be synchronized and have been synchronized at least 30 minutes ago. Each failed check
 * shows a warning and returns. The component stays disabled from the start of the lookup until
 * finally, which also closes the progress dialog on every return.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.venda.troca.FormCriacaoDeTroca;
import com.galrinia.formulario.venda.troca.FormCriarTrocaComNumero;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendaTroca;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.integracao.smartnfe.util.FormatadorNumeroVenda;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingWorker;

import lombok.extern.slf4j.Slf4j;

/**
 * Classe responsável por consultar venda para troca por número no Smart NFe
 */
@Slf4j
public class SmartNFeConsultarVendaParaTrocaPorNumero {

    /**
     * Método principal para envio de consulta de venda para troca por número
     * @param tela Janela pai
     * @param component Componente a ser desabilitado
     * @param repository Repositório para consultar venda
     */
    public static void enviar(Window tela, JComponent component, VendaRepository repository) {

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                Optional<String> numeroVenda = FormCriarTrocaComNumero.getInstancia(tela);

                // An absent or empty number skips all work and only warns.
                if (numeroVenda.isPresent() && !numeroVenda.get().isEmpty()) {

                    FormRotina rotina = new FormRotina(tela, false);

                    try {

                        component.setEnabled(false);

                        rotina.exibir("Consultando venda para troca...");

                        // Three-second pause on the worker thread before the token request.
                        TimeUnit.SECONDS.sleep(3);

                        String token = SmartNFeUtils.criarToken();

                        try {

                            // The lookup uses the formatted value, not the raw typed input.
                            String numeroCupom = FormatadorNumeroVenda.formatar(numeroVenda.get());

                            Venda venda = repository.findByNumeroVenda(numeroCupom);

                            if (venda == null) {
                                NotifyManager.aviso(tela, "Venda não encontrada....");
                                // Returning inside the try still runs finally, so the component is
                                // re-enabled and the progress dialog closed.
                                return null;
                            }

                            if (!EstadoVenda.FECHADA.equals(venda.getEstadoVenda())) {
                                NotifyManager.aviso(tela, "Venda não está fechada, não é permitido criar troca para venda informada....");
                                return null;
                            }

                            if (!venda.getSincronizada()) {
                                NotifyManager.aviso(tela, "Venda não está sincronizada, não é permitido criar troca para venda informada, aguarde sua sincronização....");
                                return null;
                            }

                            // Proceeds only when the sale was synchronized at least 30 minutes
                            // ago. Synced at 10:00 and now 10:20 gives 10:30, which is after
                            // 10:20, so the sale is refused; at 10:40 it goes ahead.
                            if (!venda.dataSincronizacao().plusMinutes(30).isAfter(LocalDateTime.now())) {

                                VendaTroca vendaTroca = SmartNFeUtils.criaTrocaGalriNia(token, venda.getNumeroVenda(), DadosEstacao.NOME_MAQUINA);

                                vendaTroca.setNumeroCupom(venda.getNumeroVenda());
                                vendaTroca.setUuidIntegracao(venda.getUuidIntegracao());

                                NotifyManager.sucesso(tela,"É permitido criar troca para venda informada....");

                                // No maintenance interface is passed in this flow, so the dialog
                                // receives null for it.
                                JDialog janela = FormCriacaoDeTroca.getInstancia(tela, vendaTroca, venda, null);

                                rotina.fechar();

                                ChamarDialog.chamar(janela);

                                return null;
                            }

                            // Reached only when the 30-minute window has not yet passed.
                            NotifyManager.aviso(tela, "Não é possível criar troca de venda sincronizada a menos de 30 minutos");

                            return null;

                        } catch (SmartNFeApiExcecao ex) {
                            // API errors are shown with their message; any other exception falls
                            // to the outer catch and is only logged.
                            NotifyManager.aviso(tela, "Erro ao criar troca...: " + ex.getMessage());
                            log.error("Erro ao criar troca...", ex);
                        }

                    } catch (Exception e) {
                        log.error("Erro ao criar troca...", e);
                    } finally {
                        component.setEnabled(true);
                        rotina.fechar();
                    }

                    return null;

                } else {
                    NotifyManager.aviso(tela,"Número de venda não informado/inválido....");
                    return null;
                }

            }
        };

        worker.execute();
    }

}
