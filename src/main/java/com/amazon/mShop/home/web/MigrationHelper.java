/*
 * Shared singleton whose isGatewayEnabled returns true on every call, whatever its state.
 */
package com.amazon.mShop.home.web;

public class MigrationHelper {
    private Boolean gatewayIsEnabled = null;

    // Singleton holder
    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    public boolean isGatewayEnabled() {
        return true;
    }
}
