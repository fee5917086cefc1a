package com.amazon.mShop.firedevicecontext.di;

/**
 * Component Provider for Fire Device Context. Used so that a single instance of the
 * component and services are provided.
 */
public final class FireDeviceContextComponentProvider {
    private static FireDeviceContextComponent sComponent;

    private FireDeviceContextComponentProvider() {}

    /**
     * This is synchronized so that concurrent first calls build only one component, and therefore
     * one shared service.
     */
    public synchronized static FireDeviceContextComponent getComponent() {
        if (sComponent == null) {
            sComponent = DaggerFireDeviceContextComponent.create();
        }
        return sComponent;
    }
}
