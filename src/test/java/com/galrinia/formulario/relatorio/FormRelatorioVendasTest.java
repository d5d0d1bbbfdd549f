package com.galrinia.formulario.relatorio;

import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.NFCeTeste;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Toolbar Relatório and Gráfico: each screen fills its report over the program's database
 * connection and shows it in the report viewer; the tests read what the viewer holds.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormRelatorioVendasTest {

    @BeforeAll
    static void sessao() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void vendasDoPeriodoEDoCaixa() throws Exception {
        long id = NFCeTeste.vendaFechada("REL-PERIODO");
        long caixa = new VendaRepository().peloId(id).getCaixa().getId();

        String porData;
        String porCaixa;
        try (NFCeTeste sessao = NFCeTeste.empresaDoBanco()) {
            // the screen opens with today as the start and the end of the period
            porData = texto(relatorio(() -> FormRelatorioVendas.getInstancia().chamarRelatorio()));
            porCaixa = texto(relatorio(() -> {
                FormRelatorioVendas tela = FormRelatorioVendas.getInstancia();
                ((JTextField) campo(FormRelatorioVendas.class, tela, "txtCaixa")).setText(String.valueOf(caixa));
                tela.chamarRelatorioPorCaixa();
            }));
        }
        String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertTrue(porData.contains("Relatório de Produtos Vendidos por Data " + hoje + " até " + hoje), porData);
        assertTrue(porData.contains("REL-PERIODO") && porData.contains("CAFÉ COADO") && porData.contains("PÃO DE QUEIJO"), porData);

        assertTrue(porCaixa.contains("Relatório de Produtos Vendidos por Caixa " + caixa), porCaixa);
        assertTrue(porCaixa.contains("REL-PERIODO") && temValor(porCaixa, "15.50"), porCaixa);
    }

    @Test
    void graficoDoMesPorTipoDePagamento() throws Exception {
        NFCeTeste.vendaFechada("REL-GRAFICO");
        String grafico;
        try (NFCeTeste sessao = NFCeTeste.empresaDoBanco()) {
            grafico = texto(relatorio(() -> FormRelatorioVendasPorTipoDePagamento.getInstancia().chamarRelatorio()));
        }
        assertTrue(grafico.contains(String.format("Gráfico Mês %02d Ano %d", LocalDate.now().getMonthValue(), LocalDate.now().getYear())), grafico);
        assertTrue(grafico.contains("DINHEIRO"), grafico);
    }

    private interface Acao {
        void executar() throws Exception;
    }

    /** Runs the screen's action and returns the print the viewer received, then closes the viewer. */
    private static JasperPrint relatorio(Acao acao) throws Exception {
        JasperPrint[] print = new JasperPrint[1];
        try (Dialogos dialogos = new Dialogos().esconder(FormExibeJasper.class)) {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    acao.executar();
                    FormExibeJasper visualizador = FormExibeJasper.getInstancia();
                    print[0] = (JasperPrint) campo(FormExibeJasper.class, visualizador, "printer");
                    Method fechar = FormExibeJasper.class.getDeclaredMethod("fecharForm");
                    fechar.setAccessible(true);
                    fechar.invoke(visualizador);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return print[0];
    }

    private static Object campo(Class<?> classe, Object objeto, String nome) throws ReflectiveOperationException {
        Field campo = classe.getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }
}
