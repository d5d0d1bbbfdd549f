package com.galrinia;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.UsuarioRepository;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.util.ErpUtil;
import com.galrinia.util.bancodados.MigrateUtil;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support. {@link #entrarComoAdmin()} brings the program to the state it holds after ADMIN's login, as
 * VerificaConexaoDB and FormLogin leave it (database migrated, main window built, company, configuration and
 * user loaded), without FormPrincipal.start(): tests begin behind the licence check.
 * {@link Dialogos} answers the modal dialogs a job opens and keeps their texts. The other members reach the
 * screens' own fields and handlers (private, as the form designer leaves them), wait for a job, and read rows
 * back from the database.
 */
public final class SessaoTeste {

    /**
     * Guarded by the class lock of entrarComoAdmin. It is set last, so a setup that failed is
     * tried again by the next call.
     */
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
        // Set after the main window exists, so the session user is the one the login would have
        // set.
        FormPrincipal.USUARIO_AUTENTICADO = admin();
        iniciada = true;
    }

    /** The bytes of a working-folder file a test rewrites (such as ACBrLib.ini), or null when it does not exist. */
    public static byte[] guardar(Path arquivo) throws IOException {
        // null records that the file was absent, so restaurar deletes it instead of writing it
        // back.
        return Files.exists(arquivo) ? Files.readAllBytes(arquivo) : null;
    }

    /** Puts back the file as {@link #guardar} found it. */
    public static void restaurar(Path arquivo, byte[] original) throws IOException {
        if (original == null) {
            Files.deleteIfExists(arquivo);
        } else {
            Files.write(arquivo, original);
        }
    }

    /** ADMIN, as the login finds him with his password. */
    public static Usuario admin() {
        UsuarioFiltro filtro = new UsuarioFiltro();
        filtro.setNome("ADMIN");
        // Needs an active ADMIN whose password is 123 in the test database.
        filtro.setSenha("123");
        filtro.setAtivo(true);
        return new UsuarioRepository().filtrado(filtro);
    }

    /** A suffix that keeps the rows of one run apart from those of others in the shared database. */
    public static String unico() {
        // nanoTime modulo 10^8 in base 36 gives at most 6 characters; for example 12345678 gives
        // "7CLZI". A negative nanoTime gives a leading minus sign.
        return Long.toString(System.nanoTime() % 100_000_000L, 36).toUpperCase();
    }

    /** The field of the object (a screen's component, a model), declared in its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object alvo, String nome) {
        // The search walks up to Object, so a field of the form's base class is found. A field of
        // the same name in the subclass wins.
        for (Class<?> c = alvo.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                // Unchecked cast: a wrong T fails at the caller's assignment, not here.
                return (T) f.get(alvo);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(alvo.getClass().getSimpleName() + " não tem o campo " + nome);
    }

    /** Calls a method of the object (handlers are private) with no arguments, or with one null event. */
    public static Object chamar(Object alvo, String metodo) {
        try {
            for (Class<?> c = alvo.getClass(); c != null; c = c.getSuperclass()) {
                // Within each class, a method without parameters is preferred over one with a
                // single parameter. The subclass is searched before its superclass.
                for (int parametros = 0; parametros <= 1; parametros++) {
                    for (Method m : c.getDeclaredMethods()) {
                        if (m.getName().equals(metodo) && m.getParameterCount() == parametros) {
                            m.setAccessible(true);
                            // The cast makes null the single argument rather than a null argument
                            // array. The parameter must therefore accept null, whatever its type.
                            return parametros == 0 ? m.invoke(alvo) : m.invoke(alvo, (Object) null);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // InvocationTargetException also lands here, so an exception thrown by the handler
            // comes back wrapped twice.
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(alvo.getClass().getSimpleName() + " não tem o método " + metodo);
    }

    /** Presses the button field as the user does; listeners run in this thread, modal messages block it until answered. */
    public static void pressionar(Object tela, String nome) {
        AbstractButton botao = campo(tela, nome);
        botao.doClick();
    }

    /** Presses the button field after the current event, so a modal message it opens does not hold the caller. */
    public static void pressionarDepois(Object tela, String nome) {
        AbstractButton botao = campo(tela, nome);
        SwingUtilities.invokeLater(botao::doClick);
    }

    /** The first button inside the window (or panel) whose text is the given one, case and outer blanks aside. */
    public static AbstractButton botao(Container janela, String texto) {
        return botoes(janela, texto).findFirst().orElse(null);
    }

    private static Stream<AbstractButton> botoes(Container janela, String texto) {
        // String.valueOf turns a null text into "null", so a button without text is compared
        // without failing.
        return ErpUtil.findComponents(janela, AbstractButton.class).stream()
                .filter(b -> texto.equalsIgnoreCase(String.valueOf(b.getText()).trim()));
    }

    /** A key press handed to the component's key listeners (the focus manager would drop a key sent to a hidden window). */
    public static void teclar(Component componente, int codigo, char caractere) {
        // Modifiers 0 means no Shift or Ctrl is sent. Only keyPressed is called, so keyTyped and
        // keyReleased listeners never see this key.
        KeyEvent evento = new KeyEvent(componente, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, caractere);
        for (KeyListener ouvinte : componente.getKeyListeners()) {
            ouvinte.keyPressed(evento);
        }
    }

    /** The row of the table model holding the record of this id, or -1. */
    public static int linha(ObjectTableModel<?> modelo, Object id) {
        for (int i = 0; i < modelo.getRowCount(); i++) {
            // The id is read through chamar, so the row type need not be known. Because id is on
            // the left of equals, it must not be null.
            if (id.equals(chamar(modelo.getValue(i), "getId"))) {
                return i;
            }
        }
        return -1;
    }

    /** Runs on the event thread and returns the result; an exception thrown there is rethrown. */
    public static <T> T naTela(Callable<T> tarefa) throws Exception {
        // On the event thread invokeAndWait would throw, so the task runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return tarefa.call();
        }
        AtomicReference<T> resultado = new AtomicReference<>();
        AtomicReference<Exception> erro = new AtomicReference<>();
        // The task's exception is kept and rethrown as it is in the caller's thread, not wrapped
        // by invokeAndWait.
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
            // Here an exception from the task comes back wrapped in InvocationTargetException,
            // unlike the Callable form.
            SwingUtilities.invokeAndWait(tarefa);
        }
    }

    /** Waits up to 30 s for a job running on another thread (SwingWorker, event thread) to reach the condition. */
    public static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // A wall-clock deadline. The condition is tested before the clock, so a condition that is
        // already true never sleeps.
        long limite = System.currentTimeMillis() + 30_000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("o job não chegou ao fim esperado em 30 s (veja o log)");
            }
            Thread.sleep(100);
        }
    }

    /** The showing window of the class, or null. */
    public static <T extends Window> T mostrada(Class<T> classe) {
        for (Window w : Window.getWindows()) {
            if (classe.isInstance(w) && w.isShowing()) {
                return classe.cast(w);
            }
        }
        return null;
    }

    /** The showing window of the class, once it is up. */
    public static <T extends Window> T janela(Class<T> classe) throws InterruptedException {
        esperar(() -> mostrada(classe) != null);
        // Looked up again after the wait, so this returns null if the window closed in between.
        return mostrada(classe);
    }

    /** The first column of the first row the query returns, or null. */
    public static Object valor(String sql, Object... parametros) {
        List<?> linhas = linhas(sql, parametros);
        return linhas.isEmpty() ? null : linhas.get(0);
    }

    public static List<?> linhas(String sql, Object... parametros) {
        EntityManager manager = EntityManagerUtil.getEntityManager();
        try {
            // Parameters bind by position starting at 1, so they follow the order of the ? marks
            // in sql.
            return parametros(manager.createNativeQuery(sql), parametros).getResultList();
        } finally {
            // Closed even when the query fails.
            manager.close();
        }
    }

    public static long numero(String sql, Object... parametros) {
        // Throws NullPointerException when there is no row or the first column is null. Any
        // numeric type the driver returns is accepted.
        return ((Number) valor(sql, parametros)).longValue();
    }

    public static void executar(String sql, Object... parametros) {
        EntityManager manager = EntityManagerUtil.getEntityManager();
        try {
            manager.getTransaction().begin();
            parametros(manager.createNativeQuery(sql), parametros).executeUpdate();
            // Committed at once, so the change is visible to the program's own EntityManagers.
            manager.getTransaction().commit();
        } finally {
            manager.close();
        }
    }

    private static Query parametros(Query query, Object... parametros) {
        for (int i = 0; i < parametros.length; i++) {
            query.setParameter(i + 1, parametros[i]);
        }
        return query;
    }

    /** Watches for modal dialogs; presses the first button whose text is one of the answers, else closes the dialog. */
    public static final class Dialogos implements AutoCloseable {

        private final List<String> respostas = new ArrayList<>();
        /**
         * Synchronized because the watcher fills it on the event thread while the test thread
         * reads it.
         */
        private final List<String> textos = Collections.synchronizedList(new ArrayList<>());
        /**
         * Dialogs already handled, so each is answered once while it stays showing. It is touched
         * only on the event thread.
         */
        private final List<Window> vistas = new ArrayList<>();
        private final List<Class<?>> esconder = new ArrayList<>();
        private final Thread vigia;
        /**
         * volatile, so a close called from the test thread is seen by the watcher loop.
         */
        private volatile boolean ativo = true;

        public Dialogos(String... respostas) {
            for (String r : respostas) {
                this.respostas.add(r.toUpperCase());
            }
            vigia = new Thread(this::vigiar, "dialogos-de-teste");
            // Daemon, so a watcher that is never closed does not keep the JVM running.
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
                    // A dialog may stay up for up to this long, plus the event-thread delay,
                    // before it is answered.
                    Thread.sleep(150);
                    List<Runnable> respostasDadas = new ArrayList<>();
                    // The window scan runs on the event thread, where Swing components may be
                    // read. The answers are only collected here.
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            // Only modal dialogs are handled; non-modal ones are left alone.
                            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && !vistas.contains(w)) {
                                vistas.add(w);
                                StringBuilder texto = new StringBuilder();
                                juntarTextos(w, texto);
                                // The text is recorded for every modal dialog, whether it is then
                                // answered, hidden or just disposed.
                                textos.add(texto.toString().trim());
                                AbstractButton botao = botao(w);
                                if (esconder.contains(w.getClass())) {
                                    // setVisible(false) ends the dialog's modal show without
                                    // disposing it.
                                    respostasDadas.add(() -> w.setVisible(false));
                                } else if (botao != null) {
                                    respostasDadas.add(() -> {
                                        botao.doClick();
                                        // If the button leaves the dialog open, it is disposed, so
                                        // the code blocked on it carries on.
                                        if (w.isShowing()) {
                                            w.dispose();
                                        }
                                    });
                                } else {
                                    respostasDadas.add(w::dispose);
                                }
                            } else if (!w.isShowing()) {
                                // Forgotten once hidden, so a dialog shown again is answered
                                // again.
                                vistas.remove(w);
                            }
                        }
                    });
                    // answered later on the event thread: an answer may open the next modal dialog
                    respostasDadas.forEach(SwingUtilities::invokeLater);
                } catch (InterruptedException e) {
                    // The interrupt comes from close, and the watcher ends.
                    return;
                } catch (Exception e) {
                    // keep watching
                }
            }
        }

        private AbstractButton botao(Container c) {
            // The answers are tried in the order given to the constructor. The first one that
            // matches a button wins, even if a later answer appears earlier in the dialog.
            for (String resposta : respostas) {
                // Only showing buttons count, so a hidden button with the same text is never
                // pressed.
                AbstractButton b = botoes(c, resposta).filter(Component::isShowing).findFirst().orElse(null);
                if (b != null) {
                    return b;
                }
            }
            return null;
        }

        private static void juntarTextos(Container c, StringBuilder texto) {
            for (Component filho : c.getComponents()) {
                // The label text is taken raw, so HTML labels keep their tags in textos.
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
            // The interrupt wakes the sleep or the wait on the event thread, and either one ends
            // the loop.
            ativo = false;
            vigia.interrupt();
        }
    }
}
