/*
 * Persists an application user and answers permission questions from the linked UsuarioGrupo.
 * popular copies a user received through the integration: it encrypts the password through
 * Encrypter, stamps both dates with the current time and resolves the group by its code through
 * RetornaGrupoUsuario. Each permission method returns false when no group is linked and otherwise
 * reads that group's flags. toString yields only the name, while equals and hashCode cover every
 * persisted field.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.smartnfe.dto.UsuarioSmartNFe;
import com.galrinia.servico.cadastro.RetornaGrupoUsuario;
import com.galrinia.util.Encrypter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.util.Date;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "usuario")
public class Usuario implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Sequence-generated with allocationSize 1, so each insert makes one sequence call; the field
     * is null until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "USUARIO_SEQUENCIA", sequenceName = "USUARIO_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USUARIO_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;
    
    /**
     * The "default true" is part of the column definition used when the schema is generated from
     * this mapping. The Java field itself starts null until it is set or filled by popular.
     */
    @Column(name = "ativo", columnDefinition = "boolean default true")
    private Boolean ativo;
    
    /**
     * Every permission method below reads from this group; a null group grants none of them.
     */
    @ManyToOne
    @JoinColumn(name = "idusuario_grupo")
    private UsuarioGrupo grupo;
    
    /**
     * popular does not touch this field, so re-filling an existing user keeps its avatar.
     */
    @Column(name = "avatar", columnDefinition = "varchar(500) default ''")    
    private String avatar;
    
    /**
     * Stored in column username, not in a column named nome, which matters for native queries
     * against this table.
     */
    @Column(name = "username", columnDefinition = "varchar(500) default 'USER'")    
    private String nome;
    
    /**
     * Column password. popular stores the encrypted form, while setSenha stores whatever string it
     * receives as is.
     */
    @Column(name = "password", columnDefinition = "varchar(500) default ''")    
    private String senha;
    
    /**
     * Filled from the integration user's code by popular; the column definition's default applies
     * only to generated schema.
     */
    @Column(name = "codigo_api", columnDefinition = "varchar(500) default 'GRUPO'")    
    private String codigoApi;
        
    /**
     * Filled by popular from the integration user's vendor code, together with nomeVendedorPadrao
     * on the next field.
     */
    @Column(name = "codigo_vendedor_padrao", columnDefinition = "varchar(500) default ''")
    private String codigoVendedorPadrao;
        
    @Column(name = "nome_vendedor_padrao", columnDefinition = "varchar(500) default ''")
    private String nomeVendedorPadrao;

        
    /**
     * Starts at construction time, and popular resets it to now on every call, so re-filling an
     * existing user also moves its creation date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_cadastro", columnDefinition = "timestamp default current_timestamp")
    private Date dataCadastro = new Date();

        
    /**
     * popular also resets this to now; no other method here updates it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_alteracao", columnDefinition = "timestamp default current_timestamp")
    private Date dataAlteracao = new Date();
    
    public Usuario() {
    }

    /**
     * Returns only the name, which is null on a new instance until set. Every text rendering of a
     * user, including inside TrocaDevolucao.toString, shows just this.
     */
    @Override
    public String toString() {
        return nome;
    }

    /**
     * Overwrites this user from an integration record; usuario must not be null, since its getters
     * are called unconditionally. id and avatar are left unchanged.
     */
    public void popular(UsuarioSmartNFe usuario) {
        this.ativo = usuario.getAtivo();
        this.nome = usuario.getNome();
        this.codigoApi = usuario.getCodigo();
        this.codigoVendedorPadrao = usuario.getCodigoVendedor();
        this.nomeVendedorPadrao = usuario.getNomeVendedor();
        // Encrypts with the fixed Encrypter.CHAVE before storing. If this throws, ativo, nome,
        // codigoApi and both vendor fields are already overwritten, while senha, both dates and
        // grupo keep their earlier values.
        try {
            this.senha = Encrypter.encriptar(Encrypter.CHAVE, usuario.getSenha());
        } catch (Exception ex) {
            // a senha recebida não pode ser encriptada
            throw new IllegalStateException("Não foi possível encriptar a senha do usuário " + usuario.getNome(), ex);
        }
        this.dataCadastro = new Date();
        this.dataAlteracao = new Date();
        // Resolves the local group from the integration group code; if the lookup yields null,
        // every permission method answers false.
        this.grupo = RetornaGrupoUsuario.buscar(usuario.getGrupo());
    }

    /**
     * Allowed when the group grants order editing or full access; full access is read only when
     * the edit flag is false.
     */
    public boolean editarPedido() {
        if (this.grupo == null) {
            return false;
        }
        return this.grupo.getEditarPedido() || this.grupo.getAcessoTotal();
    }

    /**
     * Allowed when the group grants receiving accounts or full access, checked in that order.
     */
    public boolean receberConta() {
        if (this.grupo == null) {
            return false;
        }
        return this.grupo.getReceberConta() || this.grupo.getAcessoTotal();
    }

    /**
     * Unlike the other checks, this wraps the flag in Optional, so a null full-access flag counts
     * as false.
     */
    public boolean acessoTotal() {
        if (this.grupo == null) {
            return false;
        }
        return Optional.ofNullable(this.grupo.getAcessoTotal()).orElse(false);
    }
    
    /**
     * Checks full access first; the cancel flag is read only when full access is false.
     */
    public boolean cancelarVenda() {
        if (this.grupo == null) {
            return false;
        }
        return this.grupo.getAcessoTotal() || this.grupo.getVendaCancelar();
    }

    public Long getId() {
        return id;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public UsuarioGrupo getGrupo() {
        return grupo;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNome() {
        return nome;
    }

    public String getSenha() {
        return senha;
    }

    public String getCodigoApi() {
        return codigoApi;
    }

    public String getCodigoVendedorPadrao() {
        return codigoVendedorPadrao;
    }

    public String getNomeVendedorPadrao() {
        return nomeVendedorPadrao;
    }

    public Date getDataCadastro() {
        return dataCadastro;
    }

    public Date getDataAlteracao() {
        return dataAlteracao;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public void setGrupo(UsuarioGrupo grupo) {
        this.grupo = grupo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setCodigoApi(String codigoApi) {
        this.codigoApi = codigoApi;
    }

    public void setCodigoVendedorPadrao(String codigoVendedorPadrao) {
        this.codigoVendedorPadrao = codigoVendedorPadrao;
    }

    public void setNomeVendedorPadrao(String nomeVendedorPadrao) {
        this.nomeVendedorPadrao = nomeVendedorPadrao;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDataAlteracao(Date dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    /**
     * Compares all eleven persisted fields, including senha and both dates, so the same user
     * re-filled by popular at another moment is not equal to its earlier copy; grupo goes through
     * UsuarioGrupo.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Usuario)) return false;
        final Usuario other = (Usuario) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$ativo = this.getAtivo();
        final Object other$ativo = other.getAtivo();
        if (this$ativo == null ? other$ativo != null : !this$ativo.equals(other$ativo)) return false;
        final Object this$grupo = this.getGrupo();
        final Object other$grupo = other.getGrupo();
        if (this$grupo == null ? other$grupo != null : !this$grupo.equals(other$grupo)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        final Object this$nome = this.getNome();
        final Object other$nome = other.getNome();
        if (this$nome == null ? other$nome != null : !this$nome.equals(other$nome)) return false;
        final Object this$senha = this.getSenha();
        final Object other$senha = other.getSenha();
        if (this$senha == null ? other$senha != null : !this$senha.equals(other$senha)) return false;
        final Object this$codigoApi = this.getCodigoApi();
        final Object other$codigoApi = other.getCodigoApi();
        if (this$codigoApi == null ? other$codigoApi != null : !this$codigoApi.equals(other$codigoApi)) return false;
        final Object this$codigoVendedorPadrao = this.getCodigoVendedorPadrao();
        final Object other$codigoVendedorPadrao = other.getCodigoVendedorPadrao();
        if (this$codigoVendedorPadrao == null ? other$codigoVendedorPadrao != null : !this$codigoVendedorPadrao.equals(other$codigoVendedorPadrao)) return false;
        final Object this$nomeVendedorPadrao = this.getNomeVendedorPadrao();
        final Object other$nomeVendedorPadrao = other.getNomeVendedorPadrao();
        if (this$nomeVendedorPadrao == null ? other$nomeVendedorPadrao != null : !this$nomeVendedorPadrao.equals(other$nomeVendedorPadrao)) return false;
        final Object this$dataCadastro = this.getDataCadastro();
        final Object other$dataCadastro = other.getDataCadastro();
        if (this$dataCadastro == null ? other$dataCadastro != null : !this$dataCadastro.equals(other$dataCadastro)) return false;
        final Object this$dataAlteracao = this.getDataAlteracao();
        final Object other$dataAlteracao = other.getDataAlteracao();
        if (this$dataAlteracao == null ? other$dataAlteracao != null : !this$dataAlteracao.equals(other$dataAlteracao)) return false;
        return true;
    }

    /**
     * Lets equals require both sides to accept each other, which keeps the comparison symmetric if
     * a subclass overrides it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Usuario;
    }

    /**
     * Uses the same fold as equals: start at 1, then result*59 plus each field's hash, or 43 for
     * null. For example, id null then ativo null gives 102, then 6061. Because dataCadastro and
     * dataAlteracao take part, the hash changes whenever popular runs.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $ativo = this.getAtivo();
        result = result * PRIME + ($ativo == null ? 43 : $ativo.hashCode());
        final Object $grupo = this.getGrupo();
        result = result * PRIME + ($grupo == null ? 43 : $grupo.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $nome = this.getNome();
        result = result * PRIME + ($nome == null ? 43 : $nome.hashCode());
        final Object $senha = this.getSenha();
        result = result * PRIME + ($senha == null ? 43 : $senha.hashCode());
        final Object $codigoApi = this.getCodigoApi();
        result = result * PRIME + ($codigoApi == null ? 43 : $codigoApi.hashCode());
        final Object $codigoVendedorPadrao = this.getCodigoVendedorPadrao();
        result = result * PRIME + ($codigoVendedorPadrao == null ? 43 : $codigoVendedorPadrao.hashCode());
        final Object $nomeVendedorPadrao = this.getNomeVendedorPadrao();
        result = result * PRIME + ($nomeVendedorPadrao == null ? 43 : $nomeVendedorPadrao.hashCode());
        final Object $dataCadastro = this.getDataCadastro();
        result = result * PRIME + ($dataCadastro == null ? 43 : $dataCadastro.hashCode());
        final Object $dataAlteracao = this.getDataAlteracao();
        result = result * PRIME + ($dataAlteracao == null ? 43 : $dataAlteracao.hashCode());
        return result;
    } 
}
