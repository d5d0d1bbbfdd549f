package com.galrinia.repositorio.filtro;

import com.galrinia.modelo.Usuario;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Filter bean for caixas. The amounts start at zero, meaning no restriction, since the repository
 * compares them without a null check. The dates are held as LocalDateTime, the type of the caixa
 * columns; the screen gives days, taken from the start of the day.
 */
@Data
public class CaixaFiltro implements Serializable {

    private Long id;
    private Usuario usuario;
    private String estacaoTrabalho;
    private String descricao;
    /**
     * Primitive, so the filter always carries a state, false unless set.
     */
    private boolean estado;
    private BigDecimal valorAbertura = BigDecimal.ZERO;
    private BigDecimal valorFechamento = BigDecimal.ZERO;
    private LocalDateTime dataAberturaInicial;
    private LocalDateTime dataAberturaFinal;
    private LocalDateTime dataFechamentoInicial;
    private LocalDateTime dataFechamentoFinal;

    /**
     * Lombok generates no setter for a field when a method of that name exists, so the start date
     * can only be given as a day, taken at midnight. The final dates have no such overload and
     * keep the time they are given.
     */
    public void setDataAberturaInicial(LocalDate data) {
        this.dataAberturaInicial = data != null ? data.atStartOfDay() : null;
    }

    public void setDataFechamentoInicial(LocalDate data) {
        this.dataFechamentoInicial = data != null ? data.atStartOfDay() : null;
    }
}
