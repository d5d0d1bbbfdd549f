/*
 * Fills a compiled Jasper report of sales by payment type for one month and year and shows it in
 * the shared report dialog. Hibernate runs it as a Work callback and supplies the JDBC connection
 * that the report queries. The month is zero-padded before it becomes a report parameter. A blank
 * month or year only shows a message. Fill or display failures are shown to the user and then
 * rethrown as SQLException, so the surrounding session also sees them.
 */
package com.galrinia.servico.relatorio;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.jdbc.Work;

public class GraficoVendasPorMes implements Work {

    private String mes;
    private String ano;
    private Date inicio;
    private Date fim;

    public GraficoVendasPorMes() {
    }

    public GraficoVendasPorMes(String mes, String ano) {
        this.mes = mes;
        this.ano = ano;
    }

    public void execute(Connection conection) throws SQLException {
        if (StringUtils.isNotBlank(mes) && StringUtils.isNotBlank(ano)) {
            // Pads a single-digit month, so "3" becomes "03". The padding writes back to the
            // field, so a later execute on the same object sees "03" and leaves it alone.
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            try {
                String relatorio = PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "Venda" + File.separator + "VendasPorTipoDePagamento.jasper";
                HashMap mapa = new HashMap();
                mapa.put("LOGO_MARCA", FormPrincipal.EMPRESA.getLogoMarca());
                mapa.put("MES", mes);
                mapa.put("ANO", ano);
                // The company name parameter also carries the chart caption, for example the trade
                // name followed by " Gráfico Mês 03 Ano " and the year.
                mapa.put("NOME_EMPRESA", FormPrincipal.EMPRESA.getNomeFantasia()+" Gráfico Mês "
                        + mes + " Ano " + ano);
                JasperPrint jp = JasperFillManager.fillReport(relatorio, mapa, conection);
                // Takes the shared dialog, sets its title label, loads the filled print into it
                // and only then opens it.
                JDialog janela = FormExibeJasper.getInstancia();
                FormExibeJasper.lbTituloRelatorio.setText("Gráfico de Vendas por Tipo de Pagamento");
                FormExibeJasper.getInstancia(). chamarRelatorio(jp);
                ChamarDialog.chamar(janela);
            } catch (Exception e) {
                MensagemUtil.mensagemGrande("Erro ao executar relatório em -> " + e.getMessage());
                // Keeps the original exception as the cause, so the stack trace survives past the
                // Work boundary.
                throw new SQLException("Erro ao executar relatório em -> " + e.getMessage(), e);
            }
        } else {
            MensagemUtil.mensagemGrande("Mês/Ano com valor inválido");
        }
    }
}
