/*
 * Fills the TEF receipt report (Relatorios/Cupom/CupomComprovanteTEF.jasper) from one receipt DTO,
 * passing no parameters. A fill error is recorded through the error utility and produces a null
 * result instead of an exception, so callers must check for null before printing or previewing.
 */
package com.galrinia.servico.tef;

import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.erro.ErroERPUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class TefCriarComprovanteImpressao {

    public static JasperPrint criar(TefComprovante dto) {
        try {
            // This empty print is replaced by the fill result on success. It is never returned
            // as-is.
            JasperPrint printer = new JasperPrint();
            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singleton(dto));

            Map<String, Object> parametros = new HashMap<>();

            String arquivo = PathAplicacao.path()
                    + File.separator
                    + "Relatorios"
                    + File.separator
                    + "Cupom"
                    + File.separator
                    + "CupomComprovanteTEF.jasper";

            printer = JasperFillManager.fillReport(arquivo, parametros, jrds);

            return printer;
        } catch (JRException e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);

            // Returning null here is how TefImprimirComprovante detects that the receipt could not
            // be built.
            return null;
        }
    }
}
