package com.amazon.mShop.firedevicecontext;

/**
 * Interface for which devices are Fire devices
 */
public interface FireDeviceContextService {

    /**
     * @return whether the current device is a Fire device
     */
    boolean isFireDevice();
}
