/*
 * Connects the sale workflow to the OpenCashBack cash-back API through static methods that share
 * one lazily built Configuracoes. consultar looks up the customer's accumulated balance.
 * criarPagamentoCashbackVenda asks the operator whether to use it and calls registrar, which sends
 * the order and stores the returned identifiers and chosen amount on the Venda;
 * criarPagamentoCashbackVenda may then add a cash-back payment. confirmar sends the final order
 * with its payments and saves the sale, while cancelar undoes a registered order. Every public
 * call except a skipped cancelar first runs initConfig, whose settings come from the configuration
 * reference read when the class loads.
 */
package com.galrinia.integracao.opencashback;

import com.opencashback.OpenCashBackUtil;
import com.opencashback.exception.OpenCashBackApiExcecao;
import com.opencashback.exception.OpenCashBackApiFalhaComunicacaoExcecao;
import com.opencashback.model.Configuracoes;
import com.opencashback.model.Pedido;
import com.opencashback.model.PedidoItem;
import com.opencashback.model.PedidoPagamento;
import com.opencashback.model.Usuario;
import com.opencashback.service.ClienteService;
import com.opencashback.service.PedidoService;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.opencashback.FormRetornaValorCashBackUsar;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DataUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenCashBackService {

    private static final Logger log = LoggerFactory.getLogger(OpenCashBackService.class);

    private final static TipoPagamentoRepository tipoPagamentoRepository = new TipoPagamentoRepository();
    /**
     * Read once when the class loads, so a later replacement of FormPrincipal.EMPRESA_CONFIGURACAO
     * is not seen here; it supplies both the API settings and the cash-back payment type id.
     */
    private final static EmpresaConfiguracao configuracaoOpenCashBack = FormPrincipal.EMPRESA_CONFIGURACAO;

    private final static ClienteRepository clienteRepository = new ClienteRepository();
    private final static VendaRepository vendaRepository = new VendaRepository();

    /**
     * Shared by every method and built only by initConfig; it stays null until an init succeeds.
     */
    private static Configuracoes config;

    /**
     * Runs only while config is null; if OpenCashBackUtil.init throws, config is reset to null,
     * so a later call retries the initialisation.
     */
    private static void initConfig() throws OpenCashBackApiExcecao {
        if (config == null) {
            log.info("Iniciando configuração da opencashback");
            // Requer uma instância de DTO Configuracoes preenchidas
            config = new Configuracoes();
            config.setCnpj(configuracaoOpenCashBack.getCnpj());
            config.setEmailLogin(configuracaoOpenCashBack.getLogin());
            config.setSenhaLogin(configuracaoOpenCashBack.getSenha());
            config.setUrl(configuracaoOpenCashBack.getUrl());
            config.setFilial(configuracaoOpenCashBack.getFilial());
            config.setSeller(configuracaoOpenCashBack.getSeller());
            config.setOrigin(configuracaoOpenCashBack.getOrigin());
            config.setChannel(configuracaoOpenCashBack.getChannel());
            // Inicia a instância de configuração
            boolean iniciado = false;
            // The finally block lets the init exception propagate unchanged while still clearing
            // config.
            try {
                OpenCashBackUtil.init(config);
                iniciado = true;
            } finally {
                if (!iniciado) {
                    config = null;
                }
            }
        }
    }

    /**
     * Sends the sale as a new order and writes the results back onto venda without saving it. It
     * needs a client on the sale and an authenticated user. If registrarPedido throws, venda
     * already holds the new order number but no identifier, and rotina is left as it was.
     */
    public static void registrar(final FormRotina rotina,
                                 final Venda venda) throws OpenCashBackApiExcecao, OpenCashBackApiFalhaComunicacaoExcecao {
        initConfig();
        log.info("Registrando Venda na opencashback ");
        Pedido pedido = new Pedido();
        pedido.setUsarCashback(venda.isOpenCashBackUsarCashBack());
        // cria o número do pedido
        pedido.setNumeroPedido(configuracaoOpenCashBack.getCnpj().substring(0, 6) + "-" + UUID.randomUUID().toString().substring(0, 12));
        // Stored on the sale before the API call, so it is set even if registration fails.
        venda.setOpenCashBackNumero(pedido.getNumeroPedido());
        pedido.setDataPedido(DataUtil.asLocalDateTime(venda.getDataFechamento()));
        // cria o usuario para o pedido
        Usuario usuario = new Usuario(FormPrincipal.USUARIO_AUTENTICADO.getNome());
        pedido.setUsuario(usuario);
        log.info("Criando cliente para o pedido..");
        final Cliente cliente = venda.getCliente();
        // Cria o cliente para o pedido
        com.opencashback.model.Cliente dtoClienteOpenCashBack = cliente.toDTOClienteOpenCashBack();
        pedido.setCliente(dtoClienteOpenCashBack);
        log.info("Criando itens do pedido do opencashback");
        for (final VendaProduto item : venda.getProdutos()) {
            // intValue drops any fraction of the quantity, e.g. 2.5 becomes 2; the unit price and
            // the line total are passed unchanged.
            PedidoItem pedidoItem = new PedidoItem(item.getProduto().getId(),
                    item.codigo(),
                    item.getDescricao(),
                    item.getPrecoUnidade(),
                    item.getQuantidade().intValue(),
                    item.getTotal());

            pedido.getItems().add(pedidoItem);
            log.info("Adicionado o item {} na lista do pedido opencashback", item.getDescricao());
        }

        pedido.setDesconto(venda.getValorDesconto());
        pedido.setValorTotal(venda.getValorTotal());
        // The lines below read externalId and cashback from this same Pedido after the call
        // returns.
        PedidoService.registrarPedido(pedido);
        // indentificador unico open cashback
        venda.setOpenCashBackIdentificador(pedido.getExternalId());

        BigDecimal cashback = pedido.getCashback();

        // The progress routine is hidden while the amount dialog is open and made visible again
        // afterwards, even if it was hidden on entry.
        rotina.setVisible(false);
        // mesmo não possuindo nenhum credito, cria o pedido antes de gerar o credito
        if (CalculosUtils.isPositivo(cashback)) {
            log.info("Existe saldo em cashback para uso em {}", cashback);
            // The balance is passed as both arguments; an empty Optional leaves the previously
            // stored amount on the sale unchanged, whereas a zero or negative balance forces it to
            // zero.
            Optional<BigDecimal> valorUsarCashback = FormRetornaValorCashBackUsar.getInstancia(cashback, cashback);
            valorUsarCashback.ifPresent(venda::setOpenCashBackValorUsado);
        } else {
            log.info("Cliente sem saldo de cashback para uso..");
            venda.setOpenCashBackValorUsado(BigDecimal.ZERO);
        }

        rotina.setVisible(true);

        // Reached only when every step above completed without throwing.
        venda.setOpenCashBackAtivo(true);

    }

    /**
     * Rebuilds the order from the sale with toDTOPedidoOpenCashBack and confirms it remotely. The
     * generated cash-back and the sent flag are saved only after a successful confirmation; if
     * PedidoService.confirmar throws, nothing is persisted here.
     */
    public static void confirmar(final Venda venda) throws OpenCashBackApiExcecao, OpenCashBackApiFalhaComunicacaoExcecao {
        initConfig();
        log.info("Confirmando Venda ");
        final Pedido pedido = venda.toDTOPedidoOpenCashBack();
        // Se for atualizar o cashback
        if (pedido.isUsarCashback() && pedido.usandoCashback()) {
            // Copies the order's cashback onto the sale before the payments are attached, so the
            // sale holds the amount the order carries.
            venda.setOpenCashBackValorUsado(pedido.getCashback());
            for (final VendaPagamento pagamento : venda.getVendaPagamentoList()) {
                log.info("Adicionando pagamento {} no pedido opencashback", pagamento.getTipoPagamento().getNome());
                PedidoPagamento pagamentoOpenCashBack = new PedidoPagamento();
                // The payment code sent is the local payment type id as text, e.g. id 7 becomes
                // "7".
                pagamentoOpenCashBack.setCodigo(String.valueOf(pagamento.getTipoPagamento().getId()));
                pagamentoOpenCashBack.setNome(pagamento.getTipoPagamento().getNome());
                pagamentoOpenCashBack.setValor(pagamento.getValor());
                pedido.getPagamentos().add(pagamentoOpenCashBack);
            }
        }
        // informa que está finalizado
        log.info("Confirmando pedido opencashback");
        PedidoService.confirmar(pedido);
        log.info("Pedido confirmado com sucesso #{}", pedido.getNumeroPedido());
        venda.setOpenCashBackValorGerado(pedido.getCashbackGerado());
        venda.setOpenCashBackEnviadoFechamento(true);
        vendaRepository.salvar(venda);
    }

    /**
     * Returns the accumulated balance for the sale's customer and stores the OpenCashBack id on
     * the customer only when its current id is null or empty, so an id already present is never
     * overwritten.
     */
    public static BigDecimal consultar(final Venda venda) throws OpenCashBackApiExcecao {
        initConfig();
        log.info("Validando se cliente existe no open cashback");
        final Cliente cliente = venda.getCliente();
        // Cria o cliente para o pedido
        com.opencashback.model.Cliente dtoClienteOpenCashBack = cliente.toDTOClienteOpenCashBack();
        BigDecimal cashbackAcumuladoCliente = ClienteService.consultar(dtoClienteOpenCashBack);
        log.info("Cliente tem R$ : {} em cashback acumulados", cashbackAcumuladoCliente);
        // Salva o identificador unico do open cashback no cliente
        if (StringUtils.isEmpty(cliente.getOpenCashBackId())) {
            log.info("Cliente ainda não tinha o id da open cashback");
            cliente.setOpenCashBackId(String.valueOf(dtoClienteOpenCashBack.getId()));
            clienteRepository.salvar(cliente);
            log.info("Atualizado cliente com os dados do opencashback");
        }
        return cashbackAcumuladoCliente;
    }

    /**
     * Sales with a null, empty or whitespace-only identifier are skipped without touching
     * configuration or the API. On success resetarOpencashback clears the sale's fields in memory;
     * this method does not save the sale. If the remote cancel throws, the sale keeps its data.
     */
    public static void cancelar(final Venda venda) throws OpenCashBackApiExcecao, OpenCashBackApiFalhaComunicacaoExcecao {
        // vendas que ainda não foram enviadas pra opencashback são ignoradas
        if (StringUtils.isNotBlank(venda.getOpenCashBackIdentificador())) {
            initConfig();
            log.info("Cancelando registro de venda na opencashback");
            final Pedido pedido = venda.toDTOPedidoOpenCashBack();
            // informa que está cancelando
            log.info("Cancelando pedido opencashback");
            PedidoService.cancelar(pedido);
            log.info("Pedido cancelado com sucesso #{}", pedido.getNumeroPedido());

            // limpa os dados do open cashback na venda
            venda.resetarOpencashback();
        }
    }

    /**
     * valor is the customer's available balance. A non-positive valor only warns and registers. A
     * positive one asks the operator, then registers with or without using the balance, and when
     * used adds a payment for the amount chosen inside registrar.
     */
    @SuppressWarnings("ConstantConditions")
    public static void criarPagamentoCashbackVenda(final Venda venda,
                                                   final BigDecimal valor,
                                                   final FormRotina rotina,
                                                   final Window tela) throws OpenCashBackApiFalhaComunicacaoExcecao, OpenCashBackApiExcecao {
        if (CalculosUtils.isPositivo(valor)) {
            rotina.setVisible(false);
            if (!MensagemUtil.confirmacao("Cliente com saldo em cashback, deseja utilizar o saldo ?")) {
                // Declining still registers the sale, without using the balance, so cash-back is
                // generated for it.
                venda.setOpenCashBackUsarCashBack(false);
                rotina.exibir("Registrando venda para gerar créditos em cashback...");
                registrar(rotina, venda);
                return;
            }
            venda.setOpenCashBackUsarCashBack(true);
            rotina.exibir("Registrando venda para gerar créditos em cashback...");
            registrar(rotina, venda);
            // Announced only when the amount stored by registrar is positive.
            if (CalculosUtils.isPositivo(venda.getOpenCashBackValorUsado())) {
                MensagemUtil
                        .mensagemGrande("Foram utilizados " +
                                CampoUtil.converteBigDecimal2StringMoedaReal(venda.getOpenCashBackValorUsado())
                                + " de cashback nessa compra...");
            }
            // Se o cliente escolheu para utilizar o cashback e foi definido o valor no edit
            if (venda.isOpenCashBackUsarCashBack() && CalculosUtils.isPositivo(venda.getOpenCashBackValorUsado())) {

                // This lookup runs after the order is already registered remotely, so a missing
                // payment type throws while the order exists on the API and venda is already
                // marked active.
                Long idTipoPagamento = configuracaoOpenCashBack.getTipoPagamento();
                TipoPagamento pagamentoCashBack = tipoPagamentoRepository.peloId(idTipoPagamento);
                if (pagamentoCashBack == null) {
                    throw new RuntimeException("Pagamento configurado como cashback não localizado, id do pagamento : " + idTipoPagamento);
                }
                VendaPagamento vendaPagamento = new VendaPagamento();
                vendaPagamento.setOpenCashBack(true);
                vendaPagamento.setTipoPagamento(pagamentoCashBack);
                BigDecimal valorCashBack = venda.getOpenCashBackValorUsado();
                // The whole cash-back amount is both value and amount received, with zero change,
                // e.g. 15.00 used gives valor 15.00, recebido 15.00 and troco 0.
                vendaPagamento.setValor(valorCashBack);
                vendaPagamento.setRecebido(valorCashBack);
                vendaPagamento.setTroco(BigDecimal.ZERO);
                venda.adicionarPagamento(vendaPagamento);
            }
        } else {
            NotifyManager.aviso(tela, "Cliente sem saldo em cashback para uso...");
            // In this branch the sale's existing use-cash-back flag is sent as it is, since
            // nothing here sets it.
            registrar(rotina, venda);
        }
    }
}
