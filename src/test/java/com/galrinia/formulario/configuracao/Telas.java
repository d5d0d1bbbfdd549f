package com.galrinia.formulario.configuracao;

import com.galrinia.formulario.util.msg.RetornaTexto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Test support for the screens of the configuration, equipment and TEF jobs: runs code on the
 * event thread, reaches the screens' own fields and handlers, answers the senha mestre and reads
 * the short notices (NotifyManager) shown on screen.
 */
public final class Telas {

    private Telas() {
    }

    /** Runs on the event thread and returns the result; an exception thrown there is rethrown. */
    public static <T> T naTela(Callable<T> tarefa) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return tarefa.call();
        }
        AtomicReference<T> resultado = new AtomicReference<>();
        AtomicReference<Exception> erro = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado.set(tarefa.call());
            } catch (Exception e) {
                erro.set(e);
            }
        });
        if (erro.get() != null) {
            throw erro.get();
        }
        return resultado.get();
    }

    public static void naTela(Runnable tarefa) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            tarefa.run();
        } else {
            SwingUtilities.invokeAndWait(tarefa);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T campo(Object alvo, String nome) throws Exception {
        Field campo = alvo.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(alvo);
    }

    /** Calls a declared method (handlers are private) with no arguments, or with one null event. */
    public static Object chamar(Object alvo, String metodo) throws Exception {
        for (Method m : alvo.getClass().getDeclaredMethods()) {
            if (m.getName().equals(metodo) && m.getParameterCount() <= 1) {
                m.setAccessible(true);
                return m.getParameterCount() == 0 ? m.invoke(alvo) : m.invoke(alvo, (Object) null);
            }
        }
        throw new NoSuchMethodException(metodo);
    }

    public static void esperar(BooleanSupplier condicao, String oQue) throws InterruptedException {
        long limite = System.currentTimeMillis() + 30_000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("tempo esgotado esperando: " + oQue);
            }
            Thread.sleep(100);
        }
    }

    /** The first showing window of the class, or null. */
    public static <T extends Window> T janela(Class<T> classe) throws Exception {
        return naTela(() -> {
            for (Window w : Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing()) {
                    return classe.cast(w);
                }
            }
            return null;
        });
    }

    public static AbstractButton botao(Container c, String texto) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof AbstractButton && texto.equalsIgnoreCase(String.valueOf(((AbstractButton) filho).getText()).trim())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof Container) {
                AbstractButton b = botao((Container) filho, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The current senha mestre: the date and hour, ddMMyyyyHH. */
    public static String senhaMestre() {
        LocalDateTime agora = LocalDateTime.now();
        return String.format("%02d%02d%04d%02d", agora.getDayOfMonth(), agora.getMonthValue(), agora.getYear(), agora.getHour());
    }

    /** Waits for the text question (senha mestre and the like), types the answer and confirms. */
    public static void responderTexto(String resposta) throws Exception {
        esperar(() -> {
            try {
                return janela(RetornaTexto.class) != null;
            } catch (Exception e) {
                return false;
            }
        }, "pergunta de texto");
        naTela(() -> {
            RetornaTexto dialogo = null;
            for (Window w : Window.getWindows()) {
                if (w instanceof RetornaTexto && w.isShowing()) {
                    dialogo = (RetornaTexto) w;
                }
            }
            texto(dialogo).setText(resposta);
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
                        if (w instanceof java.awt.Dialog && ((java.awt.Dialog) w).isModal() && w.isShowing()) {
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
        }, "diálogo com o botão " + textoBotao);
        long limite = System.currentTimeMillis() + 5_000;
        while (respondido.get().isShowing() && System.currentTimeMillis() < limite) {
            Thread.sleep(50);
        }
        return textos.get();
    }

    private static JTextField texto(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JTextField) {
                return (JTextField) filho;
            }
            if (filho instanceof Container) {
                JTextField t = texto((Container) filho);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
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
        }, "aviso '" + trecho + "'");
    }
}
