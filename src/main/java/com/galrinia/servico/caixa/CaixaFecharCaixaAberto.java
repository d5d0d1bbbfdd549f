package com.galrinia.servico.caixa;

import com.galrinia.controller.CaixaController;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.service.SmartNFeEnviaFechamentoDeCaixa;
import com.galrinia.modelo.Caixa;
import com.galrinia.repositorio.CaixaFechamentoCegoRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe para fechamento de caixa
 */
public class CaixaFecharCaixaAberto {

    private static final Logger log = LoggerFactory.getLogger(CaixaFecharCaixaAberto.class);
    private static final CaixaController controller = new CaixaController();
    private static final CaixaFechamentoCegoRepository repository = new CaixaFechamentoCegoRepository();

    /**
     * Fechar caixa, fazendo a contabilização de valores, salvando o fechamento cego
     * e enviando o fechamento para o SmartNFe
     * @param caixa - Caixa a ser fechado
     */
    public static void fechar(Caixa caixa) {
        log.info("Fechando caixa aberto...");
        // Totals are computed from the stored register id before closing, so they reflect
        // movements persisted up to this point.
        CaixaTotalizadoSQLNativo caixaTotalizador = CaixaTotalizarNativo.contabilizar(caixa.getId());

        Caixa caixaRetornado = controller.fecharCaixa(caixaTotalizador.getTotal());

        // Each blind-closing entry on the returned register is saved individually; an exception
        // stops the remaining steps, including clearing FormPrincipal.CAIXA.
        caixaRetornado.getFechamentoCegos().forEach(repository::salvar);

        SmartNFeEnviaFechamentoDeCaixa smartNFeEnviaFechamentoDeCaixa = new SmartNFeEnviaFechamentoDeCaixa(caixa.getId()
                .longValue());
        smartNFeEnviaFechamentoDeCaixa.execute();

        // Cleared last, so the global register stays set if any earlier step throws.
        FormPrincipal.CAIXA = null;

    }
}
