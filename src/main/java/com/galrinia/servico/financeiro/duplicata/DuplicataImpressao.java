/*
 * Shows or prints the combined duplicata report from CriarJasperDuplicata. The print path sends
 * one or more A4 copies, and when printing is not enabled in the company settings it falls back to
 * the viewer.
 */
package com.galrinia.servico.financeiro.duplicata;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.impressora.ImpressoraCupom;

import java.util.Optional;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;

public class DuplicataImpressao {

    public static void visualizar(DuplicataMercantilDTO dto) {
        visualizar(null, dto);
    }

    /**
     * The report is filled before the viewer is touched, so a NegocioException from filling
     * reaches the caller with rotina still open.
     */
    public static void visualizar(FormRotina rotina, DuplicataMercantilDTO dto) {
        final JasperPrint printer = CriarJasperDuplicata.criar(dto);

        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.getInstancia().tituloReport = "Impressão de duplicata";
        FormExibeJasper.lbTituloRelatorio.setText("Impressão de duplicata");
        FormExibeJasper.getInstancia().chamarRelatorio(printer, true);

        if (rotina != null) {
            rotina.fechar();
        }

        ChamarDialog.chamar(janela);
    }

    public static void imprimir(DuplicataMercantilDTO dto) {
        if (Boolean.TRUE.equals(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao())) {
            final JasperPrint printer = CriarJasperDuplicata.criar(dto);

            // A null number of copies means one copy. Zero or a negative number skips the loop, so
            // nothing is printed and no preview opens. The same JasperPrint is sent again for each
            // copy.
            int impressoes = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getQuantidade_vias_impressao_cupom()).orElse(1);

            for (int i = 0; i < impressoes; i++) {
                ImpressoraCupom.imprimirA4(printer);
            }
        } else {
            visualizar(null, dto);
        }
    }
}
