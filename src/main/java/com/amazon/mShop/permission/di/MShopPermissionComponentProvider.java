/*
 * Holds one process-wide component, builds it lazily on the first getComponent call, and lets
 * callers replace it with setComponent.
 */
package com.amazon.mShop.permission.di;

public final class MShopPermissionComponentProvider {

    private static MShopPermissionComponent sMShopPermissionComponent;

    private MShopPermissionComponentProvider() {
    }

    /**
     * Class-level synchronization makes concurrent first calls build only one component. After
     * setComponent(null), the next call builds a fresh one.
     */
    public synchronized static MShopPermissionComponent getComponent() {
        if (sMShopPermissionComponent == null) {
            sMShopPermissionComponent = DaggerMShopPermissionComponent.create();
        }
        return sMShopPermissionComponent;
    }

    public synchronized static void setComponent(MShopPermissionComponent component) {
        sMShopPermissionComponent = component;
    }
}
