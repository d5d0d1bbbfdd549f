/*
 * Maps one row of tipo_pagamento: a payment type's name, its link to a payment form, and flags and
 * settings for drawer opening, TEF, integration charges, key shortcuts, fees and PDV display.
 * Lombok supplies the accessors. Identity rests on the database id alone, so equals and hashCode
 * agree. The query methods read the linked payment form's NF-e form to classify the type as store
 * credit or card, or to turn it into a PIN PDV code.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.tef.sitef.enums.Funcoes;

import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoCobranca;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "tipo_pagamento")
@Data
public class TipoPagamento implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "TIPO_PAGAMENTO_SEQUENCIA", sequenceName = "TIPO_PAGAMENTO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TIPO_PAGAMENTO_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    @Column(name = "nome", columnDefinition = "varchar(100) default 'DINHEIRO'")
    private String nome;

    /**
     * Mapped through idforma_pagamento; isCrediario and isCartao dereference it without a check,
     * so it must be set before they run.
     */
    @ManyToOne
    @JoinColumn(name = "idforma_pagamento")
    private FormaPagamento formaPagamento;

    @Column(name = "ordem_exibir", columnDefinition = "int default 0")
    private Integer ordemExibir;

    @Column(name = "abrir_gaveta", columnDefinition = "boolean default true")
    private Boolean abrirGaveta = Boolean.FALSE;

    @Column(name = "venda_ativar_tef", columnDefinition = "boolean default false")
    private Boolean vendaAtivarTef = Boolean.FALSE;

    @Column(name = "enviar_comando_tef_menu_opcoes", columnDefinition = "boolean default false")
    private Boolean enviarComandoTefMenuOpcoes = Boolean.FALSE;

    @Column(name = "comando_tef_menu_opcoes", columnDefinition = "varchar(100) default ''")
    private String comandoTefMenuOpcoes;

    /**
     * EnumType.STRING stores the constant's name, so renaming a Funcoes constant leaves existing
     * rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "codigo_funcao_tef", columnDefinition = "varchar(100) default 'PAGAMENTO_GENERICO'")
    private Funcoes codigoFuncaoTef = Funcoes.PAGAMENTO_GENERICO;

    @Column(name = "cnpj_integrador", columnDefinition = "varchar(100) default ''")
    private String cnpjIntegrador;

    @Column(name = "bandeira", columnDefinition = "varchar(100) default ''")
    private String bandeira;

    @Column(name = "gerar_nfce_no_pdv", columnDefinition = "boolean default false")
    private Boolean gerarNFCeNoPDV = Boolean.FALSE;

    @Column(name = "criar_cobranca_integracao", columnDefinition = "boolean default false")
    private Boolean criarCobrancaIntegracao = Boolean.FALSE;

    /**
     * Stored by name in a varchar(10) column, so any TipoCobranca constant persisted here needs a
     * name of at most ten characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tipo_cobranca_integracao", columnDefinition = "varchar(10) default 'OUTROS'")
    private TipoCobranca tipoCobranca = TipoCobranca.OUTROS;

    @Column(name = "ativar_atalho_tecla", columnDefinition = "boolean default false")
    private Boolean ativarAtalhoTecla = Boolean.FALSE;

    @Column(name = "atalho_tecla", columnDefinition = "varchar(100) default 'VK_0'")
    private String atalhoTecla = "VK_0";

    @Column(name = "atalho_tecla_nome", columnDefinition = "varchar(100) default '0'")
    private String atalhoTeclaNome;

    @Column(name = "pagamento_venda_devolucao", columnDefinition = "boolean default false")
    private Boolean pagamentoVendaDevolucao = Boolean.FALSE;

    @Column(name = "parcelas", columnDefinition = "int default 0")
    private Integer parcelas = 0;

    @Column(name = "codigo_web", columnDefinition = "varchar(100) default '0'")
    private String codigoWeb;

    @Column(name = "chamar_smart_tef", columnDefinition = "boolean default false")
    private boolean chamar_smart_tef = false;

    @Column(name = "smart_tef_enviar_orcamento", columnDefinition = "boolean default false")
    private boolean smart_tef_enviar_orcamento = false;

    @Column(name = "tef_mercado_pago", columnDefinition = "boolean default false")
    private boolean tef_mercado_pago = false;

    @Column(name = "tef_sitef", columnDefinition = "boolean default false")
    private boolean tef_sitef = false;

    @Column(name = "receber_conta", columnDefinition = "boolean default false")
    private boolean receberConta = false;

    @Column(name = "cobrar_taxa", columnDefinition = "boolean default false")
    private boolean cobrarTaxa = false;

    @Column(name = "taxa", precision = 20, scale = 10, columnDefinition = "numeric(20,5) default 0")
    private BigDecimal taxa = BigDecimal.ZERO;
    
    @Column(name = "exibir_pdv", columnDefinition = "boolean default true")
    private boolean exibirPdv = false;
    
    
    @Override
    public int hashCode() {
        // Only the id feeds the hash, so every unsaved instance hashes to 0 and a saved one
        // changes hash once it gets an id; keep unsaved instances out of hash sets across a save.
        Integer hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TipoPagamento)) {
            return false;
        }
        TipoPagamento other = (TipoPagamento) object;
        // Trace: both ids null gives true; this null and other 5 gives false; 5 and 5 gives true;
        // 5 and null gives false. So two unsaved instances count as equal.
        return (this.id != null || other.id == null) && (this.id == null || this.id.equals(other.id));
    }

    @Override
    public String toString() {
        // Shows the name alone, and gives null when nome is unset.
        return nome;
    }

    public boolean cobrancaIntegraca() {
        return false;

    }

    public boolean isCrediario() {
        // Calling equals on the constant makes a null NF-e form yield false rather than throw;
        // only CREDITO_LOJA answers true.
        return FormaPagamentoNFe.CREDITO_LOJA.equals(formaPagamento.getFormaNFe());
    }

    /**
     * Payment code of the PIN PDV POS for this type, from its NF-e payment form: 1 cash, 2 credit,
     * 3 debit, 4 PIX, 6 meal voucher, 7 food voucher, 0 any other.
     */
    public Integer getPinPdvCodigo() {
        // Unlike isCrediario and isCartao, this guards a missing payment form and returns 0 for
        // it, as for a form with no NF-e value.
        FormaPagamentoNFe forma = formaPagamento != null ? formaPagamento.getFormaNFe() : null;
        if (forma == null) {
            return 0;
        }
        // Any constant not listed, such as CREDITO_LOJA, falls to the default and yields 0; no
        // form maps to 5.
        switch (forma) {
            case DINHEIRO:
                return 1;
            case CARTAO_DE_CREDITO:
                return 2;
            case CARTAO_DE_DEBITO:
                return 3;
            case PIX:
                return 4;
            case VALE_REFEICAO:
                return 6;
            case VALE_ALIMENTACAO:
                return 7;
            default:
                return 0;
        }
    }

    public boolean isCartao() {
        // True for a credit or debit card; getFormaNFe is called once per comparison, so a debit
        // type reads it twice.
        return FormaPagamentoNFe.CARTAO_DE_CREDITO.equals(formaPagamento.getFormaNFe())
                || FormaPagamentoNFe.CARTAO_DE_DEBITO.equals(formaPagamento.getFormaNFe());
    }

}
