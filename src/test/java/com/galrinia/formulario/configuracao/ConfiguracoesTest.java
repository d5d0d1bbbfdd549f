package com.galrinia.formulario.configuracao;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.chamar;
import static com.galrinia.SessaoTeste.janela;
import static com.galrinia.SessaoTeste.mostrada;
import static com.galrinia.SessaoTeste.naTela;
import static com.galrinia.SessaoTeste.pressionar;
import static com.galrinia.SessaoTeste.pressionarDepois;
import static com.galrinia.formulario.configuracao.Telas.menu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.controller.EmpresaConfiguracaoController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.customizado.SJPanelCardProduto;
import com.galrinia.modelo.ConfiguracaoPosControle;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.TefEstacaoTrabalho;
import com.galrinia.repositorio.EmpresaConfiguracaoRepository;
import com.galrinia.repositorio.EmpresaRepository;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Configurações menu: Configurar Sistema and Customizar Tela Gourmet (behind the senha mestre), Configurar
 * API, Configurar TEF, Smart TEF and Equipamentos > Balança, each opened from the main window's handler and
 * saved the way the user saves it. Every test puts the stored values back.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ConfiguracoesTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void configurarSistemaSoAbreComASenhaMestreEGravaOQueSeMarcou() throws Exception {
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        String pathOriginal = configuracao.getPathMgv();
        Boolean descontoOriginal = configuracao.getValidarDescontoPorValor();
        try {
            CountDownLatch negado = menu("menuItemConfiguracaoEmpresaActionPerformed");
            Telas.responderTexto("0000000000");
            assertTrue(negado.await(30, TimeUnit.SECONDS));
            assertNull(mostrada(FormConfiguracaoEmpresa.class), "senha errada não abre a configuração");

            CountDownLatch fechada = menu("menuItemConfiguracaoEmpresaActionPerformed");
            Telas.responderTexto(Telas.senhaMestre());
            FormConfiguracaoEmpresa tela = janela(FormConfiguracaoEmpresa.class);
            naTela(() -> {
                ((JTextField) campo(tela, "txtPathMGV")).setText("/tmp/mgv-configuracoes-teste");
                ((JCheckBox) campo(tela, "txtValidarDescontoPorValor")).setSelected(true);
                pressionarDepois(tela, "botaoSalvar");
            });
            assertTrue(Telas.responder("OK").contains("Configurações da empresa salva com sucesso"));
            naTela(() -> chamar(tela, "fechar"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));

            EmpresaConfiguracao gravada = new EmpresaConfiguracaoRepository().configuracaoEmpresa();
            assertEquals("/tmp/mgv-configuracoes-teste", gravada.getPathMgv());
            assertTrue(gravada.getValidarDescontoPorValor());

            // opened again, the screen shows what was stored
            FormConfiguracaoEmpresa reaberta = naTela(() -> {
                FormConfiguracaoEmpresa f = FormConfiguracaoEmpresa.getInstancia();
                f.listarImpressoras();
                f.setarEmpresa();
                return f;
            });
            assertEquals("/tmp/mgv-configuracoes-teste", naTela(() -> ((JTextField) campo(reaberta, "txtPathMGV")).getText()));
            assertTrue(naTela(() -> ((JCheckBox) campo(reaberta, "txtValidarDescontoPorValor")).isSelected()));
            naTela(() -> chamar(reaberta, "fechar"));
        } finally {
            configuracao.setPathMgv(pathOriginal);
            configuracao.setValidarDescontoPorValor(descontoOriginal);
            new EmpresaConfiguracaoController().alterar(configuracao);
            FormPrincipal.EMPRESA_CONFIGURACAO = configuracao;
        }
    }

    @Test
    void configurarApiGuardaOsIntervalosPadraoQuandoVaziosOuZerados() throws Exception {
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        Integer sincronizar = configuracao.getApiMinutosSincronizar();
        Integer vendas = configuracao.getApiMinutosEnviarVendas();
        Integer timeOut = configuracao.getApiTimeOut();
        try {
            CountDownLatch fechada = menu("menuItemConfiguracaoAPIActionPerformed");
            FormConfigurarAPI tela = janela(FormConfigurarAPI.class);
            naTela(() -> {
                FormConfigurarAPI.txtMinutosSincronizar.setText("");
                FormConfigurarAPI.txtMinutosEnviarVendas.setText("0");
                FormConfigurarAPI.txtTimeOut.setText("-2");
                pressionarDepois(tela, "btSalvar1");
            });
            assertTrue(Telas.responder("OK").contains("Configurações salvas com sucesso"));
            naTela(() -> chamar(tela, "fecharFormulario"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));

            EmpresaConfiguracao gravada = new EmpresaConfiguracaoRepository().configuracaoEmpresa();
            assertEquals(15, gravada.getApiMinutosSincronizar());
            assertEquals(5, gravada.getApiMinutosEnviarVendas());
            assertEquals(5, gravada.getApiTimeOut());
        } finally {
            configuracao.setApiMinutosSincronizar(sincronizar);
            configuracao.setApiMinutosEnviarVendas(vendas);
            configuracao.setApiTimeOut(timeOut);
            new EmpresaConfiguracaoController().alterar(configuracao);
        }
    }

    @Test
    void sincronizarCargasSoAbreComAApiAtivada() throws Exception {
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        Boolean ativaOriginal = configuracao.getAtivarApi();
        try {
            configuracao.setAtivarApi(false);
            CountDownLatch negado = menu("menuItemApiSincronizacaoActionPerformed");
            assertTrue(Telas.responder("OK").contains("API Não está ativada!"));
            assertTrue(negado.await(30, TimeUnit.SECONDS));
            assertNull(mostrada(FormSincronizarAPI.class));

            configuracao.setAtivarApi(true);
            CountDownLatch fechada = menu("menuItemApiSincronizacaoActionPerformed");
            FormSincronizarAPI tela = janela(FormSincronizarAPI.class);
            naTela(() -> chamar(tela, "fecharFormulario"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));
        } finally {
            configuracao.setAtivarApi(ativaOriginal);
        }
    }

    @Test
    void configurarTefGravaOsDadosDaEstacaoETesteDoPixSegueAOpcaoDeImpressao() throws Exception {
        Empresa empresa = FormPrincipal.EMPRESA;
        TefEstacaoTrabalho tef = FormPrincipal.TEF_ESTACAO_TRABALHO;
        String lojaOriginal = tef.getCodigoLoja();
        boolean qrOriginal = tef.isTefImprimirQrCode();
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        String impressoraOriginal = configuracao.getImpressora();
        Boolean impressaoOriginal = configuracao.getAtivarImpressao();
        try {
            CountDownLatch fechada = menu("menuItemConfiguracaoTefCadastroConfiguracaoActionPerformed");
            FormConfiguraTef tela = janela(FormConfiguraTef.class);
            naTela(() -> {
                ((JTextField) campo(tela, "txtCodigoLoja")).setText("00012345");
                ((JCheckBox) campo(tela, "txtImprimirQrCode")).setSelected(false);
                pressionarDepois(tela, "btSalvar");
            });
            assertTrue(Telas.responder("OK").contains("Configurações salvas com sucesso"));
            assertEquals("00012345", new EmpresaRepository().peloId(empresa.getId()).getTef().getCodigoLoja());

            // "Testar impressão": with the station's QR code option off nothing is printed
            naTela(() -> chamar(tela, "btImprimirQrCodeActionPerformed"));
            Telas.esperarAviso("Impressão de comprovante de Pix desativada");

            // with it on, the sample receipt goes to the coupon printer, and none is set here
            tef.setTefImprimirQrCode(true);
            configuracao.setAtivarImpressao(true);
            configuracao.setImpressora(null);
            pressionarDepois(tela, "btImprimirQrCode");
            assertTrue(Telas.responder("OK").contains("Não tem impressora configurada"));

            naTela(() -> chamar(tela, "fecharFormulario"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));
        } finally {
            tef.setCodigoLoja(lojaOriginal);
            tef.setTefImprimirQrCode(qrOriginal);
            empresa.setTef(tef);
            new EmpresaRepository().atualizar(empresa);
            configuracao.setImpressora(impressoraOriginal);
            configuracao.setAtivarImpressao(impressaoOriginal);
        }
    }

    @Test
    void smartTefGravaAConfiguracaoEOTesteDeComunicacaoAvisaSemRede() throws Exception {
        Empresa empresa = FormPrincipal.EMPRESA;
        ConfiguracaoPosControle pos = empresa.getPosControle();
        String chaveOriginal = pos.getPosControleEmpresaChave();
        Long pixOriginal = pos.getIdpagamento_pix();
        try {
            CountDownLatch fechada = menu("menuSmartTefActionPerformed");
            FormConfiguracaoSmartTef tela = janela(FormConfiguracaoSmartTef.class);
            naTela(() -> {
                FormConfiguracaoSmartTef.txtOcpKey.setText(" CHAVE-DE-TESTE ");
                ((JTextField) campo(tela, "txtIdPagPix")).setText("77");
                pressionar(tela, "btSalvar1");
            });
            Telas.esperarAviso("Configurações salvas com sucesso");
            ConfiguracaoPosControle gravada = new EmpresaRepository().peloId(empresa.getId()).getPosControle();
            assertEquals("CHAVE-DE-TESTE", gravada.getPosControleEmpresaChave());
            assertEquals(77L, gravada.getIdpagamento_pix());

            // the token is asked of the API: no network here, so a notice tells why
            naTela(() -> pressionar(tela, "btTestarComunicacao"));
            Telas.esperarAviso("tokenPosControle");
            SessaoTeste.esperar(() -> ((AbstractButton) campo(tela, "btTestarComunicacao")).isEnabled());

            naTela(() -> chamar(tela, "fecharFormulario"));
            assertTrue(fechada.await(30, TimeUnit.SECONDS));
        } finally {
            pos.setPosControleEmpresaChave(chaveOriginal);
            pos.setIdpagamento_pix(pixOriginal);
            new EmpresaRepository().atualizar(empresa);
        }
    }

    @Test
    void balancaGravadaNaTelaTestaOPesoDaPortaEAvisaQuandoInativaOuSemPeso() throws Exception {
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        Boolean ativaOriginal = configuracao.getAtivarBalancaPdv();
        Path ini = Paths.get(System.getProperty("user.dir"), "ACBrLib.ini");
        byte[] iniOriginal = SessaoTeste.guardar(ini);
        Path porta = Files.createTempFile("balanca", ".txt");
        naTela(() -> chamar(FormPrincipal.getInstancia(), "jMenuItem88ActionPerformed"));
        FormConfigurarBalanca tela = mostrada(FormConfigurarBalanca.class);
        assertNotNull(tela);
        try {
            // a Filizola scale on the port file
            naTela(() -> {
                ((JComboBox<?>) campo(tela, "txtModelo")).setSelectedIndex(1);
                ((JTextField) campo(tela, "txtPorta")).setText(porta.toString());
                ((JTextField) campo(tela, "txtIntervalo")).setText("200");
                pressionar(tela, "btSalvar");
            });
            Telas.esperarAviso("Configurações salvas com sucesso");

            configuracao.setAtivarBalancaPdv(false);
            pressionarDepois(tela, "btTestar");
            assertTrue(Telas.responder("OK").contains("Balança não está ativa"));

            configuracao.setAtivarBalancaPdv(true);
            Files.write(porta, "\u000201250\u0003".getBytes(StandardCharsets.ISO_8859_1));
            naTela(() -> pressionar(tela, "btTestar"));
            Telas.esperarAviso("Peso lido: 1.2500");

            // a scale still settling answers letters, no weight
            Files.write(porta, "\u0002IIIII\u0003".getBytes(StandardCharsets.ISO_8859_1));
            naTela(() -> pressionar(tela, "btTestar"));
            Telas.esperarAviso("Erro ao testar balança: Problemas na captura do peso!");
        } finally {
            configuracao.setAtivarBalancaPdv(ativaOriginal);
            naTela(tela::dispose);
            SessaoTeste.restaurar(ini, iniOriginal);
            Files.delete(porta);
        }
    }

    @Test
    void customizarTelaGourmetGravaOsCardsDeProduto() throws Exception {
        EmpresaConfiguracao configuracao = FormPrincipal.EMPRESA_CONFIGURACAO;
        int limiteOriginal = configuracao.getPdvGourmetProdutoLimiteNome();
        int fonteOriginal = configuracao.getPdvGourmetProdutoTamanhoFonteNome();
        int iconeOriginal = configuracao.getPdvGourmetProdutoTamanhoIconeH();
        try {
            CountDownLatch fechada = menu("menuItemConfiguracaoCustomizarPdvGourmetActionPerformed");
            Telas.responderTexto(Telas.senhaMestre());
            FormConfiguracaoPdvGourmet tela = janela(FormConfiguracaoPdvGourmet.class);
            naTela(() -> {
                ((JTextField) campo(tela, "txtCardProdLimiteNome")).setText("12");
                ((JTextField) campo(tela, "txtCardProdFonteNome")).setText("15");
                ((JTextField) campo(tela, "txtCardProdIconeLargura")).setText("64");
                pressionar(tela, "btSalvar1");
            });
            Telas.esperarAviso("Configurações salvas com sucesso");
            naTela(() -> pressionar(tela, "botaoLink1"));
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
}
