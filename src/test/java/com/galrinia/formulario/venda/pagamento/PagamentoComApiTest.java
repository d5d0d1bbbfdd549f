package com.galrinia.formulario.venda.pagamento;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.aberta;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagamento;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.passar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.tecla;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.ultimaVenda;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.pinpdv.FormPinPdvSelecionarSmartPos;
import com.galrinia.formulario.integracao.sitef.TefComunicacao;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.venda.pdv.mercado.FrenteDeCaixaPDV;
import com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste;
import com.galrinia.formulario.venda.troca.FormConsultarCupomTroca;
import com.galrinia.formulario.venda.troca.FormCriacaoDeTroca;
import com.galrinia.formulario.venda.troca.FormCriarTrocaComNumero;
import com.galrinia.integracao.ApiDeTeste;
import com.galrinia.integracao.pinpdv.PinPdvRetornaSmartPos;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaNFeXML;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaVendaFechada;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeXmlGerado;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.caixa.CaixaDeTeste;
import com.galrinia.servico.nfe.NFCeTeste;

import com.google.gson.JsonObject;

import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The payment screen with the cloud API (the stand-in): a Mercado Pago card payment sent to the device
 * reaches its approved answer and closes the sale; a closed sale sent to the API is marked synchronised
 * with the integration uuid the API gave it; an exchange of that sale (Realizar troca) gives a voucher,
 * which pays the next sale; the NFC-e of a sale not sent yet goes after the sale, with its uuid.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class PagamentoComApiTest {

    @RegisterExtension
    static final ApiDeTeste API = new ApiDeTeste();

    private static Produto pizza;
    private static String dinheiro;
    private static String mercadoPago;
    private static String troca;

    private FrenteDeCaixaPDV tela;

    @BeforeAll
    static void cadastros() {
        pizza = PdvDeTeste.produto("PIZZA CALABRESA GRANDE", "54.90");
        dinheiro = PdvDeTeste.tipoPagamento("DINHEIRO API", FormaPagamentoNFe.DINHEIRO);
        mercadoPago = PdvDeTeste.tipoPagamento("MERCADO PAGO DEBITO", FormaPagamentoNFe.CARTAO_DE_DEBITO);
        SessaoTeste.executar("update tipo_pagamento set tef_mercado_pago = true, codigo_funcao_tef = 'DEBITO' where atalho_tecla = ?1", mercadoPago);
        troca = PdvDeTeste.tipoPagamento("CUPOM DE TROCA", FormaPagamentoNFe.OUTROS);
        SessaoTeste.executar("update tipo_pagamento set pagamento_venda_devolucao = true where atalho_tecla = ?1", troca);
    }

    @BeforeEach
    void abrirCaixaETela() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setModoMercado(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setUsar_tef_mercado_pago(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setTef_mercado_pago_dispositivo("POS-CAIXA-1");
        FormPrincipal.EMPRESA.setEmiteNFCe(false);
        CaixaDeTeste.abrirCaixa("0.00");
        tela = PdvDeTeste.novaTela();
    }

    @AfterEach
    void fecharTela() throws Exception {
        PdvDeTeste.fecharTela(tela);
    }

    @Test
    void mercadoPagoAprovadoFechaAVenda() throws Exception {
        passar(tela, pizza.getCodigo());
        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM", "OK").esconder(FormPagamento.class)
                .esconder(FormExibeJasper.class).esconder(TefComunicacao.class)) {
            tecla(tela, "VK_F2");
            pagar(pagamento(), mercadoPago, null);
            previa();
        }

        Venda venda = ultimaVenda();
        assertEquals(EstadoVenda.FECHADA, venda.getEstadoVenda());
        VendaPagamento pago = venda.getVendaPagamentoList().get(0);
        assertTrue(pago.isTef_mercado_pago() && pago.getCodigoAutorizacao().matches("\\d{6}"), pago.getCodigoAutorizacao());
        JsonObject transacao = API.api().getDados().recebidos("mercadoPago").get(0);
        assertEquals(pago.getNumeroCupomTEF(), transacao.get("idTefMercadoPago").getAsString());
        assertEquals("POS-CAIXA-1", transacao.get("dispositivo").getAsString());
        assertEquals("54.90", transacao.get("valor").getAsString());
    }

    /** PinPDV POS-TEF with two Smart POS: the choice closed with its X button is a cancel, not POS 1. */
    @Test
    void escolhaDaSmartPosPinPdvFechadaNoXNaoEscolheAPrimeira() throws Exception {
        Long pos1 = FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos1();
        Long pos2 = FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos2();
        FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos1(11L);
        FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos2(12L);
        try {
            AtomicLong escolhida = new AtomicLong(Long.MIN_VALUE);
            SwingUtilities.invokeLater(() -> escolhida.set(PinPdvRetornaSmartPos.retornaPos(tela)));
            AbstractButton fechar = campo(janela(FormPinPdvSelecionarSmartPos.class), "btFecharJanela");
            SwingUtilities.invokeAndWait(fechar::doClick);
            esperar(() -> escolhida.get() != Long.MIN_VALUE);
            assertTrue(escolhida.get() <= 0, "escolhida " + escolhida.get());
        } finally {
            FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos1(pos1);
            FormPrincipal.EMPRESA_CONFIGURACAO.setPinPdvIdPos2(pos2);
        }
    }

    /** A sale of the items, paid in cash and sent to the API as the payment screen does. */
    private Venda venderEEnviar(String codigo) throws Exception {
        passar(tela, codigo);
        Venda venda;
        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM", "OK").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            venda = pagamento.vendaFechamento;
            pagar(pagamento, dinheiro, null);
            previa();
        }
        SmartNFeEnviaVendaFechada.enviar(venda, new VendaRepository());
        return venda;
    }

    @Test
    void vendaFechadaEnviadaFicaSincronizada() throws Exception {
        Venda venda = venderEEnviar("2*" + pizza.getCodigo());

        esperar(() -> Boolean.TRUE.equals(SessaoTeste.valor("select sincronizada from venda where id = ?1", venda.getId())));
        String uuid = (String) SessaoTeste.valor("select uuid_integracao from venda where id = ?1", venda.getId());
        List<JsonObject> recebidas = API.api().getDados().recebidos("venda");
        JsonObject enviada = recebidas.get(recebidas.size() - 1);
        assertEquals(uuid, enviada.get("uuidIntegracao").getAsString());
        assertEquals(venda.getNumeroVenda(), enviada.get("numeroVenda").getAsString());
        assertEquals(2, enviada.getAsJsonArray("produtos").get(0).getAsJsonObject().get("quantidade").getAsInt());
    }

    /** The NFC-e of a sale not sent yet: the job sends the sale, then the note with the sale's uuid. */
    @Test
    void nfceDeVendaNaoSincronizadaVaiDepoisDaVenda() throws Exception {
        long idVenda = NFCeTeste.vendaFechada("API-NFCE-" + SessaoTeste.unico());
        NFe nota = new NFe();
        nota.setVenda(idVenda);
        nota.setEstado(EstadoNFe.AUTORIZADA);
        nota.setXml(new NFeXmlGerado());
        nota.getXml().setXml_autorizado("<nfeProc>NFCE-API</nfeProc>");
        new NFeRepository().salvar(nota);

        SmartNFeEnviaNFeXML envio = new SmartNFeEnviaNFeXML(nota);
        envio.execute();
        envio.get();

        String uuid = (String) SessaoTeste.valor("select uuid_integracao from venda where id = ?1", idVenda);
        assertTrue(API.api().getDados().recebidos("xml").stream()
                .anyMatch(x -> x.get("xml").getAsString().contains("NFCE-API") && uuid.equals(x.get("uuidIntegracao").getAsString())));
        assertTrue(new NFeRepository().findById(nota.getId()).getSincronizada());
    }

    @Test
    void trocaDaVendaDaUmCupomQuePagaAProximaVenda() throws Exception {
        Venda vendida = venderEEnviar("2*" + pizza.getCodigo());
        // an exchange is allowed 30 minutes after the sale was synchronised
        SessaoTeste.executar("update venda set data_sincronizacao = ?1 where id = ?2",
                Timestamp.valueOf(LocalDateTime.now().minusMinutes(31)), vendida.getId());

        AbstractButton realizarTroca = campo(tela, "menuItemRealizarTroca");
        SwingUtilities.invokeLater(realizarTroca::doClick);
        informar(aberta(FormCriarTrocaComNumero.class), vendida.getNumeroVenda());
        String ticket;
        try (Dialogos dialogos = new Dialogos("OK").esconder(FormCriacaoDeTroca.class).esconder(FormExibeJasper.class)) {
            FormCriacaoDeTroca criacao = aberta(FormCriacaoDeTroca.class);
            JTable itens = campo(criacao, "tbRegistros");
            SwingUtilities.invokeAndWait(() -> {
                itens.changeSelection(0, 0, false, false);
                itens.editCellAt(0, 6);
                ((AbstractButton) itens.getEditorComponent()).doClick();
                if (itens.isEditing()) {
                    itens.getCellEditor().stopCellEditing();
                }
            });
            AbstractButton confirmar = campo(criacao, "btConfirmarTroca");
            SwingUtilities.invokeLater(confirmar::doClick);
            ticket = previa();
        }
        long cupom = SessaoTeste.numero("select id_troca_nuvem from troca_devolucao where idvenda = ?1", vendida.getId());
        assertTrue(ticket.contains("CUPOM: " + cupom) && ticket.contains("54,90"), ticket);

        passar(tela, pizza.getCodigo());
        tecla(tela, "VK_F2");
        FormPagamento pagamento = pagamento();
        SwingUtilities.invokeAndWait(() -> {
            pagamento.txtTipoPagamento.setText(troca);
            PdvDeTeste.enter(pagamento.txtTipoPagamento);
        });
        SwingUtilities.invokeLater(() -> PdvDeTeste.enter(pagamento.txtValorPago));
        informar(aberta(FormConsultarCupomTroca.class), String.valueOf(cupom));
        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM", "OK").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            previa();
        }

        VendaPagamento pago = ultimaVenda().getVendaPagamentoList().get(0);
        assertTrue(pago.isCupom_troca());
        assertEquals(new BigDecimal("54.90"), pago.getValor().setScale(2));
        assertEquals(Boolean.TRUE, SessaoTeste.valor("select resgatado from cupom_troca where cupom = ?1", String.valueOf(cupom)));
        JsonObject usado = API.api().getDados().recebidos("usoCupomTroca").get(0);
        assertEquals(cupom, usado.get("id").getAsLong());
        assertEquals("CREDITO_UTILIZADO", usado.get("statusTroca").getAsString());
    }

    /** Types the number in the (modal) dialog's field once it is open, and confirms it as Enter does. */
    private static void informar(Window dialogo, String numero) throws Exception {
        esperar(dialogo::isShowing);
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            JTextComponent campo = campo(dialogo, "txtCodigo");
            campo.setText(numero);
            SessaoTeste.chamar(dialogo, "confirmar");
        });
    }
}
