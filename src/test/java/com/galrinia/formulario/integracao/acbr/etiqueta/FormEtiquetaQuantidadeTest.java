package com.galrinia.formulario.integracao.acbr.etiqueta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.textfield.ETextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The label quantity dialog opened by FormImpressaoDeEtiqueta: it only answers a whole number
 * above zero, and Escape answers nothing.
 */
class FormEtiquetaQuantidadeTest {

    private JFrame dono;

    @BeforeEach
    void abrirDono() throws Exception {
        SwingUtilities.invokeAndWait(() -> dono = new JFrame());
    }

    @AfterEach
    void fecharDono() throws Exception {
        SwingUtilities.invokeAndWait(() -> dono.dispose());
    }

    @Test
    void recusaQuantidadeVaziaOuInvalidaEDevolveAConfirmada() throws Exception {
        CompletableFuture<Optional<Integer>> resposta = CompletableFuture.supplyAsync(() -> FormEtiquetaQuantidade.getInstancia(dono));
        JDialog dialogo = aguardarDialogo();

        for (String invalida : new String[]{"", "0", "abc"}) {
            confirmar(dialogo, invalida);
            assertTrue(dialogo.isShowing(), "quantidade '" + invalida + "' deveria ser recusada");
            assertFalse(resposta.isDone());
        }

        confirmar(dialogo, "3");
        assertEquals(Optional.of(3), resposta.get(5, TimeUnit.SECONDS));
    }

    @Test
    void escapeNaoDevolveQuantidade() throws Exception {
        CompletableFuture<Optional<Integer>> resposta = CompletableFuture.supplyAsync(() -> FormEtiquetaQuantidade.getInstancia(dono));
        JDialog dialogo = aguardarDialogo();

        SwingUtilities.invokeAndWait(() -> {
            Object chave = dialogo.getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .get(KeyStroke.getKeyStroke("ESCAPE"));
            dialogo.getRootPane().getActionMap().get(chave).actionPerformed(null);
        });

        assertEquals(Optional.empty(), resposta.get(5, TimeUnit.SECONDS));
    }

    private void confirmar(JDialog dialogo, String quantidade) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            procurar(dialogo, ETextField.class).setText(quantidade);
            procurar(dialogo, SJButtonFlat.class).doClick();
        });
        // lets a dispose, if any, reach the modal loop
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static JDialog aguardarDialogo() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof FormEtiquetaQuantidade && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("FormEtiquetaQuantidade não abriu");
    }

    private static <T> T procurar(Container raiz, Class<T> tipo) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T achado = procurar((Container) c, tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }
}
