package com.amazon.mShop.alexa.common.unsupported;

import java.util.Set;

/**
 * Keeps a set of unsupported device entries under a preference name. The setter and the checks
 * must use the same name, or the checks see an empty set.
 */
public interface UnsupportedDeviceModels {

    /**
     * Checks whether current device model is supported or not.
     *
     * @param preferenceName Preference name from which the unsupported devices are read.
     * @return True if device model is supported, false otherwise.
     */
    boolean isCurrentDeviceModelSupported(String preferenceName);

    /**
     * Returns unsupported device models
     *
     * @param preferenceName Preference name from which the response is fetched.
     * @return Unsupported device models set.
     */
    Set<String> getUnsupportedDevices(String preferenceName);

    /**
     * Sets unsupported devices in preferences.
     *
     * @param preferenceName Preference name to use for saving the response.
     * @param unsupportedDevices Set of unsupported device with model and manufacturer
     */
    void setUnsupportedDevicesPreference(Set<String> unsupportedDevices, String preferenceName);

}
