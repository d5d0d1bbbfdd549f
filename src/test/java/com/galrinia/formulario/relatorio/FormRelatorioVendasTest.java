package com.galrinia.formulario.relatorio;

import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.NFCeTeste;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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
    void vendasDoPeriodoEDoCaixaSemAsCanceladas() throws Exception {
        long id = NFCeTeste.vendaFechada("REL-PERIODO");
        // The caixa of the first sale is used both to move the cancelled sale into it and to fill
        // txtCaixa.
        long caixa = new VendaRepository().peloId(id).getCaixa().getId();
        long cancelada = NFCeTeste.vendaFechada("REL-CANCELADA");
        // The cancelled sale is put in the same caixa as REL-PERIODO, so the caixa report would
        // list it if cancelled sales were not left out.
        SessaoTeste.executar("update venda set estado_venda = 'CANCELADA', idcaixa = ?1 where id = ?2", caixa, cancelada);

        String porData;
        String porCaixa;
        // The NFC-e session stays open until both reports have been read.
        try (NFCeTeste sessao = NFCeTeste.empresaDoBanco()) {
            // the screen opens with today as the start and the end of the period
            porData = relatorio(() -> FormRelatorioVendas.getInstancia().chamarRelatorio());
            porCaixa = relatorio(() -> {
                FormRelatorioVendas tela = FormRelatorioVendas.getInstancia();
                ((JTextField) SessaoTeste.campo(tela, "txtCaixa")).setText(String.valueOf(caixa));
                tela.chamarRelatorioPorCaixa();
            });
        }
        // The report titles write the date as day-month-year with dashes, and today appears as
        // both start and end.
        String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertTrue(porData.contains("Relatório de Produtos Vendidos por Data " + hoje + " até " + hoje), porData);
        assertTrue(porData.contains("REL-PERIODO") && porData.contains("CAFÉ COADO") && porData.contains("PÃO DE QUEIJO"), porData);

        assertTrue(porCaixa.contains("Relatório de Produtos Vendidos por Caixa " + caixa), porCaixa);
        assertTrue(porCaixa.contains("REL-PERIODO") && temValor(porCaixa, "15.50"), porCaixa);
        // Both reports must leave the cancelled sale out.
        assertFalse(porData.contains("REL-CANCELADA") || porCaixa.contains("REL-CANCELADA"), "uma venda cancelada fica fora");
    }

    @Test
    void graficoDoMesPorTipoDePagamento() throws Exception {
        NFCeTeste.vendaFechada("REL-GRAFICO");
        String grafico;
        try (NFCeTeste sessao = NFCeTeste.empresaDoBanco()) {
            grafico = relatorio(() -> FormRelatorioVendasPorTipoDePagamento.getInstancia().chamarRelatorio());
        }
        // %02d pads the month to two digits, so March appears as "03".
        assertTrue(grafico.contains(String.format("Gráfico Mês %02d Ano %d", LocalDate.now().getMonthValue(), LocalDate.now().getYear())), grafico);
        assertTrue(grafico.contains("DINHEIRO"), grafico);
    }

    /** Runs the screen's action on the event thread and returns the text of the report the viewer received. */
    private static String relatorio(Runnable acao) throws Exception {
        // The viewer is kept hidden, and the dialogs are released when the try block ends.
        try (Dialogos dialogos = new Dialogos().esconder(FormExibeJasper.class)) {
            // invokeAndWait returns only after the action has run on the event thread, so the
            // report is read after it was filled.
            SwingUtilities.invokeAndWait(acao);
            return previa();
        }
    }
}
