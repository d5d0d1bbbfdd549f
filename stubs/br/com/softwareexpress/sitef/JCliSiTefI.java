/*
 * Stand-in for br.com.softwareexpress.sitef.JCliSiTefI, the Java wrapper of the native CliSiTef
 * card-terminal library (jclisitef), which no registry serves. It plays a terminal with a PinPad
 * on which every card is accepted, written from what the program's integracao.tef.sitef classes
 * call and expect: configuring answers 0 when the store, address and terminal are filled in; a
 * started function answers 10000 while a command is pending (getProximoComando, getTipoCampo,
 * getBuffer, the sizes), reads the operator's answer back from setBuffer/setContinuaNavegacao
 * (-1 cancels, 1 asks again) and ends with 0. A sale shows its messages, asks the value when none
 * was sent, offers the card-type menu, then hands the fields the program keeps (NSU, host NSU,
 * authorization, both receipts), built from what the program sent and a counter. An approved
 * transaction stays pending until finalizaFuncaoSiTefInterativo confirms (1) or undoes (0) it.
 * Nothing leaves this machine: the terminal's memory (counter, pending and done transactions)
 * lives in this JVM.
 */
package br.com.softwareexpress.sitef;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;

public class JCliSiTefI {

    private static final int CONTINUA = 10000;
    private static final int SUCESSO = 0;
    private static final int ENDERECO_INVALIDO = 1;
    private static final int LOJA_INVALIDA = 2;
    private static final int TERMINAL_INVALIDO = 3;
    private static final int MODULO_NAO_INICIALIZADO = -1;
    private static final int CANCELADA_OPERADOR = -2;
    private static final int MODALIDADE_INVALIDA = -3;
    private static final int SEM_FUNCAO_INICIADA = -9;
    private static final int NEGADA = -40;

    /* Commands of the loop, as RetornoUtil reads them. */
    private static final int GUARDAR_CAMPO = 0;
    private static final int MSG_OPERADOR = 1;
    private static final int MSG_CLIENTE = 2;
    private static final int TITULO_MENU = 4;
    private static final int APAGAR_MENSAGENS = 13;
    private static final int SIM_NAO = 20;
    private static final int MENU = 21;
    private static final int MSG_CONFIRMAR = 22;
    private static final int AGUARDAR = 23;
    private static final int LER_CAMPO = 30;
    private static final int LER_VALOR = 34;
    private static final int EXIBIR_QRCODE = 50;
    private static final int REMOVER_QRCODE = 51;
    private static final int MSG_RODAPE = 52;

    /* Fields handed with command 0, as TefService keeps them. */
    private static final int VIA_CLIENTE = 121;
    private static final int VIA_ESTABELECIMENTO = 122;
    private static final int NSU_SITEF = 133;
    private static final int NSU_HOST = 134;
    private static final int AUTORIZACAO = 135;
    private static final int AUTORIZACAO_NFCE = 952;

    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HHmmss");
    private static final DateTimeFormatter DATA_ORIGINAL = DateTimeFormatter.ofPattern("ddMMyyyy");
    private static final DateTimeFormatter DATA_HORA_COMPROVANTE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final Locale BRASIL = new Locale("pt", "BR");

    /* The terminal's memory: NSU counter, transactions waiting for finaliza, transactions done. */
    private static int contador;
    private static final List<Transacao> PENDENTES = new ArrayList<>();
    private static final List<Transacao> REALIZADAS = new ArrayList<>();

    private String codigoLoja;
    private String enderecoSiTef;
    private String numeroTerminal;
    private String parametrosAdicionais;
    private boolean configurado;
    private String mensagemPinPad = "";
    private String dadosSaida = "";

    private int modalidade;
    private String valor;
    private String numeroCuponFiscal;
    private String dataFiscal;
    private String horario;
    private String operador;
    private String restricoes;
    private String produtos;
    private short confirma;

    private String buffer = "";
    private int continuaNavegacao;
    private int proximoComando;
    private int tipoCampo;
    private int tamanhoMinimo;
    private int tamanhoMaximo;

    private boolean emFuncao;
    private final Deque<Passo> passos = new ArrayDeque<>();
    private Passo atual;
    /** Ends the function at once (an answer cancelled it), or once the last command is handed. */
    private Integer resultado;
    private int resultadoAoFim;
    private BigDecimal valorTransacao;
    private Transacao aprovada;

