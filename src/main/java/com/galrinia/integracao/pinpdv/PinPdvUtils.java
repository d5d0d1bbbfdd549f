package com.galrinia.integracao.pinpdv;

import com.pinpdv.motor.client.PinPdvClient;
import com.pinpdv.motor.dto.DadosTransacaoDTO;
import com.pinpdv.motor.dto.DispositivoPageResponseDTO;
import com.pinpdv.motor.dto.DispositivoResponseDTO;
import com.pinpdv.motor.dto.PosTefRequestDTO;
import com.pinpdv.motor.dto.PosTefResponseDTO;
import com.pinpdv.motor.dto.PreVendaRequestDTO;
import com.pinpdv.motor.dto.PreVendaResponseDTO;
import com.pinpdv.motor.dto.TokenAPIDTO;
import com.pinpdv.motor.service.PinPdvService;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.pinpdv.FormPinPdvIdentificar;
import com.galrinia.formulario.integracao.pinpdv.FormPinPdvListarDispositivos;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.util.MensagemUtil;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilitário robusto para integração com o sistema POS-TEF da PinPDV.
 * Centraliza chamadas, logs e tratamento de erro de forma padronizada.
 */
public final class PinPdvUtils {

    private static final Logger log = LoggerFactory.getLogger(PinPdvUtils.class);

    private PinPdvUtils() {
    }

    /**
     * Executa qualquer lógica encapsulada tratando exceções com log padronizado.
     *
     * @param acao     Descrição da ação executada (ex: criar, consultar, cancelar).
     * @param supplier Lógica que retorna um valor e pode lançar exceções.
     * @param <T>      Tipo de retorno.
     * @return Valor gerado pela lógica.
     */
    private static <T> T executarComErroTratado(String acao, ThrowingSupplier<T> supplier) {
        try {
            return supplier.get();
        } catch (Exception ex) {
            log.error("Erro ao {} POS-TEF", acao, ex);
            throw new RuntimeException("Erro ao " + acao + " POS-TEF: " + ex.getMessage(), ex);
        }
    }

    /**
     * Inicializa o serviço da PinPDV com autenticação.
     *
     * @return Instância autenticada de {@link PinPdvService}.
     */
    private static PinPdvService criarServico() {
        // A new service and token are built on every call, so token changes in the configuration
        // apply at once.
        TokenAPIDTO token = new TokenAPIDTO();
        token.setToken("Bearer " + FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvToken());
        return new PinPdvService(new PinPdvClient(), token);
    }

    /**
     * Envia uma transação POS-TEF para o servidor da PinPDV.
     *
     * @param tela            Janela de controle da interface, usada na seleção do POS.
     * @param tipoPagamento   Método de pagamento utilizado (ex: crédito, débito).
     * @param idTransacao     Identificador da transação.
     * @param valorTransacao  Valor da venda.
     * @return POS-TEF criada e retornada pela PinPDV.
     */
    public static PosTefResponseDTO enviarTransacaoTef(Window tela, TipoPagamento tipoPagamento, Long idTransacao, BigDecimal valorTransacao) {

        long pinPdvId = PinPdvRetornaSmartPos.retornaPos(tela);

        // Also catches the -1 returned when the user cancels POS selection.
        if (pinPdvId <= 0) {
            throw new RuntimeException("Selecione uma SmartPos para ser enviada a transação..");
        }

        return executarComErroTratado("criar", () -> {
            PinPdvService service = criarServico();

            // Code 2 is treated as credit here and in the installments check below.
            String descricao = (tipoPagamento.getPinPdvCodigo() == 2) ? "POS-TEF CRÉDITO" : "POS-TEF";

            PosTefRequestDTO.PosTefRequestDTOBuilder builder = PosTefRequestDTO.builder().pinPdvId(pinPdvId).identificador("Venda" + idTransacao).valor(valorTransacao).descricao(descricao).tipoPagamento(tipoPagamento.getPinPdvCodigo());

            // Define parcelas somente se for crédito
            if (tipoPagamento.getPinPdvCodigo() == 2) {
                // Null, zero or negative installments become 1. For example, getParcelas() = 0
                // sends parcelas = 1.
                int parcelas = Optional.ofNullable(tipoPagamento.getParcelas()).filter(p -> p > 0).orElse(1);
                builder.parcelas(parcelas);
            }

            PosTefResponseDTO response = service.criarPosTef(builder.build());
            log.info("POS-TEF criada com sucesso: {}", response);
            return response;
        });
    }

