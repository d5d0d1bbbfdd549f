package com.galrinia.integracao.tef.sitef.tef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.galrinia.integracao.tef.sitef.exception.TefException;
import com.galrinia.integracao.tef.sitef.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfiguracoesTef {

    private static final Logger log = LoggerFactory.getLogger(ConfiguracoesTef.class);

    private static JCliSiTefI cliSiTef;
    private static String codigoLoja;
    private static String enderecoServidor;
    private static String numeroTerminal;
    private static String portaPinPad;
    private static String cnpjLoja;
    private static String cnpjSoftHouse;
    private static boolean multiplosCupons;
    private static String parametrosAdicionais;

    /**
     * Only stores the values. They are read only when the shared instance is first built, so
     * calling this after getInstancia has created it does not change the existing instance.
     */
    public static void configuraTef(String codigoLoja, String enderecoServidor, String numeroTerminal, String portaPinPad,String cnpjLoja,String cnpjSoftHouse,boolean multiplosCupons) throws TefException {
        ConfiguracoesTef.codigoLoja = codigoLoja;
        ConfiguracoesTef.enderecoServidor = enderecoServidor;
        ConfiguracoesTef.numeroTerminal = numeroTerminal;
        ConfiguracoesTef.portaPinPad = portaPinPad;
        ConfiguracoesTef.cnpjLoja = cnpjLoja;
        ConfiguracoesTef.cnpjSoftHouse = cnpjSoftHouse;
        ConfiguracoesTef.multiplosCupons = multiplosCupons;
        ConfiguracoesTef.parametrosAdicionais = null;
        log.info("Configuração Tef Inicializada com Sucesso");
    }

    /**
     * Same as the form above, with the additional parameters already written by the caller
     * (e.g. "[PortaPinPad=COM3];[ParmsClient=1=...;2=...]"); they go to CliSiTef as they are.
     */
    public static void configuraTef(String codigoLoja, String enderecoServidor, String numeroTerminal, String parametrosAdicionais) throws TefException {
        ConfiguracoesTef.codigoLoja = codigoLoja;
        ConfiguracoesTef.enderecoServidor = enderecoServidor;
        ConfiguracoesTef.numeroTerminal = numeroTerminal;
        ConfiguracoesTef.parametrosAdicionais = parametrosAdicionais;
        log.info("Configuração Tef Inicializada com Sucesso");
    }

    public static JCliSiTefI getInstancia() throws TefException {
        // cliSiTef is assigned before the return codes are checked and cleared again if that
        // attempt throws, so a failed initialisation is retried on the next call.
        if (Util.isEmpty(cliSiTef)) {
            log.info("Inicializando Configuração Tef");
            inicializaConfiguracaoTef();
        }
        return cliSiTef;
    }

    private static void inicializaConfiguracaoTef() throws TefException {
        // Runs outside the try, so a missing required value propagates without the "Erro ao
        // Configurar Sitef" prefix.
        validaVariaveis();
        try {
            log.info("Inicializando Configuração Tef");
            cliSiTef = new JCliSiTefI();
            cliSiTef.setCodigoLoja(codigoLoja);
            cliSiTef.setEnderecoSiTef(enderecoServidor);
            cliSiTef.setNumeroTerminal(numeroTerminal);

            System.out.println(enderecoServidor);

            int retorno;
            // Parameters written whole by the caller go to the Ex call as they are. Otherwise the
            // plain call is used only with no PinPad port and single coupon; any other
            // combination goes through the Ex call with additional parameters.
            if (!Util.isEmpty(parametrosAdicionais)) {
                cliSiTef.setParametrosAdicionais(parametrosAdicionais);
                retorno = cliSiTef.configuraIntSiTefInterativoEx();
            } else if(Util.isEmpty(portaPinPad) && !multiplosCupons) {
                retorno = cliSiTef.configuraIntSiTefInterativo();
            }else{
                String param = "";
                String StringQrCode = "[DevolveStringQRCode=1]";
                String parmsClient = "[ParmsClient=1="+ cnpjLoja+ ";2="+cnpjSoftHouse+"]";
                // Example: port P, multiple coupons on, CNPJs A and B give
                // "[PortaPinPad=P];[MultiplosCupons=1];[ParmsClient=1=A;2=B];[DevolveStringQRCode=1]".
                param += Util.isEmpty(portaPinPad) ? "" : "[PortaPinPad=" + portaPinPad + "];";
                param += multiplosCupons ? "[MultiplosCupons=1];" : "";
                cliSiTef.setParametrosAdicionais(param+parmsClient+";"+StringQrCode);
                retorno = cliSiTef.configuraIntSiTefInterativoEx();
            }
            validaRetorno(retorno);
            // The PinPad greeting is checked with the same table, so a failed write makes the
            // whole configuration fail.
            retorno = cliSiTef.escreveMensagemPinPad("GALRINIA PAY");
            validaRetorno(retorno);
            log.info("Configuração Tef Inicializada com Sucesso");
        } catch (TefException e) {
            cliSiTef = null;
            log.error("Erro ao Configurar Sitef: " + e.getMessage());
            throw new TefException("Erro ao Configurar Sitef: " + e.getMessage());

        }
    }

    private static void validaVariaveis() throws TefException {
        // Only store code, server address and terminal are required; the PinPad port and CNPJs may
        // be empty.
        if (Util.isEmpty(codigoLoja) || Util.isEmpty(enderecoServidor) || Util.isEmpty(numeroTerminal)) {
            log.error("Variáveis de configuração não inicializadas.");
            throw new TefException("Variáveis de configuração não inicializadas.");
        }
    }

    /**
     * Only 0 returns normally. Any other value throws, and codes not listed here (such as 4, 5 or
     * negatives) carry an empty message.
     */
    private static void validaRetorno(int retorno) throws TefException {
        String msg = "";
        switch (retorno) {
            case 0:
                // Função executada com sucesso.
                return;
            case 1:
                // Endereço IP inválido ou não resolvido
                msg = "Endereço IP inválido ou não resolvido";
                break;
            case 2:
                // Código da loja inválido
                msg = "Código da loja inválido";
                break;
            case 3:
                // Código de terminal inválido
                msg = "Código de terminal inválido";
                break;
            case 6:
                // Erro na inicialização do Tcp/Ip
                msg = "Erro na inicialização do Tcp/Ip";
                break;
            case 7:
                // Falta de memória
                msg = "Falta de memória";
                break;
            case 8:
                // Não encontrou a CliSiTef ou ela está com problemas
                msg = "Não encontrou a CliSiTef ou ela está com problemas";
                break;
            case 9:
                // Configuração de servidores SiTef foi excedida.
                msg = "Configuração de servidores SiTef foi excedida.";
                break;
            case 10:
                // Erro de acesso na pasta CliSiTef (possível falta de permissão para escrita)
                msg = "Erro de acesso na pasta CliSiTef (possível falta de permissão para escrita)";
                break;
            case 11:
                // Dados inválidos passados pela automação.
                msg = "Dados inválidos passados pela automação.";
                break;
            case 12:
                // Modo seguro não ativo (possível falta de configuração no servidor SiTef do arquivo .cha).
                msg = "Modo seguro não ativo (possível falta de configuração no servidor SiTef do arquivo .cha).";
                break;
            case 13:
                // Caminho DLL inválido (o caminho completo das bibliotecas está muito grande).
                msg = "Caminho DLL inválido (o caminho completo das bibliotecas está muito grande).";
                break;
            default:
                break;
        }
        throw new TefException(msg);
    }

}