    public JCliSiTefI() {
    }

    public int configuraIntSiTefInterativo() {
        if (vazio(enderecoSiTef)) {
            return ENDERECO_INVALIDO;
        }
        if (vazio(codigoLoja) || codigoLoja.trim().length() > 8) {
            return LOJA_INVALIDA;
        }
        if (vazio(numeroTerminal) || numeroTerminal.trim().length() > 8) {
            return TERMINAL_INVALIDO;
        }
        configurado = true;
        return SUCESSO;
    }

    public int configuraIntSiTefInterativoEx() {
        return configuraIntSiTefInterativo();
    }

    public int escreveMensagemPinPad(String mensagem) {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        mensagemPinPad = mensagem == null ? "" : mensagem;
        return SUCESSO;
    }

    public int escreveMensagemPermanentePinPad(String mensagem) {
        return escreveMensagemPinPad(mensagem);
    }

    public int obtemVersao() {
        return configurado ? SUCESSO : MODULO_NAO_INICIALIZADO;
    }

    public int descarregaMensagens() {
        return configurado ? SUCESSO : MODULO_NAO_INICIALIZADO;
    }

    public String getVersaoCliSiTef() {
        // A fixed text here; the real library reports the version of the CliSiTef module it
        // loaded.
        return "stand-in 1.0";
    }

    public String getVersaoCliSiTefI() {
        return "stand-in 1.0";
    }

    /** 1: the PinPad named in the parameters answers. */
    public int verificaPresencaPinPad() {
        // Always 1 once configured, and no device is queried; the real library answers 0 when no
        // PinPad is connected.
        return configurado ? 1 : MODULO_NAO_INICIALIZADO;
    }

    /** Starts a read on the PinPad: its message, the wait for the card, then the end. */
    public int leTrilha3(String mensagem) {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        iniciar();
        mostrar(MSG_CLIENTE, mensagem);
        mostrar(AGUARDAR, "");
        return CONTINUA;
    }

    /** 1: the customer pressed the PinPad's confirm key. */
    public int leSimNaoPinPad(String mensagem) {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        mensagemPinPad = mensagem == null ? "" : mensagem;
        return 1;
    }

    public int obtemInformacoesPinPad() {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        dadosSaida = "PINPAD " + Objects.toString(parametrosAdicionais, "") + " LOJA " + codigoLoja + " TERMINAL " + numeroTerminal
                + " MENSAGEM " + mensagemPinPad;
        return SUCESSO;
    }

    public String getDadosSaida() {
        return dadosSaida;
    }

    /** Starts the function set by setModalidade with the value, coupon, date and time set before. */
    public int iniciaFuncaoSiTefInterativo() {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        iniciar();
        valorTransacao = valor(valor);
        switch (modalidade) {
            case 0:
                venda(null);
                break;
            case 2:
                venda("CARTAO DE DEBITO");
                break;
            case 3:
                venda("CARTAO DE CREDITO");
                break;
            case 122:
                pedirValor(this::vendaCarteiraDigital);
                break;
            case 110:
                menuGerencial();
                break;
            case 111:
                testeComunicacao();
                break;
            case 114:
                reimpressao();
                break;
            case 200:
                cancelamento("CARTAO", true);
                break;
            case 123:
                cancelamento("CARTEIRA DIGITAL", false);
                break;
            case 770:
            case 771:
            case 772:
                cargaTabelas();
                break;
            default:
                emFuncao = false;
                return MODALIDADE_INVALIDA;
        }
        return CONTINUA;
    }

    /**
     * Takes the answer to the command last handed (buffer and navigation, read once) and hands the
     * next one: 10000 while one is pending, then the function's result.
     */
    public int continuaFuncaoSiTefInterativo() {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        if (!emFuncao) {
            return SEM_FUNCAO_INICIADA;
        }
        int navegacao = continuaNavegacao;
        continuaNavegacao = 0;
        if (navegacao == -1) {
            return encerrar(CANCELADA_OPERADOR);
        }
        Passo pergunta = atual;
        atual = null;
        if (pergunta != null && pergunta.resposta != null) {
            if (navegacao == 1) {
                passos.addFirst(pergunta);
            } else {
                pergunta.resposta.accept(buffer == null ? "" : buffer.trim());
            }
        }
        if (resultado != null) {
            return encerrar(resultado);
        }
        Passo passo = passos.poll();
        if (passo == null) {
            return encerrar(resultadoAoFim);
        }
        if (passo.comando == AGUARDAR) {
            esperar();
        }
        atual = passo;
        proximoComando = passo.comando;
        tipoCampo = passo.campo;
        buffer = passo.texto;
        tamanhoMinimo = passo.minimo;
        tamanhoMaximo = passo.maximo;
        return CONTINUA;
    }

