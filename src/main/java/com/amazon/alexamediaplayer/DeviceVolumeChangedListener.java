package com.amazon.alexamediaplayer;

/**
 * Hears changes of the device's volume, from 0 to 1.
 */
public interface DeviceVolumeChangedListener {

    void onDeviceVolumeChanged(float newVolume);
}
