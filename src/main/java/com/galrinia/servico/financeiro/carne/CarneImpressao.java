/*
 * Renders a payment booklet (carnê) from a DuplicataMercantilDTO's items through CriarJasperCarne.
 * The booklet is either shown in the shared FormExibeJasper viewer or sent to the printer.
 * imprimir prints only when the company configuration enables printing, once per configured copy,
 * and otherwise falls back to visualizar.
 */
package com.galrinia.servico.financeiro.carne;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.impressora.ImpressoraCupom;

import java.util.Optional;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;

public class CarneImpressao {

    public static void visualizar(DuplicataMercantilDTO dto) {
        // The company logo is filled in only when the DTO lacks one.
        if (dto.getEmpresaLogo() == null) {
            dto.setEmpresaLogo(FormPrincipal.EMPRESA.getLogoMarca());
        }

        JasperPrint printer = CriarJasperCarne.criar(dto.getItens());
        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.getInstancia().tituloReport = "Impressão de carnê";
        FormExibeJasper.lbTituloRelatorio.setText("Impressão de carnê");
        FormExibeJasper.getInstancia().chamarRelatorio(printer);
        ChamarDialog.chamar(janela);
    }

    public static void imprimir(DuplicataMercantilDTO dto) {
        if (Boolean.TRUE.equals(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao())) {
            JasperPrint printer = CriarJasperCarne.criar(dto.getItens());
            // A null copy count means one copy; a configured 0 prints nothing.
            int impressoes = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getQuantidade_vias_impressao_cupom()).orElse(1);
            for (int i = 0; i < impressoes; i++) {
                ImpressoraCupom.imprimirA4(printer);
            }
        } else {
            visualizar(dto);
        }
    }

}
