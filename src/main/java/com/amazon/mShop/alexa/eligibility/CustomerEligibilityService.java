package com.amazon.mShop.alexa.eligibility;

/**
 * Responsible for checking whether a logged-in user is eligible for the Alexa feature and keeping
 * the cached eligibility up to date.
 */
public interface CustomerEligibilityService {
    /**
     * Drops the cached eligibility result held in the user preferences.
     */
    void clearCustomerEligibilityData();

    void onAlexaInteraction();

    void onAppStart();

    void onUserSignedIn();
}
