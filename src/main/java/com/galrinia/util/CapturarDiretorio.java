package com.galrinia.util;

import com.galrinia.util.filechooser.api.JnaFileChooser;

import java.awt.Window;

import javax.swing.filechooser.FileSystemView;

/**
 * Classe responsável por fornecer o diretório selecionado
 *
 */
public class CapturarDiretorio {

    /**
     * Opens a chooser for one folder, starting at the working directory. It returns the absolute
     * path, or null when the dialog closes without a choice.
     */
    public static String capturarEndereco() {
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.Directories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     * Same as capturarEndereco, but it returns getPath, so the text is the path as the chosen File
     * holds it and is not resolved to an absolute path.
     */
    public static String capturarEnderecoPasta() {
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.Directories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getPath();
        }
        return diretorio;
    }

    /**
     * Parents the dialog on window so the chooser opens over that window; null is returned on
     * cancel.
     */
    public static String capturarEnderecoPasta(Window window) {
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.Directories);
        if (fc.showOpenDialog(window)) {
            diretorio = fc.getSelectedFile().getPath();
        }
        return diretorio;
    }

    /**
     * Método responsável por capturar o diretório útil para o parceiro
     *
     * @return retorna o diretório escolhido
     *
     */
    public String capturar() {
        // Instance twin of capturarEndereco: absolute path of one chosen folder, or null on
        // cancel.
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.Directories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     * Método responsável por capturar o diretório útil para o parceiro
     *
     * @return retorna o diretório escolhido
     *
     */
    public String capturarPath() {
        // No mode is set here; the filter limits the listing to .xml files. The result is null on
        // cancel.
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.setTitle("Notas fiscal em XML");
        fc.addFilter("Notas fiscal em XML", "xml");
        fc.setMultiSelectionEnabled(false);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     * Método responsável por capturar o diretório útil para o parceiro e
     * possui um path de inicio do buscador
     *
     * @param endereco passar uma string com o caminho desejado do diretório
     * @return retorna o diretório escolhido
     *
     */
    public String capturarPath(String endereco) {
        String diretorio = null;
        // endereco is the folder the dialog opens in, instead of the working directory.
        JnaFileChooser fc = new JnaFileChooser(endereco);
        fc.setMultiSelectionEnabled(false);
        fc.setTitle("Notas fiscais de entrada");
        fc.addFilter("Notas fiscal em XML", "xml");
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     *
     * Método responsável por capturar o caminho útil para o parceiro
     *
     * @return retorna o caminho com nome da imagem escolhida
     */
    public static String capturarFilePath() {
        // FilesAndDirectories mode means the returned path may be a folder rather than an image,
        // so callers that need an image must check it.
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("Imagem", "png", "gif", "jpg", "jpeg", "jfif");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.FilesAndDirectories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     *
     * Método responsável por capturar o diretório útil para o parceiro
     *
     * @return retorna uma pasta dentro do desktop do computador com o nome da
     * imagem
     */
    public static String capturarFilePathDesktop() {
        FileSystemView system = FileSystemView.getFileSystemView();
        String diretorio = null;
        // Starts at the home directory that FileSystemView reports, not the working directory.
        JnaFileChooser fc = new JnaFileChooser(system.getHomeDirectory().getPath());
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("Imagem", "png", "gif", "jpg", "jpeg", "jfif");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.FilesAndDirectories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     *
     * Método responsável por capturar o caminho com nome da figura planilha
     *
     * @return retorna o diretório escolhido
     */
    public static String capturarFilePathCSV() {
        // Like capturarFilePath but filtered to .csv; a folder can still be returned because of
        // the mode.
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("Planilha", "csv");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.FilesAndDirectories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     *
     * Método responsável por capturar o diretório útil para o parceiro
     *
     * @return retorna o diretório escolhido
     *
     */
    public String capturarPathPFX() {
        String diretorio = null;
        // Files mode, so only a certificate file can be chosen, not a folder.
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("Certificado digital", "pfx", "p12");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.Files);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     *
     * Método responsável por capturar o diretório útil para o parceiro
     *
     * @return retorna o diretório escolhido
     *
     */
    public String capturaCSV() {
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("Arquivo CSV", "csv");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.Files);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    /**
     * Método responsável por capturar o diretório útil para o parceiro
     *
     * @return retorna o diretório escolhido
     *
     */
    public static String capturaCertificado() {
        // Static, with a wider filter than capturarPathPFX that also accepts cer, pem and key
        // files.
        String diretorio = null;
        JnaFileChooser fc = new JnaFileChooser(System.getProperty("user.dir"));
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("Certificado digital", "pfx", "p12", "cer", "pem", "key");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.Files);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    public String capturarPathEXE() {
        String diretorio = null;
        // Starts at the drive root. Mode is set twice, and the FilesAndDirectories call below
        // comes last.
        JnaFileChooser fc = new JnaFileChooser("C:/");
        fc.setMode(JnaFileChooser.Mode.Directories);
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("ACBrMonitor execut\u00e1vel", "exe");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.FilesAndDirectories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

    public String capturarPathJasper() {
        String diretorio = null;
        // Same layout as capturarPathEXE, filtered to .jasper files and starting at the drive
        // root.
        JnaFileChooser fc = new JnaFileChooser("C:/");
        fc.setMode(JnaFileChooser.Mode.Directories);
        fc.setMultiSelectionEnabled(false);
        fc.addFilter("Relat\u00f3rio personalizado", "jasper");
        fc.setMultiSelectionEnabled(false);
        fc.setMode(JnaFileChooser.Mode.FilesAndDirectories);
        if (fc.showOpenDialog()) {
            diretorio = fc.getSelectedFile().getAbsolutePath();
        }
        return diretorio;
    }

}
