/*
 * Shows Swing dialogs centred and in front. By default they are modal, so the call blocks until
 * the dialog closes. The permission methods first clear the shared FormPrincipal.USUARIO_PERMISSAO
 * field and then show the FormValidaPermissao instance.
 */
package com.galrinia.util;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.sistema.FormValidaPermissao;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Classe responsável por criar uma unica visão
 */
public class ChamarDialog {

    public static void chamar(JDialog formulario, FormRotina rotina) {
        // A null rotina is allowed; the dialog is still shown.
        if (rotina != null) {
            rotina.fechar();
        }
        chamar(formulario);
    }

    public static void chamar(JDialog formulario) {
        // Null centres on screen; being modal, setVisible below blocks until the dialog closes.
        formulario.setLocationRelativeTo(null);
        formulario.setModal(true);
        formulario.toFront();
        formulario.setVisible(true);
    }

    public static void chamarNaoModal(JDialog formulario, boolean modal) {
        formulario.setLocationRelativeTo(null);
        formulario.setModal(modal);
        formulario.toFront();
        formulario.setVisible(true);
        // With modal true, setVisible blocks, so this applies only after the dialog closes.
        formulario.setAlwaysOnTop(true);
    }

    public static void permissao() {
        // Cleared first so a permission from an earlier validation does not remain when the dialog
        // returns.
        FormPrincipal.USUARIO_PERMISSAO = null;
        JDialog janela = FormValidaPermissao.getInstancia();
        ChamarDialog.chamar(janela);
    }

    /**
     * As permissao(), with the validation dialog centred on the given window.
     */
    public static void permissao(Window tela) {
        FormPrincipal.USUARIO_PERMISSAO = null;
        JDialog janela = FormValidaPermissao.getInstancia();
        janela.setLocationRelativeTo(tela);
        janela.setModal(true);
        janela.toFront();
        janela.setVisible(true);
    }

}
