/*
 * Checks with the Smart NFe service whether an exchange may be created for a given sale and, if
 * allowed, opens the exchange-creation dialog. The work runs in a SwingWorker. The maintenance
 * interface is told an exchange is being created before anything else and told it ended in
 * finally, while the given component stays disabled. API errors are shown to the operator; any
 * other failure is only logged.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.venda.troca.FormCriacaoDeTroca;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendaTroca;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.interfaces.ManutencaoDeTroca;
import com.galrinia.modelo.Venda;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingWorker;

import lombok.extern.slf4j.Slf4j;

/**
 * Classe responsável por consultar venda para troca no Smart NFe
 */
@Slf4j
public class SmartNFeConsultarVendaParaTroca {

    /**
     * Método principal para envio de consulta de venda para troca
     * @param tela Janela pai
     * @param component Componente a ser desabilitado
     * @param venda Venda a ser consultada
     * @param manutencaoDeTroca Interface para comunicação com a manutenção de trocas
     */
    public static void enviar(Window tela, JComponent component, Venda venda, ManutencaoDeTroca manutencaoDeTroca) {

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                // A progress dialog created for this run alone, unlike the shared getInstancia
                // used in the other services.
                FormRotina rotina = new FormRotina(tela, false);

                try {

                    // Called first, so the matching cancelarCriandoTroca in finally runs even if a
                    // later step throws.
                    manutencaoDeTroca.confirmarCriandoTroca();

                    component.setEnabled(false);

                    rotina.exibir("Consultando venda para troca...");

                    TimeUnit.SECONDS.sleep(3);

                    String token = SmartNFeUtils.criarToken();

                    try {

                        VendaTroca vendaTroca = SmartNFeUtils.criaTrocaGalriNia(token, venda.getNumeroVenda(), DadosEstacao.NOME_MAQUINA);

                        // The cupom number and integration UUID are set from the local sale,
                        // replacing whatever the service returned in those fields.
                        vendaTroca.setNumeroCupom(venda.getNumeroVenda());
                        vendaTroca.setUuidIntegracao(venda.getUuidIntegracao());

                        NotifyManager.sucesso(tela,"É permitido criar troca para venda informada....");

                        JDialog janela = FormCriacaoDeTroca.getInstancia(tela, vendaTroca, venda, manutencaoDeTroca);

                        // Closed before the dialog opens; finally calls fechar again.
                        rotina.fechar();

                        ChamarDialog.chamar(janela);

                    } catch (SmartNFeApiExcecao ex) {

                        NotifyManager.aviso(tela, "Erro ao criar troca...: " + ex.getMessage());
                        log.error("Erro ao criar troca...", ex);

                    }

                } catch (Exception e) {
                    log.error("Erro ao criar troca...", e);
                } finally {
                    manutencaoDeTroca.cancelarCriandoTroca();
                    component.setEnabled(true);
                    rotina.fechar();
                }

                return null;
            }
        };

        worker.execute();
    }

}
