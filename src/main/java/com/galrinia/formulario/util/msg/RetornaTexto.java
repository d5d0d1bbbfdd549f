package com.galrinia.formulario.util.msg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for a line of text.
 */
public class RetornaTexto extends JanelaMensagem {

    private final JTextField txtInformacao = new JTextField();
    /**
     * Starts empty, so a close that runs neither confirmar nor cancelar still returns an empty
     * text.
     */
    private String resposta = "";

    private RetornaTexto(Window parent, String informacao, String inicial, String textoConfirmar, String textoCancelar) {
        super(parent, "INFORME", informacao);
        txtInformacao.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 20));
        txtInformacao.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        txtInformacao.setText(inicial);
        // Selected so that typing replaces the initial text.
        txtInformacao.selectAll();
        centro.add(txtInformacao, BorderLayout.SOUTH);
        botao(textoCancelar, new Color(255, 102, 102), this::cancelar);
        botao(textoConfirmar, new Color(43, 131, 201), this::confirmar);
        // Bound for the whole window, so Enter confirms while focus is still in the text field.
        tecla(KeyEvent.VK_ENTER, this::confirmar);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent e) {
                // Focus is asked for once the window is open; before that the request has no
                // effect.
                txtInformacao.requestFocusInWindow();
            }
        });
    }

    private void confirmar() {
        resposta = txtInformacao.getText();
        dispose();
    }

    /** Discarding answers an empty text. */
    @Override
    protected void cancelar() {
        resposta = "";
        dispose();
    }

    /**
     * Returns the typed text when confirmed, or an empty text when discarded or closed.
     */
    public static String getMensagem(String informacao, String inicial, String textoConfirmar, String textoCancelar) {
        return naTela(() -> {
            // A null parent centres the dialog on the screen.
            RetornaTexto dialogo = new RetornaTexto(null, informacao, inicial, textoConfirmar, textoCancelar);
            dialogo.exibirModal();
            return dialogo.resposta;
        });
    }
}
