/*
 * Records a manually set order-ticket counter by persisting it through the shared static
 * repository and then mirroring it into FormPrincipal.CAIXA. That field must be non-null, or the
 * update reaches the database but fails afterwards.
 */
package com.galrinia.servico.caixa;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.repositorio.CaixaRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaAtualizarSenhaPedidoManual {

    private static final Logger log = LoggerFactory.getLogger(CaixaAtualizarSenhaPedidoManual.class);
    private static final CaixaRepository repository = new CaixaRepository();

    public static void atualizarSenhaPedidoManual(int senha){
        log.info("Atualizando senha pedido manual");

        repository.atualizarContadorSenha(senha);

        // Keeps the in-memory open register in step with the value just stored.
        FormPrincipal.CAIXA.setSenhaPedido(senha);
    }
}
