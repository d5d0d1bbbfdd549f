/*
 * JPA entity stored in the cupom_troca table that records one exchange coupon. It links the coupon
 * to its origin coupon, a sale and a payment, and tracks the total value, the amount used and the
 * amount remaining. It also holds flags for partial use and redemption, plus the JSON text of the
 * coupon query and of its response. converter fills the coupon number, value and user from an
 * integration DTO and the user currently authenticated in the main form; every other field is set
 * through setters. equals, hashCode and toString cover all sixteen fields, including the generated
 * id.
 */
package com.galrinia.modelo;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Each instance maps to one row, and the column definitions carry the database defaults used when
 * the schema is generated from this mapping. The class implements Serializable, so every field
 * type used here must stay serializable.
 */
@Entity
@Table(name = "cupom_troca")
public class CupomTroca implements Serializable {

    /**
     * With allocationSize = 1, each new row takes exactly one value from cupom_troca_sequencia, so
     * ids follow the database sequence without client-side blocks. The id stays null until the
     * entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "cupom_troca_sequencia", sequenceName = "cupom_troca_sequencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "cupom_troca_sequencia")
    private Long id;

    //Identificador do cupom
    @Column(name = "cupom", columnDefinition = "VARCHAR(300) default ''")
    private String cupom;

    //Id do cupom
    @Column(name = "idcupom_origem", columnDefinition = "BIGINT default 0")
    private Long idcupom_origem;

    //Referencia a origem deste cupom
    @Column(name = "numero_cupom_origem", columnDefinition = "VARCHAR(50) default '0'")
    private String numero_cupom_origem;

    //Codigo da venda
    @Column(name = "codigo_venda", columnDefinition = "BIGINT default 0")
    private Long codigoVenda;

    //Usado para vincular um cupom a uma forma de pagamento
    @Column(name = "codigo_pagamento", columnDefinition = "BIGINT default 0")
    private Long codigo_pagamento;

    //Valor do cupom
    @Column(name = "valor", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal valor = BigDecimal.ZERO;

    //Valor usado do cupom
    @Column(name = "valor_usado", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal valorUsado = BigDecimal.ZERO;

    /**
     * Nothing in this class computes this value from valor and valorUsado. Whoever records a use
     * must set valorUsado and valorRestante together. Example: a coupon of 50.00 with 20.00 used
     * should store 30.00 here.
     */
    @Column(name = "valor_restante", columnDefinition = "NUMERIC(20,10) default 0.00")
    private BigDecimal valorRestante = BigDecimal.ZERO;

    /**
     * The 'SEM_DADOS' default belongs only to the column definition. The Java field has no
     * initializer, so it is null until converter or setUsuario runs.
     */
    @Column(name = "usuario", columnDefinition = "VARCHAR(300) default 'SEM_DADOS'")
    private String usuario;

    //Retorno no cupom
    @Column(name = "cupom_retorno", columnDefinition = "TEXT default ''")
    private String cupomRetorno;

    //Usado quando se utiliza o cupom de troca de forma parcial
    @Column(name = "parcial", columnDefinition = "boolean default false")
    private boolean parcial;

    /**
     * Primitive booleans start as false in Java, which matches the column default, so a new coupon
     * is neither partial nor redeemed until a setter says so.
     */
    @Column(name = "resgatado", columnDefinition = "boolean default false")
    private boolean resgatado;

    //Data do cadastro do cupom
    @Column(name = "data_cadastro", columnDefinition = "timestamp default current_timestamp")
    private LocalDateTime dataCadastro = LocalDateTime.now();

    //Irá guardar em json a consulta do cupom
    @Column(name = "json_cupom", columnDefinition = "TEXT default ''")
    private String json_cupom;

    //Irá guardar em json o retorno da consulta do cupom
    @Column(name = "json_cupom_retorno", columnDefinition = "TEXT default ''")
    private String json_cupom_retorno;

