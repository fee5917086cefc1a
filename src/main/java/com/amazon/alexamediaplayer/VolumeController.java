/*
 * Each volume sits in a volatile field that its getter reads, and each setter stores the value
 * before it calls every registered listener of that kind, synchronously on the caller's thread.
 * Values are passed on as given and are not limited to the range 0 to 1.
 */
package com.amazon.alexamediaplayer;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The volumes the player follows, from 0 to 1: the player's own (for example ducked while Alexa
 * speaks) and the device's (for example set by a Spotify app). Setting one tells its listeners.
 */
public class VolumeController {

    /**
     * Copy-on-write sets drop duplicate registrations, and a listener can register or unregister
     * while a setter loops, because each loop walks a snapshot of the set.
     */
    private final CopyOnWriteArraySet<PlayerVolumeRequestListener> mPlayerVolumeListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<DeviceVolumeChangedListener> mDeviceVolumeListeners = new CopyOnWriteArraySet<>();
    /**
     * Both volumes start at 1, full volume, until a setter is called.
     */
    private volatile float mPlayerVolume = 1f;
    private volatile float mDeviceVolume = 1f;

    public void registerPlayerVolumeChangedListener(PlayerVolumeRequestListener listener) {
        mPlayerVolumeListeners.add(listener);
    }

    public void unregisterPlayerVolumeChangedListener(PlayerVolumeRequestListener listener) {
        mPlayerVolumeListeners.remove(listener);
    }

    public void registerDeviceVolumeChangedListener(DeviceVolumeChangedListener listener) {
        mDeviceVolumeListeners.add(listener);
    }

    public void unregisterDeviceVolumeChangedListener(DeviceVolumeChangedListener listener) {
        mDeviceVolumeListeners.remove(listener);
    }

    public void setPlayerVolume(float volume) {
        mPlayerVolume = volume;
        for (PlayerVolumeRequestListener listener : mPlayerVolumeListeners) {
            listener.onPlayerVolumeChanged(volume);
        }
    }

    public float getPlayerVolume() {
        return mPlayerVolume;
    }

    /**
     * Setting the same value again still notifies every listener, because nothing checks whether
     * the value changed.
     */
    public void setDeviceVolume(float volume) {
        mDeviceVolume = volume;
        for (DeviceVolumeChangedListener listener : mDeviceVolumeListeners) {
            listener.onDeviceVolumeChanged(volume);
        }
    }

    public float getDeviceVolume() {
        return mDeviceVolume;
    }
}
