/*
 * Exports weighable products to scale-loading files. Each export first calls buscar. exportar and
 * exportarSilencioso write each product's Toledo line into ITENSMGV.TXT in the configured MGV
 * folder, while the composite Toledo and Filizola variants pass the list to CargaBalancaUtils.
 */
package com.galrinia.servico.produto;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.balanca.CargaBalancaUtils;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

public class ExportarBalancaToledo {

    private static ProdutoRepository repository;

    public static void exportar() {
        try {

            final var conteudo = new StringBuilder();

            buscar().forEach(produto -> {
                conteudo.append(produto.montarItemBalancaToledo());
            });

            // The file name is fixed and FileWriter is not in append mode, so each export replaces
            // the previous file in that folder.
            String arquivoPath = FormPrincipal.EMPRESA_CONFIGURACAO.getPathMgv() + File.separator + "ITENSMGV.TXT";
            FileWriter arquivo = new FileWriter(new File(arquivoPath));
            arquivo.write(conteudo.toString());
            arquivo.close();
            // Backslashes become forward slashes only in the notice; the file itself is written to
            // the original path.
            NotifyManager.sucesso(FormPrincipal.getInstancia(), "Arquivo exportado com sucesso para " + arquivoPath.replace("\\", "/"));
        } catch (Exception e) {
            // Any failure, including a write error, reaches the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static void exportarSilencioso(){

        final var conteudo = new StringBuilder();

        buscar().forEach(produto -> {
            conteudo.append(produto.montarItemBalancaToledo());
        });

        // Only the writing and the notice are guarded: IO and headless errors are recorded through
        // ErroERPUtil instead of propagating, while a failure loading products above still
        // propagates.
        try {

            String arquivoPath = FormPrincipal.EMPRESA_CONFIGURACAO.getPathMgv()+ File.separator + "ITENSMGV.TXT";
            FileWriter arquivo = new FileWriter(new File(arquivoPath));
            arquivo.write(conteudo.toString());
            arquivo.close();
            NotifyManager.sucesso(FormPrincipal.getInstancia(), "Exportação para balança realizada com sucesso..");
        } catch (IOException ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        } catch (HeadlessException ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }

    }
    public static void exportarToledoComposto(){

       CargaBalancaUtils.exportarToledoComposto(buscar());
    }

    public static void exportarFilizola(){

        CargaBalancaUtils.exportarFilizola(buscar());
    }
    public static void exportarToledoCompostoSilencioso(){

        CargaBalancaUtils.exportarToledoCompostoSilencioso(buscar());
    }

    public static void exportarFilizolaSilencioso(){

        CargaBalancaUtils.exportarFilizolaSilencioso(buscar());
    }

    /**
     * Reloads on every call. Products coded "000000" are excluded, and a null code is kept because
     * equals is called on the literal.
     */
    private static List<Produto> buscar() {

        repository = new ProdutoRepository();

        List<Produto> produtos = repository.produtosPesaveisBalanca();
        return produtos.stream().filter(r -> !"000000".equals(r.getCodigo())).collect(Collectors.toList());
    }
}
