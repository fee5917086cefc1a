package com.amazon.mShop.productfaceouts.impl.service;

import android.view.ViewStub;

import com.amazon.mShop.productfaceouts.api.ProductFaceoutsView;
import com.amazon.mShop.productfaceouts.api.metrics.Logger;
import com.amazon.mShop.productfaceouts.api.service.ProductFaceoutsService;
import com.amazon.mShop.productfaceouts.impl.R;
import com.amazon.mShop.productfaceouts.impl.metrics.LoggerImpl;

public class ProductFaceoutsServiceImpl implements ProductFaceoutsService {
    /**
     * Inflates the inflatee {@link ViewStub} which contains expanded view stub for product faceouts
     *
     * @param inflatee {@link ViewStub} for the view should be inflated.
     * @return inflated {@link ProductFaceoutsView} object
     */
    @Override
    public ProductFaceoutsView inflateProductFaceoutsView(final ViewStub inflatee) {
        // The layout must be set before inflate(), since a ViewStub inflates whichever layout
        // resource it holds at that moment and can be inflated only once.
        inflatee.setLayoutResource(R.layout.product_faceouts);
        // The cast holds only if the root of product_faceouts is a ProductFaceoutsView; otherwise
        // this throws ClassCastException.
        return (ProductFaceoutsView) inflatee.inflate();
    }

    @Override
    public Logger getLogger(final String domain, final String serviceName, final String operation) {
        return new LoggerImpl(domain, serviceName, operation);
    }
}
