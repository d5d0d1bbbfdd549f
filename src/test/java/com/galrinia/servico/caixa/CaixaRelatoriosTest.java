package com.galrinia.servico.caixa;

import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.dto.caixa.CaixaFechamentoCupom;
import com.galrinia.dto.caixa.CaixaPagamentoValor;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaFechamentoCego;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.modelo.TipoPagamento;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.Test;

/**
 * Cash register papers filled with the beans and parameters their callers pass
 * (CaixaFechamentoFormalBobina, CaixaImprimirComprovante, CaixaImprimirRelatorioCupom).
 */
class CaixaRelatoriosTest {

    private static CaixaSangria sangria() {
        CaixaSangria sangria = new CaixaSangria();
        Caixa caixa = new Caixa();
        caixa.setId(7L);
        sangria.setCaixa(caixa);
        sangria.setDescricao("RETIRADA PARA BANCO");
        sangria.setValor(new BigDecimal("50.00"));
        sangria.setDataCriacao(LocalDateTime.of(2024, 5, 10, 18, 0));
        return sangria;
    }

    private static CaixaSuprimento suprimento() {
        CaixaSuprimento suprimento = new CaixaSuprimento();
        suprimento.setDescricao("TROCO INICIAL");
        suprimento.setValor(new BigDecimal("100.00"));
        suprimento.setDataCriacao(LocalDateTime.of(2024, 5, 10, 8, 0));
        return suprimento;
    }

    private static CaixaTotalizadoSQLNativo fechamento() {
        CaixaTotalizadoSQLNativo registro = new CaixaTotalizadoSQLNativo();
        registro.setId(7L);
        registro.setEstacaoTrabalho("CAIXA01");
        registro.setUsuario("ANA");
        registro.setDataAbertura(LocalDateTime.of(2024, 5, 10, 8, 0));
        registro.setDataFechamento(LocalDateTime.of(2024, 5, 10, 18, 30));
        registro.setTotalVendaDinheiro(new BigDecimal("200.00"));
        registro.setTotalSuprimentos(new BigDecimal("100.00"));
        registro.setTotalSangrias(new BigDecimal("50.00"));
        registro.getVendas().add(new CaixaPagamentoValor("DINHEIRO", BigInteger.ONE, "DINHEIRO", new BigDecimal("200.00"), "01"));
        registro.getVendas().add(new CaixaPagamentoValor("PIX", BigInteger.TWO, "PIX", new BigDecimal("80.00"), "17"));
        registro.agruparValores();
        registro.getSangrias().add(sangria());
        registro.getSuprimentos().add(suprimento());
        registro.totalizarCaixa();
        return registro;
    }

    private static Map<String, Object> parametros(boolean cego) {
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("cnpjEmpresa", "12345678000195");
        parametros.put("nomeEmpresa", "LOJA TESTE");
        parametros.put("TITULO_CUPOM", "Fechamento de Caixa");
        parametros.put("FECHAMENTO_CEGO", cego);
        parametros.put("EXIBIR_DIFERENCA_CAIXA_CEGO", cego);
        parametros.put("SENHA_PEDIDO", "000042");
        return parametros;
    }

    @Test
    void fechamentoTrazTotaisPorFormaSangriasESuprimentos() throws Exception {
        String texto = texto(JasperFillManager.fillReport(jasper("caixa/Fechamento.jasper"), parametros(false),
                new JRBeanCollectionDataSource(Collections.singletonList(fechamento()))));

        assertTrue(texto.contains("Fechamento de Caixa") && texto.contains("LOJA TESTE") && texto.contains("000042"));
        assertTrue(texto.contains("PIX") && temValor(texto, "80.00"));
        assertTrue(texto.contains("RETIRADA PARA BANCO") && texto.contains("TROCO INICIAL"));
        assertTrue(temValor(texto, "250.00"), "saldo em dinheiro 200 + 100 - 50");
        assertTrue(texto.contains("10/05/2024 18:30"));
    }

    @Test
    void fechamentoCegoMostraOInformadoENaoOsTotais() throws Exception {
        CaixaTotalizadoSQLNativo registro = fechamento();
        TipoPagamento dinheiro = new TipoPagamento();
        dinheiro.setNome("DINHEIRO");
        CaixaFechamentoCego cego = new CaixaFechamentoCego();
        cego.setTipoPagamento(dinheiro);
        cego.setValorInformado(new BigDecimal("190.00"));
        cego.calcularDiferenca(new BigDecimal("200.00"));
        registro.getFechamentoCegos().add(cego);

        String texto = texto(JasperFillManager.fillReport(jasper("caixa/Fechamento.jasper"), parametros(true),
                new JRBeanCollectionDataSource(Collections.singletonList(registro))));

        assertTrue(texto.contains("VALORES INFORMADOS") && temValor(texto, "190.00") && temValor(texto, "10.00"));
        assertFalse(texto.contains("TOTAIS POR FORMA DE PAGAMENTO"));
    }

    @Test
    void comprovanteDeSangriaEFechamentoPorCupom() throws Exception {
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("parameter1", "SANGRIA");
        parametros.put("nomeEmpresa", "LOJA TESTE");
        parametros.put("nomeUsuario", "ANA");
        parametros.put("cnpjEmpresa", "12345678000195");
        parametros.put("TITULO", "Sangria");
        String comprovante = texto(JasperFillManager.fillReport(jasper("caixa/ComprovanteCaixa.jasper"), parametros,
                new JRBeanCollectionDataSource(Collections.singletonList(sangria()))));
        assertTrue(comprovante.contains("COMPROVANTE DE SANGRIA") && temValor(comprovante, "50.00")
                && comprovante.contains("RETIRADA PARA BANCO") && comprovante.contains("ANA"));

        CaixaFechamentoCupom cupom = new CaixaFechamentoCupom();
        cupom.setCodigo(7L);
        cupom.setValorVendas(new BigDecimal("280.00"));
        cupom.getSangrias().add(sangria());
        cupom.getSuprimentos().add(suprimento());
        Map<String, Object> empresa = new HashMap<>();
        empresa.put("cnpjEmpresa", "12345678000195");
        empresa.put("nomeEmpresa", "LOJA TESTE");
        for (String[] relatorio : new String[][]{{"fechamento_cupom", "280"}, {"sangrias_cupom", "RETIRADA PARA BANCO"},
                {"suprimentos_cupom", "TROCO INICIAL"}}) {
            String texto = texto(JasperFillManager.fillReport(jasper("financeiro/caixa/" + relatorio[0] + ".jasper"), empresa,
                    new JRBeanCollectionDataSource(Collections.singletonList(cupom))));
            assertTrue(texto.contains(relatorio[1]), relatorio[0]);
        }
    }
}
