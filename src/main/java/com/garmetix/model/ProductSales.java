package com.garmetix.model;

/**
 * Sales of one product to a contact's customers, listed on a product planning row to tell whether
 * sales information exists for it.
 */
public class ProductSales {

    /**
     * Has no fields, so an instance carries no sales figures itself.
     */
    public ProductSales() {
    }
}
