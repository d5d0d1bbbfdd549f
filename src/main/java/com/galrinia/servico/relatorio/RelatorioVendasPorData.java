/*
 * Fills the sales list report for a date range through the connection Hibernate hands to this Work
 * callback, then shows it in the shared report dialog. The start and end dates are passed twice:
 * as Date objects for the report query, and as dd-MM-yyyy text inside the title. User and company
 * data are read from static fields on the main form. Any failure, whether formatting, filling or
 * display, is logged and shown as a notification on the supplied window. Nothing is rethrown, so
 * the caller cannot tell that the report failed.
 */
package com.galrinia.servico.relatorio;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.notification.NotifyManager;
import com.towel.time.DateUtils;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.jdbc.Work;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class RelatorioVendasPorData implements Work {

    private final static Logger log = LoggerFactory.getLogger(RelatorioVendasPorData.class);
    /**
     * Used only as the parent of the error notification.
     */
    private final Window window;
    private final Date dataInicio;
    private final Date dataFinal;

    public RelatorioVendasPorData(Window window, Date dataInicio, Date dataFinal) {
        this.window = window;
        this.dataInicio = dataInicio;
        this.dataFinal = dataFinal;
    }

    @Override
    public void execute(Connection conection) throws SQLException {
        try {
            log.info("Gerando relatório de vendas por data");

            String relatorio = PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "Venda" + File.separator + "ListaDeVendas.jasper";

            HashMap mapa = new HashMap();
            mapa.put("LOGO_MARCA", FormPrincipal.EMPRESA.getLogoMarca());
            // The dd-MM-yyyy pattern turns day 5 of month 3 into "05-03" followed by the
            // four-digit year. The two formatted dates are joined by " até ".
            mapa.put("TITULO", "Relatório de Produtos Vendidos por Data "
                    + DateUtils.format(dataInicio, "dd-MM-yyyy") + " até " + DateUtils.format(dataFinal, "dd-MM-yyyy"));
            // Raw Date values, not the formatted text, are what the compiled report receives for
            // its range parameters.
            mapa.put("DT_INICIO", dataInicio);
            mapa.put("DT_FINAL", dataFinal);
            mapa.put("USUARIO", FormPrincipal.USUARIO_AUTENTICADO.getNome());
            mapa.put("NOME_EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia());
            JasperPrint jp = JasperFillManager.fillReport(relatorio, mapa, conection);
            JDialog janela = FormExibeJasper.getInstancia();
            FormExibeJasper.lbTituloRelatorio.setText("Relatório de Vendas Fechadas por cliente e Data");
            FormExibeJasper.getInstancia().chamarRelatorio(jp);
            ChamarDialog.chamar(janela);
        } catch (Exception e) {
            // Both the log entry and the user notification carry the exception message. Execution
            // then ends normally.
            log.error("Erro ao executar relatório", e);
            NotifyManager.aviso(window, "Erro ao executar relatório " + e.getMessage());
        }

    }
}
