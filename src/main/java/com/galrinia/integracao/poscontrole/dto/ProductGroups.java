package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Product group of the POS catalogue (GET/POST /v2/productgroups).
 */
@Getter
@Setter
@ToString
public class ProductGroups implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held as String, so Gson also accepts a numeric JSON value here and keeps it as text.
     */
    @SerializedName("ProductGroupID")
    private String productGroupID;

    @SerializedName("StatusID")
    private String statusID;

    @SerializedName("Name")
    private String name;

}
