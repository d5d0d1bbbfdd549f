/*
 * Prints or previews a sale duplicate through VendaCriarJasper.criar(venda) and opens the cash
 * drawer. imprimir stores the sale in static state, then either prints at once or opens the print
 * confirmation dialog. imprimirRegistro prints one copy and then calls abrirGaveta, which applies
 * the drawer configuration itself. When printing is disabled, the document is shown in the preview
 * dialog.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.formulario.venda.impressao.FormConfirmarImpressao;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.gaveta.GavetaService;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.impressora.ImpressoraCupom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class VendaImprimirDuplicata {

    public static JasperPrint printer;
    /**
     * Set by imprimir and read by imprimirRegistro and confirmarAbrirGavetaPorPagamento, so those
     * methods need imprimir to have run first.
     */
    private static Venda vendaImprimir;

    public static void imprimir(Venda venda) {
        vendaImprimir = venda;
        // Prints at once only when NFC-e is not generated for every sale and automatic printing is
        // on. When NFC-e is off for some sales but automatic printing is off, the user is asked.
        // When NFC-e covers every sale, nothing happens.
        if (!FormPrincipal.EMPRESA.getNFCeConfiguracao().isGerarNfceDeTodasVendas() &&
                FormPrincipal.EMPRESA_CONFIGURACAO.getImprimirCupomAutomatico()) {
            imprimirRegistro();
        } else {
            if (!FormPrincipal.EMPRESA.getNFCeConfiguracao().isGerarNfceDeTodasVendas()) {
                JDialog janela = FormConfirmarImpressao.getInstancia();
                FormConfirmarImpressao.getInstancia().informarDoc(venda);
                ChamarDialog.chamar(janela);
            }
        }
    }

    public static void visualizar(Venda venda) {
        printer = VendaCriarJasper.criar(venda);
        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.getInstancia().tituloReport = "Impressão de cupom de venda";
        FormExibeJasper.lbTituloRelatorio.setText("Impressão de cupom de venda");
        FormExibeJasper.getInstancia().chamarRelatorio(printer);
        ChamarDialog.chamar(janela);
    }

    /**
     * Runs only when drawer opening is enabled. Manufacturer mode goes through GavetaService.
     * Otherwise venda_abrir_gaveta.jasper is filled without parameters and printed, with a message
     * if the printer reports a failure.
     */
    public static void abrirGaveta(Venda venda) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAberturaGaveta()) {
            System.out.println("\n\n#================= ABRINDO GAVETA =======================#");
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarGavetaModoFabricante()) {
                GavetaService gavetaService = new GavetaService();
                gavetaService.abrirGavetaNaoFiscal(FormPrincipal.EMPRESA_CONFIGURACAO.getModeloImpressora(), FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora());
            } else {
                try {
                    List<Venda> vendas = new ArrayList<>();
                    vendas.add(venda);

                    // Criando o data source com a lista de objetos
                    JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(vendas);

                    JasperPrint printer = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "venda_abrir_gaveta.jasper", null, jrds);

                    if (!ImpressoraCupom.imprimir(printer)) {
                        MensagemUtil.mensagemGrande("Erro ao imprimir o comprovante!");
                    }
                } catch (Exception e) {
                    // Exceptions in the report branch are recorded through ErroERPUtil instead of
                    // being rethrown.
                    ErroERPUtil erroERPUtil = new ErroERPUtil();
                    erroERPUtil.gravar(e);
                }
            }
        }
    }

    public static void abrirGavetaConfirmando(Venda venda) {
        if (MensagemUtil.confirmacao("Abrir gaveta do caixa ?")) {
            abrirGaveta(venda);
        }
    }

    /**
     * Opens the drawer when at least one payment of the stored sale has a payment type flagged to
     * open it; a sale with no payments leaves the drawer closed.
     */
    public static void confirmarAbrirGavetaPorPagamento() {
        if (vendaImprimir.getVendaPagamentoList()
                .stream()
                .filter(vp -> vp.getTipoPagamento().getAbrirGaveta()).count() > 0) {
            abrirGaveta(vendaImprimir);
        }
    }

    private static void imprimirRegistro() {
        new VendaImprimirDuplicata();
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            // Prints only one copy and does not read the configured copy count.
            printer = VendaCriarJasper.criar(vendaImprimir);
            ImpressoraCupom.imprimir(printer);
            abrirGaveta(vendaImprimir);
        } else {
            visualizar(vendaImprimir);
        }
    }
}
