/*
 * Queries the installed print services and keeps them along with a list of their names.
 */
package com.galrinia.util;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrinterLister {

    private PrintService[] services = null;
    private List<String> impressoras = new ArrayList<>();

    public PrintService[] montarListaDeImpressoras() {
        // Names are appended to the existing list, so calling this twice lists each printer twice.
        services = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService ps : services) {
            impressoras.add(ps.getName());
        }

        return services;
    }

    /**
     * Stays null until montarListaDeImpressoras has been called.
     */
    public PrintService[] getInstalledPrinters() {
        return services;
    }

    public List<String> getImpressoras() {
        return impressoras;
    }

    public void setImpressoras(List<String> impressoras) {
        this.impressoras = impressoras;
    }

}
