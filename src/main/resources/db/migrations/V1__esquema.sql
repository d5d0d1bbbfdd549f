-- Schema of the program's database, one table per entity of com.galrinia.modelo, with the column
-- names the mappings give (Venda maps its getters, so its embedded ClienteVenda columns take the
-- property names). Strings without a length in the mapping are text. Columns get as default the
-- value a new object of the entity holds, so rows written outside Hibernate read back without a
-- NULL in a primitive field.

-- Sequences (unquoted, so PostgreSQL keeps them in lower case, as Hibernate asks for them)
CREATE SEQUENCE caixa_conta_receber_item_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE caixa_conta_receber_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE caixa_fechamento_cego_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE caixa_registros_cancelados_sequence START 1 INCREMENT 1;
CREATE SEQUENCE caixa_sangria_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE caixa_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE caixa_suprimento_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE cidade_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE cliente_grupo_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE cliente_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE cupom_troca_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE empresa_configuracao_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE empresa_contador_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE empresa_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE estado_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE etiqueta_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE forma_pagamento_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE grupo_usuario_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE log_liberacao_sistema_sequence START 1 INCREMENT 1;
CREATE SEQUENCE ncm_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE nfe_inutilizada_avulsa_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE nfe_item_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE nfe_pagamento_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE nfe_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE produto_categoria_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE produto_combo_agrupamento_item_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE produto_combo_agrupamento_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE produto_imposto_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE produto_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE scanntech_bin_sequence START 1 INCREMENT 1;
CREATE SEQUENCE scanntech_pagamento_sequence START 1 INCREMENT 1;
CREATE SEQUENCE scanntech_produto_sequence START 1 INCREMENT 1;
CREATE SEQUENCE smart_tef_pos_sequence START 1 INCREMENT 1;
CREATE SEQUENCE smart_tef_transacao_item_sequence START 1 INCREMENT 1;
CREATE SEQUENCE smart_tef_transacao_sequence START 1 INCREMENT 1;
CREATE SEQUENCE tef_transacao_sequence START 1 INCREMENT 1;
CREATE SEQUENCE tipo_pagamento_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE troca_devolucao_sequence START 1 INCREMENT 1;
CREATE SEQUENCE usuario_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE venda_caixa_andamento_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE venda_impressora_producao_sequence START 1 INCREMENT 1;
CREATE SEQUENCE venda_pagamento_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE venda_produto_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE venda_sequencia START 1 INCREMENT 1;
CREATE SEQUENCE vendedor_sequencia START 1 INCREMENT 1;

CREATE TABLE caixa (
    id int8 not null,
    dt_abertura timestamp default current_timestamp,
    dt_fechamento timestamp default current_timestamp,
    estacao_trabalho varchar(50),
    estado boolean default true,
    senha_pedido int4 default 0,
    sincronizado_fechamento boolean default false,
    valor_abertura numeric(20,10) default 0,
    valor_fechamento numeric(20,10) default 0,
    idusuario int8,
    PRIMARY KEY (id)
);

CREATE TABLE caixa_conta_receber (
    id int8 not null,
    autorizado boolean default false,
    data_recebimento date,
    identificador text,
    replicado boolean default false,
    tef boolean default false,
    valor NUMERIC(20,10) default 0.00,
    idcaixa int8,
    idtipo_pagamento int8,
    PRIMARY KEY (id)
);

CREATE TABLE caixa_conta_receber_item (
    id int8 not null,
    caixa int8,
    data_vencimento date,
    diferenca NUMERIC(20,10) default 0.00,
    juros NUMERIC(20,10) default 0.00,
    multa NUMERIC(20,10) default 0.00,
    numero int4,
    pago NUMERIC(20,10) default 0.00,
    recebido_total boolean default false,
    total NUMERIC(20,10) default 0.00,
    valor NUMERIC(20,10) default 0.00,
    idcaixa_conta_receber int8,
    PRIMARY KEY (id)
);

CREATE TABLE caixa_fechamento_cego (
    id int8 not null,
    valor_calculado numeric(20,10) default 0,
    valor_diferenca numeric(20,10) default 0,
    valor_informado numeric(20,10) default 0,
    idcaixa int8,
    idtipo_pagamento int8,
    PRIMARY KEY (id)
);

CREATE TABLE caixa_registros_cancelados (
    id int8 not null,
    cnpj_empresa text,
    data_cancelamento timestamp,
    descricao text,
    idcaixa int8,
    identificador text,
    maquina text,
    tipo text default 'GENERICO',
    usuario text,
    valor numeric(10,5),
    PRIMARY KEY (id)
);

CREATE TABLE caixa_sangria (
    id int8 not null,
    cancelada boolean default false,
    data_criacao timestamp default current_timestamp,
    descricao varchar(500) default '',
    valor numeric(20,10) default 0,
    idcaixa int8,
    PRIMARY KEY (id)
);

CREATE TABLE caixa_suprimento (
    id int8 not null,
    cancelada boolean default false,
    data_criacao timestamp default current_timestamp,
    descricao varchar(500) default '',
    valor numeric(20,10) default 0,
    idcaixa int8,
    PRIMARY KEY (id)
);

CREATE TABLE cidade (
    id int8 not null,
    codigo int4,
    nome text default '',
    idestado int8,
    PRIMARY KEY (id)
);

CREATE TABLE cliente (
    id int8 not null,
    ativo BOOLEAN default true,
    bloqueado_operacao BOOLEAN default false,
    contribuinte_icms BOOLEAN default false,
    cpf_cnpj varchar(50) default '99999999999999',
    data_cadastro TIMESTAMP default current_timestamp,
    data_nascimento DATE default '2000-01-01',
    data_sincronizacao DATE default '2000-01-01',
    email varchar(250) default 'contato@email.com.br',
    endereco_bairro varchar(500) default 'BAIRRO',
    endereco_cep varchar(50) default '99999',
    endereco_numero varchar(10) default '0',
    endereco_rua varchar(500) default 'RUA',
    id_api bigint default 0,
    isento BOOLEAN default false,
    motivo_bloqueio_operacao varchar(500) default 'NENHUM BLOQUEIO',
    nome_fantasia varchar(500) default 'CONSUMIDOR FINAL',
    open_cash_back_id varchar(250) default '',
    razao_social varchar(500) default 'CONSUMIDOR FINAL',
    rg_ie varchar(500) default '9999999',
    telefone varchar(50) default '9999999999',
    tipo_pessoa varchar(50) default 'FISICA',
    idcidade int8,
    idcliente_grupo int8,
    PRIMARY KEY (id)
);

CREATE TABLE cliente_grupo (
    id int8 not null,
    id_api bigint default 0,
    nome varchar(500) default 'GRUPO',
    PRIMARY KEY (id)
);

CREATE TABLE cupom_troca (
    id int8 not null,
    codigo_venda BIGINT default 0,
    codigo_pagamento BIGINT default 0,
    cupom VARCHAR(300) default '',
    cupom_retorno TEXT default '',
    data_cadastro timestamp default current_timestamp,
    idcupom_origem BIGINT default 0,
    json_cupom TEXT default '',
    json_cupom_retorno TEXT default '',
    numero_cupom_origem VARCHAR(50) default '0',
    parcial boolean default false,
    resgatado boolean default false,
    usuario VARCHAR(300) default 'SEM_DADOS',
    valor NUMERIC(20,10) default 0.00,
    valor_restante NUMERIC(20,10) default 0.00,
    valor_usado NUMERIC(20,10) default 0.00,
    PRIMARY KEY (id)
);

