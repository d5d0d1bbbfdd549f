package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson wrapper for the payment types (GET /v2/paymenttypes); each entry carries PaymentTypeID and Name.
 */
public class PaymentTypesResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The list starts empty and stays empty when the "PaymentTypes" key is absent from the answer.
     */
    @SerializedName("PaymentTypes")
    private List<SalePaymentType> paymentTypesList = new ArrayList<>();

    @Override
    public String toString() {
        return "PaymentTypesResponse{" +
                "paymentTypesList=" + paymentTypesList +
                '}';
    }
}
