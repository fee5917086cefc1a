/*
 * View state for the glow location display. It covers the visibility flag, page URL, store
 * context, delivery lines, customer intent, blacklisted-page flag, toaster eligibility, the auto
 * GPS flow launch flag with its expiration value, and a validation token. Values are exposed
 * through getters, and only pageURL can be changed after reading. Unknown JSON properties are
 * ignored, and absent booleans and the int default to false and 0.
 */
package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlowViewModel {
    private boolean glowShouldBeVisible;
    private String pageURL;
    private String storeContext;
    private String deliveryLine1;
    private String deliveryLine2;
    private String deliveryShortLine;
    private CustomerIntentModel customerIntent;
    private boolean blacklistedPage;
    /**
     * The annotation exposes the field under its own name, isToasterEligible. The getter alone
     * would give the bean name toasterEligible.
     */
    @JsonProperty
    private boolean isToasterEligible;
    private boolean launchAutoGPSFlow;
    private int launchAutoGPSFlowTimeExpirationByHour;
    private String validationToken;

    /**
     * Jackson also accepts a get-prefixed boolean getter, which maps to glowShouldBeVisible.
     */
    public boolean getGlowShouldBeVisible() {
        return glowShouldBeVisible;
    }

    public String getDeliveryLine1() {
        return deliveryLine1;
    }

    public String getDeliveryLine2() {
        return deliveryLine2;
    }

    public String getDeliveryShortLine() {
        return deliveryShortLine;
    }

    public CustomerIntentModel getCustomerIntent() {
        return customerIntent;
    }

    public boolean isBlacklistedPage() {
        return blacklistedPage;
    }

    public String getPageURL() {
        return pageURL;
    }

    /**
     * This is the only setter, so callers can replace the page URL after the model has been read.
     */
    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getStoreContext() {
        return storeContext;
    }

    public boolean isToasterEligible() {
        return isToasterEligible;
    }

    public boolean isLaunchAutoGPSFlow() { return launchAutoGPSFlow; }

    public int getLaunchAutoGPSFlowTimeExpirationByHour() { return launchAutoGPSFlowTimeExpirationByHour; }

    public String getValidationToken() {
        return validationToken;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
