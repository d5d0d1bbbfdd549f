/*
 * Runs in a background Swing worker that sends NFe records to the SmartNFe API in three batches,
 * issued, cancelled and voided, in that order and with one shared token. Each batch method loads
 * pending NFe from NFeRepository, looks up each one's sale to get the sale's integration uuid, and
 * builds a payload list plus a matching list of the records it included. It sends the batch, and
 * on a reply of "OK" in any case marks the included records as synced. An exception in one step
 * skips the later ones and is logged, and the FormRotina dialog is closed in finally.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.NFeVendaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeEnviaCargaNFe extends SwingWorker<Void,Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeEnviaCargaNFe.class);

    private int i = 0;

    @Override
    protected Void doInBackground() {

        final FormRotina rotina = FormRotina.getInstancia();

        try {

            log.info("Iniciando sincronização de NFe");

            i = 1;

            rotina.setVisible(true);

            rotina.exibir("Sincronizando NFe...");

            final String token = SmartNFeUtils.criarToken();
            fechadas(token);

            rotina.exibir("Sincronizando NFe canceladas...");
            canceladas(token);

            rotina.exibir("Sincronizando NFe inutilizadas...");
            inutilizadas(token);

            rotina.exibir("NFe sincronizadas...");

        }catch (Exception e){
            log.error("Erro ao sincronizar NFe", e);
            return null;
        }finally {
            rotina.fechar();
        }

        return null;
    }

    private void fechadas(final String token) throws Exception {

        final VendaRepository vendaRepository = new VendaRepository();
        final NFeRepository repository = new NFeRepository();

        // When the station's NFe setting for validating pending NFCe is on, only authorized NFe
        // not yet synced are loaded; otherwise every unsynced NFe is.
        final List<NFe> registros = FormPrincipal.CONFIGURACAO_NFE.getValidarNFCePendenteEstacao() ?
                repository.findAllAutorizadaNotSincronizada() :
                repository.findAllNotSincronizada();

        // xmls and enviados grow together, one entry each per included NFe, so marking afterwards
        // touches exactly the records that were sent.
        final List<NFeVendaSmartNFe> xmls = new ArrayList<>();
        final List<NFe> enviados = new ArrayList<>();

        if (registros == null || registros.isEmpty()) {
            return;
        }

        registros.forEach( item-> {

                final Venda v = vendaRepository.peloId(item.getVenda());

                // An NFe is included only when its sale exists and is already synced, so NFe
                // follow their sales; one whose sale is still pending waits for a later run.
                if (v != null && v.getSincronizada()) {

                    final NFeVendaSmartNFe reg = item.criarNFe(v.getUuidIntegracao());

                    // criarNFe can return null; such an NFe is left out of both lists and stays
                    // pending.
                    if (reg != null) {
                        xmls.add(reg);
                        enviados.add(item);
                    }
                }

        });

        // On an OK reply only the NFe included in the payload are marked as synced; those skipped
        // above stay pending.
        if (!registros.isEmpty()) {

            final RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviaListaNF(token, xmls);

            if (response != null && "OK".equalsIgnoreCase(response.getResposta())) {
                enviados.forEach( item -> repository.marcarComoSincronizada(item.getId()));
            }

            // Pauses three seconds after each batch before the next one starts.
            TimeUnit.SECONDS.sleep(3);

        }

    }

    /**
     * Sends pending cancelled NFe in the same way as fechadas, but without checking whether the
     * sale is synced and without a null check on the built payload.
     */
    private void canceladas(final String token) throws Exception {

        final VendaRepository vendaRepository = new VendaRepository();
        final NFeRepository repository = new NFeRepository();

        final List<NFe> registros = repository.findAllNotSincronizadaCancelada();

        final List<NFeVendaSmartNFe> xmls = new ArrayList<>();
        final List<NFe> enviados = new ArrayList<>();

        if (registros == null || registros.isEmpty()) {
            return;
        }

        registros.forEach( item-> {

            // As in fechadas, an NFe whose sale is not found is skipped and left pending.
            final Venda v = vendaRepository.peloId(item.getVenda());

            if (v != null) {
                final NFeVendaSmartNFe reg = item.criarNFeCancelada(v.getUuidIntegracao());
                xmls.add(reg);
                enviados.add(item);
            }

        });

        if (!registros.isEmpty()) {

            final RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviarListaNFeCancelada(token, xmls);

            if (response != null && "OK".equalsIgnoreCase(response.getResposta())) {
                enviados.forEach( item -> repository.marcarComoSincronizadaCancelada(item.getId()));
            }

            TimeUnit.SECONDS.sleep(3);

        }

    }

    /**
     * Sends pending voided NFe with the same pattern as canceladas, using the voided-specific
     * query, payload builder, endpoint and marking call.
     */
    private void inutilizadas(final String token) throws Exception {

        final VendaRepository vendaRepository = new VendaRepository();
        final NFeRepository repository = new NFeRepository();

        final List<NFe> registros = repository.findAllNotSincronizadaInutilizada(50);

        final List<NFeVendaSmartNFe> xmls = new ArrayList<>();
        final List<NFe> enviados = new ArrayList<>();

        if (registros == null || registros.isEmpty()) {
            return;
        }

        registros.forEach( item-> {

            final Venda v = vendaRepository.peloId(item.getVenda());

            if (v != null) {
                final NFeVendaSmartNFe reg = item.criarNFeInutilizada(v.getUuidIntegracao());
                xmls.add(reg);
                enviados.add(item);
            }

        });

        if (!registros.isEmpty()) {

            final RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviarListaNFeInutilizada(token, xmls);

            if (response != null && "OK".equalsIgnoreCase(response.getResposta())) {
                enviados.forEach( item -> repository.marcarComoSincronizadaInutilizada(item.getId()));
            }

            TimeUnit.SECONDS.sleep(3);

        }

    }

}
