/*
 * Models a payment-information reply: a response code and message, plus a wrapper holding a list
 * of orders. Each order has a status, its items and its payments, and Lombok's @Data generates
 * accessors at every level.
 */
package com.galrinia.integracao.poscontrole.dto;

import java.util.List;

import lombok.Data;

@Data
public class PaymentInformation {
    private String responseCode;
    private DataWrapper data;
    private String msg;

    @Data
    public static class DataWrapper {
        private List<Pedido> Pedido;
    }
    @Data
    public static class Pedido{
        private String comandaHDID;
        private String comandaStatus;
        private List<Item> Itens;
        private List<Pagamento> Pagamentos;
    }
    @Data
    public static class Pagamento{
        private double PaidAmount;
        private String NameBase;
        private String Name;
        private String TEFType;
        private String TEFAutorizacao;
        private String TEFRede;
        private String TEFCartao;
        private String TEFRedeStr;
        private String TEFCartaoStr;
    }
    @Data
    public static class Item{
        private String ProductName;
        private int Quantity;
        private double Discount;
        private double PriceAmount;
    }

}
