package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.UsuarioGrupoSmartNFe;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok's equals/hashCode cover every field, id included, so a group's hash changes once the
 * sequence assigns its id after persisting.
 */
@Entity
@Table(name = "usuario_grupo")
@EqualsAndHashCode
public class UsuarioGrupo implements Serializable {

    /**
     * allocationSize 1 makes each insert fetch the next sequence value from the database, with no
     * id block held in memory.
     */
    @Id
    @SequenceGenerator(name = "GRUPO_USUARIO_SEQUENCIA", sequenceName = "GRUPO_USUARIO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "GRUPO_USUARIO_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    @Getter
    @Setter
    private Long id;

    @Column(name = "nome", columnDefinition = "varchar(500) default 'GRUPO'")
    @Getter
    @Setter
    private String nome;

    /**
     * Full access short-circuits every exibirTela* check and is the only flag liberarPesabemNoPdv
     * reads.
     */
    @Getter
    @Setter
    @Column(name = "acesso_total", columnDefinition = "boolean default TRUE")
    private Boolean acessoTotal = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "vendedor", columnDefinition = "boolean default TRUE")
    private Boolean vendedor = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "venda_cancelar", columnDefinition = "boolean default TRUE")
    private Boolean vendaCancelar = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "venda_liberar_pagamento", columnDefinition = "boolean default TRUE")
    private Boolean vendaLiberarPagamento = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "venda_liberar_desconto", columnDefinition = "boolean default TRUE")
    private Boolean vendaLiberarDesconto = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "caixa_realizar_sangria", columnDefinition = "boolean default TRUE")
    private Boolean caixaRealizarSangria = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "caixa_realizar_suprimento", columnDefinition = "boolean default TRUE")
    private Boolean caixaRealizarSuprimento = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "caixa_fechar_caixa", columnDefinition = "boolean default TRUE")
    private Boolean caixaFecharCaixar = Boolean.FALSE;

    /**
     * Identifier of the group on the SmartNFe side, copied from the DTO code in popular; it stays
     * null for groups never synced.
     */
    @Getter
    @Setter
    @Column(name = "codigo_api", columnDefinition = "varchar(500) default 'GRUPO'")
    private String codigoApi;

    @Getter
    @Setter
    @Column(name = "remover_item", columnDefinition = "boolean default TRUE")
    private Boolean removerItem = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "visualizar_estoque", columnDefinition = "boolean default TRUE")
    private Boolean visualizarEstoque = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "editar_pedido", columnDefinition = "boolean default TRUE")
    private Boolean editarPedido = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "receber_conta", columnDefinition = "boolean default TRUE")
    private Boolean receberConta = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_lista_cupom", columnDefinition = "boolean default TRUE")
    private Boolean acessoListaCupom = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_lista_venda", columnDefinition = "boolean default TRUE")
    private Boolean acessoListaVenda = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_tela_caixa", columnDefinition = "boolean default TRUE")
    private Boolean acessoTelaCaixa = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_tela_clientes", columnDefinition = "boolean default TRUE")
    private Boolean acessoTelaClientes = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_tela_produtos", columnDefinition = "boolean default TRUE")
    private Boolean acessoTelaProdutos = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_tela_graficos", columnDefinition = "boolean default TRUE")
    private Boolean acessoTelaGraficos = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_tela_relatorios", columnDefinition = "boolean default TRUE")
    private Boolean acessoTelaRelatorios = Boolean.FALSE;

    @Getter
    @Setter
    @Column(name = "acesso_tela_sincronizar_cargas", columnDefinition = "boolean default TRUE")
    private Boolean acessoTelaSincronizarCargas = Boolean.FALSE;

    /**
     * For a flag to grant access it must be Boolean.TRUE; a null flag, such as a nullable column
     * loaded as null, counts as denied instead of unboxing to a NullPointerException.
     */
    public boolean exibirTelaNFCe() {
        // Example: acessoTotal null and acessoListaCupom TRUE gives false || true = true; both
        // null gives false.
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoListaCupom).orElse(Boolean.FALSE);
    }


    public boolean exibirTelaVendas() {
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoListaVenda).orElse(Boolean.FALSE);
    }

    public boolean exibirTelaCaixa() {
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoTelaCaixa).orElse(Boolean.FALSE);
    }

    public boolean exibirTelaClientes() {
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoTelaClientes).orElse(Boolean.FALSE);
    }

    public boolean exibirTelaProdutos() {
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoTelaProdutos).orElse(Boolean.FALSE);
    }

    public boolean exibirTelaGraficos() {
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoTelaGraficos).orElse(Boolean.FALSE);
    }

    public boolean exibirTelaRelatorios() {
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoTelaRelatorios).orElse(Boolean.FALSE);
    }

    public boolean exibirTelaSincronizarCargas() {
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE)
                || Optional.ofNullable(acessoTelaSincronizarCargas).orElse(Boolean.FALSE);
    }

    /**
     * Releasing a weight that differs from the scale at the PDV needs full access.
     */
    public boolean liberarPesabemNoPdv() {
        // A null acessoTotal counts as not allowed, same as an explicit FALSE.
        return Optional.ofNullable(acessoTotal).orElse(Boolean.FALSE);
    }

    @Override
    public String toString() {
        // Returns the group name for display in lists and combo boxes; it can be null on a group
        // not yet named, and popular turns a missing name into "".
        return nome;
    }

    /**
     * Overwrites every field except id from the DTO, so calling it on a loaded entity updates that
     * row in place rather than creating a new group. grupo must not be null, since its getters are
     * called directly.
     */
    public void popular(UsuarioGrupoSmartNFe grupo) {
        // Missing strings become "" rather than null, so codigoApi and nome are never null after
        // this call.
        codigoApi = Optional.ofNullable(grupo.getCodigo()).orElse("");
        nome = Optional.ofNullable(grupo.getNome()).orElse("");
        // From here on, each missing boolean becomes TRUE. A DTO that only sets acessoTotal=false
        // still grants every other permission it left out.
        vendaCancelar = Optional.ofNullable(grupo.getCancelarVenda()).orElse(Boolean.TRUE);
        editarPedido = Optional.ofNullable(grupo.getEditarPedido()).orElse(Boolean.TRUE);
        receberConta = Optional.ofNullable(grupo.getReceberConta()).orElse(Boolean.TRUE);
        vendaLiberarPagamento = Optional.ofNullable(grupo.getLiberarTipoPagamento()).orElse(Boolean.TRUE);
        vendaLiberarDesconto = Optional.ofNullable(grupo.getLiberarDesconto()).orElse(Boolean.TRUE);
        caixaRealizarSangria = Optional.ofNullable(grupo.getSangria()).orElse(Boolean.TRUE);
        caixaRealizarSuprimento = Optional.ofNullable(grupo.getSuprimento()).orElse(Boolean.TRUE);
        caixaFecharCaixar = Optional.ofNullable(grupo.getFecharCaixa()).orElse(Boolean.TRUE);
        // Because a null getAcessoTotal maps to TRUE, a DTO without this field yields a group for
        // which every exibirTela* check and liberarPesabemNoPdv return true.
        acessoTotal = Optional.ofNullable(grupo.getAcessoTotal()).orElse(Boolean.TRUE);
        vendedor = Optional.ofNullable(grupo.getVendedor()).orElse(Boolean.TRUE);
        removerItem = Optional.ofNullable(grupo.getRemoverItem()).orElse(Boolean.TRUE);
        visualizarEstoque = Optional.ofNullable(grupo.getVisualizarEstoque()).orElse(Boolean.TRUE);
        acessoListaCupom = Optional.ofNullable(grupo.getAcessoListaCupons()).orElse(Boolean.TRUE);
        acessoListaVenda = Optional.ofNullable(grupo.getAcessoListaVendas()).orElse(Boolean.TRUE);
        acessoTelaCaixa = Optional.ofNullable(grupo.getAcessoTelaCaixa()).orElse(Boolean.TRUE);
        // The DTO getter names differ from the entity fields in spelling and plurality
        // (getAcessoTelaclientes, getAcessoListaCupons, getAcessoTelaGrafico); each line pairs
        // them by hand.
        acessoTelaClientes = Optional.ofNullable(grupo.getAcessoTelaclientes()).orElse(Boolean.TRUE);
        acessoTelaProdutos = Optional.ofNullable(grupo.getAcessoTelaProdutos()).orElse(Boolean.TRUE);
        acessoTelaGraficos = Optional.ofNullable(grupo.getAcessoTelaGrafico()).orElse(Boolean.TRUE);
        acessoTelaRelatorios = Optional.ofNullable(grupo.getAcessoTelaRelatorios()).orElse(Boolean.TRUE);
        acessoTelaSincronizarCargas = Optional.ofNullable(grupo.getAcessoTelaSincronizarCargas()).orElse(Boolean.TRUE);
    }
}
