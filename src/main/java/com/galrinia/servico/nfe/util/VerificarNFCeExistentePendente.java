/*
 * Checks for, and fetches, an NFC-e still pending for the company's configured series in the
 * current environment. The environment is passed as 1 when the configured ambiente is PRODUCAO and
 * 2 otherwise. Both methods read global state from FormPrincipal.EMPRESA and
 * FormPrincipal.CONFIGURACAO_NFE, so that state must be loaded before either is called.
 */
package com.galrinia.servico.nfe.util;

import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.util.CampoUtil;

public class VerificarNFCeExistentePendente {

    public static boolean existe() {
        NFeRepository repository = new NFeRepository();
        return existe(repository);
    }

    public static boolean existe(NFeRepository repository) {

        // Without a configured series there is nothing to look up, so it reports no pending note
        // rather than converting null.
        if (FormPrincipal.EMPRESA.getConfigNFCe().getSerieNFCe() == null) {
            return false;
        }

        return repository.existeNFCeIsPendente(CampoUtil.converteInt(FormPrincipal.EMPRESA.getConfigNFCe().getSerieNFCe()),
                AmbienteEnum.PRODUCAO.equals(FormPrincipal.CONFIGURACAO_NFE.getAmbiente()) ? 1 : 2);
    }

    /**
     * Has no null-series check of its own; the series goes straight to CampoUtil.converteInt, so
     * existe guards that case.
     */
    public static NFe pendente(NFeRepository repository) {
        return repository.findBySerieAndAmbiente(CampoUtil.converteInt(FormPrincipal.EMPRESA.getConfigNFCe().getSerieNFCe()),
                AmbienteEnum.PRODUCAO.equals(FormPrincipal.CONFIGURACAO_NFE.getAmbiente()) ? 1 : 2);
    }


}
