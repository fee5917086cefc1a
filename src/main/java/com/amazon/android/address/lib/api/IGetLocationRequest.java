package com.amazon.android.address.lib.api;

import com.amazon.android.address.lib.InterstitialConfiguration;

/**
 * What a current-location request asks for: its client, what may be asked of the user, and how long to wait.
 */
public interface IGetLocationRequest {

    String getClientKey();

    boolean hasUserConsentTaken();

    boolean shouldAutoRequestLocationPermission();

    boolean shouldAutoRequestEnableLocation();

    long getFetchGeoLocationTimeout();

    InterstitialConfiguration getPermissionFallbackInterstitial();

    InterstitialConfiguration getEnableLocationInterstitial();
}
