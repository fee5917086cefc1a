/*
 * Carries extra environment details for a campaign request. Lombok's equals and hashCode compare
 * all five fields by value, so two instances with the same contents are equal.
 */
package com.amazon.mShop.appgrade.clientinfo;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class MetaInfo {
    /**
     * Package names that passed the provider's substring filter, kept in the order PackageManager
     * returned them.
     */
    List<String> allInstalledAmazonApps;
    String networkType;
    String locale;
    String marketplace;
    String deviceModel;

    public MetaInfo(List<String> allInstalledAmazonApps, String networkType, String locale, String marketplace,
                    String deviceModel) {
        this.allInstalledAmazonApps = allInstalledAmazonApps;
        this.networkType = networkType;
        this.locale = locale;
        this.marketplace = marketplace;
        this.deviceModel = deviceModel;
    }
}
