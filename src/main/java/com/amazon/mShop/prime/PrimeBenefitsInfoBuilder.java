/*
 * Collects the five benefit flags one setter at a time and turns them into an immutable
 * PrimeBenefitsInfo on build(). Each setter returns the builder so calls can chain, and any flag
 * never set stays false, the default for a boolean field.
 */
package com.amazon.mShop.prime;

/**
 * A builder class for the PrimeBenefitsInfo class.
 */
public class PrimeBenefitsInfoBuilder {

    private boolean isPrimeUser;
    private boolean isBusinessUser;
    private boolean isBusinessPrimeShippingUser;
    private boolean isPantryEligible;
    private boolean isComplimentaryBusinessShippingUser;

    public PrimeBenefitsInfoBuilder setIsPrimeUser(final boolean isPrime) {
        isPrimeUser = isPrime;
        return this;
    }

    public PrimeBenefitsInfoBuilder setIsBusinessUser(final boolean isBusiness) {
        isBusinessUser = isBusiness;
        return this;
    }

    public PrimeBenefitsInfoBuilder setIsBusinessPrimeShippingUser(final boolean isBusinessPrimeShipping) {
        isBusinessPrimeShippingUser = isBusinessPrimeShipping;
        return this;
    }

    public PrimeBenefitsInfoBuilder setIsPantryEligible(final boolean isPantryEligible) {
        this.isPantryEligible = isPantryEligible;
        return this;
    }

    public PrimeBenefitsInfoBuilder setIsComplimentaryBusinessShippingUser(final boolean isComplimentaryBusinessShippingUser) {
        this.isComplimentaryBusinessShippingUser = isComplimentaryBusinessShippingUser;
        return this;
    }

    /**
     * Passes the flags in the constructor's parameter order, where pantry eligibility comes before
     * complimentary business shipping; since every argument is a boolean, a swapped pair would
     * still compile, so this order must match the constructor.
     */
    public PrimeBenefitsInfo build() {
        return new PrimeBenefitsInfo(isPrimeUser, isBusinessUser, isBusinessPrimeShippingUser, isPantryEligible, isComplimentaryBusinessShippingUser);
    }
}
