/*
 * Builds scale load files from a product list and writes each one to a fixed folder. The Toledo
 * layout comes from ItemToledo and goes to ITENSMGV.TXT; the Filizola layout comes from
 * ItemFilizola and goes to CADTXT.TXT. Each public method first builds the whole text in memory
 * and then overwrites the target file. The silent variants skip only the success dialog. An
 * IOException is recorded through ErroERPUtil and not rethrown, so callers get no failure signal.
 */
package com.galrinia.util.balanca;

import com.galrinia.modelo.Produto;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CargaBalancaUtils {

    /**
     * The text is built before the file is opened, so an exception from an item builder propagates
     * before the existing file is truncated. Only IOException is caught here.
     */
    public static void exportarToledoComposto(List<Produto> produtoList) {
        try {
            String montarArquivoToledo = montarArquivoToledo(produtoList);

            // On Windows this gives "C:/opt\ITENSMGV.TXT"; the replace in the message then shows
            // it as "C:/opt/ITENSMGV.TXT".
            String arquivo = "C:/opt" + File.separator + "ITENSMGV.TXT";
            // FileWriter(File) replaces any existing content and uses the platform default
            // charset.
            try (FileWriter arquivos = new FileWriter(new File(arquivo))) {
                arquivos.write(montarArquivoToledo);
                arquivos.close();
                MensagemUtil.mensagemGrande("Arquivo exportado com sucesso para " + arquivo.replace("\\", "/"));
            }
        } catch (IOException ex) {
            // In this branch the failure is only recorded; no dialog is shown to the user.
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }
    }

    /**
     * Same flow as exportarToledoComposto, but with the Filizola layout and CADTXT.TXT as the
     * target.
     */
    public static void exportarFilizola(List<Produto> produtoList) {
        try {
            String montarArquivoFilizola = montarArquivoFilizola(produtoList);

            String arquivo = "C:/opt" + File.separator + "CADTXT.TXT";
            try (FileWriter arquivos = new FileWriter(new File(arquivo))) {
                arquivos.write(montarArquivoFilizola);
                arquivos.close();
                MensagemUtil.mensagemGrande("Arquivo exportado com sucesso para " + arquivo.replace("\\", "/"));
            }
        } catch (IOException ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }
    }

    /**
     * Same as exportarToledoComposto but shows no dialog on success; failures are still only
     * recorded.
     */
    public static void exportarToledoCompostoSilencioso(List<Produto> produtoList) {
        try {
            String montarArquivoToledo = montarArquivoToledo(produtoList);

            String arquivo = "C:/opt" + File.separator + "ITENSMGV.TXT";
            try (FileWriter arquivos = new FileWriter(new File(arquivo))) {
                arquivos.write(montarArquivoToledo);
                arquivos.close();
            }
        } catch (IOException ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }
    }

    /**
     * Same as exportarFilizola but shows no dialog on success.
     */
    public static void exportarFilizolaSilencioso(List<Produto> produtoList) {
        try {
            String montarArquivoFilizola = montarArquivoFilizola(produtoList);

            String arquivo = "C:/opt" + File.separator + "CADTXT.TXT";
            try (FileWriter arquivos = new FileWriter(new File(arquivo))) {
                arquivos.write(montarArquivoFilizola);
                arquivos.close();
            }
        } catch (IOException ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }
    }

    /**
     * Appends one CRLF-terminated record per product, in list order. An empty list gives an empty
     * string, so an empty file is written; a null list throws NullPointerException.
     */
    private static String montarArquivoToledo(List<Produto> produtoList) {
        StringBuilder stringBuilder = new StringBuilder();
        produtoList.forEach((produto) -> {
            ItemToledo itemToledoMGV = new ItemToledo(produto);
            String montarItem = itemToledoMGV.montarItem();
            stringBuilder.append(montarItem);
        });
        return stringBuilder.toString();
    }

    /**
     * Same concatenation as montarArquivoToledo, using the Filizola record layout.
     */
    private static String montarArquivoFilizola(List<Produto> produtoList) {
        StringBuilder stringBuilder = new StringBuilder();
        produtoList.forEach((produto) -> {
            ItemFilizola itemFilizola = new ItemFilizola(produto);
            String montarItem = itemFilizola.montarItem();
            stringBuilder.append(montarItem);
        });
        return stringBuilder.toString();
    }

}
