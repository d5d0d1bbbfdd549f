/*
 * JPA entity holding one electronic invoice record. It stores the header, issuer and recipient
 * data, ICMS totals, authorization protocol, cancellation and voiding data, and SmartNFe sync
 * flags, with Lombok generating the accessors. The methods derive state such as cancelled or in
 * contingency and build NFeVendaSmartNFe sync records, choosing which XML to send. They also fill
 * the technical-responsible block from the global configuration and append sale notes to the
 * additional-information text. criarNFe, popularRespTecnico and informarObservacaoDeVenda read the
 * static FormPrincipal.CONFIGURACAO_NFE or FormPrincipal.EMPRESA, so these must be loaded before
 * those calls.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.dto.NFeVendaSmartNFe;
import com.galrinia.servico.nfe.xml.ConverterXML;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.NormalizadorDeString;
import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
@Entity
@Table(name = "nfe")
public class NFe implements Serializable {

    /**
     * The key comes from the database sequence NFE_SEQUENCIA; allocationSize 1 makes each insert
     * fetch the next value instead of reserving a block in memory.
     */
    @Id
    @SequenceGenerator(name = "NFE_SEQUENCIA", sequenceName = "NFE_SEQUENCIA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NFE_SEQUENCIA")
    @Column(name = "id")
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * Loaded lazily through the idusuario foreign key, so reading it outside an open persistence
     * context may fail to initialize.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "idusuario")
    private Usuario usuario;

    //GERENCIAL
    @Column(name = "venda")
    @Resolvable(formatter = LongFormatter.class)
    private Long venda;
    /**
     * Read together with transmitido by emContingencia: a note counts as in contingency only while
     * contingencia is true and transmitido is still false.
     */
    @Column(name = "contingencia")
    private boolean contingencia = false;
    @Column(name = "transmitido")
    private boolean transmitido = false;
    /**
     * Defaults to false for new instances.
     */
    @Column(name = "dest_identificado")
    private boolean destIdentificado = false;

    //NF-E
    @Column(name = "versao")
    private String versao;
    /**
     * The fields from here on follow the tag names of the NF-e layout, with emit_ and dest_
     * prefixes separating issuer from recipient data.
     */
    @Column(name = "chave")
    private String chave;
    @Column(name = "cuf")
    private Integer cUF;
    @Column(name = "cnf")
    private String cNF;
    @Column(name = "natope")
    private String natOpe;
    /**
     * Stored as a number, unlike chave and cNF, which are kept as text.
     */
    @Column(name = "mod")
    private Integer mod;
    @Column(name = "serie")
    @Resolvable(formatter = IntegerFormatter.class)
    private Integer serie;
    /**
     * Formatted with IntegerFormatter for display, as is serie.
     */
    @Column(name = "nnf")
    @Resolvable(formatter = IntegerFormatter.class)
    private Integer nNF;
    @Column(name = "dhemi")
    private LocalDateTime dhEmi;
    @Column(name = "dh_entsai")
    private LocalDateTime dhEntSai;
    @Column(name = "tpnf")
    private Integer tpNF;
    @Column(name = "iddest")
    private Integer idDest;
    @Column(name = "cmunfg")
    private String cMunFG;
    @Column(name = "tpimp")
    private Integer tpImp;
    @Column(name = "tpemis")
    private Integer tpEmis;
    @Column(name = "cdv")
    private Integer cDV;
    @Column(name = "tpamb")
    private Integer tpAmb;
    @Column(name = "finnfe")
    private Integer finNFe;
    @Column(name = "indfinal")
    private Integer indFinal;
    @Column(name = "indpres")
    private Integer indPres;
    @Column(name = "procemi")
    private Integer procEmi;
    @Column(name = "verproc")
    private String verProc;
    @Column(name = "dhcont")
    private LocalDateTime dhCont;
    @Column(name = "xjust")
    private String xJust;
    @Column(name = "indintermed_opc")
    private Integer indIntermed_Opc;
    @Column(name = "emit_cnpj")
    private String emit_CNPJ;
    @Column(name = "emit_xnome")
    private String emit_xNome;
    @Column(name = "emit_xfant")
    private String emit_xFant;
    @Column(name = "emit_xlgr")
    private String emit_xLgr;
    @Column(name = "emit_nro")
    private String emit_nro;
    @Column(name = "emit_xcpl")
    private String emit_xCpl;
    @Column(name = "emit_xbairro")
    private String emit_xBairro;
    @Column(name = "emit_cmun")
    private String emit_cMun;
    @Column(name = "emit_xmun")
    private String emit_xMun;
    @Column(name = "emit_uf")
    private String emit_UF;
    @Column(name = "emit_cep")
    private String emit_CEP;
    @Column(name = "emit_cpais")
    private String emit_cPais;
    @Column(name = "emit_xpais")
    private String emit_xPais;
    @Column(name = "emit_fone")
    private String emit_fone;
    @Column(name = "emit_ie")
    private String emit_IE;
    @Column(name = "emit_crt")
    private String emit_CRT;
    @Column(name = "dest_cnpj")
    private String dest_CNPJ;
    @Column(name = "dest_cpf")
    private String dest_CPF;
    @Column(name = "dest_xnome")
    private String dest_xNome;
    @Column(name = "dest_xlgr")
    private String dest_xLgr;
    @Column(name = "dest_nro")
    private String dest_nro;
    @Column(name = "dest_xcpl")
    private String dest_xCpl;
    @Column(name = "dest_xbairro")
    private String dest_xBairro;
    @Column(name = "dest_cmun")
    private String dest_cMun;
    @Column(name = "dest_xmun")
    private String dest_xMun;
    @Column(name = "dest_uf")
    private String dest_UF;
    @Column(name = "dest_cep")
    private String dest_CEP;
    @Column(name = "dest_cpais")
    private String dest_cPais;
    @Column(name = "dest_xpais")
    private String dest_xPais;
    @Column(name = "dest_fone")
    private String dest_fone;
    @Column(name = "dest_indiedest")
    private String dest_indIEDest;
    @Column(name = "dest_ie")
    private String dest_IE;
    @Column(name = "dest_isuf")
    private String dest_ISUF;
    @Column(name = "dest_im")
    private String dest_IM;
    @Column(name = "dest_email")
    private String dest_eMail;
    /**
     * Every ICMS total is a BigDecimal column with precision 20 and scale 10, so values keep up to
     * ten decimal places.
     */
    @Column(name = "icms_total_vbc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vBC;
    @Column(name = "icms_total_vicms", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vICMS;
    @Column(name = "icms_total_v_icms_deson", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vICMSDeson;
    /**
     * vProd and vNF are the only totals given a currency formatter for display.
     */
    @Column(name = "icms_total_vprod", precision = 20, scale = 10)
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal iCMS_Total_vProd;
    @Column(name = "icms_total_vdesc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vDesc;
    @Column(name = "icms_total_vpis", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vPIS;
    @Column(name = "icms_total_vcofins", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vCOFINS;
    @Column(name = "icms_total_voutro", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vOutro;
    @Column(name = "icms_total_vnf", precision = 20, scale = 10)
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal iCMS_Total_vNF;
    @Column(name = "icms_total_vtottrib", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vTotTrib;
    @Column(name = "icms_Total_vBCST", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vBCST;
    @Column(name = "icms_Total_vST", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vST;
    @Column(name = "icms_Total_vFrete", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vFrete;
    @Column(name = "icms_Total_vSeg", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vSeg;
    @Column(name = "icms_Total_vII", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vII;
    @Column(name = "icms_Total_vIPI", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vIPI;
    @Column(name = "icms_Total_vICMSUFDest_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vICMSUFDest_Opc;
    @Column(name = "icms_Total_vICMSUFRemet_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vICMSUFRemet_Opc;
    @Column(name = "icms_Total_vFCPUFDest_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vFCPUFDest_Opc;
    @Column(name = "icms_Total_vFCP", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vFCP;
    @Column(name = "icms_Total_vFCPST", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vFCPST;
    @Column(name = "icms_Total_vFCPSTRet", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vFCPSTRet;
    @Column(name = "icms_Total_vIPIDevol", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vIPIDevol;
    @Column(name = "icms_Total_qBCMono_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_qBCMono_Opc;
    @Column(name = "icms_Total_vICMSMono_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vICMSMono_Opc;
    @Column(name = "icms_Total_qBCMonoReten_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_qBCMonoReten_Opc;
    @Column(name = "icms_Total_vICMSMonoReten_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vICMSMonoReten_Opc;
    @Column(name = "icms_Total_qBCMonoRet_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_qBCMonoRet_Opc;
    @Column(name = "icms_Total_vICMSMonoRet_Opc", precision = 20, scale = 10)
    private BigDecimal iCMS_Total_vICMSMonoRet_Opc;
    /**
     * Unlike the sibling totals, this field starts with a lowercase "icms", so its generated
     * accessors are getIcms_Total_v_tot_atacarejo and setIcms_Total_v_tot_atacarejo.
     */
    @Column(name = "icms_Total_v_tot_atacarejo", precision = 20, scale = 10)
    private BigDecimal icms_Total_v_tot_atacarejo;
    @Column(name = "infadic_infcpl")
    private String infAdic_infCpl;
    @Column(name = "inf_fisco")
    private String infFisco;
    @Column(name = "infresptec_cnpj")
    private String infRespTec_CNPJ;
    @Column(name = "infresptec_xContato")
    private String infRespTec_xContato;
    @Column(name = "infresptec_email")
    private String infRespTec_email;
    @Column(name = "infresptec_fone")
    private String infRespTec_fone;
    /**
     * The optional CSRT and key fields are left untouched by popularRespTecnico, which fills only
     * the CNPJ, contact, email and phone.
     */
    @Column(name = "infresptec_idcsrt_opc")
    private String infRespTec_idCSRT_Opc;
    @Column(name = "infresptec_csrt_opc")
    private String infRespTec_CSRT_Opc;
    @Column(name = "infresptec_chavenfe_opc")
    private String infRespTec_chaveNFe_Opc;

    /**
     * The receipt timestamp is kept as a String, not as a LocalDateTime like dhEmi.
     */
    @Column(name = "dhrecbto")
    private String dhRecbto;
    @Column(name = "nprot")
    private String nProt;
    @Column(name = "digval")
    private String digVal;
    @Column(name = "cstat")
    private String cStat;
    /**
     * Starts at zero, so a note with no change given still has a value.
     */
    @Column(name = "v_troco", precision = 20, scale = 10)
    private BigDecimal vTroco = BigDecimal.ZERO;

    @Column(name = "justificativa_cancelamento")
    private String justificativa_cancelamento;
    @Column(name = "protocolo_cancelamento")
    private String protocolo_cancelamento;
    /**
     * The raw cancellation-event XML that criarNFeCancelada sends as is.
     */
    @Column(name = "XML_EVENTO_CANCELAMENTO")
    private String xmlEventoCancelamento;
    /**
     * Boxed Boolean; cancelada() unboxes it with ||, so a null here throws NullPointerException
     * when estado is not CANCELADA.
     */
    @Column(name = "cancelada")
    private Boolean cancelada = false;

    @Column(name = "inutilizada")
    private Boolean inutilizada = false;
    @Column(name = "data_inutilizacao")
    private LocalDateTime dataInutilizacao;
    @Column(name = "xml_inutilizacao")
    private String xmlInutilizacao;
    /**
     * Return XML of the voiding request; criarNFeInutilizada sends this one, not xmlInutilizacao.
     */
    @Column(name = "xml_inutilizacao_retorno")
    private String xmlInutilizacaoRetorno;
    @Column(name = "protocolo_inutilizacao")
    private String protocoloInutilizacao;

    // Integração SmartNFe
    @Column(name = "SINCRONIZADA")
    private Boolean sincronizada = false;
    /**
     * One flag per event kind, so authorization, cancellation and voiding sync are tracked
     * separately.
     */
    @Column(name = "SINCRONIZADA_CANCELADA")
    private Boolean sincronizadaCancelada = false;
    @Column(name = "SINCRONIZADA_INUTILIZADA")
    private Boolean sincronizadaInutilizada = false;

    @Column(name = "nfe_com_duplicidade")
    private Boolean nfeComDuplicidade = false;

    /**
     * Persisted by constant name, so renaming an EstadoNFe constant breaks the match with existing
     * rows; new notes start as PENDENTE, the state contingenciaPendente tests.
     */
    @Column(name = "estado")
    @Enumerated(EnumType.STRING)
    private EstadoNFe estado = EstadoNFe.PENDENTE;
    
    /**
     * Set when the object is constructed; for loaded rows the stored value replaces it.
     */
    @Column(name = "data_cadastro")
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime data_cadastro = LocalDateTime.now();
    /**
     * mappedBy means NFePagamento holds the foreign key; CascadeType.ALL propagates persist, merge
     * and remove from the note to its payments.
     */
    @OneToMany(mappedBy = "nfe", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    private List<NFePagamento> pagamentos = new ArrayList<>();

    /**
     * Same ownership and cascade as pagamentos; itensNFe sorts this list in place.
     */
    @OneToMany(mappedBy = "nfe", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    private List<NFeItem> itens = new ArrayList<>();

    /**
     * Embedded columns with the generated, pending and authorized XML that criarNFe picks from.
     */
    @Embedded
    private NFeXmlGerado xml;

    /**
     * Error text paired with the boolean flag below it; the same pattern repeats for contingency
     * sending.
     */
    @Column(name = "problemas_inutilizar_no_servico_erro")
    private String problemas_inutilizar_no_servico_erro;
    @Column(name = "problemas_inutilizar_no_servico")
    private boolean problemas_inutilizar_no_servico;

    @Column(name = "problemas_enviar_nfe_contingencia_no_servico_erro")
    private String problemas_enviar_nfe_contingencia_no_servico_erro;
    @Column(name = "problemas_enviar_nfe_contingencia_no_servico")
    private boolean problemas_enviar_nfe_contingencia_no_servico;

    @Column(name = "convertida_contingencia_emissao")
    private boolean convertida_contingencia_emissao;

    @Column(name = "emissao_online")
    private boolean emissao_online = false;
    /**
     * Starts true, while emissao_online starts false.
     */
    @Column(name = "erro_emissao_online")
    private boolean erro_emissao_online = true;

    //GERENCIAL
    @Column(name = "vendedor_da_nfce")
    private String vendedorDaNFCe;
    /**
     * Zero when no order password was assigned.
     */
    @Column(name = "senha_pedido")
    private int senhaPedido = 0;
    /**
     * SE TRUE -> é delivery
     * do contrario não é delivery
     */
    @Column(name = "delivery")
    private boolean delivery = true;
    /**
     * Defaults to true, as does delivery.
     */
    @Column(name = "com_cliente")
    private boolean com_cliente = true;


    /**
     * Sorts the mapped list itself, so getItens() afterwards also returns items ordered by numero;
     * e.g. numbers 3, 1, 2 become 1, 2, 3. A null numero makes the comparator throw
     * NullPointerException.
     */
    public List<NFeItem> itensNFe() {
        itens.sort(Comparator.comparing(NFeItem::getNumero));
        return itens;
    }

    /**
     * Either source is enough: estado CANCELADA with the flag false still returns true, and so
     * does the flag true with estado AUTORIZADA.
     */
    public boolean cancelada() {
        return this.estado.equals(EstadoNFe.CANCELADA) || this.cancelada;
    }

    /**
     * Example: contingencia true and transmitido false returns true; once transmitido is set, it
     * returns false even though contingencia stays true.
     */
    public boolean emContingencia() {
        return this.contingencia && !this.transmitido;
    }

    /**
     * Returns null when no embedded XML exists; otherwise it always returns a record, whose XML
     * may be the empty string when no source yields content.
     */
    public NFeVendaSmartNFe criarNFe(String uuid) {
        if (xml != null) {
            String xmlNF = "";

            //quer dizer que pendente não pode enviar
            if (FormPrincipal.CONFIGURACAO_NFE.getValidarNFCePendenteEstacao()) {
                // With pending validation on, only AUTORIZADA notes get XML: the authorized text
                // first, else the file content. Any other state sends an empty XML string.
                if (EstadoNFe.AUTORIZADA.equals(this.estado)) {
                    if (StringUtils.isNotBlank(this.xml.getXml_autorizado())) {
                        xmlNF = this.xml.getXml_autorizado();
                    } else {
                        // getXml() is treated as a filesystem path; the existence check skips
                        // conversion when the file is gone, leaving xmlNF empty.
                        Path path = Paths.get(this.xml.getXml());
                        if (Files.exists(path)) {
                            xmlNF = ConverterXML.converter(this.xml.getXml());
                        }
                    }
                }
            } else {
                // Without validation the priority is authorized text, then pending text, then the
                // file on disk, so pending notes can still be synced.
                if (StringUtils.isNotBlank(this.xml.getXml_autorizado())) {
                    xmlNF = this.xml.getXml_autorizado();
                } else if (StringUtils.isNotBlank(this.xml.getXml_pendente())) {
                    xmlNF = this.xml.getXml_pendente();
                } else {
                    Path path = Paths.get(this.xml.getXml());
                    if (Files.exists(path)) {
                        xmlNF = ConverterXML.converter(this.xml.getXml());
                    }
                }
            }

            // The record id is the sale number in venda, not this entity's id, and the station is
            // the local machine name from DadosEstacao.
            NFeVendaSmartNFe registro = new NFeVendaSmartNFe();
            registro.setId(this.venda);
            registro.setEstacao(DadosEstacao.NOME_MAQUINA);
            registro.setXml(xmlNF);
            registro.setUuidIntegracao(uuid);
            return registro;
        }

        return null;
    }

    /**
     * Sends xmlEventoCancelamento unchanged, with no null check and no look at xml or estado.
     */
    public NFeVendaSmartNFe criarNFeCancelada(String uuid) {
        NFeVendaSmartNFe registro = new NFeVendaSmartNFe();
        registro.setId(this.venda);
        registro.setUuidIntegracao(uuid);
        registro.setEstacao(DadosEstacao.NOME_MAQUINA);
        registro.setXml(this.xmlEventoCancelamento);
        return registro;
    }

    /**
     * Same shape as criarNFeCancelada, but carries the voiding return XML.
     */
    public NFeVendaSmartNFe criarNFeInutilizada(String uuid) {
        NFeVendaSmartNFe registro = new NFeVendaSmartNFe();
        registro.setId(this.venda);
        registro.setUuidIntegracao(uuid);
        registro.setEstacao(DadosEstacao.NOME_MAQUINA);
        registro.setXml(this.xmlInutilizacaoRetorno);
        return registro;
    }

    /**
     * Looks only at estado; the contingencia and transmitido flags play no part here.
     */
    public boolean contingenciaPendente() {
        return this.estado.equals(EstadoNFe.PENDENTE);
    }

    /**
     * CPF wins when non-blank; e.g. CPF "  " with CNPJ set returns the CNPJ. When both are blank
     * it returns dest_CNPJ as is, which may be null or blank.
     */
    public String docDest() {
        return StringUtils.isNotBlank(dest_CPF) ? dest_CPF : dest_CNPJ;
    }

    @Transient
    public String getDocDest() {
        return docDest();
    }

    /**
     * Overwrites the four responsible-technician fields with whatever the global configuration
     * holds, nulls included.
     */
    public void popularRespTecnico() {
        NotaFiscalConfiguracaoCertificado config = FormPrincipal.CONFIGURACAO_NFE;
        this.infRespTec_CNPJ = config.getCnpjResponsavelTecnico();
        this.infRespTec_xContato = config.getContatoResponsavelTecnico();
        this.infRespTec_email = config.getEmailResponsavelTecnico();
        this.infRespTec_fone = config.getTelefoneResponsavelTecnico();
    }

    /**
     * Builds infAdic_infCpl in three steps: the sale note joined with " | ", then "PRE-VENDA n"
     * always, then the footer joined with "| ". E.g. null text, note "Entregar", sale 15 and
     * footer "Obrigado" give "Entregar | PRE-VENDA 15| Obrigado". Each call appends again.
     */
    public void informarObservacaoDeVenda(Venda venda) {
        //colocar pré-venda e observação na NF-E
        if (StringUtils.isNotBlank(venda.getObservacao())) {
            if (this.infAdic_infCpl == null) {
                this.infAdic_infCpl = venda.getObservacao();
            } else {
                this.infAdic_infCpl += " | " + venda.getObservacao();
            }
        }

        // isNotEmpty, not isNotBlank, so an existing whitespace-only text still gets " | " before
        // the pre-sale number.
        if (StringUtils.isNotEmpty(this.infAdic_infCpl)) {
            this.infAdic_infCpl += " | PRE-VENDA " + venda.getNumeroVenda();
        } else {
            this.infAdic_infCpl = "PRE-VENDA " + venda.getNumeroVenda();
        }

        //colocar rodapé no fim das informações adicionais de interesse do contribuinte
        String rodapeNFCe = NormalizadorDeString.removerAcentos(FormPrincipal.EMPRESA.getRodapeNFCe());

        // The footer has its accents removed before this check; a blank footer adds nothing, and a
        // non-blank one is joined with "| ", with no space before the bar.
        if (StringUtils.isNotBlank(rodapeNFCe)) {
            if (this.infAdic_infCpl == null) {
                this.infAdic_infCpl = rodapeNFCe;
            } else {
                this.infAdic_infCpl += "| " + rodapeNFCe;
            }
        }

    }
}
