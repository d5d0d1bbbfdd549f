package com.galrinia.formulario.financeiro;

import static com.galrinia.SessaoTeste.botao;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.servico.caixa.CaixaDeTeste.abrirCaixa;
import static com.galrinia.servico.caixa.CaixaDeTeste.dinheiro;
import static com.galrinia.servico.caixa.CaixaDeTeste.tipoPagamento;
import static com.galrinia.servico.caixa.CaixaDeTeste.venda;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.venda.pdv.gourmet.FormGourmet;
import com.galrinia.formulario.venda.pdv.mercado.FrenteDeCaixaPDV;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.servico.caixa.CaixaDeTeste;
import com.galrinia.servico.caixa.VerificaCaixaAberto;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.ErpUtil;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The cash register screens as the user runs them: open a caixa with its float, sangria and suprimento,
 * close it from the Caixa screen (the formal closing and the operator's blind closing). Every paper is
 * read back from the preview the program shows with printing off.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class CaixaTelasTest {

    /**
     * Ids of the payment types created for this class: dinheiro counts in the drawer balance
     * (126), pix only in the totals by type.
     */
    private static long dinheiro;
    private static long pix;

    @BeforeAll
    static void entrar() {
        // The names end in "TELA" so the closing paper can be searched for them (130).
        dinheiro = tipoPagamento("DINHEIRO TELA", "DINHEIRO");
        pix = tipoPagamento("PIX TELA", "PIX");
    }

    @Test
    void abrirCaixaComTrocoGravaOSuprimentoDeAberturaEMostraOComprovante() throws Exception {
        String comprovante;
        // "SIM" answers the confirmation. The preview and both sales screens are hidden so the
        // opening, which hands over to one of them, runs on without stopping.
        try (Dialogos dialogos = new Dialogos("SIM").esconder(FormExibeJasper.class).esconder(FormGourmet.class)
                .esconder(FrenteDeCaixaPDV.class)) {
            FormAbrirCaixa tela = FormAbrirCaixa.getInstancia();
            // Typed with a decimal comma as the user types it; stored as 100.00 (82).
            tela.txtValor.setText("100,00");
            botao(tela, "ABRIR CAIXA").doClick();
            comprovante = previa();
            assertTrue(dialogos.todos().contains("Confirma abertura do caixa ?"), dialogos.todos());
        }
        // the opening hands over to the PDV; it is closed as the closing of a caixa closes it
        TelaDeVendas pdv = FormPrincipal.EMPRESA_CONFIGURACAO.getModoMercado() ? FrenteDeCaixaPDV.getInstancia() : FormGourmet.getInstancia();
        // Closed here because the sales screen opens after the dialogs are restored.
        pdv.fecharJanelaDireto();

        // The caixa just opened is the only open one of this station.
        long caixa = numero("select id from caixa where estacao_trabalho = ?1 and estado = true", DadosEstacao.NOME_MAQUINA);
        assertEquals(new BigDecimal("100.00"), dinheiro("select valor_abertura from caixa where id = ?1", caixa));
        // The trailing space is part of the stored description.
        assertEquals("Saldo de abertura de caixa [Troco] ", valor("select descricao from caixa_suprimento where idcaixa = ?1", caixa));
        assertEquals(new BigDecimal("100.00"), dinheiro("select valor from caixa_suprimento where idcaixa = ?1", caixa));
        assertTrue(comprovante.contains("COMPROVANTE DE SUPRIMENTO") && temValor(comprovante, "100,00")
                && comprovante.contains("Saldo de abertura de caixa [Troco]"), comprovante);
    }

    @Test
    void suprimentoESangriaPelasTelasGravamEMostramOComprovante() throws Exception {
        Caixa caixa = abrirCaixa("100.00");
        String suprimento;
        String sangria;
        // "OK" answers the success message of both screens.
        try (Dialogos dialogos = new Dialogos("OK").esconder(FormExibeJasper.class)) {
            FormSuprimento telaSuprimento = FormSuprimento.getInstancia();
            // txtValor is static on FormSuprimento; it is filled after getInstancia has built the
            // screen.
            FormSuprimento.txtValor.setText("20,00");
            botao(telaSuprimento, "Criar Suprimento").doClick();
            suprimento = previa();

            FormSangria telaSangria = FormSangria.getInstancia();
            // the description: the first plain text field of the screen
            ErpUtil.findComponents(telaSangria, JTextField.class).stream().filter(c -> !(c instanceof JFormattedTextField))
                    .findFirst().get().setText("deposito banco");
            FormSangria.txtValor.setText("40,00");
            botao(telaSangria, "Criar Sangria").doClick();
            sangria = previa();
        }

        // 120.00 = the 100.00 opening float, saved as a suprimento, plus the 20.00 typed here.
        assertEquals(new BigDecimal("120.00"), dinheiro("select sum(valor) from caixa_suprimento where idcaixa = ?1", caixa.getId()));
        // Typed in lower case, stored in upper case.
        assertEquals("DEPOSITO BANCO", valor("select descricao from caixa_sangria where idcaixa = ?1", caixa.getId()));
        assertTrue(suprimento.contains("COMPROVANTE DE SUPRIMENTO") && temValor(suprimento, "20,00")
                && suprimento.contains("SUPRIMENTO DE CAIXA"), suprimento);
        assertTrue(sangria.contains("COMPROVANTE DE SANGRIA") && temValor(sangria, "40,00") && sangria.contains("DEPOSITO BANCO")
                && sangria.contains(FormPrincipal.USUARIO_AUTENTICADO.getNome()), sangria);
    }

    @Test
    void fecharCaixaPelaTelaDoCaixaGravaOSaldoEMostraOFechamento() throws Exception {
        Caixa caixa = abrirCaixa("100.00");
        // A sale paid 50.00 in dinheiro and 30.00 in pix; the paper shows both and their 80.00
        // total (131).
        venda(caixa, dinheiro, "50.00", pix, "30.00");
        CaixaDeTeste.sangria(caixa, "RETIRADA PARA BANCO", "40.00");

        String fechamento = fecharPelaTela();

        assertFalse((Boolean) valor("select estado from caixa where id = ?1", caixa.getId()));
        assertEquals(new BigDecimal("110.00"), dinheiro("select valor_fechamento from caixa where id = ?1", caixa.getId()),
                "troco 100 + dinheiro 50 - sangria 40");
        assertTrue(fechamento.contains("Fechamento de Caixa") && fechamento.contains(DadosEstacao.NOME_MAQUINA)
                && fechamento.contains("TOTAIS POR FORMA DE PAGAMENTO"), fechamento);
        assertTrue(fechamento.contains("DINHEIRO TELA") && temValor(fechamento, "50,00")
                && fechamento.contains("PIX TELA") && temValor(fechamento, "30,00") && temValor(fechamento, "80,00"), fechamento);
        assertTrue(fechamento.contains("RETIRADA PARA BANCO") && fechamento.contains("Saldo de abertura de caixa [Troco]")
                && temValor(fechamento, "110,00"), fechamento);

        // with printing on, "Imprimir" sends it to the roll (the CUPOM queue of stubs/impressora) on its own page
        Path fila = Paths.get("/var/spool/impressoras/CUPOM");
        // The queue is emptied first so the wait at 145 sees only this print.
        Files.write(fila, new byte[0]);
        FormPrincipal.EMPRESA_CONFIGURACAO.setImpressora("CUPOM");
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarImpressao(true);
        // Built and clicked on the event thread, as Swing components require.
        SwingUtilities.invokeAndWait(() -> {
            FormCaixa tela = FormCaixa.getInstancia();
            tela.setarCaixa(caixa, false);
            botao(tela, "Imprimir (F5)").doClick();
        });
        // Printing finishes after the click returns; this waits until the queue file holds data.
        esperar(() -> fila.toFile().length() > 0);
        // ISO-8859-1 maps every byte to one char, so the printed bytes can be searched as text.
        String impresso = new String(Files.readAllBytes(fila), StandardCharsets.ISO_8859_1);
        assertTrue(impresso.contains("/PageSize [226.0 "), "a página do relatório, não A4");
    }

    @Test
    void fechamentoCegoDoOperadorGravaOInformadoEADiferenca() throws Exception {
        // Logged in as the operator, the closing is the blind one, where he types the values he
        // counted.
        FormPrincipal.USUARIO_AUTENTICADO = CaixaDeTeste.operador();
        FormPrincipal.EMPRESA_CONFIGURACAO.setFechar_caixa_sem_impressao(true);
        // The differences are shown on the paper, as checked at 174.
        FormPrincipal.EMPRESA_CONFIGURACAO.setCaixaCegoExibirDiferenca(true);
        Caixa caixa = abrirCaixa("50.00");
        venda(caixa, dinheiro, "30.00", pix, "20.00");
        // Loads the station's open caixa into FormPrincipal.CAIXA, used at 161.
        assertTrue(VerificaCaixaAberto.verificaCaixas(null));

        // the operator types what he counted for DINHEIRO and leaves PIX out
        FormCaixa tela = FormCaixa.getInstancia();
        tela.setarCaixa(FormPrincipal.CAIXA, false);
        // The first combo of the screen is the payment type list.
        JComboBox<?> tipos = ErpUtil.findComponents(tela, JComboBox.class).get(0);
        for (int i = 0; i < tipos.getItemCount(); i++) {
            // Picked by id because the position of the type in the list is not fixed.
            if (((TipoPagamento) tipos.getItemAt(i)).getId() == dinheiro) {
                tipos.setSelectedIndex(i);
            }
        }
        // The first ETextField holds the counted value.
        ErpUtil.findComponents(tela, ETextField.class).get(0).setText("25,00");
        botao(tela, "Registrar").doClick();

        String fechamento = fecharPelaTela();

        assertTrue(fechamento.contains("VALORES INFORMADOS") && !fechamento.contains("TOTAIS POR FORMA DE PAGAMENTO"), fechamento);
        // 25,00 informed for dinheiro, its difference 5,00 (30 - 25), and 20,00 for pix, which was
        // not informed.
        assertTrue(temValor(fechamento, "25,00") && temValor(fechamento, "5,00") && temValor(fechamento, "20,00"), fechamento);
        // One row per payment type that had sales. The rows may be written after the paper
        // appears, hence the wait.
        esperar(() -> numero("select count(*) from caixa_fechamento_cego where idcaixa = ?1 and valor_calculado > 0", caixa.getId()) == 2);
        assertEquals(new BigDecimal("5.00"), dinheiro("select valor_diferenca from caixa_fechamento_cego where idcaixa = ?1 and idtipo_pagamento = ?2",
                caixa.getId(), dinheiro), "calculado 30 - informado 25");
        assertEquals(new BigDecimal("20.00"), dinheiro("select valor_diferenca from caixa_fechamento_cego where idcaixa = ?1 and idtipo_pagamento = ?2",
                caixa.getId(), pix), "PIX não informado: toda a venda é diferença");
    }

    /** As Vendas > Visualizar Caixa: the open caixa of the station on the Caixa screen, then "Fechar Caixa (F10)". */
    private static String fecharPelaTela() throws Exception {
        // Sets FormPrincipal.CAIXA, read next; the test fails if the station has no open caixa.
        assertTrue(VerificaCaixaAberto.verificaCaixas(null));
        long caixa = FormPrincipal.CAIXA.getId();
        try (Dialogos dialogos = new Dialogos("SIM").esconder(FormExibeJasper.class)) {
            FormCaixa tela = FormCaixa.getInstancia();
            tela.setarCaixa(FormPrincipal.CAIXA, false);
            botao(tela, "Fechar Caixa (F10)").doClick();
            // The closing goes on after the click returns; the preview is read only once the caixa
            // is closed in the database.
            esperar(() -> !(Boolean) valor("select estado from caixa where id = ?1", caixa));
            String texto = previa();
            // The progress message shows the closing ran through the screen.
            assertTrue(dialogos.todos().contains("Fechamento de caixa em andamento"), dialogos.todos());
            return texto;
        }
    }
}
