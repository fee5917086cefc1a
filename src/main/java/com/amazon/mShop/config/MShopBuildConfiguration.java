package com.amazon.mShop.config;

/**
 * Build configuration for mShop
 */
public interface MShopBuildConfiguration {

    /**
     * @return true if application is debuggable
     */
    public boolean isDebuggable();
}
