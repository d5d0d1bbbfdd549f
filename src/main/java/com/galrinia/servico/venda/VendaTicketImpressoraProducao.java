/*
 * Prints a sale's production tickets, one report per printer group. The sale's products are
 * grouped by their printer name, and each name is looked up in the repository. The compiled Jasper
 * ticket is filled with that group's items and sent to the printer's local name the configured
 * number of times. One parameter map serves every group: SENHA is set once and IMPRESSORA is
 * overwritten for each group. A missing or inactive printer, or any exception, ends the whole run,
 * so groups after it are not printed; the user is notified in each case.
 */
package com.galrinia.servico.venda;

import com.galrinia.dto.venda.TicketImpressoraProducaoDTO;
import com.galrinia.dto.venda.TicketImpressoraProducaoItemDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaImpressoraProducao;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.VendaImpressoraProducaoRepository;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.impressora.ImpressoraCupom;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaTicketImpressoraProducao {

    private static final Logger log = LoggerFactory.getLogger(VendaTicketImpressoraProducao.class);
    /**
     * Static and shared by every call, so all tickets go through the same repository instance.
     */
    private static final VendaImpressoraProducaoRepository repository = new VendaImpressoraProducaoRepository();

    /**
     * The window is used only as the parent of notifications, and the sale must supply a non-null
     * product list.
     */
    public static void imprimir(Window tela, Venda venda) {

        try {
            // When printing is disabled, the user is warned and the method returns before any
            // report is built.
            if (!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
                log.info("Impressão desativada, assim não é possivel imprimir as fichas de produção...");
                NotifyManager.aviso(tela, "Impressão desativada, assim não é possivel imprimir as fichas de produção...");
                return;
            }

            log.info("Criando jasper de impressao dos itens para produção");

            // Collectors.groupingBy rejects a null key, so a product with a null printer name
            // raises an exception that the catch below reports. The order in which groups are
            // visited, and so the order of tickets across printers, is not guaranteed.
            Map<String, List<VendaProduto>> registrosPorGrupoDeImpressao = venda.getProdutos().stream()
                    .collect(Collectors.groupingBy(VendaProduto::getImpressora));

            // Raw map passed to Jasper as the report parameters.
            Map map = new HashMap();

            // The order password is shown, as "SENHA : " plus senhaPedido(), only when the
            // configuration controls passwords and getSenhaPedido() is above zero. Otherwise the
            // sale number is shown.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.isCaixaControlarSenhaPedido() && venda.getSenhaPedido() > 0) {
                map.put("SENHA", "SENHA : " + venda.senhaPedido());
            } else {
                map.put("SENHA", venda.getNumeroVenda());
            }

            // para cada agrupamento de impressão imprime sua ficha
            for (Map.Entry<String, List<VendaProduto>> entry : registrosPorGrupoDeImpressao.entrySet()) {

                String impressora = entry.getKey();
                map.put("IMPRESSORA", impressora);

                // The group key is the printer's registered name, which is resolved here to its
                // stored record.
                VendaImpressoraProducao impressoraObj = repository.findByNome(impressora);

                // This return stops the loop, so tickets already printed for earlier groups stay
                // printed and later groups are skipped.
                if (impressoraObj == null) {
                    log.error("Impressora não encontrada: " + impressora);
                    NotifyManager.aviso(tela, "Impressora não encontrada: " + impressora);
                    return;
                }

                if (!impressoraObj.isAtivo()) {
                    log.error("Impressora desativada: " + impressora);
                    NotifyManager.aviso(tela, "Impressora desativada: " + impressora);
                    return;
                }

                // From here the variable holds the local printer name. The IMPRESSORA parameter
                // keeps the group name set above.
                impressora = impressoraObj.getImpressoraLocal();

                int impressoes = impressoraObj.getQuantidadeImpressao();

                List<VendaProduto> produtosDaImpressora = entry.getValue();

                List<TicketImpressoraProducaoItemDTO> itens = produtosDaImpressora.stream().map(VendaProduto::toDtoImpressaoTicket).collect(Collectors.toList());
                
                TicketImpressoraProducaoDTO ticketImpressoraProducaoDTO = new TicketImpressoraProducaoDTO();
                ticketImpressoraProducaoDTO.setItens(itens);

                // The data source holds a single bean, so the report receives one record whose
                // item list carries this group's products.
                JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singletonList(ticketImpressoraProducaoDTO));
                // The report is read from the application path, under Relatorios/cupom. It is
                // filled once per group and reused for every copy.
                JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "cupom" + File.separator + "TicketImpressaoProducao.jasper", map, jrds);

                // The local name "PADRAO" routes the ticket to the company's configured printer.
                // This check runs after filling, so it changes only the destination.
                if ("PADRAO".equals(impressora)) {
                     impressora = FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora();
                }

                log.info("Imprimindo ficha na Impressora: " + impressora);

                // A quantity of zero or less still prints one copy: 0 becomes 1, while 3 stays 3.
                if (impressoes < 1) {
                    impressoes = 1;
                }

                for (int i = 0; i < impressoes; i++) {
                    log.info("Imprimindo ficha na Impressora: " + impressora);
                    ImpressoraCupom.imprimirDocumento(jasper, impressora);
                }

            }

        } catch (Exception e) {
            // Covers report filling and printing errors; the user sees the exception message.
            log.error("Erro ao criar jasper  de impressao da venda", e);
            NotifyManager.aviso(tela, "Erro ao criar jasper de impressao da venda : " + e.getMessage());
        }

    }

}
