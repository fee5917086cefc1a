/*
 * Holds one shared FlingBinding and DeviceType behind a lazily created instance. The setters
 * overwrite the previous value, and the getters return null until a setter has run.
 */
package com.amazon.mShop.fling;

/**
 * This class manages the Fling binding and device type.
 */
public class FlingBindingManager {

    private FlingBinding mBinding;
    private DeviceType mDeviceType;
    private static FlingBindingManager sManager = null;

    public static FlingBindingManager getInstance() {
        // Created on the first call and reused for all later ones.
        if (sManager == null) {
            sManager = new FlingBindingManager();
        }
        return sManager;
    }

    private FlingBindingManager() {
    }

    public void setBinding(final FlingBinding binding) {
        mBinding = binding;
    }

    public FlingBinding binding() {
        return mBinding;
    }

    public void setDeviceType(final DeviceType type) {
        mDeviceType = type;
    }

    public DeviceType getDeviceType() {
        return mDeviceType;
    }
}
