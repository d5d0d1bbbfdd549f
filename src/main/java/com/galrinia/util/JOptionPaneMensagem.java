/*
 * Wraps JOptionPane dialogs with no parent window, each showing a custom icon loaded as a
 * class-path resource relative to this class.
 */
package com.galrinia.util;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class JOptionPaneMensagem {

    public void mensagem_advertencia(String mensagem, String titulo, String caminho_icon) {
        JOptionPane.showMessageDialog(null, mensagem, titulo, JOptionPane.ERROR_MESSAGE, new ImageIcon(getClass().getResource(caminho_icon)));
    }

    public void mensagem_alerta(String mensagem, String titulo, String caminho_icon) {
        JOptionPane.showMessageDialog(null, mensagem, titulo, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource(caminho_icon)));
    }

    /**
     * The incoming operacao value is overwritten before use. The result is the dialog's choice:
     * OK_OPTION, CANCEL_OPTION or CLOSED_OPTION.
     */
    public int mensagem_confirmacao(String mensagem, String titulo, String caminho_icon, int operacao) {
        operacao = JOptionPane.YES_OPTION;
        operacao = JOptionPane.showConfirmDialog(null, mensagem, titulo, JOptionPane.OK_CANCEL_OPTION, operacao, new ImageIcon(getClass().getResource(caminho_icon)));

        return operacao;
    }

}
