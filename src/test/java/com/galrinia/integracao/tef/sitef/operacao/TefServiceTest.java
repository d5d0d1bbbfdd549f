package com.galrinia.integracao.tef.sitef.operacao;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.mostrada;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagamento;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.passar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.tecla;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.ultimaVenda;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.formulario.integracao.sitef.FormMenuSoftExpress;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.integracao.sitef.PegarInformacao;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.formulario.venda.pdv.mercado.FrenteDeCaixaPDV;
import com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste;
import com.galrinia.formulario.venda.tef.FormVendasPendentesTEF;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.servico.caixa.CaixaDeTeste;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * SiTEF jobs with the CliSiTef stand-in (an accepted card on every try): a card payment on the
 * payment screen of the PDV, the Menu TEF's administrative functions, the terminal's pending
 * transactions and an operator's cancel.
 * The program's TEF dialogs (menu, input, message, the receipts' preview) are answered as the
 * operator does.
 */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class TefServiceTest {

    /**
     * Created once for the class; cartao is the shortcut key of the payment type, as
     * findByTeclaAtalho shows.
     */
    private static Produto arroz;
    private static String cartao;

    @BeforeAll
    static void cadastros() {
        arroz = PdvDeTeste.produto("ARROZ TEF 5KG", "25.90");
        cartao = PdvDeTeste.tipoPagamento("CARTAO SITEF", FormaPagamentoNFe.CARTAO_DE_DEBITO);
        TipoPagamentoRepository repository = new TipoPagamentoRepository();
        TipoPagamento tipo = repository.findByTeclaAtalho(cartao);
        // Turns the payment type into a SiTEF card payment using the generic payment function, so
        // paying with it starts the TEF loop.
        tipo.setVendaAtivarTef(true);
        tipo.setTef_sitef(true);
        tipo.setCodigoFuncaoTef(Funcoes.PAGAMENTO_GENERICO);
        repository.salvar(tipo);
    }

    @BeforeEach
    void tefAtivo() {
        // CaixaDeTeste hands each test its own copy of the configuration
        FormPrincipal.EMPRESA_CONFIGURACAO.setVendaAtivarTef(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setModoMercado(true);
    }

    @Test
    void vendaPagaComCartaoNoPdvFechaComOComprovanteTef() throws Exception {
        // NFC-e is off so the sale closes with the plain coupon; the finally block restores the
        // company flag.
        boolean emiteNFCe = FormPrincipal.EMPRESA.isEmiteNFCe();
        FormPrincipal.EMPRESA.setEmiteNFCe(false);
        CaixaDeTeste.abrirCaixa("50.00");
        FrenteDeCaixaPDV tela = PdvDeTeste.novaTela();
        try {
            passar(tela, arroz.getCodigo());
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            pagar(pagamento, cartao, null);

            assertTrue(Telas.responder("Confirmar (ENTER)").contains("Selecione a forma de pagamento"));
            // The previews come in this order: customer copy, store copy, then the sale coupon.
            // Reading them out of order would match the wrong text.
            String via1 = previa();
            String via2 = previa();
            String cupom = previa();

            Venda venda = ultimaVenda();
            assertEquals(EstadoVenda.FECHADA, venda.getEstadoVenda());
            VendaPagamento pago = venda.getVendaPagamentoList().get(0);
            String autorizacao = pago.getCodigoAutorizacaoCartao();
            assertTrue(autorizacao.matches("\\d{6}") && pago.isTefConfirmadoOperacao() && pago.isPagamentoTef(), autorizacao);
            assertTrue(pago.getImpressao1Via().contains("AUT:" + autorizacao) && pago.getImpressao1Via().contains("CARTAO DE DEBITO"),
                    pago.getImpressao1Via());
            // The same authorization and NSU must have exactly one tef_transacao row for 25.90.
            assertEquals(1, SessaoTeste.numero("select count(*) from tef_transacao where codigo_autorizacao = ?1 and nsu = ?2 and valor = 25.90",
                    autorizacao, pago.getCodigoNsuCartao()));

            assertTrue(via1.contains("TEF IMPRESSAO 1-VIA") && via1.contains("VALOR R$ 25,90") && via1.contains("VIA CLIENTE"), via1);
            assertTrue(via2.contains("TEF IMPRESSAO 2-VIA") && via2.contains("VIA ESTABELECIMENTO"), via2);
            assertTrue(cupom.contains(venda.getNumeroVenda()) && cupom.contains("ARROZ TEF 5KG"), cupom);
        } finally {
            PdvDeTeste.fecharTela(tela);
            FormPrincipal.EMPRESA.setEmiteNFCe(emiteNFCe);
        }
    }

    @Test
    void menuTefCancelaATransacaoPeloValorNsuEData() throws Exception {
        // Opens the Menu TEF through the handler of its menu item.
        Telas.menu("jMenuItem152ActionPerformed");
        FormMenuSoftExpress menu = janela(FormMenuSoftExpress.class);
        try {
            // invokeLater because the click opens modal dialogs; a direct click would block this
            // thread until they close.
            SwingUtilities.invokeLater(((AbstractButton) campo(menu, "btCancelarCartao"))::doClick);
            // Value, NSU and today's date as ddMMyyyy, in the order the cancel asks for them.
            informar("12,50");
            informar("7");
            informar(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("ddMMyyyy")));
            assertTrue(Telas.responder("Sim (ENTER)").contains("NSU 7"));
            String via1 = comprovante();
            String via2 = comprovante();

            assertTrue(via1.contains("ESTORNO CARTÃO TEF 1-VIA") && via1.contains("NSU ORIGINAL 7") && via1.contains("VALOR R$ 12,50"), via1);
            assertTrue(via2.contains("CANCELAMENTO APROVADO"), via2);
            // The row is written by the TEF worker thread after the receipts, so it is polled
            // instead of read once.
            esperar(() -> SessaoTeste.numero("select count(*) from tef_transacao where funcao = ?1 and valor = 12.50 and confirmado "
                    + "and codigo_autorizacao is not null and impressao_2_via like '%VIA ESTABELECIMENTO'", Funcoes.CANCELAMENTO.ordinal()) > 0);
        } finally {
            naTela(() -> SessaoTeste.chamar(menu, "fechar"));
        }
    }

    @Test
    void cartaoCanceladoNoMenuNaoLancaOPagamento() throws Exception {
        CaixaDeTeste.abrirCaixa("50.00");
        FrenteDeCaixaPDV tela = PdvDeTeste.novaTela();
        try {
            passar(tela, arroz.getCodigo());
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            pagar(pagamento, cartao, null);

            Telas.responder("Cancelar (ESC)");
            assertTrue(Telas.responder("OK").contains("Operação cancelada pelo operador."));
            // The payment field is enabled again once the screen has taken back control after the
            // cancel.
            esperar(() -> pagamento.txtTipoPagamento.isEnabled());
            List<VendaPagamento> pagamentos = pagamento.vendaFechamento.getVendaPagamentoList();
            assertTrue(pagamentos.isEmpty(), "sem autorização o pagamento não entra");
            assertTrue(mostrada(FormPagamento.class) != null, "a venda continua aberta para outro pagamento");
        } finally {
            PdvDeTeste.fecharTela(tela);
        }
    }

    @Test
    void consultarPendentesDoTerminalListaAVendaEConfirmaNoTerminal() throws Exception {
        Caixa caixa = CaixaDeTeste.abrirCaixa("50.00");
        CaixaDeTeste.venda(caixa, new TipoPagamentoRepository().findByTeclaAtalho(cartao).getId(), "18.40");
        // max(id) is the payment of the sale just made, since that sale was the last insert into
        // venda_pagamento.
        int id = (int) SessaoTeste.numero("select max(id) from venda_pagamento");
        // Marks that payment as TEF and unconfirmed, with a date, time and coupon number. The
        // pending list picks it up, and the confirmation text below shows the coupon number.
        SessaoTeste.executar("update venda_pagamento set pagamento_tef = true, tef_confirmado_operacao = false, tef_data = '20240510', "
                + "tef_hora = '101500', numero_cupom_tef = '20240510101500' where id = ?1", id);

        // The latch opens when the window closes; the finally block waits on it so the next test
        // does not start with the window up.
        CountDownLatch fechada = Telas.menu("jMenuItem154ActionPerformed");
        FormVendasPendentesTEF pendentes = janela(FormVendasPendentesTEF.class);
        try {
            int linha = SessaoTeste.linha(pendentes.tableModel, id);
            assertTrue(linha >= 0, "a venda com o pagamento TEF não confirmado está na lista");
            // Row selection and the button press happen on the event thread; pressionarDepois lets
            // the press run after this block returns.
            naTela(() -> {
                ((JTable) campo(pendentes, "tbRegistros")).setRowSelectionInterval(linha, linha);
                SessaoTeste.pressionarDepois(pendentes, "btConfirmar");
            });
            // Two confirmations are asked; the second one names the coupon of the pending payment.
            Telas.responder("SIM");
            assertTrue(Telas.responder("SIM").contains("20240510101500"));

            // The row leaves the list once the terminal confirms it.
            esperar(() -> SessaoTeste.linha(pendentes.tableModel, id) < 0);
            assertEquals(1, SessaoTeste.numero("select count(*) from venda_pagamento where id = ?1 and tef_confirmado_operacao", id));
        } finally {
            naTela(() -> SessaoTeste.chamar(pendentes, "fechar"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));
        }
    }

    /** The receipt the TEF loop shows from its worker thread, read once its preview is up. */
    private static String comprovante() throws Exception {
        // Waits for the preview window, which the TEF loop opens from its worker thread, before
        // reading it.
        janela(FormExibeJasper.class);
        return previa();
    }

    /** Types the answer into the TEF input dialog that is up and confirms it. */
    private static void informar(String texto) throws Exception {
        PegarInformacao dialogo = janela(PegarInformacao.class);
        naTela(() -> {
            ((JTextComponent) campo(dialogo, "txtInfo")).setText(texto);
            // Queued with invokeLater so the confirm runs after naTela returns; the dialog's
            // closing must not hold up the event-thread call.
            SwingUtilities.invokeLater(SessaoTeste.botao(dialogo, "Confirmar (ENTER)")::doClick);
        });
        // Waits for the dialog to close, so the next informar finds the next dialog and not this
        // one again.
        esperar(() -> !dialogo.isShowing());
    }
}
