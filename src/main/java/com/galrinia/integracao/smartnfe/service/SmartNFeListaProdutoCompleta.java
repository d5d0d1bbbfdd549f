/*
 * Fetches the full product list from the SmartNFe service on a background thread and writes each
 * entry into the local product table, then registers print groups derived from the same list.
 * doInBackground shows each step in the shared FormRotina dialog, creates a token, fetches the
 * list for this station's machine name and creates or updates one Produto per entry. After that it
 * passes the print groups to ProdutoCadastraVendaImpressoraProducao. Any exception ends the run,
 * closes the dialog and is only logged.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.GrupoImpressaoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ProdutoSmartNFe;
import com.galrinia.integracao.smartnfe.util.GrupoDeImpressaoUtil;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoCategoriaRepository;
import com.galrinia.repositorio.ProdutoImpostoRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.servico.cadastro.ProdutoCadastraVendaImpressoraProducao;
import com.galrinia.util.DadosEstacao;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaProdutoCompleta extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaProdutoCompleta.class);

    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();
        try {

            log.info("Sincronizando lista completa de produtos...");
            rotina.exibir("Sincronizando produtos...");
            final String token = SmartNFeUtils.criarToken();
            List<ProdutoSmartNFe> response = SmartNFeUtils.produtoListaCompleta(token, DadosEstacao.NOME_MAQUINA);
            // A null response leaves the database untouched and only closes the dialog.
            if (response != null) {

                rotina.exibir("Validando registros...");
                ProdutoRepository repository = new ProdutoRepository();
                ProdutoCategoriaRepository categoriaRepository = new ProdutoCategoriaRepository();
                ProdutoImpostoRepository impostoRepository = new ProdutoImpostoRepository();
                // Products are handled one at a time on this thread; an unchecked exception from
                // any product stops the rest of the loop and goes to the catch below.
                response.forEach(r -> {

                    rotina.exibir("Consultando : " + r.getDescricao());
                    Produto c = repository.findByIdApi(r.getId());
                    // A row found by API id is reused so the save updates it; otherwise a new
                    // Produto is filled in from the entry.
                    c = r.criarProduto(c == null ? new Produto() : c, categoriaRepository, impostoRepository);
                    rotina.exibir("Produto adicionado...");
                    repository.salvar(c);
                });

                rotina.exibir("Registros gravados..");

                // Holds the last message on screen for three seconds before the next step.
                TimeUnit.SECONDS.sleep(3);
                rotina.exibir("Validando grupos de impressões..");
                // Print groups are derived from the fetched list only after every product has been
                // saved.
                Collection<GrupoImpressaoSmartNFe> impressoras = GrupoDeImpressaoUtil.validar(response);
                log.info("Grupos de impressão validados..");
                ProdutoCadastraVendaImpressoraProducao.cadastrar(impressoras);

                TimeUnit.SECONDS.sleep(3);
                rotina.fechar();
            } else {
                rotina.fechar();
            }


        } catch (Exception e) {
            // The dialog is closed here as well, so a failure never leaves it open.
            rotina.fechar();
            log.error("Erro ao sincronizar produtos", e);
        }

        return null;
    }
}
