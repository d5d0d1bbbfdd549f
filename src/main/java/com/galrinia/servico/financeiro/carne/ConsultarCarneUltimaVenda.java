/*
 * Looks up the booklet agreement for the most recent sale off the Swing event thread. A
 * SwingWorker checks internet reachability, reads the last sale's UUID and hands it to
 * SmartNFeConsultarConvenio. It shows a notice on the window instead when offline or when the sale
 * has no UUID yet. Exceptions are recorded through ErroERPUtil.
 */
package com.galrinia.servico.financeiro.carne;

import com.galrinia.integracao.smartnfe.service.SmartNFeConsultarConvenio;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.EthernetUtil;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

public class ConsultarCarneUltimaVenda {

    private static final VendaRepository repository = new VendaRepository();

    public static void consultar(final Window window) {

        final SwingWorker worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {
                try {
                    if (EthernetUtil.conexaoGoogle()) {
                        String uuid = repository.uuidUltimaVenda();
                        // A blank UUID means the sale has not been synchronized yet, so there is
                        // nothing to query.
                        if (StringUtils.isNotBlank(uuid)) {
                            SmartNFeConsultarConvenio.consultar(window, uuid);
                        } else {
                            NotifyManager.aviso(window, "Documento ainda não sincronizado...");
                        }
                    } else {
                        NotifyManager.aviso(window, "No momento você está sem conexão com a internet...");
                    }
                } catch (Exception e) {
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                }
                return null;
            }
        };
        worker.execute();
    }

}
