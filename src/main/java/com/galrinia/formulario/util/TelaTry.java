package com.galrinia.formulario.util;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PDVProp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelaTry {

    private static final Logger log = LoggerFactory.getLogger(TelaTry.class);
    /**
     * Supplies the application title used for the tray tooltip, the startup notice and both menu
     * item labels.
     */
    private static final PDVProp pdvProp = new PDVProp();
    private static final Image imagem;
    private static final Image imagemMaximizar;
    private static final Image imagemFechar;

    static {
        imagem = Toolkit.getDefaultToolkit().createImage(TelaTry.class.getClassLoader().getResource("icons/pdv.png"));
        imagemMaximizar = Toolkit.getDefaultToolkit().createImage(TelaTry.class.getClassLoader().getResource("icons/icone_maximizar.png"));
        imagemFechar = Toolkit.getDefaultToolkit().createImage(TelaTry.class.getClassLoader().getResource("icons/icone_fechar.png"));
    }

    /**
     * One icon instance shared by every init call; keeping it static is what lets the tray lookup
     * and the listener check recognise it on later calls.
     */
    private static final TrayIcon tryIcon = new TrayIcon(imagem, pdvProp.tituloAPP());
    /**
     * Set only after tray.add succeeds, and nothing in this class clears it, so once the icon is
     * placed, later init calls just hide the form.
     */
    private static boolean trayIconAdicionado = false;

    private TelaTry() {
        /* Utility class */
    }
    
    /**
     * Hides the main form and places the tray icon. The mouse listener is added to the shared icon
     * only once, so repeated calls do not make one click fire the handlers more than once.
     */
    public static void init() {
        
        if (FormPrincipal.getInstancia().isVisible()) {
            FormPrincipal.getInstancia().setVisible(false);
        }
        
        tryIcon.setImageAutoSize(true);
        
        // Any listener already on the icon skips this registration, not only the one added here.
        if (tryIcon.getMouseListeners().length == 0) {
            tryIcon.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    // Releasing the right button opens the popup menu; a double click with the
                    // left button restores the main form, and single left clicks do nothing.
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        mostrarMenuComIcones();
                    } else if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                        exibirViewPrincipal();
                    }
                }
            });
        }

        // SystemTray.getSystemTray throws UnsupportedOperationException where no tray exists. That
        // lands here, is logged, and the main form is shown again so it is not left hidden with no
        // icon to bring it back.
        try {
            SystemTray tray = SystemTray.getSystemTray();

            boolean existe = false;
            for (TrayIcon icon : tray.getTrayIcons()) {
                // Also catches the case where the tray already holds this icon although the flag
                // is still false, so tray.add is not called for an icon already present.
                if (icon.equals(tryIcon)) {
                    existe = true;
                    break;
                }
            }

            if (!existe && !trayIconAdicionado) {
                tray.add(tryIcon);
                trayIconAdicionado = true;
                // Shown once, right after the icon is added, as a notice with the title as caption
                // and no body text.
                tryIcon.displayMessage(pdvProp.tituloAPP(), null, TrayIcon.MessageType.INFO);
            }

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            FormPrincipal.getInstancia().setVisible(true);
        }
    }

    private static void mostrarMenuComIcones() {
        // The pointer position is read before the menu is built, so the menu opens where the click
        // happened.
        Point mouseLocation = MouseInfo.getPointerInfo().getLocation();

        JPopupMenu menu = new JPopupMenu();
        
        Font fonteMenu = new Font("Segoe UI", Font.PLAIN, 18);

        JMenuItem itemMaximizar = new JMenuItem("Maximizar " + pdvProp.tituloAPP(), new ImageIcon(imagemMaximizar));
        itemMaximizar.setFont(fonteMenu);
        itemMaximizar.addActionListener(ev -> exibirViewPrincipal());
        menu.add(itemMaximizar);

        JMenuItem itemFinalizar = new JMenuItem("Finalizar / Encerrar " + pdvProp.tituloAPP(), new ImageIcon(imagemFechar));
        itemFinalizar.setFont(fonteMenu);
        itemFinalizar.addActionListener(ev -> {
            // The process exits only after the user confirms; otherwise the menu closes and the
            // application keeps running in the tray.
            if (MensagemUtil.confirmacao("Deseja realmente finalizar o sistema?")) {
                log.info("Finalizando " + pdvProp.tituloAPP());
                System.exit(0);
            }
        });
        menu.add(itemFinalizar);

        Dimension menuSize = menu.getPreferredSize();
        // Moves the anchor up by the menu height so the menu ends at the pointer: a 60-pixel menu
        // with the pointer at y 900 puts the anchor at y 840.
        mouseLocation.y -= menuSize.height;

        // TrayIcon is not a Swing component, so JPopupMenu.show needs this tiny undecorated,
        // always-on-top dialog as a visible invoker at the pointer.
        JDialog anchor = new JDialog();
        anchor.setUndecorated(true);
        anchor.setAlwaysOnTop(true);
        anchor.setLocation(mouseLocation);
        anchor.setSize(1, 1);
        anchor.setVisible(true);

        // Offset 0,0 places the menu's top-left corner on the anchor's position.
        menu.show(anchor, 0, 0);

        // Destrói o diálogo ao fechar o menu
        menu.addPopupMenuListener(new PopupMenuListenerAdapter() {
            // Each right click creates a new anchor dialog, so it is disposed whenever the menu
            // hides, whether an item was chosen or the menu was dismissed.
            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                anchor.dispose();
            }
        });
    }

    /**
     * Used by the double click and by the "Maximizar" item; it only makes the form visible again
     * and leaves the tray icon in place.
     */
    public static void exibirViewPrincipal() {
        log.info("Maximizou!");
        FormPrincipal.getInstancia().setVisible(true);
    }

    // Adapter para facilitar listener do PopupMenu
    public static abstract class PopupMenuListenerAdapter implements PopupMenuListener {

        /**
         * Empty bodies let a subclass override just the one popup event it needs.
         */
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    }
}
