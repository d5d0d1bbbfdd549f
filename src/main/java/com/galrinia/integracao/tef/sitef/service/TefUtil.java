/*
 * Opens the SiTef management menu dialog when the company configuration has TEF sales enabled;
 * otherwise it only shows a large message saying TEF is not active.
 */
package com.galrinia.integracao.tef.sitef.service;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.sitef.FormMenuSoftExpress;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.MensagemUtil;

import javax.swing.JDialog;

public class TefUtil {


    public static void chamarMenuGerencial() {
        if(FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {
            // The dialog comes from the form's getInstancia accessor and is shown through
            // ChamarDialog.
            JDialog janela = FormMenuSoftExpress.getInstancia();
            ChamarDialog.chamar(janela);
        }else{
            MensagemUtil.mensagemGrande("TEF não ativado no sistema");
        }
    }

}
