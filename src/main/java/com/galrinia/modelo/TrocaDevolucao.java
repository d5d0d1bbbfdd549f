/*
 * Persists one TrocaDevolucao row linked to a Venda and a Usuario, together with cloud-side
 * identifiers and two JSON text columns. popular fills most fields from a VendaTroca received
 * through the integration and stores that object as JSON in jsonRetornoConsulta. toVendaTroca
 * later parses the same text as a CupomTrocaSmartNFe. Each call to popular resets sincronizadaApi
 * to false. equals, hashCode and toString cover every field, including the non-persisted
 * botaoImprimir.
 */
package com.galrinia.modelo;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.genson.GensonUtil;
import com.galrinia.integracao.smartnfe.dto.CupomTrocaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.VendaTroca;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "troca_devolucao")
public class TrocaDevolucao implements Serializable{
    
    /**
     * Primary key taken from troca_devolucao_sequence; allocationSize 1 fetches one sequence value
     * per insert, and the field stays null until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "troca_devolucao_sequence")
    @SequenceGenerator(name = "troca_devolucao_sequence", sequenceName = "troca_devolucao_sequence", allocationSize = 1)
    @Column(name = "id", nullable = false)
    @Resolvable(formatter = LongFormatter.class)
    private Long id;
    
    /**
     * Mapped as not nullable, yet neither its initializer nor popular assigns it, so it has to be
     * set through setIdTrocaNuvem before the row is stored.
     */
    @Column(name = "id_troca_nuvem", nullable = false)
    @Resolvable(formatter = LongFormatter.class)
    private Long idTrocaNuvem;
    
    /**
     * popular never replaces this link; it only reads it as the fallback source for uuid.
     */
    @ManyToOne
    @JoinColumn(name = "idvenda")
    private Venda venda;
    
    @ManyToOne
    @JoinColumn(name = "idusuario")
    private Usuario usuario;
    
    /**
     * Starts as the empty string rather than null, and popular also falls back to empty when
     * neither sale is available.
     */
    @Column(name = "uuid", length = 250)
    private String uuid = "";
    
    /**
     * Set from the VendaTroca id by popular; it stays 0 on a record that was never filled.
     */
    @Resolvable(formatter = LongFormatter.class)
    @Column(name = "idnuvem")
    private Long idNuvem = 0L;
    
    /**
     * Holds the VendaTroca text written by converteJson; the TEXT column keeps the JSON free of a
     * varchar length limit.
     */
    @Column(name = "json_retorno_consulta", columnDefinition = "TEXT")
    private String jsonRetornoConsulta = "";
    
    /**
     * popular and both JSON helpers leave this alone, so it keeps its empty default unless
     * setJsonEnvioTroca is called.
     */
    @Column(name = "json_envio_troca", columnDefinition = "TEXT")
    private String jsonEnvioTroca = "";
    
    /**
     * Defaults to the construction instant; popular overwrites it with the timestamp carried by
     * the VendaTroca, which may differ from the insert time.
     */
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    @Column(name = "data")
    private LocalDateTime data = LocalDateTime.now();
    
    /**
     * False marks the record as pending, and popular forces false again, so re-filling an already
     * synchronized record makes it pending once more.
     */
    @Column(name = "sincronizada_api")
    private Boolean sincronizadaApi = false;
    
    /**
     * Transient, so it is never written to or read from the table, yet equals, hashCode and
     * toString include it.
     */
    @Transient
    private String botaoImprimir;
    
    /**
     * troca must not be null, because its getters are called unconditionally. vendaObj is used
     * only to read a uuid: the venda field is not replaced, and idTrocaNuvem and jsonEnvioTroca
     * keep their earlier values.
     */
    public void popular(Venda vendaObj, VendaTroca troca) {
        // usa a venda informada; se ausente, a venda já vinculada; senão vazio
        this.uuid = vendaObj != null ? vendaObj.getUuidIntegracao() : venda != null ? venda.getUuidIntegracao() : "";
        this.idNuvem = troca.getId();
        // The full DTO is kept as JSON text, which is exactly the string toVendaTroca parses
        // later.
        this.jsonRetornoConsulta = converteJson(troca);
        this.data = troca.getDataHora();
        this.sincronizadaApi = false;
        // Attributes the record to the user held in FormPrincipal's static field at the moment
        // popular runs, not to any user inside the DTO.
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO;
    }
    
