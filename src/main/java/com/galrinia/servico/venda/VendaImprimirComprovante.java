/*
 * Prints or previews a sale receipt and opens the cash drawer. The imprimir entry point stores the
 * sale in shared static state. It then uses the company and NFC-e configuration to decide whether
 * to print at once, ask for confirmation or do nothing. imprimirRegistro builds the report through
 * VendaCriarJasper, sends the copies to the printer, creates the delivery ticket and opens the
 * drawer when a payment calls for it. When printing is disabled, the receipt is shown in the
 * preview dialog instead.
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
import com.galrinia.util.impressora.ImpressoraCupom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaImprimirComprovante {

    private static final Logger log = LoggerFactory.getLogger(VendaImprimirComprovante.class);
    /**
     * Holds the last report built by this class; each visualizar or imprimirRegistro call
     * overwrites it.
     */
    public static JasperPrint printer;
    /**
     * Holds the sale remembered by imprimir. imprimirRegistro and confirmarAbrirGavetaPorPagamento
     * read it, so they need an earlier imprimir call.
     */
    private static Venda vendaImprimir;

    public static void imprimir(Venda venda) {
        imprimir(venda, false);
    }

    public static void imprimir(Venda venda, boolean troca) {
        vendaImprimir = venda;

        // Prints at once only when NFC-e is not generated for every sale and automatic printing is
        // on. Otherwise the nested test decides. For example, with NFC-e for all sales on, a
        // non-quote sale confirmed for NFC-e and the always-print flag off, neither branch runs
        // and nothing is printed or asked.
        if (!FormPrincipal.EMPRESA.getNFCeConfiguracao().isGerarNfceDeTodasVendas() &&
                FormPrincipal.EMPRESA_CONFIGURACAO.getImprimirCupomAutomatico()) {
            imprimirRegistro(troca);
        } else {
            if (venda.isOrcamento()
                    || (!venda.isConfirmado_emitir_nfce() || FormPrincipal.EMPRESA_CONFIGURACAO.isImprimir_sempre_comprovante_cupom())) {
                if (FormPrincipal.EMPRESA_CONFIGURACAO.getImprimirCupomAutomatico()) {
                    imprimirRegistro(troca);
                } else {
                    // With automatic printing off, the user is asked through the confirmation
                    // dialog, which receives the sale.
                    confirmarImpressao(venda);
                }
            }
        }
    }

    private static void confirmarImpressao(Venda venda) {
        JDialog janela = FormConfirmarImpressao.getInstancia();
        FormConfirmarImpressao.getInstancia().informarDoc(venda);
        ChamarDialog.chamar(janela);
    }

    public static void visualizar(Venda venda) {
        visualizar(venda, false);
    }

    public static void visualizar(Venda venda, boolean troca) {
        printer = VendaCriarJasper.criar(venda, troca);
        JDialog janela = FormExibeJasper.getInstancia();
        FormExibeJasper.getInstancia().tituloReport = "Impressão de cupom de venda";
        FormExibeJasper.lbTituloRelatorio.setText("Impressão de cupom de venda");
        FormExibeJasper.getInstancia().chamarRelatorio(printer);
        ChamarDialog.chamar(janela);
    }

    /**
     * Does nothing unless drawer opening is enabled. Manufacturer mode sends the command through
     * GavetaService with the configured printer model and printer. Otherwise it fills
     * venda_abrir_gaveta.jasper with no parameters and prints it on the receipt printer.
     */
    public static void abrirGaveta(Venda venda) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAberturaGaveta()) {
            log.info("\n\n#================= ABRINDO GAVETA =======================#");
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarGavetaModoFabricante()) {
                GavetaService gavetaService = new GavetaService();
                gavetaService.abrirGavetaNaoFiscal(FormPrincipal.EMPRESA_CONFIGURACAO.getModeloImpressora(), FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora());
            } else {
                try {
                    List<Venda> vendas = new ArrayList<>();
                    vendas.add(venda);

                    // Criando o data source com a lista de objetos
                    JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(vendas);


                    JasperPrint jasperImpressao = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "venda_abrir_gaveta.jasper", null, jrds);

                    if (!ImpressoraCupom.imprimir(jasperImpressao)) {
                        MensagemUtil.mensagemGrande("Erro ao imprimir o comprovante!");
                    }

                } catch (Exception e) {
                    // Failures in the report branch are only logged and are not rethrown.
                    log.error("Erro ao abrir gaveta", e);
                }
            }
        }
    }

    public static void abrirGavetaConfirmando(Venda venda) {
        if (MensagemUtil.confirmacao("Abrir gaveta do caixa ?")) {
            abrirGaveta(venda);
        }
    }

    public static void confirmarAbrirGavetaPorPagamento() {
        if (vendaImprimir.abrirGaveta()) {
            abrirGaveta(vendaImprimir);
        }
    }

    private static void imprimirRegistro() {
        imprimirRegistro(false);
    }

    private static void imprimirRegistro(boolean troca) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            printer = VendaCriarJasper.criar(vendaImprimir, troca);
            // The copy count defaults to 1 when unset; a count of 3 prints the same report three
            // times.
            int impressoes = Optional.ofNullable(FormPrincipal.EMPRESA_CONFIGURACAO.getQuantidade_vias_impressao_cupom()).orElse(1);
            for (int i = 0; i < impressoes; i++) {
                ImpressoraCupom.imprimir(printer);
            }
            VendaCriarJasper.criarTicketEntrega(vendaImprimir);
            if (vendaImprimir.abrirGaveta()) {
                abrirGaveta(vendaImprimir);
            } else {
                log.info("Gaveta não aberta pois nenhum pagamento tá configurado para abrir.");
            }
        } else {
            visualizar(vendaImprimir, troca);
            VendaCriarJasper.criarTicketEntrega(vendaImprimir, false);
        }
    }
}
