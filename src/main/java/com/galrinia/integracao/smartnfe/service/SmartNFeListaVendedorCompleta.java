/*
 * Fetches the full seller list from SmartNFe and creates or updates one local Vendedor per entry,
 * keyed by the entry's code as API id. Both the new and existing cases copy the fetched fields
 * with popular and save through VendedorRepository.salvar. The shared FormRotina dialog shows
 * progress and is closed after each seller. A failure for one seller is logged and the loop
 * continues.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendedorSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;
import com.galrinia.util.DadosEstacao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaVendedorCompleta {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaVendedorCompleta.class);

    public static void sincronizar(String token) throws SmartNFeApiExcecao {

        FormRotina rotina = FormRotina.getInstancia();
        rotina.exibir("Sincronizando vendedors...");
        // An exception from this fetch reaches the caller; a null list does nothing further.
        List<VendedorSmartNFe> response = SmartNFeUtils.vendedorListaCompleta(token, DadosEstacao.NOME_MAQUINA);
        if (response != null) {

            rotina.exibir("Verificando vendedors...");
            VendedorRepository repository = new VendedorRepository();
            response.forEach(r -> {

                rotina.exibir("Consultando : " + r.getNome());
                // The lookup sits outside the try, so an unchecked exception here stops the loop.
                Vendedor vendedor = repository.findByIdApi(r.getCodigo());
                try {
                    if (vendedor == null) {
                        vendedor = new Vendedor();
                        vendedor.popular(r);
                        rotina.exibir("Vendedor adicionado...");
                        repository.salvar(vendedor);
                    } else {
                        vendedor.popular(r);
                        rotina.exibir("Vendedor atualizado...");
                        repository.salvar(vendedor);
                    }
                } catch (Exception e) {
                    log.error("Erro ao sincronizar vendedors...", e);
                }finally{
                    // Runs whether or not the save failed, so the dialog is closed after every
                    // seller.
                    rotina.fechar();
                }
            });

            // Order here is fechar then exibir, the reverse of the product and user classes.
            rotina.fechar();
            rotina.exibir("Vendedors sincronizados...");
        }
    }
}
