/*
 * Declares how faceouts are created: a view inflated from a ViewStub, and a metrics logger keyed
 * by domain, service name and operation.
 */
package com.amazon.mShop.productfaceouts.api.service;

import android.view.ViewStub;

import com.amazon.mShop.productfaceouts.api.ProductFaceoutsView;
import com.amazon.mShop.productfaceouts.api.metrics.Logger;

/**
 * Creates product faceouts views and their loggers.
 */
public interface ProductFaceoutsService {

    ProductFaceoutsView inflateProductFaceoutsView(ViewStub inflatee);

    Logger getLogger(String domain, String serviceName, String operation);
}
