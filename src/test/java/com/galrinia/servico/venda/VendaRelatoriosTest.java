package com.galrinia.servico.venda;

import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.dto.venda.TicketEntregaDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Date;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The sale's papers of jobs the job tests cannot run here (a sale paid with an exchange coupon, a
 * delivery, the cash drawer), each filled by its builder with a closed sale.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class VendaRelatoriosTest {

    @Test
    void cupomDeTrocaTicketDeEntregaEGaveta() throws Exception {
        Empresa empresa = new Empresa();
        empresa.setNomeFantasia("LOJA TESTE");
        // Sets the static company and authenticated user for the rest of the JVM; they are not
        // restored.
        FormPrincipal.EMPRESA = empresa;
        Usuario usuario = new Usuario();
        usuario.setNome("ANA");
        FormPrincipal.USUARIO_AUTENTICADO = usuario;
        Produto produto = new Produto();
        produto.setCodigo("789001");
        VendaProduto item = new VendaProduto();
        item.setProduto(produto);
        item.setDescricao("CAFE COADO");
        item.setQuantidade(new BigDecimal("2"));
        item.setPrecoUnidade(new BigDecimal("5.00"));
        item.setTotal(new BigDecimal("10.00"));
        // A closed sale with one item, 2 × 5.00 = 10.00, equal to the net value.
        Venda venda = new Venda();
        venda.setNumeroVenda("000123");
        venda.setDataFechamento(new Date());
        venda.setProdutos(Collections.singletonList(item));
        venda.setValorLiquido(new BigDecimal("10.00"));
        venda.setNomeCliente("MARIA");

        CupomTroca cupom = new CupomTroca();
        cupom.setCupom("TR-77");
        cupom.setNumero_cupom_origem("000100");
        cupom.setValor(new BigDecimal("12.00"));
        cupom.setDataCadastro(LocalDateTime.now());
        // The coupon is built with null as the first argument.
        String cupomTroca = texto(VendaCriarJasperCupomTroca.criar(null, cupom));
        assertTrue(cupomTroca.contains("CUPOM: TR-77") && cupomTroca.contains("GERADO VIA CUPOM 000100"), cupomTroca);

        TicketEntregaDTO entrega = new TicketEntregaDTO();
        entrega.popular(venda);
        String ticketEntrega = texto(VendaCriarJasperTicketEntrega.criar(entrega));
        assertTrue(ticketEntrega.contains("COMPROVANTE DE ENTREGA") && ticketEntrega.contains("MARIA"), ticketEntrega);

        // A null parameter map and the sale as the single record must still fill exactly one page.
        JasperPrint gaveta = JasperFillManager.fillReport(jasper("venda_abrir_gaveta.jasper"), null,
                new JRBeanCollectionDataSource(Collections.singletonList(venda)));
        assertEquals(1, gaveta.getPages().size());
    }
}