    /** Transactions approved and not yet confirmed or undone, of the coupon set when one is. */
    public int obtemQuantidadeTransacoesPendentes() {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        synchronized (PENDENTES) {
            return (int) PENDENTES.stream().filter(t -> vazio(numeroCuponFiscal) || t.cupom.equals(numeroCuponFiscal)).count();
        }
    }

    public int finalizaFuncaoSiTefInterativo() {
        return finalizaFuncaoSiTefInterativo(confirma, numeroCuponFiscal, dataFiscal, horario, parametrosAdicionais);
    }

    /** Confirms (1) or undoes (0) the pending transactions of the coupon, or of the date and time. */
    public int finalizaFuncaoSiTefInterativo(short confirma, String numeroCuponFiscal, String dataFiscal,
            String horario, String parametrosAdicionais) {
        if (!configurado) {
            return MODULO_NAO_INICIALIZADO;
        }
        synchronized (PENDENTES) {
            for (Transacao transacao : new ArrayList<>(PENDENTES)) {
                if (transacao.cupom.equals(numeroCuponFiscal)
                        || (transacao.data.equals(dataFiscal) && transacao.hora.equals(horario))) {
                    PENDENTES.remove(transacao);
                    if (confirma == 1) {
                        REALIZADAS.add(transacao);
                        if (transacao.original != null) {
                            transacao.original.cancelada = true;
                        }
                    }
                }
            }
        }
        return SUCESSO;
    }

    public int getProximoComando() {
        return proximoComando;
    }

    public int getTipoCampo() {
        return tipoCampo;
    }

    public int getTamanhoMinimo() {
        return tamanhoMinimo;
    }

    public int getTamanhoMaximo() {
        return tamanhoMaximo;
    }

