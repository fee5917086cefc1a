package com.amazon.core.services.deviceinformation;

import android.os.Build;

/**
 * The Device Information Service provides the ability to query the device for relevant information.
 */
public interface DeviceInformation {
    /**
     * Evaluated once when the interface is initialized. Calling equals on the literal keeps it
     * false instead of throwing if Build.MANUFACTURER is null, and the match is exact and
     * case-sensitive, so any other spelling of the manufacturer counts as not a Fire device.
     */
    public static final boolean IS_FIRE_DEVICE = "Amazon".equals(Build.MANUFACTURER);

    /**
     * Get the hardware's unique ID for this device.
     *
     * @return The Device ID of this device.
     */
    String getDeviceId();

    /**
     * Get the allowance for the memory usage of this device in MB's.
     * This value is calculated by subtracting the minimum free memory threshold from the available device memory.
     * If the device is in a low memory state, this value is set to a negative value.
     *
     * @return The memory usage in MB's.
     * @throws ResourceNotFoundException if something goes wrong when getting this information.
     */
    long getDeviceMemoryAllowanceMB() throws ResourceNotFoundException;

    /**
     * Get the total memory of this device in MB's.
     *
     * @return The total memory in MB's.
     * @throws ResourceNotFoundException if something goes wrong when getting this information.
     */
    long getTotalDeviceMemoryMB() throws ResourceNotFoundException;

    /**
     * Gets the used JVM heap memory in MB's.
     * @return The used JVM heap memory in MB's.
     */
    long getUsedJVMHeapMemoryMB();

    /**
     * @return is the device is a large screen size.
     * @throws ResourceNotFoundException if something goes wrong when getting this information.
     */
    boolean isLargeScreen() throws ResourceNotFoundException;

    /**
     * Indicates whether the device is an Amazon fire device.
     * @return True if the device is an Amazon fire device, False otherwise.
     */
    boolean isFireDevice();
}
