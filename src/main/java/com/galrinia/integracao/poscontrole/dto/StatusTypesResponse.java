/*
 * Wraps a JSON response with a "StatusTypes" array and a "Result" array of Result entries, which
 * Gson binds to two separate lists.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusTypesResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists start empty, so when Gson uses the no-argument constructor a response missing
     * either key gives an empty list rather than null.
     */
    @SerializedName("StatusTypes")
    private List<StatusTypes> statusTypesList = new ArrayList<>();

    @SerializedName("Result")
    private List<Result> resultList = new ArrayList<>();

    public List<StatusTypes> getStatusTypesList() {
        return statusTypesList;
    }

    public void setStatusTypesList(List<StatusTypes> statusTypesList) {
        this.statusTypesList = statusTypesList;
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
                "statusTypesList=" + statusTypesList +
                ", resultList=" + resultList +
                '}';
    }
}
