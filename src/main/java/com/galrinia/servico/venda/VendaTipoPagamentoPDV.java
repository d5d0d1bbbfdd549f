/*
 * Fills Swing combo boxes with payment types from the repository. Each method clears the combo
 * first and then adds the TipoPagamento objects themselves, so callers read the selected entity
 * straight from the combo. Most methods load the types in display order through
 * getAllOrderByOrdemExibir; one uses repository.filtrados with a freshly built filter instead.
 * Some put the string "Pagamento" first as a placeholder, and one leaves out store-credit types. A
 * null result from the repository is treated as an empty list.
 */
package com.galrinia.servico.venda;

import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.modelo.TipoPagamento;
import com.galrinia.repositorio.TipoPagamentoRepository;
import com.galrinia.repositorio.filtro.TipoPagamentoFiltro;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class VendaTipoPagamentoPDV {
    
    /**
     * Static repository shared by all the fill methods.
     */
    private static TipoPagamentoRepository repository = new TipoPagamentoRepository();

     /**
      * Loads every payment type in display order, with no placeholder. pesquisarTiposPagamentoPDV,
      * pesquisarTiposPagamentoGeral and pesquisarTiposPagamentoReceberConta fill the combo the
      * same way.
      */
     public static void pesquisarTiposPagamento(JComboBox combo) {
        TipoPagamentoFiltro filtro = new TipoPagamentoFiltro();
        List<TipoPagamento> modelos = new ArrayList<>();

        modelos = repository.getAllOrderByOrdemExibir();
        // The combo is cleared only after the query returns, so if the query throws, the combo
        // keeps its previous items. Clearing also stops repeated calls from duplicating entries.
        combo.removeAllItems();

        // With a null result the combo ends up empty.
        if (modelos == null) {
            modelos = new ArrayList<>();
        }

        modelos.stream().forEach((pagamento) -> {
            combo.addItem(pagamento);
        });
     }
     
      public static void pesquisarTiposPagamentoPDV(JComboBox combo) {
        TipoPagamentoFiltro filtro = new TipoPagamentoFiltro();
        List<TipoPagamento> modelos = new ArrayList<>();

        modelos = repository.getAllOrderByOrdemExibir();
        combo.removeAllItems();
        
        if (modelos == null) {
            modelos = new ArrayList<>();
        }

        modelos.stream().forEach((pagamento) -> {
            combo.addItem(pagamento);
        });
     }
      
    public static void pesquisarTiposPagamentoGeral(JComboBox combo) {
        TipoPagamentoFiltro filtro = new TipoPagamentoFiltro();
        List<TipoPagamento> modelos = new ArrayList<>();

        modelos = repository.getAllOrderByOrdemExibir();
        combo.removeAllItems();

        if (modelos == null) {
            modelos = new ArrayList<>();
        }

        modelos.stream().forEach((pagamento) -> {
            combo.addItem(pagamento);
        });
     }
    
    /**
     * The first item is the string "Pagamento", so the combo holds mixed types. Code reading
     * getSelectedItem must check for that String before casting to TipoPagamento.
     */
    public static void pesquisarTiposPagamentoGeralPrimeiroNulo(JComboBox combo) {
        TipoPagamentoFiltro filtro = new TipoPagamentoFiltro();
        List<TipoPagamento> modelos = new ArrayList<>();

        modelos = repository.getAllOrderByOrdemExibir();
        combo.removeAllItems();

        if (modelos == null) {
            modelos = new ArrayList<>();
        }
        
        combo.addItem("Pagamento");
        modelos.stream().forEach((pagamento) -> {
            combo.addItem(pagamento);
        });
     }
    
    /**
     * The list comes from filtrados with a default filter, so its order is whatever that query
     * returns. The placeholder is added before the null check, so a null result still leaves
     * "Pagamento" in the combo.
     */
    public static void pesquisarTiposPagamentoGeralPrimeiroNuloOrdenado(JComboBox combo) {
        TipoPagamentoFiltro filtro = new TipoPagamentoFiltro();
        List<TipoPagamento> modelos = new ArrayList<>();

        modelos = repository.filtrados(filtro);
        combo.removeAllItems();
        combo.addItem("Pagamento");
        
        if (modelos == null) {
            modelos = new ArrayList<>();
        }

        modelos.stream().forEach((pagamento) -> {
            combo.addItem(pagamento);
        });
     }
    
     /**
      * Leaves out types whose payment form maps to CREDITO_LOJA. Each type needs a non-null
      * payment form and NFe form, or the filter throws.
      */
     public static void pesquisarTiposPagamentoAvista(JComboBox combo) {
        TipoPagamentoFiltro filtro = new TipoPagamentoFiltro();
        List<TipoPagamento> modelos = new ArrayList<>();

        modelos = repository.getAllOrderByOrdemExibir();
        combo.removeAllItems();

        if (modelos == null) {
            modelos = new ArrayList<>();
        }

        modelos.stream().filter(tipoPagamento -> !tipoPagamento.getFormaPagamento().getFormaNFe().equals(FormaPagamentoNFe.CREDITO_LOJA)).forEach((pagamento) -> {
            combo.addItem(pagamento);
        });
     }
     
     public static void pesquisarTiposPagamentoReceberConta(JComboBox combo) {
        TipoPagamentoFiltro filtro = new TipoPagamentoFiltro();
        List<TipoPagamento> modelos = new ArrayList<>();

        modelos = repository.getAllOrderByOrdemExibir();
        combo.removeAllItems();

        if (modelos == null) {
            modelos = new ArrayList<>();
        }

        modelos.stream().forEach((pagamento) -> {
            combo.addItem(pagamento);
        });
     }
}
