/*
 * Registers production printers from a collection of print groups. Each group is looked up by name
 * in the repository, and a new record with default settings is saved only when none exists yet.
 * Groups that are already registered are left untouched.
 */
package com.galrinia.servico.cadastro;

import com.galrinia.integracao.smartnfe.dto.GrupoImpressaoSmartNFe;
import com.galrinia.modelo.VendaImpressoraProducao;
import com.galrinia.repositorio.VendaImpressoraProducaoRepository;

import java.util.Collection;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProdutoCadastraVendaImpressoraProducao {

    private static final Logger log = LoggerFactory.getLogger(ProdutoCadastraVendaImpressoraProducao.class);
    /**
     * One repository instance is shared by every call of cadastrar.
     */
    private static final VendaImpressoraProducaoRepository repository = new VendaImpressoraProducaoRepository();

    /**
     * registros must not be null, since stream() is called on it directly.
     */
    public static void cadastrar(Collection<GrupoImpressaoSmartNFe> registros) {
        log.info("Cadastrando impressoras de produção");
        // Null entries are skipped before any repository access.
        registros.stream().filter(Objects::nonNull).forEach(registro -> {
            // The try sits inside the loop, so a failing group is logged and the remaining groups
            // are still processed.
            try {
                log.info("Cadastrando impressora de produção: {}", registro.getNome());
                // Matches by name only; an existing record keeps its old id and settings even if
                // the group's id has changed.
                if (repository.findByNome(registro.getNome()) == null) {
                    log.info("Impressora de produção não cadastrada: {}", registro.getNome());
                    VendaImpressoraProducao obj = new VendaImpressoraProducao();
                    obj.setIdApi(registro.getId());
                    obj.setImpressoraNuvem(registro.getNome());
                    obj.setAtivo(true);
                    // New records start active, with one copy per print and the local printer
                    // "CUPOM".
                    obj.setQuantidadeImpressao(1);
                    obj.setImpressoraLocal("CUPOM");
                    repository.salvar(obj);
                    log.info("Impressora de produção cadastrada: {} ", obj.getImpressoraNuvem());
                } else {
                    log.info("Impressora de produção já cadastrada: {}", registro.getNome());
                }
            } catch (Exception e) {
                log.error("Erro ao cadastrar impressora de produção", e);
            }
        });
    }
}
