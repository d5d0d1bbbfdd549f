/*
 * Resolves classpath resources as folder prefix plus file name through a fluent builder. get or
 * the constructor fixes the file, a folder method sets the prefix, and a to* method resolves the
 * joined path with this class's loader. The static helpers and getResource skip the builder and
 * use the thread's context class loader instead.
 */
package com.galrinia.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceUtil {
    /**
     * Empty by default, so the file is looked up at the classpath root; each folder call replaces
     * the prefix and the last one wins.
     */
    private String pasta = "";
    private final String arquivo;

    public static ResourceUtil get(String arquivo){
        return new ResourceUtil(arquivo);
    }

    public ResourceUtil(String arquivo) {
        this.arquivo = arquivo;
    }

    public ResourceUtil setPasta(String pasta) {
        this.pasta = pasta;
        return this;
    }

    public ResourceUtil icons(){
        pasta = "icons/";
        return this;
    }
    public ResourceUtil images() {
        pasta = "images/";
        return this;
    }

    public ResourceUtil notification() {
        pasta = "notification/";
        return this;
    }
    
    public ResourceUtil arquivos(){
        pasta = "arquivos/";
        return this;
    }

    /**
     * No separator is inserted: icons() with "salvar.png" gives "icons/salvar.png", so a setPasta
     * value needs its own trailing slash.
     */
    private String getCaminho(){
        StringBuilder caminho = new StringBuilder();
        caminho.append(pasta);
        caminho.append(arquivo);
        return caminho.toString();
    }

    /**
     * Returns null when no resource exists at the path.
     */
    public InputStream toInputStream(){
        ClassLoader loader = ResourceUtil.class.getClassLoader();
        return loader.getResourceAsStream(getCaminho());
    }

    public URL toURL(){
        ClassLoader loader = ResourceUtil.class.getClassLoader();
        return loader.getResource(getCaminho());
    }

    /**
     * ImageIO.read throws IllegalArgumentException when the stream is null, that is, when the
     * resource is missing.
     */
    public BufferedImage toBufferedImage() throws IOException{
        return ImageIO.read(toInputStream());
    }

    public Image toImage() throws IOException{
        return ImageIO.read(toInputStream());
    }

    public ImageIcon toImageIcon(){
        return new ImageIcon(toURL());
    }

    public Icon toIcon(){
        return toImageIcon();
    }
    
    /**
     * Ignores pasta and arquivo; nomeArquivo is taken as the full classpath path.
     */
    public Icon getResource(String nomeArquivo){
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader.getResource(nomeArquivo);    
        return new ImageIcon(url);
    }

    public static Icon getImages(String nomeArquivo){
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader.getResource("images/"+ nomeArquivo);
        return new ImageIcon(url);
    }
    
    public static ImageIcon getIcons(String nomeArquivo){
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader.getResource("icons/"+ nomeArquivo);
        return new ImageIcon(url);
    }
    
    public static InputStream getArquivos(String fileName) throws Exception{
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader.getResourceAsStream("arquivos/"+ fileName);
    }
    
    /**
     * Same as getArquivos, but inside the IBPT subfolder of arquivos.
     */
    public static InputStream getArquivoIBPT(String fileName) throws Exception{
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader.getResourceAsStream("arquivos/IBPT/"+ fileName);
    }
}
