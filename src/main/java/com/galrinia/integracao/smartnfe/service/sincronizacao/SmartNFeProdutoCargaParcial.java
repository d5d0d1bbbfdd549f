/*
 * Runs a partial product sync on a SwingWorker background thread, showing progress in the shared
 * FormRotina window. It gets a token and fetches the products listed for this station's machine
 * name. Each product is then created or updated in the local store, matched by its API id. After
 * every product is saved, the same list is checked for printer groups, and the groups that come
 * back are registered through ProdutoCadastraVendaImpressoraProducao. A null response is turned
 * into an exception, so the run stops at once, is logged, and the window is closed.
 */
package com.galrinia.integracao.smartnfe.service.sincronizacao;

import com.galrinia.formulario.util.msg.FormRotina;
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

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Param - i - controlar atualizacao de registros na interface
 */
public class SmartNFeProdutoCargaParcial extends SwingWorker<Void, Void> {
    private static final Logger log = LoggerFactory.getLogger(SmartNFeProdutoCargaParcial.class);
    /**
     * This is a field rather than a local because the forEach lambda below changes it, and a
     * lambda can only capture effectively final locals.
     */
    private int i =0;

    @Override
    protected Void doInBackground() {

        FormRotina rotina = FormRotina.getInstancia();
        try {
            // Starts at 1 because the progress message is shown before the increment; with three
            // records the labels read 1º, 2º, 3º.
            i=1;
            rotina.setVisible(true);
            rotina.exibir("Sincronizando produtos...");
            String token = SmartNFeUtils.criarToken();

            List<ProdutoSmartNFe> response = SmartNFeUtils.produtosListaParcial(token, DadosEstacao.NOME_MAQUINA);
            if(response==null){
                throw new SmartNFeApiExcecao("Erro ao consultar carga parcial de produtos.. Retorno nulo");
            }
            rotina.exibir("Validando registros...");

            ProdutoRepository repository = new ProdutoRepository();
            ProdutoCategoriaRepository categoriaRepository = new ProdutoCategoriaRepository();
            ProdutoImpostoRepository impostoRepository = new ProdutoImpostoRepository();

            if (!response.isEmpty()) {
                rotina.exibir(response.size() + " registros recebidos...");
            }

            response.forEach(r -> {
                rotina.exibir("Consultando : "+r.getDescricao());
                Produto produto= repository.findByIdApi(r.getId());
                rotina.exibir(i+"º item sincronizado...");
                // When findByIdApi finds a row, that row is handed to criarProduto; otherwise a
                // new Produto is. This way a product already stored is reused instead of a second
                // one being built.
                produto = r.criarProduto(produto==null ? new Produto() : produto, categoriaRepository, impostoRepository);
                repository.salvar(produto);
                // An exception from any step in this lambda escapes forEach and reaches the outer
                // catch, so the remaining records and the printer-group step are skipped.
                i++;
            });

            rotina.exibir("Carga recebida com sucesso..");
            // The three-second pause keeps the message visible before the next stage replaces it.
            TimeUnit.SECONDS.sleep(3);

            rotina.exibir("Validando grupos de impressões..");
            // The check works on the whole received list and runs only after the loop has saved
            // every product.
            Collection<GrupoImpressaoSmartNFe> impressoras = GrupoDeImpressaoUtil.validar(response);
            log.info("Grupos de impressão validados..");

            ProdutoCadastraVendaImpressoraProducao.cadastrar(impressoras);

            TimeUnit.SECONDS.sleep(3);
            rotina.fechar();
        } catch (Exception e) {
            rotina.fechar();
            log.error("Erro ao sincronizar produtos",e);
            return null;
        }finally {
            rotina.fechar();
        }

        return null;
    }
}
