/*
 * Ensures a sale has a seller before it is finalized, either by requiring the operator to pick one
 * or by filling in the authenticated user's default seller.
 */
package com.galrinia.servico.venda;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.venda.vendedor.FormPesquisarVendedor;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Venda;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;

import java.awt.Window;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaBuscarVendedor {
    private static final Logger log = LoggerFactory.getLogger(VendaBuscarVendedor.class);

    public static void buscar(Venda registro, TelaDeVendas tela) {
        // BUSCA O HABILITADO PARA SER VENDEDOR
        // analise do operador somente para variavel ao fechar venda
        if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaInformarVendedorAoFinalizar()) {
            log.info("Venda informar vendedor ao finalizar");
            // A code of "0" counts as missing, like a blank one. After the search dialog closes,
            // the code is checked again, and a seller that is still missing shows a message and
            // throws NegocioException to stop finalization.
            if ("0".equalsIgnoreCase(registro.getCodigoVendedor()) || StringUtils.isBlank(registro.getCodigoVendedor())) {
                log.info("Venda informar vendedor ao finalizar - Vendedor não informado");

                JDialog janela = FormPesquisarVendedor.getInstancia((Window) tela);
                FormPesquisarVendedor.getInstancia().informarTela(tela);
                ChamarDialog.chamar(janela);

                if ("0".equalsIgnoreCase(registro.getCodigoVendedor()) || StringUtils.isBlank(registro.getCodigoVendedor())) {
                    log.info("Venda informar vendedor ao finalizar - Vendedor não informado");
                    MensagemUtil.mensagemGrande("É preciso informar o vendedor para finalizar a operação!");
                    throw new NegocioException("Vendedor nao foi informado");
                }
            }
        } else {
            // Only a blank code is replaced here, so a code of "0" is kept when the setting is
            // off.
            if (StringUtils.isBlank(registro.getCodigoVendedor())) {
                registro.setCodigoVendedor(FormPrincipal.USUARIO_AUTENTICADO.getCodigoVendedorPadrao());
                registro.setNomeVendedor(FormPrincipal.USUARIO_AUTENTICADO.getNomeVendedorPadrao());
            }


        }
    }
}
