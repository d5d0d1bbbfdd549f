package com.galrinia.controller;

import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * Classe que representa um objeto do tipo de impressora
 *
 */
public class ImpressoraBean {

    public static final String ESC = "";
    public static final String REINICIAR = "";
    public static final String EJECT = "";
    final String ABRE_NEGRITO = "";
    public static final String FECHA_NEGRITO = "";
    public static final String ABRE_CONDENSADO = ESC + "";
    public static final String FECHA_CONDENSADO = ESC + "";
    public static final String CONDENSADO = ESC + "";
    public static final String NORMAL = ESC + "";
    public static final String ALINHAMENTO_VERTICAL_18 = ESC + "";// alinhamento vertical para 18
    public static final String NEW_LINE = "\n";// nova linha
    public static final String CARRIAGE_RETURN = "\r";
    public static final String RESET = "";
    public static final String TAMANHO_DA_PAGINA = ESC + "";
    public static final String TABELA_CARACTERES = ESC + "";
    public static final String TABELA_CARACTERES_2 = ESC + "";
    public static final String FORM_FEED = "\f";
    public static final String TAMANHO_10 = "";
    public static final String TAMANHO_12 = "";
    public static final String TAMANHO_15 = "";
    public static final String TAMANHO_56 = "";
    public static final String ALINHA_DIREITA = ESC + "";
    public static final String ALINHA_ESQUERDA = ESC + "";
    public static final String ALINHA_CENTRO = ESC + "";
    public static final String ALINHA_TOTAL = ESC + "";
    public static final String COLUNA_A = "";
    public static final String COLUNA_B = "";
    public static final String COLUNA_C = "";
    public static final String COLUNA_D = "";

    public static final byte[] TXT_ALINHADO_CENTRO = new byte[] {};

    public static final byte[] TXT_JUSTIFICADO = new byte[] {};

    private StringBuffer buffer = null;
    private String impressora;

    public ImpressoraBean() {
        this.impressora = "";

        buffer = new StringBuffer();
    }

    /**
     * Pode ser o endereço da impressora. Exemplo: (LPT1)
     *
     * @param impressora
     */
    public ImpressoraBean(String impressora) {
        this.impressora = impressora;

        buffer = new StringBuffer();
    }

    /**
     * Metodo que insere uma quebra de linha ao buffer atual
     */
    public void insertLine() {
        String x = "";

        for (int i = 0; i < 95; i++) {
            x += "";
        }

        println(x);
    }

    /**
     * Acrecenta alguma coisa ao buffer
     * 
     * @param s
     */
    public void print(String s) {
        buffer.append(s);
    }

    public void println(String s) {

        buffer.append(s);
        println();

    }

    /**
     * Pula uma linha
     */
    public void println() {
        buffer.append("\n\r");
    }

    /**
     * Linha de traço tamanho 15
     */
    public void linhaTracejadaTam15() {
        buffer.append(ImpressoraBean.ESC + ImpressoraBean.TAMANHO_15);
    }

    public void printff() {
        buffer.append(ImpressoraBean.FORM_FEED);
    }

    /**
     * Método principal; através do mesmo escreve o conteúdo do buffer na impressora ou arquivo informado;
     */
    public boolean flush() {

        FileOutputStream outputFile;
        try {
            outputFile = new FileOutputStream(impressora);// caminho de saida (impressora ou arquivo)

            PrintWriter out = new PrintWriter(outputFile);
            out.print(buffer.toString()); // manda o conteudo do buffer para a impressora
            out.close();
            outputFile.close();
            return true;
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);

            MensagemUtil.mensagemGrande("Impressora ou arquivo nao encontrado!");
            System.out.println(e.getMessage());
        }

        return false;
    }

    public String toString() {
        return buffer.toString();
    }

    public static void printArquivo(String toPrint, String printerName) throws PrintException {
        // Define a orientação do documento
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        aset.add(OrientationRequested.PORTRAIT);
        // Define o jobName
        aset.add(new JobName("Impressão Etiqueta", null));

        PrintService printer = null;

        // Procura a impressora com o nome informado
        PrintService[] impressoras = PrinterJob.lookupPrintServices();
        for (int i = 0; i < impressoras.length; i++) {
            PrintService p = impressoras[i];
            if (p.getName().equalsIgnoreCase(printerName)) {
                printer = p;
                break;
            }
        }

        if (printer == null) {
            throw new PrintException("Impressora não encontrada: " + printerName);
        }

        // Criando um Job de impressão
        DocPrintJob docPrint = printer.createPrintJob();

        // Conteúdo a ser impresso
        InputStream stream = new ByteArrayInputStream(toPrint.getBytes());

        // Define o tipo de dados enviados
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

        // Populando o objeto doc
        Doc doc = new SimpleDoc(stream, flavor, null);

        // Mandando os documento para a impressora
        docPrint.print(doc, aset);
    }

    /**
     * Retorna uma lista com todas as impressoras cadastradas no sistema
     * operacional
     *
     * @return List
     */
    public static List getListaDeImpressoras() {
        List list = new ArrayList();

        if (PrinterJob.lookupPrintServices() != null) {
            PrintService[] impressoras = PrinterJob.lookupPrintServices();// Pega a lista de impressoras do sistema

            for (int i = 0; i < impressoras.length; i++) {
                PrintService p = impressoras[i];

                list.add(p.getName());// Pega o nome da impressora e popula a lista
            }
        }

        return list;
    }
}
