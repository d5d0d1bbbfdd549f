/*
 * In a SwingWorker background thread, fetches from the Smart NFe service, by series and number,
 * the status of a pending, synchronized NFC-e. If the server reports it authorized, the authorized
 * XML is stored locally. The note, repository and parent window are fixed at construction and read
 * by doInBackground. Each failed precondition ends the run with a warning, except a null note,
 * which is only logged. A shared progress dialog is updated at the start and closed in finally.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ResponseNFeStatus;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import lombok.extern.slf4j.Slf4j;

/**
 * Classe responsável por consultar o XML da NFCe na retaguarda (Smart NFe)
 * Executada em thread separada do Swing para não travar a UI
 */
@Slf4j
public class SmartNFeConsultarNFeXML extends SwingWorker<Void, Void> {

    /**
     * Checked, and when authorized modified and saved; may be null, which doInBackground handles
     * by logging only.
     */
    private final NFe nota;
    private final NFeRepository repository;
    private final Window window;

    /**
     * Construtor da classe
     * @param nota Nota fiscal a ser consultada
     * @param repository Repositório para salvar a nota
     * @param window Janela pai para exibição
     */
    public SmartNFeConsultarNFeXML(NFe nota, NFeRepository repository, Window window) {
        log.info("Consultar NFe XML");
        this.nota = nota;
        this.repository = repository;
        this.window = window;
    }

    /**
     * Método principal que executa a consulta do XML da NFCe
     * @return null
     */
    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();

        try {

            rotina.exibir("Consultando XML da NFe");

            log.info("Verificando se NFe é nula");

            if (nota != null) {

                // Only PENDENTE notes are queried; any other state gets a warning and no request.
                if (nota.getEstado() == EstadoNFe.PENDENTE) {

                    if (nota.getSincronizada()) {

                        // Three-second pause before the token and status request, made on the
                        // worker thread rather than the UI thread.
                        TimeUnit.SECONDS.sleep(3);

                        log.info("Criando token");

                        String token = SmartNFeUtils.criarToken();

                        log.info("Buscando XML o servidor");

                        ResponseNFeStatus response = SmartNFeUtils.nfeStatusGalriNia(token, nota.getSerie(), nota.getNNF());

                        if (response != null) {

                            log.info("Teve retorno do servidor");

                            if ("NAO_ENCONTRADO".equals(response.getStatus())) {

                                log.info("XML não encontrado");

                                NotifyManager.aviso(window, "O XML da nota não foi encontrado no servidor");

                            } else if ("AUTORIZADA".equals(response.getStatus())) {

                                // XML and state are both set before salvar, so one save persists
                                // them together. If getXml() returns null, the
                                // NullPointerException reaches the catch below and the operator
                                // sees the generic error.
                                nota.getXml().setXml_autorizado(response.getXml());

                                nota.setEstado(EstadoNFe.AUTORIZADA);
                                repository.salvar(nota);

                                NotifyManager.sucesso(window, "O XML da nota foi encontrado no servidor e foi salvo com sucesso");

                            } else {
                                // Any other status is reported as received through a success
                                // notification, and the note is left unchanged.
                                NotifyManager.sucesso(window, "NFC-e está como "+response.getStatus()+" no servidor");
                            }

                        } else {
                            // A null response is only logged; the operator sees no message.
                            log.error("Não teve retorno do servidor");
                        }

                    } else {
                        log.error("Nota não está sincronizada");
                        NotifyManager.aviso(window, "A nota não está sincronizada");
                    }

                } else {
                    log.error("Nota não está pendente");
                    NotifyManager.aviso(window, "A nota não está pendente");
                }

            } else {
                log.error("Nota é nula");
            }

        } catch (Exception e) {
            log.error("Erro ao consultar NFe XML", e);
            NotifyManager.aviso(window, "Erro ao consultar NFe XML");
        } finally {
            log.info("Fim da consulta de NFe XML");
            rotina.fechar();
        }

        return null;
    }

}
