package com.galrinia.formulario.util.msg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Balloon with a short text shown beside a component while the mouse is over it. The side is a
 * SwingConstants value: TOP (1), LEFT (2), BOTTOM (3) or RIGHT (4).
 */
public class PopMessage {

    private final JComponent componente;
    private final int posicao;
    private final JLabel label = new JLabel();
    /**
     * Not null only while a balloon is shown.
     */
    private Popup popup;

    private PopMessage(String mensagem, int posicao, JComponent componente) {
        this.componente = componente;
        this.posicao = posicao;
        label.setOpaque(true);
        label.setBackground(new Color(51, 51, 51));
        label.setForeground(Color.WHITE);
        label.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setText(mensagem);
    }

    /**
     * Ties a balloon to the component. With exibirAoPassarMouse the balloon shows while the
     * mouse is over the component.
     */
    public static PopMessage build(String mensagem, int posicao, JComponent componente, boolean exibirAoPassarMouse) {
        PopMessage pop = new PopMessage(mensagem, posicao, componente);
        if (exibirAoPassarMouse) {
            // Mouse events arrive on the Swing thread, so exibir and esconder run there.
            componente.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    pop.exibir();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    pop.esconder();
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    // A click hides the balloon even while the mouse is still over the component.
                    pop.esconder();
                }
            });
        }
        return pop;
    }

    /** Changes the text; it may be called from any thread. */
    public void setMensagem(String mensagem) {
        // Queued on the Swing thread; a balloon already up is reopened so it takes the new text
        // and size.
        SwingUtilities.invokeLater(() -> {
            label.setText(mensagem);
            if (popup != null) {
                esconder();
                exibir();
            }
        });
    }

    private void exibir() {
        // Hides any earlier balloon first, so each instance shows at most one at a time.
        esconder();
        // getLocationOnScreen throws on a component that is not showing, so that case returns
        // first; an empty text shows nothing.
        if (!componente.isShowing() || label.getText() == null || label.getText().isEmpty()) {
            return;
        }
        Dimension tamanho = label.getPreferredSize();
        Point p = componente.getLocationOnScreen();
        int x;
        int y;
        switch (posicao) {
            case SwingConstants.LEFT:
                // Component at x 100 and a balloon 80 wide give x 16, leaving a 4 pixel gap. With
                // a component 30 high and a balloon 24 high, y is p.y + 3.
                x = p.x - tamanho.width - 4;
                y = p.y + (componente.getHeight() - tamanho.height) / 2;
                break;
            case SwingConstants.BOTTOM:
                x = p.x + (componente.getWidth() - tamanho.width) / 2;
                y = p.y + componente.getHeight() + 4;
                break;
            case SwingConstants.RIGHT:
                x = p.x + componente.getWidth() + 4;
                y = p.y + (componente.getHeight() - tamanho.height) / 2;
                break;
            // TOP and any value other than LEFT, BOTTOM or RIGHT place the balloon above.
            default:
                x = p.x + (componente.getWidth() - tamanho.width) / 2;
                y = p.y - tamanho.height - 4;
                break;
        }
        popup = PopupFactory.getSharedInstance().getPopup(componente, label, x, y);
        popup.show();
    }

    private void esconder() {
        if (popup != null) {
            popup.hide();
            // A hidden Popup must not be shown again, so it is dropped and exibir asks for a new
            // one.
            popup = null;
        }
    }
}
