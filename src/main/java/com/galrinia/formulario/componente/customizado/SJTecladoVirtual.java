package com.galrinia.formulario.componente.customizado;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * On-screen numeric keypad tied to a text field and to the button that opens it. A click on the
 * button shows or hides the keypad next to the button (posicao: SwingConstants.TOP, LEFT, BOTTOM
 * or RIGHT); each key types into the field through its document, so the field's limits apply.
 * The confirm key runs aoConfirmar, closing the keypad first when fecharAoConfirmar is true.
 */
public class SJTecladoVirtual {

    /**
     * A key whose label equals one of these runs that command in teclar instead of typing the
     * label.
     */
    protected static final String APAGAR = "\u2190";
    protected static final String LIMPAR = "LIMPAR";
    protected static final String CONFIRMAR = "OK";
    protected static final String ESPACO = "ESPA\u00C7O";

    private final JFrame dono;
    private final JTextComponent campo;
    private final int posicao;
    private final JButton botao;
    private final boolean fecharAoConfirmar;
    private final Runnable aoConfirmar;
    /**
     * Built on the first show and reused after that; hiding never disposes it.
     */
    private JWindow janela;

    protected SJTecladoVirtual(JFrame dono, JTextComponent campo, int posicao, JButton botao, boolean fecharAoConfirmar, Runnable aoConfirmar) {
        this.dono = dono;
        this.campo = campo;
        this.posicao = posicao;
        this.botao = botao;
        this.fecharAoConfirmar = fecharAoConfirmar;
        this.aoConfirmar = aoConfirmar;
    }

    public static SJTecladoVirtual build(JFrame dono, JTextComponent campo, int posicao, JButton botao, boolean fecharAoConfirmar, Runnable aoConfirmar) {
        SJTecladoVirtual teclado = new SJTecladoVirtual(dono, campo, posicao, botao, fecharAoConfirmar, aoConfirmar);
        teclado.instalar();
        return teclado;
    }

    public static SJTecladoVirtual build(JTextComponent campo, int posicao, JButton botao, boolean fecharAoConfirmar, Runnable aoConfirmar) {
        return build(null, campo, posicao, botao, fecharAoConfirmar, aoConfirmar);
    }

