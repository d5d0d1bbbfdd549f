/*
 * Fills the sales list report for a single cash register through the JDBC connection Hibernate
 * passes to this Work callback, then shows the result in the shared report dialog. The register
 * number goes into the report both as the CAIXA query parameter and inside the title text. The
 * logged-in user name and the company data come from static fields on the main form, so those must
 * already be set. Errors are logged and shown as a notification on the given window instead of
 * being rethrown.
 */
package com.galrinia.servico.relatorio;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.jdbc.Work;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class RelatorioVendasPorCaixa implements Work {

    private final static Logger log = LoggerFactory.getLogger(RelatorioVendasPorCaixa.class);
    /**
     * Register identifier; it is boxed to Long when stored in the parameter map.
     */
    private final long caixa;
    /**
     * Owner window for the error notification only.
     */
    private final Window window;

    public RelatorioVendasPorCaixa(Window window, long caixa) {
        this.window = window;
        this.caixa = caixa;
    }

    @Override
    public void execute(Connection conection) throws SQLException {
        try {
            log.info("Gerando relatório de vendas por caixa");

            String relatorio = PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "Venda" + File.separator + "ListaDeVendasPorCaixa.jasper";

            HashMap mapa = new HashMap();
            mapa.put("LOGO_MARCA", FormPrincipal.EMPRESA.getLogoMarca());
            // For register 7 the title reads "Relatório de Produtos Vendidos por Caixa 7".
            mapa.put("TITULO", "Relatório de Produtos Vendidos por Caixa " + caixa);
            mapa.put("CAIXA", caixa);
            mapa.put("USUARIO", FormPrincipal.USUARIO_AUTENTICADO.getNome());
            mapa.put("NOME_EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia());
            JasperPrint jp = JasperFillManager.fillReport(relatorio, mapa, conection);
            JDialog janela = FormExibeJasper.getInstancia();
            FormExibeJasper.lbTituloRelatorio.setText("Relatório de Vendas Fechadas por cliente e Data");
            FormExibeJasper.getInstancia().chamarRelatorio(jp);
            ChamarDialog.chamar(janela);
        } catch (Exception e) {
            log.error("Erro ao executar relatório", e);
            NotifyManager.aviso(window, "Erro ao executar relatório " + e.getMessage());
        }

    }
}
