/*
 * Reports whether a Prime benefits fetch succeeded, with its result.
 */
package com.amazon.mShop.prime;

/**
 * Result of {@link PrimeBenefitsService#fetchPrimeBenefits}.
 */
public interface PrimeBenefitsRequestCallback {

    void onSuccess(PrimeBenefitsInfo primeBenefitsInfo);

    void onFailure();
}
