-- Rows a first start reads: the 27 states and their capitals (IBGE codes), the company with its
-- configuration and counters, a user group with full access and the user ADMIN (password "123").
-- The company's licence registration holds no key and an activation date long past, so the
-- licence check asks for the registration as on any new install.

INSERT INTO estado (id, codigo, sigla, nome) VALUES
    (1, 11, 'RO', 'Rondônia'),
    (2, 12, 'AC', 'Acre'),
    (3, 13, 'AM', 'Amazonas'),
    (4, 14, 'RR', 'Roraima'),
    (5, 15, 'PA', 'Pará'),
    (6, 16, 'AP', 'Amapá'),
    (7, 17, 'TO', 'Tocantins'),
    (8, 21, 'MA', 'Maranhão'),
    (9, 22, 'PI', 'Piauí'),
    (10, 23, 'CE', 'Ceará'),
    (11, 24, 'RN', 'Rio Grande do Norte'),
    (12, 25, 'PB', 'Paraíba'),
    (13, 26, 'PE', 'Pernambuco'),
    (14, 27, 'AL', 'Alagoas'),
    (15, 28, 'SE', 'Sergipe'),
    (16, 29, 'BA', 'Bahia'),
    (17, 31, 'MG', 'Minas Gerais'),
    (18, 32, 'ES', 'Espírito Santo'),
    (19, 33, 'RJ', 'Rio de Janeiro'),
    (20, 35, 'SP', 'São Paulo'),
    (21, 41, 'PR', 'Paraná'),
    (22, 42, 'SC', 'Santa Catarina'),
    (23, 43, 'RS', 'Rio Grande do Sul'),
    (24, 50, 'MS', 'Mato Grosso do Sul'),
    (25, 51, 'MT', 'Mato Grosso'),
    (26, 52, 'GO', 'Goiás'),
    (27, 53, 'DF', 'Distrito Federal');

INSERT INTO cidade (id, codigo, nome, idestado) VALUES
    (1, 1100205, 'Porto Velho', 1),
    (2, 1200401, 'Rio Branco', 2),
    (3, 1302603, 'Manaus', 3),
    (4, 1400100, 'Boa Vista', 4),
    (5, 1501402, 'Belém', 5),
    (6, 1600303, 'Macapá', 6),
    (7, 1721000, 'Palmas', 7),
    (8, 2111300, 'São Luís', 8),
    (9, 2211001, 'Teresina', 9),
    (10, 2304400, 'Fortaleza', 10),
    (11, 2408102, 'Natal', 11),
    (12, 2507507, 'João Pessoa', 12),
    (13, 2611606, 'Recife', 13),
    (14, 2704302, 'Maceió', 14),
    (15, 2800308, 'Aracaju', 15),
    (16, 2927408, 'Salvador', 16),
    (17, 3106200, 'Belo Horizonte', 17),
    (18, 3205309, 'Vitória', 18),
    (19, 3304557, 'Rio de Janeiro', 19),
    (20, 3550308, 'São Paulo', 20),
    (21, 4106902, 'Curitiba', 21),
    (22, 4205407, 'Florianópolis', 22),
    (23, 4314902, 'Porto Alegre', 23),
    (24, 5002704, 'Campo Grande', 24),
    (25, 5103403, 'Cuiabá', 25),
    (26, 5208707, 'Goiânia', 26),
    (27, 5300108, 'Brasília', 27);

-- The company: every other column takes its default (the values a new Empresa holds).
INSERT INTO empresa (id, razao_social, nome_fantasia, cnpj, ie, emite_ncfe, idcidade,
                     nome, identificador, estado,
                     chave, retorno_ativacao, data_instalacao, data_ultima_ativacao, modo_restrito, bloqueado)
VALUES (1, 'EMPRESA EXEMPLO', 'EMPRESA EXEMPLO', '9999999999999', '9999999', true, 25,
        'SERVIDOR', '0', 'ATIVA',
        '0', '0', current_timestamp, '2000-01-01 00:00:00', false, false);

-- the gourmet cards cut the product name at pdv_gourmet_produto_limite_nome: 0 would show no name
INSERT INTO empresa_configuracao (id, idempresa, nome_fonte_sistema, pdv_gourmet_produto_limite_nome) VALUES (1, 1, 'Dialog', 30);

INSERT INTO empresa_contador (id, nome, ponteiro, data_atualizacao) VALUES
    (1, 'NFCE_PRODUCAO', 0, current_date),
    (2, 'NFCE_HOMOLOGACAO', 0, current_date),
    (3, 'NUM_ORCAMENTO', 0, current_date),
    (4, 'NUM_VENDA', 0, current_date);

-- Full access group (every permission column defaults to true; it is no seller-only group, which
-- would keep it from the cash register) and the user ADMIN.
INSERT INTO usuario_grupo (id, nome, codigo_api, vendedor) VALUES (1, 'ADMINISTRADOR', '', false);

INSERT INTO usuario (id, username, password, ativo, idusuario_grupo, codigo_api, data_cadastro, data_alteracao)
VALUES (1, 'ADMIN', 'GOio+/Bgeks18DYVXtwXcg==', true, 1, '', current_timestamp, current_timestamp);

SELECT setval('estado_sequencia', 27);
SELECT setval('cidade_sequencia', 27);
SELECT setval('empresa_sequencia', 1);
SELECT setval('empresa_configuracao_sequencia', 1);
SELECT setval('empresa_contador_sequencia', 4);
SELECT setval('grupo_usuario_sequencia', 1);
SELECT setval('usuario_sequencia', 1);
