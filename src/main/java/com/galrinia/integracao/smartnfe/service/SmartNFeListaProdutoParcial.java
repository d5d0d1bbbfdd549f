/*
 * Applies the partial product list from SmartNFe to the local product table using a token supplied
 * by the caller, then registers print groups derived from that list. Progress is written to the
 * main form's message area and cleared in the finally block, so it is cleared whether the method
 * returns normally or throws. Products are matched by API id and either updated or created. The
 * repository is a static field shared by every call, while the category and tax repositories are
 * created anew on each run.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.GrupoImpressaoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ProdutoSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaProdutoParcial {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaProdutoParcial.class);
    /**
     * Shared across all calls to sincronizar, and used for both the lookup and the save of each
     * product.
     */
    private static final ProdutoRepository repository = new ProdutoRepository();

    public static void sincronizar(String token) throws SmartNFeApiExcecao {

        try {

            // A null list skips every step; the finally block still clears the message.
            List<ProdutoSmartNFe> responseProdutos = SmartNFeUtils.produtosListaParcial(token, DadosEstacao.NOME_MAQUINA);
            if (responseProdutos != null) {

                FormPrincipal.getInstancia().setMensagem("Sincronizando produtos...");
                // Holds the first message for three seconds; an interrupt here ends up in the
                // catch below.
                TimeUnit.SECONDS.sleep(3);
                ProdutoCategoriaRepository categoriaRepository = new ProdutoCategoriaRepository();
                ProdutoImpostoRepository impostoRepository = new ProdutoImpostoRepository();
                // Each product is looked up by API id, built over the existing row or a new
                // Produto, and then saved; an unchecked exception stops the remaining products.
                responseProdutos.forEach(r -> {

                    FormPrincipal.getInstancia().setMensagem("Consultando : " + r.getDescricao());
                    Produto c = repository.findByIdApi(r.getId());
                    c = r.criarProduto(c == null ? new Produto() : c, categoriaRepository, impostoRepository);
                    FormPrincipal.getInstancia().setMensagem("Produto adicionado...");
                    repository.salvar(c);
                });

                FormPrincipal.getInstancia().setMensagem("Produtos sincronizados..");

                TimeUnit.SECONDS.sleep(3);
                FormPrincipal.getInstancia().setMensagem("Validando grupos de impressões..");
                // Runs only after every product in the list has been saved.
                Collection<GrupoImpressaoSmartNFe> impressoras = GrupoDeImpressaoUtil.validar(responseProdutos);
                log.info("Grupos de impressão validados..");
                ProdutoCadastraVendaImpressoraProducao.cadastrar(impressoras);

                TimeUnit.SECONDS.sleep(3);
                FormPrincipal.getInstancia().setMensagem("");
            }
        } catch (Exception e) {
            // Errors are logged; API errors are passed on to the caller and an interrupt is kept.
            log.error("Erro ao sincronizar produtos", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // Every other exception is only logged, so the caller sees a normal return.
            if (e instanceof SmartNFeApiExcecao) {
                throw (SmartNFeApiExcecao) e;
            }
        }finally {
            FormPrincipal.getInstancia().setMensagem("");
        }
    }
}
