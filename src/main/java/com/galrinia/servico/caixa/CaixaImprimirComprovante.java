/*
 * Prints or previews a receipt for one withdrawal (sangria) or supply (suprimento) record. Both
 * public methods wrap the record in a one-element list and fill ComprovanteCaixa.jasper with
 * company and user data. One sends the result to ImpressoraCupom; the other shows it in the shared
 * FormExibeJasper dialog. Exceptions are logged rather than propagated, so callers get no failure
 * signal.
 */
package com.galrinia.servico.caixa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.impressora.ImpressoraCupom;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaImprimirComprovante {

    private static final Logger log = LoggerFactory.getLogger(CaixaImprimirComprovante.class);

    public static void imprimir(Object registro, boolean sangria) {
        try {
            log.info("Imprimindo comprovante");
            JasperPrint printer = criarJasper(Collections.singletonList(registro), sangria);
            // A false return means the printer could not handle the job, and the user sees a
            // message; thrown exceptions are only logged.
            if (!ImpressoraCupom.imprimir(printer)) {
                MensagemUtil.mensagemGrande("Erro ao imprimir o comprovante!");
            }
        } catch (Exception e) {
            log.error("Erro ao imprimir comprovante", e);
        }
    }

    public static void visualizar(Object registro, boolean sangria) {
        try {
            log.info("Visualizando comprovante");
            JasperPrint printer = criarJasper(Collections.singletonList(registro), sangria);
            // The same dialog instance is reused, so its title and report are replaced before it
            // is shown.
            JDialog janela = FormExibeJasper.getInstancia();
            FormExibeJasper.getInstancia().tituloReport = "Sangria de Caixa";
            FormExibeJasper.lbTituloRelatorio.setText("Sangria de Caixa");
            FormExibeJasper.getInstancia().chamarRelatorio(printer);
            ChamarDialog.chamar(janela);
        } catch (Exception e) {
            log.error("Erro ao visualizar comprovante", e);
        }
    }

    /**
     * Each element of the list becomes one row of the report data source, and the flag chooses
     * TITULO: true gives "Sangria", false gives "Suprimento".
     */
    private static JasperPrint criarJasper(List<Object> registros, boolean sangria) throws JRException {
        log.info("Criando Jasper");
        JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(registros);
        Map parametros = new HashMap();

        parametros.put("parameter1", "SANGRIA");
        parametros.put("nomeEmpresa", FormPrincipal.EMPRESA.getNomeFantasia());
        // Requires an authenticated user; with no user, the NullPointerException is caught and
        // logged by the caller.
        parametros.put("nomeUsuario", FormPrincipal.USUARIO_AUTENTICADO.getNome());
        parametros.put("cnpjEmpresa", FormPrincipal.EMPRESA.getCnpj());
        parametros.put("TITULO", sangria ? "Sangria" : "Suprimento");

        // The path is built with File.separator, giving <application
        // path>/Relatorios/caixa/ComprovanteCaixa.jasper on Unix-like systems.
        JasperPrint printer = JasperFillManager.fillReport(PathAplicacao.path()+File.separator+"Relatorios"+
                File.separator+"caixa"+File.separator+"ComprovanteCaixa.jasper", parametros, jrds);
        log.info("Jasper criado");

        return printer;
    }


}
