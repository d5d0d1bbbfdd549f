/*
 * Maps the numeric field codes of the SiTef flow to named constants, each with a fixed integer
 * code and a readable description. getTipoCampo turns a raw code into its constant by scanning all
 * constants. Any code not listed comes back as DESCONHECIDO rather than null, so callers can
 * switch on the result without a null check. Codes are distinct across all constants, so each
 * listed code matches exactly one of them.
 */
package com.galrinia.integracao.tef.sitef.enums;

/**
 * Esta lista não está completa, existem vários códigos de campos que não foram
 * atribuídos, pois o sistema não utiliza em todos os meios de pagamento e
 * situações, por isso estão vazios ou somente setados com 1 indice...
 */
public enum TipoCampo {

    /**
     * Code 0 is a listed code, so getTipoCampo(0) returns this constant and not DESCONHECIDO.
     */
    FINALIZOU_COLETA(0, "A rotina está sendo chamada para indicar que acabou de coletar os dados da transação e irá iniciar a interação com o SiTef para obter a autorização"),
    DADOS_CONFIRMACAO_OPERACAO(1, "Dados de confirmação da transação."),
    CODIGO_FUNCAO_SERVIDOR(2, "Informa o código da função SiTef utilizado na mensagem enviada para o servidor."),
    CARTAO_CREDITO_TODOS(25, "Cartão de crédito"),
    CARTAO_CREDITO_DIGITADO(29, "Cartão de crédito digitado"),
    CARTAO_CREDITO_MAGNETICO(30, "Cartão de crédito magnético"),   
    PIX_AGUARDANDO_PAG(52, "Pix aguardando pagamento"),   
    MODALIDADE_PAGAMENTO(100, "Contém a modalidade de pagamento no formato xxnn."),
    TEXTO_MODALIDADE(101, "Contém o texto real da modalidade de pagamento que pode ser memorizado pela aplicação caso exista essa necessidade. Descreve por extenso o par xxnn fornecido em 100"),
    MODALIDADE_IMPRESSA(102, "Contém o texto descritivo da modalidade de pagamento que deve ser impresso no cupom fiscal (p/ex: T.E.F., Cheque, etc...)"),
    DATA_TRANSACAO(105, "Data Transação"),    
    PRIMEIRA_VIA(121, "Primeira via"),    
    SEGUNDA_VIA(122, "Segunda via"),
    CODIGO_COMPROVANTE(123, "Indica codigo dos comprovantes"),    
    CODIGO_INSTITUICAO(131, "Índice da instituição que irá processar a transação"),
    INDICE_INSTITUICAO(132, "Contém um índice que indica qual o tipo do cartão quando esse tipo for identificável, segundo uma tabela a ser fornecida (5 posições)"),
    NSU_SITEF(133, "Contém o NSU do SiTef"),
    NSU_HOST(134, "Contém o NSU do Host autorizador"),
    CODIGO_AUTORIZACAO(135, "Contém o Código de Autorização para as transações de crédito"),
    SEIS_PRIMEIROS_DIGITOS_CARTAO(136, "Contém as 6 primeiras posições do cartão"),
    /**
     * Declared out of numeric order, between 136 and 156. Lookup does not depend on declaration
     * order, so getTipoCampo(1190) still returns this constant.
     */
    QUATRO_ULTIMOS_DIGITOS_CARTAO(1190, "Contém as 4 últimas posições do cartão"),
    NOME_INSTITUICAO(156, "Nome da instituição"),
    CODIGO_ESTABELECIMENTO(157, "Código de Estabelecimento"),
    CODIGO_REDE_AUTORIZADORA(158, "Código da Rede Autorizadora – Serviço H"),    
    INDICADOR_CUPOM(161, "Número Identificador do Cupom do Pagamento"),    
    VENDA_PARCELADA_ESTABELECIMENTO_HABILITADA(170, "Venda Parcelada Estabelecimento Habilitada"),    
    MINIMO_PARCELADAS_ESTABELECIMENTO(171, "Número Mínimo de Parcelas – Parcelada Estabelecimento"),    
    MAXIMO_PARCELADAS_ESTABELECIMENTO(172, "Número Maximo de Parcelas – Parcelada Estabelecimento"),    
    VALOR_MINIMO_PARCELA(173, "Valor Mínimo Por Parcela – Parcelada Estabelecimento"),    
    VENDA_PARCELADA_ADMINISTRADORA_HABILITADA(174, "Venda Parcelada Administradora Habilitada"),
    MINIMO_PARCELADAS_ADMINISTRADORA(175, "Número Mínimo de Parcelas – Parcelada Administradora"),
    MAXIMO_PARCELADAS_ADMINISTRADORA(176, "Número Maximo de Parcelas – Parcelada Administradora"),
    CODIGO_SUPERVISOR(500, "Forneca o codigo do supervisor"),    
    QR_CODE_PIX(584, "QrCode do pix"),
    CNPJ_CREDENCIADORA(950, "CNPJ da credenciadora do cartão (campo para NFC-e)"),
    BANDEIRA(951, "Descrição da Bandeira do Cartão"),    
    CODIGO_AUTORIZACAO_NFCE(952, "Número de autorização da transação"),    
    CODIGO_CREDENCIADORA(953, "Código da credenciadora do cartão (campo para o SAT)"),    
    CODIGO_RESPOSTA_AUTORIZADOR(2010, "Código de resposta do autorizador"),
    MENU_SELECIONADO(2053, "Menu (produto) selecionado Visanet"),
    TIPO_CARTAO_LIDO(2090, "Tipo do cartão Lido"),
    INDENTIFICACAO_TRANSACAO(2333, "Identificação da transação"),
    FORMA_DIFERENCIADA_DEBITO(2362, "Retornado logo após a transação de consulta de bins. O valor 1 indica que o autorizador é capaz de tratar de forma diferenciada transação de débito convencional de débito para pagamento de contas."),
    COLETA_DADOS_CONVENCIONAL(2421, "Informa se está habilitada a função de coleta de dados adicionais do cliente (0 ou 1)"),
    /**
     * Fallback for unlisted codes; its own code 999999 also maps here. It sits before
     * INFORME_A_SENHA, so it is not last in values() or ordinal() order.
     */
    DESCONHECIDO(999999, "DESCONHECIDO"),
    INFORME_A_SENHA(5074, "INFORME A SENHA");

    /**
     * Unique across all constants; getTipoCampo compares it with ==, which is exact for int.
     */
    private final int codigo;
    private final String descricao;

    TipoCampo(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Walks values() in declaration order and returns the first constant whose code equals the
     * argument; each call builds a fresh copy of the constants array. Example: getTipoCampo(133)
     * returns NSU_SITEF, while getTipoCampo(3) matches nothing and returns DESCONHECIDO.
     */
    public static TipoCampo getTipoCampo(int codigo) {
        for (TipoCampo tipoCampo : TipoCampo.values()) {
            if (tipoCampo.getCodigo() == codigo) {
                return tipoCampo;
            }
        }
        // Reached only when no constant matched, so this method never returns null.
        return TipoCampo.DESCONHECIDO;
    }

}