    /**
     * Builds a new GensonUtil typed for VendaTroca on each call; nothing is cached between calls.
     */
    private String converteJson(VendaTroca dto) {
        final GensonUtil<VendaTroca> dtoGensonUtil = new GensonUtil<>();
        String jsonTroca = dtoGensonUtil.serialize(dto);
        return jsonTroca;
    }
    
    /**
     * Parses jsonRetornoConsulta as a CupomTrocaSmartNFe, while popular wrote that text from a
     * VendaTroca. The result therefore depends on how that JSON lines up with CupomTrocaSmartNFe.
     * The stored string is not changed.
     */
    public CupomTrocaSmartNFe toVendaTroca(){
        final GensonUtil<CupomTrocaSmartNFe> dtoGensonUtil = new GensonUtil<>();
        return dtoGensonUtil.deserialize(jsonRetornoConsulta, CupomTrocaSmartNFe.class);
    }

    public Long getId() {
        return id;
    }

    public Long getIdTrocaNuvem() {
        return idTrocaNuvem;
    }

    public Venda getVenda() {
        return venda;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public String getUuid() {
        return uuid;
    }

    public Long getIdNuvem() {
        return idNuvem;
    }

    public String getJsonRetornoConsulta() {
        return jsonRetornoConsulta;
    }

    public String getJsonEnvioTroca() {
        return jsonEnvioTroca;
    }

    public LocalDateTime getData() {
        return data;
    }

    public Boolean getSincronizadaApi() {
        return sincronizadaApi;
    }

    public String getBotaoImprimir() {
        return botaoImprimir;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdTrocaNuvem(Long idTrocaNuvem) {
        this.idTrocaNuvem = idTrocaNuvem;
    }

    public void setVenda(Venda venda) {
        this.venda = venda;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setIdNuvem(Long idNuvem) {
        this.idNuvem = idNuvem;
    }

    public void setJsonRetornoConsulta(String jsonRetornoConsulta) {
        this.jsonRetornoConsulta = jsonRetornoConsulta;
    }

    public void setJsonEnvioTroca(String jsonEnvioTroca) {
        this.jsonEnvioTroca = jsonEnvioTroca;
    }

    public void setData(LocalDateTime data) {
        this.data = data;
    }

    public void setSincronizadaApi(Boolean sincronizadaApi) {
        this.sincronizadaApi = sincronizadaApi;
    }

    public void setBotaoImprimir(String botaoImprimir) {
        this.botaoImprimir = botaoImprimir;
    }

    /**
     * Null-safe comparison of all eleven fields in declaration order; venda and usuario go through
     * their own equals, so Usuario's all-field check runs here too. Two records with the same id
     * but any other difference are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TrocaDevolucao)) return false;
        final TrocaDevolucao other = (TrocaDevolucao) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$idTrocaNuvem = this.getIdTrocaNuvem();
        final Object other$idTrocaNuvem = other.getIdTrocaNuvem();
        if (this$idTrocaNuvem == null ? other$idTrocaNuvem != null : !this$idTrocaNuvem.equals(other$idTrocaNuvem)) return false;
        final Object this$venda = this.getVenda();
        final Object other$venda = other.getVenda();
        if (this$venda == null ? other$venda != null : !this$venda.equals(other$venda)) return false;
        final Object this$usuario = this.getUsuario();
        final Object other$usuario = other.getUsuario();
        if (this$usuario == null ? other$usuario != null : !this$usuario.equals(other$usuario)) return false;
        final Object this$uuid = this.getUuid();
        final Object other$uuid = other.getUuid();
        if (this$uuid == null ? other$uuid != null : !this$uuid.equals(other$uuid)) return false;
        final Object this$idNuvem = this.getIdNuvem();
        final Object other$idNuvem = other.getIdNuvem();
        if (this$idNuvem == null ? other$idNuvem != null : !this$idNuvem.equals(other$idNuvem)) return false;
        final Object this$jsonRetornoConsulta = this.getJsonRetornoConsulta();
        final Object other$jsonRetornoConsulta = other.getJsonRetornoConsulta();
        if (this$jsonRetornoConsulta == null ? other$jsonRetornoConsulta != null : !this$jsonRetornoConsulta.equals(other$jsonRetornoConsulta)) return false;
        final Object this$jsonEnvioTroca = this.getJsonEnvioTroca();
        final Object other$jsonEnvioTroca = other.getJsonEnvioTroca();
        if (this$jsonEnvioTroca == null ? other$jsonEnvioTroca != null : !this$jsonEnvioTroca.equals(other$jsonEnvioTroca)) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        final Object this$sincronizadaApi = this.getSincronizadaApi();
        final Object other$sincronizadaApi = other.getSincronizadaApi();
        if (this$sincronizadaApi == null ? other$sincronizadaApi != null : !this$sincronizadaApi.equals(other$sincronizadaApi)) return false;
        final Object this$botaoImprimir = this.getBotaoImprimir();
        final Object other$botaoImprimir = other.getBotaoImprimir();
        if (this$botaoImprimir == null ? other$botaoImprimir != null : !this$botaoImprimir.equals(other$botaoImprimir)) return false;
        return true;
    }

    /**
     * Hook for the symmetric check in equals; a subclass that adds state would override it to
     * accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TrocaDevolucao;
    }

    /**
     * Folds the same eleven fields as equals, so equal records hash alike. result starts at 1, and
     * each field applies result*59 plus its hash, or plus 43 for null. With id and idTrocaNuvem
     * both null the first two steps give 102, then 6061. int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $idTrocaNuvem = this.getIdTrocaNuvem();
        result = result * PRIME + ($idTrocaNuvem == null ? 43 : $idTrocaNuvem.hashCode());
        final Object $venda = this.getVenda();
        result = result * PRIME + ($venda == null ? 43 : $venda.hashCode());
        final Object $usuario = this.getUsuario();
        result = result * PRIME + ($usuario == null ? 43 : $usuario.hashCode());
        final Object $uuid = this.getUuid();
        result = result * PRIME + ($uuid == null ? 43 : $uuid.hashCode());
        final Object $idNuvem = this.getIdNuvem();
        result = result * PRIME + ($idNuvem == null ? 43 : $idNuvem.hashCode());
        final Object $jsonRetornoConsulta = this.getJsonRetornoConsulta();
        result = result * PRIME + ($jsonRetornoConsulta == null ? 43 : $jsonRetornoConsulta.hashCode());
        final Object $jsonEnvioTroca = this.getJsonEnvioTroca();
        result = result * PRIME + ($jsonEnvioTroca == null ? 43 : $jsonEnvioTroca.hashCode());
        final Object $data = this.getData();
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        final Object $sincronizadaApi = this.getSincronizadaApi();
        result = result * PRIME + ($sincronizadaApi == null ? 43 : $sincronizadaApi.hashCode());
        final Object $botaoImprimir = this.getBotaoImprimir();
        result = result * PRIME + ($botaoImprimir == null ? 43 : $botaoImprimir.hashCode());
        return result;
    }

    /**
     * Prints both JSON bodies in full and renders usuario through Usuario.toString, which gives
     * only the name.
     */
    @Override
    public String toString() {
        return "TrocaDevolucao(id=" + this.getId() + ", idTrocaNuvem=" + this.getIdTrocaNuvem() + ", venda=" + this.getVenda() + ", usuario=" + this.getUsuario() + ", uuid=" + this.getUuid() + ", idNuvem=" + this.getIdNuvem() + ", jsonRetornoConsulta=" + this.getJsonRetornoConsulta() + ", jsonEnvioTroca=" + this.getJsonEnvioTroca() + ", data=" + this.getData() + ", sincronizadaApi=" + this.getSincronizadaApi() + ", botaoImprimir=" + this.getBotaoImprimir() + ")";
    }
}
