package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson wrapper for the users list (GET /v2/users) and its "Result" array; both lists start empty.
 */
public class UsersResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No accessor exposes these lists. Apart from Gson, only toString reads them.
     */
    @SerializedName("Users")
    private List<Users> usersList = new ArrayList<>();

    /**
     * A missing key keeps the empty list; a JSON null sets it to null.
     */
    @SerializedName("Result")
    private List<Result> resultList = new ArrayList<>();

    @Override
    public String toString() {
        return "UsersResponse{" +
                "usersList=" + usersList + ", resultList=" + resultList +
                '}';
    }
}
