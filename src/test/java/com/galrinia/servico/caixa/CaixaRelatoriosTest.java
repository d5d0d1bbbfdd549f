package com.galrinia.servico.caixa;

import static com.galrinia.servico.relatorio.RelatorioTeste.jasper;
import static com.galrinia.servico.relatorio.RelatorioTeste.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.controller.ImpressoraBean;
import com.galrinia.dto.caixa.CaixaFechamentoCupom;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintException;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.Test;

/**
 * The cash register's coupon papers, filled with the bean and parameters CaixaImprimirRelatorioCupom
 * passes (the closing, sangria and suprimento papers of the screens are read back by CaixaTelasTest).
 */
class CaixaRelatoriosTest {

    @Test
    void fechamentoSangriasESuprimentosPorCupom() throws Exception {
        CaixaSangria sangria = new CaixaSangria();
        sangria.setDescricao("RETIRADA PARA BANCO");
        sangria.setValor(new BigDecimal("50.00"));
        sangria.setDataCriacao(LocalDateTime.of(2024, 5, 10, 18, 0));
        CaixaSuprimento suprimento = new CaixaSuprimento();
        suprimento.setDescricao("TROCO INICIAL");
        suprimento.setValor(new BigDecimal("100.00"));
        suprimento.setDataCriacao(LocalDateTime.of(2024, 5, 10, 8, 0));

        CaixaFechamentoCupom cupom = new CaixaFechamentoCupom();
        cupom.setCodigo(7L);
        cupom.setValorVendas(new BigDecimal("280.00"));
        cupom.getSangrias().add(sangria);
        cupom.getSuprimentos().add(suprimento);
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

    /** A printer name no queue has (here CUPOM is installed) is refused with the name, not a NullPointerException. */
    @Test
    void impressoraNaoInstaladaRecusadaPeloNome() {
        PrintException erro = assertThrows(PrintException.class, () -> ImpressoraBean.printArquivo("CUPOM DE TESTE", "CUPON"));
        assertEquals("Impressora não encontrada: CUPON", erro.getMessage());
    }
}
