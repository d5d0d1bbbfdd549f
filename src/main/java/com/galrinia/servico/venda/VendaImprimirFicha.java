/*
 * Prints or previews the product slip of a sale, built by FichaCriarJasper, and passes the reprint
 * flag through to it. processar and imprimir both check whether printing is enabled. They send one
 * copy to the receipt printer when it is, and open the shared preview dialog when it is not.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.modelo.Venda;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.impressora.ImpressoraCupom;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaImprimirFicha {

    private static final Logger log = LoggerFactory.getLogger(VendaImprimirFicha.class);

    public static void processar(Venda venda) {
        processar(venda, false);
    }

    public static void processar(Venda venda, boolean reimpressao) {
        log.info("Imprimindo ficha de produtos da venda: " + venda.getId());
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            log.info("Impressão ativada");
            imprimir(venda, reimpressao);
        } else {
            log.info("Impressão desativada");
            visualizar(venda, reimpressao);
        }
    }

    public static void visualizar(Venda venda) {
        visualizar(venda, false);
    }

    /**
     * The preview dialog is a shared instance, so its title and label are set again before the
     * report is loaded and the dialog is shown.
     */
    public static void visualizar(Venda venda, boolean reimpressao) {
        log.info("Visualizando ficha de produtos da venda: " + venda.getId());
        JasperPrint printer = FichaCriarJasper.criar(venda, reimpressao);
        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.getInstancia().tituloReport = "Impressão de ficha de produtos";
        FormExibeJasper.lbTituloRelatorio.setText("Impressão de de ficha de produtos");
        FormExibeJasper.getInstancia().chamarRelatorio(printer);
        ChamarDialog.chamar(janela);
    }

    public static void imprimir(Venda venda) {
        imprimir(venda, false);
    }

    /**
     * Prints a single copy; the one-argument overloads pass false as the reprint flag.
     */
    public static void imprimir(Venda venda, boolean reimpressao) {
        log.info("Imprimindo ficha de produtos da venda: " + venda.getId());
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            JasperPrint printer = FichaCriarJasper.criar(venda, reimpressao);
            ImpressoraCupom.imprimir(printer);
        } else {
            visualizar(venda, reimpressao);
        }
    }
}
