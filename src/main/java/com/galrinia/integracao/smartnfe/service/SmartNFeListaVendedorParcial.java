/*
 * Fetches the partial seller list from SmartNFe and creates or updates one local Vendedor per
 * entry, matched by the entry's code as API id. Progress goes to the main form's message area and
 * is left on the final text. New and existing sellers both get popular followed by
 * repository.salvar, so the only difference between the branches is the status text.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendedorSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;
import com.galrinia.util.DadosEstacao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaVendedorParcial {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaVendedorParcial.class);

    public static void sincronizar(String token) throws SmartNFeApiExcecao {

        FormPrincipal.getInstancia().setMensagem("Sincronizando vendedors...");
        // An exception from this fetch propagates to the caller; a null list leaves the last
        // message showing.
        List<VendedorSmartNFe> response = SmartNFeUtils.vendedorListaParcial(token, DadosEstacao.NOME_MAQUINA);
        if (response != null) {

            FormPrincipal.getInstancia().setMensagem("Verificando vendedors...");
            VendedorRepository repository = new VendedorRepository();
            response.forEach(r -> {

                FormPrincipal.getInstancia().setMensagem("Consultando : " + r.getNome());
                // Runs outside the try, so an unchecked exception from the lookup stops the
                // remaining sellers.
                Vendedor vendedor = repository.findByIdApi(r.getCodigo());
                try {
                    if (vendedor == null) {
                        vendedor = new Vendedor();
                        vendedor.popular(r);
                        FormPrincipal.getInstancia().setMensagem("Vendedor adicionado...");
                        repository.salvar(vendedor);
                    } else {
                        vendedor.popular(r);
                        FormPrincipal.getInstancia().setMensagem("Vendedor atualizado...");
                        repository.salvar(vendedor);
                    }
                } catch (Exception e) {
                    // Save failures are logged without the seller's name, and the loop goes on.
                    log.error("Erro ao sincronizar vendedors...", e);
                }
            });

            FormPrincipal.getInstancia().setMensagem("Vendedors sincronizados...");
        }
    }
}
