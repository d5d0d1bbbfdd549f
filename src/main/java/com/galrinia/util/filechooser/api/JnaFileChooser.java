package com.galrinia.util.filechooser.api;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File and folder chooser used by CapturarDiretorio. This version opens the Swing JFileChooser
 * on every system (the native Windows dialog of the former library is not part of the tree; of it
 * only filechooser/win32/Ole32 remains).
 */
public class JnaFileChooser {

    public enum Mode {
        Files(JFileChooser.FILES_ONLY),
        Directories(JFileChooser.DIRECTORIES_ONLY),
        FilesAndDirectories(JFileChooser.FILES_AND_DIRECTORIES);

        /**
         * The JFileChooser selection mode that this value stands for.
         */
        private final int modoSwing;

        Mode(int modoSwing) {
            this.modoSwing = modoSwing;
        }
    }

    private final File pastaInicial;
    private final List<FileNameExtensionFilter> filtros = new ArrayList<>();
    private Mode mode = Mode.Files;
    private boolean multiSelectionEnabled;
    private String title;
    /**
     * Never null; an empty array means nothing was chosen.
     */
    private File[] selectedFiles = new File[0];

    public JnaFileChooser(String pastaInicial) {
        this.pastaInicial = pastaInicial == null ? null : new File(pastaInicial);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        this.multiSelectionEnabled = multiSelectionEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Adds a filter named "nome" that shows the files with one of the given extensions. */
    public void addFilter(String nome, String... extensoes) {
        filtros.add(new FileNameExtensionFilter(nome, extensoes));
    }

    public boolean showOpenDialog() {
        return showOpenDialog(null);
    }

    /** Opens the chooser over the window; true when the user picked something. */
    public boolean showOpenDialog(Window parent) {
        // A missing starting path, or one that is not a folder, falls back to the Swing default
        // folder instead of failing.
        JFileChooser chooser = pastaInicial != null && pastaInicial.isDirectory()
                ? new JFileChooser(pastaInicial)
                : new JFileChooser();
        chooser.setFileSelectionMode(mode.modoSwing);
        chooser.setMultiSelectionEnabled(multiSelectionEnabled);
        if (title != null) {
            chooser.setDialogTitle(title);
        }
        for (FileNameExtensionFilter filtro : filtros) {
            chooser.addChoosableFileFilter(filtro);
        }
        // The first filter added starts selected. The chooser's "all files" option stays
        // available.
        if (!filtros.isEmpty()) {
            chooser.setFileFilter(filtros.get(0));
        }
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            // Cleared on cancel, so getSelectedFile does not return the choice from an earlier
            // opening.
            selectedFiles = new File[0];
            return false;
        }
        selectedFiles = multiSelectionEnabled ? chooser.getSelectedFiles() : new File[]{chooser.getSelectedFile()};
        // In single mode getSelectedFile can be null even on approve, so both the length and the
        // first entry are checked.
        return selectedFiles.length > 0 && selectedFiles[0] != null;
    }

    public File getSelectedFile() {
        return selectedFiles.length > 0 ? selectedFiles[0] : null;
    }
}
