package com.galrinia.servico.produto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.balanca.ItemFilizola;
import com.galrinia.util.balanca.ItemToledo;

import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Equipamentos > Carga para balança MGV: the weighable products go to ITENSMGV.TXT in the MGV
 * folder of the configuration, one fixed-width Toledo line each.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ExportarBalancaToledoTest {

    private final List<Produto> criados = new ArrayList<>();
    private String pathOriginal;
    private String marca;

    @TempDir
    Path pasta;

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @BeforeEach
    void guardarPasta() {
        pathOriginal = FormPrincipal.EMPRESA_CONFIGURACAO.getPathMgv();
        marca = SessaoTeste.unico();
    }

    @AfterEach
    void limpar() {
        FormPrincipal.EMPRESA_CONFIGURACAO.setPathMgv(pathOriginal);
        ProdutoRepository repository = new ProdutoRepository();
        criados.forEach(repository::excluir);
    }

    @Test
    void exportaOsPesaveisNoLayoutDoMgv() throws Exception {
        produto("7890001", "101", "QUEIJO " + marca, "39.90", 5, true, false);
        produto("7890002", "102", "PRESUNTO " + marca, "1234.5", null, true, true);
        produto("7890003", "103", "PAO " + marca, "9.90", 0, false, false);          // not weighable
        produto("7890004", "1234567", "PESADO LONGO " + marca, "5.00", 0, true, false); // internal code too long
        produto("000000", "104", "CODIGO ZERO " + marca, "5.00", 0, true, false);      // excluded code

        FormPrincipal.EMPRESA_CONFIGURACAO.setPathMgv(pasta.toString());
        ExportarBalancaToledo.exportar();

        String conteudo = new String(Files.readAllBytes(pasta.resolve("ITENSMGV.TXT")), StandardCharsets.UTF_8);
        List<String> minhas = new ArrayList<>();
        for (String linha : conteudo.split("\r\n")) {
            if (linha.contains(marca)) {
                minhas.add(linha);
            }
        }
        assertTrue(conteudo.endsWith("\r\n"));
        assertEquals(2, minhas.size(), conteudo);
        // department 01, sold by weight, code, price in cents, validity days, description,
        // 16 zeros, print validity flags (days > 0), 70 zeros
        assertTrue(minhas.contains("01" + "0" + "000101" + "003990" + "005" + pad("QUEIJO " + marca)
                + "0".repeat(16) + "11" + "0".repeat(70)), minhas.toString());
        assertTrue(minhas.contains("01" + "1" + "000102" + "123450" + "000" + pad("PRESUNTO " + marca)
                + "0".repeat(16) + "00" + "0".repeat(70)), minhas.toString());
        assertFalse(conteudo.contains("PAO " + marca));
        assertFalse(conteudo.contains("PESADO LONGO " + marca));
        assertFalse(conteudo.contains("CODIGO ZERO " + marca));
    }

    /** The Toledo composite load writes the price in cents whatever the scale of the value. */
    @Test
    void cargaCompostaGravaOPrecoEmCentavos() {
        for (String preco : new String[] {"12.5", "12.50000"}) {
            Produto produto = new Produto("QUEIJO", new BigDecimal(preco));
            produto.setCodigo("101");
            produto.setProdutoPesavel(true);
            assertEquals("001250", new ItemToledo(produto).montarItem().substring(11, 17), preco);
        }
    }

    /** A code longer than the 6 positions of the field keeps its first 6 characters. */
    @Test
    void codigoLongoGuardaSeisCaracteres() {
        Produto produto = new Produto("QUEIJO", new BigDecimal("12.50"));
        produto.setCodigo("1234567");
        produto.setCodigoInterno("7654321");
        produto.setProdutoPesavel(true);
        assertEquals("765432", produto.montarItemBalancaToledo().substring(3, 9));
        assertEquals("123456", new ItemToledo(produto).montarItem().substring(5, 11));
        assertEquals("123456", new ItemFilizola(produto).montarItem().substring(0, 6));
    }

    @Test
    void pastaQueNaoExisteFalhaSemGravar() {
        Path inexistente = pasta.resolve("nao-existe");
        FormPrincipal.EMPRESA_CONFIGURACAO.setPathMgv(inexistente.toString());

        RuntimeException erro = assertThrows(RuntimeException.class, ExportarBalancaToledo::exportar);

        assertTrue(erro.getCause() instanceof FileNotFoundException, String.valueOf(erro.getCause()));
        assertFalse(Files.exists(inexistente));
    }

    private void produto(String codigo, String interno, String descricao, String preco, Integer validade,
            boolean pesavel, boolean porUnidade) {
        Produto produto = new Produto();
        produto.setCodigo(codigo);
        produto.setCodigoInterno(interno);
        produto.setDescricao(descricao);
        produto.setPrecoVenda(new BigDecimal(preco));
        produto.setValidadeDias(validade);
        produto.setProdutoPesavel(pesavel);
        produto.setEtiquetaBalancaPorUnidade(porUnidade);
        new ProdutoRepository().salvar(produto);
        criados.add(produto);
    }

    private static String pad(String descricao) {
        return String.format("%-50s", descricao);
    }
}
