package com.galrinia.integracao.poscontrole.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para representar o grupo de produtos a ser enviado para o PosControle.
 */
public class ProductGroupsPost {
    /**
     * The SerializedName on the getter has no effect on Gson, which reads fields; the field name
     * itself must stay "ProductGroups".
     */
    private List<ProductGroups> ProductGroups = new ArrayList<>();

    @SerializedName("ProductGroups")
    public List<ProductGroups> getProductGroups() {
        return ProductGroups;
    }

    public void setProductGroups(List<ProductGroups> ProductGroups) {
        this.ProductGroups = ProductGroups;
    }
}
