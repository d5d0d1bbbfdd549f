/*
 * Looks up an NCM by code. When the code is not found, or the lookup throws, it falls back to an
 * NCM with all four tax rates set to zero.
 */
package com.galrinia.servico.cadastro;

import com.galrinia.modelo.Ncm;
import com.galrinia.repositorio.NcmRepository;

import java.math.BigDecimal;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetornaNcm {

    private static final Logger log = LoggerFactory.getLogger(RetornaNcm.class);

    private static final NcmRepository repository = new NcmRepository();

    public static Ncm getNcm(String codigo){
        // The default is built on every call, even when the lookup succeeds.
        Ncm padrao = new Ncm();
        padrao.setImportadosFederal(BigDecimal.ZERO);
        padrao.setEstadual(BigDecimal.ZERO);
        padrao.setMunicipal(BigDecimal.ZERO);
        padrao.setNacionalFederal(BigDecimal.ZERO);
        try {
            Optional<Ncm> retorno = Optional.ofNullable(repository.findByCodigo(codigo));
            // A missing code is not logged; only exceptions are.
            if (!retorno.isPresent()){
                return padrao;
            }
            return retorno.get();
        } catch (Exception e) {
            log.error("Erro ao buscar NCM: " + codigo, e);
            return padrao;
        }
    }

}
