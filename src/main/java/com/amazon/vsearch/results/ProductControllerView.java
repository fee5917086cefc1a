package com.amazon.vsearch.results;

import com.amazon.mShop.control.item.ProductController;

/**
 * A view that opens the product page of a result.
 */
public interface ProductControllerView {

    void forwardToActivity(ProductController controller);
}