    /**
     * Envia uma pré venda para o servidor da PinPDV.
     *
     * @param tela            Janela de controle da interface, usada na seleção do POS.
     * @param registro
     * @param idTransacao     Identificador da transação.
     * @param valorTransacao  Valor da venda.
     */
    public static void enviarTransacaoPreVenda(Window tela, Venda registro, Long idTransacao, BigDecimal valorTransacao) {

        long pinPdvId = PinPdvRetornaSmartPos.retornaPos(tela);

        if (pinPdvId <= 0) {
            throw new RuntimeException("Selecione uma SmartPos para ser enviada a transação..");
        }

        executarComErroTratado("criar", () -> {

            PinPdvService service = criarServico();
            String descricao = registro.getNumeroOrcamento();

            // If the identification dialog returns empty, the budget number stays as the
            // description.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvSolicitarNomeClienteEnviarPrevenda()) {
                String cliente = registro.identificadoClienteNFe() ? registro.getNomeCliente() : "";
                Optional<String> identificacao = FormPinPdvIdentificar.getInstancia(tela, cliente);
                if (identificacao.isPresent()) {
                    descricao = identificacao.get();
                }
            }

            // Pre-sales are always sent with payment type 0.
            PreVendaRequestDTO.PreVendaRequestDTOBuilder builder = PreVendaRequestDTO.builder().pinPdvId(pinPdvId).identificador("preVenda" + idTransacao).valor(valorTransacao).descricao(descricao).tipoPagamento(0);
            // The builder is built once just to read the identifier and again for the request;
            // both builds give the same identifier.
            String identificador = builder.build().getIdentificador();

            // The record and the file are updated before the server call. If the call fails, the
            // identifier is still stored, and the next enviarOrcamento tries to cancel it first.
            registro.setPinPdv(true);
            registro.setPinPdvIdentificador(identificador);
            registro.setPinPdvCodigo(pinPdvId);
            PinPdvRegistraTransacaoTef.salvarIdentificador(identificador);

            service.criarPreVenda(builder.build());
            log.info("PREVENDA-TEF criada com sucesso: {}", identificador);
            return null;
        });
    }

    /**
     * Consulta uma transação POS-TEF existente no servidor da PinPDV.
     *
     * @param tela         Janela de controle da interface.
     * @param identificador Identificador da transação POS-TEF.
     * @return Resposta da transação consultada.
     */
    public static PosTefResponseDTO consultarTransacaoTef(Window tela, String identificador) {
        return executarComErroTratado("consultar", () -> {
            PinPdvService service = criarServico();
            PosTefResponseDTO response = service.consultarPosTef(identificador);
            log.info("Consulta POS-TEF concluída com sucesso: {}", response);
            return response;
        });
    }

    /**
     * Consulta uma transação de Pré Venda.
     *
     * @param tela         Janela de controle da interface.
     * @param identificador Identificador da transação PréVenda.
     * @return Resposta da transação consultada.
     */
    public static PreVendaResponseDTO consultarTransacaoPreVenda(Window tela, String identificador) {
        return executarComErroTratado("consultar", () -> {
            PinPdvService service = criarServico();
            PreVendaResponseDTO response = service.consultarPreVenda(identificador);
            log.info("Consulta PREVENDA-TEF concluída com sucesso: {}", response);
            return response;
        });
    }

    /**
     * Cancela uma transação POS-TEF existente no servidor da PinPDV.
     *
     * @param tela          Janela de controle da interface.
     * @param identificador Identificador da transação POS-TEF.
     */
    public static void cancelarTransacaoTef(Window tela, String identificador) {
        executarComErroTratado("cancelar", () -> {
            PinPdvService service = criarServico();
            service.cancelarPosTef(identificador);
            log.info("POS-TEF cancelada com sucesso: {}", identificador);
            return null;
        });
    }

    /**
     * Cancela uma transação PreVenda existente no servidor da PinPDV.
     *
     * @param tela          Janela de controle da interface.
     * @param identificador Identificador da transação PreVenda.
     */
    public static void cancelarTransacaoPrevenda(Window tela, String identificador) {
        executarComErroTratado("cancelar", () -> {
            PinPdvService service = criarServico();
            service.cancelarPreVenda(identificador);
            log.info("PREVENDA-TEF cancelada com sucesso: {}", identificador);
            return null;
        });
    }

    /**
     * Realiza o cancelamento avulso de uma transação POS-TEF.
     * Solicita o identificador via mensagem e executa a operação.
     */
    public static void cancelarPosTefAvulsa() {
        executarComErroTratado("cancelar POS-TEF avulsa", () -> {
            // The prompt runs inside the wrapper, so errors from the dialog are reported as
            // cancellation errors too.
            String identificador = MensagemUtil.retornaInformacao("Informe o número de identificação da transação!");
            PinPdvService service = criarServico();
            service.cancelarPosTef(identificador);
            log.info("POS-TEF cancelada com sucesso: {}", identificador);
            MensagemUtil.mensagemGrande("Transação cancelada...");
            return null;
        });
    }

    /**
     * Realiza o cancelamento avulso de uma transação PréVenda.
     * Solicita o identificador via mensagem e executa a operação.
     */
    public static void cancelarPreVendaAvulsa() {
        executarComErroTratado("cancelar PREVENDA-TEF avulsa", () -> {
            String identificador = MensagemUtil.retornaInformacao("Informe o número de identificação da transação!");
            PinPdvService service = criarServico();
            service.cancelarPreVenda(identificador);
            log.info("PREVENDA-TEF cancelada com sucesso: {}", identificador);
            MensagemUtil.mensagemGrande("Transação cancelada...");
            return null;
        });
    }

    /**
     * Retorna o ID (pinPdvId) do dispositivo selecionado via tela de seleção.
     * Consulta os dispositivos disponíveis no servidor da PinPDV.
     *
     * @param tela Janela de controle da interface.
     * @return ID do dispositivo selecionado ou -1L se cancelado.
     */
    public static Long retornaIdDispositivo(Window tela) {
        return executarComErroTratado("consultarDispositivos", () -> {
            PinPdvService service = criarServico();
            DispositivoPageResponseDTO dispositivos = service.listarDispositivos();
            List<DispositivoResponseDTO> registros = dispositivos.getData();
            Optional<Long> retorno = FormPinPdvListarDispositivos.getInstancia(tela, registros);
            log.info("Consulta de dispositivos realizada com sucesso...");
            // -1 means no device was chosen.
            return retorno.orElse(-1L);
        });
    }

    /**
     * Gera o comprovante destinado à via do estabelecimento.
     *
     * @param dados Dados completos da transação retornada pela API.
     * @param idTransacao ID do identificador da transação.
     * @return Texto formatado do comprovante para via do estabelecimento.
     */
    public static String gerarComprovanteViaEstabelecimento(DadosTransacaoDTO dados, String idTransacao) {
        return gerarComprovante("ESTABELECIMENTO", dados, idTransacao, "Guarde este comprovante.");
    }

    /**
     * Gera o comprovante destinado à via do cliente.
     *
     * @param dados Dados completos da transação retornada pela API.
     * @param idTransacao ID do identificador da transação.
     * @return Texto formatado do comprovante para via do cliente.
     */
    public static String gerarComprovanteViaCliente(DadosTransacaoDTO dados, String idTransacao) {
        return gerarComprovante("CLIENTE", dados, idTransacao, "Obrigado pela preferência!");
    }

    /**
     * Método privado que monta o comprovante formatado para impressão.
     *
     * @param via Texto da via (ESTABELECIMENTO ou CLIENTE).
     * @param dados Dados completos da transação.
     * @param idTransacao ID interno da transação.
     * @param mensagemFinal Mensagem exibida ao final do comprovante.
     * @return Texto final do comprovante.
     */
    private static String gerarComprovante(String via, DadosTransacaoDTO dados, String idTransacao, String mensagemFinal) {
        // Every line gets the same four-space indent, and the separators are fixed at 30
        // characters.
        String prefixo = "    ";
        return prefixo + "COMPROVANTE VIA " + via + "\n" + prefixo + "------------------------------\n" + prefixo + "Identificador: " + idTransacao + "\n" + prefixo + "Data/Hora    : " + dados.getDataHora() + "\n" + prefixo + "NSU          : " + dados.getNsu() + "\n" + prefixo + "Autorização  : " + dados.getAutorizacao() + "\n" + prefixo + "Bandeira     : " + dados.getBandeira() + "\n" + prefixo + "Adquirente   : " + dados.getAdquirente() + "\n" + prefixo + "------------------------------\n" + prefixo + mensagemFinal + "\n";
    }

    /**
     * Interface funcional para permitir lambdas que lançam exceções.
     *
     * @param <T> Tipo de retorno da lógica.
     */
    @FunctionalInterface
    private interface ThrowingSupplier<T> {
        /**
         * Lets the lambdas above throw checked exceptions, which executarComErroTratado then
         * wraps.
         */
        T get() throws Exception;
    }
}