    /**
     * Only cupom, valor and usuario are overwritten. The id, origin links, sale and payment codes,
     * used and remaining amounts, flags and JSON fields keep their current values, which for a
     * fresh object are null, zero or false. FormPrincipal.USUARIO_AUTENTICADO must already be set
     * before this is called; if it is null, getNome raises a NullPointerException after cupom and
     * valor have already changed.
     */
    public void converter(CupomTrocaSmartNFe cupom) {
        // The DTO id is turned into text whatever its type, so an id of 1234 is stored as "1234".
        this.cupom = String.valueOf(cupom.getId());
        // This replaces the BigDecimal.ZERO initializer with the DTO total. valorRestante is not
        // derived from it here.
        this.valor = cupom.getValorTotal();
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getNome();
    }

    public Long getId() {
        return id;
    }

    public String getCupom() {
        return cupom;
    }

    public Long getIdcupom_origem() {
        return idcupom_origem;
    }

    public String getNumero_cupom_origem() {
        return numero_cupom_origem;
    }

    public Long getCodigoVenda() {
        return codigoVenda;
    }

    public Long getCodigo_pagamento() {
        return codigo_pagamento;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public BigDecimal getValorUsado() {
        return valorUsado;
    }

    public BigDecimal getValorRestante() {
        return valorRestante;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getCupomRetorno() {
        return cupomRetorno;
    }

    public boolean isParcial() {
        return parcial;
    }

    public boolean isResgatado() {
        return resgatado;
    }

    public LocalDateTime getDataCadastro() {
        return dataCadastro;
    }

    public String getJson_cupom() {
        return json_cupom;
    }

    public String getJson_cupom_retorno() {
        return json_cupom_retorno;
    }

    /**
     * The id is normally assigned by the sequence on persist. Setting it by hand changes which row
     * the entity stands for, and also changes its equals and hashCode results.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setCupom(String cupom) {
        this.cupom = cupom;
    }

    public void setIdcupom_origem(Long idcupom_origem) {
        this.idcupom_origem = idcupom_origem;
    }

    public void setNumero_cupom_origem(String numero_cupom_origem) {
        this.numero_cupom_origem = numero_cupom_origem;
    }

    public void setCodigoVenda(Long codigoVenda) {
        this.codigoVenda = codigoVenda;
    }

    public void setCodigo_pagamento(Long codigo_pagamento) {
        this.codigo_pagamento = codigo_pagamento;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public void setValorUsado(BigDecimal valorUsado) {
        this.valorUsado = valorUsado;
    }

    public void setValorRestante(BigDecimal valorRestante) {
        this.valorRestante = valorRestante;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setCupomRetorno(String cupomRetorno) {
        this.cupomRetorno = cupomRetorno;
    }

    public void setParcial(boolean parcial) {
        this.parcial = parcial;
    }

    public void setResgatado(boolean resgatado) {
        this.resgatado = resgatado;
    }

    public void setDataCadastro(LocalDateTime dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setJson_cupom(String json_cupom) {
        this.json_cupom = json_cupom;
    }

    public void setJson_cupom_retorno(String json_cupom_retorno) {
        this.json_cupom_retorno = json_cupom_retorno;
    }

    /**
     * Two coupons are equal only when all sixteen fields match, each compared with a null-safe
     * check. Because the id is part of the comparison, an unsaved object and its saved copy stop
     * being equal once the id is assigned. Because dataCadastro is taken from the clock at
     * construction, two new objects built at different moments differ even when every other field
     * matches.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CupomTroca)) {
            return false;
        }
        final CupomTroca other = (CupomTroca) o;
        // Asking the other object's canEqual keeps the comparison symmetric if a subclass narrows
        // canEqual to its own type.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null) {
            if (other$id != null) {
                return false;
            }
        } else if (!this$id.equals(other$id)) {
            return false;
        }
        final Object this$cupom = this.getCupom();
        final Object other$cupom = other.getCupom();
        if (this$cupom == null) {
            if (other$cupom != null) {
                return false;
            }
        } else if (!this$cupom.equals(other$cupom)) {
            return false;
        }
        final Object this$idcupom_origem = this.getIdcupom_origem();
        final Object other$idcupom_origem = other.getIdcupom_origem();
        if (this$idcupom_origem == null) {
            if (other$idcupom_origem != null) {
                return false;
            }
        } else if (!this$idcupom_origem.equals(other$idcupom_origem)) {
            return false;
        }
        final Object this$numero_cupom_origem = this.getNumero_cupom_origem();
        final Object other$numero_cupom_origem = other.getNumero_cupom_origem();
        if (this$numero_cupom_origem == null) {
            if (other$numero_cupom_origem != null) {
                return false;
            }
        } else if (!this$numero_cupom_origem.equals(other$numero_cupom_origem)) {
            return false;
        }
        final Object this$codigoVenda = this.getCodigoVenda();
        final Object other$codigoVenda = other.getCodigoVenda();
        if (this$codigoVenda == null) {
            if (other$codigoVenda != null) {
                return false;
            }
        } else if (!this$codigoVenda.equals(other$codigoVenda)) {
            return false;
        }
        final Object this$codigo_pagamento = this.getCodigo_pagamento();
        final Object other$codigo_pagamento = other.getCodigo_pagamento();
        if (this$codigo_pagamento == null) {
            if (other$codigo_pagamento != null) {
                return false;
            }
        } else if (!this$codigo_pagamento.equals(other$codigo_pagamento)) {
            return false;
        }
        // BigDecimal.equals also compares scale, so 10.0 and 10.00 are unequal here. The same
        // applies to valorUsado and valorRestante.
        final Object this$valor = this.getValor();
        final Object other$valor = other.getValor();
        if (this$valor == null) {
            if (other$valor != null) {
                return false;
            }
        } else if (!this$valor.equals(other$valor)) {
            return false;
        }
        final Object this$valorUsado = this.getValorUsado();
        final Object other$valorUsado = other.getValorUsado();
        if (this$valorUsado == null) {
            if (other$valorUsado != null) {
                return false;
            }
        } else if (!this$valorUsado.equals(other$valorUsado)) {
            return false;
        }
        final Object this$valorRestante = this.getValorRestante();
        final Object other$valorRestante = other.getValorRestante();
        if (this$valorRestante == null) {
            if (other$valorRestante != null) {
                return false;
            }
        } else if (!this$valorRestante.equals(other$valorRestante)) {
            return false;
        }
        final Object this$usuario = this.getUsuario();
        final Object other$usuario = other.getUsuario();
        if (this$usuario == null) {
            if (other$usuario != null) {
                return false;
            }
        } else if (!this$usuario.equals(other$usuario)) {
            return false;
        }
        final Object this$cupomRetorno = this.getCupomRetorno();
        final Object other$cupomRetorno = other.getCupomRetorno();
        if (this$cupomRetorno == null) {
            if (other$cupomRetorno != null) {
                return false;
            }
        } else if (!this$cupomRetorno.equals(other$cupomRetorno)) {
            return false;
        }
        // parcial and resgatado are primitives, so they are compared directly with no null case.
        if (this.isParcial() != other.isParcial()) {
            return false;
        }
        if (this.isResgatado() != other.isResgatado()) {
            return false;
        }
        // LocalDateTime equality needs the exact same instant, down to the nanosecond, so a value
        // that gets truncated when stored and read back may not equal the in-memory original.
        final Object this$dataCadastro = this.getDataCadastro();
        final Object other$dataCadastro = other.getDataCadastro();
        if (this$dataCadastro == null) {
            if (other$dataCadastro != null) {
                return false;
            }
        } else if (!this$dataCadastro.equals(other$dataCadastro)) {
            return false;
        }
        final Object this$json_cupom = this.getJson_cupom();
        final Object other$json_cupom = other.getJson_cupom();
        if (this$json_cupom == null) {
            if (other$json_cupom != null) {
                return false;
            }
        } else if (!this$json_cupom.equals(other$json_cupom)) {
            return false;
        }
        final Object this$json_cupom_retorno = this.getJson_cupom_retorno();
        final Object other$json_cupom_retorno = other.getJson_cupom_retorno();
        if (this$json_cupom_retorno == null) {
            if (other$json_cupom_retorno != null) {
                return false;
            }
        } else if (!this$json_cupom_retorno.equals(other$json_cupom_retorno)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that overrides equals should override this to accept only its own type. That way
     * a base instance and a subclass instance reject each other from both sides.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CupomTroca;
    }

    /**
     * The hash is built from the same fields, in the same order, as equals, so equal objects
     * always produce equal hashes. Because every field is mutable, changing any of them after the
     * object is placed in a HashSet or used as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for null.
        // Example: starting from 1 with a null id gives 1 * 59 + 43 = 102. The int arithmetic
        // wraps around silently on overflow, which is harmless for a hash.
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $cupom = this.getCupom();
        result = result * 59 + (($cupom == null) ? 43 : $cupom.hashCode());
        final Object $idcupom_origem = this.getIdcupom_origem();
        result = result * 59 + (($idcupom_origem == null) ? 43 : $idcupom_origem.hashCode());
        final Object $numero_cupom_origem = this.getNumero_cupom_origem();
        result = result * 59 + (($numero_cupom_origem == null) ? 43 : $numero_cupom_origem.hashCode());
        final Object $codigoVenda = this.getCodigoVenda();
        result = result * 59 + (($codigoVenda == null) ? 43 : $codigoVenda.hashCode());
        final Object $codigo_pagamento = this.getCodigo_pagamento();
        result = result * 59 + (($codigo_pagamento == null) ? 43 : $codigo_pagamento.hashCode());
        final Object $valor = this.getValor();
        // BigDecimal.hashCode depends on scale just as its equals does, so 10.0 and 10.00 usually
        // hash differently, which is consistent with equals above.
        result = result * 59 + (($valor == null) ? 43 : $valor.hashCode());
        final Object $valorUsado = this.getValorUsado();
        result = result * 59 + (($valorUsado == null) ? 43 : $valorUsado.hashCode());
        final Object $valorRestante = this.getValorRestante();
        result = result * 59 + (($valorRestante == null) ? 43 : $valorRestante.hashCode());
        final Object $usuario = this.getUsuario();
        result = result * 59 + (($usuario == null) ? 43 : $usuario.hashCode());
        final Object $cupomRetorno = this.getCupomRetorno();
        result = result * 59 + (($cupomRetorno == null) ? 43 : $cupomRetorno.hashCode());
        // Booleans add 79 when true and 97 when false, so the two flags still affect the hash even
        // though they have no null case.
        result = result * 59 + (this.isParcial() ? 79 : 97);
        result = result * 59 + (this.isResgatado() ? 79 : 97);
        final Object $dataCadastro = this.getDataCadastro();
        result = result * 59 + (($dataCadastro == null) ? 43 : $dataCadastro.hashCode());
        final Object $json_cupom = this.getJson_cupom();
        result = result * 59 + (($json_cupom == null) ? 43 : $json_cupom.hashCode());
        final Object $json_cupom_retorno = this.getJson_cupom_retorno();
        result = result * 59 + (($json_cupom_retorno == null) ? 43 : $json_cupom_retorno.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Every field is printed, including both JSON texts in full and the user name, so the
        // output can be long and shows whatever those fields hold.
        return "CupomTroca(id=" + this.getId() + ", cupom=" + this.getCupom() + ", idcupom_origem=" + this.getIdcupom_origem() + ", numero_cupom_origem=" + this.getNumero_cupom_origem() + ", codigoVenda=" + this.getCodigoVenda() + ", codigo_pagamento=" + this.getCodigo_pagamento() + ", valor=" + this.getValor() + ", valorUsado=" + this.getValorUsado() + ", valorRestante=" + this.getValorRestante() + ", usuario=" + this.getUsuario() + ", cupomRetorno=" + this.getCupomRetorno() + ", parcial=" + this.isParcial() + ", resgatado=" + this.isResgatado() + ", dataCadastro=" + this.getDataCadastro() + ", json_cupom=" + this.getJson_cupom() + ", json_cupom_retorno=" + this.getJson_cupom_retorno() + ")";
    }

    /**
     * JPA needs this no-argument constructor to create instances when loading rows. The field
     * initializers still run then: valor, valorUsado and valorRestante start at zero, and
     * dataCadastro starts at the current local time. For loaded rows, the stored values then
     * replace these. For new coupons, dataCadastro keeps the creation time of the Java object
     * rather than the time of the insert.
     */
    public CupomTroca() {
    }

}
