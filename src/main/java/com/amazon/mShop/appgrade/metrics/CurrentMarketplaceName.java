/*
 * Wraps a Localization and returns the designator of its current marketplace, read fresh on each
 * get call.
 */
package com.amazon.mShop.appgrade.metrics;

import com.amazon.shopkit.service.localization.Localization;

public class CurrentMarketplaceName {

    private final Localization localization;

    public CurrentMarketplaceName(Localization localization){
        this.localization = localization;
    }

    public String get(){
        return localization.getCurrentMarketplace().getDesignator();
    }
}
