/*
 * Maps one promotional product as a JPA entity, filled from a ProdutoDTO by fromDto, which also
 * builds its child ScanntechPagamento rows and links each back to this product. valida checks the
 * active flag and the validity window against the current time. validarPag delegates BIN matching
 * to the linked payment rules, so it needs the pagamentos list to be loaded or built first.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.scanntech.ProdutoDTO;
import com.galrinia.util.CampoUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "scanntech_produto")
public class ScanntechProduto implements Serializable {

    /**
     * Values come from a database sequence with allocationSize 1, so each new row fetches one
     * sequence value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "scanntech_produto_sequence")
    @SequenceGenerator(name = "scanntech_produto_sequence", sequenceName = "scanntech_produto_sequence", allocationSize = 1)
    @Column(name = "id")
    private Long id;

    @Column(name = "ativa")
    private Boolean ativa;


    @Column(name = "autor_descricao", length = 250)
    private String autorDescricao = "";

    @Column(name = "beneficios", columnDefinition = "TEXT")
    private String beneficios;

    @Column(name = "codigo", length = 50)
    private String codigo;

    @Column(name = "codigo_tipo_pagamento")
    private Integer codigoTipoPagamento;

    @Column(name = "data_cadastro")
    private LocalDateTime dataCadastro;

    @Column(name = "data_inativacao")
    private LocalDateTime dataInativacao;

    @Column(name = "desconto", precision = 10, scale = 2)
    private BigDecimal desconto = BigDecimal.ZERO;

    @Column(columnDefinition = "TEXT")
    private String descricao;

    private Integer idscanntech;

    @Column(name = "limite_promocacao_por_ticket")
    private Integer limitePromocacaoPorTicket;

    @Column(name = "nome", length = 250)
    private String nome = "";

    @Column(name = "paga", precision = 10, scale = 2)
    private BigDecimal paga = BigDecimal.ZERO;

    @Column(name = "por_pagamento")
    private Boolean porPagamento = false;

    @Column(name = "preco", precision = 10, scale = 2)
    private BigDecimal preco = BigDecimal.ZERO;

    @Column(name = "quantidade", precision = 10, scale = 2)
    private BigDecimal quantidade = BigDecimal.ZERO;

    @Column(name = "tipo", length = 50)
    private String tipo = "";

    @Column(name = "tipo_pag_credito")
    private Boolean tipoPagCredito = false;

    @Column(name = "tipo_pag_debito")
    private Boolean tipoPagDebito = false;

    @Column(name = "titulo", length = 250)
    private String titulo = "";

    @Column(name = "vingencia_fim")
    private LocalDateTime vingenciaFim;

    @Column(name = "vingencia_inicio")
    private LocalDateTime vingenciaInicio;

    /**
     * The child side owns the relation through its produto field, and CascadeType.ALL carries
     * persist, merge and remove from the product to these rows.
     */
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL)
    private List<ScanntechPagamento> pagamentos;


    /**
     * Overwrites every scalar field with the DTO value as given, so a null in the DTO replaces the
     * field's initializer default.
     */
    public void fromDto(final ProdutoDTO dto) {
        this.ativa = dto.getAtiva();
        this.autorDescricao = dto.getAutor_descricao();
        this.beneficios = dto.getBeneficios();
        this.codigo = dto.getCodigo();
        this.codigoTipoPagamento = dto.getCodigo_tipo_pagamento();
        this.dataCadastro = dto.getData_cadastro();
        this.dataInativacao = dto.getData_inativacao();
        // The four decimal amounts pass through CampoUtil.DF2Double to become the BigDecimal
        // values stored with scale 2.
        this.desconto = CampoUtil.DF2Double(dto.getDesconto());
        this.descricao = dto.getDescricao();
        this.idscanntech = dto.getIdscanntech();
        this.limitePromocacaoPorTicket = dto.getLimite_promocacao_por_ticket();
        this.nome = dto.getNome();
        this.paga = CampoUtil.DF2Double(dto.getPaga());
        this.porPagamento = dto.getPorPagamento();
        this.preco = CampoUtil.DF2Double(dto.getPreco());
        this.quantidade = CampoUtil.DF2Double(dto.getQuantidade());
        this.tipo = dto.getTipo();
        this.tipoPagCredito = dto.getTipo_pag_credito();
        this.tipoPagDebito = dto.getTipo_pag_debito();
        this.titulo = dto.getTitulo();
        this.vingenciaFim = dto.getVingencia_fim();
        this.vingenciaInicio = dto.getVingencia_inicio();

        // When the DTO has no payment list, any list already on this entity is kept unchanged.
        if (dto.getPagamentos() != null) {
            this.pagamentos = dto.getPagamentos().stream().map(pagamentoDto -> {
                ScanntechPagamento pagamento = new ScanntechPagamento();
                pagamento.fromDto(pagamentoDto);
                return pagamento;
            }).collect(Collectors.toList());

            // The back-reference is required because the child owns the foreign key; without it
            // cascaded inserts would store payments with no product.
            this.pagamentos.forEach(pag -> pag.setProduto(this));
        }

    }

    /**
     * Requires ativa, vingenciaInicio and vingenciaFim to be non-null, since the Boolean is
     * unboxed and the dates are dereferenced; both bounds are exclusive of the current instant.
     */
    public boolean valida() {
        return this.ativa && this.vingenciaInicio.isBefore(LocalDateTime.now()) && this.vingenciaFim.isAfter(LocalDateTime.now());
    }


    // True when some payment rule of the matching card type accepts the given BIN
    public boolean validarPag(final String valorX, final boolean credito) {

       // Rules whose credit flag equals the requested type are tried first, e.g. credito true
       // keeps rules with tipoPagCredito true.
       if(this.pagamentos.stream().filter(reg -> reg.getTipoPagCredito().booleanValue() == credito).anyMatch(reg -> reg.validarBin(valorX))) {
           return true;
       }


        // Second pass compares the debit flag against the opposite value: for credito true it
        // keeps rules whose tipoPagDebito is false, for credito false rules whose tipoPagDebito is
        // true.
        if(this.pagamentos.stream().filter(reg -> reg.getTipoPagDebito().booleanValue() == !credito).anyMatch(reg -> reg.validarBin(valorX))) {
            return true;
        }

        // Reached when neither filtered pass finds a rule accepting the BIN, including when the
        // list is empty.
        return false;
    }

}
