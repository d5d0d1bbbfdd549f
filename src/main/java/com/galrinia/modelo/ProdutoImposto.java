/*
 * JPA entity for one row of table produto_imposto, holding a named tax setup as text codes (cfop,
 * icms, pis, cofins and others) and decimal rates. The database assigns the id from a sequence,
 * and idApi is a second Long that is kept separately. clonar builds an unsaved copy of the tax
 * settings under a fixed new description. equals and hashCode both cover every field, including id
 * and idApi, in the same order, so the two stay consistent with each other. Because id is
 * included, an instance's equality and hash change once the id is assigned.
 */
package com.galrinia.modelo;

import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Each columnDefinition carries a database-side default into the generated DDL, while on the Java
 * side the BigDecimal fields start at BigDecimal.ZERO and the String and Long fields start as
 * null.
 */
@Entity
@Table(name = "produto_imposto")
public class ProdutoImposto implements Serializable {

    /**
     * With allocationSize=1 each new row takes exactly one value from PRODUTO_IMPOSTO_SEQUENCIA,
     * with no block of ids reserved in memory. The id stays null until the entity is persisted,
     * and clonar never sets it, so a saved copy gets its own new id.
     */
    @Id
    @SequenceGenerator(name="PRODUTO_IMPOSTO_SEQUENCIA", sequenceName="PRODUTO_IMPOSTO_SEQUENCIA", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PRODUTO_IMPOSTO_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * The column default of 0 lives only in the DDL, so a new instance holds null here until
     * setIdApi is called. clonar does not copy this field.
     */
    @Column(name="id_api", columnDefinition = "bigint default 0")
    @Resolvable(formatter = LongFormatter.class)
    private Long idApi;

    /**
     * toString shows this value, or "Sem nome" when it is null, and clonar always replaces it with
     * "IMPOSTO NOVO".
     */
    @Column(name = "descricao", columnDefinition = "varchar(500) default 'GRUPO TRIBUTARIO'")
    private String descricao;

    /**
     * The codes are kept as strings, so a value such as '07' keeps its leading zero, which a
     * numeric column would drop.
     */
    @Column(name = "cfop", columnDefinition = "varchar(10) default '5102'")
    private String cfop;

    @Column(name = "icms_origem", columnDefinition = "varchar(10) default '0'")
    private String origemProduto;

    @Column(name = "icms_modalidade", columnDefinition = "varchar(10) default '3'")
    private String icmsModalidade;

    @Column(name = "icms", columnDefinition = "varchar(50) default '500'")
    private String icms;

    /**
     * decimal(10,5) allows five digits before the point and five after. Starting at ZERO means a
     * fresh instance never returns null for this rate unless a caller passes null to the setter.
     */
    @Column(name = "alicota_icms", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal alicotaICMS = BigDecimal.ZERO;

    @Column(name = "cofins", columnDefinition = "varchar(50) default '07'")
    private String cofins;

    @Column(name = "alicota_cofins", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal alicotaCOFINS = BigDecimal.ZERO;

    @Column(name = "pis", columnDefinition = "varchar(50) default '07'")
    private String pis;

    @Column(name = "alicota_pis", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal alicotaPIS = BigDecimal.ZERO;


    /**
     * Like the other code strings, this field is copied by clonar and compared by equals with a
     * null-safe check.
     */
    @Column(name = "c_benef", columnDefinition = "varchar(50) default ''")
    private String cBenef;

    @Column(name = "alicota_des_icms", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal alicotaDesICMS = BigDecimal.ZERO;

    @Column(name = "mot_des_icms", columnDefinition = "varchar(50) default ''")
    private String motDesICMS;


    /**
     * The four decimal(10,5) fields below follow the same rule as the other rates: they start at
     * ZERO in Java, and clonar, equals and hashCode all cover them.
     */
    @Column(name = "icms_mono_adrem_icms", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal icms_mono_adrem_icms = BigDecimal.ZERO;
    @Column(name = "icms_mono_qtde_trib", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal icms_mono_qtde_trib = BigDecimal.ZERO;
    @Column(name = "icms_percentual_fcp", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal icms_percentual_fcp = BigDecimal.ZERO;
    @Column(name = "icms_percentual_red_bc", columnDefinition = "decimal(10,5) default 0")
    private BigDecimal icms_percentual_red_bc = BigDecimal.ZERO;

    /**
     * Falls back to "Sem nome" only when descricao is null, so the method never returns null.
     */
    public String toString(){
        return descricao == null ? "Sem nome" : descricao;
    }

    /**
     * Builds a new instance that carries every tax field but not id or idApi. Persisting the
     * result therefore inserts a new row instead of overwriting the original. The BigDecimal and
     * String values are shared by reference, which cannot link the two records, because both types
     * are immutable and the setters replace values rather than change them.
     */
    public ProdutoImposto clonar() {
        ProdutoImposto registro = new ProdutoImposto();
        // The copy always gets this fixed description rather than the source's descricao, so a
        // user can tell it apart from the original, for example in a list that shows toString.
        registro.setDescricao("IMPOSTO NOVO");
        registro.setCfop(cfop);
        registro.setOrigemProduto(origemProduto);
        registro.setAlicotaCOFINS(alicotaCOFINS);
        registro.setAlicotaICMS(alicotaICMS);
        registro.setAlicotaPIS(alicotaPIS);
        registro.setCofins(cofins);
        registro.setIcms(icms);
        registro.setIcmsModalidade(icmsModalidade);
        registro.setPis(pis);
        registro.setCBenef(cBenef);
        registro.setAlicotaDesICMS(alicotaDesICMS);
        registro.setMotDesICMS(motDesICMS);
        registro.setIcms_mono_adrem_icms(icms_mono_adrem_icms);
        registro.setIcms_mono_qtde_trib(icms_mono_qtde_trib);
        registro.setIcms_percentual_fcp(icms_percentual_fcp);
        registro.setIcms_percentual_red_bc(icms_percentual_red_bc);
        return registro;
    }

    public Long getId() {
        return id;
    }

    public Long getIdApi() {
        return idApi;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getCfop() {
        return cfop;
    }

    public String getOrigemProduto() {
        return origemProduto;
    }

    public String getIcmsModalidade() {
        return icmsModalidade;
    }

    public String getIcms() {
        return icms;
    }

    public BigDecimal getAlicotaICMS() {
        return alicotaICMS;
    }

    public String getCofins() {
        return cofins;
    }

    public BigDecimal getAlicotaCOFINS() {
        return alicotaCOFINS;
    }

    public String getPis() {
        return pis;
    }

    public BigDecimal getAlicotaPIS() {
        return alicotaPIS;
    }

    public String getCBenef() {
        return cBenef;
    }

    public BigDecimal getAlicotaDesICMS() {
        return alicotaDesICMS;
    }

    public String getMotDesICMS() {
        return motDesICMS;
    }

    public BigDecimal getIcms_mono_adrem_icms() {
        return icms_mono_adrem_icms;
    }

    public BigDecimal getIcms_mono_qtde_trib() {
        return icms_mono_qtde_trib;
    }

    public BigDecimal getIcms_percentual_fcp() {
        return icms_percentual_fcp;
    }

    public BigDecimal getIcms_percentual_red_bc() {
        return icms_percentual_red_bc;
    }


    /**
     * Setting id by hand changes equals and hashCode for this instance, because both include id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This is the only way idApi gets a value here, because clonar leaves it null on copies.
     */
    public void setIdApi(Long idApi) {
        this.idApi = idApi;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public void setOrigemProduto(String origemProduto) {
        this.origemProduto = origemProduto;
    }

    public void setIcmsModalidade(String icmsModalidade) {
        this.icmsModalidade = icmsModalidade;
    }

    public void setIcms(String icms) {
        this.icms = icms;
    }

    public void setAlicotaICMS(BigDecimal alicotaICMS) {
        this.alicotaICMS = alicotaICMS;
    }

    public void setCofins(String cofins) {
        this.cofins = cofins;
    }

    public void setAlicotaCOFINS(BigDecimal alicotaCOFINS) {
        this.alicotaCOFINS = alicotaCOFINS;
    }

    public void setPis(String pis) {
        this.pis = pis;
    }

    public void setAlicotaPIS(BigDecimal alicotaPIS) {
        this.alicotaPIS = alicotaPIS;
    }

    public void setCBenef(String cBenef) {
        this.cBenef = cBenef;
    }

    public void setAlicotaDesICMS(BigDecimal alicotaDesICMS) {
        this.alicotaDesICMS = alicotaDesICMS;
    }

    public void setMotDesICMS(String motDesICMS) {
        this.motDesICMS = motDesICMS;
    }

    public void setIcms_mono_adrem_icms(BigDecimal icms_mono_adrem_icms) {
        this.icms_mono_adrem_icms = icms_mono_adrem_icms;
    }

    public void setIcms_mono_qtde_trib(BigDecimal icms_mono_qtde_trib) {
        this.icms_mono_qtde_trib = icms_mono_qtde_trib;
    }

    public void setIcms_percentual_fcp(BigDecimal icms_percentual_fcp) {
        this.icms_percentual_fcp = icms_percentual_fcp;
    }

    public void setIcms_percentual_red_bc(BigDecimal icms_percentual_red_bc) {
        this.icms_percentual_red_bc = icms_percentual_red_bc;
    }

    /**
     * Compares all nineteen fields with null-safe equality, so two instances are equal only if
     * every field matches. Two unsaved instances with identical settings are equal, but the same
     * pair stops being equal once one of them is persisted and gets an id.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // A null argument fails this instanceof test, so equals(null) returns false without
        // throwing.
        if (!(o instanceof ProdutoImposto)) return false;
        ProdutoImposto other = (ProdutoImposto) o;
        // Asking the other object through canEqual lets a subclass that overrides canEqual refuse
        // equality with a plain ProdutoImposto, which keeps equals symmetric in both directions.
        if (!other.canEqual(this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        // Each field check treats two nulls as equal and a null against a non-null as unequal, and
        // otherwise defers to the field's own equals.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$idApi = this.getIdApi();
        Object other$idApi = other.getIdApi();
        if (this$idApi == null ? other$idApi != null : !this$idApi.equals(other$idApi)) return false;
        Object this$descricao = this.getDescricao();
        Object other$descricao = other.getDescricao();
        if (this$descricao == null ? other$descricao != null : !this$descricao.equals(other$descricao)) return false;
        Object this$cfop = this.getCfop();
        Object other$cfop = other.getCfop();
        if (this$cfop == null ? other$cfop != null : !this$cfop.equals(other$cfop)) return false;
        Object this$origemProduto = this.getOrigemProduto();
        Object other$origemProduto = other.getOrigemProduto();
        if (this$origemProduto == null ? other$origemProduto != null : !this$origemProduto.equals(other$origemProduto))
            return false;
        Object this$icmsModalidade = this.getIcmsModalidade();
        Object other$icmsModalidade = other.getIcmsModalidade();
        if (this$icmsModalidade == null ? other$icmsModalidade != null : !this$icmsModalidade.equals(other$icmsModalidade))
            return false;
        Object this$icms = this.getIcms();
        Object other$icms = other.getIcms();
        if (this$icms == null ? other$icms != null : !this$icms.equals(other$icms)) return false;
        // BigDecimal.equals also compares scale, so 1.5 and 1.50000 count as different here. Rates
        // that hold the same amount at different scales therefore make two records unequal.
        Object this$alicotaICMS = this.getAlicotaICMS();
        Object other$alicotaICMS = other.getAlicotaICMS();
        if (this$alicotaICMS == null ? other$alicotaICMS != null : !this$alicotaICMS.equals(other$alicotaICMS))
            return false;
        Object this$cofins = this.getCofins();
        Object other$cofins = other.getCofins();
        if (this$cofins == null ? other$cofins != null : !this$cofins.equals(other$cofins)) return false;
        Object this$alicotaCOFINS = this.getAlicotaCOFINS();
        Object other$alicotaCOFINS = other.getAlicotaCOFINS();
        if (this$alicotaCOFINS == null ? other$alicotaCOFINS != null : !this$alicotaCOFINS.equals(other$alicotaCOFINS))
            return false;
        Object this$pis = this.getPis();
        Object other$pis = other.getPis();
        if (this$pis == null ? other$pis != null : !this$pis.equals(other$pis)) return false;
        Object this$alicotaPIS = this.getAlicotaPIS();
        Object other$alicotaPIS = other.getAlicotaPIS();
        if (this$alicotaPIS == null ? other$alicotaPIS != null : !this$alicotaPIS.equals(other$alicotaPIS))
            return false;
        Object this$cBenef = this.getCBenef();
        Object other$cBenef = other.getCBenef();
        if (this$cBenef == null ? other$cBenef != null : !this$cBenef.equals(other$cBenef)) return false;
        Object this$alicotaDesICMS = this.getAlicotaDesICMS();
        Object other$alicotaDesICMS = other.getAlicotaDesICMS();
        if (this$alicotaDesICMS == null ? other$alicotaDesICMS != null : !this$alicotaDesICMS.equals(other$alicotaDesICMS))
            return false;
        Object this$motDesICMS = this.getMotDesICMS();
        Object other$motDesICMS = other.getMotDesICMS();
        if (this$motDesICMS == null ? other$motDesICMS != null : !this$motDesICMS.equals(other$motDesICMS))
            return false;
        Object this$icms_mono_adrem_icms = this.getIcms_mono_adrem_icms();
        Object other$icms_mono_adrem_icms = other.getIcms_mono_adrem_icms();
        if (this$icms_mono_adrem_icms == null ? other$icms_mono_adrem_icms != null : !this$icms_mono_adrem_icms.equals(other$icms_mono_adrem_icms))
            return false;
        Object this$icms_mono_qtde_trib = this.getIcms_mono_qtde_trib();
        Object other$icms_mono_qtde_trib = other.getIcms_mono_qtde_trib();
        if (this$icms_mono_qtde_trib == null ? other$icms_mono_qtde_trib != null : !this$icms_mono_qtde_trib.equals(other$icms_mono_qtde_trib))
            return false;
        Object this$icms_percentual_fcp = this.getIcms_percentual_fcp();
        Object other$icms_percentual_fcp = other.getIcms_percentual_fcp();
        if (this$icms_percentual_fcp == null ? other$icms_percentual_fcp != null : !this$icms_percentual_fcp.equals(other$icms_percentual_fcp))
            return false;
        Object this$icms_percentual_red_bc = this.getIcms_percentual_red_bc();
        Object other$icms_percentual_red_bc = other.getIcms_percentual_red_bc();
        if (this$icms_percentual_red_bc == null ? other$icms_percentual_red_bc != null : !this$icms_percentual_red_bc.equals(other$icms_percentual_red_bc))
            return false;
        return true;
    }

    /**
     * Subclasses override this to limit which objects equals may accept. As written, any
     * ProdutoImposto or subclass instance qualifies.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ProdutoImposto;
    }

    /**
     * Folds each field in the same order as equals using result = result * 59 + fieldHash, with 43
     * standing in for null. For example, with id and idApi both null the value runs 1 → 1*59+43 =
     * 102 → 102*59+43 = 6061. The int multiplication wraps on overflow, which is fine for a hash.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // Because id is part of the hash, persisting an instance that already sits in a HashSet or
        // HashMap key changes its bucket and leaves it unreachable there. The same happens when
        // any setter is called on such an instance.
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $idApi = this.getIdApi();
        result = result * PRIME + ($idApi == null ? 43 : $idApi.hashCode());
        Object $descricao = this.getDescricao();
        result = result * PRIME + ($descricao == null ? 43 : $descricao.hashCode());
        Object $cfop = this.getCfop();
        result = result * PRIME + ($cfop == null ? 43 : $cfop.hashCode());
        Object $origemProduto = this.getOrigemProduto();
        result = result * PRIME + ($origemProduto == null ? 43 : $origemProduto.hashCode());
        Object $icmsModalidade = this.getIcmsModalidade();
        result = result * PRIME + ($icmsModalidade == null ? 43 : $icmsModalidade.hashCode());
        Object $icms = this.getIcms();
        result = result * PRIME + ($icms == null ? 43 : $icms.hashCode());
        // BigDecimal.hashCode also depends on scale, which matches the scale-sensitive equals
        // above, so equal objects still always hash alike.
        Object $alicotaICMS = this.getAlicotaICMS();
        result = result * PRIME + ($alicotaICMS == null ? 43 : $alicotaICMS.hashCode());
        Object $cofins = this.getCofins();
        result = result * PRIME + ($cofins == null ? 43 : $cofins.hashCode());
        Object $alicotaCOFINS = this.getAlicotaCOFINS();
        result = result * PRIME + ($alicotaCOFINS == null ? 43 : $alicotaCOFINS.hashCode());
        Object $pis = this.getPis();
        result = result * PRIME + ($pis == null ? 43 : $pis.hashCode());
        Object $alicotaPIS = this.getAlicotaPIS();
        result = result * PRIME + ($alicotaPIS == null ? 43 : $alicotaPIS.hashCode());
        Object $cBenef = this.getCBenef();
        result = result * PRIME + ($cBenef == null ? 43 : $cBenef.hashCode());
        Object $alicotaDesICMS = this.getAlicotaDesICMS();
        result = result * PRIME + ($alicotaDesICMS == null ? 43 : $alicotaDesICMS.hashCode());
        Object $motDesICMS = this.getMotDesICMS();
        result = result * PRIME + ($motDesICMS == null ? 43 : $motDesICMS.hashCode());
        Object $icms_mono_adrem_icms = this.getIcms_mono_adrem_icms();
        result = result * PRIME + ($icms_mono_adrem_icms == null ? 43 : $icms_mono_adrem_icms.hashCode());
        Object $icms_mono_qtde_trib = this.getIcms_mono_qtde_trib();
        result = result * PRIME + ($icms_mono_qtde_trib == null ? 43 : $icms_mono_qtde_trib.hashCode());
        Object $icms_percentual_fcp = this.getIcms_percentual_fcp();
        result = result * PRIME + ($icms_percentual_fcp == null ? 43 : $icms_percentual_fcp.hashCode());
        Object $icms_percentual_red_bc = this.getIcms_percentual_red_bc();
        result = result * PRIME + ($icms_percentual_red_bc == null ? 43 : $icms_percentual_red_bc.hashCode());
        // Equal objects return the same value because both methods read the same nineteen getters.
        // Unequal objects may still collide.
        return result;
    }
}