CREATE TABLE empresa (
    id int8 not null,
    zone_id_data varchar(500) default 'America/Cuiaba',
    ambiente varchar(500) default 'HOMOLOGACAO',
    arredondamento_vprod_item_nfe varchar(50) default 'HALF_EVEN',
    caminho_cacert varchar(1000) default 'C:/OPT/GALRINIA/NFE',
    caminho_certificado varchar(500) default 'C:/OPT/GALRINIA/CERTIFICADO.P12',
    certificado_arquivo BOOLEAN default TRUE,
    certificado_a1 BYTEA,
    cnpj_responsavel_tecnico varchar(500) default '12345678000100',
    contato_responsavel_tecnico varchar(500) default 'FULANO',
    csc varchar(500) default '0',
    danfce_resumida boolean default false,
    email_responsavel_tecnico varchar(500) default 'contato@responsavel.example',
    enviar_resposavel_tecnico_nfce boolean default false,
    estado_uf varchar(50) default 'MT',
    gerar_nfce_de_todas_vendas boolean default false,
    gerar_nfce_so_de_item_fiscal boolean default false,
    id_token varchar(500) default '000001',
    identificacao_de_cliente_por_ticket boolean default false,
    identificacao_de_cliente_por_ticket_valor numeric(20,10) default 1,
    monitonar_faixa_nfce_avulso boolean default false,
    monitonar_nfce_contingencia_envio boolean default false,
    monitonar_nfce_contingencia_envio_horas INT default 1,
    monitonar_nfce_pendente_inutilizar boolean default false,
    monitonar_nfce_pendente_inutilizar_horas INT default 2,
    nfce_danfe_v2 boolean default false,
    nfce_gerar_modo_delivery boolean default false,
    nome_certificado varchar(500) default '',
    numero_start_nfce INT default 1,
    pasta_schemas varchar(500) default 'C:/OPT/GALRINIA/NFE/SCHEMAS',
    retry INT default 3,
    senha_certificado varchar(50) default '1234',
    telefone_responsavel_tecnico varchar(500) default '9999999999',
    tipo_emissao_sincrona boolean default false,
    validar_nfce_pendente_estacao boolean default false,
    xml_validar_antes_da_emissao BOOLEAN default TRUE,
    bairro varchar(100) default 'CENTRO',
    cep varchar(20) default '999999999',
    cnpj varchar(50) default '9999999999999',
    nfce_quantidade_impressao_contingencia int default 1,
    nfce_emitir_em_contingencia boolean default false,
    serie_nfce varchar(20) default '1',
    item_pdv_altura_linha int4 default 0,
    item_pdv_exibir_codigo_com_descricao boolean default false,
    item_pdv_tamanho_fonte int4 default 0,
    item_pdv_tamanho_linha_total int4 default 0,
    regime_tributario varchar(50) default 'SIMPLES_NACIONAL',
    email varchar(250) default 'contato@email.com.br',
    emite_ncfe boolean default true,
    data_alteracao TIMESTAMP default CURRENT_TIMESTAMP,
    data_cadastro TIMESTAMP default CURRENT_TIMESTAMP,
    estado varchar(500) default 'ATIVA',
    identificador varchar(500) default '0',
    nome varchar(500) default 'SERVIDOR',
    ie varchar(500) default '9999999',
    logo_marca BYTEA,
    logo_marca_pdv BYTEA,
    logradouro varchar(250) default 'AVENIDA BRASIL',
    mensagem_cupom varchar(25) default 'VOLTE SEMPRE!',
    nome_fantasia varchar(500) default 'EMPRESA EXEMPLO',
    numero varchar(150) default '0',
    p_red_bc decimal(10,5) default 0,
    p_red_bc_st decimal(10,5) default 0,
    numero_orcamento INT default 0,
    prefixo_orcamento varchar(25) default 'CO',
    prefixo_venda varchar(25) default 'CV',
    numero_venda INT default 0,
    poscontrole_idpagamento_credito int8,
    poscontrole_idpagamento_debito int8,
    poscontrole_idpagamento_outros int8,
    poscontrole_idpagamento_pix int8,
    poscontrole_ativar boolean default false,
    poscontrole_empresa_chave text,
    poscontrole_idsmart_fixo_pos int4 default 0,
    poscontrole_idsmart_fixo boolean default false,
    poscontrole_consultar_pagamento_manual boolean default false,
    poscontrole_selecionar_pos boolean default false,
    smart_tef_cod_prod_smart_tef text,
    produto_ultimo_codigo_clonado bigint default 1,
    razao_social varchar(500) default 'EMPRESA EXEMPLO',
    bloqueado BOOLEAN default FALSE,
    chave VARCHAR(500) default '0',
    data_instalacao TIMESTAMP default CURRENT_TIMESTAMP,
    data_ultima_ativacao TIMESTAMP default CURRENT_TIMESTAMP,
    modo_restrito BOOLEAN default FALSE,
    retorno_ativacao VARCHAR(250) default '0',
    rodape_nfce varchar(500) default 'PROCON-MT:Rua Baltazar Navarros, n. 567, Bairro Bandeirantes, Cuiabá-MT, CEP 78010-020 FONE 65 3613-2100 151',
    tef_cnpj_loja varchar(50) default '99999999999999',
    tef_cnpj_softhouse varchar(50) default '99999999999999',
    tef_codigo_loja varchar(50) default '00000',
    tef_contador bigint default 0,
    tef_endereco_sitef varchar(50) default '127.0.0.1',
    tef_numero_terminal varchar(50) default '00000',
    tef_porta_pimpad varchar(50) default 'AUTO_USB',
    tef_imprimir_qr_code boolean default false,
    telefone varchar(20) default '9999999999',
    idcidade int8,
    PRIMARY KEY (id)
);

