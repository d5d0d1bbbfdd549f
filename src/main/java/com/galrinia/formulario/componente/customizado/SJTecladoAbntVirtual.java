package com.galrinia.formulario.componente.customizado;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

/**
 * On-screen letter keyboard in the ABNT layout (with Ç), tied to a text field and the button that
 * opens it; it works as SJTecladoVirtual does, with letters, digits and a space bar.
 */
public class SJTecladoAbntVirtual extends SJTecladoVirtual {

    /**
     * Protected so that instances come from build, which also installs the listeners.
     */
    protected SJTecladoAbntVirtual(JFrame dono, JTextComponent campo, int posicao, JButton botao, boolean fecharAoConfirmar, Runnable aoConfirmar) {
        super(dono, campo, posicao, botao, fecharAoConfirmar, aoConfirmar);
    }

    public static SJTecladoAbntVirtual build(JFrame dono, JTextComponent campo, int posicao, JButton botao, boolean fecharAoConfirmar, Runnable aoConfirmar) {
        SJTecladoAbntVirtual teclado = new SJTecladoAbntVirtual(dono, campo, posicao, botao, fecharAoConfirmar, aoConfirmar);
        teclado.instalar();
        return teclado;
    }

    @Override
    protected String[][] linhas() {
        // Each row is its own grid, so each of the four keys in the last row takes a quarter of
        // the width.
        return new String[][]{
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L", "\u00C7"},
            {"Z", "X", "C", "V", "B", "N", "M", ",", ".", "-"},
            {ESPACO, APAGAR, LIMPAR, CONFIRMAR}
        };
    }

    @Override
    protected Dimension tamanhoTecla() {
        // Ten keys per row give a window about 568 px wide: 10 x 52, plus 9 gaps of 4, plus 12 of
        // border.
        return new Dimension(52, 46);
    }
}
