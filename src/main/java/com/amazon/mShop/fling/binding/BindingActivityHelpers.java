package com.amazon.mShop.fling.binding;

/**
 * What Fling needs to know about the screen on top: the product it shows and its page type.
 */
public interface BindingActivityHelpers {

    /** The ASIN of the product that the screen shows, or null. */
    String getAsin();

    String getPageType();

    /** Sets the page type from the page's own name (e.g. "search"). */
    void setPageType(String pageVin);
}
