/*
 * Returns the current marketplace id from LocaleUtils, used to tag metric events.
 */
package com.amazon.mShop.chicletselection.impl.utils;

import com.amazon.mShop.util.LocaleUtils;

public class ChicletSelectionUtils {

    // Get Marketplace ID
    public static String getMarketplaceId() {
        return LocaleUtils.getCurrentMarketplaceId();
    }
}
