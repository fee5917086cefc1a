package com.amazon.mShop.productfaceouts.api.models;

import java.util.List;

/**
 * Content of one product faceouts view: its id (the source handed back with each tap), an
 * optional header and the products in display order.
 */
public class ProductFaceoutsModel {
    private String id;
    private String header;
    private List<ProductModel> products;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public List<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(final List<ProductModel> products) {
        this.products = products;
    }
}
