package com.galrinia.formulario.venda;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.pressionar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.sistema.FormValidaPermissao;
import com.galrinia.formulario.venda.justificativa.FormJustificativa;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.UsuarioGrupo;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.NFCeTeste;


import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Vendas > Visualizar Vendas: cancelling a closed sale of the day and the rules that keep a sale
 * from being cancelled (an NFC-e not cancelled first, a missing justification) or from getting a
 * second NFC-e.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormRegistrosDeVendaTest {

    private final VendaRepository vendas = new VendaRepository();
    private FormRegistrosDeVenda tela;
    private NFCeTeste sessao;

    @BeforeAll
    static void sessao() {
        SessaoTeste.entrarComoAdmin();
    }

    @BeforeEach
    void empresa() {
        sessao = NFCeTeste.empresaDoBanco();
        // Every test starts with the justification off. The third test turns it on partway
        // through, and this line turns it off again for the next test.
        FormPrincipal.EMPRESA_CONFIGURACAO.setSolicitarJustificativaNoCancelamentoDeVenda(false);
    }

    @AfterEach
    void fechar() throws Exception {
        // The screen is closed on the event thread before the NFC-e session it used is closed.
        SwingUtilities.invokeAndWait(() -> tela.fecharJanela());
        sessao.close();
    }

    @Test
    void cancelaVendaFechadaSemNFCe() throws Exception {
        long id = NFCeTeste.vendaFechada("REG-CANCELA");
        // Dialogs that open are answered with these buttons, and FormRotina is kept out of sight.
        try (Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class)) {
            abrirComAVenda(id);
            clicar(id, "btCancelaVenda");
            assertTrue(dialogos.todos().contains("Cancelar venda ?"), dialogos.todos());
        }
        assertEquals(EstadoVenda.CANCELADA, vendas.peloId(id).getEstadoVenda());
    }

    @Test
    void cancelamentoLiberadoPorOutroUsuarioCancelaAVenda() throws Exception {
        long id = NFCeTeste.vendaFechada("REG-LIBERADA");
        // The logged-in user gets an empty group, so cancelling needs another user's permission.
        UsuarioGrupo grupo = FormPrincipal.USUARIO_AUTENTICADO.getGrupo();
        FormPrincipal.USUARIO_AUTENTICADO.setGrupo(new UsuarioGrupo());
        try (Dialogos dialogos = new Dialogos("ACESSAR", "SIM", "OK").esconder(FormRotina.class)) {
            abrirComAVenda(id);
            // ADMIN and his password are typed in the permission dialog before it is shown
            FormValidaPermissao permissao = SessaoTeste.naTela(FormValidaPermissao::getInstancia);
            JComboBox<?> usuarios = campo(permissao, "txtUsuarioCombo");
            // The user list is filled after the dialog opens, so it is searched only once it has
            // items.
            esperar(() -> usuarios.getItemCount() > 0);
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < usuarios.getItemCount(); i++) {
                    if ("ADMIN".equals(((Usuario) usuarios.getItemAt(i)).getNome())) {
                        usuarios.setSelectedIndex(i);
                    }
                }
                FormValidaPermissao.txtSenha.setText("123");
                ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha(id), linha(id));
            });
            // invokeLater is used because cancelar blocks on modal dialogs. The test thread polls
            // the sale's state instead of waiting for the call to return.
            SwingUtilities.invokeLater(() -> SessaoTeste.chamar(tela, "cancelar"));
            esperar(() -> vendas.peloId(id).getEstadoVenda() == EstadoVenda.CANCELADA);
        } finally {
            // The original group is restored even if the test fails, so later tests keep the admin
            // rights.
            FormPrincipal.USUARIO_AUTENTICADO.setGrupo(grupo);
        }
    }

    @Test
    void nfcePendenteOuFaltaDeJustificativaImpedemOCancelamento() throws Exception {
        long comNFCe = NFCeTeste.vendaFechada("REG-COM-NFCE");
        // Saving any NFe row for the sale blocks both cancelling the sale and creating another
        // NFC-e.
        NFe nota = new NFe();
        nota.setVenda(comNFCe);
        nota.setNNF(811);
        new NFeRepository().salvar(nota);
        long semJustificativa = NFCeTeste.vendaFechada("REG-SEM-JUSTIFICATIVA");

        try (Dialogos dialogos = new Dialogos("SIM", "OK").esconder(FormRotina.class).esconder(FormJustificativa.class)) {
            abrirComAVenda(comNFCe);
            clicar(comNFCe, "btCancelaVenda");
            assertTrue(dialogos.todos().contains("Existem NFC-e Autorizadas para essa venda, não pode ser cancelada"), dialogos.todos());
            clicar(comNFCe, "btRecriarNFCe");
            assertTrue(dialogos.todos().contains("Já existem NFC-e Autorizados/Pendentes para essa venda!"), dialogos.todos());

            // The setting is read when the button is pressed, so it affects only the clicks that
            // follow.
            FormPrincipal.EMPRESA_CONFIGURACAO.setSolicitarJustificativaNoCancelamentoDeVenda(true);
            clicar(semJustificativa, "btCancelaVenda");
            // the justification dialog is left without an answer
            assertTrue(dialogos.todos().contains("JUSTIFICATIVA DE CANCELAMENTO"), dialogos.todos());
        }
        // Neither refusal may change the sale: the NFC-e one and the unanswered justification one.
        assertEquals(EstadoVenda.FECHADA, vendas.peloId(comNFCe).getEstadoVenda());
        assertEquals(EstadoVenda.FECHADA, vendas.peloId(semJustificativa).getEstadoVenda());
        // Still one NFe, so btRecriarNFCe created none.
        assertEquals(1, new NFeRepository().findByIdVenda(comNFCe).size());
    }

    /** Opens the screen, which lists the day's closed sales, and waits for the sale to be listed. */
    private void abrirComAVenda(long id) throws Exception {
        SwingUtilities.invokeAndWait(() -> tela = FormRegistrosDeVenda.getInstancia());
        // The list loads after the screen opens, and linha is -1 until the sale appears in it.
        esperar(() -> linha(id) >= 0);
    }

    private void clicar(long id, String botao) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int linha = linha(id);
            ((JTable) campo(tela, "tbRegistros")).setRowSelectionInterval(linha, linha);
            pressionar(tela, botao);
        });
    }

    private int linha(long id) {
        // This is the sale's row index in the table model, or a negative number while the sale is
        // not listed.
        return SessaoTeste.linha(campo(tela, "tableModel"), id);
    }
}
