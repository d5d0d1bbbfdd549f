package com.galrinia.servico.financeiro;

import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.dto.contrato.ContratoDTO;
import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Cidade;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.Estado;
import com.galrinia.servico.financeiro.duplicata.CriarJasperDuplicata;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;

class FinanceiroRelatoriosTest {

    /**
     * CriarJasperDuplicata fills DuplicataFolhaA4, then appends Contrato and one Carne_A4 block
     * per installment when the company asks for them.
     */
    @Test
    void duplicataComContratoECarne() {
        // FormPrincipal.EMPRESA and EMPRESA_CONFIGURACAO are static and are not restored here.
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
        // Both flags on make CriarJasperDuplicata append the contract and the carnê blocks.
        configuracao.setImprimir_contrato_compra_venda(true);
        configuracao.setVendaCreditoImprimirCarne(true);
        FormPrincipal.EMPRESA_CONFIGURACAO = configuracao;

        DuplicataMercantilDTO dto = new DuplicataMercantilDTO();
        dto.criarTeste();

        JasperPrint print = CriarJasperDuplicata.criar(dto);

        String texto = texto(print);
        // Only a lower bound is checked: duplicata, contract and at least one carnê page.
        assertTrue(print.getPages().size() >= 3);
        // Client, total and sale number come from criarTeste.
        assertTrue(texto.contains("DUPLICATA MERCANTIL") && texto.contains("Cliente Exemplo") && texto.contains("750"));
        assertTrue(texto.contains("CONTRATO DE COMPRA E VENDA A PRAZO Nº Venda : 1815") && texto.contains("5/5") && texto.contains("LOJA TESTE"));
        // 750.90 / 5 = 150.18 per installment, in blocks 1/5 to 5/5.
        assertTrue(texto.contains("CARNÊ - PARCELA 1/5") && texto.contains("CARNÊ - PARCELA 5/5") && temValor(texto, "150.18"));
    }

    /** The contract's value per installment is the total split over the installments: 750.90 in 5 is 150.18. */
    @Test
    void contratoTrazOValorDeCadaPrestacao() {
        Estado estado = new Estado();
        estado.setSigla("MT");
        Cidade cidade = new Cidade();
        // The company has only a city with a state, which is enough for ContratoDTO.criar here.
        cidade.setEstado(estado);
        FormPrincipal.EMPRESA = new Empresa();
        FormPrincipal.EMPRESA.setCidade(cidade);
        DuplicataMercantilDTO dto = new DuplicataMercantilDTO();
        dto.criarTeste();

        ContratoDTO contrato = new ContratoDTO();
        contrato.criar(dto);

        // Equality includes scale, so 150.180 would fail.
        assertEquals(new BigDecimal("150.18"), contrato.getValorDasPrestacoes());
    }
}
