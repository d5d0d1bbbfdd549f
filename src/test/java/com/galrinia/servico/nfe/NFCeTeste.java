package com.galrinia.servico.nfe;

import br.com.swconsultoria.nfe.util.WebServiceUtil;

import com.galrinia.SessaoTeste;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NotaFiscalConfiguracaoCertificado;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.EmpresaConfiguracaoRepository;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.servico.empresa.EmpresaRetornaEmpresaAtualizada;
import com.galrinia.servico.nfe.emissao.contingencia.CriarNFeContingencia;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.persistence.EntityManager;

import org.hibernate.Session;

import servidor.sefaz.ServidorSefaz;

/**
 * Test data of the NFC-e jobs. {@link #empresaDoBanco()} loads the company, its configuration and
 * the user ADMIN from the database as the main window and the login do (other tests put stand-ins
 * in those fields); {@link #configurar()} also points that company at the self-signed A1
 * certificate of the test resources, as the NFC-e configuration screen stores it, with the
 * certificate's CNPJ, without writing the database (the check before emission and the schemas
 * folder stay as the company has them). {@link #close()} puts the previous objects back.
 * {@link #vendaFechada(String)} writes a closed cash sale of two items, as the sale screen leaves
 * it; {@link #emitirEmContingencia(long)} gives it its NFC-e through the offline emission, as the
 * end of the sale does without SEFAZ.
 */
public final class NFCeTeste implements AutoCloseable {

    /**
     * CNPJ that configurar() writes into the company. It is the test certificate's CNPJ, and the
     * emission checks that the two agree. The tests also rebuild the start of the access key from
     * it.
     */
    public static final String CNPJ = "12345678000195";

    /**
     * These four are captured when the object is built. Each factory builds it before changing the
     * FormPrincipal fields, so close() puts back what was there before.
     */
    private final Empresa empresa = FormPrincipal.EMPRESA;
    private final EmpresaConfiguracao empresaConfiguracao = FormPrincipal.EMPRESA_CONFIGURACAO;
    private final NotaFiscalConfiguracaoCertificado configuracaoNFe = FormPrincipal.CONFIGURACAO_NFE;
    private final Usuario usuario = FormPrincipal.USUARIO_AUTENTICADO;

    private NFCeTeste() {
    }

    public static NFCeTeste empresaDoBanco() {
        SessaoTeste.entrarComoAdmin();
        // Built before the fields below change, so it holds the previous objects.
        NFCeTeste anterior = new NFCeTeste();
        EmpresaRetornaEmpresaAtualizada.empresaPadrao();
        FormPrincipal.EMPRESA_CONFIGURACAO = new EmpresaConfiguracaoRepository().configuracaoEmpresa();
        // Reads FormPrincipal.EMPRESA after empresaPadrao() has run, so this line must stay after
        // that call.
        FormPrincipal.CONFIGURACAO_NFE = FormPrincipal.EMPRESA.getNFCeConfiguracao();
        FormPrincipal.USUARIO_AUTENTICADO = SessaoTeste.admin();
        return anterior;
    }

    public static NFCeTeste configurar() throws IOException {
        NFCeTeste anterior = empresaDoBanco();
        NotaFiscalConfiguracaoCertificado config = FormPrincipal.CONFIGURACAO_NFE;
        // Only the objects loaded just above change, and nothing is saved. close() drops them by
        // putting the previous references back.
        FormPrincipal.EMPRESA.setCnpj(CNPJ);
        config.setCertificadoArquivo(true);
        config.setCertifivadoA1(certificado());
        config.setSenhaCertificado("123456");
        return anterior;
    }

    public static byte[] certificado() throws IOException {
        // The name resolves inside this class's package. A missing file gives a null stream, and
        // readAllBytes then throws NullPointerException.
        try (InputStream in = NFCeTeste.class.getResourceAsStream("certificado-teste.pfx")) {
            return in.readAllBytes();
        }
    }

