/*
 * Chooses the number for the next NFC-e. In contingency, or when per-station pending validation is
 * off, it takes the next counter for the configured environment. Otherwise an existing pending
 * NFC-e is reused: it is stored in FormPrincipal.NFCE_PENDENTE and its number is returned. Any
 * exception is logged and yields 0.
 */
package com.galrinia.servico.empresa;

import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.util.VerificarNFCeExistentePendente;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetornaNumeroNFCe {

    private static final Logger log = LoggerFactory.getLogger(RetornaNumeroNFCe.class);

    public static Integer numero(NFeRepository repository, boolean contingencia) {
        Integer numeroNFCe = 0;
        try {
            log.info("Retornando numero NFCe");
            FormPrincipal.EMPRESA.getId();

            if (contingencia || !FormPrincipal.CONFIGURACAO_NFE.getValidarNFCePendenteEstacao()) {
                // PRODUCAO reads the production counter; any other ambiente value, such as
                // homologation, reads the homologation counter.
                numeroNFCe = AmbienteEnum.PRODUCAO.equals(FormPrincipal.CONFIGURACAO_NFE.getAmbiente()) ? PonteiroEmpresaUtil.numeroNFCeProd() : PonteiroEmpresaUtil.numeroNFCeHom();
            } else {

                if (VerificarNFCeExistentePendente.existe(repository)) {
                    NFe nfePendente = VerificarNFCeExistentePendente.pendente(repository);
                    FormPrincipal.NFCE_PENDENTE = nfePendente;
                    numeroNFCe = nfePendente.getNNF();
                } else {
                    numeroNFCe = AmbienteEnum.PRODUCAO.equals(FormPrincipal.CONFIGURACAO_NFE.getAmbiente()) ? PonteiroEmpresaUtil.numeroNFCeProd() : PonteiroEmpresaUtil.numeroNFCeHom();
                }
            }
            return numeroNFCe;
        } catch (Exception e) {
            // Callers receive 0 on failure, so a 0 has to be read as no number being available.
            numeroNFCe = 0;
            log.error("Erro ao retornar numero NFCe", e);
            return numeroNFCe;
        }
    }
}
