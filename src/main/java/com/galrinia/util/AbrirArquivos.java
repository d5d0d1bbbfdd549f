/*
 * Opens a file with the operating system's default application through java.awt.Desktop, logging
 * each attempt. Any exception from opening is logged and turned into a notice, naming the path,
 * shown over the given window.
 */
package com.galrinia.util;

import com.galrinia.util.notification.NotifyManager;

import java.awt.Desktop;
import java.awt.Window;
import java.io.File;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class AbrirArquivos {

    /**************************************************
     * Tenta abrir o arquivo
     *
     * @param endereco - endereço do arquivo a ser aberto
     **************************************************/
    public static void abrir(Window tela, String endereco) {
        
        log.info("Abrindo arquivo: {}", endereco);
        
        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.open(new File(endereco));
        } catch (Exception exc) {
            
            log.error("Erro ao abrir arquivo: " + endereco, exc);
            
            NotifyManager.aviso(tela, "O arquivo não existe ou não pode ser aberto : " + endereco);
        }
    }

    /***************************************************
     * Abrir - Suporte.exe
     */
    public static void abrirSuporteExe(Window tela) {
        // user.dir is the process working directory, so Suporte.exe is looked for in the folder
        // the program was started from.
        String path = System.getProperty("user.dir") + File.separator + "Suporte.exe";
        abrir(tela, path);
    }
}
