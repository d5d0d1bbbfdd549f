package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.unico;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.clicarLinha;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.contar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.digitar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolher;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.escolherId;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.linhaCom;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.marcar;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.tecla;
import static com.galrinia.formulario.cadastro.TelaDeCadastro.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.enuns.EstadoCategoria;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Cadastros > Cadastro de produtos, Categorias de produtos and Imposto de produtos, run through their
 * screens: save, search, edit, clone, delete, and what the screens refuse.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CadastroProdutoTest {

    /**
     * One admin login serves the whole class; every test below opens screens that need a logged-in
     * session.
     */
    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void produtoSalvoPesquisadoAlteradoClonadoEExcluido() throws Exception {
        // The suffix keeps this run's rows apart from those of earlier runs. Only the clone is
        // deleted here, so the product, category and tax group stay in the database.
        String sufixo = unico();
        long categoria = categoria("CAT " + sufixo);
        long imposto = imposto("IMP " + sufixo, "102");
        // The code is "789" followed by nanoTime mod 10^9, so a rerun gets a new code. For
        // example, 12345678901234 gives "789678901234". Leading zeros of the remainder are lost,
        // so the length varies.
        String codigo = "789" + System.nanoTime() % 1_000_000_000L;
        String descricao = "PRODUTO " + sufixo;
        FormCadastroProduto tela = FormCadastroProduto.getInstancia();
        try {
            try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
                pressionar(tela, "btNovo");
                // Novo proposes the next code from the company's counter
                assertTrue(texto(tela, "txtCodigo").matches("\\d+"), texto(tela, "txtCodigo"));
                digitar(tela, "txtCodigo", codigo);
                // The description is typed in lowercase and read back in uppercase further down,
                // so the screen stores it uppercased.
                digitar(tela, "txtDescricao", descricao.toLowerCase());
                // Prices are typed with a decimal comma; "5,00" comes back as 5.00.
                digitar(tela, "txtPrecoCusto", "2,50");
                digitar(tela, "txtPrecoVenda", "5,00");
                digitar(tela, "txtNCM", "22021000");
                escolherId(tela, "txtCategoria", categoria);
                escolherId(tela, "txtGrupoImposto", imposto);
                marcar(tela, "txtAtivo", true);
                pressionar(tela, "btSalvar");
                assertTrue(dialogos.todos().contains("Produto cadastrado com sucesso.."), dialogos.todos());
            }
            long id = numero("select id from produto where codigo = ?1", codigo);
            assertEquals(descricao, valor("select descricao from produto where id = ?1", id));
            // compareTo, not equals: BigDecimal.equals also compares scale, so 5.0 and 5.00 would
            // differ.
            assertEquals(0, new BigDecimal("5.00").compareTo((BigDecimal) valor("select preco_venda from produto where id = ?1", id)));
            assertEquals(categoria, numero("select idproduto_categoria from produto where id = ?1", id));
            assertEquals(imposto, numero("select idproduto_imposto from produto where id = ?1", id));
            // No CEST was typed, and the saved row is expected to hold seven zeros.
            assertEquals("0000000", valor("select cest from produto where id = ?1", id));

            pesquisar(tela, descricao);
            // The row is picked by the id in column 1, so other products matching the search do
            // not matter.
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 1, id), 1);
            assertEquals(String.valueOf(id), texto(tela, "txtId"));
            digitar(tela, "txtPrecoVenda", "6,75");
            try (Dialogos dialogos = new Dialogos("OK")) {
                pressionar(tela, "btSalvar");
                assertTrue(dialogos.todos().contains("Produto alterado com sucesso.."), dialogos.todos());
            }
            assertEquals(0, new BigDecimal("6.75").compareTo((BigDecimal) valor("select preco_venda from produto where id = ?1", id)));

            // the clone keeps category and tax group; code, description and prices are typed again
            pesquisar(tela, descricao);
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 1, id), 1);
            try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
                pressionar(tela, "btClonar");
                assertEquals("", texto(tela, "txtId"));
                assertEquals("", texto(tela, "txtDescricao"));
                // A repeated code is refused (see the next test), so the clone gets the source
                // code plus "1".
                digitar(tela, "txtCodigo", codigo + "1");
                digitar(tela, "txtDescricao", descricao + " CLONE");
                digitar(tela, "txtPrecoVenda", "7,00");
                pressionar(tela, "btSalvar");
                assertTrue(dialogos.todos().contains("Produto cadastrado com sucesso.."), dialogos.todos());
            }
            long clone = numero("select id from produto where codigo = ?1", codigo + "1");
            assertEquals(descricao + " CLONE", valor("select descricao from produto where id = ?1", clone));
            assertEquals(categoria, numero("select idproduto_categoria from produto where id = ?1", clone));
            assertEquals(imposto, numero("select idproduto_imposto from produto where id = ?1", clone));

            pesquisar(tela, descricao + " CLONE");
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 1, clone), 1);
            try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
                pressionar(tela, "btExcluir");
                // The removal notice ends with the id of the deleted row.
                assertTrue(dialogos.todos().contains("Produto removido com sucesso..." + clone), dialogos.todos());
            }
            assertEquals(0, contar("select count(*) from produto where id = ?1", clone));
            // Deleting the clone leaves the source product in place.
            assertEquals(1, contar("select count(*) from produto where id = ?1", id));
        } finally {
            // The screen is closed even when an assertion fails, so the next test does not find it
            // open.
            tela.fecharFormulario();
        }
    }

    @Test
    void produtoComCodigoRepetidoOuSemDescricaoERecusado() {
        // The "790" prefix differs from the other test's "789", so the two tests' codes never
        // collide.
        String codigo = "790" + System.nanoTime() % 1_000_000_000L;
        FormCadastroProduto tela = FormCadastroProduto.getInstancia();
        // FECHAR answers the validation messages; SIM and OK answer the first, successful save.
        try (Dialogos dialogos = new Dialogos("SIM", "OK", "FECHAR")) {
            pressionar(tela, "btNovo");
            digitar(tela, "txtCodigo", codigo);
            digitar(tela, "txtDescricao", "PRIMEIRO " + codigo);
            pressionar(tela, "btSalvar");

            pressionar(tela, "btNovo");
            digitar(tela, "txtCodigo", codigo);
            digitar(tela, "txtDescricao", "SEGUNDO " + codigo);
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Já existe um produto com o código [" + codigo + "]"), dialogos.todos());
            // A refused save leaves the typed values on the screen instead of clearing them.
            assertEquals("SEGUNDO " + codigo, texto(tela, "txtDescricao"), "o que foi digitado fica na tela");

            pressionar(tela, "btNovo");
            digitar(tela, "txtCodigo", codigo + "9");
            // Saved without a description; the code with a trailing 9 must not reach the table.
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Falta preencher o campo descrição do produto"), dialogos.todos());
        } finally {
            tela.fecharFormulario();
        }
        // Only the first save got through, and its description was kept.
        assertEquals(1, contar("select count(*) from produto where codigo = ?1", codigo));
        assertEquals("PRIMEIRO " + codigo, valor("select descricao from produto where codigo = ?1", codigo));
        assertEquals(0, contar("select count(*) from produto where codigo = ?1", codigo + "9"));
    }

    @Test
    void categoriaSalvaComFotoEInativadaSaiDaLista() throws Exception {
        String descricao = "CATEGORIA " + unico();
        // The file holds a real 120x80 PNG, all black, so the screen has an actual image to store
        // as the photo. deleteOnExit removes it when the JVM ends.
        File foto = File.createTempFile("categoria", ".png");
        foto.deleteOnExit();
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", foto);

        FormCadastroProdutoCategoria tela = FormCadastroProdutoCategoria.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btNovo");
            digitar(tela, "txtDescricao", descricao.toLowerCase());
            digitar(tela, "txtSequenciaExibirNoPdv", "3");
            ((JLabel) campo(tela, "lbEnderecoImagem")).setText(foto.getPath());
            // The save takes the picture from the path set on lbEnderecoImagem just above.
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Produto Categoria registrado com sucesso!"), dialogos.todos());

            long id = numero("select id from produto_categoria where descricao = ?1", descricao);
            // No state was chosen, so the category is saved as ATIVA.
            assertEquals("ATIVA", valor("select estado from produto_categoria where id = ?1", id));
            // txtSequenciaExibirNoPdv is stored as ordem_exibir_pdv.
            assertEquals(3, numero("select ordem_exibir_pdv from produto_categoria where id = ?1", id));
            assertNotNull(valor("select foto from produto_categoria where id = ?1", id));

            // In the category list the id is in column 0; the product list keeps it in column 1.
            clicarLinha(tela, "tbRegistros", linhaCom(tela, "tbRegistros", 0, id), 1);
            assertEquals(descricao, texto(tela, "txtDescricao"));
            escolher(tela, "txtEstado", EstadoCategoria.INATIVA);
            pressionar(tela, "btSalvar");
            assertEquals("INATIVA", valor("select estado from produto_categoria where id = ?1", id));
            // the screen lists the active categories only
            assertEquals(-1, linhaCom(tela, "tbRegistros", 0, id));
        } finally {
            tela.fecharFormulario();
        }
    }

    @Test
    void impostoClonadoEExcluidoERegistroDaLinhaFiltradaCarregado() {
        String sufixo = unico();
        // Both groups share the suffix, so a search for the suffix lists both of them.
        long tributado = imposto("TRIBUTADO " + sufixo, "102");
        long isento = imposto("ISENTO " + sufixo, "300");
        FormCadastroProdutoImposto tela = FormCadastroProdutoImposto.getInstancia();
        try {
            digitar(tela, "txtPesquisar", sufixo);
            tecla(tela, "txtPesquisar", KeyEvent.VK_ENTER);
            assertTrue(linhaCom(tela, "tbRegistros", 0, tributado) >= 0 && linhaCom(tela, "tbRegistros", 0, isento) >= 0);

            // the column filter of the list hides rows (here the first one): the row clicked is the record loaded
            filtrarColuna(campo(tela, "tbRegistros"), 1, "TRIBUTADO " + sufixo);
            // 0 is a row of the filtered view. The id check below holds only if the click loads
            // the record that view row shows.
            clicarLinha(tela, "tbRegistros", 0, 1);
            assertEquals(String.valueOf(tributado), texto(tela, "txtId"));
            assertEquals("102", texto(tela, "txtIcms"));

            try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
                pressionar(tela, "btClonar");
                assertEquals("", texto(tela, "txtId"));
                assertEquals("102", texto(tela, "txtIcms"));
                // Typed in lowercase, the description is found in uppercase.
                digitar(tela, "txtDescricao", "clone " + sufixo);
                pressionar(tela, "btSalvar");
            }
            long clone = numero("select id from produto_imposto where descricao = ?1", "CLONE " + sufixo);
            assertEquals("102", valor("select icms from produto_imposto where id = ?1", clone));

            // The filter leaves the clone alone at view row 0.
            filtrarColuna(campo(tela, "tbRegistros"), 1, "CLONE " + sufixo);
            clicarLinha(tela, "tbRegistros", 0, 1);
            try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
                pressionar(tela, "btExcluir");
                // The notice ends with the id of the deleted row.
                assertTrue(dialogos.todos().contains("Registro excluido com sucesso..." + clone), dialogos.todos());
            }
            assertEquals(0, contar("select count(*) from produto_imposto where id = ?1", clone));
        } finally {
            tela.fecharFormulario();
        }
    }

    private static void pesquisar(FormCadastroProduto tela, String texto) {
        digitar(tela, "txtPesquisar", texto);
        // Enter in the search field runs the search.
        tecla(tela, "txtPesquisar", KeyEvent.VK_ENTER);
    }

    /** What the list's column filter does when the user types in it: shows the rows whose column holds the text. */
    @SuppressWarnings("unchecked")
    private static void filtrarColuna(JTable tabela, int coluna, String texto) {
        ((TableRowSorter<TableModel>) tabela.getRowSorter()).setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(texto), coluna));
    }

    /** Categorias de produtos: a new category saved by the screen. */
    private static long categoria(String descricao) {
        FormCadastroProdutoCategoria tela = FormCadastroProdutoCategoria.getInstancia();
        try (Dialogos dialogos = new Dialogos("OK")) {
            pressionar(tela, "btNovo");
            digitar(tela, "txtDescricao", descricao);
            pressionar(tela, "btSalvar");
        } finally {
            tela.fecharFormulario();
        }
        // The id is found by description, which is why callers pass a unique one.
        return numero("select id from produto_categoria where descricao = ?1", descricao);
    }

    /** Imposto de produtos: a new tax group saved by the screen, with its ICMS rate read back. */
    private static long imposto(String descricao, String icms) {
        FormCadastroProdutoImposto tela = FormCadastroProdutoImposto.getInstancia();
        try (Dialogos dialogos = new Dialogos("SIM", "OK")) {
            pressionar(tela, "btNovo");
            // The lookup below uses the description as passed, so callers give it in uppercase,
            // the form the screen stores.
            digitar(tela, "txtDescricao", descricao.toLowerCase());
            digitar(tela, "txtOrigemIcms", "0");
            digitar(tela, "txtModalidadeIcms", "3");
            digitar(tela, "txtIcms", icms);
            // The rate is typed with a decimal comma and must come back as 18.00, compared
            // ignoring scale.
            digitar(tela, "txtAlicotaIcms", "18,00");
            digitar(tela, "txtPis", "49");
            digitar(tela, "txtCofins", "49");
            digitar(tela, "txtCfop", "5102");
            pressionar(tela, "btSalvar");
            assertTrue(dialogos.todos().contains("Registro gravando com sucesso.."), dialogos.todos());
        } finally {
            tela.fecharFormulario();
        }
        long id = numero("select id from produto_imposto where descricao = ?1", descricao);
        assertEquals(0, new BigDecimal("18.00").compareTo((BigDecimal) valor("select alicota_icms from produto_imposto where id = ?1", id)));
        return id;
    }
}