CREATE TABLE empresa_configuracao (
    id int8 not null,
    adicionar_item_venda_caixa boolean default false,
    altura_pagamento_atalho int default 50,
    minutos_enviar_vendas INTEGER default 5,
    api_minutos_sincronizar INTEGER default 15,
    api_time_out INTEGER default 5,
    ativar_abertura_gaveta boolean default true,
    ativar_alerta_sonoro_pdv boolean default true,
    ativar_api boolean default false,
    ativar_balanca_pdv boolean default false,
    ativar_consulta_promocao_scanntech boolean default false,
    ativar_foco_botao_de_confirmar_nfce boolean default true,
    ativar_foco_botao_de_imprimir_cupom boolean default true,
    ativar_gaveta_modo_fabricante boolean default true,
    ativar_impressao boolean default true,
    opencashback_ativo boolean default false,
    atualizar_automatico boolean default false,
    balanca_ativar_leitura_codigo boolean default false,
    balanca_etiqueta_com_preco boolean default false,
    caixa_cego_exibir_diferenca boolean default false,
    caixa_controlar_senha_pedido boolean default false,
    caixa_controlar_senha_pedido_automatico boolean default false,
    caixa_horas_aberto int4 default 8,
    caixa_nao_exibir_dados boolean default false,
    caixa_nao_imprime_fechamento boolean default false,
    caixa_obrigar_sangria_valor numeric(20,10) default 0,
    caixa_validar_horas_aberto boolean default false,
    caixa_validar_valor_para_sangria boolean default false,
    caixa_valor_para_sangria decimal(20,5) default 4000,
    caixa_obrigar_sangria boolean default false,
    nota_fiscal_cfop_nfce text,
    opencashback_channel varchar(250) default '',
    opencashback_cnpj varchar(250) default '',
    cnpj_filial_api varchar(250) default '99999999999999',
    cnpj_matriz_api varchar(250) default '99999999999999',
    codigo_venda_avulsa varchar(250) default '1',
    desconto_solicitar_liberacao_no_limite boolean default false,
    descricao_item_nota_avulsa varchar(250) default 'AVULSA',
    dias_verificar_key int4 default 1,
    etq_balanca_5_digitos boolean default false,
    exibir_foto_item_pdv_mercado boolean default false,
    exibir_taxa_no_pagamento_da_venda boolean default false,
    fechar_caixa_sem_impressao boolean default false,
    opencashback_filial varchar(250) default '',
    identificar_cliente_so_nome_pdv boolean default false,
    impressora_cupom varchar(250) default 'CUPOM',
    impressora_a4 varchar(250) default 'IMPRESSORA_A4',
    imprimir_cupom_automatico boolean default false,
    imprimir_nfce_automatico boolean default false,
    imprimir_contrato_compra_venda boolean default false,
    imprimir_duplicata_folha_a4 boolean default false,
    imprimir_duplicata_venda_credito boolean default false,
    imprimir_ficha_de_itens boolean default false,
    imprimir_sempre_comprovante_cupom boolean default false,
    iniciar_pdv_automatico boolean default false,
    integrar_com_mgv boolean default false,
    integrar_etiquetadora boolean default false,
    lancar_desconto_orcamento boolean default false,
    liberar_edicao_de_pedido boolean default false,
    limitar_desconto_com_porcentagem boolean default false,
    limite_exibir_itens_por_categoria int default 50,
    opencashback_login varchar(250) default '',
    logo_marca_fundo BYTEA,
    marcar_orcamento_como_delivery boolean default false,
    modelo_impressora_fabricante varchar(250) default 'IMPRESSORA_EPSON_T20',
    modo_mercado boolean default false,
    nfce_cancelada_cancelar_venda boolean default false,
    nfce_inutilizada_cancelar_venda boolean default false,
    nome_estacao_sincronizar_dados varchar(250) default 'SERVIDOR',
    nome_fonte_sistema varchar(250) default '',
    opencashback_origin varchar(250) default '',
    path_mgv text default 'C:/opt',
    pdv_confirmar_abertura_gaveta boolean default false,
    pdv_gourmet_produto_altura int4 default 0,
    pdv_gourmet_produto_largura int4 default 0,
    pdv_gourmet_produto_limite_nome int4 default 0,
    pdv_gourmet_produto_tamanho_fonte_nome int4 default 0,
    pdv_gourmet_produto_tamanho_fonte_preco int4 default 0,
    pdv_gourmet_produto_tamanho_icone_h int4 default 0,
    pdv_gourmet_produto_tamanho_icone_v int4 default 0,
    pdv_solicitar_quantidade_erro_captura_peso_balanca boolean default false,
    pedir_nome_cliente_no_final_da_venda boolean default false,
    permitir_cancelar_venda_com_nfce_autorizada boolean default false,
    permitir_orcamento_local boolean default false,
    permitir_varias_nfce_de_venda boolean default false,
    pin_pdv_ativo boolean default false,
    pin_pdv_id_pos1 bigint default 0,
    pin_pdv_id_pos2 bigint default 0,
    pin_pdv_id_pos3 bigint default 0,
    pin_pdv_id_pos4 bigint default 0,
    pin_pdv_id_tipo_pagamento_pag0 bigint default 0,
    pin_pdv_id_tipo_pagamento_pag1 bigint default 0,
    pin_pdv_id_tipo_pagamento_pag2 bigint default 0,
    pin_pdv_id_tipo_pagamento_pag3 bigint default 0,
    pin_pdv_id_tipo_pagamento_pag4 bigint default 0,
    pin_pdv_id_tipo_pagamento_pag6 bigint default 0,
    pin_pdv_id_tipo_pagamento_pag7 bigint default 0,
    pin_pdv_solicitar_nome_cliente_enviar_prevenda boolean default false,
    pin_pdv_token varchar(500) default '',
    porcentagem_limite_desconto decimal(10,5) default 0.0,
    quantidade_vias_impressao_cupom int default 1,
    remover_item_de_orcamento boolean default false,
    sangria_sem_validar_total_do_caixa boolean default false,
    opencashback_seller varchar(250) default '',
    opencashback_senha varchar(250) default '',
    senha_api varchar(250) default 'SENHA_API',
    sincronizar_dados_unica_estacao boolean default false,
    sincronizar_somente_venda boolean default false,
    solicitar_justificativa_no_cancelamento_de_venda boolean default false,
    tef_pix_na_tela boolean default false,
    tef_senha_operador varchar(250) default '',
    tef_mercado_pago_dispositivo text default 'POS_MERCADO_PAGO',
    opencashback_tipo_pagamento bigint default 0,
    tolerancia_conferencia_peso_pdv numeric(20,5) default 0,
    opencashback_url varchar(500) default '',
    url_api varchar(500) default 'https://api.example/api/',
    usar_tef_mercado_pago boolean default false,
    usuario_api varchar(250) default 'demo@empresa.example',
    validar_desconto_por_valor boolean default false,
    validar_valor_menor_no_pdv boolean default false,
    validar_cpf_cnpj_identificar_cliente_pdv boolean default false,
    valor_desconto_validar decimal(10,5) default 0,
    venda_ativar_tef boolean default false,
    venda_credito_imprimir_carne boolean default false,
    venda_gravar_venda_caixa_andamento boolean default false,
    venda_identificar_cliente_inicio_venda boolean default false,
    venda_imprimir_ficha_producao boolean default false,
    venda_imprimir_ticket_entrega_orcamento boolean default false,
    venda_imprimir_ticket_troca boolean default false,
    venda_informar_vendedor_ao_finalizar boolean default false,
    venda_pdv_etiqueta_balanca_6_digito boolean default false,
    venda_pdv_exibir_categoria_por_ordem boolean default false,
    venda_pegar_primeiro_pagamento_quando_for_vazio boolean default false,
    venda_ticket_entrega_com_cliente boolean default false,
    venda_ticket_entrega_com_delivery boolean default false,
    venda_ativar_multiplos_precos boolean default false,
    venda_perguntar_emissao_nfe boolean default false,
    idempresa int8,
    PRIMARY KEY (id)
);

CREATE TABLE empresa_contador (
    id int8 not null,
    data_atualizacao date default current_date,
    nome varchar(100),
    ponteiro bigint default 0,
    PRIMARY KEY (id)
);

CREATE TABLE estado (
    id int8 not null,
    codigo int4 default 0,
    cofins_destino numeric(5,2) default 0,
    cofins_origem numeric(5,2) default 0,
    destacar_icms_inter boolean default false,
    icms_uf_dest_alicota numeric(5,2) default 0,
    icms_uf_dest_alicota_inter numeric(5,2) default 0,
    icms_uf_dest_alicota_inter_part numeric(5,2) default 0,
    icms_destino numeric(5,2) default 0,
    icms_origem numeric(5,2) default 0,
    ii_destino numeric(5,2) default 0,
    ii_origem numeric(5,2) default 0,
    ipi_destino numeric(5,2) default 0,
    ipi_origem numeric(5,2) default 0,
    nome varchar(355),
    pis_destino numeric(5,2) default 0,
    pis_origem numeric(5,2) default 0,
    sigla varchar(2),
    PRIMARY KEY (id)
);

CREATE TABLE etiqueta (
    id int8 not null,
    codigo_barra_fina int4 default 2,
    codigo_barra_larga int4 default 2,
    coluna_1 int4 default 0,
    coluna_2 int4 default 0,
    coluna_3 int4 default 0,
    colunas int4 default 1,
    data_cadastro timestamp,
    fonte_cod_numerico int4 default 0,
    fonte_codigo int4 default 0,
    fonte_loja int4 default 0,
    fonte_nome int4 default 0,
    fonte_preco int4 default 0,
    horizontal_cod_numerico int4 default 0,
    horizontal_codigo int4 default 0,
    horizontal_loja int4 default 0,
    horizontal_nome int4 default 0,
    horizontal_preco int4 default 0,
    limite_cod_numerico int4 default 50,
    limite_codigo int4 default 50,
    limite_loja int4 default 50,
    limite_nome int4 default 50,
    limite_preco int4 default 50,
    multiplicador_cod_numerico int4 default 0,
    multiplicador_codigo int4 default 0,
    multiplicador_loja int4 default 0,
    multiplicador_nome int4 default 0,
    multiplicador_preco int4 default 0,
    nome text,
    nome_loja text default 'Sua Loja',
    orientacao_cod_numerico int4 default 0,
    orientacao_codigo int4 default 0,
    orientacao_loja int4 default 0,
    orientacao_nome int4 default 0,
    orientacao_preco int4 default 0,
    vertical_cod_numerico int4 default 0,
    vertical_codigo int4 default 0,
    vertical_loja int4 default 0,
    vertical_nome int4 default 0,
    vertical_nome_2 int4 default 0,
    vertical_preco int4 default 0,
    PRIMARY KEY (id)
);

