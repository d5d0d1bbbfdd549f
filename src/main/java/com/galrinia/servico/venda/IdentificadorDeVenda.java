/*
 * When configuration asks for the customer name at the end of a sale, prompts until a non-blank
 * name is typed and writes it to the sale and, if present, to its customer.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.venda.util.FormVendaIdentificarCliente;
import com.galrinia.modelo.Venda;

import java.awt.Window;
import java.util.Optional;

public class IdentificadorDeVenda {

    public static void identificar(Venda venda, Window tela) {
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getPedirNomeClienteNoFinalDaVenda()) {
            return;
        }
        String nomeCliente = null;
        // Blank names and an empty result both reopen the dialog.
        do {
            nomeCliente = FormVendaIdentificarCliente.getInstancia(tela, "").filter(nome -> !nome.trim().isEmpty()).orElse(null);

        } while (nomeCliente == null);

        venda.setNomeCliente(nomeCliente);
        String finalNomeCliente = nomeCliente;
        Optional.ofNullable(venda.getClienteVenda()).ifPresent(cliente -> cliente.setNome(finalNomeCliente));
    }
}
