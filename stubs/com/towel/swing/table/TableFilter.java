/*
 * Stand-in for com.towel.swing.table.TableFilter of the Towel library, which no registry serves.
 * Written from the program's calls (new TableFilter(table), setColumnFilterEnabled(col, on)): it
 * puts a row filter over the table's model; a click on the header of a column whose filter is on
 * opens a field, and the rows then shown are those whose cell in that column contains the typed
 * text (ignoring case). Filters of several columns apply together.
 */
package com.towel.swing.table;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableFilter {

    private final JTable tabela;
    private final TableRowSorter<TableModel> sorter;
    private final Set<Integer> desabilitadas = new HashSet<>();
    private final Map<Integer, String> filtros = new LinkedHashMap<>();

    public TableFilter(JTable tabela) {
        this.tabela = tabela;
        this.sorter = new TableRowSorter<TableModel>(tabela.getModel()) {
            @Override
            public boolean isSortable(int coluna) {
                return false;
            }
        };
        tabela.setRowSorter(sorter);
        tabela.getTableHeader().setToolTipText("Clique no título da coluna para filtrar");
        tabela.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                int vista = tabela.getTableHeader().columnAtPoint(e.getPoint());
                if (vista >= 0) {
                    int coluna = tabela.convertColumnIndexToModel(vista);
                    if (!desabilitadas.contains(coluna)) {
                        abrirFiltro(coluna, e);
                    }
                }
            }
        });
    }

    public void setColumnFilterEnabled(int coluna, boolean habilitado) {
        if (habilitado) {
            desabilitadas.remove(coluna);
        } else {
            desabilitadas.add(coluna);
            if (filtros.remove(coluna) != null) {
                aplicar();
            }
        }
    }

    private void abrirFiltro(int coluna, MouseEvent e) {
        JTextField campo = new JTextField(filtros.getOrDefault(coluna, ""), 18);
        JPanel painel = new JPanel(new BorderLayout(0, 4));
        painel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        painel.add(new JLabel("Filtrar: " + tabela.getModel().getColumnName(coluna).replaceAll("<[^>]*>", " ").trim()),
                BorderLayout.NORTH);
        painel.add(campo, BorderLayout.CENTER);
        JPopupMenu popup = new JPopupMenu();
        popup.add(painel);
        campo.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent ev) {
                filtrar(coluna, campo.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent ev) {
                filtrar(coluna, campo.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent ev) {
                filtrar(coluna, campo.getText());
            }
        });
        campo.addActionListener(ev -> popup.setVisible(false));
        popup.show(e.getComponent(), e.getX(), e.getY());
        campo.requestFocusInWindow();
    }

    private void filtrar(int coluna, String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            filtros.remove(coluna);
        } else {
            filtros.put(coluna, texto.trim().toLowerCase(Locale.ROOT));
        }
        aplicar();
    }

    private void aplicar() {
        if (filtros.isEmpty()) {
            sorter.setRowFilter(null);
            return;
        }
        Map<Integer, String> ativos = new LinkedHashMap<>(filtros);
        sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> linha) {
                for (Map.Entry<Integer, String> filtro : ativos.entrySet()) {
                    Object valor = linha.getValue(filtro.getKey());
                    if (valor == null || !valor.toString().toLowerCase(Locale.ROOT).contains(filtro.getValue())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
