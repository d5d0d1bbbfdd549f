/*
 * Shows or prints a sales contract built from duplicata data. Both paths turn the DTO into a
 * ContratoDTO and fill it through CriarJasperContrato.criar. The print path falls back to the
 * viewer when printing is not enabled in the company settings.
 */
package com.galrinia.servico.financeiro.contrato;

import com.galrinia.dto.contrato.ContratoDTO;
import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.impressora.ImpressoraCupom;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;

public class ContratoImpressao {

    public static void visualizar(DuplicataMercantilDTO dto) {
        visualizar(null, dto);
    }

    /**
     * rotina may be null. When given, it is closed only after the report is loaded into the
     * viewer, so a failure while filling leaves it open for the caller to handle.
     */
    public static void visualizar(FormRotina rotina, DuplicataMercantilDTO dto) {
        // Criando dto
        final ContratoDTO contratoDTO = new ContratoDTO();
        contratoDTO.criar(dto);

        final JasperPrint printer = CriarJasperContrato.criar(contratoDTO);

        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.getInstancia().tituloReport = "Impressão de contrato de compra e venda";
        FormExibeJasper.lbTituloRelatorio.setText("Impressão de duplicata de contrato de compra e venda");
        FormExibeJasper.getInstancia().chamarRelatorio(printer, true);

        if (rotina != null) {
            rotina.fechar();
        }

        ChamarDialog.chamar(janela);
    }

    public static void imprimir(DuplicataMercantilDTO dto) {
        // A null or false print setting sends the user to the preview instead. When printing is
        // enabled, exactly one A4 copy is sent, with no setting for the number of copies.
        if (Boolean.TRUE.equals(FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao())) {
            // Criando dto
            final ContratoDTO contratoDTO = new ContratoDTO();
            contratoDTO.criar(dto);

            final JasperPrint printer = CriarJasperContrato.criar(contratoDTO);
            ImpressoraCupom.imprimirA4(printer);
        } else {
            visualizar(null, dto);
        }
    }
}
