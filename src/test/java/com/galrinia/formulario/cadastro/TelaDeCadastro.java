package com.galrinia.formulario.cadastro;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.cadastro.pesquisa.FormPesquisaCidade;
import com.galrinia.formulario.componente.botao.SwitchButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support for the registration screens: reaches a screen's fields by their names (they are private,
 * as the form designer leaves them), types, presses, clicks table rows as the mouse does, and reads rows
 * back from the database.
 */
public final class TelaDeCadastro {

    private TelaDeCadastro() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T campo(Object tela, String nome) {
        for (Class<?> c = tela.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(tela);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(tela.getClass().getSimpleName() + " não tem o campo " + nome);
    }

    public static void digitar(Object tela, String nome, String texto) {
        JTextComponent campo = campo(tela, nome);
        campo.setText(texto);
    }

    public static String texto(Object tela, String nome) {
        JTextComponent campo = campo(tela, nome);
        return campo.getText();
    }

    public static void marcar(Object tela, String nome, boolean marcado) {
        SwitchButton chave = campo(tela, nome);
        chave.setSelected(marcado);
    }

    public static void escolher(Object tela, String nome, int indice) {
        JComboBox<?> combo = campo(tela, nome);
        combo.setSelectedIndex(indice);
    }

    public static void escolher(Object tela, String nome, Object item) {
        JComboBox<?> combo = campo(tela, nome);
        combo.setSelectedItem(item);
    }

    /** Presses the button as the user does; listeners run in this thread, modal messages block it until answered. */
    public static void pressionar(Object tela, String nome) {
        AbstractButton botao = campo(tela, nome);
        botao.doClick();
    }

    public static void tecla(Object tela, String nome, int codigo) {
        JComponent componente = campo(tela, nome);
        KeyEvent evento = new KeyEvent(componente, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo,
                KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : componente.getKeyListeners()) {
            l.keyPressed(evento);
        }
    }

    /** Selects the row (index in the table as shown) and clicks it the given number of times. */
    public static void clicarLinha(Object tela, String nome, int linha, int cliques) {
        JTable tabela = campo(tela, nome);
        tabela.setRowSelectionInterval(linha, linha);
        Rectangle celula = tabela.getCellRect(linha, 0, true);
        MouseEvent evento = new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, celula.x + 2, celula.y + 2, cliques, false, MouseEvent.BUTTON1);
        for (MouseListener l : tabela.getMouseListeners()) {
            l.mouseClicked(evento);
        }
    }

    /** The row of the table (as shown) whose column holds the value, or -1. */
    public static int linhaCom(Object tela, String nome, int coluna, Object valor) {
        JTable tabela = campo(tela, nome);
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (String.valueOf(valor).equals(String.valueOf(tabela.getValueAt(i, coluna)))) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the combo item whose id is the given one. */
    public static void escolherId(Object tela, String nome, Long id) {
        JComboBox<?> combo = campo(tela, nome);
        for (int i = 0; i < combo.getItemCount(); i++) {
            try {
                Object item = combo.getItemAt(i);
                if (id.equals(item.getClass().getMethod("getId").invoke(item))) {
                    combo.setSelectedIndex(i);
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(nome + " não lista o id " + id);
    }

    /** The showing button of the window whose text is the given one. */
    public static AbstractButton botao(Container janela, String texto) {
        for (Component filho : janela.getComponents()) {
            if (filho instanceof AbstractButton && filho.isShowing()
                    && texto.equalsIgnoreCase(String.valueOf(((AbstractButton) filho).getText()).trim())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof Container) {
                AbstractButton achado = botao((Container) filho, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** The showing window of the class, waited for up to ten seconds. */
    public static <T extends Window> T janela(Class<T> classe) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing()) {
                    return classe.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException(classe.getSimpleName() + " não abriu");
    }

    /**
     * Runs what opens the city search (a modal dialog) in its own thread, then searches the name in it and
     * double-clicks the city, as the user does; the search closes and hands the city to the screen.
     */
    public static void escolherCidade(Runnable abrirPesquisa, String nome) throws Exception {
        CompletableFuture<Void> pesquisaAberta = CompletableFuture.runAsync(abrirPesquisa);
        FormPesquisaCidade pesquisa = janela(FormPesquisaCidade.class);
        SwingUtilities.invokeAndWait(() -> {
            digitar(pesquisa, "txtPesquisaNome", nome);
            tecla(pesquisa, "txtPesquisaNome", KeyEvent.VK_ENTER);
            clicarLinha(pesquisa, "tbRegistros", linhaCom(pesquisa, "tbRegistros", 2, nome), 2);
        });
        pesquisaAberta.get(10, TimeUnit.SECONDS);
    }

    public static void chamar(Object tela, String metodo) {
        try {
            Method m = tela.getClass().getDeclaredMethod(metodo);
            m.setAccessible(true);
            m.invoke(tela);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object valor(String sql, Object... parametros) {
        List<?> linhas = linhas(sql, parametros);
        return linhas.isEmpty() ? null : linhas.get(0);
    }

    public static List<?> linhas(String sql, Object... parametros) {
        EntityManager manager = EntityManagerUtil.getEntityManager();
        try {
            Query query = manager.createNativeQuery(sql);
            for (int i = 0; i < parametros.length; i++) {
                query.setParameter(i + 1, parametros[i]);
            }
            return query.getResultList();
        } finally {
            manager.close();
        }
    }

    public static long numero(String sql, Object... parametros) {
        return ((Number) valor(sql, parametros)).longValue();
    }

    public static int contar(String sql, Object... parametros) {
        return ((Number) valor(sql, parametros)).intValue();
    }

    /** A suffix that keeps the rows of one run apart from those of others in the shared database. */
    public static String unico() {
        return Long.toString(System.nanoTime() % 100_000_000L, 36).toUpperCase();
    }
}
