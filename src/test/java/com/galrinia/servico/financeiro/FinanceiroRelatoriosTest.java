package com.galrinia.servico.financeiro;

import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.CaixaContaReceberItem;
import com.galrinia.modelo.Cidade;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.Estado;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.servico.financeiro.duplicata.CriarJasperDuplicata;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.Test;

class FinanceiroRelatoriosTest {

    /**
     * CriarJasperDuplicata fills DuplicataFolhaA4, then appends Contrato and one Carne_A4 block
     * per installment when the company asks for them.
     */
    @Test
    void duplicataComContratoECarne() {
        Estado estado = new Estado();
        estado.setSigla("MT");
        Cidade cidade = new Cidade();
        cidade.setNome("CUIABA");
        cidade.setEstado(estado);
        Empresa empresa = new Empresa();
        empresa.setNomeFantasia("LOJA TESTE");
        empresa.setCnpj("12345678000195");
        empresa.setCidade(cidade);
        FormPrincipal.EMPRESA = empresa;
        EmpresaConfiguracao configuracao = new EmpresaConfiguracao();
        configuracao.setImprimir_contrato_compra_venda(true);
        configuracao.setVendaCreditoImprimirCarne(true);
        FormPrincipal.EMPRESA_CONFIGURACAO = configuracao;

        DuplicataMercantilDTO dto = new DuplicataMercantilDTO();
        dto.criarTeste();

        JasperPrint print = CriarJasperDuplicata.criar(dto);

        String texto = texto(print);
        assertTrue(print.getPages().size() >= 3);
        assertTrue(texto.contains("DUPLICATA MERCANTIL") && texto.contains("Cliente Exemplo") && texto.contains("750"));
        assertTrue(texto.contains("CONTRATO DE COMPRA E VENDA A PRAZO Nº Venda : 1815") && texto.contains("5/5") && texto.contains("LOJA TESTE"));
        assertTrue(texto.contains("CARNÊ - PARCELA 1/5") && texto.contains("CARNÊ - PARCELA 5/5") && temValor(texto, "150.18"));
    }

    /** ContaReceberComprovanteBobina fills ComprovanteRecebimento with the receipts and these parameters. */
    @Test
    void comprovanteDeRecebimento() throws Exception {
        TipoPagamento pix = new TipoPagamento();
        pix.setNome("PIX");
        CaixaContaReceberItem parcela = new CaixaContaReceberItem();
        parcela.setNumero(2);
        parcela.setDataVencimento(LocalDate.of(2024, 6, 10));
        parcela.setTotal(new BigDecimal("75.00"));
        parcela.setPago(new BigDecimal("75.00"));
        CaixaContaReceber recebimento = new CaixaContaReceber();
        recebimento.setIdentificador("REC-9");
        recebimento.setTipoPagamento(pix);
        recebimento.setValor(new BigDecimal("75.00"));
        recebimento.setDataRecebimento(LocalDate.of(2024, 6, 9));
        recebimento.getItens().add(parcela);

        Map<String, Object> parametros = new HashMap<>();
        parametros.put("CNPJ", "12345678000195");
        parametros.put("EMPRESA", "LOJA TESTE");
        parametros.put("LOGO_MARCA", null);
        parametros.put("V_TOT_REG", new BigDecimal("75.00"));
        parametros.put("TITULO_CUPOM", "COMPROVANTE DE PAG DE DUPLICATA");
        JasperPrint print = JasperFillManager.fillReport(jasper("caixa/ComprovanteRecebimento.jasper"), parametros,
                new JRBeanCollectionDataSource(Collections.singletonList(recebimento)));

        String texto = texto(print);
        assertEquals(1, print.getPages().size());
        assertTrue(texto.contains("COMPROVANTE DE PAG DE DUPLICATA") && texto.contains("REC-9") && texto.contains("PIX")
                && texto.contains("10/06/2024") && temValor(texto, "75.00"));
    }
}
