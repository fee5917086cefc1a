package com.amazon.mShop.productfaceouts.api;

import com.amazon.mShop.productfaceouts.api.metrics.Logger;
import com.amazon.mShop.productfaceouts.api.models.ProductFaceoutsModel;

/**
 * A view that shows a row of products, each with its image and title.
 */
public interface ProductFaceoutsView {

    void populateView(ProductFaceoutsModel model);

    void setLogger(Logger logger);

    void setProductFaceoutsHandler(ProductFaceoutsHandler handler);
}
