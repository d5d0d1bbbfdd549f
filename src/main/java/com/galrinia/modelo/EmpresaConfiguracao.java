/*
 * Persists a company's point-of-sale, printing, cash-drawer, scale, synchronisation and
 * payment-integration settings as rows of the empresa_configuracao table, mapped through JPA, with
 * Lombok generating getters, setters and toString. Each row refers to one Empresa through the
 * idempresa column; the many-to-one mapping itself does not stop several rows from pointing at the
 * same company. Most fields are flags, numbers and strings that other code reads to switch
 * behaviour, and the two methods at the end combine some of them into derived decisions. Each
 * columnDefinition default lives only in the generated DDL, while each field initializer sets the
 * starting value of an instance built in Java, and the two do not always agree.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.ModeloImpressoraPos;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok names accessors from the field names as written, so the underscore and misspelled fields
 * below get accessors like getEtq_balanca_5_digitos. Primitive boolean fields get isX getters,
 * while Boolean wrapper fields get getX.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "empresa_configuracao")
public class EmpresaConfiguracao implements Serializable{
    
    /**
     * With allocationSize 1, every insert takes exactly one value from the database sequence, so
     * the JPA side reserves no block of ids ahead of time.
     */
    @Id
    @SequenceGenerator(name = "EMPRESA_CONFIGURACAO_SEQUENCIA", sequenceName = "EMPRESA_CONFIGURACAO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EMPRESA_CONFIGURACAO_SEQUENCIA")
    @Column(name="id")
    private Long id;
    
    /**
     * JPA fetches a many-to-one eagerly by default, so loading a configuration also loads its
     * Empresa.
     */
    @ManyToOne
    @JoinColumn(name = "idempresa")
    private Empresa empresa;
        
    /**
     * This flag and the percentage below it form one pair. The BigDecimal starts at ZERO, and
     * decimal(10,5) keeps five fraction digits, so 12.5 is stored as 12.50000.
     */
    @Column(name = "limitar_desconto_com_porcentagem", columnDefinition = "boolean default false")
    private Boolean limitarDescontoComPorcentagem = Boolean.FALSE;
    @Column(name = "porcentagem_limite_desconto", columnDefinition = "decimal(10,5) default 0.0")
    private BigDecimal porcentagemLimiteDesconto = BigDecimal.ZERO;
    
    @Column(name = "venda_identificar_cliente_inicio_venda", columnDefinition = "boolean default false")
    private Boolean vendaIdentificarClienteInicioVenda = Boolean.FALSE;
    
    @Column(name = "identificar_cliente_so_nome_pdv", columnDefinition = "boolean default false")
    private Boolean identificarClienteSoNomePdv = Boolean.FALSE;
    
    /**
     * This flag and etq_balanca_5_digitos are separate columns. Nothing in this class keeps both
     * from being true at once.
     */
    @Column(name = "venda_pdv_etiqueta_balanca_6_digito", columnDefinition = "boolean default false")
    private Boolean vendaPdvEtiqueta6Digito = Boolean.FALSE;
      
    @Column(name = "etq_balanca_5_digitos", columnDefinition = "boolean default false")
    private Boolean etq_balanca_5_digitos = Boolean.FALSE;
    
    @Column(name = "venda_pdv_exibir_categoria_por_ordem", columnDefinition = "boolean default false")
    private Boolean vendaPdvExibirCategoriaPorOrdem = Boolean.FALSE;
    
    //Confirmar abertura de gaveta
    @Column(name = "pdv_confirmar_abertura_gaveta", columnDefinition = "boolean default false")
    private Boolean pdvConfirmarAberturaGaveta = Boolean.FALSE;
    
    /**
     * With no initializer, a new instance holds null until it is set. The 'AVULSA' value exists
     * only as the DDL default.
     */
    @Column(name = "descricao_item_nota_avulsa", columnDefinition = "varchar(250) default 'AVULSA'")
    private String descricaoItemNotaAvulsa;
    
    /**
     * Without a columnDefinition, the column type and its default come from the provider. An
     * object built in Java starts at FALSE.
     */
    @Column(name = "validar_desconto_por_valor")
    private Boolean validarDescontoPorValor = Boolean.FALSE;
    
    /**
     * When columnDefinition is present, its decimal(10,5) text is what goes into the DDL. The
     * accessors keep the field's spelling: getValorDesocntoValidar and setValorDesocntoValidar.
     */
    @Column(name="valor_desconto_validar", precision = 10, scale = 5, columnDefinition = "decimal(10,5) default 0")
    private BigDecimal valorDesocntoValidar = BigDecimal.ZERO;
    
    @Column(name = "nota_fiscal_cfop_nfce")
    private String cfopPadraoEmissaoNFCe;
    
    /**
     * BYTEA is a PostgreSQL column type, so this DDL targets that database. The LAZY fetch is a
     * hint that providers may ignore unless bytecode enhancement is on, and in that case the bytes
     * load with the row.
     */
    @Column(name = "logo_marca_fundo", columnDefinition = "BYTEA")
    @Basic(fetch = FetchType.LAZY)
    private byte[] logoMarcaFundo;
    
    @Column(name = "venda_ativar_tef", columnDefinition = "boolean default false")
    private Boolean vendaAtivarTef = Boolean.FALSE;
    
    /**
     * With no initializer, this field is null in Java until it is set. The empty-string default
     * applies only to rows that get the DDL default.
     */
    @Column(name = "tef_senha_operador", columnDefinition = "varchar(250) default ''")
    private String tefSenhaOperador;
    
    @Column(name = "nome_fonte_sistema", columnDefinition = "varchar(250) default ''")
    private String nomeFonteSistema;
    
    /**
     * An object built in Java starts at 0, and the value 50 appears only when the database fills
     * in the default. For example, a new instance saved through this entity stores 0.
     */
    @Column(name = "altura_pagamento_atalho", columnDefinition = "int default 50")
    private Integer alturaPagamentoAtalho = 0;
    
    //Balanca    
    @Column(name = "balanca_ativar_leitura_codigo", columnDefinition = "boolean default false")
    private Boolean balancaAtivarLeituraCodigo = Boolean.FALSE;
    
    @Column(name = "balanca_etiqueta_com_preco", columnDefinition = "boolean default false")
    private Boolean balancaEtiquetaComPreco = Boolean.FALSE;  
    
    /**
     * The printer is identified by a plain string, so nothing here checks it against an installed
     * device.
     */
    @Column(name = "impressora_cupom", columnDefinition = "varchar(250) default 'CUPOM'")
    private String impressora;  
    
    @Column(name = "impressora_a4", columnDefinition = "varchar(250) default 'IMPRESSORA_A4'")
    private String impressora_a4;  
    
    /**
     * Here and in the following ativar_* columns, the DDL default is true but the Java initializer
     * is FALSE. A row inserted by plain SQL without these columns gets true, while one persisted
     * from a new instance gets false.
     */
    @Column(name = "ativar_alerta_sonoro_pdv", columnDefinition = "boolean default true")
    private Boolean ativarAlertaSonoroPDV = Boolean.FALSE;
    
    @Column(name = "ativar_balanca_pdv",  columnDefinition = "boolean default false")
    private Boolean ativarBalancaPdv = Boolean.FALSE;
    
    @Column(name = "ativar_foco_botao_de_confirmar_nfce",  columnDefinition = "boolean default true")
    private Boolean ativarFocoBotaoDeConfirmarNFCe = Boolean.FALSE;
    
    @Column(name = "ativar_foco_botao_de_imprimir_cupom",  columnDefinition = "boolean default true")
    private Boolean ativarFocoBotaoDeImprimirCupom = Boolean.FALSE;
    
    @Column(name = "ativar_impressao",  columnDefinition = "boolean default true")
    private Boolean ativarImpressao = Boolean.FALSE;
    
    @Column(name = "ativar_abertura_gaveta",  columnDefinition = "boolean default true")
    private Boolean ativarAberturaGaveta = Boolean.FALSE;
    
    @Column(name = "ativar_gaveta_modo_fabricante",  columnDefinition = "boolean default true")
    private Boolean ativarGavetaModoFabricante = Boolean.FALSE;
    
    /**
     * STRING mapping stores the constant's name. Renaming a constant in
     * ModeloImpressoraPos.IMPRESSORAS leaves stored rows with names that no longer map, but
     * reordering the constants is harmless. The field is null on a new instance.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "modelo_impressora_fabricante", columnDefinition = "varchar(250) default 'IMPRESSORA_EPSON_T20'")
    private ModeloImpressoraPos.IMPRESSORAS modeloImpressora;
    
    @Column(name= "codigo_venda_avulsa",  columnDefinition = "varchar(250) default '1'")
    private String codigoVendaAvulsa;
      
    /**
     * The API settings below are plain strings and integers, and this entity does not validate
     * them.
     */
    @Column(name = "ativar_api", columnDefinition = "boolean default false")
    private Boolean ativarApi = Boolean.FALSE;
    
    @Column(name = "cnpj_matriz_api", columnDefinition = "varchar(250) default '99999999999999'")
    private String cnpjMatrizAPI;
    
    @Column(name = "cnpj_filial_api", columnDefinition = "varchar(250) default '99999999999999'")
    private String cnpjFilialAPI;
    
    @Column(name = "usuario_api", columnDefinition = "varchar(250) default 'demo@empresa.example'")
    private String usuarioApi;
    
    @Column(name = "senha_api", columnDefinition = "varchar(250) default 'SENHA_API'")
    private String senhaApi;
    
    @Column(name = "url_api", columnDefinition = "varchar(500) default 'https://api.example/api/'")
    private String urlAPI;
    
    /**
     * These three Integer fields have no initializer, so they are null on a new instance. Unboxing
     * them to int in that state throws NullPointerException.
     */
    @Column(name = "API_MINUTOS_SINCRONIZAR", columnDefinition = "INTEGER default 15")
    private Integer apiMinutosSincronizar;
    
    @Column(name = "minutos_enviar_vendas", columnDefinition = "INTEGER default 5")
    private Integer apiMinutosEnviarVendas;
    
    @Column(name = "api_time_out", columnDefinition = "INTEGER default 5")
    private Integer apiTimeOut;
    
    @Column(name = "atualizar_automatico")
    private Boolean atualizarAutomatico = Boolean.FALSE;
    
    /**
     * A new instance starts at 1, and the column has no DDL default.
     */
    @Column(name = "dias_verificar_key")
    private Integer diasVerificarKey = 1;
    
    @Column(name = "imprimir_cupom_automatico")
    private Boolean imprimirCupomAutomatico = Boolean.FALSE;
    
    @Column(name = "imprimir_nfce_automatico")
    private Boolean imprimirNfceAutomatico = Boolean.FALSE;
    
    @Column(name = "modo_mercado")
    private Boolean modoMercado = Boolean.FALSE;
    
    @Column(name = "iniciar_pdv_automatico")
    private Boolean iniciarPdvAutomatico = Boolean.FALSE;
    
    @Column(name = "venda_gravar_venda_caixa_andamento")
    private Boolean vendaGravarVendaCaixaAndamento = Boolean.FALSE;
    
    @Column(name = "venda_informar_vendedor_ao_finalizar")
    private Boolean vendaInformarVendedorAoFinalizar = Boolean.FALSE;
    
    @Column(name = "venda_pegar_primeiro_pagamento_quando_for_vazio")
    private Boolean vendaPegarPrimeiroPagamentoQuandoForVazio = Boolean.FALSE;
    
    @Column(name = "permitir_varias_nfce_de_venda")
    private Boolean permitirVariasNFCeDeVenda = Boolean.FALSE;
    
    /**
     * This field starts at 0 in Java against a DDL default of 50, the same split as
     * alturaPagamentoAtalho.
     */
    @Column(name = "limite_exibir_itens_por_categoria",  columnDefinition = "int default 50")
    private Integer limiteExibirItensPorCategoria = 0;
    
    @Column(name = "permitir_orcamento_local")
    private Boolean permitirOrcamentoLocal = Boolean.FALSE;
    
    @Column(name = "nfce_cancelada_cancelar_venda")
    private Boolean nfceCanceladaCancelarVenda = Boolean.FALSE;
    
    @Column(name = "nfce_inutilizada_cancelar_venda")
    private Boolean nfceInutilizadaCancelarVenda = Boolean.FALSE;
    
    @Column(name = "tef_pix_na_tela")
    private Boolean tefPixNaTela = Boolean.FALSE;
    
    /**
     * The text column's default is a filesystem path string. The field itself is null until it is
     * set.
     */
    @Column(name = "path_mgv", columnDefinition = "text default 'C:/opt'")
    private String pathMgv;
    
    @Column(name = "integrar_com_mgv")
    private Boolean integrarComMgv = Boolean.FALSE;
    
    @Column(name = "integrar_etiquetadora")
    private Boolean integrar_etiquetadora = Boolean.FALSE;
    
    @Column(name = "lancar_desconto_orcamento")
    private Boolean lancar_desconto_orcamento = Boolean.FALSE;
    
    @Column(name = "remover_item_de_orcamento")
    private Boolean remover_item_de_orcamento = Boolean.FALSE;
    
    /**
     * imprimirDuplicataCupom reads this flag together with imprimir_duplicata_folha_a4.
     */
    @Column(name = "imprimir_duplicata_venda_credito")
    private Boolean imprimir_duplicata_venda_credito = Boolean.FALSE;
    
    /**
     * This field is primitive, so it starts false and can never be null in Java. A NULL in this
     * column cannot be assigned to it when the row is loaded, unlike with the Boolean wrapper
     * fields above.
     */
    @Column(name = "usar_tef_mercado_pago")
    private boolean usar_tef_mercado_pago;
    
    /**
     * With no initializer, the field is null on a new instance.
     */
    @Column(name = "tef_mercado_pago_dispositivo", columnDefinition = "default 'POS_MERCADO_PAGO'")
    private String tef_mercado_pago_dispositivo;
    
    @Column(name = "desconto_solicitar_liberacao_no_limite")
    private Boolean desconto_solicitar_liberacao_no_limite = Boolean.FALSE;
    
    /**
     * This field starts at 0 in Java while the DDL default is 1.
     */
    @Column(name = "quantidade_vias_impressao_cupom",  columnDefinition = "int default 1")
    private Integer quantidade_vias_impressao_cupom = 0;
    
    /**
     * This field is primitive, so it is false unless set. imprimirDuplicataCupom negates it.
     */
    @Column(name = "imprimir_duplicata_folha_a4")
    private boolean imprimir_duplicata_folha_a4;
    
    @Column(name = "liberar_edicao_de_pedido")
    private boolean liberar_edicao_de_pedido;
    
    @Column(name = "imprimir_sempre_comprovante_cupom")
    private boolean imprimir_sempre_comprovante_cupom;
    
    @Column(name = "venda_perguntar_emissao_nfe")
    private boolean venda_perguntar_emissao_nfe;
    
    @Column(name = "venda_ativar_multiplos_precos")
    private boolean venda_ativar_multiplos_precos;
    
    @Column(name = "imprimir_contrato_compra_venda")
    private boolean imprimir_contrato_compra_venda;
    
    @Column(name = "marcar_orcamento_como_delivery")
    private boolean marcar_orcamento_como_delivery;
    
    @Column(name = "imprimir_ficha_de_itens")
    private boolean imprimir_ficha_de_itens;
    
    @Column(name = "fechar_caixa_sem_impressao")
    private boolean fechar_caixa_sem_impressao;
    
    @Column(name = "caixa_obrigar_sangria")
    private boolean caixa_obrigar_sangria;
    
    /**
     * numeric(20,10) keeps ten fraction digits, so 150 is stored as 150.0000000000.
     */
    @Column(name = "caixa_obrigar_sangria_valor", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    private BigDecimal caixaObrigarSangriaValor = BigDecimal.ZERO;
    
    @Column(name = "validar_cpf_cnpj_identificar_cliente_pdv")
    private boolean validar_cpf_cnpj_identificar_cliente_pdv;
    
    @Column(name = "adicionar_item_venda_caixa")
    private boolean adicionar_item_venda_caixa;
    
    @Column(name = "sincronizar_dados_unica_estacao")
    private boolean sincronizarDadosUnicaEstacao;
    
    /**
     * The field is null in Java until it is set. 'SERVIDOR' is only the DDL default.
     */
    @Column(name = "nome_estacao_sincronizar_dados", columnDefinition = "varchar(250) default 'SERVIDOR'")
    private String nomeEstacaoSincronizarDados;
    
    /**
     * sincronizarOrcamento reads this flag, and when it is true that method returns false whatever
     * ativarApi holds.
     */
    @Column(name = "sincronizar_somente_venda")
    private boolean sincronizarSomenteVenda;
    
    @Column(name = "permitir_cancelar_venda_com_nfce_autorizada")
    private boolean permitirCancelarVendaComNfceAutorizada;
    
    @Column(name = "solicitar_justificativa_no_cancelamento_de_venda")
    private boolean solicitarJustificativaNoCancelamentoDeVenda;
    
    @Column(name = "caixa_nao_imprime_fechamento")
    private boolean caixaNaoImprimeFechamento;
    
    @Column(name = "caixa_nao_exibir_dados")
    private boolean caixaNaoExibirDados;
    
    @Column(name = "pdv_solicitar_quantidade_erro_captura_peso_balanca")
    private boolean pdvSolicitarQuantidadeErroCapturaPesoBalanca;
    
    @Column(name = "exibir_taxa_no_pagamento_da_venda")
    private boolean exibirTaxaNoPagamentoDaVenda;
    
    @Column(name = "exibir_foto_item_pdv_mercado")
    private boolean exibirFotoItemPdvMercado;
    
    @Column(name = "sangria_sem_validar_total_do_caixa")
    private boolean sangriaSemValidarTotalDoCaixa;
    
    @Column(name = "caixa_validar_horas_aberto")
    private boolean caixaValidarHorasAberto;
    
    /**
     * This field is a primitive int starting at 8, and the column has no DDL default, so the 8
     * comes only from Java.
     */
    @Column(name = "caixa_horas_aberto")
    private int caixaHorasAberto = 8;//8 horas é o padrão
    
    @Column(name = "venda_ticket_entrega_com_cliente")
    private boolean vendaTicketEntregaComCliente;
    
    @Column(name = "venda_ticket_entrega_com_delivery")
    private boolean vendaTicketEntregaComDelivery;
    
    @Column(name = "caixa_validar_valor_para_sangria")
    private boolean caixaValidarValorParaSangria;
    
    /**
     * This field starts at ZERO in Java, while rows filled by the DDL default get 4000.00000.
     */
    @Column(name = "caixa_valor_para_sangria", precision = 20, scale = 5, columnDefinition = "decimal(20,5) default 4000")
    private BigDecimal caixaValorParaSangria = BigDecimal.ZERO;
    
    @Column(name = "caixa_controlar_senha_pedido")
    private boolean caixaControlarSenhaPedido;
    
    @Column(name = "caixa_controlar_senha_pedido_automatico")
    private boolean caixaControlarSenhaPedidoAutomatico;
    
    @Column(name = "venda_imprimir_ficha_producao")
    private boolean vendaImprimirFichaProducao;
    
    @Column(name = "validar_valor_menor_no_pdv")
    private boolean validarValorMenorNoPdv;
    
    @Column(name = "venda_imprimir_ticket_entrega_orcamento")
    private boolean vendaImprimirTicketEntregaOrcamento;
    
    //PDV Gourmet - Produto
    @Column(name = "pdv_gourmet_produto_altura")
    private int pdvGourmetProdutoAltura = 0;
    /**
     * All the sizes in this group are primitive ints starting at 0. None of them has a DDL
     * default, and no bounds are enforced here.
     */
    @Column(name = "pdv_gourmet_produto_largura")
    private int pdvGourmetProdutoLargura = 0;
    @Column(name = "pdv_gourmet_produto_limite_nome")
    private int pdvGourmetProdutoLimiteNome = 0;
    @Column(name = "pdv_gourmet_produto_tamanho_fonte_nome")
    private int pdvGourmetProdutoTamanhoFonteNome = 0;
    @Column(name = "pdv_gourmet_produto_tamanho_fonte_preco")
    private int pdvGourmetProdutoTamanhoFontePreco = 0;
    @Column(name = "pdv_gourmet_produto_tamanho_icone_h")
    private int pdvGourmetProdutoTamanhoIconeH = 0;
    @Column(name = "pdv_gourmet_produto_tamanho_icone_v")
    private int pdvGourmetProdutoTamanhoIconeV = 0;
    
    @Column(name = "caixa_cego_exibir_diferenca")
    private boolean caixaCegoExibirDiferenca;
    
    @Column(name = "venda_credito_imprimir_carne")
    private boolean vendaCreditoImprimirCarne;
    
    @Column(name = "ativar_consulta_promocao_scanntech")
    private boolean ativarConsultaPromocaoScanntech;
    
     //Imprime o ticket de troca
    @Column(name = "venda_imprimir_ticket_troca")
    private boolean vendaImprimirTicketTroca;
    
    //Identificação do cliente e conferência de peso no PDV
    @Column(name = "pedir_nome_cliente_no_final_da_venda", columnDefinition = "boolean default false")
    private Boolean pedirNomeClienteNoFinalDaVenda = Boolean.FALSE;

    /**
     * Largest difference, in kg, accepted between the label weight and the scale reading.
     */
    @Column(name = "tolerancia_conferencia_peso_pdv", precision = 20, scale = 5, columnDefinition = "numeric(20,5) default 0")
    private BigDecimal toleranciaConferenciaPesoPdv = BigDecimal.ZERO;

    //OpenCashBack
    @Column(name = "opencashback_ativo", columnDefinition = "boolean default false")
    private boolean ativo;

    /**
     * These settings use generic field names (cnpj, login, senha, url and so on), so their
     * accessors are getCnpj, getLogin, getUrl and so on. The opencashback_ column prefix is the
     * only thing grouping them, and isAtivo reads the flag above.
     */
    @Column(name = "opencashback_cnpj", columnDefinition = "varchar(250) default ''")
    private String cnpj;

    @Column(name = "opencashback_login", columnDefinition = "varchar(250) default ''")
    private String login;

    @Column(name = "opencashback_senha", columnDefinition = "varchar(250) default ''")
    private String senha;

    @Column(name = "opencashback_url", columnDefinition = "varchar(500) default ''")
    private String url;

    @Column(name = "opencashback_filial", columnDefinition = "varchar(250) default ''")
    private String filial;

    @Column(name = "opencashback_seller", columnDefinition = "varchar(250) default ''")
    private String seller;

    @Column(name = "opencashback_origin", columnDefinition = "varchar(250) default ''")
    private String origin;

    @Column(name = "opencashback_channel", columnDefinition = "varchar(250) default ''")
    private String channel;

    /**
     * Id of the tipo_pagamento used for the part of a sale paid with cash-back.
     */
    @Column(name = "opencashback_tipo_pagamento", columnDefinition = "bigint default 0")
    private Long tipoPagamento;

    //PinPdv
    @Column(name = "pin_pdv_ativo", columnDefinition = "boolean default false")
    private Boolean pinPdvAtivo = Boolean.FALSE;

    /**
     * With no initializer, the token is null until it is set. The empty-string default applies
     * only to rows that get the DDL default.
     */
    @Column(name = "pin_pdv_token", columnDefinition = "varchar(500) default ''")
    private String pinPdvToken;

    @Column(name = "pin_pdv_solicitar_nome_cliente_enviar_prevenda", columnDefinition = "boolean default false")
    private Boolean pinPdvSolicitarNomeClienteEnviarPrevenda = Boolean.FALSE;

    /**
     * The four Long fields from here down are null on a new instance, even though the DDL default
     * for their columns is 0.
     */
    @Column(name = "pin_pdv_id_pos1", columnDefinition = "bigint default 0")
    private Long pinPdvIdPos1;

    @Column(name = "pin_pdv_id_pos2", columnDefinition = "bigint default 0")
    private Long pinPdvIdPos2;

    @Column(name = "pin_pdv_id_pos3", columnDefinition = "bigint default 0")
    private Long pinPdvIdPos3;

    @Column(name = "pin_pdv_id_pos4", columnDefinition = "bigint default 0")
    private Long pinPdvIdPos4;

    /**
     * Ids of the tipo_pagamento that each PIN PDV payment code turns into: 0 generic, 1 cash,
     * 2 credit, 3 debit, 4 PIX, 6 meal voucher, 7 food voucher.
     */
    @Column(name = "pin_pdv_id_tipo_pagamento_pag0", columnDefinition = "bigint default 0")
    private Long pinPdvIdTipoPagamentoPag0;

    /**
     * The set of code columns skips 5. A code without its own column has nothing to map to in this
     * entity.
     */
    @Column(name = "pin_pdv_id_tipo_pagamento_pag1", columnDefinition = "bigint default 0")
    private Long pinPdvIdTipoPagamentoPag1;

    @Column(name = "pin_pdv_id_tipo_pagamento_pag2", columnDefinition = "bigint default 0")
    private Long pinPdvIdTipoPagamentoPag2;

    @Column(name = "pin_pdv_id_tipo_pagamento_pag3", columnDefinition = "bigint default 0")
    private Long pinPdvIdTipoPagamentoPag3;

    @Column(name = "pin_pdv_id_tipo_pagamento_pag4", columnDefinition = "bigint default 0")
    private Long pinPdvIdTipoPagamentoPag4;

    @Column(name = "pin_pdv_id_tipo_pagamento_pag6", columnDefinition = "bigint default 0")
    private Long pinPdvIdTipoPagamentoPag6;

    @Column(name = "pin_pdv_id_tipo_pagamento_pag7", columnDefinition = "bigint default 0")
    private Long pinPdvIdTipoPagamentoPag7;

    /**
     * For example, TRUE with a false A4 flag gives true, TRUE with a true A4 flag gives false, and
     * FALSE with either value gives false.
     */
    public boolean imprimirDuplicataCupom(){
        // A null imprimir_duplicata_venda_credito (possible when a row is
        // loaded with a NULL column) counts as false. True only for credit-sale
        // duplicates when A4 duplicate printing is off, so the two print paths are mutually
        // exclusive.
        return Boolean.TRUE.equals(imprimir_duplicata_venda_credito) && !imprimir_duplicata_folha_a4;
    }
    
    /**
     * This method returns true when the API is on and synchronisation is not limited to sales. For
     * example, ativarApi TRUE with sincronizarSomenteVenda false gives true, and with
     * sincronizarSomenteVenda true it gives false.
     */
    public boolean sincronizarOrcamento(){
        // ativarApi is a Boolean wrapper that is unboxed here, so a null value throws
        // NullPointerException. A new instance starts at FALSE, which avoids that.
        return ativarApi && !sincronizarSomenteVenda;
    }
}
