/*
 * Holds one set of fiscal-note issuing settings as plain mutable properties. It covers where and
 * how the digital certificate is found (file path, stored bytes, name, password), the target state
 * and environment, token and CSC values, technical-contact data, a rounding mode, and flags and
 * hour counts for NFC-e generation and monitoring. Column-mapping annotations give each field its
 * column name, SQL type and database default, while the Java initializers decide what a freshly
 * constructed object holds. No method validates or derives a value. equals and hashCode walk every
 * field in the same order, and toString prints all fields but three.
 */
package com.galrinia.modelo;

import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;

/**
 * Implements Serializable, and every field type here is itself serializable: strings, boxed and
 * primitive numbers and booleans, enums, BigDecimal and byte[]. Whole instances, certificate bytes
 * and password included, can therefore pass through Java serialization.
 */
public class NotaFiscalConfiguracaoCertificado implements Serializable {

    /**
     * A new object starts at 0 while the column definition defaults to 3. The database applies a
     * column default only to inserts that leave the column out, so an insert that writes this
     * field stores whatever the object holds, 0 included.
     */
    @Column(name = "retry", columnDefinition = "INT default 3")
    private Integer retry = 0;

    /**
     * Boxed Boolean, so it can hold null after a setter call. A new object starts at FALSE, which
     * differs from the TRUE column default for the same reason given for retry.
     */
    @Column(name = "certificado_arquivo", columnDefinition = "BOOLEAN default TRUE")
    private Boolean certificadoArquivo = Boolean.FALSE;

    /**
     * Same pattern as certificadoArquivo: FALSE in a new object, TRUE as the column default, and
     * null is allowed.
     */
    @Column(name = "xml_validar_antes_da_emissao", columnDefinition = "BOOLEAN default TRUE")
    private Boolean validarXmlAntesDaEmissao = Boolean.FALSE;

    /**
     * No initializer, so a new object holds null here until a setter runs; the same is true for
     * every String and enum field below.
     */
    @Column(name = "nome_certificado",
            columnDefinition = "varchar(500) default ''")
    private String nomeCertificado;

    /**
     * Held as plain text; nothing in this class checks that the path exists or points to a
     * readable file.
     */
    @Column(name = "caminho_certificado",
            columnDefinition = "varchar(500) default 'C:/OPT/GALRINIA/CERTIFICADO.P12'")
    private String caminhoCertificado;

    @Column(name = "caminho_cacert",
            columnDefinition = "varchar(1000) default 'C:/OPT/GALRINIA/NFE'")
    private String caminhoCacert;

    /**
     * Equals and hashCode compare and hash this string like any other field, so two configurations
     * that differ only in password are unequal.
     */
    @Column(name = "senha_certificado",
            columnDefinition = "varchar(50) default '1234'")
    private String senhaCertificado;

    @Column(name = "pasta_schemas",
            columnDefinition = "varchar(500) default 'schemas'")
    private String pastaSchemas;

    /**
     * Kept as a string, so leading zeros such as those in the column default survive a round trip.
     */
    @Column(name = "id_token",
            columnDefinition = "varchar(500) default '000001'")
    private String idToken;

    @Column(name = "csc",
            columnDefinition = "varchar(500) default '0'")
    private String csc;

    /**
     * EnumType.STRING stores the constant name, so reordering the enum's constants leaves stored
     * rows intact. Renaming a constant makes old rows stop matching any constant.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "estado_uf",
            columnDefinition = "varchar(50) default 'MT'")
    private EstadosEnum estado;

    /**
     * Stored by constant name in the same way as estado, so the same renaming rule applies.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "ambiente",
            columnDefinition = "varchar(500) default 'HOMOLOGACAO'")
    private AmbienteEnum ambiente;

    /**
     * Stored as binary. A LAZY fetch on a basic attribute is only a hint to the persistence
     * provider, so the bytes may still load together with the rest of the row.
     */
    @Column(name = "certificado_a1",
            columnDefinition = "BYTEA")
    @Basic(fetch = FetchType.LAZY)

    private byte[] certifivadoA1;

    /**
     * The field name starts with a capital letter while its accessors are getZoneIdData and
     * setZoneIdData. Tools that map by field see ZoneIdData, and tools that map by accessor see
     * zoneIdData. The value is free text and is never checked as a zone id here.
     */
    @Column(name = "zone_id_data", columnDefinition = "varchar(500) default 'America/Cuiaba'")
    private String ZoneIdData;

    /**
     * The technical-contact fields are free text with no format check here. Holding the CNPJ as a
     * string keeps any leading zeros.
     */
    @Column(name = "cnpj_responsavel_tecnico", columnDefinition = "varchar(500) default '12345678000100'")
    private String cnpjResponsavelTecnico;

    @Column(name = "contato_responsavel_tecnico", columnDefinition = "varchar(500) default 'FULANO'")
    private String contatoResponsavelTecnico;

