package com.galrinia.formulario.venda.pdv.gourmet;

import static com.galrinia.formulario.configuracao.Telas.campo;
import static com.galrinia.formulario.configuracao.Telas.naTela;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.controller.EmpresaConfiguracaoController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.configuracao.FormConfiguracaoPdvGourmet;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.formulario.componente.customizado.SJPanelCardProduto;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.EmpresaConfiguracaoRepository;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Configurações > Customizar Tela Gourmet: behind the senha mestre, it stores the size of the
 * product cards of the gourmet screen and the length of the names they show.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CustomizarTelaGourmetTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void customizarSoAbreComASenhaMestreEGravaOsCardsDeProduto() throws Exception {
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        int limiteOriginal = configuracao.getPdvGourmetProdutoLimiteNome();
        int fonteOriginal = configuracao.getPdvGourmetProdutoTamanhoFonteNome();
        int iconeOriginal = configuracao.getPdvGourmetProdutoTamanhoIconeH();
        try {
            CountDownLatch negado = menu();
            Telas.responderTexto("0000000000");
            assertTrue(negado.await(30, TimeUnit.SECONDS));
            assertNull(Telas.janela(FormConfiguracaoPdvGourmet.class), "senha errada não abre a customização");

            CountDownLatch fechada = menu();
            Telas.responderTexto(Telas.senhaMestre());
            Telas.esperar(() -> {
                try {
                    return Telas.janela(FormConfiguracaoPdvGourmet.class) != null;
                } catch (Exception e) {
                    return false;
                }
            }, "customização da tela gourmet");
            FormConfiguracaoPdvGourmet tela = Telas.janela(FormConfiguracaoPdvGourmet.class);
            naTela(() -> {
                ((JTextField) campo(tela, "txtCardProdLimiteNome")).setText("12");
                ((JTextField) campo(tela, "txtCardProdFonteNome")).setText("15");
                ((JTextField) campo(tela, "txtCardProdIconeLargura")).setText("64");
                ((AbstractButton) campo(tela, "btSalvar1")).doClick();
                return null;
            });
            Telas.esperarAviso("Configurações salvas com sucesso");
            naTela(() -> {
                ((AbstractButton) campo(tela, "botaoLink1")).doClick();
                return null;
            });
            assertTrue(fechada.await(30, TimeUnit.SECONDS));

            EmpresaConfiguracao gravada = new EmpresaConfiguracaoRepository().configuracaoEmpresa();
            assertEquals(12, gravada.getPdvGourmetProdutoLimiteNome());
            assertEquals(15, gravada.getPdvGourmetProdutoTamanhoFonteNome());
            assertEquals(64, gravada.getPdvGourmetProdutoTamanhoIconeH());

            // a product card of the gourmet screen cuts the name at the stored length
            Produto produto = new Produto();
            produto.setCodigo("1");
            produto.setDescricao("HAMBURGUER ARTESANAL DUPLO");
            String nome = naTela(() -> {
                SJPanelCardProduto card = new SJPanelCardProduto();
                card.informarProduto(0, produto);
                return ((JLabel) campo(card, "jlDescricao")).getText();
            });
            assertEquals("<html>HAMBURGUER A<html>", nome);
        } finally {
            configuracao.setPdvGourmetProdutoLimiteNome(limiteOriginal);
            configuracao.setPdvGourmetProdutoTamanhoFonteNome(fonteOriginal);
            configuracao.setPdvGourmetProdutoTamanhoIconeH(iconeOriginal);
            new EmpresaConfiguracaoController().alterar(configuracao);
            FormPrincipal.EMPRESA_CONFIGURACAO = configuracao;
        }
    }

    /** Runs the main window's menu item; the latch opens when its handler returns. */
    private static CountDownLatch menu() {
        CountDownLatch fim = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                ((AbstractButton) campo(FormPrincipal.getInstancia(), "menuItemConfiguracaoCustomizarPdvGourmet")).doClick();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                fim.countDown();
            }
        });
        return fim;
    }
}
