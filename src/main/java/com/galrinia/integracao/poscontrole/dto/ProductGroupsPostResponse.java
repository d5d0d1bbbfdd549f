/*
 * Holds the product groups returned after an update of the product-group registry, read from the
 * JSON key "retorno". The list starts empty rather than null, and stays that way unless replaced
 * through the setter. It implements Serializable with a fixed serialVersionUID of 1.
 */
package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe para referenciar a resposta de uma atualização do cadastro PosControle
 */
public class ProductGroupsPostResponse implements Serializable {
    private static final long serialVersionUID =1L;

    @SerializedName("retorno")
    private List<ProductGroups> productGroupsList = new ArrayList<>();

    public List<ProductGroups> getProductGroupsList() {
        return productGroupsList;
    }

    public void setProductGroupsList(List<ProductGroups> productGroupsList) {
        this.productGroupsList = productGroupsList;
    }

    @Override
    public String toString() {
        // Prints the list under the label "retorno", matching its JSON key rather than the field
        // name.
        return "ProductGroupsResponse{" +
                "retorno=" + productGroupsList +
                '}';
    }

}