    @Column(name = "email_responsavel_tecnico", columnDefinition = "varchar(500) default 'contato@responsavel.example'")
    private String emailResponsavelTecnico;

    @Column(name = "telefone_responsavel_tecnico", columnDefinition = "varchar(500) default '9999999999'")
    private String telefoneResponsavelTecnico;

    /**
     * Primitive boolean, so it can never be null and starts false, which matches its column
     * default. A null in the column has no Java value it could map to.
     */
    @Column(name = "gerar_nfce_de_todas_vendas", columnDefinition = "boolean default false")
    private boolean gerarNfceDeTodasVendas;

    /**
     * Boxed like the other Boolean flags, so it starts FALSE but accepts null through its setter.
     */
    @Column(name = "danfce_resumida", columnDefinition = "boolean default false")
    private Boolean danfceResumida = Boolean.FALSE;

    /**
     * Stored by constant name, for example HALF_EVEN. Under that mode, ties go to the even
     * neighbour: 2.345 rounded to two places gives 2.34, and 2.355 gives 2.36. Setting it to null
     * removes the initial value.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "arredondamento_vprod_item_nfe", columnDefinition = "varchar(50) default 'HALF_EVEN'")
    private RoundingMode arredondamentovProdItemNFe = RoundingMode.HALF_EVEN;

    /**
     * Boxed flag: FALSE in a new object, matching its column default, and nullable through the
     * setter.
     */
    @Column(name = "validar_nfce_pendente_estacao", columnDefinition = "boolean default false")
    private Boolean validarNFCePendenteEstacao = Boolean.FALSE;

    @Column(name = "tipo_emissao_sincrona", columnDefinition = "boolean default false")
    private Boolean tipoEmissaoSincrona = Boolean.FALSE;

    /**
     * Primitive flag, false in a new object and in the column default. Equals compares it with !=
     * and hashCode maps it to 79 or 97.
     */
    @Column(name = "monitonar_faixa_nfce_avulso", columnDefinition = "boolean default false")
    private boolean monitonar_faixa_nfce_avulso;

    /**
     * Primitive int, so a new object holds 0 while the column default is 1. Nothing here checks
     * that the number is positive.
     */
    @Column(name = "numero_start_nfce", columnDefinition = "INT default 1")
    private int numero_start_nfce;

    @Column(name = "monitonar_nfce_contingencia_envio", columnDefinition = "boolean default false")
    private boolean monitonar_nfce_contingencia_envio;

    @Column(name = "monitonar_nfce_pendente_inutilizar", columnDefinition = "boolean default false")
    private boolean monitonar_nfce_pendente_inutilizar;

    /**
     * Hour count held as a plain int. A new object holds 0 while the column default is 1, and zero
     * or negative values are accepted without complaint.
     */
    @Column(name = "monitonar_nfce_contingencia_envio_horas", columnDefinition = "INT default 1")
    private  int monitonar_nfce_contingencia_envio_horas;

    /**
     * Same as the previous hour count, except that the column default here is 2.
     */
    @Column(name = "monitonar_nfce_pendente_inutilizar_horas", columnDefinition = "INT default 2")
    private int monitonar_nfce_pendente_inutilizar_horas;

    @Column(name = "gerar_nfce_so_de_item_fiscal", columnDefinition = "boolean default false")
    private boolean gerar_nfce_so_de_item_fiscal;

    @Column(name = "identificacao_de_cliente_por_ticket", columnDefinition = "boolean default false")
    private boolean identificacaoDeClientePorTicket;

    /**
     * Equals on BigDecimal counts scale: 1.0 and 1.00 make two otherwise identical configurations
     * unequal, and their hash codes normally differ as well. A new object starts at ZERO, but the
     * column default is 1.
     */
    @Column(name = "identificacao_de_cliente_por_ticket_valor", columnDefinition = "numeric(20,10) default 1")
    private BigDecimal identificacaoDeClientePorTicketValor = BigDecimal.ZERO;

/**
 * This flag and the two after it are primitive booleans: false in a new object, false as the
 * column default, and never null.
 */
@Column(name = "enviar_resposavel_tecnico_nfce", columnDefinition = "boolean default false")
    private boolean enviarResposnavelTecnicoNFCe;

@Column(name = "nfce_gerar_modo_delivery", columnDefinition = "boolean default false")
    private boolean nfceGerarModoDelivery;

@Column(name = "nfce_danfe_v2", columnDefinition = "boolean default false")
    private boolean nfceDanfeV2;

    public Integer getRetry() {
        return this.retry;
    }

    /**
     * Returns the boxed value as stored, possibly null. Unboxing it directly in a condition would
     * then throw NullPointerException, and the same holds for every Boolean getter here.
     */
    public Boolean getCertificadoArquivo() {
        return this.certificadoArquivo;
    }

