/*
 * Stand-in for com.towel.swing.table.ObjectTableModel of the Towel library, which no registry
 * serves. Written from the program's calls: a table model whose rows are objects of one class and
 * whose columns come from a text such as "id:Código,nome:Nome,estado.sigla:UF" (field path, then
 * an optional header; without one the path is the header). Cells are read from the fields, passed
 * through the @Resolvable formatter when the field has one; editable columns (setColEditable)
 * write back, through the formatter's parse for typed text.
 */
package com.towel.swing.table;

import com.towel.bean.Formatter;
import com.towel.el.annotation.AnnotationResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ObjectTableModel<T> extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final AnnotationResolver resolver;
    private final List<Coluna> colunas = new ArrayList<>();
    private final boolean[] editaveis;
    private List<T> dados = new ArrayList<>();

    public ObjectTableModel(AnnotationResolver resolver, String colunas) {
        this.resolver = resolver;
        for (String definicao : colunas.split(",")) {
            if (definicao.trim().isEmpty()) {
                continue;
            }
            int separador = definicao.indexOf(':');
            String caminho = (separador < 0 ? definicao : definicao.substring(0, separador)).trim();
            String titulo = separador < 0 ? caminho : definicao.substring(separador + 1).trim();
            this.colunas.add(new Coluna(caminho, titulo, resolver.getFormatter(caminho), resolver.getType(caminho)));
        }
        this.editaveis = new boolean[this.colunas.size()];
    }

    @Override
    public int getRowCount() {
        return dados.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.size();
    }

    @Override
    public String getColumnName(int coluna) {
        return colunas.get(coluna).titulo;
    }

    /**
     * Formatted columns hold text, boolean fields Boolean (check box rendering and editing);
     * other columns are Object, so the table's Object renderer paints them.
     */
    @Override
    public Class<?> getColumnClass(int coluna) {
        Coluna c = colunas.get(coluna);
        if (c.formatter != null) {
            return String.class;
        }
        if (AnnotationResolver.classeObjeto(c.tipo) == Boolean.class) {
            return Boolean.class;
        }
        return Object.class;
    }

    public void setColEditable(int coluna, boolean editavel) {
        editaveis[coluna] = editavel;
    }

    @Override
    public boolean isCellEditable(int linha, int coluna) {
        return editaveis[coluna];
    }

    /** A column index outside the model (a lookup by a header it lacks) gives null. */
    @Override
    public Object getValueAt(int linha, int coluna) {
        if (coluna < 0 || coluna >= colunas.size()) {
            return null;
        }
        Coluna c = colunas.get(coluna);
        Object valor = resolver.getValue(dados.get(linha), c.caminho);
        return c.formatter != null ? c.formatter.format(valor) : valor;
    }

    /**
     * Text goes through the column's formatter (parse) into the field; a value already of the
     * field's type goes in as it is. Any other value (such as the button an editor of a button
     * column hands back) is not stored.
     */
    @Override
    public void setValueAt(Object valor, int linha, int coluna) {
        Coluna c = colunas.get(coluna);
        Object novo = valor;
        if (c.formatter != null && valor instanceof String) {
            novo = c.formatter.parse(valor);
        } else if (valor != null && !AnnotationResolver.classeObjeto(c.tipo).isInstance(valor)) {
            return;
        }
        if (resolver.setValue(dados.get(linha), c.caminho, novo)) {
            fireTableCellUpdated(linha, coluna);
        }
    }

    public T getValue(int linha) {
        return dados.get(linha);
    }

    public void setData(List<T> dados) {
        this.dados = dados == null ? new ArrayList<>() : new ArrayList<>(dados);
        fireTableDataChanged();
    }

    public List<T> getData() {
        return dados;
    }

    public void add(T registro) {
        dados.add(registro);
        fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
    }

    public void addAll(Collection<? extends T> registros) {
        if (registros == null || registros.isEmpty()) {
            return;
        }
        int inicio = dados.size();
        dados.addAll(registros);
        fireTableRowsInserted(inicio, dados.size() - 1);
    }

    public void remove(int linha) {
        dados.remove(linha);
        fireTableRowsDeleted(linha, linha);
    }

    public void remove(T registro) {
        int linha = dados.indexOf(registro);
        if (linha >= 0) {
            remove(linha);
        }
    }

    public void remove(List<T> registros) {
        if (dados.removeAll(registros)) {
            fireTableDataChanged();
        }
    }

    public void clear() {
        dados.clear();
        fireTableDataChanged();
    }

    public boolean isEmpty() {
        return dados.isEmpty();
    }

    private static final class Coluna {
        private final String caminho;
        private final String titulo;
        private final Formatter formatter;
        private final Class<?> tipo;

        private Coluna(String caminho, String titulo, Formatter formatter, Class<?> tipo) {
            this.caminho = caminho;
            this.titulo = titulo;
            this.formatter = formatter;
            this.tipo = tipo;
        }
    }
}
