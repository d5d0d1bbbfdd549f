package com.galrinia.interfaces;

import com.galrinia.dto.venda.ComboItemMontagem;
import com.galrinia.modelo.ProdutoComboAgrupamento;

/**
 * Interface de contrato para a TelaDeMontagemDeCombo.
 *
 */
public interface TelaCombo {

    /**
     * Informativo para usuário
     *
     * @param agrupamento {ProdutoComboAgrupamento}
     */
    public void trabalhaInformativo(ProdutoComboAgrupamento agrupamento);

    /**
     * Valida agrupamento selecionado pelo usuário
     *
     * @param item {ComboItemMontagem}
     * @return boolean
     */
    public boolean validarAgrupamento(ComboItemMontagem item);

    /**
     * Audio feedback for a valid selection while building the combo.
     */
    public void tocaAudioOk();

    /**
     * Audio feedback for an invalid selection.
     */
    public void tocaAudioErro();

    /**
     * Recomputes the combo total after items change.
     */
    public void calcularTotal();
    
    /**
     * Removes one assembled item from the combo.
     */
    public void removerItem(ComboItemMontagem comboItemMontagem);
}
