/*
 * Records one cancelled item from a cash register, together with the caixa id, company CNPJ,
 * machine, user and time of the cancellation. A criar overload fills the record from one of four
 * sources: CaixaSuprimento, CaixaSangria, VendaSmartNFe or Venda. Each overload reads the session
 * state held in the static fields of FormPrincipal and in DadosEstacao, so that state must be set
 * before any criar call. toConverte turns the record into a CaixaCancelamento DTO, and toString
 * builds a one-line display text.
 */
package com.galrinia.modelo;

import com.galrinia.dto.caixa.CaixaCancelamento;
import com.galrinia.enuns.TipoRegistroCancelado;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "caixa_registros_cancelados")
@Data
public class CaixaRegistroCancelado implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "caixa_registros_cancelados_sequence", sequenceName = "caixa_registros_cancelados_sequence", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "caixa_registros_cancelados_sequence")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * The caixa is kept as a plain id, not as a relation. The two sale overloads store 0 here when
     * FormPrincipal.CAIXA is null.
     */
    @Column(name = "idcaixa")
    @Resolvable(formatter = LongFormatter.class)
    private Long idcaixa;

    @Column(name = "cnpj_empresa")
    private String cnpjEmpresa;

    @Column(name = "maquina")
    private String maquina;

    @Column(name = "usuario")
    private String usuario;

    /**
     * Free-form text whose shape depends on the source: a numeric id turned into text, a sale or
     * quote number, or a quote number or UUID with a marker added (see criar for VendaSmartNFe).
     */
    @Column(name = "identificador")
    private String identificador;

    /**
     * Saved by enum name. It stays GENERICO unless a criar overload sets it.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tipo")
    private TipoRegistroCancelado tipo= TipoRegistroCancelado.GENERICO;

    @Column(name = "descricao")
    private String descricao;

    @Resolvable(formatter = DinheiroFormatter.class)
    @Column(name = "valor", precision = 10, scale = 5)    
    private BigDecimal valor;
    
    @Column(name = "data_cancelamento")
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dataCancelamento;

    @Override
    public String toString() {
        // Builds the description, " - ", and the amount formatted by CampoUtil. A null descricao
        // appears as "null" because of Java string concatenation.
        return descricao + " - " + CampoUtil.converteBigDecimal2StringMoedaReal(valor);
    }

    /**
     * identificador goes into the DTO's codigo. The caixa id, CNPJ, machine, user and date are not
     * carried over.
     */
    public CaixaCancelamento toConverte(){
        CaixaCancelamento caixaCancelamento = new CaixaCancelamento();
        caixaCancelamento.setCodigo(identificador);
        caixaCancelamento.setTipo(tipo);
        caixaCancelamento.setDescricao(descricao);
        caixaCancelamento.setValor(valor); 
     
     return caixaCancelamento;
    }

    /**
     * Calls regSuprimento.getCaixa().getId() directly, so the supply record must have a caixa.
     * FormPrincipal.EMPRESA and USUARIO_AUTENTICADO must also be non-null. The cancellation time
     * is the moment of this call.
     */
    public void criar(CaixaSuprimento regSuprimento) {
        this.idcaixa = regSuprimento.getCaixa().getId();
        this.cnpjEmpresa = FormPrincipal.EMPRESA.getCnpj();
        this.maquina = DadosEstacao.NOME_MAQUINA;
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getNome();
        this.identificador = String.valueOf(regSuprimento.getId());
        this.tipo = TipoRegistroCancelado.SUPRIMENTO;
        this.descricao= regSuprimento.getDescricao();
        this.valor = regSuprimento.getValor();
        this.dataCancelamento = LocalDateTime.now();
    }
        
    /**
     * Same steps as the CaixaSuprimento overload, with tipo SANGRIA and the same need for a
     * non-null caixa and session state.
     */
    public void criar(CaixaSangria regSangria) {
        this.idcaixa = regSangria.getCaixa().getId();
        this.cnpjEmpresa = FormPrincipal.EMPRESA.getCnpj();
        this.maquina = DadosEstacao.NOME_MAQUINA;
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getNome();
        this.identificador = String.valueOf(regSangria.getId());
        this.tipo = TipoRegistroCancelado.SANGRIA;
        this.descricao= regSangria.getDescricao();
        this.valor = regSangria.getValor();
        this.dataCancelamento = LocalDateTime.now();
    }

    public void criar(VendaSmartNFe regOrcamento) {
        this.idcaixa = FormPrincipal.CAIXA !=null ? FormPrincipal.CAIXA.getId() : 0;
        this.cnpjEmpresa = FormPrincipal.EMPRESA.getCnpj();
        this.maquina = DadosEstacao.NOME_MAQUINA;
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getNome();
        // A non-blank quote number becomes, for example, "123 | ". A blank or null quote number
        // gives "UUID : " followed by the integration UUID.
        this.identificador = StringUtils.isNotBlank(regOrcamento.getNumeroOrcamento()) ? regOrcamento.getNumeroOrcamento() +" | " : "UUID : " + regOrcamento.getUuidIntegracao();
        this.tipo = TipoRegistroCancelado.ORCAMENTO;
        this.descricao= "Cancelamento de orçamento sincronizado em nuvem";
        this.valor = regOrcamento.getTotal();
        this.dataCancelamento = LocalDateTime.now();
    }

    public void criar(Venda regVenda) {
        this.idcaixa = FormPrincipal.CAIXA !=null ? FormPrincipal.CAIXA.getId() : 0;
        this.cnpjEmpresa = FormPrincipal.EMPRESA.getCnpj();
        this.maquina = DadosEstacao.NOME_MAQUINA;
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getNome();
        // The equals call is made on the constant, so a null tipoVenda falls through to the VENDA
        // branch with numeroVenda. Only ORCAMENTO uses numeroOrcamento and the ORCAMENTO tipo.
        this.identificador = TipoVenda.ORCAMENTO.equals(regVenda.getTipoVenda()) ? regVenda.getNumeroOrcamento () : regVenda.getNumeroVenda();
        this.tipo = TipoVenda.ORCAMENTO.equals(regVenda.getTipoVenda()) ? TipoRegistroCancelado.ORCAMENTO : TipoRegistroCancelado.VENDA;
        this.descricao= "Cancelamento de venda/orçamento local";
        // The stored amount is the net amount, valorLiquido, not a gross total.
        this.valor = regVenda.getValorLiquido();
        this.dataCancelamento = LocalDateTime.now();
    }
}
