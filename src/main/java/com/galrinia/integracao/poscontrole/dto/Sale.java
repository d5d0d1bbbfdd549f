/*
 * Carries one sale as exchanged in JSON through Gson: header fields, fiscal-document strings, a
 * list of SaleItem lines and a list of SalePaymentType payments, each bound to its key by
 * @SerializedName. total and totalLiquido sum the items' AmntTotal strings into a BigDecimal
 * through CampoUtil.DF2Extado. validar copies that sum and datetimeSale into valor and data, the
 * two fields given display formatters. It must run after the items and date are set, and again
 * after they change. Equality and hashing look at six header fields only.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Sale implements Serializable {

    /**
     * A fixed value, so Java serialization keeps reading stored instances as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("SaleID")
    private String saleID;

    @SerializedName("UsersID")
    private String usersID;

    @Resolvable(formatter = LocalDateTimeFormatter.class)
    @SerializedName("DatetimeSale")
    private LocalDateTime datetimeSale;

    @SerializedName("SaleStatus")
    private String saleStatus;

    @SerializedName("SalePosCodeID")
    private String salePosCodeID;

    @SerializedName("CpfCnpj")
    private String cpfCnpj;

    @SerializedName("Identificador")
    private String identificador;

    /**
     * The fiscal fields from here through tributo use their JSON keys exactly as written, and none
     * of them takes part in equals, hashCode or toString.
     */
    @SerializedName("numnf")
    private String numnf;

    @SerializedName("serienf")
    private String serienf;

    @SerializedName("accesskey")
    private String accesskey;

    @SerializedName("digval")
    private String digval;

    @SerializedName("nprot")
    private String nprot;

    @SerializedName("dhrecbto")
    private String dhrecbto;

    @SerializedName("qrCode")
    private String qrCode;

    @SerializedName("urlSefazConsumer")
    private String urlSefazConsumer;

    @SerializedName("tributo")
    private String tributo;

    public String getNumnf() {
        return numnf;
    }

    public void setNumnf(String numnf) {
        this.numnf = numnf;
    }

    public String getSerienf() {
        return serienf;
    }

    public void setSerienf(String serienf) {
        this.serienf = serienf;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getDigval() {
        return digval;
    }

    public void setDigval(String digval) {
        this.digval = digval;
    }

    public String getNprot() {
        return nprot;
    }

    public void setNprot(String nprot) {
        this.nprot = nprot;
    }

    public String getDhrecbto() {
        return dhrecbto;
    }

    public void setDhrecbto(String dhrecbto) {
        this.dhrecbto = dhrecbto;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getUrlSefazConsumer() {
        return urlSefazConsumer;
    }

    public void setUrlSefazConsumer(String urlSefazConsumer) {
        this.urlSefazConsumer = urlSefazConsumer;
    }

    public String getTributo() {
        return tributo;
    }

    public void setTributo(String tributo) {
        this.tributo = tributo;
    }

    /**
     * Like the fiscal strings above, nfceID is absent from toString, equals and hashCode.
     */
    @SerializedName("NFCeID")
    private String nfceID;

    @SerializedName("PropertyNumber")
    private String propertyNumber;

    @SerializedName("SerialNumber")
    private String serialNumber;

    @SerializedName("IdMotivoDesc")
    private String idMotivoDesc;

    @SerializedName("TxtMotivoDesc")
    private String txtMotivoDesc;

    @SerializedName("IdMotivoNFCe")
    private String idMotivoNFCe;

    @SerializedName("TxtMotivoNFCe")
    private String txtMotivoNFCe;

    /**
     * Starts as an empty list, so when Gson builds the object through the no-argument constructor
     * and the JSON has no "SaleItems" key, total() returns zero; after setSaleItems(null) the
     * loops in total and totalLiquido throw NullPointerException.
     */
    @SerializedName("SaleItems")
    private List<SaleItem> saleItems = new ArrayList<>();

    @SerializedName("SalePaymentType")
    private List<SalePaymentType> salePaymentType = new ArrayList<>();

    /**
     * Declared as Object, so Gson turns whatever sits under "jsParam" into its generic shapes
     * (maps, lists, strings, doubles or booleans), and callers must check the runtime type.
     */
    @SerializedName("jsParam")
    private Object jsParam;

    @SerializedName("EnvType")
    private String envType;
    
    public String getNfceID() {
        return nfceID;
    }

    public void setNfceID(String nfceID) {
        this.nfceID = nfceID;
    }

    public String getSaleID() {
        return saleID;
    }

    public void setSaleID(String saleID) {
        this.saleID = saleID;
    }

    public String getUsersID() {
        return usersID;
    }

    public void setUsersID(String usersID) {
        this.usersID = usersID;
    }

    public LocalDateTime getDatetimeSale() {
        return datetimeSale;
    }

    public void setDatetimeSale(LocalDateTime datetimeSale) {
        this.datetimeSale = datetimeSale;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getSalePosCodeID() {
        return salePosCodeID;
    }

    public void setSalePosCodeID(String salePosCodeID) {
        this.salePosCodeID = salePosCodeID;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getPropertyNumber() {
        return propertyNumber;
    }

    public void setPropertyNumber(String propertyNumber) {
        this.propertyNumber = propertyNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIdMotivoDesc() {
        return idMotivoDesc;
    }

    public void setIdMotivoDesc(String idMotivoDesc) {
        this.idMotivoDesc = idMotivoDesc;
    }

    public String getTxtMotivoDesc() {
        return txtMotivoDesc;
    }

    public void setTxtMotivoDesc(String txtMotivoDesc) {
        this.txtMotivoDesc = txtMotivoDesc;
    }

    public String getIdMotivoNFCe() {
        return idMotivoNFCe;
    }

    public void setIdMotivoNFCe(String idMotivoNFCe) {
        this.idMotivoNFCe = idMotivoNFCe;
    }

    public String getTxtMotivoNFCe() {
        return txtMotivoNFCe;
    }

    public void setTxtMotivoNFCe(String txtMotivoNFCe) {
        this.txtMotivoNFCe = txtMotivoNFCe;
    }

    public List<SaleItem> getSaleItems() {
        return saleItems;
    }

    public void setSaleItems(List<SaleItem> saleItems) {
        this.saleItems = saleItems;
    }

    public List<SalePaymentType> getSalePaymentType() {
        return salePaymentType;
    }

    public void setSalePaymentType(List<SalePaymentType> salePaymentType) {
        this.salePaymentType = salePaymentType;
    }

    public Object getJsParam() {
        return jsParam;
    }

    public void setJsParam(Object jsParam) {
        this.jsParam = jsParam;
    }

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }

    /**
     * Two sales are equal when saleID, usersID, datetimeSale, saleStatus, salePosCodeID and
     * cpfCnpj all match, with null matching null; items, payments and fiscal fields are ignored,
     * so sales that differ only in their items compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // Sale, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        Sale sale = (Sale) o;
        return Objects.equals(saleID, sale.saleID) &&
                Objects.equals(usersID, sale.usersID) &&
                Objects.equals(datetimeSale, sale.datetimeSale) &&
                Objects.equals(saleStatus, sale.saleStatus) &&
                Objects.equals(salePosCodeID, sale.salePosCodeID) &&
                Objects.equals(cpfCnpj, sale.cpfCnpj);
    }

    /**
     * Hashes exactly the six fields equals compares, so equal sales always produce equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(saleID, usersID, datetimeSale, saleStatus, salePosCodeID, cpfCnpj);
    }

    /**
     * Prints header fields, plus items and payments through their own toString, but leaves out the
     * fiscal strings, nfceID, data and valor.
     */
    @Override
    public String toString() {
        return "Sale{" +
                "saleID='" + saleID + '\'' +
                ", usersID='" + usersID + '\'' +
                ", datetimeSale='" + datetimeSale + '\'' +
                ", saleStatus='" + saleStatus + '\'' +
                ", salePosCodeID='" + salePosCodeID + '\'' +
                ", cpfCnpj='" + cpfCnpj + '\'' +
                ", identificador='" + identificador + '\'' +
                ", propertyNumber='" + propertyNumber + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", idMotivoDesc='" + idMotivoDesc + '\'' +
                ", txtMotivoDesc='" + txtMotivoDesc + '\'' +
                ", idMotivoNFCe='" + idMotivoNFCe + '\'' +
                ", txtMotivoNFCe='" + txtMotivoNFCe + '\'' +
                ", saleItems=" + saleItems +
                ", salePaymentType=" + salePaymentType +
                ", jsParam=" + jsParam +
                ", envType='" + envType + '\'' +
                '}';
    }

    /**
     * Starts at BigDecimal.ZERO and adds each item's AmntTotal after converting it with
     * CampoUtil.DF2Extado; for example, items whose amounts convert to 10.50 and 4.25 give 14.75,
     * and an empty list gives 0.
     */
    public BigDecimal total() {

        BigDecimal total = BigDecimal.ZERO;

        for (SaleItem s : saleItems) {
            // Converts the raw string here rather than calling SaleItem.total(), which applies the
            // same conversion to the same field.
            total = total.add(CampoUtil.DF2Extado(s.getAmntTotal()));
        }

        return total;
    }

    /**
     * Runs the same loop as total, reading only each item's converted AmntTotal; neither Discount
     * nor the payment list enters the sum.
     */
    public BigDecimal totalLiquido() {

        BigDecimal total = BigDecimal.ZERO;

        for (SaleItem s : saleItems) {
            total = total.add(CampoUtil.DF2Extado(s.getAmntTotal()));
        }

        return total;
    }

    @Expose
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime data;

    /**
     * Defaults to zero so MoedaFormatter has a value before validar runs; it is a snapshot and
     * does not follow later changes to saleItems.
     */
    @Expose
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal valor = BigDecimal.ZERO;

    /**
     * Nothing else updates valor and data, so call this once the items and date are in place. With
     * no items valor becomes 0, and a null datetimeSale leaves data null.
     */
    public void validar() {
        valor = total();
        data = datetimeSale;
    }

}
