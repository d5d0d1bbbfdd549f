/*
 * Mirrors the items of the sale in progress into VendaCaixaAndamentoRepository when the company
 * setting getVendaGravarVendaCaixaAndamento is on. With the setting off, every method does
 * nothing, and retornar yields an empty list. Clearing, reading and removing are scoped to this
 * machine's station name, DadosEstacao.NOME_MAQUINA. The caller supplies the repository for each
 * call.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.VendaCaixaAndamento;
import com.galrinia.repositorio.VendaCaixaAndamentoRepository;
import com.galrinia.util.DadosEstacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaCaixaAndamentoUtil {

    private final static Logger log = LoggerFactory.getLogger(VendaCaixaAndamentoUtil.class);

    /**
     * Saves one record per call, built from the item sequence, product code and quantity.
     */
    public static void gravar(int sequencia, String codigo, BigDecimal quantidade, VendaCaixaAndamentoRepository repository) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {

            log.info("Gravando venda em andamento...");

            VendaCaixaAndamento registro = new VendaCaixaAndamento(sequencia, codigo, quantidade);
            repository.salvar(registro);
        }
    }

    public static void limpar(VendaCaixaAndamentoRepository repository) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {

            log.info("Limpando vendas em andamento...");

            repository.limparEstacao(DadosEstacao.NOME_MAQUINA);
        }
    }

    public static List<VendaCaixaAndamento> retornar(VendaCaixaAndamentoRepository repository) {

        // Starts as an empty list, so a disabled setting returns an empty list rather than null.
        List<VendaCaixaAndamento> registros = new ArrayList<>();

        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {

            log.info("Retornando vendas em andamento...");

            registros = repository.findAllByEstacao(DadosEstacao.NOME_MAQUINA);
        }

        return registros;
    }

    /**
     * Removes only the record with this sequence for the station, while limpar clears every record
     * of the station.
     */
    public static void remover(VendaCaixaAndamentoRepository repository, int sequencia) {
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaGravarVendaCaixaAndamento()) {

            log.info("Removendo venda em andamento...");

            repository.limparEstacao(DadosEstacao.NOME_MAQUINA, sequencia);
        }
    }
}
