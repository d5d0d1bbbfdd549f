package com.galrinia.servico.tef;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.TefEstacaoTrabalho;

public class RetornaTefEstacaoTrabalho {

    /**
     * Método retorna a estação de trabalho do tef configurada na empresa.
     *
     * @return TefEstacaoTrabalho da empresa
     *
     */
    public TefEstacaoTrabalho retornaEstacaoDaMaquina() {
        // Reads the value live from FormPrincipal.EMPRESA on each call, so it reflects the company
        // loaded at that moment.
        return FormPrincipal.EMPRESA.getTef();

    }

}
