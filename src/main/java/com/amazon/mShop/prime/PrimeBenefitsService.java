package com.amazon.mShop.prime;

import javax.annotation.Nonnull;

/**
 * Looks up the signed-in customer's Prime and business benefits. Served through ShopKit.
 */
public interface PrimeBenefitsService {

    void fetchPrimeBenefits(@Nonnull PrimeBenefitsRequestCallback callback);
}
