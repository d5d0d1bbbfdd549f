package com.galrinia.formulario.configuracao;

import static com.galrinia.SessaoTeste.botao;
import static com.galrinia.SessaoTeste.esperar;
import static com.galrinia.SessaoTeste.naTela;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.RetornaTexto;
import com.galrinia.util.ErpUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Test support for the screens the main window's menus open (configuration, equipment, TEF): runs a menu
 * handler, answers the senha mestre and the modal questions while the screen is up, and reads the short
 * notices (NotifyManager) shown on screen.
 */
public final class Telas {

    private Telas() {
    }

    /** Runs the main window's menu handler after the current event; the latch opens when the handler returns. */
    public static CountDownLatch menu(String handler) {
        CountDownLatch fim = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                SessaoTeste.chamar(FormPrincipal.getInstancia(), handler);
            } finally {
                fim.countDown();
            }
        });
        return fim;
    }

    /** The senha mestre whose SHA-256 config/sistema.properties holds. */
    public static String senhaMestre() {
        return "mestre";
    }

    /** Waits for the text question (senha mestre and the like), types the answer and confirms. */
    public static void responderTexto(String resposta) throws Exception {
        RetornaTexto dialogo = SessaoTeste.janela(RetornaTexto.class);
        naTela(() -> {
            ErpUtil.findComponents(dialogo, JTextField.class).get(0).setText(resposta);
            SwingUtilities.invokeLater(botao(dialogo, "Confirmar")::doClick);
        });
    }

    /**
     * Waits for a showing modal dialog with a button of this text, presses it and returns the
     * texts of the dialog's labels.
     */
    public static String responder(String textoBotao) throws Exception {
        AtomicReference<String> textos = new AtomicReference<>();
        AtomicReference<Window> respondido = new AtomicReference<>();
        esperar(() -> {
            try {
                return naTela(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                            AbstractButton b = botao(w, textoBotao);
                            if (b != null) {
                                List<String> lidos = new ArrayList<>();
                                juntar(w, lidos);
                                textos.set(String.join("\n", lidos));
                                // clicked later, so a dialog the click opens does not hold this wait
                                SwingUtilities.invokeLater(b::doClick);
                                respondido.set(w);
                                return true;
                            }
                        }
                    }
                    return false;
                });
            } catch (Exception e) {
                return false;
            }
        });
        long limite = System.currentTimeMillis() + 5_000;
        while (respondido.get().isShowing() && System.currentTimeMillis() < limite) {
            Thread.sleep(50);
        }
        return textos.get();
    }

    /** Texts of the notices (NotifyManager) on screen now. */
    public static List<String> avisos() throws Exception {
        return naTela(() -> {
            List<String> textos = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                if (w instanceof JWindow && w.isShowing()) {
                    juntar((JWindow) w, textos);
                }
            }
            return textos;
        });
    }

    private static void juntar(Container c, List<String> textos) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JLabel && ((JLabel) filho).getText() != null) {
                textos.add(((JLabel) filho).getText().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            }
            if (filho instanceof Container) {
                juntar((Container) filho, textos);
            }
        }
    }

    /** Waits for a notice holding the text. */
    public static void esperarAviso(String trecho) throws InterruptedException {
        esperar(() -> {
            try {
                return avisos().stream().anyMatch(t -> t.contains(trecho));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
