/*
 * Checks a sale and then opens the payment dialog for it. `informar` first blocks a non-quote sale
 * whose total is over the NFC-e ticket-identification limit while the customer is unidentified.
 * Next it makes sure a seller is set, either by asking through the seller search dialog or by
 * using the logged-in user's default seller. `iniciarPagamento` then fixes the sale type and
 * state, recomputes the totals, refuses a zero total, and sets up and shows the `FormPagamento`
 * dialog. All configuration and the logged-in user come from static fields of `FormPrincipal`.
 */
package com.galrinia.servico.venda;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.venda.pagamento.FormPagamento;
import com.galrinia.formulario.venda.vendedor.FormPesquisarVendedor;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Optional;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaInformarPagamento {

	private static final Logger log = LoggerFactory.getLogger(VendaInformarPagamento.class);

	public static void informar(Venda venda, TelaDeVendas tela) {

		log.info("Fechando venda ");

		// Quotes skip this limit check, and so does any company whose NFC-e settings turn off
		// ticket identification.
		if(!venda.isOrcamento() && FormPrincipal.EMPRESA.getNFCeConfiguracao().isIdentificacaoDeClientePorTicket()) {

			BigDecimal valor = FormPrincipal.EMPRESA.getNFCeConfiguracao().getIdentificacaoDeClientePorTicketValor();

			// For example, with a limit of 200 and a total of 250, the sale is blocked only when
			// `identificadoClienteNFe` is false. An identified customer passes.
			if(CalculosUtils.isMaior(venda.getValorTotal(), valor) && !venda.identificadoClienteNFe()) {
				NotifyManager.aviso((Window) tela, "Valor da venda maior que o permitido para identificação de cliente por ticket");
				log.warn("Valor da venda maior que o permitido para identificação de cliente por ticket");
				// The exception ends `informar` here, so neither the seller step nor the payment
				// dialog runs.
				throw new NegocioException("Valor da venda maior que o permitido para identificação de cliente por ticket");
			}

		}

		if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaInformarVendedorAoFinalizar()) {

			log.info("Venda informar vendedor ao finalizar");

			// A code of "0" and a blank code both count as having no seller.
			if ("0".equalsIgnoreCase(venda.getCodigoVendedor()) || StringUtils.isBlank(venda.getCodigoVendedor())) {
				log.info("Venda informar vendedor ao finalizar - Vendedor não informado");
				JDialog janela = FormPesquisarVendedor.getInstancia((Window)tela);
				FormPesquisarVendedor.getInstancia().informarTela(tela);
				ChamarDialog.chamar(janela);
			}

			// The same test is repeated after the dialog closes, so a sale that still has no
			// seller stops here with a message and never reaches payment.
			if ("0".equalsIgnoreCase(venda.getCodigoVendedor()) || StringUtils.isBlank(venda.getCodigoVendedor())) {
				log.info("Venda informar vendedor ao finalizar - Vendedor não informado");
				MensagemUtil.mensagemGrande("É preciso informar o vendedor para finalizar a operação!");
			} else {
				iniciarPagamento(venda, tela);
			}
		} else {
			// When the setting is off, only a blank code gets the logged-in user's default seller.
			// A code of "0" is left as it is in this branch.
			if (StringUtils.isBlank(venda.getCodigoVendedor())) {
				venda.setCodigoVendedor(FormPrincipal.USUARIO_AUTENTICADO.getCodigoVendedorPadrao());
				venda.setNomeVendedor(FormPrincipal.USUARIO_AUTENTICADO.getNomeVendedorPadrao());
			}
			iniciarPagamento(venda, tela);
		}
	}

	/**
	 * Prepares the sale for payment and shows the payment dialog. Nothing happens for a null sale,
	 * and only a message is shown for a zero total.
	 */
	private static void iniciarPagamento(Venda venda, TelaDeVendas tela) {
		Optional<Venda> vendaOpcional = Optional.ofNullable(venda);

		if (vendaOpcional.isPresent()) {

			// The payment kind decides the sale type: a credit payment gives CREDITO and any other
			// gives AVISTA.
			if (venda.isPagamentoCredito())
				venda.setTipoVenda(TipoVenda.CREDITO);
			else
				venda.setTipoVenda(TipoVenda.AVISTA);

			venda.setEstadoVenda(EstadoVenda.FECHADA);
			venda.setTefConfirmadoOperacao(false);

			// Each item's total is recomputed before `VendaTotalizarItens.totalizar`, so the sale
			// total is built from current item values.
			venda.getProdutos().forEach(VendaProduto::calculaTotal);

			BigDecimal valorTotal = VendaTotalizarItens.totalizar(venda);

			// A null total is treated as zero, so the zero check below also catches it.
			if (valorTotal == null)
				valorTotal = BigDecimal.ZERO;

			// `compareTo` ignores scale, so both 0.00 and 0 count as zero here, which `equals`
			// would not do.
			if (valorTotal.compareTo(BigDecimal.ZERO) == 0) {
				log.info("O valor de venda é R$ 0,00, realize a venda de algum produto para que seja possivel fechar a venda.");
				MensagemUtil.mensagemGrande("O valor de venda é R$ 0,00, realize a venda de algum produto para que seja possivel fechar a venda.");
			} else {
				Optional<Usuario> usuarioVenda = Optional.ofNullable(venda.getUsuario());

				if (!usuarioVenda.isPresent())
					venda.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);

				log.info("Verificando tipo da forma de fechamento");

				// The TEF coupon counter and the closing date are set only when TEF is enabled and
				// a TEF workstation exists.
				if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef() && FormPrincipal.TEF_ESTACAO_TRABALHO != null) {

					String numeroCupom = FormPrincipal.TEF_ESTACAO_TRABALHO.retornaContador();
					venda.setNumeroCupomTef(numeroCupom);
					venda.setDataFechamento(new Date());

				}

				venda.verificaServicos();

				// All the configuration calls come before `ChamarDialog.chamar`, so the dialog
				// opens with the sale's discount, the sales screen and the payment types already
				// set.
				JDialog janela = FormPagamento.getInstancia((Window)tela);
				tela.informarVenda(venda);
				FormPagamento.getInstancia().informarDesconto(venda);
				FormPagamento.getInstancia().informarTelaDeVenda(tela);
				FormPagamento.getInstancia().exibirTipossPagamento();

				// The delivery step is registered only for users whose group is marked as a
				// seller.
				if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor())
					FormPagamento.getInstancia().registrarEntrega();

				ChamarDialog.chamar(janela);
			}
		}
	}
}
