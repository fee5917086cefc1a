package com.amazon.mShop.adutils;

/**
 * Fetches the device's advertising id through Google Play services. The phone app's name for the
 * helper that the tablet app's advertising code already holds.
 */
public class AdvertisingUtils extends com.amazon.windowshop.genericclient.advertising.AdvertisingUtils {
}
