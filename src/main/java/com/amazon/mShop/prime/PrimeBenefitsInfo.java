package com.amazon.mShop.prime;

/**
 * The PrimeBenefitsInfo contains information around a user's Prime benefits and relationships.
 */
public class PrimeBenefitsInfo {

    /**
     * This is an immutable value object; all flags are fixed at construction.
     */
    private final boolean mIsPrimeUser;
    private final boolean mIsBusinessUser;
    private final boolean mIsBusinessPrimeShippingUser;
    private final boolean mIsComplimentaryBusinessShippingUser;
    private final boolean mIsPantryEligible;

    /**
     * Parameter order differs from field order: pantry eligibility is fourth and complimentary
     * business shipping is fifth. All five are boolean, so swapping arguments still compiles
     * silently. PrimeBenefitsInfoBuilder avoids this.
     */
    public PrimeBenefitsInfo(final boolean isPrime, final boolean isBusiness,
                             final boolean isBusinessPrimeShipping, final boolean isPantryEligible,
                             final boolean isComplimentaryBusinessShipping) {
        mIsPrimeUser = isPrime;
        mIsBusinessUser = isBusiness;
        mIsBusinessPrimeShippingUser = isBusinessPrimeShipping;
        mIsComplimentaryBusinessShippingUser = isComplimentaryBusinessShipping;
        mIsPantryEligible = isPantryEligible;
    }

    /** Is the user Prime eligible */
    public boolean isPrimeUser() {
        return mIsPrimeUser;
    }
    /** Does the user have a business relationship */
    public boolean isBusinessUser() {
        return mIsBusinessUser;
    }
    /** Is the user eligible for Prime Pantry */
    public boolean isPantryEligible() { return mIsPantryEligible; }
    /** Does user have a business prime shipping type relationship */
    public boolean isBusinessPrimeShippingUser() { return mIsBusinessPrimeShippingUser; }
    /** Does user have a complimentary business shipping type relationship */
    public boolean isComplimentaryBusinessShippingUser() { return mIsComplimentaryBusinessShippingUser; }

}
