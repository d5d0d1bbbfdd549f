package com.galrinia.formulario.venda.pdv.mercado;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.enter;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.itens;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagamento;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagamentoAberto;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.passar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.selecionarLinha;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.tabela;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.tecla;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.total;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.ultimaVenda;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acbr.ACBrSessao;
import com.acbr.bal.ACBrBAL;
import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.ModeloImpressoraPos;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.condicional.FormDevolveCondicional;
import com.galrinia.formulario.venda.desconto.FormDesconto;
import com.galrinia.formulario.venda.desconto.FormDescontoPorItem;
import com.galrinia.formulario.venda.impressao.FormConfirmarImpressaoNFCe;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.integracao.poscontrole.SmartTefDeTeste;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NotaFiscalConfiguracaoCertificado;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.servico.caixa.CaixaDeTeste;
import com.galrinia.servico.empresa.EmpresaRetornaEmpresaAtualizada;
import com.galrinia.servico.nfe.NFCeTeste;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;
import com.galrinia.servico.venda.VendaAplicaDescontoItem;
import com.galrinia.servico.venda.VendaAplicaDescontoPeDaNotaGourmet;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

import servidor.sefaz.ServidorSefaz;

/**
 * The market sale screen (FrenteDeCaixaPDV) as the cashier runs it on an open caixa: items rung by
 * code, the function keys, the payment screen, closing the sale and its papers (previewed, as with
 * ativar_impressao off). The payment, discount and preview screens are hidden when they open and
 * driven hidden.
 */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class FrenteDeCaixaPDVTest {

    private static Produto arroz;
    private static Produto feijao;
    private static Produto queijo;
    private static String dinheiro;
    private static String debito;
    private static String crediario;

    private Empresa empresa;
    private NotaFiscalConfiguracaoCertificado configuracaoNFe;
    private FrenteDeCaixaPDV tela;

    @BeforeAll
    static void cadastros() {
        arroz = PdvDeTeste.produto("ARROZ TIPO 1 5KG", "25.90");
        feijao = PdvDeTeste.produto("FEIJAO CARIOCA 1KG", "8.49");
        queijo = PdvDeTeste.produtoPesavel("QUEIJO MUSSARELA KG", "39.90");
        dinheiro = PdvDeTeste.tipoPagamento("DINHEIRO PDV", FormaPagamentoNFe.DINHEIRO);
        debito = PdvDeTeste.tipoPagamento("DEBITO PDV", FormaPagamentoNFe.CARTAO_DE_DEBITO);
        crediario = PdvDeTeste.tipoPagamento("CREDIARIO PDV", FormaPagamentoNFe.CREDITO_LOJA);
    }

    @BeforeEach
    void abrirCaixaETela() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setModoMercado(true);
        // the company as the start loads it (a fresh copy the test may change)
        empresa = FormPrincipal.EMPRESA;
        configuracaoNFe = FormPrincipal.CONFIGURACAO_NFE;
        EmpresaRetornaEmpresaAtualizada.empresaPadrao();
        FormPrincipal.CONFIGURACAO_NFE = FormPrincipal.EMPRESA.getNFCeConfiguracao();
        FormPrincipal.EMPRESA.setEmiteNFCe(true);
        FormPrincipal.VENDAS_PAUSADAS_PDV.clear();
        CaixaDeTeste.abrirCaixa("100.00");
        tela = PdvDeTeste.novaTela();
    }

    @AfterEach
    void fecharTelaECaixa() throws Exception {
        PdvDeTeste.fecharTela(tela);
        FormPrincipal.EMPRESA = empresa;
        FormPrincipal.CONFIGURACAO_NFE = configuracaoNFe;
        FormPrincipal.VENDAS_PAUSADAS_PDV.clear();
    }

    @Test
    void vendaPassadaPagaEFechadaGravaNumeroTrocoEMostraOComprovante() throws Exception {
        passar(tela, arroz.getCodigo());
        passar(tela, "2*" + feijao.getCodigo());
        assertEquals(0, new BigDecimal("2").compareTo(tela.vendaOperacao.getProdutos().get(1).getQuantidade()));
        assertEquals("R$ 42,88", total(tela));
        FrenteDeCaixaPDV.txtObservacao.setText("entregar no balcao");

        String comprovante;
        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM", "OK").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();

            pagar(pagamento, debito, "20,00");
            assertNull(pagamento.vendaFechamento.getId(), "pagamento menor que o total não fecha a venda");
            esperar(() -> "-22,88".equals(FormPagamento.lbTroco.getText()));

            pagar(pagamento, dinheiro, "50,00");
            comprovante = previa();
            assertTrue(dialogos.todos().contains("IMPRIMIR  NFC-e DA OPERAÇÃO ?"), dialogos.todos());
        }

        Venda venda = ultimaVenda();
        assertEquals(EstadoVenda.FECHADA, venda.getEstadoVenda());
        long ponteiro = SessaoTeste.numero("select ponteiro from empresa_contador where nome = 'NUM_VENDA'");
        assertTrue(venda.getNumeroVenda().endsWith(StringUtils.leftPad(String.valueOf(ponteiro), 6, "0")), venda.getNumeroVenda());
        assertEquals(0, new BigDecimal("42.88").compareTo(venda.getValorLiquido()));
        assertEquals(0, new BigDecimal("27.12").compareTo(venda.getTroco()));
        assertEquals("ENTREGAR NO BALCAO", venda.getObservacao());
        assertEquals(2, venda.getProdutos().size());
        assertEquals(0, new BigDecimal("42.88").compareTo(venda.getVendaPagamentoList().stream()
                .map(VendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add)), "o dinheiro fica com o valor menos o troco");

        assertTrue(comprovante.contains(venda.getNumeroVenda()) && comprovante.contains("ARROZ TIPO 1 5KG")
                && comprovante.contains("27,12"), comprovante);
        esperar(() -> itens(tela) == 0);
        assertNull(tela.vendaOperacao);
    }

    @Test
    void removerItemECancelarVendaLimpamATelaSemGravar() throws Exception {
        passar(tela, arroz.getCodigo());
        passar(tela, feijao.getCodigo());

        try (Dialogos dialogos = new Dialogos("SIM")) {
            selecionarLinha(tela, 0);
            tecla(tabela(tela), KeyEvent.VK_DELETE, (char) 127);
            esperar(() -> itens(tela) == 1);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("R$ 8,49", total(tela));
            VendaProduto restante = tela.vendaOperacao.getProdutos().get(0);
            assertEquals(feijao.getCodigo(), restante.getProduto().getCodigo());
            assertEquals(1, restante.getSequenciaCupom().intValue(), "a sequência do cupom é refeita");

            tecla(tela, "VK_F3");
            esperar(() -> itens(tela) == 0);
            assertTrue(dialogos.todos().contains("Remover item da venda ?") && dialogos.todos().contains("CANCELAR OPERAÇÃO ?"), dialogos.todos());
        }
        assertNull(tela.vendaOperacao);
        assertNull(ultimaVenda(), "nada é gravado");
    }

    @Test
    void semPermissaoDeCancelarOCancelamentoPedeLiberacaoENegadaMantemAVenda() throws Exception {
        FormPrincipal.USUARIO_AUTENTICADO.getGrupo().setAcessoTotal(false);
        FormPrincipal.USUARIO_AUTENTICADO.getGrupo().setVendaCancelar(false);
        passar(tela, arroz.getCodigo());

        try (Dialogos dialogos = new Dialogos("CANCELAR")) {
            tecla(tela, "VK_F3");
            esperar(() -> dialogos.todos().contains("LOGIN"));
            Thread.sleep(300);
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(!dialogos.todos().contains("CANCELAR OPERAÇÃO ?"), dialogos.todos());
        }
        assertEquals(1, itens(tela));
        assertNotNull(tela.vendaOperacao);
    }

    @Test
    void descontoNoItemENoTotalDaVenda() throws Exception {
        passar(tela, arroz.getCodigo());

        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM").esconder(FormDescontoPorItem.class)
                .esconder(FormPagamento.class).esconder(FormDesconto.class).esconder(FormExibeJasper.class)) {
            selecionarLinha(tela, 0);
            tecla(tabela(tela), KeyEvent.VK_PERIOD, '.');
            PdvDeTeste.aberta(FormDescontoPorItem.class);
            SwingUtilities.invokeLater(() -> {
                FormDescontoPorItem.txtValorDescontoValor.setText("2,90");
                enter(FormDescontoPorItem.txtValorDescontoValor);
            });
            esperar(() -> "R$ 23,00".equals(total(tela)));
            assertEquals(0, new BigDecimal("2.90").compareTo(tela.vendaOperacao.getProdutos().get(0).getDesconto()));

            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            tecla(pagamento, "VK_F2");
            FormDesconto desconto = PdvDeTeste.aberta(FormDesconto.class);
            SwingUtilities.invokeLater(() -> {
                FormDesconto.txtValorDescontoPorcentagem.setText("10");
                enter(FormDesconto.txtValorDescontoPorcentagem);
            });
            esperar(() -> new BigDecimal("2.59").compareTo(pagamento.vendaFechamento.getValorDesconto()) == 0);
            SwingUtilities.invokeAndWait(desconto::fecharFormulario);

            pagar(pagamento, dinheiro, null);
            previa();
        }

        Venda venda = ultimaVenda();
        assertEquals(0, new BigDecimal("2.59").compareTo(venda.getValorDesconto()), "10% do total; o desconto do item sai");
        assertEquals(0, new BigDecimal("23.31").compareTo(venda.getValorLiquido()));
    }

    /** A discount on the total is spread over the items in proportion to their totals. */
    @Test
    void descontoNoTotalRateadoPelosItens() throws Exception {
        passar(tela, arroz.getCodigo());
        passar(tela, feijao.getCodigo());

        List<VendaProduto> produtos = tela.vendaOperacao.getProdutos();
        NFeRateioDescOutro.aplicar4Venda(produtos, BigDecimal.ZERO, new BigDecimal("1.00"));
        assertEquals(0, new BigDecimal("0.75").compareTo(produtos.get(0).getDesconto()), "arroz 25,90 de 34,39");
        assertEquals(0, new BigDecimal("0.25").compareTo(produtos.get(1).getDesconto()), "feijão 8,49 de 34,39");
    }

    @Test
    void pausarERetomarVendas() throws Exception {
        tecla(tela, "VK_PAUSE");
        Thread.sleep(500);
        assertTrue(FormPrincipal.VENDAS_PAUSADAS_PDV.isEmpty(), "venda sem itens não vai para a fila");

        passar(tela, arroz.getCodigo());
        tecla(tela, "VK_PAUSE");
        esperar(() -> itens(tela) == 0);
        passar(tela, "2*" + feijao.getCodigo());
        tecla(tela, "VK_PAUSE");
        esperar(() -> FormPrincipal.VENDAS_PAUSADAS_PDV.size() == 2);
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(tela.vendaOperacao);

        tecla(tela, "VK_PAUSE");
        esperar(() -> itens(tela) == 1);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(arroz.getCodigo(), tela.vendaOperacao.getProdutos().get(0).getProduto().getCodigo(), "a primeira pausada volta primeiro");
        assertEquals("R$ 25,90", total(tela));
        assertEquals("1", FrenteDeCaixaPDV.jlQtdItens.getText());
        assertEquals(1, FormPrincipal.VENDAS_PAUSADAS_PDV.size());
    }

    @Test
    void quantidadeDoCodigoEDaEtiquetaDeBalancaECodigoDesconhecido() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setBalancaAtivarLeituraCodigo(true);

        passar(tela, "2,5*" + feijao.getCodigo());
        // label 2 CCCC 0 0 PPPPP D: weight 01250 g
        passar(tela, "2" + queijo.getCodigo() + "00" + "01250" + "7");
        FormPrincipal.EMPRESA_CONFIGURACAO.setBalancaEtiquetaComPreco(true);
        // label 2 CCCC 0 PPPPPP D: price 0019,95 -> 19.95 / 39.90 kg
        passar(tela, "2" + queijo.getCodigo() + "0" + "001995" + "7");

        assertEquals(0, new BigDecimal("2.5").compareTo(tela.vendaOperacao.getProdutos().get(0).getQuantidade()));
        assertEquals(0, new BigDecimal("1.25").compareTo(tela.vendaOperacao.getProdutos().get(1).getQuantidade()));
        assertEquals(0, new BigDecimal("0.5").compareTo(tela.vendaOperacao.getProdutos().get(2).getQuantidade()));
        assertEquals(queijo.getCodigo(), tela.vendaOperacao.getProdutos().get(2).getProduto().getCodigo());
        assertEquals("R$ 91,05", total(tela), "21,22 + 49,88 + 19,95");

        try (Dialogos dialogos = new Dialogos("OK")) {
            SwingUtilities.invokeLater(() -> {
                JTextComponent codigo = campo(tela, "txtCodigo");
                codigo.setText("7890000000000");
                enter(codigo);
            });
            esperar(() -> dialogos.todos().contains("Produto código 7890000000000 não localizado"));
        }
        assertEquals(3, itens(tela));
    }

    /** A weighed item rung by its code takes the weight that the scale of ACBrLib.ini [BAL] sends on its port. */
    @Test
    void itemPesavelLevaOPesoDaBalanca() throws Exception {
        Path ini = Paths.get(System.getProperty("user.dir"), "ACBrLib.ini");
        byte[] iniOriginal = SessaoTeste.guardar(ini);
        Path porta = Files.createTempFile("balanca", ".txt");
        try {
            Files.write(porta, "\u000201250\u0003".getBytes(StandardCharsets.ISO_8859_1));
            // a Toledo scale on the port file, saved as its settings screen saves it
            ACBrBAL balanca = new ACBrBAL();
            balanca.configLer();
            balanca.configGravarValor(ACBrSessao.BAL, "Modelo", 2);
            balanca.configGravarValor(ACBrSessao.BAL, "Porta", porta.toString());
            balanca.configGravarValor(ACBrSessao.BAL, "Intervalo", 200);
            balanca.configGravar();
            FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarBalancaPdv(true);

            passar(tela, queijo.getCodigo());
            assertEquals(0, new BigDecimal("1.25").compareTo(tela.vendaOperacao.getProdutos().get(0).getQuantidade()));
            assertEquals("R$ 49,88", total(tela));
        } finally {
            SessaoTeste.restaurar(ini, iniOriginal);
            Files.delete(porta);
        }
    }

    /**
     * F10 opens the drawer: the pulse of the configured printer model goes to the receipt printer,
     * the CUPS queue CUPOM that stubs/impressora/instalar-cups.sh sets up, writing to its file.
     */
    @Test
    void gavetaMandaOPulsoParaAImpressoraDoCupom() throws Exception {
        Path fila = Paths.get("/var/spool/impressoras/CUPOM");
        Files.write(fila, new byte[0]);
        FormPrincipal.EMPRESA_CONFIGURACAO.setImpressora("CUPOM");
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarAberturaGaveta(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarGavetaModoFabricante(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setModeloImpressora(ModeloImpressoraPos.IMPRESSORAS.IMPRESSORA_EPSON_T20);

        tecla(tela, "VK_F10");
        byte[] pulso = {27, 'p', 0, 60, 120};
        esperar(() -> {
            try {
                return Arrays.equals(pulso, Files.readAllBytes(fila));
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    void crediarioPedeClienteEGravaVendaACreditoComADuplicata() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setImprimir_duplicata_venda_credito(true);
        passar(tela, arroz.getCodigo());

        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            pagar(pagamento, crediario, null);
            Thread.sleep(1000);
            assertNull(pagamento.vendaFechamento.getId(), "crédito sem cliente não fecha a venda");
            assertTrue(pagamentoAberto());

            tecla(pagamento, "ESCAPE");
            esperar(() -> !pagamentoAberto());
            Cliente cliente = PdvDeTeste.cliente("MARIA DA SILVA");
            SwingUtilities.invokeAndWait(() -> tela.setarDadosDoCliente(cliente));

            tecla(tela, "VK_F2");
            pagar(pagamento(), crediario, null);
            assertTrue(previa().contains("DUPLICATA DE CREDIARIO"), "o cupom de uma venda a crédito leva a duplicata");

            Venda venda = ultimaVenda();
            assertEquals(TipoVenda.CREDITO, venda.getTipoVenda());
            assertEquals(cliente.getId(), venda.getCliente().getId());
            assertTrue(dialogos.todos().contains("Confirma o fechamento da Tela ?"), dialogos.todos());
        }
    }

    @Test
    void pagamentoSmartTefAprovadoNoPosEntraComOValorDaVendaEFechaAVenda() throws Exception {
        SmartTefDeTeste.iniciar();
        String smartTef = PdvDeTeste.tipoPagamento("SMART TEF PDV", FormaPagamentoNFe.CARTAO_DE_DEBITO);
        TipoPagamentoRepository tipos = new TipoPagamentoRepository();
        TipoPagamento tipo = tipos.findByTeclaAtalho(smartTef);
        tipo.setChamar_smart_tef(true);
        tipos.salvar(tipo);
        // the debit the POS answers is posted as the type of this id
        FormPrincipal.EMPRESA.getPosControle().setIdpagamento_debito(tipos.findByTeclaAtalho(debito).getId());
        passar(tela, arroz.getCodigo());

        try (Dialogos dialogos = new Dialogos("2-CANCELAR", "SIM", "OK").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            pagar(pagamento, smartTef, null);
            VendaPagamento aprovado = pagamento.vendaFechamento.getVendaPagamentoList().get(0);
            assertTrue(aprovado.isSmart_tef());
            assertEquals(0, new BigDecimal("25.90").compareTo(aprovado.getValor()));
            assertEquals("DEBITO PDV", aprovado.getTipoPagamento().getNome());
            assertTrue(StringUtils.isNotBlank(aprovado.getCodigoAutorizacao()));

            // once the payment list shows it, Enter with no amount closes the sale
            esperar(() -> ((JTable) campo(pagamento, "tbPagamentos")).getRowCount() == 1);
            SwingUtilities.invokeLater(() -> enter(pagamento.txtValorPago));
            previa();
        }

        Venda venda = ultimaVenda();
        assertEquals(EstadoVenda.FECHADA, venda.getEstadoVenda());
        assertTrue(venda.isPagamento_smart_tef() && StringUtils.isNotBlank(venda.getSmart_tef_identificador()));
        assertEquals(0, new BigDecimal("25.90").compareTo(venda.getVendaPagamentoList().get(0).getValor()));
    }

    @Test
    void reimprimirUltimoCupomDoCaixa() throws Exception {
        passar(tela, feijao.getCodigo());
        try (Dialogos dialogos = new Dialogos("2-CANCELAR").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            pagar(pagamento(), dinheiro, null);
            previa();
        }
        String numero = ultimaVenda().getNumeroVenda();

        try (Dialogos dialogos = new Dialogos("1-IMPRIMIR").esconder(FormExibeJasper.class)) {
            AbstractButton reimprimir = campo(tela, "btReimprimirUltimoCupom");
            SwingUtilities.invokeLater(reimprimir::doClick);
            String comprovante = previa();
            assertTrue(comprovante.contains("CUPOM DE VENDA") && comprovante.contains(numero) && comprovante.contains("FEIJAO CARIOCA 1KG"), comprovante);
        }
    }

    /** The NFC-e question closed by the system window-close is a "no", as Escape: the receipt prints and the slot is freed. */
    @Test
    void perguntaDaNFCeFechadaPelaJanelaImprimeOComprovante() throws Exception {
        passar(tela, feijao.getCodigo());
        FormPagamento pagamento;
        try (Dialogos dialogos = new Dialogos().esconder(FormPagamento.class)) {
            tecla(tela, "VK_F2");
            pagamento = pagamento();
            esperar(() -> !dialogos.textos().isEmpty() && !pagamento.isShowing());
        }
        pagar(pagamento, dinheiro, null);
        FormConfirmarImpressaoNFCe pergunta = janela(FormConfirmarImpressaoNFCe.class);
        SwingUtilities.invokeLater(() -> pergunta.dispatchEvent(new WindowEvent(pergunta, WindowEvent.WINDOW_CLOSING)));

        String comprovante = previa();
        assertTrue(comprovante.contains("CUPOM DE VENDA") && comprovante.contains(ultimaVenda().getNumeroVenda()), comprovante);
        assertNull(campo(pergunta, "formulario"));
    }

    @Test
    void devolverCondicionalBaixaEDepoisRetiraOItem() throws Exception {
        passar(tela, "3*" + feijao.getCodigo());
        passar(tela, arroz.getCodigo());

        try (Dialogos dialogos = new Dialogos().esconder(FormDevolveCondicional.class)) {
            AbstractButton menu = campo(tela, "menuItemDevolverCondifional");
            SwingUtilities.invokeLater(menu::doClick);
            FormDevolveCondicional devolucao = PdvDeTeste.aberta(FormDevolveCondicional.class);
            devolver(devolucao, feijao.getCodigo(), "1");
            esperar(() -> new BigDecimal("2").compareTo(tela.vendaOperacao.getProdutos().get(0).getQuantidade()) == 0);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("R$ 42,88", total(tela));

            devolver(devolucao, arroz.getCodigo(), "1");
            esperar(() -> itens(tela) == 1);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("R$ 16,98", total(tela));
            assertEquals("1", FrenteDeCaixaPDV.jlQtdItens.getText());
        }
    }

    private static void devolver(FormDevolveCondicional devolucao, String codigo, String quantidade) {
        SwingUtilities.invokeLater(() -> {
            JTextComponent campoQuantidade = campo(devolucao, "txtQuantidade");
            campoQuantidade.setText(quantidade);
            JTextComponent campoCodigo = campo(devolucao, "txtCodigo");
            campoCodigo.setText(codigo);
            enter(campoCodigo);
        });
    }

    /**
     * With no route to SEFAZ the NFC-e goes out in contingency: built, checked before emission as a
     * new install has it (the certificate's CNPJ against the company's, the shipped schemas folder),
     * signed with the A1 certificate (a self-signed test one), saved and its DANFCe shown.
     */
    @Test
    void nfceEmContingenciaAssinadaGravadaEComDanfce() throws Exception {
        assertTrue(FormPrincipal.CONFIGURACAO_NFE.getValidarXmlAntesDaEmissao());
        assertEquals("schemas", FormPrincipal.CONFIGURACAO_NFE.getPastaSchemas());
        certificadoDeTeste();
        FormPrincipal.EMPRESA.getConfigNFCe().setNfceEmitirEmContingencia(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setImprimirNfceAutomatico(true);

        passar(tela, arroz.getCodigo());
        String danfce;
        try (Dialogos dialogos = new Dialogos("1-IMPRIMIR").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            pagar(pagamento(), dinheiro, null);
            danfce = previa();
        }
        Venda venda = ultimaVenda();
        assertTrue(danfce.contains("EMITIDA EM CONTINGÊNCIA") && danfce.contains("25.90"), danfce);
        assertEquals(1, SessaoTeste.numero("select count(*) from nfe where venda = ?1 and contingencia", venda.getId()));
        Object xml = SessaoTeste.valor("select xml_pendente from nfe where venda = ?1", venda.getId());
        assertTrue(String.valueOf(xml).contains("<Signature"), "o XML pendente vai assinado");
    }

    /**
     * With SEFAZ answering (its stand-in, started here) the NFC-e goes online: sent, authorized,
     * kept with its protocol and the authorized XML, and its DANFCe shown with the protocol.
     */
    @Test
    void nfceAutorizadaOnlineGuardaOProtocoloEMostraODanfce() throws Exception {
        certificadoDeTeste();
        FormPrincipal.EMPRESA.getConfigNFCe().setNfceEmitirEmContingencia(false);

        passar(tela, feijao.getCodigo());
        String danfce;
        ServidorSefaz sefaz = NFCeTeste.sefaz();
        try (Dialogos dialogos = new Dialogos("1-IMPRIMIR", "SIM").esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F2");
            pagar(pagamento(), dinheiro, null);
            danfce = previa();
        } finally {
            sefaz.parar();
        }
        Venda venda = ultimaVenda();
        NFe nota = new NFeRepository().findByIdVenda(venda.getId()).get(0);
        assertEquals(EstadoNFe.AUTORIZADA, nota.getEstado());
        assertTrue(!nota.isContingencia() && nota.isEmissao_online());
        assertTrue(nota.getXml().getXml_autorizado().contains("<nProt>" + nota.getNProt() + "</nProt>"), nota.getXml().getXml_autorizado());
        assertTrue(danfce.contains("Protocolo de autorização: " + nota.getNProt()) && danfce.contains("8.49"), danfce);
    }

    /**
     * The company's CNPJ and the self-signed A1 of the tests (made for that CNPJ), kept as the NFC-e
     * settings store it; the validation before emission stays as the database has it (on).
     */
    private static void certificadoDeTeste() throws Exception {
        FormPrincipal.EMPRESA.setCnpj(NFCeTeste.CNPJ);
        NotaFiscalConfiguracaoCertificado nfe = FormPrincipal.CONFIGURACAO_NFE;
        nfe.setCertificadoArquivo(true);
        nfe.setCertifivadoA1(NFCeTeste.certificado());
        nfe.setSenhaCertificado("123456");
    }

    /** The discount limits of the company: over them a discount is refused and the sale keeps its totals. */
    @Test
    void descontoAcimaDoLimiteERecusado() throws Exception {
        passar(tela, arroz.getCodigo());
        VendaProduto item = tela.vendaOperacao.getProdutos().get(0);
        SwingUtilities.invokeAndWait(() -> FormDescontoPorItem.getInstancia().informarTela(tela));

        FormPrincipal.EMPRESA_CONFIGURACAO.setLimitarDescontoComPorcentagem(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setPorcentagemLimiteDesconto(new BigDecimal("10"));
        SwingUtilities.invokeAndWait(() -> VendaAplicaDescontoItem.aplicarDesconto(FormDescontoPorItem.getInstancia(), item, new BigDecimal("3.00"), tela));
        assertEquals(0, BigDecimal.ZERO.compareTo(item.getDesconto()), "3,00 de 25,90 passa dos 10%");
        SwingUtilities.invokeAndWait(() -> VendaAplicaDescontoItem.aplicarDesconto(FormDescontoPorItem.getInstancia(), item, new BigDecimal("2.50"), tela));
        assertEquals(0, new BigDecimal("2.50").compareTo(item.getDesconto()));

        FormPrincipal.EMPRESA_CONFIGURACAO.setValidarDescontoPorValor(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setValorDesocntoValidar(new BigDecimal("1.00"));
        FormPrincipal.EMPRESA_CONFIGURACAO.setDesconto_solicitar_liberacao_no_limite(false);
        BigDecimal descontoAntes = tela.vendaOperacao.getValorDesconto();
        SwingUtilities.invokeAndWait(() -> VendaAplicaDescontoPeDaNotaGourmet.aplicarDesconto(tela.vendaOperacao, new BigDecimal("1.50"), tela));
        assertEquals(0, descontoAntes.compareTo(tela.vendaOperacao.getValorDesconto()), "1,50 no total passa do valor permitido");
        assertEquals("R$ 23,40", total(tela));
        assertNotNull(tela.vendaOperacao);
    }
}
