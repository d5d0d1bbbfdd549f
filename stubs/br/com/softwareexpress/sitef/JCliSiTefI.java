/*
 * Stand-in for br.com.softwareexpress.sitef.JCliSiTefI, the Java wrapper of the native CliSiTef
 * card-terminal library (jclisitef), which no registry serves. These machines have neither the
 * native CliSiTef nor a PinPad: configuration answers 8 ("Não encontrou a CliSiTef ou ela está com
 * problemas"), and every later call answers -1 ("Módulo não inicializado"), the codes the
 * program's integracao.tef.sitef classes handle. The buffer set on it is read back.
 */
package br.com.softwareexpress.sitef;

public class JCliSiTefI {

    /** CliSiTef answer to a configuration call when the library is not there. */
    private static final int CLISITEF_NAO_ENCONTRADA = 8;
    /** CliSiTef answer to any call made while no configuration has succeeded. */
    private static final int MODULO_NAO_INICIALIZADO = -1;

    private String codigoLoja;
    private String enderecoSiTef;
    private String numeroTerminal;
    private String parametrosAdicionais;
    private int modalidade;
    private String valor;
    private String numeroCuponFiscal;
    private String dataFiscal;
    private String horario;
    private String operador;
    private String restricoes;
    private String produtos;
    private String buffer = "";
    private int continuaNavegacao;
    private short confirma;

    public JCliSiTefI() {
    }

    public int configuraIntSiTefInterativo() {
        return CLISITEF_NAO_ENCONTRADA;
    }

    public int configuraIntSiTefInterativoEx() {
        return CLISITEF_NAO_ENCONTRADA;
    }

    public int escreveMensagemPinPad(String mensagem) {
        return MODULO_NAO_INICIALIZADO;
    }

    public int escreveMensagemPermanentePinPad(String mensagem) {
        return MODULO_NAO_INICIALIZADO;
    }

    public int obtemVersao() {
        return MODULO_NAO_INICIALIZADO;
    }

    public String getVersaoCliSiTef() {
        return "";
    }

    public String getVersaoCliSiTefI() {
        return "";
    }

    public int verificaPresencaPinPad() {
        return MODULO_NAO_INICIALIZADO;
    }

    public int leTrilha3(String mensagem) {
        return MODULO_NAO_INICIALIZADO;
    }

    public int leSimNaoPinPad(String mensagem) {
        return MODULO_NAO_INICIALIZADO;
    }

    public int obtemInformacoesPinPad() {
        return MODULO_NAO_INICIALIZADO;
    }

    public String getDadosSaida() {
        return "";
    }

    public int iniciaFuncaoSiTefInterativo() {
        return MODULO_NAO_INICIALIZADO;
    }

    public int continuaFuncaoSiTefInterativo() {
        return MODULO_NAO_INICIALIZADO;
    }

    public int obtemQuantidadeTransacoesPendentes() {
        return MODULO_NAO_INICIALIZADO;
    }

    public int finalizaFuncaoSiTefInterativo() {
        return MODULO_NAO_INICIALIZADO;
    }

    public int finalizaFuncaoSiTefInterativo(short confirma, String numeroCuponFiscal, String dataFiscal,
            String horario, String parametrosAdicionais) {
        return MODULO_NAO_INICIALIZADO;
    }

    /** No command is pending: no interactive function runs. */
    public int getProximoComando() {
        return 0;
    }

    public int getTipoCampo() {
        return 0;
    }

    public int getTamanhoMinimo() {
        return 0;
    }

    public int getTamanhoMaximo() {
        return 0;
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
}
