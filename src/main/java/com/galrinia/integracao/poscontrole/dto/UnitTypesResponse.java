/*
 * Wraps a JSON response with a "UnitTypes" array and a "Result" array of Result entries, each
 * bound by Gson to its own list, in the same shape as StatusTypesResponse.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitTypesResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so under Gson's no-argument construction an absent key leaves an empty list; a
     * setter call with null replaces it.
     */
    @SerializedName("UnitTypes")
    private List<UnitTypes> unitTypesList = new ArrayList<>();

    @SerializedName("Result")
    private List<Result> resultList = new ArrayList<>();

    public List<UnitTypes> getUnitTypesList() {
        return unitTypesList;
    }

    public void setUnitTypesList(List<UnitTypes> unitTypesList) {
        this.unitTypesList = unitTypesList;
    }

    public List<Result> getResultList() {
        return resultList;
    }

    public void setResultList(List<Result> resultList) {
        this.resultList = resultList;
    }

    @Override
    public String toString() {
        // Prints both lists through their elements' own toString.
        return "ProductTypesResponse{" +
                "unitTypesList=" + unitTypesList +
                ", resultList=" + resultList +
                '}';
    }
}
