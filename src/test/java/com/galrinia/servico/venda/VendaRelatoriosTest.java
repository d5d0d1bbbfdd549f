package com.galrinia.servico.venda;

import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.dto.venda.TicketImpressoraProducaoDTO;
import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.FormaPagamento;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.DadosEstacao;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The sale's printed papers, filled through the program's own builders where they return the
 * print, with a closed sale of two items. VendaCriarJasper opens the database when it loads.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class VendaRelatoriosTest {

    private static Empresa empresaOriginal;
    private static EmpresaConfiguracao configuracaoOriginal;
    private static Usuario usuarioOriginal;
    private static String estacaoOriginal;

    @BeforeAll
    static void ambiente() {
        empresaOriginal = FormPrincipal.EMPRESA;
        configuracaoOriginal = FormPrincipal.EMPRESA_CONFIGURACAO;
        usuarioOriginal = FormPrincipal.USUARIO_AUTENTICADO;
        estacaoOriginal = DadosEstacao.NOME_MAQUINA;
        Empresa empresa = new Empresa();
        empresa.setNomeFantasia("LOJA TESTE");
        empresa.setRazaoSocial("LOJA TESTE LTDA");
        empresa.setCnpj("12345678000195");
        empresa.setLogradouro("RUA A");
        empresa.setNumero("10");
        empresa.setBairro("CENTRO");
        FormPrincipal.EMPRESA = empresa;
        EmpresaConfiguracao configuracao = new EmpresaConfiguracao();
        configuracao.setImprimir_duplicata_venda_credito(true);
        configuracao.setImprimir_duplicata_folha_a4(false);
        FormPrincipal.EMPRESA_CONFIGURACAO = configuracao;
        Usuario usuario = new Usuario();
        usuario.setNome("ANA");
        FormPrincipal.USUARIO_AUTENTICADO = usuario;
        DadosEstacao.NOME_MAQUINA = "CAIXA01";
    }

    /** Puts back the company, configuration, user and station the other tests of the run work with. */
    @AfterAll
    static void restaurar() {
        FormPrincipal.EMPRESA = empresaOriginal;
        FormPrincipal.EMPRESA_CONFIGURACAO = configuracaoOriginal;
        FormPrincipal.USUARIO_AUTENTICADO = usuarioOriginal;
        DadosEstacao.NOME_MAQUINA = estacaoOriginal;
    }

    private static VendaProduto item(int sequencia, String codigo, String descricao, String quantidade, String preco) {
        Produto produto = new Produto();
        produto.setCodigo(codigo);
        produto.setDescricao(descricao);
        VendaProduto item = new VendaProduto();
        item.setProduto(produto);
        item.setSequenciaCupom(sequencia);
        item.setDescricao(descricao);
        item.setQuantidade(new BigDecimal(quantidade));
        item.setPrecoUnidade(new BigDecimal(preco));
        item.setTotal(item.getQuantidade().multiply(item.getPrecoUnidade()));
        return item;
    }

    private static VendaPagamento pagamento(String nome, FormaPagamentoNFe forma, String valor) {
        FormaPagamento formaPagamento = new FormaPagamento();
        formaPagamento.setFormaNFe(forma);
        TipoPagamento tipo = new TipoPagamento();
        tipo.setNome(nome);
        tipo.setFormaPagamento(formaPagamento);
        VendaPagamento pagamento = new VendaPagamento();
        pagamento.setTipoPagamento(tipo);
        pagamento.setValor(new BigDecimal(valor));
        return pagamento;
    }

    private static Venda venda(VendaPagamento pagamento) {
        Venda venda = new Venda();
        venda.setNumeroVenda("000123");
        venda.setDataFechamento(new Date());
        List<VendaProduto> itens = new ArrayList<>();
        itens.add(item(1, "789001", "CAFE COADO", "2", "5.00"));
        itens.add(item(2, "789002", "PAO DE QUEIJO", "1", "5.50"));
        venda.setProdutos(itens);
        venda.setValorTotal(new BigDecimal("15.50"));
        venda.setValorLiquido(new BigDecimal("15.50"));
        List<VendaPagamento> pagamentos = new ArrayList<>();
        pagamentos.add(pagamento);
        venda.setVendaPagamentoList(pagamentos);
        return venda;
    }

    @Test
    void cupomDeVendaTrazItensTotaisEPagamento() {
        JasperPrint print = VendaCriarJasper.criar(venda(pagamento("DINHEIRO", FormaPagamentoNFe.DINHEIRO, "15.50")));

        assertNotNull(print);
        assertEquals(1, print.getPages().size());
        String texto = texto(print);
        assertTrue(texto.contains("CUPOM DE VENDA"));
        assertTrue(texto.contains("000123"));
        assertTrue(texto.contains("CAFE COADO") && texto.contains("PAO DE QUEIJO"));
        assertTrue(texto.contains("DINHEIRO"));
        assertTrue(texto.contains("Estação: CAIXA01"));
    }

    @Test
    void vendaNoCrediarioGanhaAPaginaDaDuplicata() {
        JasperPrint print = VendaCriarJasper.criar(venda(pagamento("CREDIARIO", FormaPagamentoNFe.CREDITO_LOJA, "15.50")));

        assertNotNull(print);
        assertEquals(2, print.getPages().size());
        assertTrue(texto(print).contains("DUPLICATA DE CREDIARIO"));
    }

    @Test
    void fichasTicketsDeTrocaEntregaProducaoEGaveta() throws Exception {
        Venda venda = venda(pagamento("DINHEIRO", FormaPagamentoNFe.DINHEIRO, "15.50"));

        JasperPrint fichas = FichaCriarJasper.criar(venda, true);
        assertEquals(3, fichas.getPages().size(), "uma ficha por unidade");
        assertTrue(texto(fichas).contains("REIMPRESSÃO"));

        String ticketTroca = texto(VendaCriarJasperTicketTroca.criar(venda));
        assertTrue(ticketTroca.contains("CUPOM: 000123") && ticketTroca.contains("PAO DE QUEIJO") && ticketTroca.contains("ANA"));

        CupomTroca cupom = new CupomTroca();
        cupom.setCupom("TR-77");
        cupom.setNumero_cupom_origem("000100");
        cupom.setValor(new BigDecimal("12.00"));
        cupom.setDataCadastro(LocalDateTime.now());
        String cupomTroca = texto(VendaCriarJasperCupomTroca.criar(null, cupom));
        assertTrue(cupomTroca.contains("CUPOM: TR-77") && cupomTroca.contains("GERADO VIA CUPOM 000100"));

        TicketEntregaDTO entrega = new TicketEntregaDTO();
        venda.setNomeCliente("MARIA");
        entrega.popular(venda);
        String ticketEntrega = texto(VendaCriarJasperTicketEntrega.criar(entrega));
        assertTrue(ticketEntrega.contains("COMPROVANTE DE ENTREGA") && ticketEntrega.contains("MARIA"));

        TicketImpressoraProducaoDTO producao = new TicketImpressoraProducaoDTO();
        producao.setItens(venda.getProdutos().stream().map(VendaProduto::toDtoImpressaoTicket).collect(Collectors.toList()));
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("SENHA", "SENHA : 000012");
        mapa.put("IMPRESSORA", "COZINHA");
        String ticketProducao = texto(JasperFillManager.fillReport(jasper("cupom/TicketImpressaoProducao.jasper"), mapa,
                new JRBeanCollectionDataSource(Collections.singletonList(producao))));
        assertTrue(ticketProducao.contains("COZINHA") && ticketProducao.contains("SENHA : 000012")
                && ticketProducao.contains("CAFE COADO") && ticketProducao.contains("789002"));

        JasperPrint gaveta = JasperFillManager.fillReport(jasper("venda_abrir_gaveta.jasper"), null,
                new JRBeanCollectionDataSource(Collections.singletonList(venda)));
        assertEquals(1, gaveta.getPages().size());
    }
}
