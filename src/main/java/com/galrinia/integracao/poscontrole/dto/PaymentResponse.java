/*
 * Holds a payment reply as plain strings: a response code, a message, and data that wraps orders,
 * each with its item lines. The capitalized field names such as Pedidos and ProductID carry no
 * @SerializedName, so any name-based mapping must match them exactly.
 */
package com.galrinia.integracao.poscontrole.dto;

import lombok.Data;
import lombok.ToString;

import java.util.List;

@Data
@ToString
public class PaymentResponse {
    private String responseCode;
    private DataWrapper data;
    private String msg;

    @Data
    public static class DataWrapper {
        private List<Pedido> Pedidos;
    }

    @Data
    public static class Pedido {
        private List<Item> Itens;
    }

    @Data
    public static class Item {
        private String comandaOPERSEQ;
        private String comandaHDID;
        private String comandaStatus;
        private String comandaNumber;
        private String ProductID;
        private String ProductName;
        private String Quantity;
        private String Discount;
        private String PriceAmount;
        private String movStatus;
    }
}