CREATE TABLE forma_pagamento (
    id int8 not null,
    forma_nfe varchar(50) default 'DINHEIRO',
    nome varchar(100) default 'DINHEIRO',
    PRIMARY KEY (id)
);

CREATE TABLE log_liberacao_sistema (
    id int8 not null,
    data timestamp,
    estacao text,
    liberacao text,
    sincronizada_api boolean default false,
    idusuario int8,
    idusuario_liberou int8,
    PRIMARY KEY (id)
);

CREATE TABLE ncm (
    id int8 not null,
    chave varchar(50),
    codigo varchar(20),
    descricao text,
    estadual numeric(10,5),
    ex varchar(20),
    fonte varchar(250),
    importado_federal numeric(10,5),
    municipal numeric(10,5),
    nacional_federal numeric(10,5),
    tipo varchar(20),
    versao varchar(50),
    vigencia_fim date,
    vigencia_inicio date,
    PRIMARY KEY (id)
);

CREATE TABLE nfe (
    id int8 not null,
    cdv int4,
    cmunfg text,
    cnf text,
    cstat text,
    cuf int4,
    cancelada boolean default false,
    chave text,
    com_cliente boolean default true,
    contingencia boolean default false,
    convertida_contingencia_emissao boolean default false,
    data_inutilizacao timestamp,
    data_cadastro timestamp,
    delivery boolean default true,
    dest_identificado boolean default false,
    dest_cep text,
    dest_cnpj text,
    dest_cpf text,
    dest_ie text,
    dest_im text,
    dest_isuf text,
    dest_uf text,
    dest_cmun text,
    dest_cpais text,
    dest_email text,
    dest_fone text,
    dest_indiedest text,
    dest_nro text,
    dest_xbairro text,
    dest_xcpl text,
    dest_xlgr text,
    dest_xmun text,
    dest_xnome text,
    dest_xpais text,
    dhcont timestamp,
    dhemi timestamp,
    dh_entsai timestamp,
    dhrecbto text,
    digval text,
    emissao_online boolean default false,
    emit_cep text,
    emit_cnpj text,
    emit_crt text,
    emit_ie text,
    emit_uf text,
    emit_cmun text,
    emit_cpais text,
    emit_fone text,
    emit_nro text,
    emit_xbairro text,
    emit_xcpl text,
    emit_xfant text,
    emit_xlgr text,
    emit_xmun text,
    emit_xnome text,
    emit_xpais text,
    erro_emissao_online boolean default true,
    estado text default 'PENDENTE',
    finnfe int4,
    icms_total_qbcmonoret_opc numeric(20,10),
    icms_total_qbcmonoreten_opc numeric(20,10),
    icms_total_qbcmono_opc numeric(20,10),
    icms_total_vbc numeric(20,10),
    icms_total_vbcst numeric(20,10),
    icms_total_vcofins numeric(20,10),
    icms_total_vdesc numeric(20,10),
    icms_total_vfcp numeric(20,10),
    icms_total_vfcpst numeric(20,10),
    icms_total_vfcpstret numeric(20,10),
    icms_total_vfcpufdest_opc numeric(20,10),
    icms_total_vfrete numeric(20,10),
    icms_total_vicms numeric(20,10),
    icms_total_v_icms_deson numeric(20,10),
    icms_total_vicmsmonoret_opc numeric(20,10),
    icms_total_vicmsmonoreten_opc numeric(20,10),
    icms_total_vicmsmono_opc numeric(20,10),
    icms_total_vicmsufdest_opc numeric(20,10),
    icms_total_vicmsufremet_opc numeric(20,10),
    icms_total_vii numeric(20,10),
    icms_total_vipi numeric(20,10),
    icms_total_vipidevol numeric(20,10),
    icms_total_vnf numeric(20,10),
    icms_total_voutro numeric(20,10),
    icms_total_vpis numeric(20,10),
    icms_total_vprod numeric(20,10),
    icms_total_vst numeric(20,10),
    icms_total_vseg numeric(20,10),
    icms_total_vtottrib numeric(20,10),
    icms_total_v_tot_atacarejo numeric(20,10),
    iddest int4,
    indfinal int4,
    indintermed_opc int4,
    indpres int4,
    infadic_infcpl text,
    inf_fisco text,
    infresptec_cnpj text,
    infresptec_csrt_opc text,
    infresptec_chavenfe_opc text,
    infresptec_email text,
    infresptec_fone text,
    infresptec_idcsrt_opc text,
    infresptec_xcontato text,
    inutilizada boolean default false,
    justificativa_cancelamento text,
    mod int4,
    nnf int4,
    nprot text,
    natope text,
    nfe_com_duplicidade boolean default false,
    problemas_enviar_nfe_contingencia_no_servico boolean default false,
    problemas_enviar_nfe_contingencia_no_servico_erro text,
    problemas_inutilizar_no_servico boolean default false,
    problemas_inutilizar_no_servico_erro text,
    procemi int4,
    protocolo_inutilizacao text,
    protocolo_cancelamento text,
    senha_pedido int4 default 0,
    serie int4,
    sincronizada boolean default false,
    sincronizada_cancelada boolean default false,
    sincronizada_inutilizada boolean default false,
    tpamb int4,
    tpemis int4,
    tpimp int4,
    tpnf int4,
    transmitido boolean default false,
    v_troco numeric(20,10) default 0,
    venda int8,
    vendedor_da_nfce text,
    verproc text,
    versao text,
    xjust text,
    xml_gerado text,
    xml_autorizado text,
    xml_pendente text,
    xml_evento_cancelamento text,
    xml_inutilizacao text,
    xml_inutilizacao_retorno text,
    idusuario int8,
    PRIMARY KEY (id)
);

CREATE TABLE nfe_inutilizada_avulsa (
    id int8 not null,
    data_cadastro timestamp,
    data_inutilizacao timestamp,
    inutilizado boolean default false,
    numero_final int8,
    numero_inicial int8,
    problemas_inutilizacao boolean default false,
    problemas_inutilizacao_retorno text,
    protocolo text,
    serie int8,
    xml_envio text,
    xml_retorno text,
    PRIMARY KEY (id)
);

