package com.galrinia.formulario.venda.pdv.gourmet;

import static com.galrinia.SessaoTeste.botao;
import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.botaoQueComeca;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.depois;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.digitar;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.escondida;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.esperarComponente;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.esperarTotal;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.itens;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.pagamento;
import static com.galrinia.formulario.venda.pdv.gourmet.GourmetDeTeste.passar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.enter;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.pagar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.tecla;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.controller.VendedorController;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.customizado.SJPanelCardCategoria;
import com.galrinia.formulario.componente.customizado.SJPanelCardCategoriaCombo;
import com.galrinia.formulario.componente.customizado.SJPanelCardProduto;
import com.galrinia.formulario.componente.customizado.SJPanelCardProdutoComboItem;
import com.galrinia.formulario.componente.customizado.SJPanelSidebarCardProduto;
import com.galrinia.formulario.componente.customizado.SJPanelSidebarCardProdutoCombo;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.produto.FormMontaCombo;
import com.galrinia.formulario.util.produto.FormSelecionaMultipreco;
import com.galrinia.formulario.util.produto.FormSelecionaMultiprecoPreferencial;
import com.galrinia.formulario.venda.balanca.FormRetornarPesoManual;
import com.galrinia.formulario.venda.cliente.FormeIdentificarCliente;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.formulario.venda.pdv.gourmet.lancamento.FormLancaProdutoPorTotal;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarOrcamento;
import com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste;
import com.galrinia.formulario.venda.util.FormRetornaPreco;
import com.galrinia.formulario.venda.vendedor.FormPesquisarVendedor;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.ProdutoCategoria;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.caixa.CaixaDeTeste;
import com.galrinia.servico.empresa.EmpresaRetornaEmpresaAtualizada;
import com.galrinia.servico.venda.VendaTicketImpressoraProducao;
import com.galrinia.util.DadosEstacao;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The gourmet sale screen (FormGourmet, the PDV when modo_mercado is off) on an open caixa: the
 * quick access cards and categories, combos, multi-price, the scale, the orders kept as pedidos and
 * taken back with F1 (the comanda of a table), the seller, the payment screen and what closing the
 * sale prints (ficha, production tickets). The screen and the dialogs it opens are hidden and driven
 * hidden; printed papers go to printers registered by the test.
 */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class FormGourmetTest {

    private static String sufixo;
    private static ProdutoCategoria lanches;
    private static Produto xburguer;
    private static Produto refrigerante;
    private static Produto batata;
    private static Produto acai;
    private static Produto combo;
    private static String grupoCozinha;
    private static String dinheiro;

    private FormGourmet tela;

    @BeforeAll
    static void cadastros() {
        // A unique suffix keeps names and groups apart from rows left by earlier runs in the same
        // database.
        sufixo = SessaoTeste.unico();
        grupoCozinha = "COZINHA " + sufixo;
        lanches = GourmetDeTeste.categoria("LANCHES " + sufixo);
        xburguer = GourmetDeTeste.produto("X-BURGUER " + sufixo, "20.00", lanches, grupoCozinha);
        refrigerante = GourmetDeTeste.produto("REFRIGERANTE " + sufixo, "6.00", lanches, null);
        // The soft drink gets a second price, MESA at 7,50. It is saved again because produto
        // already stored it without one.
        refrigerante.setNomePrecoVenda2("MESA");
        refrigerante.setPrecoVenda2(new BigDecimal("7.50"));
        new com.galrinia.repositorio.ProdutoRepository().salvar(refrigerante);
        batata = GourmetDeTeste.produto("BATATA FRITA " + sufixo, "12.00", lanches, grupoCozinha);
        acai = GourmetDeTeste.pesavel("ACAI KG " + sufixo, "49.90", lanches);
        // Inside the combo the parts carry their own prices: X-burguer 18,00, soft drink 4,00,
        // fries 8,00. The sale adds up these, not the combo's 30,00.
        combo = GourmetDeTeste.combo("COMBO " + sufixo, "30.00", lanches,
                GourmetDeTeste.agrupamento("LANCHE", true, 1, 1, xburguer, "18.00"),
                GourmetDeTeste.agrupamento("BEBIDA", true, 1, 2, refrigerante, "4.00", batata, "8.00"));
        dinheiro = PdvDeTeste.tipoPagamento("DINHEIRO GOURMET", FormaPagamentoNFe.DINHEIRO);
    }

    @BeforeEach
    void abrirCaixa() {
        // modo_mercado off makes the PDV the gourmet screen. The paused sales and the preferred
        // price are static, so they are cleared in case a previous test left them set.
        FormPrincipal.EMPRESA_CONFIGURACAO.setModoMercado(false);
        FormPrincipal.VENDAS_PAUSADAS_PDV.clear();
        FormPrincipal.MULTI_PRECO_SELECIONADO = 0;
        CaixaDeTeste.abrirCaixa("100.00");
    }

    @AfterEach
    void fecharTelaECaixa() throws Exception {
        if (tela != null) {
            GourmetDeTeste.fecharTela(tela);
        }
        // F9 sets the preferred price statically, so it is reset after each test too.
        FormPrincipal.MULTI_PRECO_SELECIONADO = 0;
    }

    @Test
    void comandaComComboGuardadaComoPedidoRetomadaNoF1EPaga() throws Exception {
        // Allows F10 on the payment screen to keep the order as a local orçamento.
        FormPrincipal.EMPRESA_CONFIGURACAO.setPermitirOrcamentoLocal(true);
        tela = GourmetDeTeste.novaTela();
        String mesa = "MESA 7 " + sufixo;
        Venda pedido;
        try (Dialogos dialogos = new Dialogos("CONFIRMAR IDENTIFICAÇÃO", "SIM").esconder(FormMontaCombo.class)
                .esconder(FormRotina.class).esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            // the combo, from its card in the category of the quick access
            SJPanelCardCategoria categoria = esperarComponente(tela, SJPanelCardCategoria.class,
                    c -> c.getRegistro() != null && Objects.equals(lanches.getId(), c.getRegistro().getId()));
            depois(() -> categoria.getAdicionar().exec());
            SJPanelCardProduto card = esperarComponente(tela, SJPanelCardProduto.class, c -> combo.getId().equals(c.getProduto().getId()));
            depois(() -> card.getAdicionar().exec());
            FormMontaCombo montagem = escondida(FormMontaCombo.class);
            escolher(montagem, xburguer);
            SJPanelCardCategoriaCombo bebidas = esperarComponente(montagem, SJPanelCardCategoriaCombo.class,
                    c -> "BEBIDA".equals(c.getRegistro().getDescricao()));
            depois(() -> bebidas.getAdicionar().exec());
            escolher(montagem, refrigerante);
            depois(() -> botao(montagem, "Confirmar lançamento").doClick());
            esperar(() -> itens(tela) == 2);
            esperarTotal(tela);
            // 18,00 + 4,00 = 22,00, the group prices of the parts chosen.
            assertEquals("R$ 22,00", tela.txtValorTotal.getText(), "as partes do combo entram com o preço do combo");
            List<VendaProduto> partes = tela.vendaOperacao.getProdutos();
            assertTrue(partes.stream().allMatch(VendaProduto::isCombo));
            // The shared uuid_combo is what ties the two parts into one combo.
            assertEquals(partes.get(0).getUuid_combo(), partes.get(1).getUuid_combo());

            // the table's name, then the order kept as a pedido (F10 on the payment screen)
            naTela(() -> ((JTextField) campo(FormeIdentificarCliente.getInstancia(), "txtRazaoSocial")).setText(mesa));
            depois(() -> ((AbstractButton) campo(tela, "btIdentificarCliente")).doClick());
            esperar(() -> mesa.equals(tela.vendaOperacao.getNomeCliente()));
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            pedido = pagamento.vendaFechamento;
            tecla(pagamento, "VK_F10");
            // F10 turns the sale into an orçamento. Paying it then prints an orçamento receipt and
            // leaves it in progress, with no sale number.
            esperar(pedido::isOrcamento);
            pagar(pagamento, dinheiro, null);
            String impresso = previa();
            assertTrue(impresso.contains("CUPOM DE ORÇAMENTO") && impresso.contains(mesa), impresso);
            esperar(() -> tela.vendaOperacao == null);
            assertTrue(dialogos.todos().contains("Criar um pedido de venda ?"), dialogos.todos());
        }
        Venda guardado = new VendaRepository().peloId(pedido.getId());
        assertEquals(EstadoVenda.ANDAMENTO, guardado.getEstadoVenda());
        assertEquals(TipoVenda.ORCAMENTO, guardado.getTipoVenda());
        assertTrue(StringUtils.isNotBlank(guardado.getNumeroOrcamento()));
        assertTrue(StringUtils.isBlank(guardado.getNumeroVenda()));

        // F1: the orders in progress of this terminal, found by the table's name
        String comprovante;
        try (Dialogos dialogos = new Dialogos("2-CANCELAR").esconder(FormPesquisarOrcamento.class)
                .esconder(FormPagamento.class).esconder(FormExibeJasper.class)) {
            tecla(tela, "VK_F1");
            FormPesquisarOrcamento busca = escondida(FormPesquisarOrcamento.class);
            JTable registros = campo(busca, "tbRegistros");
            naTela(() -> {
                // The search field is static; setarDados reloads the list with the name typed.
                FormPesquisarOrcamento.txtPesquisaNome.setText(mesa);
                busca.setarDados();
            });
            // The unique table name matches exactly one open order.
            assertEquals(1, registros.getRowCount());
            depois(() -> enter(registros));
            GourmetDeTeste.esperarNaTela(() -> tela.vendaOperacao != null && pedido.getId().equals(tela.vendaOperacao.getId()));
            esperarTotal(tela);
            assertEquals("R$ 22,00", tela.txtValorTotal.getText());

            passar(tela, batata.getCodigo());
            // The fries go in at their own price: 22,00 + 12,00 = 34,00.
            assertEquals("R$ 34,00", tela.txtValorTotal.getText());
            tecla(tela, "VK_F2");
            // Paying 50,00 for 34,00 leaves 16,00 change.
            pagar(pagamento(), dinheiro, "50,00");
            comprovante = previa();
        }
        Venda fechada = new VendaRepository().peloId(pedido.getId());
        assertEquals(EstadoVenda.FECHADA, fechada.getEstadoVenda());
        assertEquals(TipoVenda.AVISTA, fechada.getTipoVenda());
        // Closing keeps the orçamento number and gives the sale its own number.
        assertEquals(guardado.getNumeroOrcamento(), fechada.getNumeroOrcamento());
        assertTrue(StringUtils.isNotBlank(fechada.getNumeroVenda()));
        assertEquals(0, new BigDecimal("34.00").compareTo(fechada.getValorLiquido()));
        assertEquals(0, new BigDecimal("16.00").compareTo(fechada.getTroco()));
        assertEquals(3, fechada.getProdutos().size());
        // Three items, and only the two combo parts are marked combo.
        assertEquals(2, fechada.getProdutos().stream().filter(VendaProduto::isCombo).count());
        assertTrue(comprovante.contains(fechada.getNumeroVenda()) && comprovante.contains(mesa)
                && comprovante.contains("X-BURGUER " + sufixo), comprovante);
    }

    @Test
    void multiprecoPerguntaOPrecoNoLancamentoEoF9FixaOPreferido() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setVenda_ativar_multiplos_precos(true);
        tela = GourmetDeTeste.novaTela();

        digitar(tela, refrigerante.getCodigo());
        FormSelecionaMultipreco precos = janela(FormSelecionaMultipreco.class);
        // The "02 |" button is the second price, MESA at 7,50.
        naTela(() -> botaoQueComeca(precos, "02 |").doClick());
        esperar(() -> itens(tela) == 1);
        esperarTotal(tela);
        assertEquals(0, new BigDecimal("7.50").compareTo(tela.vendaOperacao.getProdutos().get(0).getPrecoUnidade()));
        assertTrue(tela.vendaOperacao.isMultiplos_precos());
        assertEquals(2, tela.vendaOperacao.getMultiplos_precos_selecao());

        // F9: the preferred price is used without asking, on every product that has it
        preferido("02");
        passar(tela, refrigerante.getCodigo());
        passar(tela, xburguer.getCodigo());
        // With preferred price 02, the soft drink gets 7,50 without the dialog.
        assertEquals(0, new BigDecimal("7.50").compareTo(tela.vendaOperacao.getProdutos().get(1).getPrecoUnidade()));
        assertEquals(0, new BigDecimal("20.00").compareTo(tela.vendaOperacao.getProdutos().get(2).getPrecoUnidade()),
                "um produto de preço único segue com o seu preço");

        // a preferred price the product lacks falls back to the sale price
        preferido("03");
        passar(tela, refrigerante.getCodigo());
        assertEquals(0, new BigDecimal("6.00").compareTo(tela.vendaOperacao.getProdutos().get(3).getPrecoUnidade()));
        // 7,50 + 7,50 + 20,00 + 6,00 = 41,00.
        assertEquals("R$ 41,00", tela.txtValorTotal.getText());
    }

    @Test
    void multiprecoFechadoPelaJanelaLancaOPreco1ENaoOEscolhidoAntes() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setVenda_ativar_multiplos_precos(true);
        tela = GourmetDeTeste.novaTela();

        digitar(tela, refrigerante.getCodigo());
        FormSelecionaMultipreco precos = janela(FormSelecionaMultipreco.class);
        naTela(() -> botaoQueComeca(precos, "02 |").doClick());
        esperar(() -> itens(tela) == 1);

        digitar(tela, refrigerante.getCodigo());
        FormSelecionaMultipreco outra = janela(FormSelecionaMultipreco.class);
        // Closing the window instead of choosing a price launches price 1, 6,00, and not the 02
        // picked for the first item.
        naTela(() -> outra.dispatchEvent(new WindowEvent(outra, WindowEvent.WINDOW_CLOSING)));
        esperar(() -> itens(tela) == 2);
        assertEquals(0, new BigDecimal("6.00").compareTo(tela.vendaOperacao.getProdutos().get(1).getPrecoUnidade()));
    }

    private void preferido(String preco) throws Exception {
        // F9 is sent as a key press with no character, on the code field.
        tecla(tela.txtCodigo, KeyEvent.VK_F9, KeyEvent.CHAR_UNDEFINED);
        FormSelecionaMultiprecoPreferencial preferencial = janela(FormSelecionaMultiprecoPreferencial.class);
        naTela(() -> botaoQueComeca(preferencial, preco).doClick());
        // Waits until the static selection holds the number, e.g. "02" gives 2.
        esperar(() -> FormPrincipal.MULTI_PRECO_SELECIONADO == Integer.parseInt(preco));
    }

    @Test
    void fechamentoImprimeAFichaEOsTicketsDeProducaoNasImpressorasDaEstacao() throws Exception {
        GourmetDeTeste.Impressora cupom = new GourmetDeTeste.Impressora("CUPOM " + sufixo);
        GourmetDeTeste.Impressora cozinha = new GourmetDeTeste.Impressora("COZINHA LOCAL " + sufixo);
        // The kitchen printer is registered with 2 copies and active.
        GourmetDeTeste.impressoraProducao(grupoCozinha, cozinha.getName(), 2, true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarImpressao(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setImpressora(cupom.getName());
        FormPrincipal.EMPRESA_CONFIGURACAO.setImprimir_ficha_de_itens(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setVendaImprimirFichaProducao(true);
        tela = GourmetDeTeste.novaTela();

        // A quantity of 2 applies to the next product: 2 × 20,00 + 12,00 = 52,00.
        naTela(() -> tela.txtQuantidade.setText("2,00"));
        passar(tela, xburguer.getCodigo());
        passar(tela, batata.getCodigo());
        assertEquals("R$ 52,00", tela.txtValorTotal.getText());

        // a company without NFC-e prints the sale's receipt straight away (its question is answered no)
        Empresa empresa = FormPrincipal.EMPRESA;
        try (Dialogos dialogos = new Dialogos("1-CONFIRMAR", "2-CANCELAR").esconder(FormPagamento.class)) {
            // empresaPadrao replaces FormPrincipal.EMPRESA, which is why the old one is saved
            // above and put back in finally.
            EmpresaRetornaEmpresaAtualizada.empresaPadrao();
            FormPrincipal.EMPRESA.setEmiteNFCe(false);
            tecla(tela, "VK_F2");
            pagar(pagamento(), dinheiro, null);
            // Two jobs on the kitchen printer, one per copy, and the screen is emptied once the
            // sale closes.
            esperar(() -> cozinha.trabalhos().size() == 2 && tela.vendaOperacao == null);
            assertTrue(dialogos.todos().toUpperCase().contains("IMPRIMIR FICHA DOS PRODUTOS"), dialogos.todos());
        } finally {
            FormPrincipal.EMPRESA = empresa;
        }
        assertEquals(Arrays.asList(1, 1), cozinha.trabalhos(), "um ticket com os dois itens do grupo, nas duas vias da impressora");
        // The first job on the receipt printer holds 3 fichas: 2 X-burguer and 1 fries.
        assertEquals(3, cupom.trabalhos().get(0).intValue(), "uma ficha por unidade vendida");
    }

    @Test
    void ticketDeProducaoSoSaiComImpressaoLigadaEImpressoraDoGrupoCadastradaEAtiva() throws Exception {
        GourmetDeTeste.Impressora bar = new GourmetDeTeste.Impressora("BAR LOCAL " + sufixo);
        // BAR is active with 0 copies, COPA is registered but inactive, and DOCES has no printer
        // at all.
        GourmetDeTeste.impressoraProducao("BAR " + sufixo, bar.getName(), 0, true);
        GourmetDeTeste.impressoraProducao("COPA " + sufixo, "COPA LOCAL " + sufixo, 1, false);
        Produto chope = GourmetDeTeste.produto("CHOPE " + sufixo, "9.00", lanches, "BAR " + sufixo);
        Produto suco = GourmetDeTeste.produto("SUCO " + sufixo, "8.00", lanches, "COPA " + sufixo);
        Produto sobremesa = GourmetDeTeste.produto("PUDIM " + sufixo, "7.00", lanches, "DOCES " + sufixo);
        tela = GourmetDeTeste.novaTela();
        passar(tela, chope.getCodigo());
        Venda venda = tela.vendaOperacao;

        // Printing is still off here, so only the warning appears.
        VendaTicketImpressoraProducao.imprimir(tela, venda);
        Telas.esperarAviso("Impressão desativada, assim não é possivel imprimir as fichas de produção");
        assertTrue(bar.trabalhos().isEmpty());

        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarImpressao(true);
        VendaTicketImpressoraProducao.imprimir(tela, venda);
        assertEquals(Arrays.asList(1), bar.trabalhos(), "quantidade de vias zerada imprime uma via");

        // The sale is cancelled so the next one carries only the product under test.
        cancelar();
        passar(tela, suco.getCodigo());
        VendaTicketImpressoraProducao.imprimir(tela, tela.vendaOperacao);
        Telas.esperarAviso("Impressora desativada: COPA " + sufixo);

        cancelar();
        passar(tela, sobremesa.getCodigo());
        VendaTicketImpressoraProducao.imprimir(tela, tela.vendaOperacao);
        Telas.esperarAviso("Impressora não encontrada: DOCES " + sufixo);
        // Neither failing group sent anything to the bar printer.
        assertEquals(Arrays.asList(1), bar.trabalhos());
    }

    /** F3: the operation is cancelled and the screen emptied. */
    private void cancelar() throws Exception {
        try (Dialogos dialogos = new Dialogos("SIM")) {
            tecla(tela, "VK_F3");
            esperar(() -> tela.vendaOperacao == null);
        }
    }

    @Test
    void itemPesavelSemBalancaNaoELancadoOuPedeOPesoDigitado() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarBalancaPdv(true);
        tela = GourmetDeTeste.novaTela();

        // the scale of this machine answers that none is connected
        digitar(tela, acai.getCodigo());
        Telas.esperarAviso("Houve um problema ao capturar o peso da balança");
        // Without a weight, the item is not launched.
        assertEquals(0, itens(tela));
        depois(() -> ((AbstractButton) campo(tela, "btBalanca")).doClick());
        Telas.esperarAviso("Problemas na captura do peso!");

        // With this setting, a failed weighing asks for the weight to be typed instead.
        FormPrincipal.EMPRESA_CONFIGURACAO.setPdvSolicitarQuantidadeErroCapturaPesoBalanca(true);
        digitar(tela, acai.getCodigo());
        FormRetornarPesoManual peso = janela(FormRetornarPesoManual.class);
        JTextField campoPeso = campo(peso, "txtPeso");
        depois(() -> {
            campoPeso.setText("0,750");
            enter(campoPeso);
        });
        esperar(() -> itens(tela) == 1);
        // The typed 0,750 becomes a quantity of 0.75.
        assertEquals(0, new BigDecimal("0.75").compareTo(tela.vendaOperacao.getProdutos().get(0).getQuantidade()));
    }

    @Test
    void comboSoEntraComOsObrigatoriosAteOMaximoESaiInteiro() throws Exception {
        tela = GourmetDeTeste.novaTela();
        // The X-burguer sold alone is item 1, and it is the one left after the combo is removed.
        passar(tela, xburguer.getCodigo());
        try (Dialogos dialogos = new Dialogos("SIM").esconder(FormMontaCombo.class).esconder(FormRotina.class)) {
            digitar(tela, combo.getCodigo());
            FormMontaCombo montagem = escondida(FormMontaCombo.class);
            escolher(montagem, xburguer);
            depois(() -> botao(montagem, "Confirmar lançamento").doClick());
            // Confirming with only LANCHE filled is refused.
            Telas.esperarAviso("Lançamento não efetuado, verifique os itens obrigatórios");
            SJPanelCardProdutoComboItem lanche = esperarComponente(montagem, SJPanelCardProdutoComboItem.class,
                    c -> xburguer.getIdApi().equals(c.getProduto().getIdProdutoWeb()));
            depois(() -> lanche.getAdicionar().exec());
            // A second X-burguer goes past the LANCHE group's maximum.
            Telas.esperarAviso("Quantidade máxima alcançada!");
            SJPanelCardCategoriaCombo bebidas = esperarComponente(montagem, SJPanelCardCategoriaCombo.class,
                    c -> "BEBIDA".equals(c.getRegistro().getDescricao()));
            depois(() -> bebidas.getAdicionar().exec());
            escolher(montagem, batata);
            depois(() -> botao(montagem, "Confirmar lançamento").doClick());
            esperar(() -> itens(tela) == 3);
            esperarTotal(tela);
            // 20,00 for the X-burguer alone, plus 18,00 + 8,00 for the combo parts, gives 46,00.
            assertEquals("R$ 46,00", tela.txtValorTotal.getText());

            // removing a part of the combo takes the whole combo out
            SJPanelSidebarCardProduto parte = esperarComponente(tela, SJPanelSidebarCardProduto.class,
                    c -> c.retornaItem().isCombo() && c.retornaItem().getProduto().getId().equals(batata.getId()));
            depois(() -> botao(parte, "Remover").doClick());
            // Removing the fries also removes the combo's X-burguer, leaving only the first item.
            esperar(() -> itens(tela) == 1);
            assertTrue(dialogos.todos().contains("Remover Combo ? Todos itens do combo será removido.."), dialogos.todos());
        }
        assertEquals(xburguer.getId(), tela.vendaOperacao.getProdutos().get(0).getProduto().getId());
        assertEquals(1, tela.vendaOperacao.getProdutos().get(0).getSequenciaCupom().intValue());
    }

    /** Picks the product among the items of the combo group on show and waits for it in the list of the combo. */
    private static void escolher(FormMontaCombo montagem, Produto produto) throws Exception {
        // The combo's list is counted before the pick, and the test waits until it grows so the
        // pick is registered. An exception while counting is treated as not yet.
        int antes = naTela(() -> com.galrinia.util.ErpUtil.findComponents(montagem, SJPanelSidebarCardProdutoCombo.class).size());
        SJPanelCardProdutoComboItem item = esperarComponente(montagem, SJPanelCardProdutoComboItem.class,
                c -> produto.getIdApi().equals(c.getProduto().getIdProdutoWeb()));
        depois(() -> item.getAdicionar().exec());
        esperar(() -> {
            try {
                return naTela(() -> com.galrinia.util.ErpUtil.findComponents(montagem, SJPanelSidebarCardProdutoCombo.class).size()) > antes;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void produtoVendidoPeloTotalEVendaAvulsa() throws Exception {
        Produto pizza = GourmetDeTeste.produto("PIZZA POR KG " + sufixo, "60.00", lanches, null);
        // With this flag, launching the product asks for the total instead of the quantity. It is
        // saved again to store the flag.
        pizza.setCalcularTotalNaVenda(true);
        new com.galrinia.repositorio.ProdutoRepository().salvar(pizza);
        Produto avulso = GourmetDeTeste.produto("VENDA AVULSA " + sufixo, "0.01", null, null);
        // Enter on an empty code sells the product whose code is set here, at the price typed.
        FormPrincipal.EMPRESA_CONFIGURACAO.setCodigoVendaAvulsa(avulso.getCodigo());
        tela = GourmetDeTeste.novaTela();

        // the total typed gives the quantity: 30,00 of 60,00 a kilo is half a kilo
        digitar(tela, pizza.getCodigo());
        FormLancaProdutoPorTotal total = janela(FormLancaProdutoPorTotal.class);
        JTextField valor = campo(total, "txtValor");
        naTela(() -> {
            valor.setText("30,00");
            enter(valor);
        });
        // 30,00 at 60,00 a kilo gives 0,500.
        assertEquals("0,500", total.txtQuantidade.getText());
        depois(() -> ((AbstractButton) campo(total, "btSim")).doClick());
        esperar(() -> itens(tela) == 1);
        assertEquals(0, new BigDecimal("0.5").compareTo(tela.vendaOperacao.getProdutos().get(0).getQuantidade()));

        // Enter on an empty code sells the loose item for the price typed
        digitar(tela, "");
        FormRetornaPreco preco = janela(FormRetornaPreco.class);
        naTela(() -> ((JTextField) campo(preco, "txtUnidade")).setText("15,50"));
        tecla(preco, "F5");
        try (Dialogos dialogos = new Dialogos("SIM")) {
            esperar(() -> itens(tela) == 2);
        }
        VendaProduto solto = tela.vendaOperacao.getProdutos().get(1);
        assertEquals(avulso.getId(), solto.getProduto().getId());
        assertEquals(0, new BigDecimal("15.50").compareTo(solto.getPrecoUnidade()));
        assertEquals(0, BigDecimal.ONE.compareTo(solto.getQuantidade()));
        esperarTotal(tela);
        // 30,00 + 15,50 = 45,50.
        assertEquals("R$ 45,50", tela.txtValorTotal.getText());
    }

    @Test
    void quantidadeDigitadaNoProdutoPeloTotalSemEnterVaiParaOItem() throws Exception {
        Produto pizza = GourmetDeTeste.produto("PIZZA INTEIRA " + sufixo, "60.00", lanches, null);
        pizza.setCalcularTotalNaVenda(true);
        new com.galrinia.repositorio.ProdutoRepository().salvar(pizza);
        tela = GourmetDeTeste.novaTela();

        digitar(tela, pizza.getCodigo());
        FormLancaProdutoPorTotal total = janela(FormLancaProdutoPorTotal.class);
        naTela(() -> {
            total.txtQuantidade.setText("2");
            // A key event is fired after setting the text, and no Enter is pressed. The quantity
            // must still reach the item.
            SessaoTeste.teclar(total.txtQuantidade, KeyEvent.VK_2, '2');
        });
        depois(() -> ((AbstractButton) campo(total, "btSim")).doClick());
        esperar(() -> itens(tela) == 1);
        assertEquals(0, new BigDecimal("2").compareTo(tela.vendaOperacao.getProdutos().get(0).getQuantidade()));
    }

    @Test
    void vendedorObrigatorioNoFechamentoEInformadoNoF8() throws Exception {
        Vendedor garcom = new Vendedor();
        garcom.setNome("GARCOM " + sufixo);
        garcom.setCodigo("G" + sufixo);
        new VendedorController().salvar(garcom);
        // The sale cannot be closed without a seller.
        FormPrincipal.EMPRESA_CONFIGURACAO.setVendaInformarVendedorAoFinalizar(true);
        tela = GourmetDeTeste.novaTela();
        passar(tela, xburguer.getCodigo());

        try (Dialogos dialogos = new Dialogos("OK").esconder(FormPesquisarVendedor.class)) {
            tecla(tela, "VK_F2");
            esperar(() -> dialogos.todos().contains("É preciso informar o vendedor para finalizar a operação!"));
        }
        assertFalse(PdvDeTeste.pagamentoAberto(), "sem vendedor o pagamento não abre");

        try (Dialogos dialogos = new Dialogos().esconder(FormPesquisarVendedor.class)) {
            tecla(tela, "VK_F8");
            FormPesquisarVendedor pesquisa = escondida(FormPesquisarVendedor.class);
            JTextField nome = campo(pesquisa, "txtNome");
            naTela(() -> {
                nome.setText(garcom.getNome());
                enter(nome);
            });
            // After the search, btNovo sets the found seller on the sale, as the wait below
            // checks.
            depois(() -> ((AbstractButton) campo(pesquisa, "btNovo")).doClick());
            esperar(() -> garcom.getCodigo().equals(tela.vendaOperacao.getCodigoVendedor()));
        }
        assertEquals(garcom.getNome(), tela.vendaOperacao.getNomeVendedor());
        assertTrue(((AbstractButton) campo(tela, "btRemoverVendedor")).isEnabled());

        try (Dialogos dialogos = new Dialogos().esconder(FormPagamento.class)) {
            tecla(tela, "VK_F2");
            FormPagamento pagamento = pagamento();
            assertEquals(garcom.getCodigo(), pagamento.vendaFechamento.getCodigoVendedor());
            // Closes the payment screen without paying.
            naTela(pagamento::fecharFormulario);
        }
    }

    @Test
    void vendaPerdidaDoCaixaEImportadaAoAbrirATela() throws Exception {
        // With this setting, the items of a sale in progress are recorded in
        // venda_caixa_andamento.
        FormPrincipal.EMPRESA_CONFIGURACAO.setVendaGravarVendaCaixaAndamento(true);
        tela = GourmetDeTeste.novaTela();
        // 3 × 12,00 + 20,00 = 56,00.
        naTela(() -> tela.txtQuantidade.setText("3,00"));
        passar(tela, batata.getCodigo());
        passar(tela, xburguer.getCodigo());

        // the terminal stops with the sale on screen: the next screen finds its items
        FormGourmet seguinte;
        try (Dialogos dialogos = new Dialogos("SIM").esconder(FormRotina.class)) {
            // A second screen opened while the first still holds the sale stands for the terminal
            // starting again.
            seguinte = naTela(FormGourmet::new);
            esperar(() -> itens(seguinte) == 2);
            esperarTotal(seguinte);
            assertTrue(dialogos.todos().contains("Existe venda perdida nesse caixa, deseja importar ?"), dialogos.todos());
        }
        List<String> itens = seguinte.vendaOperacao.getProdutos().stream()
                .map(p -> p.getProduto().getCodigo() + " x " + p.getQuantidade().stripTrailingZeros().toPlainString())
                .collect(Collectors.toList());
        // stripTrailingZeros gives "3" from a quantity such as 3.000.
        assertEquals(Arrays.asList(batata.getCodigo() + " x 3", xburguer.getCodigo() + " x 1"), itens);
        assertEquals("R$ 56,00", seguinte.txtValorTotal.getText());
        GourmetDeTeste.fecharTela(seguinte);
        // Closing the screen clears what was recorded for this machine.
        assertEquals(0, SessaoTeste.numero("select count(*) from venda_caixa_andamento where estacao = ?1", DadosEstacao.NOME_MAQUINA),
                "sair da tela esvazia o que estava guardado");
    }
}
