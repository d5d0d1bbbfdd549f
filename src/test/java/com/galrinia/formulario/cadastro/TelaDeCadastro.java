package com.galrinia.formulario.cadastro;

import static com.galrinia.SessaoTeste.campo;
import static com.galrinia.SessaoTeste.janela;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.cadastro.pesquisa.FormPesquisaCidade;
import com.galrinia.formulario.componente.botao.SwitchButton;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support for the registration screens: types in a screen's fields by their names, chooses, clicks
 * table rows as the mouse does, and counts rows in the database.
 */
public final class TelaDeCadastro {

    /**
     * Only static helpers; never instantiated.
     */
    private TelaDeCadastro() {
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

    public static void tecla(Object tela, String nome, int codigo) {
        SessaoTeste.teclar(campo(tela, nome), codigo, KeyEvent.CHAR_UNDEFINED);
    }

    /** Selects the row (index in the table as shown) and clicks it the given number of times. */
    public static void clicarLinha(Object tela, String nome, int linha, int cliques) {
        JTable tabela = campo(tela, nome);
        // The row is selected before the click so listeners that read the selected row find this
        // one.
        tabela.setRowSelectionInterval(linha, linha);
        // Column 0 of the row, 2 pixels inside its corner, so the point falls in that row.
        Rectangle celula = tabela.getCellRect(linha, 0, true);
        // The click count is the given number, so listeners that check for a double click see one
        // when cliques is 2.
        MouseEvent evento = new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, celula.x + 2, celula.y + 2, cliques, false, MouseEvent.BUTTON1);
        // Listeners are called directly on the calling thread, not through the event queue.
        for (MouseListener l : tabela.getMouseListeners()) {
            l.mouseClicked(evento);
        }
    }

    /** The row of the table (as shown) whose column holds the value, or -1. */
    public static int linhaCom(Object tela, String nome, int coluna, Object valor) {
        JTable tabela = campo(tela, nome);
        for (int i = 0; i < tabela.getRowCount(); i++) {
            // Both sides go through String.valueOf, so a Long id matches a cell holding the same
            // number as another type.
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
            // id must not be null; each item must answer getId.
            if (id.equals(SessaoTeste.chamar(combo.getItemAt(i), "getId"))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new IllegalArgumentException(nome + " não lista o id " + id);
    }

    /**
     * Runs what opens the city search (a modal dialog) in its own thread, then searches the name in it and
     * double-clicks the city, as the user does; the search closes and hands the city to the screen.
     */
    public static void escolherCidade(Runnable abrirPesquisa, String nome) throws Exception {
        // The search is modal, so abrirPesquisa blocks until it closes; running it apart keeps
        // this thread free to drive the dialog.
        CompletableFuture<Void> pesquisaAberta = CompletableFuture.runAsync(abrirPesquisa);
        FormPesquisaCidade pesquisa = janela(FormPesquisaCidade.class);
        SwingUtilities.invokeAndWait(() -> {
            digitar(pesquisa, "txtPesquisaNome", nome);
            tecla(pesquisa, "txtPesquisaNome", KeyEvent.VK_ENTER);
            // The name must be listed in column 2, or linhaCom gives -1.
            clicarLinha(pesquisa, "tbRegistros", linhaCom(pesquisa, "tbRegistros", 2, nome), 2);
        });
        // Waits up to 10 s for the opener to return, meaning the dialog has closed; a failure in
        // the opener is rethrown here.
        pesquisaAberta.get(10, TimeUnit.SECONDS);
    }

    public static int contar(String sql, Object... parametros) {
        return (int) SessaoTeste.numero(sql, parametros);
    }
}
