package com.galrinia.servico.financeiro;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.servico.caixa.CaixaDeTeste.tipoPagamento;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.financeiro.FormConfirmaRecebimentoDeConta;
import com.galrinia.formulario.financeiro.FormPesquisarContaReceber;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.ApiDeTeste;
import com.galrinia.integracao.smartnfe.dto.ContaReceberSmartNFe;
import com.galrinia.modelo.CaixaContaReceber;
import com.galrinia.modelo.Cliente;
import com.galrinia.repositorio.CaixaContaReceberRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.servico.caixa.CaixaAbrirCaixa;
import com.galrinia.servico.caixa.CaixaDeTeste;
import com.galrinia.servico.caixa.CaixaTotalizarNativo;
import com.galrinia.util.ChamarDialog;

import com.towel.swing.table.ObjectTableModel;

import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Administrativo > Receber Contas against the API stand-in: the client's open accounts listed by BUSCAR,
 * two of them received with an amount that pays the first in full and the second in part, the receipt
 * confirmed to the cloud and kept on the open caixa (its total in the caixa, its comprovante previewed),
 * and the next query showing what is left.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class RecebimentoDeContasTest {

    @RegisterExtension
    static final ApiDeTeste API = new ApiDeTeste();

    private static List<String> contas(ObjectTableModel<ContaReceberSmartNFe> modelo) {
        return modelo.getData().stream().map(c -> c.getId() + "=" + c.getValorTotal().setScale(2)).collect(Collectors.toList());
    }

    @Test
    void contasDoClienteRecebidasUmaInteiraEOutraEmParte() throws Exception {
        long pix = tipoPagamento("PIX RECEBIMENTO", "PIX");
        new CaixaAbrirCaixa().abrirPassandoValorDeAbertura(BigDecimal.ZERO);
        Cliente cliente = new Cliente();
        cliente.setIdApi(9001L);
        cliente.setNomeFantasia("ANA PAULA FERREIRA");

        FormPesquisarContaReceber tela = FormPesquisarContaReceber.getInstancia(FormPrincipal.getInstancia());
        ObjectTableModel<ContaReceberSmartNFe> modelo = campo(tela, "tableModel");
        tela.setarDadosDoCliente(cliente);
        chamar(tela, "consultarRegistros");
        esperar(() -> modelo.getRowCount() == 3);
        assertEquals(List.of("5001=126.00", "5002=120.00", "5003=75.50"), contas(modelo));

        String comprovante;
        try (Dialogos dialogos = new Dialogos("OK").esconder(FormExibeJasper.class).esconder(FormRotina.class)) {
            modelo.getData().get(0).setSelecionada(true);
            modelo.getData().get(1).setSelecionada(true);
            tela.receber(new TipoPagamentoRepository().peloId(pix), new BigDecimal("200.00"));
            comprovante = previa();
        }
        CaixaContaReceber recebimento = new CaixaContaReceberRepository().findAllByCaixa(FormPrincipal.CAIXA).get(0);
        assertTrue(recebimento.isReplicado());
        assertTrue(comprovante.contains("COMPROVANTE DE PAG DE DUPLICATA") && comprovante.contains("PIX RECEBIMENTO")
                && temValor(comprovante, "126,00") && temValor(comprovante, "74,00"), comprovante);
        CaixaTotalizadoSQLNativo totais = CaixaTotalizarNativo.contabilizar(FormPrincipal.CAIXA.getId());
        assertEquals(new BigDecimal("200.00"), totais.getTotalRecebimentosPix().setScale(2));

        chamar(tela, "consultarRegistros");
        esperar(() -> modelo.getRowCount() == 2);
        assertEquals(List.of("5002=46.00", "5003=75.50"), contas(modelo));
        SwingUtilities.invokeAndWait(() -> chamar(tela, "fecharJanela"));
    }

    @Test
    void consultaDeClienteSemContasLimpaAsContasDoClienteAnterior() throws Exception {
        Cliente cliente = new Cliente();
        cliente.setIdApi(9001L);
        Cliente semContas = new Cliente();
        semContas.setIdApi(9999L);

        FormPesquisarContaReceber tela = FormPesquisarContaReceber.getInstancia(FormPrincipal.getInstancia());
        ObjectTableModel<ContaReceberSmartNFe> modelo = campo(tela, "tableModel");
        tela.setarDadosDoCliente(cliente);
        chamar(tela, "consultarRegistros");
        esperar(() -> modelo.getRowCount() > 0);

        tela.setarDadosDoCliente(semContas);
        chamar(tela, "consultarRegistros");
        esperar(() -> modelo.getRowCount() == 0);
        SwingUtilities.invokeAndWait(() -> chamar(tela, "fecharJanela"));
    }

    /** The confirmation closed by the system window-close is not handed, bound to the closed screen, to the next one. */
    @Test
    void confirmacaoFechadaPelaJanelaNaoFicaComATelaAnterior() throws Exception {
        FormPesquisarContaReceber tela = FormPesquisarContaReceber.getInstancia(FormPrincipal.getInstancia());
        FormConfirmaRecebimentoDeConta confirmacao = naTela(() -> FormConfirmaRecebimentoDeConta.getInstancia(tela));
        SwingUtilities.invokeLater(() -> ChamarDialog.chamar(confirmacao));
        esperar(confirmacao::isShowing);
        naTela(() -> confirmacao.dispatchEvent(new WindowEvent(confirmacao, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> chamar(tela, "fecharJanela"));

        FormPesquisarContaReceber outra = FormPesquisarContaReceber.getInstancia(FormPrincipal.getInstancia());
        FormConfirmaRecebimentoDeConta proxima = naTela(() -> FormConfirmaRecebimentoDeConta.getInstancia(outra));
        assertSame(outra, campo(proxima, "tela"));
        SwingUtilities.invokeAndWait(() -> {
            proxima.fecharFormulario();
            chamar(outra, "fecharJanela");
        });
    }
}
