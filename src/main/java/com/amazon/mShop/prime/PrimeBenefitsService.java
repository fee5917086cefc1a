package com.amazon.mShop.prime;

import javax.annotation.Nonnull;

/**
 * Looks up the signed-in customer's Prime and business benefits. Served through ShopKit.
 */
public interface PrimeBenefitsService {

    void fetchPrimeBenefits(@Nonnull PrimeBenefitsRequestCallback callback);

    /**
     * @return the benefits of the last successful fetch; no benefits before the first one.
     */
    PrimeBenefitsInfo getPrimeBenefitsInfo();
}
