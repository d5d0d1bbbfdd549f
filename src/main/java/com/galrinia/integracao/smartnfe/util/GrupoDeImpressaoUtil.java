package com.galrinia.integracao.smartnfe.util;

import com.galrinia.integracao.smartnfe.dto.GrupoImpressaoSmartNFe;
import com.galrinia.integracao.smartnfe.dto.ProdutoSmartNFe;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe utilitária para os grupos de impressão dos produtos SmartNFe.
 */
public class GrupoDeImpressaoUtil {

    private static final Logger log =
        LoggerFactory.getLogger(GrupoDeImpressaoUtil.class);

    /**
     * Retorna os grupos de impressão distintos dos registros de produtos SmartNFe.
     */
    public static Collection<GrupoImpressaoSmartNFe> validar(List<ProdutoSmartNFe> registros) {
        // Collects the print group of each product and drops duplicates by equals, keeping
        // first-seen order. An empty list gives an empty collection; a product without a group
        // contributes a null entry.
        Collection<GrupoImpressaoSmartNFe> gruposImpressao = registros
            .stream()
            .map(ProdutoSmartNFe::getGrupoImpressao)
            .distinct()
            .collect(Collectors.toList());
        return gruposImpressao;
    }
}