    @Override
    public void close() {
        FormPrincipal.EMPRESA = empresa;
        FormPrincipal.EMPRESA_CONFIGURACAO = empresaConfiguracao;
        FormPrincipal.CONFIGURACAO_NFE = configuracaoNFe;
        FormPrincipal.USUARIO_AUTENTICADO = usuario;
    }

    /**
     * Runs CriarNFeContingencia for the sale (configurar() first) with the DANFCe neither printed
     * nor shown, and returns the note once its XML is written.
     */
    public static NFe emitirEmContingencia(long idVenda) throws InterruptedException {
        NFeRepository repository = new NFeRepository();
        // Printing is turned off on the loaded configuration, so no DANFCe is printed or shown
        // while the loop waits.
        FormPrincipal.EMPRESA_CONFIGURACAO.setAtivarImpressao(false);
        FormPrincipal.EMPRESA_CONFIGURACAO.setImprimirNfceAutomatico(false);
        // The note is not taken from this call. The loop below reads it back from the database
        // until the sale's row has both its XML record and its file path.
        new CriarNFeContingencia(true, new NFe(), new VendaRepository().peloId(idVenda), new VendaRepository(), repository).criar();
        // Polls every 200 ms for up to 60 s. After that the AssertionError fails the test.
        long limite = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < limite) {
            List<NFe> notas = repository.findByIdVenda(idVenda);
            // getXml().getXml() is the path of the written file, which the tests read and delete.
            if (!notas.isEmpty() && notas.get(0).getXml() != null && notas.get(0).getXml().getXml() != null) {
                return notas.get(0);
            }
            Thread.sleep(200);
        }
        throw new AssertionError("a NFC-e de contingência da venda " + idVenda + " não foi gravada");
    }

    /**
     * The web-service list of java-nfe with every SEFAZ service of MT pointed at a closed port of
     * this machine (the QR code and consultation pages kept), for ConfiguracoesNfe.setArquivoWebService:
     * each SEFAZ call then fails at once with "Connection refused", as with the server out of reach.
     */
    public static String sefazForaDoAr() throws IOException {
        String ini;
        // This is the list at the root of the java-nfe jar. The changes go into a temporary copy,
        // so the library's own resource is left as it is.
        try (InputStream in = WebServiceUtil.class.getResourceAsStream("/WebServicesNfe.ini")) {
            ini = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path arquivo = Files.createTempFile("WebServicesNfe", ".ini");
        // The file is removed when the JVM exits, and each call writes a new one.
        arquivo.toFile().deleteOnExit();
        // Only https URLs on hosts under sefaz.mt.gov.br match, so the http QR code and
        // consultation pages keep their addresses. Nothing listens on port 1, so each connect is
        // refused at once instead of timing out.
        Files.write(arquivo, ini.replaceAll("=https://[a-z0-9.]*sefaz\\.mt\\.gov\\.br/", "=https://localhost:1/")
                .getBytes(StandardCharsets.UTF_8));
        return arquivo.toString();
    }

    /**
     * Starts the SEFAZ stand-in on its port, where config/WebServicesNfe.ini and the internet probe
     * point; while another run on this machine holds the port, waits for it (up to 90 s).
     */
    public static ServidorSefaz sefaz() throws Exception {
        // On BindException it tries again every 500 ms. Once 90 s have passed, the last
        // BindException is rethrown. Any other exception ends the wait at once.
        long limite = System.currentTimeMillis() + 90_000;
        while (true) {
            try {
                return new ServidorSefaz(ServidorSefaz.PORTA_PADRAO).iniciar();
            } catch (BindException e) {
                if (System.currentTimeMillis() > limite) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** A closed sale of today (2 x CAFE + 1 x PAO = 15.50, cash) in a cash register of its own; returns its id. */
    public static long vendaFechada(String numero) {
        AtomicLong id = new AtomicLong();
        EntityManager em = EntityManagerUtil.getEntityManager();
        try {
            ((Session) em.getDelegate()).doWork(conexao -> {
                // All inserts run in one transaction, so a failing one leaves no partial sale. The
                // previous auto-commit mode is restored on every path.
                boolean autoCommit = conexao.getAutoCommit();
                conexao.setAutoCommit(false);
                try (Statement sql = conexao.createStatement()) {
                    // Each call adds its own payment form, payment type, register and products.
                    // currval returns this session's last nextval of that sequence, so each insert
                    // must come right after the one whose id it uses.
                    sql.execute("INSERT INTO forma_pagamento (id, forma_nfe, nome) VALUES (nextval('forma_pagamento_sequencia'), 'DINHEIRO', 'DINHEIRO')");
                    sql.execute("INSERT INTO tipo_pagamento (id, nome, idforma_pagamento) VALUES (nextval('tipo_pagamento_sequencia'), 'DINHEIRO', currval('forma_pagamento_sequencia'))");
                    sql.execute("INSERT INTO caixa (id, estacao_trabalho, estado, idusuario) VALUES (nextval('caixa_sequencia'), 'CAIXA-TESTE', true, 1)");
                    // The sale id is fetched first because the sale, its payment and both items
                    // need it.
                    try (ResultSet rs = sql.executeQuery("SELECT nextval('venda_sequencia')")) {
                        rs.next();
                        id.set(rs.getLong(1));
                    }
                    // numero is put into the SQL text unquoted, so it must not contain a single
                    // quote. 15.5 = 2 x 5 + 1 x 5.5, the two items below.
                    sql.execute("INSERT INTO venda (id, numero_venda, data_venda, data_fechamento, estado_venda, tipo_venda, idcaixa, idusuario, valor_total, valor_liquido) "
                            + "VALUES (" + id.get() + ", '" + numero + "', now(), now(), 'FECHADA', 'AVISTA', currval('caixa_sequencia'), 1, 15.5, 15.5)");
                    sql.execute("INSERT INTO venda_pagamento (id, idvenda, idtipo_pagamento, valor, recebido, troco) VALUES "
                            + "(nextval('venda_pagamento_sequencia'), " + id.get() + ", currval('tipo_pagamento_sequencia'), 15.5, 15.5, 0)");
                    // Both products point at this one tax record, since each product is inserted
                    // after it.
                    sql.execute("INSERT INTO produto_imposto (id) VALUES (nextval('produto_imposto_sequencia'))");
                    item(sql, id.get(), 1, "CAFÉ COADO", "7891000100103", "2", "5", "10");
                    item(sql, id.get(), 2, "PÃO DE QUEIJO", "SEM GTIN", "1", "5.5", "5.5");
                    conexao.commit();
                } catch (Exception e) {
                    conexao.rollback();
                    throw new RuntimeException(e);
                } finally {
                    conexao.setAutoCommit(autoCommit);
                }
            });
        } finally {
            FecharConexaoBancoDeDados.fechar(em);
        }
        return id.get();
    }

    private static void item(Statement sql, long venda, int sequencia, String descricao, String codigo,
            String quantidade, String preco, String total) throws SQLException {
        // The descriptions and codes go in as raw text. quantidade, preco and total are SQL number
        // literals with a dot. codigo_interno becomes T1 and T2 from the line sequence.
        sql.execute("INSERT INTO produto (id, descricao, codigo, codigo_interno, preco_venda, idproduto_imposto) VALUES "
                + "(nextval('produto_sequencia'), '" + descricao + "', '" + codigo + "', 'T" + sequencia + "', " + preco
                + ", currval('produto_imposto_sequencia'))");
        sql.execute("INSERT INTO venda_produto (id, idvenda, idproduto, sequencia_cupom, descricao, quantidade, preco_unidade, valor_total, total_liquido) "
                + "VALUES (nextval('venda_produto_sequencia'), " + venda + ", currval('produto_sequencia'), " + sequencia + ", '"
                + descricao + "', " + quantidade + ", " + preco + ", " + total + ", " + total + ")");
    }
}