    public Boolean getValidarXmlAntesDaEmissao() {
        return this.validarXmlAntesDaEmissao;
    }

    public String getNomeCertificado() {
        return this.nomeCertificado;
    }

    public String getCaminhoCertificado() {
        return this.caminhoCertificado;
    }

    public String getCaminhoCacert() {
        return this.caminhoCacert;
    }

    public String getSenhaCertificado() {
        return this.senhaCertificado;
    }

    public String getPastaSchemas() {
        return this.pastaSchemas;
    }

    public String getIdToken() {
        return this.idToken;
    }

    public String getCsc() {
        return this.csc;
    }

    public EstadosEnum getEstado() {
        return this.estado;
    }

    public AmbienteEnum getAmbiente() {
        return this.ambiente;
    }

    /**
     * Returns the field's own array, not a copy. Writing into the returned bytes changes this
     * object and its equals and hashCode results.
     */
    public byte[] getCertifivadoA1() {
        return this.certifivadoA1;
    }

    public String getZoneIdData() {
        return this.ZoneIdData;
    }

    public String getCnpjResponsavelTecnico() {
        return this.cnpjResponsavelTecnico;
    }

    public String getContatoResponsavelTecnico() {
        return this.contatoResponsavelTecnico;
    }

    public String getEmailResponsavelTecnico() {
        return this.emailResponsavelTecnico;
    }

    public String getTelefoneResponsavelTecnico() {
        return this.telefoneResponsavelTecnico;
    }

    /**
     * Primitive getter named with "is", unlike the Boolean fields, whose getters use "get".
     */
    public boolean isGerarNfceDeTodasVendas() {
        return this.gerarNfceDeTodasVendas;
    }

    public Boolean getDanfceResumida() {
        return this.danfceResumida;
    }

    public RoundingMode getArredondamentovProdItemNFe() {
        return this.arredondamentovProdItemNFe;
    }

    public Boolean getValidarNFCePendenteEstacao() {
        return this.validarNFCePendenteEstacao;
    }

    public Boolean getTipoEmissaoSincrona() {
        return this.tipoEmissaoSincrona;
    }

    public boolean isMonitonar_faixa_nfce_avulso() {
        return this.monitonar_faixa_nfce_avulso;
    }

    public int getNumero_start_nfce() {
        return this.numero_start_nfce;
    }

    public boolean isMonitonar_nfce_contingencia_envio() {
        return this.monitonar_nfce_contingencia_envio;
    }

    public boolean isMonitonar_nfce_pendente_inutilizar() {
        return this.monitonar_nfce_pendente_inutilizar;
    }

    public int getMonitonar_nfce_contingencia_envio_horas() {
        return this.monitonar_nfce_contingencia_envio_horas;
    }

    public int getMonitonar_nfce_pendente_inutilizar_horas() {
        return this.monitonar_nfce_pendente_inutilizar_horas;
    }

    public boolean isGerar_nfce_so_de_item_fiscal() {
        return this.gerar_nfce_so_de_item_fiscal;
    }

    public boolean isIdentificacaoDeClientePorTicket() {
        return this.identificacaoDeClientePorTicket;
    }

    /**
     * Returns the stored BigDecimal with its scale unchanged; callers comparing it should use
     * compareTo if scale must not matter.
     */
    public BigDecimal getIdentificacaoDeClientePorTicketValor() {
        return this.identificacaoDeClientePorTicketValor;
    }

    public boolean isEnviarResposnavelTecnicoNFCe() {
        return this.enviarResposnavelTecnicoNFCe;
    }

    public boolean isNfceGerarModoDelivery() {
        return this.nfceGerarModoDelivery;
    }

    public boolean isNfceDanfeV2() {
        return this.nfceDanfeV2;
    }

    /**
     * Accepts null. Equals and hashCode then treat a null retry as a value of its own,
     * contributing 43 to the hash.
     */
    public void setRetry(Integer retry) {
        this.retry = retry;
    }

    public void setCertificadoArquivo(Boolean certificadoArquivo) {
        this.certificadoArquivo = certificadoArquivo;
    }

    public void setValidarXmlAntesDaEmissao(Boolean validarXmlAntesDaEmissao) {
        this.validarXmlAntesDaEmissao = validarXmlAntesDaEmissao;
    }

    public void setNomeCertificado(String nomeCertificado) {
        this.nomeCertificado = nomeCertificado;
    }

    public void setCaminhoCertificado(String caminhoCertificado) {
        this.caminhoCertificado = caminhoCertificado;
    }

    public void setCaminhoCacert(String caminhoCacert) {
        this.caminhoCacert = caminhoCacert;
    }

    public void setSenhaCertificado(String senhaCertificado) {
        this.senhaCertificado = senhaCertificado;
    }

