package com.galrinia.servico.financeiro;

import static com.galrinia.servico.caixa.CaixaDeTeste.tipoPagamento;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.repositorio.CaixaContaReceberRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.servico.caixa.CaixaAbrirCaixa;
import com.galrinia.servico.caixa.CaixaDeTeste;
import com.galrinia.servico.caixa.CaixaTotalizarNativo;
import com.galrinia.servico.financeiro.contareceber.ContaReceberComprovanteBobina;
import com.galrinia.servico.financeiro.contareceber.ContaReceberQuitacao;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Receber Contas: the received amount spread over the selected accounts, the receipt kept on the open
 * caixa (as FormPesquisarContaReceber saves it once the cloud confirms), its total in the caixa and its
 * comprovante from the Caixa screen's Recebimentos tab.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class RecebimentoDeContasTest {

    private static long pix;

    @BeforeAll
    static void entrar() {
        pix = tipoPagamento("PIX RECEBIMENTO", "PIX");
    }

    private static ContaReceberSmartNFe conta(int id, String total) {
        ContaReceberSmartNFe conta = new ContaReceberSmartNFe();
        conta.setId(id);
        conta.setDataVencimento(LocalDate.of(2024, 6, id));
        conta.setValor(new BigDecimal(total));
        conta.setValorTotal(new BigDecimal(total));
        conta.setSelecionada(true);
        return conta;
    }

    @Test
    void valorRecebidoQuitaAsContasEmOrdemAteAcabar() {
        List<ContaReceberSmartNFe> contas = Arrays.asList(conta(1, "100.00"), conta(2, "80.00"), conta(3, "60.00"));

        List<ContaReceberSmartNFe> quitadas = ContaReceberQuitacao.quitar(contas, new BigDecimal("150.00"));

        assertEquals(2, quitadas.size(), "a terceira conta fica em aberto");
        assertEquals(new BigDecimal("100.00"), quitadas.get(0).getValorPago());
        assertEquals(new BigDecimal("50.00"), quitadas.get(1).getValorPago(), "a segunda é paga em parte");
    }

    @Test
    void recebimentoGravadoNoCaixaEntraNosTotaisETemComprovante() throws Exception {
        new CaixaAbrirCaixa().abrirPassandoValorDeAbertura(BigDecimal.ZERO);
        List<ContaReceberSmartNFe> contas = ContaReceberQuitacao.quitar(Arrays.asList(conta(1, "100.00"), conta(2, "80.00")),
                new BigDecimal("150.00"));
        CaixaContaReceber recebimento = new CaixaContaReceber();
        recebimento.setCaixa(FormPrincipal.CAIXA);
        recebimento.setValor(new BigDecimal("150.00"));
        recebimento.setDataRecebimento(LocalDate.now());
        recebimento.setTipoPagamento(new TipoPagamentoRepository().peloId(pix));
        recebimento.setIdentificador("REC-CAIXA");
        contas.forEach(recebimento::adicionarRecebimento);
        new CaixaContaReceberRepository().salvar(recebimento);

        CaixaTotalizadoSQLNativo totais = CaixaTotalizarNativo.contabilizar(FormPrincipal.CAIXA.getId());
        assertEquals(new BigDecimal("150.00"), totais.getTotalRecebimentos().setScale(2));
        assertEquals(new BigDecimal("150.00"), totais.getTotalRecebimentosPix().setScale(2));

        CaixaContaReceber gravado = new CaixaContaReceberRepository().findAllByCaixa(FormPrincipal.CAIXA).get(0);
        String comprovante;
        try (Dialogos dialogos = new Dialogos("OK").esconder(FormExibeJasper.class).esconder(FormRotina.class)) {
            ContaReceberComprovanteBobina.exibir(gravado, FormRotina.getInstancia());
            comprovante = previa();
        }
        assertTrue(comprovante.contains("COMPROVANTE DE PAG DE DUPLICATA") && comprovante.contains("REC-CAIXA")
                && comprovante.contains("PIX RECEBIMENTO") && temValor(comprovante, "180,00") && temValor(comprovante, "50,00"), comprovante);
    }
}