    public String getBuffer() {
        return buffer;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public void setContinuaNavegacao(int continuaNavegacao) {
        this.continuaNavegacao = continuaNavegacao;
    }

    public void setConfirma(short confirma) {
        this.confirma = confirma;
    }

    public void setCodigoLoja(String codigoLoja) {
        this.codigoLoja = codigoLoja;
    }

    public void setEnderecoSiTef(String enderecoSiTef) {
        this.enderecoSiTef = enderecoSiTef;
    }

    public void setNumeroTerminal(String numeroTerminal) {
        this.numeroTerminal = numeroTerminal;
    }

    public void setParametrosAdicionais(String parametrosAdicionais) {
        this.parametrosAdicionais = parametrosAdicionais;
    }

    public void setModalidade(int modalidade) {
        this.modalidade = modalidade;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setNumeroCuponFiscal(String numeroCuponFiscal) {
        this.numeroCuponFiscal = numeroCuponFiscal;
    }

    public void setDataFiscal(String dataFiscal) {
        this.dataFiscal = dataFiscal;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    public void setRestricoes(String restricoes) {
        this.restricoes = restricoes;
    }

    public void setProdutos(String produtos) {
        this.produtos = produtos;
    }

    // ---- the functions' scripts: each collection's answer queues what follows it ----

    private void venda(String cartao) {
        pedirValor(() -> {
            if (cartao != null) {
                lerCartao(cartao);
                return;
            }
            mostrar(TITULO_MENU, "Selecione a forma de pagamento");
            perguntar(MENU, "1:Cartao de Debito;2:Cartao de Credito;", 1, 1, opcao -> {
                if ("1".equals(opcao) || "2".equals(opcao)) {
                    lerCartao("1".equals(opcao) ? "CARTAO DE DEBITO" : "CARTAO DE CREDITO");
                } else {
                    venda(null);
                }
            });
        });
    }

    private void lerCartao(String cartao) {
        mostrar(MSG_CLIENTE, "Insira ou passe o cartao");
        mostrar(MSG_OPERADOR, "Aguardando o cartao...");
        mostrar(AGUARDAR, "");
        mostrar(APAGAR_MENSAGENS, "");
        if (cartao.endsWith("CREDITO")) {
            mostrar(TITULO_MENU, "Forma de pagamento no credito");
            perguntar(MENU, "1:A Vista;2:Parcelado pelo Estabelecimento;", 1, 1, opcao -> {
                if ("2".equals(opcao)) {
                    pedirParcelas(cartao);
                } else {
                    autorizar(cartao + " A VISTA", null);
                }
            });
        } else {
            autorizar(cartao + " A VISTA", null);
        }
    }

    private void pedirParcelas(String cartao) {
        perguntar(LER_CAMPO, "Forneca o numero de parcelas", 1, 2, parcelas -> {
            if (parcelas.matches("\\d{1,2}") && Integer.parseInt(parcelas) > 1) {
                autorizar(cartao + " PARCELADO EM " + Integer.parseInt(parcelas) + "X", null);
            } else {
                pedirParcelas(cartao);
            }
        });
    }

    private void vendaCarteiraDigital() {
        Transacao transacao = novaTransacao("PIX", null);
        String qrCode = "PIX|LOJA=" + codigoLoja + "|TERMINAL=" + numeroTerminal + "|CUPOM=" + transacao.cupom
                + "|VALOR=" + transacao.valor.toPlainString() + "|TXID=" + transacao.nsuHost;
        if (Objects.toString(restricoes, "").contains("DevolveStringQRCode=1")
                || Objects.toString(parametrosAdicionais, "").contains("DevolveStringQRCode=1")) {
            mostrar(EXIBIR_QRCODE, qrCode);
            mostrar(MSG_RODAPE, "Aguardando o pagamento do PIX");
            mostrar(AGUARDAR, "");
            mostrar(REMOVER_QRCODE, "");
        } else {
            mostrar(MSG_CLIENTE, "Leia o QR Code no PinPad");
            mostrar(AGUARDAR, "");
        }
        aprovar(transacao);
    }

    private void menuGerencial() {
        mostrar(TITULO_MENU, "Menu Gerencial");
        perguntar(MENU, "1:Teste de Comunicacao;2:Reimpressao do Ultimo Comprovante;3:Cancelamento de Transacao;4:Carga de Tabelas no PinPad;",
                1, 1, opcao -> {
                    switch (opcao) {
                        case "1" -> testeComunicacao();
                        case "2" -> reimpressao();
                        case "3" -> cancelamento("CARTAO", true);
                        case "4" -> cargaTabelas();
                        default -> menuGerencial();
                    }
                });
    }

    private void testeComunicacao() {
        mostrar(MSG_OPERADOR, "Conectando ao SiTef " + enderecoSiTef + "...");
        mostrar(AGUARDAR, "");
        mostrar(MSG_CONFIRMAR, "Teste de comunicacao com o SiTef " + enderecoSiTef + " OK (loja " + codigoLoja
                + ", terminal " + numeroTerminal + ")");
    }

    private void reimpressao() {
        Transacao ultima;
        synchronized (PENDENTES) {
            ultima = REALIZADAS.isEmpty() ? null : REALIZADAS.get(REALIZADAS.size() - 1);
        }
        if (ultima == null) {
            mostrar(MSG_CONFIRMAR, "Nao ha comprovante para reimprimir");
            return;
        }
        mostrar(MSG_OPERADOR, "Reimprimindo o comprovante NSU " + ultima.nsu);
        guardar(VIA_CLIENTE, "REIMPRESSAO\n" + ultima.viaCliente);
        guardar(VIA_ESTABELECIMENTO, "REIMPRESSAO\n" + ultima.viaEstabelecimento);
    }

    private void cargaTabelas() {
        mostrar(MSG_OPERADOR, "Carregando tabelas no PinPad...");
        mostrar(AGUARDAR, "");
        mostrar(MSG_CONFIRMAR, "Carga de tabelas no PinPad concluida");
    }

    /** The original is named by its NSU and date; one this terminal knows may be cancelled once. */
    private void cancelamento(String meio, boolean comCartao) {
        mostrar(TITULO_MENU, "Cancelamento " + meio);
        pedirValor(() -> pedirNsuOriginal(nsu -> pedirDataOriginal(data -> {
            String valorTexto = String.format(BRASIL, "%,.2f", valorTransacao);
            perguntar(SIM_NAO, "Confirma o cancelamento da transacao NSU " + nsu + " de " + data.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                    + " no valor de R$ " + valorTexto + "?", 1, 1, resposta -> {
                        // the program answers "0" for Sim
                        if (!"0".equals(resposta)) {
                            resultado = CANCELADA_OPERADOR;
                            return;
                        }
                        Transacao original = conhecida(nsu);
                        if (original != null && original.cancelada) {
                            mostrar(MSG_CONFIRMAR, "Transacao NSU " + nsu + " ja cancelada");
                            resultadoAoFim = NEGADA;
                            return;
                        }
                        if (comCartao) {
                            mostrar(MSG_CLIENTE, "Insira ou passe o cartao");
                            mostrar(AGUARDAR, "");
                            mostrar(APAGAR_MENSAGENS, "");
                        }
                        Transacao estorno = novaTransacao("CANCELAMENTO " + meio, original);
                        estorno.linhaOriginal = "NSU ORIGINAL " + nsu + " DE " + data.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                        aprovar(estorno);
                    });
        })));
    }

    private void pedirNsuOriginal(Consumer<String> seguir) {
        perguntar(LER_CAMPO, "Forneca o NSU SiTef da transacao original", 1, 9, nsu -> {
            if (nsu.matches("\\d{1,9}")) {
                seguir.accept(nsu);
            } else {
                pedirNsuOriginal(seguir);
            }
        });
    }

    private void pedirDataOriginal(Consumer<LocalDate> seguir) {
        perguntar(LER_CAMPO, "Forneca a data da transacao original (DDMMAAAA)", 8, 8, data -> {
            try {
                seguir.accept(LocalDate.parse(data, DATA_ORIGINAL));
            } catch (DateTimeParseException e) {
                pedirDataOriginal(seguir);
            }
        });
    }

    /** Asks the value when the program sent none (or zero), then goes on. */
    private void pedirValor(Runnable seguir) {
        if (valorTransacao.signum() > 0) {
            seguir.run();
            return;
        }
        perguntar(LER_VALOR, "Forneca o valor da transacao", 1, 12, resposta -> {
            valorTransacao = valor(resposta);
            if (valorTransacao.signum() > 0) {
                seguir.run();
            } else {
                pedirValor(seguir);
            }
        });
    }

    private void autorizar(String descricao, Transacao original) {
        mostrar(MSG_CLIENTE, "Digite a senha no PinPad");
        mostrar(AGUARDAR, "");
        aprovar(novaTransacao(descricao, original));
    }

    /** The host's answer: NSUs, authorization and receipts; pending once the function ends with 0. */
    private void aprovar(Transacao transacao) {
        mostrar(MSG_OPERADOR, "Transacao em andamento, aguarde...");
        guardar(NSU_SITEF, transacao.nsu);
        guardar(NSU_HOST, transacao.nsuHost);
        guardar(AUTORIZACAO, transacao.autorizacao);
        guardar(AUTORIZACAO_NFCE, transacao.autorizacao);
        transacao.viaCliente = comprovante(transacao, "VIA CLIENTE");
        transacao.viaEstabelecimento = comprovante(transacao, "VIA ESTABELECIMENTO");
        guardar(VIA_CLIENTE, transacao.viaCliente);
        guardar(VIA_ESTABELECIMENTO, transacao.viaEstabelecimento);
        mostrar(MSG_OPERADOR, "Transacao aprovada AUT " + transacao.autorizacao);
        aprovada = transacao;
    }

    private Transacao novaTransacao(String descricao, Transacao original) {
        Transacao transacao = new Transacao();
        LocalDateTime agora = LocalDateTime.now();
        transacao.descricao = descricao;
        transacao.original = original;
        transacao.valor = valorTransacao;
        transacao.data = vazio(dataFiscal) ? agora.format(DATA) : dataFiscal.trim();
        transacao.hora = vazio(horario) ? agora.format(HORA) : horario.trim();
        transacao.cupom = vazio(numeroCuponFiscal) ? transacao.data + transacao.hora : numeroCuponFiscal.trim();
        int numero;
        synchronized (PENDENTES) {
            numero = ++contador;
        }
        transacao.nsu = String.format("%06d", numero);
        transacao.nsuHost = transacao.hora + String.format("%03d", numero % 1000);
        transacao.autorizacao = String.format("%06d", Math.floorMod(
                Objects.hash(codigoLoja, numeroTerminal, transacao.cupom, transacao.valor.toPlainString(), transacao.nsu), 1_000_000));
        return transacao;
    }

    private String comprovante(Transacao t, String via) {
        String quando;
        try {
            quando = LocalDateTime.parse(t.data + t.hora, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).format(DATA_HORA_COMPROVANTE);
        } catch (DateTimeParseException e) {
            quando = t.data + " " + t.hora;
        }
        StringBuilder texto = new StringBuilder();
        texto.append(t.descricao).append('\n');
        texto.append("LOJA ").append(codigoLoja).append(" TERMINAL ").append(numeroTerminal).append('\n');
        texto.append(quando).append('\n');
        texto.append("CUPOM ").append(t.cupom).append('\n');
        texto.append("VALOR R$ ").append(String.format(BRASIL, "%,.2f", t.valor)).append('\n');
        if (t.linhaOriginal != null) {
            texto.append(t.linhaOriginal).append('\n');
        }
        texto.append("NSU SITEF ").append(t.nsu).append(" NSU HOST ").append(t.nsuHost).append('\n');
        texto.append("AUTORIZACAO ").append(t.autorizacao).append('\n');
        if (!vazio(operador)) {
            texto.append("OPERADOR ").append(operador.trim()).append('\n');
        }
        texto.append(t.original != null || t.descricao.startsWith("CANCELAMENTO") ? "CANCELAMENTO APROVADO" : "TRANSACAO APROVADA").append('\n');
        texto.append(via);
        return texto.toString();
    }

    private Transacao conhecida(String nsu) {
        String procurado = String.format("%06d", Long.parseLong(nsu));
        synchronized (PENDENTES) {
            return REALIZADAS.stream().filter(t -> t.nsu.equals(procurado) && t.original == null).findFirst().orElse(null);
        }
    }

    // ---- the loop's plumbing ----

    private void iniciar() {
        emFuncao = true;
        passos.clear();
        atual = null;
        resultado = null;
        resultadoAoFim = SUCESSO;
        aprovada = null;
        continuaNavegacao = 0;
        valorTransacao = BigDecimal.ZERO;
    }

    private int encerrar(int codigo) {
        emFuncao = false;
        passos.clear();
        atual = null;
        resultado = null;
        if (codigo == SUCESSO && aprovada != null) {
            synchronized (PENDENTES) {
                PENDENTES.add(aprovada);
            }
        }
        aprovada = null;
        return codigo;
    }

    private void mostrar(int comando, String texto) {
        passos.add(new Passo(comando, -1, texto, 0, 0, null));
    }

    private void guardar(int campo, String texto) {
        passos.add(new Passo(GUARDAR_CAMPO, campo, texto, 0, 0, null));
    }

    private void perguntar(int comando, String texto, int minimo, int maximo, Consumer<String> resposta) {
        passos.add(new Passo(comando, -1, texto, minimo, maximo, resposta));
    }

    /** The wait for the card or the host, short enough for an operator to cancel in. */
    private static void esperar() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** "1.234,56" or "12,34" (as the program sends it) or "12.34". */
    private static BigDecimal valor(String texto) {
        if (vazio(texto)) {
            return BigDecimal.ZERO;
        }
        String numero = texto.trim();
        if (numero.contains(",")) {
            numero = numero.replace(".", "").replace(',', '.');
        }
        try {
            return new BigDecimal(numero);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static boolean vazio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    private static final class Passo {
        final int comando;
        final int campo;
        final String texto;
        final int minimo;
        final int maximo;
        final Consumer<String> resposta;

        Passo(int comando, int campo, String texto, int minimo, int maximo, Consumer<String> resposta) {
            this.comando = comando;
            this.campo = campo;
            this.texto = texto;
            this.minimo = minimo;
            this.maximo = maximo;
            this.resposta = resposta;
        }
    }

    private static final class Transacao {
        String descricao;
        String cupom;
        String data;
        String hora;
        BigDecimal valor;
        String nsu;
        String nsuHost;
        String autorizacao;
        String viaCliente;
        String viaEstabelecimento;
        String linhaOriginal;
        Transacao original;
        boolean cancelada;
    }
}
