package com.galrinia.formulario.componente.relatorio;

import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

/**
 * Tipos de exportação que o MyJRViewer oferece no botão salvar, cada um com a classe do
 * JasperReports que grava o relatório naquele formato.
 */
public enum Extension {

    /**
     * Adding a format means adding a constant with its JRSaveContributor subclass.
     */
    PDF(JRPdfSaveContributor.class);

    private final Class<? extends JRSaveContributor> clazz;

    Extension(Class<? extends JRSaveContributor> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends JRSaveContributor> getClazz() {
        return clazz;
    }
}
