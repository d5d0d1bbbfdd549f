/*
 * Represents a payment charge sent to the POS terminal, with Gson keys set by @SerializedName.
 * criar fills every field from one SmartTefTransacao: the terminal serial, the charge id, the
 * installment count, the customer extras and a single item line. deletar then changes only the
 * action, so a request built by criar can be reused with "delete". criar appends to itens instead
 * of replacing it, so calling it twice on the same object leaves two items.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.util.CampoUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class PaymentRequest {
    @SerializedName("NumSerialPOS")
    private String numSerialPOS;

    @SerializedName("IDCobranca")
    private String idCobranca;

    @SerializedName("IDPagamento")
    private String idPagamento;

    @SerializedName("QTParcelas")
    private String qtParcelas;

    @SerializedName("Extras")
    private Extras extras;

    @SerializedName("Itens")
    private List<Item> itens = new ArrayList<>();

    @SerializedName("action")
    private String action;

    @SerializedName("typeREQ")
    private int typeREQ;

    public void criar(SmartTefTransacao pagamento) {
        this.numSerialPOS = pagamento.getPos_serial();
        // A null coupon number becomes an empty charge id, so the field is never null after criar.
        this.idCobranca  = Optional.ofNullable(pagamento.getNumeroCupom()).orElse("");
        this.idPagamento = "";
        // Installments are sent only when above one: 3 gives "3", while 1, 0 or null give "". The
        // null case is read through Optional, but a non-null value is read again for
        // String.valueOf.
        this.qtParcelas = Optional.ofNullable(pagamento.getParcelas()).orElse(0) > 1 ? String.valueOf(pagamento.getParcelas()) : "";

        this.extras = new Extras();
        this.extras.nome = pagamento.getCliente();
        this.extras.cpf = pagamento.getCpf();

        Item item = new Item();
        item.quantity = "1";
        // The product code comes from the global company configuration, not from the transaction,
        // so every charge uses the same product.
        item.productID = FormPrincipal.EMPRESA.getPosControle().getSmartTefCodProdSmartTef();
        // The transaction value is formatted by CampoUtil.D2SmartTEF into the string form the
        // item's price field carries.
        item.price = CampoUtil.D2SmartTEF(pagamento.getValor());

        itens.add(item);

        this.action = "";
        // criar sets typeREQ to 1; a request not built through criar keeps the int default of 0.
        this.typeREQ = 1;
    }

    public void deletar() {
        this.action = "delete";
    }

    @Data
    public static class Item {
        @SerializedName("ProductID")
        private String productID;

        @SerializedName("Quantity")
        private String quantity;

        @SerializedName("price")
        private String price;
    }

    @Data
    public static class Extras {
        @SerializedName("CPF")
        private String cpf;

        @SerializedName("Nome")
        private String nome;

    }

}
