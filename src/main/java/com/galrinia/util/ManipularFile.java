/*
 * Holds file helpers for resizing images, listing a folder, pruning old files and appending lines
 * to a daily log. gravarInfo writes under logs/ relative to the working directory. On the first
 * entry of a day it writes a header and runs limpaArquivos over that folder, so files older than
 * 60 days are deleted. limpaArquivos gets its file list from listFilesDireitorio. Image read
 * errors are passed to ErroERPUtil.gravar.
 */
package com.galrinia.util;

import com.galrinia.util.erro.ErroERPUtil;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ManipularFile {

    /**
     * Fits the image into at most 250x250, clamping each side on its own without keeping
     * proportions; 400x100 becomes 250x100.
     */
    public static ImageIcon redimencionaImagem(URL imagem) {
        try {
            int new_w = 250, new_h = 250;
            BufferedImage imagemBuffer = ImageIO.read(imagem);
            if (imagemBuffer.getWidth() < 250) {
                new_w = imagemBuffer.getWidth();
            }
            if (imagemBuffer.getHeight() < 250) {
                new_h = imagemBuffer.getHeight();
            }
            // TYPE_INT_RGB has no alpha channel, so transparency is not kept in the resized copy.
            BufferedImage new_img = new BufferedImage(new_w, new_h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = new_img.createGraphics();
            g.drawImage(imagemBuffer, 0, 0, new_w, new_h, null);
            return new ImageIcon(new_img);
        } catch (IOException ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }
        // Reached only after an IOException; it falls back to an icon built straight from the URL,
        // unscaled.
        return new ImageIcon(imagem);
    }

    /**
     * Same clamping as the URL variant but with caller bounds, given height first; returns null
     * when reading fails.
     */
    public static ImageIcon redimencionaImagem(File imagem, int altura, int largura) {
        try {
            int new_w = largura, new_h = altura;
            BufferedImage imagemBuffer = ImageIO.read(imagem);
            if (imagemBuffer.getWidth() < new_w) {
                new_w = imagemBuffer.getWidth();
            }
            if (imagemBuffer.getHeight() < new_h) {
                new_h = imagemBuffer.getHeight();
            }
            BufferedImage new_img = new BufferedImage(new_w, new_h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = new_img.createGraphics();
            g.drawImage(imagemBuffer, 0, 0, new_w, new_h, null);
            return new ImageIcon(new_img);
        } catch (IOException ex) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }
        return null;
    }

    public static File[] listFilesDireitorio(String diretorio) {
        try {
            File f = new File(diretorio);
            // File.listFiles returns null when the path is not a readable directory; null is also
            // returned on any exception.
            return f.listFiles();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes each file in pasta whose last-modified day plus dias days is already past. Expects
     * pasta to be an existing directory.
     */
    public static void limpaArquivos(String pasta, int dias) {        
        File list[] = listFilesDireitorio(pasta);        
        for (File f : list) {
            Date dataArq = new Date(f.lastModified());
            Date dataAtual = new Date();                        
            // The modification time is formatted by DateUtils.getDataReq and split on "/". The
            // parts go to DateUtils.getData as index 2, 1, 0. With dias 60, a file from day D is
            // deleted once the current time passes D plus 60 days.
            String date_arq[] = DateUtils.getDataReq(dataArq).split("/");
            Calendar date_arq_mod = DateUtils.getData(date_arq[2], date_arq[1], date_arq[0]);
            date_arq_mod.add(Calendar.DAY_OF_MONTH, dias);            
            if (dataAtual.getTime() > date_arq_mod.getTime().getTime()) {
                f.delete();
            }
        }
    }

    /**
     * An empty log string writes nothing; all failures are only printed to standard error.
     */
    public static void gravarInfo(String log) {
        try {
            if (log.length() > 0) {
                StringBuilder aux = new StringBuilder();
                File logs = new File("logs/");
                if (!logs.exists()) {
                    logs.mkdir();
                }
                // GERA NOVO LOG
                Date dt = new Date();
                String data = DateUtils.getDataLog(dt);
                // The header and the cleanup run only when today's log file does not exist yet, so
                // both happen once per day.
                if (!new File("logs/log_" + data + ".galrinia").exists()) {
                    aux.append("INFO:\n");
                    aux.append("-----------------------------------------------------\n");
                    aux.append(" SO: ").append(System.getProperty("os.name")).append(" JRE: ").append(System.getProperty("java.version"));
                    aux.append(" USER: ").append(System.getProperty("user.name")).append("\n");
                    aux.append("-----------------------------------------------------\n");
                    // REALIZA A LIMPEZA DOS ARQUIVOS DE LOG
                    limpaArquivos("logs/", 60);
                }
                // FileWriter opens in append mode, so each call adds a line after earlier entries.
                PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter("logs/log_" + DateUtils.getDataLog(new Date()) + ".galrinia", true)));
                if (!aux.toString().equals("")) {
                    out.append(aux.toString());
                }
                out.append(DateUtils.getDataHoraString(new Date()) + "  [INFO] >> " + log);
                out.append("\n");
                // Closing flushes the buffered writer; without it the entry might never reach the
                // file.
                out.close();
            }
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

}
