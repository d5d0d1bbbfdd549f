package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Unit of the POS catalogue (GET /v2/unittypes).
 */
@Getter
@Setter
@ToString
public class UnitTypes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as String; if the API sends a number, Gson stores its text.
     */
    @SerializedName("UnitTypeID")
    private String unitTypeID;

    @SerializedName("Name")
    private String name;

}
