/*
 * Runs in a background Swing worker that pushes locally pending sales to the SmartNFe API and then
 * pulls the partial client and product lists into the local repositories. doInBackground creates
 * one token and hands it to the three steps in a fixed order: sales, then clients, then products,
 * with a three-second pause after each. Progress goes to the main form's message area, which is
 * cleared at the end whether the run finishes or throws. An exception escaping any step skips the
 * steps after it and is only logged.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.ClienteSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ProdutoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.RespostaSmartNFeResponse;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.integracao.smartnfe.exception.SmartNFeApiExcecao;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.CidadeRepository;
import com.galrinia.repositorio.ClienteGrupoRepository;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.ProdutoCategoriaRepository;
import com.galrinia.repositorio.ProdutoImpostoRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.DadosEstacao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeSincronizarCadastros extends SwingWorker<Void,Void> {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeSincronizarCadastros.class);


    @Override
    protected Void doInBackground() {

        try {

            // The token is created once and shared by all three steps, so a failure here skips the
            // whole run.
            final String token = SmartNFeUtils.criarToken();
            sincronizarVendas(token);

            // An interrupt during any of these pauses throws InterruptedException, which the catch
            // below handles, so the later steps are skipped.
            TimeUnit.SECONDS.sleep(3);

            sincronizarClientes(token);

            TimeUnit.SECONDS.sleep(3);

            sincronizarProdutos(token);

            TimeUnit.SECONDS.sleep(3);

            // Clears whatever message the last step left, since the product step ends by setting
            // one.
            FormPrincipal.getInstancia().removerMensagem();

        }catch (Exception e){
            log.error("Erro ao sincronizar cadastros...", e);
            // The message is also cleared on failure, so a half-finished step's text does not stay
            // on the main form.
            FormPrincipal.getInstancia().removerMensagem();
        }

        return null;
    }

    /**
     * Fetches the partial product list for this station's machine name and skips the step when it
     * is null. Each product is looked up by its API id and filled into the existing local record
     * or a new one, then saved, so existing products are overwritten, unlike clients in
     * sincronizarClientes.
     */
    private void sincronizarProdutos(final String token) throws SmartNFeApiExcecao {

        final List<ProdutoSmartNFe> responseProdutos = SmartNFeUtils.produtosListaParcial(token, DadosEstacao.NOME_MAQUINA);

        if (responseProdutos != null) {

            FormPrincipal.getInstancia().setMensagem("Sincronizando produtos...");

            final ProdutoRepository repository = new ProdutoRepository();
            final ProdutoCategoriaRepository categoriaRepository = new ProdutoCategoriaRepository();
            final ProdutoImpostoRepository impostoRepository = new ProdutoImpostoRepository();

            responseProdutos.forEach(r -> {

                FormPrincipal.getInstancia().setMensagem("Consultando : " + r.getDescricao());

                Produto c = repository.findByIdApi(r.getId());

                // The record to fill is passed in, so an existing product keeps its local
                // identity; the category and tax repositories are handed over with it.
                c = r.criarProduto(c == null ? new Produto() : c, categoriaRepository, impostoRepository);

                FormPrincipal.getInstancia().setMensagem("Produto adicionado...");

                repository.salvar(c);

            });

            FormPrincipal.getInstancia().setMensagem("Produtos sincronizados..");
        }

    }

    /**
     * Fetches the partial client list for this station and only inserts clients whose API id has
     * no local match; existing clients are not touched here.
     */
    private void sincronizarClientes(final String token) throws SmartNFeApiExcecao {

        FormPrincipal.getInstancia().setMensagem("Sincronizando clientes...");

        final List<ClienteSmartNFe> response = SmartNFeUtils.clienteListaParcial(token, DadosEstacao.NOME_MAQUINA);

        if (response != null) {

            FormPrincipal.getInstancia().setMensagem("Verificando clientes...");

            final ClienteRepository repository = new ClienteRepository();
            final ClienteGrupoRepository grupoRepository = new ClienteGrupoRepository();
            final CidadeRepository cidadeRepository = new CidadeRepository();

            response.forEach( r -> {

                    FormPrincipal.getInstancia().setMensagem("Consultando : " + r.getNomeFantasia());

                    Cliente c = repository.findByIdApi(r.getId());

                    if (c == null) {

                        c = r.criarCliente(grupoRepository, cidadeRepository);

                        FormPrincipal.getInstancia().setMensagem("Cliente adicionado...");

                        repository.salvar(c);

                    }

            });

            FormPrincipal.getInstancia().setMensagem("Clientes sincronizados...");

        }

    }

    /**
     * Collects every sale not yet synced, builds one VendaSmartNFe per sale, sends them as a
     * single batch and marks sales from the replies. It declares Exception because of the sleep
     * and the API call.
     */
    private void sincronizarVendas(final String token) throws Exception {

        FormPrincipal.getInstancia().setMensagem("Sincronizando vendas...");

        final VendaRepository repository = new VendaRepository();

        final List<Venda> registros = repository.findAllNotSincronizada();

        final List<VendaSmartNFe> regSincronizar = new ArrayList<>();

        // With nothing pending it returns before the NFe repository is created; the "Sincronizando
        // vendas..." text stays until doInBackground clears it at the end.
        if (registros == null || registros.isEmpty())
            return;

        final NFeRepository nFeRepository = new NFeRepository();

        FormPrincipal.getInstancia().setMensagem("Enviando "+ registros.size() +" vendas");

        registros.forEach( item -> {

                // Each sale is built in its own try, so a sale whose payload fails is logged and
                // left out; it stays unsynced and the others are still sent.
                try {

                    final VendaSmartNFe reg = new VendaSmartNFe();
                    reg.criar(item, nFeRepository);
                    regSincronizar.add(reg);

                } catch (Exception ex) {
                    log.error("Erro ao sincronizar vendas...", ex);
                }

            });

            // If every sale failed to build, nothing is sent and nothing is marked.
            if (!regSincronizar.isEmpty()) {

                FormPrincipal.getInstancia().setMensagem("Vendas sincronizadas");

                final List<RespostaSmartNFeResponse> retorno = SmartNFeUtils.sincronizarVenda(token, regSincronizar);

                if (retorno != null) {
                    retorno.forEach( r -> {

                            // Only replies whose message equals "OK" exactly, case included, lead
                            // to marking.
                            if ("OK".equals(r.getMensagem())) {
                                // The sale marked is the one named by the reply's id, recorded
                                // with the integration uuid from the reply.
                                registros.forEach(item -> repository.marcarComoSincronizada(r.getId(), r.getUuidIntegracao()));
                            }

                    });
                }

                FormPrincipal.getInstancia().setMensagem("Vendas sincronizadas..");

                TimeUnit.SECONDS.sleep(3);

        }

        FormPrincipal.getInstancia().removerMensagem();

    }

}
