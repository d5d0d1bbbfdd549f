/*
 * Runs a partial seller sync on a background thread. It fetches the sellers listed for this
 * station's machine name and matches each one to a local Vendedor by API id, using the DTO's
 * codigo. The matched or new seller is populated and saved through VendedorRepository.salvar in
 * both cases. Errors are logged through SLF4J.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendedorSmartNFe;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;
import com.galrinia.util.DadosEstacao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeVendedorCargaParcial extends SwingWorker<Void, Void> {
    private static final Logger log = LoggerFactory.getLogger(SmartNFeVendedorCargaParcial.class);

    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();
        try {
            rotina.setVisible(true);
            rotina.exibir("Sincronizando usuarios...");
            String token = SmartNFeUtils.criarToken();

            List<VendedorSmartNFe> response = SmartNFeUtils.vendedorListaParcial(token, DadosEstacao.NOME_MAQUINA);
            if(response==null){
                // This return still triggers the finally block, which closes the progress window.
                return null;
            }

            if(!response.isEmpty()){
                rotina.exibir(response.size() + " registros recebidos...");
            }

            rotina.exibir("Validando registros...");

            VendedorRepository repository = new VendedorRepository();
            response.forEach(r -> {
                rotina.exibir("Consultando : "+r.getNome());
                // The lookup is outside the inner try, so a failure here ends the loop through the
                // outer catch.
                Vendedor vendedor = repository.findByIdApi(r.getCodigo());

                try{
                    // New and existing sellers are both saved with salvar; the branch only decides
                    // whether a fresh entity is created first.
                    if (vendedor == null) {
                        vendedor = new Vendedor();
                        vendedor.popular(r);
                        rotina.exibir("Vendedor adicionado...");
                        repository.salvar(vendedor);
                    } else {
                        vendedor.popular(r);
                        repository.salvar(vendedor);
                        rotina.exibir("Vendedor atualizado...");
                    }
                } catch (Exception ex){
                    // The error is logged with its stack trace, and the loop moves to the next
                    // seller.
                    log.error("Erro ao sincronizar vendedors", ex);
                }

            });
            rotina.exibir("Carga recebida com sucesso..");
            // The three-second pause leaves the message on screen before the closing status.
            TimeUnit.SECONDS.sleep(3);
            rotina.exibir("Vendedors sincronizados...");
            rotina.fechar();
        } catch (Exception e) {
            log.error("Erro ao sincronizar vendedors", e);
            return null;
        }finally {
            rotina.fechar();
        }

        return null;
    }
}
