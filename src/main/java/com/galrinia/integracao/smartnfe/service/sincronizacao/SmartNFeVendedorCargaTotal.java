/*
 * Runs a full seller load on a background thread. It follows the same steps as the partial seller
 * sync, but it fetches the complete list through vendedorListaCompleta. Each seller is matched by
 * API id, populated, and saved with VendedorRepository.salvar. Errors for a single record and for
 * the whole run are recorded through ErroERPUtil.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.VendedorSmartNFe;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.erro.ErroERPUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

public class SmartNFeVendedorCargaTotal extends SwingWorker<Void, Void> {

    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();
        try {
            rotina.setVisible(true);
            rotina.exibir("Sincronizando usuarios...");
            String token = SmartNFeUtils.criarToken();

            List<VendedorSmartNFe> response = SmartNFeUtils.vendedorListaCompleta(token, DadosEstacao.NOME_MAQUINA);
            if(response==null){
                // Returning here still runs the finally block, which closes the window.
                return null;
            }

            if(!response.isEmpty()){
                rotina.exibir(response.size() + " registros recebidos...");
            }

            rotina.exibir("Validando registros...");

            VendedorRepository repository = new VendedorRepository();

            response.forEach(r -> {
                rotina.exibir("Consultando : "+r.getNome());
                // A failure in this lookup is not caught per record, so it aborts the loop through
                // the outer catch.
                Vendedor vendedor = repository.findByIdApi(r.getCodigo());

                try{
                    // The branch only decides whether a new Vendedor is created; both paths
                    // populate it from the DTO and save it through salvar.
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
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    // A failure on one seller is recorded, and the remaining sellers are still
                    // processed.
                    erroERPUtil.gravar(ex);
                }

            });
            rotina.exibir("Carga recebida com sucesso..");
            // The pause keeps the success message visible before the final status.
            TimeUnit.SECONDS.sleep(3);
            rotina.exibir("Vendedors sincronizados...");
            rotina.fechar();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            return null;
        }finally {
            rotina.fechar();
        }

        return null;
    }
}
