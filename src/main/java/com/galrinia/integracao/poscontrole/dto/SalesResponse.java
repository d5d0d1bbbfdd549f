package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson wrapper for the sales of a period (GET /v2/sales).
 */
public class SalesResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No getter. A missing "Sales" key leaves the list empty, and a JSON null sets it to null.
     */
    @SerializedName("Sales")
    private List<Sale> saleList = new ArrayList<>();

    @Override
    public String toString() {
        return "SalesResponse{" +
                "saleList=" + saleList +
                '}';
    }
}
