/*
 * Mutable, serializable bean of optional sale criteria and values, spanning dates, states, sale
 * types, linked cashier, user and client entities, and free-text fields, with Lombok generating
 * its accessors and value-based methods.
 */
package com.galrinia.repositorio.filtro;

import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.Usuario;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

@Data
public class VendaFiltro implements Serializable {
    private String mesa;
    private String cpfCnpj;
    private String clienteNome;

    private Long id;
    private Boolean editarOrcamento;
    private Date dtVenda;
    private Date dtVendaInicialMaior;
    private Date dtVendaFinal;
    /**
     * Both amounts start at zero instead of null, so a freshly built instance already carries
     * non-null BigDecimal values.
     */
    private BigDecimal valorDesconto = BigDecimal.ZERO;
    private BigDecimal valorVenda = BigDecimal.ZERO;
    private Caixa idcaixa;
    private Usuario idusuario;
    private Cliente cliente;
    private EstadoVenda estadoVenda;
    private EstadoVenda estadoVenda2;
    private EstadoVenda estadoVendaDiferente;
    private EstadoVenda estadoVendaDiferente2;
    private EstadoVenda estadoVendaDiferente3;
    private TipoVenda tipoVenda;
    private TipoVenda tipoVenda2;
    private TipoVenda tipoVendaDiferente;
    private TipoVenda tipoVendaDiferente2;
    private TipoVenda tipoVendaDiferente3;
    private String descricao;
    private String descricaoDiferente;
    private String nomeUsuario;
    private String codigoCaixa;
    private Boolean comCliente;
    private Integer quantidadeRegistros;
    private Date dataMaior;
    private Date dataMenor;
    private Boolean vendaExterna;
    private Boolean vendaExternaFinalizada;
    private Boolean vendaExternaConfirmada;
    private String campo1;
    private String campo2;
    private String campo3;
    private String campo4;
    private String campo5;
    /**
     * These three fields are public, so callers can read or write them directly as well as through
     * the generated accessors.
     */
    public Boolean verificadoItensEntrega;
    public Boolean originadaDeOrcamento;
    public Boolean delivery;
    private Boolean liberarAdicionarItem;
    private Boolean liberarRemoverItem;
    private Long idusuarioFiltro;
    private String observacao;
    private Boolean vendaAgendada;
    /**
     * This field is a LocalDate, while the other date fields use java.util.Date.
     */
    private LocalDate dataAgendamento;
}
