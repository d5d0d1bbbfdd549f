package com.galrinia.interfaces;

/**
 * Interface de contrato do método passado ao criar telas popups de cadastro
 *
 */
public interface ManutencaoDeTroca {

    /**
     * Executado após cancelar um cadastro de uma troca o sistema.
     */
    public void cancelarCriandoTroca();

    /**
     * Executado após informar manualmente uma troca para o sistema.
     */
    public void confirmarCriandoTroca();

    /**
     * Notifica a tela para atualizar a tabela.
     */
    public void atualizarRegistros();
}