CREATE TABLE nfe_item (
    id int8 not null,
    uf_cons text,
    alicota_cofins decimal(10,5) default 0,
    alicota_des_icms decimal(10,5) default 0,
    alicota_estadual decimal(10,5) default 0,
    alicota_federal decimal(10,5) default 0,
    alicota_icms decimal(10,5) default 0,
    alicota_pis decimal(10,5) default 0,
    alicota_imposto_importado decimal(10,5) default 0,
    alicota_imposto_municipal decimal(10,5) default 0,
    atacarejo boolean default false,
    ativo_ibscbs_is boolean default false,
    c_benef varchar(50) default '',
    cean text,
    cean_trib text,
    c_prod text,
    c_prod_anp text,
    cest text,
    cfop varchar(10) default '5102',
    classificacao_tributaria varchar(10) default '',
    cofins varchar(50) default '07',
    com_desconto_scanntech boolean default false,
    comb_vpart decimal(10,5) default 0,
    cst_ibscbs varchar(10) default '',
    descanp text,
    icms varchar(50) default '500',
    icms_modalidade varchar(10) default '3',
    icms_ad_rem_icms_dif decimal(10,5) default 0,
    icms_mono_ad_rem decimal(10,5) default 0,
    icms_mono_ad_rem_reten decimal(10,5) default 0,
    icms_mono_ad_ret decimal(10,5) default 0,
    icms_mono_adrem_icms decimal(10,5) default 0,
    icms_mono_q_bc decimal(10,5) default 0,
    icms_mono_q_bc_ret decimal(10,5) default 0,
    icms_mono_q_bc_reten decimal(10,5) default 0,
    icms_mono_qtde_trib decimal(10,5) default 0,
    icms_mono_v_icms decimal(10,5) default 0,
    icms_mono_v_icms_ret decimal(10,5) default 0,
    icms_mono_v_icms_reten decimal(10,5) default 0,
    icms_mot_deson varchar(50) default '3',
    icms_pfcpufdest_opc decimal(10,5) default 0,
    icms_picmsinter decimal(10,5) default 0,
    icms_picmsinterpart decimal(10,5) default 0,
    icms_picmsufdest decimal(10,5) default 0,
    icms_p_icms_dif decimal(10,5) default 0,
    icms_percentual_fcp decimal(10,5) default 0,
    icms_percentual_fcp_st decimal(10,5) default 0,
    icms_percentual_red_bc decimal(10,5) default 0,
    icms_q_bc_icms_dif decimal(10,5) default 0,
    icms_st_v_bc decimal(10,5) default 0,
    icms_st_v_icms decimal(10,5) default 0,
    icms_vbcfcpufdest_opc decimal(10,5) default 0,
    icms_vbcufdest decimal(10,5) default 0,
    icms_vfcpufdest_opc decimal(10,5) default 0,
    icms_vicmsufdest decimal(10,5) default 0,
    icms_vicmsufremet decimal(10,5) default 0,
    icms_v_fcp decimal(10,5) default 0,
    icms_v_fcp_st decimal(10,5) default 0,
    icms_v_icms_deson decimal(10,5) default 0,
    icms_v_icms_dif decimal(10,5) default 0,
    icms_v_icms_oper decimal(10,5) default 0,
    imposto_estadual decimal(10,5) default 0,
    imposto_federal decimal(10,5) default 0,
    imposto_importado decimal(10,5) default 0,
    imposto_municipal decimal(10,5) default 0,
    ind_escala text,
    inf_compl varchar(500) default '',
    mot_des_icms varchar(50) default '',
    ncm text,
    numero integer default 0,
    icms_origem varchar(10) default '0',
    p_aliq_efet_cbs decimal(10,5) default 0,
    p_aliq_efet_ibs_mun decimal(10,5) default 0,
    p_aliq_efet_ibs_uf decimal(10,5) default 0,
    p_cbs decimal(10,5) default 0,
    p_credpres_cbs decimal(10,5) default 0,
    p_credpres_ibs_mun decimal(10,5) default 0,
    p_credpres_ibs_uf decimal(10,5) default 0,
    p_dif_cbs decimal(10,5) default 0,
    p_dif_ibs_mun decimal(10,5) default 0,
    p_dif_ibs_uf decimal(10,5) default 0,
    p_ibs_mun decimal(10,5) default 0,
    p_ibs_uf decimal(10,5) default 0,
    p_red_aliq_cbs decimal(10,5) default 0,
    p_red_aliq_ibs_mun decimal(10,5) default 0,
    p_red_aliq_ibs_uf decimal(10,5) default 0,
    p_redutor_cbs decimal(10,5) default 0,
    p_redutor_ibs_mun decimal(10,5) default 0,
    p_redutor_ibs_uf decimal(10,5) default 0,
    percentual_glp decimal(10,5) default 0,
    percentual_gni decimal(10,5) default 0,
    percentual_gnn decimal(10,5) default 0,
    pis varchar(50) default '07',
    pis_qtde_bc decimal(10,5) default 0,
    pis_v_liquido decimal(10,5) default 0,
    q_com decimal(10,5) default 0,
    q_tib decimal(10,5) default 0,
    u_com varchar(10) default 'UN',
    u_trib varchar(10) default 'UN',
    atacarejo_desconto_valor decimal(10,5) default 0,
    v_bc decimal(10,5) default 0,
    v_bc_pis decimal(10,5) default 0,
    v_bc_cofins decimal(10,5) default 0,
    v_bc_ibscbs decimal(10,5) default 0,
    v_cofins decimal(10,5) default 0,
    v_cbs decimal(10,5) default 0,
    v_credpres_cbs decimal(10,5) default 0,
    v_credpres_ibs_mun decimal(10,5) default 0,
    v_credpres_ibs_uf decimal(10,5) default 0,
    v_desc decimal(10,5) default 0,
    v_dev_trib_cbs decimal(10,5) default 0,
    v_dev_trib_ibs_mun decimal(10,5) default 0,
    v_dev_trib_ibs_uf decimal(10,5) default 0,
    v_dif_cbs decimal(10,5) default 0,
    v_dif_ibs_mun decimal(10,5) default 0,
    v_dif_ibs_uf decimal(10,5) default 0,
    v_icms decimal(10,5) default 0,
    v_icms_deson decimal(10,5) default 0,
    v_ibs_mun decimal(10,5) default 0,
    v_ibs_uf decimal(10,5) default 0,
    v_item_ibscbs decimal(10,5) default 0,
    v_nf decimal(10,5) default 0,
    v_outro decimal(10,5) default 0,
    v_pis decimal(10,5) default 0,
    v_prod decimal(10,5) default 0,
    v_un_com decimal(10,5) default 0,
    v_un_trib decimal(10,5) default 0,
    v_tot_trib decimal(10,5) default 0,
    valor_desconto_scanntech decimal(10,5) default 0,
    x_prod text,
    idnfe int8,
    PRIMARY KEY (id)
);

CREATE TABLE nfe_pagamento (
    id int8 not null,
    c_aut text,
    cnpj text,
    t_band text,
    t_pag text,
    tp_integra text,
    troco numeric(20,10) default 0,
    v_pag numeric(20,10) default 0,
    x_pag text,
    idnfe int8,
    PRIMARY KEY (id)
);

CREATE TABLE produto (
    id int8 not null,
    atacarejo_codigo int default 0,
    atacarejo_desconto numeric(20,5) default 0,
    atacarejo_quantidade numeric(20,5) default 0,
    atacarejo_tipo VARCHAR(255) default '',
    atacarejo_tipo_desconto VARCHAR(255) default '',
    ativo boolean default true,
    calcular_total_na_venda boolean default false,
    cest varchar(20) default '',
    codigo varchar(50) default 'CODIGO_NAO_INFORMADO',
    codigo_anp varchar(20) default '19053100',
    codigo_interno varchar(50) default 'CODIGO_NAO_INFORMADO',
    comb_vpart decimal(10,5) default 0,
    combo boolean default false,
    combustivel boolean default false,
    confere_pesagem boolean default false,
    data_cadastro timestamp default current_timestamp,
    data_sincronizacao DATE default '2000-01-01',
    descricao varchar(500) default 'DESCRICAO DO PRODUTO',
    descricao_anp varchar(500) default '19053100',
    etiqueta_balanca_por_unidade boolean default false,
    exibir_pdv_gourmet boolean default false,
    fiscal boolean default true,
    foto BYTEA,
    grupo_impressao_id_api bigint default 0,
    grupo_impressao_nome text default 'PADRAO',
    id_api bigint default 0,
    ncm varchar(20) default '19053100',
    nome_preco_venda_2 varchar(20) default '',
    nome_preco_venda_3 varchar(20) default '',
    nome_preco_venda_4 varchar(20) default '',
    nome_preco_venda_5 varchar(20) default '',
    ordem_gourmet int default 0,
    percentual_glp decimal(10,5) default 0,
    percentual_gni decimal(10,5) default 0,
    percentual_gnn decimal(10,5) default 0,
    preco_custo decimal(10,5) default 0,
    preco_venda decimal(10,5) default 0,
    preco_venda_2 decimal(10,5) default 0,
    preco_venda_3 decimal(10,5) default 0,
    preco_venda_4 decimal(10,5) default 0,
    preco_venda_5 decimal(10,5) default 0,
    produto_pesavel boolean default false,
    servico boolean default false,
    unidade_tributaria varchar(50) default 'UN',
    unidade_venda varchar(50) default 'UN',
    validade_dias integer default 0,
    idproduto_imposto int8,
    idproduto_categoria int8,
    PRIMARY KEY (id)
);

CREATE TABLE produto_categoria (
    id int8 not null,
    descricao varchar(500) default 'CATEGORIA',
    estado varchar(20) default 'ATIVA',
    foto BYTEA,
    id_api bigint default 0,
    ordem_exibir_pdv int default 0,
    PRIMARY KEY (id)
);

