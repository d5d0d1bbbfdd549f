/*
 * JPA entity holding one stored invoice item: product identification, commercial and taxable
 * quantities and prices, discounts, and many columns of tax data (ICMS and its variants, PIS,
 * COFINS, IBS/CBS and approximate tax totals). Most fields are plain mapped values, but tributar
 * fills the core taxes. It copies the settings from a ProdutoImposto, recomputes the ICMS base
 * through calculavBC, hands desonerated ICMS to ProdNFeICMSDeson, then derives PIS and COFINS from
 * the item value. Both methods read the global FormPrincipal.EMPRESA for the tax regime and the
 * rounding setting. qCom, vUnCom, vDesc and vOutro must be set before tributar runs.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.RegimeTributario;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.servico.nfe.item.ProdNFeICMSDeson;
import com.galrinia.servico.util.CalculosUtils;

import java.io.Serializable;
import java.math.BigDecimal;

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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "nfe_item")
@EqualsAndHashCode
@ToString
public class NFeItem implements Serializable {

    /**
     * Taken from NFE_ITEM_SEQUENCIA with an allocation size of 1, so each insert uses one sequence
     * value. It is null until the item is persisted, and equals compares it like any other field.
     */
    @Id
    @SequenceGenerator(name = "NFE_ITEM_SEQUENCIA", sequenceName = "NFE_ITEM_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NFE_ITEM_SEQUENCIA")
    @Column(name = "id")
    @Getter
    @Setter
    private Long id;
    /**
     * The item side holds the foreign key column idnfe pointing to its parent NFe. Neither method
     * here reads it.
     */
    @ManyToOne
    @JoinColumn(name = "idnfe")
    @Getter
    @Setter
    private NFe nfe;
    /**
     * Starts at 0 in Java and in the column default. Nothing here assigns it, so callers must set
     * the item's position.
     */
    @Column(name = "numero", columnDefinition = "integer default 0")
    @Getter
    @Setter
    private Integer numero = 0;
    @Column(name = "c_prod")
    @Getter
    @Setter
    private String cProd;
    @Column(name = "cean")
    @Getter
    @Setter
    private String cEAN;
    @Column(name = "x_prod")
    @Getter
    @Setter
    private String xProd;
    @Column(name = "ncm")
    @Getter
    @Setter
    private String ncm;
    @Column(name = "cest")
    @Getter
    @Setter
    private String cest;
    @Column(name = "ind_escala")
    @Getter
    @Setter
    private String indEscala;
    /**
     * The SQL default only applies to an insert that leaves this column out. The Java field starts
     * null, and tributar overwrites it with the ProdutoImposto's CFOP.
     */
    @Column(name = "cfop", columnDefinition = "varchar(10) default '5102'")
    @Getter
    @Setter
    private String cfop;
    @Column(name = "u_com", columnDefinition = "varchar(10) default 'UN'")
    @Getter
    @Setter
    private String uCom;
    /**
     * One of the four inputs to the tax bases: qCom × vUnCom − vDesc + vOutro. Each starts at
     * ZERO, but a setter can store null, and then tributar or calculavBC throws
     * NullPointerException.
     */
    @Column(name = "q_com", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal qCom = BigDecimal.ZERO;
    @Column(name = "v_un_com", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vUnCom = BigDecimal.ZERO;
    /**
     * Neither tributar nor calculavBC reads or writes vProd or vNF. The bases there are rebuilt
     * from qCom and vUnCom instead.
     */
    @Column(name = "v_prod", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vProd = BigDecimal.ZERO;
    @Column(name = "v_nf", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vNF = BigDecimal.ZERO;
    /**
     * Subtracted from every base computed here (vBC, vBCPIS, vBcCOFINS). Example: 3 × 50.00 with
     * vDesc 5.00 and vOutro 0 gives a base of 145.00.
     */
    @Column(name = "v_desc", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vDesc = BigDecimal.ZERO;
    /**
     * Neither this flag nor valorDescontoScanntech is read by tributar or calculavBC. Those bases
     * adjust the item value only by vDesc and vOutro.
     */
    @Column(name = "com_desconto_scanntech", columnDefinition = "boolean default false")
    @Getter
    @Setter
    private boolean comDescontoScanntech;
    @Column(name = "valor_desconto_scanntech", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal valorDescontoScanntech = BigDecimal.ZERO;
    /**
     * The atacarejo flag and vAtacarejo, like the Scanntech fields, have no effect on the bases
     * computed in this class.
     */
    @Column(name = "atacarejo", columnDefinition = "boolean default false")
    @Getter
    @Setter
    private boolean atacarejo;
    @Column(name = "atacarejo_desconto_valor", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vAtacarejo = BigDecimal.ZERO;
    /**
     * Added to every base after the discount. Example: 150.00 − 5.00 + 2.00 = 147.00.
     */
    @Column(name = "v_outro", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vOutro = BigDecimal.ZERO;
    /**
     * The taxable unit and quantity fields (cEANTrib through vUnTrib) are stored separately from
     * the commercial ones. The base formulas here use only the commercial qCom and vUnCom.
     */
    @Column(name = "cean_trib")
    @Getter
    @Setter
    private String cEANTrib;
    @Column(name = "u_trib", columnDefinition = "varchar(10) default 'UN'")
    @Getter
    @Setter
    private String uTrib;
    @Column(name = "q_tib", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal qTrib = BigDecimal.ZERO;
    @Column(name = "v_un_trib", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vUnTrib = BigDecimal.ZERO;
    /**
     * Product code, description and consumer UF for this group, plus the GLP/GNi/GNn percentages
     * and combVpart below. The column for desc_anp is named descANP. None of them enter the
     * calculations in this class.
     */
    @Column(name = "c_prod_anp")
    @Getter
    @Setter
    private String cProdANP;
    @Column(name = "descANP")
    @Getter
    @Setter
    private String desc_anp;
    @Column(name = "uf_cons")
    @Getter
    @Setter
    private String UFCons;
    @Column(name = "percentual_glp", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal percentualGlp = BigDecimal.ZERO;
    @Column(name = "percentual_gni", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal percentualGni = BigDecimal.ZERO;
    @Column(name = "percentual_gnn", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal percentualGnn = BigDecimal.ZERO;
    @Column(name = "comb_vpart", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal combVpart = BigDecimal.ZERO;
    /**
     * origemProduto, icmsModalidade, icms, alicotaICMS and cfop are replaced on every tributar
     * call. Values set earlier through setters do not survive it.
     */
    @Column(name = "icms_origem", columnDefinition = "varchar(10) default '0'")
    @Getter
    @Setter
    private String origemProduto;
    @Column(name = "icms_modalidade", columnDefinition = "varchar(10) default '3'")
    @Getter
    @Setter
    private String icmsModalidade;
    @Column(name = "icms", columnDefinition = "varchar(50) default '500'")
    @Getter
    @Setter
    private String icms;
    /**
     * A percentage, not a fraction: tributar divides the product by 100. So 18 means 18%, and a
     * base of 147.00 gives 26.46.
     */
    @Column(name = "alicota_icms", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicotaICMS = BigDecimal.ZERO;
    /**
     * Rewritten by calculavBC only when the company regime is REGIME_NORMAL. Under another regime
     * it keeps its prior value, which is ZERO on a new item unless a setter changed it.
     */
    @Column(name = "v_bc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vBC = BigDecimal.ZERO;
    /**
     * Produced by tributar with exactly two decimal places, even though the column allows five.
     */
    @Column(name = "v_icms", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vICMS = BigDecimal.ZERO;
    /**
     * The CST strings pis and cofins start null in Java. Their '07' column defaults matter only
     * for inserts that omit the column, since tributar copies both from the ProdutoImposto.
     */
    @Column(name = "cofins", columnDefinition = "varchar(50) default '07'")
    @Getter
    @Setter
    private String cofins;
    @Column(name = "alicota_cofins", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicotaCOFINS = BigDecimal.ZERO;
    @Column(name = "v_bc_cofins", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vBcCOFINS = BigDecimal.ZERO;
    @Column(name = "v_cofins", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vCOFINS = BigDecimal.ZERO;
    @Column(name = "pis", columnDefinition = "varchar(50) default '07'")
    @Getter
    @Setter
    private String pis;
    @Column(name = "alicota_pis", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicotaPIS = BigDecimal.ZERO;
    @Column(name = "v_bc_pis", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vBCPIS = BigDecimal.ZERO;
    @Column(name = "v_pis", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vPIS = BigDecimal.ZERO;
    @Column(name = "c_benef", columnDefinition = "varchar(50) default ''")
    @Getter
    @Setter
    private String cBenef;
    /**
     * tributar does not assign these desoneration fields itself. It passes the whole item to
     * ProdNFeICMSDeson.verificar, which receives the already updated ICMS fields.
     */
    @Column(name = "alicota_des_icms", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicotaDesICMS = BigDecimal.ZERO;
    @Column(name = "v_icms_deson", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vICMSDeson = BigDecimal.ZERO;
    @Column(name = "mot_des_icms", columnDefinition = "varchar(50) default ''")
    @Getter
    @Setter
    private String motDesICMS;
    // 500-TAG MONOFASICOS----------------------------
    @Column(name = "icms_mono_adrem_icms", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_adrem_icms = BigDecimal.ZERO;
    /**
     * The monophasic, ST and deferral amounts from here to icms_v_icms_dif are only stored and
     * exposed. Nothing in this class computes them.
     */
    @Column(name = "icms_mono_qtde_trib", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_qtde_trib = BigDecimal.ZERO;
    @Column(name = "icms_st_v_bc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_st_v_bc = BigDecimal.ZERO;
    @Column(name = "icms_st_v_icms", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_st_v_icms = BigDecimal.ZERO;
    @Transient
    @Getter
    @Setter
    private VendaProduto regVenda;
    /**
     * The approximate municipal, state, federal and import tax pairs (rate and amount) are plain
     * storage. tributar does not fill them.
     */
    @Column(name = "alicota_imposto_municipal", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicota_imposto_municipal = BigDecimal.ZERO;
    @Column(name = "imposto_municipal", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal imposto_municipal = BigDecimal.ZERO;
    @Column(name = "alicota_estadual", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicotaEstadual = BigDecimal.ZERO;
    @Column(name = "imposto_estadual", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal impostoEstadual = BigDecimal.ZERO;
    @Column(name = "alicota_federal", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicotaFederal = BigDecimal.ZERO;
    @Column(name = "imposto_federal", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal impostoFederal = BigDecimal.ZERO;
    @Column(name = "alicota_imposto_importado", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal alicota_imposto_importado = BigDecimal.ZERO;
    @Column(name = "imposto_importado", precision = 20, scale = 10, columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal imposto_importado = BigDecimal.ZERO;

    @Column(name = "icms_percentual_fcp", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_percentual_fcp = BigDecimal.ZERO; //taxa percentual do FCP
    @Column(name = "icms_v_fcp", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_v_fcp = BigDecimal.ZERO; //Valor do ICMS relativo ao Fundo de Combate
    @Column(name = "icms_percentual_fcp_st", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_percentual_fcp_st = BigDecimal.ZERO;//Percentual do ICMS relativo ao Fundo de Combate a Pobreza (FCP) retido por substituição tributária.
    @Column(name = "icms_v_fcp_st", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_v_fcp_st = BigDecimal.ZERO;//Valor do ICMS relativo ao Fundo de Combate a Pobreza (FCP) retido por substituição tributária
    @Column(name = "icms_percentual_red_bc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_percentual_red_bc = BigDecimal.ZERO;
    /**
     * Plain stored total. Neither method here sums the other tax amounts into it.
     */
    @Column(name = "v_tot_trib", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal v_tot_trib = BigDecimal.ZERO;

    //TAGS MONOFASICOS
    @Column(name = "icms_mono_q_bc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_q_bc = BigDecimal.ZERO;
    /**
     * Part of the monophasic group, whose columns all default to 0 and whose fields start at ZERO.
     * tributar leaves them untouched.
     */
    @Column(name = "icms_mono_ad_rem", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_ad_rem = BigDecimal.ZERO;
    @Column(name = "icms_mono_v_icms", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_v_icms = BigDecimal.ZERO;
    @Column(name = "icms_mono_q_bc_reten", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_q_bc_reten = BigDecimal.ZERO;
    @Column(name = "icms_mono_ad_rem_reten", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_ad_rem_reten = BigDecimal.ZERO;
    @Column(name = "icms_mono_v_icms_reten", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_v_icms_reten = BigDecimal.ZERO;
    @Column(name = "icms_mono_q_bc_ret", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_q_bc_ret = BigDecimal.ZERO;
    @Column(name = "icms_mono_ad_ret", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_ad_ret = BigDecimal.ZERO;
    @Column(name = "icms_mono_v_icms_ret", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_mono_v_icms_ret = BigDecimal.ZERO;
    /**
     * Column default '3', but the Java field starts null. A persisted new item stores null unless
     * a setter or other code fills it.
     */
    @Column(name = "icms_mot_deson", columnDefinition = "varchar(50) default '3'")
    @Getter
    @Setter
    private String icms_mot_deson;
    @Column(name = "icms_v_icms_deson", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_v_icms_deson = BigDecimal.ZERO;
    @Column(name = "icms_v_icms_oper", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_v_icms_oper = BigDecimal.ZERO;

    //ICMS DIFERIMENTO
    @Column(name = "icms_p_icms_dif", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_p_icms_dif = BigDecimal.ZERO;
    /**
     * Deferred-ICMS quantity base and ad rem rate, stored alongside the percentage above and the
     * amount below. No formula here links them.
     */
    @Column(name = "icms_q_bc_icms_dif", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_q_bc_icms_dif = BigDecimal.ZERO;
    @Column(name = "icms_ad_rem_icms_dif", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_ad_rem_icms_dif = BigDecimal.ZERO;
    @Column(name = "icms_v_icms_dif", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_v_icms_dif = BigDecimal.ZERO;

    //PIS_ST
    @Column(name = "pis_v_liquido", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pis_v_liquido = BigDecimal.ZERO;
    /**
     * PIS-ST net value and quantity base. tributar computes only vPIS from the value base and does
     * not touch these.
     */
    @Column(name = "pis_qtde_bc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pis_qtde_bc = BigDecimal.ZERO;
    //DIFAL INTERESTADUAL
    @Column(name = "icms_vBCUFDest", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_vBCUFDest = BigDecimal.ZERO;
    /**
     * The interstate destination-UF (DIFAL) fields are stored only. No method in this class
     * derives the destination and origin shares.
     */
    @Column(name = "icms_pFCPUFDest_Opc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_pFCPUFDest_Opc = BigDecimal.ZERO;
    @Column(name = "icms_pICMSUFDest", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_pICMSUFDest = BigDecimal.ZERO;
    @Column(name = "icms_pICMSInter", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_pICMSInter = BigDecimal.ZERO;
    @Column(name = "icms_pICMSInterPart", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_pICMSInterPart = BigDecimal.ZERO;
    @Column(name = "icms_vFCPUFDest_Opc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_vFCPUFDest_Opc = BigDecimal.ZERO;
    @Column(name = "icms_vICMSUFDest", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_vICMSUFDest = BigDecimal.ZERO;
    @Column(name = "icms_vICMSUFRemet", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_vICMSUFRemet = BigDecimal.ZERO;
    @Column(name = "icms_vBCFCPUFDest_Opc", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal icms_vBCFCPUFDest_Opc = BigDecimal.ZERO;
    /**
     * Free text up to 500 characters per item. The SQL default applies only when an insert leaves
     * the column out.
     */
    @Column(name = "inf_compl", columnDefinition = "varchar(500) default ''")
    @Getter
    @Setter
    private String infCompl;
    /**
     * IBS/CBS of the tax reform: switched on per item, with its CST and tax classification; the
     * amounts are filled by IBSCBSNFeItem from the rates.
     */
    @Column(name = "ativo_ibscbs_is", columnDefinition = "boolean default false")
    @Getter
    @Setter
    private Boolean ativoIbscbsIs = Boolean.FALSE;
    /**
     * cstIbscbs and classificacaoTributaria start null in Java despite their empty-string column
     * defaults. tributar does not set them.
     */
    @Column(name = "cst_ibscbs", columnDefinition = "varchar(10) default ''")
    @Getter
    @Setter
    private String cstIbscbs;
    @Column(name = "classificacao_tributaria", columnDefinition = "varchar(10) default ''")
    @Getter
    @Setter
    private String classificacaoTributaria;
    @Column(name = "v_bc_ibscbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vBcIbscbs = BigDecimal.ZERO;
    @Column(name = "v_item_ibscbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vItemIbscbs = BigDecimal.ZERO;
    /**
     * For the state IBS, the p* fields are percentages (rate, reduction, reducer, deferral,
     * presumed credit, effective rate) and the v* fields are the matching amounts. tributar
     * neither reads nor writes any of them.
     */
    @Column(name = "p_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pIbsUf = BigDecimal.ZERO;
    @Column(name = "p_red_aliq_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pRedAliqIbsUf = BigDecimal.ZERO;
    @Column(name = "p_redutor_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pRedutorIbsUf = BigDecimal.ZERO;
    @Column(name = "p_dif_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pDifIbsUf = BigDecimal.ZERO;
    @Column(name = "p_credpres_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pCredpresIbsUf = BigDecimal.ZERO;
    @Column(name = "p_aliq_efet_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pAliqEfetIbsUf = BigDecimal.ZERO;
    @Column(name = "v_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vIbsUf = BigDecimal.ZERO;
    @Column(name = "v_dif_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vDifIbsUf = BigDecimal.ZERO;
    @Column(name = "v_credpres_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vCredpresIbsUf = BigDecimal.ZERO;
    @Column(name = "v_dev_trib_ibs_uf", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vDevTribIbsUf = BigDecimal.ZERO;
    /**
     * The municipal IBS group mirrors the state one field for field. It is separate storage, so
     * changing one group does not affect the other.
     */
    @Column(name = "p_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pIbsMun = BigDecimal.ZERO;
    @Column(name = "p_red_aliq_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pRedAliqIbsMun = BigDecimal.ZERO;
    @Column(name = "p_redutor_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pRedutorIbsMun = BigDecimal.ZERO;
    @Column(name = "p_dif_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pDifIbsMun = BigDecimal.ZERO;
    @Column(name = "p_credpres_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pCredpresIbsMun = BigDecimal.ZERO;
    @Column(name = "p_aliq_efet_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pAliqEfetIbsMun = BigDecimal.ZERO;
    @Column(name = "v_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vIbsMun = BigDecimal.ZERO;
    @Column(name = "v_dif_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vDifIbsMun = BigDecimal.ZERO;
    @Column(name = "v_credpres_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vCredpresIbsMun = BigDecimal.ZERO;
    @Column(name = "v_dev_trib_ibs_mun", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vDevTribIbsMun = BigDecimal.ZERO;
    /**
     * The CBS group follows the same percentage/amount layout as the two IBS groups, and it too is
     * outside tributar's calculations.
     */
    @Column(name = "p_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pCbs = BigDecimal.ZERO;
    @Column(name = "p_red_aliq_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pRedAliqCbs = BigDecimal.ZERO;
    @Column(name = "p_redutor_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pRedutorCbs = BigDecimal.ZERO;
    @Column(name = "p_dif_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pDifCbs = BigDecimal.ZERO;
    @Column(name = "p_credpres_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pCredpresCbs = BigDecimal.ZERO;
    @Column(name = "p_aliq_efet_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal pAliqEfetCbs = BigDecimal.ZERO;
    @Column(name = "v_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vCbs = BigDecimal.ZERO;
    @Column(name = "v_dif_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vDifCbs = BigDecimal.ZERO;
    @Column(name = "v_credpres_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vCredpresCbs = BigDecimal.ZERO;
    @Column(name = "v_dev_trib_cbs", columnDefinition = "decimal(10,5) default 0")
    @Getter
    @Setter
    private BigDecimal vDevTribCbs = BigDecimal.ZERO;

    /**
     * Overwrites the item's tax settings with those of the given ProdutoImposto, then computes
     * ICMS, PIS and COFINS at two decimal places. Every amount uses the rounding setting read from
     * FormPrincipal.EMPRESA's NFC-e configuration. A null imposto, a null EMPRESA or a null rate
     * from imposto throws NullPointerException. Calling it again simply recomputes from the
     * current quantity, price, discount and other-expense fields.
     */
    public void tributar(ProdutoImposto imposto) {
        //DADOS GERAIS DA TRIBUTAÇÃO

        cfop = imposto.getCfop();
        // Assigned before the regime check because calculavBC reads alicotaICMS. Calling it before
        // this assignment would base the decision on the previous rate.
        origemProduto = imposto.getOrigemProduto();
        icms = imposto.getIcms();
        icmsModalidade = imposto.getIcmsModalidade();
        alicotaICMS = imposto.getAlicotaICMS();
        // The base is only recomputed for a company under REGIME_NORMAL. For any other regime vBC
        // keeps whatever value it already had (zero on a new item), and ICMS below is still
        // computed from that value.
        if (FormPrincipal.EMPRESA.getCrt().equals(RegimeTributario.REGIME_NORMAL)) {
            // Here vBC becomes qCom × vUnCom − vDesc + vOutro, or zero when the rate is not
            // positive. getCrt() must not be null, or equals throws.
            calculavBC();
        }
        // Because the scale (2) is fixed, this division never fails for a repeating decimal. An
        // error can only come from a rounding setting that forbids rounding. Example: vBC 147.00 ×
        // 18 / 100 = 26.46. The desoneration step after this sees the new vBC, vICMS and
        // alicotaICMS on this item.
        vICMS = vBC.multiply(alicotaICMS).divide(new BigDecimal("100.00"), 2,
                FormPrincipal.EMPRESA.getNFCeConfiguracao().getArredondamentovProdItemNFe());
        //DADOS DA TRIBUTAÇÃO DE ICMS DESONERADO
        ProdNFeICMSDeson.verificar(this, imposto);

        //PIS - ALIQUOTAS
        alicotaPIS = imposto.getAlicotaPIS();
        // The PIS CST and rate are copied before the amount is computed. The computation below
        // uses only alicotaPIS from these.
        pis = imposto.getPis();
        // PIS uses its own base vBCPIS, the item value, independent of the ICMS rate. For example,
        // 150.00 at 1.65 gives 2.475, which rounds to 2.48 with HALF_UP.
        vBCPIS = qCom.multiply(vUnCom).subtract(vDesc).add(vOutro);
        // Example with the item value: 147.00 × 1.65 / 100 = 2.4255, which keeps two decimals as
        // 2.43 under the configured rounding.
        vPIS = vBCPIS.multiply(alicotaPIS).divide(new BigDecimal("100.00"), 2,
                FormPrincipal.EMPRESA.getNFCeConfiguracao().getArredondamentovProdItemNFe());
        //COFINS - ALIQUOTAS
        alicotaCOFINS = imposto.getAlicotaCOFINS();
        // The COFINS CST and rate are taken from the same ProdutoImposto as PIS, so both follow
        // any later change to that object only when tributar is run again.
        cofins = imposto.getCofins();
        // COFINS uses its own base vBcCOFINS, the item value, and follows the same scale and
        // rounding as PIS. For example, 150.00 at 7.6 gives 11.40.
        vBcCOFINS = qCom.multiply(vUnCom).subtract(vDesc).add(vOutro);
        // Example: 147.00 × 7.6 / 100 = 11.172, stored as 11.17 with two decimals under the usual
        // rounding modes.
        vCOFINS = vBcCOFINS.multiply(alicotaCOFINS).divide(new BigDecimal("100.00"), 2,
                FormPrincipal.EMPRESA.getNFCeConfiguracao().getArredondamentovProdItemNFe());

        // Copied last. It is not used by any calculation here.
        cBenef = imposto.getCBenef(); //codigo de beneficio fiscal esta no atributo de item
    }

    /**
     * Sets vBC from the current commercial fields and alicotaICMS, and returns nothing. It is
     * public, so it can also be called outside tributar. Without tributar, though, vICMS is not
     * updated to match.
     */
    public void calculavBC() {
        // When CalculosUtils.isPositivo rejects the rate, the base is zero rather than the item
        // value, so vICMS comes out zero in tributar.
        if (CalculosUtils.isPositivo(alicotaICMS)) {
            // Example: qCom 3, vUnCom 50.00, vDesc 5.00, vOutro 2.00 gives 150.00 − 5.00 + 2.00 =
            // 147.00. A discount larger than the gross value yields a negative base, which is not
            // clamped here.
            vBC = qCom.multiply(vUnCom).subtract(vDesc).add(vOutro);
        } else {
            // A rate rejected by CalculosUtils.isPositivo (for instance zero) also discards any
            // base set earlier through setVBC.
            vBC = BigDecimal.ZERO;
        }
    }
}
