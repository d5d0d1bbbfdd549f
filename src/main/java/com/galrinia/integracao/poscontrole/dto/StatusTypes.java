package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Status of the POS catalogue (GET /v2/statustypes).
 */
@Getter
@Setter
@ToString
public class StatusTypes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as String; if the API sends a number, Gson stores its text.
     */
    @SerializedName("StatusID")
    private String statusID;

    @SerializedName("Name")
    private String name;

}