CREATE TABLE produto_combo_agrupamento (
    id int8 not null,
    descricao text default '',
    obrigatorio boolean default false,
    ordenacao integer default 0,
    quantidade_maxima integer default 0,
    quantidade_minima integer default 0,
    idproduto int8,
    PRIMARY KEY (id)
);

CREATE TABLE produto_combo_agrupamento_item (
    id int8 not null,
    descricao text default '',
    idproduto_web bigint default 0,
    ordenacao integer default 0,
    preco numeric(20,10) default 0,
    idproduto_combo_agrupamento int8,
    PRIMARY KEY (id)
);

CREATE TABLE produto_imposto (
    id int8 not null,
    alicota_cofins decimal(10,5) default 0,
    alicota_des_icms decimal(10,5) default 0,
    alicota_icms decimal(10,5) default 0,
    alicota_pis decimal(10,5) default 0,
    c_benef varchar(50) default '',
    cfop varchar(10) default '5102',
    cofins varchar(50) default '07',
    descricao varchar(500) default 'GRUPO TRIBUTARIO',
    icms varchar(50) default '500',
    icms_modalidade varchar(10) default '3',
    icms_mono_adrem_icms decimal(10,5) default 0,
    icms_mono_qtde_trib decimal(10,5) default 0,
    icms_percentual_fcp decimal(10,5) default 0,
    icms_percentual_red_bc decimal(10,5) default 0,
    id_api bigint default 0,
    mot_des_icms varchar(50) default '',
    icms_origem varchar(10) default '0',
    pis varchar(50) default '07',
    PRIMARY KEY (id)
);

CREATE TABLE scanntech_bin (
    id int8 not null,
    bin varchar(50),
    idscanntech_pagamento int8,
    PRIMARY KEY (id)
);

CREATE TABLE scanntech_pagamento (
    id int8 not null,
    codigo_tipo_pagamento int4,
    descricao varchar(250),
    tipo_pag_credito boolean default false,
    tipo_pag_debito boolean default false,
    idscanntech_produto int8,
    PRIMARY KEY (id)
);

CREATE TABLE scanntech_produto (
    id int8 not null,
    ativa boolean,
    autor_descricao varchar(250),
    beneficios TEXT,
    codigo varchar(50),
    codigo_tipo_pagamento int4,
    data_cadastro timestamp,
    data_inativacao timestamp,
    desconto numeric(10,2) default 0,
    descricao TEXT,
    idscanntech int4,
    limite_promocacao_por_ticket int4,
    nome varchar(250),
    paga numeric(10,2) default 0,
    por_pagamento boolean default false,
    preco numeric(10,2) default 0,
    quantidade numeric(10,2) default 0,
    tipo varchar(50),
    tipo_pag_credito boolean default false,
    tipo_pag_debito boolean default false,
    titulo varchar(250),
    vingencia_fim timestamp,
    vingencia_inicio timestamp,
    PRIMARY KEY (id)
);

CREATE TABLE smart_tef_pos (
    id int8 not null,
    nome text default '',
    numero text default '',
    serial text default '',
    PRIMARY KEY (id)
);

CREATE TABLE smart_tef_transacao (
    id int8 not null,
    cancelado boolean default false,
    cliente text default '',
    confirmado boolean default false,
    cpf text default '',
    data_cadastro timestamp default now(),
    data_cancelamento timestamp default now(),
    data_confirmacao timestamp default now(),
    idvenda int8,
    identificacao text default '',
    numero_cupom text default '0',
    paint_amout int4,
    parcelas int4,
    pos_serial text default '',
    valor numeric(20,10) default 0,
    PRIMARY KEY (id)
);

CREATE TABLE smart_tef_transacao_item (
    id int8 not null,
    bandeira text default '',
    cartao text default '',
    cartaostr text default '',
    caut text default '',
    nome text default '',
    nomebase text default '',
    rede text default '',
    redestr text default '',
    tipo text default '',
    valor numeric(20,10) default 0,
    idsmart_tef_transacao int8,
    PRIMARY KEY (id)
);

CREATE TABLE tef_transacao (
    id int8 not null,
    idcaixa int8,
    cancelado boolean default false,
    card_bin text,
    card_first_six_digits text,
    card_last_four_digits text,
    cnpj_adquirente text,
    codigo_autorizacao text,
    codigo_bandeira text,
    confirmado boolean default false,
    cupom text,
    data text,
    data_hora timestamp,
    idestacao int8,
    funcao int4,
    hora text,
    impressao_1_via text,
    impressao_2_via text,
    mp_id_device text,
    mp_id_payment text,
    mp_id_payment_cancelamento text,
    mp_id_store text,
    mp_json_cancelamento text,
    mp_json_consulta text,
    mp_json_detalhes text,
    mp_json_envio text,
    mp_json_reembolso text,
    mp_pix boolean default false,
    mp_refund boolean default false,
    mp_uuid_payment text,
    nsu text,
    nsu_host text,
    pix boolean default false,
    qr_code_pix text,
    registrada_no_pos boolean default false,
    tef_mercado_pago boolean default false,
    idusuario int8,
    uuid text,
    valor numeric(20,5) default 0,
    idvenda int8,
    PRIMARY KEY (id)
);

CREATE TABLE tipo_pagamento (
    id int8 not null,
    abrir_gaveta boolean default true,
    atalho_tecla varchar(100) default 'VK_0',
    atalho_tecla_nome varchar(100) default '0',
    ativar_atalho_tecla boolean default false,
    bandeira varchar(100) default '',
    chamar_smart_tef boolean default false,
    cnpj_integrador varchar(100) default '',
    cobrar_taxa boolean default false,
    codigo_funcao_tef varchar(100) default 'PAGAMENTO_GENERICO',
    codigo_web varchar(100) default '0',
    comando_tef_menu_opcoes varchar(100) default '',
    criar_cobranca_integracao boolean default false,
    enviar_comando_tef_menu_opcoes boolean default false,
    exibir_pdv boolean default true,
    gerar_nfce_no_pdv boolean default false,
    nome varchar(100) default 'DINHEIRO',
    ordem_exibir int default 0,
    pagamento_venda_devolucao boolean default false,
    parcelas int default 0,
    receber_conta boolean default false,
    smart_tef_enviar_orcamento boolean default false,
    taxa numeric(20,5) default 0,
    tef_mercado_pago boolean default false,
    tef_sitef boolean default false,
    tipo_cobranca_integracao varchar(30) default 'OUTROS',
    venda_ativar_tef boolean default false,
    idforma_pagamento int8,
    PRIMARY KEY (id)
);

CREATE TABLE troca_devolucao (
    id int8 not null,
    data timestamp,
    idnuvem int8 default 0,
    id_troca_nuvem int8 not null,
    json_envio_troca TEXT,
    json_retorno_consulta TEXT,
    sincronizada_api boolean default false,
    uuid varchar(250),
    idusuario int8,
    idvenda int8,
    PRIMARY KEY (id)
);

CREATE TABLE usuario (
    id int8 not null,
    ativo boolean default true,
    avatar varchar(500) default '',
    codigo_api varchar(500) default 'GRUPO',
    codigo_vendedor_padrao varchar(500) default '',
    data_alteracao timestamp default current_timestamp,
    data_cadastro timestamp default current_timestamp,
    username varchar(500) default 'USER',
    nome_vendedor_padrao varchar(500) default '',
    password varchar(500) default '',
    idusuario_grupo int8,
    PRIMARY KEY (id)
);