    public void setPastaSchemas(String pastaSchemas) {
        this.pastaSchemas = pastaSchemas;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public void setEstado(EstadosEnum estado) {
        this.estado = estado;
    }

    public void setAmbiente(AmbienteEnum ambiente) {
        this.ambiente = ambiente;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * in this object.
     */
    public void setCertifivadoA1(byte[] certifivadoA1) {
        this.certifivadoA1 = certifivadoA1;
    }

    /**
     * Parameter and field share the capitalised name; this. selects the field.
     */
    public void setZoneIdData(String ZoneIdData) {
        this.ZoneIdData = ZoneIdData;
    }

    public void setCnpjResponsavelTecnico(String cnpjResponsavelTecnico) {
        this.cnpjResponsavelTecnico = cnpjResponsavelTecnico;
    }

    public void setContatoResponsavelTecnico(String contatoResponsavelTecnico) {
        this.contatoResponsavelTecnico = contatoResponsavelTecnico;
    }

    public void setEmailResponsavelTecnico(String emailResponsavelTecnico) {
        this.emailResponsavelTecnico = emailResponsavelTecnico;
    }

    public void setTelefoneResponsavelTecnico(String telefoneResponsavelTecnico) {
        this.telefoneResponsavelTecnico = telefoneResponsavelTecnico;
    }

    public void setGerarNfceDeTodasVendas(boolean gerarNfceDeTodasVendas) {
        this.gerarNfceDeTodasVendas = gerarNfceDeTodasVendas;
    }

    public void setDanfceResumida(Boolean danfceResumida) {
        this.danfceResumida = danfceResumida;
    }

    /**
     * Accepts null, which replaces the HALF_EVEN initial value; the hash then uses 43 for this
     * field.
     */
    public void setArredondamentovProdItemNFe(RoundingMode arredondamentovProdItemNFe) {
        this.arredondamentovProdItemNFe = arredondamentovProdItemNFe;
    }

    public void setValidarNFCePendenteEstacao(Boolean validarNFCePendenteEstacao) {
        this.validarNFCePendenteEstacao = validarNFCePendenteEstacao;
    }

    public void setTipoEmissaoSincrona(Boolean tipoEmissaoSincrona) {
        this.tipoEmissaoSincrona = tipoEmissaoSincrona;
    }

    public void setMonitonar_faixa_nfce_avulso(boolean monitonar_faixa_nfce_avulso) {
        this.monitonar_faixa_nfce_avulso = monitonar_faixa_nfce_avulso;
    }

    /**
     * No range check is made, so any int, including 0 or a negative number, is kept as given.
     */
    public void setNumero_start_nfce(int numero_start_nfce) {
        this.numero_start_nfce = numero_start_nfce;
    }

    public void setMonitonar_nfce_contingencia_envio(boolean monitonar_nfce_contingencia_envio) {
        this.monitonar_nfce_contingencia_envio = monitonar_nfce_contingencia_envio;
    }

    public void setMonitonar_nfce_pendente_inutilizar(boolean monitonar_nfce_pendente_inutilizar) {
        this.monitonar_nfce_pendente_inutilizar = monitonar_nfce_pendente_inutilizar;
    }

    public void setMonitonar_nfce_contingencia_envio_horas(int monitonar_nfce_contingencia_envio_horas) {
        this.monitonar_nfce_contingencia_envio_horas = monitonar_nfce_contingencia_envio_horas;
    }

    public void setMonitonar_nfce_pendente_inutilizar_horas(int monitonar_nfce_pendente_inutilizar_horas) {
        this.monitonar_nfce_pendente_inutilizar_horas = monitonar_nfce_pendente_inutilizar_horas;
    }

    public void setGerar_nfce_so_de_item_fiscal(boolean gerar_nfce_so_de_item_fiscal) {
        this.gerar_nfce_so_de_item_fiscal = gerar_nfce_so_de_item_fiscal;
    }

    public void setIdentificacaoDeClientePorTicket(boolean identificacaoDeClientePorTicket) {
        this.identificacaoDeClientePorTicket = identificacaoDeClientePorTicket;
    }

    /**
     * Keeps the given BigDecimal exactly, scale included, which changes how equals and hashCode
     * see it.
     */
    public void setIdentificacaoDeClientePorTicketValor(BigDecimal identificacaoDeClientePorTicketValor) {
        this.identificacaoDeClientePorTicketValor = identificacaoDeClientePorTicketValor;
    }

    public void setEnviarResposnavelTecnicoNFCe(boolean enviarResposnavelTecnicoNFCe) {
        this.enviarResposnavelTecnicoNFCe = enviarResposnavelTecnicoNFCe;
    }

    public void setNfceGerarModoDelivery(boolean nfceGerarModoDelivery) {
        this.nfceGerarModoDelivery = nfceGerarModoDelivery;
    }

    public void setNfceDanfeV2(boolean nfceDanfeV2) {
        this.nfceDanfeV2 = nfceDanfeV2;
    }

    /**
     * Compares all fields one by one and returns false at the first difference. Reference fields
     * are compared null-safely, the byte array by content, and primitives with !=. It must stay in
     * step with hashCode.
     */
    @Override public boolean equals(Object o) {
        // The same reference skips every field check.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without throwing.
        if (!(o instanceof NotaFiscalConfiguracaoCertificado)) return false;
        final NotaFiscalConfiguracaoCertificado other = (NotaFiscalConfiguracaoCertificado) o;
        // Asking the other object's canEqual keeps equality symmetric. A subclass that overrides
        // canEqual to accept only its own type refuses a plain instance here, just as its own
        // equals would.
        if (!other.canEqual((Object) this)) return false;
        final Object this$retry = this.getRetry();
        final Object other$retry = other.getRetry();
        // Two nulls count as equal, and a null against a value does not; the same pattern repeats
        // for every reference field below.
        if (this$retry == null ? other$retry != null : !this$retry.equals(other$retry)) return false;
        final Object this$certificadoArquivo = this.getCertificadoArquivo();
        final Object other$certificadoArquivo = other.getCertificadoArquivo();
        if (this$certificadoArquivo == null ? other$certificadoArquivo != null : !this$certificadoArquivo.equals(other$certificadoArquivo)) return false;
        final Object this$validarXmlAntesDaEmissao = this.getValidarXmlAntesDaEmissao();
        final Object other$validarXmlAntesDaEmissao = other.getValidarXmlAntesDaEmissao();
        if (this$validarXmlAntesDaEmissao == null ? other$validarXmlAntesDaEmissao != null : !this$validarXmlAntesDaEmissao.equals(other$validarXmlAntesDaEmissao)) return false;
        final Object this$nomeCertificado = this.getNomeCertificado();
        final Object other$nomeCertificado = other.getNomeCertificado();
        if (this$nomeCertificado == null ? other$nomeCertificado != null : !this$nomeCertificado.equals(other$nomeCertificado)) return false;
        final Object this$caminhoCertificado = this.getCaminhoCertificado();
        final Object other$caminhoCertificado = other.getCaminhoCertificado();
        if (this$caminhoCertificado == null ? other$caminhoCertificado != null : !this$caminhoCertificado.equals(other$caminhoCertificado)) return false;
        final Object this$caminhoCacert = this.getCaminhoCacert();
        final Object other$caminhoCacert = other.getCaminhoCacert();
        if (this$caminhoCacert == null ? other$caminhoCacert != null : !this$caminhoCacert.equals(other$caminhoCacert)) return false;
        final Object this$senhaCertificado = this.getSenhaCertificado();
        final Object other$senhaCertificado = other.getSenhaCertificado();
        if (this$senhaCertificado == null ? other$senhaCertificado != null : !this$senhaCertificado.equals(other$senhaCertificado)) return false;
        final Object this$pastaSchemas = this.getPastaSchemas();
        final Object other$pastaSchemas = other.getPastaSchemas();
        if (this$pastaSchemas == null ? other$pastaSchemas != null : !this$pastaSchemas.equals(other$pastaSchemas)) return false;
        final Object this$idToken = this.getIdToken();
        final Object other$idToken = other.getIdToken();
        if (this$idToken == null ? other$idToken != null : !this$idToken.equals(other$idToken)) return false;
        final Object this$csc = this.getCsc();
        final Object other$csc = other.getCsc();
        if (this$csc == null ? other$csc != null : !this$csc.equals(other$csc)) return false;
        final Object this$estado = this.getEstado();
        final Object other$estado = other.getEstado();
        if (this$estado == null ? other$estado != null : !this$estado.equals(other$estado)) return false;
        final Object this$ambiente = this.getAmbiente();
        final Object other$ambiente = other.getAmbiente();
        if (this$ambiente == null ? other$ambiente != null : !this$ambiente.equals(other$ambiente)) return false;
        // Arrays.equals compares byte by byte and treats two null arrays as equal. Separate array
        // instances holding the same certificate bytes therefore still match.
        if (!java.util.Arrays.equals(this.getCertifivadoA1(), other.getCertifivadoA1())) return false;
        final Object this$ZoneIdData = this.getZoneIdData();
        final Object other$ZoneIdData = other.getZoneIdData();
        if (this$ZoneIdData == null ? other$ZoneIdData != null : !this$ZoneIdData.equals(other$ZoneIdData)) return false;
        final Object this$cnpjResponsavelTecnico = this.getCnpjResponsavelTecnico();
        final Object other$cnpjResponsavelTecnico = other.getCnpjResponsavelTecnico();
        if (this$cnpjResponsavelTecnico == null ? other$cnpjResponsavelTecnico != null : !this$cnpjResponsavelTecnico.equals(other$cnpjResponsavelTecnico)) return false;
        final Object this$contatoResponsavelTecnico = this.getContatoResponsavelTecnico();
        final Object other$contatoResponsavelTecnico = other.getContatoResponsavelTecnico();
        if (this$contatoResponsavelTecnico == null ? other$contatoResponsavelTecnico != null : !this$contatoResponsavelTecnico.equals(other$contatoResponsavelTecnico)) return false;
        final Object this$emailResponsavelTecnico = this.getEmailResponsavelTecnico();
        final Object other$emailResponsavelTecnico = other.getEmailResponsavelTecnico();
        if (this$emailResponsavelTecnico == null ? other$emailResponsavelTecnico != null : !this$emailResponsavelTecnico.equals(other$emailResponsavelTecnico)) return false;
        final Object this$telefoneResponsavelTecnico = this.getTelefoneResponsavelTecnico();
        final Object other$telefoneResponsavelTecnico = other.getTelefoneResponsavelTecnico();
        if (this$telefoneResponsavelTecnico == null ? other$telefoneResponsavelTecnico != null : !this$telefoneResponsavelTecnico.equals(other$telefoneResponsavelTecnico)) return false;
        // Primitive fields are compared with != directly because they cannot be null.
        if (this.isGerarNfceDeTodasVendas() != other.isGerarNfceDeTodasVendas()) return false;
        final Object this$danfceResumida = this.getDanfceResumida();
        final Object other$danfceResumida = other.getDanfceResumida();
        if (this$danfceResumida == null ? other$danfceResumida != null : !this$danfceResumida.equals(other$danfceResumida)) return false;
        final Object this$arredondamentovProdItemNFe = this.getArredondamentovProdItemNFe();
        final Object other$arredondamentovProdItemNFe = other.getArredondamentovProdItemNFe();
        if (this$arredondamentovProdItemNFe == null ? other$arredondamentovProdItemNFe != null : !this$arredondamentovProdItemNFe.equals(other$arredondamentovProdItemNFe)) return false;
        final Object this$validarNFCePendenteEstacao = this.getValidarNFCePendenteEstacao();
        final Object other$validarNFCePendenteEstacao = other.getValidarNFCePendenteEstacao();
        if (this$validarNFCePendenteEstacao == null ? other$validarNFCePendenteEstacao != null : !this$validarNFCePendenteEstacao.equals(other$validarNFCePendenteEstacao)) return false;
        final Object this$tipoEmissaoSincrona = this.getTipoEmissaoSincrona();
        final Object other$tipoEmissaoSincrona = other.getTipoEmissaoSincrona();
        if (this$tipoEmissaoSincrona == null ? other$tipoEmissaoSincrona != null : !this$tipoEmissaoSincrona.equals(other$tipoEmissaoSincrona)) return false;
        if (this.isMonitonar_faixa_nfce_avulso() != other.isMonitonar_faixa_nfce_avulso()) return false;
        if (this.getNumero_start_nfce() != other.getNumero_start_nfce()) return false;
        if (this.isMonitonar_nfce_contingencia_envio() != other.isMonitonar_nfce_contingencia_envio()) return false;
        if (this.isMonitonar_nfce_pendente_inutilizar() != other.isMonitonar_nfce_pendente_inutilizar()) return false;
        if (this.getMonitonar_nfce_contingencia_envio_horas() != other.getMonitonar_nfce_contingencia_envio_horas()) return false;
        if (this.getMonitonar_nfce_pendente_inutilizar_horas() != other.getMonitonar_nfce_pendente_inutilizar_horas()) return false;
        if (this.isGerar_nfce_so_de_item_fiscal() != other.isGerar_nfce_so_de_item_fiscal()) return false;
        if (this.isIdentificacaoDeClientePorTicket() != other.isIdentificacaoDeClientePorTicket()) return false;
        final Object this$identificacaoDeClientePorTicketValor = this.getIdentificacaoDeClientePorTicketValor();
        final Object other$identificacaoDeClientePorTicketValor = other.getIdentificacaoDeClientePorTicketValor();
        // BigDecimal.equals is scale-sensitive, so 1.0 and 1.00 fail this check even though
        // compareTo would call them equal.
        if (this$identificacaoDeClientePorTicketValor == null ? other$identificacaoDeClientePorTicketValor != null : !this$identificacaoDeClientePorTicketValor.equals(other$identificacaoDeClientePorTicketValor)) return false;
        if (this.isEnviarResposnavelTecnicoNFCe() != other.isEnviarResposnavelTecnicoNFCe()) return false;
        if (this.isNfceGerarModoDelivery() != other.isNfceGerarModoDelivery()) return false;
        if (this.isNfceDanfeV2() != other.isNfceDanfeV2()) return false;
        // Reached only when every field has matched.
        return true;
    }

    /**
     * Hook that equals calls on the other object. A subclass that adds fields can override it so
     * that its instances never compare equal to instances of this class.
     */
    protected boolean canEqual(Object other) {
        return other instanceof NotaFiscalConfiguracaoCertificado;
    }

    /**
     * Combines the same fields as equals, in the same order, so equal objects get equal hashes. A
     * field added to one method must be added to the other.
     */
    @Override public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's term, starting
        // from 1.
        final int PRIME = 59;
        int result = 1;
        final Object $retry = this.getRetry();
        // A null reference contributes 43. For a new object, retry 0 gives 1*59+0 = 59, then
        // certificadoArquivo FALSE (Boolean hash 1237) gives 59*59+1237 = 4718.
        result = result * PRIME + ($retry == null ? 43 : $retry.hashCode());
        final Object $certificadoArquivo = this.getCertificadoArquivo();
        result = result * PRIME + ($certificadoArquivo == null ? 43 : $certificadoArquivo.hashCode());
        final Object $validarXmlAntesDaEmissao = this.getValidarXmlAntesDaEmissao();
        result = result * PRIME + ($validarXmlAntesDaEmissao == null ? 43 : $validarXmlAntesDaEmissao.hashCode());
        final Object $nomeCertificado = this.getNomeCertificado();
        result = result * PRIME + ($nomeCertificado == null ? 43 : $nomeCertificado.hashCode());
        final Object $caminhoCertificado = this.getCaminhoCertificado();
        result = result * PRIME + ($caminhoCertificado == null ? 43 : $caminhoCertificado.hashCode());
        final Object $caminhoCacert = this.getCaminhoCacert();
        result = result * PRIME + ($caminhoCacert == null ? 43 : $caminhoCacert.hashCode());
        final Object $senhaCertificado = this.getSenhaCertificado();
        result = result * PRIME + ($senhaCertificado == null ? 43 : $senhaCertificado.hashCode());
        final Object $pastaSchemas = this.getPastaSchemas();
        result = result * PRIME + ($pastaSchemas == null ? 43 : $pastaSchemas.hashCode());
        final Object $idToken = this.getIdToken();
        result = result * PRIME + ($idToken == null ? 43 : $idToken.hashCode());
        final Object $csc = this.getCsc();
        result = result * PRIME + ($csc == null ? 43 : $csc.hashCode());
        final Object $estado = this.getEstado();
        // Enum hashes come from object identity, so the final value can differ between JVM runs.
        // It suits in-memory hash tables, not anything that stores the number.
        result = result * PRIME + ($estado == null ? 43 : $estado.hashCode());
        final Object $ambiente = this.getAmbiente();
        result = result * PRIME + ($ambiente == null ? 43 : $ambiente.hashCode());
        // Arrays.hashCode hashes by content and returns 0 for a null array, matching the content
        // comparison in equals.
        result = result * PRIME + java.util.Arrays.hashCode(this.getCertifivadoA1());
        final Object $ZoneIdData = this.getZoneIdData();
        result = result * PRIME + ($ZoneIdData == null ? 43 : $ZoneIdData.hashCode());
        final Object $cnpjResponsavelTecnico = this.getCnpjResponsavelTecnico();
        result = result * PRIME + ($cnpjResponsavelTecnico == null ? 43 : $cnpjResponsavelTecnico.hashCode());
        final Object $contatoResponsavelTecnico = this.getContatoResponsavelTecnico();
        result = result * PRIME + ($contatoResponsavelTecnico == null ? 43 : $contatoResponsavelTecnico.hashCode());
        final Object $emailResponsavelTecnico = this.getEmailResponsavelTecnico();
        result = result * PRIME + ($emailResponsavelTecnico == null ? 43 : $emailResponsavelTecnico.hashCode());
        final Object $telefoneResponsavelTecnico = this.getTelefoneResponsavelTecnico();
        result = result * PRIME + ($telefoneResponsavelTecnico == null ? 43 : $telefoneResponsavelTecnico.hashCode());
        // Boolean primitives contribute 79 for true and 97 for false.
        result = result * PRIME + (this.isGerarNfceDeTodasVendas() ? 79 : 97);
        final Object $danfceResumida = this.getDanfceResumida();
        result = result * PRIME + ($danfceResumida == null ? 43 : $danfceResumida.hashCode());
        final Object $arredondamentovProdItemNFe = this.getArredondamentovProdItemNFe();
        result = result * PRIME + ($arredondamentovProdItemNFe == null ? 43 : $arredondamentovProdItemNFe.hashCode());
        final Object $validarNFCePendenteEstacao = this.getValidarNFCePendenteEstacao();
        result = result * PRIME + ($validarNFCePendenteEstacao == null ? 43 : $validarNFCePendenteEstacao.hashCode());
        final Object $tipoEmissaoSincrona = this.getTipoEmissaoSincrona();
        result = result * PRIME + ($tipoEmissaoSincrona == null ? 43 : $tipoEmissaoSincrona.hashCode());
        result = result * PRIME + (this.isMonitonar_faixa_nfce_avulso() ? 79 : 97);
        // Int fields are added as their own value.
        result = result * PRIME + this.getNumero_start_nfce();
        result = result * PRIME + (this.isMonitonar_nfce_contingencia_envio() ? 79 : 97);
        result = result * PRIME + (this.isMonitonar_nfce_pendente_inutilizar() ? 79 : 97);
        result = result * PRIME + this.getMonitonar_nfce_contingencia_envio_horas();
        result = result * PRIME + this.getMonitonar_nfce_pendente_inutilizar_horas();
        result = result * PRIME + (this.isGerar_nfce_so_de_item_fiscal() ? 79 : 97);
        result = result * PRIME + (this.isIdentificacaoDeClientePorTicket() ? 79 : 97);
        final Object $identificacaoDeClientePorTicketValor = this.getIdentificacaoDeClientePorTicketValor();
        // BigDecimal.hashCode depends on scale as well as value, which matches the scale-sensitive
        // check in equals.
        result = result * PRIME + ($identificacaoDeClientePorTicketValor == null ? 43 : $identificacaoDeClientePorTicketValor.hashCode());
        result = result * PRIME + (this.isEnviarResposnavelTecnicoNFCe() ? 79 : 97);
        result = result * PRIME + (this.isNfceGerarModoDelivery() ? 79 : 97);
        result = result * PRIME + (this.isNfceDanfeV2() ? 79 : 97);
        // The multiplications can overflow and wrap in int arithmetic. That does no harm, since
        // only consistency with equals matters.
        return result;
    }

    /**
     * Every field is included in the output except the secrets: the certificate password, the CSC
     * and the certificate bytes are left out.
     */
    @Override public String toString() {
        // Null string, boxed or enum fields appear as the text null. The token and the
        // technical-contact fields are printed in full.
        return "NotaFiscalConfiguracaoCertificado(retry=" + this.getRetry() + ", certificadoArquivo=" + this.getCertificadoArquivo() + ", validarXmlAntesDaEmissao=" + this.getValidarXmlAntesDaEmissao() + ", nomeCertificado=" + this.getNomeCertificado() + ", caminhoCertificado=" + this.getCaminhoCertificado() + ", caminhoCacert=" + this.getCaminhoCacert() + ", pastaSchemas=" + this.getPastaSchemas() + ", idToken=" + this.getIdToken() + ", estado=" + this.getEstado() + ", ambiente=" + this.getAmbiente() + ", ZoneIdData=" + this.getZoneIdData() + ", cnpjResponsavelTecnico=" + this.getCnpjResponsavelTecnico() + ", contatoResponsavelTecnico=" + this.getContatoResponsavelTecnico() + ", emailResponsavelTecnico=" + this.getEmailResponsavelTecnico() + ", telefoneResponsavelTecnico=" + this.getTelefoneResponsavelTecnico() + ", gerarNfceDeTodasVendas=" + this.isGerarNfceDeTodasVendas() + ", danfceResumida=" + this.getDanfceResumida() + ", arredondamentovProdItemNFe=" + this.getArredondamentovProdItemNFe() + ", validarNFCePendenteEstacao=" + this.getValidarNFCePendenteEstacao() + ", tipoEmissaoSincrona=" + this.getTipoEmissaoSincrona() + ", monitonar_faixa_nfce_avulso=" + this.isMonitonar_faixa_nfce_avulso() + ", numero_start_nfce=" + this.getNumero_start_nfce() + ", monitonar_nfce_contingencia_envio=" + this.isMonitonar_nfce_contingencia_envio() + ", monitonar_nfce_pendente_inutilizar=" + this.isMonitonar_nfce_pendente_inutilizar() + ", monitonar_nfce_contingencia_envio_horas=" + this.getMonitonar_nfce_contingencia_envio_horas() + ", monitonar_nfce_pendente_inutilizar_horas=" + this.getMonitonar_nfce_pendente_inutilizar_horas() + ", gerar_nfce_so_de_item_fiscal=" + this.isGerar_nfce_so_de_item_fiscal() + ", identificacaoDeClientePorTicket=" + this.isIdentificacaoDeClientePorTicket() + ", identificacaoDeClientePorTicketValor=" + this.getIdentificacaoDeClientePorTicketValor() + ", enviarResposnavelTecnicoNFCe=" + this.isEnviarResposnavelTecnicoNFCe() + ", nfceGerarModoDelivery=" + this.isNfceGerarModoDelivery() + ", nfceDanfeV2=" + this.isNfceDanfeV2() + ")";
    }
}
