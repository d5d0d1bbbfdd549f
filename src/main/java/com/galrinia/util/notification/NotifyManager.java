package com.galrinia.util.notification;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Short notices that show for a few seconds in the lower right corner of the given window (or of
 * the screen) and then go away; a click closes one earlier. Notices stack upwards. They can be
 * raised from any thread and do not take the focus.
 */
public class NotifyManager {

    private static final int DURACAO_MS = 4000;
    private static final int LARGURA = 360;
    private static final int MARGEM = 10;
    private static final Color COR_AVISO = new Color(230, 126, 34);
    private static final Color COR_SUCESSO = new Color(46, 160, 67);

    /**
     * The notices on screen, oldest first. It is touched only on the event thread (by mostrar, by
     * the timer and by the click that closes a notice), so it needs no locking.
     */
    private static final List<JWindow> ABERTAS = new ArrayList<>();

    private NotifyManager() {
    }

    public static void aviso(Window owner, String mensagem) {
        exibir(owner, mensagem, COR_AVISO);
    }

    public static void aviso(String mensagem) {
        exibir(null, mensagem, COR_AVISO);
    }

    public static void sucesso(Window owner, String mensagem) {
        exibir(owner, mensagem, COR_SUCESSO);
    }

    public static void sucesso(String mensagem) {
        exibir(null, mensagem, COR_SUCESSO);
    }

    private static void exibir(Window owner, String mensagem, Color cor) {
        // Without a display, the message goes to standard output instead of failing when the
        // window is created.
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(mensagem);
            return;
        }
        // The notice is built on the event thread, which is what lets callers raise it from any
        // thread.
        SwingUtilities.invokeLater(() -> mostrar(owner, mensagem, cor));
    }

    private static void mostrar(Window owner, String mensagem, Color cor) {
        // Not owned by the given window, so the notice outlives a window closed right after it,
        // and excluded from modality so a modal screen does not block the click that closes it.
        JWindow janela = new JWindow();
        // The notice never takes the focus, so typing in the current screen is not interrupted.
        janela.setFocusableWindowState(false);
        janela.setAlwaysOnTop(true);
        janela.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

        JPanel painel = new JPanel(new BorderLayout());
        painel.setBackground(cor);
        painel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(cor.darker()),
                BorderFactory.createEmptyBorder(12, 15, 12, 15)));
        // HTML with a fixed width makes the label wrap. LARGURA - 40 keeps the text inside the
        // 15-pixel side padding. Newlines become <br/>, and any other HTML in the message is
        // rendered as is.
        JLabel texto = new JLabel("<html><div style='width:" + (LARGURA - 40) + "px'>"
                + (mensagem == null ? "" : mensagem.replace("\n", "<br/>")) + "</div></html>");
        texto.setForeground(Color.WHITE);
        texto.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 14));
        texto.setHorizontalAlignment(SwingConstants.LEFT);
        painel.add(texto, BorderLayout.CENTER);
        janela.getContentPane().add(painel);
        janela.pack();
        // Never narrower than LARGURA, and wider only when the text needs it.
        janela.setSize(new Dimension(Math.max(LARGURA, janela.getWidth()), janela.getHeight()));

        // The owner's bounds are used only while it is showing. Otherwise the screen area left
        // free by the taskbar is used.
        Rectangle area = owner != null && owner.isShowing()
                ? owner.getBounds()
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Each open notice pushes the new one up by its height plus the margin. When one closes,
        // the others keep their places.
        int y = area.y + area.height - MARGEM;
        for (JWindow aberta : ABERTAS) {
            y -= aberta.getHeight() + MARGEM;
        }
        janela.setLocation(area.x + area.width - janela.getWidth() - MARGEM, y - janela.getHeight());
        ABERTAS.add(janela);

        Timer timer = new Timer(DURACAO_MS, e -> fechar(janela));
        // Fires once. A click stops it first, so the timer does not close the notice a second
        // time.
        timer.setRepeats(false);
        painel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                timer.stop();
                fechar(janela);
            }
        });
        janela.setVisible(true);
        // Started after showing, so the full duration counts from the moment the notice appears.
        timer.start();
    }

    private static void fechar(JWindow janela) {
        ABERTAS.remove(janela);
        janela.dispose();
    }
}