CREATE TABLE usuario_grupo (
    id int8 not null,
    acesso_lista_cupom boolean default TRUE,
    acesso_lista_venda boolean default TRUE,
    acesso_tela_caixa boolean default TRUE,
    acesso_tela_clientes boolean default TRUE,
    acesso_tela_graficos boolean default TRUE,
    acesso_tela_produtos boolean default TRUE,
    acesso_tela_relatorios boolean default TRUE,
    acesso_tela_sincronizar_cargas boolean default TRUE,
    acesso_total boolean default TRUE,
    caixa_fechar_caixa boolean default TRUE,
    caixa_realizar_sangria boolean default TRUE,
    caixa_realizar_suprimento boolean default TRUE,
    codigo_api varchar(500) default 'GRUPO',
    editar_pedido boolean default TRUE,
    nome varchar(500) default 'GRUPO',
    receber_conta boolean default TRUE,
    remover_item boolean default TRUE,
    venda_cancelar boolean default TRUE,
    venda_liberar_desconto boolean default TRUE,
    venda_liberar_pagamento boolean default TRUE,
    vendedor boolean default TRUE,
    visualizar_estoque boolean default TRUE,
    PRIMARY KEY (id)
);

CREATE TABLE venda (
    id int8 not null,
    atacarejo boolean default false,
    atacarejo_desconto_valor numeric(20,5) default 0,
    celular text,
    cidade text,
    codigo text,
    codigocidade text,
    cpfcnpj text,
    email text,
    enderecobairro text,
    enderecocep text,
    endereconumero text,
    enderecorua text,
    estadouf text,
    nome text,
    rgie text,
    telefone text,
    codigo_vendedor text,
    com_desconto_scanntech boolean default false,
    confirmado_emitir_nfce boolean default false,
    criado_troca boolean default false,
    data_fechamento timestamp,
    data_sincronizacao timestamp,
    data_venda timestamp,
    delivery boolean default false,
    delivery_impresso boolean default false,
    emitir_nfe boolean default false,
    estado_venda varchar(20) default 'ANDAMENTO',
    idvenda_troca_api int4,
    identificado_nfce boolean default false,
    juros_pagamentos numeric(20,5) default 0,
    justificativa_de_cancelamento text,
    modo_deliver boolean default false,
    multiplos_precos boolean default false,
    multiplos_precos_selecao int4 default 1,
    nome_cliente text,
    nome_vendedor text,
    tef_numero_cupom text,
    numero_orcamento text,
    numero_venda text,
    observacao text,
    open_cash_back_ativo boolean default false,
    open_cash_back_enviado_fechamento boolean default false,
    open_cash_back_identificador text,
    open_cash_back_numero text,
    open_cash_back_usar_cash_back boolean default false,
    open_cash_back_valor_gerado numeric(20,5) default 0,
    open_cash_back_valor_usado numeric(20,5) default 0,
    orcamento_cancelado boolean default false,
    ordem_servico boolean default false,
    pagamento_smart_tef boolean default false,
    pagamento_smart_tef_criado boolean default false,
    pin_pdv boolean default false,
    pin_pdv_codigo bigint default 0,
    pin_pdv_identificador text,
    scanntech_promo_cartao_bin text,
    scanntech_promo_cartao_credito boolean default false,
    senha_pedido int4 default 0,
    sincronizada boolean default false,
    sincronizada_cancelada boolean default false,
    smart_tef_identificador text,
    smart_tef_json_envio text,
    tef_confirmado_operacao boolean default true,
    tipo_venda text default 'AVISTA',
    total_desconto_scanntech numeric(20,5) default 0,
    total_taxa_pagamentos numeric(20,5) default 0,
    troco numeric(20,5) default 0,
    ultima_nfce_emitida int4,
    uuid_integracao text,
    valor_acrescimo numeric(20,5) default 0,
    valor_desconto numeric(20,5) default 0,
    valor_liquido numeric(20,5) default 0,
    valor_total numeric(20,5) default 0,
    idcaixa int8,
    idcliente int8,
    idusuario int8,
    PRIMARY KEY (id)
);

CREATE TABLE venda_caixa_andamento (
    id int8 not null,
    codigo text,
    data_cadastro timestamp,
    estacao text,
    quantidade numeric(10,2) default 0,
    sequencia int4 default 0,
    PRIMARY KEY (id)
);

CREATE TABLE venda_impressora_producao (
    id int8 not null,
    ativo boolean default true,
    id_api bigint default 0,
    impressora_local varchar(500) default 'IMPRESSORA_LOCAL',
    impressora_nuvem varchar(500) default 'IMPRESSORA_NUVEM',
    quantidade_impressao int default 1,
    PRIMARY KEY (id)
);

CREATE TABLE venda_pagamento (
    id int4 not null,
    cartao_codigo_autorizacao text,
    codigo_autorizacao_cartao text,
    codigo_nsu_cartao text,
    cupom_troca boolean default false,
    data_transacao_tef timestamp default current_timestamp,
    delivery boolean default false,
    id_estacao_tef int8 default 0,
    idtef_transacao int8,
    impressao_1_via varchar(5000) default '',
    impressao_2_via varchar(5000) default '',
    numero_cupom_tef text,
    numero_cupom_troca int8,
    open_cash_back boolean default false,
    pagamento_tef boolean default false,
    quatro_ultimos_digitos_card text,
    recebido numeric(20,10) default 0,
    seis_primeiros_digitos_card text,
    smart_tef boolean default false,
    taxa_juros_pagamento numeric(20,5) default 0,
    tef_bandeira text,
    tef_cancelado boolean default false,
    tef_cnpj_adiquirente text,
    tef_codigo_autorizacao_cancelamento text,
    tef_comprovante_cancelamento_1 text,
    tef_comprovante_cancelamento_2 text,
    tef_confirmado_operacao boolean default false,
    tef_data text,
    tef_funcao int4 default 0,
    tef_hora text,
    tef_nsu_cancelamento text,
    tef_nsu_host text,
    tef_nsu_host_cancelamento text,
    tef_mercado_pago boolean default false,
    troco numeric(20,10) default 0,
    valor numeric(20,10) default 0,
    valor_taxa_pagamentos numeric(20,5) default 0,
    valor_usado_cupom_troca numeric(20,10) default 0,
    idtipo_pagamento int8,
    idvenda int8,
    PRIMARY KEY (id)
);

CREATE TABLE venda_produto (
    id int8 not null,
    acrescimo numeric(10,5) default 0,
    atacarejo boolean default false,
    atacarejo_codigo int default 0,
    atacarejo_desconto numeric(20,5) default 0,
    atacarejo_desconto_valor numeric(20,5) default 0,
    atacarejo_quantidade numeric(20,5) default 0,
    atacarejo_tipo VARCHAR(255) default '',
    atacarejo_tipo_desconto VARCHAR(255) default '',
    codigo_promocao_scanntech integer default 0,
    com_desconto_scanntech boolean default false,
    combo boolean default false,
    data_venda date,
    delivery boolean default false,
    desconto numeric(10,5) default 0,
    descricao text,
    juros_pagamentos numeric(10,5) default 0,
    preco_unidade numeric(10,5) default 0,
    quantidade numeric(10,5) default 0,
    sequencia_cupom int4,
    servico boolean default false,
    valor_total numeric(10,5) default 0,
    total_desconto_scanntech numeric(20,5) default 0,
    total_liquido numeric(10,5) default 0,
    uuid_combo text,
    idproduto int8,
    idvenda int8,
    PRIMARY KEY (id)
);

CREATE TABLE vendedor (
    id int8 not null,
    codigo varchar(100) default '0',
    comissao numeric(20,5) default 0,
    nome varchar(500) default 'VENDEDOR',
    PRIMARY KEY (id)
);

