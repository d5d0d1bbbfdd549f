/*
 * Runs one interactive card or instant-payment transaction from start to finish through the
 * card-payment client library and stores the outcome. Every public entry point ends in the
 * five-argument inicializaTef. That method configures the client once per JVM via iniciarCofing
 * and starts the transaction. It then loops over the steps the client returns, showing messages,
 * menus, input prompts or a QR code in a TefComunicacao window, and hands the answers back through
 * the shared ConfiguracoesTef instance before asking for the next step. Fields the client sends
 * fill a TefTransacao, which may then be confirmed, copied into a VendaPagamento and saved.
 */
package com.galrinia.integracao.tef.sitef.operacao;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.sitef.Mensagem;
import com.galrinia.formulario.integracao.sitef.PegarInformacao;
import com.galrinia.formulario.integracao.sitef.SelecionarInformacao;
import com.galrinia.formulario.integracao.sitef.TefComunicacao;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.tef.sitef.dom.Retorno;
import com.galrinia.integracao.tef.sitef.enums.Funcoes;
import com.galrinia.integracao.tef.sitef.enums.TipoRetorno;
import com.galrinia.integracao.tef.sitef.exception.TefException;
import com.galrinia.integracao.tef.sitef.tef.ConfiguracoesTef;
import com.galrinia.integracao.tef.sitef.tef.TransacaoTef;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.TefTransacaoRepository;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.servico.tef.TefImprimirComprovante;
import com.galrinia.servico.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.MensagemUtil;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TefService {

    private static final Logger log = LoggerFactory.getLogger(TefService.class);

    /**
     * Static repositories shared by every call in the JVM: this one persists VendaPagamento
     * records.
     */
    private static VendaPagamentoRepository VP_REPOSITORY = new VendaPagamentoRepository();
    /**
     * Persists TefTransacao records, whether or not a VendaPagamento is also saved.
     */
    private static TefTransacaoRepository REPOSITORY = new TefTransacaoRepository();

    /**
     * Starts false and becomes true only after ConfiguracoesTef.configuraTef returns. If
     * configuraTef throws, the flag stays false and the next transaction tries the configuration
     * again.
     */
    private static boolean INICIADO_CONFIG_TEF;


    /**
     * These values are read from FormPrincipal once, when the class is initialised.
     * FormPrincipal.TEF_ESTACAO_TRABALHO and EMPRESA_CONFIGURACAO must already be set by then, or
     * class initialisation fails. Later changes to them are not seen.
     */
    private static final	String CODIGO_LOJA = FormPrincipal.TEF_ESTACAO_TRABALHO.getCodigoLoja(); // Variaveis globais TEF
    private static final	String ENDERECO_SITEF = FormPrincipal.TEF_ESTACAO_TRABALHO.getEnderecoSitef();
    private static final	String NUMERO_TERMINAL = FormPrincipal.TEF_ESTACAO_TRABALHO.getNumeroTerminal();
    private static final	String CNPJ_LOJA = FormPrincipal.TEF_ESTACAO_TRABALHO.getCnpjLoja();
    private static final	String CNPJ_SOFTHOUSE = FormPrincipal.TEF_ESTACAO_TRABALHO.getCnpjSofthouse();
    /**
     * When true, the start call passes an extra option string, and QR-code steps from the client
     * are drawn inside the window.
     */
    private static final	boolean PIX_TELA = FormPrincipal.EMPRESA_CONFIGURACAO.getTefPixNaTela();
    private static final	String PINPAD = FormPrincipal.TEF_ESTACAO_TRABALHO.getPortaPimPad();



    /**
     * Takes the function from the payment type's TEF code. Passing registro makes debit, credit,
     * generic and digital-wallet sales run inside the PDV, so receipts are not printed and no
     * finalize call is made here.
     */
    public static void inicializaTef(Window tela, VendaPagamento registro) {

        log.info("Iniciando TEF");

        inicializaTef(tela, registro.getTipoPagamento().getCodigoFuncaoTef(), registro, null, false);

    }




    /**
     * With no registro and no transaction, the run counts as outside the PDV: receipts are
     * printed, the transaction is finalized, and it is saved.
     */
    public static void inicializaTef(Window tela, Funcoes funcao) {

        log.info("Iniciando TEF");

        inicializaTef(tela, funcao, null, null, false);

    }


    public static void inicializaTefTransacao(Window tela, TefTransacao transacao) {

        log.info("Iniciando TEF");

        inicializaTefTransacao(tela, transacao.getFuncao(), transacao, false);

    }


    public static void inicializaTefTransacao(Window tela, TefTransacao transacao, boolean receberConta) {

        log.info("Iniciando TEF");

        inicializaTefTransacao(tela, transacao.getFuncao(), transacao, receberConta);

    }


    public static void inicializaTefTransacao(Window tela, Funcoes funcao, TefTransacao transacao) {

        log.info("Iniciando TEF");

        inicializaTefTransacao(tela, funcao, transacao, false);

    }

    /**
     * Because no VendaPagamento is passed, isFuncaoDentroPdv is false here. The transaction is
     * therefore finalized and saved whatever receberConta holds.
     */
    public static void inicializaTefTransacao(Window tela, Funcoes funcao, TefTransacao transacao, boolean receberConta) {

        log.info("Iniciando TEF");

        inicializaTef(tela, funcao, null, transacao, receberConta);

    }

    /**
     * Exceptions are caught and shown to the operator, never rethrown. Callers learn the result
     * only from the fields left on transacao, such as confirmado and codigoAutorizacao. The window
     * is disposed on both the success path and the error path.
     */
    public static void inicializaTef(Window tela, Funcoes funcao, VendaPagamento registro, TefTransacao transacao, boolean receberConta) {


        // The window is shown before any client call, so its cancel action is available for the
        // whole run.
        TefComunicacao tefComunicacao = TefComunicacao.monta(tela);
        tefComunicacao.setVisible(true);

        try {

            // Caso seja diferente de null, está trabalhando dentro do PDV
            // Bypassando assim a impressão dentro do TEF
            boolean isFuncaoDentroPdv = (registro != null)
                    && (funcao == Funcoes.DEBITO
                    || funcao == Funcoes.CREDITO
                    || funcao == Funcoes.PAGAMENTO_GENERICO
                    || funcao == Funcoes.VENDA_CARTEIRA_DIGITAL);


            log.info("Função: "+funcao);

            boolean cancelamento = false;

            // Inicia as configurações TEF
            iniciarCofing();

            // Title prefix for printed receipts; a via suffix is appended to it later.
            String nomeInicio = "COMPROVANTE TEF ";

            // Both cancellation functions switch the receipt prefix. For example,
            // CANCELAMENTO_CARTEIRA_DIGITAL gives "ESTORNO PIX TEF".
            if(Funcoes.CANCELAMENTO.equals(funcao) || Funcoes.CANCELAMENTO_CARTEIRA_DIGITAL.equals(funcao)){
                cancelamento = true;
                nomeInicio = "ESTORNO "+(Funcoes.CANCELAMENTO.equals(funcao) ? "CARTÃO TEF" : "PIX TEF");
            }

            log.info("Cancelamento: "+cancelamento);

            // A fresh transaction lets the function-only entry points share this path. The caller
            // does not get this object back.
            if(transacao == null) {
                transacao = new TefTransacao();
            }


            // Inside the PDV, the sale's value wins, e.g. registro value 50.00 becomes 50.00.
            // Otherwise the transaction keeps its own value, or zero when CalculosUtils.isVazio
            // reports it empty.
            transacao.popular(funcao, isFuncaoDentroPdv ? registro.getValor() : (CalculosUtils.isVazio(transacao.getValor()) ? BigDecimal.ZERO : transacao.getValor()));

            if(!CalculosUtils.isVazio(transacao.getValor())) {
                tefComunicacao.setValor(transacao.getValor());
            }


            SelecionarInformacao sInfo = null;
            PegarInformacao pInfo = null;
            String titulo = "";
            boolean ascionouPix = false;
            String resposta = "";
            // A one-element array so the cancel lambda can change the flag while the variable
            // stays effectively final.
            boolean[] cancela = { false };
            // Pressing cancel only raises the flag. The client is told to stop later, when a
            // MSG_RODAPE or AGUARDAR step arrives.
            tefComunicacao.setCancelar(() -> {
                cancela[0] = true;
            });


            JCliSiTefI cliSiTefI = null;

            tefComunicacao.setMensagem("Verificando configurações...");

            // Atualiza as configurações do tef
            iniciarCofing();

            tefComunicacao.setMensagem("Iniciando transação...");

            //Inicia uma transação com o tipo definido no enum
            Retorno retorno = TransacaoTef.inicializaTefInterativo(
                    funcao,
                    CampoUtil.converteBigDecimal2StringExato(transacao.getValor()),
                    transacao.getCupom(),
                    transacao.getData(),
                    transacao.getHora(),
                    FormPrincipal.USUARIO_AUTENTICADO.getNome().trim(),
                    (PIX_TELA ? "{DevolveStringQRCode=1}" : ""),
                    null);


            log.info("Retorno: "+retorno.getTipoRetorno());

            // Each pass handles exactly one step, then asks the client for the next one. Values
            // written to the ConfiguracoesTef instance during a pass are what the client reads on
            // that next call.
            while (retorno.isContinua()) {

                log.info("Retorno: "+retorno.getTipoRetorno());

                switch (retorno.getTipoRetorno()) {
                    // Falls through to MSG on purpose. The type check below splits QR-code display
                    // from plain text.
                    case EXIBIR_QRCODE:

                    case MSG:

                        if(TipoRetorno.EXIBIR_QRCODE.equals(retorno.getTipoRetorno())) {

                            // Marking the transaction as instant payment and keeping the QR text
                            // happens before the image is drawn.
                            transacao.setQrCodePix(retorno.getBuffer());
                            transacao.setPix(true);

                            // Side length in pixels of the square QR image.
                            int qrCodeTamanho = 270;

                            // ZXing encodes the client's buffer text into a QR matrix of 270 by
                            // 270, which is then turned into an image for the window.
                            BitMatrix bitMatrix = new MultiFormatWriter().encode(retorno.getBuffer(), BarcodeFormat.QR_CODE, qrCodeTamanho, qrCodeTamanho);
                            // Gerar o BufferedImage
                            BufferedImage qrImage = MatrixToImageWriter.toBufferedImage(bitMatrix);

                            ImageIcon qrIcon = new ImageIcon(qrImage);

                            tefComunicacao.setMensagemImage(qrIcon, transacao);

                        } else {
                            // Exibir mensagem na tela
                            tefComunicacao.setMensagem(retorno.getBuffer());
                        }

                        break;
                    case MSG_RODAPE:
                        //Exibir mensagem na tela
                        tefComunicacao.setMensagem(retorno.getBuffer());
                        // A pending cancel is delivered with navigation -1, then cleared so it is
                        // sent only once.
                        if (cancela[0]) {
                            cliSiTefI = ConfiguracoesTef.getInstancia();
                            cliSiTefI.setContinuaNavegacao(-1);
                            cancela[0] = false;
                        }
                        break;
                    case REMOVER_QRCODE:
                        tefComunicacao.removerMensagemImage();
                        break;
                    case MSG_OK:
                        //Exibir mensagem OK e aguardar a confirmação
                        Mensagem.monta(tefComunicacao)
                                .ok()
                                .setTitulo(titulo)
                                .setMensagem(retorno.getBuffer())
                                .get();
                        break;
                    case TITULO_MENU:
                        //Salva o titulo para usar na escolha do menu
                        titulo = retorno.getBuffer();
                        tefComunicacao.setMensagem(titulo);
                        break;
                    case MENU_OPCOES:
                        //Exibir uma lista para o cliente selecionar, o primeiro caractere é o código da opção
                        sInfo = SelecionarInformacao.monta(tefComunicacao, retorno.getOpcoes())
                                .setTitulo(titulo);
                        int navegacao = sInfo.get();
                        // guarda a resposta e retorna o proximo passo
                        if (navegacao == SelecionarInformacao.CONFIRMAR) {
                            // Only the first character is sent back as the option code. For
                            // example, "2:Credito" becomes "2". If the menu is not confirmed,
                            // resposta keeps whatever value it held from an earlier step.
                            resposta = sInfo.getSelecionado().substring(0, 1);
                        }

                        // Pega a configuração e atribui para a mesma
                        cliSiTefI = ConfiguracoesTef.getInstancia();
                        cliSiTefI.setBuffer(resposta);
                        // The dialog's navigation result goes back unchanged, so a back or cancel
                        // choice in the menu reaches the client.
                        cliSiTefI.setContinuaNavegacao(navegacao);
                        break;
                    case MENU_SIM_NAO:
                        //Exibir uma lista SIM/NAO para o cliente selecionar
                        int resp = Mensagem.monta(tefComunicacao)
                                .simNao()
                                .setTitulo(titulo)
                                .setMensagem(retorno.getBuffer())
                                .get();
                        // Pega a configuração e atribui para a mesma
                        cliSiTefI = ConfiguracoesTef.getInstancia();
                        // The client receives "0" for yes and "1" for any other answer.
                        cliSiTefI.setBuffer((resp == Mensagem.SIM ? "0" : "1"));
                        break;
                    case PEGAR_INFORMACAO:
                        // Pegar alguma informação para passar pro cliSiTef
                        // O campo Titulo tem algumas palavras chaves para trabalhar:
                        // TAXA - Retorna o valor de taxa 0,00
                        // De resto exibi o titulo e pega o valor infromado
                        navegacao = 0;
                        // Loops only to ask again. Every path ends at the break below, except a
                        // confirmed answer whose length is out of range.
                        while (true) {
                            // Não informou
                            if (retorno.getBuffer() == null) {
                                // With no title to show, "0" is answered without asking the
                                // operator.
                                resposta = "0";
                                // Caso o titulo seja taxa retorna o valor de 0,00 sem o usuário precisar informar
                            } else if (retorno.getBuffer().toUpperCase().contains("TAXA") || retorno.getBuffer().toUpperCase().contains("VISA ELECTRON")) {
                                // Titles containing either keyword are answered with "0,00"
                                // automatically, and the operator sees no prompt.
                                resposta = "0,00";
                            } else {
                                String pegaInfoTitulo = retorno.getBuffer();

                                // Verificar se é uma solicitação de senha
                                boolean solicitaSenha = (pegaInfoTitulo != null && pegaInfoTitulo.contains("supervisor"));
                                //Pegar informação digitada pelo cliente
                                pInfo = PegarInformacao.monta(tefComunicacao, solicitaSenha)
                                        .setTamanhoMinimo(retorno.getTamanhoMinimo())
                                        .setTamanhoMaximo(retorno.getTamanhoMaximo())
                                        .setTitulo(pegaInfoTitulo);
                                navegacao = pInfo.get();
                                switch (navegacao) {
                                    case PegarInformacao.CANCELAR:
                                        cancela[0] = true;
                                        break;
                                    case PegarInformacao.CONFIRMAR:
                                        resposta = pInfo.getInfo();
                                        // An answer shorter than the minimum or longer than the
                                        // maximum jumps back to the prompt. For example, with
                                        // limits 4 to 6, "123" is asked again.
                                        if (!(resposta.length() < retorno.getTamanhoMinimo()
                                                || resposta.length() > retorno.getTamanhoMaximo())) {
                                            break;
                                        } else {
                                            continue;
                                        }
                                }
                            }
                            // Reached for accepted answers, for cancel, and for any other
                            // navigation result.
                            break;
                        }
                        // Pega a configuração e atribui para a mesma
                        cliSiTefI = ConfiguracoesTef.getInstancia();
                        // navegacao stays 0 on the automatic answers, so the client simply
                        // continues.
                        cliSiTefI.setContinuaNavegacao(navegacao);
                        cliSiTefI.setBuffer(resposta);
                        break;
                    case PEGAR_INFORMACAO_MONETARIA:
                        // Pedir para que o usuário digite um valor monetario
                        // retorno.getBuffer() contem o que foi passado para pegar
                        //Pegar informação digitada pelo cliente
                        pInfo = PegarInformacao.monta(tefComunicacao)
                                .setMoeda()
                                .setTitulo(retorno.getBuffer());
                        navegacao = pInfo.get();
                        if (navegacao == PegarInformacao.CONFIRMAR) {
                            resposta = pInfo.getInfo();
                            if (StringUtils.isBlank(resposta)) {
                                // A blank confirmed value is sent as navigation 1 rather than as a
                                // confirmation.
                                navegacao = 1;
                            } else {
                                // Dots are stripped before CampoUtil.DF2 converts the text. For
                                // example, "1.234,56" is passed on as "1234,56". The value entered
                                // here replaces the transaction value.
                                transacao.setValor(CampoUtil.DF2(resposta.replace(".", "")));
                            }
                        } else {
                            if (navegacao == PegarInformacao.CANCELAR) {
                                // Cancel in the value prompt raises the same flag as the window's
                                // cancel button.
                                cancela[0] = true;
                            }
                        }
                        // Pega a configuração e atribui para a mesma
                        cliSiTefI = ConfiguracoesTef.getInstancia();
                        cliSiTefI.setContinuaNavegacao(navegacao);
                        cliSiTefI.setBuffer(resposta);
                        break;
                    case SALVAR_INFORMACAO:
                        //Após a finalização, em transações aprovadas, pode ser recebida a informação de imprimir via, após todas as vias, nesse caso a transação está finalizada e pode ser feita operação no PDV


                        switch (retorno.getTipoCampo()) {
                            // The first-via text is always stored on the transaction. It is
                            // printed right away only outside the PDV; inside the PDV it is copied
                            // to the sale later by transcrever.
                            case PRIMEIRA_VIA:
                                transacao.setImpressao1Via(retorno.getBuffer());
                                if (!isFuncaoDentroPdv) {

                                    TefComprovante dto = new TefComprovante();
                                    dto.setTitulo(nomeInicio + " 1-VIA");
                                    dto.setConteudo(transacao.getImpressao1Via());
                                    TefImprimirComprovante.imprimir(dto);

                                }
                                break;
                            case SEGUNDA_VIA:
                                transacao.setImpressao2Via(retorno.getBuffer());
                                if (!isFuncaoDentroPdv) {
                                    TefComprovante dto2 = new TefComprovante();
                                    dto2.setTitulo(nomeInicio + "  2-VIA");
                                    dto2.setConteudo(transacao.getImpressao2Via());
                                    TefImprimirComprovante.imprimir(dto2);
                                }
                                break;
                            case CNPJ_CREDENCIADORA:
                                // CNPJ da credenciadora
                                String cnpjCredenciadora = retorno.getBuffer();
                                // A blank acquirer document is ignored, so transcrever can fill it
                                // from the payment type instead.
                                if (StringUtils.isNotBlank(cnpjCredenciadora)) {
                                    transacao.setCnpjAdiquirente(cnpjCredenciadora);
                                }
                                break;
                            case SEIS_PRIMEIROS_DIGITOS_CARTAO:
                                // A null value is stored as a masked placeholder, so later receipt
                                // text never has null digits.
                                transacao.setCard_first_six_digits(Optional.ofNullable(retorno.getBuffer()).orElse("******"));
                                break;
                            case QUATRO_ULTIMOS_DIGITOS_CARTAO:
                                transacao.setCard_last_four_digits(Optional.ofNullable(retorno.getBuffer()).orElse("****"));
                                break;
                            case NSU_HOST:
                                transacao.setNsuHost(retorno.getBuffer());
                                break;
                            case NSU_SITEF:
                                transacao.setNsu(retorno.getBuffer());
                                break;
                            case CODIGO_AUTORIZACAO_NFCE:
                                transacao.setCodigoAutorizacao(retorno.getBuffer());
                                break;
                            case BANDEIRA:
                                transacao.setCodigoBandeira(retorno.getBuffer());
                                break;
                            // Fields not listed above are only logged, with their code and
                            // description, and never stored.
                            default:
                                // Registra no log o campo ignorado
                                log.info(retorno.getTipoCampo().getCodigo() + "-" + retorno.getTipoCampo().getDescricao() + ": " + retorno.getBuffer());
                                break;
                        }
                        break;
                    case APAGAR_TEXTO:
                        tefComunicacao.setMensagem("Aguardando operações...");
                        break;
                    case APAGAR_TITULO:
                        tefComunicacao.setTitulo(":::");
                        break;
                    // Waiting steps are the other point where a pending cancel is delivered to the
                    // client.
                    case AGUARDAR:
                        if (cancela[0]) {
                            cliSiTefI = ConfiguracoesTef.getInstancia();
                            cliSiTefI.setContinuaNavegacao(-1);
                            cancela[0] = false;
                        }
                        break;
                    // An unhandled step type ends the transaction. The exception is caught below
                    // and shown to the operator.
                    default:
                        log.warn("Comando não Configurado:" + retorno.getTipoRetorno());
                        throw new TefException("Comando não Configurado:" + retorno.getTipoRetorno());
                }
                // The next step is fetched only after the current one has been handled completely.
                log.info("Continua: "+retorno.isContinua());
                //Continua a transação após a interação do usuario
                retorno = TransacaoTef.continuaTefInterativo();
                log.info("Retorno: "+retorno.getTipoRetorno());

            }
            // Finaliza a transação apenas quando não é feita dentro do PDV ou é recebimento de conta
            if(!isFuncaoDentroPdv || receberConta) {

                log.info("Finalizando transação...");
                // Confirms using the transaction's own date and time, so it must run after the
                // loop has filled them in.
                finalizaTransacaoTef(true, transacao.getData(), transacao.getHora());

                // Confirma a transação
                transacao.setConfirmado(true);

            }

            // An authorization code marks an approved transaction; only then is the sale updated.
            if(StringUtils.isNotBlank(transacao.getCodigoAutorizacao())) {

                log.info("Transação Finalizada.");

                if(registro != null) {
                    // Copies the result into the sale before saving it, so the saved sale already
                    // holds the TEF data.
                    transcrever(transacao, registro);
                    VP_REPOSITORY.salvar(registro);
                    // The sale is saved first so its id exists when it is linked to the
                    // transaction. The transaction is saved after that.
                    transacao.setVenda(CampoUtil.intToLong(registro.getId()));
                }

                REPOSITORY.salvar(transacao);

            }else {

                // Without authorization, outside-PDV runs are still saved, for example a declined
                // attempt. Inside the PDV, nothing is saved.
                if(!isFuncaoDentroPdv) {
                    REPOSITORY.salvar(transacao);
                }

            }


            // After the loop, the buffer holds whatever the client sent with its final step; it is
            // only logged.
            if (StringUtils.isNotBlank(retorno.getBuffer())) {
                log.info("Buffler : "+retorno.getBuffer());
            }

            cliSiTefI = ConfiguracoesTef.getInstancia();
            // Puts a fixed idle text on the PIN pad once the transaction is over.
            cliSiTefI.escreveMensagemPinPad("EXEMPLO PAY");

            tefComunicacao.setTitulo("Transação Finalizada.");
            tefComunicacao.dispose();

            log.info("Transação Finalizada.");

        }catch (Exception ex) {

            // Disposes the window only if it is still showing, so an error thrown after the
            // success-path dispose does not dispose it twice.
            if(tefComunicacao.isVisible()) {
                tefComunicacao.dispose();
            }

            log.error("Erro ao realizar transação TEF", ex);

            // The message text chooses how the error is shown; an empty message also prints the
            // stack trace.
            if(StringUtils.isNotBlank(ex.getMessage())) {

                // The cancel message is shown as it is; every other error is shown with a prefix.
                if("Operação cancelada pelo operador.".equalsIgnoreCase(ex.getMessage())) {
                    MensagemUtil.mensagemGrande(ex.getMessage());
                } else {
                    MensagemUtil.mensagemGrande("Erro ao realizar transação TEF: " + ex.getMessage());
                }

            }else {
                ex.printStackTrace();
                MensagemUtil.mensagemGrande("Erro ao realizar transação TEF");
            }

        }

    }


    /**
     * Raises the caller's shared flag only when the operator confirms. The running loop then
     * delivers the cancel at its next footer or waiting step.
     */
    public static void cancelarOperacao(boolean[] cancela, FormRotina rotina) {

        if(MensagemUtil.confirmacao("Cancelar operação ?")) {
            log.info("Operação cancelada pelo usuário");
            cancela[0] = true;
        }

    }


    /**
     * Runs the real setup once per JVM; every later call returns immediately. Both inicializaTef
     * and finalizaTransacaoTef call it, so either can run first.
     */
    public static void iniciarCofing() throws TefException {

        if(!INICIADO_CONFIG_TEF) {

            log.info("INICIANDO AS CONFIGURAÇÕES DO TEF SOFTEXPRESS");
            log.info("DATA_HORA : " + LocalDateTime.now());
            log.info("CODIGO_LOJA : " + CODIGO_LOJA);
            log.info("ENDERECO_SITEF : " + ENDERECO_SITEF);
            log.info("NUMERO_TERMINAL : " + NUMERO_TERMINAL);
            log.info("PINPAD : " + PINPAD);
            log.info("CNPJ_SOFTHOUSE : " + CNPJ_SOFTHOUSE);

            // Inicializa as configuraçoes globais
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("PortaPinPad", PINPAD);
            // Non-digits are stripped from the store document, e.g. "12.345.678/0001-99" becomes
            // "12345678000199". The software-house value is sent as it is.
            mapParams.put("ParmsClient", "1=" + CNPJ_LOJA.replaceAll("\\D", "") + ";2=" + CNPJ_SOFTHOUSE);

            // Each entry becomes "[key=value]" and entries are joined with ";". Because the map is
            // a HashMap, the order of the two entries follows its iteration order, not the order
            // of the put calls.
            String params = mapParams.entrySet().stream()
                    .map(entry -> "[" + entry.getKey() + "=" + entry.getValue() + "]")
                    .collect(Collectors.joining(";"));
            // The flag is raised only after this returns. A TefException from it reaches the
            // caller with the flag still false.
            ConfiguracoesTef.configuraTef(CODIGO_LOJA, ENDERECO_SITEF, NUMERO_TERMINAL, params);

            INICIADO_CONFIG_TEF = true;
        }

    }

    /**
     * The fiscal-receipt identifier sent to the client is the date and time joined with no
     * separator. For example, data "D1" and hora "H1" give "D1H1".
     */
    public static void finalizaTransacaoTef(boolean confirma, String data, String hora) throws TefException {
        iniciarCofing();
        log.info("# finalizaTefInterativo");
        log.info("# Confirma    : "+confirma);
        log.info("# CupomFiscal : "+data+hora);
        TransacaoTef.finalizaTefInterativo(confirma,
                data + hora,
                data, hora,
                "");
    }

    /**
     * Confirms or undoes a transaction already stored on a sale, using the TEF date and time that
     * transcrever copied into it.
     */
    public static void finalizaTransacaoTef(boolean confirma, VendaPagamento registro) throws TefException {
        finalizaTransacaoTef(confirma, registro.getTefData(), registro.getTefHora());
    }


    /**
     * Builds the masked card block placed in front of the sale's receipt copies. For example,
     * "123456" and "7890" with authorization "A1B2" give "123456******7890\nAUT:A1B2\n". Missing
     * parts fall back to asterisks.
     */
    private static String montaDadosCartao(TefTransacao transacao) {
        String seisPrimeirosDigitos = Optional.ofNullable(transacao.getCard_first_six_digits()).orElse("******");
        String quatroPrimeirosDigitos = Optional.ofNullable(transacao.getCard_last_four_digits()).orElse("****");

        String codAutorizacao = Optional.ofNullable(transacao.getCodigoAutorizacao()).orElse("******");

        String cartao = seisPrimeirosDigitos + "******" + quatroPrimeirosDigitos;
        cartao += "\nAUT:" + codAutorizacao + "\n";

        return cartao;
    }


    /**
     * Called only for authorized transactions that have a sale. It copies every TEF result field
     * into the sale so the sale can be saved as a TEF payment.
     */
    private static void transcrever(TefTransacao transacao, VendaPagamento registro) {

        registro.setPagamentoTef(true);
        registro.setIdEstacaoTEF(transacao.getEstacao());
        registro.setNumeroCupomTEF(transacao.getCupom());
        registro.setTefData(transacao.getData());
        registro.setTefHora(transacao.getHora());
        registro.popularFuncaoTef();
        registro.setSeis_primeiros_digitos_card(transacao.getCard_first_six_digits());
        registro.setQuatro_ultimos_digitos_card(transacao.getCard_last_four_digits());

        String dadosCartao = montaDadosCartao(transacao);

        // Both receipt copies get the same masked card block in front of the text the client sent.
        registro.setImpressao1Via(dadosCartao + transacao.getImpressao1Via());
        registro.setImpressao2Via(dadosCartao + transacao.getImpressao2Via());

        registro.setTefCnpjAdiquirente(transacao.getCnpjAdiquirente());
        registro.setTefNsuHost(transacao.getNsuHost());
        registro.setCodigoNsuCartao(transacao.getNsu());
        registro.setCodigoAutorizacaoCartao(transacao.getCodigoAutorizacao());
        registro.setCodigoAutorizacao(transacao.getCodigoAutorizacao());
        registro.setTefBandeira(transacao.getCodigoBandeira());

        // When the client sent no acquirer document, the sale fills it from its payment type. The
        // value is copied back so the transaction saved afterwards carries the same document.
        if(StringUtils.isBlank(transacao.getCnpjAdiquirente()) && registro != null) {
            log.info("Preenchendo CNPJ Adiquirente");
            registro.preencherCnpjTipoPagamento();
            transacao.setCnpjAdiquirente(registro.getTefCnpjAdiquirente());
        }

    }



}
