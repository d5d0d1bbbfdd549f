package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Product type of the POS catalogue (GET /v2/producttypes).
 */
@Getter
@Setter
@ToString
public class ProductTypes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String ID has no numeric range; a number in the JSON is read as its text.
     */
    @SerializedName("ProductTypeID")
    private String productTypeID;

    @SerializedName("Name")
    private String name;

}
