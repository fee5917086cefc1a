package com.amazon.mShop.prime;

/**
 * Listener that receives refreshed Prime benefits data.
 */
public interface PrimeBenefitsResponseListener {

    /**
     * Called with refreshed Prime benefits data.
     *
     * @param primeBenefitsInfo the PrimeBenefitsInfo data
     */
    void onPrimeBenefitsRefresh(PrimeBenefitsInfo primeBenefitsInfo);
}
