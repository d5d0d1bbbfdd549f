package com.galrinia;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.util.bancodados.MigrateUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support. {@link #entrarComoAdmin()} brings the program to the state it holds after ADMIN's login, as
 * VerificaConexaoDB and FormLogin leave it (database migrated, main window built, company, configuration and
 * user loaded), without FormPrincipal.start(): tests begin behind the licence check.
 * {@link Dialogos} answers the modal dialogs a job opens and keeps their texts.
 */
public final class SessaoTeste {

    private static boolean iniciada;

    private SessaoTeste() {
    }

    public static synchronized void entrarComoAdmin() {
        if (iniciada) {
            return;
        }
        EntityManagerUtil.getEntityManager().close();
        FormSplash.lbMensagem = new JLabel();
        MigrateUtil.migrate();
        FormPrincipal.getInstancia();
        UsuarioFiltro filtro = new UsuarioFiltro();
        filtro.setNome("ADMIN");
        filtro.setSenha("123");
        filtro.setAtivo(true);
        FormPrincipal.USUARIO_AUTENTICADO = new UsuarioRepository().filtrado(filtro);
        iniciada = true;
    }

    /** Watches for modal dialogs; presses the first button whose text is one of the answers, else closes the dialog. */
    public static final class Dialogos implements AutoCloseable {

        private final List<String> respostas = new ArrayList<>();
        private final List<String> textos = Collections.synchronizedList(new ArrayList<>());
        private final List<Window> vistas = new ArrayList<>();
        private final List<Class<?>> esconder = new ArrayList<>();
        private final Thread vigia;
        private volatile boolean ativo = true;

        public Dialogos(String... respostas) {
            for (String r : respostas) {
                this.respostas.add(r.toUpperCase());
            }
            vigia = new Thread(this::vigiar, "dialogos-de-teste");
            vigia.setDaemon(true);
            vigia.start();
        }

        /** Dialogs of this class are hidden, not answered: closing them would run their close handlers. */
        public Dialogos esconder(Class<?> classe) {
            esconder.add(classe);
            return this;
        }

        /** The texts (labels and text areas) of every dialog answered so far. */
        public List<String> textos() {
            synchronized (textos) {
                return new ArrayList<>(textos);
            }
        }

        public String todos() {
            return String.join("\n", textos());
        }

        private void vigiar() {
            while (ativo) {
                try {
                    Thread.sleep(150);
                    List<Runnable> respostasDadas = new ArrayList<>();
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && !vistas.contains(w)) {
                                vistas.add(w);
                                StringBuilder texto = new StringBuilder();
                                juntarTextos(w, texto);
                                textos.add(texto.toString().trim());
                                AbstractButton botao = botao(w);
                                if (esconder.contains(w.getClass())) {
                                    respostasDadas.add(() -> w.setVisible(false));
                                } else if (botao != null) {
                                    respostasDadas.add(() -> {
                                        botao.doClick();
                                        if (w.isShowing()) {
                                            w.dispose();
                                        }
                                    });
                                } else {
                                    respostasDadas.add(w::dispose);
                                }
                            } else if (!w.isShowing()) {
                                vistas.remove(w);
                            }
                        }
                    });
                    // answered later on the event thread: an answer may open the next modal dialog
                    respostasDadas.forEach(SwingUtilities::invokeLater);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // keep watching
                }
            }
        }

        private AbstractButton botao(Container c) {
            for (String resposta : respostas) {
                AbstractButton b = procurar(c, resposta);
                if (b != null) {
                    return b;
                }
            }
            return null;
        }

        private static AbstractButton procurar(Container c, String texto) {
            for (Component filho : c.getComponents()) {
                if (filho instanceof AbstractButton && filho.isShowing()
                        && texto.equals(String.valueOf(((AbstractButton) filho).getText()).trim().toUpperCase())) {
                    return (AbstractButton) filho;
                }
                if (filho instanceof Container) {
                    AbstractButton b = procurar((Container) filho, texto);
                    if (b != null) {
                        return b;
                    }
                }
            }
            return null;
        }

        private static void juntarTextos(Container c, StringBuilder texto) {
            for (Component filho : c.getComponents()) {
                if (filho instanceof JLabel && ((JLabel) filho).getText() != null) {
                    texto.append(((JLabel) filho).getText()).append('\n');
                } else if (filho instanceof JTextComponent) {
                    texto.append(((JTextComponent) filho).getText()).append('\n');
                }
                if (filho instanceof Container) {
                    juntarTextos((Container) filho, texto);
                }
            }
        }

        @Override
        public void close() {
            ativo = false;
            vigia.interrupt();
        }
    }
}
