package com.amazon.mShop.net;

/**
 * A screen that brings its own NetworkAccessPolicy.
 */
public interface NetworkAccessPolicyProvider {

    NetworkAccessPolicy getNetworkAccessPolicy();
}