-- Foreign keys
ALTER TABLE caixa ADD CONSTRAINT fk_caixa_idusuario FOREIGN KEY (idusuario) REFERENCES usuario;
ALTER TABLE caixa_conta_receber ADD CONSTRAINT fk_caixa_conta_receber_idcaixa FOREIGN KEY (idcaixa) REFERENCES caixa;
ALTER TABLE caixa_conta_receber ADD CONSTRAINT fk_caixa_conta_receber_idtipo_pagamento FOREIGN KEY (idtipo_pagamento) REFERENCES tipo_pagamento;
ALTER TABLE caixa_conta_receber_item ADD CONSTRAINT fk_caixa_conta_receber_item_idcaixa_conta_receber FOREIGN KEY (idcaixa_conta_receber) REFERENCES caixa_conta_receber;
ALTER TABLE caixa_fechamento_cego ADD CONSTRAINT fk_caixa_fechamento_cego_idcaixa FOREIGN KEY (idcaixa) REFERENCES caixa;
ALTER TABLE caixa_fechamento_cego ADD CONSTRAINT fk_caixa_fechamento_cego_idtipo_pagamento FOREIGN KEY (idtipo_pagamento) REFERENCES tipo_pagamento;
ALTER TABLE caixa_sangria ADD CONSTRAINT fk_caixa_sangria_idcaixa FOREIGN KEY (idcaixa) REFERENCES caixa;
ALTER TABLE caixa_suprimento ADD CONSTRAINT fk_caixa_suprimento_idcaixa FOREIGN KEY (idcaixa) REFERENCES caixa;
ALTER TABLE cidade ADD CONSTRAINT fk_cidade_idestado FOREIGN KEY (idestado) REFERENCES estado;
ALTER TABLE cliente ADD CONSTRAINT fk_cliente_idcidade FOREIGN KEY (idcidade) REFERENCES cidade;
ALTER TABLE cliente ADD CONSTRAINT fk_cliente_idcliente_grupo FOREIGN KEY (idcliente_grupo) REFERENCES cliente_grupo;
ALTER TABLE empresa ADD CONSTRAINT fk_empresa_idcidade FOREIGN KEY (idcidade) REFERENCES cidade;
ALTER TABLE empresa_configuracao ADD CONSTRAINT fk_empresa_configuracao_idempresa FOREIGN KEY (idempresa) REFERENCES empresa;
ALTER TABLE log_liberacao_sistema ADD CONSTRAINT fk_log_liberacao_sistema_idusuario FOREIGN KEY (idusuario) REFERENCES usuario;
ALTER TABLE log_liberacao_sistema ADD CONSTRAINT fk_log_liberacao_sistema_idusuario_liberou FOREIGN KEY (idusuario_liberou) REFERENCES usuario;
ALTER TABLE nfe ADD CONSTRAINT fk_nfe_idusuario FOREIGN KEY (idusuario) REFERENCES usuario;
ALTER TABLE nfe_item ADD CONSTRAINT fk_nfe_item_idnfe FOREIGN KEY (idnfe) REFERENCES nfe;
ALTER TABLE nfe_pagamento ADD CONSTRAINT fk_nfe_pagamento_idnfe FOREIGN KEY (idnfe) REFERENCES nfe;
ALTER TABLE produto ADD CONSTRAINT fk_produto_idproduto_imposto FOREIGN KEY (idproduto_imposto) REFERENCES produto_imposto;
ALTER TABLE produto ADD CONSTRAINT fk_produto_idproduto_categoria FOREIGN KEY (idproduto_categoria) REFERENCES produto_categoria;
ALTER TABLE produto_combo_agrupamento ADD CONSTRAINT fk_produto_combo_agrupamento_idproduto FOREIGN KEY (idproduto) REFERENCES produto;
ALTER TABLE produto_combo_agrupamento_item ADD CONSTRAINT fk_produto_combo_agrupamento_item_idproduto_combo_agrupamento FOREIGN KEY (idproduto_combo_agrupamento) REFERENCES produto_combo_agrupamento;
ALTER TABLE scanntech_bin ADD CONSTRAINT fk_scanntech_bin_idscanntech_pagamento FOREIGN KEY (idscanntech_pagamento) REFERENCES scanntech_pagamento;
ALTER TABLE scanntech_pagamento ADD CONSTRAINT fk_scanntech_pagamento_idscanntech_produto FOREIGN KEY (idscanntech_produto) REFERENCES scanntech_produto;
ALTER TABLE smart_tef_transacao_item ADD CONSTRAINT fk_smart_tef_transacao_item_idsmart_tef_transacao FOREIGN KEY (idsmart_tef_transacao) REFERENCES smart_tef_transacao;
ALTER TABLE tipo_pagamento ADD CONSTRAINT fk_tipo_pagamento_idforma_pagamento FOREIGN KEY (idforma_pagamento) REFERENCES forma_pagamento;
ALTER TABLE troca_devolucao ADD CONSTRAINT fk_troca_devolucao_idusuario FOREIGN KEY (idusuario) REFERENCES usuario;
ALTER TABLE troca_devolucao ADD CONSTRAINT fk_troca_devolucao_idvenda FOREIGN KEY (idvenda) REFERENCES venda;
ALTER TABLE usuario ADD CONSTRAINT fk_usuario_idusuario_grupo FOREIGN KEY (idusuario_grupo) REFERENCES usuario_grupo;
ALTER TABLE venda ADD CONSTRAINT fk_venda_idcaixa FOREIGN KEY (idcaixa) REFERENCES caixa;
ALTER TABLE venda ADD CONSTRAINT fk_venda_idcliente FOREIGN KEY (idcliente) REFERENCES cliente;
ALTER TABLE venda ADD CONSTRAINT fk_venda_idusuario FOREIGN KEY (idusuario) REFERENCES usuario;
ALTER TABLE venda_pagamento ADD CONSTRAINT fk_venda_pagamento_idtipo_pagamento FOREIGN KEY (idtipo_pagamento) REFERENCES tipo_pagamento;
ALTER TABLE venda_pagamento ADD CONSTRAINT fk_venda_pagamento_idvenda FOREIGN KEY (idvenda) REFERENCES venda;
ALTER TABLE venda_produto ADD CONSTRAINT fk_venda_produto_idproduto FOREIGN KEY (idproduto) REFERENCES produto;
ALTER TABLE venda_produto ADD CONSTRAINT fk_venda_produto_idvenda FOREIGN KEY (idvenda) REFERENCES venda;

-- Columns read only by native SQL
ALTER TABLE caixa ADD COLUMN status boolean GENERATED ALWAYS AS (NOT coalesce(estado, false)) STORED;
ALTER TABLE empresa ADD COLUMN keycheckedfile boolean default false;
ALTER TABLE empresa ADD COLUMN keycheckedfiledata timestamp;
ALTER TABLE empresa ADD COLUMN numero_ultima_nfce_producao bigint default 0;
ALTER TABLE empresa ADD COLUMN numero_ultima_nfce_homologacao bigint default 0;
ALTER TABLE empresa ADD COLUMN quantidade_consulta_cosmo_api int default 0;
ALTER TABLE empresa ADD COLUMN numero_nfse int default 0;
ALTER TABLE empresa ADD COLUMN contador_delivery int default 0;
ALTER TABLE empresa ADD COLUMN ponteiro_boleto_nosso_numero int default 0;
ALTER TABLE empresa ADD COLUMN ponteiro_boleto_numero_documento int default 0;
ALTER TABLE empresa ADD COLUMN smart_access_token text;
ALTER TABLE empresa ADD COLUMN smart_access_token_created timestamp;
ALTER TABLE empresa ADD COLUMN smart_access_token_validate timestamp;
ALTER TABLE empresa_configuracao ADD COLUMN endereco_pasta_xml_entrada text;
ALTER TABLE produto ADD COLUMN exibir_na_tela_acesso_rapido boolean default false;
ALTER TABLE produto ADD COLUMN vender_online boolean default false;
ALTER TABLE produto ADD COLUMN id_venda_online bigint default 0;
ALTER TABLE produto ADD COLUMN estoque_com_grade boolean default false;
ALTER TABLE produto_categoria ADD COLUMN vender_online boolean default false;
ALTER TABLE venda_produto ADD COLUMN sincronizado_estoque_loja_integrada boolean default false;
CREATE TABLE produto_estoque_grade (
    id int8 not null,
    idproduto int8,
    idgrade_estoque int8,
    PRIMARY KEY (id)
);
ALTER TABLE produto_estoque_grade ADD CONSTRAINT fk_produto_estoque_grade_idproduto FOREIGN KEY (idproduto) REFERENCES produto;

-- The migration history, under the name SchemaVersion maps
CREATE VIEW schema_version AS
    SELECT installed_rank, version, description, type, script, checksum, installed_by, installed_on, execution_time, success
    FROM flyway_schema_history;