    protected void instalar() {
        // Call only once: each call adds another pair of listeners, and two toggles per click
        // cancel each other.
        botao.addActionListener(e -> alternar());
        // The keypad goes away with the screen that holds the button.
        botao.addHierarchyListener(e -> {
            // Only hides on the change; when the screen shows again, the keypad stays closed until
            // the button is clicked.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !botao.isShowing()) {
                esconder();
            }
        });
    }

    /** Rows of keys; the last row may hold the wider command keys. */
    protected String[][] linhas() {
        return new String[][]{
            {"7", "8", "9"},
            {"4", "5", "6"},
            {"1", "2", "3"},
            {",", "0", APAGAR},
            {LIMPAR, CONFIRMAR}
        };
    }

    /**
     * Preferred size of each key; the grid makes every key in a row the same width.
     */
    protected Dimension tamanhoTecla() {
        return new Dimension(64, 52);
    }

    private boolean isVisivel() {
        return janela != null && janela.isVisible();
    }

    private void alternar() {
        if (isVisivel()) {
            esconder();
        } else {
            exibir();
        }
    }

    private void exibir() {
        if (janela == null) {
            janela = criarJanela();
        }
        // Packed and placed again on every show, so the window follows the button if it has moved.
        janela.pack();
        janela.setLocation(localizacao(janela.getSize()));
        janela.setVisible(true);
        // Focus goes back to the field so its caret marks where the keys will type.
        campo.requestFocusInWindow();
    }

    private void esconder() {
        if (janela != null) {
            janela.setVisible(false);
        }
    }

    private JWindow criarJanela() {
        // Owned by the given frame, never focused (the field keeps the focus) and kept usable
        // while a modal screen is open.
        JWindow w = new JWindow(dono);
        w.setFocusableWindowState(false);
        w.setAlwaysOnTop(true);
        w.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

        JPanel painel = new JPanel(new GridLayout(0, 1, 4, 4));
        painel.setBackground(new Color(204, 204, 204));
        painel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        Dimension tamanho = tamanhoTecla();
        for (String[] linha : linhas()) {
            JPanel painelLinha = new JPanel(new GridLayout(1, linha.length, 4, 4));
            painelLinha.setOpaque(false);
            for (String tecla : linha) {
                JButton b = new JButton(tecla);
                // Keys never take focus, so a click leaves the caret and the selection in the
                // field.
                b.setFocusable(false);
                b.setMargin(new Insets(0, 0, 0, 0));
                // Labels longer than one character, such as LIMPAR and OK, get the smaller 14 pt
                // font.
                b.setFont(new Font("Segoe UI Semibold", Font.PLAIN, tecla.length() > 1 ? 14 : 18));
                b.setPreferredSize(tamanho);
                b.setBackground(CONFIRMAR.equals(tecla) ? new Color(43, 131, 201) : Color.WHITE);
                b.setForeground(CONFIRMAR.equals(tecla) ? Color.WHITE : new Color(51, 51, 51));
                b.setHorizontalAlignment(SwingConstants.CENTER);
                b.addActionListener(e -> teclar(tecla));
                painelLinha.add(b);
            }
            painel.add(painelLinha);
        }
        w.getContentPane().add(painel, BorderLayout.CENTER);
        return w;
    }

    /**
     * Places the keypad on the chosen side of the button, kept inside the screen that shows the
     * button.
     */
    private Point localizacao(Dimension tamanho) {
        // A button that is not showing has no screen location; getLocationOnScreen would throw.
        if (!botao.isShowing()) {
            return new Point(0, 0);
        }
        Point p = botao.getLocationOnScreen();
        int x;
        int y;
        switch (posicao) {
            case SwingConstants.LEFT:
                x = p.x - tamanho.width;
                y = p.y;
                break;
            case SwingConstants.BOTTOM:
                // BOTTOM: below the button, with the right edges aligned.
                x = p.x + botao.getWidth() - tamanho.width;
                y = p.y + botao.getHeight();
                break;
            case SwingConstants.RIGHT:
                x = p.x + botao.getWidth();
                y = p.y;
                break;
            // TOP and any other value: above the button, with the right edges aligned.
            default:
                x = p.x + botao.getWidth() - tamanho.width;
                y = p.y - tamanho.height;
                break;
        }
        Rectangle tela = botao.getGraphicsConfiguration().getBounds();
        // Clamped to the button's monitor. Example: on a 0-1920 screen, a 220-wide keypad that
        // would start at 1850 moves to 1700. A keypad larger than the monitor sticks to its left
        // and top edges.
        x = Math.max(tela.x, Math.min(x, tela.x + tela.width - tamanho.width));
        y = Math.max(tela.y, Math.min(y, tela.y + tela.height - tamanho.height));
        return new Point(x, y);
    }

    protected void teclar(String tecla) {
        switch (tecla) {
            case APAGAR:
                apagar();
                break;
            case LIMPAR:
                campo.setText("");
                break;
            case CONFIRMAR:
                // The keypad is hidden before the callback runs, so a screen the callback opens is
                // not covered by it.
                if (fecharAoConfirmar) {
                    esconder();
                }
                if (aoConfirmar != null) {
                    aoConfirmar.run();
                }
                break;
            case ESPACO:
                campo.replaceSelection(" ");
                break;
            default:
                // Replaces any selection, as typing does; with no selection, it inserts at the
                // caret.
                campo.replaceSelection(tecla);
                break;
        }
        // Every key, confirm included, ends with focus back in the field.
        campo.requestFocusInWindow();
    }

    private void apagar() {
        // A selection is deleted as a whole, as Backspace does.
        if (campo.getSelectionStart() != campo.getSelectionEnd()) {
            campo.replaceSelection("");
            return;
        }
        int pos = campo.getCaretPosition();
        if (pos > 0) {
            try {
                // Removes the character before the caret through the document, so the document's
                // filters still apply.
                campo.getDocument().remove(pos - 1, 1);
            } catch (BadLocationException e) {
                // The caret is always inside the document, so this does not happen.
            }
        }
    }
}
