/*
 * Runs in a background Swing worker that downloads the full product list for this station, creates
 * or overwrites each product locally, and then registers print groups derived from the same list.
 * Products are matched by API id and saved one by one, with a running count shown in the
 * FormRotina dialog and each product's description on the main form. After all products are saved,
 * GrupoDeImpressaoUtil.validar turns the downloaded list into print groups, which
 * ProdutoCadastraVendaImpressoraProducao.cadastrar registers. Errors are logged, and the dialog is
 * closed in finally.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.FormPrincipal;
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

public class SmartNFeProdutoCargaCompleta extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeProdutoCargaCompleta.class);

    private int i = 0;

    @Override
    protected Void doInBackground() {
        final FormRotina rotina = FormRotina.getInstancia();
        try {
            // The counter is set to 1 before the loop, so the first product saved is shown as item
            // 1.
            i = 1;
            rotina.setVisible(true);
            rotina.exibir("Sincronizando produtos...");
            final String token = SmartNFeUtils.criarToken();
            final List<ProdutoSmartNFe> response = SmartNFeUtils.produtoListaCompleta(token, DadosEstacao.NOME_MAQUINA);
            if (response != null) {

                rotina.exibir("Validando registros...");

                final ProdutoRepository repository = new ProdutoRepository();
                final ProdutoCategoriaRepository categoriaRepository = new ProdutoCategoriaRepository();
                final ProdutoImpostoRepository impostoRepository = new ProdutoImpostoRepository();

                response.forEach(r -> {

                    // The description goes to the main form's message area while the count goes to
                    // the dialog.
                    FormPrincipal.getInstancia().setMensagem("Consultando : " + r.getDescricao());

                    final Produto c = repository.findByIdApi(r.getId());

                    rotina.exibir(i + "º item sincronizado...");

                    // An existing product is passed in to be overwritten with the API data;
                    // otherwise a new Produto is filled.
                    final Produto p = r.criarProduto(c == null ? new Produto() : c, categoriaRepository, impostoRepository);

                    repository.salvar(p);

                    // Incremented after the save, so the next progress message shows the next item
                    // number.
                    i++;

                });

                rotina.exibir("Carga recebida com sucesso..");

                TimeUnit.SECONDS.sleep(3);

                rotina.exibir("Produtos sincronizados...");

                TimeUnit.SECONDS.sleep(1);

                rotina.exibir("Validando grupos de impressões..");

                // Runs only after every product is saved and reads the same downloaded list, so
                // the print groups match this load.
                Collection<GrupoImpressaoSmartNFe> impressoras = GrupoDeImpressaoUtil.validar(response);
                log.info("Grupos de impressão validados..");
                ProdutoCadastraVendaImpressoraProducao.cadastrar(impressoras);

                TimeUnit.SECONDS.sleep(3);

                // fechar also runs in finally, so the dialog is closed on the null-response and
                // error paths too.
                rotina.fechar();
            }
        } catch (Exception e) {

            log.error("Erro ao sincronizar produtos", e);
            return null;

        } finally {
            rotina.fechar();
        }

        return null;
    }
}
