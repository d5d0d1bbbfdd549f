package com.galrinia.integracao.poscontrole.dto;

/**
 * One product as sent to POST /v2/products: the same fields (and JSON keys) as Product.
 */
public class PostProductsBody extends Product {

    /**
     * Fixed here, because a subclass does not inherit its parent's serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

}
