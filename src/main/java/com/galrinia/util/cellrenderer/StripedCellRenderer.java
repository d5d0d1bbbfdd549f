/*
 * Renders the cells of a Swing table as striped labels, styling each cell by matching its column
 * against a fixed set of header names. A single renderer instance is reused for every cell, so
 * each call rebuilds the text, icon, alignment, colors and font. Some values are looked up by
 * header in the same row (sale state, stock, due date) so that they can color the whole row.
 * Column-specific formatting runs first, then the row-wide highlights, then the selection colors,
 * so later steps override earlier color choices. Headers that a table lacks never match and are
 * skipped.
 */
package com.galrinia.util.cellrenderer;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoCobranca;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DataUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class StripedCellRenderer extends DefaultTableCellRenderer{
    
	/**
	 * Set once when the renderer is built, so every due-date comparison uses that day rather than
	 * the day of each repaint.
	 */
	private LocalDate hoje = LocalDate.now();
	/**
	 * Background for even rows (0, 2, 4…); odd rows use white.
	 */
	private Color alternateColor = new Color(153,204,255);
	/**
	 * Point size of the font built on each call; the no-argument constructor keeps 13.
	 */
	private int tamFonte = 13;
	
	public StripedCellRenderer(int tamFonte) { 
		this.tamFonte = tamFonte;
	}
	
	public StripedCellRenderer() {
	
	}

    @Override
    public Component getTableCellRendererComponent(JTable table, Object type, boolean isSelected, boolean hasFocus, int row, int column) {

        // Lets the base renderer set its default state (including the focus border) before every
        // property that matters is overwritten below.
        super.getTableCellRendererComponent(table, type, isSelected, hasFocus, row, column);
        
        Font f = new Font("Segoe UI Semibold",Font.PLAIN, tamFonte);

        // These start null and are filled in by the striping step, which always runs, so neither
        // reaches the setters at the end as null.
        Color foreground = null, background = null;
                
        ImageIcon icon = null;
        
        // These row-level values are read whatever the column, so the coloring that follows
        // applies to the whole row; a missing column yields null, so the renderer also works on
        // tables that lack some of these columns.
        EstadoVenda estadoVenda = (EstadoVenda) getValue(table, row, "Estado Venda");
        EstadoNFe estadoNFe = (EstadoNFe) getValue(table, row, "Estado NFe");
        TipoCobranca tipoCobrancaEnum = (TipoCobranca) getValue(table, row, "Tipo Cobranca");
        int colunaEstoque = getColumn(table, "Qtde estoque");
        // A missing stock column leaves this null, which turns off the negative-stock highlight
        // further down.
        BigDecimal quantidadeEstoque = colunaEstoque < 0 ? null : CampoUtil.DF2Exatado(String.valueOf(table.getValueAt(row, colunaEstoque)));
        
        // ALINHA O TEXTO   
        if(column == getColumn(table, "#") || column == getColumn(table, "Aniversário") || column == getColumn(table, "Status Atendimento") || column == getColumn(table, "Item") ||
           column == getColumn(table, "Doc.") || column == getColumn(table, "UF") || column == getColumn(table, "IBGE") || column == getColumn(table, "Código") ||
           column == getColumn(table, "Tipo") || column == getColumn(table, "Aberto em") || column == getColumn(table, "Fechado em") || column == getColumn(table, "Status") ||
           column == getColumn(table, "Situação") || column == getColumn(table, "Usuário") || column == getColumn(table, "Cliente") || column == getColumn(table, "Forn.") ||
           column == getColumn(table, "Data") || column == getColumn(table, "Hora") || column == getColumn(table, "Cpf/Cnpj") || column == getColumn(table, "Título") ||
           column == getColumn(table, "Data") || column == getColumn(table, "Data Emissão") || column == getColumn(table, "Data Saida") || column == getColumn(table, "Data Saida/Entrega") ||
           column == getColumn(table, "Vencimento") || column == getColumn(table, "Pagamento") || column == getColumn(table, "Emissão") ||
           column == getColumn(table, "Baixar") || column == getColumn(table, "Parcela") || column == getColumn(table, "Forma de Pagamento") || column == getColumn(table, "UN")) {
            // getColumn returns -2 for an absent header and JTable column indexes are never
            // negative, so missing names in these chains never match.
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }
        else if(column == getColumn(table, "Valor Unitário") || column == getColumn(table, "Vlr. Venda") || column == getColumn(table, "Valor Unit") ||
                column == getColumn(table, "Valor") || column == getColumn(table, "Quantidade") || column == getColumn(table, "Saldo Final") ||
                column == getColumn(table, "Saldo Inicial") || column == getColumn(table, "Valor Saldo") || column == getColumn(table, "Valor Entrada") ||
                column == getColumn(table, "Valor Saida") || column == getColumn(table, "Est Anterior") || column == getColumn(table, "Valor Subtotal") ||
                column == getColumn(table, "Valor Total") || column == getColumn(table, "Total") || column == getColumn(table, "Valor Título") || column == getColumn(table, "Est Atual"))
            this.setHorizontalAlignment(SwingConstants.RIGHT);
        else
            this.setHorizontalAlignment(SwingConstants.LEFT);

        // PINTA A COR DO FUNDO DE LINHA E COLUNAS
        if (row % 2 == 0) {
            foreground = new Color(56, 56, 56);
            background = alternateColor;
        } else {
            foreground = new Color(56, 56, 56);
            background = Color.white;
        }
        
        // Numbering columns show the row number instead of their stored value.
        if (column == getColumn(table, "#") || column == getColumn(table, "Item")){
            
            if (row % 2 == 0) {
                foreground = new Color(56, 56, 56);
                background = alternateColor;
            } else {
                foreground = new Color(56, 56, 56);
                background = Color.white;
            }
            
            // PINTA A LINHA COM O RESPECTIVO SIMBOLO DE SELEÇÃO
            if (table.getSelectedRow() == row) {
                // Only the row from getSelectedRow, the first selected one, gets the marker. Its
                // value becomes null, so setValue leaves the text empty and only the icon shows.
                URL url = getClass().getResource("/icons/icons8_play_15px.png");
                icon = new ImageIcon(url);
                type = null;
            } else {
                icon = null;
                // Row indexes are zero-based, so row 0 displays "1".
                type = String.valueOf(row + 1);
            }   
        }
        
        // EXIBE ÍCONE SE CLIENTE ESTA SENDO ATENDIDO
        if (column == getColumn(table, "Status Atendimento")) {
            
            // Only the text "true" (in any case) counts as checked; anything else, including a
            // null cell, shows the unchecked box.
            boolean status = Boolean.valueOf(String.valueOf(type));
            
            if (status) {
                type = "";
                URL url = getClass().getResource("/icons/icons8_checked_checkbox_15px.png");
                icon = new ImageIcon(url);
            } else {
                type = "";
                URL url = getClass().getResource("/icons/icons8_unchecked_checkbox_15px.png");
                icon = new ImageIcon(url);
            }
        }
        
        // APLICA COR AOS CONTAS A VENCER E VENCIDAS
        int colunaVencimento = getColumn(table, "Vencimento");
        // Due dates are parsed from the cell's string form. Without a due-date column this stays
        // null and no coloring happens.
        LocalDate vencimento = colunaVencimento < 0 ? null : DataUtil.asLocalDateNFe(String.valueOf(table.getValueAt(row, colunaVencimento)));
        
        if(vencimento != null) {
            // A date before the fixed day turns the text red, and a date equal to it gets the
            // second color. Later dates keep the striping color.
            if(hoje.isAfter(vencimento))
                foreground = Color.RED;
            else if(hoje.isEqual(vencimento))
                foreground = new Color(192,57,43);
        }
        
        // IDENTIFICA SE É BigDecimal
        if (type instanceof BigDecimal) {
            // Conversions to display strings happen here, before the Status and Situação checks,
            // which only match String values.
            type = CampoUtil.converteBigDecimal2String((BigDecimal)type);
            
        // IDENTIFICA SE É UMA LocalDate (Ano-Mes-Dia)   
        } else if (type instanceof LocalDate) {           
            type = DataUtil.asString((LocalDate)type);
            
        // IDENTIFICA SE É UMA LocalDateTime (Ano-Mes-Dia-Hora)   
        } else if (type instanceof LocalDateTime) {          
            type = DataUtil.asDate((LocalDateTime)type);
        }

        // FORMATA STATUS PARA CONTAS / À PAGAR E COM SIMBOLO
        if(column == getColumn(table, "Status") && type instanceof String) {
            String status = String.valueOf(type);
            
            // The match is exact, so any other string, including an empty one, gets the closed
            // color and padlock icon.
            if("Aberto".equals(status)) {
                foreground = new Color(58,201,108);
                icon = new ImageIcon(getClass().getResource("/icons/icons8_unlock_private_15px.png"));
            }
            else {
                foreground = new Color(204,63,89);
                icon = new ImageIcon(getClass().getResource("/icons/icons8_secure_15px_1.png"));
            }
        }
        
        // The check requires an actual Boolean in the cell; other value types are shown unchanged.
        if(column == getColumn(table, "Baixar") && type instanceof Boolean) {
            Boolean marcado = Boolean.valueOf(type.toString());
            
            if(marcado) {
                type = "";
                icon = new ImageIcon(getClass().getResource("/icons/icons8_checked_radio_button_20px.png"));
            }
            else {
                type = "";
                icon = new ImageIcon(getClass().getResource("/icons/icons8_unchecked_radio_button_20px.png"));
            }
        }
        
        if(column == getColumn(table, "Situação") && type instanceof String) {
            String situacao = String.valueOf(type);
            
            // Any situation text other than the two listed falls to the default color.
            switch(situacao) {
                case "Em Estoque":
                    foreground = new Color(0,102,0);
                    break;
                case "Consignado":
                    foreground = new Color(0,51,255);
                    break;
                default:
                    foreground = new Color(102,102,102);
                    break;
            }
        }
                 
        // ASSOCIANDO AS CORES NOS ESTADOS DA VENDA E NFE
        if(column == getColumn(table, "Estado Venda") && type instanceof EstadoVenda) {
            EstadoVenda comparar = (EstadoVenda)type;
            
            switch(comparar) {
                case EM_PAGAMENTO:
                    type = "";
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_7.png"));
                    break;
                case CANCELADA:
                    type = "";
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"));
                    break;
                case ANDAMENTO:
                    type = "";
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_7.png"));
                    break;
                default:
                    type = "";
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_6.png"));
                    break;
            }
            
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        // Unlike the sale-state block, the text is blanked once after the switch; the default
        // branch covers any enum constant not listed.
        if(column == getColumn(table, "Estado NFe") && type instanceof EstadoNFe) {
            EstadoNFe comparar = (EstadoNFe)type;
            
            switch(comparar) {
                case CANCELADA:
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"));
                    break;
                case AUTORIZADA:
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px.png"));
                    break;
                case PENDENTE:
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_5.png"));
                    break;
                case PROCESSAMENTO:
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_2.png"));
                    break;
                default:
                    icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_4.png"));
                    break;
            }
            
            type = "";
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }

        // Only the constant named in the case gets its own icon; every other charge type shares
        // the generic one.
        if(column == getColumn(table, "Tipo Cobranca") && type instanceof TipoCobranca) {
            TipoCobranca comparar = (TipoCobranca)type;
            
            switch(comparar) {
                case SICREDI_PIX:
                    icon = new ImageIcon(getClass().getResource("/imagens/icon/pix-icone.png"));
                    break;
                default:
                    icon = new ImageIcon(getClass().getResource("/imagens/icon/cobranca-icone.png"));
                    break;
            }
            
            type = "";
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }

        if(column == getColumn(table, "Ativo")) {
            // The cell value is unboxed directly to a boolean here.
            boolean ativo = (boolean) type;
            type = "";
            
            if(!ativo) {
                icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_3.png"));
                foreground = Color.RED;
            }
            else
                icon = new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_bubble_24px_2.png"));
        }    
        
        if(column == getColumn(table, "Valor Total Venda")) {
            Color fundo = new Color(255,215,0);
            Color fundo2 = new Color(219,191,39);
            // The header of this column is given its own renderer, built with this renderer's
            // current foreground and the same background color used for odd rows.
            table.getColumnModel().getColumn(column).setHeaderRenderer(new MyCellRendererTituloColuna(this.getForeground(), fundo));

            // Replaces the striping in this column: even rows get the second color and odd rows
            // the first. Selection can still override it below.
            background = (row % 2 == 0) ? fundo2 : fundo;                
        }

        // ADICIONANDO ICONE ALTERNADOS COMO CHECKBOXES
        if(column == getColumn(table, "Selecionar")) {
            // The cell value is cast to Boolean and unboxed directly here.
            boolean marcado = (Boolean) type;
            
            if(marcado) {
                type = "";
                icon = new ImageIcon(getClass().getResource("/imagens/pichon/x20/icons8_checked_radio_button_20px.png"));
            } else {
                type = "";
                icon = new ImageIcon(getClass().getResource("/imagens/pichon/x20/icons8_unchecked_radio_button_20px.png"));
            }
        }
        
        // VALIDANDO / DANDO DESTAQUE PARA: EM PAGAMENTO E CANCELADA
        if(estadoVenda != null) {
            if(estadoVenda.equals(EstadoVenda.CANCELADA))
                foreground = Color.RED;
            else if(estadoVenda.equals(EstadoVenda.EM_PAGAMENTO))
                foreground = new Color(238,90,36);
        }

        // Runs after the sale-state check, so negative stock turns the whole row red even for
        // sales in payment.
        if(quantidadeEstoque != null && quantidadeEstoque.compareTo(BigDecimal.ZERO) < 0)
            foreground = Color.RED;
        
        // PINTA A COR CASO A COLUNA OU LINHA ESTEJA SELECIONADA
        if(table.isRowSelected(row) && isSelected) {
            foreground = Color.WHITE;
            background = new Color(47,134,222);
        }

        if(table.isColumnSelected(column) && isSelected) {
            foreground = Color.WHITE;
            background = new Color(18,107,196);
        }
        
        // Strings include the values converted above and the blanked icon cells, whose tooltip
        // becomes empty.
        if(type instanceof String)
            this.setToolTipText((String)type);

        // Applied after all conversions, so the cell shows the formatted text or nothing when an
        // icon replaced it. The icon is set on every call, null included, so an icon from an
        // earlier cell does not carry over to the shared component.
        this.setValue(type);
        this.setIcon(icon);
        this.setForeground(foreground);
        this.setBackground(background);
        this.setFont(f);
        
        return this;
    }

    private int getColumn(JTable table, String name) {
        int index = -2;
        
        // CASO A COLUNA NÃO EXISTA, RETORNA -2 E O CODIGO NÃO QUEBRA
        try { index = table.getColumnModel().getColumnIndex(name); } catch (Exception e) {}
        
        return index;
    }
    
    private Object getValue(JTable table, int row, String name) {
        int index = getColumn(table, name);
        // A missing column yields null instead of a lookup by a negative index.
        return index < 0 ? null : table.getValueAt(row, index);
    }
    
    private TableColumn getTableColumn(JTable table, int index) {
        return table.getColumnModel().getColumn(index);
    }
}
