/*
 * Runs in a background Swing worker that sends sales to the SmartNFe API in two batches: closed
 * sales first, then cancelled sales. Each step creates its own token, loads the pending sales from
 * VendaRepository, builds one payload per sale, sends the list, and marks sales from the reply
 * before a three-second pause. Nothing catches errors per sale here, so one failure ends the run;
 * ErroERPUtil records it, and the FormRotina dialog is closed in finally.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaCanceladaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.erro.ErroERPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

public class SmartNFeEnviaCargaVendas extends SwingWorker<Void, Void> {
    private int i = 0;


    @Override
    protected Void doInBackground() {
        final FormRotina rotina = FormRotina.getInstancia();
        try {
            i = 1;
            rotina.setVisible(true);
            rotina.exibir("Sincronizando vendas fechadas...");

            fechadas();
            rotina.exibir("Sincronizando vendas canceladas...");

            canceladas();

            rotina.exibir("Vendas sincronizadas...");

        } catch (Exception e) {
            final ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            return null;
        } finally {
            rotina.fechar();

        }

        return null;
    }

    /**
     * Sends every unsynced sale as VendaSmartNFe payloads and marks sales named by replies whose
     * message equals "OK" exactly.
     */
    private void fechadas() throws Exception {
        final String token = SmartNFeUtils.criarToken();

        final VendaRepository repository = new VendaRepository();
        final NFeRepository nFeRepository = new NFeRepository();


        final List<Venda> registros = repository.findAllNotSincronizada();

        if (registros == null || registros.isEmpty()) {
            return;
        }

        final List<VendaSmartNFe> regSincronizar = new ArrayList<>();

        // Without a per-item try, an exception while building one sale aborts the batch before
        // anything is sent, and canceladas is skipped as well.
        registros.forEach(item -> {

                    final VendaSmartNFe reg = new VendaSmartNFe();
                    reg.criar(item, nFeRepository);
                    regSincronizar.add(reg);

                }

        );

        final List<RespostaSmartNFeResponse> response = SmartNFeUtils.sincronizarVenda(token, regSincronizar);

        if (response != null) {
            response.forEach(r -> {
                if ("OK".equals(r.getMensagem())) {
                    // The sale marked is the one named by the reply's id, recorded with the
                    // reply's integration uuid.
                    registros.forEach(item -> repository.marcarComoSincronizada(r.getId(), r.getUuidIntegracao()));
                }
            });
        }

        TimeUnit.SECONDS.sleep(3);

    }

    /**
     * Sends every pending cancelled sale as VendaCanceladaSmartNFe payloads and gets one reply for
     * the whole batch.
     */
    private void canceladas() throws Exception {
        final String token = SmartNFeUtils.criarToken();

        final VendaRepository repository = new VendaRepository();
        final NFeRepository nFeRepository = new NFeRepository();

        final List<Venda> registros = repository.findAllNotSincronizadaCancelada();

        if (registros == null || registros.isEmpty()) {
            return;
        }

        final List<VendaCanceladaSmartNFe> regSincronizar = new ArrayList<>();

        registros.forEach(item -> {

                    final VendaCanceladaSmartNFe reg = new VendaCanceladaSmartNFe();
                    reg.criar(item);
                    regSincronizar.add(reg);

                }

        );

        final RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviarListaVendaCancelada(token, regSincronizar);

        // Here the check ignores case, unlike the exact "OK" match in fechadas.
        if (response != null && "OK".equalsIgnoreCase(response.getResposta())) {

            // On success every loaded sale is marked by its own id, since the reply names no
            // individual sales.
            registros.forEach(item -> repository.marcarComoSincronizadaCancelada(item.getId()));

        }

        TimeUnit.SECONDS.sleep(3);

    }

}
