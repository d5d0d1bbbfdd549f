package com.galrinia.formulario.integracao.smartnfe.cadastro;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.mostrada;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.SessaoTeste.pressionarDepois;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.componente.botao.SwitchButton;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarCliente;
import com.galrinia.integracao.ApiDeTeste;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.modelo.Cliente;
import com.galrinia.util.ChamarDialog;
import com.github.lgooddatepicker.components.DatePicker;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Pesquisar cliente > Novo cliente: the client is registered in the cloud API (its stand-in) and saved
 * here; the dialog, reused for the next client, starts clean.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FormCadastrarClienteSmartNFeTest {

    @RegisterExtension
    static final ApiDeTeste API = new ApiDeTeste();

    /** The sale screen the search hands the client to. */
    static final class Venda extends JFrame implements PesquisaCliente {
        final AtomicReference<Cliente> cliente = new AtomicReference<>();

        @Override
        public void setarDadosDoCliente(Cliente c) {
            cliente.set(c);
        }
    }

    @Test
    void novoClienteNaoHerdaIsencaoNemNascimentoDoAnterior() throws Exception {
        String cpf = "9" + System.nanoTime() % 10_000_000_000L;
        Venda venda = naTela(Venda::new);
        FormCadastrarClienteSmartNFe tela = novoCliente(venda);
        naTela(() -> {
            ((JTextField) campo(tela, "txtCpfCnpj")).setText(cpf);
            ((JTextField) campo(tela, "txtRazaoSocial")).setText("cliente isento");
            ((JTextField) campo(tela, "txtNomeFantasia")).setText("CLIENTE ISENTO");
            ((SwitchButton) campo(tela, "cbIsento")).setSelected(true);
            ((DatePicker) campo(tela, "txtDataNascimento")).setDate(LocalDate.of(1990, 5, 17));
            pressionarDepois(tela, "btSalvar");
        });
        esperar(() -> venda.cliente.get() != null && mostrada(FormPesquisarCliente.class) == null);
        assertEquals("[true, 1990-05-17]", Arrays.toString((Object[]) SessaoTeste.valor(
                "select isento, cast(data_nascimento as varchar) from cliente where cpf_cnpj = ?1 and id_api is not null", cpf)));

        FormCadastrarClienteSmartNFe outra = novoCliente(venda);
        naTela(() -> {
            assertFalse(((SwitchButton) campo(outra, "cbIsento")).isSelected(), "isento do cliente anterior");
            assertNull(((DatePicker) campo(outra, "txtDataNascimento")).getDate(), "nascimento do cliente anterior");
            chamar(outra, "fecharFormulario");
        });
        FormPesquisarCliente pesquisa = janela(FormPesquisarCliente.class);
        naTela(() -> chamar(pesquisa, "fechar"));
    }

    /** Opens the client search as the sale screen does and presses its new-client button. */
    private static FormCadastrarClienteSmartNFe novoCliente(Venda venda) throws Exception {
        SwingUtilities.invokeLater(() -> ChamarDialog.chamar(FormPesquisarCliente.getInstancia(venda)));
        pressionarDepois(janela(FormPesquisarCliente.class), "btNovoCliente");
        return janela(FormCadastrarClienteSmartNFe.class);
    }
}
