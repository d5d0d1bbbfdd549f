/*
 * One handler in a FinalizaVenda chain that closes a regular sale. finalizar sends non-credit
 * sales, and credit sales that have a client, to processarVenda, and rejects credit sales without
 * a client with a warning and -1. processarVenda closes the sale and totals change. A new or
 * unnumbered sale gets a sale number and an order password, then payments are marked and the sale
 * is recorded and saved. Only after saving does it confirm exchange coupons and run the optional
 * ficha, production and exchange-ticket prints.
 */
package com.galrinia.servico.venda;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.sistema.FormConfirmacao;
import com.galrinia.formulario.venda.senhapedido.FormSenhaPedidoVenda;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.integracao.smartnfe.service.SmartNFeConfirmarCupomTroca;
import com.galrinia.interfaces.FinalizaVenda;
import com.galrinia.modelo.CupomTroca;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.CupomTrocaRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.caixa.CaixaAtualizarSenhaPedidoManual;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Optional;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinalizadorDeVenda extends FinalizaVenda {

    private static final Logger log = LoggerFactory.getLogger(FinalizadorDeVenda.class);

    public FinalizadorDeVenda(FinalizaVenda proximo) {
        super(proximo);
    }

    @Override
    protected int finalizar(Window tela, Venda venda, VendaRepository repository) {
        log.info("Verifica se a venda é com pagamento crédito");
        // A non-credit sale is processed whether or not it has a client.
        if (!venda.isPagamentoCredito()) {
            log.info("Venda não é com pagamento crédito");
            processarVenda(venda, repository, false, tela);
            return 1;
        }

        if (venda.getCliente() != null) {
            log.info("Venda é com pagamento crédito");
            processarVenda(venda, repository, true, tela);
            return 1;
        }

        log.info("Venda com pagamento crédito sem o cliente.");
        NotifyManager.aviso(tela, "Venda com pagamento crédito sem o cliente.");
        return -1;
    }

    public void processarVenda(Venda venda, VendaRepository repository, boolean crediario, Window tela) {
        log.info("Processando venda");
        if (crediario) {
            log.info("Venda com pagamento crédito");
            // Both paths call fecharVendaAvista; only credit sales also call
            // confirmarVendaCredito.
            venda.fecharVendaAvista();
            venda.confirmarVendaCredito();
        } else {
            log.info("Venda sem pagamento crédito");
            venda.fecharVendaAvista();
        }

        venda.setEstadoVenda(EstadoVenda.FECHADA);
        venda.setSincronizada(false);

        // Change is the sum of every payment's troco. A null troco would make BigDecimal.add
        // throw.
        venda.setTroco(venda.getVendaPagamentoList().stream().map(VendaPagamento::getTroco).reduce(BigDecimal.ZERO, BigDecimal::add));

        // Only a sale without an id or number gets a number and password, so finalizing a sale
        // again keeps both.
        if (venda.getId() == null || StringUtils.isBlank(venda.getNumeroVenda())) {
            log.info("Venda sem id ou número de venda");
            venda.setNumeroVenda(FormPrincipal.EMPRESA.getPonteiro().criarNumeroVenda());
            log.info("Número de venda criado: " + venda.getNumeroVenda());

            if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaControlarSenhaPedido()) {
                log.info("Caixa controla senha pedido");
                if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaControlarSenhaPedidoAutomatico()) {
                    venda.setSenhaPedido(FormPrincipal.EMPRESA.getPonteiro().criarSenhaPedidoCaixa());
                } else {
                    int senha = 0;
                    // Repeats the dialog until it returns a positive value, warning after each
                    // zero or negative one. Only positivity is checked here.
                    while (senha <= 0) {
                        senha = FormSenhaPedidoVenda.getInstancia(tela);
                        if (senha <= 0) {
                            NotifyManager.aviso(tela, "Informe a senha do pedido válida, entre 1 e 999.");
                        }
                    }
                    venda.setSenhaPedido(senha);
                    // A manual password is passed to CaixaAtualizarSenhaPedidoManual after it is
                    // set on the sale.
                    CaixaAtualizarSenhaPedidoManual.atualizarSenhaPedidoManual(senha);
                }
            } else {
                // Cash registers that do not control order passwords store 0.
                venda.setSenhaPedido(0);
            }
        }

        venda.marcarPagamentos();
        venda.gravar(tela);
        repository.salvar(venda);

        // Runs after salvar; each coupon is linked through the id read from its payment's sale.
        confirmarCupomTroca(venda);

        confirmarImpressaoDeFicha(venda, tela);

        if (FormPrincipal.EMPRESA_CONFIGURACAO.isVendaImprimirFichaProducao()) {
            VendaTicketImpressoraProducao.imprimir(tela, venda);
        }

        // The state is checked again after gravar and salvar, so the exchange ticket prints only
        // if the sale is still FECHADA.
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isVendaImprimirTicketTroca() && EstadoVenda.FECHADA.equals(venda.getEstadoVenda())) {
            log.info("Imprimindo ticket de troca...");
            VendaCriarJasperTicketTroca.imprimir(null, venda);
        }
    }

    /**
     * Each exchange payment's coupon is looked up by number; payments whose coupon is not found
     * are skipped. A payment with a null id is recorded as 0. A null reply from SmartNFe only
     * skips the success log.
     */
    private void confirmarCupomTroca(Venda venda) {
        if (venda.isPagamentoTroca()) {
            CupomTrocaRepository repository = new CupomTrocaRepository();
            for (VendaPagamento vp : venda.getPagamentosTroca()) {
                Optional<CupomTroca> cupom = Optional.ofNullable(repository.peloId(vp.getNumero_cupom_troca()));
                cupom.ifPresent(c -> {
                    c.setCodigoVenda(vp.getVenda().getId());
                    c.setCodigo_pagamento(Optional.ofNullable(vp.getId()).orElse(0).longValue());
                    CupomTrocaSmartNFe cupomRetorno = SmartNFeConfirmarCupomTroca.confirmar(repository, c);
                    if (cupomRetorno != null) {
                        log.info("Cupom " + c.getCupom() + " confirmado com sucesso...");
                        log.info("Cupom retornado " + cupomRetorno.getId());
                    }
                });
            }
        }
    }

    private void confirmarImpressaoDeFicha(Venda venda, Window tela) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.isImprimir_ficha_de_itens()) {
            // tela is cast to JDialog, so this handler must be given a JDialog whenever ficha
            // printing is configured. An empty Optional counts as no.
            Optional<Boolean> confirmado = FormConfirmacao.getInstancia("Imprimir ficha dos produtos ? ", (JDialog) tela);
            if (confirmado.isPresent() && confirmado.get()) {
                VendaImprimirFicha.processar(venda);
            }
        }
    }
}
