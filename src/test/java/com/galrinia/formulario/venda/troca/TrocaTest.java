package com.galrinia.formulario.venda.troca;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.formulario.venda.pdv.mercado.PdvDeTeste.aberta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.integracao.smartnfe.dto.VendaTroca;
import com.galrinia.integracao.smartnfe.dto.VendaTrocaItem;
import com.galrinia.modelo.TrocaDevolucao;
import com.galrinia.repositorio.TrocaDevolucaoRepository;
import com.galrinia.servico.caixa.CaixaDeTeste;
import com.galrinia.servico.relatorio.RelatorioTeste;
import com.galrinia.util.ChamarDialog;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Exchanges: the maintenance screen over the exchanges kept on this station (list, reprint of the
 * ticket, delete) and the screen where the items of a sale brought back are chosen. The exchange
 * itself is registered on the SmartNFe server, which this machine cannot reach.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class TrocaTest {

    private static VendaTroca vendaTroca(long id) {
        VendaTroca troca = new VendaTroca();
        troca.setId(id);
        troca.setCliente("MARIA");
        troca.setDataHora(LocalDateTime.now());
        troca.setNumeroCupom("CV000009");
        troca.setValorTotal(new BigDecimal("42.88"));
        List<VendaTrocaItem> itens = new ArrayList<>();
        itens.add(item(1L, "ARROZ TIPO 1 5KG", "1", "25.90"));
        itens.add(item(2L, "FEIJAO CARIOCA 1KG", "2", "16.98"));
        troca.setItemList(itens);
        return troca;
    }

    private static VendaTrocaItem item(long id, String descricao, String quantidade, String total) {
        VendaTrocaItem item = new VendaTrocaItem();
        item.setId(id);
        item.setDescricao(descricao);
        item.setQuantidade(new BigDecimal(quantidade));
        item.setValorTotal(new BigDecimal(total));
        return item;
    }

    @Test
    void manutencaoListaReimprimeOTicketEExcluiATroca() throws Exception {
        long idNuvem = ThreadLocalRandom.current().nextLong(100_000, 1_000_000);
        TrocaDevolucao registro = new TrocaDevolucao();
        registro.popular(null, vendaTroca(idNuvem));
        registro.setIdTrocaNuvem(idNuvem);
        new TrocaDevolucaoRepository().salvar(registro);

        try (Dialogos dialogos = new Dialogos("SIM").esconder(FormManutencaoDeTroca.class).esconder(FormExibeJasper.class)) {
            SwingUtilities.invokeLater(() -> ChamarDialog.chamar(FormManutencaoDeTroca.getInstancia(FormPrincipal.getInstancia())));
            FormManutencaoDeTroca tela = aberta(FormManutencaoDeTroca.class);
            JTable tabela = campo(tela, "tbRegistros");
            esperar(() -> linha(tabela, idNuvem) >= 0);

            SwingUtilities.invokeLater(() -> {
                int linha = linha(tabela, idNuvem);
                tabela.changeSelection(linha, 0, false, false);
                tabela.editCellAt(linha, 5);
                ((AbstractButton) tabela.getEditorComponent()).doClick();
            });
            String ticket = RelatorioTeste.previa();
            assertTrue(ticket.contains("TICKET PARA TROCA DE PRODUTO") && ticket.contains("CUPOM: " + idNuvem)
                    && ticket.contains("42,88"), ticket);

            SwingUtilities.invokeAndWait(() -> {
                if (tabela.isEditing()) {
                    tabela.getCellEditor().stopCellEditing();
                }
                tabela.changeSelection(linha(tabela, idNuvem), 0, false, false);
            });
            AbstractButton excluir = campo(tela, "btExcluir");
            SwingUtilities.invokeLater(excluir::doClick);
            esperar(() -> SessaoTeste.numero("select count(*) from troca_devolucao where id_troca_nuvem = ?1", idNuvem) == 0);
            assertTrue(dialogos.todos().contains("Excluir o registro da troca selecionada ?"), dialogos.todos());
            SwingUtilities.invokeAndWait(tela::fecharFormulario);
        }
    }

    @Test
    void fecharJanelaDoNumeroDaTrocaCancelaSemDevolverOCodigoDigitado() throws Exception {
        AtomicReference<Optional<String>> resposta = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> resposta.set(FormCriarTrocaComNumero.getInstancia(FormPrincipal.getInstancia())));
        FormCriarTrocaComNumero tela = aberta(FormCriarTrocaComNumero.class);
        esperar(tela::isShowing);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextComponent) campo(tela, "txtCodigo")).setText("123");
            ((AbstractButton) campo(tela, "botaoLink1")).doClick();
        });
        esperar(() -> resposta.get() != null);
        assertEquals(Optional.empty(), resposta.get());
    }

    private static int linha(JTable tabela, long idNuvem) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (String.valueOf(idNuvem).equals(String.valueOf(tabela.getValueAt(i, 1)))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void criacaoLimitaAQuantidadeAoVendidoENaoGuardaTrocaSemOServidor() throws Exception {
        long idNuvem = ThreadLocalRandom.current().nextLong(100_000, 1_000_000);
        VendaTroca troca = vendaTroca(idNuvem);

        try (Dialogos dialogos = new Dialogos().esconder(FormCriacaoDeTroca.class)) {
            SwingUtilities.invokeLater(() -> ChamarDialog.chamar(FormCriacaoDeTroca.getInstancia(FormPrincipal.getInstancia(), troca, null, null)));
            FormCriacaoDeTroca tela = aberta(FormCriacaoDeTroca.class);
            JTable tabela = campo(tela, "tbRegistros");
            JLabel total = campo(tela, "txtTotalItensDevolvidos");

            for (int vez = 0; vez < 3; vez++) {
                clicar(tabela, 1, 6);
            }
            assertEquals(0, new BigDecimal("2").compareTo(troca.getItemList().get(1).getQuantidadeTrocada()), "não passa do vendido");
            clicar(tabela, 1, 4);
            assertEquals(0, BigDecimal.ONE.compareTo(troca.getItemList().get(1).getQuantidadeTrocada()));
            assertEquals("Total da devolução/troca R$ 8,49", total.getText());
            clicar(tabela, 0, 4);
            assertEquals(0, BigDecimal.ZERO.compareTo(troca.getItemList().get(0).getQuantidadeTrocada()), "não fica abaixo de zero");

            AbstractButton confirmar = campo(tela, "btConfirmarTroca");
            SwingUtilities.invokeAndWait(confirmar::doClick);
            esperar(() -> !tela.isDisplayable());
        }
        assertEquals(0, SessaoTeste.numero("select count(*) from troca_devolucao where idnuvem = ?1", idNuvem));
    }

    /** Clicks the minus (column 4) or plus (column 6) button of a row. */
    private static void clicar(JTable tabela, int linha, int coluna) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            tabela.changeSelection(linha, 0, false, false);
            tabela.editCellAt(linha, coluna);
            ((AbstractButton) tabela.getEditorComponent()).doClick();
            if (tabela.isEditing()) {
                tabela.getCellEditor().stopCellEditing();
            }
        });
    }
}
